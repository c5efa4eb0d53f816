/*
 * Builds and tears down the measuring pipeline: one AudioData buffer shared by a recording thread
 * and a calculation thread, both started by their constructors with the same power-of-two frame
 * size, plus a queue that receives raw PCM frames. Calibration values and result Handlers are
 * passed on to the calculation thread. stopCheck stops each thread and clears its reference, so
 * later calls do nothing.
 */
package com.minerex.accumulation.lame;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SPLChecker {


    /**
     * Read by the recorder and the calculation thread when they start.
     */
    public static int SAMPLE_RATE_IN_HZ = 44100;
    private static int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Used by every thread as the frame length in samples, so it also sets the FFT size: the
     * minimum buffer is rounded up to a power of two, which the FFT needs (3584 gives 4096).
     */
    private static int bufferSize = Integer.highestOneBit(AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL, ENCODING) * 2 - 1);
    private BlockingQueue<short[]> recordQueue = new LinkedBlockingQueue<>();

    private AudioData mAudioData;
    private CalculateThread mCalThread;
    private MicRecordThread mRecordThread = null;
    private Mp3EncodeThread mp3EncodeThread;
    public SPLChecker(int aDelay){
        mAudioData = new AudioData(bufferSize);
        mCalThread = new CalculateThread(mAudioData, bufferSize);
        mRecordThread = new MicRecordThread(mAudioData, bufferSize, 0,recordQueue);
        if(mp3EncodeThread!=null)
            mp3EncodeThread.start();
    }
    public synchronized void setCFactor(int aOct,double aCFactor, double adB){
        if(mCalThread!=null)
            mCalThread.setCFactor(aOct,aCFactor, adB);
    }
    //添加频谱值、声压级获取句柄，否则无法获取计算结果
    public synchronized void addHandler(Handler aHandler){
        if(mCalThread!=null)
            mCalThread.addHandler(aHandler);
    }
    public synchronized void deleteHandler(Handler aHandler){
        if(mCalThread!=null)
            mCalThread.deleteHandler(aHandler);
    }
    //停止监测
    public synchronized void stopCheck(){
        // The calculator is stopped first because, if it is blocked in get, its wait ends only
        // when the still-running recorder delivers another frame.
        if(mCalThread!=null){
            mCalThread.stopCalculate();
            mCalThread = null;
        }
        if(mRecordThread!=null){
            mRecordThread.stopRecord();
            mRecordThread = null;
        }
        if(mp3EncodeThread!=null){
            mp3EncodeThread.stopMp3Encode();
            mp3EncodeThread = null;
        }
    }
}
