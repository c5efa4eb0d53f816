/*
 * Exercises class stories: the list, the detail with its voice, a like, a comment and deletion;
 * one teacher's voice list; adding a story with a picture and a recording that the upload service
 * then sends; journal lists with refresh and pull-down; refusal without a recording; keeping a
 * gallery picture; and a story deleted while listed. Stories are seeded straight into the server
 * store by story(), and details are opened through openStory, which clicks the row whose Story
 * title matches. sd() mounts the card for tests that write files, and titles() reads a list's
 * Story titles in adapter order.
 */
package com.minerex.jytteacher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.minerex.jytteacher.MessageJobsTest.confirm;
import static com.minerex.jytteacher.UploadJobsTest.picture;
import static com.minerex.jytteacher.UploadJobsTest.startUploads;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.minerex.jytteacher.all.bll.TeacherBll;
import com.minerex.jytteacher.all.views.StoryAdd;
import com.minerex.jytteacher.all.views.b_CommentList;
import com.minerex.jytteacher.all.views.b_MyProfilesAudio;
import com.minerex.jytteacher.all.views.k_MineRexStoryList;
import com.minerex.jytteacher.all.views.k_StoryDetail;
import com.minerex.jytteacher.all.views.k_StoryList;
import com.minerex.jytteacher.all.views.k_StoryQiKanList;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.Story;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Json;

public class StoryJobsTest extends Screens {
	// a class story shows in the list, opens with its voice, takes a like and a comment, and is deleted
	@Test
	public void storyListDetailCommentDelete() {
		// The card is mounted before sign-in so the story's voice can be saved under MiBaby_File.
		sd();
		signIn();
		Map<String, Object> st = story(1, "小猪盖房子");
		k_StoryList list = open(k_StoryList.class, new Intent(RuntimeEnvironment.getApplication(), k_StoryList.class));
		k_StoryDetail detail = openStory(list, "小猪盖房子");
		// The play layout shows once the voice has loaded; the file check below proves it was
		// downloaded.
		waitFor(() -> detail.findViewById(R.id.layoutPlay).getVisibility() == View.VISIBLE);
		assertTrue(new File(MainApp.MiBaby_File, "s.mp3").exists());
		// The like is stored by the server as one comment row of type 2.
		click(detail, R.id.btnCommend);
		waitFor(() -> server.store.find("comment", "type", 2).size() == 1);
		click(detail, R.id.btnComment);
		b_CommentList comments = follow(b_CommentList.class);
		((EditText) comments.findViewById(R.id.editEmojicon)).setText("讲得真好");
		click(comments, R.id.btnComment);
		// The typed comment must reach the server with its content.
		waitFor(() -> server.store.find("comment", "content", "讲得真好").size() == 1);

		k_StoryDetail again = openStory(list, "小猪盖房子");
		// Reopening loads the comments fresh, and the list must hold exactly one entry.
		assertEquals(1, ((ListView) again.findViewById(R.id.listComment)).getAdapter().getCount());
		again.findViewById(R.id.btnDelete).performClick();
		// Deletion only goes ahead after the confirmation is accepted; the story and every comment
		// row tied to it must then be gone.
		confirm();
		waitFor(again::isFinishing);
		assertNull(server.store.get("story", st.get("id")));
		assertTrue(server.store.find("comment", "recordid", st.get("id")).isEmpty());
	}

