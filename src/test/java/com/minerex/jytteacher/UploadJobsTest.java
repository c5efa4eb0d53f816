package com.minerex.jytteacher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.minerex.jytteacher.all.bll.TeacherBll;
import com.minerex.jytteacher.all.model.AddRecordModel;
import com.minerex.jytteacher.all.views.MainActivity;
import com.minerex.jytteacher.all.views.a_ImageSelect;
import com.minerex.jytteacher.all.views.a_MainDialog;
import com.minerex.jytteacher.all.views.a_SelectOnePicture;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.service.UpFileService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.Server;

public class UploadJobsTest extends Screens {
	// J15: a picture picked from the media store with a note is queued for each of the teacher's classes
	@Test
	public void pickedPictureIsQueuedWithItsClasses() throws Exception {
		File pic = picture("p1.jpg");
		RoboCursor media = new RoboCursor();
		media.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
		media.setResults(new Object[][] { { pic.getPath() } });
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		MainActivity main = signIn();
		findGrid((ViewGroup) main.findViewById(R.id.scrlayIcon)).getChildAt(0).findViewById(R.id.imgIcon).performClick();
		click(follow(a_MainDialog.class), R.id.btn1);
		a_SelectOnePicture select = follow(a_SelectOnePicture.class);
		Intent pick = started();
		a_ImageSelect picker = open(a_ImageSelect.class, pick);
		GridView grid = picker.findViewById(R.id.gridview);
		grid.performItemClick(null, 0, 0);
		click(picker, R.id.btnOK);
		shadowOf(select).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		waitFor(() -> select.findViewById(R.id.gridBaby).getVisibility() == View.VISIBLE);
		((EditText) select.findViewById(R.id.txtTitle)).setText("户外活动");
		click(select, R.id.btnConfirm);

		List<AddRecordModel> queue = TeacherBll.getInstance().getListDataBase(select, "1=1");
		assertEquals(2, queue.size());
		assertEquals(1, queue.get(0).getClassid());
		assertEquals(2, queue.get(1).getClassid());
		assertEquals("户外活动", queue.get(0).getTitle());
		assertEquals(pic.getPath(), queue.get(1).getRecordurl());
		assertTrue(select.isFinishing());
	}

	// J16: the service uploads the queued record, the server keeps it and the queue empties
	@Test
	public void serviceUploadsQueuedRecord() throws Exception {
		signIn();
		Context app = RuntimeEnvironment.getApplication();
		TeacherBll.getInstance().addRecordDataBase(app, record(picture("p2.jpg")));
		startUploads();
		waitFor(() -> TeacherBll.getInstance().getListDataBase(app, "1=1").isEmpty());
		Map<String, Object> kept = server.store.table("record").get(0);
		assertEquals("晨间活动", kept.get("title"));
		assertEquals(2, kept.get("classid"));
		String url = ((List<?>) kept.get("pics")).get(0).toString();
		assertNotNull(server.store.files.get(url.substring(url.indexOf("/files/") + 7)));
	}

	// J16: while the server cannot be reached the record stays queued
	@Test
	public void unreachableServerKeepsRecordQueued() throws Exception {
		signIn();
		Context app = RuntimeEnvironment.getApplication();
		TeacherBll.getInstance().addRecordDataBase(app, record(picture("p3.jpg")));
		server.stop();
		startUploads();
		waitFor(() -> new File(MainApp.MiBaby_FileUploading, "temp_p3.jpg").exists());
		Thread.sleep(500);
		waitFor(() -> true);
		assertEquals(1, TeacherBll.getInstance().getListDataBase(app, "1=1").size());
		server = Server.start(0);
	}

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
		shadowOf(am).setServices(Collections.singletonList(info));
		return Robolectric.buildService(UpFileService.class).create().get();
	}

	static File picture(String name) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	private static GridView findGrid(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			if (g.getChildAt(i) instanceof GridView) return (GridView) g.getChildAt(i);
		}
		return null;
	}
}
