// Stand-in for the app's back end (the real server can't be had): one reply.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

/**
 * A reply: a JSON object (UTF-8, no HTML or \\u escaping, nulls kept, keys in insertion order, always
 * with status and err_msg) or raw bytes (an image, an HTML page).
 */
public class Reply {
	/** The one Gson of the stand-in: plain UTF-8 text, {@code "x": null} kept. */
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	private final JsonObject json;
	private final byte[] bytes;
	private final String contentType;
	private int code = 200;

	private Reply(JsonObject json, byte[] bytes, String contentType) {
		this.json = json;
		this.bytes = bytes;
		this.contentType = contentType;
	}

	/** {status, err_msg} first; add further keys with {@link #put}. */
	public static Reply status(String status, String errMsg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("err_msg", errMsg);
		return new Reply(o, null, null);
	}

	/** {status:"1", err_msg}. */
	public static Reply ok(String errMsg) {
		return status("1", errMsg);
	}

	/** {status:"0", err_msg}. */
	public static Reply fail(String errMsg) {
		return status("0", errMsg);
	}

	/** A JSON object built in the caller's key order; status "1" and err_msg "" are appended if missing. */
	public static Reply json(JsonObject o) {
		if (!o.has("status")) {
			o.addProperty("status", "1");
		}
		if (!o.has("err_msg")) {
			o.addProperty("err_msg", "");
		}
		return new Reply(o, null, null);
	}

	public static Reply bytes(String contentType, byte[] body) {
		return new Reply(null, body, contentType);
	}

	public static Reply html(String html) {
		return bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** Adds a key: String, Number, Boolean, JsonElement, null (sent as null) or any object Gson can write. */
	public Reply put(String key, Object value) {
		json.add(key, toJson(value));
		return this;
	}

	/** Sets the HTTP status code (default 200). */
	public Reply code(int httpCode) {
		this.code = httpCode;
		return this;
	}

	public static JsonElement toJson(Object value) {
		if (value == null) {
			return JsonNull.INSTANCE;
		}
		if (value instanceof JsonElement) {
			return (JsonElement) value;
		}
		if (value instanceof String) {
			return new JsonPrimitive((String) value);
		}
		if (value instanceof Number) {
			return new JsonPrimitive((Number) value);
		}
		if (value instanceof Boolean) {
			return new JsonPrimitive((Boolean) value);
		}
		return GSON.toJsonTree(value);
	}

	int httpCode() {
		return code;
	}

	String contentType() {
		return json != null ? "application/json; charset=utf-8" : contentType;
	}

	byte[] body() {
		return json != null ? GSON.toJson(json).getBytes(StandardCharsets.UTF_8) : bytes;
	}
}
