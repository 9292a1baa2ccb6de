package com.priribex.randombibleverse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import versesite.VerseSite;

/**
 * The start: runs the manifest's launcher activity in its host, Robolectric, with the verse site
 * stand-in, presses the verse button once and prints what the main screen shows.
 * Run it with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        VerseSite site = new VerseSite(0);
        System.setProperty("verse.url", site.url());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Button: " + ((Button) activity.findViewById(R.id.btn1)).getText());
        fetch(activity);
        System.out.println("Verse title: " + ((TextView) activity.findViewById(R.id.title_verse)).getText());
        System.out.println("Verse: " + ((TextView) activity.findViewById(R.id.content)).getText());
        site.stop();
    }

    /**
     * Presses btn1 and runs the main looper until the answer shows: a verse title, a toast or a
     * dialog.
     */
    static void fetch(Activity activity) throws InterruptedException {
        TextView title = activity.findViewById(R.id.title_verse);
        Dialog dialog = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.btn1).performClick();
        int toasts = ShadowToast.shownToastCount();
        for (int i = 0; i < 1000 && title.length() == 0 && ShadowToast.shownToastCount() == toasts
                && ShadowDialog.getLatestDialog() == dialog; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
