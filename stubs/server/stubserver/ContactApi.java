// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parent messages: Contact_ChildList, Contact_MessageList, Contact_MessageDetail, SetContactRead,
 * Contact_MessageDel, Contact_New (table "contact": childid, teacherid, content in the emoji text
 * form, fastercontent, picurl, isread, isreply, replycontent, createdate). The message tab:
 * Act_MessageList (UploadApi's "record" and "story" rows by uploader), ClassMsgList and MyMsgList
 * (table "comment" as Comment.aspx posts it: recordid, type 1 comment / 2 praise, commenttype
 * 1 record / 2 story / 3 activity record, content, userid, usertype, createdate).
 */
public class ContactApi {

	public static void register(Server s) {
		s.on("Contact_ChildList", r -> {
			if (!r.teaches(r.i("classid"))) {
				return Json.code(-1);
			}
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> c : r.store.find("child", "classid", r.i("classid"))) {
				List<Map<String, Object>> msgs = r.store.find("contact", "childid", c.get("id"));
				list.add(Json.obj("childid", c.get("id"), "childname", c.get("name"), "picurl", c.get("pic"),
						"messagenum", msgs.size(), "replynum", msgs.stream().filter(m -> m.get("isreply").equals(1)).count(),
						"createdate", msgs.isEmpty() ? "" : msgs.get(msgs.size() - 1).get("createdate")));
			}
			return Json.found(list, "childlist", list);
		});
		s.on("Contact_MessageList", r -> {
			if (child(r, r.i("childid")) == null) {
				return Json.code(-1);
			}
			List<Map<String, Object>> rows = r.store.find("contact", "childid", r.i("childid"));
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> m : r.newest(rows)) {
				list.add(Json.obj("contactid", m.get("id"), "createdate", m.get("createdate"), "content", m.get("content"),
						"isreply", m.get("isreply")));
			}
			return Json.found(list, "totalnum", rows.size(), "messagelist", list);
		});
		s.on("Contact_MessageDetail", r -> {
			Map<String, Object> m = contact(r);
			if (m == null) {
				return Json.code(0);
			}
			// fastertype: 1 four star counts, 2 five quick-input texts, 0 none
			String[] f = String.valueOf(m.get("fastercontent")).split("\\|", -1);
			int type = f.length == 4 && String.join("", f).matches("\\d+") ? 1 : f.length == 5 ? 2 : 0;
			return Json.ok("contact", Json.obj("contactid", m.get("id"), "childid", m.get("childid"),
					"childname", r.store.get("child", m.get("childid")).get("name"), "content", m.get("content"),
					"createdate", m.get("createdate"), "fastertype", type, "fastercontent", m.get("fastercontent"),
					"picdescript", "", "picurl", m.get("picurl"), "replycontent", m.get("replycontent")));
		});
		s.on("SetContactRead", r -> {
			Map<String, Object> m = contact(r);
			if (m != null) {
				m.put("isread", 1);
			}
			return Json.code(m == null ? 0 : 1);
		});
		s.on("Contact_MessageDel", r -> {
			Map<String, Object> m = contact(r);
			return Json.code(m != null && r.store.remove("contact", m.get("id")) ? 1 : 0);
		});
		s.on("Contact_New", r -> {
			Map<String, Object> t = r.teacher();
			if (child(r, r.i("childid")) == null || r.p("content").isEmpty() && r.p("fastercontent").isEmpty()
					&& r.file("picurl") == null) {
				return Json.code(0);
			}
			Req.Upload pic = r.file("picurl");
			r.store.add("contact", "childid", r.i("childid"), "teacherid", t.get("id"), "content", r.p("content"),
					"fastercontent", r.p("fastercontent"), "picurl", pic == null ? "" : r.keep(pic), "isread", 0,
					"isreply", 0, "replycontent", "", "createdate", Store.now());
			return Json.code(1);
		});
		s.on("Act_MessageList", r -> {
			// one message per uploader and kind (photos 1, voices 2, an activity's records 3), newest first
			Map<String, Object> t = r.teacher();
			if (t == null) {
				return Json.code(-1);
			}
			Map<String, Map<String, Object>> groups = new java.util.LinkedHashMap<>();
			for (String table : new String[] { "record", "story" }) {
				for (Map<String, Object> u : r.store.table(table)) {
					// the uploader is a teacher (usertype 1) or a parent (2), whose nursery is the child's
					int usertype = "2".equals(u.get("usertype") + "") ? 2 : 1;
					Map<String, Object> up = r.store.get(usertype == 2 ? "parent" : "teacher", u.get("teacherid"));
					if (up == null || !t.get("nurseryid").equals((usertype == 1 ? up : RecordApi.classOf(r.store, up)).get("nurseryid"))) {
						continue;
					}
					Map<String, Object> w = RecordApi.who(r.store, up.get("id"), usertype);
					int act = ActApi.act(u);
					int type = table.equals("story") ? 2 : act > 0 ? 3 : 1;
					Map<String, Object> act1 = r.store.get("act", act);
					String key = usertype + "_" + up.get("id") + "_" + type + "_" + act;
					Map<String, Object> g = groups.remove(key);
					int num = g == null ? 1 : (Integer) g.get("num") + 1;
					groups.put(key, Json.obj("messageid", u.get("id"), "userpic", w.get("pic"),
							"username", w.get("name"), "usertype", usertype, "classname", w.get("classname"), "messagetype", type, "recordid",
							up.get("id"), "actname", act1 == null ? "" : act1.get("name"), "num", num,
							"createtime", u.get("createdate"), "upid", up.get("id")));
				}
			}
			List<Map<String, Object>> rows = new ArrayList<>(groups.values());
			rows.sort((a, b) -> String.valueOf(a.get("createtime")).compareTo(String.valueOf(b.get("createtime"))));
			List<Map<String, Object>> list = r.newest(rows);
			return Json.found(list, "totalnum", rows.size(), "actmessagelist", list);
		});
		s.on("ClassMsgList", r -> {
			if (!r.teaches(r.i("classid"))) {
				return Json.code(-1);
			}
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> c : r.store.table("comment")) {
				Map<String, Object> rec = RecordApi.commented(r.store, c.get("commenttype"), c.get("recordid"));
				if (rec != null && String.valueOf(rec.get("classid")).equals(r.p("classid"))) {
					Map<String, Object> from = RecordApi.who(r.store, c.get("userid"), c.get("usertype")), to = RecordApi.who(r.store, rec.get("teacherid"), 1);
					rows.add(Json.obj("sendid", c.get("userid"), "sendtype", c.get("usertype"), "sendname", from.get("name"),
							"receiveid", rec.get("teacherid"), "receivetype", 1, "receivename", to.get("name"), "recordid",
							c.get("recordid"), "recordtype", 4 - Integer.parseInt(c.get("commenttype") + ""), "msgtype", c.get("type"),
							"content", c.getOrDefault("content", ""), "recordurl", RecordApi.pic(rec),
							"createtime", c.getOrDefault("createdate", ""),
							"sendheadurl", from.get("pic"), "receiveheadurl", to.get("pic")));
				}
			}
			List<Map<String, Object>> list = r.newest(rows);
			return Json.found(list, "totalnum", rows.size(), "classmsglist", list);
		});
		s.on("MyMsgList", r -> {
			// others' comments and praise on the signed-in teacher's records and stories
			Map<String, Object> t = r.teacher();
			if (t == null) {
				return Json.code(-1);
			}
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> c : r.store.table("comment")) {
				Map<String, Object> rec = RecordApi.commented(r.store, c.get("commenttype"), c.get("recordid"));
				if (rec != null && rec.get("teacherid").equals(t.get("id"))
						&& !(c.get("userid") + "_" + c.get("usertype")).equals(t.get("id") + "_1")) {
					Map<String, Object> from = RecordApi.who(r.store, c.get("userid"), c.get("usertype"));
					rows.add(Json.obj("recordurl", RecordApi.pic(rec), "recordid", c.get("recordid"), "username", from.get("name"),
							"usertype", c.get("usertype"), "classname", from.get("classname"), "commenttype", c.get("type"),
							"message", c.getOrDefault("content", ""), "createtime", c.getOrDefault("createdate", "")));
				}
			}
			List<Map<String, Object>> list = r.newest(rows);
			return Json.found(list, "totalnum", rows.size(), "commentlist", list);
		});
	}

	/** The child, when the signed-in teacher teaches its class. */
	private static Map<String, Object> child(Req r, Object id) {
		Map<String, Object> c = r.store.get("child", id);
		return c != null && r.teaches(c.get("classid")) ? c : null;
	}

	private static Map<String, Object> contact(Req r) {
		Map<String, Object> m = r.store.get("contact", r.i("contactid"));
		return m != null && child(r, m.get("childid")) != null ? m : null;
	}

}
