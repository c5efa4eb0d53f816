/*
 * Shows one of five fixed lists of development goals, picked by the integer "type" extra passed to
 * the screen, and hands the tapped goal to a detail screen. onCreate builds the views, reads the
 * extras, and then sends "type" to the handler. The handler loads the matching list into the
 * adapter and sets the heading. A tap writes the row's id, title, trimmed name and type into
 * MainApp.appStatus before it starts m_Develop_Descript.
 */
package com.minerex.jytteacher.all.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.minerex.jytteacher.all.adapter.m_DevelopAdapter;
import com.minerex.jytteacher.app.MainApp;
import com.minerex.jytteacher.common.views.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class m_Develop_Second extends BaseActivity {
    /**
     * Screen selector read from the "type" extra; only 1 to 5 map to a list, so the default 0
     * leaves the list empty.
     */
    private int type = 0;
    private String name = "";
    /**
     * Each row is {id, title, name prefixed by two dash characters, type}; the click handler
     * relies on this order and on element 0 and 3 being integer text.
     */
    private List<String[]> listitem1 = new ArrayList<String[]>();
    private List<String[]> listitem2 = new ArrayList<String[]>();
    private List<String[]> listitem3 = new ArrayList<String[]>();
    private List<String[]> listitem4 = new ArrayList<String[]>();
    private List<String[]> listitem5 = new ArrayList<String[]>();

    {
        // 第一类
        listitem1.add(new String[]{"1", "身心健康", "——健康体态很重要", "0"});
        listitem1.add(new String[]{"2", "身心健康", "——我要做“情绪”的小主人", "0"});
        listitem1.add(new String[]{"3", "身心健康", "——环境适应”我最棒”", "0"});
        listitem1.add(new String[]{"4", "动作发展", "——“平衡、协调”我最能！", "0"});
        listitem1.add(new String[]{"5", "动作发展", "——具有一定的力量和耐力", "0"});
        listitem1.add(new String[]{"6", "动作发展", "——我有一双“灵巧”的手", "0"});
        listitem1.add(new String[]{"7", "生活习惯与生活能力", "——我有良好的“生活习惯”", "0"});
        listitem1.add(new String[]{"8", "生活习惯与生活能力", "——“生活自理能力”要培养", "0"});
        listitem1.add(new String[]{"9", "生活习惯与生活能力", "——安全意识要提高", "0"});

        // 第二类
        listitem2.add(new String[]{"10", "听与说", "——善解人意的小听众", "2"});
        // Only this category's rows carry type "2"; that value is passed on unchanged as the
        // current activity type.
        listitem2.add(new String[]{"11", "听与说", "——“语言表达”我最棒", "2"});
        listitem2.add(new String[]{"12", "听与说", "——语言习惯要文明", "2"});
        listitem2.add(new String[]{"13", "阅读和书写准备", "——喜欢听故事，看图书", "2"});
        listitem2.add(new String[]{"14", "阅读和书写准备", "——具有初步的阅读理解能力", "2"});
        listitem2.add(new String[]{"15", "阅读和书写准备", "——具有书面表达的愿望和初步技能", "2"});

        // 第三类
        listitem3.add(new String[]{"16", "人际交往", "——喜欢交往", "0"});
        listitem3.add(new String[]{"17", "人际交往", "——能与同伴友好相处", "0"});
        listitem3.add(new String[]{"18", "人际交往", "——具有自尊、自信、自主的表现", "0"});
        listitem3.add(new String[]{"19", "人际交往", "——关心尊重他人", "0"});
        listitem3.add(new String[]{"20", "社会适应", "——喜欢并适应群体生活", "0"});
        listitem3.add(new String[]{"21", "社会适应", "——遵守基本的行为规范", "0"});
        listitem3.add(new String[]{"22", "社会适应", "——具有初步的归属感", "0"});

        // 第四类
        listitem4.add(new String[]{"23", "科学探究", "——亲近自然，喜欢探究", "0"});
        listitem4.add(new String[]{"24", "科学探究", "——具有初步的探究能力", "0"});
        listitem4.add(new String[]{"25", "科学探究", "——在探究中认识周围事物和现象", "0"});
        listitem4.add(new String[]{"26", "数学认知", "——初步感知生活中数学的有用和有趣", "0"});
        listitem4.add(new String[]{"27", "数学认知", "——感知和理解数、量及数量关系", "0"});
        listitem4.add(new String[]{"28", "数学认知", "——感知形状与空间关系", "0"});

        // 第五类
        listitem5.add(new String[]{"29", "感受与欣赏", "——喜欢自然界与生活中美的事物", "0"});
        listitem5.add(new String[]{"30", "感受与欣赏", "——喜欢欣赏多种多样的艺术形式和作品", "0"});
        listitem5.add(new String[]{"31", "表现与创造", "——喜欢进行艺术活动并大胆表现", "0"});
        listitem5.add(new String[]{"32", "表现与创造", "——具有初步的艺术表现与创造能力", "0"});
    }

    private TextView tvTitle;
    private ListView listLetter;
    private m_DevelopAdapter adapter;

    /**
     * The handler is created with the no-argument constructor on the UI thread, so it runs on the
     * main looper and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is the raw "type" value; cases 1 to 5 each pair one list with its matching
            // heading string.
            switch (msg.what) {
                case 1:
                    adapter.addList(listitem1);
                    tvTitle.setText(R.string.develop1);
                    break;
                case 2:
                    adapter.addList(listitem2);
                    tvTitle.setText(R.string.develop2);
                    break;
                case 3:
                    adapter.addList(listitem3);
                    tvTitle.setText(R.string.develop3);
                    break;
                case 4:
                    adapter.addList(listitem4);
                    tvTitle.setText(R.string.develop4);
                    break;
                case 5:
                    adapter.addList(listitem5);
                    tvTitle.setText(R.string.develop5);
                    break;
                // Unknown types fall through with no list added and the title left as set in the
                // layout.
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate and before initView, so findViewById and the
        // inherited views already exist when they are used.
        setContentView(R.layout.m_develop_second);
        super.onCreate(savedInstanceState);
        initView();
        Bundle b = this.getIntent().getExtras();
        // Without extras, type stays 0 and name stays "", so the handler shows nothing.
        if (b != null) {
            // Any exception here keeps whatever type and name were already assigned.
            try {
                this.type = b.getInt("type");
                this.name = b.getString("name");
                tvProjectTitle.setText(name);
            } catch (Exception e) {

            }
        }
        // Posting the message defers filling the list until after onCreate returns and the main
        // looper takes the message.
        handler.sendEmptyMessage(type);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btnFresh.setVisibility(View.GONE);
        listLetter = (ListView) findViewById(R.id.listLetter);
        // The adapter starts empty and is filled only through addList in the handler.
        adapter = new m_DevelopAdapter(self);
        listLetter.setAdapter(adapter);
        listLetter.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle b = new Bundle();
                String[] notice = (String[]) parent.getAdapter()
                        .getItem(position);
                // The parse throws NumberFormatException if a row's first element is not integer
                // text; every hard-coded row gives digits.
                Integer actid = Integer.parseInt(notice[0]);
                MainApp.appStatus.setCurrentActid(actid);// ID
                MainApp.appStatus.setCurrentActTitle(notice[1]);// title
                // Drops the two leading dash characters, so "——喜欢交往" is stored as "喜欢交往".
                String strTemp = notice[2].substring(2);
                MainApp.appStatus.setCurrentActName(strTemp);// name
                Integer acttype = Integer.parseInt(notice[3]);
                MainApp.appStatus.setCurrentActType(acttype);// type
                Intent intent = new Intent(self,
                        m_Develop_Descript.class);
                // The bundle is empty; the detail screen gets the selection through
                // MainApp.appStatus, which is set just above.
                intent.putExtras(b);
                startActivity(intent);
            }
        });
	}

}
