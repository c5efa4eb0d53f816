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
				return Json.code(0);
			}
			List<Map<String, Object>> rows = r.i("childid") == 0 ? r.store.find("story", "classid", r.p("classid"))
					: r.store.find("story", "teacherid", r.p("childid"));
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> st : r.newest(rows)) {
				list.add(Json.obj("storyid", st.get("id"), "picurl", RecordApi.pic(st), "title", st.get("title"),
						"createdate", st.get("createdate"), "upid", st.get("teacherid"), "uptype", st.get("usertype"),
						"upname", r.store.name("teacher", st.get("teacherid")),
						"classname", r.store.name("class", st.get("classid"))));
			}
			return Json.found(list, "totalnum", rows.size(), "storylist", list);
		});
		s.on("StoryDetail", r -> {
			// 0 is the app's "deleted"
			Map<String, Object> t = r.teacher();
			Map<String, Object> st = r.store.get("story", r.p("storyid"));
			if (t == null || st == null) {
				return Json.code(0);
			}
			List<Object> comments = new ArrayList<>(), likes = new ArrayList<>();
			int mine = 0;
			for (Map<String, Object> c : comments(r.store, st)) {
				String nick = r.store.name("teacher", c.get("userid"));
				if (String.valueOf(c.get("type")).equals("2")) {
					likes.add(Json.obj("nickname", nick, "observertype", c.get("usertype"), "observerid", c.get("userid")));
					mine = String.valueOf(c.get("userid")).equals(t.get("id") + "") ? 1 : mine;
				} else {
					comments.add(Json.obj("commentid", c.get("id"), "commentdate", c.get("createdate"), "content",
							c.get("content"), "nickname", nick, "observertype", c.get("usertype"), "observerid", c.get("userid")));
				}
			}
			return Json.ok("record", Json.obj("storyid", st.get("id"), "picurl", RecordApi.pic(st),
					"auidourl", st.get("audio"), "title", st.get("title"), "content", st.getOrDefault("content", ""),
					"createdate", st.get("createdate"), "commend", likes.size(), "commentnum", comments.size(),
					"mycommendstatus", mine, "upid", st.get("teacherid"), "upname", r.store.name("teacher", st.get("teacherid")),
					"uptype", st.get("usertype"), "classname", r.store.name("class", st.get("classid")),
					"commentlist", comments.subList(Math.max(0, comments.size() - 6), comments.size()),
					"commendlist", likes));
		});
		s.on("StoryDelete", r -> {
			// the uploader or a manager of the story's nursery deletes it, with its likes and comments
			Map<String, Object> t = r.teacher();
			Map<String, Object> st = r.store.get("story", r.p("storyid"));
			if (t == null || st == null || !(t.get("id").equals(st.get("teacherid"))
					|| t.get("ismanager").equals(1) && t.get("nurseryid").equals(st.get("nurseryid")))) {
				return Json.code(0);
			}
			r.store.table("comment").removeAll(comments(r.store, st));
			r.store.remove("story", st.get("id"));
			return Json.code(1);
		});
		s.on("GetJournalsList", r -> {
			List<Map<String, Object>> rows = r.teacher() == null ? List.of() : r.store.table("journal");
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> j : r.newest(rows)) {
				list.add(Json.obj("id", j.get("id"), "title", j.get("title")));
			}
			return Json.found(list, "totalnum", rows.size(), "journals", list);
		});
		s.on("GetJournalsDetail", r -> {
			if (r.teacher() == null || r.store.get("journal", r.p("jid")) == null) {
				return Json.code(0);
			}
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> st : r.store.find("story", "journalid", r.p("jid"))) {
				list.add(Json.obj("audioid", st.get("id"), "picurl", RecordApi.pic(st), "title", st.get("title"),
						"optime", st.get("createdate"), "upid", st.get("teacherid"), "uptype", st.get("usertype"),
						"upname", r.store.name("teacher", st.get("teacherid"))));
			}
			return Json.ok("jaudiolist", list);
		});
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
}
