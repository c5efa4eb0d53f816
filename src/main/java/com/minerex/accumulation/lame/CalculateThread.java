/*
 * Consumer thread that takes frames from AudioData, runs an FFT and groups bin powers into ten
 * octave bands, with an overall value at index 10, giving per-band power, dB level and A-weighted
 * level. The constructor starts the thread, so the frame size must be set before it. Each result
 * set is cloned into a Bundle and sent as its own what=1 Message to every registered Handler. The
 * loop ends when stopCalculate sets mExit or get returns false, and run then notifies so that
 * stopCalculate's wait returns.
 */
package com.minerex.accumulation.lame;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.audio.analysis.FFT;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

//频谱、声压级计算线程
public class CalculateThread extends Thread {
    private double[] octaveSP;
    private double[] octaveSPL;
    private double[] octaveSPLA;
    /**
     * Band edges in Hz: band k (0–9) covers OctRange[k] up to OctRange[k+1], and bins below 22 Hz
     * are skipped.
     */
    private double[] OctRange = new double[]{22, 45, 90, 180, 355, 710, 1400, 2800, 5600, 11200, 22400};
    /**
     * A-weighting offsets in dB, added per band to give octaveSPLA.
     */
    private double[] OctA = new double[]{-39.4, -26.2, -16.1, -8.6, -3.2, 0, 1.2, 1, -1.1, -6.6};
    /**
     * Calibration multipliers: index 10 scales every bin before grouping, and indices 0–9 scale
     * each band average again.
     */
    private double[] mCFactor = new double[]{1,1,1,1,1,1,1,1,1,1,1};
    private double[] mCdB = new double[]{0,0,0,0,0,0,0,0,0,0,0};
    private AudioData mData = null;
    private boolean mExit = false;
    private int mDataSize = 0;
    private float[] datas;
    private List<Handler> mHandlers = new CopyOnWriteArrayList<Handler>();
    public CalculateThread(AudioData aData, int aDataSize){
        mData = aData;
        mDataSize = aDataSize;
        datas = new float[mDataSize];
        super.start();
    }
    public void addHandler(Handler aHandler){
        mHandlers.add(aHandler);
    }
    public void deleteHandler(Handler aHandler){
        mHandlers.remove(aHandler);
    }
    /**
     * Sets the exit flag and blocks until run notifies at its end; if run is waiting in
     * AudioData.get, this returns only after another frame or ReadThreadExit arrives.
     */
    public synchronized void stopCalculate(){
        mExit = true;
        try {
            if(isAlive())
                this.wait();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void run() {
        octaveSPL = new double[11];
        octaveSPLA = new double[11];
        octaveSP = new double[11];
        // For example, 44100/4096 gives about 10.77 Hz per bin.
        double pf = (double)SPLChecker.SAMPLE_RATE_IN_HZ/(double)mDataSize;//每根频谱代表的频率
        Message message;
        Bundle data;
        Object obs;
        FFT fft = new FFT(mDataSize, SPLChecker.SAMPLE_RATE_IN_HZ);
        while(!mExit){
            if(!mData.get(datas))
                break;
            fft.forward(datas);
            float[] real = fft.getRealPart();
            float[] imag = fft.getImaginaryPart();
            int j,sumbars=0,fbars;

            int oct = 1;//从1到10共10个频带
            double ffr,fsp,sumdB = 0,sumDBA = 0;
            double banEng=0;
            fbars = 0;
            octaveSP[10] = 0;
            // Uses only bins below Nyquist and skips bin 0 (DC).
            for(j=1;j<mDataSize/2;j++){
                ffr=j*pf;
                if(ffr<OctRange[oct-1])
                    continue;
                // Bin power is |X|²/N scaled by the overall factor, and it also goes into the
                // overall spectrum at index 10.
                fsp = mCFactor[10]*(((double)real[j]*real[j]+(double)imag[j]*imag[j])/mDataSize);
                octaveSP[10] += fsp;
                sumbars ++;
                // A bin at or above the upper edge closes the current band, and that bin then
                // starts the next one.
                if(ffr<OctRange[oct]){
                    banEng+=fsp;//计算当前频带能量
                    fbars++;
                }
                else {
                    //记录当前频带能量
                    if(banEng>0){
                        // Band power is the mean bin power, and its level is 10·log10 of that plus
                        // the offset (mean 100 gives 20 dB). Linear powers are summed for the
                        // totals.
                        octaveSP[oct-1] = mCFactor[oct-1]*banEng/fbars;
                        octaveSPL[oct-1] = 10*Math.log10(octaveSP[oct-1])+mCdB[oct-1];
                        octaveSPLA[oct-1] = octaveSPL[oct-1] + OctA[oct-1];
                        sumdB += Math.pow(10,0.1*octaveSPL[oct-1]);
                        sumDBA += Math.pow(10,0.1*octaveSPLA[oct-1]);
                    }
                    else {
                        octaveSP[oct-1] = 0;
                        octaveSPL[oct-1] = 0;
                        octaveSPLA[oct-1] = 0;
                    }
                    banEng = 0;
                    fbars = 0;
                    oct += 1;
                    // Band 10 is closed either here or, if the bins run out first, in the block
                    // below.
                    if(oct>10)
                        break;
                    //从当前频率点开始下一个频带
                    banEng+=fsp;
                    fbars++;
                }
            }
            //补充最后一个频带的能量和
            if(oct<=10) {
                if(banEng>0) {
                    octaveSP[oct-1] = mCFactor[oct-1] * banEng / fbars;
                    octaveSPL[oct-1] = 10 * Math.log10(octaveSP[oct-1])+mCdB[oct-1];
                    octaveSPLA[oct-1] = octaveSPL[oct-1]+OctA[oct-1];
                    sumdB += Math.pow(10,0.1*octaveSPL[oct-1]);
                    sumDBA += Math.pow(10,0.1*octaveSPLA[oct-1]);
                }
                else {
                    octaveSP[oct-1] = 0;
                    octaveSPL[oct-1] = 0;
                    octaveSPLA[oct-1] = 0;
                }
            }
            octaveSP[10] = octaveSP[10]/sumbars;
            // Totals are summed linearly: two bands at 60 dB give 10·log10(2e6), about 63 dB. When
            // no band had energy, index 10 keeps the previous frame's levels.
            if(sumDBA>0) {
                octaveSPL[10] = 10 * Math.log10(sumdB)+mCdB[10];
                octaveSPLA[10] = 10 * Math.log10(sumDBA)+mCdB[10];
            }
            message = new Message();
            data = new Bundle();
            // Clones give each message a snapshot that the next frame will not overwrite.
            data.putDoubleArray("sp",octaveSP.clone());
            data.putDoubleArray("db",octaveSPL.clone());
            data.putDoubleArray("dba",octaveSPLA.clone());
            message.setData(data);
            message.what = 1;
            for(Handler handler : mHandlers){
                // Each handler gets its own copy, because one Message can only be queued once.
                obs = new Message();
                ((Message) obs).copyFrom(message);
                handler.sendMessage((Message) obs);
            }
        }
        synchronized (this){
            this.notify();
        }
    }

    //设置频谱修正值（根据标定时的声压级和频谱值计算修正值）
    public void setCFactor(int aOct, double aFactor, double aCdB){
        mCFactor[aOct] = aFactor;
        mCdB[aOct] = aCdB;
    }
}
