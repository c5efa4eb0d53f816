/*
 * Runs the screen where a teacher writes a notice with a title, text, an optional photo from the
 * camera or gallery, an optional voice clip encoded to MP3, and an optional set of recipients, and
 * then sends it. With a network connection the notice goes to AllBll, which reports back through
 * the handler under R.id.btnOK. Without one, the user is offered a prefilled SMS instead. The
 * handler also drives two repeating loops: the recording timer (R.id.tvAddAudio, every 200 ms) and
 * the playback progress (R.id.tvPlayed, every 100 ms). RecFileURL, PicFile, PicFileURL, strImg and
 * childIDs are shared by the click handlers, activity results and the send-result callback.
 * initView must run before any playback, because it creates mediaPlayer through initAudio.
 */
package com.minerex.jytteacher.all.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.accumulation.lame.AudioData;
import com.minerex.accumulation.lame.CalculateThread;
import com.minerex.accumulation.lame.MicRecordThread;
import com.minerex.accumulation.lame.Mp3EncodeThread;
import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.ClassModel;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.DialogUtil;
import com.minerex.utils.FileUtils;
import com.minerex.utils.MyDate;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 添加通知
 */
public class c_NoticeAdd extends BaseActivity implements View.OnClickListener {
    private final String directory = MainApp.MiBaby_FileUploading;
    private EditText txtTitle, txtContent;
    private TextView tvChilds, tvNoticeLength, tvDelete;
    private String strImg = "", childIDs = "";
    private String childNames;
    private LinearLayout layToUser_txt;
    private ImageView imgNoticePic;
    private Button btnAddPic, btnAddChild;
    private ShareDialog shareDialog;
    private RelativeLayout layoutNoticeLength;
    private SimpleDateFormat tDateFormat, sDateFormat;
    private Button btnOK;
    private TextView tvAddVoice;
    private boolean voiceing = false;

    /**
     * Start of the current recording in epoch milliseconds. Zero means the next getTime tick is
     * the first one, and saveFile sets it back to zero.
     */
    private long StartTime = 0;

    private long EndTime = 0;
    /**
     * Recording limit in milliseconds: 1800000 ms is 30 minutes, after which getTime stops the
     * recording.
     */
    private int maxtimelength = 1800000; //最长录音时长
    private String timelength = "00:00";

    private File RecFile, PicFile;
    private String RecFileURL = "", PicFileURL = "";
    /**
     * isDel is 1 only for a picture the camera wrote into the upload directory; the send-success
     * callback deletes that file only in this case. isreply is passed to AllBll and also turns on
     * the content length check.
     */
    private int isDel = 0, isreply = 1;
    private MicRecordThread mRecordThread;
    private Mp3EncodeThread mp3EncodeThread;

    private CalculateThread mCalThread;
    private AudioData mAudioData;
    /**
     * The sample rate, channel and encoding together give bufferSize from
     * AudioRecord.getMinBufferSize, computed once when the class loads.
     */
    public static int SAMPLE_RATE_IN_HZ = 44100;
    private static int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static int bufferSize = AudioRecord.getMinBufferSize(
            SAMPLE_RATE_IN_HZ, CHANNEL, ENCODING);
    /**
     * Carries PCM sample blocks from MicRecordThread to Mp3EncodeThread; recording() hands both
     * threads this same queue.
     */
    private BlockingQueue<short[]> recordQueue = new LinkedBlockingQueue<short[]>();

    /**
     * Content limit in characters, used by the live counter in mTextWatcher and by the check
     * before sending.
     */
    private int maxsize = 180;
    private boolean isPlay = false;
    private MediaPlayer mediaPlayer = null;
    private TextView tvText;
    private String maxLength = "00:00";
    private String secondlength = "0";
    /**
     * Class id whose name is shown in the title, so onResume only rewrites the title when the
     * selected class has changed.
     */
    private int childORclazzID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs before super.onCreate. tvProjectTitle, used next, is not assigned in
        // this class and comes from BaseActivity.
        setContentView(R.layout.a_noticeadd);
        super.onCreate(savedInstanceState);

