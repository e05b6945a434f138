/*
 * Opens the video list from the menu and checks its ten rows. A tapped row must start ACTION_VIEW
 * with a vnd.youtube URI for that row's video id. With no network, a tap must start nothing and
 * only toast.
 */
package com.zalrarel.vandemantram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YoutubeActivityTest {
    private YoutubeActivity videos;
    private ListView list;

    @Before
    public void openFromVideoTile() throws Exception {
        videos = Device.openScreen(Device.startMenu(), R.id.linLayVideo, YoutubeActivity.class);
        list = (ListView) videos.findViewById(R.id.lstVwVideoName);
    }

    private String row(int position) {
        // Each row view is a TextView itself, built fresh because convertView is null.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void listsTheTenVideosAndOpensTheTappedOne() {
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("Vande Mataram | Disney's ABCD 2", row(0));
        assertEquals("Bansuri Bapu Flute Vande Mataram", row(9));

        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Row 1 maps to this id, so the Intent carries the row's own video, not the first one.
        assertEquals("vnd.youtube://61u0-xpVhFU", intent.getDataString());
        shadowOf(list).performItemClick(9);
        // getNextStartedActivity gives the start not yet read, here the one from the tap on row 9.
        assertEquals("vnd.youtube://DpAefP69Fwk", shadowOf(videos).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineATapOnlyToasts() {
        ConnectivityManager connectivity = (ConnectivityManager) videos.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network goes off only after the screen has opened, so the check must run at tap
        // time.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        shadowOf(list).performItemClick(0);
        assertNull(shadowOf(videos).getNextStartedActivity());
        // This toast spells "Connection" with a capital C, unlike the menu's, and must match
        // exactly.
        assertEquals("Please check internet Connection.", ShadowToast.getTextOfLatestToast());
    }
}
