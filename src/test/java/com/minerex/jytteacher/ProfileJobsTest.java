/*
 * Exercises the teacher's account screens against the in-process stub server that Screens starts
 * before each test: changing the head picture, changing the password, switching class and account,
 * leaving a class, and the more menu with sign-out. Each test signs in through Login, then drives
 * screens by clicking views and following the intents the app starts. Between steps it pumps the
 * main looper with waitFor until the reply from a request thread has been handled. Assertions
 * check the screens (toasts, texts, tags) and the server's store, and for the password also the
 * account saved through SPM.
 */
package com.minerex.jytteacher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.minerex.jytteacher.MessageJobsTest.text;
import static com.minerex.jytteacher.MessageJobsTest.confirm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.minerex.jytteacher.all.views.*;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.utils.MD5;
import com.minerex.utils.SPM;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

public class ProfileJobsTest extends Screens {
	// the profile shows the account; a picked and cropped picture becomes the head picture
	@Test
	public void newHeadPictureReachesServerAndInfo() {
		// The picture path runs with the card mounted; ShadowStatFs takes total, free and
		// available block counts for the storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 5000, 5000);
		click(me(), R.id.btnTeacherInfo);
		e_GetTeacherInfo info = follow(e_GetTeacherInfo.class);
		// The login name only shows LOGIN once the info request's reply has been handled on the
		// main looper, so this wait marks the screen as loaded.
		waitFor(() -> LOGIN.equals(text(info, R.id.tvLoginName)));
		assertEquals("李老师", text(info, R.id.tvTeacherName));
		// started() pops the next started intent in order, so the pick intent has to be read
		// before the crop intent appears.
		click(info, R.id.imgTeacherPic);
		Intent pick = started();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Hands the pick back as if the gallery returned a content URI; the screen answers by
		// starting a crop on it.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = started();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries a 128x128 bitmap in the "data" extra; the test then expects it
		// on the server.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888)));
		waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The stored pic field is a URL whose last path segment is the key in the files store,
		// e.g. ".../files/a.jpg" gives "a.jpg".
		String url = (String) server.store.get("teacher", 1).get("pic");
		assertNotNull(server.store.files.get(url.substring(url.lastIndexOf('/') + 1)));

		// A fresh info screen has to load the new URL; the image view's tag is expected to be that
		// URL with PhotoSize.UserBig appended.
		e_GetTeacherInfo again = open(e_GetTeacherInfo.class);
		waitFor(() -> (url + PhotoSize.UserBig).equals(again.findViewById(R.id.imgTeacherPic).getTag()));
	}

	// the new password is stored on the server and in the saved account
	@Test
	public void passwordChangeIsStored() {
		click(me(), R.id.btnUpdatePwd);
		e_UpdatePwd up = follow(e_UpdatePwd.class);
		// Old password right and both new ones equal, so this change is sent to the server.
		password(up, PASSWORD, "654321", "654321");
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// On success the update screen closes itself.
		assertTrue(up.isFinishing());
		// The server keeps the lowercase MD5 hex of the password, so the expected value goes
		// through the same md5 helper.
		assertEquals(md5("654321"), server.store.get("teacher", 1).get("pwd"));
		// The saved account keeps the plain new password, not its hash.
		assertEquals("654321", SPM.getUser(up, "TUSER").getPwd());
	}

	// A wrong old password is refused by the server, differing new ones are told before sending
	@Test
	public void passwordChangeRefusesWrongOldAndMismatch() {
		// me() is called only for the sign-in and the network flag; the update screen is then
		// opened directly rather than through its button.
		me();
		e_UpdatePwd up = open(e_UpdatePwd.class);
		password(up, PASSWORD, "654321", "654320");
		// A mismatch is caught on the screen before any request, so the toast is asserted at once
		// without waitFor.
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		password(up, "000000", "654321", "654321");
		// The wrong old password is only refused by the server, so the toast arrives after the
		// reply.
		waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
		// The stored hash is still that of PASSWORD, so neither attempt changed it.
		assertEquals(md5(PASSWORD), server.store.get("teacher", 1).get("pwd"));
	}