        tvProjectTitle.setText("发通知");
        initView();
        setView();
    }

    private void initView() {

        // Only non-manager teachers with more than one class get a tappable title with an arrow;
        // the tap opens e_SetClass to switch class.
        if (MainApp.appStatus.getTeacher().getIsmanager() != 1
                && MainApp.appStatus.getTeacher().getClasslist().size() > 1) {
            tvProjectTitle.setOnClickListener(this);
            Drawable drawable = getResources().getDrawable(R.drawable.arrow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tvProjectTitle.setCompoundDrawables(null, null, drawable, null);
        }
        tDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The mm:ss pattern in UTC turns a millisecond count into elapsed time, so 65000 formats
        // as "01:05" with no time-zone shift.
        sDateFormat = new SimpleDateFormat("mm:ss");
        sDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        initAudio();

        btnBack.setOnClickListener(this);
        btnOK = (Button) findViewById(R.id.btnOK);
        btnOK.setVisibility(View.VISIBLE);
        btnOK.setOnClickListener(this);
        btnAddChild = (Button) findViewById(R.id.btnAddChild);
        btnAddChild.setOnClickListener(this);
        tvChilds = (TextView) findViewById(R.id.tvChilds);
        txtTitle = (EditText) findViewById(R.id.txtTitle);
        txtContent = (EditText) findViewById(R.id.txtContent);
        // Focus goes straight to the content field. The watcher added next keeps the
        // remaining-character counter in tvText up to date.
        txtContent.requestFocus();
        txtContent.requestFocusFromTouch();
        txtContent.addTextChangedListener(mTextWatcher);

        imgNoticePic = (ImageView) findViewById(R.id.imgNoticePic);
        imgNoticePic.setOnClickListener(this);
        tvNoticeLength = (TextView) findViewById(R.id.tvNoticeLength);
        tvNoticeLength.setOnClickListener(this);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        tvDelete.setOnClickListener(this);
        layoutNoticeLength = (RelativeLayout) findViewById(R.id.layoutNoticeLength);
        layToUser_txt = (LinearLayout) findViewById(R.id.layToUser_txt);

        btnAddPic = (Button) findViewById(R.id.btnAddPic);
        btnAddPic.setOnClickListener(this);
        tvAddVoice = (TextView) findViewById(R.id.tvAddVoice);
        tvAddVoice.setOnClickListener(this);
        tvText = (TextView) findViewById(R.id.tvText);
        tvText.setText("内容可输入" + maxsize + "汉字");
        tvAddVoice.setBackgroundResource(R.drawable.notice_audiostart);
        // Here clickable means recording is allowed; saveFile turns it off after a clip exists,
        // and deleting the clip turns it back on.
        tvAddVoice.setClickable(true);// 是否按过录音标示
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If teacher or class data cannot be read, the exception sends the user back to
        // StartActivity and closes this screen.
        try {
            if (MainApp.appStatus.getTeacher() != null
                    && MainApp.appStatus.getTeacher().getClasslist().size() > 1
                    && MainApp.appStatus.getTeacher().getIsmanager() != 1) {
                ClassModel mClassModel = MainApp.appStatus.getClassModel(self);
                if (childORclazzID != mClassModel.getClassid()) {
                    childORclazzID = mClassModel.getClassid();
                    String classname = mClassModel.getClassname();
                    tvProjectTitle.setText(classname);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            startActivity(new Intent(this, StartActivity.class));
            finish();
        }
    }

    private void setView() {
        // Managers pick whole classes and other teachers pick children; the choice returns to
        // onActivityResult under R.id.btnAddChild.
        if (MainApp.appStatus.getTeacher().getIsmanager() == 1) {
            btnAddChild.setText("多选班级");
            tvChilds.setHint("默认发送给当前班级");
        } else {
            btnAddChild.setText("多选孩子");
            tvChilds.setHint("默认发送给当前班级所有孩子");
        }

        // Offline, the recipient picker is hidden, because the SMS path always goes to the current
        // class.
        if (!MainApp.appStatus.isNetworkEnable()) {
            layToUser_txt.setVisibility(View.GONE);
            btnAddChild.setVisibility(View.GONE);
        }
        // 弹出框
        shareDialog = new ShareDialog(self);
        // BroadcastReceiver就可以接收到消息
        registerReceiver(receiver, new IntentFilter("SENT_SMS_ACTION"));
    }

    /**
     * Listens for the "SENT_SMS_ACTION" broadcast registered in setView. It restores the OK
     * button, and on RESULT_OK it reports result 1 and closes the screen.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context _context, Intent _intent) {
            hideDialog();
            btnOK.setVisibility(View.VISIBLE);
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    self.setResult(1);
                    finish();
                    Toast.makeText(self, "短信发送成功", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(self, "短信发送失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The receiver registered in setView is removed here. A recording still in progress is
        // stopped so its threads are shut down before the activity goes away.
        unregisterReceiver(receiver);
        if (voiceing)
            saveFile();
        // Pending playback ticks are dropped so the handler does not update views after the
        // activity is destroyed.
        handler.removeMessages(R.id.tvPlayed);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 发送短信
     *
     * @param msg
     */
    private void sendSms(String msg) {
        SmsManager.getDefault();
        // The teacher id is zero-padded to eight digits, so id 123 becomes "00000123", and
        // appended to the fixed number prefix.
        String TeacherID = String.format("%08d", MainApp.appStatus.getTeacher()
                .getTeacherid());
        String address = "1069000000" + TeacherID;
        Uri uri = Uri.parse("smsto:" + address);
        // Opens the messaging app with the body prefilled rather than sending directly, then
        // finishes this screen.
        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
        i.putExtra("sms_body", msg);
        startActivity(i);
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnAddChild:// 添加学生
                intent = new Intent(self, c_NoticeAdd_ChildList.class);
                startActivityForResult(intent, R.id.btnAddChild);
                break;
            case R.id.imgNoticePic:
                Bundle b = new Bundle();
                b.putString("recordurl", strImg);
                b.putInt("delpic", isDel);
                intent = new Intent(self, Contact_PictureDetail.class);
                intent.putExtras(b);
                startActivityForResult(intent, R.id.imgPicture);
                break;
            case R.id.tvNoticeLength:
                // Tapping the length label toggles playback of the finished clip.
                if (isPlay) {
                    stopAudio();
                } else
                    startAudio();
                break;
            case R.id.tvDelete:
                // Playback is stopped before the file is deleted. The voice state is then cleared
                // so tvAddVoice can record again.
                stopAudio();
                MyDate.delFile(RecFileURL);
                layoutNoticeLength.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);
                tvAddVoice.setBackgroundResource(R.drawable.notice_audiostart);
                tvAddVoice.setClickable(true);// 是否按过录音标示
                tvAddVoice.setVisibility(View.VISIBLE);
                RecFileURL = "";
                maxLength = "";
                RecFile = null;
                break;
            case R.id.btnAddPic: // 添加图片
                // The photo choice dialog only opens when FileUtils reports free SD space.
                if (!FileUtils.hasFreeSD()) {
                    Toast.makeText(self, "SD卡空间不足", Toast.LENGTH_SHORT).show();
                    return;
                }
                shareDialog.show();
                break;
            case R.id.tvAddVoice:
                // The same button starts and stops recording. getTime disables it for the first 3
                // seconds, so a clip cannot be shorter than that.
                if (voiceing) {
                    stoprecording();
                } else {
                    layoutNoticeLength.setVisibility(View.VISIBLE);
                    tvDelete.setVisibility(View.GONE);
                    recording();
                }
                break;
            case R.id.btnOK:// 添加通知
                // Checks run in this order: default title, title word filter, at least one of
                // text, picture or recording, default text for media-only notices, content word
                // filter, length limit, offline path, recording file check, and only then the
                // upload.
                String title = txtTitle.getText().toString();
                String content = txtContent.getText().toString();

                if (title.equals(""))
                    title = "通知";
                // 敏感词拦截
                String minganci = MainApp.application.getMinGanTag(title);
                if (!minganci.equals("")) {
                    showToast("标题有敏感词 \"" + minganci + " \"请替换");
                    return;
                }
                // 默认内容
                if (content.equals("") && PicFileURL.equals("")
                        && RecFileURL.equals("")) {
                    showToast("请输入内容");
                    return;
                }

                // Default text is filled in before the content word check and the length check, so
                // media-only notices still pass both.
                if (!RecFileURL.equals("") && content.equals(""))
                    content = "老师发送了一条语音通知，请收听";
                if (!PicFileURL.equals("") && content.equals(""))
                    content = "老师发送了一条图片通知，请查看";

                // 敏感词拦截
                minganci = MainApp.application.getMinGanTag(content);
                if (!minganci.equals("")) {
                    showToast("内容有敏感词 \"" + minganci + " \"请替换");
                    return;
                }

                if (isreply == 1 && content.length() > maxsize) {
                    Toast.makeText(self, "提醒内容不得超过" + maxsize + "个字",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // Without a network the text is sent as an SMS. For class id 42, title "通知" and
                // content "明天放假", msg is "#QFXS#00000042通知:明天放假". Pictures and recordings are not
                // part of the SMS.
                if (!MainApp.appStatus.isNetworkEnable()) {
                    if (content.equals("")) {
                        Toast.makeText(self, "请输入内容！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String classID = String.format(
                            "%08d",
                            MainApp.appStatus.getClassModel(self)
                                    .getClassid());
                    final String msg = "#QFXS#" + classID + title + ":"
                            + content;
                    DialogUtil.alert(self,
                            "无网络,将以短信方式发送至服务器，通知本班所有孩子",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    if (!msg.equals("")) {
                                        btnOK.setVisibility(View.GONE);
                                        showDialog();
                                        sendSms(msg);
                                    } else {
                                        Toast.makeText(self, "请输入内容！",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    Toast.makeText(self, "请连接网络！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A recording path whose file is missing or has zero bytes is discarded. The voice
                // UI is reset and sending stops, so the user has to record again.
                if (!RecFileURL.equals("")) {
                    RecFile = new File(RecFileURL);
                    if (RecFile.exists() && RecFile.length() == 0
                            || !RecFile.exists()) {
                        showInfo = "当前录音错误，请重新录音";
                        tvNoticeLength.setText(showInfo);
                        tvNoticeLength.setClickable(false);
                        tvAddVoice
                                .setBackgroundResource(R.drawable.notice_audiostart);
                        tvAddVoice.setClickable(true);// 是否按过录音标示
                        MyDate.delFile(RecFileURL);
                        RecFileURL = "";
                        maxLength = "";
                        RecFile = null;
                        tvDelete.setVisibility(View.VISIBLE);
                        tvAddVoice.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                btnOK.setVisibility(View.GONE);
                showDialog();
                // An empty childIDs sends to the whole current class. Otherwise AddNotice_More
                // gets the "|"-joined ids and the manager flag. Either call answers through the
                // handler with what R.id.btnOK.
                if (childIDs.equals("")) // 本班全部孩子
                    AllBll.getInstance().AddNotice(self, handler, R.id.btnOK,
                            title, content, PicFile, RecFile, maxLength,
                            isreply);
                else
                    // 多选孩子
                    AllBll.getInstance().AddNotice_More(self, handler,
                            R.id.btnOK,
                            MainApp.appStatus.getTeacher().getIsmanager(),
                            childIDs, title, content, PicFile, RecFile,
                            maxLength, isreply);
                break;
            case R.id.btnBack:
                exit();
                break;
            case R.id.tvProjectTitle:
                Intent in2;
                in2 = new Intent(self, e_SetClass.class);
                startActivity(in2);
                break;
            default:
                break;
        }
    }

    private void stoprecording() {
        // saveFile stops the recording threads first. The player then opens the finished MP3 only
        // to read its length, so 65000 ms shows as "00:00/01:05".
        saveFile();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(self, Uri.parse(RecFileURL));
            mediaPlayer.prepare();
            int i = mediaPlayer.getDuration();
            java.sql.Date date = new java.sql.Date(i);
            maxLength = sDateFormat.format(date);
            tvNoticeLength.setClickable(true);
            showInfo = "点击播放";
            tvNoticeLength.setText(showInfo + blank + "00:00" + "/" + maxLength);
            editTextViewColor();
            tvAddVoice.setVisibility(View.GONE);
        } catch (IOException e) {
            e.printStackTrace();
            syso("录音警告" + e.getMessage());
            RecFile = new File(RecFileURL);
            if (RecFile.exists() && RecFile.length() == 0) {
                showInfo = "当前录音错误，请重新录音";
                tvNoticeLength.setText(showInfo);
                tvNoticeLength.setClickable(false);
            }
            tvAddVoice.setBackgroundResource(R.drawable.notice_audiostart);
            tvAddVoice.setClickable(true);// 是否按过录音标示
            MyDate.delFile(RecFileURL);
            RecFileURL = "";
            maxLength = "";
            RecFile = null;
            tvDelete.setVisibility(View.VISIBLE);
            tvAddVoice.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 开始播放
     */
    public void startAudio() {
        try {
            // reset puts the player back in its idle state, which setDataSource requires even when
            // a clip was played before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(self, Uri.parse(RecFileURL));
            mediaPlayer.prepare();
            mediaPlayer.start();
            setAudio();
            isPlay = true;
            // Starts the R.id.tvPlayed loop; the handler calls setAudio every 100 ms until
            // stopAudio or the completion listener removes it.
            handler.sendEmptyMessage(R.id.tvPlayed);
        } catch (Exception e) {
            e.printStackTrace();
            syso("播放录音" + e.getMessage());
        }

    }

    public void setAudio() {
        if (mediaPlayer != null) {
            // Current playback position in milliseconds, shown against the total, for example
            // "00:12/01:05".
            int i = mediaPlayer.getCurrentPosition();
            java.sql.Date date = new java.sql.Date(i);
            showInfo = "点击停止";
            tvNoticeLength.setText(showInfo + blank + sDateFormat.format(date)
                    + "/" + maxLength);
            editTextViewColor();
        }
    }

    private void editTextViewColor() {
        // Reads the text already set on the label, so it has to be called after setText. It colors
        // and bolds only the first showInfo.length() characters, which is the status word.
        SpannableStringBuilder ss = new SpannableStringBuilder(
                tvNoticeLength.getText());
        ss.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color._FFC00B)),
                0, showInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, showInfo.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNoticeLength.setText(ss);
    }

    /**
     * 停止播放
     */
    public void stopAudio() {
        // reset drops the loaded clip; the next startAudio loads it again from RecFileURL.
        mediaPlayer.reset();
        isPlay = false;
        showInfo = "点击播放";
        tvNoticeLength.setText(showInfo + blank + "00:00" + "/" + maxLength);
        editTextViewColor();
        handler.removeMessages(R.id.tvPlayed);
    }

    public void recording() {
        // Playback is disabled during recording and turned back on by saveFile.
        tvNoticeLength.setEnabled(false);
        mAudioData = new AudioData(bufferSize);
        // The record thread and the encoder share recordQueue. createName_amr also stores the new
        // target path in RecFileURL.
        mRecordThread = new MicRecordThread(mAudioData, bufferSize, 0,
                recordQueue);
        mp3EncodeThread = new Mp3EncodeThread(recordQueue, createName_amr());
        mp3EncodeThread.start();
        voiceing = true;
        // The first getTime call sets StartTime and schedules the ticks that follow.
        getTime();
        tvAddVoice.setBackgroundResource(R.drawable.notice_audiostop);
    }

    public void initAudio() {
        mediaPlayer = new MediaPlayer();
        // When the clip ends, the label goes back to "点击播放" at 00:00 and the progress loop stops.
        mediaPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        isPlay = false;
                        showInfo = "点击播放";
                        tvNoticeLength.setText(showInfo + blank + "00:00" + "/"
                                + maxLength);
                        editTextViewColor();
                        handler.removeMessages(R.id.tvPlayed);
                    }
                });
    }

    public void getTime() {
        // 开启录音计时

        if (voiceing) {
            // EndTime minus StartTime is the elapsed time. For example, 2500 ms keeps the stop
            // button disabled and 3200 ms enables it.
            if (StartTime == 0) {
                StartTime = System.currentTimeMillis();
                EndTime = StartTime;
            } else {
                EndTime = System.currentTimeMillis();
            }
            java.sql.Date date = new java.sql.Date(EndTime - StartTime);
            // 录音不能低于3秒
            if ((EndTime - StartTime) > 3000) {
                tvAddVoice.setEnabled(true);
            } else {
                tvAddVoice.setEnabled(false);
            }
            // Under the limit, the label shows the elapsed mm:ss, secondlength keeps whole seconds
            // (3200 ms gives "3"), and the next tick is scheduled in 200 ms. At 30 minutes the
            // recording is stopped.
            if ((EndTime - StartTime) < maxtimelength) {

                timelength = sDateFormat.format(date);
                showInfo = "正在录音";
                tvNoticeLength.setText(showInfo + blank + timelength);
                editTextViewColor();
                secondlength = date.getTime() / 1000 + "";
                handler.sendEmptyMessageDelayed(R.id.tvAddAudio, 200);
            } else {
                stoprecording();
            }
        }
    }

    private String createName_amr() {
        // Creates the upload directory if it is missing, so the encoder has somewhere to write.
        File file = new File(MainApp.MiBaby_FileUploading + "/");
        if (file.exists() || file.isDirectory()) {
            System.out.println("//目录存在");
        } else {
            System.out.println("//不存在");
            file.mkdirs();
        }

        java.util.Date date = new java.sql.Date(System.currentTimeMillis());

        // The file name is the current second, for example yyyyMMdd_HHmmss.mp3, so two recordings
        // started in the same second get the same path.
        RecFileURL = MainApp.MiBaby_FileUploading + "/"
                + tDateFormat.format(date) + ".mp3";
        return RecFileURL;
    }

    /**
     * 停止录音
     */
    public void saveFile() {
        // Resets the recording state: playback is enabled again, the record button is locked until
        // the clip is deleted, and StartTime is set to zero so the next recording starts its timer
        // over.
        tvNoticeLength.setEnabled(true);
        tvAddVoice.setClickable(false);// 是否按过录音标示
        tvDelete.setVisibility(View.VISIBLE);
        voiceing = false;
        StartTime = 0;
        // The pending timer tick is removed so getTime does not run again after recording has
        // stopped.
        handler.removeMessages(R.id.tvAddAudio);
        // Each worker is stopped and its reference cleared, so a second call finds nulls and skips
        // them.
        if (mCalThread != null) {
            mCalThread.stopCalculate();
            mCalThread = null;
        }
        if (mRecordThread != null) {
            mRecordThread.stopRecord();
            mRecordThread = null;
        }
        if (mp3EncodeThread != null) {
            mp3EncodeThread.stopMp3Encode();
            mp3EncodeThread = null;
        }
    }

    /**
     * 清空录音
     */
    public void clearPlay() {
        // Puts the voice controls back to their not-recorded state and clears the recording path;
        // the file itself is not deleted here.
        tvAddVoice.setBackgroundResource(R.drawable.notice_audiostart);
        tvAddVoice.setClickable(true);// 是否按过录音标示
        timelength = "00:00";
        showInfo = "正在录音";
        tvNoticeLength.setText(showInfo + blank + timelength);
        RecFileURL = "";
    }

    private String createName() {
        java.util.Date date = new java.sql.Date(System.currentTimeMillis());
        // The quoted 'MIC' is literal text, so names look like MIC_yyyyMMdd_HHmmss.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'MIC'_yyyyMMdd_HHmmss");
        return dateFormat.format(date);
    }

    /**
     * 保存图片
     */
    public String savePic() {
        // The target path is set before the camera opens, so the camera intent has a file to write
        // to. Names follow MIC_yyyyMMdd_HHmmss.jpg.
        PicFileURL = directory + "/" + createName() + ".jpg";
        PicFile = new File(PicFileURL);
        return PicFileURL;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 录音
        if (requestCode == R.id.tvNoticeLength) {
            tvNoticeLength.setEnabled(true);
        }
        // 拍照
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                isDel = 1;
                setPic();
            } else {
                // If the camera is cancelled, the previously shown picture comes back, because
                // savePic had already replaced PicFileURL and PicFile with the new target.
                PicFileURL = strImg;
                PicFile = strImg.equals("") ? null : new File(strImg);
            }
        }
        // 从相册选择
        else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // isDel stays 0 here because browsepicture set it, so the user's gallery file is
                // never deleted after sending.
                PicFileURL = getAbsoluteImagePath(data.getData());
                PicFile = new File(PicFileURL);
                setPic();
            }
        }
        // 删除照片
        else if (requestCode == R.id.imgPicture) { // 删除图片
            // The detail screen returns RESULT_OK to remove the picture; isDel goes back to 0 with
            // it.
            if (resultCode == RESULT_OK) {
                PicFileURL = "";
                strImg = PicFileURL;
                PicFile = null;
                imgNoticePic.setVisibility(View.GONE);
                isDel = 0;
            }
        }// 返回多选学生
        else if (requestCode == R.id.btnAddChild) { // 多选孩子
            if (resultCode == RESULT_OK) {
                childIDs = "";
                childNames = "";
                // The picker returns alternating id and name values joined by "|". For example,
                // "12|A|15|B" gives childIDs "12|15" and childNames "A,B"; the ++i in the loop
                // moves to each name.
                String child = data.getStringExtra("child");
                if (!child.equals("")) {
                    String[] childs = child.split("\\|");
                    int j = childs.length;
                    for (int i = 0; i < j; i++) {
                        childIDs += childs[i] + "|";
                        childNames += childs[++i] + ",";
                    }
                    // Removes the trailing separator left by the loop.
                    if (childIDs.length() > 1)
                        childIDs = childIDs.substring(0, childIDs.length() - 1);

                    if (childNames.length() > 1)
                        childNames = childNames.substring(0,
                                childNames.length() - 1);
                }
                tvChilds.setText(childNames);
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setPic() {
        // strImg tracks the picture now shown; exit and the replace confirmation both check it.
        imgNoticePic.setVisibility(View.VISIBLE);
        imgNoticePic.setTag(PicFileURL);
        strImg = PicFileURL;
        imgLoader.addTask(PicFileURL, imgNoticePic);
        imgLoader.doTask();
    }

    protected String getAbsoluteImagePath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, proj, // Which columns to return
                null, // WHERE clause; which rows to return (all rows)
                null, // WHERE clause selection arguments (none)
                null); // Order-by clause (ascending by name)
        // No file path to read (no row, or no DATA value): the picture is copied instead.
        if (!FileUtils.hasPath(cursor))
            return FileUtils.copyPicture(this, uri);
        // When a path exists, the DATA column of the first row holds the image's file path.
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    public void cameraMethod() {
        // savePic sets PicFile first, so EXTRA_OUTPUT points the camera at that file. The result
        // arrives with request code 1.
        savePic();
        Intent imageCaptureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(PicFile);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

        startActivityForResult(imageCaptureIntent, 1);
    }

    /**
     * 浏览照片
     */
    private void browsepicture() {
        // Marks the coming picture as one the app must not delete.
        isDel = 0;
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, 2);

    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;
        private CharSequence temp;
        private boolean isEdit = true;

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            // Keeps the post-edit text for afterTextChanged to use.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
            selectionStart = txtContent.getSelectionStart();
            selectionEnd = txtContent.getSelectionEnd();
            // The remaining count comes from temp, which onTextChanged captured after the edit.
            // For example, 175 characters after typing shows 5.
            int a = maxsize - temp.length();
            tvText.setText("内容可输入" + a + "汉字");
            if (temp.length() > maxsize) {
                Toast.makeText(self, "内容最多输入" + maxsize + "汉字",
                        Toast.LENGTH_SHORT).show();
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                txtContent.setTextKeepState(temp);

            }
        }
    };

    /**
     * One handler serves the send result (R.id.btnOK), the playback loop (R.id.tvPlayed) and the
     * recording timer (R.id.tvAddAudio).
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseResult model = null;
            switch (msg.what) {
                case R.id.btnOK:// 添加通知完成
                    hideDialog();
                    btnOK.setVisibility(View.VISIBLE);
                    String json = msg.obj.toString();
                    model = JsonParser.getInstance().parseBaseResult(json);
                    // Result code 1 means success. Local copies are then removed: the camera photo
                    // only when isDel is 1, the recording, and the "temp_" copy of the picture in
                    // the upload directory.
                    if (model.getResultcode() == 1) {
                        txtContent.setText("");
                        txtTitle.setText("");
                        if (isDel == 1) {
                            MyDate.delFile(PicFileURL);
                        }
                        MyDate.delFile(RecFileURL);

                        if (PicFile != null) { // 删除图片
                            File tempPic = new File(MainApp.MiBaby_FileUploading, "temp_"
                                    + PicFile.getName());
                            MyDate.delFile(tempPic.getAbsolutePath());
                        }
                        // The screen closes with result 1 only after the user dismisses the
                        // success alert.
                        DialogUtil.alert(self, "通知发送成功",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        setResult(1);
                                        finish();
                                    }
                                });

                    } else {
                        Toast.makeText(self, "通知发送失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.tvPlayed:
                    setAudio();
                    // Reschedules itself every 100 ms until stopAudio or the completion listener
                    // removes the message.
                    sendEmptyMessageDelayed(R.id.tvPlayed, 100);
                    break;
                case R.id.tvAddAudio:
                    getTime();
                    break;
            }
        }
    };

    /**
     * Bottom-anchored choice dialog offering camera, gallery or cancel, at 98% of the screen
     * width.
     */
    private final class ShareDialog extends Dialog {

        private ShareDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Window win = this.getWindow();
            win.setBackgroundDrawable(new ColorDrawable(
                    android.R.color.transparent));

            win.setBackgroundDrawable(new ColorDrawable(0));
            // 设置Dialog界面显示的位置
            win.setGravity(Gravity.BOTTOM);

            // 设置Dialog动画
            win.setWindowAnimations(R.style.mystyle);

            this.setContentView(R.layout.quick_check_photo);
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
            android.view.WindowManager.LayoutParams p = win.getAttributes();
            // For a 1080-pixel-wide screen the dialog is 1058 pixels wide, since the cast
            // truncates 1058.4.
            p.width = (int) (d.getWidth() * 0.98); // 宽度设置为屏幕的0.98
            win.setAttributes(p);
            setCancelable(true);

            TextView btnPhoto_c = (TextView) this.findViewById(R.id.btnPhoto_c);
            btnPhoto_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareDialog.dismiss();
                    // If a picture is already attached, replacing it needs confirmation;
                    // cancelling keeps the current picture.
                    if (!strImg.equals("")) {
                        DialogUtil.confirm(self, "您已插入了图片，确定要替换吗？",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        cameraMethod();
                                    }
                                }, null);
                    } else
                        cameraMethod();
                }
            });
            TextView btnPhoto_p = (TextView) this.findViewById(R.id.btnPhoto_p);
            btnPhoto_p.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareDialog.dismiss();
                    if (!strImg.equals("")) {
                        DialogUtil.confirm(self, "您已插入了图片，确定要替换吗？",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        browsepicture();
                                    }
                                }, null);
                    } else
                        browsepicture();
                }
            });

            TextView btnCancle = (TextView) this.findViewById(R.id.btnCancle);
            btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareDialog.dismiss();
                }
            });
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press goes to exit. Other keys, and repeats of Back, return false
        // without calling the superclass.
        boolean result = false;
        // 在这里处理逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public void exit() {
        // Asks before leaving when there is a recording, a picture or content text; the title
        // alone does not count. On confirm, the recording file is deleted before closing.
        if (!RecFileURL.equals("") || !strImg.equals("")
                || !txtContent.getText().toString().equals(""))
            DialogUtil.confirm(this, "您已输入通知内容，确定要放弃发送吗？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            MyDate.delFile(RecFileURL);
                            finish();
                        }
                    }, null);
        else {
            finish();
        }
    }

    /**
     * showInfo is the status word at the start of tvNoticeLength that editTextViewColor
     * highlights. blank is the padding between that word and the time.
     */
    private String showInfo = "", blank = "            ";
}
