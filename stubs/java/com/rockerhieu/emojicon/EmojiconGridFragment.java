// Stand-in for the emojicon library's com.rockerhieu.emojicon.EmojiconGridFragment; only its
// listener is used, the grid itself is drawn by EmojiconsFragment.
package com.rockerhieu.emojicon;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconGridFragment {
	public interface OnEmojiconClickedListener {
		void onEmojiconClicked(Emojicon emojicon);
	}
}
