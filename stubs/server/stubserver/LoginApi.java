// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Sign-in: TeacherLoginNew. */
public class LoginApi {

	public static void register(Server s) {
		s.on("TeacherLoginNew", r -> {
			// 0 is the app's wrong name or password
			Map<String, Object> t = signIn(r);
			if (t == null) {
				return Json.code(0);
			}
			t.put("mobilecode", r.p("mobilecode"));
			Map<String, Object> reply = Json.obj("resultcode", 1);
			reply.putAll(account(r.store, t));
			return Json.str(reply);
		});
	}

	/** The teacher that loginname (the login name or the phone number) and password sign in, or null. */
	static Map<String, Object> signIn(Req r) {
		for (Map<String, Object> t : r.store.table("teacher")) {
			String name = r.p("loginname");
			if ((name.equals(String.valueOf(t.get("loginname"))) || name.equals(String.valueOf(t.get("phone"))))
					&& r.p("password").equalsIgnoreCase((String) t.get("pwd"))) {
				return t;
			}
		}
		return null;
	}

	/** A teacher as the login reply carries it: teacher, classlist, limitlist, unreadcount. */
	public static Map<String, Object> account(Store store, Map<String, Object> t) {
		Map<String, Object> n = store.get("nursery", t.get("nurseryid"));
		List<Object> classes = new ArrayList<>();
		for (int id : Store.ids(t.get("classids"))) {
			Map<String, Object> c = store.get("class", id);
			classes.add(Json.obj("classid", id, "classname", c.get("name")));
		}
		List<Object> limits = new ArrayList<>();
		for (int id : Store.ids(t.get("functions"))) {
			limits.add(Json.obj("functionid", id));
		}
		// unread teacher notices: rows of "teachernotice" whose "unread" collection holds the teacher's id
		int unread = 0;
		for (Map<String, Object> notice : store.table("teachernotice")) {
			if (notice.get("unread") instanceof Collection<?> c && c.contains(t.get("id"))) {
				unread++;
			}
		}
		return Json.obj("teacher", Json.obj("teacherid", t.get("id"), "teachername", t.get("name"),
				"teacherpic", t.get("pic"), "nurseryid", t.get("nurseryid"), "nurseryname", n.get("name"),
				"ismanager", t.get("ismanager")),
				"classlist", classes, "limitlist", limits, "unreadcount", Json.obj("tnotice", unread));
	}
}
