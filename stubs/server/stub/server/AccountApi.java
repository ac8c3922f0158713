// Stand-in for the app's back end (the real server can't be had): login, captcha, logout, versions, daily counts, sub-accounts.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Account endpoints of the stand-in. Captcha rule: after {@value #FAILURES_FOR_CAPTCHA} failed logins
 * in one cookie session the login reply says prove_code_switch "1", and from then on a login passes
 * only right after the session's captcha (GET prove_code) was confirmed by POST check_prove_code.
 */
public class AccountApi {
	static final int FAILURES_FOR_CAPTCHA = 3;
	/** Session keys: failed logins, the captcha code shown, the captcha confirmed. */
	public static final String FAILURES = "login_failures";
	public static final String PROVE_CODE = "prove_code";
	public static final String CODE_CHECKED = "prove_code_checked";

	private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private static final Random RANDOM = new Random();

	public static void register(Backend b) {
		b.publicRoute("/President_v2/login", AccountApi::login);
		b.publicRoute("/President_v2/prove_code", AccountApi::proveCode);
		b.publicRoute("/President_v2/check_prove_code", AccountApi::checkProveCode);
		b.publicRoute("/President_v2/analog_login", AccountApi::analogLogin);
		b.publicRoute("/President_v2/update_android_president", AccountApi::versions);
		b.route("/President_v2/logout", AccountApi::logout);
		b.route("/President_v2/daily_order_info", AccountApi::dailyOrderInfo);
		b.route("/President_v2/get_son_list", AccountApi::sonList);
		b.route("/President_v2/change_password", AccountApi::changePassword);
	}

	static Reply login(Request r) {
		Session s = r.session();
		int failures = s.getInt(FAILURES);
		if (failures >= FAILURES_FOR_CAPTCHA && s.get(CODE_CHECKED) == null) {
			return loginReply(r, null, "0", "请输入验证码");
		}
		s.remove(CODE_CHECKED);
		JsonObject account = r.data().find("accounts", "username", r.param("username", "").trim());
		if (account == null || !Data.str(account, "password").equals(r.param("password"))) {
			s.put(FAILURES, failures + 1);
			return loginReply(r, null, "0", "用户名或密码错误");
		}
		s.remove(FAILURES);
		s.remove(PROVE_CODE);
		account.addProperty("token", r.backend.newToken());
		return loginReply(r, account, "1", "登录成功");
	}

	static Reply analogLogin(Request r) {
		r.session();
		JsonObject account = r.data().accountByToken(r.param("token"));
		if (account == null) {
			return loginReply(r, null, "0", Backend.TOKEN_ERR_MSG);
		}
		return loginReply(r, account, "1", "登录成功");
	}

	static Reply logout(Request r) {
		r.account().addProperty("token", "");
		return Reply.ok("已退出登录");
	}

	/** Orders added today (see OrderApi): all, finished (order_status "2") and the rest; turnover = what finished ones were paid (true_pay). */
	static Reply dailyOrderInfo(Request r) {
		long start = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
		int all = 0;
		int ed = 0;
		java.math.BigDecimal turnover = java.math.BigDecimal.ZERO;
		for (JsonObject o : OrderApi.orders(r.data(), r.presidentId())) {
			long time = o.get("add_time").getAsLong();
			if (time < start || time >= start + 86400) {
				continue;
			}
			all++;
			if ("2".equals(Data.str(o, "order_status"))) {
				ed++;
				turnover = turnover.add(new java.math.BigDecimal(Data.str(o, "true_pay")));
			}
		}
		return Reply.ok("").put("order_num_all", String.valueOf(all)).put("order_num_ed", String.valueOf(ed))
				.put("order_num_ing", String.valueOf(all - ed)).put("order_turnover", turnover.setScale(2).toPlainString());
	}

	/** The shop's sub-accounts (power not "1"); only its main account may list them. */
	static Reply sonList(Request r) {
		mainAccount(r);
		JsonArray list = new JsonArray();
		for (JsonObject a : r.data().findAll("accounts", "president_id", r.presidentId())) {
			if (!"1".equals(Data.str(a, "power"))) {
				JsonObject o = new JsonObject();
				for (String key : new String[] {"id", "username", "real_name"}) {
					o.addProperty(key, Data.str(a, key));
				}
				list.add(o);
			}
		}
		return Reply.ok("").put("son_list", list);
	}

