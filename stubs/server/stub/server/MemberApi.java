// Stand-in for the app's back end (the real server can't be had): Member card, member, coupon and promotion endpoints.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

/**
 * Member card, member, coupon and promotion endpoints of the stand-in. Collections: "member_cards"
 * (a shop's cards, card_type all_discount / time_discount / quota_discount / prepaid_discount, the
 * rule as sent: discount, time_rule, quota_rule or prepaid_rule; prepaid cards wait for review,
 * reviewed "0"), "members" (a shop's members, the card they hold and their visits: time, minutes,
 * cost), "coupon_orders" (coupons pushed with coupon_add, each an order to pay), "activity_types"
 * and "activities" (shop promotions; audited "0" until the platform checks them).
 */
public class MemberApi {
	static final Map<String, String> CARD_NAMES = new LinkedHashMap<>();
	static {
		CARD_NAMES.put("all_discount", "打折卡");
		CARD_NAMES.put("prepaid_discount", "储值卡");
		CARD_NAMES.put("quota_discount", "满减卡");
		CARD_NAMES.put("time_discount", "限时卡");
	}
	/** Fee of a pushed coupon per member reached, in yuan. */
	static final BigDecimal PUSH_FEE = new BigDecimal("0.10");

	public static void register(Backend b) {
		for (String type : CARD_NAMES.keySet()) {
			b.route("/President_v2/add_member_card_for_" + type, r -> addCard(r, type));
		}
		b.route("/President_v2/member_card_list", MemberApi::cardList);
		b.route("/President_v2/get_member_card_QR_code", MemberApi::cardQrCode);
		b.route("/President_v2/member_card_receive_detail", MemberApi::memberList);
		b.route("/President_v2/throw_scale", MemberApi::throwScale);
		b.route("/President_v2/precise_delivery", MemberApi::preciseDelivery);
		b.route("/President_v2/coupon_add", MemberApi::couponAdd);
		b.route("/President_v2/discount_reckon", MemberApi::discountReckon);
		b.route("/President_v2/get_activity_type_list", MemberApi::activityTypes);
		b.route("/President_v2/add_activity", MemberApi::addActivity);
		b.route("/President_v2/get_activity_list", MemberApi::activityList);
	}

	// ---------------------------------------------------------------- member cards

	static Reply addCard(Request r, String type) {
		String pid = r.presidentId();
		JsonObject card = new JsonObject();
		card.addProperty("president_id", pid);
		card.addProperty("card_type", type);
		card.addProperty("card_name", r.require("card_name", "会员卡名称不能为空").trim());
		boolean permanent = "1".equals(r.param("permanent"));
		card.addProperty("permanent", permanent ? "1" : "0");
		card.addProperty("life_time", permanent ? "0" : String.valueOf(positiveInt(r.param("life_time"), "有效期须为正整数（月）")));
		boolean unlimit = "1".equals(r.param("unlimit"));
		card.addProperty("unlimit", unlimit ? "1" : "0");
		card.addProperty("circulation", unlimit ? "0" : String.valueOf(positiveInt(r.param("circulation"), "发行数量须为正整数")));
		if (type.equals("prepaid_discount")) {
			BigDecimal value = number(r.param("prepaid_rule"), "面值须为大于0的金额");
			if (value.signum() <= 0) {
				throw new Refused("面值须为大于0的金额");
			}
			card.addProperty("prepaid_rule", value.toPlainString());
			card.addProperty("price", value.toPlainString());
			card.addProperty("online", "0");
		} else {
			BigDecimal price = number(r.param("price"), "售价须为金额");
			if (price.signum() < 0) {
				throw new Refused("售价须为金额");
			}
			card.addProperty("price", price.toPlainString());
			card.addProperty("online", "1".equals(r.param("online")) ? "1" : "0");
			String key = type.equals("all_discount") ? "discount" : type.equals("time_discount") ? "time_rule" : "quota_rule";
			String rule = r.require(key, "优惠规则不能为空");
			ruleText(type, rule); // refuses a rule that doesn't hold
			card.addProperty(key, rule);
		}
		// A prepaid card holds members' money: the platform reviews it before members can take it.
		card.addProperty("reviewed", type.equals("prepaid_discount") ? "0" : "1");
		card.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
		card.addProperty("logo_img", "http://api.merchant.example:8080/Public/system/camera_bg.png");
		r.data().add("member_cards", card);
		return Reply.ok(type.equals("prepaid_discount") ? "储值卡已提交审核，审核通过后会员方可领取" : "会员卡创建成功");
	}

