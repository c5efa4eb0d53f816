// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A tiny JSON writer (maps, collections, arrays, strings, numbers, booleans, null) and the app's replies. */
public class Json {

	/** The reply {"resultcode":c}. */
	public static String code(int c) {
		return str(obj("resultcode", c));
	}

	/** A reply with resultcode 1 and the given key, value pairs. */
	public static String ok(Object... kv) {
		Map<String, Object> m = obj("resultcode", 1);
		m.putAll(obj(kv));
		return str(m);
	}

	/** ok(kv), or resultcode 0 alone when the list shown is empty. */
	public static String found(List<?> shown, Object... kv) {
		return shown.isEmpty() ? code(0) : ok(kv);
	}

	/** An ordered map from key, value pairs: obj("resultcode", 1, "list", rows). */
	public static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	public static String str(Object v) {
		StringBuilder sb = new StringBuilder();
		write(sb, v);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object v) {
		if (v == null) {
			sb.append("null");
		} else if (v instanceof Number || v instanceof Boolean) {
			sb.append(v);
		} else if (v instanceof Map<?, ?> m) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : m.entrySet()) {
				sb.append(sep);
				sep = ",";
				write(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (v instanceof Collection<?> c) {
			sb.append('[');
			String sep = "";
			for (Object o : c) {
				sb.append(sep);
				sep = ",";
				write(sb, o);
			}
			sb.append(']');
		} else if (v.getClass().isArray()) {
			sb.append('[');
			for (int i = 0; i < Array.getLength(v); i++) {
				if (i > 0) {
					sb.append(',');
				}
				write(sb, Array.get(v, i));
			}
			sb.append(']');
		} else {
			sb.append('"');
			for (char ch : v.toString().toCharArray()) {
				switch (ch) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (ch < 0x20) {
						sb.append(String.format("\\u%04x", (int) ch));
					} else {
						sb.append(ch);
					}
				}
			}
			sb.append('"');
		}
	}
}