	/** The main account sets a sub-account's password: old_password is the sub-account's own. */
	static Reply changePassword(Request r) {
		mainAccount(r);
		JsonObject son = r.data().find("accounts", "id", r.require("change_president_id", "请选择子账号"));
		if (son == null || "1".equals(Data.str(son, "power")) || !r.presidentId().equals(Data.str(son, "president_id"))) {
			return Reply.fail("子账号不存在");
		}
		String newPassword = r.require("new_password", "新密码不能为空");
		if (!newPassword.equals(r.param("confirm_password"))) {
			return Reply.fail("两次输入密码不一致");
		}
		if (!Data.str(son, "password").equals(r.param("old_password"))) {
			return Reply.fail("原密码错误");
		}
		son.addProperty("password", newPassword);
		return Reply.ok("修改成功");
	}

	private static void mainAccount(Request r) {
		if (!"1".equals(Data.str(r.account(), "power"))) {
			throw new Refused("子账号无此操作权限");
		}
	}

	/** Every key that JsonUtils.getLoginStatue reads, in its order, on success and failure alike. */
	private static Reply loginReply(Request r, JsonObject account, String status, String errMsg) {
		JsonObject shop = account == null ? null : r.data().president(Data.str(account, "president_id"));
		Session s = r.session();
		boolean askCode = s.getInt(FAILURES) >= FAILURES_FOR_CAPTCHA;
		JsonObject o = new JsonObject();
		o.addProperty("type", Data.str(shop, "type"));
		o.addProperty("true_name", Data.str(shop, "true_name"));
		o.addProperty("true_type", Data.str(shop, "true_type"));
		o.addProperty("power", Data.str(account, "power"));
		o.addProperty("president_id", Data.str(account, "president_id"));
		o.addProperty("status", status);
		o.addProperty("prove_code_switch", askCode ? "1" : "0");
		o.addProperty("err_msg", errMsg);
		o.addProperty("token", Data.str(account, "token"));
		for (String key : new String[] {"withdraw_auth", "withdraw_num", "withdraw_phone", "withdraw_type",
				"withdraw_bind_status", "withdraw_card_num", "withdraw_tel"}) {
			o.addProperty(key, Data.str(shop, key));
		}
		JsonArray industries = new JsonArray();
		if (shop != null && shop.has("industry_list")) {
			for (JsonElement e : shop.getAsJsonArray("industry_list")) {
				JsonObject i = new JsonObject();
				i.addProperty("id", Data.str(e.getAsJsonObject(), "id"));
				i.addProperty("name", Data.str(e.getAsJsonObject(), "name"));
				industries.add(i);
			}
		}
		o.add("industry_list", industries);
		return Reply.json(o);
	}

	/** A PNG of a new random 4-character code, kept in the session. */
	static Reply proveCode(Request r) throws Exception {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
		}
		Session s = r.session();
		s.put(PROVE_CODE, code.toString());
		s.remove(CODE_CHECKED);

		BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(new Color(235, 240, 245));
		g.fillRect(0, 0, 100, 40);
		g.setStroke(new BasicStroke(1.5f));
		for (int i = 0; i < 6; i++) {
			g.setColor(new Color(RANDOM.nextInt(160) + 60, RANDOM.nextInt(160) + 60, RANDOM.nextInt(160) + 60));
			g.drawLine(RANDOM.nextInt(100), RANDOM.nextInt(40), RANDOM.nextInt(100), RANDOM.nextInt(40));
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
		for (int i = 0; i < code.length(); i++) {
			g.setColor(new Color(RANDOM.nextInt(100), RANDOM.nextInt(100), RANDOM.nextInt(120)));
			g.drawString(String.valueOf(code.charAt(i)), 8 + i * 22, 29 + RANDOM.nextInt(7) - 3);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return Reply.bytes("image/png", out.toByteArray());
	}

	/** Compares with the session's code (any letter case); a wrong code is used up. */
	static Reply checkProveCode(Request r) {
		Session s = r.session();
		String code = s.getString(PROVE_CODE);
		if (code == null) {
			return Reply.fail("请先获取验证码");
		}
		if (!code.equalsIgnoreCase(r.param("prove_code", "").trim())) {
			s.remove(PROVE_CODE);
			return Reply.fail("验证码错误");
		}
		s.remove(PROVE_CODE);
		s.put(CODE_CHECKED, Boolean.TRUE);
		return Reply.ok("验证码正确");
	}

	/** The stored versions, newest (highest version_code) first: the app reads only [0]. */
	static Reply versions(Request r) {
		List<JsonObject> versions = new ArrayList<>(r.data().objects("versions"));
		versions.sort((a, b) -> Long.compare(code(b), code(a)));
		JsonArray list = new JsonArray();
		for (JsonObject v : versions) {
			JsonObject o = new JsonObject();
			for (String key : new String[] {"id", "description", "address", "version_name", "version_code"}) {
				o.addProperty(key, Data.str(v, key));
			}
			list.add(o);
		}
		return Reply.ok("").put("version_list", list);
	}

	private static long code(JsonObject v) {
		return Long.parseLong(Data.str(v, "version_code"));
	}
}
