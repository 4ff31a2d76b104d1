// Stand-in for the MoPub ad SDK's interstitial (outside code that can't be had here): no ad is ever
// served, so a load reports no fill to its listener and isReady() stays false.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private InterstitialAdListener listener;

	/** No ad is requested, so neither the activity nor the ad unit is kept. */
	public MoPubInterstitial(Activity activity, String adUnitId) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
			}
		});
	}

	public boolean isReady() {
		return false;
	}

	/** Shows nothing, as no ad is ever ready. */
	public boolean show() {
		return isReady();
	}

	/**
	 * Only forgets the listener, while the SDK's destroy also tears down the interstitial's ad.
	 */
	public void destroy() {
		listener = null;
	}
}
