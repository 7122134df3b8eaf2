/*
 * Exit screen that asks the user to confirm leaving and shows a grid of other apps. Yes shows an
 * interstitial if one has loaded, and closing the ad opens a thank-you dialog whose OK button
 * finishes the activity. The grid comes from JSON cached in preferences under "exit_json".
 * setAppInList uses that cache while the last fetch is under six hours old or the device is
 * offline. Otherwise a worker thread fetches new JSON, stores it with the fetch time, and reruns
 * setAppInList on the UI thread. The interstitial is created and loaded in onCreate and again in
 * every onResume.
 */
package com.calrotra.fakevideocall.aaaaaaaa.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calrotra.fakevideocall.R;
import com.calrotra.fakevideocall.aaaaaaaa.adapter.AppList_Adapter;
import com.calrotra.fakevideocall.aaaaaaaa.gcm.PreferencesUtils;
import com.calrotra.fakevideocall.aaaaaaaa.util.CallAPI;
import com.calrotra.fakevideocall.aaaaaaaa.util.Glob;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends AppCompatActivity {

    /**
     * These three lists run in parallel: index i in each describes the same app. They are static,
     * so entries outlive this activity and are shared by every instance. showMoreApps clears and
     * refills all three together, and the grid click reads listUrl by position.
     */
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();
    private Context context;
    private InterstitialAd mInterstitialAdMob;
    private Typeface mtypeFace;
    private LinearLayout nativeAdContainer, adView, bannerLayout;
    private PreferencesUtils pref;
    /**
     * Whole hours since the last stored fetch time. It is set to 0 when that time cannot be
     * parsed.
     */
    private int totalHours;
    private TextView textty, yes, no;
    /**
     * Set only after a successful fetch. It stops showMoreApps from fetching again when the
     * fetched data array is empty.
     */
    private boolean isAlreadyCall = false;
    GridView appGrid;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        pref = PreferencesUtils.getInstance(this);
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        // A notification launch hides the confirm panel. onBackPressed also skips the double-press
        // check for that case.
        if (getIntent().hasExtra("fromNotification")){
            findViewById(R.id.llConfirmExit).setVisibility(View.GONE);
        }

        yes = findViewById(R.id.btnYes);
        no = findViewById(R.id.btnNo);
        final Activity activity = BackActivity.this;

        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If no ad has loaded, the thank-you dialog opens at once; otherwise it opens from
                // the ad's close callback.
                showAdmobInterstitial();
            }
        });

        // No goes back to StartActivity and finishes this screen, so returning does not land here
        // again.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, StartActivity.class);
                activity.startActivity(i);
                activity.finish();
            }
        });
        appGrid = findViewById(R.id.gvAppList);
        setAppInList();
    }

    /**
     * A null active network, which means no connection, gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void showThanksDialog() {
        final Dialog dialog = new Dialog(BackActivity.this, R.style.MyDialog);
        // Touching outside dismisses only the dialog. The activity stays open because only the OK
        // button calls finish.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.thankudialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;//for slider animation of dilog

        textty = dialog.findViewById(R.id.textty);
        mtypeFace = Typeface.createFromAsset(getAssets(), "zeronero.ttf");
        textty.setTypeface(mtypeFace);

        final Activity activity = BackActivity.this;

        LinearLayout ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });

        // Back is swallowed, so the dialog can only be closed by OK or by touching outside it.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true; // consume the back key
                } else
                    return false; // any other keys are still processed as normal
            }
        });

        dialog.show();
    }

    /**
     * The listener's close callback is the only way the ad path reaches the thank-you dialog.
     * Every close of this ad therefore opens it.
     */
    private InterstitialAd createAdmobFullAd() {

        InterstitialAd admobfullinterstitialad = new InterstitialAd(this);
        admobfullinterstitialad.setAdUnitId(getString(R.string.interstitial_full_screen));
        admobfullinterstitialad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                showThanksDialog();
            }

            @Override
            public void onAdOpened() {
            }

        });
        return admobfullinterstitialad;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // An ad that is not loaded yet is skipped, and the dialog is shown straight away.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        } else {
            showThanksDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume replaces the interstitial with a new object and loads it. Yes therefore uses
        // the ad requested on the most recent return to this screen.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
    }

    /**
     * Requests the list at "exit_7/" plus the app ID. Failure and cancellation do nothing: the
     * grid keeps what showMoreApps last set and the stored fetch time is unchanged. The next
     * setAppInList will therefore try again.
     */
    private void callApiForApplist() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread; the success path posts setAppInList back to the UI
                // thread, so the shared lists are only refilled there.
                CallAPI.callGet("", "exit_7/" + Glob.appID, false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onSuccess(int code, String result) {
                        isAlreadyCall = true;
                        System.out.println("Response-" + result);
                        System.out.println("Code-" + code);
                        pref.setPrefString("exit_json", result);
                        // The JSON is stored before the fetch time, so the rerun below finds both.
                        saveFetchTime();
                        // Right after saveFetchTime, totalHours comes out as 0. The rerun of
                        // setAppInList therefore takes the cache path and shows the new JSON
                        // instead of fetching again.
                        BackActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setAppInList();
                            }
                        });
                        return;
                    }

                    @Override
                    public void onFailure(int code, String result) {
                    }

                    @Override
                    public void onCancelled() {
                    }
                });
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Decides between the cache and a fetch by the age of the last fetch. For example, a stored
     * time of 08:15 with the current time 13:40 gives a difference of 5 h 25 min. Integer division
     * turns that into 5, which is below 6, so the cache is used. At 14:15 the result is 6, and a
     * fetch starts if the device is online.
     */
    private void setAppInList() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // The current time is formatted and parsed back, so both times are truncated to seconds in
        // the same pattern.
        String currentDateAndTimes = sdf.format(cal.getTime());
        String oldTimes = pref.getPrefString("time_of_get_app_EXIT");

        try {
            Date d1 = sdf.parse(currentDateAndTimes);
            // If the stored text cannot be parsed, the catch sets totalHours to 0. That picks the
            // cache path, and showMoreApps then fetches if the cache is empty.
            Date d2 = sdf.parse(oldTimes);

            long diff = d1.getTime() - d2.getTime();
            // Division by 3,600,000 ms truncates, so 5 h 59 min counts as 5.
            long diffHours = diff / (60 * 60 * 1000);
            totalHours = (int) diffHours;
        } catch (Exception e) {
            e.printStackTrace();
            totalHours = 0;
        }
        // The && binds first, so this reads (0 ≤ hours < 6) or offline. A negative age, meaning
        // the stored time is later than now, fetches when online.
        if (totalHours < 6 && totalHours >= 0 || !isOnline()) {
            showMoreApps();
        } else {
            callApiForApplist();
        }
    }

    /**
     * Expects an object whose "data" array holds entries with application_name, application_link
     * and icon. A JSONException, such as a missing key, is printed, and the click listener is
     * still set below.
     */
    private void showMoreApps() {
        String result = pref.getPrefString("exit_json");
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jobj = new JSONObject(result);
                JSONArray data = jobj.getJSONArray("data");
                // The lists are cleared only when new data is non-empty. An empty array leaves the
                // earlier static entries in place.
                if (data.length() > 0) {
                    listIcon.clear();
                    listName.clear();
                    listUrl.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject app = data.getJSONObject(i);
                        String name = app.getString("application_name");
                        String url = app.getString("application_link");
                        String icon_url = app.getString("icon");

                        System.out.println("photo_name -" + name);
                        System.out.println("photo_link -" + url);
                        System.out.println("photo_icon -" + icon_url);

                        // Icon names are turned into full URLs under a fixed image path.
                        listIcon.add("http://apps-host.example/webix/images/" + icon_url);
                        listName.add(name);
                        listUrl.add(url);
                    }
                    // The adapter receives the shared static lists themselves.
                    final AppList_Adapter finalAdapterApp = new AppList_Adapter(BackActivity.this, listUrl, listIcon, listName);
                    // setAppInList calls this method only on the UI thread, and runOnUiThread runs
                    // at once when already there.
                    BackActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            appGrid.setAdapter(finalAdapterApp);
                        }
                    });
                } else if (!isAlreadyCall) {
                    // An empty array triggers at most one fetch per instance, because
                    // isAlreadyCall turns true after the first success.
                    callApiForApplist();
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        } else {
            callApiForApplist();
        }

        // Set on every call, including the one after a fetch; the click reads the shared static
        // URL list by grid position.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = Uri.parse(listUrl.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Shown whenever no installed app can handle the URL.
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The pattern must match the one setAppInList parses. A mismatch would make every age 0 and
     * stop refetching.
     */
    final void saveFetchTime() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateAndTime = sdf.format(cal.getTime());
        pref.setPrefString("time_of_get_app_EXIT", currentDateAndTime);
    }

    /**
     * True for two seconds after the first back press.
     */
    boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (!getIntent().hasExtra("fromNotification")){
            // A second press within two seconds exits. For example, a press 1.5 s after the first
            // exits, while one 2.5 s after it shows the toast again.
            if (backPressedOnce) {
                super.onBackPressed();
            } else {
                backPressedOnce = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                // Created on the UI thread where onBackPressed runs, so the reset runs there too.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 2000);
            }
        } else
            super.onBackPressed();
    }

}
