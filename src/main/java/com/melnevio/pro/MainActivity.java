/*
 * Runs the main screen, which turns the phone into a live microphone. A toggle button copies
 * microphone audio to the speaker on a background thread, at a sample rate read from saved
 * preferences. The screen also loads banner and interstitial ads and shows the saved skin image on
 * the toggle. The equalizer and skin buttons open their screens either directly or through the
 * interstitial, with btnstring telling the listener set in calladd which screen to open. The audio
 * objects from initRecordAndTrack must be started by startRecordAndPlay before recordAndPlay runs.
 * stopRecordAndPlay stops and releases them.
 */
package com.melnevio.pro;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MainActivity extends AppCompatActivity {
    /**
     * Read by both the UI thread and the copy thread. It is set last in startRecordAndPlay and
     * cleared in stopRecordAndPlay, and the volatile keyword lets the copy thread see each change.
     */
    volatile boolean isRecording = false;
    private static final int RECORD_REQUEST_CODE = 101;
    private static String TAG = "PermissionDemo";
    private FloatingActionButton fab;
    private AdView mAdView;
    private ArrayAdapter<String>adapter;
    private InterstitialAd mInterstitialAd;
    Context mContext;
    ImageView equlizer_btn,skin_btn,rateus_btn,onof_btn;
    RelativeLayout layout;
    AudioManager am = null;
    /**
     * Sample rate in Hz, shared by the recorder and the track. It also sets the length of the copy
     * buffer in recordAndPlay.
     */
    int sampleFreq;
    /**
     * Replaced by each initRecordAndTrack call and released by stopRecordAndPlay, so it is usable
     * only while the microphone is on.
     */
    AudioRecord record = null;
    AudioTrack track = null;
    public boolean flag = false;
    /**
     * Holds "equlizer_btn" or "skin_btn" once a button routes through an ad. The plain string
     * "null" matches neither branch of the ad listener.
     */
    private String btnstring = "null";
    ////Invoke Google Ads//////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_MAIN_BANNER_AD_UNIT_ID");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_MAIN_INTERSTITIAL_AD_UNIT_ID");
        // Loaded here so that isLoaded can already be true when the equalizer or skin button is
        // pressed.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
////// Get Saved Skin ///////////
        SharedPreferences sharedPref1 = getSharedPreferences("Skins", Context.MODE_PRIVATE);
        // The saved value is a drawable resource name written by MicrophoneSkins, "mic1" to
        // "mic6", with "mic1" as the default.
        String skinpref = sharedPref1.getString("skinno","mic1");

        //Get Saved Preference
        SharedPreferences sharedPref = getSharedPreferences("frequency", Context.MODE_PRIVATE);
        // Defaults to 11025 Hz when no rate has been saved under "frequencyno".
        sampleFreq = sharedPref.getInt("frequencyno", 11025);
////Invoke View Widget/////////

        equlizer_btn=findViewById(R.id.btneq);
        skin_btn=findViewById(R.id.btnskin);
        rateus_btn=findViewById(R.id.btnrateus);
        onof_btn=findViewById(R.id.micskin);
        Resources res = getResources();
        // Resolves the saved name to a drawable id at runtime, so "mic3" gives the id of drawable
        // mic3. getIdentifier returns 0 when no drawable has that name.
        Drawable drawable = res.getDrawable(res.getIdentifier(skinpref, "drawable", getPackageName()));
        onof_btn.setImageDrawable(drawable);
////////Microphone Permission Popup
        ActivityCompat.requestPermissions
                (this,
                        new String[]{Manifest.permission.RECORD_AUDIO},1);
////Show Alert Dialog///////
        mContext = getApplicationContext();
        // Opens the messagebox dialog each time this activity is created.
        Showalert();
////set audio control stream//////
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
////Ask again if the permission is missing////////
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Permission to record denied");
            makeRequest();
        }
