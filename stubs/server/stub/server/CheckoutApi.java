// Stand-in for the app's back end (the real server can't be had): Checkout and payment endpoints.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Checkout and payment endpoints of the stand-in, working on the orders of {@link OrderApi}. A bill
 * may carry a member card (card_num, card_rule, its price in activity_pay) or a price given by hand
 * (discount "1", the price in activity_pay). Paying sets true_pay and pay_method: cash finishes the
 * order ("2"), a customer's pay code makes it paid ("5") until the shop confirms it. The pay codes
 * that customers' phones show live in "pay_codes" {code, username, used} (seeded in the data file).
 */
public class CheckoutApi {
	static final String PAY_CODES = "pay_codes";
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final byte[] KEY = new byte[32];
	static {
		RANDOM.nextBytes(KEY);
	}

	public static void register(Backend b) {
		b.route("/President_v2/get_checkout_info", CheckoutApi::checkoutInfo);
		b.route("/President_v2/confirm_order", CheckoutApi::confirmOrder);
		b.route("/President_v2/FIT_payment", CheckoutApi::cashPayment);
		b.route("/President_v2/get_true_price_by_member_card", CheckoutApi::cardPrice);
		b.route("/Suit/give_discount", CheckoutApi::giveDiscount);
		b.route("/President_v2/checkout_by_qr_code", CheckoutApi::qrCodePayment);
		b.route("/President_v2/encrypt_order_info", CheckoutApi::encryptOrder);
		b.route("/President_v2/analysis_order_by_date", CheckoutApi::ordersByDate);
	}

	/** The bill of an open order; a paid order answers status "2" (to be confirmed). */
	static Reply checkoutInfo(Request r) {
		JsonObject o = OrderApi.order(r, r.require("order_num", "订单号不能为空"));
		String status = Data.str(o, "order_status");
		if (status.equals("2")) {
			throw new Refused("订单已完成");
		}
		if (status.equals("5")) {
			throw new Refused("2", "该订单已支付");
		}
		boolean type2 = Data.str(r.shop(), "type").equals("2");
		JsonArray goods = new JsonArray();
		for (JsonElement e : o.getAsJsonArray("items")) {
			JsonObject i = e.getAsJsonObject();
			JsonObject g = new JsonObject();
			g.addProperty("item_name", Data.str(i, "item_name"));
			g.addProperty(type2 ? "img1" : "img", Data.str(i, "img"));
			g.addProperty("size", Data.str(i, "size"));
			g.addProperty("color", Data.str(i, "color"));
			g.add("original_price", i.get("original_price"));
			g.add("now_price", i.get("now_price"));
			g.add("amount", i.get("amount"));
			goods.add(g);
		}
		boolean reduced = !Data.str(o, "card_num").isEmpty() || !Data.str(o, "discount").equals("0");
		return Reply.ok("获取成功").put("old_pay", o.get("old_pay")).put("total_pay", o.get("total_pay"))
				.put("activity_pay", reduced ? o.get("activity_pay") : 0)
				.put("card_num", Data.str(o, "card_num")).put("card_rule", Data.str(o, "card_rule"))
				.put("discount", Data.str(o, "discount")).put("description", Data.str(o, "description"))
				.put("order_status", status).put("goods_list", goods.size() == 0 ? null : goods);
	}

	/** The shop confirms a paid order: it is finished. */
	static Reply confirmOrder(Request r) {
		JsonObject o = OrderApi.order(r, r.require("order_num", "订单号不能为空"));
		switch (Data.str(o, "order_status")) {
		case "5":
			o.addProperty("order_status", "2");
			o.addProperty("finish_time", now());
			return Reply.ok("订单已确认");
		case "2":
			throw new Refused("订单已完成");
		default:
			throw new Refused("该订单尚未支付");
		}
	}

	/** Cash taken at the counter: the order is paid at its price and finished. */
	static Reply cashPayment(Request r) {
		JsonObject o = payable(r);
		o.add("true_pay", o.get("activity_pay"));
		o.addProperty("pay_method", "现金");
		o.addProperty("order_status", "2");
		o.addProperty("finish_time", now());
		return Reply.ok("订单完成");
	}

	/** A customer's pay code pays the order at its price; the shop confirms it afterwards. */
	static Reply qrCodePayment(Request r) {
		JsonObject o = payable(r);
		JsonObject code = r.data().find(PAY_CODES, "code", r.param("code", "").trim());
		if (code == null || !Data.str(code, "used").equals("0")) {
			throw new Refused("2", "付款码无效，请顾客刷新付款码");
		}
		code.addProperty("used", "1");
		o.add("true_pay", o.get("activity_pay"));
		o.addProperty("pay_method", "扫码支付");
		o.addProperty("order_status", "5");
		JsonObject data = new JsonObject();
		data.addProperty("username", Data.str(code, "username"));
		return Reply.ok("已向顾客收款").put("data", data);
	}

