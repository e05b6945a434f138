/*
 * Shows the about-us layout and sets slide animations for the screen's opening and closing; all of
 * its text comes from the layout.
 */
package com.zalrarel.vandemantram;

import android.app.Activity;
import android.os.Bundle;

/**
 * Says what the app is.
 */
public class AboutUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.activity_aboutus);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish() because overridePendingTransition only affects the
        // transition that has just been requested, here the close, so the screen slides out to the
        // right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
