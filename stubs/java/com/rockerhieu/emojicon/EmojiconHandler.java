// Stand-in for the emojicon library's com.rockerhieu.emojicon.EmojiconHandler: shows emoji
// characters as the app's emoji_<hex> pictures.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

public final class EmojiconHandler {

	/**
	 * Drops emoji presentation selectors and skin-tone modifiers, so each emoji is one base code point.
	 */
	public static String getemojis(String text) {
		return text.replaceAll("[\\x{FE0F}\\x{1F3FB}-\\x{1F3FF}]", "");
	}

	/**
	 * Covers each emoji that has a drawable emoji_<hex code point> with that picture; the text stays.
	 */
	public static Spannable setEmoticon(Context context, String text) {
		SpannableString s = new SpannableString(text);
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < text.length();) {
			int cp = text.codePointAt(i);
			int n = Character.charCount(cp);
			if (cp >= 0x2000 && cp < 0x3300 || cp >= 0x1F000) {
				int id = context.getResources().getIdentifier("emoji_" + Integer.toHexString(cp), "drawable",
						context.getPackageName());
				if (id != 0) {
					Drawable d = context.getDrawable(id);
					d.setBounds(0, 0, size, size);
					s.setSpan(new ImageSpan(d), i, i + n, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			i += n;
		}
		return s;
	}
}
