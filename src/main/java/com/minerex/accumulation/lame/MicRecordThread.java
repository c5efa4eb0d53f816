/*
 * Producer thread that records 16-bit mono PCM from the microphone after an initial delay and
 * sends each frame two ways: a copy of the raw samples goes onto recordQueue, and a float version
 * goes into AudioData for the calculation thread. stopRecord sets the exit flag and waits until
 * run releases the recorder and notifies. If recording throws, the recorder is released and
 * ReadThreadExit lets the reader stop.
 */
package com.minerex.accumulation.lame;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.concurrent.BlockingQueue;

//麦克风数据采集线程
public class MicRecordThread extends Thread {
    private AudioData mData = null;
    private boolean mExit = false;
    private AudioRecord mar;
    private int mDelay = 0;
    private int mDataSize = 0;
    BlockingQueue<short[]> recordQueue;

    public MicRecordThread(AudioData aData, int aDataSize, int aDelay,BlockingQueue<short[]> recordQueue) {
        this.recordQueue=recordQueue;
        mData = aData;
        mDataSize = aDataSize;
        mDelay = aDelay;
        super.start();
    }

    public synchronized void stopRecord() {
        System.out.println("CalculateThread stopRecord");
        mExit = true;
        try {
            if (isAlive())
                this.wait();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        try {
            Thread.sleep(mDelay);
            boolean fileSave=true;
            mar = new AudioRecord(MediaRecorder.AudioSource.MIC, SPLChecker.SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, mDataSize * 2);
            mar.startRecording();
            short[] buffer = new short[mDataSize];
            float[] fbuffer = new float[mDataSize];
            while (!mExit) {
                int len = mar.read(buffer, 0, mDataSize);
                if (fileSave) {
                    // Only the len samples actually read are queued, in a fresh array because the
                    // queue keeps it.
                    short[] d = new short[len];
                    System.arraycopy(buffer, 0, d, 0, len);
                    recordQueue.add(d);
                }
                // Converts the whole frame, since put copies mDataSize values.
                for (int i = 0; i < mDataSize; i++) {
                    fbuffer[i] = buffer[i];
                }
                mData.put(fbuffer);
            }
            mar.stop();
            mar.release();
            synchronized (this) {
                this.notify();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            if(mar!=null)
                mar.release();
            mData.ReadThreadExit();
        }
    }
}
