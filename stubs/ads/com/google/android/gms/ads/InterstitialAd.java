/*
 * Stand-in for the ad SDK's full-screen ad, which no registry here serves. It keeps its unit id
 * and never loads an ad, so it is never loaded and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	/**
	 * Always false here, so callers never reach show.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
