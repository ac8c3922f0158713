/*
 * Static helpers used across screens: Unicode escape conversion, stream and cache-file text I/O,
 * dialog and toast shortcuts, decimal rounding, a price-input watcher, image loading and Base64,
 * JSON builders for orders, promotion rules and filters, and checks for bank card and ID numbers.
 * toTask dispatches an order submission to the task for its kind, or submits clothing orders
 * itself. The JSON builders catch JSONException and only log it, so a failure skips or stops
 * entries and whatever was built is still returned.
 */
package com.galdavo.okcityb.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galdavo.okcityb.IngOrderActivity;
import com.galdavo.okcityb.bean.OrderClothing;
import com.galdavo.okcityb.bean.OrderItemEntertainment;
import com.galdavo.okcityb.bean.OrderItemFood;
import com.galdavo.okcityb.bean.OrderItemService;
import com.galdavo.okcityb.bean.OrderItemStore;
import com.galdavo.okcityb.bean.PreciseBean;
import com.galdavo.okcityb.bean.ProductClothing;
import com.galdavo.okcityb.bean.StockClothing;
import com.galdavo.okcityb.task.AddOrderEntertainmentTask;
import com.galdavo.okcityb.task.AddOrderFoodTask;
import com.galdavo.okcityb.task.AddOrderServiceTask;
import com.galdavo.okcityb.task.AddOrderStoreTask;
import com.galdavo.okcityb.task.EditOrderSaveFoodTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具方法（都是静态的）。
 *
 * 提交给服务器的JSON字符串：
 * - Order2Json / Order2JsonStore / Order2JsonService / Order2JsonEntertainment（item_list）：
 *   [{"id":"商品id","amount":数量}, ...]
 * - Order2JsonClothing（item_list）：每个尺码一项，只含数量大于0的尺码
 *   [{"id":"商品id","stock_id":"尺码库存id","amount":数量}, ...]
 * - QuotaList2Json（activity_rule）：[{"full":"满","minus":"减"}, ...]
 * - TimeList2Json（activity_rule）：[{"discount":"折扣","start":"开始时","end":"结束时"}, ...]
 * - AllList2Json（activity_rule）：[{"all":"折扣"}]
 * - OtherList2Json（activity_rule）：[{"title":"标题","other":"细则"}]
 * - PreciseJson（push_obj）：{"sex":["1","2"],"card_type":["all_discount",...],
 *   "age":[{"min":"18","max":"25"}],"aver_cost":[...],"pay_period":[...],"duration":[...],
 *   "pay_time":[...]}，没有选的项不出现；区间项里 "max" 可以是 "max"（不封顶）。
 */
public class AppUtils {

	/**
	 * The Java literal compiles to a regex that matches a literal backslash, a u and exactly four
	 * hex digits in the text.
	 */
	private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

