package com.melnevio.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as the launcher would: the manifest's MAIN/LAUNCHER activity. */
    @Test
    public void startsFromTheLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> start =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        MainActivity activity = (MainActivity) Robolectric.buildActivity(start, launch).setup().get();

        ImageView micskin = activity.findViewById(R.id.micskin);
        assertEquals(R.drawable.mic1, shadowOf(micskin.getDrawable()).getCreatedFromResId());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNotNull(ReflectionHelpers.getField(activity.findViewById(R.id.adView), "request"));
        assertTrue(((InterstitialAd) ReflectionHelpers.getField(activity, "mInterstitialAd")).isLoaded());
    }
}
