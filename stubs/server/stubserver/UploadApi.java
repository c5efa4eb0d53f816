// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uploads of the app's queue (UpFileService): AddRecord, ActJoin and StoryUp.
 * A record is kept in table "record", a story in table "story": the posted fields under their own
 * names (classid, title, recordtype, actid, ...), plus teacherid, createdate (yyyy-MM-dd HH:mm:ss),
 * "pics" (a List of picture URLs: part "record" of a picture record, "coverpage" of a video record,
 * "picrecord" of a story), "video" (URL of a video record's part "record", else "") and, for a story
 * or an activity's voice record, "audio" (URL of the MP3 part "audiorecord").
 */
public class UploadApi {

	public static void register(Server s) {
		s.on("AddRecord", r -> {
			Map<String, Object> t = r.teacher();
			Req.Upload file = r.file("record");
			if (t == null || file == null) {
				return Json.code(0);
			}
			boolean video = r.i("recordtype") == 1;
			Map<String, Object> row = fields(r, t, video ? "coverpage" : "record");
			row.put("video", video ? r.keep(file) : "");
			r.store.add("record", row);
			return Json.code(1);
		});
		s.on("ActJoin", r -> {
			// a record for a class activity (actid): its picture or cover in part "record", a video in
			// "videorecord", a voice in "audiorecord"
			Map<String, Object> t = r.teacher();
			Req.Upload video = r.file("videorecord"), audio = r.file("audiorecord");
			if (t == null || r.file("record") == null && audio == null) {
				return Json.code(0);
			}
			Map<String, Object> row = fields(r, t, "record");
			row.put("video", video == null ? "" : r.keep(video));
			row.put("audio", audio == null ? "" : r.keep(audio));
			r.store.add("record", row);
			return Json.code(1);
		});
		s.on("StoryUp", r -> {
			Map<String, Object> t = r.teacher();
			Req.Upload audio = r.file("audiorecord");
			if (t == null || audio == null) {
				return Json.code(0);
			}
			Map<String, Object> row = fields(r, t, "picrecord");
			row.put("audio", r.keep(audio));
			r.store.add("story", row);
			return Json.code(1);
		});
	}

	private static Map<String, Object> fields(Req r, Map<String, Object> t, String picField) {
		Map<String, Object> row = Json.obj();
		for (String k : new String[] { "nurseryid", "classid", "title", "content", "recordtype", "angle",
				"videolength", "storylength", "avlength", "usertype", "actid", "filelength" }) {
			row.put(k, r.p(k).matches("-?\\d{1,9}") ? (Object) r.i(k) : r.p(k));
		}
		row.put("teacherid", t.get("id"));
		row.put("createdate", Store.now());
		List<String> pics = new ArrayList<>();
		Req.Upload pic = r.file(picField);
		if (pic != null) {
			pics.add(r.keep(pic));
		}
		row.put("pics", pics);
		return row;
	}
}
