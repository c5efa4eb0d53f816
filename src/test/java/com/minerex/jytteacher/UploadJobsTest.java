/*
 * Exercises the upload queue: pictures and videos picked or recorded in the app become
 * AddRecordModel rows through TeacherBll, and UpFileService sends them to the stub server, after
 * which the local queue empties and the server's record table holds them. Tests either drive the
 * screens to queue rows or queue one directly with record(), then start the service with
 * startUploads and poll until the local queue and the server store reach the expected state. One
 * test keeps a record queued while offline and with the server down, then restarts the server; two
 * more cover the video screen, including leaving it mid-recording. The @Before step resets cached
 * DAOs since each test gets a new application.
 */
package com.minerex.jytteacher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.minerex.jytteacher.all.bll.AddRecordBll;
import com.minerex.jytteacher.all.bll.AddVideoBll;
import com.minerex.jytteacher.all.bll.TeacherBll;
import com.minerex.jytteacher.all.model.AddRecordModel;
import com.minerex.jytteacher.all.views.MainActivity;
import com.minerex.jytteacher.all.views.a_ImageSelect;
import com.minerex.jytteacher.all.views.e_UpAddRecordFileActivity;
import com.minerex.jytteacher.all.views.a_MainDialog;
import com.minerex.jytteacher.all.views.a_PicDialog;
import com.minerex.jytteacher.all.views.h_ActDetail;
import com.minerex.jytteacher.all.views.h_ActList;
import com.minerex.jytteacher.all.views.a_MineRexVideo;
import com.minerex.jytteacher.all.views.a_PaiZhaoTemp;
import com.minerex.jytteacher.all.views.a_SelectOnePicture;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.service.UpFileService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import stubserver.Server;

public class UploadJobsTest extends Screens {
	/** The queues' DAOs are cached in singletons: drop those made for an earlier test's application. */
	@Before
	public void newQueues() {
		TeacherBll.getInstance().setCacheDAOInstances(false);
		AddRecordBll.getInstance().setCacheDAOInstances(false);
		AddVideoBll.getInstance().setCacheDAOInstances(false);
	}

	// a picture picked from the media store with a note is queued for each of the teacher's classes
	@Test
	public void pickedPictureIsQueuedWithItsClasses() throws Exception {
		// Each call also mounts the card and gives it room, which the picture screens need.
		File pic = mediaPicture("p1.jpg"), pic2 = mediaPicture("p2.jpg");
		MainActivity main = signIn();
		// The first menu icon opens a_MainDialog, whose btn1 leads to the picture selection
		// screen.
		findGrid((ViewGroup) main.findViewById(R.id.scrlayIcon)).getChildAt(0).findViewById(R.id.imgIcon).performClick();
		click(follow(a_MainDialog.class), R.id.btn1);
		a_SelectOnePicture select = follow(a_SelectOnePicture.class);
		// started() is the picker intent the screen launched; pick() returns the picture at
		// position 0.
		pick(select, started(), 0);
		waitFor(() -> select.findViewById(R.id.gridBaby).getVisibility() == View.VISIBLE);
		// 已选择N张 opens the picker again and its pick joins the list and the queue
		click(select, R.id.btnAdd);
		pick(select, started(), 1);
		// The add button's label counts the chosen pictures, so "2" means the second pick joined
		// the list.
		waitFor(() -> "已选择2张".equals(((TextView) select.findViewById(R.id.btnAdd)).getText().toString()));
		((EditText) select.findViewById(R.id.txtTitle)).setText("户外活动");
		click(select, R.id.btnConfirm);

		List<AddRecordModel> queue = TeacherBll.getInstance().getListDataBase(select, "1=1");
		// Two pictures for each of the teacher's two classes give four rows; the first row has
		// class 1 and the last class 2.
		assertEquals(4, queue.size());
		assertEquals(1, queue.get(0).getClassid());
		assertEquals(2, queue.get(3).getClassid());
		assertEquals("户外活动", queue.get(0).getTitle());
		// The first two rows hold both picture paths in either order, hence the comparison of
		// sets.
		assertEquals(new HashSet<>(Arrays.asList(pic.getPath(), pic2.getPath())),
				new HashSet<>(Arrays.asList(queue.get(0).getRecordurl(), queue.get(1).getRecordurl())));
		// Confirming queues the rows and closes the screen.
		assertTrue(select.isFinishing());
	}

