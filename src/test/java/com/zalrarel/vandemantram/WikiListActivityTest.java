/*
 * Opens the wiki list from the menu and checks its nine titles. It then taps titles, builds
 * WikiDetailActivity from the Intent the list started, and compares the heading and body with the
 * section read directly from the vandemantram.json asset.
 */
package com.zalrarel.vandemantram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WikiListActivityTest {

    @Test
    public void eachTitleOpensItsOwnSection() throws Exception {
        WikiListActivity list = Device.openScreen(Device.startMenu(), R.id.linLayWiki, WikiListActivity.class);
        ListView titles = (ListView) list.findViewById(R.id.lstVwWikiList);
        assertEquals(9, titles.getAdapter().getCount());
        TextView row = (TextView) titles.getAdapter().getView(2, null, titles);
        // Row 2 is built through the adapter. getView with a null convertView inflates a fresh
        // row.
        assertEquals("गीत के राग व अवधि", row.getText().toString());

        assertSection(list, titles, 0, "vandematram", "वन्दे मातरम्");
        // Headings must match exactly, including this one's trailing space.
        assertSection(list, titles, 7, "facts", "गीत के ऐतिहासिक तथ्य ");
    }

    private static void assertSection(WikiListActivity list, ListView titles, int position, String key, String heading)
            throws Exception {
        // performItemClick calls the list's item-click listener for that position. The started
        // Intent is then read from the list activity.
        shadowOf(titles).performItemClick(position);
        WikiDetailActivity detail = Robolectric
                .buildActivity(WikiDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();

        assertEquals(heading, ((TextView) detail.findViewById(R.id.txtNavHeading)).getText().toString());
        assertEquals(sectionText(detail, key), ((TextView) detail.findViewById(R.id.txtkatha)).getText().toString());
    }

    private static String sectionText(WikiDetailActivity detail, String key) throws Exception {
        try (InputStream in = detail.getAssets().open("vandemantram.json")) {
            // The asset is a JSON object keyed by section, and each section is an array of objects
            // with a "text" field.
            JSONArray entries = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray(key);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < entries.length(); i++) {
                // Each entry is wrapped in newlines, so entries a and b give "\na\n\nb\n", which
                // must equal the detail screen's text.
                text.append('\n').append(entries.getJSONObject(i).getString("text")).append('\n');
            }
            return text.toString();
        }
    }
}
