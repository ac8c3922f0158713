// Stand-in for the app's back end (the real server can't be had): statistics, shop posts and customer comments.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Statistics, shop posts and customer comments of the stand-in.
 * Statistics count the shop's finished orders (OrderApi's "orders", order_status "2") on the day they were
 * finished (finish_time, else add_time), between start_time and end_time (yyyy-MM-dd, both included):
 * turnover is the sum of their total_pay, product sales the sum of their items' amount by item_name.
 * Posts are kept in "president_news" {id, president_id, audit_status 1..4, contents, remark}; comments in
 * "comments" {id, president_id, nickname, client_id, order_num, score, contents, add_time_str, img_url}
 * and their replies and rewards in "comment_replies" {id, comment_id, nickname, client_id, response_name,
 * price ("0" = a reply, else a reward in yuan), contents, add_time_str, img_url}.
 */
public class AnalyseApi {
	static final int PAGE_SIZE = 10;
	static final int MAX_NEWS_LENGTH = 140;
	private static final String[] AUDIT = {"", "审核中", "已通过", "未通过", "已作废"};

	public static void register(Backend b) {
		b.route("/President_v2/analysis_turnover_by_date", AnalyseApi::turnoverByDate);
		b.route("/President_v2/analysis_item_by_date", AnalyseApi::itemsByDate);
		b.route("/President_v2/president_news_list", AnalyseApi::newsList);
		b.route("/President_v2/add_president_news", AnalyseApi::addNews);
		b.route("/President_v2/delete_president_news", AnalyseApi::deleteNews);
		b.route("/President_v2/comment_list", AnalyseApi::commentList);
		b.route("/President_v2/comment_reply_list", AnalyseApi::replyList);
		b.publicRoute("/Public/avatar/*", AnalyseApi::avatar);
	}

	/** Per day or per month of the range (every one, from the first to the last): order count and turnover. */
	static Reply turnoverByDate(Request r) {
		String type = r.param("data_type", "");
		if (!type.equals("day") && !type.equals("month")) {
			throw new Refused("统计方式有误");
		}
		SimpleDateFormat key = new SimpleDateFormat(type.equals("day") ? "yyyy-MM-dd" : "yyyy-MM");
		Calendar c = Calendar.getInstance();
		c.setTime(day(r, "start_time"));
		Date end = day(r, "end_time");
		Map<String, int[]> counts = new LinkedHashMap<>();
		Map<String, BigDecimal> turnover = new LinkedHashMap<>();
		while (!c.getTime().after(end)) {
			counts.put(key.format(c.getTime()), new int[1]);
			turnover.put(key.format(c.getTime()), BigDecimal.ZERO);
			c.add(Calendar.DATE, 1);
		}
		List<JsonObject> done = finished(r);
		if (done.isEmpty()) {
			return Reply.ok("订单记录为空").put("max_order_amount", 0).put("max_turnover", 0).put("data", new JsonArray());
		}
		for (JsonObject o : done) {
			String k = key.format(finishTime(o));
			counts.get(k)[0]++;
			turnover.put(k, turnover.get(k).add(new BigDecimal(Data.str(o, "total_pay"))));
		}
		int maxCount = 0;
		BigDecimal maxTurnover = BigDecimal.ZERO;
		JsonArray data = new JsonArray();
		for (String k : counts.keySet()) {
			maxCount = Math.max(maxCount, counts.get(k)[0]);
			maxTurnover = maxTurnover.max(turnover.get(k));
			JsonObject o = new JsonObject();
			o.addProperty("date", k);
			o.addProperty("order_amount", String.valueOf(counts.get(k)[0]));
			o.addProperty("turnover", turnover.get(k).setScale(2, RoundingMode.HALF_UP).toPlainString());
			data.add(o);
		}
		return Reply.ok("").put("max_order_amount", maxCount).put("max_turnover", maxTurnover).put("data", data);
	}

