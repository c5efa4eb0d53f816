/*
 * Shows the birthday photos passed in the intent one at a time, moves between them with horizontal
 * flings, and plays each photo's audio once its download arrives. onCreate reads the list and
 * start index, then posts a message so that setData and then setPhoto run after onCreate returns.
 * setPhoto resets the view, pauses playback, posts an image-load message and queues the audio
 * download; audiohandler starts playback only when the delivered file matches the current photo's
 * audio. While audio plays, the shared handler reposts PROGRESS_CHANGED every 100 ms to move the
 * seek bar. back() removes those ticks and releases the player.
 */
package com.minerex.jytteacher.all.views;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.model.BirthPhoto;
import com.minerex.jytteacher.app.PhotoSize;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.MyDate;
import com.minerex.utils.VideoLoader;

import java.util.List;

/**
 * 照片预览【生日屋】
 */
public class l_Birth_PicDetail extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private Activity self = this;
    private List<BirthPhoto> photolist;
    /**
     * Index into photolist of the photo on screen; setPhoto updates it and the handler reads it
     * when loading the image.
     */
    private int shownum = 0;// 当前显示图片的位置
    private ImageView imgRecordUrl;
    private TextView tvNum, tvPlayed, tvDuration, tvContent;
    private Button btnStart;
    private SeekBar skb_audio = null;
    private RelativeLayout layoutPlay;
    private TextView tvloaderAudio;
    /**
     * Negative message code, so it cannot clash with the positive resource ids that this handler
     * also uses as message codes.
     */
    private static final int PROGRESS_CHANGED = -2;
    private MediaPlayer mediaPlayer = null;
    /**
     * Playback flag kept by hand; the toggle, seek and pause logic trust it rather than asking
     * MediaPlayer.
     */
    private boolean isPlay = false;
    private GestureDetector mListener;
    private String audiourl;
    private VideoLoader audioLoader;
    /**
     * Receives the local path of a finished audio download in msg.obj.
     */
    Handler audiohandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String path = msg.obj.toString();
            syso("path=" + path);
            syso("-------path=" + MyDate.UrlToFileName(path));
            syso("audiourl=" + audiourl);
            syso("---------audiourl=" + MyDate.UrlToFileName(audiourl));
            // Compares file names so a download that finishes after the user has swiped on is
            // ignored. For example, if photo 1's audio arrives after the user has moved to photo
            // 2, its name differs from photo 2's audiourl and nothing plays.
            if (MyDate.UrlToFileName(path).equals(MyDate.UrlToFileName(audiourl))) {
                startAudio(path);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.l_picdetail);
        super.onCreate(savedInstanceState);
        // initAudio releases this instance straight away and replaces it with one that has the
        // completion and prepared listeners attached.
        mediaPlayer = new MediaPlayer();
        audioLoader = new VideoLoader();
        initAudio();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            try {
                photolist = (List<BirthPhoto>) b.getSerializable("photos");
                shownum = b.getInt("num");
                // A negative index selects the last photo: with 5 photos, -1 becomes 4.
                if (shownum < 0) {
                    shownum = photolist.size() - 1;
                }
                // An index larger than the size falls back to 0. An index equal to the size is
                // kept, and setData then skips setPhoto for it.
                if (shownum > photolist.size()) {
                    shownum = 0;
                }
            } catch (Exception e) {
                // Any failure while reading the extras closes the screen. This includes a missing
                // list, whose size() call throws.
                finish();
                return;
            }
        } else {
            finish();
            return;
        }
        initViews();
        hideView();
        // R.layout.k_storydetail is only a message code here; the handler maps it to setData.
        handler.sendEmptyMessage(R.layout.k_storydetail);
    }

    /**
     * Loading state: shows the loading text and hides the player controls until startAudio calls
     * showAudio.
     */
    public void hideAudio() {
        tvloaderAudio.setVisibility(View.VISIBLE);
        layoutPlay.setVisibility(View.GONE);
        skb_audio.setVisibility(View.GONE);
    }

    public void showAudio() {
        tvloaderAudio.setVisibility(View.GONE);
        layoutPlay.setVisibility(View.VISIBLE);
        skb_audio.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all audio widgets and the caption; setPhoto calls it so nothing from the previous
     * photo stays visible.
     */
    public void hideView() {
        tvloaderAudio.setVisibility(View.GONE);
        layoutPlay.setVisibility(View.GONE);
        skb_audio.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);
    }

    /**
     * 初始化views
     */
    public void initViews() {
        tvProjectTitle.setText("快乐生日屋");
        btnFresh.setOnClickListener(this);
        tvloaderAudio = (TextView) findViewById(R.id.tvloaderAudio);
        layoutPlay = (RelativeLayout) findViewById(R.id.layoutPlay);
        skb_audio = (SeekBar) findViewById(R.id.SeekBar01);
        skb_audio.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        hideAudio();
        imgRecordUrl = (ImageView) findViewById(R.id.imgRecordUrl);
        tvNum = (TextView) findViewById(R.id.tvNum);
        tvNum.setOnClickListener(this);

        tvPlayed = (TextView) findViewById(R.id.tvPlayed);
        tvDuration = (TextView) findViewById(R.id.tvDuration);
        btnStart = (Button) findViewById(R.id.btnStart);
        btnStart.setOnClickListener(this);
        btnStart.setBackgroundResource(R.drawable.l_start);

        tvContent = (TextView) findViewById(R.id.tvContent);
        // Fed from dispatchTouchEvent, so flings are seen even over child views.
        mListener = new GestureDetector(new mSimpleOnGestureListener());

    }

    /**
     * Any existing player is released before a new one is built. The listeners below refer to the
     * mediaPlayer field.
     */
    public void initAudio() {
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {// 监听音乐播放结束时
            public void onCompletion(MediaPlayer mp) {
                // On completion the controls are reset and the progress ticks stop, so the bar
                // does not keep polling a finished player.
                isPlay = false;
                skb_audio.setProgress(0);
                tvPlayed.setText("00:00");
                btnStart.setBackgroundResource(R.drawable.l_start);
                handler.removeMessages(PROGRESS_CHANGED);
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {// 设置准备完成监听
            public void onPrepared(MediaPlayer mp) {
                // 加载时得到音乐的时长并设置
                int i = mediaPlayer.getDuration();
                Log.d("onCompletion", "" + i);
                skb_audio.setMax(i);
                i = i / 1000;

                int minute = i / 60;
                int second = i % 60;
                minute %= 60;
                tvDuration.setText(String.format("%02d:%02d", minute, second));

            }
        });

    }

    /**
     * 显示当前图片
     */
    public void setData() {
        // 照片集合大于当前位置显示当前位置图片
        if (photolist.size() - 1 >= shownum) {
            setPhoto(shownum);
        }
        // Focus is moved to the image after each display.
        imgRecordUrl.setFocusable(true);
        imgRecordUrl.setFocusableInTouchMode(true);
        imgRecordUrl.requestFocus();

    }

    /**
     * @param addnum 向左滑动后addnum为true  向右滑动addnum为false
     */
    public void changePhoto(boolean addnum) {
        // num is the last index. A one-photo list ignores flings, and the two branches stop at the
        // last and the first photo.
        int num = photolist.size() - 1;
        if (num != 0) {
            if (addnum) {
                if (shownum < num) {
                    setPhoto(shownum + 1);
                }
            } else {
                if (shownum > 0) {
                    setPhoto(shownum - 1);
                }
            }
        }
    }

    /**
     * 设置当前显示的图片
     */
    private void setPhoto(int i) {
        hideView();
        // Audio of the outgoing photo is paused and its progress ticks removed before the switch.
        if (mediaPlayer != null && isPlay) {
            mediaPlayer.pause();
            isPlay = false;
            btnStart.setBackgroundResource(R.drawable.l_start);
            handler.removeMessages(PROGRESS_CHANGED);
        }
        int num = photolist.size();
        tvNum.setText((i + 1) + "/" + num);
        // shownum must be set before the image message is handled, because the handler reads the
        // URL from photolist.get(shownum).
        shownum = i;
        skb_audio.setVisibility(View.GONE);
        // The play button stays disabled until startAudio succeeds, so onClick cannot start an
        // unprepared player.
        btnStart.setEnabled(false);
        imgRecordUrl.setImageResource(R.drawable.noimage);
        handler.sendEmptyMessage(R.id.imgRecordUrl);
        audiourl = photolist.get(i).getAudiourl();
        // An empty audio URL means the photo has no audio; no download is queued and the controls
        // stay hidden.
        if (!audiourl.equals("")) {
            tvloaderAudio.setVisibility(View.VISIBLE);
            audioLoader.addTask(audiourl, audiohandler);
            audioLoader.doTask();
        }
        String content = photolist.get(i).getTitle();
        // A title that is empty or the literal text "null" is treated as no caption.
        if (!content.equals("") && !content.equals("null")) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        } else {
            tvContent.setVisibility(View.GONE);
        }

    }

    /**
     * 播放录音
     *
     * @param recordUrl
     */
    public void startAudio(String recordUrl) {
        // Resets the player, loads the given path, prepares it synchronously on the calling
        // thread, starts playback and begins the progress ticks.
        try {
            if (mediaPlayer == null)
                initAudio();
            showAudio();
            btnStart.setEnabled(true);
            // The seek bar max is set again by the prepared listener once the new source's
            // duration is known.
            skb_audio.setMax(mediaPlayer.getDuration());// 设置滑动条最大时长[ms]
            mediaPlayer.reset();// 停止，重头开始
            mediaPlayer.setDataSource(self, Uri.parse(recordUrl));
            mediaPlayer.prepare();// 同步准备一个媒体文件，有些文件会比较大
            mediaPlayer.start();// 开始播放
            isPlay = true;
            btnStart.setBackgroundResource(R.drawable.l_pause);
            handler.sendEmptyMessage(PROGRESS_CHANGED);
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.reset();
            isPlay = false;
            handler.removeMessages(PROGRESS_CHANGED);
            layoutPlay.setVisibility(View.GONE);
            skb_audio.setVisibility(View.GONE);
            btnStart.setEnabled(false);
        }
    }

    /**
     * Seek bar progress is in milliseconds, because its max is the player duration.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Only user drags seek; the progress ticks call setProgress, which would otherwise
                // seek on every tick.
                mediaPlayer.seekTo(seekBar.getProgress());// 按照Seekbar的长度转换音乐时间点
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            mediaPlayer.pause();// 开始拖动Seekbar触发事件
        }

        /**
         * After a drag, playback resumes only if it was running before.
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            // 结束拖动Seekbar触发事件

            if (isPlay)
                mediaPlayer.start();
            else
                mediaPlayer.pause();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mListener.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector first. When the detector reports the event as
        // handled, it is turned into ACTION_CANCEL before the children receive it.
        if (mListener.onTouchEvent(event))
            event.setAction(MotionEvent.ACTION_CANCEL);
        return super.dispatchTouchEvent(event);
    }

    class mSimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int TOUCH_DISTANCE_X = 100; // 左右两边手势距离
        private static final int TOUCH_DISTANCE_Y = 200; // 上下方向允许的手势偏移

        public mSimpleOnGestureListener() {
        }

        // 手势从左向右滑动 和 从右向左滑动
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts only if vertical drift is at most 200 px and horizontal travel is at
            // least 100 px. For example, a start x of 500 and an end x of 350 give a difference of
            // 150, which moves to the next photo; an end x of 650 gives -150, which moves to the
            // previous one.
            if (Math.abs(e1.getY() - e2.getY()) <= TOUCH_DISTANCE_Y) {
                if ((e1.getX() - e2.getX()) <= -(TOUCH_DISTANCE_X)) {
                    changePhoto(false);
                } else if ((e1.getX() - e2.getX()) >= TOUCH_DISTANCE_X) {
                    changePhoto(true);
                }
            }
            // The fling is never reported as consumed.
            return false;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStart:
                syso("isplay------" + isPlay);
                // Toggles between pause and play. Resuming restarts the 100 ms progress ticks that
                // pause left in place.
                if (isPlay) {
                    mediaPlayer.pause();
                    isPlay = false;
                    btnStart.setBackgroundResource(R.drawable.l_start);
                } else {
                    mediaPlayer.start();
                    isPlay = true;
                    btnStart.setBackgroundResource(R.drawable.l_pause);
                    handler.sendEmptyMessage(PROGRESS_CHANGED);
                }
                break;
            case R.id.btnBack:
                back();
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
            finish();
            return true;
        } else {
            return false;
        }

    }

    Thread thread;
    // 更新
    Handler handler = new Handler() {
        // Every message hides the dialog and shows the refresh button before the switch on the
        // message code.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideDialog();
            btnFresh.setVisibility(View.VISIBLE);
            switch (msg.what) {
                case R.id.imgRecordUrl:
                    if (photolist != null) {
                        // The tag and the load task use the same URL: the photo URL plus the
                        // big-size suffix.
                        imgRecordUrl.setTag(photolist.get(shownum).getPicurl() + PhotoSize.PicBig);
                        imgLoader.addTask(photolist.get(shownum).getPicurl() + PhotoSize.PicBig, imgRecordUrl);
                        imgLoader.doTask();
                    }
                    break;

                case R.layout.k_storydetail:
                    setData();
                    break;
                case PROGRESS_CHANGED: {
                    if (mediaPlayer != null) {
                        // Reposts itself every 100 ms until the messages are removed or the player
                        // is null. For example, 65400 ms becomes 65 s, shown as 01:05.
                        int i = mediaPlayer.getCurrentPosition();// 获得当前播放时间[毫秒]
                        skb_audio.setProgress(i);
                        // 将毫秒换算成分秒格式
                        i = i / 1000;
                        int minute = i / 60;
                        int second = i % 60;
                        minute %= 60;
                        tvPlayed.setText(String.format("%02d:%02d", minute, second));
                        sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
                    }

                }
                break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After back() has already run from the back key, mediaPlayer is null, so this second call
        // does not release the player again.
        back();
    }

    /**
     * Pending progress ticks are removed before the player is released and nulled. Any tick that
     * still runs sees null and stops.
     */
    public void back() {
        handler.removeMessages(PROGRESS_CHANGED);
        handler.removeMessages(R.id.seekbar);
        if (thread != null) {
            thread.stop();
            thread.interrupt();
            thread = null;
        }
        if (mediaPlayer != null) {
            if (isPlay)
                mediaPlayer.pause(); // 暂停前台音频
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
