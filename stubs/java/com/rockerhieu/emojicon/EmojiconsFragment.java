// Stand-in for the emojicon library's com.rockerhieu.emojicon.EmojiconsFragment: an emoji grid with
// a backspace key; taps go to the hosting activity's listeners. A support-v4 Fragment, so the
// <fragment> tag of a support FragmentActivity's layout (b_CommentList's commentlist) can hold it.
package com.rockerhieu.emojicon;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minerex.jytteacher.R;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class EmojiconsFragment extends Fragment {

	public interface OnEmojiconBackspaceClickedListener {
		void onEmojiconBackspaceClicked(View v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Activity activity = getActivity();
		// The emoticons block, U+1F600 to U+1F64F.
		final List<String> emojis = new ArrayList<String>();
		for (int cp = 0x1F600; cp <= 0x1F64F; cp++)
			emojis.add(new String(Character.toChars(cp)));
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		Button backspace = new Button(activity);
		backspace.setId(R.id.emojis_backspace);
		backspace.setText("\u232B");
		backspace.setOnClickListener(v -> ((OnEmojiconBackspaceClickedListener) activity).onEmojiconBackspaceClicked(v));
		GridView grid = new GridView(activity);
		grid.setId(R.id.Emoji_GridView);
		grid.setNumColumns(8);
		grid.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, emojis) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView v = (TextView) super.getView(position, convertView, parent);
				v.setText(EmojiconHandler.setEmoticon(getContext(), getItem(position)));
				return v;
			}
		});
		grid.setOnItemClickListener((parent, view, position, id) -> ((EmojiconGridFragment.OnEmojiconClickedListener) activity)
				.onEmojiconClicked(new Emojicon(emojis.get(position))));
		root.addView(backspace);
		root.addView(grid);
		return root;
	}

	/**
	 * Replaces the selection of editText with the emoji.
	 */
	public static void input(EditText editText, Emojicon emojicon) {
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
	}

	/**
	 * Deletes the selection, or the character (a whole emoji) before the cursor.
	 */
	public static void backspace(EditText editText) {
		Editable text = editText.getText();
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (start != end)
			text.delete(Math.min(start, end), Math.max(start, end));
		else if (start > 0)
			text.delete(Character.offsetByCodePoints(text, start, -1), start);
	}
}