	/** The shop's cards, oldest first (the app takes the last one as the card just made). */
	static Reply cardList(Request r) {
		String pid = r.presidentId();
		JsonArray list = new JsonArray();
		for (JsonObject card : r.data().findAll("member_cards", "president_id", pid)) {
			String type = Data.str(card, "card_type");
			JsonObject o = new JsonObject();
			o.addProperty("id", Data.str(card, "id"));
			o.addProperty("card_name", Data.str(card, "card_name"));
			o.addProperty("card_type", CARD_NAMES.get(type));
			o.addProperty("discount_type", discountType(card));
			o.addProperty("get_method", "1".equals(Data.str(card, "online")) ? "线上领取" : "到店领取");
			o.addProperty("life_time", "1".equals(Data.str(card, "permanent")) ? "终身" : Data.str(card, "life_time") + "个月");
			int taken = r.data().findAll("members", "card_id", Data.str(card, "id")).size();
			o.addProperty("remain", "1".equals(Data.str(card, "unlimit")) ? "不限量"
					: (Math.max(0, Integer.parseInt(Data.str(card, "circulation")) - taken)) + "张");
			o.addProperty("rule", ruleText(type, rule(card)));
			o.addProperty("president_id", pid);
			o.addProperty("price", Data.str(card, "price"));
			o.addProperty("logo_img", Data.str(card, "logo_img"));
			o.addProperty("reviewed", Data.str(card, "reviewed"));
			o.addProperty("add_time", Data.str(card, "add_time"));
			list.add(o);
		}
		return Reply.ok("").put("data", list);
	}

	/** What a member scans to take the card, and the offer printed on its back. */
	static Reply cardQrCode(Request r) {
		String pid = r.presidentId();
		JsonObject card = r.data().find("member_cards", "id", r.param("card_id", ""));
		if (card == null || !pid.equals(Data.str(card, "president_id"))
				|| !Data.str(card, "add_time").equals(r.param("add_time"))) {
			throw new Refused("会员卡不存在");
		}
		if (!"1".equals(Data.str(card, "reviewed"))) {
			throw new Refused("该卡正在审核中，审核通过后生成二维码");
		}
		JsonObject d = new JsonObject();
		d.addProperty("qr_content", "http://api.merchant.example:8080/President_v2/receive_member_card?president_id="
				+ pid + "&card_id=" + Data.str(card, "id") + "&add_time=" + Data.str(card, "add_time"));
		d.addProperty("info", Data.str(card, "card_name") + "：" + ruleText(Data.str(card, "card_type"), rule(card)));
		return Reply.ok("").put("data", d);
	}

	static String rule(JsonObject card) {
		switch (Data.str(card, "card_type")) {
		case "all_discount":
			return Data.str(card, "discount");
		case "time_discount":
			return Data.str(card, "time_rule");
		case "quota_discount":
			return Data.str(card, "quota_rule");
		default:
			return Data.str(card, "prepaid_rule");
		}
	}

	static String discountType(JsonObject card) {
		switch (Data.str(card, "card_type")) {
		case "all_discount":
			return Data.str(card, "discount") + "折";
		case "time_discount":
			return "限时折扣";
		case "quota_discount":
			return "满减";
		default:
			return Data.str(card, "prepaid_rule") + "元";
		}
	}

