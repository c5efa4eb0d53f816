// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class activities: ActList (seeded table "act": nurseryid, name, mobilepic, startdate, enddate,
 * isparentjoin, acttype 1 photos / 2 voice / 3 video, actcontent) and their records, the "record"
 * rows with that actid (UploadApi; a development item's records carry "functiontype" 1):
 * Act_RecordList, ActRecordByAct, Act_RecordDetail, ActRecordIDS, ActRecordDelete,
 * UserAct_RecordList. Comments and praise are RecordApi's, commenttype 3.
 */
public class ActApi {

	public static void register(Server s) {
		s.on("ActList", r -> {
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> a : r.store.find("act", "nurseryid", r.p("nurseryid"))) {
				list.add(Json.obj("actid", a.get("id"), "actname", a.get("name"), "mobilepic", a.get("mobilepic"),
						"startdate", a.get("startdate"), "enddate", a.get("enddate"), "isparentjoin", a.get("isparentjoin"),
						"acttype", a.get("acttype"), "actcontent", a.get("actcontent")));
			}
			return Json.found(list, "totalnum", list.size(), "actlist", list);
		});
		s.on("Act_RecordList", r -> r.teacher() == null ? Json.code(-1) : recordPage(r, recs(r, "actid", r.p("actid"))));
		s.on("UserAct_RecordList", r -> r.teacher() == null ? Json.code(-1)
				: recordPage(r, RecordApi.rows(r.store, x -> kind(r, x) && x.get("teacherid").toString().equals(r.p("upid"))
						&& x.get("usertype").toString().equals(r.p("uptype")))));
		s.on("ActRecordByAct", r -> {
			// the nursery's activities that have records, each with its newest 8
			Map<String, Object> t = r.teacher();
			if (t == null) {
				return Json.code(-1);
			}
			List<Object> acts = new ArrayList<>();
			for (Map<String, Object> a : r.store.find("act", "nurseryid", t.get("nurseryid"))) {
				List<Map<String, Object>> recs = recs(r, "actid", a.get("id"));
				List<Object> list = new ArrayList<>();
				for (Map<String, Object> x : recs.subList(0, Math.min(8, recs.size()))) {
					list.add(Json.obj("actrecordid", x.get("id"), "videolength", x.get("videolength") + "", "recordtype",
							type(x), "recordurl", RecordApi.pic(x)));
				}
				if (!recs.isEmpty()) {
					acts.add(0, Json.obj("actid", a.get("id"), "actname", a.get("name"), "photonum", recs.size(), "actrecordlist", list));
				}
			}
			List<Object> list = r.page(acts);
			return Json.found(list, "totalnum", acts.size(), "actlist", list);
		});
		s.on("Act_RecordDetail", r -> {
			Map<String, Object> t = r.teacher(), x = r.store.get("record", r.p("actrecordid"));
			if (t == null || x == null || act(x) == 0) {
				return Json.code(t == null ? -1 : 0);
			}
			Map<String, Object> m = row(r, x);
			m.putAll(Json.obj("actname", r.store.get("act", act(x)).get("name"), "picurl", RecordApi.url(x),
					"auidourl", x.getOrDefault("audio", ""), "content", x.getOrDefault("content", "")));
			m.putAll(RecordApi.talk(r, t, x.get("id"), 3));
			return Json.ok("actrecord", m);
		});
		s.on("ActRecordIDS", r -> {
			List<String> ids = new ArrayList<>();
			for (Map<String, Object> x : r.teacher() == null ? List.<Map<String, Object>>of() : recs(r, "actid", r.p("actid"))) {
				ids.add(x.get("id").toString());
			}
			return Json.found(ids, "picids", String.join("|", ids));
		});
		s.on("ActRecordDelete", r -> act(r.store.get("record", r.p("actrecordid"))) == 0 ? Json.code(0) : RecordApi.delete(r, 3));
	}

	/** A record's activity id, 0 for an album photo (or no record). */
	static int act(Map<String, Object> x) {
		return x != null && x.get("actid") instanceof Integer a ? a : 0;
	}

	/** The activity records whose key has the value, newest first. */
	private static List<Map<String, Object>> recs(Req r, String key, Object value) {
		return RecordApi.rows(r.store, x -> kind(r, x) && String.valueOf(x.get(key)).equals(value.toString()));
	}

	/**
	 * Whether x is a record of the kind asked for: a class activity's (functiontype 0 or none) or a
	 * development item's (functiontype 1, a record row with "functiontype" 1).
	 */
	private static boolean kind(Req r, Map<String, Object> x) {
		return act(x) > 0 && String.valueOf(x.getOrDefault("functiontype", 0)).equals(String.valueOf(r.i("functiontype")));
	}

	/** A record's kind as an activity's: photo 1, voice 2, video 3 (recordtype 0, 2, 1). */
	private static int type(Map<String, Object> x) {
		return new int[] { 1, 3, 2 }[(Integer) x.get("recordtype")];
	}

	/** What a list and the detail show of an activity record. */
	private static Map<String, Object> row(Req r, Map<String, Object> x) {
		Map<String, Object> up = RecordApi.who(r.store, x.get("teacherid"), x.get("usertype"));
		return Json.obj("actrecordid", x.get("id"), "actid", x.get("actid"), "acttype", type(x), "picurl", RecordApi.pic(x),
				"title", x.get("title"), "createdate", x.get("createdate"), "upid", x.get("teacherid"), "upname", up.get("name"),
				"uptype", x.get("usertype"), "videolength", x.get("videolength") + "",
				"classname", r.store.name("class", x.get("classid")));
	}

	private static String recordPage(Req r, List<Map<String, Object>> recs) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> x : r.page(recs)) {
			list.add(row(r, x));
		}
		return Json.found(list, "totalnum", recs.size(), "actrecordlist", list);
	}
}
