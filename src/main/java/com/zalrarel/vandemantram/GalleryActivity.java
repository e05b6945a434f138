/*
 * Shows the gallery layout and sets slide animations for the screen's opening and closing; the
 * pictures come from the layout, not from code.
 */
package com.zalrarel.vandemantram;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the seven gallery pictures in a scrolling column.
 */
public class GalleryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.activity_gallery);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void finish() {
        super.finish();
        // This must follow super.finish(): the transition override applies to the close just
        // requested, replacing the default exit animation with a slide to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
