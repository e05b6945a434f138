/*
 * Lists nine article headings. On a tap it records the chosen one in preferences, then opens the
 * detail screen that reads those values. Each heading becomes a Bean in the adapter list, shown
 * with the Roboto Medium font from assets.
 */
package com.zalrarel.vandemantram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalrarel.vandemantram.adapter.BeanAdapter;
import com.zalrarel.vandemantram.bean.Bean;
import com.zalrarel.vandemantram.utility.ConnectionDetector;
import com.zalrarel.vandemantram.utility.Utility;

import java.util.ArrayList;

public class WikiListActivity extends Activity implements View.OnClickListener {
    Context appContext;
    ArrayList<Bean> beanArrayList = new ArrayList<Bean>();
    /**
     * Row order is the link to WikiDetailActivity: index i here is the "Katha" value that selects
     * its i-th JSON key. Reordering or adding entries needs the same change to that mapping.
     */
    String[] kathalist = { "वन्दे मातरम्", "गीत", "गीत के राग व अवधि", "निर्माण", "'वन्देमातरम' गायन", "इतिहास",
            "स्वाधीनता संग्राम में राष्ट्रगीत की भूमिका", "गीत के ऐतिहासिक तथ्य ", "राष्ट्रगीत का महत्त्व" };
    ConnectionDetector cd;
    Typeface tf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.activity_wiki_list);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        appContext = this;
        init();
    }

    private void init() {
        cd = new ConnectionDetector(appContext);

        for (int i = 0; i < kathalist.length; i++) {
            Bean bean = new Bean();
            bean.setWikiName(kathalist[i]);
            beanArrayList.add(bean);
        }

        tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        BeanAdapter adapter = new BeanAdapter(appContext, 2, beanArrayList, tf);

        ((ListView) findViewById(R.id.lstVwWikiList)).setAdapter(adapter);
        ((ListView) findViewById(R.id.lstVwWikiList)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Both values are written before startActivity so the detail screen finds them in
                // onCreate. For example, tapping the third row stores 2 and that row's heading
                // text.
                Utility.setIntegerSharedPreference(appContext, "Katha", position);
                Utility.setSharedPreference(appContext, "katha_heading", kathalist[position]);
                startActivity(new Intent(appContext, WikiDetailActivity.class));
            }

        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Plays the left-slide transition whenever this screen closes, including through a back
        // press.
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
