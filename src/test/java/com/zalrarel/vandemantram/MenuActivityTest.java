/*
 * Tests MenuActivity: the flute plays on start, and each tile opens its screen or an online
 * Intent. With no network the online tiles only toast, and rate with no store app toasts. Back
 * finishes the menu, stops the music and clears the ads flag. The gallery and about screens show
 * their content. Tiles are tapped through Device.open, which waits for the start that the menu
 * makes later.
 */
package com.zalrarel.vandemantram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrarel.vandemantram.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void playsFluteAndEachTileOpensItsScreenOrIntent() throws Exception {
        MenuActivity menu = Device.startMenu();
        assertTrue(Device.player(menu).isPlaying());

        // The share tile sends a chooser that wraps the real ACTION_SEND Intent in EXTRA_INTENT,
        // so the test unwraps it first.
        Intent share = Device.open(menu, R.id.linLayShare);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Vande Mataram"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.zalrarel.vandemantram"));
        assertTrue(Device.open(menu, R.id.linLayMore).getDataString().startsWith("https://play.google.com/store/apps/developer"));
        assertEquals("market://details?id=com.zalrarel.vandemantram", Device.open(menu, R.id.linLayRate).getDataString());
        assertTrue(Device.open(menu, R.id.linLayLike).getDataString().startsWith("https://www.facebook.com/"));
        assertTrue("the online tiles leave the music on", Device.player(menu).isPlaying());

        // After the play tile the menu's player field is null, so the flute is stopped before the
        // slideshow plays its own track.
        assertEquals(MediaPlayerActivity.class.getName(), Device.open(menu, R.id.linLayPlay).getComponent().getClassName());
        assertNull(Device.player(menu));
        assertEquals(GalleryActivity.class.getName(), Device.open(menu, R.id.linLayGallery).getComponent().getClassName());
        assertEquals(WikiListActivity.class.getName(), Device.open(menu, R.id.linLayWiki).getComponent().getClassName());
        assertEquals(YoutubeActivity.class.getName(), Device.open(menu, R.id.linLayVideo).getComponent().getClassName());
        assertEquals(AboutUsActivity.class.getName(), Device.open(menu, R.id.linLayAboutus).getComponent().getClassName());
    }

    @Test
    public void recreatingTheMenuReleasesTheOldPlayer() throws Exception {
        // This test builds the menu itself instead of calling startMenu, so it registers the flute
        // track on its own.
        Device.registerMedia(R.raw.flute, 8000);
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        MediaPlayer old = Device.player(controller.get());

        // recreate() destroys this instance and builds a new one. The old player has to reach END,
        // and the new instance starts its own player.
        controller.recreate();

        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        assertTrue(Device.player(controller.get()).isPlaying());
    }

    @Test
    public void offlineTheOnlineTilesOnlyToast() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionDetector returns false. This is set before the menu
        // exists.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MenuActivity menu = Device.startMenu();

        for (int tile : new int[] { R.id.linLayShare, R.id.linLayMore, R.id.linLayRate, R.id.linLayLike }) {
            // Clearing toasts on each pass makes the check see this tile's toast, not the one the
            // previous tile left.
            ShadowToast.reset();
            menu.findViewById(tile).performClick();
            assertEquals("Please check internet connection.", ShadowToast.getTextOfLatestToast());
        }
        // An unset int reads 0, so a 0 here means no tile stored a choice.
        assertEquals("nothing is chosen", 0, Utility.getIntegerSharedPreferences(menu, "isClick"));
    }

    @Test
    public void rateWithNoStoreAppToasts() throws Exception {
        MenuActivity menu = Device.startMenu();
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the Intent, as with no store app. The toast shows the app caught that
        // exception.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        menu.findViewById(R.id.linLayRate).performClick();
        // The start happens on the menu's delayed thread, so the loop waits up to 40 × 50 ms and
        // stops as soon as a toast appears.
        for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Device.settle(50);
        }
        assertEquals("Couldn't launch to market", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsAreAskedOncePerVisitAndBackStopsMusicAndFinishes() throws Exception {
        MenuActivity menu = Device.startMenu();
        // The ads flag is 1 after the menu has started. Back sets it to 0, so the next visit asks
        // for ads again.
        assertEquals(1, Utility.getIntegerSharedPreferences(menu, "ads"));

        menu.onBackPressed();

        assertTrue(menu.isFinishing());
        assertNull(Device.player(menu));
        assertEquals(0, Utility.getIntegerSharedPreferences(menu, "ads"));
    }

    @Test
    public void galleryShowsTheSevenPictures() throws Exception {
        GalleryActivity gallery = Device.openScreen(Device.startMenu(), R.id.linLayGallery, GalleryActivity.class);

        // Walks content to ScrollView, then to LinearLayout, then to the pictures in order. A
        // change to the layout nesting breaks these casts.
        ScrollView scroll = (ScrollView) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        LinearLayout column = (LinearLayout) scroll.getChildAt(0);
        int[] pictures = { R.drawable.gallery1, R.drawable.gallery2, R.drawable.gallery3, R.drawable.gallery4,
                R.drawable.gallery5, R.drawable.gallery6, R.drawable.gallery7 };
        assertEquals(pictures.length, column.getChildCount());
        for (int i = 0; i < pictures.length; i++) {
            assertEquals(pictures[i], shadowOf(((ImageView) column.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aboutUsSaysWhatTheAppIs() throws Exception {
        AboutUsActivity about = Device.openScreen(Device.startMenu(), R.id.linLayAboutus, AboutUsActivity.class);

        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        // The second assertion makes sure the text does not match just because both strings are
        // empty.
        assertEquals(about.getString(R.string.about_us), text.getText().toString());
        assertFalse(text.getText().toString().isEmpty());
    }
}
