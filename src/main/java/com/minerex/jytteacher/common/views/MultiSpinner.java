/*
 * Lets the user pick several options from a dialog and shows the picks as text. setDataList stores
 * the options and a parallel array of flags, all set to true. A click opens a new multi-choice
 * list loaded with those flags; confirming copies the list's state back and rewrites the text,
 * while cancelling changes nothing. getCheckedOptions reads the flags by index.
 */
package com.minerex.jytteacher.common.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.minerex.jytteacher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A text field that opens a list of options to check several of. All options start checked; the
 * text shows the checked names joined by commas.
 */
public class MultiSpinner extends TextView implements View.OnClickListener {

	private String title;
	private List<SimpleSpinnerOption> dataList = new ArrayList<SimpleSpinnerOption>();
	/**
	 * Starts empty, so before setDataList the dialog shows no options and getCheckedOptions
	 * returns an empty list.
	 */
	private boolean[] checked = new boolean[0];

	public MultiSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDataList(List<SimpleSpinnerOption> dataList) {
		this.dataList = dataList;
		// checked is indexed like dataList; changing the list's size later without calling this
		// method again leaves the two out of step.
		checked = new boolean[dataList.size()];
		// The text is not set here, so it shows the selections only after the first confirm.
		Arrays.fill(checked, true);
	}

	public List<SimpleSpinnerOption> getCheckedOptions() {
		List<SimpleSpinnerOption> list = new ArrayList<SimpleSpinnerOption>();
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				list.add(dataList.get(i));
			}
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		final ListView listView = new ListView(getContext());
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<SimpleSpinnerOption>(getContext(), R.layout.multi_spinner_item, dataList));
		for (int i = 0; i < checked.length; i++) {
			listView.setItemChecked(i, checked[i]);
		}
		new AlertDialog.Builder(getContext()).setTitle(title).setView(listView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String names = "";
						for (int i = 0; i < checked.length; i++) {
							checked[i] = listView.isItemChecked(i);
							if (checked[i]) {
								// Joins the names with commas and no spaces: with options A, B and
								// C and B unchecked, the text becomes A,C.
								names += (names.length() > 0 ? "," : "") + dataList.get(i).getName();
							}
						}
						setText(names);
					}
				}).setNegativeButton("取消", null).show();
	}
}
