/*
 * Background service that sends contact messages held in the local database and refreshes the
 * cached child list of each class. On creation, if the network is up, it copies the teacher's
 * classes into classList and fetches child lists one class at a time through the handler. When the
 * last class is done, or one fails, it clears classList and starts uploading. Uploads also run one
 * message at a time: the first row is sent, and on success its database row and staged picture are
 * removed before the next is sent. A notification appears after the last one.
 */
package com.minerex.jytteacher.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.bll.ContactBll;
import com.minerex.jytteacher.all.model.ChildListResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.ClassModel;
import com.minerex.jytteacher.common.model.ContactMessage;
import com.minerex.utils.MyDate;
import com.minerex.utils.SPM;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpContactDataService extends Service {
	private UpContactDataService self = this;
	private ContactBll bll = ContactBll.getInstance();
	private NotificationManager myNotiManager;
	/**
	 * Must match the literal 1 passed to Contact_New, so upload replies reach that handler case.
	 */
	private final int what_upfile_one = 1;
	/**
	 * Pending messages; index 0 is always the one being sent.
	 */
	public List<ContactMessage> list;
	private boolean uploading = false;

	@Override
	public IBinder onBind(Intent arg0) {
		syso("fuwu---oBind");
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		syso("fuwu---onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		syso("fuwu---onCreate");
		myNotiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		if (MainApp.appStatus.isNetworkEnable()) {
			getAllList();
		}

	}

	@Override
	public void onDestroy() {
		syso("fuwu---onDestroy");
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		syso("fuwu---onStart");
		syso("classList.size()=" + classList.size()
				+ "\nMiBabyApp.appStatus.isNetworkEnable()="
				+ MainApp.appStatus.isNetworkEnable());

		// A non-empty classList means the downloads started in onCreate are still running, so the
		// upload is left to the handler once they finish.
		if (classList.size() == 0 && MainApp.appStatus.isNetworkEnable()) {
			syso("上传家园联系");
			upFileAll();
		} else {
			syso("不上传   ------家园联系");
		}
	}

	public void setList() {
		list = ContactBll.getInstance().getListDataBase(self, "");
	}

	/**
	 * 上传滞留文件
	 */
	public void upFileAll() {
		// Stops a second chain from starting while a request is in flight; the handler clears the
		// flag on the reply.
		if (uploading) {
			return;
		}
		setList();
		if (list != null && list.size() > 0) {
			upFileOne();
		}
	}

	/**
	 * Index of the class whose child list is currently being requested.
	 */
	int classLen = 0;
	List<ClassModel> classList = new ArrayList<ClassModel>();

	private void getAllList() {
		// A null teacher class list makes addAll throw; the catch lets the service go on with an
		// empty classList.
		try {
			if (MainApp.appStatus.getTeacher()!= null) {
				classList.addAll(MainApp.appStatus.getTeacher()
						.getClasslist());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (classLen <= classList.size() && classList.size() > 0) {
			AllBll.getInstance().Contact_ChildList(self, handler,
					R.layout.contact_childlist,
					classList.get(classLen).getClassid()
					);
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == what_upfile_one) {
				// Cleared before the null check, so even a reply with no body frees the guard.
				uploading = false;
			}
			if (msg.obj != null) {
				String json = msg.obj.toString();
				switch (msg.what) {
				case what_upfile_one:
					BaseResult result = JsonParser.getInstance()
							.parseBaseResult(json);
					// On any other result the message stays in the list and the database, and the
					// chain stops until upFileAll runs again.
					if (result.getResultcode() == 1) {
						ContactMessage model = list.get(0);
						// 删除聊天暂存文件夹的文件
						if (!model.getPicurl().equals("")) {
							File file = new File(model.getPicurl());
							if (file != null) {
								File temp = new File(
										MainApp.MiBaby_FileUploading, "temp_"
												+ file.getName());
								MyDate.delFile(temp.getAbsolutePath());
							}
						}
						int id = bll.delDataBase(self, "ID="+ model.getDatabaseId());
						// The head is removed only if a row was actually deleted; otherwise the
						// same message stays at index 0 and is sent again.
						if (id > 0) {
							list.remove(0);
						}
						// 上传下一条信息
						if (list.size() > 0) {
							upFileOne();
						}else if(list.size() == 0){
							displayNotificationMessage("家园联系离线数据已经成功上传");
						}
					}
					break;

				case R.layout.contact_childlist:
					ChildListResult mResult_chil = JsonParser.getInstance().Contact_ChildList(msg.obj.toString());
					if (mResult_chil.getResultcode() == 1) {
						// Caches the reply per class; for example class id 12 is saved as
						// ContactList_12.obj.
						MyDate.saveData(msg.obj.toString(), "ContactList_"+classList.get(classLen).getClassid()+".obj");
						classLen++;
						syso("classlen=" + classLen+ ";classList.size()="+ classList.size());
						// With 3 classes, classLen goes 1, 2, 3; at 3 it equals the size, so the
						// downloads end and uploading begins.
						if (classLen == classList.size()) {
							classList.clear();
							syso("下载完，上传家园联系");
							upFileAll();
						} else {
							AllBll.getInstance()
									.Contact_ChildList(self, handler,
											R.layout.contact_childlist, classList.get(classLen).getClassid());
						}
					} else {
						// One failed class drops the rest and goes straight to uploading.
						classList.clear();
						upFileAll();
					}
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * 上传单个文件
	 * 
	 */
	public void upFileOne() {
		if (list != null && list.size() > 0) {
			ContactMessage model = list.get(0);
			// 构造请求数据
			syso("上传图片=" + model.getPicurl());
			
			File picurl = null;
			if (!model.getPicurl().equals("")) {
				picurl = new File(model.getPicurl());
			}
			// Set before the request, so onStart or a broadcast cannot start a second upload
			// meanwhile.
			uploading = true;
			AllBll.getInstance()
					.Contact_New(self, handler, 1,
							model.getChildid(), model.getContent(),
							picurl,model.getFastercontent());
		}
	}

	/**
	 * 通知显示信息
	 */
	private void displayNotificationMessage(String message) {
		Notification notification = new Notification(R.drawable.icon,message, System.currentTimeMillis());
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,new Intent(), 0);
		notification.setLatestEventInfo(this, "新消息提示", message,contentIntent);

		// Sound and vibration defaults come from the voice and vibration settings: both, either
		// one, or none.
		if(SPM.getSetting(self.getApplicationContext(), "voice") && SPM.getSetting(self.getApplicationContext(), "vibration")){
			notification.defaults = Notification.DEFAULT_SOUND| Notification.DEFAULT_VIBRATE;
		}else if(SPM.getSetting(self.getApplicationContext(), "vibration")){
			notification.defaults =Notification.DEFAULT_VIBRATE;
		}else if(SPM.getSetting(self.getApplicationContext(), "voice")){
			notification.defaults =Notification.DEFAULT_SOUND;
		}
		notification.audioStreamType= android.media.AudioManager.ADJUST_LOWER;
		// 点击自动清除
		notification.flags =Notification.FLAG_AUTO_CANCEL;
		// A fixed id, so a newer notice replaces the earlier one.
		myNotiManager.notify(R.id.app_notification_id, notification);

	}

	private void syso(String msg) {
		System.out.println(msg);
	}

}
