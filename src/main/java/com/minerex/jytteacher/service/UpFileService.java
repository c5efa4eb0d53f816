/*
 * Runs as a background service that drains two local upload queues one row at a time, using
 * polling loops driven through a single Handler. The record loop reads the first saved record and
 * sends its thumbnail, video or audio to the server through AllBll. On a final reply code it
 * deletes the local files and the row before moving on. Other replies, offline states and empty
 * queues return through a 10-second delayed message. The video loop sends the first unfinished
 * video to Youku with YoukuUploader, then reports the returned video id through AllBll, retrying
 * that report and refreshing the access token on error code 1009. Open upload-list screens found
 * in MainApp.ActivityMap are refreshed after each change.
 */
package com.minerex.jytteacher.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AddVideoBll;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.bll.TeacherBll;
import com.minerex.jytteacher.all.model.AddRecordModel;
import com.minerex.jytteacher.all.model.AuthorResult;
import com.minerex.jytteacher.all.views.e_UpAddRecordFileActivity;
import com.minerex.jytteacher.all.views.e_UpAddVideoFileActivity;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.utils.CropImage;
import com.minerex.utils.MyDate;
import com.minerex.utils.SPM;
import com.youku.uploader.IUploadResponseHandler;
import com.youku.uploader.YoukuUploader;

