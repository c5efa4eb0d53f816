/*
 * Hands one float frame at a time from a producer thread to a consumer thread under the object's
 * monitor. put copies a frame in and marks it available, get blocks until one is present, copies
 * it out and clears the flag, and ReadThreadExit makes a waiting or later get return false.
 */
package com.minerex.accumulation.lame;

//麦克风数据缓冲类
public class AudioData {
    private boolean mHave = false;
    private boolean mNeedNotify = false;
    private float[] datas;
    private int mDataSize = 0;
    private boolean mReadThreadExited = false;
    public AudioData(int dataSize){
        datas = new float[dataSize];
        mDataSize = dataSize;
    }
    //写入数据，有数据提供的地方调用
    public synchronized  void put(float[] inData){
        // Copies exactly mDataSize values, so inData must hold at least that many.
        System.arraycopy(inData, 0, datas, 0, mDataSize);
        mHave = true;
        if(mNeedNotify){
            this.notify();
        }
    }
    //读取数据，在计算的地方调用
    public synchronized boolean get(float[] outData){
        if(mReadThreadExited)
            return false;
        if(!mHave){
            mNeedNotify = true;
            try {
                this.wait();
                if(mReadThreadExited)
                    return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        System.arraycopy(datas, 0, outData, 0, mDataSize);
        mHave = false;
        return true;
    }
    //数据读取线程结束
    public synchronized void ReadThreadExit(){
        mReadThreadExited = true;
        if(mNeedNotify){
            this.notify();
        }
    }
}
