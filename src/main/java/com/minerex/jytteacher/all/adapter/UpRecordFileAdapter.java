/*
 * Lists locally saved record files waiting for upload, one row per AddRecordModel, each with a
 * thumbnail, a title and a delete button. getView fills a reused row through its ItemHolder. Image
 * records are queued on the shared ImageLoader when their file exists. Video records get a frame
 * thumbnail through getBitmap, which depends on getAndroidSDKVersion. Each button carries its row
 * position as a tag, and onClick reads it back to remove the file, the database row and the list
 * entry. The adapter changes the caller's list directly, so removals show up in that list too.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.TeacherBll;
import com.minerex.jytteacher.all.model.AddRecordModel;
import com.minerex.utils.ImageLoader;
import com.minerex.utils.MyDate;

import java.io.File;
import java.util.List;

public class UpRecordFileAdapter extends BaseAdapter implements View.OnClickListener{
    private List<AddRecordModel> list;    
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the holder of the row bound most recently; getView reassigns it on every call, so it
     * only means something inside a single getView.
     */
    private ItemHolder itemHolder;
    private ImageLoader imageLoader;
	
    public UpRecordFileAdapter(Context context, List<AddRecordModel> list, ImageLoader imageLoader) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
            // A recycled row already carries the holder stored by the inflate branch, so the view
            // lookups are skipped.
            itemHolder = (ItemHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.t_add_record_upfile_item, parent,false);     
            
            itemHolder = new ItemHolder();
            itemHolder.imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
            itemHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            itemHolder.btnOk = (Button) convertView.findViewById(R.id.btnOK);
            itemHolder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);            
            
            convertView.setTag(itemHolder);
        }
        
        // Clears any path a recycled row still carries from an earlier item; only an image whose
        // file exists puts its own path back.
        itemHolder.imgPic.setTag("");
        // 如果为图片
        if(model.getRecordtype() != 1) {
        	// Any record type other than 1 is handled as an image. Its path is checked on disk
        	// before loading, and a missing file shows the placeholder picture instead.
        	File tempFile=new File(model.getRecordurl());			
			if(tempFile.exists()){							
				itemHolder.imgPic.setTag(model.getRecordurl());
				imageLoader.addTask(model.getRecordurl(), itemHolder.imgPic);
				imageLoader.doTask();
			} else {
				itemHolder.imgPic.setImageResource(R.drawable.talk_pic);
			}
		} else if (model.getRecordtype() == 1)  {// 如果为视频
			// For video rows a thumbnail is decoded from the video file. On SDK level 7 or lower
			// it comes back null, and then the default video icon is shown.
			if(getBitmap(model.getVideorecord()) != null) {
				File tempFile=new File(model.getVideorecord());			
				if(tempFile.exists()) {
					itemHolder.imgPic.setImageBitmap(getBitmap(model.getVideorecord()));
				} else {
					itemHolder.imgPic.setImageResource(R.drawable.t_default_video);
				}
			} else {
				itemHolder.imgPic.setImageResource(R.drawable.t_default_video);
			}		
		}  		
		
        itemHolder.tvTitle.setText(model.getTitle());
        if (model.getTitle() == null || model.getTitle().equals("")) {
            itemHolder.tvTitle.setText(model.getTitle());
        }    
                
        // 上传按钮
        itemHolder.btnOk.setOnClickListener(this);
        // The position tag is refreshed on every bind, so after a removal and notifyDataSetChanged
        // the buttons point at the shifted positions.
        itemHolder.btnOk.setTag(position);
        itemHolder.btnOk.setVisibility(View.GONE);        
        
        // 删除按钮
        itemHolder.btnDelete.setOnClickListener(this);
        itemHolder.btnDelete.setTag(position);
        
        return convertView;
    }   

   
	@Override
	public void onClick(View v) {
		// Reads back the position that getView stored on the tapped button.
		int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.btnDelete:{
                // The local file is deleted only when delpic is 1. It is deleted before the
                // database call, so it is gone even if that call removes nothing.
                if(list.get(position).getDelpic() == 1){                      
                	MyDate.delFile(list.get(position).getRecordurl());
                }

                int result = 0;
                // Deletes the stored record through a where-clause string; for example id 42 gives
                // "ID=42". The row leaves the list only when the returned count is positive.
                result = TeacherBll.getInstance().delRecordDataBase(context, "ID=" + list.get(position).getId());                                       
                if (result > 0){
                     Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT)
                             .show();
                     list.remove(position);
                     notifyDataSetChanged();
                 }
                 break;
            }
        }
	}

	class ItemHolder {        
	    public ImageView imgPic;        
	    public TextView tvTitle;  
	    public Button btnOk;
	    public Button btnDelete;
	}
	
	public Bitmap getBitmap(String imgPath){
		if(getAndroidSDKVersion()>=8){
		    // Kind 1 is the mini thumbnail. ThumbnailUtils is available from API level 8, and
		    // createVideoThumbnail returns null when no frame can be read.
		    Bitmap bitmap=ThumbnailUtils.createVideoThumbnail(imgPath, 1);		    
		    return bitmap;
		}else{
			return null;
		}
	}
	
	// 获取安卓系统版本
    public int getAndroidSDKVersion() {
        // Parses the string SDK field; a value that is not a number yields -1, which makes
        // getBitmap return null.
        int version = 0;
        try {
            version = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            System.out.println(e.toString());
            version = -1;
        }
        return version;
    }
}