////Open the linked document/////////
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://docs.example/document/pub"));
                startActivity(intent);

            }
        });




        equlizer_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // When online with the interstitial loaded, the equalizer opens from the ad's close
                // callback, with btnstring naming the target. Otherwise, it opens directly.
                if(isNetworkAvailable() && mInterstitialAd.isLoaded())
                {
                    btnstring="equlizer_btn";
                    calladd();
                }else{
                    Intent i = new Intent(MainActivity.this, AudioEquilizer.class);
                    startActivity(i);
                }

            }
        });
        skin_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(isNetworkAvailable() && mInterstitialAd.isLoaded())
                {
                    btnstring="skin_btn";
                    calladd();
                }else{
                    Intent i = new Intent(MainActivity.this, MicrophoneSkins.class);
                    startActivity(i);
                }



            }
        });
        rateus_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // Tries the Play Store app's market URI first. If no app handles it, the
                // ActivityNotFoundException falls through to the web page for the same package id.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
        });
        onof_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v1) {
                if(!isRecording)
                {
                    // Without the microphone permission the recorder cannot start, so ask again.
                    if (ContextCompat.checkSelfPermission(MainActivity.this,
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        makeRequest();
                        return;
                    }
                    Toast.makeText(getApplicationContext(), "Microphone On", Toast.LENGTH_SHORT).show();
                    // A white background marks the microphone as on, and switching off restores
                    // #A7E9E1.
                    onof_btn.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    // Builds a fresh recorder and track on every switch-on, because the previous
                    // pair was released when the microphone was switched off.
                    initRecordAndTrack();

                    // am is assigned only here. recordAndPlay and stopRecordAndPlay both use it,
                    // so they rely on the microphone having been switched on at least once.
                    am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

                    am.setSpeakerphoneOn(true);
                    // A new copy thread is started on every switch-on, once startRecordAndPlay has
                    // set isRecording; it ends when the microphone is switched off.
                    startRecordAndPlay();
                    new Thread() {
                        public void run() {
                            recordAndPlay();
                        }
                    }.start();

                }

                else if(isRecording)
                {
                    onof_btn.setBackgroundColor(Color.parseColor("#A7E9E1"));
                    stopRecordAndPlay();
                    Toast.makeText(getApplicationContext(), "Microphone OFF", Toast.LENGTH_SHORT).show();
                }




            }
        });
    }
    /**
     * Shows the messagebox layout in a plain dialog. Nothing in this activity dismisses it.
     */
    public void Showalert()
    {
        Dialog d = new Dialog(MainActivity.this);
        d.setContentView(R.layout.messagebox);
        d.show();
    }
    /**
     * Uses RECORD_REQUEST_CODE (101), while the start-up request in onCreate passes request code
     * 1.
     */
    protected void makeRequest() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECORD_AUDIO},
                RECORD_REQUEST_CODE);
    }
    /**
     * Both objects use mono 16-bit PCM at sampleFreq, each with the minimum buffer size the
     * platform reports for that format. The recorder takes the voice-communication source, and the
     * track streams on the music stream that the volume keys control.
     */
    private void initRecordAndTrack() {
        int bufferRecordSize = AudioRecord.getMinBufferSize(sampleFreq,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleFreq,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferRecordSize);

        int bufferPlaySize = AudioTrack.getMinBufferSize(sampleFreq,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleFreq,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferPlaySize, AudioTrack.MODE_STREAM);

    }
    // Copies microphone input to the output track while recording is on
    private void recordAndPlay() {
        // Holds up to one second of mono samples, for example 11025 shorts (22050 bytes) at the
        // default rate.
        short[] lin = new short[sampleFreq];
        int num = 0;
        // Set on the copy thread before the loop starts, and reset to normal by stopRecordAndPlay.
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);

         // The loop, and with it the thread, ends once the microphone is switched off.
         while (isRecording) {
             if (isRecording) {

                // Returns the number of samples actually read, which can be fewer than lin.length.
                num = record.read(lin, 0, lin.length);

                // Writes exactly num samples, so a short read passes on only the samples that
                // arrived.
                track.write(lin, 0, num);
             }
        }
    }
    /**
     * Both devices start before isRecording is raised. The copy thread, started after this
     * returns, therefore finds the recorder and track already running.
     */
    private void startRecordAndPlay() {
        record.startRecording();
        track.play();
        isRecording = true;
    }
    private void stopRecordAndPlay() {

        // Stopping the recorder first ends new input before queued output is cleared.
        record.stop();
        // Pausing and then flushing drops audio still queued in the track. Both are then released,
        // as each switch-on builds new ones, and the audio mode set for the loopback is restored.
        track.pause();
        track.flush();
        isRecording = false;
        record.release();
        track.release();
        am.setMode(AudioManager.MODE_NORMAL);


    }

    @Override
    protected void onDestroy() {
        // Leaving the screen switches the loopback off, so its thread and audio end with it.
        if (isRecording) {
            stopRecordAndPlay();
        }
        super.onDestroy();
    }

    //////Function For Invoke Ads/////////
    public void calladd()
    {
        // Callers check isLoaded before calling, so the ad is normally shown. The listener is
        // attached afterwards and opens the screen named by btnstring once the ad closes.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // A failed load still opens the target screen, so the button press is not lost.
                if(btnstring.equals("equlizer_btn")) {
                    Intent i = new Intent(MainActivity.this, AudioEquilizer.class);
                    startActivity(i);
                }
                else if (btnstring.equals("skin_btn"))
                {
                    Intent i = new Intent(MainActivity.this, MicrophoneSkins.class);
                    startActivity(i);
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Same routing as on a load failure: "equlizer_btn" opens AudioEquilizer,
                // "skin_btn" opens MicrophoneSkins, and any other value opens nothing.
                if (btnstring.equals("equlizer_btn")) {
                    Intent i = new Intent(MainActivity.this, AudioEquilizer.class);
                    startActivity(i);
                } else if (btnstring.equals("skin_btn")) {
                    Intent i = new Intent(MainActivity.this, MicrophoneSkins.class);
                    startActivity(i);
                }

            }
        });
    }
    /**
     * Returns true only when an active network exists and reports itself connected. A null active
     * network gives false.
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
