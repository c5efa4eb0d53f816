/*
 * Common base for screens that share a title bar with back, refresh and OK buttons and a progress
 * bar. Its onCreate makes sure the upload staging folder exists, creates an ImageLoader bound to
 * the activity, and looks up the shared views. It also offers small helpers: a progress toggle,
 * logging, toasts through the application, and a free-space check on external storage.
 */
package com.minerex.jytteacher.common.views;

import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.utils.ImageLoader;

import java.io.File;

public class BaseActivity extends MappedActivity {
	/**
	 * Alias for this, so inner classes such as ClickEvent can pass the activity as a Context.
	 */
	public BaseActivity self = this;
	public Button btnBack;
	public Button btnFresh;
	public Button btnOK;
	public TextView tvProjectTitle;
	public ProgressBar proRefresh;
	public ImageLoader imgLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The shared views must already be in the layout when this runs, because btnBack and
		// tvProjectTitle are used right away without null checks.
		super.onCreate(savedInstanceState);
		syso("------页面=" + self);
		// Creates the staging folder that UpContactDataService later clears temp_ files from.
		File file = new File(MainApp.MiBaby_FileUploading);
		if (!file.exists()) {
			file.mkdirs();
		}
		imgLoader = new ImageLoader();
		imgLoader.setContext(self);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new ClickEvent());
		tvProjectTitle = (TextView) findViewById(R.id.tvProjectTitle);
		// Sets a fixed default title; a subclass can replace it after calling super.onCreate.
		tvProjectTitle.setText("家园共育");
		btnFresh = (Button) findViewById(R.id.btnFresh);
		btnOK = (Button) findViewById(R.id.btnOK);
		proRefresh = (ProgressBar) findViewById(R.id.proRefresh);
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
	}

	class ClickEvent implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only btnBack has a case; it reports RESULT_OK to the caller before finishing.
			case R.id.btnBack:
				setResult(RESULT_OK);
				finish();
				break;

			default:
				break;
			}
		}
	}

	public void showDialog() {
		proRefresh.setVisibility(View.VISIBLE);
	}

	public void hideDialog() {
		proRefresh.setVisibility(View.GONE);
	}

	public void syso(String log) {
		System.out.println(log);
	}

	public void showToast(String str) {
		MainApp.application.showToast(str);
	}

	/**
	 * Bytes per megabyte, used to convert the free-space figure.
	 */
	private int MB = 1024 * 1024;

	/**
	 * Free space equals available blocks times block size, in MB; for example 3000 blocks of 4096
	 * bytes is 12,288,000 bytes, or about 11.7 MB, which is above 10 and gives true. Exactly 10 MB
	 * gives false.
	 */
	public boolean hasFreeSD() {
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		double sdFreeMB = ((double) sf.getAvailableBlocks() * (double) sf
				.getBlockSize()) / MB;
		if (sdFreeMB > 10) {
			return true;
		}
		return false;
	}

}
