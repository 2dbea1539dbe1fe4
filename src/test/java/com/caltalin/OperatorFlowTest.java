/*
 * Drives the operator screens as a user would, from the splash through the operator, state and
 * code lists, against StubServer, whose answers come from the data file. The operators and states
 * helpers chain those steps: open the launcher intent, click or tap, then open the intent that was
 * started, waiting for each list to fill before tapping it. Utils.bannerAds and
 * CommonObject.operatorItems are static and outlive a test. The error tests swap in error pages or
 * stop the server and count the toasts that appear.
 */
package com.caltalin;

import static com.caltalin.Flow.await;
import static com.caltalin.Flow.launcher;
import static com.caltalin.Flow.loaded;
import static com.caltalin.Flow.open;
import static com.caltalin.Flow.row;
import static com.caltalin.Flow.tap;
import static com.caltalin.Flow.texts;
import static com.caltalin.Flow.title;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.smscollection.object.CommonObject;
import com.example.smscollection.object.OperatorItems;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OperatorFlowTest {

	/**
	 * The rule starts the server before each test and stops it after. Stopping an already stopped
	 * server returns at once, so tests may stop it themselves.
	 */
	@Rule
	public final TestRule server = Flow.server();

	/**
	 * Each call takes the next started intent off the queue, so the order of clicks decides which
	 * intent is returned.
	 */
	private static Intent next(SplashActivity splash) {
		return shadowOf(splash).getNextStartedActivity();
	}

	/**
	 * The click only records an intent, so the next screen is opened from it by hand.
	 */
	private static OperatorListActivity operators() {
		SplashActivity splash = open(SplashActivity.class, launcher(SplashActivity.class));
		splash.findViewById(R.id.startbutton).performClick();
		return open(OperatorListActivity.class, next(splash));
	}

	private static StateListActivity states(int operator) {
		OperatorListActivity operators = operators();
		// The operator list must load before a row is tapped, because tap builds the row from the
		// adapter.
		return open(StateListActivity.class, tap(operators, loaded(operators, R.id.listSmsCateory), operator));
	}

	@Test
	public void splashKeepsOperatorsAndAdIds() {
		// The field is static, so clearing it makes the wait below end only once this splash has
		// stored its own ids.
		Utils.bannerAds = null;
		open(SplashActivity.class, launcher(SplashActivity.class));
		await(() -> Utils.bannerAds != null);
		List<String> names = new ArrayList<>();
		for (OperatorItems.Data operator : CommonObject.operatorItems.data)
			names.add(operator.name);
		assertEquals(List.of("Northtel", "Skyline", "Rivernet"), names);
		// The third operator's ad id is blank, and it is kept in its position rather than dropped.
		assertArrayEquals(new String[] { "operator-banner-0", "operator-banner-1", "" }, Utils.bannerAds);
		assertArrayEquals(new String[] { "operator-full-0", "operator-full-1", "" }, Utils.fullScreenAds);
	}

	@Test
	public void splashButtonsStartShareAndShowMoreApps() {
		SplashActivity splash = open(SplashActivity.class, launcher(SplashActivity.class));
		splash.findViewById(R.id.startbutton).performClick();
		assertEquals(OperatorListActivity.class.getName(), next(splash).getComponent().getClassName());
		assertEquals(R.anim.slide_right_left, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());

		splash.findViewById(R.id.shareApps).performClick();
		Intent chooser = next(splash);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the share intent under EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("https://play.google.com/store/apps/details?id=com.caltalin"));

		splash.findViewById(R.id.moreApps).performClick();
		Intent market = next(splash);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pub:Sample Publisher", market.getDataString());
	}

	@Test
	public void operatorListShowsNamesAndBannerAndOpensStates() {
		OperatorListActivity operators = operators();
		ListView list = loaded(operators, R.id.listSmsCateory);
		assertEquals(List.of("Northtel", "Skyline", "Rivernet"), texts(list, R.id.textCategoryName));
		LinearLayout banner = operators.findViewById(R.id.lay_banner);
		// The banner takes the first entry of the stored ad ids.
		assertEquals("operator-banner-0", ((AdView) banner.getChildAt(0)).getAdUnitId());

		Intent states = tap(operators, list, 1);
		assertEquals(StateListActivity.class.getName(), states.getComponent().getClassName());
		// The extra carries the tapped row's position, 1, not an operator id.
		assertEquals(1, states.getIntExtra("position", -1));
	}

	@Test
	public void stateListShowsTheOperatorsStatesAndOpensCodes() {
		StateListActivity states = states(1);
		ListView list = loaded(states, R.id.listSmsList);
		assertEquals("state", title(states));
		assertEquals(List.of("Gujarat", "Punjab"), texts(list, R.id.textCategoryName));

		Intent codes = tap(states, list, 1);
		assertEquals(CodeListActivity.class.getName(), codes.getComponent().getClassName());
		// Tapping Punjab under operator position 1 passes ids as strings: state "12", operator
		// "2".
		assertEquals("12", codes.getStringExtra("state_id"));
		assertEquals("Punjab", codes.getStringExtra("state_name"));
		assertEquals("2", codes.getStringExtra("opt_id"));
	}

	@Test
	public void codeListShowsCodesAndDialsAllButTheBlankOne() {
		StateListActivity states = states(1);
		CodeListActivity codes = open(CodeListActivity.class, tap(states, loaded(states, R.id.listSmsList), 1));
		ListView list = loaded(codes, R.id.listSmsList);
		assertEquals("Punjab", title(codes));
		assertEquals(List.of("Balance", "Data balance", "Customer care"), texts(list, R.id.textCategoryName));
		// The third code is a single space, which the next steps treat as nothing to dial.
		assertEquals(List.of("*121#", "*125#", " "), texts(list, R.id.button));

		row(list, 1).findViewById(R.id.button).performClick();
		Intent call = shadowOf(codes).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:*125#", call.getDataString());

		row(list, 2).findViewById(R.id.button).performClick();
		// Tapping the blank code starts no activity.
		assertNull(shadowOf(codes).getNextStartedActivity());
	}

	@Test
	public void errorPagesShowTheServerErrorOnEveryScreen() throws Exception {
		StateListActivity states = states(1);
		// The code list intent is taken while the normal server still answers, before the error
		// pages are swapped in.
		Intent codes = tap(states, loaded(states, R.id.listSmsList), 1);
		// A latch with count zero lets each error page go out at once.
		Flow.serveErrorPages(new CountDownLatch(0));
		open(SplashActivity.class, launcher(SplashActivity.class));
		open(OperatorListActivity.class, new Intent());
		open(StateListActivity.class, new Intent().putExtra("position", 1));
		open(CodeListActivity.class, codes);
		// One error toast is expected from each of the four screens.
		await(() -> ShadowToast.shownToastCount() == 4);
		assertEquals(Flow.SERVER_ERROR, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingTheStateListWhileItLoadsClosesItsDialog() throws Exception {
		// The operator list loads first, as it would before a user reaches the state screen.
		loaded(operators(), R.id.listSmsCateory);
		// The helper destroys the screen while the server holds its answer and only then releases
		// it. The dialog must not be showing afterwards.
		assertFalse(Flow.leaveWhileLoading(StateListActivity.class, new Intent().putExtra("position", 0)).isShowing());
	}

	@Test
	public void backImageFinishesTheScreenWithTheReverseSlide() {
		StateListActivity states = states(0);
		states.findViewById(R.id.imgBack).performClick();
		assertTrue(states.isFinishing());
		assertEquals(R.anim.slide_minusleft_to_left, shadowOf(states).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void withoutServerOrSuccessTheListStaysEmpty() {
		// With nothing listening, each request fails. The splash and the operator list each show
		// the error, which gives two toasts.
		StubServer.stop();
		OperatorListActivity operators = operators();
		await(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(Flow.SERVER_ERROR, ShadowToast.getTextOfLatestToast());
		ListView list = operators.findViewById(R.id.listSmsCateory);
		assertNull(list.getAdapter());

		// Both a non-JSON body and a status other than success leave the adapter unset.
		operators.parseJSONResponse("<html><body>Not JSON</body></html>");
		assertNull(list.getAdapter());
		operators.parseJSONResponse("{\"status\":\"failure\",\"data\":[{\"id\":\"1\",\"name\":\"Northtel\"}],\"Ad\":[]}");
		assertNull(list.getAdapter());
	}
}
