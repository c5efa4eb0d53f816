// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Home guides: GuideList, GuideDetail, AddGuide_Info, DelGuide_Info, CommentGuide. Table "guide":
 * title, content, crtypeid, type (the column's name from "crtype"), nurseryid, teacherid,
 * noticetime (yyyy-MM-dd), commendnum, piclist (the kept pictures' URLs joined by "|"), praisers
 * (the ids of the teachers who praised it).
 */
public class GuideApi {

	public static void register(Server s) {
		s.on("AddGuide_Info", r -> {
			Map<String, Object> t = r.teacher();
			Map<String, Object> type = r.store.get("crtype", r.p("crtypeid"));
			if (t == null || type == null || r.p("content").isEmpty()) {
				return Json.code(0);
			}
			List<String> pics = new ArrayList<>();
			for (Req.Upload u : r.files()) {
				pics.add(r.keep(u));
			}
			r.store.add("guide", "title", r.p("title"), "content", r.p("content"), "crtypeid", type.get("id"),
					"type", type.get("name"), "nurseryid", t.get("nurseryid"), "teacherid", t.get("id"),
					"noticetime", Store.today(), "commendnum", 0, "piclist", String.join("|", pics));
			return Json.code(1);
		});
		s.on("GuideList", r -> {
			// the nursery's guides, newest first; 0 is the app's "no guides"
			List<Map<String, Object>> rows = r.teacher() == null ? List.of() : r.store.find("guide", "nurseryid", r.p("nurseryid"));
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> g : r.newest(rows)) {
				list.add(Json.obj("guideid", g.get("id"), "title", g.get("title"), "content", g.get("content"),
						"noticetime", g.get("noticetime"), "type", g.get("type"), "nurseryid", g.get("nurseryid")));
			}
			return Json.found(list, "totalnum", rows.size(), "todaydate", Store.today(), "guidelist", list);
		});
		s.on("DelGuide_Info", r -> {
			// a guide of the teacher's nursery
			Map<String, Object> t = r.teacher(), g = r.store.get("guide", r.p("guideid"));
			if (t == null || g == null || !g.get("nurseryid").equals(t.get("nurseryid"))) {
				return Json.code(0);
			}
			r.store.remove("guide", g.get("id"));
			return Json.code(1);
		});
		s.on("CommentGuide", r -> {
			// praise, once per teacher: the teachers who praised are kept in "praisers"
			Map<String, Object> t = r.teacher(), g = r.store.get("guide", r.p("guideid"));
			if (t == null || g == null) {
				return Json.code(0);
			}
			@SuppressWarnings("unchecked")
			List<Object> praisers = (List<Object>) g.computeIfAbsent("praisers", k -> new ArrayList<>());
			if (praisers.contains(t.get("id"))) {
				return Json.code(0);
			}
			praisers.add(t.get("id"));
			g.put("commendnum", praisers.size());
			return Json.code(1);
		});
		s.on("GuideDetail", r -> {
			Map<String, Object> g = r.store.get("guide", r.p("guideid"));
			if (r.teacher() == null || g == null) {
				return Json.code(0);
			}
			return Json.ok("guide", Json.obj("guideid", g.get("id"), "title", g.get("title"),
					"content", g.get("content"), "noticetime", g.get("noticetime"), "type", g.get("type"),
					"commendnum", g.get("commendnum"), "piclist", g.get("piclist")));
		});
	}
}
