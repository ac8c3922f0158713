/*
 * Holds the app's shared state as static fields: request URL pieces, cache paths, the Bluetooth
 * printer socket, the logged-in status, menus, local and selected orders, promotion rows and
 * member statistics. Screens and tasks read and write these fields directly, so values last as
 * long as the process and are shared by every activity. initTables seeds the table grid. Three
 * methods build request URL templates, two of them from the current login token.
 */
package com.galdavo.okcityb.utils;

import android.bluetooth.BluetoothSocket;
import android.os.Environment;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.bean.CheckoutInfo;
import com.galdavo.okcityb.bean.FinishedOrder;
import com.galdavo.okcityb.bean.GetAddTimeNum;
import com.galdavo.okcityb.bean.GetAgeNum;
import com.galdavo.okcityb.bean.GetAverCostNum;
import com.galdavo.okcityb.bean.GetCardID;
import com.galdavo.okcityb.bean.GetCountTimeRes;
import com.galdavo.okcityb.bean.GetDurationNum;
import com.galdavo.okcityb.bean.GetDynamicListData;
import com.galdavo.okcityb.bean.GetEarnings;
import com.galdavo.okcityb.bean.GetSexNum;
import com.galdavo.okcityb.bean.GetShowCardNum;
import com.galdavo.okcityb.bean.GetSurePay;
import com.galdavo.okcityb.bean.InputMemberCard;
import com.galdavo.okcityb.bean.LoginStatus;
import com.galdavo.okcityb.bean.MemberData;
import com.galdavo.okcityb.bean.MemberManagerInfor;
import com.galdavo.okcityb.bean.MemberName;
import com.galdavo.okcityb.bean.MenuClothing;
import com.galdavo.okcityb.bean.MenuEntertainment;
import com.galdavo.okcityb.bean.MenuFood;
import com.galdavo.okcityb.bean.MenuService;
import com.galdavo.okcityb.bean.MenuStore;
import com.galdavo.okcityb.bean.OrderBase;
import com.galdavo.okcityb.bean.OrderClothing;
import com.galdavo.okcityb.bean.OrderEntertainment;
import com.galdavo.okcityb.bean.OrderFood;
import com.galdavo.okcityb.bean.OrderService;
import com.galdavo.okcityb.bean.OrderStore;
import com.galdavo.okcityb.bean.PreciseBean;
import com.galdavo.okcityb.bean.ProductBase;
import com.galdavo.okcityb.bean.Promotion;
import com.galdavo.okcityb.bean.PromotionType;
import com.galdavo.okcityb.bean.SortModel;
import com.galdavo.okcityb.bean.WithdrawalDetai;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全局配置和共享数据（都是静态的）。列表一开始就不是null，调用处直接遍历或添加。
 */
public class AppConfig {

	/** 服务器接口的公共前缀 */
	private static final String SERVER = "http://api.merchant.example:8080/President_v2/";

	// 缓存目录（外部存储上，类加载时不需要Context）
	public static String APP_CACHE_PATH = Environment.getExternalStorageDirectory() + "/okcityb/cache";
	/** Glide的磁盘缓存目录 */
	public static String IMAGE_CACHE_PATH = APP_CACHE_PATH + "/image";

	/** 删除待处理订单的接口，调用处接着拼 "president_id=…&order_num=…"，HttpUtils再加 "&token=…" */
	public static final String DELETE_ING_ORDER_URL = SERVER + "del_ing_order?";
	/** 本次要请求的删除地址（DELETE_ING_ORDER_URL加参数） */
	public static String DELETE_ING_ORDER_PATH = "";

	/** 支付宝付款页面，后面接订单号 */
	public static final String ALIPAY_URL = SERVER + "do_vas_alipay?order_num=";

	/** Fresco的资源URI前缀，后面接drawable的id */
	public static final String res = "res://com.galdavo.okcityb/";

