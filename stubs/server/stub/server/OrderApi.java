// Stand-in for the app's back end (the real server can't be had): Order-taking endpoints.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Order-taking endpoints of the stand-in. Orders live in "orders", one plain object each:
 * <pre>
 * {"id": "7", "order_num": "202406151200000007", "president_id": "101",
 *  "user_id": "0" (the customer's id when scanned from a customer's QR code),
 *  "table_num": "8" (table, order or plate text), "add_time": 1718424000 (unix seconds),
 *  "order_status": "1" open | "3", "4" paying | "5" paid, awaiting the merchant's confirmation | "2" finished,
 *  "manual": "0" | "1" (store: total typed in, items empty), "description": "", "people": "" (food),
 *  "items": [{"id" (menu item), "category_id", "stock_id" (clothing size, else "0"), "item_name",
 *             "original_price", "now_price" (numbers, from the menu when ordered), "amount" (int),
 *             "img", "color", "size", "description", "active_name", "using_rules"}],
 *  "old_pay": sum of original_price * amount, "total_pay": sum of now_price * amount (or the manual total),
 *  "discount": "0", "activity_pay": total_pay, "true_pay": 0,
 *  filled by checkout: "pay_method" (text), "true_pay", "finish_time" (unix seconds; else add_time counts)}
 * </pre>
 * Clothing sizes take their stock from the menu item's stock_list when ordered and give it back on
 * edit and delete. Customers' order QR codes live in "customer_orders"
 * {code, president_id, user_id, description, people, items: [{id, stock_id?, amount}], order_num ("" until
 * scanned onto a table)}. A seed order may give "days_ago" instead of add_time: it is dated that many
 * days back when first read.
 */
public class OrderApi {
	static final String ORDERS = "orders";
	static final String CUSTOMER_ORDERS = "customer_orders";

	public static void register(Backend b) {
		b.route("/President_v2/add_order", OrderApi::addOrder);
		b.route("/President_v2/edit_order_save", OrderApi::editOrderSave);
		b.route("/President_v2/get_ing_order", OrderApi::ingOrders);
		b.route("/President_v2/get_7day_ed_order", OrderApi::finishedOrders);
		b.route("/President_v2/edit_order_get", OrderApi::editOrderGet);
		b.route("/President_v2/del_ing_order", OrderApi::deleteOrder);
		b.route("/President_v2/president_get_order_info", OrderApi::orderInfo);
		b.route("/President_v2/scan_QR_code", OrderApi::scan);
	}

	/** The shop's orders, seed orders dated. */
	static List<JsonObject> orders(Data data, String pid) {
		List<JsonObject> list = data.findAll(ORDERS, "president_id", pid);
		for (JsonObject o : list) {
			if (!o.has("add_time")) {
				long t = now() - o.get("days_ago").getAsLong() * 86400;
				o.addProperty("add_time", t);
				if (Data.str(o, "order_status").equals("2")) {
					o.addProperty("finish_time", t + 3600);
				}
			}
		}
		list.sort((a, b) -> Long.compare(a.get("add_time").getAsLong(), b.get("add_time").getAsLong()));
		return list;
	}

	/** The shop's order with this order_num; refused when there is none. */
	static JsonObject order(Request r, String orderNum) {
		for (JsonObject o : orders(r.data(), r.presidentId())) {
			if (Data.str(o, "order_num").equals(orderNum)) {
				return o;
			}
		}
		throw new Refused("订单不存在");
	}

	/** add_order: every reply carries order_num (the app reads it before status). */
	static Reply addOrder(Request r) {
		try {
			JsonObject order = newOrder(r, r.param("table_num", ""), "0");
			fill(r, order, r.param("item_list"), r.param("manual"));
			order.addProperty("description", r.param("description", ""));
			order.addProperty("people", r.param("people", ""));
			r.data().add(ORDERS, order);
			return Reply.ok("下单成功").put("order_num", Data.str(order, "order_num"));
		} catch (Refused e) {
			return Reply.status(e.status, e.getMessage()).put("order_num", "");
		}
	}

	private static JsonObject newOrder(Request r, String table, String userId) {
		if (table.trim().isEmpty()) {
			throw new Refused("桌号不能为空");
		}
		JsonObject order = new JsonObject();
		String id = r.data().nextId(ORDERS, "id");
		order.addProperty("id", id);
		order.addProperty("order_num", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ String.format("%04d", Integer.parseInt(id)));
		order.addProperty("president_id", r.presidentId());
		order.addProperty("user_id", userId);
		order.addProperty("table_num", table.trim());
		order.addProperty("add_time", now());
		order.addProperty("order_status", "1");
		order.addProperty("discount", "0");
		order.addProperty("true_pay", 0);
		order.add("items", new JsonArray());
		return order;
	}

