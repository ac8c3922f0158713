// Stand-in for the app's back end (the real server can't be had): one parsed request.
package stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A parsed request: path, query and urlencoded form fields (UTF-8), the cookie session, and the
 * account of the {@code token} query field.
 */
public class Request {
	public final Backend backend;
	/** The path only (the request line may hold an absolute URL with any host). */
	public final String path;
	public final Map<String, String> query;
	public final Map<String, String> form;
	/** Query and form fields together; a form field wins over a query field of the same name. */
	public final Map<String, String> params;
	private final String cookieSessionId;
	private Session session;
	boolean sessionCreated;

	Request(Backend backend, String path, String rawQuery, Headers headers, byte[] body) {
		this.backend = backend;
		this.path = path;
		this.query = Collections.unmodifiableMap(parse(rawQuery));
		String type = headers.getFirst("Content-Type");
		boolean formBody = body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"));
		this.form = Collections.unmodifiableMap(parse(formBody ? new String(body, StandardCharsets.UTF_8) : null));
		Map<String, String> all = new LinkedHashMap<>(query);
		all.putAll(form);
		this.params = Collections.unmodifiableMap(all);
		this.cookieSessionId = cookie(headers, Backend.SESSION_COOKIE);
		this.session = backend.findSession(cookieSessionId);
	}

	/** A query or form field, or null when absent (a bare name gives ""). */
	public String param(String name) {
		return params.get(name);
	}

	public String param(String name, String def) {
		String v = params.get(name);
		return v == null ? def : v;
	}

	/** A field that must be present and non-empty; otherwise the request is refused with {@code errMsg}. */
	public String require(String name, String errMsg) {
		String v = params.get(name);
		if (v == null || v.trim().isEmpty()) {
			throw new Refused(errMsg);
		}
		return v;
	}

	/** The cookie session; made (and sent with Set-Cookie) when the request brought none. */
	public Session session() {
		if (session == null) {
			session = backend.newSession();
			sessionCreated = true;
		}
		return session;
	}

	/** The account whose token is the query's {@code token}, or null. */
	public JsonObject account() {
		return data().accountByToken(query.get("token"));
	}

	/** The shop (entry of "presidents") of the logged-in account; refused when the token is not valid. */
	public JsonObject shop() {
		JsonObject account = account();
		if (account == null) {
			throw new Refused(Backend.TOKEN_ERR_MSG);
		}
		return data().president(Data.str(account, "president_id"));
	}

	/** The president_id of the logged-in account; refused when the token is not valid. */
	public String presidentId() {
		return Data.str(shop(), "president_id");
	}

	public Data data() {
		return backend.data();
	}

	Session sessionIfAny() {
		return session;
	}

	static Map<String, String> parse(String s) {
		Map<String, String> map = new LinkedHashMap<>();
		if (s == null || s.isEmpty()) {
			return map;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
			map.putIfAbsent(name, value);
		}
		return map;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s; // a stray '%': take it as written
		}
	}

	private static String cookie(Headers headers, String name) {
		if (headers.get("Cookie") == null) {
			return null;
		}
		for (String line : headers.get("Cookie")) {
			for (String part : line.split(";")) {
				String p = part.trim();
				if (p.startsWith(name + "=")) {
					return p.substring(name.length() + 1);
				}
			}
		}
		return null;
	}
}