import java.io.File;
import java.sql.Time;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpFileService extends Service {

	/**
	 * Used wherever the anonymous Handler and the upload callback need this service as a Context.
	 */
	private UpFileService self = this;
	private AllBll bll = AllBll.getInstance();

	/**
	 * Holds at most one row because setList queries with "limit 0,1"; the handler's UPFILE case
	 * acts on element 0, the record upFileOne just sent.
	 */
	public List<AddRecordModel> listRecord;
	// 上传文件
	private final int UPFILE = 1;
	private Time nowtime;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The uploader must be assigned before upVideoAll runs, since upFileVideo calls it
		// directly. Both loops start here and then keep themselves going through handler messages.
		uploader = YoukuUploader.getInstance(MainApp.clientid,
				MainApp.client_secret, getApplicationContext());
		upFileAll();
		upVideoAll();
		MainApp.appStatus.setupFileServicehandler(handler);
	}

	public void setList() {
		// A fresh query on each pass; "1=1" takes the first row whatever its state, so a record
		// leaves the queue only when its row is deleted.
		listRecord = TeacherBll.getInstance().getListDataBase(self, " 1=1 limit 0,1");
	}

	public void setVideoList() {
		// Only rows with UPSUCESS=0 qualify, and the limit keeps at most one row, which the
		// UPVIDEO case reads as element 0.
		listVideo = AddVideoBll.getInstance().getListDataBase(self, " UPSUCESS=0 limit 0,1");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	public void curDate(String tag) {

		// Stores the current time in appStatus and logs it with the given tag.
		nowtime = new Time(System.currentTimeMillis());
		nowtime.getTime();
		MainApp.appStatus.setcurDate(nowtime);
		System.out.println("-------------=" + tag + "----------系统当前时间="
				+ nowtime);
	}

	/**
	 * Message codes: UPFILE carries record replies, UPVIDEO carries video-report replies,
	 * R.id.btnFresh carries token refresh replies, and R.layout.a_mibaocamera carries the delayed
	 * retry after a Youku failure.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String json = msg.obj.toString();
			BaseResult videomodel;
			AuthorResult authormodel;
			switch (msg.what) {
			// 上传返回
			case UPFILE:
				BaseResult model = JsonParser.getInstance().parseBaseResult(json);
				System.out.println("上传返回值--------------=" + model.getResultcode());
				// These codes end the current record: its files and row are deleted whatever the
				// server said. Any other code, such as 10 from repeat, only starts another pass
				// with the same row still queued. For example, sendsuccess posts 1, so a record
				// whose file is gone is dropped here.
				if (model.getResultcode() == 1 || model.getResultcode() == -1
						|| model.getResultcode() == 2
						|| model.getResultcode() == -9
						|| model.getResultcode() == 0
						|| model.getResultcode() == -8) {

					AddRecordModel models = listRecord.get(0);
					System.out.println("删除单个记录----" + models.getId());
					File file = new File(models.getRecordurl());// 原始正式文件
					File pic = new File(MainApp.MiBaby_FileUploading, "temp_"
							+ file.getName());// 缩略图文件
					File f = new File(MainApp.MiBaby_FileUploading,
							file.getName());// 正式文件

					MyDate.delFile(pic.getAbsolutePath());
					// The original file is removed only when delpic is 1; the thumbnail, audio and
					// video files are always removed.
					if (models.getDelpic() == 1) {
						MyDate.delFile(models.getRecordurl());
					}
					MyDate.delFile(models.getAudiorecord());
					MyDate.delFile(models.getVideorecord());
					// The list and the open screen change only if the database delete removed a
					// row; upFileAll runs either way and re-reads the queue.
					if (TeacherBll.getInstance().delRecordDataBase(self, "ID=" + models.getId()) > 0) {
						listRecord.remove(0);
						if (MainApp.ActivityMap.get(e_UpAddRecordFileActivity.class) != null) {
							e_UpAddRecordFileActivity activity = (e_UpAddRecordFileActivity) MainApp.ActivityMap
									.get(e_UpAddRecordFileActivity.class);
							if (activity.listRecord != null) {
								activity.setList();
								activity.adapter.notifyDataSetChanged();
							}
						}
					}
					upFileAll();
				} else {
					upFileAll();
				}
				break;
			// 上传视频
			case UPVIDEO:
				videomodel = JsonParser.getInstance().parseBaseResult(json);
				// Code 1 means the report of the Youku video id was accepted; 10 comes from
				// repeatvideo and only restarts the loop.
				if (videomodel.getResultcode() == 1) {
					AddRecordModel model1 = listVideo.get(0);
					MyDate.delFile(model1.getRecordurl());
					if (AddVideoBll.getInstance().delRecordDataBase(self, "ID=" + model1.getId()) > 0) {

						listVideo.remove(0);
						MainApp.appStatus.setYouKuCounter(0);
						if (MainApp.ActivityMap.get(e_UpAddVideoFileActivity.class) != null) {
							e_UpAddVideoFileActivity activity = (e_UpAddVideoFileActivity) MainApp.ActivityMap
									.get(e_UpAddVideoFileActivity.class);
							if (activity.listRecord != null) {
								activity.setList();
								activity.adapter.notifyDataSetChanged();
							}
						}
					}
					upVideoAll();
				} else if (videomodel.getResultcode() == 10) {
					upVideoAll();
				} else {
					// Any other code re-sends the report from the saved actid, recordurl, video_id
					// and title. While upTimes is 0, 1 or 2 a new attempt goes out, so three
					// retries can follow the first report before the record is dropped; upTimes
					// returns to 0 only in the give-up branch below.
					if (upTimes < 3) {
						AllBll.getInstance().ClassRoom_YouKuUpload(self,
								handler, 2, actid, new File(recordurl),
								video_id, title);
						upTimes++;
					} else {
						// Giving up clears the saved fields and deletes the file and row just as a
						// success does, so this video is not sent again.
						actid = "";
						recordurl = "";
						video_id = "";
						title = "";
						upTimes = 0;
						AddRecordModel model2 = listVideo.get(0);
						MyDate.delFile(model2.getRecordurl());
						if (AddVideoBll.getInstance().delRecordDataBase(self, "ID=" + model2.getId()) > 0) {

							listVideo.remove(0);
							MainApp.appStatus.setYouKuCounter(0);
							if (MainApp.ActivityMap
									.get(e_UpAddVideoFileActivity.class) != null) {
								e_UpAddVideoFileActivity activity = (e_UpAddVideoFileActivity) MainApp.ActivityMap
										.get(e_UpAddVideoFileActivity.class);
								if (activity.listRecord != null) {
									activity.setList();
									activity.adapter.notifyDataSetChanged();
								}
							}
						}
						upVideoAll();
					}
				}
				break;
			case R.id.btnFresh:
				authormodel = JsonParser.getInstance().AuthorResult(json);
				if (authormodel.getResultcode() == 1) {

					SPM.setToken(self, authormodel);
					// The video loop restarts at once when the refreshed access token is
					// non-empty, and otherwise after the usual 10 s wait.
					if (!SPM.getToken(self).getAccess_token().equals("")) {
						upVideoAll();
					} else {
						repeatvideo();
					}
				} else {
					repeatvideo();
				}
				break;
			// Posted 10 seconds after a Youku failure other than 1009; the video loop restarts
			// with the same unfinished row.
			case R.layout.a_mibaocamera:
				upVideoAll();
				break;
			default:
				break;
			}
		}
	};

	public void upFileAll() {
		// When the service-running check fails nothing is posted, so the record loop stops until
		// upFileAll is called again.
		if (MyDate.isServiceRunning(self, MainApp.serviceName)) {
			setList();
			if (listRecord != null && listRecord.size() > 0) {
				upFileOne();
			} else {
				repeat();
			}
		}
	}

	public void upFileOne() {
		// With no network, or with the wifi-only setting on and no wifi, the pass is put off 10
		// seconds through repeat.
		if (!isUpFile()) {
			repeat();
		} else {
			curDate("上传");
			if (listRecord != null && listRecord.size() > 0) {
				AddRecordModel model = listRecord.get(0);
				// Values become strings with + "", so a null object value would be sent as the
				// text null.
				Map<String, String> params = new HashMap<String, String>();
				params.put("nurseryid", model.getNurseryid() + "");// 幼儿园id
				params.put("classid", model.getClassid() + "");// 班级id
				params.put("title", model.getTitle() + "");// 标题
				params.put("recordtype", model.getRecordtype() + "");// 视频类型
																	// 0表示图片
																	// 1表示视频
																	// 2表示亲子故事
				params.put("angle", model.getAngle() + "");// 视频角度
				params.put("videolength", model.getVideolength() + "");// 故事播放时长
				params.put("userid", model.getUserid() + "");// 老师ID
				params.put("pwd", model.getPwd() + "");// 老师密码
				params.put("usertype", model.getUsertype() + "");// 用户类型 1老师2是家长
				params.put("actid", model.getActid() + "");

				// Created if missing, because the thumbnail path below lives in this folder.
				File Pathfile = new File(MainApp.MiBaby_FileUploading);
				if (!Pathfile.exists()) {
					Pathfile.mkdirs();
				}
				Map<String, File> mapFile = new HashMap<String, File>();
				File file = new File(model.getRecordurl());// 原始正式文件
				// Thumbnail path: "temp_" plus the original name inside
				// MainApp.MiBaby_FileUploading; for example, x.jpg maps to temp_x.jpg there, the
				// same path the handler deletes.
				File pic = new File(MainApp.MiBaby_FileUploading, "temp_"
						+ file.getName());// 缩略图文件
				// A picture whose original is missing is dropped at once; for other types a
				// missing original only skips addImage, since their main file is the audio or
				// video checked later.
				if (model.getRecordtype() == 0) {
					if (file.exists()) {
						if (!pic.exists()) {
							addImage(file);
						}
					} else {
						sendsuccess();
						return;
					}
				} else {
					if (file.exists()) {
						if (!pic.exists()) {
							addImage(file);
						}
					}

				}

				File audiorecord = new File(model.getAudiorecord());// 录音文件
				File videorecord = new File(model.getVideorecord());// 录像文件

				// A non-zero actid sends through ActJoin, otherwise addRecord or StoryUp is used.
				// Each call passes handler and 1, the UPFILE code under which the handler reads
				// the reply.
				if (model.getActid() != 0) {
					mapFile.clear();
					if (model.getRecordtype() == 0) {// 图片
						if (pic.exists() && pic.length() > 0) {
							mapFile.put("record", pic);// 视频和图片
							params.put("avlength", model.getVideolength() + "");// 视频时长

							bll.ActJoin(self, handler, 1, params, mapFile);

						} else if (!pic.exists()) {
							sendsuccess();
						} else if (pic.length() == 0) {

							MyDate.delFile(pic.getAbsolutePath());// 删缩略图

							sendsuccess();

						} else {

							repeat();

						}

					} else if (model.getRecordtype() == 1) {// 视频

						// The original video goes under videorecord and the thumbnail under
						// record; without the video the record is dropped.
						if (videorecord.exists()) {
							mapFile.put("videorecord", videorecord);// 原视频
							mapFile.put("record", pic);// 视频和图片
							params.put("avlength", model.getVideolength() + "");// 视频时长

							bll.ActJoin(self, handler, 1, params, mapFile);
						} else {
							sendsuccess();
						}

					} else if (model.getRecordtype() == 2) {// 故事

						// Audio is required; an empty thumbnail is deleted, but the story is still
						// sent without it.
						if (audiorecord.exists()) {
							mapFile.put("audiorecord", audiorecord);

							if (pic.exists() && pic.length() > 0) {
								mapFile.put("record", pic);// 视频和图片
							} else {
								if (pic.exists() && pic.length() == 0) {

									MyDate.delFile(pic.getAbsolutePath());// 删缩略图
								}
							}

							params.put("avlength", model.getVideolength() + "");// 故事播放时长

							bll.ActJoin(self, handler, 1, params, mapFile);
						} else {
							sendsuccess();
						}
					}
				} else {

					if (model.getRecordtype() == 0) {
						// Only a usertype 1 picture with a non-zero classid is sent; any other
						// picture record is dropped.
						if (model.getUsertype() == 1 && model.getClassid() != 0) {// 图片
							if (pic.exists() && pic.length() > 0) {
								mapFile.clear();
								mapFile.put("record", pic);// 视频和图片
								// The byte count of the thumbnail, the file actually sent.
								params.put("filelength", pic.length() + "");// 发布的文件总大小
									bll.addRecord(self, handler, 1, params,
											mapFile);
							} else if (pic.length() == 0) {

								MyDate.delFile(pic.getAbsolutePath());// 删缩略图
								sendsuccess();
							} else if (!pic.exists()) {

								sendsuccess();
							} else {
								repeat();
							}

						} else {
							sendsuccess();
						}
					} else if (model.getRecordtype() == 2) {// 故事

						if (audiorecord.exists()) {
							mapFile.put("audiorecord", audiorecord);

							if (pic.exists() && pic.length() > 0) {
								mapFile.put("picrecord", pic);// 缩略图
							} else if (pic.exists() && pic.length() == 0) {// 出现空问题
								MyDate.delFile(pic.getAbsolutePath());// 删缩略图
								repeat();
								return;
							}

							if (model.getUsertype() == 2) {

								// For usertype 2 the userid parameter is overwritten with the
								// class id.
								params.put("userid", model.getClassid() + "");

							}

							params.put("storylength", model.getVideolength()
									+ "");// 故事播放时长
							bll.StoryUp(self, handler, 1, params, mapFile);
						} else {
							sendsuccess();
						}
					} else {
						// Every recordtype other than 0 and 2 takes this video path, with the
						// thumbnail as an optional coverpage.
						if (videorecord.exists()) {// 视频

							mapFile.put("record", videorecord);// 视频和图片

							if (pic.exists() && pic.length() > 0) {
								mapFile.put("coverpage", pic);// 缩略图
							}

							bll.addRecord(self, handler, 1, params, mapFile);
						} else {
							sendsuccess();
						}
					}
				}
			} else {
				repeat();
			}
		}
	}

	/**
	 * Posts code 1 under UPFILE at once, so the handler deletes the current record and its files
	 * as if it had been uploaded; used when there is nothing left to send.
	 */
	public void sendsuccess() {
		Message msg = new Message();
		msg.obj = "{'resultcode':1}";
		msg.what = UPFILE;
		handler.sendMessage(msg);
	}

	/**
	 * Code 10 is not in the handler's final set, so after 10000 ms it only triggers another
	 * upFileAll pass with the queue unchanged.
	 */
	public void repeat() {
		curDate("教师版 repeat");
		Message msg = new Message();
		msg.obj = "{'resultcode':10}";
		msg.what = UPFILE;
		handler.sendMessageDelayed(msg, 1000 * 10);
	}

	/**
	 * Callers ignore this result and check the thumbnail file's existence and length instead.
	 */
	public boolean addImage(File mFile) {// 以下是缩小图片质量的操作

		return CropImage.Crop(getApplicationContext(), mFile);

	}

	public List<AddRecordModel> listVideo;
	// 上传视频
	private final int UPVIDEO = 2;

	/**
	 * Same stop rule as upFileAll: nothing is scheduled while the service-running check fails.
	 */
	public void upVideoAll() {
		if (MyDate.isServiceRunning(self, MainApp.serviceName)) {
			setVideoList();
			if (listVideo != null && listVideo.size() > 0) {
				upFileVideo();
			} else {
				repeatvideo();
			}
		}
	}

	private YoukuUploader uploader;
	/**
	 * actid, recordurl, video_id and title keep the last Youku result so the UPVIDEO case can
	 * re-send the report without the model; upTimes counts those re-sends.
	 */
	private String actid = "";
	private String recordurl = "";
	private String video_id = "";
	private String title = "";
	private int upTimes = 0;

	public void upFileVideo() {

		if (!isUpFile()) {
			repeatvideo();
		} else {
			if (listVideo != null && listVideo.size() > 0) {
				final AddRecordModel model = listVideo.get(0);
				HashMap<String, String> params = new HashMap<String, String>();
				// The stored access token is read on every pass, so a token saved by the btnFresh
				// case is used by the next upload.
				params.put("access_token", SPM.getToken(self).getAccess_token());
				HashMap<String, String> uploadInfo = new HashMap<String, String>();

				uploadInfo.put("title", model.getTitle());
				uploadInfo.put("tags", "家园共育,原创");
				uploadInfo.put("file_name", model.getVideorecord());

				uploader.upload(params, uploadInfo, new IUploadResponseHandler() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(JSONObject response) {
						try {
							JSONObject videoInfo = new JSONObject(
									response.toString());
							// Saved before the report call so the handler's retry branch can
							// repeat it with the same values; the reply comes back under code 2,
							// UPVIDEO.
							actid = model.getActid() + "";
							recordurl = model.getRecordurl();
							video_id = videoInfo.getString("video_id");
							title = model.getTitle();

							AllBll.getInstance().ClassRoom_YouKuUpload(self,
									handler, 2, model.getActid() + "",
									new File(model.getRecordurl()),
									videoInfo.getString("video_id"),
									model.getTitle());

						} catch (JSONException e) {

						}

					}

					@Override
					public void onProgressUpdate(int progressInPercent) {
						System.out.println("---------------已上传= "
								+ progressInPercent + "%");
						// The percentage is kept in appStatus, and an open video list screen is
						// redrawn with it.
						MainApp.appStatus.setYouKuCounter(progressInPercent);
						if (MainApp.ActivityMap
								.get(e_UpAddVideoFileActivity.class) != null) {
							e_UpAddVideoFileActivity activity = (e_UpAddVideoFileActivity) MainApp.ActivityMap
									.get(e_UpAddVideoFileActivity.class);
							if (activity.listRecord != null) {
								MainApp.appStatus
										.setYouKuCounter(progressInPercent);
								activity.fresh(progressInPercent);
								activity.adapter.notifyDataSetChanged();
							}
						}
					}

					@Override
					public void onFailure(JSONObject errorResponse) {

						String statusCode = "";
						System.out.println("上传失败反回信息------------="
								+ errorResponse.toString());
						try {
							JSONObject message = new JSONObject(
									errorResponse.toString());
							JSONObject error = message.getJSONObject("error");
							statusCode = error.getString("code");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						System.out.println("code--------------=" + statusCode);
						// statusCode stays empty when the error JSON cannot be read, which leads
						// to the delayed retry. Code 1009 asks for a new token, and the reply
						// arrives under R.id.btnFresh.
						if (statusCode.equals("1009")) {
							AllBll.getInstance().GongYu_refresh_token(self,
									handler, R.id.btnFresh,
									MainApp.clientid, MainApp.client_secret,
									SPM.getToken(self).getRefresh_token());
						} else {

							// Other failures retry the whole upload after 10 seconds and reset the
							// shown progress to 0.
							Message msg = new Message();
							msg.obj = "{'resultcode':10}";
							msg.what = R.layout.a_mibaocamera;
							handler.sendMessageDelayed(msg, 1000 * 10);
							MainApp.appStatus.setYouKuCounter(0);
							if (MainApp.ActivityMap
									.get(e_UpAddVideoFileActivity.class) != null) {
								e_UpAddVideoFileActivity activity = (e_UpAddVideoFileActivity) MainApp.ActivityMap
										.get(e_UpAddVideoFileActivity.class);
								if (activity.listRecord != null) {
									MainApp.appStatus.setYouKuCounter(0);
									activity.fresh(0);
									activity.adapter.notifyDataSetChanged();
								}
							}

						}
					}

					@Override
					public void onFinished() {

					}

				});

			} else {
				repeatvideo();
			}
		}
	}

	/**
	 * Posting code 1 under UPVIDEO makes the handler delete listVideo's first row and its file as
	 * uploaded.
	 */
	public void sendvideosuccess() {
		Message msg = new Message();
		msg.obj = "{'resultcode':1}";
		msg.what = UPVIDEO;
		handler.sendMessage(msg);
	}

	/**
	 * Code 10 under UPVIDEO leads only to another upVideoAll pass after 10 seconds.
	 */
	public void repeatvideo() {
		System.out.println("-------------=等待上传视频");
		Message msg = new Message();
		msg.obj = "{'resultcode':10}";
		msg.what = UPVIDEO;
		handler.sendMessageDelayed(msg, 1000 * 10);
	}

	// 判断文件是否能上传
	public boolean isUpFile() {
		// True only when the network is up and the wifi-only rule is met. For example, with the
		// network on, the SPM wifi setting true and no wifi, it returns false; with the setting
		// false, it returns true.
		boolean isUpFile = false;
		if (MainApp.appStatus.isNetworkEnable()) {// 可以上传
			if (SPM.getWifiState(self) && !MainApp.appStatus.isWifi()) {
				System.out.println("wifi网络不可用");
			} else {
				isUpFile = true;
			}
		}
		return isUpFile;
	}

}
