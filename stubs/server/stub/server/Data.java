// Stand-in for the app's back end (the real server can't be had): its data store.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's data: the data file (a JSON object of named collections) loaded into memory and
 * changed there by the endpoints. A collection is a JSON array of objects (e.g. "accounts") or a
 * JSON object; a missing one is created empty on first use, so new areas just use a new name.
 * {@link #reset()} reloads the file.
 */
public class Data {
	private final Path file;
	private JsonObject root;

	public Data(Path file) {
		this.file = file;
		reset();
	}

	/** Reloads the data file, dropping every change. */
	public synchronized void reset() {
		try {
			root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException("backend data file " + file.toAbsolutePath(), e);
		}
	}

	public Path file() {
		return file;
	}

	/** The array collection {@code name}, created empty if missing. */
	public synchronized JsonArray list(String name) {
		JsonElement e = root.get(name);
		if (e == null || !e.isJsonArray()) {
			e = new JsonArray();
			root.add(name, e);
		}
		return e.getAsJsonArray();
	}

	/** The object collection {@code name} (a map by key), created empty if missing. */
	public synchronized JsonObject object(String name) {
		JsonElement e = root.get(name);
		if (e == null || !e.isJsonObject()) {
			e = new JsonObject();
			root.add(name, e);
		}
		return e.getAsJsonObject();
	}

	/** The first object of list {@code name} whose {@code key} equals {@code value} as a string, or null. */
	public synchronized JsonObject find(String name, String key, String value) {
		for (JsonObject o : objects(name)) {
			if (value != null && value.equals(str(o, key))) {
				return o;
			}
		}
		return null;
	}

	/** Every object of list {@code name} whose {@code key} equals {@code value} as a string. */
	public synchronized List<JsonObject> findAll(String name, String key, String value) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject o : objects(name)) {
			if (value != null && value.equals(str(o, key))) {
				found.add(o);
			}
		}
		return found;
	}

	/** The objects of list {@code name}. */
	public synchronized List<JsonObject> objects(String name) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonElement e : list(name)) {
			if (e.isJsonObject()) {
				all.add(e.getAsJsonObject());
			}
		}
		return all;
	}

	/** Appends {@code o} to list {@code name}, giving it {@code "id"} = {@link #nextId} if it has none. */
	public synchronized JsonObject add(String name, JsonObject o) {
		if (!o.has("id")) {
			o.addProperty("id", nextId(name, "id"));
		}
		list(name).add(o);
		return o;
	}

	/** Removes the objects of list {@code name} whose {@code key} equals {@code value}; returns how many. */
	public synchronized int remove(String name, String key, String value) {
		JsonArray a = list(name);
		int n = 0;
		for (int i = a.size() - 1; i >= 0; i--) {
			JsonElement e = a.get(i);
			if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), key))) {
				a.remove(i);
				n++;
			}
		}
		return n;
	}

	/** One more than the largest numeric {@code key} in list {@code name} (1 for an empty list), as a string. */
	public synchronized String nextId(String name, String key) {
		long max = 0;
		for (JsonObject o : objects(name)) {
			try {
				max = Math.max(max, Long.parseLong(str(o, key)));
			} catch (NumberFormatException ignored) {
				// not numeric: doesn't count
			}
		}
		return String.valueOf(max + 1);
	}

	/** The shop (entry of "presidents") with this president_id, or null. */
	public JsonObject president(String presidentId) {
		return find("presidents", "president_id", presidentId);
	}

	/** The account (entry of "accounts") holding this login token, or null; "" is never a token. */
	public JsonObject accountByToken(String token) {
		if (token == null || token.isEmpty()) {
			return null;
		}
		return find("accounts", "token", token);
	}

	/** {@code o.key} as a string: "" when missing or null. */
	public static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}
}
