/*
 * Shows a list of ten videos and, when a connection is available, opens the tapped one in an app
 * that handles the vnd.youtube scheme. Titles and ids come from two parallel arrays that init
 * pairs into Bean objects for the adapter. A click finds the id through the same list position.
 * The class also holds an interstitial loader, ShowAdMob, that shows an ad as soon as it loads
 * unless interstitialCanceled is set.
 */
package com.zalrarel.vandemantram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalrarel.vandemantram.adapter.BeanAdapter;
import com.zalrarel.vandemantram.bean.Bean;
import com.zalrarel.vandemantram.utility.ConnectionDetector;

import java.util.ArrayList;

public class YoutubeActivity extends Activity implements AdapterView.OnItemClickListener {

    Context appContext;
    BeanAdapter beanAdapter;
    ArrayList<Bean> beanArrayList = new ArrayList<Bean>();
    ConnectionDetector cd;
    Typeface tf;
    /**
     * Parallel to videoName: the entry at index i is the id for the i-th title. init indexes this
     * array up to videoName's length, so it must be at least that long.
     */
    String[] videoId = new String[] { "XPNLv6TmH6g", "61u0-xpVhFU", "jDn2bn7_YSM", "07UcGa4vZxI", "3dBCZwFtTvw",
            "282KaIKeqKA", "ngRRZolo49I", "JzzTNOTQIOQ", "pfczbD2F6LI", "DpAefP69Fwk" };

    String[] videoName = new String[] { "Vande Mataram | Disney's ABCD 2", "VANDE MATARAM-LATA MANGESHKAR",
            "A.R. Rahman - Maa Tujhe Salaam", "Vande mataram - A.R.Rahman with live chorus at IPL ",
            "Vande Mataram Ajay Atul | Nilkanth Master | Marathi ",
            "Salute to India Vande Mataram acapella by Artist A & Artist B", "Vande Mataram - Shillong Chamber Choir",
            "Vande Mataram - Roop Kumar Rathod / Madhushree", "VANDE MATARAM - A CAPELLA",
            "Bansuri Bapu Flute Vande Mataram" };

    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    protected static final int TIMER_RUNTIME = 10000;

    /**
     * AdMob
     */
    private InterstitialAd interstitial;

    private boolean interstitialCanceled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.activity_youtube);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        appContext = this;
        init();
    }

    private void init() {
        tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        ((TextView) findViewById(R.id.txtNavHeading)).setTypeface(tf);
        // Makes one Bean per title, pairing each name with the id at the same index, so a list
        // position maps straight to its video.
        for (int i = 0; i < videoName.length; i++) {
            Bean bean = new Bean();
            bean.setVideoId(videoId[i]);
            bean.setVideoName(videoName[i]);
            beanArrayList.add(bean);
        }
        beanAdapter = new BeanAdapter(appContext, 1, beanArrayList, tf);
        ((ListView) findViewById(R.id.lstVwVideoName)).setAdapter(beanAdapter);
        ((ListView) findViewById(R.id.lstVwVideoName)).setOnItemClickListener(this);
        cd = new ConnectionDetector(appContext);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (cd.isConnectingToInternet()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + beanArrayList.get(position).getVideoId()));
            startActivity(intent);
        } else {
            Toast.makeText(appContext, "Please check internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a fresh interstitial, replacing the field, and starts its load. The listener shows
     * the ad once loaded unless interstitialCanceled is true; a failed load is ignored.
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

    @Override
    public void onBackPressed() {
        // finish is overridden below, so leaving by back also plays the left-slide transition.
        finish();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
