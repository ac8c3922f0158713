// Stand-in for the app's back end (the real server can't be had): Earnings and withdrawal endpoints.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Earnings and withdrawal endpoints of the stand-in. The withdrawal account lives on the shop
 * (collection "presidents": withdraw_* keys, withdraw_bind_status "0" none, "2" card without
 * password, "1" card and password); withdrawals in "withdrawals" (status "0" failed, "1" paid out,
 * "2" processing), bounties in "rewards", SMS codes sent in "sms_codes" (by client_session, also
 * printed to the log), WeChat prepay orders in "wechat_prepays".
 * Earnings: turnover = paid orders ("orders", order_status "2"), total_profit = turnover + rewards
 * - withdrawals not failed.
 */
public class EarningsApi {
	private static final Random RANDOM = new Random();
	private static final String ACT_UNBIND = "4";
	private static final String ACT_RESET = "5";

	public static void register(Backend b) {
		b.route("/President_v2/get_president_profit", EarningsApi::profit);
		b.route("/President_v2/withdraw_record_list", EarningsApi::records);
		b.route("/President_v2/launch_withdraw_by_card", EarningsApi::withdraw);
		b.route("/President_v2/reward_list", EarningsApi::rewards);
		b.route("/President_v2/bind_withdraw_card", EarningsApi::bindCard);
		b.route("/President_v2/withdraw_password_set", EarningsApi::setPassword);
		b.route("/President_v2/verify_withdraw_password", EarningsApi::verifyPassword);
		b.route("/President_v2/get_replace_binding_access_token", EarningsApi::replaceToken);
		b.route("/President_v2/replace_binding", EarningsApi::replaceCard);
		b.route("/President_v2/delete_withdraw_setting", EarningsApi::unbind);
		b.route("/President_v2/change_withdraw_password", EarningsApi::changePassword);
		b.route("/President_v2/reset_withdraw_password", EarningsApi::resetPassword);
		b.route("/Yunpian/get_sms_prove_code", EarningsApi::smsCode);
		b.route("/President_v2/set_president_withdraw", EarningsApi::setAccount);
		b.route("/President_v2/change_withdraw_account", EarningsApi::changeAccount);
		b.route("/WechatPay/do_vas_wechatPay", EarningsApi::wechatPay);
		b.publicRoute("/President_v2/do_vas_alipay", EarningsApi::alipayPage);
	}

	/** The shop of the logged-in main account; sub-accounts can't reach the earnings screens (管理 tab). */
	private static JsonObject shop(Request r) {
		if (!"1".equals(Data.str(r.account(), "power"))) {
			throw new Refused("子账号无此操作权限");
		}
		return r.shop();
	}

	static BigDecimal money(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String yuan(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static BigDecimal sum(List<JsonObject> rows, String key) {
		BigDecimal total = BigDecimal.ZERO;
		for (JsonObject o : rows) {
			BigDecimal v = money(Data.str(o, key));
			total = v == null ? total : total.add(v);
		}
		return total;
	}

	static BigDecimal turnover(Data data, String pid) {
		List<JsonObject> paid = new ArrayList<>();
		for (JsonObject o : data.findAll("orders", "president_id", pid)) {
			if ("2".equals(Data.str(o, "order_status"))) {
				paid.add(o);
			}
		}
		return sum(paid, "total_pay");
	}

	/** What can still be withdrawn: turnover + rewards - withdrawals not failed. */
	static BigDecimal balance(Data data, String pid) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject w : data.findAll("withdrawals", "president_id", pid)) {
			if (!"0".equals(Data.str(w, "status"))) {
				out.add(w);
			}
		}
		return turnover(data, pid).add(sum(data.findAll("rewards", "president_id", pid), "price"))
				.subtract(sum(out, "withdraw_price"));
	}

	/** Also asked by Home and the 我的 tab of a sub-account: readable by every account of the shop. */
	static Reply profit(Request r) {
		String pid = r.presidentId();
		JsonObject data = new JsonObject();
		data.addProperty("total_profit", yuan(balance(r.data(), pid)));
		data.addProperty("reward", yuan(sum(r.data().findAll("rewards", "president_id", pid), "price")));
		data.addProperty("turnover", yuan(turnover(r.data(), pid)));
		return Reply.ok("").put("data", data);
	}

