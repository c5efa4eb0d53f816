// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stories and journals: StoryList, StoryDetail, StoryDelete, GetJournalsList, GetJournalsDetail.
 * Stories are the rows of "story" that StoryUp keeps (UploadApi); a seeded story with "journalid"
 * belongs to that row of "journal" (id, title). Likes and comments are the rows of "comment"
 * (RecordApi) with commenttype 2 and the story's id as recordid: type 2 a like, else a comment.
 */
public class StoryApi {

	public static void register(Server s) {
		s.on("StoryList", r -> {
			// childid 0: the class's stories; else the stories that user uploaded; 0 is the app's "no stories"
			if (r.teacher() == null) {
				return Json.str(Json.obj("resultcode", 0));
			}
			List<Map<String, Object>> rows = r.i("childid") == 0 ? r.store.find("story", "classid", r.p("classid"))
					: r.store.find("story", "teacherid", r.p("childid"));
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> st : page(rows, r)) {
				list.add(Json.obj("storyid", st.get("id"), "picurl", pic(st), "title", st.get("title"),
						"createdate", st.get("createdate"), "upid", st.get("teacherid"), "uptype", st.get("usertype"),
						"upname", upname(r.store, st), "classname", classname(r.store, st)));
			}
			if (list.isEmpty()) {
				return Json.str(Json.obj("resultcode", 0));
			}
			return Json.str(Json.obj("resultcode", 1, "totalnum", rows.size(), "storylist", list));
		});
		s.on("StoryDetail", r -> {
			// 0 is the app's "deleted"
			Map<String, Object> t = r.teacher();
			Map<String, Object> st = r.store.get("story", r.p("storyid"));
			if (t == null || st == null) {
				return Json.str(Json.obj("resultcode", 0));
			}
			List<Object> comments = new ArrayList<>(), likes = new ArrayList<>();
			int mine = 0;
			for (Map<String, Object> c : comments(r.store, st)) {
				Map<String, Object> who = r.store.get("teacher", c.get("userid"));
				String nick = who == null ? "" : String.valueOf(who.get("name"));
				if (String.valueOf(c.get("type")).equals("2")) {
					likes.add(Json.obj("nickname", nick, "observertype", c.get("usertype"), "observerid", c.get("userid")));
					mine = String.valueOf(c.get("userid")).equals(t.get("id") + "") ? 1 : mine;
				} else {
					comments.add(Json.obj("commentid", c.get("id"), "commentdate", c.get("createdate"), "content",
							c.get("content"), "nickname", nick, "observertype", c.get("usertype"), "observerid", c.get("userid")));
				}
			}
			return Json.str(Json.obj("resultcode", 1, "record", Json.obj("storyid", st.get("id"), "picurl", pic(st),
					"auidourl", st.get("audio"), "title", st.get("title"), "content", st.getOrDefault("content", ""),
					"createdate", st.get("createdate"), "commend", likes.size(), "commentnum", comments.size(),
					"mycommendstatus", mine, "upid", st.get("teacherid"), "upname", upname(r.store, st),
					"uptype", st.get("usertype"), "classname", classname(r.store, st),
					"commentlist", comments.subList(Math.max(0, comments.size() - 6), comments.size()),
					"commendlist", likes)));
		});
		s.on("StoryDelete", r -> {
			// the uploader or a manager of the story's nursery deletes it, with its likes and comments
			Map<String, Object> t = r.teacher();
			Map<String, Object> st = r.store.get("story", r.p("storyid"));
			if (t == null || st == null || !(t.get("id").equals(st.get("teacherid"))
					|| t.get("ismanager").equals(1) && t.get("nurseryid").equals(st.get("nurseryid")))) {
				return Json.str(Json.obj("resultcode", 0));
			}
			r.store.table("comment").removeAll(comments(r.store, st));
			r.store.remove("story", st.get("id"));
			return Json.str(Json.obj("resultcode", 1));
		});
		s.on("GetJournalsList", r -> {
			List<Map<String, Object>> rows = r.teacher() == null ? List.of() : r.store.table("journal");
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> j : page(rows, r)) {
				list.add(Json.obj("id", j.get("id"), "title", j.get("title")));
			}
			if (list.isEmpty()) {
				return Json.str(Json.obj("resultcode", 0));
			}
			return Json.str(Json.obj("resultcode", 1, "totalnum", rows.size(), "journals", list));
		});
		s.on("GetJournalsDetail", r -> {
			if (r.teacher() == null || r.store.get("journal", r.p("jid")) == null) {
				return Json.str(Json.obj("resultcode", 0));
			}
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> st : r.store.find("story", "journalid", r.p("jid"))) {
				list.add(Json.obj("audioid", st.get("id"), "picurl", pic(st), "title", st.get("title"),
						"optime", st.get("createdate"), "upid", st.get("teacherid"), "uptype", st.get("usertype"),
						"upname", upname(r.store, st)));
			}
			return Json.str(Json.obj("resultcode", 1, "jaudiolist", list));
		});
	}

	/** The rows of the page asked for by pagesize and pageindex, newest first. */
	static List<Map<String, Object>> page(List<Map<String, Object>> rows, Req r) {
		List<Map<String, Object>> out = new ArrayList<>();
		int size = r.i("pagesize");
		for (int i = rows.size() - 1 - (r.i("pageindex") - 1) * size; i >= 0 && out.size() < size; i--) {
			out.add(rows.get(i));
		}
		return out;
	}

	private static List<Map<String, Object>> comments(Store store, Map<String, Object> st) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> c : store.find("comment", "recordid", st.get("id"))) {
			if (String.valueOf(c.get("commenttype")).equals("2")) {
				out.add(c);
			}
		}
		return out;
	}

	private static Object pic(Map<String, Object> st) {
		return st.get("pics") instanceof List<?> l && !l.isEmpty() ? l.get(0) : "";
	}

	private static String upname(Store store, Map<String, Object> st) {
		Map<String, Object> t = store.get("teacher", st.get("teacherid"));
		return t == null ? "" : String.valueOf(t.get("name"));
	}

	private static String classname(Store store, Map<String, Object> st) {
		Map<String, Object> c = store.get("class", st.get("classid"));
		return c == null ? "" : String.valueOf(c.get("name"));
	}
}
