// Stand-in for libGDX's com.badlogic.gdx.audio.analysis.FFT: hands the transform to commons-math3.
package com.badlogic.gdx.audio.analysis;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.transform.DftNormalization;
import org.apache.commons.math3.transform.FastFourierTransformer;
import org.apache.commons.math3.transform.TransformType;

public class FFT {
	private final FastFourierTransformer transformer = new FastFourierTransformer(DftNormalization.STANDARD);
	private final float[] real;
	private final float[] imag;

	/**
	 * timeSize must be a power of two.
	 */
	public FFT(int timeSize, float sampleRate) {
		// The sampleRate argument is ignored in this stub, unlike libGDX, whose FFT keeps it to
		// work out each frequency band's width.
		real = new float[timeSize];
		imag = new float[timeSize];
	}

	public void forward(float[] buffer) {
		double[] samples = new double[real.length];
		for (int i = 0; i < samples.length; i++)
			samples[i] = buffer[i];
		Complex[] spectrum = transformer.transform(samples, TransformType.FORWARD);
		for (int i = 0; i < real.length; i++) {
			real[i] = (float) spectrum[i].getReal();
			imag[i] = (float) spectrum[i].getImaginary();
		}
	}

	public float[] getRealPart() {
		return real;
	}

	public float[] getImaginaryPart() {
		return imag;
	}
}
