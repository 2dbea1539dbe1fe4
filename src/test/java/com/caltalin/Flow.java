package com.caltalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Steps through the screens as a user would: requests run on real threads, so each step waits. */
public final class Flow {

	/**
	 * Every screen toasts this text whether the server is down or answers with an HTML error page.
	 */
	public static final String SERVER_ERROR = "Server Error. Please check network connection.";

	/** Runs the stand-in server around each test. */
	public static TestRule server() {
		return new ExternalResource() {
			@Override
			protected void before() throws Exception {
				StubServer.start();
			}

			@Override
			protected void after() {
				StubServer.stop();
			}
		};
	}

	/** Swaps in a server that answers every request with an HTML error page once release opens. */
	public static void serveErrorPages(CountDownLatch release) throws Exception {
		// Stop first: start returns early while a server runs, which would keep the normal
		// handler.
		StubServer.stop();
		StubServer.start(exchange -> {
			try {
				// Each answer is held until release, so a test can leave a screen while its
				// request is still pending.
				release.await();
			} catch (InterruptedException e) {
				// HttpHandler may only throw IOException, so the interrupt is wrapped.
				throw new IOException(e);
			}
			byte[] page = "<html><body><h1>500 Internal Server Error</h1></body></html>".getBytes(StandardCharsets.UTF_8);
			StubServer.send(exchange, 500, "text/html", page);
		});
	}

	/** Opens the screen while the server holds its answer, leaves it, and returns its loading dialog. */
	public static Dialog leaveWhileLoading(Class<? extends Activity> type, Intent intent) throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		serveErrorPages(release);
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
		// This is read straight after setup, while the reply is held, so it is the screen's
		// loading dialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		screen.destroy();
		// The reply is released only after destroy, so it reaches a screen that is already gone.
		release.countDown();
		return loading;
	}

	/** The intent the package manager resolves for this launcher activity. */
	public static Intent launcher(Class<? extends Activity> type) {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0))
			if (info.activityInfo.name.equals(type.getName()))
				return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// Reached when no launcher entry in the manifest has this class name.
		throw new AssertionError(type.getName() + " is not a launcher");
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void await(BooleanSupplier done) {
		// This uses wall-clock time because requests run on real threads, which the paused main
		// looper does not drive.
		long end = System.currentTimeMillis() + 10_000;
		while (true) {
			// Runs the callbacks that background threads have posted to the main thread.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				// The short sleep gives request threads time to finish between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The list once the screen's request has filled it. */
	public static ListView loaded(Activity activity, int listId) {
		ListView list = activity.findViewById(listId);
		await(() -> list.getAdapter() != null);
		return list;
	}

	public static View row(ListView list, int position) {
		// A null convertView makes the adapter build a new row on every call.
		return list.getAdapter().getView(position, null, list);
	}

	public static List<String> texts(ListView list, int viewId) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			texts.add(((TextView) row(list, i).findViewById(viewId)).getText().toString());
		return texts;
	}

	public static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.textTitle)).getText().toString();
	}

	/** Taps a row and returns the intent it started, if any. */
	public static Intent tap(Activity activity, ListView list, int position) {
		// The id is passed as the position.
		list.performItemClick(row(list, position), position, position);
		// Null if the tap started nothing. Reading the intent also removes it from the queue.
		return shadowOf(activity).getNextStartedActivity();
	}
}
