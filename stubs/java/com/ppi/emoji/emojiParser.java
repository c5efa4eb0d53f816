// Stand-in for the emoji parser com.ppi.emoji.emojiParser: converts between emoji characters and
// the text form messages travel in, ":name:" for a named emoji and ":<hex code point>:" for any
// other in U+1F000..U+1FFFF (":1f604:").
package com.ppi.emoji;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class emojiParser {
	private static final String[] NAMES = { "hibiscus", "thumbsup", "grinning", "rice", "fork_and_knife", "sake",
			"muscle", "footprints", "school_satchel", "couple", "sunflower" };
	private static final int[] CODES = { 0x1F33A, 0x1F44D, 0x1F600, 0x1F35A, 0x1F374, 0x1F376, 0x1F4AA, 0x1F463,
			0x1F392, 0x1F46B, 0x1F33B };
	private static final Map<String, Integer> BY_NAME = new HashMap<String, Integer>();
	private static final Map<Integer, String> BY_CODE = new HashMap<Integer, String>();
	private static final Pattern TEXT = Pattern.compile(":(" + String.join("|", NAMES) + "|1f[0-9a-f]{3}):");

	static {
		for (int i = 0; i < NAMES.length; i++) {
			BY_NAME.put(NAMES[i], CODES[i]);
			BY_CODE.put(CODES[i], NAMES[i]);
		}
	}

	/**
	 * Emoji characters to their text form.
	 */
	public static String emojiText(String text) {
		StringBuilder sb = new StringBuilder();
		text.codePoints().forEach(cp -> {
			if (cp >= 0x1F000 && cp <= 0x1FFFF) {
				String name = BY_CODE.get(cp);
				sb.append(':').append(name != null ? name : Integer.toHexString(cp)).append(':');
			} else {
				sb.appendCodePoint(cp);
			}
		});
		return sb.toString();
	}

	/**
	 * The text form back to emoji characters.
	 */
	public static String demojizedText(String text) {
		Matcher m = TEXT.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Integer cp = BY_NAME.get(m.group(1));
			m.appendReplacement(sb, new String(Character.toChars(cp != null ? cp : Integer.parseInt(m.group(1), 16))));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
