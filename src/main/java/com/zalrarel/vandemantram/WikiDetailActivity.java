/*
 * Shows one article chosen on the list screen. It reads the bundled vandemantram.json asset, picks
 * one array by the integer "Katha" preference, and joins the "text" field of every object in that
 * array. The result is shown under the heading stored as "katha_heading". WikiListActivity writes
 * both preferences just before it starts this screen, so they must be set before onCreate runs.
 */
package com.zalrarel.vandemantram;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrarel.vandemantram.utility.Utility;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class WikiDetailActivity extends Activity implements View.OnClickListener {

    Context appContext;
    /**
     * Collects the article text. It starts empty for each instance and gains one piece per array
     * entry.
     */
    private String katha = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.activity_wikidetails);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        appContext = this;
        init();
    }

    private void init() {
        ParseData();
    }

    /**
     * Any failure here is rethrown as a RuntimeException, which crashes the activity rather than
     * showing an empty page. That includes reading the asset, parsing the JSON or a missing key.
     */
    private void ParseData() {

        JSONObject jsonObject;
        try {
            InputStream is = getAssets().open("vandemantram.json");
            InputStreamReader reader = new InputStreamReader(is);

            StringBuilder data = new StringBuilder();

            BufferedReader br = new BufferedReader(reader);
            String line;

            // Reads line by line and puts back each newline, so the text handed to the JSON parser
            // keeps its line breaks.
            while ((line = br.readLine()) != null) {
                data.append(line);
                data.append('\n');
            }
            br.close();
            jsonObject = new JSONObject(data.toString());
            JSONArray jsonArray = null;
            // The stored list position 0 to 8 selects a key; for example, position 2 reads the
            // "rang" array. This order has to match the headings array in WikiListActivity.
            if(Utility.getIntegerSharedPreferences(appContext,"Katha") == 0){
                jsonArray = jsonObject.getJSONArray("vandematram");
            }else if(Utility.getIntegerSharedPreferences(appContext,"Katha") == 1){
                jsonArray = jsonObject.getJSONArray("geet");
            }else if(Utility.getIntegerSharedPreferences(appContext,"Katha") == 2){
                jsonArray = jsonObject.getJSONArray("rang");
            }else if(Utility.getIntegerSharedPreferences(appContext,"Katha") == 3){
                jsonArray = jsonObject.getJSONArray("found");
            }else if(Utility.getIntegerSharedPreferences(appContext,"Katha") == 4){
                jsonArray = jsonObject.getJSONArray("vandemantramsong");
            }else if(Utility.getIntegerSharedPreferences(appContext,"Katha") == 5){
                jsonArray = jsonObject.getJSONArray("history");
            }else if(Utility.getIntegerSharedPreferences(appContext,"Katha") == 6){
                jsonArray = jsonObject.getJSONArray("nationalsongs");
            }else if(Utility.getIntegerSharedPreferences(appContext,"Katha") == 7){
                jsonArray = jsonObject.getJSONArray("facts");
            }else if(Utility.getIntegerSharedPreferences(appContext,"Katha") == 8){
                jsonArray = jsonObject.getJSONArray("importance");
            }

            // Each entry is wrapped in newlines, so entries "A" and "B" give "\nA\n\nB\n", leaving
            // a blank line between paragraphs.
            for (int i = 0; i <jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                    katha = katha + "\n"+jsonObj.getString("text")+"\n";
            }

            if (katha != null) {
                ((TextView) findViewById(R.id.txtNavHeading)).setText(Utility.getSharedPreferences(appContext, "katha_heading"));
                ((TextView) findViewById(R.id.txtkatha)).setText(katha);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