	/**
	 * 把文本里的 \\uXXXX 转成对应的字符
	 */
	public static String UnicodeToChinese(String str) {
		if (str == null) {
			// Null input gives null here, while ChineseToUnicode turns null into an empty string.
			return null;
		}
		Matcher matcher = UNICODE.matcher(str);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			char c = (char) Integer.parseInt(matcher.group(1), 16);
			// quoteReplacement is needed because appendReplacement would otherwise read a decoded
			// "$" or "\" as a group reference or an escape.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 把非ASCII字符转成 \\uXXXX
	 */
	public static String ChineseToUnicode(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c > 0x7f) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 读取输入流的全部内容（UTF-8）
	 */
	public static String GetString(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		// The stream is closed here, so callers must not use it afterwards.
		inputStream.close();
		// The bytes are decoded as UTF-8 only after all of them are read, so a multi-byte
		// character split across two buffers is still decoded whole.
		return out.toString("UTF-8");
	}

	/**
	 * 把文本保存到缓存目录下的文件里
	 */
	public static void SaveTextFile(String content, String name) {
		File dir = new File(AppConfig.APP_CACHE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			// FileOutputStream without append truncates, so an existing file with this name is
			// replaced.
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取缓存目录下的文件，没有文件时返回""
	 */
	public static String ReadTextFile(String name) {
		File file = new File(AppConfig.APP_CACHE_PATH, name);
		if (!file.exists()) {
			// A missing file and a read error both give "", so callers cannot tell either from an
			// empty file.
			return "";
		}
		try {
			return GetString(new FileInputStream(file));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 提示有新版本，确认后用浏览器下载安装包
	 */
	public static void updateVersions(final Context context, String description, final String address) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage(description)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The address must parse as a URI that some installed app can view. The
						// negative button only closes the dialog.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}

	public static void initDilog(ProgressDialog dialog, String title, String message) {
		dialog.setTitle(title);
		dialog.setMessage(message);
		// The dialog is non-cancelable, so back does not close it and every path must dismiss it
		// in code.
		dialog.setCancelable(false);
	}

	public static void showMyDilag(String title, String message, ProgressDialog dialog) {
		initDilog(dialog, title, message);
		dialog.show();
	}

	public static void toToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 四舍五入保留scale位小数
	 */
	public static double roundDouble(double value, int scale) {
		// Going through Double.toString keeps the decimal as printed. 2.675 becomes BigDecimal
		// "2.675" and rounds half up to 2.68, whereas its exact binary value, 2.67499..., would
		// round to 2.67.
		return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	public static Double roundDoubleTwo(double value, int scale) {
		return Double.valueOf(roundDouble(value, scale));
	}

	/**
	 * 价格输入框：最多两位小数，"."开头时补成"0."
	 */
	public static void setPricePoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				// Example: "3.145" has the point at index 1 and 5-1-1=3 digits after it, which is
				// more than 2, so it is cut to substring(0,4), giving "3.14".
				if (text.contains(".") && text.length() - 1 - text.indexOf(".") > 2) {
					text = text.substring(0, text.indexOf(".") + 3);
					// setText fires this watcher again, but the new text passes both checks, so
					// the change happens only once.
					editText.setText(text);
					editText.setSelection(text.length());
				} else if (text.startsWith(".")) {
					// Example: ".5" becomes "0.5", and the cursor is then moved to the end.
					text = "0" + text;
					editText.setText(text);
					editText.setSelection(text.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 用Fresco显示图片（http地址或 AppConfig.res+资源id）
	 */
	public static void setImage(SimpleDraweeView view, String uri) {
		view.setImageURI(Uri.parse(uri));
	}

	/**
	 * 图片转成Base64（JPEG）
	 */
	public static String Bitmap2Base64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG keeps no alpha channel, and quality 100 is still lossy. NO_WRAP keeps the Base64
		// text on one line with no line breaks.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * A JSONException here is only logged, so that item is left out of the array.
	 */
	private static void item(JSONArray array, String id, int amount) {
		try {
			JSONObject object = new JSONObject();
			object.put("id", id);
			object.put("amount", amount);
			array.put(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static String Order2Json(List<OrderItemFood> list) {
		JSONArray array = new JSONArray();
		// One entry is written per order line, in list order, so the same product on two lines
		// gives two entries.
		for (OrderItemFood orderItem : list) {
			item(array, orderItem.getProductFood().getId(), orderItem.getNumber());
		}
		return array.toString();
	}

	public static String Order2JsonStore(List<OrderItemStore> list) {
		JSONArray array = new JSONArray();
		for (OrderItemStore orderItem : list) {
			item(array, orderItem.getProductStore().getId(), orderItem.getNumber());
		}
		return array.toString();
	}

	public static String Order2JsonService(List<OrderItemService> list) {
		JSONArray array = new JSONArray();
		for (OrderItemService orderItem : list) {
			item(array, orderItem.getProductStore().getId(), orderItem.getNumber());
		}
		return array.toString();
	}

	public static String Order2JsonEntertainment(List<OrderItemEntertainment> list) {
		JSONArray array = new JSONArray();
		for (OrderItemEntertainment orderItem : list) {
			item(array, orderItem.getProductStore().getId(), orderItem.getNumber());
		}
		return array.toString();
	}

	/**
	 * 提交点单：type "new" 下单（add_order），"edit" 保存编辑（edit_order_save）。kind是点单界面的类型
	 * Food/Clothing/Store/Service/Entertainment：新单交给对应的AddOrder*Task，编辑交给EditOrderSaveFoodTask，
	 * 成功后关闭点单界面、打开进行中订单。服饰下单没有任务类，用传入的dialog在这里提交。
	 */
	public static void toTask(String type, String url, String kind, final ProgressDialog dialog, CheckBox checkBox,
			final Activity activity, final int tableIndex, final HashMap<String, String> map) {
		// One intent to the in-progress orders screen is shared by every branch.
		final Intent intent = new Intent(activity, IngOrderActivity.class);
		// Editing always uses the food edit task, whatever kind is, and passes kind in lower case,
		// e.g. "Clothing" as "clothing". The return keeps the switch below from also placing a new
		// order.
		if (type.equals("edit")) {
			EditOrderSaveFoodTask task = new EditOrderSaveFoodTask(activity);
			task.setMap(map);
			task.setIntent(intent);
			task.setActivity(kind.toLowerCase());
			task.setCheckBoxPrint(checkBox);
			task.execute();
			return;
		}
		// kind must be non-null and match one of the five cases exactly, including case. Any other
		// value submits nothing.
		switch (kind) {
		case "Food":
			AddOrderFoodTask foodTask = new AddOrderFoodTask(activity);
			foodTask.setMap(map);
			foodTask.setIntent(intent);
			foodTask.setIndex(tableIndex);
			foodTask.setCheckBoxPrint(checkBox);
			foodTask.execute();
			break;
		case "Store":
			AddOrderStoreTask storeTask = new AddOrderStoreTask(activity);
			storeTask.setMap(map);
			storeTask.setIntent(intent);
			storeTask.setIndex(tableIndex);
			storeTask.execute();
			break;
		case "Service":
			AddOrderServiceTask serviceTask = new AddOrderServiceTask(activity);
			serviceTask.setMap(map);
			serviceTask.setIntent(intent);
			serviceTask.setIndex(tableIndex);
			serviceTask.execute();
			break;
		case "Entertainment":
			AddOrderEntertainmentTask entertainmentTask = new AddOrderEntertainmentTask(activity);
			entertainmentTask.setMap(map);
			entertainmentTask.setIntent(intent);
			entertainmentTask.setIndex(tableIndex);
			entertainmentTask.execute();
			break;
		case "Clothing":
			new AsyncTask<Void, Integer, String>() {
				@Override
				protected void onPreExecute() {
					// The caller's dialog is shown as given, so it should already be set up, for
					// example with initDilog.
					dialog.show();
				}

				@Override
				protected String doInBackground(Void... voids) {
					return HttpUtils.addOrder(map);
				}

				@Override
				protected void onPostExecute(String res) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					if (res == null || res.equals("")) {
						toToast(activity, "提交失败，请检查网络");
						return;
					}
					try {
						if (new JSONObject(res).getString("status").equals("1")) {
							// On success the local clothing order at tableIndex is removed, which
							// moves every later entry in that list down one index.
							AppConfig.localOrderClothing.remove(tableIndex);
							activity.finish();
							activity.startActivity(intent);
						} else {
							toToast(activity, new JSONObject(res).getString("err_msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						toToast(activity, "提交失败");
					}
				}
			}.execute();
			break;
		}
	}

	public static String Order2JsonClothing(OrderClothing orderClothing) {
		JSONArray array = new JSONArray();
		try {
			// Only sizes with an amount above 0 are sent, one entry each. A product with S:2 and
			// M:0 yields a single entry with S's stock id and amount 2.
			for (ProductClothing productClothing : orderClothing.getProductClothingList()) {
				for (StockClothing stockClothing : productClothing.getStockClothings()) {
					if (stockClothing.getAmount() > 0) {
						JSONObject object = new JSONObject();
						object.put("id", productClothing.getId());
						object.put("stock_id", stockClothing.getId());
						object.put("amount", stockClothing.getAmount());
						array.put(object);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	/**
	 * 每行取出给定的键，组成JSON数组
	 */
	private static String rows2Json(List<HashMap<String, String>> list, String... keys) {
		JSONArray array = new JSONArray();
		try {
			for (HashMap<String, String> map : list) {
				JSONObject object = new JSONObject();
				for (String key : keys) {
					// A missing key is written as "", so every object has all requested keys. A
					// quota row {full=100} gives {"full":"100","minus":""}, and extra keys in a
					// row are ignored.
					object.put(key, map.get(key) == null ? "" : map.get(key));
				}
				array.put(object);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array.toString();
	}

	public static String QuotaList2Json(List<HashMap<String, String>> list) {
		return rows2Json(list, "full", "minus");
	}

	public static String TimeList2Json(List<HashMap<String, String>> list) {
		return rows2Json(list, "discount", "start", "end");
	}

	public static String AllList2Json(List<HashMap<String, String>> list) {
		return rows2Json(list, "all");
	}

	public static String OtherList2Json(List<HashMap<String, String>> list) {
		return rows2Json(list, "title", "other");
	}

	private static void putList(JSONObject object, String key, List<?> list) throws JSONException {
		// A null list leaves the key out of the result, while an empty list still writes an empty
		// array.
		if (list == null) {
			return;
		}
		JSONArray array = new JSONArray();
		for (Object value : list) {
			if (value instanceof HashMap) {
				// HashMap elements, such as the min/max age ranges, become JSON objects. Anything
				// else, such as sex codes, is added as it is.
				array.put(new JSONObject((HashMap<?, ?>) value));
			} else {
				array.put(value);
			}
		}
		object.put(key, array);
	}

	/**
	 * 精准投放的筛选条件
	 */
	public static String PreciseJson(PreciseBean preciseBean) {
		JSONObject object = new JSONObject();
		try {
			putList(object, "sex", preciseBean.getSexList());
			putList(object, "card_type", preciseBean.getCard_typeList());
			putList(object, "age", preciseBean.getAgeList());
			putList(object, "aver_cost", preciseBean.getAver_costList());
			putList(object, "pay_period", preciseBean.getPay_periodList());
			putList(object, "duration", preciseBean.getDurationList());
			putList(object, "pay_time", preciseBean.getPay_timeList());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	/**
	 * 银行卡号：16到19位数字，通过Luhn校验
	 */
	public static boolean isBankNumber(String number) {
		// Only 16 to 19 plain digits pass. Spaces, dashes or a null number return false before the
		// checksum runs.
		if (number == null || !number.matches("\\d{16,19}")) {
			return false;
		}
		int sum = 0;
		boolean twice = false;
		for (int i = number.length() - 1; i >= 0; i--) {
			int digit = number.charAt(i) - '0';
			// Luhn walk from the rightmost digit: every second digit is doubled, and 9 is
			// subtracted from results over 9. For 4111111111111111, eight undoubled 1s give 8,
			// seven doubled 1s give 14 and the leading 4 doubled gives 8, for a total of 30, which
			// passes.
			if (twice) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
			twice = !twice;
		}
		return sum % 10 == 0;
	}

	/**
	 * 18位身份证号：前17位数字，最后一位是校验码（0-9或X）
	 */
	public static boolean checkID(String id) {
		if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		String codes = "10X98765432";
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		// sum % 11 lies between 0 and 10 and picks the expected check character from codes; a
		// remainder of 2, for example, requires X. A lowercase x is accepted through toUpperCase.
		return codes.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	/**
	 * 桌号是否空闲（AppConfig.tables里还没有这个桌号）
	 */
	public static boolean isTableEmpty(String table) {
		for (HashMap<String, Object> map : AppConfig.tables) {
			// The add cell's label is compared too, so that label is reported as taken. table must
			// be non-null, and every cell needs an ItemText.
			if (table.equals(map.get("ItemText").toString())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 去掉重复项，保留第一次出现的顺序
	 */
	public static void removeDuplicate(List<String> list) {
		// LinkedHashSet keeps the first occurrence of each value in order, so [a, b, a] becomes
		// [a, b]. The list is changed in place, so it must support clear and addAll.
		List<String> distinct = new ArrayList<String>(new LinkedHashSet<String>(list));
		list.clear();
		list.addAll(distinct);
	}
}
