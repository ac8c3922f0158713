// Stand-in for the app's back end (the real server can't be had): a cookie session.
package stub.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A cookie session (cookie {@link Backend#SESSION_COOKIE}); values such as the captcha code. */
public class Session {
	public final String id;
	private final Map<String, Object> values = new ConcurrentHashMap<>();

	Session(String id) {
		this.id = id;
	}

	public Object get(String key) {
		return values.get(key);
	}

	public String getString(String key) {
		Object v = values.get(key);
		return v == null ? null : v.toString();
	}

	public int getInt(String key) {
		Object v = values.get(key);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	public void put(String key, Object value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
	}

	public void remove(String key) {
		values.remove(key);
	}
}
