/*
 * Lists queued video files, one row per AddRecordModel in the caller's list. Each row has a
 * thumbnail, a title with the clip length, an upload-state button and a delete button. The first
 * row shows upload progress and every other row shows a waiting label. Clicks reach onClick with
 * the row position taken from the button tag. The upload button resets the record type both in
 * storage, through AddVideoBll, and in memory. The delete button removes the file, the database
 * row and the list entry.
 */
package com.minerex.jytteacher.all.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.bll.AddVideoBll;
import com.minerex.jytteacher.all.model.AddRecordModel;
import com.minerex.utils.ImageLoader;
import com.minerex.utils.MyDate;

import java.util.List;

public class UpVideoFileAdapter extends BaseAdapter implements View.OnClickListener{
    private List<AddRecordModel> list;    
    private LayoutInflater inflater;
    private Context context;
    private ItemHolder itemHolder;
    private ImageLoader imageLoader;
	
    public UpVideoFileAdapter(Context context, List<AddRecordModel> list, ImageLoader imageLoader) {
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
            itemHolder = (ItemHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.t_add_video_upfile_item, parent,false);                        
            
            itemHolder = new ItemHolder();
            itemHolder.imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
            itemHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            itemHolder.btnOk = (Button) convertView.findViewById(R.id.btnOK);
            itemHolder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);            
            
            convertView.setTag(itemHolder);
        }

        // Every row queues its recordurl on the ImageLoader and uses that path as the view tag,
        // with no file-existence check.
        itemHolder.imgPic.setTag(model.getRecordurl());
		imageLoader.addTask(model.getRecordurl(), itemHolder.imgPic);
		imageLoader.doTask();
		
        // For example, title "Lesson" with length "01:20" shows "Lesson(01:20)".
        itemHolder.tvTitle.setText(model.getTitle() + "(" + model.getVideolength() + ")");
        if (model.getTitle() == null || model.getTitle().equals("")) {
            itemHolder.tvTitle.setText(model.getTitle());
        }
        
        // Only position 0 shows progress, using delpic as the percent in the highlight colour; for
        // example delpic 35 gives the uploaded label with 35%. The other rows get the grey waiting
        // label.
        if(position == 0){
        	// 上传按钮
        	itemHolder.btnOk.setText("已上传" + list.get(position).getDelpic() + "%");
        	itemHolder.btnOk.setTextColor(context.getResources().getColor(R.color._ef3155));
        }else {
        	itemHolder.btnOk.setText("等待上传");
        	itemHolder.btnOk.setTextColor(context.getResources().getColor(R.color._a6a6a6));
        }
        
        itemHolder.btnOk.setOnClickListener(this);
        itemHolder.btnOk.setTag(position);
        // 删除按钮
        itemHolder.btnDelete.setOnClickListener(this);
        itemHolder.btnDelete.setTag(position);
        
        return convertView;
    }   

   
	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
        switch (v.getId()) {
           
            case R.id.btnOK:{
            	// 更新上传状态
            	AddVideoBll.getInstance().updateRecord(context, list.get(position).getId(), 0);
            	list.get(position).setRecordtype(0);
            	
            	notifyDataSetChanged();
            	 
            	break;
            }
            case R.id.btnDelete:{
                // The file is always deleted, before the database call and whatever that call
                // returns.
                MyDate.delFile(list.get(position).getRecordurl());
            	
                // Only a positive delete count removes the list entry and refreshes the view,
                // which also reassigns the position tags.
                int result = AddVideoBll.getInstance().delRecordDataBase(context, "ID=" + list.get(position).getId());                                       
                if (result > 0){
                     Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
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
}
