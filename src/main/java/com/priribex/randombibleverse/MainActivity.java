/*
 * Shows one randomly fetched Bible verse per button press. The click handler first checks
 * connectivity with a ping and sometimes shows an interstitial ad; sendGet then downloads a page,
 * cuts the verse title and text out of its HTML between fixed markers, and writes them into the
 * title and content views. The star menu items toggle the shared imp flag, and while it is "1" the
 * next button press saves the current verse to a private file named after its title before
 * fetching another. onCreate also scales spacer views and the button by screen diagonal, loads
 * banner and interstitial ads, and schedules AlarmReceiver to fire five hours later.
 * onCreateOptionsMenu must run before the first click, because the click handler uses the star
 * items it stores.
 */
package com.priribex.randombibleverse;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity {
    Context context = this;
    AdView mAdview;
    /**
     * Starts at 5 and is raised before each check, so the first interstitial comes on the 10th
     * click (count 15), the next on the 25th (count 30).
     */
    int count = 5;
    /**
     * Counts successful verse loads; while it is 0 the one-time text shrink in sendGet has not
     * happened yet.
     */
    int final_size = 0;
    TextView title;
    TextView content;
    String raw_text_verse = "";
    String page = "";
    String raw_text = "";
    String text_cleaned = "";
    private MenuItem star;
    private MenuItem goldenStar;
    String textFrom;
    Context mContext = this;
    InterstitialAd mInterstitialAd;
    String title_verse;
    int ind1;
    int ind2;
    int ind3;
    int ind4;
    int start;
    int end;
    int end2;
    DisplayMetrics metrics;
    DisplayMetrics displayMetrics = new DisplayMetrics();
    Character important='0';
    /**
     * "1" while the shown verse is starred; the click handler and the star menu items read and
     * reset it.
     */
    String imp="0";
    int size=0;
    String textTo_title;
    String textTo;

    String textFrom_title;
    /**
     * Result of the last ping; if isConnected throws, the previous value, initially false, stays
     * in place.
     */
    boolean connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);

        Typeface myCustomfont = Typeface.createFromAsset(getAssets(),"fonts/Carlito-BoldItalic.ttf");

        title=findViewById(R.id.title_verse);
        AdRequest.Builder builder = new AdRequest
                .Builder();
                MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
         mAdview = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);


        TextView space =findViewById(R.id.spacetxtview);
        TextView space2 =findViewById(R.id.spacetxtview1);

        content=findViewById(R.id.content);
        Button mybutton=findViewById(R.id.btn1);
        // Clears every stored cookie on each start, so the verse request carries none from earlier
        // sessions.
        CookieManager.getInstance().removeAllCookie();
        getScreenSizeInches(this.getParent());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Physical width in inches is pixels divided by dots per inch, e.g. 1440 px / 530 dpi ≈
        // 2.72 in.
        float CurWidth = dm.widthPixels / dm.xdpi;
        float CurHeight = dm.heightPixels / dm.ydpi;
        // calculating the screen diagonal
        double DiagonalInches = Math.sqrt((CurWidth * CurWidth)
                + (CurHeight * CurHeight));
        // Worked case: 1440x2960 px at 530 dpi gives about 2.72 and 5.58 in, diagonal ≈ 6.21, so
        // this branch sets the top spacer to (int)(200*6.21/6.4) = 194 and the text size to
        // (int)(18*6.21/6.8) = 16. Diagonals under 6.0 match no branch and keep the sizes from the
        // layout.
        if ( DiagonalInches >= 6.0 && DiagonalInches < 6.4 ) {

            space.getLayoutParams().height = (int)(200 * DiagonalInches / 6.4);
            space2.getLayoutParams().height=(int)(350 * DiagonalInches / (6.4 * 1.5));
            mybutton.getLayoutParams().height=(int)(150 * DiagonalInches / (6.4 * 1.3));
            mybutton.getLayoutParams().width = (int)(600 * DiagonalInches / (6.4 * 1.8));
            mybutton.setTextSize( (int)(18 * DiagonalInches / 6.8) );
            mybutton.setBackground(getDrawable(R.drawable.round_button));
        }
        else if ( DiagonalInches >= 6.4 && DiagonalInches < 6.8 ) {

            space.getLayoutParams().height = (int)(200 * DiagonalInches / 6.8);
            space2.getLayoutParams().height=(int)(350 * DiagonalInches / (6.8 * 1.5));
            mybutton.getLayoutParams().height=(int)(150 * DiagonalInches / (6.8 * 1.3));
            mybutton.getLayoutParams().width = (int)(600 * DiagonalInches / (6.8 * 1.8));
            mybutton.setTextSize( (int)(18 * DiagonalInches / 7.2) );
            mybutton.setBackground(getDrawable(R.drawable.round_button));
        }
        else if ( DiagonalInches >= 6.8 ) {

            space.getLayoutParams().height = (int)(200 * DiagonalInches / 7.2);
            space2.getLayoutParams().height=(int)(350 * DiagonalInches / (7.2 * 1.5));
            mybutton.getLayoutParams().height=(int)(150 * DiagonalInches / (7.2 * 1.3));
            mybutton.getLayoutParams().width = (int)(600 * DiagonalInches / (7.2 * 1.8));
            mybutton.setTextSize( (int)(18 * DiagonalInches / 7.6) );
            mybutton.setBackground(getDrawable(R.drawable.round_button));
        }

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                _unmuteSound();
                // Requests the next ad as soon as this one closes, so a later 15th-count click can
                // find one loaded.
                mInterstitialAd.loadAd(builder.build());
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());



        content.setMovementMethod(new ScrollingMovementMethod());
        mybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(imp == "1")
                {
                    saveFile();
                }
                try {
                    // A ping that can't be run counts as no connection.
                    count = count + 1;
                    // The ping blocks until it exits, so the rest of the handler runs only after
                    // the result is known.
                    connected = isConnected();

                    // show an interstitial ad on every 15th click
                    if (count % 15 == 0) {
                        if (mInterstitialAd.isLoaded()) {
                            // Mutes both the ad SDK and the music stream while the ad plays; the
                            // music stream is unmuted again in onAdClosed.
                            MobileAds.setAppMuted(true);
                            _muteSound();
                            mInterstitialAd.show();

                        } else {

                            Toast.makeText(MainActivity.this, "Add Loading Failed", Toast.LENGTH_SHORT).show();
                        }
                    }


                } catch (Exception e) {

                }

                if(imp == "1")
                {
                    saveFile();
                }
                // A newly fetched verse starts unstarred, so the grey star returns and imp goes
                // back to "0" after any save above.
                goldenStar.setVisible(false);
                star.setVisible(true);
                imp="0";
                if (!connected) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context)
                            .setMessage("Please Check Your Internet Connection");
                    Toast.makeText(MainActivity.this, "Internet Connection not available", Toast.LENGTH_SHORT).show();

                }
                /*Open a connection to the url and wait for the callback that contains the html*/



                content.setText("");
                title.setText("");
                try {
                    // sendGet returns "" at once, so this clears the title; the real title arrives
                    // later in the response callback. The system property verse.url, when set,
                    // replaces the default address.
                    title.setText(sendGet(System.getProperty("verse.url", "https://dailyverses.net/random-bible-verse")));


                }catch(Exception e)
                {
                    Toast.makeText(MainActivity.this, "Failed" , Toast.LENGTH_SHORT).show();

                }

            }
        });
        title.setTypeface(myCustomfont);
        content.setTypeface(myCustomfont);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)                .setAction("Action", null).show();
            }
        });
        AlarmManager manager=(AlarmManager) getSystemService(ALARM_SERVICE);
        Intent alarmIntent = new Intent(MainActivity.this, AlarmReceiver.class);
        // Fixed request code 100 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
        // onCreate, so setExact replaces the pending alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 100, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar alarmMil = Calendar.getInstance();
        alarmMil.add(Calendar.HOUR,5);
        // One-shot alarm five hours from now on the wall clock; RTC_WAKEUP wakes the device to
        // deliver it.
        manager.setExact(AlarmManager.RTC_WAKEUP,alarmMil.getTimeInMillis(), pendingIntent);

    }

    public int getScreenSizeInches(Activity activity)
    {
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth;
        int screenHeight;
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            try
            {
                // These raw-size getters are called through reflection on API 14 to 16; if the
                // call fails, the sizes from getMetrics stay.
                screenWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                screenHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            }
            catch (Exception ignored)
            {
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            try
            {
                Point realSize = new Point();
                // getRealSize gives the full display size, including areas that getMetrics leaves
                // out such as system bars.
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                screenWidth = realSize.x;
                screenHeight = realSize.y;
            }
            catch (Exception ignored)
            {
            }

        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double x = Math.pow(screenWidth / dm.xdpi, 2);
        double y = Math.pow(screenHeight / dm.ydpi, 2);
        // The diagonal is truncated, e.g. 6.21 inches becomes 6.
        int screenInches = (int) Math.sqrt(x + y);
        return screenInches;
    }
    /**
     * Reads the system resources rather than the activity's, so these static helpers work without
     * an activity instance.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Keeps both star items in fields, because the button click handler toggles them later.
        star=menu.findItem(R.id.star_icon);
        goldenStar=menu.findItem(R.id.star_icon_gold);
        goldenStar.setVisible(false);
        star.setVisible(true);
        // When the verse is already marked, the gold star shows and imp is set so that the next
        // button press saves it.
        if (important == '1') {
            goldenStar.setVisible(true);
            star.setVisible(false);
            imp="1";
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        metrics = this.getApplicationContext().getResources().getDisplayMetrics();

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        if (id == R.id.share) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Shares the title and the verse text, separated by a newline, as plain text to any
            // app that accepts ACTION_SEND.
            sendIntent.putExtra(Intent.EXTRA_TEXT, title.getText() + "\n" + content.getText());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            return true;
        }
        if(id == R.id.letter_plus)
        {

            // Works in pixels: each tap adds 2 px to the current size, e.g. 40 px becomes 42 px.
            content.setTextSize(TypedValue.COMPLEX_UNIT_PX,content.getTextSize()+2);
            return true;
        }
        if(id == R.id.letter_minus)
        {

            content.setTextSize(TypedValue.COMPLEX_UNIT_PX,content.getTextSize()-2);

            return true;
        }
        if(id == R.id.star_icon)
        {
            Context context = getBaseContext();
            Toast.makeText(context, "Verse marked as important", Toast.LENGTH_SHORT).show();
            star.setVisible(false);
            goldenStar.setVisible(true);
            // Only marks the verse; the file is written when the main button is next pressed.
            imp="1";
            return true;

        }
        if(id == R.id.star_icon_gold)
        {
            Context context = getBaseContext();
            Toast.makeText(context, "Verse unmarked as unimportant", Toast.LENGTH_SHORT).show();
            goldenStar.setVisible(false);
            star.setVisible(true);
            imp="0";
            return true;

        }
        // This branch does not return, so after starting saved_verses it falls through to the
        // superclass result.
        if (id == R.id.saved_recives)
        {
            Intent intent = new Intent(MainActivity.this, saved_verses.class);
            startActivity(intent);

        }
        return super.onOptionsItemSelected(item);
    }
    public void enableDisableMobileData() {
        Intent i = new Intent();
        // Opens the system data-usage settings screen by naming its component explicitly.
        i.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
        startActivity(i);
    }

    // HTTP GET request
    private String sendGet(String url) throws Exception {
        AsyncHttpClient client = new AsyncHttpClient();


        client.removeAllHeaders();
        // The request runs asynchronously; all parsing and view updates happen in this handler's
        // callbacks, after sendGet has returned.
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                if (response != null) {

                    try {
                        page = new String(response);
                        textFrom_title="\" class=\"vc\">";
                        textTo_title="</a><a href=\"";

                        // The title is the text between the two title markers. If an end marker is
                        // absent, indexOf gives -1 and substring(0, -1) throws, which the catch
                        // below turns into a toast.
                        raw_text = page.substring(page.indexOf(textFrom_title) + textFrom_title.length(), page.length());
                        raw_text = raw_text.substring(0, raw_text.indexOf(textTo_title));
                        textFrom="</a></div></div></div><div class=\"b1\"><span class=\"v1\">";
                        textTo="</span><div class=\"vr\"><a href";
                        raw_text_verse=page.substring(page.indexOf(textFrom) + textFrom.length(),page.length());
                        raw_text_verse=raw_text_verse.substring(0,raw_text_verse.indexOf(textTo));
                        // The non-greedy pattern removes each tag on its own, e.g. "<b>a</b> b"
                        // becomes "a b", rather than removing everything from the first '<' to the
                        // last '>'.
                        raw_text_verse = raw_text_verse.replaceAll("\\<.*?\\>", "");
                        title_verse=raw_text;
                        // The verse text can end with its reference; everything from the first
                        // occurrence of the title onward is dropped, e.g. "Love one another. John
                        // 13:34" becomes "Love one another. ".
                        if (raw_text_verse.contains(title_verse)) {
                            ind2=raw_text_verse.indexOf(title_verse);
                            raw_text_verse = raw_text_verse.substring(0, ind2);
                        }
                        title.setText(title_verse);

                        if (final_size == 0) {
                            final_size++;

                            // Shrinks the text by 12.5 px only on the first successful load, e.g.
                            // 50 px to 37.5 px; later loads just replace the text, so the size set
                            // by the letter buttons stays.
                            content.setTextSize(TypedValue.COMPLEX_UNIT_PX,content.getTextSize()-12.5f);
                            content.setText(raw_text_verse);
                        } else {
                            final_size++;
                            content.setText(raw_text_verse);
                        }

                    } catch (Exception e) {

                        Toast.makeText(MainActivity.this, "An Error has occurred while retrieving a random verse. Please click again for a new verse ", Toast.LENGTH_LONG).show();

                    }
                } else {

                    Toast.makeText(MainActivity.this, "Couldn't find you a random verse .Please click again for a new verse ", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                // Any failure, including a non-2xx status, shows the same connection message.
                AlertDialog.Builder alert = new AlertDialog.Builder(context)
                        .setMessage("Please Check Your Internet Connection");
                alert.show();
            }
        });

        return "";

    }

    private String sendGet2(String url) throws Exception {


        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (response != null) {

                    // Puts the whole response body, undecoded HTML included, into the content
                    // view; the method returns its fixed string before this runs.
                    content.setText(new String(response));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
            }
        });
        return "yess";
    }

    /**
     * Runs one ping to google.com and waits for it to finish; true only when it exits with status
     * 0, false when ping can't be run. The process is destroyed afterwards, closing its streams.
     */
    public boolean isConnected()throws InterruptedException, IOException {
        String command = "ping -c 1 google.com";
        Process ping;
        try {
            ping = Runtime.getRuntime().exec (command);
        } catch (IOException e) {
            return false;
        }
        try {
            return (ping.waitFor() == 0);
        } finally {
            ping.destroy();
        }
    }



    private void _unmuteSound() {
        AudioManager amanager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Restores the music stream that _muteSound silenced while the interstitial played.
        amanager.setStreamMute(AudioManager.STREAM_MUSIC,false);
    }

    private void _muteSound() {
        AudioManager amanager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }




public void saveFile(){
        try{
            // The file name is the verse title and MODE_PRIVATE replaces any earlier file with
            // that name; a title containing '/' makes openFileOutput throw, which the catch only
            // prints.
            FileOutputStream fOut = openFileOutput(title.getText().toString(),MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);

            osw.write(content.getText().toString());
            // The writer must be closed first so its buffered characters are flushed into the file
            // before the underlying stream closes.
            osw.close();
            fOut.close();

        }catch(Exception e){
            e.printStackTrace();
        }
}


}
