/*
 * Lets the user pick an audio sample rate with a seek bar, saves it to the "frequency" shared
 * preferences under "frequencyno", and then opens MainActivity. onCreate binds the views through
 * setupSeekBar, loads a banner and an interstitial ad, and installs the button handler. On a
 * click, the handler maps the seek bar progress to one of four rates and saves it. If a network is
 * up and the interstitial is loaded, calleqads shows the ad, and its listener opens MainActivity
 * when the ad closes or fails to load; otherwise MainActivity is started directly.
 */
package com.melnevio.pro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public   class AudioEquilizer extends AppCompatActivity {
    private SeekBar seek_bar;
    private TextView text_view;
    private Button set_btn;
    private int getbar,setfrequency;
    private AdView mAdVieweq;
    private SharedPreferences.Editor editorshared;
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_equilizer);
        SharedPreferences shared=this.getSharedPreferences("frequency",MODE_PRIVATE);
        // The editor is kept in a field so the click handler can reuse it for every save.
        editorshared=shared.edit();
        // This must run before set_btn.setOnClickListener below, because setupSeekBar is what
        // assigns set_btn; called later, the button field would still be null.
        setupSeekBar();
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        mAdVieweq = findViewById(R.id.adViewieqli);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdVieweq.loadAd(adRequest);

        // Loading starts at creation so the ad has time to become loaded before the user presses
        // the button; until then the click path skips the ad.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        mInterstitialAd.loadAd(new AdRequest.Builder() .build());

               set_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Progress is read only at click time, so dragging alone saves nothing.
                        getbar=seek_bar.getProgress();
                        Toast.makeText(AudioEquilizer.this,"Frequency"+getbar,Toast.LENGTH_LONG).show();

                        // Map the seek bar position to a sample rate in Hz
                        if(getbar>=0 && getbar<35){
                            setfrequency=11025;
                            // The same key is written in every branch, so each click overwrites
                            // the previous choice; apply() updates the in-memory preferences at
                            // once and writes to disk in the background.
                            editorshared.putInt("frequencyno",setfrequency);
                            editorshared.apply();
                            // Offline, or with no interstitial loaded, the ad step is skipped and
                            // MainActivity opens directly. Otherwise the ad listener opens it.
                            if(isNetworkAvailable() && mInterstitialAd.isLoaded()){
                                calleqads();
                            }else{
                                Intent intentsetting=new Intent(AudioEquilizer.this, MainActivity.class);
                                startActivity(intentsetting);
                            }
                        }else if(getbar>=35 && getbar<65){
                            setfrequency=16000;
                            editorshared.putInt("frequencyno",setfrequency);
                            editorshared.apply();
                            if(isNetworkAvailable() && mInterstitialAd.isLoaded()){
                                calleqads();
                            }else{
                                Intent intentsetting=new Intent(AudioEquilizer.this,MainActivity.class);
                                startActivity(intentsetting);
                            }
                        }else if(getbar>=65 && getbar<75){
                            setfrequency=22050;
                            editorshared.putInt("frequencyno",setfrequency);
                            editorshared.apply();
                            if(isNetworkAvailable() && mInterstitialAd.isLoaded()){
                                calleqads();
                            }else{
                                Intent intentsetting=new Intent(AudioEquilizer.this,MainActivity.class);
                                startActivity(intentsetting);
                            }
                        }else{
                            setfrequency=44100;
                            editorshared.putInt("frequencyno",setfrequency);
                            editorshared.apply();
                            if(isNetworkAvailable() && mInterstitialAd.isLoaded()){
                                calleqads();
                            }else{
                                Intent intentsetting=new Intent(AudioEquilizer.this,MainActivity.class);
                                startActivity(intentsetting);
                            }
                        }
                    }
                });
    }
    /**
     * Assigns the seek bar, text and button fields, then shows the starting "Covered : progress /
     * max" text before any drag happens.
     */
    public void setupSeekBar() {
        seek_bar = findViewById(R.id.seekBar);
        text_view = findViewById(R.id.textView);
        set_btn=findViewById(R.id.btn_set);
        text_view.setText("Covered : " + seek_bar.getProgress() + " / " + seek_bar.getMax());
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the latest progress so onStopTrackingTouch can redraw the text; it stays 0 if
            // the thumb is touched without moving.
            int progress_value;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progress_value = progress;
                text_view.setText("Covered : " + progress + " / " + seek_bar.getMax());
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                text_view.setText("Covered : " + progress_value + " / " + seek_bar.getMax());
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is reported as handled but triggers no action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows the interstitial if it is loaded, then installs a listener that drives navigation.
     * Only onAdClosed and onAdFailedToLoad start MainActivity, and the other callbacks do nothing.
     * Each call replaces any listener set by an earlier call.
     */
    public void calleqads(){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load also opens MainActivity, so the user still moves on when no ad can
                // be shown.
                Intent intentmain = new Intent(AudioEquilizer.this, MainActivity.class);
                startActivity(intentmain);
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdClosed() {
                // Closing the ad is the normal way this path reaches MainActivity.
                Intent intentmain = new Intent(AudioEquilizer.this, MainActivity.class);
                startActivity(intentmain);
            }
            @Override
            public void onAdClicked() {
            }
        });
    }
    /**
     * Returns false when there is no active network, signalled by a null NetworkInfo, or when that
     * network is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