	/**
	 * Zero until some code assigns it, as for any static int.
	 */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	/** 推送后的去向标记（WaitingPayActivity写） */
	public static int MIPUSHFLAG;
	/** 提现状态：1 可提现，2 提现审核中 */
	public static int earnins;
	/** 首页是否已弹过更新对话框 */
	public static boolean flagHome = false;

	/**
	 * One formatter is shared by all callers, and SimpleDateFormat keeps internal state, so it
	 * should be used from only one thread at a time.
	 */
	public static SimpleDateFormat printDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** 蓝牙打印机的连接 */
	public static BluetoothSocket socket;

	/**
	 * Null until a login sets it. getMainCommentList and getAffiliateCommentList dereference it,
	 * so they must run only after login.
	 */
	public static LoginStatus loginStatus;

	/** 最后解析的商品的is_show */
	public static String showFlag;
	/** 餐饮点单的总价（打印用） */
	public static String moneyFood;
	/** 餐饮点单的备注和人数 */
	public static String remark = "";
	/**
	 * Starts as an empty string rather than null, so it can be appended or printed without a
	 * check.
	 */
	public static String renshuRemard = "";

	// 菜单
	public static MenuFood menuFood;
	/**
	 * These menus, like menuFood above, start as null and stay null until assigned.
	 */
	public static MenuClothing menuClothing;
	public static MenuService menuService;
	public static MenuEntertainment menuEntertainment;
	public static MenuStore menuStore;

	// 活动
	public static List<Promotion> promotions = new ArrayList<Promotion>();
	public static List<PromotionType> promotionTypes = new ArrayList<PromotionType>();

	// 订单
	public static List<OrderBase> orderBaseListIng = new ArrayList<OrderBase>();
	public static List<GetSurePay> getSurePayList = new ArrayList<GetSurePay>();
	public static List<FinishedOrder> finishedOrderList = new ArrayList<FinishedOrder>();
	public static List<ProductBase> productBaseList = new ArrayList<ProductBase>();
	public static CheckoutInfo checkoutInfo;

	// 本地（未提交）的订单，和tables的下标一一对应
	public static List<OrderFood> localOrderFoods = new ArrayList<OrderFood>();
	public static List<OrderFood> localOrderFoodProductFood = new ArrayList<OrderFood>();
	public static List<OrderClothing> localOrderClothing = new ArrayList<OrderClothing>();
	public static List<OrderService> localOrderService = new ArrayList<OrderService>();
	public static List<OrderService> localOrderServiceProductService = new ArrayList<OrderService>();
	public static List<OrderEntertainment> localOrderEntertainment = new ArrayList<OrderEntertainment>();
	public static List<OrderEntertainment> localOrderEntertainmentProductEntertainment = new ArrayList<OrderEntertainment>();
	public static List<OrderStore> localOrderStores = new ArrayList<OrderStore>();
	public static List<OrderStore> localOrderStoresProductStore = new ArrayList<OrderStore>();
	public static List<String> localOrderStoresManual = new ArrayList<String>();

	// 编辑时选中的订单
	public static OrderFood orderFoodSelected;
	/**
	 * Each selected order is null until a screen assigns it.
	 */
	public static OrderClothing orderClothingSelected;
	public static OrderService orderServiceSelected;
	public static OrderStore orderStoreSelected;
	public static OrderEntertainment orderEntertainmentSelected;

	/** 桌号（单号）格子：ItemImage为drawable的id，ItemText为桌号；最后一个是"添加" */
	public static List<HashMap<String, Object>> tables = new ArrayList<HashMap<String, Object>>();

	// 发布活动时各类活动的内容
	public static List<HashMap<String, String>> quotaContent = new ArrayList<HashMap<String, String>>();
	/**
	 * The AppUtils List2Json converters read rows of this shape and write a missing key as an
	 * empty string.
	 */
	public static List<HashMap<String, String>> timeContent = new ArrayList<HashMap<String, String>>();
	public static List<HashMap<String, String>> allContent = new ArrayList<HashMap<String, String>>();
	public static List<HashMap<String, String>> otherContent = new ArrayList<HashMap<String, String>>();
	/** 服饰类商品的分类（id, category_name） */
	public static List<HashMap<String, String>> clothingCategoryList = new ArrayList<HashMap<String, String>>();

