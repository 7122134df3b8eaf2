/*
 * Home screen that wires four image buttons to the next screen, the store rating page, a share
 * sheet and the developer's store listing, and asks for camera and storage permissions when
 * created. Each time the screen resumes, a task delayed by two seconds initializes Unity Ads and
 * IronSource and loads a new Facebook interstitial. Pausing cancels that task if it has not run
 * yet. Pressing start launches the next activity and then tries the ad networks in a fixed order
 * (Facebook, IronSource, Unity, StartApp), showing the first one that is ready.
 */
package com.calrotra.fakevideocall;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrotra.fakevideocall.Fake_VideoCall.Activity.Main2Activity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ironsource.mediationsdk.IronSource;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class FirstActivity extends AppCompatActivity implements InterstitialAdListener {

    private ImageView RateApp, ShareApp, MoreApp, Start;
    //Adnetwork

    //Facebook
    private InterstitialAd fbinterstitialAd;
    /**
     * Shared by onResume, which posts the delayed ad load onto it, and onPause, which clears every
     * pending callback on it.
     */
    private final Handler handler = new Handler();

    //Unity
    public static final UnityAdsListener unityAdsListener = new UnityAdsListener();
    /**
     * Every callback is empty, so Unity readiness is learned only by polling UnityAds.isReady in
     * showInterstitial.
     */
    private static class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String s) {
        }

        @Override
        public void onUnityAdsStart(String s) {
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        getPermission();
        final Activity activity = this;

        Start = findViewById(R.id.start);
        RateApp = findViewById(R.id.rate);
        ShareApp = findViewById(R.id.share);
        MoreApp = findViewById(R.id.more);

        Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen is started before an ad is attempted, so navigation happens
                // whether or not any network has an ad ready.
                Intent i = new Intent(activity, Main2Activity.class);
                startActivity(i);
                showInterstitial();
            }
        });

        RateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                startActivity(rate);
            }
        });

        ShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String app_name = activity.getResources().getString(R.string.app_name);
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // The shared text is the app name, a newline and a colon, then the store link
                // built from this package name.
                share.putExtra(Intent.EXTRA_TEXT, app_name + " \n : " + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                share.setType("text/plain");
                startActivity(share);
            }
        });

        MoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The developer listing id is taken from MainAds.MoreApps.
                Intent more = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + MainAds.MoreApps));
                startActivity(more);
            }
        });
    }

    private void getPermission() {
        // All three permissions are requested together if any one of them is missing. The request
        // code is 0, and no result callback is overridden here.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Runtime requests exist only from API 23; on older versions permissions are granted
            // at install and nothing is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA
                        , android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
        }
    }

    //Load ads after a short delay
    @Override
    protected void onResume() {
        super.onResume();
        // Every resume schedules another load. Because onPause removes pending callbacks, leaving
        // within two seconds skips ad setup for that visit.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAds();
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    private void loadAds() {
            UnityAds.initialize(this, MainAds.UnityAds, unityAdsListener);
        startIronSourceInitTask();
        // Each load replaces the interstitial, so the previous one is destroyed first rather than
        // dropped without being released.
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
            fbinterstitialAd = null;
        }
        fbinterstitialAd = new InterstitialAd(this, MainAds.fb_Interstitial);
        fbinterstitialAd.setAdListener(this);
        fbinterstitialAd.loadAd();
    }

    private void startIronSourceInitTask() {
        final Activity thisActivity = this;
        // The advertiser id lookup runs in doInBackground, off the main thread. onPostExecute then
        // runs the initialization back on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return IronSource.getAdvertiserId(thisActivity);
            }

            @Override
            protected void onPostExecute(String userId) {
                if (TextUtils.isEmpty(userId)) {
                    // No advertiser id: fall back to the app key as user id.
                    userId = MainAds.IronSourceAds;
                }

                initIronSource(MainAds.IronSourceAds, userId);
            }
        }.execute();
    }

    private void initIronSource(String appKey, String userId) {

        IronSource.setUserId(userId);
        IronSource.init(this, appKey);


        IronSource.init(this, MainAds.IronSourceAds, IronSource.AD_UNIT.BANNER);
        IronSource.init(this, MainAds.IronSourceAds, IronSource.AD_UNIT.INTERSTITIAL);
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    /**
     * Releases the shown ad and clears the field, so until the next onResume loads a new one,
     * showInterstitial falls through to the other networks.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        fbinterstitialAd.destroy();
        fbinterstitialAd = null;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Every branch shows the same toast. The last branch, StartApp, has no readiness check, so
     * some show call is made whenever no other network is ready.
     */
    private void showInterstitial() {
        if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
            Toast.makeText(this, "Ads Load...", Toast.LENGTH_SHORT).show();
            fbinterstitialAd.show();
        }
        else if(IronSource.isInterstitialReady()) {
            Toast.makeText(this, "Ads Load...", Toast.LENGTH_SHORT).show();
            IronSource.showInterstitial();
        }
        else if(UnityAds.isReady()) {
            Toast.makeText(this, "Ads Load...", Toast.LENGTH_SHORT).show();
            UnityAds.show(this);
        }
        else {
            Toast.makeText(this, "Ads Load...",Toast.LENGTH_SHORT).show();
            StartAppAd.showAd(this);
        }
    }
}
