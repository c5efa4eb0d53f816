// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The teacher's own account: GetTeacherInfo, SetTeacherPic, TeacherUpdatePwd, UserListForOneMobile, TeacherDeleteClass. */
public class TeacherApi {

	public static void register(Server s) {
		s.on("GetTeacherInfo", r -> {
			Map<String, Object> t = r.store.get("teacher", r.p("teacherid"));
			if (r.teacher() == null || t == null) {
				return Json.code(0);
			}
			return Json.ok("teacher", Json.obj("teacherid", t.get("id"),
					"teachername", t.get("name"), "username", t.get("loginname"), "teacherpic", t.get("pic")));
		});
		s.on("SetTeacherPic", r -> {
			Map<String, Object> t = r.teacher();
			Req.Upload pic = r.file("Picture");
			if (t == null || pic == null) {
				return Json.code(0);
			}
			t.put("pic", r.keep(pic));
			return Json.ok("teacherpic", t.get("pic"));
		});
		s.on("TeacherUpdatePwd", r -> {
			// pwd is the old password as typed (MD5): r.teacher() checks it
			Map<String, Object> t = r.teacher();
			if (t == null || r.p("newpwd").isBlank()) {
				return Json.code(0);
			}
			t.put("pwd", r.p("newpwd").toLowerCase());
			return Json.code(1);
		});
		s.on("UserListForOneMobile", r -> {
			// the accounts that share the phone number of the account signed in with loginname, password
			Map<String, Object> t = LoginApi.signIn(r);
			if (t == null) {
				return Json.code(0);
			}
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> o : r.store.find("teacher", "phone", t.get("phone"))) {
				list.add(LoginApi.account(r.store, o));
			}
			return Json.ok("teacherlist", list);
		});
		s.on("TeacherDeleteClass", r -> {
			// 0 is the app's "no such class" (not one of the teacher's)
			Map<String, Object> t = r.teacher();
			List<Integer> ids = t == null ? new ArrayList<>() : Store.ids(t.get("classids"));
			if (!ids.remove(Integer.valueOf(r.i("classid")))) {
				return Json.code(0);
			}
			t.put("classids", String.join(",", ids.stream().map(String::valueOf).toList()));
			return Json.code(1);
		});
	}
}
