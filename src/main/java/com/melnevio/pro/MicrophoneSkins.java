/*
 * Lets the user pick one of six microphone skins. Each image stores its key, "mic1" to "mic6",
 * under "skinno" in the "Skins" preferences, and MainActivity reads that key to choose the toggle
 * drawable. The click then returns to MainActivity. When the device is online and the interstitial
 * is loaded, the return waits for the ad listener in callmainadd. Otherwise MainActivity is
 * started at once. A banner ad is also loaded when the screen is created.
 */
package com.melnevio.pro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MicrophoneSkins extends AppCompatActivity {
    /**
     * One editor shared by all six listeners. apply updates the in-memory preferences at once and
     * writes to disk in the background, so a MainActivity created next reads the new skin.
     */
    private SharedPreferences.Editor editor;
    ImageView skina,skinb,skinc,skind,skine,skinf;
    private AdView mAdViewskin;
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microphone_skins);
        SharedPreferences sharedPref = getSharedPreferences("Skins", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        skina=findViewById(R.id.mic1);
        skinb=findViewById(R.id.mic2);
        skinc=findViewById(R.id.mic3);
        skind=findViewById(R.id.mic4);
        skine=findViewById(R.id.mic5);
        skinf=findViewById(R.id.mic6);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_SKINS_BANNER_AD_UNIT_ID");

        // The banner is the view declared in the layout, and the ad request is sent to it here.
        mAdViewskin = findViewById(R.id.skinbanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdViewskin.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_SKINS_INTERSTITIAL_AD_UNIT_ID");

        // Loaded at creation so that a skin tapped later can find isLoaded true and go through the
        // ad.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        skina.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The stored value is also the drawable's resource name, which MainActivity
                // resolves with getIdentifier.
                editor.putString("skinno","mic1");
                editor.apply();
                // When online with the interstitial loaded, returning to the main screen waits for
                // the ad's close callback. Otherwise, it happens at once.
                if(isNetworkAvailable() && mInterstitialAd.isLoaded())
                {
                    callmainadd();
                }else{
                    Intent b = new Intent(MicrophoneSkins.this, MainActivity.class);
                    // Starts MainActivity from here; this activity is not finished, so it remains
                    // on the back stack below.
                    startActivity(b);
                }





            }
        });
        skinb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same flow as the first skin, storing "mic2".
                editor.putString("skinno","mic2");
                editor.apply();
                if(isNetworkAvailable() && mInterstitialAd.isLoaded())
                {
                    callmainadd();
                }else{
                    Intent b = new Intent(MicrophoneSkins.this, MainActivity.class);
                    startActivity(b);
                }




            }
        });
        skinc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same flow, storing "mic3".
                editor.putString("skinno","mic3");
                editor.apply();
                if(isNetworkAvailable() && mInterstitialAd.isLoaded())
                {
                    callmainadd();
                }else{
                    Intent b = new Intent(MicrophoneSkins.this, MainActivity.class);
                    startActivity(b);
                }




            }
        });
        skind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same flow, storing "mic4".
                editor.putString("skinno","mic4");
                editor.apply();
                if(isNetworkAvailable() && mInterstitialAd.isLoaded())
                {
                    callmainadd();
                }else{
                    Intent b = new Intent(MicrophoneSkins.this, MainActivity.class);
                    startActivity(b);
                }



            }
        });
        skine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same flow, storing "mic5".
                editor.putString("skinno","mic5");
                editor.apply();
                if(isNetworkAvailable() && mInterstitialAd.isLoaded())
                {
                    callmainadd();
                }else{
                    Intent b = new Intent(MicrophoneSkins.this, MainActivity.class);
                    startActivity(b);
                }



            }
        });
        skinf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same flow, storing "mic6". The key is saved before any ad shows, so the choice
                // stands even if the ad is never closed.
                editor.putString("skinno","mic6");
                editor.apply();
                if(isNetworkAvailable() && mInterstitialAd.isLoaded())
                {
                    callmainadd();
                }else{
                    Intent b = new Intent(MicrophoneSkins.this, MainActivity.class);
                    startActivity(b);
                }


            }
        });
    }
    public void callmainadd()
    {
        // Callers check isLoaded first, so the ad is normally shown here. The listener attached
        // next returns to MainActivity when the ad closes.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // A failed load still returns to the main screen, so the skin choice always leads
                // back.
                Intent b = new Intent(MicrophoneSkins.this, MainActivity.class);
                startActivity(b);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {

                // Returns to MainActivity after the ad is dismissed, and the skin saved by the
                // click is already applied.
                Intent b = new Intent(MicrophoneSkins.this, MainActivity.class);
                startActivity(b);

            }
        });
    }
    /**
     * Returns true only when an active network exists and reports itself connected. With no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            return true;
        }
        return false;
    }
}
