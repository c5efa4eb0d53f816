/*
 * Checks code that works without screens. It checks the login reply's error codes and the
 * sensitive-word lookup. It also checks that the MP3 encoder thread writes about one second of
 * frames for one second of tone. The last test checks that the spectrum thread puts a 1 kHz tone's
 * loudest band at the expected octave index.
 */
package com.minerex.jytteacher;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.minerex.accumulation.lame.AudioData;
import com.minerex.accumulation.lame.CalculateThread;
import com.minerex.accumulation.lame.Mp3EncodeThread;
import com.minerex.jytteacher.api.JsonParser;
import com.minerex.jytteacher.app.MainApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	@Test
	public void loginReplyErrorsAreCoded() {
		// A teacher object with missing fields gives -8. A complete teacher with an empty
		// classlist gives -7.
		assertEquals(-8, JsonParser.getInstance().TeacherLogin("{'resultcode':1,'teacher':{}}").getResultcode());
		String noClass = "{'resultcode':1,'teacher':{'teacherid':1,'teachername':'a','teacherpic':'','nurseryid':1,"
				+ "'nurseryname':'n','ismanager':0},'classlist':[],'limitlist':[],'unreadcount':{'tnotice':0}}";
		assertEquals(-7, JsonParser.getInstance().TeacherLogin(noClass).getResultcode());
	}

	@Test
	public void sensitiveWordIsFound() {
		// The lookup returns the matched word, or an empty string when the text has none.
		assertEquals("赌博", MainApp.appStatus.getMinGanTag("明天一起去赌博"));
		assertEquals("", MainApp.appStatus.getMinGanTag("明天春游"));
	}

	// one second of a 440 Hz tone comes out as MP3 frames of about one second
	@Test
	public void mp3EncoderWritesToneLength() throws Exception {
		File mp3 = File.createTempFile("tone", ".mp3");
		LinkedBlockingQueue<short[]> queue = new LinkedBlockingQueue<short[]>();
		// The encoder thread takes PCM blocks from the queue and writes MP3 frames to the temp
		// file.
		Mp3EncodeThread encoder = new Mp3EncodeThread(queue, mp3.getPath());
		encoder.start();
		int rate = 44100;
		for (int block = 0; block < 10; block++) {
			// Ten blocks of 4410 samples make one second at 44100 Hz. Using block * pcm.length + i
			// as the sample index keeps the sine's phase continuous across blocks.
			short[] pcm = new short[rate / 10];
			for (int i = 0; i < pcm.length; i++)
				pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (block * pcm.length + i) / rate));
			queue.put(pcm);
		}
		encoder.stopMp3Encode();
		byte[] b = Files.readAllBytes(mp3.toPath());
		int frames = 0, samples = 0;
		int[] kbps = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
		// Frames are found by hopping one frame length from each sync header. Any other bytes are
		// skipped one at a time.
		for (int p = 0; p + 4 <= b.length; ) {
			if ((b[p] & 0xff) == 0xff && (b[p + 1] & 0xfa) == 0xfa) { // MPEG-1 layer III sync
				// The bitrate index is the high nibble of the third header byte, and the padding
				// bit is bit 1 of that byte.
				int br = kbps[(b[p + 2] >> 4) & 15], pad = (b[p + 2] >> 1) & 1;
				frames++;
				samples += 1152;
				// Frame length is 144000 * kbps / rate + padding. At 128 kbps and 44100 Hz this is
				// 18432000 / 44100 = 417 bytes after integer division, plus the padding byte.
				p += 144000 * br / rate + pad;
			} else p++;
		}
		assertTrue("frames " + frames, frames > 0);
		// Each Layer III frame holds 1152 samples. The 0.15 s tolerance covers the encoder's extra
		// start and end frames.
		assertEquals(1.0, samples / (double) rate, 0.15);
	}

	// a 1 kHz tone puts its loudest octave band in 710-1400 Hz (index 5)
	@Test
	public void spectrumPeakInToneBand() {
		int n = 4096;
		// CalculateThread reads the n samples held in AudioData. It sends each result to the added
		// handler as a double array under "db".
		AudioData data = new AudioData(n);
		double[][] db = new double[1][];
		CalculateThread calc = new CalculateThread(data, n);
		calc.addHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				db[0] = msg.getData().getDoubleArray("db");
			}
		});
		float[] tone = new float[n];
		// One 4096-sample window of a 1 kHz sine at 44100 Hz.
		for (int i = 0; i < n; i++) tone[i] = (float) Math.sin(2 * Math.PI * 1000 * i / 44100.0);
		data.put(tone);
		Screens.waitFor(() -> db[0] != null);
		// The reading thread is stopped once the first result has arrived.
		data.ReadThreadExit();
		int peak = 0;
		for (int i = 0; i < 10; i++) if (db[0][i] > db[0][peak]) peak = i;
		assertEquals(5, peak);
	}
}
