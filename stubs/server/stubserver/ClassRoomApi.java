// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Classroom videos: ClassRoom_GetCRTypeList (seeded table "crtype": id, name), ClassRoom_Uploads,
 * ClassRoom_GetDetail, ClassRoom_AddPlayNum, ClassRoom_Delete. Table "classroom": crtypeid, title,
 * youkuid (the video service's video_id), pic, teacherid, nurseryid, playnum, uptime.
 */
public class ClassRoomApi {

	public static void register(Server s) {
		s.on("ClassRoom_GetCRTypeList", r -> {
			if (r.teacher() == null) {
				return Json.code(0);
			}
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> t : r.store.table("crtype")) {
				list.add(Json.obj("crtypeid", t.get("id") + "", "crname", t.get("name")));
			}
			return Json.ok("videolist", list);
		});
		s.on("ClassRoom_Uploads", r -> {
			Map<String, Object> t = r.teacher();
			if (t == null || r.p("youkuid").isEmpty()) {
				return Json.code(0);
			}
			Req.Upload pic = r.file("record");
			r.store.add("classroom", "crtypeid", r.i("crtypeid"), "title", r.p("title"), "youkuid", r.p("youkuid"),
					"pic", pic == null ? "" : r.keep(pic), "teacherid", t.get("id"), "nurseryid", t.get("nurseryid"),
					"playnum", 0, "uptime", Store.now());
			return Json.code(1);
		});
		s.on("ClassRoom_GetDetail", r -> {
			// newest first; 0 is the app's "no (more) data"
			Map<String, Object> t = r.teacher();
			List<Map<String, Object>> rows = t == null ? List.of() : r.store.find("classroom", "crtypeid", r.i("crtypeid"));
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> v : r.newest(rows)) {
				list.add(Json.obj("videoid", v.get("id"), "title", v.get("title"), "videopic", v.get("pic"),
						"videourl", v.get("youkuid"), "playnum", v.get("playnum"), "uptime", v.get("uptime"),
						"isnurseryup", String.valueOf(v.get("nurseryid")).equals(t.get("nurseryid") + "") ? 1 : 0,
						"youku", 1));
			}
			return Json.found(list, "totalnum", rows.size(), "videolist", list);
		});
		s.on("ClassRoom_AddPlayNum", r -> {
			Map<String, Object> v = r.store.get("classroom", r.i("videoid"));
			if (r.teacher() == null || v == null) {
				return Json.code(0);
			}
			v.put("playnum", (Integer) v.get("playnum") + 1);
			return Json.code(1);
		});
		s.on("ClassRoom_Delete", r -> {
			// a nursery deletes only its own videos, also from the video service; the app reads the reply's "id"
			Map<String, Object> t = r.teacher();
			Map<String, Object> v = r.store.get("classroom", r.i("videoid"));
			if (t == null || v == null || !String.valueOf(v.get("nurseryid")).equals(t.get("nurseryid") + "")) {
				return Json.code(0);
			}
			r.store.remove("classroom", v.get("id"));
			for (Map<String, Object> f : r.store.find("video", "video_id", v.get("youkuid"))) {
				r.store.remove("video", f.get("id"));
				r.drop(f.get("url"));
			}
			return Json.ok("id", v.get("youkuid"));
		});
	}
}