	/** Newest first (the app reads the state of data[0]); "2" when there are none. */
	static Reply records(Request r) {
		List<JsonObject> rows = r.data().findAll("withdrawals", "president_id", Data.str(shop(r), "president_id"));
		if (rows.isEmpty()) {
			return Reply.status("2", "您还没有提现记录");
		}
		JsonArray list = new JsonArray();
		for (int i = rows.size() - 1; i >= 0; i--) {
			JsonObject o = new JsonObject();
			o.addProperty("add_time_str", Data.str(rows.get(i), "add_time_str"));
			o.addProperty("status", Data.str(rows.get(i), "status"));
			o.addProperty("withdraw_price", Data.str(rows.get(i), "withdraw_price"));
			list.add(o);
		}
		return Reply.ok("").put("data", list);
	}

	static Reply withdraw(Request r) {
		JsonObject shop = shop(r);
		if (!"1".equals(Data.str(shop, "withdraw_bind_status"))) {
			throw new Refused("请先绑定银行卡并设置提现密码");
		}
		if (!Data.str(shop, "withdraw_pwd").equals(r.param("withdraw_pwd"))) {
			throw new Refused("2", "提现密码错误");
		}
		BigDecimal price = money(r.param("withdraw_price", ""));
		if (price == null || price.signum() <= 0 || price.scale() > 2) {
			throw new Refused("请输入正确的转出金额");
		}
		String pid = Data.str(shop, "president_id");
		if (price.compareTo(balance(r.data(), pid)) > 0) {
			throw new Refused("可转出余额不足");
		}
		JsonObject w = new JsonObject();
		w.addProperty("president_id", pid);
		w.addProperty("withdraw_price", yuan(price));
		w.addProperty("card_num", Data.str(shop, "withdraw_card_num"));
		w.addProperty("status", "2");
		w.addProperty("add_time_str", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		r.data().add("withdrawals", w);
		return Reply.ok("转出申请已提交，请等待审核");
	}

	/** 10 a page, newest first; "2" when the shop has none at all, an empty page past the end. */
	static Reply rewards(Request r) {
		List<JsonObject> rows = r.data().findAll("rewards", "president_id", Data.str(shop(r), "president_id"));
		if (rows.isEmpty()) {
			return Reply.status("2", "还没有奖励金");
		}
		int page;
		try {
			page = Math.max(1, Integer.parseInt(r.param("page", "1")));
		} catch (NumberFormatException e) {
			page = 1;
		}
		JsonArray list = new JsonArray();
		for (int i = rows.size() - 1 - (page - 1) * 10; i >= 0 && list.size() < 10; i--) {
			JsonObject o = new JsonObject();
			for (String key : new String[] {"id", "price", "nickname", "add_time_str"}) {
				o.addProperty(key, Data.str(rows.get(i), key));
			}
			list.add(o);
		}
		return Reply.ok("").put("data", list);
	}

	private static void password(String pwd, String again) {
		if (pwd == null || !pwd.matches("\\d{6}")) {
			throw new Refused("提现密码必须为6位数字");
		}
		if (!pwd.equals(again)) {
			throw new Refused("两次输入的密码不一致");
		}
	}

	private static void checkPassword(JsonObject shop, String pwd) {
		if (Data.str(shop, "withdraw_pwd").isEmpty() || !Data.str(shop, "withdraw_pwd").equals(pwd)) {
			throw new Refused("提现密码错误");
		}
	}

	/** The card fields of bind_withdraw_card / replace_binding, all checked before any is written onto the shop. */
	private static void card(Request r, JsonObject shop) {
		String card = r.require("credit_card_num", "请输入银行卡号").trim();
		if (!card.matches("\\d{16,19}")) {
			throw new Refused("银行卡号格式不正确");
		}
		String tel = r.require("tel", "请输入银行预留手机号").trim();
		String[][] fields = {{"cardholder", "请输入持卡人姓名"}, {"province", "请选择开户行所在地"},
				{"city", "请选择开户行所在地"}, {"passport_num", "请输入身份证号"}};
		String[] values = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			values[i] = r.require(fields[i][0], fields[i][1]).trim();
		}
		for (int i = 0; i < fields.length; i++) {
			shop.addProperty("withdraw_" + fields[i][0], values[i]);
		}
		shop.addProperty("withdraw_card_num", card);
		shop.addProperty("withdraw_tel", tel);
		shop.addProperty("withdraw_auth", "1");
	}

	static Reply bindCard(Request r) {
		JsonObject shop = shop(r);
		if (!"0".equals(Data.str(shop, "withdraw_bind_status")) && !Data.str(shop, "withdraw_card_num").isEmpty()) {
			throw new Refused("已绑定银行卡，请先解绑");
		}
		card(r, shop);
		shop.addProperty("withdraw_bind_status", "2");
		shop.addProperty("withdraw_pwd", "");
		return Reply.ok("绑定银行卡成功");
	}

