// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Attendance: CheckAttendance, AddAttendance, AddMoreAttendance, GetAttendanceByChild,
 * GetAttendanceByClass, GetAttendanceByNursery. Table "attendance": childid, classid, date
 * (yyyy-MM-dd), status (1 present, -1 leave, -2 sick, -3 absent; no row: not taken, 0).
 */
public class AttendanceApi {

	public static void register(Server s) {
		s.on("CheckAttendance", r -> {
			// 0 is the app's "no children in the class"
			List<Object> list = new ArrayList<>();
			if (r.teaches(r.p("classid"))) {
				for (Map<String, Object> c : r.store.find("child", "classid", r.p("classid"))) {
					list.add(Json.obj("childid", c.get("id"), "childname", c.get("name"),
							"status", status(r.store, c.get("id"), r.p("datetime")), "picurl", c.get("pic")));
				}
			}
			return Json.str(Json.obj("resultcode", list.isEmpty() ? 0 : 1, "childlist", list));
		});
		s.on("AddAttendance", r -> {
			// attendance: {'datacount': n,'classid': c,'attendance': [{'childid': 5, 'status': 1},...]}
			if (!r.teaches(r.p("classid"))) {
				return Json.code(0);
			}
			Matcher m = Pattern.compile("'childid':\\s*(\\d+),\\s*'status':\\s*(-?\\d+)").matcher(r.p("attendance"));
			while (m.find()) {
				set(r.store, m.group(1), r.p("classid"), r.p("datetime"), Integer.parseInt(m.group(2)));
			}
			return Json.code(1);
		});
		s.on("AddMoreAttendance", r -> {
			// one child, startdate to enddate (blank: startdate alone)
			Map<String, Object> c = r.store.get("child", r.p("childid"));
			if (c == null || !r.teaches(c.get("classid"))) {
				return Json.code(0);
			}
			LocalDate d = LocalDate.parse(r.p("startdate"));
			LocalDate end = r.p("enddate").isBlank() ? d : LocalDate.parse(r.p("enddate"));
			for (; !d.isAfter(end); d = d.plusDays(1)) {
				set(r.store, c.get("id"), c.get("classid"), d.toString(), r.i("status"));
			}
			return Json.code(1);
		});
		s.on("GetAttendanceByChild", r -> {
			// datetime is the month, yyyy-MM; each day as dd
			Map<String, Object> c = r.store.get("child", r.p("childid"));
			List<Object> days = new ArrayList<>();
			if (c != null && r.teaches(c.get("classid"))) {
				for (Map<String, Object> a : r.store.find("attendance", "childid", c.get("id"))) {
					String date = (String) a.get("date");
					if (date.startsWith(r.p("datetime") + "-")) {
						days.add(Json.obj("day", date.substring(8), "status", a.get("status")));
					}
				}
			}
			return Json.str(Json.obj("resultcode", days.isEmpty() ? 0 : 1, "attendance", days));
		});
		s.on("GetAttendanceByClass", r -> {
			List<Object> list = new ArrayList<>();
			if (r.teaches(r.p("classid"))) {
				list.add(counts(r.store, r.store.get("class", r.p("classid")), r.p("datetime")));
			}
			return counted(list);
		});
		s.on("GetAttendanceByNursery", r -> {
			// the manager's whole nursery, a row per class
			Map<String, Object> t = r.teacher();
			List<Object> list = new ArrayList<>();
			if (t != null && Integer.valueOf(1).equals(t.get("ismanager"))) {
				for (Map<String, Object> c : r.store.find("class", "nurseryid", t.get("nurseryid"))) {
					list.add(counts(r.store, c, r.p("datetime")));
				}
			}
			return counted(list);
		});
	}

	private static Map<String, Object> row(Store store, Object childid, String date) {
		for (Map<String, Object> a : store.find("attendance", "childid", childid)) {
			if (date.equals(a.get("date"))) {
				return a;
			}
		}
		return null;
	}

	private static int status(Store store, Object childid, String date) {
		Map<String, Object> a = row(store, childid, date);
		return a == null ? 0 : (Integer) a.get("status");
	}

	private static void set(Store store, Object childid, Object classid, String date, int status) {
		Map<String, Object> a = row(store, childid, date);
		if (a == null) {
			store.add("attendance", "childid", Integer.valueOf(String.valueOf(childid)),
					"classid", Integer.valueOf(String.valueOf(classid)), "date", date, "status", status);
		} else {
			a.put("status", status);
		}
	}

	/** A class's counts for a day; attdaycount: children marked, restdaycount: children not marked. */
	private static Map<String, Object> counts(Store store, Map<String, Object> c, String date) {
		int[] n = new int[4];
		int marked = 0;
		List<Map<String, Object>> children = store.find("child", "classid", c.get("id"));
		for (Map<String, Object> child : children) {
			int i = List.of(1, -1, -2, -3).indexOf(status(store, child.get("id"), date));
			if (i >= 0) {
				n[i]++;
				marked++;
			}
		}
		return Json.obj("classid", c.get("id"), "classname", c.get("name"), "registercount", n[0],
				"leavecount", n[1], "sickcount", n[2], "absencecount", n[3],
				"restdaycount", children.size() - marked, "attdaycount", marked);
	}

	/** 0 (the app's "no attendance data") when no child of the listed classes is marked. */
	private static String counted(List<Object> list) {
		boolean any = false;
		for (Object o : list) {
			any |= (Integer) ((Map<?, ?>) o).get("attdaycount") > 0;
		}
		return Json.str(Json.obj("resultcode", any ? 1 : 0, "attendance", list));
	}
}
