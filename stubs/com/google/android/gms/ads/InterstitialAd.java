// Stand-in for the Google Mobile Ads interstitial, which is not rebuilt here: no ad is ever
// loaded, so isLoaded answers false and show is never reached.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