	static Reply setPassword(Request r) {
		JsonObject shop = shop(r);
		if (Data.str(shop, "withdraw_card_num").isEmpty()) {
			throw new Refused("请先绑定银行卡");
		}
		password(r.param("password"), r.param("repassword"));
		shop.addProperty("withdraw_pwd", r.param("password"));
		shop.addProperty("withdraw_bind_status", "1");
		return Reply.ok("设置提现密码成功");
	}

	static Reply verifyPassword(Request r) {
		checkPassword(shop(r), r.param("withdraw_pwd"));
		return Reply.ok("密码正确");
	}

	static Reply replaceToken(Request r) {
		JsonObject shop = shop(r);
		checkPassword(shop, r.param("password"));
		String token = r.backend.newToken();
		shop.addProperty("replace_access_token", token);
		JsonObject data = new JsonObject();
		data.addProperty("access_token", token);
		return Reply.ok("验证成功").put("data", data);
	}

	static Reply replaceCard(Request r) {
		JsonObject shop = shop(r);
		String token = Data.str(shop, "replace_access_token");
		if (token.isEmpty() || !token.equals(r.param("access_token"))) {
			throw new Refused("验证已失效，请重新输入提现密码");
		}
		card(r, shop);
		shop.addProperty("replace_access_token", "");
		return Reply.ok("更换银行卡成功");
	}

	/** Uses up the SMS code sent to this client_session for this act_type and the shop's withdraw_tel. */
	private static void checkSms(Request r, JsonObject shop, String actType) {
		JsonObject sent = r.data().object("sms_codes").getAsJsonObject(r.param("client_session", ""));
		if (sent == null || !Data.str(sent, "code").equals(r.param("sms_prove_code"))
				|| !actType.equals(Data.str(sent, "act_type"))
				|| !Data.str(sent, "tel").equals(Data.str(shop, "withdraw_tel"))) {
			throw new Refused("短信验证码错误");
		}
		r.data().object("sms_codes").remove(r.param("client_session"));
	}

	static Reply smsCode(Request r) {
		String session = r.require("client_session", "缺少client_session");
		String tel = r.require("tel", "请输入手机号");
		if (!tel.matches("1\\d{10}")) {
			throw new Refused("手机号格式不正确");
		}
		// The six-digit code is only stored under client_session in "sms_codes" and printed to the
		// log, while a real SMS service sends it to the phone, so no text message leaves the
		// machine and a test has to read the code from the log or from the stored entry.
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		JsonObject sent = new JsonObject();
		sent.addProperty("tel", tel);
		sent.addProperty("act_type", r.param("act_type", ""));
		sent.addProperty("code", code);
		r.data().object("sms_codes").add(session, sent);
		System.out.println("[stand-in SMS] to " + tel + ": 验证码 " + code + " (act_type " + r.param("act_type") + ")");
		return Reply.ok("验证码已发送");
	}

	static Reply unbind(Request r) {
		JsonObject shop = shop(r);
		checkSms(r, shop, ACT_UNBIND);
		checkPassword(shop, r.param("password"));
		for (String key : new String[] {"withdraw_card_num", "withdraw_cardholder", "withdraw_province",
				"withdraw_city", "withdraw_passport_num", "withdraw_pwd"}) {
			shop.addProperty(key, "");
		}
		shop.addProperty("withdraw_bind_status", "0");
		return Reply.ok("解绑银行卡成功");
	}

	static Reply changePassword(Request r) {
		JsonObject shop = shop(r);
		if (!Data.str(shop, "withdraw_pwd").equals(r.param("old_withdraw_pwd")) || Data.str(shop, "withdraw_pwd").isEmpty()) {
			throw new Refused("原密码错误");
		}
		password(r.param("new_withdraw_pwd"), r.param("withdraw_repwd"));
		shop.addProperty("withdraw_pwd", r.param("new_withdraw_pwd"));
		return Reply.ok("修改密码成功");
	}

	static Reply resetPassword(Request r) {
		JsonObject shop = shop(r);
		password(r.param("new_withdraw_pwd"), r.param("withdraw_repwd"));
		checkSms(r, shop, ACT_RESET);
		shop.addProperty("withdraw_pwd", r.param("new_withdraw_pwd"));
		return Reply.ok("找回提现密码成功");
	}

