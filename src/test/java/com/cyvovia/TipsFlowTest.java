/*
 * Walks the tips screens, the menu and its detail list, against StubServer and checks their rows,
 * the stored banner ids, the intent passed between the two screens, and the error toast when the
 * server fails or is down. The menu opens from its launcher intent. The detail screen opens either
 * from a tapped menu row or from an intent built by hand with the position and name extras.
 * Utils.bannerAds is static, so it is cleared before the menu sets it.
 */
package com.cyvovia;

import static com.caltalin.Flow.await;
import static com.caltalin.Flow.launcher;
import static com.caltalin.Flow.loaded;
import static com.caltalin.Flow.open;
import static com.caltalin.Flow.tap;
import static com.caltalin.Flow.texts;
import static com.caltalin.Flow.title;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ListView;

import com.caltalin.Flow;
import com.caltalin.Utils;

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
public class TipsFlowTest {

	/**
	 * Starts the server before each test and stops it after.
	 */
	@Rule
	public final TestRule server = Flow.server();

	@Test
	public void menuListsItemsAndAdsAndOpensDetails() {
		Utils.bannerAds = null;
		MenuListActivity menu = open(MenuListActivity.class, launcher(MenuListActivity.class));
		ListView list = loaded(menu, R.id.listSmsCateory);
		assertEquals(List.of("Save battery", "Free up storage"), texts(list, R.id.textCategoryName));
		// The menu stores three banner ids from the server's tips ad list.
		assertArrayEquals(new String[] { "tips-banner-0", "tips-banner-1", "tips-banner-2" }, Utils.bannerAds);

		Intent detail = tap(menu, list, 1);
		assertEquals(DetailListActivity.class.getName(), detail.getComponent().getClassName());
		// The position extra holds the item's id as a string, "5", not the tapped row index 1.
		assertEquals("5", detail.getStringExtra("position"));
		assertEquals("Free up storage", detail.getStringExtra("name"));
	}

	@Test
	public void detailListShowsOnlyThatItemsDetails() {
		MenuListActivity menu = open(MenuListActivity.class, launcher(MenuListActivity.class));
		DetailListActivity detail = open(DetailListActivity.class, tap(menu, loaded(menu, R.id.listSmsCateory), 0));
		ListView list = loaded(detail, R.id.listSmsList);
		assertEquals("Save battery", title(detail));
		// Only the details whose id matches the tapped item are shown.
		assertEquals(List.of("Lower the screen brightness.", "Turn off background data."), texts(list, R.id.textview));
	}

	@Test
	public void errorPagesShowTheServerErrorOnMenuAndDetail() throws Exception {
		Flow.serveErrorPages(new CountDownLatch(0));
		open(MenuListActivity.class, launcher(MenuListActivity.class));
		// The detail screen reads an item id and name, so it is opened directly with them.
		open(DetailListActivity.class, new Intent().putExtra("position", "4").putExtra("name", "Save battery"));
		// The menu and the detail screen each show one error toast.
		await(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(Flow.SERVER_ERROR, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingTheDetailListWhileItLoadsClosesItsDialog() throws Exception {
		Intent detail = new Intent().putExtra("position", "4").putExtra("name", "Save battery");
		assertFalse(Flow.leaveWhileLoading(DetailListActivity.class, detail).isShowing());
	}

	@Test
	public void menuWithTheServerStoppedShowsTheErrorAndNoList() {
		StubServer.stop();
		MenuListActivity menu = open(MenuListActivity.class, launcher(MenuListActivity.class));
		// Only the menu makes a request here, so the first toast is enough to wait for.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(Flow.SERVER_ERROR, ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) menu.findViewById(R.id.listSmsCateory)).getAdapter());
	}
}
