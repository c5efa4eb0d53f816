/*
 * Runs an OAuth2 authorization-code login inside a WebView and returns the resulting code to the
 * calling activity. The authorize URL built by setWebView is loaded first; the WebViewClient then
 * inspects each navigation. A URL carrying the wrong-credentials marker shows a toast, and a URL
 * with a non-empty code query parameter ends the activity with RESULT_OK and the code as the
 * "code" extra.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.views.BaseActivity;

public class GongYu_Author extends BaseActivity  {
	
	private WebView webVideo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.gongyu_videodetail);
		super.onCreate(savedInstanceState);
		initView();
	}

	
	
	private void initView()
	{
		 btnBack = (Button) this.findViewById(R.id.btnBack);
		 
		 webVideo = (WebView) findViewById(R.id.webVideo);
		 // Caching is turned off, so every visit fetches the login page from the server.
		 webVideo.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE); //设置 缓存模式
		 webVideo.setBackgroundColor(0xff000000);
		 webVideo.getSettings().setJavaScriptEnabled(true);	   		
		//隐藏滚动条
		 webVideo.setScrollBarStyle(0);
		 webVideo.setHorizontalScrollBarEnabled(false);
		 webVideo.setVerticalScrollBarEnabled(false);
		 webVideo.loadUrl(setWebView());
		 webVideo.setWebViewClient(new WebViewClient(){

				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					syso("url-------------loaded");
					// The marker URL still loads, because this branch falls through to return
					// false.
					if(url.contains("wrong_username_password"))
					{
						Toast.makeText(self,"用户名或密码错误", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// 回调地址中的授权码
						final String code = Uri.parse(url).getQueryParameter("code");
						// Navigations without a code, such as the login form's own pages, are left
						// for the WebView to load.
						if(code == null || code.length() == 0)
						{
							return (false);
						}
						Intent intent = new Intent();
						intent.putExtra("code", code);
						setResult(RESULT_OK, intent);
						finish();
						// Returning true keeps the WebView from loading the redirect target after
						// the code has been taken.
						return true;
					}
					
					return (false);
				} 

		 });
	}
	
	
	
	 /**
	  * Asks for response_type=code with the app's client id; redirect_uri and state are fixed in
	  * the string.
	  */
	 public String setWebView() {
	        return MainApp.VIDEOSERVICE + "oauth2/authorize?client_id="+MainApp.clientid+"&response_type=code&redirect_uri=http://service.example/YouKuClientInf.aspx?p=&state=xyz";
	    }

}