	// a picture queued for an activity from h_ActList goes up by ActJoin and shows in the activity; a record queued after it goes up too
	@Test
	public void activityPictureGoesUpAndShows() throws Exception {
		mediaPicture("p4.jpg");
		signIn();
		ListView acts = open(h_ActList.class).findViewById(R.id.listLetter);
		waitFor(() -> acts.getAdapter().getCount() == 2);
		// The add button is pressed on a view the adapter builds for row 0, the first activity,
		// rather than on a laid-out row.
		acts.getAdapter().getView(0, null, acts).findViewById(R.id.btnAdd).performClick();
		click(follow(a_PicDialog.class), R.id.btnPhoto_p);
		a_SelectOnePicture select = follow(a_SelectOnePicture.class);
		pick(select, started(), 0);
		waitFor(() -> select.findViewById(R.id.gridBaby).getVisibility() == View.VISIBLE);
		click(select, R.id.btnConfirm);
		Context app = RuntimeEnvironment.getApplication();
		// A second record is queued directly after the activity picture, to check the queue goes
		// on past the first one.
		TeacherBll.getInstance().addRecordDataBase(app, record(picture(new File(Environment.getExternalStorageDirectory(), "p5.jpg"))));
		startUploads();
		waitFor(() -> TeacherBll.getInstance().getListDataBase(app, "").isEmpty());
		List<Map<String, Object>> kept = server.store.table("record");
		// The first kept record carries the activity id 1, the last is the directly queued one.
		assertEquals(1, kept.get(0).get("actid"));
		assertEquals("晨间活动", kept.get(kept.size() - 1).get("title"));
		AdapterView<?> grid = open(h_ActDetail.class, new Intent(app, h_ActDetail.class).putExtra("actid", 1)).findViewById(R.id.gridList);
		// The activity's grid shows every kept record except the last, the one not tied to the
		// activity.
		waitFor(() -> grid.getAdapter().getCount() == kept.size() - 1);
	}

