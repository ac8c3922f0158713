// Stand-in for the app's back end (the real server can't be had): Menu, category and product endpoints.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Menu, category and product endpoints of the stand-in. A shop's menu is its entries of
 * "menu_categories" with their "menu_items"; get_item_list answers it in the shape the app parses
 * for the shop's type (1 food .. 5 store). Images sent as Base64 (img, img_list) are kept in
 * "item_images" and served under {@value #UPLOAD}.
 */
public class MenuApi {
	static final String CATEGORIES = "menu_categories";
	static final String ITEMS = "menu_items";
	static final String IMAGES = "item_images";
	static final String UPLOAD = "/Public/upload/item/";

	/** The product keys each type's parser reads (JsonUtils.getMenuFood .. getMenuStore), index = type. */
	private static final String[][] KEYS = {
			{},
			{ "id", "item_name", "original_price", "now_price", "img", "description", "active_name", "using_rules",
					"is_show", "use_card" },
			{ "id", "category_id", "president_id", "item_name", "original_price", "now_price", "is_show", "use_card",
					"description", "img_list", "color", "wash", "production_num", "fabric", "add_time", "active_name",
					"stock_list" },
			{ "id", "category_id", "president_id", "stock_id", "item_name", "original_price", "now_price",
					"description", "img", "add_time", "activity", "active_name", "is_show", "use_card" },
			{ "id", "category_id", "president_id", "stock_id", "item_name", "original_price", "now_price",
					"description", "img", "add_time", "activity", "active_name" },
			{ "id", "item_name", "original_price", "now_price", "img", "description", "active_name" } };

	/** Fields of add_item / edit_item stored as sent (activity_name is stored as active_name). */
	private static final String[] FIELDS = { "item_name", "original_price", "now_price", "description", "using_rules",
			"active_rule", "use_card", "color", "wash", "production_num", "fabric" };

	public static void register(Backend b) {
		b.route("/President_v2/get_item_list", MenuApi::itemList);
		b.route("/President_v2/add_category", MenuApi::addCategory);
		b.route("/President_v2/edit_category", MenuApi::editCategory);
		b.route("/President_v2/del_category", MenuApi::delCategory);
		b.route("/President_v2/add_item", MenuApi::addItem);
		b.route("/President_v2/edit_item", MenuApi::editItem);
		b.route("/President_v2/del_item", MenuApi::delItem);
		b.route("/President_v2/update_shelves", MenuApi::updateShelves);
		b.route("/Suit/get_item_category_for_suit", MenuApi::suitCategories);
		b.route("/Suit/get_edit_item_power", MenuApi::editPower);
		b.route("/Suit/edit_stock_for_suit", MenuApi::editStock);
		b.publicRoute("/Public/system/camera_bg.png", r -> cameraBackground(new Color(0xB0BEC5)));
		b.publicRoute("/Public/system/camera_bg2.png", r -> cameraBackground(new Color(0xF8BBD0)));
		b.publicRoute(UPLOAD + "*", MenuApi::image);
	}

	/** The menu of the shop: "menu" null when it has no category, "products" null when a category is empty. */
	static Reply itemList(Request r) {
		JsonObject shop = r.shop();
		int type = Integer.parseInt(Data.str(shop, "type"));
		JsonArray menu = new JsonArray();
		for (JsonObject c : r.data().findAll(CATEGORIES, "president_id", r.presidentId())) {
			JsonObject category = new JsonObject();
			category.addProperty("category_id", Data.str(c, "category_id"));
			category.addProperty("category_name", Data.str(c, "category_name"));
			JsonArray products = new JsonArray();
			for (JsonObject item : r.data().findAll(ITEMS, "category_id", Data.str(c, "category_id"))) {
				products.add(product(item, KEYS[type]));
			}
			category.add("products", products.size() == 0 ? null : products);
			menu.add(category);
		}
		return Reply.ok("获取成功").put("menu", menu.size() == 0 ? null : menu);
	}

	private static JsonObject product(JsonObject item, String[] keys) {
		JsonObject p = new JsonObject();
		for (String key : keys) {
			if (key.equals("img_list")) {
				JsonArray imgs = new JsonArray();
				for (JsonElement url : list(item, "img_list")) {
					JsonObject img = new JsonObject();
					img.add("img", url);
					imgs.add(img);
				}
				p.add("img_list", imgs.size() == 0 ? null : imgs);
			} else if (key.equals("stock_list")) {
				p.add("stock_list", list(item, "stock_list"));
			} else if (key.equals("is_show") || key.equals("use_card")) {
				p.addProperty(key, item.has(key) ? Data.str(item, key) : "1");
			} else if (key.equals("stock_id") || key.equals("activity")) {
				p.addProperty(key, item.has(key) ? Data.str(item, key) : "0");
			} else {
				p.addProperty(key, Data.str(item, key));
			}
		}
		return p;
	}

	static Reply addCategory(Request r) {
		String name = r.require("category_name", "分类名称不能为空").trim();
		checkNewName(r, name, null);
		JsonObject c = new JsonObject();
		c.addProperty("category_id", r.data().nextId(CATEGORIES, "category_id"));
		c.addProperty("president_id", r.presidentId());
		c.addProperty("category_name", name);
		r.data().list(CATEGORIES).add(c);
		return Reply.ok("添加成功");
	}

	static Reply editCategory(Request r) {
		JsonObject c = category(r, r.param("category_id"));
		String name = r.require("category_name", "分类名称不能为空").trim();
		checkNewName(r, name, c);
		c.addProperty("category_name", name);
		return Reply.ok("修改成功");
	}

	/** Deletes the category and its products. */
	static Reply delCategory(Request r) {
		String id = Data.str(category(r, r.param("category_id")), "category_id");
		r.data().remove(CATEGORIES, "category_id", id);
		r.data().remove(ITEMS, "category_id", id);
		return Reply.ok("删除成功");
	}

	static Reply addItem(Request r) {
		JsonObject item = new JsonObject();
		item.addProperty("id", r.data().nextId(ITEMS, "id"));
		item.addProperty("president_id", r.presidentId());
		item.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		item.addProperty("img", "");
		item.add("img_list", new JsonArray());
		item.add("stock_list", new JsonArray());
		fill(r, item, true);
		r.data().list(ITEMS).add(item);
		return Reply.ok("添加成功");
	}

	static Reply editItem(Request r) {
		fill(r, item(r), false);
		return Reply.ok("修改成功");
	}

	static Reply delItem(Request r) {
		r.data().remove(ITEMS, "id", Data.str(item(r), "id"));
		return Reply.ok("删除成功");
	}

	static Reply updateShelves(Request r) {
		JsonObject item = item(r);
		String show = r.param("is_show", "");
		if (!show.equals("0") && !show.equals("1")) {
			throw new Refused("is_show 只能是 0 或 1");
		}
		item.addProperty("is_show", show);
		return Reply.ok(show.equals("1") ? "已上架" : "已下架");
	}

	/** The clothing shop's categories, to pick one when adding a product. */
	static Reply suitCategories(Request r) {
		JsonArray list = new JsonArray();
		for (JsonObject c : r.data().findAll(CATEGORIES, "president_id", r.presidentId())) {
			JsonObject o = new JsonObject();
			o.addProperty("id", Data.str(c, "category_id"));
			o.addProperty("category_name", Data.str(c, "category_name"));
			list.add(o);
		}
		return Reply.ok("获取成功").put("category_list", list);
	}

	/** The shop's item_edit_power: "1" everything (default), "2" stock only, "0" nothing. */
	static Reply editPower(Request r) {
		JsonObject shop = r.shop();
		String power = shop.has("item_edit_power") ? Data.str(shop, "item_edit_power") : "1";
		return Reply.status(power, power.equals("1") ? "可修改全部信息" : power.equals("2") ? "只可修改库存" : "不可编辑");
	}

	static Reply editStock(Request r) {
		JsonObject item = item(r);
		if (!Data.str(r.shop(), "item_edit_power").matches("|1|2")) {
			throw new Refused("不可编辑");
		}
		item.add("stock_list", stock(r, r.require("stock_list", "库存不能为空"), item));
		return Reply.ok("库存修改成功");
	}

	/** Copies the sent fields onto item; checks the category and the prices; stores sent images. */
	private static void fill(Request r, JsonObject item, boolean adding) {
		if (adding || r.param("category_id") != null) {
			item.addProperty("category_id", Data.str(category(r, r.param("category_id")), "category_id"));
		}
		for (String f : FIELDS) {
			if (r.param(f) != null) {
				item.addProperty(f, r.param(f).trim());
			}
		}
		if (r.param("activity_name") != null) {
			item.addProperty("active_name", r.param("activity_name").trim());
		}
		if (Data.str(item, "item_name").isEmpty()) {
			throw new Refused("产品名称不能为空");
		}
		double price = price(Data.str(item, "original_price"), "原价");
		if (price(Data.str(item, "now_price"), "会员价") > price) {
			throw new Refused("会员价不能高于原价");
		}
		String img = r.param("img");
		if (img != null && !img.isEmpty()) {
			item.addProperty("img", store(r, img));
		}
		if (r.param("img_list") != null && !r.param("img_list").isEmpty()) {
			JsonArray urls = new JsonArray();
			for (JsonElement e : parseArray(r.param("img_list"), "图片")) {
				String one = Data.str(e.getAsJsonObject(), "img");
				urls.add(one.startsWith("http") ? one : store(r, one));
			}
			item.add("img_list", urls);
		}
		if (r.param("stock_list") != null && !r.param("stock_list").isEmpty()) {
			item.add("stock_list", stock(r, r.param("stock_list"), item));
		}
	}

	private static double price(String s, String what) {
		try {
			double p = Double.parseDouble(s);
			if (p > 0) {
				return p;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new Refused(what + "不正确");
	}

	/** [{size, amount, id?}]: a sent id must be one of the item's stock ids; new sizes get new ids. */
	private static JsonArray stock(Request r, String json, JsonObject item) {
		JsonArray old = list(item, "stock_list");
		long next = 0;
		for (JsonObject i : r.data().objects(ITEMS)) {
			for (JsonElement s : list(i, "stock_list")) {
				next = Math.max(next, Long.parseLong(Data.str(s.getAsJsonObject(), "id")));
			}
		}
		JsonArray result = new JsonArray();
		for (JsonElement e : parseArray(json, "库存")) {
			JsonObject sent = e.getAsJsonObject();
			String size = Data.str(sent, "size").trim();
			int amount;
			try {
				amount = Integer.parseInt(Data.str(sent, "amount"));
			} catch (NumberFormatException ex) {
				throw new Refused("库存数量不正确");
			}
			if (size.isEmpty() || amount < 0) {
				throw new Refused("库存尺码或数量不正确");
			}
			String id = Data.str(sent, "id");
			boolean known = false;
			for (JsonElement o : old) {
				known |= Data.str(o.getAsJsonObject(), "id").equals(id);
			}
			if (!id.isEmpty() && !known) {
				throw new Refused("库存不存在");
			}
			JsonObject s = new JsonObject();
			s.addProperty("id", id.isEmpty() ? String.valueOf(++next) : id);
			s.addProperty("size", size);
			s.addProperty("amount", amount);
			result.add(s);
		}
		return result;
	}

	private static JsonArray parseArray(String json, String what) {
		try {
			JsonArray a = JsonParser.parseString(json).getAsJsonArray();
			for (JsonElement e : a) {
				e.getAsJsonObject();
			}
			return a;
		} catch (RuntimeException e) {
			throw new Refused(what + "格式不正确");
		}
	}

	/** Keeps a Base64 JPEG or PNG and returns its address. */
	private static String store(Request r, String base64) {
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(base64);
		} catch (IllegalArgumentException e) {
			throw new Refused("图片格式不正确");
		}
		if (imageType(bytes) == null) {
			throw new Refused("图片格式不正确");
		}
		JsonObject images = r.data().object(IMAGES);
		String name = (images.size() + 1) + (imageType(bytes).equals("image/png") ? ".png" : ".jpg");
		images.addProperty(name, Base64.getEncoder().encodeToString(bytes));
		return "http://api.merchant.example:8080" + UPLOAD + name;
	}

	private static String imageType(byte[] b) {
		if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
			return "image/jpeg";
		}
		if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
			return "image/png";
		}
		return null;
	}

	static Reply image(Request r) {
		String name = r.path.substring(UPLOAD.length());
		JsonObject images = r.data().object(IMAGES);
		if (!images.has(name)) {
			return Reply.fail("图片不存在").code(404);
		}
		byte[] bytes = Base64.getDecoder().decode(Data.str(images, name));
		return Reply.bytes(imageType(bytes), bytes);
	}

	/** The fallback product image: a plain square of the given colour with a darker frame. */
	static Reply cameraBackground(Color color) throws Exception {
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 120, 120);
		g.setColor(color.darker());
		g.fillRect(40, 44, 40, 32);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return Reply.bytes("image/png", out.toByteArray());
	}

	/** The shop's category with this id; refused when it is not the shop's. */
	private static JsonObject category(Request r, String id) {
		JsonObject c = r.data().find(CATEGORIES, "category_id", id);
		if (c == null || !Data.str(c, "president_id").equals(r.presidentId())) {
			throw new Refused("分类不存在");
		}
		return c;
	}

	/** The shop's item of the request's item_id; refused when it is not the shop's. */
	private static JsonObject item(Request r) {
		JsonObject item = r.data().find(ITEMS, "id", r.param("item_id"));
		if (item == null || !Data.str(item, "president_id").equals(r.presidentId())) {
			throw new Refused("商品不存在");
		}
		return item;
	}

	/** A name must not be another category's of the same shop. */
	private static void checkNewName(Request r, String name, JsonObject self) {
		List<JsonObject> all = r.data().findAll(CATEGORIES, "president_id", r.presidentId());
		for (JsonObject c : all) {
			if (c != self && Data.str(c, "category_name").equals(name)) {
				throw new Refused("分类“" + name + "”已存在");
			}
		}
	}

	private static JsonArray list(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}
}
