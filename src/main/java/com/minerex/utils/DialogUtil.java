/*
 * Builds and shows the app's progress and alert dialogs. Progress dialogs are shown first and then
 * given the progress_dialog layout, whose tvMessage view holds the text. The overloads taking an
 * existing dialog reuse it and return it, so a caller can keep one field, pass it back on each
 * call and dismiss it later.
 */
package com.minerex.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.common.views.BaseActivity;

public class DialogUtil {

	public static ProgressDialog showProgressDialog(Context context,String message) {
		// Throws ClassCastException unless context is a BaseActivity, while the overloads taking a
		// dialog accept any Context.
		BaseActivity ac=(BaseActivity)context;
		ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.show();
		// setContentView must follow show(): showing builds the ProgressDialog's default content,
		// which this layout then replaces, and tvMessage can only be found after that.
		progressDialog.setContentView(R.layout.progress_dialog);
		TextView tvMessage=(TextView)progressDialog.findViewById(R.id.tvMessage);
		tvMessage.setText(message);
		return progressDialog;
	}
	/**
	 * Returns the dialog shown, a new one when progressDialog is null, for the caller to keep and
	 * dismiss. A null message leaves an existing dialog's text unchanged.
	 */
	public static ProgressDialog showProgress(Context context,ProgressDialog progressDialog,String message) {
		if(progressDialog!=null){
			// A dialog dismissed earlier is shown again and given the layout again before its text
			// is looked up.
			if(!progressDialog.isShowing()){
				progressDialog.show();
				progressDialog.setContentView(R.layout.progress_dialog);
			}
			if(message!=null){
				TextView tvMessage=(TextView)progressDialog.findViewById(R.id.tvMessage);
				tvMessage.setText(message);
			}
		}else{
			progressDialog = new ProgressDialog(context);
			progressDialog.show();
			progressDialog.setContentView(R.layout.progress_dialog);
			TextView tvMessage=(TextView)progressDialog.findViewById(R.id.tvMessage);
			// A null message here leaves the new dialog with empty text, since there is no earlier
			// text to keep.
			tvMessage.setText(message);
		}
		return progressDialog;
	}
	/**
	 * resourceid is a string resource id, passed to TextView.setText(int). Returns the dialog
	 * shown, as showProgress does.
	 */
	public static ProgressDialog showProgressDialog(Context context,ProgressDialog progressDialog,int resourceid) {
		if(progressDialog!=null){
			if(!progressDialog.isShowing()){
				progressDialog.show();
				progressDialog.setContentView(R.layout.progress_dialog);
			}
			// Unlike showProgress, the text is always replaced here, so resourceid must be a valid
			// string id.
			TextView tvMessage=(TextView)progressDialog.findViewById(R.id.tvMessage);
			tvMessage.setText(resourceid);
		}else{
			progressDialog = new ProgressDialog(context);
			progressDialog.show();
			progressDialog.setContentView(R.layout.progress_dialog);
			TextView tvMessage=(TextView)progressDialog.findViewById(R.id.tvMessage);
			tvMessage.setText(resourceid);
		}
		return progressDialog;
	}
	public static ProgressDialog showProgressDialog(Context context,int resourceid) {
		BaseActivity ac=(BaseActivity)context;
		ProgressDialog progressDialog = new ProgressDialog(ac);
		progressDialog.show();
		progressDialog.setContentView(R.layout.progress_dialog);
		TextView tvMessage=(TextView)progressDialog.findViewById(R.id.tvMessage);
		tvMessage.setText(resourceid);
		return progressDialog;
	}
	public static void alert(Context context, String message,
			DialogInterface.OnClickListener positive) {
		// A null positive listener still gives an OK button, which just dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(R.string.info)
		.setMessage(message)
		.setPositiveButton(R.string.dialog_ok, positive).show();
	}
	public static void alert(Context context, int resourceid,
			DialogInterface.OnClickListener positive) {
		new AlertDialog.Builder(context).setTitle(R.string.info)
		.setMessage(resourceid)
		.setPositiveButton(R.string.dialog_ok, positive).show();
	}
	public static void alert(Context context,String  message,ImageView view,
			DialogInterface.OnClickListener positive) {
		// The image view goes in the dialog's custom view area, below the message.
		new AlertDialog.Builder(context).setTitle(R.string.info)
		.setMessage(message).setView(view)
		.setPositiveButton(R.string.dialog_ok, positive).show();
	}
	public static void confirm(Context context, String message,
			DialogInterface.OnClickListener yesListener,DialogInterface.OnClickListener noListener) {
		// Titles and button labels are resolved to strings here rather than passed as ids. Both
		// buttons dismiss the dialog after calling their listener.
		new AlertDialog.Builder(context).setTitle(context.getString(R.string.info)).setMessage(message)
		.setPositiveButton(context.getString(R.string.ok), yesListener)
		.setNegativeButton(context.getString(R.string.no), noListener).show();
	}
}