	/** The price of the order with the member card of this shop numbered card_num. */
	static Reply cardPrice(Request r) {
		JsonObject o = payable(r);
		String num = r.require("card_num", "会员卡号不能为空").trim();
		JsonObject member = null;
		for (JsonObject m : r.data().findAll("members", "card_num", num)) {
			if (Data.str(m, "president_id").equals(r.presidentId())) {
				member = m;
			}
		}
		if (member == null) {
			throw new Refused("会员卡不存在");
		}
		JsonObject card = r.data().find("member_cards", "id", Data.str(member, "card_id"));
		String type = Data.str(card, "card_type");
		String rule = MemberApi.rule(card);
		BigDecimal total = new BigDecimal(Data.str(o, "total_pay"));
		BigDecimal price = total;
		if (!type.equals("prepaid_discount")) {
			// 打折卡 "8.5" or [{all}], 限时卡 [{discount, start, end}] (hours), 满减卡 [{full, minus}]: the best row counts
			JsonArray rows = new JsonArray();
			if (rule.trim().startsWith("[")) {
				rows = JsonParser.parseString(rule).getAsJsonArray();
			} else {
				JsonObject row = new JsonObject();
				row.addProperty("all", rule);
				rows.add(row);
			}
			int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			for (JsonElement e : rows) {
				JsonObject row = e.getAsJsonObject();
				BigDecimal p = total;
				if (type.equals("all_discount")) {
					p = total.multiply(new BigDecimal(Data.str(row, "all"))).divide(BigDecimal.TEN);
				} else if (type.equals("time_discount") && hour >= Integer.parseInt(Data.str(row, "start"))
						&& hour < Integer.parseInt(Data.str(row, "end"))) {
					p = total.multiply(new BigDecimal(Data.str(row, "discount"))).divide(BigDecimal.TEN);
				} else if (type.equals("quota_discount") && total.compareTo(new BigDecimal(Data.str(row, "full"))) >= 0) {
					p = total.subtract(new BigDecimal(Data.str(row, "minus")));
				}
				price = price.min(p);
			}
		}
		String text = MemberApi.ruleText(type, rule);
		o.addProperty("card_num", num);
		o.addProperty("card_rule", text);
		o.addProperty("discount", "0");
		o.addProperty("activity_pay", money(price));
		JsonObject data = new JsonObject();
		data.addProperty("activity_pay", String.valueOf(money(price)));
		data.addProperty("card_num", num);
		data.addProperty("card_rule", text);
		return Reply.ok("会员卡可用").put("data", data);
	}

	/** A price given by hand (clothing shops): replaces a member card's price. */
	static Reply giveDiscount(Request r) {
		JsonObject o = payable(r);
		BigDecimal price;
		try {
			price = new BigDecimal(r.param("give_discount", "").trim());
		} catch (NumberFormatException e) {
			throw new Refused("请输入正确的价格");
		}
		if (price.signum() <= 0 || price.compareTo(new BigDecimal(Data.str(o, "old_pay"))) > 0) {
			throw new Refused("折扣价须大于0且不高于原价");
		}
		o.addProperty("discount", "1");
		o.addProperty("card_num", "");
		o.addProperty("card_rule", "");
		o.addProperty("activity_pay", money(price));
		return Reply.ok("修改成功");
	}

	/** The order's payment as a signed code for the customer to scan; pay_amount must be its price. */
	static Reply encryptOrder(Request r) throws Exception {
		try {
			JsonObject o = payable(r);
			BigDecimal amount;
			try {
				amount = new BigDecimal(r.param("pay_amount", "").trim());
			} catch (NumberFormatException e) {
				throw new Refused("金额不正确");
			}
			if (amount.compareTo(new BigDecimal(Data.str(o, "activity_pay"))) != 0) {
				throw new Refused("金额与订单不符");
			}
			String payload = r.presidentId() + "|" + Data.str(o, "order_num") + "|" + money(amount);
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
			Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
			String code = b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + "."
					+ b64.encodeToString(mac.doFinal(payload.getBytes(StandardCharsets.UTF_8)));
			return Reply.ok("获取成功").put("code", code);
		} catch (Refused e) {
			return Reply.status(e.status, e.getMessage());
		}
	}

	/** Finished orders whose day of finishing lies from start_time to end_time (yyyy-MM-dd), oldest first. */
	static Reply ordersByDate(Request r) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		day.setLenient(false);
		String start = r.param("start_time", "").trim();
		String end = r.param("end_time", "").trim();
		try {
			day.parse(start);
			day.parse(end);
		} catch (ParseException e) {
			throw new Refused("日期格式不正确");
		}
		if (start.compareTo(end) > 0) {
			throw new Refused("开始日期不能晚于结束日期");
		}
		JsonArray list = new JsonArray();
		for (JsonObject o : OrderApi.orders(r.data(), r.presidentId())) {
			long t = o.has("finish_time") ? o.get("finish_time").getAsLong() : o.get("add_time").getAsLong();
			String date = day.format(new Date(t * 1000));
			if (Data.str(o, "order_status").equals("2") && date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
				JsonObject e = new JsonObject();
				e.addProperty("order_num", Data.str(o, "order_num"));
				e.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t * 1000)));
				e.add("true_pay", o.get("true_pay"));
				list.add(e);
			}
		}
		return Reply.ok("获取成功").put("data", list);
	}

	/** The shop's order that may still be paid: open, not being paid by the customer, not paid. */
	private static JsonObject payable(Request r) {
		JsonObject o = OrderApi.order(r, r.require("order_num", "订单号不能为空"));
		switch (Data.str(o, "order_status")) {
		case "1":
			return o;
		case "2":
			throw new Refused("订单已完成");
		case "5":
			throw new Refused("该订单已支付");
		default:
			throw new Refused("该单正在付款中");
		}
	}

	private static double money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
