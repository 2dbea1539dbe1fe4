/*
 * Checks that the manifest declares exactly two launcher screens and that each opens with its
 * banner container, that CommonObject.getscrOrientation follows the configured orientation, and
 * that the Utils ad helpers add no view and throw nothing when the ad id arrays are null or the
 * index is out of range.
 */
package com.caltalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.widget.LinearLayout;

import com.example.smscollection.object.CommonObject;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void launchersAreSplashAndMenuAndBothOpen() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		List<String> names = new ArrayList<>();
		// Only activities that answer MAIN with the LAUNCHER category are returned, so this lists
		// the manifest's launcher entries.
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0))
			names.add(info.activityInfo.name);
		// Sorting keeps the assertion independent of the order in which the package manager
		// resolves the activities.
		Collections.sort(names);
		assertEquals(List.of("com.caltalin.SplashActivity", "com.cyvovia.MenuListActivity"), names);

		for (String name : names) {
			Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
			// Flow.launcher rebuilds the resolved launcher intent, so each screen starts as it
			// would from the home screen.
			Activity activity = Flow.open(type, Flow.launcher(type));
			assertNotNull(activity.findViewById(R.id.lay_banner));
		}
	}

	@Test
	public void orientationIsPortraitWhenTallerThanWideElseLandscape() {
		// The qualifier must be set before the activity is built, because the new activity reads
		// the configuration it is created with.
		RuntimeEnvironment.setQualifiers("port");
		assertEquals(Configuration.ORIENTATION_PORTRAIT, CommonObject.getscrOrientation(Robolectric.buildActivity(Activity.class).setup().get()));
		RuntimeEnvironment.setQualifiers("land");
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, CommonObject.getscrOrientation(Robolectric.buildActivity(Activity.class).setup().get()));
	}

	@Test
	public void adHelpersCatchAMissingArrayAndABadIndex() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout banner = new LinearLayout(activity);
		// Both ad arrays are static and shared across tests, so they are set explicitly here.
		Utils.bannerAds = null;
		Utils.fullScreenAds = null;
		Utils.ShowAds(banner, activity, 0);
		Utils.ShowFullScreenAds(banner, activity, 0);
		assertEquals(0, banner.getChildCount());

		Utils.bannerAds = new String[] { "" };
		Utils.fullScreenAds = new String[] { "" };
		// Index 1 is past the end of the one-element arrays.
		Utils.ShowAds(banner, activity, 1);
		Utils.ShowFullScreenAds(banner, activity, 1);
		assertEquals(0, banner.getChildCount());

		// a blank id still places the banner view; only its request is skipped
		Utils.ShowAds(banner, activity, 0);
		// Child 0 is the view placed by the call just above.
		assertEquals("", ((AdView) banner.getChildAt(0)).getAdUnitId());
	}
}
