/*
 * Shows one picture full screen from a path passed in the launching Intent and lets the user drag
 * it with one finger or pinch-zoom it with two. The image is loaded asynchronously by
 * BigImageLoader, and the shared matrix field is the only transform: the touch listener rewrites
 * it and pushes it to the ImageView after every event. The delete button removes the file on disk
 * only when the caller passed delpic 1, then returns RESULT_OK; the back button just closes.
 */
package com.minerex.jytteacher.all.views;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.common.views.BaseActivity;
import com.minerex.utils.BigImageLoader;
import com.minerex.utils.MyDate;

public class Contact_PictureDetail extends BaseActivity implements View.OnClickListener {
	/**
	 * Transform of the displayed image, shared between initViews and ImageTouchListener; every
	 * gesture step is recomputed from a snapshot of it.
	 */
	private Matrix matrix = new Matrix();
	private Button btnDelete;
	private ImageView imgRecordUrl;
	/**
	 * Any value other than 1, including the 0 left when no extras arrive, keeps the file when
	 * delete is pressed.
	 */
	public int delpic;//1删除之前的图片 0不删除
	public String  recordurl;//图片路径
	public BigImageLoader imgLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
		setContentView(R.layout.t_paizhao_detail);
		super.onCreate(savedInstanceState);

		//获取Intent传递过来的参数
		Bundle bundle = this.getIntent().getExtras(); //接收extras
		// Without extras recordurl stays null and is still handed to the loader and used as the
		// view tag.
		if (null != bundle) {
			delpic = bundle.getInt("delpic");
			recordurl = bundle.getString("recordurl");
		}
		initViews();

	}

	private void initViews() {
		imgLoader = new BigImageLoader();
		tvProjectTitle.setVisibility(View.GONE);
		btnBack.setOnClickListener(this);

		//删除按钮
		btnDelete = (Button) findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(this);

		imgRecordUrl = (ImageView) findViewById(R.id.imgRecordUrl);
		imgRecordUrl.setTag(recordurl);//设置图片路径tag
		imgRecordUrl.setOnTouchListener(new ImageTouchListener());
        //异步加载图片
		imgLoader.addTask(recordurl,imgRecordUrl);
		imgLoader.doTask();
		// Scaling by 1 about the origin leaves the matrix unchanged, so the picture starts
		// untransformed.
		matrix.postScale(1, 1, 0, 0);
		imgRecordUrl.setImageMatrix(matrix);
	}
	
	/**
	 * Mode 0 means no gesture, DRAG follows one finger, ZOOM follows two; currentMatrix holds the
	 * matrix as it was when the gesture began, so moves never accumulate error.
	 */
	private final class ImageTouchListener implements View.OnTouchListener {
		private static final int DRAG = 1;
		private static final int ZOOM = 2;
		private int mode = 0;
		private PointF startPoint = new PointF();
		private Matrix currentMatrix = new Matrix();
		private float startDist;
		private PointF midPoint;

		@SuppressLint("FloatMath")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) { // 主点按下
			case MotionEvent.ACTION_DOWN:
				mode = DRAG;
				currentMatrix.set(matrix);
				startPoint.set(event.getX(), event.getY());
				break; // 副点按下
			case MotionEvent.ACTION_POINTER_DOWN:
				startDist = distance(event);
				// The 10px floor keeps a near-zero starting distance out of the scale ratio: closer
				// fingers start no zoom.
				if (startDist > 10f) {
					mode = ZOOM;
					currentMatrix.set(matrix);
					midPoint = midPoint(event);
				}
				break;// 移动事件
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					// Offsets are measured from the touch-down point, not the previous move: down
					// at (100,200) and now at (130,180) gives a translation of (30,-20) applied to
					// the snapshot.
					float dx = event.getX() - startPoint.x;
					float dy = event.getY() - startPoint.y;
					matrix.set(currentMatrix);
					matrix.postTranslate(dx, dy);
				} else if (mode == ZOOM) {
					float endDist = distance(event);
					if (endDist > 10f) {
						// Ratio of current to starting finger gap: fingers 100px apart that spread
						// to 150px give scale 1.5 about the starting midpoint.
						float scale = endDist / startDist;
						matrix.set(currentMatrix);
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}
				break; case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any finger ends the gesture, so a finger left down after a pinch does
				// not drag until it is pressed again.
				mode = 0;
				break;
			}
			imgRecordUrl.setImageMatrix(matrix);
			// Consuming the event keeps the later move and up events coming to this listener.
			return true;
		}
	}
	@SuppressLint("FloatMath")
	private static float distance(MotionEvent event) {
		// Uses pointer 1 against pointer 0, so the event must carry at least two pointers; points
		// (0,0) and (30,40) give 50.
		float x = event.getX(1) - event.getX();
		float y = event.getY(1) - event.getY();
		return FloatMath.sqrt(x * x + y * y);
	}

	private static PointF midPoint(MotionEvent event) {
		float x = (event.getX(1) + event.getX()) / 2;
		float y = (event.getY(1) + event.getY()) / 2;
		return new PointF(x, y);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDelete: //删除
			// RESULT_OK is returned whether or not the file was deleted.
			if (delpic==1)
			{
				MyDate.delFile(recordurl);
			}
			setResult(RESULT_OK);
			finish();
			break;

		case R.id.btnBack:
			// Finishing without setResult leaves the caller with RESULT_CANCELED.
			finish();
			break;
		default:
			break;
		}

	}
}
