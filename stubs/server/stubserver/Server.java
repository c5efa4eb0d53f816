// Stand-in, not app code: part of the web-service replacement in stubs/server (see Server.java).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replaces the school's web service (POST <Name>.aspx, JSON replies) and the video service
 * (v2/...) for local runs and tests: a loopback HTTP server over an in-memory Store seeded from
 * stubs/server/seed.txt. Stored files are served at GET /files/<name>.
 * Each area class registers its endpoints with on(name, handler) from the constructor.
 */
public class Server {
	/** Answers one request with the JSON text of the reply. */
	public interface Handler {
		String handle(Req r) throws Exception;
	}

	public final Store store;
	private final Map<String, Handler> handlers = new HashMap<>();
	private HttpServer http;
	private ExecutorService pool;

	public Server(Store store) {
		this.store = store;
		LoginApi.register(this);
		RecordApi.register(this);
		ActApi.register(this);
		ContactApi.register(this);
		BirthApi.register(this);
		AttendanceApi.register(this);
		TeacherApi.register(this);
		UpdateApi.register(this);
		VideoApi.register(this);
		StoryApi.register(this);
		GuideApi.register(this);
		ClassRoomApi.register(this);
		UploadApi.register(this);
		NoticeApi.register(this);
	}

	/** Serves name: "TeacherLoginNew" for /TeacherLoginNew.aspx, "v2/uploads/create.json" as is. */
	public void on(String name, Handler h) {
		handlers.put(name, h);
	}

	/** Starts on a loopback port (0: a free one) with the seed named by stub.seed. */
	public static Server start(int port) throws IOException {
		Server s = new Server(Store.load(Path.of(System.getProperty("stub.seed", "stubs/server/seed.txt"))));
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.http.createContext("/", s::serve);
		s.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		s.http.setExecutor(s.pool);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub server on http://127.0.0.1:" + s.port() + "/");
	}

	private void serve(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				byte[] data = store.files.get(path.substring(7));
				if (data == null) {
					ex.sendResponseHeaders(404, -1);
				} else {
					ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
					ex.sendResponseHeaders(200, data.length);
					ex.getResponseBody().write(data);
				}
				return;
			}
			Handler h = handlers.get(path.substring(1).replaceFirst("\\.aspx$", ""));
			if (h == null) {
				System.err.println("stub server: no endpoint " + path);
				ex.sendResponseHeaders(404, -1);
				return;
			}
			Map<String, String> params = new HashMap<>();
			List<Req.Upload> files = new ArrayList<>();
			form(ex.getRequestURI().getRawQuery(), params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (type.startsWith("multipart/") && b.find()) {
				multipart(body, b.group(1), params, files);
			} else {
				form(new String(body, StandardCharsets.UTF_8), params);
			}
			String host = ex.getRequestHeaders().getFirst("Host");
			Req r = new Req(store, "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/", params, files);
			String reply;
			try {
				synchronized (store) {
					reply = h.handle(r);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ex.sendResponseHeaders(500, -1);
				return;
			}
			if (r.location != null) {
				ex.getResponseHeaders().set("Location", r.location);
				ex.sendResponseHeaders(302, -1);
				return;
			}
			byte[] out = reply.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
		}
	}

	private static void form(String s, Map<String, String> params) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			String k = eq < 0 ? kv : kv.substring(0, eq);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static void multipart(byte[] body, String boundary, Map<String, String> params, List<Req.Upload> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				return;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "(?<!\\w)name=\"([^\"]*)\"");
			String fileName = attr(head, "filename=\"([^\"]*)\"");
			if (fileName == null) {
				params.put(name, new String(data, StandardCharsets.UTF_8));
			} else {
				files.add(new Req.Upload(name, fileName, data));
			}
			pos = next;
		}
	}

	private static String attr(String head, String regex) {
		Matcher m = Pattern.compile(regex).matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
