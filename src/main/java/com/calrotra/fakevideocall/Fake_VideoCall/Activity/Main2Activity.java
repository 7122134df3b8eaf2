/*
 * Main2Activity is the hub screen with two buttons, one to the saved call list and one to the
 * add-person screen. On creation it asks for storage and then contacts permission, and fills a
 * native ad slot and two banner slots, each with a fallback when loading fails. Every navigation
 * first calls showInterstitial, which shows the first ready interstitial in a fixed provider
 * order. The Facebook interstitial is built by loadAds 2 s after each resume, unless onPause
 * cancels it first. The fbinterstitialAd field is shared by loadAds, showInterstitial, the
 * dismissal callback and onDestroy.
 */
package com.calrotra.fakevideocall.Fake_VideoCall.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.calrotra.fakevideocall.CheckInternet;
import com.calrotra.fakevideocall.MainAds;
import com.calrotra.fakevideocall.R;
import com.calrotra.fakevideocall.aaaaaaaa.activity.StartActivity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.view.View.GONE;

/**
 * The activity is its own Facebook interstitial listener, so the ad built in loadAds reports here.
 * Only the dismissal callback does anything.
 */
public class Main2Activity extends AppCompatActivity implements InterstitialAdListener {


    private ImageView call_list, add_contact;
    /**
     * Request code for READ_CONTACTS, matched in onRequestPermissionsResult. The storage request
     * uses the literal 1 instead.
     */
    private static final int PERMISSION_REQUEST_CONTACT = 111;
    /**
     * Looked up only when the native ad loads or fails, not in onCreate.
     */
    RelativeLayout nativeAdsLayout;
    /**
     * Promo view, made visible only when the native ad fails to load.
     */
    private RelativeLayout AdsMe;
    /**
     * Null before the first delayed load and after each dismissal. Replaced on every loadAds call
     * and destroyed in onDestroy.
     */
    private InterstitialAd fbinterstitialAd;
    /**
     * Main-thread handler used only for the delayed ad load. onPause clears every task pending on
     * it.
     */
    private final Handler handler = new Handler();
    /**
     * Facebook bottom banner, kept so onDestroy can destroy it. It stays null when there was no
     * network at creation.
     */
    private AdView adView;

