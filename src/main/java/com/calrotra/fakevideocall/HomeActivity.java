/*
 * Full-screen home screen that shows a native ad card, fetches a JSON list of promoted items into
 * three static lists for a grid, and opens FirstActivity from a start button while showing an
 * interstitial. Ad networks are set up two seconds after each resume, and onPause cancels that
 * pending setup. GetAppList serves both the home grid and the exit dialog grid, with the shared
 * category field choosing which RecyclerView gets the adapter. Back press opens an exit dialog
 * rather than closing at once, and the interstitial tries Facebook, IronSource, Unity and StartApp
 * in that order.
 */
package com.calrotra.fakevideocall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.ironsource.mediationsdk.IronSource;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends Activity implements InterstitialAdListener {

    /**
     * Reused: holds the sample animation set on the animation view in onCreate, then is replaced
     * by a bounce animation on every start click.
     */
    Animation animation;
    ProgressDialog progressDialog;
    /**
     * Assigned in GetAppList.doInBackground and disconnected in its finally block whether the read
     * succeeds or throws.
     */
    HttpURLConnection connection;

    /**
     * Filled together in GetAppList.onPostExecute with one entry per enabled item, so index i in
     * each list describes the same item; public and static, so they outlive this activity and are
     * replaced with new lists on each successful fetch.
     */
    public static ArrayList<String> appnamelist;
    public static ArrayList<String> appiconList;
    public static ArrayList<String> appopenlist;


    /**
     * A single shared instance of the static nested listener, so it holds no reference to any
     * activity.
     */
    public static final UnityAdsListener unityAdsListener = new UnityAdsListener();
    private Animation mFadeInScale, mFadeOut;
    private RelativeLayout animationview;

    LinearLayout moreAppsLayout;
    RelativeLayout nativeAdsLayout;
    private RelativeLayout AdsMe;
    LinearLayout serverAdLayout;
    RelativeLayout noServerAdLayout;

    ImageView startAppImage;
    private Animation mFadeIn;
    /**
     * Created while the activity is constructed on the UI thread, so posted runnables run on that
     * thread.
     */
    private final Handler handler = new Handler();
    @Override
    protected void onResume() {
        super.onResume();
        // Delays ad setup by 2000 ms after every resume; leaving within that time removes the
        // runnable in onPause, so the setup is skipped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAds();

            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        // Passing null removes every pending callback and message on this handler, including the
        // delayed loadAds.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases both Facebook ad objects; either may be null if no network was available or the
        // interstitial was already dismissed.
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Runs on every resume after the delay, so the Unity and IronSource init calls repeat each
     * time, and each run requests a fresh Facebook interstitial with this activity as its
     * listener.
     */
    private void loadAds() {

        UnityAds.initialize(this, MainAds.UnityAds, unityAdsListener);
        startIronSourceInitTask();
        // The old interstitial is destroyed before being replaced, so only one loaded instance is
        // held at a time.
        if (fbinterstitialAd != null) {
            fbinterstitialAd.destroy();
            fbinterstitialAd = null;
        }
        fbinterstitialAd = new InterstitialAd(this, MainAds.fb_Interstitial);
        fbinterstitialAd.setAdListener(this);
        fbinterstitialAd.loadAd();

    }

    private void startIronSourceInitTask() {
        // Fetches the advertiser id on a background thread, then initializes IronSource on the UI
        // thread in onPostExecute.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                return IronSource.getAdvertiserId(HomeActivity.this);
            }

            @Override
            protected void onPostExecute(Object o) {
                // doInBackground returns the value of IronSource.getAdvertiserId, so the cast
                // matches what it produced.
                String advertisingId = (String) o;
                // falls back to the app key when no advertising id is available
                if (TextUtils.isEmpty(advertisingId)) {
                    advertisingId = MainAds.IronSourceAds;
                }
                initIronSource(MainAds.IronSourceAds, advertisingId);
            }
        }.execute();
    }

    /**
     * Only called with MainAds.IronSourceAds as appKey, so all three init calls use the same key;
     * the user id is set before any of them.
     */
    private void initIronSource(String appKey, String advertisingId) {
        // initializing IronSource sdk
        IronSource.setUserId(advertisingId);
        IronSource.init(HomeActivity.this, appKey);
        IronSource.init(HomeActivity.this, MainAds.IronSourceAds, IronSource.AD_UNIT.BANNER);
        IronSource.init(HomeActivity.this, MainAds.IronSourceAds, IronSource.AD_UNIT.INTERSTITIAL);
    }

    /**
     * Static nested class, so it can back the static field without capturing an activity.
     */
    private static class UnityAdsListener implements IUnityAdsListener {
        /* Implementation of IUnityAdsListener interface methods; all callbacks are ignored */

        @Override
        public void onUnityAdsReady(final String zoneId) {
        }

        @Override
        public void onUnityAdsStart(String zoneId) {
        }

        @Override
        public void onUnityAdsFinish(final String zoneId, final UnityAds.FinishState result) {

        }

        @Override
        public void onUnityAdsError(final UnityAds.UnityAdsError error, final String message) {
        }
    }

    /**
     * category holds the argument of the most recently started GetAppList task and is read back in
     * its onPostExecute to pick the grid.
     */
    RecyclerView styleGrid;
    RecyclerView exitStyleGrid;
    String category;
    FrameGridAdapter gridAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Full-screen flag is set before setContentView so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        // StartApp is initialized here because showInterstitial calls StartAppAd.showAd as its
        // last fallback.
        StartAppSDK.init(this, MainAds.Start_Ads, true);


        nativeAdsLayout = findViewById(R.id.nativeAds);

        // With a network the native container is shown and an ad requested; without one it stays
        // hidden and no native ad is created.
        if (CheckInternet.isNetworkAvailable(this))
        {
            nativeAdsLayout.setVisibility(View.VISIBLE);
            AdLoadNative();
        }
        else
        {
            nativeAdsLayout = findViewById(R.id.nativeAds);
            nativeAdsLayout.setVisibility(View.GONE);
        }

        // Server items start hidden with the placeholder shown; onPostExecute swaps them when at
        // least one enabled item arrives.
        serverAdLayout=findViewById(R.id.server_ad);
        serverAdLayout.setVisibility(View.GONE);
        noServerAdLayout=findViewById(R.id.noserver_ad);
        noServerAdLayout.setVisibility(View.VISIBLE);

        // Must exist before any GetAppList starts, because onPreExecute shows it.
        progressDialog = new ProgressDialog(HomeActivity.this);

        moreAppsLayout=findViewById(R.id.moreapptag);
        moreAppsLayout.setVisibility(View.GONE);

        // Offline, animationview and styleGrid are never looked up, and the layouts keep their
        // initial visibility.
        if(isOnline())
        {
            animationview=findViewById(R.id.animationview);
            styleGrid = findViewById(R.id.style_grid);
            new GetAppList().execute("home");

            animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.sample_animation);
            animationview.setAnimation(animation);
        }

        startAppImage=findViewById(R.id.startApp);
        final Activity activity=this;
        startAppImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connectivity is checked again at click time; offline, FirstActivity is not
                // opened and only a toast is shown.
                if(isOnline())
                {
                    animation = AnimationUtils.loadAnimation(activity, R.anim.bounce);
                    MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                    animation.setInterpolator(interpolator);
                    startAppImage.startAnimation(animation);

                    // FirstActivity is started before showInterstitial, so both launches happen in
                    // the same click.
                    Intent i=new Intent(activity,FirstActivity.class);
                    startActivity(i);

                    showInterstitial();

                }
                else
                {
                    Toast.makeText(activity,"Please check your network connection...",Toast.LENGTH_LONG).show();

                }



            }
        });
    }

    /**
     * getActiveNetworkInfo gives null when there is no default network; a network that is still
     * connecting counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    class MyBounceInterpolator implements Interpolator {
        private double mAmplitude = 1;
        private double mFrequency = 10;

        MyBounceInterpolator(double amplitude, double frequency) {
            this.mAmplitude = 0.2;
            this.mFrequency = 20;
        }
        /**
         * Damped cosine 1 - e^(-t/0.2)·cos(20t) with the values the constructor assigns: t=0 gives
         * 0, t=0.1 gives about 1 + 0.607·0.416 ≈ 1.25 (overshoot), t=1 gives about 1 -
         * 0.0067·0.408 ≈ 0.997, so the view settles after a few wobbles.
         */
        public float getInterpolation(float time) {
            return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }

    }

    @Override
    public void onBackPressed() {

        // Back always opens the exit dialog; the activity only closes from the dialog's
        // btn_rate_us button.
        showExitDialog();

    }

    /**
     * Builds the exit dialog from rate_dialog, starts an "exit" fetch when online, and wires two
     * buttons: btn_rate_us closes the activity and btn_cancle only dismisses the dialog.
     */
    public void showExitDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.rate_dialog, null);
        builder.setView(dialogView);

        Button rateus = dialogView.findViewById(R.id.btn_rate_us);
        Button cancel = dialogView.findViewById(R.id.btn_cancle);
        TextView tv = dialogView.findViewById(R.id.uppertext);
        // Assigned before the exit task is started, because that task's onPostExecute sets the
        // adapter on this grid.
        exitStyleGrid = dialogView.findViewById(R.id.style_grid_exit);


        if(isOnline())
        {
            // Runs while the dialog opens; its progress spinner shows over the dialog until the
            // response arrives, then a 3-column grid fills exitStyleGrid.
            new GetAppList().execute("exit");
        }

        // The font is loaded from assets again each time the dialog opens.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/avenirltstd_medium.otf");
        rateus.setTypeface(typeface);
        cancel.setTypeface(typeface);
        tv.setTypeface(typeface);

        final AlertDialog b = builder.create();


        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Calls Activity's default back handling directly, since calling this class's
                // override would open the dialog again; the activity is then finished and the
                // dialog cancelled.
                HomeActivity.super.onBackPressed();
                finish();
                b.cancel();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.cancel();
            }
        });

        b.show();
    }



    /**
     * Fetches the item list on a background thread and, on the UI thread, fills the static lists,
     * switches the layouts and attaches a FrameGridAdapter to the grid named by the task argument
     * ("home" or "exit").
     */
    private class GetAppList extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progressDialog.setMessage("Getting Data ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... strings) {
            // Stored in the activity field so onPostExecute knows which grid to fill.
            category=strings[0];
            try {
                URL url = new URL("https://apppromotion.example/api/video_subcategory.php?category=test");
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                InputStream stream = connection.getInputStream();
                // ISO-8859-1 maps each byte to one char; readLine drops line breaks, so lines are
                // joined directly, and the leading space of result is skipped as whitespace by the
                // JSON parser.
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "iso-8859-1"));
                String result = " ";
                String line;
                while ((line = reader.readLine()) != null) {
                    result += line;

                }
                Log.d("Data is.....",result);
                reader.close();
                stream.close();
                connection.disconnect();
                // The finally block still runs after this return and disconnects a second time.
                return result;
            }catch (MalformedURLException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Reached only after an exception; onPostExecute then just dismisses the spinner.
            return null;
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onPostExecute(String result) {
            // Dismissed first so the spinner closes even when the result is null or not valid
            // JSON.
            progressDialog.dismiss();
            if (result != null)
            {
                Log.d("GETTING JSON IS" ,result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Any "success" value other than "1" leaves the lists, layouts and grids
                    // untouched.
                    if (Objects.equals(jsonObject.getString("success"), "1"))
                    {
                        try
                        {
                            // Fresh lists on every successful response, so an exit fetch replaces
                            // what the home fetch stored.
                            appnamelist= new ArrayList<>();
                            appiconList= new ArrayList<>();
                            appopenlist= new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("video");
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject pg = jsonArray.getJSONObject(i);

                                // Only items with "yes" are kept; a missing key throws
                                // JSONException, which skips the layout changes and the adapter
                                // setup below.
                                String status=pg.getString("enabled_status");
                                if(status.equals("yes")) {


                                    appnamelist.add(pg.getString("subcategory"));
                                    // Only spaces in the icon URL are encoded as %20; other
                                    // characters are left as they are.
                                    appiconList.add(pg.getString("subcategory_icon").replace(" ", "%20"));
                                    appopenlist.add(pg.getString("vid_url"));
                                    Log.d("====>>", "onPostExecute: listdataaaaaaaaaaaaaaaa " + appnamelist + appiconList + appopenlist);

                                }
                            }

                            // With zero enabled items the placeholder stays visible and the
                            // more-apps label stays hidden, but the adapter is still attached.
                            if (appiconList.size() > 0)
                            {
                                serverAdLayout.setVisibility(View.VISIBLE);
                                noServerAdLayout.setVisibility(View.INVISIBLE);
                                moreAppsLayout.setVisibility(View.VISIBLE);
                            }


                            // "home" fills styleGrid with 4 columns and "exit" fills exitStyleGrid
                            // with 3; any other category attaches no adapter.
                            if(category.equals("home")) {

                                GridLayoutManager gridManager = new GridLayoutManager(HomeActivity.this, 4);
                                styleGrid.setLayoutManager(gridManager);
                                gridAdapter = new FrameGridAdapter(HomeActivity.this);
                                Log.d("Data Receive from :::>>>", "" + gridAdapter);
                                styleGrid.setAdapter(gridAdapter);
                            }
                            if(category.equals("exit"))
                            {
                                GridLayoutManager gridManager = new GridLayoutManager(HomeActivity.this, 3);
                                exitStyleGrid.setLayoutManager(gridManager);
                                gridAdapter = new FrameGridAdapter(HomeActivity.this);
                                exitStyleGrid.setAdapter(gridAdapter);
                            }

                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Both are released in onDestroy; the interstitial is also destroyed and nulled on dismissal.
     */
    private InterstitialAd fbinterstitialAd;
    private NativeAd nativeAd;
    /**
     * Requests a Facebook native ad; on success it renders a HEIGHT_300 template into the
     * nativeAds container, and on error it falls back to the promo card.
     */
    private void AdLoadNative()
    {
        nativeAd = new NativeAd(this, MainAds.fb_Native);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                showPromoCard();
            }
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed

                View adView = NativeAdView.render(HomeActivity.this,nativeAd, NativeAdView.Type.HEIGHT_300);
                // The container is looked up again before the rendered view is added.
                nativeAdsLayout = findViewById(R.id.nativeAds);
                nativeAdsLayout.addView(adView);
            }
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        // Request an ad
        nativeAd.loadAd();
    }
    /**
     * Hides the native container and shows the adsme card, whose click opens a fixed store page
     * with ACTION_VIEW.
     */
    private void showPromoCard()
    {
        nativeAdsLayout = findViewById(R.id.nativeAds);
        AdsMe = findViewById(R.id.adsme);
        nativeAdsLayout.setVisibility(View.GONE);
        AdsMe.setVisibility(View.VISIBLE);
        final Activity activity = this;
        AdsMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=multicast.mirroringtvscreen"));
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Interstitial load errors are ignored; isAdLoaded stays false, so showInterstitial moves on
     * to the next network.
     */
    @Override
    public void onError(Ad ad, AdError adError)
    {
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

        // After dismissal the field is null, so showInterstitial skips Facebook until the next
        // loadAds builds a new ad.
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
     * Shows the first ready interstitial in order Facebook, IronSource, Unity; StartApp is shown
     * with no readiness check as the final fallback, and the toast appears in every branch.
     */
    private void showInterstitial() {
        if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
            Toast.makeText(HomeActivity.this,"Ads Load...",Toast.LENGTH_SHORT).show();
            fbinterstitialAd.show();
        } else if (IronSource.isInterstitialReady()) {
            Toast.makeText(HomeActivity.this,"Ads Load...",Toast.LENGTH_SHORT).show();
            IronSource.showInterstitial();
        } else if (UnityAds.isReady()) {
            Toast.makeText(HomeActivity.this,"Ads Load...",Toast.LENGTH_SHORT).show();
            UnityAds.show(HomeActivity.this);
        } else {
            Toast.makeText(HomeActivity.this,"Ads Load...",Toast.LENGTH_SHORT).show();
            StartAppAd.showAd(HomeActivity.this);
        }
    }
}
