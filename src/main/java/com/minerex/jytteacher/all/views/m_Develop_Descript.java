/*
 * Shows the four description texts for one of 32 development activities and lets the user swipe
 * sideways to move to the previous or next activity. The current activity comes from the shared
 * MainApp.appStatus: its id, name, type and title are read in getContent, and the id picks four
 * string resources in setTextView, which setView writes into four text views. Touch events reach a
 * GestureDetector through dispatchTouchEvent. A horizontal fling moves currentPosition in the
 * built-in list, writes that entry back into appStatus, and runs getContent and setTextView again,
 * so appStatus always holds the activity being shown.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.views.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class m_Develop_Descript extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Id of the activity being shown, copied from appStatus in getContent; setTextView chooses the
     * string set by this value.
     */
    private int actid;
    private int acttype;
    /**
     * tv1 to tv4 hold the four description parts; tvTitle shows the activity name from appStatus.
     */
    private TextView tv1,tv2,tv3,tv4,tvTitle;
    private Button btnAdd;
    private String actname;
    private String acttitle;
    /**
     * The four texts chosen by setTextView. They are fields, so an id outside 1 to 32 leaves the
     * previous values in place (null on the first call), and setView shows those.
     */
    private String Str1, Str2, Str3, Str4;
    /**
     * Set when a fling starts moving to another entry and cleared at the end of setView; a fling
     * is ignored while it is true.
     */
    private boolean isLoader = false;
    /**
     * Index into listitem1 of the entry on screen. Since ids run from "1" to "32" in order, index
     * i holds id i+1.
     */
    private int currentPosition = 0, functiontype = 1;

    /**
     * Each entry is {id, category title, name with a two-character dash prefix, type}. A fling
     * copies these four fields into appStatus.
     */
    private List<String[]> listitem1 = new ArrayList<String[]>();
    private GestureDetector gestureDetector;

    public m_Develop_Descript() {
        // The ids here match the cases in setTextView one to one, so adding an entry needs a new
        // case and new string resources too.
        listitem1.add(new String[]{"1", "身心健康", "——健康体态很重要", "0"});
        listitem1.add(new String[]{"2", "身心健康", "——我要做“情绪”的小主人", "0"});
        listitem1.add(new String[]{"3", "身心健康", "——环境适应”我最棒”", "0"});
        listitem1.add(new String[]{"4", "动作发展", "——“平衡、协调”我最能！", "0"});
        listitem1.add(new String[]{"5", "动作发展", "——具有一定的力量和耐力", "0"});
        listitem1.add(new String[]{"6", "动作发展", "——我有一双“灵巧”的手", "0"});
        listitem1.add(new String[]{"7", "生活习惯与生活能力", "——我有良好的“生活习惯”", "0"});
        listitem1.add(new String[]{"8", "生活习惯与生活能力", "——“生活自理能力”要培养", "0"});
        listitem1.add(new String[]{"9", "生活习惯与生活能力", "——安全意识要提高", "0"});
        listitem1.add(new String[]{"10", "听与说", "——善解人意的小听众", "2"});
        listitem1.add(new String[]{"11", "听与说", "——“语言表达”我最棒", "2"});
        listitem1.add(new String[]{"12", "听与说", "——语言习惯要文明", "2"});
        listitem1.add(new String[]{"13", "阅读和书写准备", "——喜欢听故事，看图书", "2"});
        listitem1.add(new String[]{"14", "阅读和书写准备", "——具有初步的阅读理解能力", "2"});
        listitem1.add(new String[]{"15", "阅读和书写准备", "——具有书面表达的愿望和初步技能", "2"});
        listitem1.add(new String[]{"16", "人际交往", "——喜欢交往", "0"});
        listitem1.add(new String[]{"17", "人际交往", "——能与同伴友好相处", "0"});
        listitem1.add(new String[]{"18", "人际交往", "——具有自尊、自信、自主的表现", "0"});
        listitem1.add(new String[]{"19", "人际交往", "——关心尊重他人", "0"});
        listitem1.add(new String[]{"20", "社会适应", "——喜欢并适应群体生活", "0"});
        listitem1.add(new String[]{"21", "社会适应", "——遵守基本的行为规范", "0"});
        listitem1.add(new String[]{"22", "社会适应", "——具有初步的归属感", "0"});
        listitem1.add(new String[]{"23", "科学探究", "——亲近自然，喜欢探究", "0"});
        listitem1.add(new String[]{"24", "科学探究", "——具有初步的探究能力", "0"});
        listitem1.add(new String[]{"25", "科学探究", "——在探究中认识周围事物和现象", "0"});
        listitem1.add(new String[]{"26", "数学认知", "——初步感知生活中数学的有用和有趣", "0"});
        listitem1.add(new String[]{"27", "数学认知", "——感知和理解数、量及数量关系", "0"});
        listitem1.add(new String[]{"28", "数学认知", "——感知形状与空间关系", "0"});
        listitem1.add(new String[]{"29", "感受与欣赏", "——喜欢自然界与生活中美的事物", "0"});
        listitem1.add(new String[]{"30", "感受与欣赏", "——喜欢欣赏多种多样的艺术形式和作品", "0"});
        listitem1.add(new String[]{"31", "表现与创造", "——喜欢进行艺术活动并大胆表现", "0"});
        listitem1.add(new String[]{"32", "表现与创造", "——具有初步的艺术表现与创造能力", "0"});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before anything looks up views, so initView's findViewById calls can
        // find tv1 to tv4, tvTitle and the buttons.
        setContentView(R.layout.m_develop_descript);
        super.onCreate(savedInstanceState);
        // Order matters: getContent writes to tvTitle, which initView finds, and setTextView reads
        // actid, which getContent sets.
        initView();
        getContent();
        setTextView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        //列表项
        for (int i = 0; i < listitem1.size(); i++) {
            if (listitem1.get(i)[0].equals("" + MainApp.appStatus.getCurrentActid())) {
                currentPosition = i;
                break;
            }
        }
        syso("currentPosition="+currentPosition);
        // This GestureDetector constructor is the deprecated one, hence the annotation on the
        // method; TouchListener handles the flings.
        gestureDetector = new GestureDetector(new TouchListener());

        btnAdd = (Button) this.findViewById(R.id.btnOK);
        btnAdd.setOnClickListener(this);
        btnAdd.setBackgroundResource(R.drawable.contact_join);
        // 8 is View.GONE, so the OK button takes no space even though it has a click listener.
        btnAdd.setVisibility(8);
        tv1 = (TextView) this.findViewById(R.id.tv1);
        tv2 = (TextView) this.findViewById(R.id.tv2);
        tv3 = (TextView) this.findViewById(R.id.tv3);
        tv4 = (TextView) this.findViewById(R.id.tv4);
        tvTitle = (TextView) this.findViewById(R.id.tvTitle);
        // btnThree is the only button whose click onClick acts on.
        findViewById(R.id.btnThree).setOnClickListener(this);
    }

    /**
     * Copies the current activity's id, name, type and title out of the shared app status and
     * shows the title and name. Call it again after appStatus changes, as the fling handler does,
     * so that actid matches what setTextView will load.
     */
    public void getContent() {
        actid = MainApp.appStatus.getCurrentActid();
        actname = MainApp.appStatus.getCurrentActName();
        acttype = MainApp.appStatus.getCurrentActType();
        acttitle = MainApp.appStatus.getCurrentActTitle();

        // tvProjectTitle is not declared here; it comes from BaseActivity.
        tvProjectTitle.setText(acttitle);
        tvTitle.setText(actname);
    }

    /**
     * Maps actid to the four resources descriptN1 to descriptN4, with N as the id. For example,
     * actid 7 loads descript71, descript72, descript73 and descript74. Any id outside 1 to 32 hits
     * default and the old texts are shown again.
     */
    public void setTextView() {
        switch (actid) {
            case 1:
                Str1 = getResources().getString(R.string.descript11);
                Str2 = getResources().getString(R.string.descript12);
                Str3 = getResources().getString(R.string.descript13);
                Str4 = getResources().getString(R.string.descript14);
                break;
            case 2:
                Str1 = getResources().getString(R.string.descript21);
                Str2 = getResources().getString(R.string.descript22);
                Str3 = getResources().getString(R.string.descript23);
                Str4 = getResources().getString(R.string.descript24);
                break;
            case 3:
                Str1 = getResources().getString(R.string.descript31);
                Str2 = getResources().getString(R.string.descript32);
                Str3 = getResources().getString(R.string.descript33);
                Str4 = getResources().getString(R.string.descript34);
                break;
            case 4:
                Str1 = getResources().getString(R.string.descript41);
                Str2 = getResources().getString(R.string.descript42);
                Str3 = getResources().getString(R.string.descript43);
                Str4 = getResources().getString(R.string.descript44);
                break;
            case 5:
                Str1 = getResources().getString(R.string.descript51);
                Str2 = getResources().getString(R.string.descript52);
                Str3 = getResources().getString(R.string.descript53);
                Str4 = getResources().getString(R.string.descript54);
                break;
            case 6:
                Str1 = getResources().getString(R.string.descript61);
                Str2 = getResources().getString(R.string.descript62);
                Str3 = getResources().getString(R.string.descript63);
                Str4 = getResources().getString(R.string.descript64);
                break;
            case 7:
                Str1 = getResources().getString(R.string.descript71);
                Str2 = getResources().getString(R.string.descript72);
                Str3 = getResources().getString(R.string.descript73);
                Str4 = getResources().getString(R.string.descript74);
                break;
            case 8:
                Str1 = getResources().getString(R.string.descript81);
                Str2 = getResources().getString(R.string.descript82);
                Str3 = getResources().getString(R.string.descript83);
                Str4 = getResources().getString(R.string.descript84);
                break;
            case 9:
                Str1 = getResources().getString(R.string.descript91);
                Str2 = getResources().getString(R.string.descript92);
                Str3 = getResources().getString(R.string.descript93);
                Str4 = getResources().getString(R.string.descript94);
                break;
            case 10:
                Str1 = getResources().getString(R.string.descript101);
                Str2 = getResources().getString(R.string.descript102);
                Str3 = getResources().getString(R.string.descript103);
                Str4 = getResources().getString(R.string.descript104);
                break;
            case 11:
                Str1 = getResources().getString(R.string.descript111);
                Str2 = getResources().getString(R.string.descript112);
                Str3 = getResources().getString(R.string.descript113);
                Str4 = getResources().getString(R.string.descript114);
                break;
            case 12:
                Str1 = getResources().getString(R.string.descript121);
                Str2 = getResources().getString(R.string.descript122);
                Str3 = getResources().getString(R.string.descript123);
                Str4 = getResources().getString(R.string.descript124);
                break;
            case 13:
                Str1 = getResources().getString(R.string.descript131);
                Str2 = getResources().getString(R.string.descript132);
                Str3 = getResources().getString(R.string.descript133);
                Str4 = getResources().getString(R.string.descript134);
                break;
            case 14:
                Str1 = getResources().getString(R.string.descript141);
                Str2 = getResources().getString(R.string.descript142);
                Str3 = getResources().getString(R.string.descript143);
                Str4 = getResources().getString(R.string.descript144);
                break;
            case 15:
                Str1 = getResources().getString(R.string.descript151);
                Str2 = getResources().getString(R.string.descript152);
                Str3 = getResources().getString(R.string.descript153);
                Str4 = getResources().getString(R.string.descript154);
                break;
            case 16:
                Str1 = getResources().getString(R.string.descript161);
                Str2 = getResources().getString(R.string.descript162);
                Str3 = getResources().getString(R.string.descript163);
                Str4 = getResources().getString(R.string.descript164);
                break;
            case 17:
                Str1 = getResources().getString(R.string.descript171);
                Str2 = getResources().getString(R.string.descript172);
                Str3 = getResources().getString(R.string.descript173);
                Str4 = getResources().getString(R.string.descript174);
                break;
            case 18:
                Str1 = getResources().getString(R.string.descript181);
                Str2 = getResources().getString(R.string.descript182);
                Str3 = getResources().getString(R.string.descript183);
                Str4 = getResources().getString(R.string.descript184);
                break;
            case 19:
                Str1 = getResources().getString(R.string.descript191);
                Str2 = getResources().getString(R.string.descript192);
                Str3 = getResources().getString(R.string.descript193);
                Str4 = getResources().getString(R.string.descript194);
                break;
            case 20:
                Str1 = getResources().getString(R.string.descript201);
                Str2 = getResources().getString(R.string.descript202);
                Str3 = getResources().getString(R.string.descript203);
                Str4 = getResources().getString(R.string.descript204);
                break;
            case 21:
                Str1 = getResources().getString(R.string.descript211);
                Str2 = getResources().getString(R.string.descript212);
                Str3 = getResources().getString(R.string.descript213);
                Str4 = getResources().getString(R.string.descript214);
                break;
            case 22:
                Str1 = getResources().getString(R.string.descript221);
                Str2 = getResources().getString(R.string.descript222);
                Str3 = getResources().getString(R.string.descript223);
                Str4 = getResources().getString(R.string.descript224);
                break;
            case 23:
                Str1 = getResources().getString(R.string.descript231);
                Str2 = getResources().getString(R.string.descript232);
                Str3 = getResources().getString(R.string.descript233);
                Str4 = getResources().getString(R.string.descript234);
                break;
            case 24:
                Str1 = getResources().getString(R.string.descript241);
                Str2 = getResources().getString(R.string.descript242);
                Str3 = getResources().getString(R.string.descript243);
                Str4 = getResources().getString(R.string.descript244);
                break;
            case 25:
                Str1 = getResources().getString(R.string.descript251);
                Str2 = getResources().getString(R.string.descript252);
                Str3 = getResources().getString(R.string.descript253);
                Str4 = getResources().getString(R.string.descript254);
                break;
            case 26:
                Str1 = getResources().getString(R.string.descript261);
                Str2 = getResources().getString(R.string.descript262);
                Str3 = getResources().getString(R.string.descript263);
                Str4 = getResources().getString(R.string.descript264);
                break;
            case 27:
                Str1 = getResources().getString(R.string.descript271);
                Str2 = getResources().getString(R.string.descript272);
                Str3 = getResources().getString(R.string.descript273);
                Str4 = getResources().getString(R.string.descript274);
                break;
            case 28:
                Str1 = getResources().getString(R.string.descript281);
                Str2 = getResources().getString(R.string.descript282);
                Str3 = getResources().getString(R.string.descript283);
                Str4 = getResources().getString(R.string.descript284);
                break;
            case 29:
                Str1 = getResources().getString(R.string.descript291);
                Str2 = getResources().getString(R.string.descript292);
                Str3 = getResources().getString(R.string.descript293);
                Str4 = getResources().getString(R.string.descript294);
                break;
            case 30:
                Str1 = getResources().getString(R.string.descript301);
                Str2 = getResources().getString(R.string.descript302);
                Str3 = getResources().getString(R.string.descript303);
                Str4 = getResources().getString(R.string.descript304);
                break;
            case 31:
                Str1 = getResources().getString(R.string.descript311);
                Str2 = getResources().getString(R.string.descript312);
                Str3 = getResources().getString(R.string.descript313);
                Str4 = getResources().getString(R.string.descript314);
                break;
            case 32:
                Str1 = getResources().getString(R.string.descript321);
                Str2 = getResources().getString(R.string.descript322);
                Str3 = getResources().getString(R.string.descript323);
                Str4 = getResources().getString(R.string.descript324);
                break;
            default:
                break;
        }
        // setView runs on every path, default included, so isLoader is always cleared when this
        // method finishes.
        setView(Str1,Str2,Str3,Str4);
    }

    /**
     * Puts the four texts on screen and clears isLoader, which lets the next fling move on.
     */
    public void setView(String str1,String str2,String str3,String str4) {
        tv1.setText(str1);
        tv2.setText(str2);
        tv3.setText(str3);
        tv4.setText(str4);
        // The fling handler sets isLoader just before it calls getContent and setTextView, and
        // this line clears it again once the new texts are shown.
        isLoader = false;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.btnThree:// 活动详情
            // Opens the detail screen. It reads no extras from this screen, so any activity data
            // it needs would have to come from the shared app status.
            intent = new Intent(self, m_ActDetail.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hands raw touch events to the gesture detector; the method returns whatever the detector
        // reports.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Turns horizontal flings into page changes through the shared list and app status.
     */
    private class TouchListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Thresholds in pixels of raw MotionEvent coordinates: at least 50 sideways to count as a
         * swipe, and at most 140 of vertical drift.
         */
        private static final int TOUCH_DISTANCE_X = 50;
        private static final int TOUCH_DISTANCE_Y = 140;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Y轴方向偏移过大时不换页
            if (Math.abs(e1.getY() - e2.getY()) > TOUCH_DISTANCE_Y) {
                return false;
            }
            // 手指在X轴方向滑动 则换页
            // 向右滑动，显示上一项
            if(e1.getX()-e2.getX() <= -TOUCH_DISTANCE_X){
                try {
                    // At index 0 there is no earlier entry, so the swipe does nothing.
                    if(!isLoader && currentPosition>0){
                        currentPosition--;
                        isLoader = true;
                        syso("前一个"+currentPosition);
                        String[] notice = listitem1.get(currentPosition);
                        // Parses the id string back into the int that appStatus stores. The two
                        // Integer locals hide the outer fields of the same name, and the fields
                        // are only refreshed by getContent.
                        Integer actid = Integer.parseInt(notice[0]);
                        MainApp.appStatus.setCurrentActid(actid);
                        MainApp.appStatus.setCurrentActTitle(notice[1]);
                        // substring(2) drops the two-character dash prefix, so the stored name is
                        // the bare text that getContent later shows in tvTitle.
                        String strTemp = notice[2].substring(2);
                        MainApp.appStatus.setCurrentActName(strTemp);
                        Integer acttype = Integer.parseInt(notice[3]);
                        MainApp.appStatus.setCurrentActType(acttype);
                        // appStatus now holds the new entry, so these two calls redraw the name,
                        // title and four texts from it.
                        getContent();
                        setTextView();
                    }
                } catch (Exception e) {
                }
            }
            // 向左滑动，显示下一项
            else if(e1.getX()-e2.getX() >= TOUCH_DISTANCE_X){
                try{
                    // At the last index, 31, there is no next entry, so the swipe does nothing.
                    if(!isLoader && currentPosition<listitem1.size()-1){
                        currentPosition++;
                        isLoader = true;
                        String[] notice = listitem1.get(currentPosition);
                        Integer actid = Integer.parseInt(notice[0]);
                        MainApp.appStatus.setCurrentActid(actid);
                        MainApp.appStatus.setCurrentActTitle(notice[1]);
                        String strTemp = notice[2].substring(2);
                        MainApp.appStatus.setCurrentActName(strTemp);
                        Integer acttype = Integer.parseInt(notice[3]);
                        MainApp.appStatus.setCurrentActType(acttype);
                        getContent();
                        setTextView();
                    }
                } catch (Exception e) {
                }
            }
            // The fling is never reported as consumed, even after the page changes.
            return false;
        }
    }

    /**
     * Sends every touch on the screen through the gesture detector first, so swipes work over
     * child views too.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // If the detector reports the event as handled, the event is changed to ACTION_CANCEL
        // before it goes on, so child views drop any press or click they had begun; otherwise the
        // event goes through unchanged.
        if (gestureDetector.onTouchEvent(event)) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }
}
