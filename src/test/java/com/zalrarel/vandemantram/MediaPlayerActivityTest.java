/*
 * Tests MediaPlayerActivity as opened from the menu's play tile, with the republic track
 * registered as 185 s long. The tests cover slides that follow playback time, taps that pause and
 * resume, swipes that step one slide and seek, call states that pause and resume playback, and
 * exit on back or at the track's end. Each test gets a fresh activity from openFromPlayTile. The
 * current slide is read as the resource id of pprl's background.
 */
package com.zalrarel.vandemantram;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest {
    private ActivityController<MediaPlayerActivity> controller;
    private MediaPlayerActivity slideshow;
    private MediaPlayer player;
    private RelativeLayout pprl;

    @Before
    public void openFromPlayTile() throws Exception {
        Device.registerMedia(R.raw.republic, 185000);
        // registerMedia has to come first because the activity sets its track while it is being
        // created. startMenu registers the flute track itself.
        controller = Robolectric.buildActivity(MediaPlayerActivity.class, Device.open(Device.startMenu(), R.id.linLayPlay)).setup();
        slideshow = controller.get();
        player = Device.player(slideshow);
        pprl = (RelativeLayout) slideshow.findViewById(R.id.pprl);
    }

    private int slide() {
        // getCreatedFromResId gives the R.drawable id the background was loaded from, so slides
        // compare as plain ints.
        return shadowOf(pprl.getBackground()).getCreatedFromResId();
    }

    /** Lets the track play on, then gives the 50 ms poll the real time to catch up. */
    private void playFor(long ms) throws InterruptedException {
        // idleFor advances the looper's fake clock, and the shadow player's position advances with
        // it. The loop then gives the activity's real-time poll ten rounds of 60 ms to post its
        // slide change and have it run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
        for (int i = 0; i < 10; i++) {
            Device.settle(60);
        }
    }

    private void swipe(float fromX, float toX) {
        // Only x differs between down and up. fromX > toX is a leftward swipe, and equal x is a
        // tap. idle() runs anything the touch handling posted.
        pprl.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        pprl.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 100, 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void slidesFollowTheTrackWhileTheScreenIsKeptOn() throws Exception {
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.gallery1, slide());

        // The swipe test shows that slide 2 starts at 20000 ms, so 21000 ms is just past that
        // boundary.
        playFor(21000);
        assertEquals(R.drawable.gallery2, slide());
        // The clock now stands at 21000 + 78000 = 99000 ms, 1 s before slide 3 ends.
        playFor(78000);
        assertEquals("slide 3 lasts until 100000 ms", R.drawable.gallery3, slide());
        // 99000 + 2000 = 101000 ms, just inside slide 4.
        playFor(2000);
        assertEquals(R.drawable.gallery4, slide());
        // 101000 + 70000 = 171000 ms, still before the track ends at 185000 ms.
        playFor(70000);
        assertEquals(R.drawable.gallery7, slide());

        // Pausing and stopping stand in for pressing home. Restart, start and resume must take the
        // wake lock again.
        controller.pause().stop();
        assertFalse("home lets the screen sleep", ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.restart().start().resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void tapPausesAndResumes() {
        swipe(100, 100);
        assertFalse(player.isPlaying());
        assertEquals("PAUSE", ShadowToast.getTextOfLatestToast());

        // A 30 px drift still counts as a tap, so it toggles playback back on instead of changing
        // the slide.
        swipe(100, 130);
        assertTrue(player.isPlaying());
        assertEquals("RESUME", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipesMoveOneSlideAndSeekToItsStart() {
        // Each 200 px leftward swipe moves one slide. Two swipes from slide 1 reach slide 3 and
        // seek to its start at 40000 ms.
        swipe(300, 100);
        swipe(300, 100);
        assertEquals(R.drawable.gallery3, slide());
        assertEquals(40000, player.getCurrentPosition());

        swipe(100, 300);
        assertEquals(R.drawable.gallery2, slide());
        assertEquals(20000, player.getCurrentPosition());
        // At slide 1 a rightward swipe seeks to 0, the start of the track.
        swipe(100, 300);
        assertEquals(R.drawable.gallery1, slide());
        assertEquals(0, player.getCurrentPosition());
    }

    @Test
    public void ringingOrDialingPausesAndTheCallsEndResumesOnlyAfterACall() {
        TelephonyManager telephony = (TelephonyManager) slideshow.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertFalse(player.isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue(player.isPlaying());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        assertFalse("an outgoing call does not ring but pauses too", player.isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue(player.isPlaying());

        // The tap pauses without any call. IDLE then leaves playback paused, because resuming
        // follows only a pause that a call caused.
        swipe(100, 100);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertFalse("a tap's pause stays with no call", player.isPlaying());
    }

    @Test
    public void backReleasesThePlayerAndTheWakeLockAndExits() {
        assertExits(() -> slideshow.onBackPressed());
        // END means release() was called on the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void theTracksEndExits() {
        // 186000 ms is 1 s past the 185000 ms track, so the completion that ends the screen has
        // fired.
        assertExits(() -> shadowOf(getMainLooper()).idleFor(Duration.ofMillis(186000)));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** finish() ends the process by design: here the exit is stopped and seen instead. */
    private static void assertExits(Runnable action) {
        // The installed manager allows every permission and blocks only System.exit, by throwing
        // from checkExit. The JVM keeps running and the throw is seen as the exit. finally puts
        // the previous manager back even when the assertion fails.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // fail throws AssertionError, not SecurityException, so the catch below does not
            // swallow it.
            fail("the app did not exit");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
