// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The web-service replacement's in-memory data: tables of rows (maps) by name, each row with an
 * int "id" from its table's counter; settings; and files served at /files/<name>.
 * Seed lines: table|key=value|key=value ... ; "#" starts a comment; values of up to 9 digits are
 * read as ints, the rest as text; a "setting" line fills settings instead of a table.
 */
public class Store {
	private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
	private final Map<String, Integer> lastIds = new HashMap<>();
	public final Map<String, String> settings = new ConcurrentHashMap<>();
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();

	public static Store load(Path seed) throws IOException {
		Store s = new Store();
		for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|");
			Map<String, Object> row = new LinkedHashMap<>();
			for (int i = 1; i < f.length; i++) {
				int eq = f[i].indexOf('=');
				String v = f[i].substring(eq + 1);
				row.put(f[i].substring(0, eq), v.matches("-?\\d{1,9}") ? (Object) Integer.valueOf(v) : v);
			}
			if (f[0].equals("setting")) {
				row.forEach((k, v) -> s.settings.put(k, v.toString()));
			} else {
				s.add(f[0], row);
			}
		}
		return s;
	}

	/** A setting: system property "stub.<key>" when set, else the seeded or stored value. */
	public synchronized String setting(String key) {
		return System.getProperty("stub." + key, settings.get(key));
	}

	/** The rows of a table (created empty on first use); callers may change them. */
	public synchronized List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** Adds a row; a row without "id" gets the table's next id. */
	public synchronized Map<String, Object> add(String table, Map<String, Object> row) {
		int last = lastIds.getOrDefault(table, 0);
		if (row.get("id") instanceof Integer id) {
			lastIds.put(table, Math.max(last, id));
		} else {
			row.put("id", last + 1);
			lastIds.put(table, last + 1);
		}
		table(table).add(row);
		return row;
	}

	/** Adds a row from key, value pairs: add("notice", "title", t, "classid", 1). */
	public Map<String, Object> add(String table, Object... kv) {
		return add(table, Json.obj(kv));
	}

	public Map<String, Object> get(String table, Object id) {
		return one(table, "id", id);
	}

	/** The first row found, or null. */
	public synchronized Map<String, Object> one(String table, String key, Object value) {
		List<Map<String, Object>> rows = find(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** A row's name, "" when there is no such row. */
	public String name(String table, Object id) {
		Map<String, Object> row = get(table, id);
		return row == null ? "" : String.valueOf(row.get("name"));
	}

	/** Rows whose value at key has the same text as value ("1" matches 1). */
	public synchronized List<Map<String, Object>> find(String table, String key, Object value) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> row : table(table)) {
			if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
				out.add(row);
			}
		}
		return out;
	}

	public synchronized boolean remove(String table, Object id) {
		return table(table).removeIf(r -> String.valueOf(r.get("id")).equals(String.valueOf(id)));
	}

	/** The time as rows keep it: yyyy-MM-dd HH:mm:ss. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Today as yyyy-MM-dd. */
	public static String today() {
		return LocalDate.now().toString();
	}

	/** The ints of a comma list such as a seeded "classids=1,2" (an int alone is a list of one). */
	public static List<Integer> ids(Object list) {
		List<Integer> out = new ArrayList<>();
		for (String s : String.valueOf(list == null ? "" : list).split(",")) {
			if (!s.isBlank()) {
				out.add(Integer.valueOf(s.trim()));
			}
		}
		return out;
	}
}
