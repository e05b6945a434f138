/*
 * Serves as the app's home menu. Each of nine tiles stores a numeric code under the "isClick"
 * preference, shakes, and calls SwitchActivity. SwitchActivity's background thread waits, reads
 * that code back and starts the matching screen or outside intent. A looping flute track starts
 * with the menu; tiles that open in-app screens stop it, and onResume builds it again when the
 * user returns. An interstitial ad is requested in onCreate only while the "ads" preference is 0;
 * that flag is set to 1 at once and put back to 0 on a back press. The share, developer-page, rate
 * and social tiles need a connection and show a toast otherwise.
 */
package com.zalrarel.vandemantram;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalrarel.vandemantram.utility.ConnectionDetector;
import com.zalrarel.vandemantram.utility.Utility;

public class MenuActivity extends Activity implements View.OnClickListener {

    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    protected static final int TIMER_RUNTIME = 10000;

    Context appContext;
    /**
     * AdMob
     */
    private InterstitialAd interstitial;
    /**
     * Checked in onAdLoaded before showing the ad. While it is false, a freshly loaded
     * interstitial is shown at once.
     */
    private boolean interstitialCanceled = false;

    /**
     * Holds the looping menu track. Null means no player exists, and that is what lets StartSound
     * build a new one.
     */
    private MediaPlayer media_player;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.activity_menu);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // The activity itself is the Context handed to preferences, the connection check, toasts
        // and intents.
        appContext = this;
        init();

        // The "ads" flag gates the request. 0 triggers ShowAdMob and is flipped to 1 right away,
        // so a later onCreate makes no second request until onBackPressed writes 0 again.
        if (Utility.getIntegerSharedPreferences(appContext, "ads") == 0) {
            ShowAdMob();
            Utility.setIntegerSharedPreference(appContext, "ads", 1);
        }
        // onResume runs right after this and calls StartSound again. That second call does nothing
        // because the player already exists.
        StartSound();
    }


    /**
     * Registers this activity as the click listener for every tile; onClick tells them apart by
     * view id.
     */
    private void init() {
        findViewById(R.id.linLayPlay).setOnClickListener(this);
        findViewById(R.id.linLayGallery).setOnClickListener(this);
        findViewById(R.id.linLayWiki).setOnClickListener(this);
        findViewById(R.id.linLayVideo).setOnClickListener(this);
        findViewById(R.id.linLayShare).setOnClickListener(this);
        findViewById(R.id.linLayMore).setOnClickListener(this);
        findViewById(R.id.linLayAboutus).setOnClickListener(this);
        findViewById(R.id.linLayRate).setOnClickListener(this);
        findViewById(R.id.linLayLike).setOnClickListener(this);

        cd = new ConnectionDetector(appContext);
    }

    @Override
    public void onClick(View v) {
        // Loaded fresh on each tap and started only on the tapped tile.
        Animation shake = AnimationUtils.loadAnimation(appContext, R.anim.shake);
        if (v.getId() == R.id.linLayPlay) {
            // The codes 1 to 9 written in this method are the only values SwitchActivity acts on.
            // For example, Play stores 1, so after the wait MediaPlayerActivity starts. This tile
            // stops the music first, and onResume restarts it on return.
            Utility.setIntegerSharedPreference(appContext, "isClick", 1);
            findViewById(R.id.linLayPlay).startAnimation(shake);
            stopSound();
            SwitchActivity();
        } else if (v.getId() == R.id.linLayGallery) {
            Utility.setIntegerSharedPreference(appContext, "isClick", 2);
            findViewById(R.id.linLayGallery).startAnimation(shake);
            stopSound();
            SwitchActivity();
        } else if (v.getId() == R.id.linLayWiki) {
            Utility.setIntegerSharedPreference(appContext, "isClick", 3);
            findViewById(R.id.linLayWiki).startAnimation(shake);
            stopSound();
            SwitchActivity();
        } else if (v.getId() == R.id.linLayVideo) {
            Utility.setIntegerSharedPreference(appContext, "isClick", 4);
            findViewById(R.id.linLayVideo).startAnimation(shake);
            stopSound();
            SwitchActivity();
        } else if (v.getId() == R.id.linLayShare) {
            // The four tiles that hand off to outside apps check connectivity first and keep the
            // music playing. Offline, no code is stored and only a toast is shown.
            if (cd.isConnectingToInternet()) {
                Utility.setIntegerSharedPreference(appContext, "isClick", 5);
                findViewById(R.id.linLayShare).startAnimation(shake);
                SwitchActivity();
            } else {
                Toast.makeText(appContext, "Please check internet connection.", Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.linLayMore) {
            if (cd.isConnectingToInternet()) {
                Utility.setIntegerSharedPreference(appContext, "isClick", 6);
                findViewById(R.id.linLayMore).startAnimation(shake);
                SwitchActivity();
            } else {
                Toast.makeText(appContext, "Please check internet connection.", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.linLayRate) {
            if (cd.isConnectingToInternet()) {
                Utility.setIntegerSharedPreference(appContext, "isClick", 7);
                findViewById(R.id.linLayRate).startAnimation(shake);
                SwitchActivity();
            } else {
                Toast.makeText(appContext, "Please check internet connection.", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.linLayLike) {
            if (cd.isConnectingToInternet()) {
                Utility.setIntegerSharedPreference(appContext, "isClick", 8);
                findViewById(R.id.linLayLike).startAnimation(shake);
                SwitchActivity();
            } else {
                Toast.makeText(appContext, "Please check internet connection.", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.linLayAboutus) {
            // About us skips the connection check and stops the music, like Play, Gallery, Wiki
            // and Video.
            Utility.setIntegerSharedPreference(appContext, "isClick", 9);
            findViewById(R.id.linLayAboutus).startAnimation(shake);
            stopSound();
            SwitchActivity();
        }
    }

    /**
     * Each call starts its own thread. The code is read from preferences after the wait rather
     * than captured at tap time, so the tile tapped last decides what every waiting thread opens.
     * For example, tapping Gallery then Wiki within 1500 ms stores 2 then 3, and both threads
     * start WikiListActivity.
     */
    public void SwitchActivity() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // let the shake animation play before leaving the menu
                    Thread.sleep(1500);
                    // a back press during the wait has left the menu, so nothing opens
                    if (isFinishing()) {
                        return;
                    }
                    if (Utility.getIntegerSharedPreferences(appContext, "isClick") == 1) {
                        startActivity(new Intent(appContext, MediaPlayerActivity.class));
                    } else if (Utility.getIntegerSharedPreferences(appContext, "isClick") == 2) {
                        startActivity(new Intent(appContext, GalleryActivity.class));
                    } else if (Utility.getIntegerSharedPreferences(appContext, "isClick") == 3) {
                        startActivity(new Intent(appContext, WikiListActivity.class));
                    } else if (Utility.getIntegerSharedPreferences(appContext, "isClick") == 4) {
                        startActivity(new Intent(appContext, YoutubeActivity.class));
                    } else if (Utility.getIntegerSharedPreferences(appContext, "isClick") == 5) {
                        // Code 5 builds a plain-text message from the app name, the device model
                        // and a store link made from this package name. It wraps the message in a
                        // chooser so the user picks the target app.
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " For Android");
                        i.putExtra(
                                Intent.EXTRA_TEXT,
                                "I've just used awesome " + getString(R.string.app_name) + " App on my " + Build.MODEL
                                        + ".\nGet it on Google Play http://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(Intent.createChooser(i, "Share via"));
                    } else if (Utility.getIntegerSharedPreferences(appContext, "isClick") == 6) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper&hl=en"));
                        startActivity(intent);
                    } else if (Utility.getIntegerSharedPreferences(appContext, "isClick") == 7) {
                        // Code 7 opens the store listing through the market: scheme. When no
                        // installed app handles it, startActivity throws
                        // ActivityNotFoundException. The toast is posted to the UI thread because
                        // this code runs on the worker thread.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(appContext, "Couldn't launch to market", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } else if (Utility.getIntegerSharedPreferences(appContext, "isClick") == 8) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://www.facebook.com/pages/Example-Studio/000000000000000?ref_type=bookmark"));
                        startActivity(intent);
                    } else if (Utility.getIntegerSharedPreferences(appContext, "isClick") == 9) {
                        startActivity(new Intent(appContext, AboutUsActivity.class));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds and starts a player only when none exists, so the back-to-back calls from onCreate
     * and onResume never stack players. The completion listener restarts the same instance, so the
     * track loops until stopSound releases it.
     */
    public void StartSound() {
        if (media_player == null) {
            media_player = MediaPlayer.create(appContext, R.raw.flute);
            media_player.start();
            // restart on completion so the music loops
            media_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    media_player.start();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a tile may have stopped the music before this menu was left
        StartSound();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a recreated menu builds its own player, so this one must not play on
        stopSound();
    }

    /**
     * Stops, releases and clears the player only while it is playing. Clearing the field is what
     * lets the next StartSound build a fresh one.
     */
    public void stopSound() {
        if (null != media_player && media_player.isPlaying()) {
            media_player.stop();
            media_player.release();
            media_player = null;
        }
    }

    @Override
    public void onBackPressed() {
        // A loaded interstitial is shown as the menu closes. Either way the "ads" flag goes back
        // to 0 so the next menu created requests a new ad, and the music is stopped before the
        // activity finishes.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else {
            if (interstitialCanceled) {
            }
        }
        Utility.setIntegerSharedPreference(appContext, "ads", 0);
        stopSound();
        finish();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Creates a new interstitial on each call, replacing the field, and starts loading it. The
     * listener shows it as soon as it loads unless interstitialCanceled is set; a failed load just
     * leaves the menu without an ad.
     */
    public void ShowAdMob() {
        interstitial = new InterstitialAd(appContext);
        interstitial.setAdUnitId(AD_UNIT_ID);
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
        // Set the AdListener.
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                if (!interstitialCanceled)
                    interstitial.show();
            }

            @Override
            public void onAdFailedToLoad(int error) {

            }
        });
    }

}
