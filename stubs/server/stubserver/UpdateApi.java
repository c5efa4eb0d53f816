// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import java.nio.charset.StandardCharsets;

/** Version update: CheckUpdate answers the "version" setting; its package is served at /files/update.apk. */
public class UpdateApi {

	public static void register(Server s) {
		byte[] apk = new byte[256 * 1024];
		byte[] text = ("update package " + s.store.setting("version") + "\n").getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < apk.length; i++) {
			apk[i] = text[i % text.length];
		}
		s.store.files.put("update.apk", apk);
		// the app compares newversion with its own versionName and offers the download when newer
		s.on("CheckUpdate", r -> Json.ok("newversion", r.store.setting("version"),
				"isinstall", r.store.setting("isinstall"), "downloadaddr", r.url("update.apk"),
				"description", r.store.setting("description")));
	}
}