	// switch class from the main menu, then switch to the other account of the same phone
	@Test
	public void switchClassAndAccount() {
		// The main menu is kept so it can be resumed after the account switch and its labels
		// checked.
		MainActivity main = signIn();
		click(main, R.id.btnChangeClass);
		e_SetClass set = follow(e_SetClass.class);
		ListView classes = set.findViewById(R.id.listClass);
		// Position 1 picks the second class in the list.
		classes.performItemClick(null, 1, 1);
		assertTrue(set.isFinishing());
		// The chosen class is current in the app status by the time the screen finishes.
		assertEquals("中二班", MainApp.appStatus.getClassModel(set).getClassname());

		e_TeacherMe me = open(e_TeacherMe.class);
		click(me, R.id.btnTeacherDeleteClass);
		e_SetNursery accounts = follow(e_SetNursery.class);
		ListView lv = accounts.findViewById(R.id.listClass);
		// The account list fills after the server reply; the wait ends when it holds two entries.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		// Position 1 picks the second account; the screen must then end with RESULT_OK.
		lv.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(accounts).getResultCode());
		assertEquals("星星幼儿园", MainApp.appStatus.getTeacher().getNurseryname());
		assertEquals("小一班", MainApp.appStatus.getClassModel(accounts).getClassname());
		// e_TeacherMe closes on that result and the main menu comes back
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		assertEquals("星星幼儿园", text(main, R.id.tvNurseryName));
		assertEquals("小一班", text(main, R.id.tvClass));
		e_GetTeacherInfo info = open(e_GetTeacherInfo.class);
		waitFor(() -> "lixing".equals(text(info, R.id.tvLoginName)));
	}

	// leaving a class removes it on the server; the last class is kept
	@Test
	public void leaveClassKeepsTheLast() {
		click(me(), R.id.btnDelClass);
		e_TeacherDeleteClass leave = follow(e_TeacherDeleteClass.class);
		ListView lv = leave.findViewById(R.id.listClass);
		// Position 0 picks the first class; confirm() accepts the dialog before anything is sent.
		lv.performItemClick(null, 0, 0);
		confirm();
		waitFor(leave::isFinishing);
		// The teacher's stored class ids now hold only "2", and the current class has moved to the
		// remaining one.
		assertEquals("2", server.store.get("teacher", 1).get("classids"));
		assertEquals("中二班", MainApp.appStatus.getClassModel(leave).getClassname());

		e_TeacherDeleteClass again = open(e_TeacherDeleteClass.class);
		((ListView) again.findViewById(R.id.listClass)).performItemClick(null, 0, 0);
		assertEquals("您至少需要保留一个班级", ShadowToast.getTextOfLatestToast());
	}

	// the more menu opens its screens; sign-out clears the saved account and opens Login
	@Test
	public void moreMenuAndSignOut() {
		signIn();
		e_More more = open(e_More.class);
		// ids and screens are parallel arrays: the button at index i must start the activity at
		// index i.
		int[] ids = { R.id.btnClassPhoto, R.id.btnNurseryPhoto, R.id.btnAudio, R.id.btnBirthday, R.id.btnNotice, R.id.btnh_Message };
		Class<?>[] screens = { b_Browse.class, b_Photo_Nursery.class, k_StoryList.class, l_Birth_Class.class, c_NoticeList.class, h_ActMessageList.class };
		for (int i = 0; i < ids.length; i++) {
			click(more, ids[i]);
			// The class name of the intent the click just started is compared, which catches a
			// button wired to the wrong screen.
			assertEquals(screens[i].getName(), started().getComponent().getClassName());
		}

		e_TeacherMe me = open(e_TeacherMe.class);
		click(me, R.id.btnReset);
		// The reset button shows a confirmation dialog; only its positive button performs the
		// sign-out.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		follow(Login.class);
		// After sign-out the saved account reads back with an empty login name.
		assertEquals("", SPM.getUser(me, "TUSER").getLoginName());
		assertTrue(me.isFinishing());
	}

	/** Signs in, marks the network up and opens the settings screen the menu opens. */
	private e_TeacherMe me() {
		signIn();
		// The connectivity broadcast lets the app refresh its network flag, which the next line
		// waits on.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(MainApp.appStatus::isNetworkEnable);
		return open(e_TeacherMe.class);
	}

	/**
	 * Fills the old, new and repeated password fields and presses OK; the caller asserts the
	 * outcome.
	 */
	private static void password(e_UpdatePwd up, String old, String pwd, String again) {
		((TextView) up.findViewById(R.id.txtPwd)).setText(old);
		((TextView) up.findViewById(R.id.txtNewPwd)).setText(pwd);
		((TextView) up.findViewById(R.id.txtNewPwd2)).setText(again);
		click(up, R.id.btnOK);
	}

	private static String md5(String s) {
		// Lowercased so it compares equal to the hash held in the server store.
		return MD5.getInstance().getMD5ofStr(s).toLowerCase();
	}

}