	static Reply editOrderSave(Request r) {
		JsonObject order = order(r, r.require("order_num", "订单号不能为空"));
		open(order, "修改");
		fill(r, order, r.param("item_list"), r.param("manual"));
		if (r.param("description") != null) {
			order.addProperty("description", r.param("description"));
			order.addProperty("people", r.param("people", ""));
		}
		return Reply.ok("修改成功");
	}

	static Reply deleteOrder(Request r) {
		JsonObject order = order(r, r.require("order_num", "订单号不能为空"));
		open(order, "删除");
		takeStock(r.data(), order.getAsJsonArray("items"), -1);
		r.data().remove(ORDERS, "order_num", Data.str(order, "order_num"));
		return Reply.ok("删除成功");
	}

	/** Only an open order (status "1") may change. */
	private static void open(JsonObject order, String what) {
		String status = Data.str(order, "order_status");
		if (status.equals("2")) {
			throw new Refused("订单已完成，不能" + what);
		}
		if (!status.equals("1")) {
			throw new Refused("该单正在付款中，不能" + what);
		}
	}

	/**
	 * Sets the order's items and totals from item_list ([{id, amount}], clothing [{id, stock_id, amount}])
	 * priced from the shop's menu, or from a manual total. Clothing sizes must have the stock.
	 */
	static void fill(Request r, JsonObject order, String itemList, String manual) {
		JsonArray old = order.getAsJsonArray("items");
		JsonArray items = new JsonArray();
		if (itemList != null && !itemList.isEmpty()) {
			JsonArray sent;
			try {
				sent = JsonParser.parseString(itemList).getAsJsonArray();
			} catch (RuntimeException e) {
				throw new Refused("商品列表格式不正确");
			}
			for (JsonElement e : sent) {
				JsonObject s = e.getAsJsonObject();
				int amount = s.get("amount").getAsInt();
				if (amount > 0) {
					items.add(item(r, Data.str(s, "id"), s.has("stock_id") ? Data.str(s, "stock_id") : "0", amount,
							old));
				}
			}
		}
		BigDecimal oldPay = BigDecimal.ZERO;
		BigDecimal totalPay = BigDecimal.ZERO;
		boolean isManual = manual != null && items.size() == 0;
		if (isManual) {
			try {
				totalPay = new BigDecimal(manual.trim());
			} catch (NumberFormatException e) {
				throw new Refused("请输入正确的总价");
			}
			if (totalPay.signum() <= 0) {
				throw new Refused("请输入正确的总价");
			}
			oldPay = totalPay;
		} else if (items.size() == 0) {
			throw new Refused("请先选择商品");
		}
		for (JsonElement e : items) {
			JsonObject i = e.getAsJsonObject();
			BigDecimal n = BigDecimal.valueOf(i.get("amount").getAsInt());
			oldPay = oldPay.add(i.get("original_price").getAsBigDecimal().multiply(n));
			totalPay = totalPay.add(i.get("now_price").getAsBigDecimal().multiply(n));
		}
		takeStock(r.data(), old, -1);
		takeStock(r.data(), items, 1);
		order.add("items", items);
		order.addProperty("manual", isManual ? "1" : "0");
		order.addProperty("old_pay", money(oldPay));
		order.addProperty("total_pay", money(totalPay));
		order.addProperty("activity_pay", money(totalPay));
	}

	/** One order line: the menu item of this shop, priced now; a clothing size within its stock. */
	private static JsonObject item(Request r, String id, String stockId, int amount, JsonArray old) {
		JsonObject m = r.data().find(MenuApi.ITEMS, "id", id);
		if (m == null || !Data.str(m, "president_id").equals(r.presidentId())) {
			throw new Refused("商品不存在");
		}
		JsonObject i = new JsonObject();
		i.addProperty("id", id);
		i.addProperty("category_id", Data.str(m, "category_id"));
		i.addProperty("stock_id", stockId);
		i.addProperty("item_name", Data.str(m, "item_name"));
		i.addProperty("original_price", new BigDecimal(Data.str(m, "original_price")));
		i.addProperty("now_price", new BigDecimal(Data.str(m, "now_price")));
		i.addProperty("amount", amount);
		JsonArray imgs = m.has("img_list") && m.get("img_list").isJsonArray() ? m.getAsJsonArray("img_list") : null;
		i.addProperty("img", imgs != null && imgs.size() > 0 ? imgs.get(0).getAsString() : Data.str(m, "img"));
		i.addProperty("color", Data.str(m, "color"));
		i.addProperty("description", Data.str(m, "description"));
		i.addProperty("active_name", Data.str(m, "active_name"));
		i.addProperty("using_rules", Data.str(m, "using_rules"));
		i.addProperty("size", "");
		if (!stockId.equals("0")) {
			JsonObject stock = stock(r.data(), id, stockId);
			if (stock == null) {
				throw new Refused(Data.str(m, "item_name") + "没有这个尺码");
			}
			int held = 0;
			for (JsonElement e : old) {
				if (Data.str(e.getAsJsonObject(), "stock_id").equals(stockId)) {
					held += e.getAsJsonObject().get("amount").getAsInt();
				}
			}
			if (amount > stock.get("amount").getAsInt() + held) {
				throw new Refused(Data.str(m, "item_name") + " " + Data.str(stock, "size") + "码库存不足");
			}
			i.addProperty("size", Data.str(stock, "size"));
		}
		return i;
	}

