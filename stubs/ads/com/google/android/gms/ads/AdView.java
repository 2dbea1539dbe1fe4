/*
 * Stand-in for the ad SDK's banner view, which no registry here serves. It keeps its unit id so
 * that it can be placed in a layout, and never loads an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener adListener) {
	}

	/**
	 * This never requests or shows an ad, unlike the SDK's view.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