	/** Products sold in the range, best-selling first; data.max_amount is in every reply (the app reads it first). */
	static Reply itemsByDate(Request r) {
		JsonObject data = new JsonObject();
		data.addProperty("max_amount", 0);
		data.add("item_list", new JsonArray());
		List<JsonObject> done;
		try {
			done = finished(r);
		} catch (Refused e) {
			return Reply.status(e.status, e.getMessage()).put("data", data);
		}
		Map<String, Integer> sold = new LinkedHashMap<>();
		for (JsonObject o : done) {
			for (JsonElement e : o.getAsJsonArray("items")) {
				JsonObject i = e.getAsJsonObject();
				sold.merge(Data.str(i, "item_name"), i.get("amount").getAsInt(), Integer::sum);
			}
		}
		List<Map.Entry<String, Integer>> rank = new ArrayList<>(sold.entrySet());
		rank.sort((a, b) -> b.getValue() - a.getValue());
		for (Map.Entry<String, Integer> e : rank) {
			JsonObject i = new JsonObject();
			i.addProperty("item_name", e.getKey());
			i.addProperty("amount", String.valueOf(e.getValue()));
			data.getAsJsonArray("item_list").add(i);
		}
		data.addProperty("max_amount", rank.isEmpty() ? 0 : rank.get(0).getValue());
		return Reply.ok(rank.isEmpty() ? "订单记录为空" : "").put("data", data);
	}