	private static JsonObject stock(Data data, String itemId, String stockId) {
		JsonObject m = data.find(MenuApi.ITEMS, "id", itemId);
		if (m != null && m.has("stock_list") && m.get("stock_list").isJsonArray()) {
			for (JsonElement e : m.getAsJsonArray("stock_list")) {
				if (Data.str(e.getAsJsonObject(), "id").equals(stockId)) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** Takes (sign 1) or gives back (sign -1) the clothing sizes of these lines from the menu's stock. */
	private static void takeStock(Data data, JsonArray items, int sign) {
		if (items == null) {
			return;
		}
		for (JsonElement e : items) {
			JsonObject i = e.getAsJsonObject();
			JsonObject stock = stock(data, Data.str(i, "id"), Data.str(i, "stock_id"));
			if (stock != null) {
				stock.addProperty("amount", stock.get("amount").getAsInt() - sign * i.get("amount").getAsInt());
			}
		}
	}

	/** Orders not finished, oldest first. */
	static Reply ingOrders(Request r) {
		JsonArray list = new JsonArray();
		for (JsonObject o : orders(r.data(), r.presidentId())) {
			if (!Data.str(o, "order_status").equals("2")) {
				JsonObject e = copy(o, "id", "user_id", "president_id", "order_num", "table_num", "total_pay", "old_pay");
				e.addProperty("add_time_str", timeText(o.get("add_time").getAsLong()));
				e.add("order_status", o.get("order_status"));
				e.addProperty("manual", Data.str(o, "manual"));
				e.addProperty("discount", Data.str(o, "discount"));
				e.addProperty("add_time", Data.str(o, "add_time"));
				list.add(e);
			}
		}
		return Reply.ok("获取成功").put("order_list", list);
	}

	/** Orders finished in the last 7 days (today and the 6 days before), by day, oldest day first. */
	static Reply finishedOrders(Request r) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		String from = day.format(new Date((now() - 6 * 86400) * 1000));
		Map<String, JsonArray> days = new TreeMap<>();
		for (JsonObject o : orders(r.data(), r.presidentId())) {
			long finished = o.has("finish_time") ? o.get("finish_time").getAsLong() : o.get("add_time").getAsLong();
			String date = day.format(new Date(finished * 1000));
			if (Data.str(o, "order_status").equals("2") && date.compareTo(from) >= 0) {
				JsonObject e = copy(o, "order_num", "total_pay", "true_pay");
				e.addProperty("add_time_str", timeText(o.get("add_time").getAsLong()));
				e.addProperty("add_time", Data.str(o, "add_time"));
				e.addProperty("table_num", Data.str(o, "table_num"));
				e.addProperty("discount", Data.str(o, "discount"));
				days.computeIfAbsent(date, d -> new JsonArray()).add(e);
			}
		}
		JsonArray data = new JsonArray();
		for (Map.Entry<String, JsonArray> d : days.entrySet()) {
			JsonObject g = new JsonObject();
			g.addProperty("date", d.getKey());
			g.add("list", d.getValue());
			data.add(g);
		}
		return Reply.ok("获取成功").put("data", data);
	}

	/** The order with its goods in the shape the parser of the shop's type reads. */
	static Reply editOrderGet(Request r) {
		JsonObject o = order(r, r.require("order_num", "订单号不能为空"));
		String type = Data.str(r.shop(), "type");
		JsonObject info = copy(o, "id", "order_num", "table_num", "user_id", "president_id", "add_time", "old_pay",
				"total_pay");
		JsonArray goods = new JsonArray();
		if (type.equals("2")) {
			info.addProperty("alipay_order_num", "");
			info.add("activity_pay", o.get("activity_pay"));
			info.addProperty("discount", Data.str(o, "discount"));
			info.addProperty("son_id", "0");
			info.addProperty("order_status", Data.str(o, "order_status"));
			Map<String, JsonObject> products = new TreeMap<>();
			for (JsonElement e : o.getAsJsonArray("items")) {
				JsonObject i = e.getAsJsonObject();
				JsonObject p = products.computeIfAbsent(Data.str(i, "id"), k -> {
					JsonObject n = copy(i, "id", "category_id", "item_name", "original_price", "now_price",
							"description", "color");
					n.addProperty("president_id", r.presidentId());
					n.add("stock_id", new JsonArray());
					goods.add(n);
					return n;
				});
				JsonObject s = copy(i, "size", "amount");
				s.addProperty("id", Data.str(i, "stock_id"));
				JsonObject stock = stock(r.data(), Data.str(i, "id"), Data.str(i, "stock_id"));
				s.addProperty("stock_amount", String.valueOf(
						(stock == null ? 0 : stock.get("amount").getAsInt()) + i.get("amount").getAsInt()));
				p.getAsJsonArray("stock_id").add(s);
			}
		} else {
			info.addProperty("description", Data.str(o, "description"));
			info.addProperty("people", Data.str(o, "people"));
			info.addProperty("manual", Data.str(o, "manual"));
			for (JsonElement e : o.getAsJsonArray("items")) {
				JsonObject g = copy(e.getAsJsonObject(), "amount", "id", "img", "item_name", "original_price",
						"now_price", "description", "active_name", "using_rules", "stock_id");
				g.addProperty("activity", "0");
				g.addProperty("add_time", Data.str(o, "add_time"));
				g.addProperty("president_id", r.presidentId());
				goods.add(g);
			}
		}
		info.add("goods_list", goods);
		return Reply.ok("获取成功").put("order_info", info);
	}

	/** An order's detail; a manual order shows its total as one line. */
	static Reply orderInfo(Request r) {
		JsonObject o = order(r, r.require("order_num", "订单号不能为空"));
		JsonObject info = copy(o, "table_num", "order_num", "total_pay", "true_pay");
		info.addProperty("remark", Data.str(o, "description"));
		BigDecimal paid = new BigDecimal(Data.str(o, "true_pay"));
		info.addProperty("relief", money(paid.signum() == 0 ? BigDecimal.ZERO
				: new BigDecimal(Data.str(o, "total_pay")).subtract(paid)));
		info.addProperty("pay_method", Data.str(o, "pay_method"));
		info.addProperty("add_time_str", timeText(o.get("add_time").getAsLong()));
		JsonArray goods = new JsonArray();
		for (JsonElement e : o.getAsJsonArray("items")) {
			JsonObject i = e.getAsJsonObject();
			JsonObject g = copy(i, "item_name", "original_price", "now_price", "img", "size", "color");
			g.add("buy_amount", i.get("amount"));
			g.add("img1", i.get("img"));
			goods.add(g);
		}
		if (Data.str(o, "manual").equals("1")) {
			JsonObject g = new JsonObject();
			g.addProperty("item_name", "总价");
			g.add("original_price", o.get("total_pay"));
			g.add("now_price", o.get("total_pay"));
			g.addProperty("buy_amount", 1);
			g.addProperty("img", "");
			goods.add(g);
		}
		info.add("goods_list", goods);
		return Reply.ok("获取成功").put("order_info", info);
	}

	/** Places a customer's order (its QR code) on the given table as an open order. */
	static Reply scan(Request r) {
		JsonObject c = r.data().find(CUSTOMER_ORDERS, "code", r.param("code", ""));
		if (c == null) {
			throw new Refused("无效的订单二维码");
		}
		if (!Data.str(c, "president_id").equals(r.presidentId())) {
			throw new Refused("该订单不是本店的订单");
		}
		if (!Data.str(c, "order_num").isEmpty()) {
			throw new Refused("该订单已处理");
		}
		String table = r.param("table_num", "");
		JsonObject order = newOrder(r, table, Data.str(c, "user_id"));
		fill(r, order, c.get("items").toString(), null);
		order.addProperty("description", Data.str(c, "description"));
		order.addProperty("people", Data.str(c, "people"));
		r.data().add(ORDERS, order);
		c.addProperty("order_num", Data.str(order, "order_num"));
		return Reply.ok("订单已放到" + table.trim() + "号桌").put("order_num", Data.str(order, "order_num"));
	}

	private static JsonObject copy(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			o.add(k, from.has(k) ? from.get(k) : null);
		}
		return o;
	}

	private static double money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	private static String timeText(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
