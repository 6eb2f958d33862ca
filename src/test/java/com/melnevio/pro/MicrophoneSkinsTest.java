/*
 * Robolectric tests for MicrophoneSkins. Each tile saves "mic1" to "mic6" as "skinno" in the
 * "Skins" preferences and starts MainActivity, which then shows the matching drawable. Offline the
 * start is immediate; online it waits for the stub interstitial's close callback, and later clicks
 * open at once because that ad was used up.
 */
package com.melnevio.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MicrophoneSkinsTest {

    @Test
    public void eachTileSavesItsSkinThatMainActivityThenShows() {
        int[] tiles = {R.id.mic1, R.id.mic2, R.id.mic3, R.id.mic4, R.id.mic5, R.id.mic6};
        int[] skins = {R.drawable.mic1, R.drawable.mic2, R.drawable.mic3, R.drawable.mic4,
                R.drawable.mic5, R.drawable.mic6};
        MicrophoneSkins activity = Robolectric.buildActivity(MicrophoneSkins.class).setup().get();
        // With the network off, every tile click starts MainActivity at once, so one activity can
        // be clicked six times in a row.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            // Tile index i saves "mic" + (i + 1); for example, index 2 (mic3) saves "mic3".
            assertEquals("mic" + (i + 1), activity.getSharedPreferences("Skins", Context.MODE_PRIVATE)
                    .getString("skinno", null));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A new MainActivity built from the started intent reads the saved name and is
            // expected to show its drawable.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ImageView micskin = main.findViewById(R.id.micskin);
            assertEquals(skins[i], shadowOf(micskin.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void onlineATileOpensMainActivityOnceTheAdCloses() {
        MicrophoneSkins activity = Robolectric.buildActivity(MicrophoneSkins.class).setup().get();
        // Online by default, so nothing starts until the looper runs the ad's close callback.
        activity.findViewById(R.id.mic3).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The single ad was shown and not reloaded in the stub, so this second tile opens
        // MainActivity immediately.
        activity.findViewById(R.id.mic5).performClick();
        assertEquals("opens at once once the ad is used up", MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