	/**
	 * The offer as text, e.g. "全场8.5折", "11时-14时 8折", "满100减20", "储值500元"; refuses a rule that
	 * doesn't hold (a discount outside 0-10, an hour span that ends before it starts, a reduction not
	 * below its threshold). type is a card type or an activity type (other: title and text).
	 */
	static String ruleText(String type, String rule) {
		if (type.equals("all_discount") && !rule.trim().startsWith("[")) {
			return "全场" + discount(rule) + "折";
		}
		if (type.equals("prepaid_discount")) {
			return "储值" + rule + "元";
		}
		JsonArray rows;
		try {
			rows = JsonParser.parseString(rule).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new Refused("优惠规则格式错误");
		}
		if (rows.size() == 0) {
			throw new Refused("优惠规则不能为空");
		}
		List<String> texts = new ArrayList<>();
		for (JsonElement e : rows) {
			JsonObject row = e.getAsJsonObject();
			switch (type) {
			case "all_discount":
				texts.add("全场" + discount(Data.str(row, "all")) + "折");
				break;
			case "time_discount":
				int start = hour(Data.str(row, "start"));
				int end = hour(Data.str(row, "end"));
				if (end <= start) {
					throw new Refused("结束时间须晚于开始时间");
				}
				texts.add(start + "时-" + end + "时 " + discount(Data.str(row, "discount")) + "折");
				break;
			case "quota_discount":
				BigDecimal full = number(Data.str(row, "full"), "满减金额须为数字");
				BigDecimal minus = number(Data.str(row, "minus"), "满减金额须为数字");
				if (minus.signum() <= 0 || minus.compareTo(full) >= 0) {
					throw new Refused("减免金额须大于0且小于满额");
				}
				texts.add("满" + full.toPlainString() + "减" + minus.toPlainString());
				break;
			default:
				if (Data.str(row, "title").trim().isEmpty()) {
					throw new Refused("活动标题不能为空");
				}
				if (Data.str(row, "other").trim().isEmpty()) {
					throw new Refused("活动细则不能为空");
				}
				texts.add(Data.str(row, "other").trim());
			}
		}
		return String.join("；", texts);
	}

	static String discount(String s) {
		BigDecimal d = number(s, "折扣须为数字");
		if (d.signum() <= 0 || d.compareTo(BigDecimal.TEN) >= 0) {
			throw new Refused("折扣须在0到10之间");
		}
		return d.stripTrailingZeros().toPlainString();
	}

	static int hour(String s) {
		try {
			int h = Integer.parseInt(s.trim());
			if (h >= 0 && h <= 24) {
				return h;
			}
		} catch (NumberFormatException ignored) {
			// refused below
		}
		throw new Refused("时间段须为0到24时");
	}

	static BigDecimal number(String s, String errMsg) {
		try {
			return new BigDecimal(s == null ? "" : s.trim());
		} catch (NumberFormatException e) {
			throw new Refused(errMsg);
		}
	}

	static int positiveInt(String s, String errMsg) {
		try {
			int n = Integer.parseInt(s == null ? "" : s.trim());
			if (n > 0) {
				return n;
			}
		} catch (NumberFormatException ignored) {
			// refused below
		}
		throw new Refused(errMsg);
	}

	// ---------------------------------------------------------------- members

	static Reply memberList(Request r) {
		String pid = r.presidentId();
		JsonArray list = new JsonArray();
		for (JsonObject m : r.data().findAll("members", "president_id", pid)) {
			JsonObject card = r.data().find("member_cards", "id", Data.str(m, "card_id"));
			String type = Data.str(card, "card_type");
			JsonObject o = new JsonObject();
			o.addProperty("id", Data.str(m, "id"));
			o.addProperty("real_name", Data.str(m, "real_name"));
			o.addProperty("card_num", Data.str(m, "card_num"));
			o.addProperty("card_type", type);
			o.addProperty("card_type_str", CARD_NAMES.getOrDefault(type, ""));
			o.addProperty("price", Data.str(card, "price"));
			o.addProperty("total", spent(m).toPlainString());
			o.addProperty("balance", Data.str(m, "balance"));
			o.addProperty("activation_time", Data.str(m, "activation_time"));
			o.addProperty("life_time", expiry(m, card));
			o.addProperty("py", Data.str(m, "py"));
			o.addProperty("is_shared", Data.str(m, "is_shared"));
			list.add(o);
		}
		return Reply.ok("").put("data", list);
	}

