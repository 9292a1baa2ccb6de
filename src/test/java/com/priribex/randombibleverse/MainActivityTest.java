/*
 * Exercises MainActivity under Robolectric against a local VerseSite server whose address goes in
 * the verse.url system property before the activity is built. Each test gets a fresh server and
 * activity from start, and stop shuts the server down. Fetches go through Launch.fetch, which
 * clicks the verse button and idles the main looper until a title, toast or dialog appears.
 * Afterwards site.last holds the reference and text the server sent, to compare with the screen.
 */
package com.priribex.randombibleverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import versesite.VerseSite;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    VerseSite site;
    MainActivity activity;
    TextView title;
    TextView content;

    @Before
    public void start() throws Exception {
        site = new VerseSite(0);
        // Set before the activity is built, so every fetch in the test goes to this server's
        // random verse path.
        System.setProperty("verse.url", site.url());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        title = activity.findViewById(R.id.title_verse);
        content = activity.findViewById(R.id.content);
    }

    @After
    public void stop() {
        site.stop();
    }

    Menu menu() {
        // Idling runs any posted menu update first, so visibility checks see the state after the
        // last click.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void startsWithFontAndPlainStar() {
        // The typeface is identified by the asset path it was created from.
        assertEquals("fonts/Carlito-BoldItalic.ttf",
                shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        assertEquals(title.getTypeface(), content.getTypeface());
        assertTrue(menu().findItem(R.id.star_icon).isVisible());
        assertFalse(menu().findItem(R.id.star_icon_gold).isVisible());
    }

    @Test
    public void starThenUnstar() {
        // Starring and unstarring swap which of the two star items is visible, each with its own
        // toast.
        shadowOf(activity).clickMenuItem(R.id.star_icon);
        assertTrue(ShadowToast.showedToast("Verse marked as important"));
        assertTrue(menu().findItem(R.id.star_icon_gold).isVisible());
        assertFalse(menu().findItem(R.id.star_icon).isVisible());
        shadowOf(activity).clickMenuItem(R.id.star_icon_gold);
        assertTrue(ShadowToast.showedToast("Verse unmarked as unimportant"));
        assertTrue(menu().findItem(R.id.star_icon).isVisible());
        assertFalse(menu().findItem(R.id.star_icon_gold).isVisible());
    }

    @Test
    public void shareSendsReferenceAndVerse() throws Exception {
        // A fetch first gives the screen a verse, so the share carries what the server sent.
        Launch.fetch(activity);
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // Reference and text are joined by a newline, e.g. "John 3:16\nFor God so loved the
        // world".
        assertEquals(site.last[0] + "\n" + site.last[1], sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void textSizeStepsByTwoPixels() {
        // One plus and then two minus steps give size + 2 and then size + 2 − 4 = size − 2. This
        // shows that each step is 2 px in both directions.
        float size = content.getTextSize();
        shadowOf(activity).clickMenuItem(R.id.letter_plus);
        assertEquals(size + 2, content.getTextSize(), 0.01);
        shadowOf(activity).clickMenuItem(R.id.letter_minus);
        shadowOf(activity).clickMenuItem(R.id.letter_minus);
        assertEquals(size - 2, content.getTextSize(), 0.01);
    }

    @Test
    public void fabShowsSnackbar() {
        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Replace with your own action", text.getText().toString());
    }

    /**
     * At mdpi one dp is one pixel, so this screen is 600 × 800 px.
     */
    @Test
    @Config(qualifiers = "w600dp-h800dp-mdpi")
    public void largeScreenResizesSpacersAndButton() {
        // 600 x 800 px at 160 dpi is a 6.25 in diagonal.
        Button button = activity.findViewById(R.id.btn1);
        // Expected pixel sizes for the spacers and button on this larger screen.
        assertEquals(195, activity.findViewById(R.id.spacetxtview).getLayoutParams().height);
        assertEquals(227, activity.findViewById(R.id.spacetxtview1).getLayoutParams().height);
        assertEquals(112, button.getLayoutParams().height);
        assertEquals(325, button.getLayoutParams().width);
        assertEquals(16, button.getTextSize(), 0.01);
        assertEquals(R.drawable.round_button, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    @Test
    public void mobileDataOpensSettingsComponent() {
        activity.enableDisableMobileData();
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fetchShowsVerseAndShrinksTextOnce() throws Exception {
        // The size read before the first fetch is the baseline for the shrink.
        float size = content.getTextSize();
        Launch.fetch(activity);
        assertTrue(ShadowToast.showedToast("Internet Connection not available"));
        assertEquals(site.last[0], title.getText().toString());
        assertEquals(site.last[1], content.getText().toString());
        // The text shrinks by 12.5 px after the first fetch. The same size after the second fetch
        // shows the shrink is applied only once.
        assertEquals(size - 12.5f, content.getTextSize(), 0.01);
        Launch.fetch(activity);
        assertEquals(site.last[1], content.getText().toString());
        assertEquals(size - 12.5f, content.getTextSize(), 0.01);
    }

    @Test
    public void pageWithoutMarkersOrFailedRequestTellsUser() throws Exception {
        // A second server on a free loopback port. "/" serves a page without the verse markers,
        // and "/down" answers 503 with no body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<html><body>No verse today</body></html>".getBytes());
            exchange.close();
        });
        server.createContext("/down", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("verse.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // A page that loads but lacks the markers gives the retry toast.
        Launch.fetch(activity);
        assertTrue(ShadowToast.showedToast("An Error has occurred while retrieving a random verse. "
                + "Please click again for a new verse "));
        // A failed request instead gives the connection dialog, checked after the server is
        // stopped.
        System.setProperty("verse.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/down");
        Launch.fetch(activity);
        server.stop(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals("Please Check Your Internet Connection",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void starredVerseIsSavedOnNextFetch() throws Exception {
        // The first fetch gives the verse to star. The second fetch makes the app write it to a
        // file named by the reference and holding the text.
        Launch.fetch(activity);
        String[] starred = site.last;
        shadowOf(activity).clickMenuItem(R.id.star_icon);
        Launch.fetch(activity);
        assertEquals(starred[1], new String(Files.readAllBytes(activity.getFileStreamPath(starred[0]).toPath())));
    }

    @Test
    public void tenthClickShowsInterstitialAndUnmutes() throws Exception {
        // Ten fetches reach the first ad turn, which loads and closes at once, so there is no
        // failure toast and music is left unmuted.
        for (int i = 0; i < 10; i++) {
            Launch.fetch(activity);
        }
        assertFalse(ShadowToast.showedToast("Add Loading Failed"));
        AudioManager audio = (AudioManager) activity.getSystemService(AudioManager.class);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        // A fresh InterstitialAd that was never loaded, so isLoaded returns false. The next
        // fifteen fetches cover another tenth click, which then shows the failure toast.
        activity.mInterstitialAd = new InterstitialAd(activity);
        for (int i = 0; i < 15; i++) {
            Launch.fetch(activity);
        }
        assertTrue(ShadowToast.showedToast("Add Loading Failed"));
    }
}
