/*
 * Robolectric tests for MainActivity. They cover launching from the manifest, the microphone
 * permission request, and the mic button. That button toggles a loopback that reads AudioRecord on
 * a background thread and plays through AudioTrack. The tests also cover buttons that open a
 * document, the store listing, and the equalizer and skins screens. A fake AudioRecord source
 * counts reads and records the reading threads, so a test can wait for copying to begin and then
 * check that it ends after release. Online clicks wait for the stub interstitial's close callback,
 * which runs only when the main looper is idled.
 */
package com.melnevio.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as the launcher would: the manifest's MAIN/LAUNCHER activity. */
    @Test
    public void startsFromTheLauncher() throws Exception {
        // The launcher intent is resolved from the manifest, so the cast below fails if the
        // launcher activity is not MainActivity.
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> start =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        MainActivity activity = (MainActivity) Robolectric.buildActivity(start, launch).setup().get();

        ImageView micskin = activity.findViewById(R.id.micskin);
        // With no saved skin the mic button is expected to show mic1.
        assertEquals(R.drawable.mic1, shadowOf(micskin.getDrawable()).getCreatedFromResId());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // This reads the stub AdView's private field; a non-null value means loadAd was called on
        // the banner.
        assertNotNull(ReflectionHelpers.getField(activity.findViewById(R.id.adView), "request"));
        // The stub counts an interstitial as loaded once loadAd is called, so this checks that a
        // load was requested during creation.
        assertTrue(((InterstitialAd) ReflectionHelpers.getField(activity, "mInterstitialAd")).isLoaded());
    }

    @Test
    public void asksForTheMicrophoneOnceMoreOnlyWhileNotGranted() {
        // Robolectric grants no permissions by default, so the request here is made with code 101
        // and a mic click must not start recording.
        MainActivity denied = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(101, shadowOf(denied).getLastRequestedPermission().requestCode);
        denied.findViewById(R.id.micskin).performClick();
        assertFalse(denied.isRecording);

        // Granting on the application affects activities built afterwards; a request is still
        // made, but with code 1 instead of 101.
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, shadowOf(granted).getLastRequestedPermission().requestCode);
    }

    @Test
    public void micskinSwitchesTheLoopbackOnAndOffAgainAndAgain() throws Exception {
        final AtomicInteger reads = new AtomicInteger();
        final AtomicInteger readSize = new AtomicInteger();
        // A concurrent set is used because the copy thread adds to it while the test thread reads
        // and clears it.
        final Set<Thread> readers = ConcurrentHashMap.newKeySet();
        // The fake source returns size, so every read reports a full buffer. It also records the
        // size asked for and the thread that asked.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                readSize.set(size);
                reads.incrementAndGet();
                readers.add(Thread.currentThread());
                return size;
            }
        });
        shadowOf((Application) RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The controller is kept so the activity can be destroyed later while the loopback is
        // still running.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ImageView micskin = activity.findViewById(R.id.micskin);

        // Three rounds check that the loopback restarts after a full release, not only the first
        // time.
        for (int round = 0; round < 3; round++) {
            micskin.performClick();
            assertEquals("Microphone On", ShadowToast.getTextOfLatestToast());
            assertEquals(Color.parseColor("#FFFFFF"), ((ColorDrawable) micskin.getBackground()).getColor());
            assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, activity.record.getAudioSource());
            assertEquals(AudioManager.STREAM_MUSIC, activity.track.getAudioAttributes().getVolumeControlStream());
            // No rate has been saved, so both ends are expected at 11025.
            assertEquals(11025, activity.record.getSampleRate());
            assertEquals(11025, activity.track.getSampleRate());
            assertEquals(AudioRecord.RECORDSTATE_RECORDING, activity.record.getRecordingState());
            assertEquals(AudioTrack.PLAYSTATE_PLAYING, activity.track.getPlayState());
            int before = reads.get();
            // Polls up to 50 × 100 ms = 5 s for the copy thread's first read.
            for (int wait = 0; wait < 50 && reads.get() == before; wait++) {
                Thread.sleep(100);
            }
            assertTrue("copying", reads.get() > before);
            // The read buffer is expected to hold as many shorts as the sample rate, here 11025.
            assertEquals(11025, readSize.get());
            assertEquals(AudioManager.MODE_IN_COMMUNICATION, activity.am.getMode());

            micskin.performClick();
            assertEquals("Microphone OFF", ShadowToast.getTextOfLatestToast());
            assertEquals(Color.parseColor("#A7E9E1"), ((ColorDrawable) micskin.getBackground()).getColor());
            // After switching off, the recorder and player must be released, the audio mode reset,
            // and the copy thread finished.
            assertReleasedAndCopyingEnded(activity, readers);
        }
        // This leaves the loopback on, so the destroy below checks that teardown also stops it.
        micskin.performClick();
        // Waits until the new copy thread has read at least once and so is in the set to be
        // joined.
        for (int wait = 0; wait < 50 && readers.isEmpty(); wait++) {
            Thread.sleep(100);
        }
        assertFalse(readers.isEmpty());
        controller.destroy();
        assertReleasedAndCopyingEnded(activity, readers);
    }

    /**
     * release() returns AudioRecord and AudioTrack to STATE_UNINITIALIZED. Each recorded thread
     * gets up to 5 s to finish, and the set is cleared so the next round tracks only new threads.
     */
    static void assertReleasedAndCopyingEnded(MainActivity activity, Set<Thread> readers)
            throws InterruptedException {
        assertEquals(AudioRecord.STATE_UNINITIALIZED, activity.record.getState());
        assertEquals(AudioTrack.STATE_UNINITIALIZED, activity.track.getState());
        assertEquals(AudioManager.MODE_NORMAL, activity.am.getMode());
        for (Thread reader : readers) {
            reader.join(5000);
            assertFalse("copy thread ends", reader.isAlive());
        }
        readers.clear();
    }

    @Test
    public void fabOpensTheDocument() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The floating button is expected to fire ACTION_VIEW for a fixed document address.
        activity.findViewById(R.id.fab).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse("https://docs.example/document/pub"), next.getData());
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheStorePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // By default Robolectric lets any intent start, so the store-app link is expected first.
        activity.findViewById(R.id.btnrateus).performClick();
        assertEquals(Uri.parse("market://details?id=com.melnevio.pro"),
                shadowOf(activity).getNextStartedActivity().getData());

        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=com.melnevio.pro");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A browser is registered for the web page only. With activity checking on, starting the
        // store-app link throws, and the web page is then expected instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), browser);
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btnrateus).performClick();
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void equalizerAndSkinsOpenAtOnceOfflineAndAfterTheAdOnline() {
        int[] buttons = {R.id.btneq, R.id.btnskin};
        Class<?>[] screens = {AudioEquilizer.class, MicrophoneSkins.class};
        for (int i = 0; i < 2; i++) {
            MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Anything started during creation is cleared, so a null below means the click itself
            // started nothing yet.
            shadowOf(online).clearNextStartedActivities();
            online.findViewById(buttons[i]).performClick();
            assertNull(shadowOf(online).getNextStartedActivity());
            // Idling runs the stub interstitial's posted close callback, which is expected to open
            // the screen.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(),
                    shadowOf(online).getNextStartedActivity().getComponent().getClassName());
            online.findViewById(buttons[i]).performClick();
            assertEquals("opens at once once the ad is used up", screens[i].getName(),
                    shadowOf(online).getNextStartedActivity().getComponent().getClassName());
        }
        // Offline, no ad is shown, so each button opens its screen without idling the looper.
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf((ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        for (int i = 0; i < 2; i++) {
            offline.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