	static String expiry(JsonObject member, JsonObject card) {
		if (card == null || "1".equals(Data.str(card, "permanent"))) {
			return "终身";
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			c.setTime(f.parse(Data.str(member, "activation_time")));
			c.add(Calendar.MONTH, Integer.parseInt(Data.str(card, "life_time")));
			return f.format(c.getTime());
		} catch (ParseException | NumberFormatException e) {
			return "";
		}
	}

	static List<JsonObject> visits(JsonObject member) {
		List<JsonObject> list = new ArrayList<>();
		if (member.has("visits")) {
			for (JsonElement e : member.getAsJsonArray("visits")) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	static BigDecimal spent(JsonObject member) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonObject v : visits(member)) {
			sum = sum.add(new BigDecimal(Data.str(v, "cost")));
		}
		return sum;
	}

	/** Average spend per visit, yuan (members with visits only). */
	static double averCost(JsonObject member) {
		return spent(member).doubleValue() / visits(member).size();
	}

	/** Average visit length, hours (members with visits only). */
	static double averHours(JsonObject member) {
		double minutes = 0;
		for (JsonObject v : visits(member)) {
			minutes += Double.parseDouble(Data.str(v, "minutes"));
		}
		return minutes / visits(member).size() / 60;
	}

	static int visitHour(JsonObject visit) {
		return Integer.parseInt(Data.str(visit, "time").substring(11, 13));
	}

	static JsonObject counts(String title, String[] keys, int[] values) {
		JsonObject group = new JsonObject();
		for (int i = 0; i < keys.length; i++) {
			group.addProperty(keys[i], String.valueOf(values[i]));
		}
		JsonObject o = new JsonObject();
		o.add(title, group);
		return o;
	}

	/**
	 * Seven groups of counts, by position as the app reads them: card kinds, sexes and age bands of
	 * the members; time slots and lengths of their visits; members by average spend and by number of
	 * visits. Status "2" when the shop has no members.
	 */
	static Reply throwScale(Request r) {
		JsonObject shop = r.shop();
		List<JsonObject> members = r.data().findAll("members", "president_id", Data.str(shop, "president_id"));
		if (members.isEmpty()) {
			return Reply.status("2", "暂无会员数据");
		}
		boolean food = "1".equals(Data.str(shop, "type"));
		int[] cards = new int[4], sex = new int[2], age = new int[4], slot = new int[4], length = new int[3],
				cost = new int[4], times = new int[3];
		List<String> cardTypes = new ArrayList<>(CARD_NAMES.keySet());
		for (JsonObject m : members) {
			JsonObject card = r.data().find("member_cards", "id", Data.str(m, "card_id"));
			int c = cardTypes.indexOf(Data.str(card, "card_type"));
			if (c >= 0) {
				cards[c]++;
			}
			sex["1".equals(Data.str(m, "sex")) ? 0 : 1]++;
			int a = Integer.parseInt(Data.str(m, "age"));
			age[a <= 25 ? 0 : a <= 35 ? 1 : a <= 45 ? 2 : 3]++;
			List<JsonObject> visits = visits(m);
			for (JsonObject v : visits) {
				int h = visitHour(v);
				if (h >= 10) {
					slot[h < 14 ? 0 : h < 17 ? 1 : h < 20 ? 2 : 3]++;
				}
				double minutes = Double.parseDouble(Data.str(v, "minutes"));
				length[minutes < 60 ? 0 : minutes <= 120 ? 1 : 2]++;
			}
			if (!visits.isEmpty()) {
				double avg = averCost(m);
				cost[avg <= 70 ? 0 : avg <= 150 ? 1 : avg <= 300 ? 2 : 3]++;
				times[visits.size() == 1 ? 0 : visits.size() <= 5 ? 1 : 2]++;
			}
		}
		JsonArray data = new JsonArray();
		data.add(counts("领卡类型比例", new String[] {"打折卡", "储值卡", "满减卡", "限时卡"}, cards));
		data.add(counts("男女比例", new String[] {"男", "女"}, sex));
		data.add(counts("年龄段比例", new String[] {"18-25岁", "26-35岁", "36-45岁", "45岁以上"}, age));
		data.add(counts(food ? "用餐时间段人数比例" : "消费时间段人数比例", new String[] {"10-14h", "14-17h", "17-20h", "20h以后"}, slot));
		data.add(counts(food ? "平均用餐时长比例" : "平均消费时长比例", new String[] {"1h以下", "1h-2h", "2h以上"}, length));
		data.add(counts("人均消费比例", new String[] {"70元以下", "71-150元", "151-300元", "301元以上"}, cost));
		data.add(counts("消费频次比例", new String[] {"1次", "2-5次", "5次以上"}, times));
		return Reply.ok("").put("data", data);
	}

