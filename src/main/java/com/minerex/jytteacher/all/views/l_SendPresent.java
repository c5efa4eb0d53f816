/*
 * Lets the user send a birthday wish: a typed message with a present chosen from a server-loaded
 * grid, or a recorded voice message. onCreate reads birthid and position and requests the present
 * list. Every server reply comes back to one handler, keyed by resource ids. Tapping the voice
 * control once starts an MP3 encoder on a shared queue plus a 200 ms timer; tapping it again stops
 * recording and uploads the file. A successful send returns the caller's position with RESULT_OK
 * and closes the screen.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.accumulation.lame.AudioData;
import com.minerex.accumulation.lame.CalculateThread;
import com.minerex.accumulation.lame.MicRecordThread;
import com.minerex.accumulation.lame.Mp3EncodeThread;
import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.l_Present_Adapter;
import com.minerex.jytteacher.all.bll.AllBll;
import com.minerex.jytteacher.all.model.l_Birth_GetPresentResult;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.model.BaseResult;
import com.minerex.jytteacher.common.model.Present;
import com.minerex.jytteacher.common.views.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 选择礼物页面【生日屋】
 */
public class l_SendPresent extends BaseActivity implements View.OnClickListener {
    private l_SendPresent self = this;


    public static int SAMPLE_RATE_IN_HZ = 44100;

    private static int CHANNEL = AudioFormat.CHANNEL_IN_MONO;

    private static int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    public TextView tvTalk_dovoice, tv1;

    public EditText txtCommentText;
    private String directory = MainApp.MiBaby_FileUploading;
    private GridView listView;
    public l_Present_Adapter adapter;
    private int birthid, position;
    private LinearLayout layAudioAmp;
    private Button btnComment;// 提交
    private boolean voiceing = false; // 正在录音
    private TextView tvAudioTime;// 录音时间
    private AudioData mAudioData;
    private String filepath_amr = "";

