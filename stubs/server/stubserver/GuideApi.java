// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Home guides: GuideList, GuideDetail, AddGuide_Info. Table "guide": title, content, crtypeid,
 * type (the column's name from "crtype"), nurseryid, teacherid, noticetime (yyyy-MM-dd),
 * commendnum, piclist (the kept pictures' URLs joined by "|").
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