	// ---------------------------------------------------------------- precise delivery and coupons

	/** The members of the shop that every group of push_obj lets through (a group left out: no filter). */
	static List<JsonObject> audience(Request r, String pid, String pushObj) {
		JsonObject filter;
		try {
			filter = JsonParser.parseString(pushObj == null || pushObj.isEmpty() ? "{}" : pushObj).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new Refused("筛选条件格式错误");
		}
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject m : r.data().findAll("members", "president_id", pid)) {
			JsonObject card = r.data().find("member_cards", "id", Data.str(m, "card_id"));
			List<JsonObject> visits = visits(m);
			boolean ok = in(filter, "sex", Data.str(m, "sex"))
					&& in(filter, "card_type", Data.str(card, "card_type"))
					&& inRange(filter, "age", Integer.parseInt(Data.str(m, "age")), false);
			if (!visits.isEmpty()) {
				ok = ok && inRange(filter, "aver_cost", averCost(m), false)
						&& inRange(filter, "duration", averHours(m), true)
						&& inRange(filter, "pay_time", visits.size(), false);
				boolean slot = !filter.has("pay_period");
				for (JsonObject v : visits) {
					slot = slot || inRange(filter, "pay_period", visitHour(v), true);
				}
				ok = ok && slot;
			} else {
				// no visits: nothing to match a filter on spending
				ok = ok && !filter.has("aver_cost") && !filter.has("duration") && !filter.has("pay_time")
						&& !filter.has("pay_period");
			}
			if (ok) {
				found.add(m);
			}
		}
		return found;
	}

	static boolean in(JsonObject filter, String key, String value) {
		if (!filter.has(key)) {
			return true;
		}
		for (JsonElement e : filter.getAsJsonArray(key)) {
			if (e.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}

	/** Any {min, max} of the group holds value ("min"/"max" = open end); halfOpen: max itself is out. */
	static boolean inRange(JsonObject filter, String key, double value, boolean halfOpen) {
		if (!filter.has(key)) {
			return true;
		}
		for (JsonElement e : filter.getAsJsonArray(key)) {
			JsonObject range = e.getAsJsonObject();
			String min = Data.str(range, "min");
			String max = Data.str(range, "max");
			boolean aboveMin = min.equals("min") || value >= Double.parseDouble(min);
			boolean belowMax = max.equals("max") || (halfOpen ? value < Double.parseDouble(max) : value <= Double.parseDouble(max));
			if (aboveMin && belowMax) {
				return true;
			}
		}
		return false;
	}

	static Reply preciseDelivery(Request r) {
		String pid = r.presidentId();
		JsonObject d = new JsonObject();
		d.addProperty("total_num", String.valueOf(r.data().findAll("members", "president_id", pid).size()));
		d.addProperty("checked_num", String.valueOf(audience(r, pid, r.param("push_obj")).size()));
		return Reply.ok("").put("data", d);
	}

	/** Stores the coupon as an unpaid order: the push fee is PUSH_FEE per member reached. */
	static Reply couponAdd(Request r) {
		String pid = r.presidentId();
		String type = r.param("type", "");
		if (!type.equals("all_discount") && !type.equals("quota_discount")) {
			throw new Refused("优惠券类型错误");
		}
		String rule = ruleText(type, r.require("rule", "优惠规则不能为空"));
		int days = positiveInt(r.param("valid_time"), "有效期须为正整数（天）");
		String cards = r.require("usable_card", "请选择可使用的会员卡");
		for (String c : cards.split(",")) {
			if (!CARD_NAMES.containsKey(c)) {
				throw new Refused("会员卡类型错误");
			}
		}
		for (String item : r.param("unusable_item", "").split(",")) {
			JsonObject product = r.data().find("menu_items", "id", item);
			if (!item.isEmpty() && (product == null || !pid.equals(Data.str(product, "president_id")))) {
				throw new Refused("商品不存在：" + item);
			}
		}
		int amount = positiveInt(r.param("amount"), "请勾选推送人数");
		if (amount != audience(r, pid, r.param("push_obj")).size()) {
			throw new Refused("符合条件的会员人数已变化，请重新选择");
		}
		JsonObject order = new JsonObject();
		order.addProperty("id", r.data().nextId("coupon_orders", "id"));
		order.addProperty("order_num", "YH" + pid + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ Data.str(order, "id"));
		order.addProperty("president_id", pid);
		order.addProperty("order_name", (type.equals("all_discount") ? "全场折扣券" : "满减券") + "推送（" + amount + "人）");
		order.addProperty("order_price", PUSH_FEE.multiply(new BigDecimal(amount)).setScale(2, RoundingMode.HALF_UP).toPlainString());
		order.addProperty("pay_status", "0");
		order.addProperty("type", type);
		order.addProperty("rule", rule);
		order.addProperty("valid_time", String.valueOf(days));
		order.addProperty("usable_card", cards);
		order.addProperty("unusable_item", r.param("unusable_item", ""));
		order.addProperty("amount", String.valueOf(amount));
		order.addProperty("push_obj", r.param("push_obj", ""));
		r.data().add("coupon_orders", order);
		JsonObject d = new JsonObject();
		d.addProperty("order_num", Data.str(order, "order_num"));
		d.addProperty("order_name", Data.str(order, "order_name"));
		d.addProperty("order_price", Data.str(order, "order_price"));
		return Reply.ok("优惠券已生成，请支付推送费用").put("data", d);
	}

	/**
	 * The member card discount a food shop can afford: it gives up at most 60% of its gross margin,
	 * less on drinks (half their share keeps full price), more when few guests come (under 50 a day:
	 * x1.2, 200 or more: x0.8), less the better its reviews (1 star x1.2 ... 5 stars x0.8), never more
	 * than half the price. discount_min is that deepest discount, discount_max half of it.
	 */
	static Reply discountReckon(Request r) {
		JsonObject shop = r.shop();
		int people = positiveInt(r.param("people_num"), "日均客流须为正整数");
		BigDecimal perCost = number(r.param("per_cost"), "人均消费须为金额");
		BigDecimal gross = number(r.param("gross_profit"), "毛利率须为0到100");
		BigDecimal wine = number(r.param("wine_proportion"), "酒水占比须为0到100");
		if (perCost.signum() <= 0) {
			throw new Refused("人均消费须为金额");
		}
		if (gross.signum() <= 0 || gross.compareTo(new BigDecimal(100)) > 0) {
			throw new Refused("毛利率须为0到100");
		}
		if (wine.signum() < 0 || wine.compareTo(new BigDecimal(100)) > 0) {
			throw new Refused("酒水占比须为0到100");
		}
		int level = positiveInt(r.param("comments_level"), "评价等级须为1到5");
		if (level > 5) {
			throw new Refused("评价等级须为1到5");
		}
		boolean sonType = false;
		if (shop.has("industry_list")) {
			for (JsonElement e : shop.getAsJsonArray("industry_list")) {
				sonType = sonType || Data.str(e.getAsJsonObject(), "id").equals(r.param("son_type"));
			}
		}
		if (!sonType) {
			throw new Refused("细分类型错误");
		}
		double traffic = people < 50 ? 1.2 : people >= 200 ? 0.8 : 1.0;
		double rating = 1.2 - 0.1 * (level - 1);
		double deep = Math.min(0.5, gross.doubleValue() / 100 * 0.6 * (1 - wine.doubleValue() / 200) * traffic * rating);
		JsonObject d = new JsonObject();
		d.addProperty("discount_min", tenths(10 * (1 - deep)) + "折");
		d.addProperty("discount_max", tenths(10 * (1 - deep / 2)) + "折");
		return Reply.ok("").put("data", d);
	}

	static String tenths(double v) {
		return new BigDecimal(v).setScale(1, RoundingMode.HALF_UP).toPlainString();
	}

	// ---------------------------------------------------------------- shop promotions

	static Reply activityTypes(Request r) {
		JsonArray list = new JsonArray();
		for (JsonObject t : r.data().objects("activity_types")) {
			list.add(t.deepCopy());
		}
		return Reply.ok("").put("list", list);
	}

	static Reply addActivity(Request r) throws ParseException {
		String pid = r.presidentId();
		JsonObject type = r.data().find("activity_types", "id", r.param("activity_type", ""));
		if (type == null) {
			throw new Refused("活动类型不存在");
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setLenient(false);
		Date start;
		Date end;
		try {
			start = f.parse(r.require("starting_time", "开始日期不能为空"));
			end = f.parse(r.require("ending_time", "结束日期不能为空"));
		} catch (ParseException e) {
			throw new Refused("日期格式错误");
		}
		if (end.before(start)) {
			throw new Refused("结束日期不能早于开始日期");
		}
		String rule = r.require("activity_rule", "活动细则不能为空");
		ruleText(Data.str(type, "true_name"), rule);
		JsonObject a = new JsonObject();
		a.addProperty("president_id", pid);
		a.addProperty("activity_type", Data.str(type, "id"));
		a.addProperty("starting_time", f.format(start));
		a.addProperty("ending_time", f.format(end));
		a.addProperty("activity_rule", rule);
		a.addProperty("audited", "0");
		r.data().add("activities", a);
		return Reply.ok("活动已提交，审核通过后生效");
	}

	static Reply activityList(Request r) {
		String pid = r.presidentId();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String[] statusNames = {"已结束", "进行中", "未开始", "审核中"};
		JsonArray list = new JsonArray();
		for (JsonObject a : r.data().findAll("activities", "president_id", pid)) {
			JsonObject type = r.data().find("activity_types", "id", Data.str(a, "activity_type"));
			String trueName = Data.str(type, "true_name");
			String rule = Data.str(a, "activity_rule");
			int status = !"1".equals(Data.str(a, "audited")) ? 3
					: today.compareTo(Data.str(a, "starting_time")) < 0 ? 2
					: today.compareTo(Data.str(a, "ending_time")) > 0 ? 0 : 1;
			JsonObject o = new JsonObject();
			o.addProperty("id", Data.str(a, "id"));
			o.addProperty("president_id", pid);
			o.addProperty("activity_type", Data.str(a, "activity_type"));
			String title = Data.str(type, "name");
			JsonObject rules = new JsonObject();
			JsonArray rows = JsonParser.parseString(rule).getAsJsonArray();
			for (int i = 0; i < rows.size(); i++) {
				JsonObject row = rows.get(i).getAsJsonObject();
				if (trueName.equals("other")) {
					title = Data.str(row, "title");
				}
				JsonArray one = new JsonArray();
				one.add(row);
				rules.addProperty("rule_" + i, ruleText(trueName, one.toString()));
			}
			o.addProperty("activity_contents", title);
			o.addProperty("starting_time_str", Data.str(a, "starting_time"));
			o.addProperty("endting_time_str", Data.str(a, "ending_time"));
			o.addProperty("activity_status", String.valueOf(status));
			o.addProperty("activity_status_str", statusNames[status]);
			o.add("activity_rule", rules);
			list.add(o);
		}
		return Reply.ok("").put("data", list);
	}
}
