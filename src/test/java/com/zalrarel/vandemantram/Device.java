/*
 * Drives the app from Robolectric tests. It registers fake track lengths so ShadowMediaPlayer can
 * accept raw sources, starts MenuActivity, taps tiles, and waits for the Intent the menu starts
 * later on another thread. It also reads an activity's private media_player field. A track must be
 * registered before the activity that plays it is created.
 */
package com.zalrarel.vandemantram;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/** What the tests do as a user of the device: start the menu, tap a tile, wait for what it opens. */
final class Device {

    /**
     * ShadowMediaPlayer needs MediaInfo for a data source before the app sets that source. The key
     * is the android.resource URI built from the raw id. MediaInfo(durationMs, 0) gives that
     * length with a preparation delay of 0.
     */
    static void registerMedia(int rawId, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://com.zalrarel.vandemantram/" + rawId),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    static MenuActivity startMenu() {
        registerMedia(R.raw.flute, 8000);
        return Robolectric.setupActivity(MenuActivity.class);
    }

    /** Taps a tile and waits, in real time, for the menu's 1.5 s thread to start what it opens. */
    static Intent open(Activity menu, int tileId) throws InterruptedException {
        menu.findViewById(tileId).performClick();
        // Polls up to 100 times at 50 ms, about 5 s of real time. getNextStartedActivity removes
        // the Intent it returns, so a later tap never sees an earlier tap's start.
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(menu).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the tile opened nothing");
    }

    static <T extends Activity> T openScreen(Activity menu, int tileId, Class<T> screen) throws InterruptedException {
        // setup() runs create, start and resume on the screen, built with the very Intent the menu
        // sent.
        return Robolectric.buildActivity(screen, open(menu, tileId)).setup().get();
    }

    /** Runs what other threads posted to the main thread, after giving them the real time they sleep. */
    static void settle(long realMs) throws InterruptedException {
        Thread.sleep(realMs);
        // The main looper is paused in tests, so work posted from other threads waits until idle()
        // runs everything that is due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MediaPlayer player(Activity activity) throws ReflectiveOperationException {
        // getDeclaredField looks only at the activity's own class, not its superclasses. It throws
        // NoSuchFieldException if that class has no media_player field.
        Field field = activity.getClass().getDeclaredField("media_player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(activity);
    }
}
