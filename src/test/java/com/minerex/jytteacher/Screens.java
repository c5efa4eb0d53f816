package com.minerex.jytteacher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.minerex.jytteacher.all.views.Login;
import com.minerex.jytteacher.all.views.MainActivity;
import com.minerex.jytteacher.app.MainApp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Server;

/** Base of the job tests: the web-service replacement in-process on a free port, and the host's part. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class Screens {
	/** The seeded teacher 1 (login name and plain password, stubs/server/seed.txt). */
	public static final String LOGIN = "13800000001", PASSWORD = "123456";
	protected Server server;

	@Before
	public void startServer() throws Exception {
		server = Server.start(0);
		MainApp.SERVICEIP = "http://127.0.0.1:" + server.port() + "/";
		MainApp.VIDEOSERVICE = MainApp.SERVICEIP + "v2/";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until cond holds (replies arrive from request threads). */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper until a's reply has come: its refresh button, hidden while it asks, shows again. */
	public static void replied(Activity a) {
		waitFor(() -> a.findViewById(R.id.btnFresh).getVisibility() == View.VISIBLE);
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static <T extends Activity> T open(Class<T> cls) {
		return open(cls, null);
	}

	/** The intent the app started last, or null. */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the app to start an activity of cls and creates it as the host does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Class<T> cls) {
		Intent[] next = new Intent[1];
		waitFor(() -> {
			Intent i = started();
			while (i != null && !cls.getName().equals(i.getComponent().getClassName())) i = started();
			next[0] = i;
			return i != null;
		});
		return open(cls, next[0]);
	}

	/** Signs in as the seeded teacher through the sign-in screen and returns the main menu. */
	public static MainActivity signIn() {
		Login login = open(Login.class);
		((TextView) login.findViewById(R.id.txtLoginName)).setText(LOGIN);
		((TextView) login.findViewById(R.id.txtPwd)).setText(PASSWORD);
		login.findViewById(R.id.btnLogin).performClick();
		return follow(MainActivity.class);
	}

	/** Taps the middle of v where a's window shows it, as a finger does: a view laid out off the screen takes no tap, a list row's tap runs after the press time. */
	public static void tap(Activity a, View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("no view " + id, v != null);
		v.performClick();
	}
}
