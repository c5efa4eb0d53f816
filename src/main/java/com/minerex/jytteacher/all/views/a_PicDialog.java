/*
 * Bottom-anchored, transparent pop-up offering two ways to add a picture to an activity: take one
 * with a_MineRexCamera or choose one with a_SelectOnePicture. Both choices pass on the activity id
 * and name received in the extras, then close the pop-up.
 */
package com.minerex.jytteacher.all.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.minerex.jytteacher.R;

public class a_PicDialog extends Activity {
    public String actname = "校园风采";
    public int actid; // 活动id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        win.setBackgroundDrawable(new ColorDrawable(
                android.R.color.transparent));
        // The fully transparent color (alpha 0) replaces the first background, so only the layout
        // is visible.
        win.setBackgroundDrawable(new ColorDrawable(0x00000000));
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.mystyle); // 添加动画
        setContentView(R.layout.quick_check_photo);
        /*
         * 获取窗口管理器,获取当前的视图,获取当前视图的属性对象 设置视图的宽度为手机窗口的宽度,最后将属性设置到窗口上.
        */
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = win.getAttributes();
        // The window is 98% of the screen width, truncated to whole pixels: 1080 px gives 1058.
        p.width = (int) (d.getWidth() * 0.98);
        win.setAttributes(p);
        initView();
        // Extras are read after the listeners are set, but the listeners only read actid and
        // actname when tapped, by which time the values are filled.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            try {
                actid = b.getInt("actid");
                actname = b.getString("actname");
            } catch (Exception e) {

            }
        }
    }

    /**
     * 在Activity之外的区域点击结束该Activity
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity without being handled by one of its views closes the
        // pop-up.
        finish();
        return false;
    }

    private void initView() {
        TextView btnBaomi = (TextView) this.findViewById(R.id.btnPhoto_c);
        btnBaomi.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(a_PicDialog.this, a_MineRexCamera.class);
                Bundle bundle = new Bundle();
                bundle.putInt("actid", actid);
                bundle.putString("actname", actname);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });

        TextView btnPhoto_p = (TextView) this.findViewById(R.id.btnPhoto_p);
        btnPhoto_p.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(a_PicDialog.this, a_SelectOnePicture.class);
                Bundle bundle = new Bundle();
                bundle.putInt("actid", actid);
                bundle.putString("actname", actname);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });

    }
}
