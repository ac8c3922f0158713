// Stand-in for the app's back end (the real server can't be had): the HTTP server.
package stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the app's back end: an HTTP server on a port of this machine. The app reaches it
 * through the JVM's http.proxyHost/http.proxyPort, so the request line carries an absolute URL with
 * any host name (api.merchant.example:8080, ..., 203.0.113.10:8080): it routes by path only.
 * Its data is loaded from the data file (system property {@value #DATA_PROPERTY}, default
 * {@value #DEFAULT_DATA}) into {@link Data}. Each area registers its endpoints in its own *Api class.
 */
public class Backend {
	public static final String DATA_PROPERTY = "backend.data";
	public static final String DEFAULT_DATA = "stubs/backend-data.json";
	public static final String SESSION_COOKIE = "PHPSESSID";
	public static final String TOKEN_ERR_MSG = "登录已失效，请重新登录";

	private static volatile Backend current;

	private final Map<String, Route> routes = new LinkedHashMap<>();
	private final Map<String, Session> sessions = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private final Data data;
	private final Object lock = new Object();
	private HttpServer server;

	private static final class Route {
		final Handler handler;
		final boolean needsToken;

		Route(Handler handler, boolean needsToken) {
			this.handler = handler;
			this.needsToken = needsToken;
		}
	}

	private Backend(Data data) {
		this.data = data;
	}

	/** Starts a stand-in on {@code port} of 127.0.0.1 (0 = a free port) and makes it {@link #current()}. */
	public static Backend start(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		Backend b = new Backend(new Data(Paths.get(System.getProperty(DATA_PROPERTY, DEFAULT_DATA))));
		AccountApi.register(b);
		MenuApi.register(b);
		OrderApi.register(b);
		CheckoutApi.register(b);
		MemberApi.register(b);
		EarningsApi.register(b);
		AnalyseApi.register(b);
		PageApi.register(b);
		b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		b.server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		}));
		b.server.createContext("/", b::exchange);
		b.server.start();
		current = b;
		return b;
	}

	/** The last started stand-in (the one the test runner started), or null. */
	public static Backend current() {
		return current;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public Data data() {
		return data;
	}

	/** Reloads the data file and drops every session. */
	public void reset() {
		synchronized (lock) {
			data.reset();
			sessions.clear();
		}
	}

	/** The session with this cookie value, or null. */
	public Session session(String id) {
		return findSession(id);
	}

	/** An endpoint that needs a valid {@code token} on the query string (every endpoint after login). */
	public void route(String path, Handler handler) {
		add(path, handler, true);
	}

	/** An endpoint the app calls without a token (before login, web pages, images). */
	public void publicRoute(String path, Handler handler) {
		add(path, handler, false);
	}

	private void add(String path, Handler handler, boolean needsToken) {
		if (routes.containsKey(path)) {
			throw new IllegalStateException("route registered twice: " + path);
		}
		routes.put(path, new Route(handler, needsToken));
	}

	Session findSession(String id) {
		return id == null ? null : sessions.get(id);
	}

	Session newSession() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder id = new StringBuilder();
		for (byte x : b) {
			id.append(String.format("%02x", x));
		}
		Session s = new Session(id.toString());
		sessions.put(s.id, s);
		return s;
	}

	/** A new random login token. */
	public String newToken() {
		byte[] b = new byte[20];
		random.nextBytes(b);
		StringBuilder t = new StringBuilder();
		for (byte x : b) {
			t.append(String.format("%02x", x));
		}
		return t.toString();
	}

	/** An exact path, else the longest registered prefix ending in '*' (e.g. "/Public/system/*"). */
	private Route find(String path) {
		Route r = routes.get(path);
		if (r != null) {
			return r;
		}
		String best = null;
		for (String p : routes.keySet()) {
			if (p.endsWith("*") && path.startsWith(p.substring(0, p.length() - 1))
					&& (best == null || p.length() > best.length())) {
				best = p;
			}
		}
		return best == null ? null : routes.get(best);
	}

	private void exchange(HttpExchange ex) throws IOException {
		Reply reply;
		Request req = null;
		try {
			byte[] body;
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
			URI uri = ex.getRequestURI();
			String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
			synchronized (lock) {
				req = new Request(this, path, uri.getRawQuery(), ex.getRequestHeaders(), body);
				reply = dispatch(req);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.fail("服务器错误：" + e).code(500);
		}
		if (req != null && req.sessionCreated) {
			ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + req.sessionIfAny().id + "; Path=/");
		}
		byte[] out = reply.body();
		// like a server with compression on, it gzips the reply for a client that asks for it
		String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
		if (accept != null && accept.contains("gzip") && out.length > 0) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
				gzip.write(out);
			}
			out = zipped.toByteArray();
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		ex.getResponseHeaders().set("Content-Type", reply.contentType());
		ex.sendResponseHeaders(reply.httpCode(), out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private Reply dispatch(Request req) throws Exception {
		Route route = find(req.path);
		if (route == null) {
			return Reply.fail("接口不存在：" + req.path).code(404);
		}
		try {
			if (route.needsToken) {
				checkToken(req);
			}
			return route.handler.handle(req);
		} catch (Refused r) {
			return Reply.status(r.status, r.getMessage());
		}
	}

	/** The token must belong to an account, and a president_id sent must be that account's shop. */
	private void checkToken(Request req) {
		JsonObject account = req.account();
		if (account == null) {
			throw new Refused(TOKEN_ERR_MSG);
		}
		String pid = req.param("president_id");
		if (pid != null && !pid.equals(Data.str(account, "president_id"))) {
			throw new Refused("无权操作该商家的数据");
		}
	}

	/** Runs the stand-in on its own: port from args[0], default 8089. */
	public static void main(String[] args) throws IOException {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Back-end stand-in listening on 127.0.0.1:" + b.port() + " (data " + b.data.file().toAbsolutePath() + ")");
		System.out.println("Point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + b.port());
	}
}