	/** The older Alipay/WeChat withdrawal account. */
	static Reply setAccount(Request r) {
		JsonObject shop = shop(r);
		String num = r.require("withdraw_num", "请输入提现账号");
		String phone = r.require("withdraw_phone", "请输入手机号");
		String type = r.param("withdraw_type", "");
		if (!type.equals("alipay") && !type.equals("wechat")) {
			throw new Refused("提现方式只能是支付宝或微信");
		}
		password(r.param("withdraw_pwd"), r.param("withdraw_repwd"));
		shop.addProperty("withdraw_num", num);
		shop.addProperty("withdraw_phone", phone);
		shop.addProperty("withdraw_type", type);
		shop.addProperty("withdraw_pwd", r.param("withdraw_pwd"));
		shop.addProperty("withdraw_auth", "1");
		return Reply.ok("绑定成功");
	}

	static Reply changeAccount(Request r) {
		JsonObject shop = shop(r);
		checkPassword(shop, r.param("withdraw_pwd"));
		String num = r.require("new_withdraw_num", "请输入新账号");
		String phone = r.require("withdraw_phone", "请输入手机号");
		String type = r.param("withdraw_type", "");
		if (!type.equals("alipay") && !type.equals("wechat")) {
			throw new Refused("提现方式只能是支付宝或微信");
		}
		shop.addProperty("withdraw_num", num);
		shop.addProperty("withdraw_phone", phone);
		shop.addProperty("withdraw_type", type);
		return Reply.ok("修改提现账户成功");
	}

	/** A coupon order (coupon_add) of this shop that is still unpaid. */
	private static JsonObject unpaidOrder(Data data, String orderNum, String pid) {
		JsonObject order = data.find("coupon_orders", "order_num", orderNum);
		if (order == null || !pid.equals(Data.str(order, "president_id"))) {
			throw new Refused("订单不存在");
		}
		if ("1".equals(Data.str(order, "pay_status"))) {
			throw new Refused("该订单已支付");
		}
		return order;
	}

	/** WeChat Pay's prepay order: the fields PayReq needs, signed like WeChat (MD5 of the sorted fields and the key). */
	static Reply wechatPay(Request r) throws Exception {
		String pid = Data.str(shop(r), "president_id");
		if (!pid.equals(r.param("user_id"))) {
			throw new Refused("无权支付该订单");
		}
		JsonObject order = unpaidOrder(r.data(), r.param("order_num"), pid);
		JsonObject conf = r.data().object("wechat_pay");
		JsonObject d = new JsonObject();
		d.addProperty("appid", Data.str(conf, "appid"));
		d.addProperty("noncestr", Long.toHexString(RANDOM.nextLong()));
		d.addProperty("package", "Sign=WXPay");
		d.addProperty("partnerid", Data.str(conf, "partnerid"));
		// The prepayid is built here from the current time and the order id, while WeChat Pay
		// issues a prepay id from its own unified-order call, so the app's payment request carries
		// an id WeChat Pay never issued and cannot complete a real payment.
		d.addProperty("prepayid", "wx" + System.currentTimeMillis() + Data.str(order, "id"));
		d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		StringBuilder signed = new StringBuilder();
		for (String key : d.keySet()) {
			signed.append(key).append('=').append(Data.str(d, key)).append('&');
		}
		signed.append("key=").append(Data.str(conf, "key"));
		StringBuilder sign = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(signed.toString().getBytes("UTF-8"))) {
			sign.append(String.format("%02X", x));
		}
		d.addProperty("sign_str", sign.toString());
		JsonObject prepay = d.deepCopy();
		prepay.addProperty("order_num", Data.str(order, "order_num"));
		prepay.addProperty("paid", "0");
		r.data().add("wechat_prepays", prepay);
		return Reply.ok("").put("data", d);
	}

	/** The Alipay page the app's WebView opens with the login cookie: the order and its (unpaid) state. */
	static Reply alipayPage(Request r) {
		String body;
		if (r.sessionIfAny() == null) {
			body = "<p>请先登录</p>";
		} else {
			JsonObject order = r.data().find("coupon_orders", "order_num", r.param("order_num", ""));
			body = order == null ? "<p>订单不存在</p>"
					: "<h3>支付宝付款</h3><p>订单号：" + Data.str(order, "order_num") + "</p><p>"
							+ Data.str(order, "order_name") + "</p><p>金额：¥" + Data.str(order, "order_price")
							+ "</p><p>状态：" + ("1".equals(Data.str(order, "pay_status")) ? "已支付" : "未支付") + "</p>";
		}
		// This plain page, showing only the order number, name, price and paid state, takes the
		// place of Alipay's payment page; nothing in this handler changes pay_status, so opening
		// it never pays the order.
		return Reply.html("<html><head><meta charset=\"utf-8\"><title>支付宝</title></head><body>" + body + "</body></html>");
	}
}
