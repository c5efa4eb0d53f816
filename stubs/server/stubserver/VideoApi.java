// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.util.Map;
import java.util.UUID;

/**
 * The video service under v2/: authorize (redirects with a code), token (code or refresh_token
 * grant), uploads/create.json (keeps the file part "file"), videos/destroy.json.
 * Errors answer {"error":{"code":..,"description":..}}; code 1009 is an expired access token.
 */
public class VideoApi {
	static final int TOKEN_SECONDS = 3600;

	public static void register(Server s) {
		s.on("v2/oauth2/authorize", r -> {
			String code = token();
			r.store.add("oauthcode", "code", code, "client_id", r.p("client_id"));
			String uri = r.p("redirect_uri");
			r.redirect(uri + (uri.contains("?") ? "&" : "?") + "code=" + code + "&state=" + r.p("state"));
			return "";
		});
		s.on("v2/oauth2/token", r -> {
			Map<String, Object> t;
			if (r.p("grant_type").equals("refresh_token")) {
				t = r.store.one("token", "refresh_token", r.p("refresh_token"));
				if (t == null) {
					return error(1007, "invalid refresh_token");
				}
			} else {
				Map<String, Object> c = r.store.one("oauthcode", "code", r.p("code"));
				if (c == null) {
					return error(1008, "invalid code");
				}
				r.store.remove("oauthcode", c.get("id"));
				t = r.store.add("token", "refresh_token", token());
			}
			t.put("access_token", token());
			t.put("expires", System.currentTimeMillis() + TOKEN_SECONDS * 1000L);
			return Json.str(Json.obj("access_token", t.get("access_token"), "expires_in", TOKEN_SECONDS + "",
					"refresh_token", t.get("refresh_token"), "token_type", "bearer"));
		});
		s.on("v2/uploads/create.json", r -> {
			String bad = check(r);
			if (bad != null) {
				return bad;
			}
			Req.Upload f = r.file("file");
			Map<String, Object> v = r.store.add("video", "title", r.p("title"), "tags", r.p("tags"),
					"file_name", r.p("file_name"), "url", r.keep(f));
			v.put("video_id", "V" + v.get("id"));
			return Json.str(Json.obj("video_id", v.get("video_id")));
		});
		s.on("v2/videos/destroy.json", r -> {
			String bad = check(r);
			if (bad != null) {
				return bad;
			}
			Map<String, Object> v = r.store.one("video", "video_id", r.p("video_id"));
			if (v == null) {
				return error(120010223, "video not found");
			}
			r.store.remove("video", v.get("id"));
			r.drop(v.get("url"));
			return Json.str(Json.obj("id", v.get("video_id")));
		});
	}

	/** null when access_token is known and not expired, else the error reply. */
	static String check(Req r) {
		Map<String, Object> t = r.store.one("token", "access_token", r.p("access_token"));
		if (t == null) {
			return error(1002, "invalid access_token");
		}
		return (Long) t.get("expires") < System.currentTimeMillis() ? error(1009, "access_token expired") : null;
	}

	static String error(int code, String description) {
		return Json.str(Json.obj("error", Json.obj("code", code, "type", "error", "description", description)));
	}

	private static String token() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
