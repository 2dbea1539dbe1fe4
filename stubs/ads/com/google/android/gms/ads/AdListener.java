/*
 * Stand-in for the ad SDK's AdListener, which no registry here serves: the callbacks Utils
 * overrides, doing nothing. The stand-in ad views never load an ad, so none is called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}
}
