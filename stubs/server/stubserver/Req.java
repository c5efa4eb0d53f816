// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** One request as a handler sees it: its params (query, form or multipart), its files, the store. */
public class Req {
	/** A file part of a multipart request. */
	public record Upload(String field, String name, byte[] data) {
	}

	private static final AtomicInteger seq = new AtomicInteger();
	public final Store store;
	/** The server's address as the client used it, ending in "/". */
	public final String base;
	private final Map<String, String> params;
	private final List<Upload> files;
	String location;

	Req(Store store, String base, Map<String, String> params, List<Upload> files) {
		this.store = store;
		this.base = base;
		this.params = params;
		this.files = files;
	}

	/** A param's value, "" when absent. */
	public String p(String name) {
		return params.getOrDefault(name, "");
	}

	/** A param as an int, 0 when absent or blank. */
	public int i(String name) {
		String v = p(name).trim();
		return v.isEmpty() ? 0 : Integer.parseInt(v);
	}

	/** The file sent in a field, or null. */
	public Upload file(String field) {
		for (Upload u : files) {
			if (u.field().equals(field)) {
				return u;
			}
		}
		return null;
	}

	public List<Upload> files() {
		return new ArrayList<>(files);
	}

	/** Keeps an upload's bytes in the store and answers the URL that serves them. */
	public String keep(Upload u) {
		String name = seq.incrementAndGet() + "_" + u.name().replaceAll("[^\\w.-]", "_");
		store.files.put(name, u.data());
		return url(name);
	}

	/** Forgets a kept file by its URL. */
	public void drop(Object url) {
		store.files.remove(String.valueOf(url).replaceFirst(".*/files/", ""));
	}

	/** The URL of a stored file. */
	public String url(String fileName) {
		return base + "files/" + fileName;
	}

	/** The teacher row that the app's userid and pwd (MD5) params sign in, or null. */
	public Map<String, Object> teacher() {
		Map<String, Object> t = store.get("teacher", p("userid"));
		return t != null && p("pwd").equalsIgnoreCase((String) t.get("pwd")) ? t : null;
	}

	/** Whether the signed-in teacher has the class. */
	public boolean teaches(Object classid) {
		Map<String, Object> t = teacher();
		return t != null && Store.ids(t.get("classids")).contains(Integer.valueOf(String.valueOf(classid)));
	}

	/** The page asked for (pagesize, pageindex from 1) of rows in their order. */
	public <T> List<T> page(List<T> rows) {
		int size = i("pagesize"), from = Math.min(rows.size(), (i("pageindex") - 1) * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	/** The page asked for of rows kept oldest first (a table's order), newest first. */
	public <T> List<T> newest(List<T> rows) {
		List<T> out = new ArrayList<>(rows);
		Collections.reverse(out);
		return page(out);
	}

	/** Answers a redirect to url instead of the handler's text. */
	public void redirect(String url) {
		location = url;
	}
}
