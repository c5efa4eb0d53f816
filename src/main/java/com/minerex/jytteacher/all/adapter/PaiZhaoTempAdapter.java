/*
 * Renders AddRecordModel entries as thumbnails: record type 0 is a local image path and record
 * type 1 is a local video shown with its length label. Images go through the shared ImageLoader,
 * and each ImageView's tag is set to the same path given to the loader. For videos, getBitmap
 * grabs a frame with ThumbnailUtils, writes it as a jpg-named ".cach" file under
 * MainApp.MiBaby_FileUploading, and returns that path for the loader. The record list is the
 * caller's own list, so the caller's changes appear after notifyDataSetChanged.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.model.AddRecordModel;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.utils.CropImage;
import com.minerex.utils.ImageLoader;
import com.minerex.utils.MyDate;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 发送宝宝记录适配器
 *
 */
public class PaiZhaoTempAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor, not copied.
     */
    private List<AddRecordModel> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Kept in a field rather than a local, but getView reassigns it on every call before using it.
     */
    private ItemHolder itemHolder;
    private ImageLoader imageLoader;

    public PaiZhaoTempAdapter(Context context, List<AddRecordModel> list,
                              ImageLoader imageLoader) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddRecordModel model = list.get(position);
        if (convertView != null) {
            itemHolder = (ItemHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.t_paizhaotemp_item, parent,
                    false);
            itemHolder = new ItemHolder();
            itemHolder.imgPic = (ImageView) convertView
                    .findViewById(R.id.imgPic);
            itemHolder.tvVideoLength = (TextView) convertView
                    .findViewById(R.id.tvVideoLength);
            convertView.setTag(itemHolder);
        }
        // Placeholder and empty tag are set first, so a recycled row drops its old picture and its
        // tag points only at the current path.
        itemHolder.imgPic.setImageResource(R.drawable.noimage);
        itemHolder.imgPic.setTag("");
        // Record types other than 0 and 1 keep the placeholder and leave the length label's
        // visibility as the recycled row had it.
        if (model.getRecordtype() == 0) {
            File tempFile = new File(model.getRecordurl());
            if (tempFile.exists()) {

                itemHolder.imgPic.setTag(model.getRecordurl());
                // Queues the file path for this ImageView, then runs the loader.
                imageLoader.addTask(model.getRecordurl(), itemHolder.imgPic);
                imageLoader.doTask();
            } else {
                itemHolder.imgPic.setImageResource(R.drawable.talk_pic);
            }
            itemHolder.tvVideoLength.setVisibility(View.GONE);
        } else if (model.getRecordtype() == 1) {
            itemHolder.tvVideoLength.setVisibility(View.VISIBLE);
            itemHolder.tvVideoLength.setText(MyDate.getVideoLength(model
                    .getVideolength()));
            // getBitmap starts from an empty string and never returns null, so whether the video
            // file exists decides which branch sets the picture.
            if (getBitmap(model.getVideorecord()) != null) {
                File tempFile = new File(model.getVideorecord());
                if (tempFile.exists()) {
                    // Calls getBitmap a second time to get the cache path, which extracts and
                    // writes the thumbnail file again.
                    String pic = getBitmap(model.getVideorecord());
                    itemHolder.imgPic.setTag(pic);
                    imageLoader.addTask(pic, itemHolder.imgPic);
                    imageLoader.doTask();
                } else {
                    itemHolder.imgPic.setImageResource(R.drawable.t_default_video);
                }
            } else {
                itemHolder.imgPic.setImageResource(R.drawable.t_default_video);
            }
        }
        return convertView;
    }

    class ItemHolder {
        public ImageView imgPic;
        public TextView tvVideoLength;
    }

    /**
     * Example: "/sdcard/v/a.mp4" gives the name "a.mp4" and the path MiBaby_FileUploading +
     * "/a.mp4.jpg.cach". On API levels below 8 it returns "" and writes nothing. ThumbnailUtils
     * returns null for a video it cannot read.
     */
    public String getBitmap(String imgPath) {

        String picPath = "";
        if (getAndroidSDKVersion() >= 8) {
            Bitmap bp = ThumbnailUtils.createVideoThumbnail(imgPath,
                    MediaStore.Video.Thumbnails.MINI_KIND);
            // With no slash, lastIndexOf gives -1, so tag + 1 is 0 and the whole path becomes the
            // name.
            int tag = imgPath.lastIndexOf("/");
            String name = imgPath.substring(tag + 1, imgPath.length());
            picPath = MainApp.MiBaby_FileUploading + "/" + (name + ".jpg")
                    + ".cach";
            File pic = new File(picPath);
            // The file is created only if missing. An IOException is printed and the save below
            // still runs.
            if (!pic.exists()) {
                try {
                    pic.createNewFile();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
            CropImage.saveOutput(context, bp, Uri.fromFile(pic));
        }
        return picPath;
    }

    /**
     * Build.VERSION.SDK holds the API level as a string. If parsing fails, this returns -1, which
     * getBitmap treats as below 8.
     */
    public int getAndroidSDKVersion() {
        int version = -1;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            System.out.println(e.toString());
        }
        return version;
    }
}
