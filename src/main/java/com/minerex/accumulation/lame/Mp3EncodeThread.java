/*
 * Runs as its own thread that takes blocks of 16-bit samples from a queue shared with a producer,
 * turns each block into bytes, encodes it to MP3 with jump3r's LameEncoder and appends the result
 * to one file. The thread stops through the volatile mExit flag, which stopMp3Encode sets before
 * joining. The loop ends only when a poll times out empty after the flag was seen set, and then
 * the encoder is flushed and the file closed.
 */
package com.minerex.accumulation.lame;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

//MP3编码线程：把录音队列里的PCM数据编码写入文件
public class Mp3EncodeThread extends Thread {
    private BlockingQueue<short[]> recordQueue;
    private String mFilePath;
    /**
     * Volatile, so a write made by the thread calling stopMp3Encode is seen by the loop in run.
     */
    private volatile boolean mExit = false;

    public Mp3EncodeThread(BlockingQueue<short[]> recordQueue, String filePath) {
        this.recordQueue = recordQueue;
        mFilePath = filePath;
    }

    /**
     * Returns once the blocks queued so far are encoded and the file is closed.
     */
    public void stopMp3Encode() {
        mExit = true;
        try {
            // An interrupt ends this wait early and only prints the trace, so run may still be
            // writing.
            join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // Mono 16-bit little-endian PCM at the rate MicRecordThread records with.
        LameEncoder encoder = new LameEncoder(new AudioFormat(SPLChecker.SAMPLE_RATE_IN_HZ, 16, 1, true, false),
                64, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(mFilePath);
            // One buffer sized by the encoder is reused for every block and for the final flush.
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];
            while (true) {
                // The flag is read before polling, so blocks queued before the stop are all encoded.
                boolean last = mExit;
                // The 100 ms timeout makes the loop recheck the flag even when no block arrives.
                short[] block = recordQueue.poll(100, TimeUnit.MILLISECONDS);
                if (block == null) {
                    if (last)
                        break;
                    continue;
                }
                // Each sample is split low byte first, e.g. 0x1234 gives 0x34, 0x12 and -2 gives
                // 0xFE, 0xFF.
                byte[] pcm = new byte[block.length * 2];
                for (int i = 0; i < block.length; i++) {
                    pcm[2 * i] = (byte) block[i];
                    pcm[2 * i + 1] = (byte) (block[i] >> 8);
                }
                // encodeBuffer returns how many MP3 bytes it produced, which can be zero while the
                // encoder holds input back.
                out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, pcm.length, mp3));
            }
            // Flushes the frames the encoder still holds; without it the end of the audio is lost.
            out.write(mp3, 0, encoder.encodeFinish(mp3));
            // Closed again in finally, where a second close on the stream has no effect.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        encoder.close();
    }
}
