/*
 * Shows one image full screen in a zoomable view, loaded from the "recordurl" extra, and lets the
 * user save it into MainApp.MiBaby_File. The download button shows a ProgressDialog and starts a
 * worker thread that runs downLoadFile. downLoadFile streams the file to storage in 1024-byte
 * chunks and reports each stage as a numbered message to handler1. handler1 runs on the thread
 * that created it and updates the dialog, shows toasts and asks for a media scan. fileSize,
 * downLoadFileSize and filename are written by the worker and read by handler1.
 */
package com.minerex.jytteacher.all.views;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.FileUtils;
import com.minerex.utils.ImageZommableLoader;
import com.minerex.utils.MediaScanner;
import com.minerex.utils.ZoomableImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.ClientProtocolException;

public class b_Picture extends BaseActivity {
	private ImageZommableLoader imgLoader;
	private ZoomableImageView imgAll = null;
	private String recordUrl;
	private Button btnDownLoad;
	
	public String filename;
	/**
	 * Content length in bytes reported by the connection; handler1 divides by it, so downLoadFile
	 * stops before any progress message when it is not positive.
	 */
	public int fileSize;
	/**
	 * Bytes written so far; it is reset to 0 before each download and read by handler1 for the
	 * percentage.
	 */
	public int downLoadFileSize;
	public ProgressDialog pBar;
	public String fileEx, fileNa;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 全屏设置，隐藏窗口所有装饰
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.a_picture);
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		if (!(b == null)) {
			recordUrl = b.getString("recordurl");
		}
		// 加载图片
		imgLoader = new ImageZommableLoader();
		initViews();
	}

	public void initViews() {
		tvProjectTitle.setVisibility(View.GONE);
		imgAll = (ZoomableImageView) findViewById(R.id.show_webimage_imageview);
		if (!recordUrl.equals("")) {
			imgAll.setTag(recordUrl);
			imgLoader.addTask(recordUrl, imgAll);
			imgLoader.doTask();
		}
		btnDownLoad = (Button) findViewById(R.id.btnDownLoad);
		btnDownLoad.setVisibility(View.VISIBLE);
		btnDownLoad.setOnClickListener(new ButtonListener());
		// 进度条
		pBar = new ProgressDialog(self);
		pBar.setTitle("正在下载");
		pBar.setMessage("请稍候...");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without key repeat closes the screen; the method reports no key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
		}
		return false;
	}

	public void downLoadFile(String url, String path) throws IOException {		
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			//判断文件目录是否存在 
			File out = new File(path);  
			// mkdirs creates any missing parent folders, so the file can be written on first use.
			if (!out.exists()) {
				out.mkdirs();
			}
			System.out.println("url="+url);
			// The name is the text after the last "/", e.g. "a/b/p.jpg" gives "p.jpg"; it is
			// joined straight onto path, so path must end with a separator, as the caller's
			// trailing "/" provides.
			filename = url.substring(url.lastIndexOf("/") + 1);
			System.out.println("filename="+filename);
			URL myURL = new URL(url);
			URLConnection conn = myURL.openConnection();
			conn.connect();
			is = conn.getInputStream();
			this.fileSize = conn.getContentLength();// 获取文件大小 
			// Stopping here means handler1 never divides by a zero size; the exception is caught
			// below and reported as message -2.
			if (this.fileSize <= 0)
				throw new RuntimeException("无法获知文件大小 ");
			if (is == null)
				throw new RuntimeException("stream is null");
			// Without free storage, message 3 is sent and no file is created.
			if(FileUtils.hasFreeSD()){
				String filepath=path + filename;
				fos = new FileOutputStream(filepath);// 把数据存入路径+文件名 
				byte buf[] = new byte[1024];
				downLoadFileSize = 0;
				// Message 0 sets the dialog maximum first, then each chunk written sends message 1
				// with the running byte count.
				sendMsg(0);             
				do {
					int numread = is.read(buf);
					if (numread == -1) {
						break;
					}
					fos.write(buf, 0, numread);
					downLoadFileSize += numread;
					sendMsg(1);
				} while (true);
				fos.close();
				sendMsg(2);
				try {
						is.close();
					} catch (Exception ex) {
						Log.e("tag", "error: " + ex.getMessage(), ex);
					}
			}else{
				sendMsg(3);
			}
		} catch (Exception e) {
			sendMsg(-2);
			e.printStackTrace();
		} finally {
			// Both streams are closed again here; on success they were already closed, and any
			// close error is only logged.
			try {
				if (fos != null)
					fos.close();
			} catch (Exception ex) {
				Log.e("tag", "error: " + ex.getMessage(), ex);
			}
			try {
				if (is != null)
					is.close();
			} catch (Exception ex) {
				Log.e("tag", "error: " + ex.getMessage(), ex);
			}
		}
	}

	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler1.sendMessage(msg);
	}

	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				// Size in KB cut to two decimals: 2560 bytes gives 2.5, and 1000 bytes gives
				// 0.9765 times 100, truncated to 97, so 0.97.
				double totalSize=(int)(fileSize/1024.0*100)/100.0;
				switch (msg.what) { 
				case 0:
					pBar.setMax(fileSize);
					pBar.setMessage("大小:"+ totalSize +"k");
					// 继续更新进度
				case 1: 
					pBar.setProgress(downLoadFileSize);
					// Integer percentage: 1024 of 2560 bytes gives 102400 / 2560 = 40.
					int result = downLoadFileSize*100 / fileSize;
					pBar.setMessage("总大小:"+ totalSize +"k,已下载 " + result + "%");
					break; 
				case 2: 
					pBar.dismiss(); 
					Toast.makeText(self, "文件下载完成,保存到" + MainApp.MiBaby_File + "文件夹下", Toast.LENGTH_SHORT).show();
					MediaScanner scan = new MediaScanner(self);					
					// The scan path is built the same way as the path downLoadFile wrote to, so
					// the scanned file is the one just saved.
					scan.scanFile(MainApp.MiBaby_File+"/" +filename, "media/*");
					break;
				case 3: 
					pBar.dismiss(); 
					Toast.makeText(self, "内存空间不足", Toast.LENGTH_SHORT).show();
					break; 
				case -1: 
					// The text shown comes from the message's data under "error" rather than from
					// what.
					String error = msg.getData().getString("error"); 
					Toast.makeText(self, error, Toast.LENGTH_LONG).show(); 
					break; 
				case -2: 
					pBar.dismiss(); 
					Toast.makeText(self, "图片不存在", Toast.LENGTH_SHORT).show();
					break; 
				} 
			} 
			super.handleMessage(msg); 
		} 
	};
	
	//按钮监听类
	class ButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
	         //下载文件
			case R.id.btnDownLoad: 
				pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
				pBar.show();
				// The download runs on a new thread so network and file work stay off the UI
				// thread; all screen updates go back through handler1.
				new Thread() { 
					public void run() { 
						try { 
							downLoadFile(recordUrl, MainApp.MiBaby_File+"/"); 
						} catch (ClientProtocolException e) { 
							e.printStackTrace(); 
						} catch (IOException e) { 
							e.printStackTrace(); 
						} 
					} 
				}.start(); 
				break;
			default:
				break;
			}
		}
	}
}
