// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
				return Json.str(Json.obj("resultcode", 0));
			}
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> t : r.store.table("crtype")) {
				list.add(Json.obj("crtypeid", t.get("id") + "", "crname", t.get("name")));
			}
			return Json.str(Json.obj("resultcode", 1, "videolist", list));
		});
		s.on("ClassRoom_Uploads", r -> {
			Map<String, Object> t = r.teacher();
			if (t == null || r.p("youkuid").isEmpty()) {
				return Json.str(Json.obj("resultcode", 0));
			}
			Req.Upload pic = r.file("record");
			r.store.add("classroom", "crtypeid", r.i("crtypeid"), "title", r.p("title"), "youkuid", r.p("youkuid"),
					"pic", pic == null ? "" : r.keep(pic), "teacherid", t.get("id"), "nurseryid", t.get("nurseryid"),
					"playnum", 0, "uptime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			return Json.str(Json.obj("resultcode", 1));
		});
		s.on("ClassRoom_GetDetail", r -> {
			// newest first; 0 is the app's "no (more) data"
			Map<String, Object> t = r.teacher();
			List<Map<String, Object>> rows = t == null ? List.of() : r.store.find("classroom", "crtypeid", r.i("crtypeid"));
			int size = r.i("pagesize"), from = (r.i("pageindex") - 1) * size;
			List<Object> list = new ArrayList<>();
			for (int i = rows.size() - 1 - from; i >= 0 && list.size() < size; i--) {
				Map<String, Object> v = rows.get(i);
				list.add(Json.obj("videoid", v.get("id"), "title", v.get("title"), "videopic", v.get("pic"),
						"videourl", v.get("youkuid"), "playnum", v.get("playnum"), "uptime", v.get("uptime"),
						"isnurseryup", String.valueOf(v.get("nurseryid")).equals(t.get("nurseryid") + "") ? 1 : 0,
						"youku", 1));
			}
			if (list.isEmpty()) {
				return Json.str(Json.obj("resultcode", 0));
			}
			return Json.str(Json.obj("resultcode", 1, "totalnum", rows.size(), "videolist", list));
		});
		s.on("ClassRoom_AddPlayNum", r -> {
			Map<String, Object> v = r.store.get("classroom", r.i("videoid"));
			if (r.teacher() == null || v == null) {
				return Json.str(Json.obj("resultcode", 0));
			}
			v.put("playnum", (Integer) v.get("playnum") + 1);
			return Json.str(Json.obj("resultcode", 1));
		});
		s.on("ClassRoom_Delete", r -> {
			// a nursery deletes only its own videos, also from the video service; the app reads the reply's "id"
			Map<String, Object> t = r.teacher();
			Map<String, Object> v = r.store.get("classroom", r.i("videoid"));
			if (t == null || v == null || !String.valueOf(v.get("nurseryid")).equals(t.get("nurseryid") + "")) {
				return Json.str(Json.obj("resultcode", 0));
			}
			r.store.remove("classroom", v.get("id"));
			for (Map<String, Object> f : r.store.find("video", "video_id", v.get("youkuid"))) {
				r.store.remove("video", f.get("id"));
				r.store.files.remove(String.valueOf(f.get("url")).replaceFirst(".*/files/", ""));
			}
			return Json.str(Json.obj("resultcode", 1, "id", v.get("youkuid")));
		});
	}
}
