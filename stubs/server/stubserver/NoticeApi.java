// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Notices. Table "notice": to a class (AddNotice) or to chosen parents / classes (AddNotice_More,
 * more=1); "readers" holds the teachers who opened it. Table "teachernotice": to chosen teachers,
 * "unread" holds those who have not opened it (LoginApi counts them). resultcode 0: nothing found
 * or not allowed; -1: not signed in.
 */
public class NoticeApi {

	public static void register(Server s) {
		s.on("NoticeList", r -> list(r, r.store.find("notice", "classid", r.i("classid")), false, 0));
		s.on("NoticeList_More", r -> {
			Map<String, Object> t = r.teacher();
			return list(r, t == null ? List.of() : r.store.find("notice", "nurseryid", t.get("nurseryid")), true,
					r.i("ismanager") == 1 ? 0 : r.i("classid"));
		});
		s.on("NoticeDetail", r -> detail(r, false));
		s.on("NoticeDetail_More", r -> detail(r, true));
		s.on("DelNotice", r -> del(r, false));
		s.on("DelNotice_More", r -> del(r, true));
		s.on("AddNotice", r -> add(r, List.of(), false));
		s.on("AddNotice_More", r -> add(r, Store.ids(r.p("ids").replace('|', ',')), true));
		s.on("GetParentList", r -> {
			if (r.teacher() == null) return Json.code(-1);
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> c : r.store.find("child", "classid", r.i("classid"))) {
				for (Map<String, Object> p : r.store.find("parent", "childid", c.get("id"))) {
					rows.add(Json.obj("parentid", p.get("id"), "parentpic", p.get("pic"), "childname", c.get("name")));
				}
			}
			return Json.str(Json.obj("resultcode", rows.isEmpty() ? 0 : 1, "totalnum", rows.size(), "parentlist", rows));
		});
		s.on("Teacher_NoticeList", r -> {
			Map<String, Object> t = r.teacher();
			if (t == null) return Json.code(-1);
			List<Map<String, Object>> mine = new ArrayList<>();
			for (Map<String, Object> n : r.store.table("teachernotice")) {
				if (sees(n, t)) mine.add(n);
			}
			return page(r, mine, n -> Json.obj("noticeid", n.get("id"), "title", n.get("title"),
					"noticedate", n.get("date"), "noticetype", n.get("noticetype"),
					"isread", ((Collection<?>) n.get("unread")).contains(t.get("id")) ? 0 : 1,
					"teachername", r.store.name("teacher", n.get("teacherid")),
					"teacherpic", r.store.get("teacher", n.get("teacherid")).get("pic"),
					"count", ((Collection<?>) n.get("ids")).size()));
		});
		s.on("Teacher_NoticeDetail", r -> {
			Map<String, Object> t = r.teacher(), n = r.store.get("teachernotice", r.i("noticeid"));
			if (t == null) return Json.code(-1);
			if (n == null || !sees(n, t)) return Json.code(0);
			List<String> to = new ArrayList<>();
			for (Object id : (Collection<?>) n.get("ids")) to.add(r.store.name("teacher", id));
			return Json.ok("tnotice", Json.obj("noticeid", n.get("id"),
					"title", n.get("title"), "content", n.get("content"), "noticedate", n.get("date"),
					"noticetype", n.get("noticetype"), "teacherid", n.get("teacherid"),
					"senderlist", String.join("、", to), "picurl", n.get("picurl"), "voiceurl", n.get("voiceurl"),
					"soundlength", n.get("soundlength")));
		});
		s.on("SetReadTeacher_Notice", r -> {
			Map<String, Object> t = r.teacher(), n = r.store.get("teachernotice", r.i("noticeid"));
			if (t == null) return Json.code(-1);
			return Json.code(n != null && ((Collection<?>) n.get("unread")).remove(t.get("id")) ? 1 : 0);
		});
		s.on("DelTeacher_Notice", r -> {
			Map<String, Object> t = r.teacher(), n = r.store.get("teachernotice", r.i("noticeid"));
			if (t == null) return Json.code(-1);
			return Json.code(n != null && n.get("teacherid").equals(t.get("id"))
					&& r.store.remove("teachernotice", n.get("id")) ? 1 : 0);
		});
		s.on("AddNotice_ToTeacher", r -> {
			Map<String, Object> t = r.teacher();
			if (t == null) return Json.code(-1);
			List<Integer> ids = Store.ids(r.p("ids").replace('|', ','));
			if (ids.isEmpty()) return Json.code(0);
			Map<String, Object> n = r.store.add("teachernotice", fill(r, t));
			n.put("ids", ids);
			n.put("unread", new ArrayList<>(ids));
			return Json.code(1);
		});
		s.on("AddNotice_GetTeacher", r -> teachers(r, "teacherid", "teachername"));
		s.on("AddNotice_GetTeacherNew", r -> teachers(r, "teacherid", "teachername", "deptname"));
	}

	static boolean sees(Map<String, Object> n, Map<String, Object> t) {
		return n.get("teacherid").equals(t.get("id")) || ((Collection<?>) n.get("ids")).contains(t.get("id"));
	}

	/** Newest first, one page; resultcode 0 when the page is empty. */
	static String page(Req r, List<Map<String, Object>> rows, java.util.function.Function<Map<String, Object>, Object> shape) {
		rows.sort(Comparator.comparing(n -> -(Integer) n.get("id")));
		int size = Math.max(1, r.i("pagesize")), from = (Math.max(1, r.i("pageindex")) - 1) * size;
		List<Object> out = new ArrayList<>();
		for (int i = from; i < Math.min(rows.size(), from + size); i++) out.add(shape.apply(rows.get(i)));
		return Json.str(Json.obj("resultcode", out.isEmpty() ? 0 : 1, "totalnum", rows.size(), "noticelist", out));
	}

	/** Class notices (more=false) or those to chosen recipients of a class (classid 0: any class). */
	static String list(Req r, List<Map<String, Object>> rows, boolean more, int classid) {
		Map<String, Object> t = r.teacher();
		if (t == null) return Json.code(-1);
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> n : rows) {
			if (n.get("more").equals(more) && (classid == 0 || n.get("classid").equals(classid))) out.add(n);
		}
		return page(r, out, n -> {
			Map<String, Object> o = Json.obj("noticeid", n.get("id"), "title", n.get("title"), "noticedate", n.get("date"),
					"noticetype", n.get("noticetype"), "isread", ((Collection<?>) n.get("readers")).contains(t.get("id")) ? 1 : 0,
					"teachername", r.store.name("teacher", n.get("teacherid")));
			if (more) o.put("childname", to(r, n));
			return o;
		});
	}

	/** The recipients' names: classes when a manager sent it, else the children of the chosen parents. */
	static String to(Req r, Map<String, Object> n) {
		List<String> names = new ArrayList<>();
		for (Object id : (Collection<?>) n.get("ids")) {
			Map<String, Object> p = r.store.get("parent", id);
			names.add(n.get("ismanager").equals(1) ? r.store.name("class", id)
					: p == null ? "" : r.store.name("child", p.get("childid")));
		}
		return String.join(",", names);
	}

	static String detail(Req r, boolean more) {
		Map<String, Object> t = r.teacher(), n = r.store.get("notice", r.i("noticeid"));
		if (t == null) return Json.code(-1);
		if (n == null || !n.get("more").equals(more)) return Json.code(0);
		@SuppressWarnings("unchecked")
		Collection<Object> readers = (Collection<Object>) n.get("readers");
		if (!readers.contains(t.get("id"))) readers.add(t.get("id"));
		return Json.ok("notice", Json.obj("noticeid", n.get("id"), "title", n.get("title"),
				"content", n.get("content"), "picurl", n.get("picurl"), "noticedate", n.get("date"),
				"noticetype", n.get("noticetype"), "soundlength", n.get("soundlength"), "voiceurl", n.get("voiceurl"),
				"classid", n.get("classid")));
	}

	/** Only the sender or a manager of the nursery deletes. */
	static String del(Req r, boolean more) {
		Map<String, Object> t = r.teacher(), n = r.store.get("notice", r.i("noticeid"));
		if (t == null) return Json.code(-1);
		boolean may = n != null && n.get("more").equals(more) && (n.get("teacherid").equals(t.get("id"))
				|| t.get("ismanager").equals(1) && n.get("nurseryid").equals(t.get("nurseryid")));
		return Json.code(may && r.store.remove("notice", n.get("id")) ? 1 : 0);
	}

	static String add(Req r, List<Integer> ids, boolean more) {
		Map<String, Object> t = r.teacher();
		if (t == null) return Json.code(-1);
		if (r.p("content").isEmpty() || more && ids.isEmpty()) return Json.code(0);
		Map<String, Object> n = r.store.add("notice", fill(r, t));
		n.putAll(Json.obj("classid", r.i("classid"), "nurseryid", t.get("nurseryid"), "more", more, "ids", ids,
				"ismanager", r.i("ismanager"), "issendmessage", r.i("issendmessage"), "readers", new ArrayList<>()));
		return Json.code(1);
	}

	/** The fields every notice keeps: sender, texts, the picture and the voice file served by URL. */
	static Map<String, Object> fill(Req r, Map<String, Object> t) {
		Req.Upload pic = r.file("picurl"), voice = r.file("voiceurl");
		return Json.obj("teacherid", t.get("id"), "title", r.p("title"), "content", r.p("content"),
				"picurl", pic == null ? "" : r.keep(pic), "voiceurl", voice == null ? "" : r.keep(voice),
				"soundlength", r.p("soundlength"), "noticetype", voice != null ? 2 : pic != null ? 1 : 0,
				"date", Store.today());
	}

	/** The nursery's other teachers, by duty (the department the picker groups by). */
	static String teachers(Req r, String... keys) {
		Map<String, Object> t = r.teacher();
		if (t == null) return Json.code(-1);
		List<Map<String, Object>> rows = new ArrayList<>(r.store.find("teacher", "nurseryid", t.get("nurseryid")));
		rows.removeIf(x -> x.get("id").equals(t.get("id")));
		rows.sort(Comparator.comparing(x -> String.valueOf(x.get("duty"))));
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> x : rows) {
			Map<String, Object> o = Json.obj(keys[0], x.get("id"), keys[1], x.get("name"));
			if (keys.length > 2) o.put(keys[2], x.get("duty"));
			out.add(o);
		}
		return Json.str(Json.obj("resultcode", out.isEmpty() ? 0 : 1, "teacherlist", out));
	}
}
