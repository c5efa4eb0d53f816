/*
 * Robolectric tests for the classroom video screens, run against the rows seeded in server.store:
 * listing videos by type, loading a second page, playing a video, deleting it, refusing to delete
 * another nursery's video, and uploading queued videos with the video-service token. Each test
 * seeds rows, signs in, opens a screen and follows the activities it starts. It waits for
 * asynchronous results before checking views or store tables. Before each test the AddVideoBll
 * singleton is told not to cache its DAO instances, because that singleton outlives a single test.
 */
package com.minerex.jytteacher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.minerex.jytteacher.all.bll.AddVideoBll;
import com.minerex.jytteacher.all.model.AddRecordModel;
import com.minerex.jytteacher.all.model.AuthorResult;
import com.minerex.jytteacher.all.views.GongYu_Author;
import com.minerex.jytteacher.all.views.GongYu_ClassRoom;
import com.minerex.jytteacher.all.views.GongYu_ClassRoomList;
import com.minerex.jytteacher.all.views.GongYu_VideoDetail;
import com.minerex.jytteacher.all.views.GongYu_YouKuUpload;
import com.minerex.jytteacher.all.views.a_MainDialog;
import com.minerex.jytteacher.all.views.e_UpAddVideoFileActivity;
import com.minerex.utils.SPM;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class VideoJobsTest extends Screens {
	@Before
	public void newQueue() {
		AddVideoBll.getInstance().setCacheDAOInstances(false);
	}

	// a classroom video of the chosen type is listed, played (play count up) and deleted with its file
	@Test
	public void classroomVideoIsListedPlayedAndDeleted() {
		// The video row's video_id matches the classroom row's youkuid, so deleting the classroom
		// also has to remove this row (see the last assert).
		server.store.add("video", "video_id", "V9", "url", "http://x/files/v9.mp4");
		// The returned row is kept so the wait below can watch its playnum change on the server.
		Map<String, Object> v = server.store.add("classroom", "crtypeid", 2, "title", "拍手歌", "youkuid", "V9", "pic", "",
				"teacherid", 2, "nurseryid", 1, "playnum", 0, "uptime", "2024-05-01 09:30:00");
		signIn();
		GongYu_ClassRoom types = open(GongYu_ClassRoom.class);
		ListView typeList = types.findViewById(R.id.listPhoto);
		waitFor(() -> typeList.getAdapter().getCount() == 3);
		// Clicks the second type row; the video seeded with crtypeid 2 is expected in the list it
		// opens.
		typeList.performItemClick(null, 1, 0);
		GongYu_ClassRoomList list = follow(GongYu_ClassRoomList.class);
		ListView videos = list.findViewById(R.id.listPhoto);
		// The adapter holds one row more than the videos shown, so a single video gives a count of
		// 2.
		waitFor(() -> videos.getAdapter().getCount() == 2);
		assertEquals("拍手歌", ((TextView) videos.getAdapter().getView(0, null, videos).findViewById(R.id.tvPhotoTitle)).getText());
		videos.performItemClick(null, 0, 0);
		GongYu_VideoDetail detail = follow(GongYu_VideoDetail.class);
		waitFor(() -> v.get("playnum").equals(1));
		// The YoukuPlayer stub writes "playing " plus the video id into the player view's content
		// description.
		assertEquals("playing V9", detail.findViewById(R.id.full_holder).getContentDescription());

		click(detail, R.id.btnDelete);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(detail::isFinishing);
		assertTrue(server.store.table("classroom").isEmpty());
		assertTrue(server.store.table("video").isEmpty());
	}

	// load more adds the next page of videos under the first
	@Test
	public void classroomListLoadsMore() {
		for (int i = 0; i < 11; i++) {
			server.store.add("classroom", "crtypeid", 1, "title", "儿歌" + i, "youkuid", "V" + i, "pic", "", "teacherid", 2,
					"nurseryid", 1, "playnum", 0, "uptime", "2024-05-01 09:30:00");
		}
		signIn();
		GongYu_ClassRoomList list = open(GongYu_ClassRoomList.class);
		ListView videos = list.findViewById(R.id.listPhoto);
		// Eleven videos seeded: the first page of ten plus the extra adapter row gives 11, and
		// after load more 11 plus 1 gives 12.
		waitFor(() -> videos.getAdapter().getCount() == 11);
		click(list, R.id.btnMore);
		waitFor(() -> videos.getAdapter().getCount() == 12);
		// Position 10, the first row of the second page, is 儿歌0, the earliest seeded row, so the
		// list comes back in reverse order of insertion here.
		assertEquals("儿歌0", ((TextView) videos.getAdapter().getView(10, null, videos).findViewById(R.id.tvPhotoTitle)).getText());
	}

	// another nursery's video has no delete button and the server refuses to delete it
	@Test
	public void otherNurserysVideoCannotBeDeleted() {
		// nurseryid 9 and no teacherid, unlike the row the signed-in teacher deletes in the first
		// test.
		server.store.add("classroom", "crtypeid", 1, "title", "外园", "youkuid", "V8", "pic", "", "nurseryid", 9,
				"playnum", 0, "uptime", "2024-05-01 09:30:00");
		signIn();
		// A plain intent with no extras, so no type is chosen before the list loads.
		GongYu_ClassRoomList list = open(GongYu_ClassRoomList.class, new Intent(RuntimeEnvironment.getApplication(), GongYu_ClassRoomList.class));
		ListView videos = list.findViewById(R.id.listPhoto);
		waitFor(() -> videos.getAdapter().getCount() == 2);
		videos.performItemClick(null, 0, 0);
		GongYu_VideoDetail detail = follow(GongYu_VideoDetail.class);
		assertFalse(detail.findViewById(R.id.btnDelete).isShown());
		// The screen offers no delete button, so the delete request is sent directly to check that
		// the server keeps the row.
		com.minerex.jytteacher.all.bll.AllBll.getInstance().ClassRoom_Delete(detail, new android.os.Handler(), 0, 1);
		waitFor(() -> true);
		assertEquals(1, server.store.table("classroom").size());
	}

	// a chosen video, after authorizing in GongYu_Author, is queued and the service sends it to the video service and registers it
	@Test
	public void authorizedClassroomVideoIsQueuedAndUploaded() throws Exception {
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues cv = new ContentValues();
		cv.put(MediaStore.Video.Media.DISPLAY_NAME, "c1.mp4");
		cv.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		// The file is given a MediaStore row first, so the picker result can be a content Uri
		// whose DATA column gives a real path.
		Uri uri = media.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cv);
		Cursor c = media.query(uri, new String[] { MediaStore.Video.Media.DATA }, null, null, null);
		c.moveToFirst();
		File clip = new File(c.getString(0));
		clip.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(clip)) {
			// 4096 zero bytes, so the clip exists and is not empty.
			out.write(new byte[4096]);
		}
		String path = clip.getAbsolutePath();
		// The shadow retriever answers for this path with 320x240, a 2000 ms duration and a frame
		// at 1,000,000 µs (1 s).
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
		signIn();
		click(open(a_MainDialog.class), R.id.btn5);
		GongYu_YouKuUpload upload = follow(GongYu_YouKuUpload.class);
		click(upload, R.id.tvSelect);
		Intent pick = started();
		// Hands the upload screen the picked content Uri as if the picker had returned it.
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		((TextView) upload.findViewById(R.id.txtTitle)).setText("小手拍拍");
		click(upload, R.id.btnOK);
		GongYu_Author author = follow(GongYu_Author.class);
		WebView web = author.findViewById(R.id.webVideo);
		// Requests the authorization URL with redirects turned off, so the Location header holds
		// the callback URL.
		HttpURLConnection con = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		con.setInstanceFollowRedirects(false);
		String redirect = con.getHeaderField("Location");
		// The WebViewClient has to claim the callback URL by returning true.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
		// Passes the authorization screen's result back to the upload screen that started it.
		shadowOf(upload).receiveResult(author.getIntent(), Activity.RESULT_OK, shadowOf(author).getResultIntent());
		Context app = RuntimeEnvironment.getApplication();
		// One queued row and a stored access token show that the authorization reached the queue.
		waitFor(() -> AddVideoBll.getInstance().getListDataBase(app, "").size() == 1);
		assertFalse(SPM.getToken(app).getAccess_token().isEmpty());
		// a row held back from upload is put back in the queue by its button in the upload list
		AddVideoBll.getInstance().updateRecord(app, AddVideoBll.getInstance().getListDataBase(app, "").get(0).getId(), 1);
		ActivityController<e_UpAddVideoFileActivity> uploads = Robolectric.buildActivity(e_UpAddVideoFileActivity.class).setup();
		ListView rows = uploads.get().findViewById(R.id.listView);
		// a touch on the queued row plays its file
		tap(uploads.get(), rows.getChildAt(0).findViewById(R.id.tvTitle));
		Intent play = started();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(clip), play.getData());
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnOK).performClick();
		// Destroys the upload list before the service runs.
		uploads.destroy();

		UploadJobsTest.startUploads();
		// The queue empties once the video is sent and registered.
		waitFor(() -> AddVideoBll.getInstance().getListDataBase(app, "").isEmpty());
		Map<String, Object> room = server.store.table("classroom").get(0);
		assertEquals("小手拍拍", room.get("title"));
		// The classroom row points to the id the video service gave the upload.
		assertEquals(server.store.table("video").get(0).get("video_id"), room.get("youkuid"));
	}

	// an expired video-service token is refreshed and the queued video then goes up
	@Test
	public void expiredTokenIsRefreshedBeforeUpload() throws Exception {
		signIn();
		Context app = RuntimeEnvironment.getApplication();
		// expires 0 marks the server's token as already expired.
		server.store.add("token", "refresh_token", "R1", "access_token", "A1", "expires", 0L);
		AuthorResult token = new AuthorResult();
		token.setAccess_token("A1");
		token.setRefresh_token("R1");
		// The app holds the same A1/R1 pair, so an upload has to refresh it first.
		SPM.setToken(app, token);
		File clip = new File(app.getCacheDir(), "c2.mp4");
		try (FileOutputStream out = new FileOutputStream(clip)) {
			out.write(new byte[2048]);
		}
		AddRecordModel m = new AddRecordModel();
		m.setVideorecord(clip.getPath());
		m.setRecordurl(UploadJobsTest.picture(new File(app.getCacheDir(), "c2.jpg")).getPath());
		// actid 2 ends up as the classroom row's crtypeid, as checked below.
		m.setActid(2);
		m.setTitle("手工课");
		AddVideoBll.getInstance().addRecordDataBase(app, m);
		UploadJobsTest.startUploads();
		waitFor(() -> !server.store.table("classroom").isEmpty());
		// A new access token replaced A1.
		assertNotEquals("A1", SPM.getToken(app).getAccess_token());
		assertEquals(2, server.store.table("classroom").get(0).get("crtypeid"));
		waitFor(() -> AddVideoBll.getInstance().getListDataBase(app, "").isEmpty());
	}
}