	// the upload list shows the queued record; the service uploads it, the server keeps it and the list empties
	@Test
	public void serviceUploadsQueuedRecord() throws Exception {
		signIn();
		Context app = RuntimeEnvironment.getApplication();
		TeacherBll.getInstance().addRecordDataBase(app, record(picture(new File(Environment.getExternalStorageDirectory(), "p2.jpg"))));
		e_UpAddRecordFileActivity list = open(e_UpAddRecordFileActivity.class, new Intent(app, e_UpAddRecordFileActivity.class));
		// Before the service runs, the upload list shows the one queued row.
		assertEquals(1, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
		startUploads();
		// The no-data view shows once the service has emptied the queue.
		waitFor(() -> list.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
		assertTrue(TeacherBll.getInstance().getListDataBase(app, "").isEmpty());
		Map<String, Object> kept = server.store.table("record").get(0);
		assertEquals("晨间活动", kept.get("title"));
		// classid 2 comes from record(); the picture URL's text after "/files/" is its key in the
		// files store.
		assertEquals(2, kept.get("classid"));
		String url = ((List<?>) kept.get("pics")).get(0).toString();
		assertNotNull(server.store.files.get(url.substring(url.indexOf("/files/") + 7)));
	}

	// offline, or with the server unreachable, the record stays queued; when the network returns it is sent
	@Test
	public void recordStaysQueuedUntilSent() throws Exception {
		signIn();
		Context app = RuntimeEnvironment.getApplication();
		TeacherBll.getInstance().addRecordDataBase(app, record(picture(new File(Environment.getExternalStorageDirectory(), "p3.jpg"))));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// The active network is cleared and the change broadcast, and the server is stopped, so
		// the record cannot leave.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		server.stop();
		startUploads();
		// Thirty seconds of simulated time give the service room to try; the record must still be
		// queued.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals(1, TeacherBll.getInstance().getListDataBase(app, "").size());

		// Restoring the saved network info and broadcasting again tells the app it is back online.
		shadowOf(cm).setActiveNetworkInfo(online);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		// The temp copy in the uploading folder shows a send was attempted; with the server still
		// down the record stays.
		waitFor(() -> new File(MainApp.MiBaby_FileUploading, "temp_p3.jpg").exists());
		Thread.sleep(300);
		// After the short sleep, one more looper pass handles whatever the failed attempt posted
		// before the queue is checked.
		waitFor(() -> true);
		assertEquals(1, TeacherBll.getInstance().getListDataBase(app, "").size());

		// A new server comes up on a new port and SERVICEIP is pointed at it, so the pending
		// record can finally be sent.
		server = Server.start(0);
		MainApp.SERVICEIP = "http://127.0.0.1:" + server.port() + "/";
		waitFor(() -> !server.store.table("record").isEmpty());
		waitFor(() -> TeacherBll.getInstance().getListDataBase(app, "").isEmpty());
	}

	// a clip recorded in a_MineRexVideo is queued from the list of takes and the service sends it with its cover
	@Test
	public void recordedVideoIsQueuedAndSent() throws Exception {
		MainActivity main = signIn();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// More blocks than the picture tests, giving the clip room on the card.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		findGrid((ViewGroup) main.findViewById(R.id.scrlayIcon)).getChildAt(0).findViewById(R.id.imgIcon).performClick();
		click(follow(a_MainDialog.class), R.id.btn6);
		a_MineRexVideo video = follow(a_MineRexVideo.class);
		SurfaceView surface = video.findViewById(R.id.videoView);
		// The fake surface never reports itself, so each registered callback gets surfaceCreated
		// by hand before recording.
		for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(surface.getHolder());
		click(video, R.id.btnStart);
		// Seven seconds of simulated time pass between start and stop.
		ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
		click(video, R.id.btnStart);
		assertEquals("录像已保存", ShadowToast.getTextOfLatestToast());
		click(video, R.id.btnBack);
		// Going back leads to the list of takes, where the title is set and the clip queued.
		a_PaiZhaoTemp takes = follow(a_PaiZhaoTemp.class);
		((EditText) takes.findViewById(R.id.txtTitle)).setText("做操");
		click(takes, R.id.btnConfirm);
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(1, TeacherBll.getInstance().getListDataBase(app, "").size());
		startUploads();
		waitFor(() -> TeacherBll.getInstance().getListDataBase(app, "").isEmpty());
		Map<String, Object> kept = server.store.table("record").get(0);
		assertEquals("做操", kept.get("title"));
		// The record is sent as type 1 with an .mp4 video and one cover picture.
		assertEquals(1, kept.get("recordtype"));
		assertTrue(kept.get("video").toString().contains(".mp4"));
		assertEquals(1, ((List<?>) kept.get("pics")).size());
	}

	// a recording running when the screen is left is stopped and kept, and the screen's sensor listener goes with it
	@Test
	public void videoLeftWhileRecordingIsKept() {
		signIn();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The controller is kept so the screen can later be paused, stopped and destroyed in
		// order.
		ActivityController<a_MineRexVideo> screen = Robolectric.buildActivity(a_MineRexVideo.class).setup();
		a_MineRexVideo video = screen.get();
		SurfaceView surface = video.findViewById(R.id.videoView);
		Set<SurfaceHolder.Callback> callbacks = shadowOf(surface).getFakeSurfaceHolder().getCallbacks();
		for (SurfaceHolder.Callback cb : callbacks) cb.surfaceCreated(surface.getHolder());
		click(video, R.id.btnStart);
		// Destroying the surface mid-recording must stop the take, save it and queue one row in
		// AddRecordBll.
		for (SurfaceHolder.Callback cb : callbacks) cb.surfaceDestroyed(surface.getHolder());
		assertEquals("录像已保存", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AddRecordBll.getInstance().getListDataBase(video, "").size());
		video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.pause().stop().destroy();
		// After the lifecycle ends, the sensor manager must hold no listeners.
		assertTrue(shadowOf((SensorManager) video.getSystemService(Context.SENSOR_SERVICE)).getListeners().isEmpty());
	}

	/** A picture in the media store, with the card mounted and room on it. */
	private static File mediaPicture(String name) throws Exception {
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// The inserted media row gives a DATA path, and picture() writes a real JPEG there.
		Cursor c = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		c.moveToFirst();
		File pic = picture(new File(c.getString(0)));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		return pic;
	}

	/** Opens the picker the screen started, takes the picture at position and hands the result back. */
	private static void pick(Activity screen, Intent pick, int position) {
		// Opens a_ImageSelect with the screen's own intent, picks the grid item, presses OK and
		// hands the picker's result intent back to the screen.
		a_ImageSelect picker = open(a_ImageSelect.class, pick);
		((GridView) picker.findViewById(R.id.gridview)).performItemClick(null, position, position);
		click(picker, R.id.btnOK);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	/**
	 * A queued record for teacher 1 in nursery 1 and class 2, with the signed-in teacher's
	 * password, so the app must be signed in first.
	 */
	private static AddRecordModel record(File pic) {
		AddRecordModel m = new AddRecordModel();
		m.setUserid(1);
		m.setPwd(MainApp.appStatus.getTeacher().getPwd());
		m.setUsertype(1);
		m.setNurseryid(1);
		m.setClassid(2);
		m.setTitle("晨间活动");
		m.setRecordurl(pic.getPath());
		return m;
	}

	/** Starts the upload service as the system does and lists it as running. */
	static UpFileService startUploads() {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new android.content.ComponentName(RuntimeEnvironment.getApplication(), UpFileService.class);
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// The running-service list is set to hold only UpFileService, so a lookup through
		// ActivityManager finds it running; then only the service's onCreate is run.
		shadowOf(am).setServices(Collections.singletonList(info));
		return Robolectric.buildService(UpFileService.class).create().get();
	}

	static File picture(File f) throws Exception {
		f.getParentFile().mkdirs();
		// Writes a 64x48 RGB JPEG, making the parent folders first.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	private static GridView findGrid(ViewGroup g) {
		// Only direct children of g are searched, unlike the recursive search in StartJobsTest.
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i) instanceof GridView) return (GridView) g.getChildAt(i);
		}
		return null;
	}
}
