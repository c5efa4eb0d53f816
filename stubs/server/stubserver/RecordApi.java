// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.util.ArrayList;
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
			if (!r.teaches(r.p("classid"))) {
				return Json.code(-1);
			}
			Map<String, List<Map<String, Object>>> days = new LinkedHashMap<>();
			for (Map<String, Object> rec : records(r.store, x -> x.get("classid").toString().equals(r.p("classid")))) {
				days.computeIfAbsent(rec.get("createdate").toString().substring(0, 10), k -> new ArrayList<>()).add(rec);
			}
			List<Object> list = new ArrayList<>();
			for (Map.Entry<String, List<Map<String, Object>>> d : r.page(new ArrayList<>(days.entrySet()))) {
				list.add(Json.obj("createdate", d.getKey(), "photonum", d.getValue().size(), "photolist",
						photos(d.getValue().subList(0, Math.min(8, d.getValue().size())))));
			}
			return Json.found(list, "totalnum", days.size(), "createdatelist", list);
		});
		s.on("MorePhotoByDay", r -> !r.teaches(r.p("classid")) ? Json.code(-1) : photoPage(r, records(r.store,
				x -> x.get("classid").toString().equals(r.p("classid")) && x.get("createdate").toString().startsWith(r.p("createdate")))));
		s.on("BabyPhoto", r -> r.teacher() == null ? Json.code(-1)
				: photoPage(r, records(r.store, x -> String.valueOf(x.get("childid")).equals(r.p("childid")))));
		s.on("NureryPhoto", r -> r.teacher() == null ? Json.code(-1)
				: photoPage(r, records(r.store, x -> x.get("nurseryid").toString().equals(r.p("nurseryid")))));
		s.on("TeacherPhotosList", r -> r.teacher() == null ? Json.code(-1) : photoPage(r, records(r.store,
				x -> x.get("teacherid").toString().equals(r.p("teacherid")) && (r.i("classid") == 0 || x.get("classid").toString().equals(r.p("classid"))))));
		s.on("ChildPhotos", r -> {
			if (!r.teaches(r.p("classid"))) {
				return Json.code(-1);
			}
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> c : r.store.find("child", "classid", r.p("classid"))) {
				list.add(Json.obj("childid", c.get("id"), "childname", c.get("name"), "picurl", c.get("pic"), "picnum",
						records(r.store, x -> c.get("id").toString().equals(String.valueOf(x.get("childid")))).size()));
			}
			return Json.ok("childlist", list);
		});
		s.on("PictureIDS", r -> {
			// the ids of the album the detail was opened from (classid 0: the nursery's; a teacher's or
			// a child's album in any class), in its order
			if (r.teacher() == null) {
				return Json.code(-1);
			}
			boolean own = !r.p("teacherid").isEmpty() || !r.p("childid").isEmpty();
			List<String> ids = new ArrayList<>();
			for (Map<String, Object> x : records(r.store, x -> (own || (r.i("classid") == 0 ? x.get("nurseryid").toString().equals(r.p("nurseryid"))
					: x.get("classid").toString().equals(r.p("classid"))))
					&& (r.p("childid").isEmpty() || r.p("childid").equals(String.valueOf(x.get("childid"))))
					&& (r.p("teacherid").isEmpty() || r.p("teacherid").equals(x.get("teacherid").toString()))
					&& x.get("createdate").toString().startsWith(r.p("createdate")) && x.get("createdate").toString().startsWith(r.p("month")))) {
				ids.add(x.get("id").toString());
			}
			return Json.found(ids, "picids", String.join("|", ids));
		});
		s.on("RecordDetail", r -> {
			Map<String, Object> t = r.teacher(), rec = r.store.get("record", r.p("recordid"));
			if (t == null || rec == null) {
				return Json.code(t == null ? -1 : 0);
			}
			Map<String, Object> up = who(r.store, rec.get("teacherid"), rec.get("usertype"));
			Map<String, Object> m = Json.obj("recordid", rec.get("id"), "recordurl", url(rec), "title", rec.get("title"),
					"upid", rec.get("teacherid"), "uppic", up.get("pic"), "uptype", rec.get("usertype"), "upname", up.get("name"),
					"createdate", rec.get("createdate"), "recordtype", rec.get("recordtype"), "myrecordid", 0, "classid", rec.get("classid"));
			m.putAll(talk(r, t, rec.get("id"), 1));
			return Json.ok("record", m);
		});
		s.on("DeletePic", r -> delete(r, 1));
		s.on("CommendList", r -> {
			if (r.teacher() == null) {
				return Json.code(-1);
			}
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> c : comments(r.store, r.p("recordid"), r.p("commenttype"), 2)) {
				list.add(observer(r.store, c));
			}
			return Json.found(list, "commendlist", list);
		});
		s.on("Comment", r -> {
			Map<String, Object> t = r.teacher();
			if (t == null) {
				return Json.code(-1);
			}
			if (commented(r.store, r.p("commenttype"), r.p("recordid")) == null) {
				return Json.code(0);
			}
			r.store.add("comment", "recordid", r.i("recordid"), "type", r.i("type"), "commenttype", r.i("commenttype"),
					"content", r.p("content"), "userid", t.get("id"), "usertype", r.i("usertype"), "createdate", Store.now());
			return Json.code(1);
		});
		s.on("CommentList", r -> {
			// newest first (the app turns it round)
			if (r.teacher() == null) {
				return Json.code(-1);
			}
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> c : comments(r.store, r.p("recordid"), r.p("commenttype"), 1)) {
				Map<String, Object> m = observer(r.store, c);
				m.putAll(Json.obj("content", c.get("content"), "commentdate", c.get("createdate")));
				list.add(0, m);
			}
			return Json.found(list, "commentlist", list);
		});
	}

	/** Rows of "record" that are album photos (actid 0) and match, newest first. */
	private static List<Map<String, Object>> records(Store store, Predicate<Map<String, Object>> match) {
		return rows(store, x -> ActApi.act(x) <= 0 && match.test(x));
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

	private static String photoPage(Req r, List<Map<String, Object>> recs) {
		List<Object> list = photos(r.page(recs));
		return Json.found(list, "totalnum", recs.size(), "photolist", list);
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
		return Json.obj("name", p.get("name"), "pic", p.get("pic"), "classname", classOf(store, p).get("name"));
	}

	/** A parent's class: the class of the parent's child. */
	static Map<String, Object> classOf(Store store, Map<String, Object> parent) {
		return store.get("class", store.get("child", parent.get("childid")).get("classid"));
	}

	/** The record or story that comments of the commenttype with the recordid are on. */
	static Map<String, Object> commented(Store store, Object commenttype, Object recordid) {
		return store.get("2".equals(commenttype + "") ? "story" : "record", recordid);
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
			return Json.code(t == null ? -1 : 0);
		}
		if (!r.teaches(rec.get("classid")) && !rec.get("teacherid").equals(t.get("id"))) {
			return Json.code(-1);
		}
		r.store.remove("record", rec.get("id"));
		r.store.table("comment").removeAll(comments(r.store, rec.get("id"), commenttype, 1));
		r.store.table("comment").removeAll(comments(r.store, rec.get("id"), commenttype, 2));
		r.drop(pic(rec));
		r.drop(rec.get("video"));
		return Json.code(1);
	}
}