	// 不参加会员优惠（满减）的商品id
	public static List<String> noJoinProductFoods = new ArrayList<String>();
	/**
	 * Plain id strings; duplicates stay unless a caller runs AppUtils.removeDuplicate.
	 */
	public static List<String> noJonManJianFoods = new ArrayList<String>();
	public static List<String> noJoinProductServices = new ArrayList<String>();
	public static List<String> noJonManJianServices = new ArrayList<String>();
	public static List<String> noJoinProductClothes = new ArrayList<String>();
	public static List<String> noJoinManJianClothes = new ArrayList<String>();

	// 收益
	public static List<WithdrawalDetai> withdrawalDetaiList = new ArrayList<WithdrawalDetai>();
	public static GetEarnings getEarninges;

	// 会员
	public static List<MemberData> memberDatas = new ArrayList<MemberData>();
	/**
	 * The single statistics objects here are null until assigned, while the lists start empty.
	 */
	public static GetShowCardNum getShowCardNum;
	public static GetSexNum getSexNum;
	public static GetAgeNum getAgeNum;
	public static GetAddTimeNum getAddTimeNum;
	public static GetDurationNum getDurationNum;
	public static GetAverCostNum getAverCostNum;
	public static GetCountTimeRes getCountTimeRes;
	public static List<GetCardID> getCardID = new ArrayList<GetCardID>();
	public static List<GetDynamicListData> getDynamicListData = new ArrayList<GetDynamicListData>();
	public static InputMemberCard inputMemberCard;
	public static List<MemberManagerInfor> memberManagerInfor = new ArrayList<MemberManagerInfor>();
	public static List<MemberName> memberName = new ArrayList<MemberName>();
	public static List<SortModel> SourceDateList = new ArrayList<SortModel>();
	/**
	 * When this bean is passed to AppUtils.PreciseJson, each of its null filter lists is left out
	 * of push_obj.
	 */
	public static PreciseBean finalPreciseBean;

	/**
	 * 初始化桌号格子：列表为空时放入"添加"格子。已有的桌号（和本地订单对应）保留。
	 */
	public static void initTables() {
		// Only an empty grid receives the add cell, so calling initTables again adds nothing once
		// the list has any entry.
		if (tables.isEmpty()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// ItemImage holds the drawable id as an Integer and ItemText the label.
			// AppUtils.isTableEmpty reads ItemText with toString, so every cell needs that key.
			map.put("ItemImage", R.drawable.ic_action_new);
			map.put("ItemText", "添加");
			tables.add(map);
		}
	}

	/**
	 * 评论列表（GET comment_list）：cl_id, president_id, page, token
	 */
	public static String getMainCommentList() {
		// The {cl_id}, {pid} and {page} placeholders stay in the string for the caller to replace.
		// Only the token is filled in now, so a URL built before a new login keeps the old token.
		return SERVER + "comment_list?cl_id={cl_id}&president_id={pid}&page={page}&token="
				+ loginStatus.getToken();
	}

	/**
	 * 一条评论的回复列表（GET comment_reply_list）：cl_id, president_id, comment_id, page, token
	 */
	public static String getAffiliateCommentList() {
		// Same pattern, with one more placeholder, {cid}, for the comment id.
		return SERVER + "comment_reply_list?cl_id={cl_id}&president_id={pid}&comment_id={cid}&page={page}&token="
				+ loginStatus.getToken();
	}

	/**
	 * 奖励金明细（GET reward_list）：president_id, page, token
	 */
	public static String getRewardList() {
		// Unlike the two builders above, this one also leaves the token as a {token} placeholder,
		// so it never touches loginStatus.
		return SERVER + "reward_list?president_id={pid}&page={page}&token={token}";
	}
}
