/*
 * Covers the start screen and sign-in: a saved account leads straight to MainActivity, online and
 * with network and server gone; no account leads to Login; sign-in errors show as toasts; a menu
 * icon opens its screen; a newer version on the server is offered and its download handed to the
 * installer. Every test follows the app through the intents it starts, using Screens' open, follow
 * and waitFor.
 */
package com.minerex.jytteacher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.minerex.jytteacher.all.tabhome.NoticeListTab;
import com.minerex.jytteacher.all.views.Login;
import com.minerex.jytteacher.all.views.MainActivity;
import com.minerex.jytteacher.all.views.StartActivity;
import com.minerex.jytteacher.all.views.e_About;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class StartJobsTest extends Screens {
	// with a saved account the start signs in, online and offline (from TeacherUser.obj)
	@Test
	public void startSignsInWithSavedAccount() {
		// Signing in first saves the account, so the start screen can skip Login.
		signIn();
		open(StartActivity.class);
		MainActivity main = follow(MainActivity.class);
		assertEquals("阳光幼儿园", ((TextView) main.findViewById(R.id.tvNurseryName)).getText().toString());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network and broadcasting the change makes the app see itself
		// offline; with the server stopped too, the second start can only go on from what was
		// saved.
		shadowOf(cm).setActiveNetworkInfo(null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		server.stop();
		open(StartActivity.class);
		// Advances the main looper six seconds of simulated time so the start screen's delayed
		// steps run before MainActivity is followed.
		ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
		follow(MainActivity.class);
	}

	@Test
	public void startWithoutAccountOpensSignIn() {
		open(StartActivity.class);
		follow(Login.class);
	}

	// sign-in tells an empty field and a wrong password
	@Test
	public void signInTellsEmptyFieldAndWrongPassword() {
		Login login = open(Login.class);
		// Both fields are empty, so the check fires locally and the toast is there right after the
		// click.
		click(login, R.id.btnLogin);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		((TextView) login.findViewById(R.id.txtLoginName)).setText(LOGIN);
		((TextView) login.findViewById(R.id.txtPwd)).setText("wrong");
		click(login, R.id.btnLogin);
		// The wrong password is refused by the server, so the toast comes after the reply; a null
		// started() then shows that no screen was opened.
		waitFor(() -> "用户名密或码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(started());
	}

	// a menu icon opens its screen
	@Test
	public void menuIconOpensItsScreen() {
		MainActivity main = signIn();
		// The grid sits somewhere inside the icon scroll layout, so it is found by a depth-first
		// search.
		GridView page = findGrid((ViewGroup) main.findViewById(R.id.scrlayIcon));
		// Child 1 is the second icon, which is expected to open NoticeListTab.
		page.getChildAt(1).findViewById(R.id.imgIcon).performClick();
		follow(NoticeListTab.class);
	}

	// a newer version on the server is offered at the start and its download is handed to the installer
	@Test
	public void updateDialogDownloadsNewVersion() {
		// The property is set only for this test and cleared in finally, so other tests run
		// without it even when an assertion fails.
		System.setProperty("stub.version", "2.0");
		try {
			open(StartActivity.class);
			waitFor(() -> ShadowDialog.getLatestDialog() != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString().startsWith("版本更新说明"));
			dialog.findViewById(R.id.btnUpDate_yes).performClick();
			Intent[] install = new Intent[1];
			// The assignment inside the lambda keeps the intent for after the wait; intents that
			// are not ACTION_VIEW are consumed and skipped on the way.
			waitFor(() -> (install[0] = started()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
			File apk = new File(install[0].getData().getPath());
			// The installer gets a file whose length equals the stored update.apk, so the whole
			// download reached disk.
			assertEquals(server.store.files.get("update.apk").length, apk.length());

			e_About about = open(e_About.class);
			click(about, R.id.btnNewVersion);
			// The new-version button on e_About must show a dialog other than the first one.
			waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
		} finally {
			System.clearProperty("stub.version");
		}
	}

	/**
	 * Returns the first GridView under g in depth-first order, or null; a nested group that holds
	 * one is searched twice, once to test and once to return.
	 */
	private static GridView findGrid(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v instanceof GridView) return (GridView) v;
			if (v instanceof ViewGroup && findGrid((ViewGroup) v) != null) return findGrid((ViewGroup) v);
		}
		return null;
	}
}
