// Stand-in for the app's back end (the real server can't be had): web pages.
package stub.server;

import com.google.gson.JsonObject;

/**
 * Web pages (/Public/article, *.tmp) of the stand-in.
 * Pages are stored in "pages" ({name, title, text}): /show_help0.tmp … /show_help5.tmp and
 * /show_m_merchant.tmp by their file name, /Public/article by its article_name.
 */
public class PageApi {
	public static void register(Backend b) {
		for (int i = 0; i <= 5; i++) {
			b.publicRoute("/show_help" + i + ".tmp", PageApi::file);
		}
		b.publicRoute("/show_m_merchant.tmp", PageApi::file);
		b.publicRoute("/Public/article", r -> page(r, r.param("article_name", "")));
	}

	static Reply file(Request r) {
		return page(r, r.path.substring(1, r.path.length() - ".tmp".length()));
	}

	static Reply page(Request r, String name) {
		JsonObject p = r.data().find("pages", "name", name);
		if (p == null) {
			return Reply.html("<html><head><meta charset=\"utf-8\"><title>404</title></head><body>页面不存在</body></html>")
					.code(404);
		}
		return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + Data.str(p, "title") + "</title></head><body><h3>"
				+ Data.str(p, "title") + "</h3><p>" + Data.str(p, "text") + "</p></body></html>");
	}
}
