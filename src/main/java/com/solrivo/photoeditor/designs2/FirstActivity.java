/*
 * Home screen that opens SecondActivity or MainServices from layout and image buttons, sending an
 * analytics event with each navigation. It also runs a banner and several interstitial ads. All
 * interstitials report to this one listener, and the adsEnter, adsClick and isBackPressed flags
 * decide which ad a callback is treated as. The enter ad is requested right after onCreate and
 * shown as soon as it loads. The exit ad is requested after 20 seconds and shown on a double back
 * press; its callbacks then finish the activity.
 */
package com.solrivo.photoeditor.designs2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.plus.PlusOneButton;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.solrivo.utli.MainServices;
import com.solrivo.utli.use_services;

public class FirstActivity extends Activity implements MoPubView.BannerAdListener, MoPubInterstitial.InterstitialAdListener {


	private MoPubView moPubView;
	private MoPubInterstitial mInterstitialEnter;
	private MoPubInterstitial mInterstitialClick;
	private MoPubInterstitial mInterstitialExit;
	/**
	 * Boxed flags that are unboxed in the callbacks' if tests, so they must never be set to null.
	 */
	private Boolean adsEnter = false;
	private Boolean adsClick = false;
	private Boolean adsExit = false;
	LinearLayout mEditButton;
	ImageButton mEditButtonimg;
	LinearLayout mMoreButton;
	ImageButton mMoreButtonimg;
	private PlusOneButton mPlusOneButton;
	EasyTracker easyTracker;
	private long launchStartTime;
	private boolean isBackPressed = false;
	private ProgressDialog loadingDialog;
	/**
	 * System.nanoTime value of the last back press that did not close the screen.
	 */
	private long lastPressTime = 0;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window feature requests after content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_first);

        final Handler handlers = new Handler();
		handlers.postDelayed(new Runnable() {
				public void run() {
				}
		}, 3000);
		// Every click handler and ad callback sends through this tracker, so it has to be assigned
		// before the listeners below can fire.
		easyTracker = EasyTracker.getInstance(this);
		mEditButton = (LinearLayout) findViewById(R.id.button_edit);
		mMoreButton = (LinearLayout) findViewById(R.id.btn_more);
		mEditButtonimg = (ImageButton) findViewById(R.id.button_edit_img);
		mMoreButtonimg = (ImageButton) findViewById(R.id.btn_more_img);
		mEditButton.setEnabled(true);
		// The layout and its image button carry the same action, so a tap on either opens the
		// editor and logs the same "Edit" event.
		mEditButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FirstActivity.this,
						SecondActivity.class);
				startActivity(intent);
				// Called right after startActivity so the slide animations apply to this
				// transition.
				overridePendingTransition(R.anim.activity_slide_up,
						R.anim.activity_slide_up_away);
				easyTracker.send(MapBuilder
						.createEvent("Button", "Click", "Edit", null)
						.build());
			}
		});
		mEditButtonimg.setEnabled(true);
		mEditButtonimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FirstActivity.this,
						SecondActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_slide_up,
						R.anim.activity_slide_up_away);
				easyTracker.send(MapBuilder
						.createEvent("Button", "Click", "Edit", null)
						.build());
			}
		});
		mMoreButton.setEnabled(true);
		mMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FirstActivity.this,
						MainServices.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_slide_up,
						R.anim.activity_slide_up_away);
				easyTracker.send(MapBuilder
						.createEvent("Button", "Click", "More", null)
						.build());
			}
		});
		mMoreButtonimg.setEnabled(true);
		mMoreButtonimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FirstActivity.this,
						MainServices.class);
				startActivity(intent);
				// Unlike the layout More button, the image button uses the slide-down animations.
				overridePendingTransition(R.anim.activity_slide_down,
						R.anim.activity_slide_down_away);
				easyTracker.send(MapBuilder
						.createEvent("Button", "Click", "More", null)
						.build());
			}
		});
		// A zero delay defers the enter request until after onCreate returns. The flags are set
		// first so the load callbacks attribute events to the enter ad.
		Handler handler = new Handler();
	    handler.postDelayed(new Runnable() {
			public void run() {
				adsEnter = true;
				adsClick = false;
				adsExit = false;
				callEnterAds();
			}
	    }, 0);
	    // Banner callbacks below only forward analytics events and never change screen state.
	    moPubView = (MoPubView) findViewById(R.id.adview_main);
	    moPubView.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
	    moPubView.loadAd();
	    moPubView.setBannerAdListener(this);
		// exit interstitial is requested later so it's ready when the user leaves
		Handler handlerc = new Handler();
		handlerc.postDelayed(new Runnable() {
			public void run() {
				callexitAds();
			}
		}, 20000);

		try {
	      mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);   
		} catch (Exception e) {
			e.printStackTrace();
		}		
		new use_services(this,FirstActivity.this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume with APP_URL and request code 0.
		mPlusOneButton.initialize(APP_URL, PLUS_ONE_REQUEST_CODE);
	}
    @Override
    public void onBackPressed() {
 	   // nanoTime is monotonic, so the gap is safe from clock changes. Presses at t and
 	   // t+600,000,000 ns differ by no more than 1e9 and take the exit path; a second press at
 	   // t+1,500,000,000 ns only shows the toast again.
 	   long time = System.nanoTime();
 	   Log.i("differ",String.valueOf(time-lastPressTime));
 	   // a second press within one second closes the app
 	   if((time - lastPressTime) <= 1000000000L) {
 		   // From here every interstitial callback is treated as the exit ad; a failing or unready
 		   // ad then finishes the activity.
 		   isBackPressed = true;
 		   // When the exit ad shows, the dialog stays up until onDestroy and finish happens in the
 		   // clicked, dismissed or failed callback.
 		   loadingDialog = ProgressDialog.show(FirstActivity.this,
 					"", getResources().getString(R.string.closing), true);
 		   if (mInterstitialExit != null) {
 	            if (mInterstitialExit.isReady()) {
 	            	mInterstitialExit.show();
 	            } else {
 	            	loadingDialog.dismiss();
 	            	finish();
 	            }
 	       } else {
 	    	   loadingDialog.dismiss();
			    finish();
 	       }
 	   }
 	   else {
 		   // Becomes the reference for the next press, so three slow presses never close the
 		   // screen.
 		   lastPressTime = time;
	       Toast.makeText(FirstActivity.this,getResources().getString(R.string.press_back), Toast.LENGTH_SHORT).show();
 	   }
    }
	/**
	 * Each call builds a new interstitial with this activity as listener. Showing it is left to
	 * onInterstitialLoaded.
	 */
	private void callEnterAds() {
		  mInterstitialEnter = new MoPubInterstitial(FirstActivity.this, "YOUR_MOPUB_ENTER_INTERSTITIAL_AD_UNIT_ID");
		  mInterstitialEnter.setInterstitialAdListener(this);
		  mInterstitialEnter.load();
		  easyTracker.send(MapBuilder
					.createEvent("Ads", "Enter-Interstitial", "InterstitialNewRequest", null)
					.build());
	}
	
	/**
	 * Loads the exit ad ahead of time; it is only shown from onBackPressed, never from the load
	 * callback.
	 */
	private void callexitAds() {
		  mInterstitialExit = new MoPubInterstitial(FirstActivity.this, "YOUR_MOPUB_EXIT_INTERSTITIAL_AD_UNIT_ID");
		  mInterstitialExit.setInterstitialAdListener(this);
		  mInterstitialExit.load();
		  easyTracker.send(MapBuilder
					.createEvent("Ads", "Exit-Interstitial", "InterstitialNewRequest", null)
					.build());
	}
	
	/**
	 * Once loaded with adsClick set, onInterstitialLoaded shows this ad.
	 */
	private void callClickAds() {
		  mInterstitialClick = new MoPubInterstitial(FirstActivity.this, "");
		  mInterstitialClick.setInterstitialAdListener(this);
		  mInterstitialClick.load();
		  easyTracker.send(MapBuilder
					.createEvent("Ads", "Click-Interstitial", "InterstitialNewRequest", null)
					.build());
	}
	
	/**
	 * Each banner callback only records an analytics event.
	 */
	@Override
	public void onBannerClicked(MoPubView banner) {
		easyTracker.send(MapBuilder
				.createEvent("Ads", "Banner", "BannerClicked", null)
				.build());
	}
	
	@Override
	public void onBannerCollapsed(MoPubView banner) {
		easyTracker.send(MapBuilder
				.createEvent("Ads", "Banner", "BannerCollapsed", null)
				.build());
	}
	
	@Override
	public void onBannerExpanded(MoPubView banner) {
		easyTracker.send(MapBuilder
				.createEvent("Ads", "Banner", "BannerExpanded", null)
				.build());
	}
	
	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
		easyTracker.send(MapBuilder
			.createEvent("Ads", "Banner", "BannerFailed", null)
			.build());
	}
	
	@Override
	public void onBannerLoaded(MoPubView banner) {
		easyTracker.send(MapBuilder
				.createEvent("Ads", "Banner", "BannerLoaded", null)
				.build());
	}
	
	/**
	 * After a double back press any click ends the activity. Otherwise adsEnter is tested first,
	 * so if both flags were set the click would be logged as the enter ad.
	 */
	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
		if(isBackPressed) {
			Log.i("MoPub", "Exit-Ad is clicked.");
			easyTracker.send(MapBuilder
					.createEvent("Ads", "Exit-Interstitial", "InterstitialClicked", null)
					.build());
			finish();
		}
		else {
			if(adsEnter) {
				Log.i("MoPub", "Enter-Ad is clicked.");
				easyTracker.send(MapBuilder
						.createEvent("Ads", "Enter-Interstitial", "InterstitialClicked", null)
						.build());
			}
			else if(adsClick) {
				Log.i("MoPub", "Click-Ad is clicked.");
				easyTracker.send(MapBuilder
						.createEvent("Ads", "Click-Interstitial", "InterstitialClicked", null)
						.build());
			}
		}
	}
	
	/**
	 * Dismissing the exit ad closes the screen; dismissing the enter ad leaves it open.
	 */
	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		if(isBackPressed) {
			Log.i("MoPub", "Exit-Ad is dismissed.");
			easyTracker.send(MapBuilder
					.createEvent("Ads", "Exit-Interstitial", "InterstitialDismissed", null)
					.build());
			finish();
		}
		else {
			if(adsEnter) {
				Log.i("MoPub", "Enter-Ad is dismissed.");
				easyTracker.send(MapBuilder
						.createEvent("Ads", "Enter-Interstitial", "InterstitialDismissed", null)
						.build());
			}
			else if(adsClick) {
				Log.i("MoPub", "Click-Ad is dismissed.");
				easyTracker.send(MapBuilder
						.createEvent("Ads", "Click-Interstitial", "InterstitialDismissed", null)
						.build());
			}
		}
	}
	
	/**
	 * A failure after a double back press finishes the activity, so the user is never stuck behind
	 * the closing dialog.
	 */
	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
		if(isBackPressed) {
			Log.i("MoPub", "Exit-Ad is failed.");
			easyTracker.send(MapBuilder
					.createEvent("Ads", "Exit-Interstitial", "InterstitialFailed", null)
					.build());
			finish();
		}
		else {
			if(adsEnter) {
				Log.i("MoPub", "Enter-Ad is failed.");
				easyTracker.send(MapBuilder
						.createEvent("Ads", "Enter-Interstitial", "InterstitialFailed", null)
						.build());
			}
			else if(adsClick) {
				Log.i("MoPub", "Click-Ad is failed.");
				easyTracker.send(MapBuilder
						.createEvent("Ads", "Click-Interstitial", "InterstitialFailed", null)
						.build());
			}
		}
	}
	
	/**
	 * The exit ad's load arrives through this same callback. adsEnter is never cleared after the
	 * first request, so the identity check keeps that load from being shown as the enter ad.
	 */
	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		if(interstitial.isReady()) {
			if(isBackPressed) {
				Log.i("MoPub", "Exit-Ad is loaded.");
				easyTracker.send(MapBuilder
					.createEvent("Ads", "Exit-Interstitial", "InterstitialLoaded & ready", null)
					.build());
			}
			else {
				if(adsEnter && interstitial == mInterstitialEnter) {
					Log.i("MoPub", "Enter-Ad is loaded.");
					easyTracker.send(MapBuilder
							.createEvent("Ads", "Enter-Interstitial", "InterstitialLoaded & ready", null)
							.build());
					mInterstitialEnter.show();
				}
				else if(adsClick) {
					Log.i("MoPub", "Click-Ad is loaded.");
					easyTracker.send(MapBuilder
						.createEvent("Ads", "Click-Interstitial", "InterstitialLoaded & ready", null)
						.build());
					mInterstitialClick.show();
				}
			}
		}
		else {
			// A loaded but unready ad after a double back press closes the screen instead of
			// waiting.
			if(isBackPressed) {
				Log.i("MoPub", "Exit-Ad is loaded and not ready.");
				easyTracker.send(MapBuilder
					.createEvent("Ads", "Exit-Interstitial", "InterstitialLoaded & not ready", null)
					.build());
				finish();
			}
			else {
				if(adsEnter) {
					Log.i("MoPub", "Enter-Ad is loaded and not ready.");
					easyTracker.send(MapBuilder
						.createEvent("Ads", "Enter-Interstitial", "InterstitialLoaded & not ready", null)
						.build());
				}
				else if(adsClick) {
					Log.i("MoPub", "Click-Ad is loaded and not ready.");
					easyTracker.send(MapBuilder
						.createEvent("Ads", "Click-Interstitial", "InterstitialLoaded & not ready", null)
						.build());
				}
			}
		}
	}
	
	/**
	 * Only records analytics; closing waits for the click, dismiss or fail callback.
	 */
	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		if(isBackPressed) {
			Log.i("MoPub", "Exit-Ad is shown.");
			easyTracker.send(MapBuilder
					.createEvent("Ads", "Exit-Interstitial", "InterstitialShown", null)
					.build());
		}
		else {
			if(adsEnter) {
				Log.i("MoPub", "Enter-Ad is shown.");
				easyTracker.send(MapBuilder
						.createEvent("Ads", "Enter-Interstitial", "InterstitialShown", null)
						.build());
			}
			else if(adsClick) {
				Log.i("MoPub", "Click-Ad is shown.");
				easyTracker.send(MapBuilder
						.createEvent("Ads", "Click-Interstitial", "InterstitialShown", null)
						.build());
			}
		}
	}
	/**
	 * Page the +1 button is initialised with in onResume.
	 */
	private static String APP_URL = "https://play.google.com/store/apps/details?id=com.solrivo.photoeditor.designs2";
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	/**
	 * onStart and onStop bracket the visible period for analytics activity tracking.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	/**
	 * Dismisses the closing dialog, which can still be up while the exit ad shows, and releases
	 * the banner and each interstitial that was created. The null checks matter because the exit
	 * ad may not have been requested yet.
	 */
	@Override
	protected void onDestroy() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
		moPubView.destroy();
		if (mInterstitialEnter != null)
			mInterstitialEnter.destroy();
		if (mInterstitialClick != null)
			mInterstitialClick.destroy();
		if (mInterstitialExit != null)
			mInterstitialExit.destroy();
		super.onDestroy();
	}
}