	// one teacher's voice footprints list only the stories that teacher uploaded
	@Test
	public void profileAudioListsOnlyThatTeachersStories() {
		signIn();
		story(1, "我的故事");
		story(2, "王老师的故事");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), b_MyProfilesAudio.class);
		// The extras name teacher 2 as the owner, so only the story seeded with teacherid 2 may
		// show.
		i.putExtra("userid", 2);
		i.putExtra("username", "王老师");
		i.putExtra("usertype", 1);
		ListView lv = open(b_MyProfilesAudio.class, i).findViewById(R.id.listLetter);
		waitFor(() -> !titles(lv).isEmpty());
		assertEquals(List.of("王老师的故事"), titles(lv));
	}

	// a story with a picture and a recording is queued, uploaded by the service and listed
	@Test
	public void addedStoryIsUploadedAndListed() throws Exception {
		sd();
		// Every media source reports a 3000 ms duration and no offset.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The fake microphone fills each buffer with a sine wave of amplitude 8000 and sleeps 20
		// ms per read, so the recorder gets sound at a paced rate; e.g. n=8 gives 8000·sin(1),
		// about 6731.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] a, int off, int size, boolean blocking) {
				for (int n = 0; n < size; n++) a[off + n] = (short) (8000 * Math.sin(n / 8.0));
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
				return size;
			}
		});
		signIn();
		k_StoryList list = open(k_StoryList.class, new Intent(RuntimeEnvironment.getApplication(), k_StoryList.class));
		// The add button shows only once the list has loaded, so clicking earlier could miss it.
		waitFor(() -> list.findViewById(R.id.btnAdd).getVisibility() == View.VISIBLE);
		click(list, R.id.btnAdd);
		StoryAdd add = follow(StoryAdd.class);
		click(add, R.id.btnTakePic);
		Intent camera = started();
		// The camera intent's EXTRA_OUTPUT names where the picture is expected; picture() writes a
		// JPEG there before the result comes back with no data.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(out.getPath()));
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		// The audio control is tapped twice, half a second apart, to start and then end a
		// recording.
		click(add, R.id.tvAddAudio);
		Thread.sleep(500);
		click(add, R.id.tvAddAudio);
		((EditText) add.findViewById(R.id.txtStoryTitle)).setText("三只小猪");
		click(add, R.id.btnOK);
		assertEquals("内容已提交", ShadowToast.getTextOfLatestToast());
		// The submitted story is held in the local queue before any upload runs.
		assertEquals(1, TeacherBll.getInstance().getListDataBase(add, "1=1").size());

		startUploads();
		waitFor(() -> !server.store.find("story", "title", "三只小猪").isEmpty());
		Map<String, Object> st = server.store.find("story", "title", "三只小猪").get(0);
		String mp3 = (String) st.get("audio");
		// The audio field is a URL; the text after "/files/" (7 characters) is the store key, and
		// that file must not be empty.
		assertTrue(server.store.files.get(mp3.substring(mp3.indexOf("/files/") + 7)).length > 0);
		assertEquals(1, ((List<?>) st.get("pics")).size());
		// A new list screen must fetch the uploaded story from the server.
		ListView lv = open(k_StoryList.class, new Intent(add, k_StoryList.class)).findViewById(R.id.listLetter);
		waitFor(() -> titles(lv).contains("三只小猪"));
	}

	// a journal of the station opens with its stories
	@Test
	public void journalListsItsStories() {
		signIn();
		k_StoryQiKanList journals = open(k_StoryQiKanList.class,
				new Intent(RuntimeEnvironment.getApplication(), k_StoryQiKanList.class));
		ListView lv = journals.findViewById(R.id.listLetter);
		// More than three entries means the journals have loaded; positions count header views, so
		// first + 1 clicks the second journal.
		waitFor(() -> lv.getAdapter().getCount() > 3);
		int first = lv.getHeaderViewsCount();
		lv.performItemClick(null, first + 1, 0);
		k_MineRexStoryList journal = follow(k_MineRexStoryList.class);
		ListView stories = journal.findViewById(R.id.listLetter);
		waitFor(() -> !titles(stories).isEmpty());
		// Both stories are expected in this exact order.
		assertEquals(List.of("小兔子找萝卜", "月亮船"), titles(stories));
		// refreshed, it lists them once
		click(journal, R.id.btnFresh);
		replied(journal);
		// After a refresh the list must hold the same two titles, not a doubled list.
		assertEquals(List.of("小兔子找萝卜", "月亮船"), titles(stories));
		// pulled down, it reloads and puts its header away
		long t = SystemClock.uptimeMillis();
		// Down at y=10, a move to y=1000 and up there, all at x=50: a long downward drag that
		// triggers the pull-to-refresh header.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 1000 }, { MotionEvent.ACTION_UP, 1000 } }) {
			stories.onTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
		}
		View spinner = stories.findViewById(R.id.pull_to_refresh_progress);
		// The spinner shows while the reload runs and is gone once the reply has come.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		replied(journal);
		assertEquals(View.GONE, spinner.getVisibility());
	}

	// StoryAdd refuses to submit before a recording has been ended
	@Test
	public void storyWithoutRecordingIsNotQueued() {
		signIn();
		StoryAdd add = open(StoryAdd.class);
		click(add, R.id.btnOK);
		// Without an ended recording the screen refuses at once and queues nothing.
		assertEquals("请确认录音结束后上传", ShadowToast.getTextOfLatestToast());
		assertTrue(TeacherBll.getInstance().getListDataBase(add, "1=1").isEmpty());
	}

	// a story given up leaves a picture picked from the gallery on the card
	@Test
	public void givenUpStoryKeepsGalleryPicture() throws Exception {
		sd();
		signIn();
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, "g.jpg");
		// Inserting the row yields a DATA path; picture() writes a real JPEG there so the screen
		// has a file to pick.
		Uri uri = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		Cursor c = media.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		c.moveToFirst();
		File pic = new File(c.getString(0));
		picture(pic);
		StoryAdd add = open(StoryAdd.class);
		click(add, R.id.btnSelectPic);
		// Returns the gallery pick with the media URI as its data.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
		click(add, R.id.btnBack);
		// Going back and accepting the confirmation gives the story up; the picked file must still
		// exist afterwards.
		confirm();
		waitFor(add::isFinishing);
		assertTrue(pic.exists());
	}

	// a story deleted meanwhile is told and its detail closes
	@Test
	public void deletedStoryClosesDetail() {
		signIn();
		Map<String, Object> st = story(1, "会消失的故事");
		k_StoryList list = open(k_StoryList.class, new Intent(RuntimeEnvironment.getApplication(), k_StoryList.class));
		ListView lv = list.findViewById(R.id.listLetter);
		waitFor(() -> titles(lv).contains("会消失的故事"));
		// The story is removed on the server after it was listed, so opening it must end with a
		// toast and the detail closing.
		server.store.remove("story", st.get("id"));
		k_StoryDetail detail = openStory(list, "会消失的故事");
		waitFor(detail::isFinishing);
		assertEquals("已被删除", ShadowToast.getTextOfLatestToast());
	}

	/** A story of the teacher's class as StoryUp keeps it, its voice served by the server. */
	private Map<String, Object> story(int teacherid, String title) {
		// Registers a 3-byte s.mp3 and adds a story row in the current class whose audio URL
		// points at files/s.mp3 on the stub server; the added row is returned.
		server.store.files.put("s.mp3", new byte[] { 1, 2, 3 });
		return server.store.add("story", Json.obj("nurseryid", 1, "classid",
				MainApp.appStatus.getClassModel(RuntimeEnvironment.getApplication()).getClassid(), "title", title,
				"usertype", 1, "actid", 0, "teacherid", teacherid, "createdate", "2024-05-01 10:00:00",
				"pics", new ArrayList<>(), "audio", MainApp.SERVICEIP + "files/s.mp3"));
	}

	/** Opens the listed story and waits for its detail (a deleted one: for its reply). */
	private static k_StoryDetail openStory(k_StoryList list, String title) {
		ListView lv = list.findViewById(R.id.listLetter);
		waitFor(() -> titles(lv).contains(title));
		// The row position is the header count plus the title's index among Story items, e.g. one
		// header and the second story give 2.
		lv.performItemClick(null, lv.getHeaderViewsCount() + titles(lv).indexOf(title), 0);
		k_StoryDetail detail = follow(k_StoryDetail.class);
		// Waits for either outcome: the detail closing (story deleted) or its title showing.
		waitFor(() -> detail.isFinishing() || title.equals(((TextView) detail.findViewById(R.id.tvTitle)).getText().toString()));
		return detail;
	}

	static void sd() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Card mounted with 10000 blocks total, 5000 free and 5000 available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 5000, 5000);
	}

	private static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Only Story items are collected, so other adapter entries are skipped.
			if (lv.getAdapter().getItem(i) instanceof Story s) out.add(s.getTitle());
		}
		return out;
	}
}
