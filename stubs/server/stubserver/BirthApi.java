// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Birthdays: Board_Birthday, Birth_Detail, Birth_GetPresentList (seeded table "present": name,
 * description, pic), Birth_SendWish. Table "birth" (childid, date: the anniversary) is filled as
 * Board_Birthday finds a birthday within a week past or a month ahead; table "wish": birthid,
 * userid, usertype, presentid, wishcontent, audiourl (the MP3 kept); table "birthphoto" (birthid,
 * picurl, audiourl, title) holds a birthday's pictures.
 */
public class BirthApi {

	public static void register(Server s) {
		s.on("Board_Birthday", r -> {
			Map<String, Object> t = r.teacher();
			if (t == null) {
				return Json.code(-1);
			}
			LocalDate today = LocalDate.now();
			List<Object> list = new ArrayList<>();
			for (int classid : Store.ids(t.get("classids"))) {
				for (Map<String, Object> c : r.store.find("child", "classid", classid)) {
					LocalDate born = LocalDate.parse((String) c.get("birthday"));
					LocalDate day = born.withYear(today.getYear());
					if (day.isBefore(today.minusDays(7))) {
						day = day.plusYears(1);
					}
					if (day.isAfter(today.plusDays(30))) {
						continue;
					}
					Map<String, Object> b = null;
					for (Map<String, Object> row : r.store.find("birth", "childid", c.get("id"))) {
						b = row.get("date").equals(day.toString()) ? row : b;
					}
					if (b == null) {
						b = r.store.add("birth", "childid", c.get("id"), "date", day.toString());
					}
					Map<String, Object> m = birth(r.store, b);
					m.put("classname", r.store.get("class", classid).get("name"));
					List<Object> wishes = new ArrayList<>();
					for (Map<String, Object> w : r.store.find("wish", "birthid", b.get("id"))) {
						wishes.add(Json.obj("usertype", w.get("usertype"), "presentname", present(r.store, w).get("name")));
					}
					m.put("wishlist", wishes);
					list.add(m);
				}
			}
			return Json.found(list, "childlist", list);
		});
		s.on("Birth_Detail", r -> {
			Map<String, Object> b = r.store.get("birth", r.i("birthid"));
			if (r.teacher() == null || b == null) {
				return Json.code(0);
			}
			Map<String, Object> m = birth(r.store, b);
			List<Object> wishes = new ArrayList<>();
			for (Map<String, Object> w : r.store.find("wish", "birthid", b.get("id"))) {
				wishes.add(Json.obj("usertype", w.get("usertype"), "name",
						RecordApi.who(r.store, w.get("userid"), w.get("usertype")).get("name"), "classname", "", "presentname",
						present(r.store, w).get("name"), "wishcontent", w.get("wishcontent"), "audiourl", w.get("audiourl"),
						"picurl", ""));
			}
			m.put("wishlist", wishes);
			List<Object> photos = new ArrayList<>();
			for (Map<String, Object> p : r.store.find("birthphoto", "birthid", b.get("id"))) {
				photos.add(Json.obj("picurl", p.get("picurl"), "audiourl", p.get("audiourl"), "title", p.get("title")));
			}
			m.put("photolist", photos);
			return Json.ok("birth", m);
		});
		s.on("Birth_GetPresentList", r -> {
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> p : r.teacher() == null ? List.<Map<String, Object>>of() : r.store.table("present")) {
				list.add(Json.obj("presentid", p.get("id"), "name", p.get("name"), "description", p.get("description"),
						"picurl", p.get("pic")));
			}
			return Json.found(list, "presentlist", list);
		});
		s.on("Birth_SendWish", r -> {
			// a present, or a voice message (presentid 0) with its MP3
			Map<String, Object> t = r.teacher();
			Req.Upload audio = r.file("audiorecord");
			if (t == null || r.store.get("birth", r.i("birthid")) == null
					|| (r.store.get("present", r.i("presentid")) == null) == (audio == null)) {
				return Json.code(0);
			}
			r.store.add("wish", "birthid", r.i("birthid"), "userid", t.get("id"), "usertype", r.i("usertype"), "presentid",
					r.i("presentid"), "wishcontent", r.p("wishcontent"), "audiourl", audio == null ? "" : r.keep(audio));
			return Json.code(1);
		});
	}

	/** birthid, childid, childname, age, birthday, birthdaytype (1 coming, 2 today, 3 past). */
	private static Map<String, Object> birth(Store store, Map<String, Object> b) {
		Map<String, Object> c = store.get("child", b.get("childid"));
		LocalDate day = LocalDate.parse((String) b.get("date"));
		long d = ChronoUnit.DAYS.between(LocalDate.now(), day);
		return Json.obj("birthid", b.get("id"), "childid", c.get("id"), "childname", c.get("name"), "age",
				String.valueOf(day.getYear() - LocalDate.parse((String) c.get("birthday")).getYear()), "birthday",
				day.toString(), "birthdaytype", d > 0 ? 1 : d == 0 ? 2 : 3);
	}

	private static Map<String, Object> present(Store store, Map<String, Object> w) {
		Map<String, Object> p = store.get("present", w.get("presentid"));
		return p != null ? p : Json.obj("name", "");
	}
}
