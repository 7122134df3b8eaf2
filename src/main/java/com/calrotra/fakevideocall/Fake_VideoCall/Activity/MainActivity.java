/*
 * MainActivity lists the call entries returned by DatabaseHandler.loadAll. Tapping one starts
 * Seconds_Activity with that entry's name, number, image path, video path and index. The back
 * button and the system back key both show an interstitial and restart Main2Activity in a cleared
 * task. Ad handling follows Main2Activity: an IronSource top banner and a Facebook bottom banner
 * with StartApp fallbacks, an interstitial rebuilt 2 s after each resume, and a fixed provider
 * order when showing. The Facebook interstitial field is shared by loadAds, the dismissal
 * callback, showInterstitial and onDestroy.
 */
package com.calrotra.fakevideocall.Fake_VideoCall.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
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
import com.calrotra.fakevideocall.Fake_VideoCall.Adapter.ListAdapter;
import com.calrotra.fakevideocall.MainAds;
import com.calrotra.fakevideocall.R;

import java.util.ArrayList;

import static android.view.View.GONE;

/**
 * A plain Activity that is also its own Facebook interstitial listener.
 */
public class MainActivity extends Activity implements InterstitialAdListener {

    private SQLiteDatabase dataBase;

    /**
     * Created in onCreate. loadAll is read once there, so later database changes show up only when
     * the screen is created again.
     */
    private DatabaseHandler dbhelp;
    private ImageView back;
    /**
     * Backs both the adapter and the click handler, which reads entries by the clicked index.
     */
    ArrayList<RowItems> rowItems;
    private final Handler handler = new Handler();
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_list);


        // The banners only need the layout set above, so they start before the list views are
        // looked up.
        loadTopBanner();
        loadBottomBanner();

        listView = findViewById(R.id.listView1);
        nameEdit = findViewById(R.id.nameEdit);
        phoneEdit = findViewById(R.id.phoneEdit);
        back = findViewById(R.id.back);
        final Activity activity = MainActivity.this;
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitial();
                Intent i = new Intent(activity, Main2Activity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(i);
            }
        });
        dbhelp = new DatabaseHandler(this);
        dbhelp.getWritableDatabase();
        rowItems = new ArrayList<RowItems>();
        for (RowItems cont : dbhelp.loadAll()) {
            // details only feeds the two log calls; the entry itself is added unchanged.
            String details = " Name: " + cont.getName() + ","
                    + "Image: " + cont.getPath() + ","
                    + "Number: " + cont.getNumber()
                    + " ," + "Video: " + cont.getVideoPath();

            Log.e("dsdsdsdd", "wwwwwwwwwwwwww" + details);
            Log.d("Result: ", details);
            rowItems.add(cont);
        }


        // The adapter gets the same list, so a row's position equals its index in rowItems.
        listView.setAdapter(new ListAdapter(this, rowItems));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                try {
                    // The static position is 1-based while the extra is 0-based. Tapping the first
                    // row sets position to 1 and sends "position" as 0.
                    position = i + 1;
                    Intent callintent = new Intent(activity, Seconds_Activity.class);
                    // The name and number use DatabaseHandler's constants as extra keys; the paths
                    // and index use literal keys.
                    callintent.putExtra(DatabaseHandler.name, rowItems.get(i).getName());
                    callintent.putExtra(DatabaseHandler.number, rowItems.get(i).getNumber());
                    callintent.putExtra("path", rowItems.get(i).getPath());
                    callintent.putExtra("videoPath", rowItems.get(i).getVideoPath());
                    callintent.putExtra("position", i);
                    callintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(callintent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Please Select Medium Size Video and Image...", Toast.LENGTH_LONG).show();
                }
            }
        });


    }


    /**
     * Static, so the last tapped row outlives this instance. It is written only by the item click
     * handler.
     */
    public static int position;


    private ListView listView;

    private EditText nameEdit;
    private EditText phoneEdit;

    /**
     * Same path as the back button: an interstitial, then Main2Activity as the root of a cleared
     * task.
     */
    @Override
    public void onBackPressed() {
        showInterstitial();
        Intent intent = new Intent(MainActivity.this, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    /**
     * Same flow as in Main2Activity: an IronSource banner in R.id.ads1, with a StartApp banner
     * added on failure, or R.id.top1 hidden when offline at creation.
     */
    private void loadTopBanner() {
        if (CheckInternet.isNetworkAvailable(MainActivity.this)) {
            final Activity activity = MainActivity.this;
            IronSource.init(this, MainAds.IronSourceAds, IronSource.AD_UNIT.BANNER);
            RelativeLayout bannerLayout = findViewById(R.id.ads1);

            IronSourceBannerLayout banner = IronSource.createBanner(this, ISBannerSize.BANNER);
            bannerLayout.addView(banner, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            banner.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {
                    // Moves the fallback's view changes onto the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout bannerLayout = findViewById(R.id.ads1);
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
     * A Facebook banner in R.id.ads2, kept in adView for onDestroy, with a StartApp banner added
     * on error. R.id.btm1 is hidden when offline, and adView stays null.
     */
    private void loadBottomBanner() {

        if (CheckInternet.isNetworkAvailable(MainActivity.this)) {

            adView = new AdView(this, MainAds.fb_Banner, AdSize.BANNER_HEIGHT_50);
            RelativeLayout bannerContainer = findViewById(R.id.ads2);
            bannerContainer.addView(adView);
            adView.loadAd();
            final Activity activity = MainActivity.this;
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


    /**
     * Interstitials are rebuilt 2000 ms after each resume. The posted task is cancelled if the
     * screen pauses first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        final MainActivity activity = MainActivity.this;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.loadAds();
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        // Cancels the delayed loadAds, so a screen paused within 2 s creates no new interstitial.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Null if loadAds never ran or the last ad was dismissed.
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    /**
     * Re-initialises Unity Ads, starts the IronSource init, and swaps in a freshly loading
     * Facebook interstitial after destroying the previous one.
     */
    private void loadAds() {

        UnityAds.initialize(this, MainAds.UnityAds, unityAdsListener);
        startIronSourceInitTask();
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
            fbinterstitialAd = null;

        }

        fbinterstitialAd = new InterstitialAd(this, MainAds.fb_Interstitial);
        fbinterstitialAd.setAdListener(this);
        fbinterstitialAd.loadAd();

    }

    /**
     * Reads the advertising ID in the background and uses it as the IronSource user ID. An empty
     * or null ID falls back to the app key.
     */
    private void startIronSourceInitTask() {
        final Activity activity = MainActivity.this;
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
     * Sets the user ID, then calls init three times with one key: with no unit list, for banners
     * and for interstitials.
     */
    private void initIronSource(String appKey, String userId) {

        IronSource.setUserId(userId);
        IronSource.init(this, appKey);
        IronSource.init(this, MainAds.IronSourceAds, IronSource.AD_UNIT.BANNER);
        IronSource.init(this, MainAds.IronSourceAds, IronSource.AD_UNIT.INTERSTITIAL);
    }

    /**
     * Declared after the methods that use it. Null until the first delayed loadAds and after each
     * dismissal.
     */
    private InterstitialAd fbinterstitialAd;

    /**
     * Load errors are ignored; showInterstitial simply moves on to the next provider.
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
     * Dismissal destroys the ad and nulls the field. Later taps fall through to the other
     * providers until the next resume.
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
     * The first ready provider wins: a loaded Facebook ad, then IronSource, then Unity Ads.
     * Otherwise StartApp is shown without a readiness check. Each branch toasts first.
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
     * Shared static listener, passed to every UnityAds.initialize call from this screen. All its
     * callbacks are empty.
     */
    public static final UnityAdsListener unityAdsListener = new UnityAdsListener();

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