    /**
     * Back does not just finish this screen. It tries an interstitial, then starts StartActivity
     * as the root of a new task.
     */
    @Override
    public void onBackPressed() {
        showInterstitial();
        Intent intent = new Intent(Main2Activity.this, StartActivity.class);
        // NEW_TASK with CLEAR_TASK empties the existing task, so this screen and anything under it
        // are removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // The native ad and both banners are requested before the buttons are wired, so ad loading
        // starts as early as possible. A failed native load swaps in the in-house promo through
        // showPromoCard.
        AdLoadNative();

        loadTopBanner();
        loadBottomBanner();
        // The storage request runs before the contacts request. Only one request can be pending at
        // once, so the contacts request waits for the storage result when storage is asked.
        checkRunTimePermission();
        // On API 23+, a storage permission that is already held means checkRunTimePermission sent
        // no request. No code-1 result will then arrive, so contacts must be asked for here. Below
        // API 23, askForContactPermission does nothing anyway.
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            askForContactPermission();
        }
        add_contact = findViewById(R.id.addButton);
        call_list = findViewById(R.id.addlist);
        // Captured so the anonymous click listeners can refer to the activity.
        final Activity activity = Main2Activity.this;
        // Each button calls showInterstitial and then starts the next screen straight away,
        // without waiting for the ad to close.
        call_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitial();
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
        });
        add_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitial();
                activity.startActivity(new Intent(activity, Add_Person_Activity.class));
            }
        });
    }

    /**
     * Asks for READ_CONTACTS on API 23+ only when it is not held. When the system asks for a
     * rationale, an OK dialog is shown first and the request goes out when the dialog is dismissed
     * by any means. Otherwise the request is sent at once. Either path delivers its result under
     * code 111.
     */
    public void askForContactPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Main2Activity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(Main2Activity.this,
                        Manifest.permission.READ_CONTACTS)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this);
                    builder.setTitle("Contacts access needed");
                    // A null listener means OK only closes the dialog; the dismiss listener below
                    // sends the request.
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("please confirm Contacts access");
                    final Activity activity = Main2Activity.this;
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        // TargetApi is accurate here because this branch runs only after the
                        // SDK_INT check above.
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            activity.requestPermissions(
                                    new String[]
                                            {Manifest.permission.READ_CONTACTS}
                                    , PERMISSION_REQUEST_CONTACT);
                        }
                    });
                    builder.show();
                } else {
                    ActivityCompat.requestPermissions(Main2Activity.this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            PERMISSION_REQUEST_CONTACT);


                }
            }
        }


    }

    /**
     * Code 111 is the contacts result. The storage result (code 1) goes on to the contacts request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        switch (requestCode) {
            // The contacts request follows the storage result whether storage was granted or
            // denied.
            case 1:
                askForContactPermission();
                return;
            case PERMISSION_REQUEST_CONTACT: {
                // An empty result array means the request was cancelled. It gets the same toast as
                // a denial, and nothing else changes.
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(Main2Activity.this, "No Permissions ", Toast.LENGTH_SHORT).show();

                }
                return;
            }
        }

    }

    /**
     * Asks for external storage write on API 23 and above only when it is not yet held. Its result
     * (code 1) leads on to the contacts request.
     */
    private void checkRunTimePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }


    /**
     * Loads a Facebook native ad into R.id.nativeAds. On any load error the slot is hidden and the
     * in-house promo from showPromoCard is shown in its place.
     */
    private void AdLoadNative() {

        // The ad is a local that the listener captures so it can render the ad once it loads.
        NativeAd nativeAd = new NativeAd(this, MainAds.fb_Native);
        final Main2Activity activity = Main2Activity.this;
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Any load error replaces the slot with the promo. There is no retry.
                activity.showPromoCard();
            }

            @Override
            public void onAdLoaded(Ad ad) {


                // Renders the loaded ad in the library's 300-height template and appends it to the
                // nativeAds container.
                View adView = NativeAdView.render(activity, nativeAd, NativeAdView.Type.HEIGHT_300);
                nativeAdsLayout = findViewById(R.id.nativeAds);
                nativeAdsLayout.addView(adView);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });

        nativeAd.loadAd();


    }

    /**
     * Hides the native slot, shows the adsme view and makes a tap open a store listing through an
     * ACTION_VIEW intent. Each call sets a new click listener in place of the old one.
     */
    private void showPromoCard() {
        nativeAdsLayout = findViewById(R.id.nativeAds);
        AdsMe = findViewById(R.id.adsme);
        nativeAdsLayout.setVisibility(GONE);
        AdsMe.setVisibility(View.VISIBLE);
        final Activity activity = Main2Activity.this;
        AdsMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=samsungtv.screenmirror"));
                activity.startActivity(goToMarket);
            }
        });
    }


    /**
     * With network, fills R.id.ads1 with an IronSource banner, and on load failure adds a StartApp
     * banner to the same container. Offline, the whole R.id.top1 area is hidden and no SDK is
     * touched. The network check runs once, from onCreate.
     */
    private void loadTopBanner() {


        if (CheckInternet.isNetworkAvailable(Main2Activity.this)) {
            final Activity activity = Main2Activity.this;
            // Banner init runs before createBanner and loadBanner. initIronSource initialises the
            // same key again later.
            IronSource.init(this, MainAds.IronSourceAds, IronSource.AD_UNIT.BANNER);
            RelativeLayout bannerLayout = findViewById(R.id.ads1);

            IronSourceBannerLayout banner = IronSource.createBanner(this, ISBannerSize.BANNER);
            // Index 0 places the banner first among the container's children, at full width.
            bannerLayout.addView(banner, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            banner.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {

                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {
                    // runOnUiThread keeps the view changes on the main thread, whatever thread
                    // delivers the callback.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout bannerLayout = findViewById(R.id.ads1);
                            // The failed IronSource view is left in place, and the StartApp banner
                            // is added beside it, aligned to the bottom.
                            Banner startAppBanner = new Banner(activity);
                            RelativeLayout.LayoutParams bannerParameters =
                                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            bannerLayout.addView(startAppBanner, bannerParameters);
                        }
                    });
                }

                @Override
                public void onBannerAdClicked() {

                }

                @Override
                public void onBannerAdScreenPresented() {

                }

                @Override
                public void onBannerAdScreenDismissed() {

                }

                @Override
                public void onBannerAdLeftApplication() {
                }
            });
            IronSource.loadBanner(banner);
        } else {
            findViewById(R.id.top1).setVisibility(GONE);
        }
    }

    /**
     * With network, puts a 50-dp-high Facebook banner in R.id.ads2 and keeps it in adView. A load
     * error adds a bottom-aligned StartApp banner to the same container. Offline, R.id.btm1 is
     * hidden and adView stays null.
     */
    private void loadBottomBanner() {
        if (CheckInternet.isNetworkAvailable(Main2Activity.this)) {

            adView = new AdView(this, MainAds.fb_Banner, AdSize.BANNER_HEIGHT_50);
            RelativeLayout bannerContainer = findViewById(R.id.ads2);
            bannerContainer.addView(adView);
            adView.loadAd();
            final Activity activity = Main2Activity.this;
            adView.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    RelativeLayout bannerLayout = activity.findViewById(R.id.ads2);
                    Banner startAppBanner = new Banner(activity);
                    RelativeLayout.LayoutParams bannerParameters =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    bannerLayout.addView(startAppBanner, bannerParameters);
                }
            });
        } else {
            findViewById(R.id.btm1).setVisibility(GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final Main2Activity activity = Main2Activity.this;
        // The task is cancelled in onPause, so a screen left within 2 s loads nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.loadAds();
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        // A null token removes every pending callback and message, here the delayed loadAds task.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Null when loadAds never ran or the last ad was dismissed.
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    /**
     * Runs after the resume delay. It re-initialises Unity Ads, starts the IronSource init task,
     * then replaces any previous Facebook interstitial with a new one and starts loading it.
     * showInterstitial later picks whichever provider is ready.
     */
    private void loadAds() {
        UnityAds.initialize(this, MainAds.UnityAds, unityAdsListener);
        startIronSourceInitTask();
        // The old ad is destroyed before its reference is overwritten, so it is not left alive and
        // unreachable.
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
            fbinterstitialAd = null;

        }

        fbinterstitialAd = new InterstitialAd(this, MainAds.fb_Interstitial);
        fbinterstitialAd.setAdListener(this);
        fbinterstitialAd.loadAd();

    }

    /**
     * getAdvertiserId runs in doInBackground, off the main thread. The result goes to
     * initIronSource on the main thread in onPostExecute. A null or empty ID falls back to the app
     * key, so a device with no ID uses MainAds.IronSourceAds as its user ID.
     */
    private void startIronSourceInitTask() {
        final Activity activity = Main2Activity.this;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return IronSource.getAdvertiserId(activity);
            }

            @Override
            protected void onPostExecute(String userId) {
                if (TextUtils.isEmpty(userId)) {
                    userId = MainAds.IronSourceAds;
                }

                initIronSource(MainAds.IronSourceAds, userId);
            }
        }.execute();

    }

    /**
     * Sets the user ID first, then calls init three times with the same key: with no unit list,
     * for banners, and for interstitials. At the call above, appKey is MainAds.IronSourceAds.
     */
    private void initIronSource(String appKey, String userId) {


        IronSource.setUserId(userId);
        IronSource.init(this, appKey);
        IronSource.init(this, MainAds.IronSourceAds, IronSource.AD_UNIT.BANNER);
        IronSource.init(this, MainAds.IronSourceAds, IronSource.AD_UNIT.INTERSTITIAL);
    }


    /**
     * Load errors are ignored. isAdLoaded stays false, so showInterstitial moves on to the next
     * provider.
     */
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
     * The closed ad is destroyed and the field nulled. Facebook is then skipped until the next
     * resume's loadAds builds another ad.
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
     * Checks providers in a fixed order and shows only the first match: Facebook if loaded, then
     * IronSource, then Unity Ads. StartApp is the last resort and has no readiness check. Every
     * branch shows the same toast first. For example, a button tapped within 2 s of the first
     * resume finds the Facebook field null and falls to the later checks.
     */
    private void showInterstitial() {
        if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
            Toast.makeText(this, "Ads Load...", Toast.LENGTH_SHORT).show();
            fbinterstitialAd.show();
        } else if (IronSource.isInterstitialReady()) {
            Toast.makeText(this, "Ads Load...", Toast.LENGTH_SHORT).show();
            IronSource.showInterstitial();


        } else if (UnityAds.isReady()) {
            Toast.makeText(this, "Ads Load...", Toast.LENGTH_SHORT).show();
            UnityAds.show(this);


        } else {
            Toast.makeText(this, "Ads Load...", Toast.LENGTH_SHORT).show();
            StartAppAd.showAd(this);
        }
    }

    /**
     * One static listener object, passed to every UnityAds.initialize call from this screen.
     */
    public static final UnityAdsListener unityAdsListener = new UnityAdsListener();

    /**
     * Being static, the nested class holds no reference to an activity instance. All its callbacks
     * are empty.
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


}