	/** The shop's orders finished between start_time and end_time. */
	private static List<JsonObject> finished(Request r) {
		Date from = day(r, "start_time");
		Date to = day(r, "end_time");
		if (from.after(to)) {
			throw new Refused("开始日期不能晚于结束日期");
		}
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : OrderApi.orders(r.data(), r.presidentId())) {
			Date t = finishTime(o);
			if (Data.str(o, "order_status").equals("2") && !t.before(from) && t.getTime() < to.getTime() + 86400000L) {
				list.add(o);
			}
		}
		return list;
	}

	private static Date finishTime(JsonObject o) {
		return new Date(1000 * (o.has("finish_time") ? o.get("finish_time") : o.get("add_time")).getAsLong());
	}

	private static Date day(Request r, String name) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setLenient(false);
		try {
			return f.parse(r.require(name, "日期不能为空"));
		} catch (ParseException e) {
			throw new Refused("日期格式有误");
		}
	}

	/** A customer's avatar (/Public/avatar/{client_id}.png): a square in a colour of its own. */
	static Reply avatar(Request r) throws Exception {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((r.path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 48; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return Reply.bytes("image/png", out.toByteArray());
	}

	static Reply newsList(Request r) {
		JsonArray data = new JsonArray();
		for (JsonObject n : r.data().findAll("president_news", "president_id", r.presidentId())) {
			JsonObject o = new JsonObject();
			for (String k : new String[] {"id", "president_id", "audit_status"}) {
				o.addProperty(k, Data.str(n, k));
			}
			o.addProperty("audit_status_str", AUDIT[Integer.parseInt(Data.str(n, "audit_status"))]);
			o.addProperty("contents", Data.str(n, "contents"));
			o.addProperty("remark", Data.str(n, "remark"));
			data.add(o);
		}
		return Reply.ok("").put("data", data);
	}

	static Reply addNews(Request r) {
		String contents = r.require("contents", "动态内容不能为空").trim();
		if (contents.codePointCount(0, contents.length()) > MAX_NEWS_LENGTH) {
			throw new Refused("动态内容不能超过" + MAX_NEWS_LENGTH + "字");
		}
		JsonObject n = new JsonObject();
		n.addProperty("id", r.data().nextId("president_news", "id"));
		n.addProperty("president_id", r.presidentId());
		n.addProperty("audit_status", "1");
		n.addProperty("contents", contents);
		n.addProperty("remark", "");
		r.data().add("president_news", n);
		return Reply.ok("发布成功，等待审核");
	}

	static Reply deleteNews(Request r) {
		JsonObject n = r.data().find("president_news", "id", r.require("news_id", "缺少动态编号"));
		if (n == null || !Data.str(n, "president_id").equals(r.presidentId())) {
			throw new Refused("该动态不存在");
		}
		if (Data.str(n, "audit_status").equals("1")) {
			throw new Refused("审核中的动态不能删除");
		}
		r.data().remove("president_news", "id", Data.str(n, "id"));
		return Reply.ok("删除成功");
	}

	/** Status "2" when the page holds no comment: the shop has none, or the page is past the last one. */
	static Reply commentList(Request r) {
		List<JsonObject> all = r.data().findAll("comments", "president_id", r.presidentId());
		JsonArray data = new JsonArray();
		for (JsonObject c : page(r, all)) {
			data.add(row(r, c, c, "0", ""));
		}
		if (data.size() == 0) {
			return Reply.status("2", "暂无评论").put("data", data);
		}
		return Reply.ok("").put("data", data);
	}

	/** The replies and rewards of one comment of this shop; status "2" when it has none. */
	static Reply replyList(Request r) {
		JsonObject c = r.data().find("comments", "id", r.require("comment_id", "缺少评论编号"));
		if (c == null || !Data.str(c, "president_id").equals(r.presidentId())) {
			throw new Refused("该评论不存在");
		}
		List<JsonObject> all = r.data().findAll("comment_replies", "comment_id", Data.str(c, "id"));
		if (all.isEmpty()) {
			return Reply.status("2", "暂无回复").put("data", new JsonArray());
		}
		JsonArray data = new JsonArray();
		for (JsonObject x : page(r, all)) {
			JsonObject o = row(r, c, x, Data.str(x, "price"), Data.str(c, "id"));
			o.addProperty("response_name", Data.str(x, "response_name"));
			data.add(o);
		}
		return Reply.ok("").put("data", data);
	}

	private static List<JsonObject> page(Request r, List<JsonObject> all) {
		int page;
		try {
			page = Integer.parseInt(r.param("page", "1"));
		} catch (NumberFormatException e) {
			throw new Refused("页码有误");
		}
		int from = Math.max(page - 1, 0) * PAGE_SIZE;
		return from >= all.size() ? new ArrayList<JsonObject>() : all.subList(from, Math.min(from + PAGE_SIZE, all.size()));
	}

	/** One row with the 17 keys the app reads; counts are of the comment's stored replies and rewards. */
	private static JsonObject row(Request r, JsonObject main, JsonObject x, String price, String pid) {
		int replies = 0;
		int rewards = 0;
		if (x == main) {
			for (JsonObject y : r.data().findAll("comment_replies", "comment_id", Data.str(main, "id"))) {
				if (Data.str(y, "price").equals("0")) {
					replies++;
				} else {
					rewards++;
				}
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", Data.str(x, "id"));
		o.addProperty("nickname", Data.str(x, "nickname"));
		o.addProperty("pid", pid.isEmpty() ? "0" : pid);
		o.addProperty("main_id", Data.str(main, "id"));
		o.addProperty("client_id", Data.str(x, "client_id"));
		o.addProperty("response_id", pid.isEmpty() ? "0" : pid);
		o.addProperty("president_id", Data.str(main, "president_id"));
		o.addProperty("order_num", Data.str(main, "order_num"));
		o.addProperty("score", x == main ? Data.str(main, "score") : "0");
		o.addProperty("price", price);
		o.addProperty("comment_amount", String.valueOf(replies));
		o.addProperty("reward_amount", String.valueOf(rewards));
		o.addProperty("contents", Data.str(x, "contents"));
		o.addProperty("add_time_str", Data.str(x, "add_time_str"));
		o.addProperty("is_comment", replies > 0 ? "1" : "0");
		o.addProperty("is_reward", rewards > 0 ? "1" : "0");
		o.addProperty("img_url", Data.str(x, "img_url"));
		return o;
	}
}
