/*
 * Sends form-style POST requests to the app's servers and hands back the reply text. postSync does
 * this on the caller's thread. Every other method starts a new worker thread one step below normal
 * priority, calls HttpUtils.getInstance().post, and replaces a null reply with a fixed JSON string
 * carrying a negative resultcode. It then sends a Message whose obj is that string and whose what
 * is the caller's code. The class has no fields, so each thread works only on its own captured
 * arguments.
 */
package com.minerex.jytteacher.common.bll;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.minerex.jytteacher.app.MainApp;
import com.minerex.utils.HttpUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

/**
 * @desc 业务逻辑层基类
 */
public class BaseBLL {
    /**
     * Posts params to the oauth2/token path of MainApp.VIDEOSERVICE rather than getURL, and
     * delivers the reply under what; only whether the reply was null is logged.
     */
    public void post(final Context context, final Map<String, String> params,
			final Handler handler, final int what ) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String data = HttpUtils.getInstance().post(MainApp.VIDEOSERVICE + "oauth2/token",
						params);
				// 发送结果给UI主线程
				Message msg = new Message();
				// 令牌响应不写入日志
				LogI("data=" + (data == null ? "null" : "***"));
				if (data == null) {
					// A null reply from HttpUtils becomes this string, so the receiver always
					// finds a non-null String in msg.obj and reads the outcome from the same
					// resultcode field.
					data = "{'resultcode':-3}";
				}
				msg.obj = data;
				msg.what = what;
				// sendMessage queues the Message on the handler's Looper, so the receiver runs on
				// that thread, not on this worker; a null handler would throw here and deliver
				// nothing.
				handler.sendMessage(msg);
			}
		};
		// NORM_PRIORITY - 1 is 4, one step below the default 5, so this worker yields to threads
		// running at the default priority.
		thread.setPriority(Thread.NORM_PRIORITY - 1);
		thread.start();
	}
    //删除优酷视频
    public void postyoukudelete(final Context context,
            final Map<String, String> params, final Handler handler,
            final int what) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Same flow as the token post, but to videos/destroy.json on MainApp.VIDEOSERVICE,
                // and the full reply is logged.
                String data = HttpUtils.getInstance().post(
                        MainApp.VIDEOSERVICE + "videos/destroy.json", params);
                // 发送结果给UI主线程
                Message msg = new Message();
                LogI("data=" + data);
                if (data == null) {
                    data = "{'resultcode':-3}";
                }
                msg.obj = data;
                msg.what = what;
                handler.sendMessage(msg);
            }
        };
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        thread.start();
    }
	public void post(final Context context, final String impAddress,
			final Map<String, String> params, final Handler handler,
			final int what) {
		// Builds a query-string form of the URL only for the log line; the request itself passes
		// params as a map. Example: impAddress "a/b" with x=1 and y=2 gives
		// SERVICEIP+"a/b?x=1&y=2&". Values are not encoded, and parameter order follows the map's
		// iteration order.
		String url= getURL(impAddress) + "?";
		if(params!=null && !params.isEmpty()){
			Iterator<Map.Entry<String,String>> itr = params.entrySet().iterator();
			while(itr.hasNext()){
				Map.Entry<String,String> e = itr.next();
				url += e.getKey()+"="+e.getValue()+"&";
			}
		}
		// Drops the last character: the trailing "&" in the example, leaving "...?x=1&y=2", or the
		// bare "?" when params is null or empty.
		url = url.substring(0, url.length()-1);
		LogI(url);
		Thread thread = new Thread() {
			@Override
			public void run() {
				String data = HttpUtils.getInstance().post(
						getURL(impAddress), params);
				// 发送结果给UI主线程
				Message msg = new Message();
				LogI("data=" + data);
				if (data == null) {
					data = "{'resultcode':-3}";
				}
				msg.obj = data;
				msg.what = what;
				handler.sendMessage(msg);
			}
		};
		thread.setPriority(Thread.NORM_PRIORITY - 1);
		thread.start();
	}

    /**
     * Same as the four-argument post, but copies Position into msg.arg1, so a receiver that uses
     * one what code for several requests can match each reply to its position.
     */
    public void post(final Context context, final String impAddress,
            final Map<String, String> params, final Handler handler,
            final int what,final int Position) {
        String url= getURL(impAddress) + "?";
        if(params!=null && !params.isEmpty()){
           Iterator<Map.Entry<String,String>> itr = params.entrySet().iterator();
           while(itr.hasNext()){
               Map.Entry<String,String> e = itr.next();
               url += e.getKey()+"="+e.getValue()+"&";
           }
        }
        url = url.substring(0, url.length()-1);
        LogI(url);
        Thread thread = new Thread() {
            @Override
            public void run() {
                String data = HttpUtils.getInstance().post(
                        getURL(impAddress), params);
                // 发送结果给UI主线程
                Message msg = new Message();
                LogI("data=" + data);
                if (data == null) {
                    data = "{'resultcode':-3}";
                }
                msg.obj = data;
                msg.what = what;
                msg.arg1=Position;
                handler.sendMessage(msg);
            }
        };
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        thread.start();
    }
	
	/**
	 * 同步提交
	 * @param context
	 * @param impAddress
	 * @param params
	 * @return
	 */
	public 	String postSync(final Context context, final String impAddress,
			final Map<String, String> params) {
		// Runs entirely on the calling thread and blocks it for the whole request; only a null
		// params skips the loop, and an empty map leaves the same bare URL.
		String url= getURL(impAddress) + "?";
		if(params!=null ){
			Iterator<Map.Entry<String,String>> itr = params.entrySet().iterator();
			while(itr.hasNext()){
				Map.Entry<String,String> e = itr.next();
				url += e.getKey()+"="+e.getValue()+"&";
			}
		}
		url = url.substring(0, url.length()-1);
		LogI(url);
		// Returns the reply, or {'resultcode':-3} when HttpUtils returns null, so callers never
		// receive null.
		String data = HttpUtils.getInstance().post(getURL(impAddress), params);
		
		LogI("data=" + data);
		if (data == null) {
			data = "{'resultcode':-3}";
		}
		
		return data;

	}
	/**
	 * Concatenates without adding a separator: getURL("x/y") is MainApp.SERVICEIP immediately
	 * followed by "x/y", so any slash must already be in one of the two parts.
	 */
	public String getURL(String impAddress) {
		return MainApp.SERVICEIP + impAddress;
	}
	
	/**
	 * Passes params together with one in-memory byte array, its field name and its filename to
	 * HttpUtils on a worker thread, and reports the reply under msgWhat.
	 */
	public void post(final Context context, final String impAddress,
			final Map<String, String> params, final byte[] uploadFile,final String fieldname,final String filename, 
			final Handler handler, final int msgWhat) {
		String url= getURL(impAddress) + "?";
		if(params!=null ){
			Iterator<Map.Entry<String,String>> itr = params.entrySet().iterator();
			while(itr.hasNext()){
				Map.Entry<String,String> e = itr.next();
				url += e.getKey()+"="+e.getValue()+"&";
			}
		}
		if(uploadFile != null){
			LogI("data=" + url);
		}
		
		// A null or all-blank fieldname falls back to "file": "  " trims to length 0 and becomes
		// "file", while " img " is kept untrimmed.
		final String fdname = (fieldname == null || fieldname.trim().length()==0)?"file":fieldname; 
		Thread thread = new Thread() {
			@Override
			public void run() {
				String data = HttpUtils.getInstance().post(
						getURL(impAddress), params,fdname,filename, uploadFile );
				// 发送结果给UI主线程
				
				if (data == null) {
					// Both upload methods use -6 here instead of the -3 used by the plain posts,
					// so a receiver checking only for -3 will not match an upload's fallback.
					data = "{'resultcode':-6}";
				}
				LogI("data=" + data);
				Message msg = new Message();
				msg.obj = data;
				msg.what = msgWhat;
				handler.sendMessage(msg);
				
			}
		};
		thread.setPriority(Thread.NORM_PRIORITY - 1);
		thread.start();
	}
	
	/**
	 * Sends params plus a map of File objects to HttpUtils on a worker thread; a null reply
	 * becomes resultcode -6, as in the byte-array upload.
	 */
	public void post(Context context, String impAddress,final Map<String, String> params,final Map<String, File> files, Handler handler,final int msgWhat) {
		String url= getURL(impAddress) + "?";
		if(params!=null ){
			Iterator<Map.Entry<String,String>> itr = params.entrySet().iterator();
			while(itr.hasNext()){
				Map.Entry<String,String> e = itr.next();
				url += e.getKey()+"="+e.getValue()+"&";
			}
		}
		url = url.substring(0, url.length()-1);
		LogI(url);
		final Handler _handler = handler;
		Thread thread = new Thread() {
			@Override
			public void run() {
				String data = HttpUtils.getInstance().post(
						getURL(impAddress), params, files);
				if (data == null) {
					data = "{'resultcode':-6}";
				}
				Message msg = new Message();
				msg.obj = data;
				msg.what = msgWhat;
				_handler.sendMessage(msg);
				// This log call runs after sendMessage, so the handler may already be processing
				// the reply when the line is written.
				LogI("data=" + data);
			}
		};
		thread.setPriority(Thread.NORM_PRIORITY - 1);
		thread.start();
	}
	
	/**
	 * All logging in this class goes through here at info level under the tag "post".
	 */
	public void LogI(String msg) {
		Log.i("post", msg);
	}
	
}
