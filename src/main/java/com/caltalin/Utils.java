/*
 * Creates Google Mobile Ads banners and interstitials from ad unit ids kept in static arrays,
 * which callers must fill before use and index with adIndex. The interstitial lives in one static
 * field, so each ShowFullScreenAds call replaces the previous one, and the new ad is shown as soon
 * as it loads. Any exception, such as a null array or an index past its end, is caught and
 * printed.
 */
package com.caltalin;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Utils 
{
	public static int totalAdCount = 0;
	public static String[] bannerAds;
	public static String[] fullScreenAds;
	private static InterstitialAd interstitial;
	
	
	public static void ShowAds(final LinearLayout adViewLayout, final Context mContext, int adIndex) 
	{	
		try {
			AdRequest adRequest = new AdRequest.Builder().build();

			//******************* Ads Within Activity *********************//
			AdListener adListener = new AdListener() {
				@Override
				public void onAdLoaded() {
					// The container is made visible only once a banner has loaded; after a failed
					// load it stays as it was.
					adViewLayout.setVisibility(View.VISIBLE);		
					super.onAdLoaded();
				}
				
				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}
				
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}
				
				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}
			};
			
			AdView adView = new AdView(mContext);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(bannerAds[adIndex]);
			// The view is added before the id check, so with an empty id the banner is placed but
			// never loads.
			adViewLayout.addView(adView);
			
			if(!adView.getAdUnitId().equals(""))
				adView.loadAd(adRequest);
			
			adView.setAdListener(adListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void ShowFullScreenAds(final LinearLayout adViewLayout, final Context mContext, int adIndex) 
	{	
		try {
			AdRequest adRequest = new AdRequest.Builder().build();

			interstitial = new InterstitialAd(mContext);
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Shows the interstitial only if it reports loaded, right after the load
					// callback, without waiting for the caller.
					if (interstitial.isLoaded()) {
						interstitial.show();
					}
				}
			});
			interstitial.setAdUnitId(fullScreenAds[adIndex]);
			
			if(!interstitial.getAdUnitId().equals(""))
				interstitial.loadAd(adRequest);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