    private MicRecordThread mRecordThread;
    private CalculateThread mCalThread;
    private long StartTime = 0;
    private long EndTime = 0;
    private long allTime = 0;
    private SimpleDateFormat sDateFormat;
    private Mp3EncodeThread mp3EncodeThread;
    /**
     * Recording limit of 30 minutes, which is 1,800,000 ms. getTime stops recording when the
     * elapsed time reaches it.
     */
    private int maxtimelength = 1000 * 60 * 30;// 单次录音时长
    private String timelength = "00:00";
    /**
     * The same queue is handed to the mic record thread and the MP3 encode thread.
     */
    private BlockingQueue<short[]> recordQueue = new LinkedBlockingQueue<short[]>();
    /**
     * The minimum AudioRecord buffer for 44.1 kHz mono 16-bit. It sizes both AudioData and the
     * record thread.
     */
    private static int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL, ENCODING);
    /**
     * Zero means no present is selected; the text send rejects it.
     */
    private int presentid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.l_sendpresent);
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            try {
                // Missing keys read as 0 from Bundle.getInt.
                birthid = b.getInt("birthid");
                position = b.getInt("position");
            } catch (Exception e) {
                finish();
            }
        }
        initView();
        initAudio();
        initDate();
        getList();
    }

    @Override
    protected void onStop() {
        if (handler != null) {
            handler.removeMessages(R.id.tvTalk_dovoice);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the recorder and encoder threads if the screen closes mid-recording.
        if (voiceing) {
            stopRec();
        }
        super.onDestroy();
    }

    private void initView() {
        tvProjectTitle.setText("快乐生日屋");
        btnFresh.setOnClickListener(this);
        adapter = new l_Present_Adapter(self, imgLoader);
        listView = (GridView) findViewById(R.id.gridView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a grid item copies its description into the message box, stores its id,
                // and has the adapter mark it as current.
                txtCommentText.setText(((Present) parent.getAdapter().getItem(position)).getDescription());
                presentid = ((Present) parent.getAdapter().getItem(position)).getPresentid();
                adapter.setCurrentID(presentid);
                adapter.notifyDataSetChanged();
            }
        });
        tvTalk_dovoice = (TextView) findViewById(R.id.tvTalk_dovoice);
        tvTalk_dovoice.setOnClickListener(this);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv1.setOnClickListener(this);
        txtCommentText = (EditText) findViewById(R.id.txtCommentText);
        btnComment = (Button) findViewById(R.id.btnComment);
        btnComment.setOnClickListener(this);
    }

    /**
     * 初始化录音相关控件
     */
    private void initAudio() {
        layAudioAmp = (LinearLayout) findViewById(R.id.layAudioAmp);
        tvAudioTime = (TextView) findViewById(R.id.tvAudioTime);
    }

    /**
     * 初始化参数
     */
    private void initDate() {
        File mergeFilePath = new File(directory);
        if (!mergeFilePath.exists()) {
            mergeFilePath.mkdirs();
        }
        // mm:ss in UTC lets an elapsed-milliseconds Date be shown as a duration without the local
        // offset. For example, 75000 ms is shown as 01:15.
        sDateFormat = new SimpleDateFormat("mm:ss");
        sDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * 获取礼物列表
     */
    public void getList() {
        showDialog();
        btnFresh.setVisibility(View.GONE);
        // The reply comes back to handler with message code R.id.listBirth.
        AllBll.getInstance().Birth_GetPresentList(self, handler, R.id.listBirth);
    }

    /********************************** 录音片段 **********************************/


    /**
     * 开始录制
     */
    public void recording() {
        mAudioData = new AudioData(bufferSize);
        mRecordThread = new MicRecordThread(mAudioData, bufferSize, 0, recordQueue);
        // Output goes to the fixed file from saveRec, so each recording overwrites the previous
        // one.
        mp3EncodeThread = new Mp3EncodeThread(recordQueue, saveRec());
        mp3EncodeThread.start();
        voiceing = true;
        // voiceing is set first, so this call records StartTime and schedules the first tick.
        getTime();
        layAudioAmp.setVisibility(View.VISIBLE);
        tvTalk_dovoice.setBackgroundResource(R.drawable.l_dovoiceok);
    }

    /**
     * 停止录音
     */
    public void stopRec() {
        layAudioAmp.setVisibility(View.GONE);// 音效
        // Runs after voiceing is cleared, so it only removes pending ticks.
        voiceing = false;
        getTime();
        // Timer fields are zeroed so the next recording counts from its own start.
        StartTime = 0;
        EndTime = 0;
        allTime = 0;
        tvAudioTime.setText("00:00");
        handler.removeMessages(R.id.tvTalk_dovoice);
        // The calculate, record and encode threads are each stopped and dropped, so a later
        // recording builds new ones.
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
     * 显示录音时间
     */
    public void getTime() {
        // While recording, each tick updates the elapsed time and reschedules itself 200 ms later;
        // once voiceing is false, pending ticks are removed.
        if (voiceing == false) {
            handler.removeMessages(R.id.tvTalk_dovoice);
        } else {
            if (StartTime == 0) {
                StartTime = System.currentTimeMillis();
                EndTime = StartTime;
            } else {
                EndTime = System.currentTimeMillis();
            }
            // For example, a start at t and a tick at t + 1,800,000 ms reaches the limit and stops
            // recording instead of rescheduling.
            if (maxtimelength <= (EndTime - StartTime)) {
                saveFile();
            } else {
                // For example, 83000 ms elapsed is shown as 01:23.
                Date date = new Date(allTime + (EndTime - StartTime));
                timelength = sDateFormat.format(date);
                tvAudioTime.setText(timelength);
                handler.sendEmptyMessageDelayed(R.id.tvTalk_dovoice, 200);
            }
        }
    }

    /**
     * 录音文件路径
     *
     * @return
     */
    private String saveRec() {
        filepath_amr = directory + "/" + "birth.mp3";
        return filepath_amr;
    }

    /**
     * 每段录音保存时调用
     */
    public void saveFile() {
        // Only stops recording; it does not upload the file.
        stopRec();
    }

    /********************************** 录音片段 **********************************/

    /**
     * 返回处理类，所有的返回信息都被该处理类拦截
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 清理界面
            hideDialog();
            switch (msg.what) {
                case R.id.listBirth:
                    hideDialog();
                    btnFresh.setVisibility(View.VISIBLE);
                    if (msg.obj != null) {
                        l_Birth_GetPresentResult result = JsonParser.getInstance().Birth_GetPresent(msg.obj.toString());
                        // Result code 1 means success; any other code shows a failure toast and
                        // leaves the grid unchanged.
                        if (result.getResultcode() == 1) {
                            adapter.setList(result.getPresentlist());
                        } else {
                            Toast.makeText(self, "获取礼物失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Reply to either send path; the button disabled at send time is enabled again
                // here.
                case R.id.btnComment:
                    btnComment.setEnabled(true);
                    btnFresh.setVisibility(View.VISIBLE);
                    if (msg.obj != null) {
                        BaseResult result = JsonParser.getInstance().parseBaseResult(msg.obj.toString());
                        // If the reply cannot be parsed, no toast is shown and the screen stays
                        // open.
                        if (result != null) {
                            if (result.getResultcode() == 1) {
                                Toast.makeText(self, "赠送成功", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                // The caller gets back the position it passed in, along with
                                // RESULT_OK.
                                bundle.putInt("position", position);
                                intent.putExtras(bundle);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                Toast.makeText(self, "赠送失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    break;
                // Recording timer tick.
                case R.id.tvTalk_dovoice:
                    getTime();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnComment:
                // A text wish needs non-blank text and a selected present before anything is sent.
                if (txtCommentText.getText().toString().trim().equals("")) {
                    Toast.makeText(self, "请输入祝福语", Toast.LENGTH_SHORT).show();
                } else if (presentid == 0) {
                    Toast.makeText(self, "请选择礼物", Toast.LENGTH_SHORT).show();
                } else {
                    showDialog();
                    btnFresh.setVisibility(View.GONE);
                    // A text wish is sent with no audio file.
                    AllBll.getInstance().Birth_SendWish(self, handler, R.id.btnComment, txtCommentText.getText().toString(),
                            null, birthid, presentid);
                    btnComment.setEnabled(false);
                }
                break;
            case R.id.tv1:// 切换文字/语音输入
                // Switching from voice back to text stops any running recording without sending
                // it.
                if (tvTalk_dovoice.getVisibility() == View.GONE) {
                    tv1.setBackgroundResource(R.drawable.talk_txt);
                    tvTalk_dovoice.setVisibility(View.VISIBLE);
                    txtCommentText.setVisibility(View.GONE);
                    btnComment.setVisibility(View.GONE);// 回复btn隐藏
                } else {
                    if (voiceing) {
                        stopRec();// 停止录音
                        tvTalk_dovoice.setBackgroundResource(R.drawable.l_dovoice);
                    }
                    tv1.setBackgroundResource(R.drawable.talk_voice);

                    tvTalk_dovoice.setVisibility(View.GONE);// 语音隐藏
                    txtCommentText.setVisibility(View.VISIBLE);
                    btnComment.setVisibility(View.VISIBLE);// 回复btn显示
                }
                break;
            case R.id.tvTalk_dovoice:
                // The second tap stops recording and uploads the MP3 with a fixed caption. The
                // present id is sent as 0, so a voice wish does not need a selected present.
                if (voiceing) {
                    // 提交回复
                    stopRec();
                    showDialog();
                    btnFresh.setVisibility(View.GONE);
                    AllBll.getInstance().Birth_SendWish(self, handler, R.id.btnComment, "语音祝福", new File(filepath_amr), birthid, 0);
                    btnComment.setEnabled(false);
                    tvTalk_dovoice.setBackgroundResource(R.drawable.l_dovoice);
                } else {
                    recording();
                }
                break;
            // Refresh reloads the present list.
            case R.id.btnFresh:
                getList();
                break;
        }

    }

}
