package com.minerex.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import com.minerex.jytteacher.app.MainApp;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
	private static final int MB = 1024*1024;
	public static boolean externalCardAvailable(){
		String sdStatus = Environment.getExternalStorageState(); 
		if(sdStatus.equals(Environment.MEDIA_MOUNTED)){
			return true;
		}else{
			return false;
		}
	}
	
	// True when external storage is mounted and has more than 10 MB available
	@SuppressWarnings("deprecation")
	public static boolean hasFreeSD(){
		boolean mSDCardExist = false;
		String sdStatus = Environment.getExternalStorageState(); 
		mSDCardExist = sdStatus.equals(Environment.MEDIA_MOUNTED);
		String SDPATH = Environment.getExternalStorageDirectory().getPath();
		if(mSDCardExist)
		{
			StatFs fs = new StatFs(SDPATH);	
		
			// The block size and count are widened to long before multiplying. Integer division by
			// MB truncates: 4096 * 2,600 = 10,649,600 bytes, which is 10 MB, so the result is
			// false.
			long blockSize = fs.getBlockSize();
			long blocks = fs.getAvailableBlocks();

			if((blockSize * blocks)/ MB > 10)
				return true;
			else 
				return false;
		}else
			return false; 
	}
	
	// Streams into "<filename>.cach" first and renames it to filename when complete;
	// a cache file younger than one hour is taken as a download in progress
	public static boolean saveVideoToSd(String filepath,String filename,InputStream in)
	{
		// When this returns early, in is closed before returning.
		if(!hasFreeSD())
		{
			closeAble(in);
			return false;
		}
		else
		{
			File pFile = new File(filepath);
			if(! pFile.exists()){
				pFile.mkdirs();
			}
			// filepath is only created as a directory. The cache and final paths come from
			// filename alone.
			String cachFile = filename + ".cach";
			File oldFile = new File(cachFile);
			if(oldFile.exists()){
				long nowtime = System.currentTimeMillis();
				// 1*60*60*1000 = 3,600,000 ms. A recent cache file returns true without reading in,
				// which is closed first.
				if(nowtime - oldFile.lastModified() <= 1*60*60*1000)
				{
					closeAble(in);
					return true;
				}else	
				{				
					oldFile.delete();
				}
			}

		FileOutputStream fos = null;
        try {
        	fos = new FileOutputStream(cachFile);
                byte[] buf = new byte[1024];
                int numread;
                while ((numread = in.read(buf)) !=-1) {
                	fos.write(buf, 0, numread);
                }

                fos.flush();
		              
		                File mFile = new File(cachFile);
		                mFile.renameTo(new File(filename));
         }
         catch (Exception e) {
                 // A partial .cach file is left behind, and its age decides the next call.
                 return false;
         }
         finally{
        	 closeAble(fos);
        	 closeAble(in);
         }
         }
		return true;
	}
	
	public static String urlToFilePath(String url){
		// Keeps the text after the last '/', so "a/b/c.mp4" gives MiBaby_File + "/c.mp4". With no
		// '/', the whole url is used.
		StringBuilder mMediaFilePathBuilder=new StringBuilder(String.valueOf(MainApp.MiBaby_File)).append("/").append(url.substring(url.lastIndexOf("/")+1));
		return mMediaFilePathBuilder.toString();
	}
	
	public static String urlToFilePathCach(String url){
		StringBuilder mMediaFilePathBuilder=new StringBuilder(String.valueOf(MainApp.MiBaby_File)).append("/").append(url.substring(url.lastIndexOf("/")+1)).append(".cach");
		return mMediaFilePathBuilder.toString();
	}
	
	/**
	 * Returns an empty string, never null, when the file does not exist.
	 */
	public static String getUrlFile(String url){
		String mUrlFilePath = "";
		mUrlFilePath = urlToFilePath(url); 
		File logFile = new File(mUrlFilePath);
		if(!logFile.exists()){
			mUrlFilePath = "";
		}
		return mUrlFilePath;
	}
	
	public static String getUrlFileCach(String url){
		String mUrlFilePath = "";
		mUrlFilePath = urlToFilePathCach(url); 
		File logFile = new File(mUrlFilePath);
		if(!logFile.exists()){
			mUrlFilePath = "";
		}
		return mUrlFilePath;
	}
	
	/**
	 * Whether a picked picture's cursor has a file path to read: a first row with a DATA value.
	 * Leaves the cursor on that row.
	 */
	public static boolean hasPath(Cursor cursor) {
		int column = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		return column >= 0 && cursor.moveToFirst() && !cursor.isNull(column);
	}

	/**
	 * Copies a picked picture that has no file path to read into MainApp.MiBaby_FileUploading, and
	 * answers the copy's path, or null when it cannot be read.
	 */
	public static String copyPicture(Context context, Uri uri) {
		String path = MainApp.MiBaby_FileUploading + "/" + System.currentTimeMillis() + ".jpg";
		try {
			return saveVideoToSd(MainApp.MiBaby_FileUploading, path, context.getContentResolver().openInputStream(uri)) ? path : null;
		} catch (IOException e) {
			return null;
		}
	}

	 /**
	  * Null is ignored, and close failures are printed rather than thrown.
	  */
	 public static void closeAble(Closeable io){
	    	if(io!=null){
	    		try {
					io.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
	    }
}
