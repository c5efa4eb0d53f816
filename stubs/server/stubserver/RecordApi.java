// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Photo albums and a record's detail, praise and comments: PhotoByDay, MorePhotoByDay, BabyPhoto,
 * NureryPhoto, TeacherPhotosList, ChildPhotos, PictureIDS, RecordDetail, DeletePic, CommendList,
 * Comment, CommentList. Albums show UploadApi's "record" rows with actid 0 (a row with "childid"
 * shows that child), newest first. Table "comment" holds Comment.aspx's params (recordid, type
 * 1 comment / 2 praise, commenttype 1 record / 2 story / 3 activity record, content, userid,
 * usertype) and createdate. -1 answers a caller who is not signed in or not allowed.
 */
public class RecordApi {

	public static void register(Server s) {
		s.on("PhotoByDay", r -> {
			// one entry per day (pages count days), each with up to 8 of its photos
			if (!teaches(r, r.p("classid"))) {
				return code(-1);
			}
			Map<String, List<Map<String, Object>>> days = new LinkedHashMap<>();
			for (Map<String, Object> rec : records(r.store, x -> x.get("classid").toString().equals(r.p("classid")))) {
				days.computeIfAbsent(rec.get("createdate").toString().substring(0, 10), k -> new ArrayList<>()).add(rec);
			}
			List<Object> list = new ArrayList<>();
			for (Map.Entry<String, List<Map<String, Object>>> d : page(r, new ArrayList<>(days.entrySet()))) {
				list.add(Json.obj("createdate", d.getKey(), "photonum", d.getValue().size(), "photolist",
						photos(d.getValue().subList(0, Math.min(8, d.getValue().size())))));
			}
			return list.isEmpty() ? code(0) : ok("totalnum", days.size(), "createdatelist", list);
		});
		s.on("MorePhotoByDay", r -> !teaches(r, r.p("classid")) ? code(-1) : photoPage(r, records(r.store,
				x -> x.get("classid").toString().equals(r.p("classid")) && x.get("createdate").toString().startsWith(r.p("createdate")))));
		s.on("BabyPhoto", r -> r.teacher() == null ? code(-1)
				: photoPage(r, records(r.store, x -> String.valueOf(x.get("childid")).equals(r.p("childid")))));
		s.on("NureryPhoto", r -> r.teacher() == null ? code(-1)
				: photoPage(r, records(r.store, x -> x.get("nurseryid").toString().equals(r.p("nurseryid")))));
		s.on("TeacherPhotosList", r -> r.teacher() == null ? code(-1) : photoPage(r, records(r.store,
				x -> x.get("teacherid").toString().equals(r.p("teacherid")) && (r.i("classid") == 0 || x.get("classid").toString().equals(r.p("classid"))))));
		s.on("ChildPhotos", r -> {
			if (!teaches(r, r.p("classid"))) {
				return code(-1);
			}
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> c : r.store.find("child", "classid", r.p("classid"))) {
				list.add(Json.obj("childid", c.get("id"), "childname", c.get("name"), "picurl", c.get("pic"), "picnum",
						records(r.store, x -> c.get("id").toString().equals(String.valueOf(x.get("childid")))).size()));
			}
			return ok("childlist", list);
		});
		s.on("PictureIDS", r -> {
			// the ids of the album the detail was opened from (classid 0: the nursery's), in its order
			if (r.teacher() == null) {
				return code(-1);
			}
			List<String> ids = new ArrayList<>();
			for (Map<String, Object> x : records(r.store, x -> (r.i("classid") == 0 ? x.get("nurseryid").toString().equals(r.p("nurseryid"))
					: x.get("classid").toString().equals(r.p("classid")))
					&& (r.p("childid").isEmpty() || r.p("childid").equals(String.valueOf(x.get("childid"))))
					&& (r.p("teacherid").isEmpty() || r.p("teacherid").equals(x.get("teacherid").toString()))
					&& x.get("createdate").toString().startsWith(r.p("createdate")) && x.get("createdate").toString().startsWith(r.p("month")))) {
				ids.add(x.get("id").toString());
			}
			return ids.isEmpty() ? code(0) : ok("picids", String.join("|", ids));
		});
		s.on("RecordDetail", r -> {
			Map<String, Object> t = r.teacher(), rec = r.store.get("record", r.p("recordid"));
			if (t == null || rec == null) {
				return code(t == null ? -1 : 0);
			}
			Map<String, Object> up = who(r.store, rec.get("teacherid"), 1);
			Map<String, Object> m = Json.obj("recordid", rec.get("id"), "recordurl", url(rec), "title", rec.get("title"),
					"upid", rec.get("teacherid"), "uppic", up.get("pic"), "uptype", rec.get("usertype"), "upname", up.get("name"),
					"createdate", rec.get("createdate"), "recordtype", rec.get("recordtype"), "myrecordid", 0, "classid", rec.get("classid"));
			m.putAll(talk(r, t, rec.get("id"), 1));
			return ok("record", m);
		});
		s.on("DeletePic", r -> delete(r, 1));
		s.on("CommendList", r -> {
			if (r.teacher() == null) {
				return code(-1);
			}
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> c : comments(r.store, r.p("recordid"), r.p("commenttype"), 2)) {
				list.add(observer(r.store, c));
			}
			return list.isEmpty() ? code(0) : ok("commendlist", list);
		});
		s.on("Comment", r -> {
			Map<String, Object> t = r.teacher();
			if (t == null) {
				return code(-1);
			}
			if (r.store.get("2".equals(r.p("commenttype")) ? "story" : "record", r.p("recordid")) == null) {
				return code(0);
			}
			r.store.add("comment", "recordid", r.i("recordid"), "type", r.i("type"), "commenttype", r.i("commenttype"),
					"content", r.p("content"), "userid", t.get("id"), "usertype", r.i("usertype"), "createdate", now());
			return code(1);
		});
		s.on("CommentList", r -> {
			// newest first (the app turns it round)
			if (r.teacher() == null) {
				return code(-1);
			}
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> c : comments(r.store, r.p("recordid"), r.p("commenttype"), 1)) {
				Map<String, Object> m = observer(r.store, c);
				m.putAll(Json.obj("content", c.get("content"), "commentdate", c.get("createdate")));
				list.add(0, m);
			}
			return list.isEmpty() ? code(0) : ok("commentlist", list);
		});
	}

	static String code(int c) {
		return Json.str(Json.obj("resultcode", c));
	}

	/** A reply with resultcode 1 and the given key, value pairs. */
	static String ok(Object... kv) {
		Map<String, Object> m = Json.obj("resultcode", 1);
		m.putAll(Json.obj(kv));
		return Json.str(m);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Whether the signed-in teacher teaches the class. */
	static boolean teaches(Req r, Object classid) {
		Map<String, Object> t = r.teacher();
		return t != null && Store.ids(t.get("classids")).contains(Integer.valueOf(classid.toString()));
	}

	/** Rows of "record" that are album photos (actid 0) and match, newest first. */
	private static List<Map<String, Object>> records(Store store, Predicate<Map<String, Object>> match) {
		return rows(store, x -> !(x.get("actid") instanceof Integer a && a > 0) && match.test(x));
	}

	/** Rows of "record" that match, newest first. */
	static List<Map<String, Object>> rows(Store store, Predicate<Map<String, Object>> match) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> x : store.table("record")) {
			if (match.test(x)) {
				out.add(0, x);
			}
		}
		out.sort((a, b) -> b.get("createdate").toString().compareTo(a.get("createdate").toString()));
		return out;
	}

	/** The page asked for (pageindex from 1). */
	static <T> List<T> page(Req r, List<T> rows) {
		int size = r.i("pagesize"), from = Math.min(rows.size(), (r.i("pageindex") - 1) * size);
		return rows.subList(from, Math.min(rows.size(), from + size));
	}

	private static String photoPage(Req r, List<Map<String, Object>> recs) {
		List<Object> list = photos(page(r, recs));
		return list.isEmpty() ? code(0) : ok("totalnum", recs.size(), "photolist", list);
	}

	private static List<Object> photos(List<Map<String, Object>> recs) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> x : recs) {
			list.add(Json.obj("recordid", x.get("id"), "videolength", x.get("videolength") + "", "recordtype",
					x.get("recordtype"), "recordurl", pic(x)));
		}
		return list;
	}

	/** The record's first picture (a video's cover), or "". */
	static String pic(Map<String, Object> rec) {
		return rec.get("pics") instanceof List<?> p && !p.isEmpty() ? (String) p.get(0) : "";
	}

	/** What a detail shows and plays: a video record's video, else its picture. */
	static String url(Map<String, Object> rec) {
		Object v = rec.get("video");
		return v != null && !v.toString().isEmpty() ? v.toString() : pic(rec);
	}

	/** A teacher (type 1) or a parent: name, pic and, for a parent, the child's class name. */
	static Map<String, Object> who(Store store, Object id, Object type) {
		if ("1".equals(type + "")) {
			Map<String, Object> t = store.get("teacher", id);
			return Json.obj("name", t.get("name"), "pic", t.get("pic"), "classname", "");
		}
		Map<String, Object> p = store.get("parent", id);
		return Json.obj("name", p.get("name"), "pic", p.get("pic"), "classname",
				store.get("class", store.get("child", p.get("childid")).get("classid")).get("name"));
	}

	/** The author of a comment or praise as the app reads it. */
	static Map<String, Object> observer(Store store, Map<String, Object> c) {
		Map<String, Object> w = who(store, c.get("userid"), c.get("usertype"));
		return Json.obj("observerid", c.get("userid"), "observertype", c.get("usertype"), "observerpic", w.get("pic"),
				"nickname", w.get("name"), "classname", w.get("classname"));
	}

	/** The comments (type 1) or praise (type 2) of a record, story or activity record, oldest first. */
	static List<Map<String, Object>> comments(Store store, Object recordid, Object commenttype, int type) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> c : store.find("comment", "recordid", recordid)) {
			if (c.get("commenttype").toString().equals(commenttype.toString()) && c.get("type").equals(type)) {
				out.add(c);
			}
		}
		return out;
	}

	/** A detail's talk: commend, commentnum, mycommendstatus, the last 6 comments and the praise, newest first. */
	static Map<String, Object> talk(Req r, Map<String, Object> t, Object id, int commenttype) {
		List<Object> said = new ArrayList<>(), praise = new ArrayList<>();
		List<Map<String, Object>> cs = comments(r.store, id, commenttype, 1);
		for (Map<String, Object> c : cs.subList(Math.max(0, cs.size() - 6), cs.size())) {
			Map<String, Object> m = observer(r.store, c);
			m.putAll(Json.obj("commentid", c.get("id"), "commentdate", c.get("createdate"), "content", c.get("content")));
			said.add(m);
		}
		int mine = 0;
		for (Map<String, Object> c : comments(r.store, id, commenttype, 2)) {
			praise.add(0, observer(r.store, c));
			mine = c.get("userid").equals(t.get("id")) && "1".equals(c.get("usertype") + "") ? 1 : mine;
		}
		return Json.obj("commend", praise.size(), "commentnum", cs.size(), "mycommendstatus", mine,
				"commentlist", said, "commendlist", praise);
	}

	/** Deletes a record (with its comments and files) for a teacher of its class or its uploader. */
	static String delete(Req r, int commenttype) {
		Map<String, Object> t = r.teacher(), rec = r.store.get("record", r.p(commenttype == 3 ? "actrecordid" : "recordid"));
		if (t == null || rec == null) {
			return code(t == null ? -1 : 0);
		}
		if (!teaches(r, rec.get("classid")) && !rec.get("teacherid").equals(t.get("id"))) {
			return code(-1);
		}
		r.store.remove("record", rec.get("id"));
		r.store.table("comment").removeAll(comments(r.store, rec.get("id"), commenttype, 1));
		r.store.table("comment").removeAll(comments(r.store, rec.get("id"), commenttype, 2));
		for (Object u : new Object[] { pic(rec), rec.get("video") }) {
			r.store.files.remove(String.valueOf(u).replaceFirst(".*/files/", ""));
		}
		return code(1);
	}
}
