/*
 * Splash screen that blinks its title text in a custom font and starts loading an interstitial.
 * After a five-second delay it starts StartActivity, shows the ad if it has loaded by then, and
 * finishes. Closing the ad requests a new one.
 */
package com.calrotra.fakevideocall.aaaaaaaa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.calrotra.fakevideocall.R;

public class SplashActivity1 extends Activity {

	private TextView text;
	/**
	 * Delay in milliseconds before the next screen opens.
	 */
	private static int SPLASH_TIME_OUT = 5000;
	private InterstitialAd mInterstitialAdMob;
	/**
	 * Kept in a field so onDestroy can remove the delayed runnable posted on it.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash1);

		mInterstitialAdMob=createAdmobFullAd();
		loadAdmobAd();

		text = findViewById(R.id.text);

//		set blink animation
		Animation  animBlink = AnimationUtils.loadAnimation(this, R.anim.blink);
		text.startAnimation(animBlink);

//		set font style
		Typeface tf = Typeface.createFromAsset(getAssets(), "font5.ttf");
		text.setTypeface(tf);

//		open the next screen after a delay
		final Activity activity = SplashActivity1.this;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity, StartActivity.class);
				// StartActivity is started before the ad is shown, so the ad appears on top of it.
				// An ad that is not loaded yet is simply skipped.
				startActivity(intent);
				showAdmobInterstitial();
				finish();
			}
		}, SPLASH_TIME_OUT);

	}

	@Override
	protected void onDestroy() {
		// A splash left before the delay ends opens nothing.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private InterstitialAd createAdmobFullAd() {
		InterstitialAd admobfullinterstitialad = new InterstitialAd(this);
		admobfullinterstitialad.setAdUnitId(getString(R.string.admob_inter));
		admobfullinterstitialad.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdClosed() {
				// A closed ad is replaced by a new load request.
				loadAdmobAd();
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
		// Nothing is shown while the ad is still loading or failed to load.
		if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
			mInterstitialAdMob.show();
		}
	}
}
