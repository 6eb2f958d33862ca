/*
 * Robolectric tests for the AudioEquilizer screen. The SeekBar's 0–100 progress drives a label,
 * and btn_set turns the progress into an audio sample rate. That rate is saved as "frequencyno" in
 * the "frequency" preferences and MainActivity is then started. Offline it starts at once; online
 * it starts only after the interstitial closes. One test follows the started intent into
 * MainActivity to check that recording and playback use the saved rate.
 */
package com.melnevio.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Menu;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AudioEquilizerTest {

    @Test
    public void labelFollowsTheBar() {
        // setup() runs the whole create, start and resume sequence, so the views and listeners
        // exist before any click.
        AudioEquilizer activity = Robolectric.buildActivity(AudioEquilizer.class).setup().get();
        TextView label = activity.findViewById(R.id.textView);
        // The label shows the progress out of 100 before the bar is touched.
        assertEquals("Covered : 0 / 100", label.getText().toString());
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(42);
        // setProgress calls the change listener synchronously, so the label is expected to update
        // without any user touch.
        assertEquals("Covered : 42 / 100", label.getText().toString());
    }

    @Test
    public void setSavesTheRateThatMainActivityThenRecordsAndPlaysAt() {
        AudioEquilizer activity = Robolectric.buildActivity(AudioEquilizer.class).setup().get();
        // With no active network the offline path is taken, so btn_set starts MainActivity at once
        // and no looper idling is needed before reading the next intent.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(50);
        activity.findViewById(R.id.btn_set).performClick();
        // The toast joins "Frequency" with the bar's progress, not with the derived rate.
        assertEquals("Frequency50", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The permission must be granted before MainActivity is built, or the mic click does not
        // start recording (see MainActivityTest).
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Building from the started intent gives a MainActivity that reads the preferences just
        // written.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.findViewById(R.id.micskin).performClick();
        // Progress 50 lies in the 35–64 band, so 16000 is expected rather than the 11025 used when
        // nothing is saved.
        assertEquals(16000, main.record.getSampleRate());
        assertEquals(16000, main.track.getSampleRate());
        // The second click stops the loopback so its copy thread ends before the test does.
        main.findViewById(R.id.micskin).performClick();
    }

    @Test
    public void eachBandSavesItsRateAndOpensMainActivityAfterTheAdOnline() {
        // Each pair is a progress and its expected rate, taken at both ends of every band: 0–34
        // gives 11025, 35–64 gives 16000, 65–74 gives 22050 and 75–100 gives 44100. For example,
        // 34 and 35 straddle the first boundary.
        int[][] edges = {{0, 11025}, {34, 11025}, {35, 16000}, {64, 16000},
                {65, 22050}, {74, 22050}, {75, 44100}, {100, 44100}};
        for (int[] edge : edges) {
            // A fresh activity each round keeps the network connected by default, so the online ad
            // path is taken every time.
            AudioEquilizer activity = Robolectric.buildActivity(AudioEquilizer.class).setup().get();
            ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(edge[0]);
            activity.findViewById(R.id.btn_set).performClick();
            // Reading with default 0 makes a missing write fail, since 0 is not any expected rate.
            assertEquals(edge[1], activity.getSharedPreferences("frequency", Context.MODE_PRIVATE)
                    .getInt("frequencyno", 0));
            // Nothing is started yet, because the stub interstitial posts its close callback to
            // the main looper.
            assertNull(shadowOf(activity).getNextStartedActivity());
            // Idling runs the posted onAdOpened and onAdClosed, after which MainActivity is
            // expected to start.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(MainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // show() cleared the stub's loaded flag, so a second click is expected to skip the ad
            // and open MainActivity immediately.
            activity.findViewById(R.id.btn_set).performClick();
            assertEquals("opens at once once the ad is used up", MainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void settingsItemIsInTheMenuAndConsumed() {
        AudioEquilizer activity = Robolectric.buildActivity(AudioEquilizer.class).setup().get();
        // RoboMenu is an in-memory Menu, so the options menu can be inflated without an action
        // bar.
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        // Selecting the settings item is expected to return true, meaning it is handled.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
