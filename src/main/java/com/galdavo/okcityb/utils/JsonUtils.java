/*
 * Turns JSON response strings from the server into the app's bean objects, lists and maps: menus,
 * pending and finished orders, checkout details, promotions, login state, statistics, member
 * cards, comments, withdrawals and a WeChat pay request. Every method is static and keeps no state
 * of its own. The shared static AppConfig is the exception: getMenuFood writes AppConfig.showFlag,
 * and getCheckoutInfo, getOrderInfo and memberDatas read AppConfig.loginStatus.getType(), so login
 * state must be set before those three run. Each method builds its result before parsing and fills
 * it inside a try block. On a caught failure it prints the stack trace and returns that non-null,
 * possibly partly filled result; a few methods catch only JSONException, so other runtime
 * exceptions reach the caller.
 */
package com.galdavo.okcityb.utils;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.galdavo.okcityb.bean.CategoryClothing;
import com.galdavo.okcityb.bean.CategoryEntertainment;
import com.galdavo.okcityb.bean.CategoryFood;
import com.galdavo.okcityb.bean.CategoryService;
import com.galdavo.okcityb.bean.CategoryStore;
import com.galdavo.okcityb.bean.CheckoutInfo;
import com.galdavo.okcityb.bean.DailyInfo;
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
import com.galdavo.okcityb.bean.IndustryList;
import com.galdavo.okcityb.bean.InputMemberCard;
import com.galdavo.okcityb.bean.LoginStatus;
import com.galdavo.okcityb.bean.MemberCardManagerInfor;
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
import com.galdavo.okcityb.bean.OrderItemEntertainment;
import com.galdavo.okcityb.bean.OrderItemFood;
import com.galdavo.okcityb.bean.OrderItemService;
import com.galdavo.okcityb.bean.OrderItemStore;
import com.galdavo.okcityb.bean.OrderService;
import com.galdavo.okcityb.bean.OrderStore;
import com.galdavo.okcityb.bean.ProductBase;
import com.galdavo.okcityb.bean.ProductClothing;
import com.galdavo.okcityb.bean.ProductEntertainment;
import com.galdavo.okcityb.bean.ProductFood;
import com.galdavo.okcityb.bean.ProductService;
import com.galdavo.okcityb.bean.ProductStore;
import com.galdavo.okcityb.bean.Promotion;
import com.galdavo.okcityb.bean.PromotionType;
import com.galdavo.okcityb.bean.SearchOrder;
import com.galdavo.okcityb.bean.StockClothing;
import com.galdavo.okcityb.bean.WithdrawalDetai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据的解析类
 *
 */
public class JsonUtils {

    /**
     * 从服务器端的数据获取餐饮菜单
     *
     * @param json
     * @return
     */
    public static MenuFood getMenuFood(String json) {

        // The MenuFood exists before parsing starts, so the caller always gets an object.
        // setCategories is reached only after every category and product has parsed, so any
        // failure anywhere leaves the categories unassigned rather than half filled.
        MenuFood menuFood = new MenuFood();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing menu key, or a menu value that is not an array (JSON null or an empty
            // string, for example), makes getJSONArray throw. The catch below then returns the
            // bare MenuFood.
            JSONArray jsonArray = jsonObject.getJSONArray("menu");
            List<CategoryFood> categories = new ArrayList<CategoryFood>();
            // Categories are appended in array order, and each one owns a fresh product list
            // created on this pass, so no products leak between categories.
            for (int i = 0; i < jsonArray.length(); i++) {
                List<ProductFood> productFoods = new ArrayList<>();
                // optJSONObject returns null for an element that is not an object. The getString
                // call that follows then throws a NullPointerException, which the catch
                // (Exception) also absorbs.
                JSONObject categoryObject = jsonArray.optJSONObject(i);
                CategoryFood categoryFood = new CategoryFood();
                categoryFood.setName(categoryObject.getString("category_name"));
                categoryFood.setId(categoryObject.getString("category_id"));
                // org.json's getString returns the text null for a JSON null value, so this test
                // catches an explicit "products": null. Such a category is still kept, with an
                // empty product list, so the category count matches the menu array. A missing
                // products key throws instead and ends the parse.
                if (categoryObject.getString("products").equals("null")) {
                    categoryFood.setProductFoods(new ArrayList<ProductFood>());
                    categories.add(categoryFood);
                    continue;
                }

                JSONArray productArray;
                productArray = categoryObject.getJSONArray("products");

                // Every key read in this loop is required, because getString throws for an absent
                // key, and one bad product aborts the whole menu. Food prices stay strings, so a
                // numeric 12.5 in the response arrives as the text 12.5.
                for (int j = 0; j < productArray.length(); j++) {
                    JSONObject productObject = productArray.optJSONObject(j);
                    ProductFood productFood = new ProductFood();
                    productFood.setId(productObject.getString("id"));
                    productFood.setName(productObject.getString("item_name"));
                    productFood.setPrice(productObject.getString("original_price"));
                    productFood.setDiscountPrice(productObject.getString("now_price"));
                    productFood.setAvatar(productObject.getString("img"));
                    productFood.setDescribe(productObject.getString("description"));
                    productFood.setActiveName(productObject.getString("active_name"));
                    productFood.setUsingRule(productObject.getString("using_rules"));
                    productFood.setIs_show(productObject.getString("is_show"));//是否显示价格
                    // Each product overwrites the shared static AppConfig.showFlag. After the loop
                    // it holds the is_show value of the last product in the last category that has
                    // products. A menu with no products leaves the earlier value untouched.
                    AppConfig.showFlag = productObject.getString("is_show");
                    productFood.setUse_card(productObject.getString("use_card"));
                    productFoods.add(productFood);
                }
                // The product list is attached only after its loop finishes, and the category is
                // added after that, so a category whose products fail to parse never reaches the
                // list.
                categoryFood.setProductFoods(productFoods);
                categories.add(categoryFood);
            }
            menuFood.setCategories(categories);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return menuFood;
    }

    /**
     * 解析Store
     *
     * @param json
     * @return
     */
    public static MenuStore getMenuStore(String json) {
        // Parses a store menu with the same category/product nesting as the food menu. Prices are
        // doubles here, and no is_show, use_card or using_rules key is read.
        MenuStore menuStore = new MenuStore();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A menu value of JSON null (read as the text null) or an empty string counts as an
            // empty menu and returns early. In that case setCategoryStoreList is never called, so
            // the menu list keeps the bean's default rather than becoming an empty list.
            if (jsonObject.getString("menu").equals("null") || jsonObject.getString("menu").equals("")) {
                return menuStore;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("menu");
            List<CategoryStore> categories = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                List<ProductStore> productStores = new ArrayList<>();
                JSONObject categoryObject = jsonArray.optJSONObject(i);
                CategoryStore categoryStore = new CategoryStore();
                categoryStore.setName(categoryObject.getString("category_name"));
                categoryStore.setId(categoryObject.getString("category_id"));
                // A null products value keeps the category, paired with an empty product list,
                // mirroring the food parser.
                if (categoryObject.getString("products").equals("null")) {
                    categoryStore.setProductStoreList(new ArrayList<ProductStore>());
                    categories.add(categoryStore);
                    continue;
                }
                JSONArray productArray;
                productArray = categoryObject.getJSONArray("products");

                for (int j = 0; j < productArray.length(); j++) {
                    JSONObject productObject = productArray.optJSONObject(j);
                    ProductStore productStore = new ProductStore();
                    productStore.setId(productObject.getString("id"));
                    productStore.setName(productObject.getString("item_name"));
                    // getDouble also accepts numeric strings, so 9.90 and "9.90" both give 9.9.
                    // Text such as null makes it throw, and the whole menu parse stops.
                    productStore.setPrice(productObject.getDouble("original_price"));
                    productStore.setDiscountPrice(productObject.getDouble("now_price"));
                    productStore.setAvatar(productObject.getString("img"));
                    productStore.setDescribe(productObject.getString("description"));
                    productStore.setActiveName(productObject.getString("active_name"));
                    productStores.add(productStore);
                }
                categoryStore.setProductStoreList(productStores);
                categories.add(categoryStore);
            }
            menuStore.setCategoryStoreList(categories);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return menuStore;
    }

    /**
     * 解析Clothing
     *
     * @param json
     * @return
     */
    public static MenuClothing getMenuClothing(String json) {
        // Builds a clothing menu three levels deep: category, product, and for each product an
        // image list and a per-size stock list. The println calls only write to standard output
        // and play no part in the result.
        MenuClothing menuClothing = new MenuClothing();
        System.out.println("========ccc:" + json);
        try {

            JSONObject jsonObject = new JSONObject(json);
            // Unlike the store parser, a null or empty menu value is not checked first.
            // getJSONArray throws for it, and the catch leaves the category list unassigned.
            JSONArray jsonArray = jsonObject.getJSONArray("menu");
            List<CategoryClothing> categoryClothingList = new ArrayList<CategoryClothing>();
            for (int m = 0; m < jsonArray.length(); m++) {
                JSONObject jsonObject2 = jsonArray.optJSONObject(m);
                CategoryClothing categoryClothing = new CategoryClothing();
                categoryClothing.setId(jsonObject2.getString("category_id"));
                categoryClothing.setName(jsonObject2.getString("category_name"));
                // A products value of JSON null keeps the category with an empty product list.
                // Otherwise every product is parsed, and the category is added once, after its
                // product loop.
                if (jsonObject2.getString("products").equals("null")) {
                    categoryClothing.setProductClothingList(new ArrayList<ProductClothing>());
                    categoryClothingList.add(categoryClothing);
                } else {
                    System.out.println("-------------11");
                    JSONArray jsonArray2 = jsonObject2.getJSONArray("products");
                    List<ProductClothing> productClothingList = new ArrayList<ProductClothing>();
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject jsonObject3 = jsonArray2.optJSONObject(i);
                        ProductClothing productClothing = new ProductClothing();
                        System.out.println("-------------12");
                        productClothing.setId(jsonObject3.getString("id"));
                        // Each product carries its own category_id and president_id, read
                        // separately from the enclosing category's id. Both keys are required on
                        // every product.
                        productClothing.setCid(jsonObject3.getString("category_id"));
                        productClothing.setPid(jsonObject3.getString("president_id"));
                        productClothing.setName(jsonObject3.getString("item_name"));
                        // Prices are doubles here, while the is_show and use_card flags are kept
                        // as strings. Every one of these keys must be present on every product.
                        productClothing.setPrice(jsonObject3.getDouble("original_price"));
                        productClothing.setDiscountPrice(jsonObject3.getDouble("now_price"));
                        productClothing.setIs_show(jsonObject3.getString("is_show"));//是否显示价格
                        productClothing.setUse_card(jsonObject3.getString("use_card"));//是否打适用会员卡
                        productClothing.setDescription(jsonObject3.getString("description"));

                        System.out.println("-------------13");
                        // img_list is expected to be an array of objects, each holding one img
                        // field, and the image URLs are collected in array order. A null img_list
                        // yields an empty list, so the avatar list is set in both branches.
                        if (jsonObject3.getString("img_list").equals("null")) {
                            productClothing.setAvatarList(new ArrayList<String>());
                        } else {
                            List<String> avatarList = new ArrayList<String>();
                            JSONArray jsonArray3 = jsonObject3.getJSONArray("img_list");
                            for (int j = 0; j < jsonArray3.length(); j++) {
                                JSONObject jsonObject4 = jsonArray3.optJSONObject(j);
                                avatarList.add(jsonObject4.getString("img"));
                            }
                            productClothing.setAvatarList(avatarList);
                        }
                            System.out.println("-------------14");
                            // These descriptive fields, color through active_name, are read after
                            // the images. A missing one aborts the parse even when the images were
                            // fine.
                            productClothing.setColor(jsonObject3.getString("color"));//颜色
                            productClothing.setWash(jsonObject3.getString("wash"));//洗护方式
                            productClothing.setNumber(jsonObject3.getString("production_num"));//商品编号
                            productClothing.setFabric(jsonObject3.getString("fabric"));//面料
                            productClothing.setAddTime(jsonObject3.getString("add_time"));//添加时间
                            productClothing.setActiveName(jsonObject3.getString("active_name"));//优惠活动
                            System.out.println("-------------15");
                            // When stock_list is null, the product is added without
                            // setStockClothings being called, so its stock list keeps the bean's
                            // default. Otherwise each entry becomes a StockClothing before the
                            // product is added. Either way the product lands in the list exactly
                            // once.
                            if (jsonObject3.getString("stock_list").equals("null")) {
                                productClothingList.add(productClothing);
                            } else {
                                JSONArray jsonArray4 = jsonObject3.getJSONArray("stock_list");
                                List<StockClothing> stockClothings = new ArrayList<StockClothing>();
                                System.out.println("------------ddd:" + jsonArray4.length());
                                for (int j = 0; j < jsonArray4.length(); j++) {
                                    JSONObject jsonObject5 = jsonArray4.optJSONObject(j);
                                    StockClothing stockClothing = new StockClothing();
                                    stockClothing.setId(jsonObject5.getString("id"));
                                    stockClothing.setSize(jsonObject5.getString("size"));
                                    // Each stock entry's amount field becomes the StockClothing
                                    // stock count, kept as a string. The entry's id and size
                                    // identify the size variant.
                                    stockClothing.setStock(jsonObject5.getString("amount"));
                                    stockClothings.add(stockClothing);

                                }
                                productClothing.setStockClothings(stockClothings);
                                productClothingList.add(productClothing);

                            }
                    }
                    categoryClothing.setProductClothingList(productClothingList);
                    categoryClothingList.add(categoryClothing);
                }
            }
            menuClothing.setCategoryClothingList(categoryClothingList);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("-------------3");
        }
        return menuClothing;
    }

    /**
     * 解析Service
     *
     * @param json
     * @return
     */
    public static MenuService getMenuService(String json) {
        // Parses a service menu. The product list is created before products is checked, so a null
        // products value and an empty products array both leave the category with an empty list.
        MenuService menuService = new MenuService();
        try {
            List<CategoryService> categoryServiceList = new ArrayList<CategoryService>();
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("menu");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                CategoryService categoryService = new CategoryService();
                categoryService.setId(jsonObject1.getString("category_id"));
                categoryService.setName(jsonObject1.getString("category_name"));
                List<ProductService> productServiceList = new ArrayList<ProductService>();
                // Any products value other than the text null must be an array, or getJSONArray
                // throws and the whole menu parse ends with no categories set.
                if (!jsonObject1.getString("products").equals("null")) {
                    JSONArray jsonArray2 = jsonObject1.getJSONArray("products");
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        JSONObject jsonObject2 = jsonArray2.optJSONObject(j);
                        ProductService productService = new ProductService();
                        productService.setId(jsonObject2.getString("id"));
                        productService.setCid(jsonObject2.getString("category_id"));
                        productService.setPid(jsonObject2.getString("president_id"));
                        // Services also need stock_id, add_time and activity on every product.
                        // active_name goes into setDiscount here, not into an active-name setter.
                        productService.setSid(jsonObject2.getString("stock_id"));
                        productService.setName(jsonObject2.getString("item_name"));
                        productService.setPrice(jsonObject2.getDouble("original_price"));
                        productService.setDiscountPrice(jsonObject2.getDouble("now_price"));
                        productService.setDescription(jsonObject2.getString("description"));
                        productService.setAvatar(jsonObject2.getString("img"));
                        productService.setAddTime(jsonObject2.getString("add_time"));
                        productService.setActivity(jsonObject2.getString("activity"));
                        productService.setDiscount(jsonObject2.getString("active_name"));
                        productService.setIs_show(jsonObject2.getString("is_show"));//是否显示价格
                        productService.setUse_card(jsonObject2.getString("use_card"));//是否打适用会员卡
                        productServiceList.add(productService);
                    }
                }
                categoryService.setProductServiceList(productServiceList);
                categoryServiceList.add(categoryService);
            }
            menuService.setCategoryServiceList(categoryServiceList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return menuService;
    }

    /**
     * 解析Entertainment
     *
     * @param json
     * @return
     */
    public static MenuEntertainment getMenuEntertainment(String json) {
        // Parses an entertainment menu with the same layout as the service menu. active_name is
        // stored through setActivityName, and no is_show or use_card key is read, so neither is
        // required in this response.
        MenuEntertainment menuEntertainment = new MenuEntertainment();
        try {
            List<CategoryEntertainment> categoryEntertainmentList = new ArrayList<CategoryEntertainment>();
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("menu");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                CategoryEntertainment categoryEntertainment = new CategoryEntertainment();
                categoryEntertainment.setId(jsonObject1.getString("category_id"));
                categoryEntertainment.setName(jsonObject1.getString("category_name"));
                List<ProductEntertainment> productEntertainmentList = new ArrayList<ProductEntertainment>();
                // As with services, the product list is already empty when products is null, so
                // the category is added either way.
                if (!jsonObject1.getString("products").equals("null")) {
                    JSONArray jsonArray2 = jsonObject1.getJSONArray("products");
                    for (int j = 0; j < jsonArray2.length(); j++) {
                        JSONObject jsonObject2 = jsonArray2.optJSONObject(j);
                        ProductEntertainment productEntertainment = new ProductEntertainment();
                        productEntertainment.setId(jsonObject2.getString("id"));
                        productEntertainment.setCid(jsonObject2.getString("category_id"));
                        productEntertainment.setPid(jsonObject2.getString("president_id"));
                        productEntertainment.setSid(jsonObject2.getString("stock_id"));
                        productEntertainment.setName(jsonObject2.getString("item_name"));
                        productEntertainment.setPrice(jsonObject2.getDouble("original_price"));
                        productEntertainment.setDiscountPrice(jsonObject2.getDouble("now_price"));
                        productEntertainment.setDescription(jsonObject2.getString("description"));
                        productEntertainment.setAvatar(jsonObject2.getString("img"));
                        productEntertainment.setAddTime(jsonObject2.getString("add_time"));
                        productEntertainment.setActivity(jsonObject2.getString("activity"));
                        productEntertainment.setActivityName(jsonObject2.getString("active_name"));
                        productEntertainmentList.add(productEntertainment);
                    }
                }
                categoryEntertainment.setProductEntertainmentList(productEntertainmentList);
                categoryEntertainmentList.add(categoryEntertainment);
            }
            menuEntertainment.setCategoryEntertainmentList(categoryEntertainmentList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return menuEntertainment;
    }

    /**
     * 餐饮类订单解析(历史)
     *
     * @param json
     * @return
     */
    public static List<OrderFood> getOrdersFood(String json) {
        // Reads order history under data into OrderFood objects with their line items. Only
        // JSONException is caught here. A NumberFormatException from the amount parse, a
        // NullPointerException from a non-object element, or a null result from the manual check
        // reaches the caller instead of the partial list.
        List<OrderFood> orderFoods = new ArrayList<OrderFood>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                OrderFood orderFood = new OrderFood();
                // The order number, not a separate id key, is what setId receives for history
                // entries.
                orderFood.setId(jsonObject1.getString("order_num"));
                orderFood.setTable(jsonObject1.getString("table_num"));
                orderFood.setUser(jsonObject1.getString("user_id"));
                orderFood.setShop(jsonObject1.getString("president_id"));
                orderFood.setAmount(jsonObject1.getInt("total_pay"));
                // old_pay is read with optDouble, so an absent or non-numeric value gives NaN
                // instead of aborting, unlike every other field in this loop.
                orderFood.setDiscountAmount(jsonObject1.optDouble("old_pay"));
                // manual maps to true only for the exact string 1. Any other value, including 0 or
                // the text null, gives false.
                orderFood.setInput(jsonObject1.getString("manual").equals("1") ? true : false);
                orderFood.setDate(jsonObject1.getString("add_time_str"));
                List<OrderItemFood> orderItemFoods = new ArrayList<>();
                // goods_list must be an array on every history order. A null value throws, and the
                // orders collected before it are returned.
                JSONArray jsonArray1 = jsonObject1.getJSONArray("goods_list");
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject jsonObject2 = jsonArray1.optJSONObject(j);
                    OrderItemFood orderItemFood = new OrderItemFood();
                    // amount is read as a string and converted with Integer.parseInt. A value of 2
                    // works, but 2.0 or an empty string throws NumberFormatException, which is not
                    // caught here.
                    orderItemFood.setNumber(Integer.parseInt(jsonObject2.getString("amount")));
                    ProductFood productFood = new ProductFood();
                    productFood.setId(jsonObject2.getString("id"));
                    productFood.setName(jsonObject2.getString("item_name"));
                    productFood.setPrice(jsonObject2.getString("original_price"));
                    productFood.setDiscountPrice(jsonObject2.getString("now_price"));
                    orderItemFood.setProductFood(productFood);
                    orderItemFoods.add(orderItemFood);
                }
                orderFood.setOrderItemFoods(orderItemFoods);
                orderFoods.add(orderFood);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderFoods;
    }

    /**
     * 从服务器端的数据获取活动列表
     *
     * @param json
     * @return
     */
    public static List<Promotion> getPromotion(String json) {

        // Reads promotions from data. Each one's activity_rule object becomes an ordered list of
        // rule strings, alongside its dates, type and status fields.
        List<Promotion> promotions = new ArrayList<Promotion>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                // The cast throws ClassCastException for an element that is not an object. This
                // method catches only JSONException, so that exception reaches the caller.
                JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                Promotion promotion = new Promotion();
                promotion.setId(jsonObject2.getString("id"));
                promotion.setPid(jsonObject2.getString("president_id"));
                promotion.setType(jsonObject2.getString("activity_type"));
                promotion.setContent(jsonObject2.getString("activity_contents"));
                promotion.setStartDate(jsonObject2.getString("starting_time_str"));
                promotion.setEndDate(jsonObject2.getString("endting_time_str"));
                promotion.setStatus(jsonObject2.getString("activity_status"));
                promotion.setStatusStr(jsonObject2.getString("activity_status_str"));
                List<String> rules = new ArrayList<String>();
                // activity_rule must be an object. An array or a null value throws, the current
                // promotion is dropped, and the promotions parsed before it are returned.
                JSONObject jsonObject3 = jsonObject2.getJSONObject("activity_rule");
                // The rule object's key count drives the loop, and the keys must be rule_0 through
                // rule_(n-1). With {rule_0, rule_1}, both rules are read in that order. With
                // {rule_1, rule_2}, the lookup of rule_0 throws, the current promotion is dropped,
                // and the earlier promotions are returned.
                for (int j = 0; j < jsonObject3.length(); j++) {
                    rules.add(jsonObject3.getString("rule_" + j));
                }
                promotion.setRules(rules);
                promotions.add(promotion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return promotions;
    }

    /**
     * 将验证登录返回值解析为LoginStatus
     *
     * @param json
     * @return
     */
    public static LoginStatus getLoginStatue(String json) {
        // Parses the login check response into a LoginStatus. All sixteen scalar fields are read
        // before industry_list, so if that array is missing or null the object returns with them
        // set but no industry list assigned. A missing scalar key stops the parse at that key.
        LoginStatus loginStatus = new LoginStatus();
        try {
            JSONObject jsonObject = new JSONObject(json);
            loginStatus.setType(jsonObject.getString("type"));
            loginStatus.setName(jsonObject.getString("true_name"));
            loginStatus.setTrueType(jsonObject.getString("true_type"));
            // Server keys do not match setter names one to one. power feeds setAccountType and
            // prove_code_switch feeds setCode, and below, withdraw_num and withdraw_phone feed
            // setAlipayNum and setAlipayPhone.
            loginStatus.setAccountType(jsonObject.getString("power"));
            loginStatus.setId(jsonObject.getString("president_id"));
            loginStatus.setStatus(jsonObject.getString("status"));
            loginStatus.setCode(jsonObject.getString("prove_code_switch"));
            loginStatus.setMessage(jsonObject.getString("err_msg"));
            loginStatus.setToken(jsonObject.getString("token"));
            loginStatus.setWithdraw(jsonObject.getString("withdraw_auth"));
            loginStatus.setAlipayNum(jsonObject.getString("withdraw_num"));
            loginStatus.setAlipayPhone(jsonObject.getString("withdraw_phone"));
            loginStatus.setWithdraw_type(jsonObject.getString("withdraw_type"));
            loginStatus.setWithdraw_bind_status(jsonObject.getString("withdraw_bind_status"));
            loginStatus.setWithdraw_card_num(jsonObject.getString("withdraw_card_num"));
            loginStatus.setWithdraw_tel(jsonObject.getString("withdraw_tel"));
            List<IndustryList> industryLists = new ArrayList<>();

            // Each industry entry needs both id and name. A bad entry leaves the whole industry
            // list unassigned, because setIndustryLists runs only after the loop.
            JSONArray jsonArray = jsonObject.getJSONArray("industry_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                IndustryList industry = new IndustryList();
                industry.setId(jsonObject1.getString("id"));
                industry.setName(jsonObject1.getString("name"));
                industryLists.add(industry);
            }
            loginStatus.setIndustryLists(industryLists);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginStatus;
    }

    /**
     * 获取活动类型的解析
     *
     * @param json
     * @return
     */
    public static List<PromotionType> getPromotionTypeList(String json) {
        // Reads promotion types under list. true_name goes to setType and name to setName. The
        // cast raises ClassCastException for a non-object element, which the catch (Exception)
        // absorbs, returning the types collected so far.
        List<PromotionType> promotionTypes = new ArrayList<PromotionType>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = (JSONObject) jsonArray.opt(i);
                PromotionType promotionType = new PromotionType();
                promotionType.setId(jsonObject1.getString("id"));
                promotionType.setType(jsonObject1.getString("true_name"));
                promotionType.setName(jsonObject1.getString("name"));
                promotionTypes.add(promotionType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return promotionTypes;
    }

    /**
     * 获取每日统计数据
     *
     * @param json
     * @return
     */
    public static DailyInfo getDailyInfo(String json) {

        // The four daily counters stay strings, so a number such as 12 arrives as the text 12.
        // Fields are set in order, so a missing key leaves only the counters after it unset.
        DailyInfo dailyInfo = new DailyInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            dailyInfo.setOrderCountAll(jsonObject.getString("order_num_all"));
            dailyInfo.setOrderCountEd(jsonObject.getString("order_num_ed"));
            dailyInfo.setOrderCountIng(jsonObject.getString("order_num_ing"));
            dailyInfo.setOrderTurnover(jsonObject.getString("order_turnover"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dailyInfo;
    }

    /**
     * 从服务器端的数据获取待处理订单
     *
     * @param json
     * @return
     */
    public static List<OrderBase> getIngOrderList(String json) {

        // Reads pending orders from order_list. Each entry becomes an OrderBase with every value
        // kept as a string, so no numeric conversion can fail here.
        List<OrderBase> orderBaseList = new ArrayList<OrderBase>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("order_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                OrderBase orderBase = new OrderBase();
                orderBase.setId(jsonObject2.getString("id"));
                orderBase.setUid(jsonObject2.getString("user_id"));
                orderBase.setPid(jsonObject2.getString("president_id"));
                orderBase.setNumber(jsonObject2.getString("order_num"));
                orderBase.setTable(jsonObject2.getString("table_num"));
                // total_pay goes to the discounted amount and old_pay to the full amount, the same
                // pairing the checkout and edit-order parsers use. add_time_str and add_time are
                // both kept, the second through setTime.
                orderBase.setDiscountAmount(jsonObject2.getString("total_pay"));
                orderBase.setAmount(jsonObject2.getString("old_pay"));
                orderBase.setAddTime(jsonObject2.getString("add_time_str"));
                orderBase.setStatus(jsonObject2.getString("order_status"));
                orderBase.setManual(jsonObject2.getString("manual"));
                orderBase.setDiscount(jsonObject2.getString("discount"));
                orderBase.setTime(jsonObject2.getString("add_time"));
                orderBaseList.add(orderBase);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return orderBaseList;
    }

    /**
     * 从服务器端的数据获取状态为5的订单
     *
     * @param json
     * @return
     */
    public static List<GetSurePay> getSurePayList(String json) {

        // Keeps one GetSurePay per order in order_list whose status is 5, each holding only that
        // status. With statuses 1, 5 and 5 the result has two elements, so the list size is the
        // count of such orders.
        List<GetSurePay> getSurePayList = new ArrayList<GetSurePay>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("order_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                GetSurePay getSurePay = new GetSurePay();
                // The test compares string forms. A numeric 5 matches, because getString renders
                // it as 5, but 5.0 does not. An entry without order_status ends the scan and
                // returns the matches found so far.
                if (jsonObject2.getString("order_status").equals("5")) {
                    getSurePay.setOrderStatus(jsonObject2.getString("order_status"));
                    getSurePayList.add(getSurePay);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getSurePayList;
    }

    /**
     * 从服务器端的数据获取订单详情数据
     *
     * @param json
     */
    public static CheckoutInfo getCheckoutInfo(String json) {

        // Builds the order detail with prices, member card data and goods. It requires
        // AppConfig.loginStatus, because getType() is called for each goods entry and again in the
        // null-goods branch. A null loginStatus raises a NullPointerException, which the catch
        // absorbs, leaving the product list unassigned.
        CheckoutInfo checkoutInfo = new CheckoutInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // old_pay feeds setTotalPrice, total_pay setDiscountPrice and activity_pay
            // setPromotionPrice. Each must be a number or a numeric string, or the parse stops
            // before the card and goods fields.
            checkoutInfo.setTotalPrice(jsonObject.getDouble("old_pay"));
            checkoutInfo.setDiscountPrice(jsonObject.getDouble("total_pay"));
            checkoutInfo.setPromotionPrice(jsonObject.getDouble("activity_pay"));
            checkoutInfo.setCard_num(jsonObject.getString("card_num"));
            checkoutInfo.setCard_rule(jsonObject.getString("card_rule"));
            checkoutInfo.setDiscount(jsonObject.getString("discount"));
            checkoutInfo.setDescription(jsonObject.getString("description"));
            checkoutInfo.setOrder_status(jsonObject.getString("order_status"));

            // A goods_list of JSON null comes back from getString as the text null and takes the
            // else branch. Any other value must be an array, or getJSONArray throws.
            if (!jsonObject.getString("goods_list").equals("null")) {

                List<ProductBase> productBaseList = new ArrayList<ProductBase>();
                JSONArray jsonArray = jsonObject.getJSONArray("goods_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ProductBase productBase = new ProductBase();
                    JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                    // For login type 2, each goods entry must carry img1, size and color. For
                    // every other type only img is read for the picture, and size and color stay
                    // unset. Name, both prices and amount are read the same way in both cases.
                    if (AppConfig.loginStatus.getType().equals("2")) {

                        productBase.setName(jsonObject2.getString("item_name"));
                        productBase.setImgURL(jsonObject2.getString("img1"));
                        productBase.setSize(jsonObject2.getString("size"));
                        productBase.setColor(jsonObject2.getString("color"));
                    } else {
                        productBase.setName(jsonObject2.getString("item_name"));
                        productBase.setImgURL(jsonObject2.getString("img"));
                    }
                    productBase.setPrice(jsonObject2.getDouble("original_price"));
                    productBase.setDiscountPrice(jsonObject2.getDouble("now_price"));
                    // The amount key here is read with getInt, which accepts a number or a numeric
                    // string. getOrderInfo reads the quantity from buy_amount instead.
                    productBase.setAmount(jsonObject2.getInt("amount"));
                    productBaseList.add(productBase);
                }
                checkoutInfo.setProductBaseList(productBaseList);
            } else {
                // With no goods list, login type 5 gets a single summary line: amount 1, price
                // old_pay, discounted price total_pay, and a fixed Chinese label as its name. For
                // example, old_pay 120 and total_pay 96 give one ProductBase of 1 at 120,
                // discounted to 96. Every other type gets an empty list.
                List<ProductBase> productBases = new ArrayList<>();
                if (AppConfig.loginStatus.getType().equals("5")) {
                    ProductBase productBase = new ProductBase();
                    productBase.setAmount(1);
                    productBase.setPrice(jsonObject.getDouble("old_pay"));
                    productBase.setDiscountPrice(jsonObject.getDouble("total_pay"));
                    productBase.setName("总价");
                    productBases.add(productBase);
                }
                checkoutInfo.setProductBaseList(productBases);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkoutInfo;
    }

    /**
     * 是否删除未完成订单
     *
     * @param jsonString
     * @return
     */
    public static List<Map<String, Object>> getJsonDataToDeleteIngOrder(String jsonString) {
        // Returns an empty list for null or empty input. Otherwise the list holds at most one map
        // with the status and err_msg strings. If either key is missing, the map is never added
        // and the list stays empty.
        List<Map<String, Object>> jsonList = new ArrayList<Map<String, Object>>();
        if (jsonString != null && !"".equals(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                Map<String, Object> map1 = new HashMap<String, Object>();
                map1.put("status", jsonObject.getString("status"));
                map1.put("err_msg", jsonObject.getString("err_msg"));
                jsonList.add(map1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonList;
    }

    /**
     * 获取（餐饮类）待处理单进来的点餐明细
     *
     * @param json
     * @return
     */
    public static OrderFood getEditOrderGetFood(String json) {
        // Reads the food order behind a pending order from order_info, including its goods as
        // OrderItemFood entries. Header fields are set first, so a goods_list that is null or
        // missing leaves them filled while setOrderItemFoods is never called.
        OrderFood orderFood = new OrderFood();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject orderObject = jsonObject.getJSONObject("order_info");
            orderFood.setId(orderObject.getString("id"));
            orderFood.setNumber(orderObject.getString("order_num"));
            orderFood.setTable(orderObject.getString("table_num"));
            orderFood.setUser(orderObject.getString("user_id"));
            orderFood.setShop(orderObject.getString("president_id"));
            orderFood.setDate(orderObject.getString("add_time"));
            // old_pay is the full amount and total_pay the discounted amount. Both are read as
            // doubles here, although the food history parser handles them differently.
            orderFood.setAmount(orderObject.getDouble("old_pay"));
            orderFood.setDiscountAmount(orderObject.getDouble("total_pay"));
            // description and people are read only for food orders. The other edit-order parsers
            // do not require these keys.
            orderFood.setDescription(orderObject.getString("description"));
            orderFood.setPeople(orderObject.getString("people"));

            JSONArray goodArray = orderObject.getJSONArray("goods_list");
            List<OrderItemFood> orderItemFoods = new ArrayList<OrderItemFood>();
            for (int i = 0; i < goodArray.length(); i++) {
                JSONObject productObject = goodArray.optJSONObject(i);
                OrderItemFood orderItemFood = new OrderItemFood();
                // getInt accepts either a number or a numeric string for the quantity. Product
                // prices stay strings because ProductFood stores them that way.
                orderItemFood.setNumber(productObject.getInt("amount"));
                ProductFood productFood = new ProductFood();
                productFood.setId(productObject.getString("id"));
                productFood.setAvatar(productObject.getString("img"));
                productFood.setName(productObject.getString("item_name"));
                productFood.setPrice(productObject.getString("original_price"));
                productFood.setDiscountPrice(productObject.getString("now_price"));
                productFood.setDescribe(productObject.getString("description"));
                productFood.setActiveName(productObject.getString("active_name"));
                productFood.setUsingRule(productObject.getString("using_rules"));
                orderItemFood.setProductFood(productFood);
                orderItemFoods.add(orderItemFood);
            }
            orderFood.setOrderItemFoods(orderItemFoods);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderFood;

    }

    /**
     * 获取（娱乐类）待处理单进来的点餐明细
     *
     * @param json
     * @return
     */
    public static OrderEntertainment getEditOrderGetEntertaiment(String json) {
        // Uses the same order_info layout as the food variant, minus description and people. Each
        // goods entry also needs activity, add_time, stock_id and president_id, and the product is
        // attached through setProductStore.
        OrderEntertainment orderFood = new OrderEntertainment();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject orderObject = jsonObject.getJSONObject("order_info");
            orderFood.setId(orderObject.getString("id"));
            orderFood.setNumber(orderObject.getString("order_num"));
            orderFood.setTable(orderObject.getString("table_num"));
            orderFood.setUser(orderObject.getString("user_id"));
            orderFood.setShop(orderObject.getString("president_id"));
            orderFood.setDate(orderObject.getString("add_time"));
            orderFood.setAmount(orderObject.getDouble("old_pay"));
            orderFood.setDiscountAmount(orderObject.getDouble("total_pay"));

            // goods_list must be an array. A null value throws after the header fields are set,
            // and the item list is then never assigned.
            JSONArray goodArray = orderObject.getJSONArray("goods_list");
            List<OrderItemEntertainment> orderItemFoods = new ArrayList<OrderItemEntertainment>();
            for (int i = 0; i < goodArray.length(); i++) {
                JSONObject productObject = goodArray.optJSONObject(i);
                OrderItemEntertainment orderItemFood = new OrderItemEntertainment();
                orderItemFood.setNumber(productObject.getInt("amount"));
                ProductEntertainment productFood = new ProductEntertainment();
                productFood.setId(productObject.getString("id"));
                productFood.setAvatar(productObject.getString("img"));
                productFood.setName(productObject.getString("item_name"));
                productFood.setPrice(productObject.getDouble("original_price"));
                productFood.setDiscountPrice(productObject.getDouble("now_price"));
                productFood.setDescription(productObject.getString("description"));
                productFood.setActivityName(productObject.getString("active_name"));
                productFood.setActivity(productObject.getString("activity"));
                productFood.setAddTime(productObject.getString("add_time"));
                productFood.setSid(productObject.getString("stock_id"));
                productFood.setPid(productObject.getString("president_id"));
                orderItemFood.setProductStore(productFood);
                orderItemFoods.add(orderItemFood);
            }
            orderFood.setOrderItemFoods(orderItemFoods);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderFood;

    }

    /**
     * 获取（超市类）待处理单进来的点餐明细
     *
     * @param json
     * @return
     */
    public static OrderStore getEditOrderGetStore(String json) {
        // Store orders read their goods only when manual is exactly the string 0. Any other manual
        // value marks the order manual and leaves its item list unassigned, so goods_list is not
        // required in that case.
        OrderStore orderFood = new OrderStore();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject orderObject = jsonObject.getJSONObject("order_info");
            orderFood.setId(orderObject.getString("id"));
            orderFood.setNumber(orderObject.getString("order_num"));
            orderFood.setTable(orderObject.getString("table_num"));
            orderFood.setUser(orderObject.getString("user_id"));
            orderFood.setShop(orderObject.getString("president_id"));
            orderFood.setDate(orderObject.getString("add_time"));
            orderFood.setAmount(orderObject.getDouble("old_pay"));
            orderFood.setDiscountAmount(orderObject.getDouble("total_pay"));
            if (orderObject.getString("manual").equals("0")) {
                // When manual is 0, goods_list must be an array. A null value makes getJSONArray
                // throw, and the order returns with only its header fields.
                JSONArray goodArray = orderObject.getJSONArray("goods_list");
                if (!goodArray.equals(null)) {
                    List<OrderItemStore> orderItemFoods = new ArrayList<OrderItemStore>();
                    for (int i = 0; i < goodArray.length(); i++) {
                        JSONObject productObject = goodArray.optJSONObject(i);
                        OrderItemStore orderItemFood = new OrderItemStore();
                        orderItemFood.setNumber(productObject.getInt("amount"));
                        ProductStore productFood = new ProductStore();
                        productFood.setId(productObject.getString("id"));
                        productFood.setAvatar(productObject.getString("img"));
                        productFood.setName(productObject.getString("item_name"));
                        productFood.setPrice(productObject.getDouble("original_price"));
                        productFood.setDiscountPrice(productObject.getDouble("now_price"));
                        productFood.setDescribe(productObject.getString("description"));
                        productFood.setActiveName(productObject.getString("active_name"));
                        productFood.setActivity(productObject.getString("activity"));
                        productFood.setAddTime(productObject.getString("add_time"));
                        productFood.setSid(productObject.getString("stock_id"));
                        productFood.setPid(productObject.getString("president_id"));
                        orderItemFood.setProductStore(productFood);
                        orderItemFoods.add(orderItemFood);
                    }
                    orderFood.setOrderItemFoods(orderItemFoods);
                }
            } else {
                orderFood.setManual(true);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderFood;

    }

    /**
     * 获取（服务类）待处理单进来的点餐明细
     *
     * @param json
     * @return
     */
    public static OrderService getEditOrderGetService(String json) {
        // Service variant of the same order_info layout. active_name goes into setDiscount,
        // matching the service menu parser. No manual flag is checked, so goods_list must always
        // be an array here.
        OrderService orderFood = new OrderService();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject orderObject = jsonObject.getJSONObject("order_info");
            orderFood.setId(orderObject.getString("id"));
            orderFood.setNumber(orderObject.getString("order_num"));
            orderFood.setTable(orderObject.getString("table_num"));
            orderFood.setUser(orderObject.getString("user_id"));
            orderFood.setShop(orderObject.getString("president_id"));
            orderFood.setDate(orderObject.getString("add_time"));
            orderFood.setAmount(orderObject.getDouble("old_pay"));
            orderFood.setDiscountAmount(orderObject.getDouble("total_pay"));

            JSONArray goodArray = orderObject.getJSONArray("goods_list");
            List<OrderItemService> orderItemFoods = new ArrayList<OrderItemService>();
            for (int i = 0; i < goodArray.length(); i++) {
                JSONObject productObject = goodArray.optJSONObject(i);
                OrderItemService orderItemFood = new OrderItemService();
                orderItemFood.setNumber(productObject.getInt("amount"));
                ProductService productFood = new ProductService();
                productFood.setId(productObject.getString("id"));
                productFood.setAvatar(productObject.getString("img"));
                productFood.setName(productObject.getString("item_name"));
                productFood.setPrice(productObject.getDouble("original_price"));
                productFood.setDiscountPrice(productObject.getDouble("now_price"));
                productFood.setDescription(productObject.getString("description"));
                productFood.setDiscount(productObject.getString("active_name"));
                productFood.setActivity(productObject.getString("activity"));
                productFood.setAddTime(productObject.getString("add_time"));
                productFood.setSid(productObject.getString("stock_id"));
                productFood.setPid(productObject.getString("president_id"));
                orderItemFood.setProductStore(productFood);
                orderItemFoods.add(orderItemFood);
            }
            orderFood.setOrderItemFoods(orderItemFoods);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderFood;

    }

    /**
     * 从服务器端的数据获取搜索到的订单
     *
     * @param json
     * @return
     */
    public static List<SearchOrder> getSearchOrderList(String json) {
        // Reads search results from data. Each result keeps only the order number, the add time
        // and true_pay as a double. A non-numeric true_pay ends the loop, and the results before
        // it are returned.
        List<SearchOrder> searchOrders = new ArrayList<SearchOrder>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                SearchOrder searchOrder = new SearchOrder();
                searchOrder.setNumber(jsonObject1.getString("order_num"));
                searchOrder.setDate(jsonObject1.getString("add_time"));
                searchOrder.setAmount(jsonObject1.getDouble("true_pay"));
                searchOrders.add(searchOrder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return searchOrders;
    }

    /**
     * 获取版本列表
     *
     * @param jsonString
     * @return
     */
    public static List<Map<String, Object>> getUpdateVersionsData(String jsonString) {
        //返回结果
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        // Null or empty input returns an empty list without parsing. Each entry in version_list
        // becomes a map of five string values keyed exactly as in the response, so callers look
        // values up by the server's field names.
        if (jsonString != null && !"".equals(jsonString)) {
            JSONObject jsonObject;
            JSONArray jsonArray;
            JSONObject jsonObject1;
            try {
                jsonObject = new JSONObject(jsonString);
                jsonArray = jsonObject.getJSONArray("version_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws for a non-object element, and the catch then returns
                    // the versions parsed before it.
                    jsonObject1 = jsonArray.getJSONObject(i);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("id", jsonObject1.getString("id"));
                    map.put("description", jsonObject1.getString("description"));
                    map.put("address", jsonObject1.getString("address"));
                    map.put("version_name", jsonObject1.getString("version_name"));
                    map.put("version_code", jsonObject1.getString("version_code"));
                    list.add(map);
                }
                // Only writes the collected maps to standard output; the returned list does not
                // depend on it.
                System.out.print("list==============:::" + list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 商品分析列表
     *
     * @param json
     * @return
     */
    public static List<HashMap<String, String>> getProductAnalyseList(String json) {
        // Reads item_list nested inside the data object. If data is missing or not an object the
        // result is empty. Each map pairs item_name with amount, both kept as strings.
        List<HashMap<String, String>> analyseProduct = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("item_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("item_name", jsonObject1.getString("item_name"));
                map.put("amount", jsonObject1.getString("amount"));//总销量
                analyseProduct.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return analyseProduct;
    }

    /**
     * 订单分析列表
     *
     * @param json
     * @return
     */
    public static List<HashMap<String, String>> getOrderAnalyseList(String json) {

        // Each data entry becomes a map of date, order_amount and turnover strings, kept in the
        // server's order. A missing key stops at that entry.
        List<HashMap<String, String>> analyseOrder = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("date", jsonObject1.getString("date"));
                map.put("order_amount", jsonObject1.getString("order_amount"));//总订单数
                map.put("turnover", jsonObject1.getString("turnover"));//总营业额
                analyseOrder.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return analyseOrder;
    }

    /**
     * 子账户
     *
     * @param json
     * @return
     */
    public static List<HashMap<String, String>> getSubAccount(String json) {

        // Sub-accounts come from son_list. Each map holds id, username and real_name as strings.
        List<HashMap<String, String>> accountList = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("son_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", jsonObject1.getString("id"));
                map.put("username", jsonObject1.getString("username"));
                map.put("real_name", jsonObject1.getString("real_name"));
                accountList.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return accountList;
    }

    /**
     * 获取服装所有类别id与name
     *
     * @param json
     * @return
     */
    public static List<HashMap<String, String>> getClothingCategoryId(String json) {

        // Categories come from category_list as id and category_name maps. Unlike the menu
        // parsers, no products are read, so this response needs no products key.
        List<HashMap<String, String>> categoryList = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("category_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", jsonObject1.getString("id"));
                map.put("category_name", jsonObject1.getString("category_name"));
                categoryList.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return categoryList;
    }

    /**
     * 获取（服装类）待处理订单点餐明细
     *
     * @param json
     * @return
     */
    public static OrderClothing getEditOrderGetClothing(String json) {
        // Reads a pending clothing order from order_info: thirteen header fields first, then each
        // goods entry with its per-size stock array. In this response the stock array sits under
        // stock_id, not stock_list as in the menu.
        OrderClothing orderClothing = new OrderClothing();
        try {

            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObject1 = jsonObject.getJSONObject("order_info");

            orderClothing.setId(jsonObject1.getString("id"));
            orderClothing.setUid(jsonObject1.getString("user_id"));
            orderClothing.setPid(jsonObject1.getString("president_id"));
            orderClothing.setOrderNumber(jsonObject1.getString("order_num"));
            orderClothing.setAlipayNumber(jsonObject1.getString("alipay_order_num"));
            orderClothing.setTableNumber(jsonObject1.getString("table_num"));
            // old_pay, total_pay and activity_pay must be numeric. A failure here leaves the later
            // header fields and the goods unset.
            orderClothing.setAmount(jsonObject1.getDouble("old_pay"));
            orderClothing.setDiscountAmount(jsonObject1.getDouble("total_pay"));
            orderClothing.setPromotionAmount(jsonObject1.getDouble("activity_pay"));
            orderClothing.setAddTime(jsonObject1.getString("add_time"));
            orderClothing.setDiscount(jsonObject1.getString("discount"));
            orderClothing.setSubId(jsonObject1.getString("son_id"));
            orderClothing.setOrderStatus(jsonObject1.getString("order_status"));

            // A null goods_list skips the goods entirely, so setProductClothingList is never
            // called for such an order.
            if (!jsonObject1.getString("goods_list").equals("null")) {
                JSONArray jsonArray = jsonObject1.getJSONArray("goods_list");
                List<ProductClothing> productClothingList = new ArrayList<ProductClothing>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                    ProductClothing productClothing = new ProductClothing();
                    productClothing.setId(jsonObject2.getString("id"));
                    productClothing.setCid(jsonObject2.getString("category_id"));
                    productClothing.setPid(jsonObject2.getString("president_id"));

                    if (jsonObject2.getString("stock_id").equals("null")) {
                        productClothing.setStockClothings(new ArrayList<StockClothing>());
                    } else {
                        JSONArray jsonArray1 = jsonObject2.getJSONArray("stock_id");
                        List<StockClothing> stockClothingList = new ArrayList<StockClothing>();
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObject3 = jsonArray1.optJSONObject(j);
                            StockClothing stockClothing = new StockClothing();
                            stockClothing.setId(jsonObject3.getString("id"));
                            stockClothing.setSize(jsonObject3.getString("size"));
                            // Each stock entry carries both an amount, read as an int and stored
                            // with setAmount, and a stock level from stock_amount, kept as a
                            // string. The menu parser fills only the stock level.
                            stockClothing.setAmount(jsonObject3.getInt("amount"));
                            stockClothing.setStock(jsonObject3.getString("stock_amount"));
                            stockClothingList.add(stockClothing);
                        }

                        productClothing.setStockClothings(stockClothingList);
                        productClothing.setName(jsonObject2.getString("item_name"));
                        productClothing.setPrice(jsonObject2.getDouble("original_price"));
                        productClothing.setDiscountPrice(jsonObject2.getDouble("now_price"));
                        productClothing.setDescription(jsonObject2.getString("description"));
                        productClothing.setColor(jsonObject2.getString("color"));
                        productClothingList.add(productClothing);
                    }
                }
                orderClothing.setProductClothingList(productClothingList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return orderClothing;
    }

    /**
     * 获取订单详情
     *
     * @param json
     * @return
     */
    public static List<ProductBase> getOrderInfo(String json) {
        // Returns only the goods of order_info, as ProductBase items. Of the header fields only
        // pay_method is kept, copied onto every product so any element can supply the order's
        // payment method. An empty goods_list gives an empty list.
        List<ProductBase> productBaseList = new ArrayList<ProductBase>();
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONObject jsonObject = jsonObject1.getJSONObject("order_info");
            JSONArray jsonArray = jsonObject.getJSONArray("goods_list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                ProductBase productBase = new ProductBase();
                productBase.setPayMethod(jsonObject.getString("pay_method"));//支付方式
                productBase.setName(jsonObject2.getString("item_name"));
                productBase.setPrice(jsonObject2.getDouble("original_price"));
                productBase.setDiscountPrice(jsonObject2.getDouble("now_price"));
                // The quantity comes from buy_amount here, not from amount as in the checkout
                // parser.
                productBase.setAmount(jsonObject2.getInt("buy_amount"));
                // Requires AppConfig.loginStatus. Type 2 reads img1, size and color, and every
                // other type reads img only. A null loginStatus throws before the first product is
                // added, so the catch returns an empty list.
                if (AppConfig.loginStatus.getType().equals("2")) {
                    //服装类
                    productBase.setImgURL(jsonObject2.getString("img1"));
                    productBase.setSize(jsonObject2.getString("size"));
                    productBase.setColor(jsonObject2.getString("color"));
                } else {
                    productBase.setImgURL(jsonObject2.getString("img"));
                }
                productBaseList.add(productBase);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productBaseList;
    }

    /**
     * 7天已完成订单
     *
     * @param json
     * @return
     */
    public static List<FinishedOrder> get7DayOrder(String json) {
        // Completed orders arrive grouped by day. Each data entry has a date and a list of orders,
        // and the result keeps that grouping as one FinishedOrder per date, in server order.
        List<FinishedOrder> finishedOrderList = new ArrayList<FinishedOrder>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                FinishedOrder finishedOrder = new FinishedOrder();
                finishedOrder.setData(jsonObject2.getString("date"));

                List<OrderBase> orderBaseList = new ArrayList<OrderBase>();
                JSONArray jsonArray1 = jsonObject2.getJSONArray("list");
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject jsonObject3 = jsonArray1.optJSONObject(j);
                    OrderBase orderBase = new OrderBase();
                    orderBase.setNumber(jsonObject3.getString("order_num"));
                    // total_pay goes to the discounted amount and true_pay to a separate true
                    // amount. No old_pay is read for these orders.
                    orderBase.setDiscountAmount(jsonObject3.getString("total_pay"));
                    orderBase.setTrueAmount(jsonObject3.getString("true_pay"));
                    orderBase.setAddTime(jsonObject3.getString("add_time_str"));
                    orderBase.setTime(jsonObject3.getString("add_time"));
                    orderBase.setTable(jsonObject3.getString("table_num"));
                    orderBase.setDiscount(jsonObject3.getString("discount"));
                    orderBaseList.add(orderBase);
                }
                finishedOrder.setOrderBaseList(orderBaseList);
                finishedOrderList.add(finishedOrder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finishedOrderList;
    }

    /**
     * 获取会员卡管理资料
     *
     * @param json
     * @return
     */
    public static List<MemberCardManagerInfor> memberCardManagerInfor(String json) {
        // Each data entry becomes one MemberCardManagerInfor with thirteen string fields. A
        // missing key in any entry stops the loop and returns the cards parsed before it.
        List<MemberCardManagerInfor> memberCardManagerInforlist = new ArrayList<MemberCardManagerInfor>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                MemberCardManagerInfor memberCardManagerInfor = new MemberCardManagerInfor();
                memberCardManagerInfor.setId(jsonObject2.getString("id"));
                memberCardManagerInfor.setCard_name(jsonObject2.getString("card_name"));
                memberCardManagerInfor.setCard_type(jsonObject2.getString("card_type"));
                memberCardManagerInfor.setDiscount_type(jsonObject2.getString("discount_type"));
                memberCardManagerInfor.setGet_method(jsonObject2.getString("get_method"));
                memberCardManagerInfor.setLife_time(jsonObject2.getString("life_time"));
                memberCardManagerInfor.setRemain(jsonObject2.getString("remain"));
                memberCardManagerInfor.setRule(jsonObject2.getString("rule"));
                memberCardManagerInfor.setPresident_id(jsonObject2.getString("president_id"));
                memberCardManagerInfor.setPrice(jsonObject2.getString("price"));
                memberCardManagerInfor.setLogo_img(jsonObject2.getString("logo_img"));
                memberCardManagerInfor.setReviewed(jsonObject2.getString("reviewed"));
                memberCardManagerInfor.setAdd_time(jsonObject2.getString("add_time"));
                memberCardManagerInforlist.add(memberCardManagerInfor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memberCardManagerInforlist;
    }

    /**
     * 获取会员管理资料
     *
     * @param json
     * @return
     */
    public static List<MemberManagerInfor> memberManagerInfor(String json) {
        // Reads the member list under data, with every value stored as a string. is_shared maps to
        // setShared, and py and card_type_str are copied as given.
        List<MemberManagerInfor> memberManagerInforList = new ArrayList<MemberManagerInfor>();
        ArrayList<MemberName> memberNames = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                MemberManagerInfor memberManagerInfor = new MemberManagerInfor();
                MemberName memberName = new MemberName();
                memberManagerInfor.setId(jsonObject2.getString("id"));
                memberManagerInfor.setReal_name(jsonObject2.getString("real_name"));
                memberName.setName(jsonObject2.getString("real_name"));
                memberManagerInfor.setCard_num(jsonObject2.getString("card_num"));
                memberManagerInfor.setCard_type(jsonObject2.getString("card_type"));
                memberManagerInfor.setCard_type_str(jsonObject2.getString("card_type_str"));
                memberManagerInfor.setPrice(jsonObject2.getString("price"));
                memberManagerInfor.setTotal(jsonObject2.getString("total"));
                memberManagerInfor.setBalance(jsonObject2.getString("balance"));
                memberManagerInfor.setActivation_time(jsonObject2.getString("activation_time"));
                memberManagerInfor.setLife_time(jsonObject2.getString("life_time"));
                memberManagerInfor.setPy(jsonObject2.getString("py"));
                memberManagerInfor.setShared(jsonObject2.getString("is_shared"));
                memberManagerInforList.add(memberManagerInfor);
                memberNames.add(memberName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memberManagerInforList;
    }

    /**
     * 获取会员名字
     *
     * @param json
     * @return
     */
    public static List<MemberName> memberName(String json) {
        // Reads the same data array shape as memberManagerInfor but keeps only real_name, so the
        // names come back in the same order as the member entries.
        List<MemberName> memberNames = new ArrayList<MemberName>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                MemberName memberName = new MemberName();
                memberName.setName(jsonObject2.getString("real_name"));
                memberNames.add(memberName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memberNames;
    }

    /**
     * 获取会员卡折扣价
     *
     * @param json
     * @return
     */
    public static InputMemberCard inputMemberCardList(String json) {
        // data must be an object here. activity_pay, card_num and card_rule are kept as strings,
        // whereas the checkout parser reads activity_pay as a double.
        InputMemberCard inputMemberCard = new InputMemberCard();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            inputMemberCard.setActivity_pay(data.getString("activity_pay"));
            inputMemberCard.setCard_num(data.getString("card_num"));
            inputMemberCard.setCard_rule(data.getString("card_rule"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputMemberCard;
    }


    /**
     * 获取会员卡ID
     *
     * @param json
     * @return
     */
    public static List<GetCardID> getCardIDlist(String json) {
        // Each data entry yields id, add_time and logo_img, the last stored through setImg.
        List<GetCardID> getCardIDlist = new ArrayList<GetCardID>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                GetCardID getCardID = new GetCardID();
                getCardID.setId(jsonObject2.getString("id"));
                getCardID.setAddTime(jsonObject2.getString("add_time"));
                getCardID.setImg(jsonObject2.getString("logo_img"));

                getCardIDlist.add(getCardID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getCardIDlist;
    }

    /**
     * 获取动态数据
     *
     * @param json
     * @return
     */
    public static List<GetDynamicListData> getDynamicListDataList(String json) {
        // Reads dynamic entries from data. audit_status and its _str companion are both kept,
        // along with contents and remark. A missing remark ends the parse at that entry.
        List<GetDynamicListData> getDynamicListDataList = new ArrayList<GetDynamicListData>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                GetDynamicListData getDynamicListData = new GetDynamicListData();
                getDynamicListData.setId(jsonObject2.getString("id"));
                getDynamicListData.setPresident_id(jsonObject2.getString("president_id"));
                getDynamicListData.setAudit_status(jsonObject2.getString("audit_status"));
                getDynamicListData.setAudit_status_str(jsonObject2.getString("audit_status_str"));
                getDynamicListData.setContents(jsonObject2.getString("contents"));
                getDynamicListData.setRemark(jsonObject2.getString("remark"));
                getDynamicListDataList.add(getDynamicListData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getDynamicListDataList;
    }

    /**
     * 获取收益金额
     *
     * @param json
     * @return
     */
    public static GetEarnings getEarninsList(String json) {
        // Earnings come from a single data object. total_profit, reward and turnover stay strings,
        // and a missing key leaves the later fields unset.
        GetEarnings getEarnings = new GetEarnings();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            getEarnings.setTotal_profit(data.getString("total_profit"));
            getEarnings.setReward(data.getString("reward"));
            getEarnings.setTurnover(data.getString("turnover"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getEarnings;
    }

    /**
     * 获取提现明细
     *
     * @param json
     * @return
     */
    public static List<WithdrawalDetai> withdrawalDetaiList(String json) {
        // Reads withdrawal records from data: add time text, status and amount, all strings.
        List<WithdrawalDetai> withdrawalDetaiList = new ArrayList<WithdrawalDetai>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                WithdrawalDetai withdrawalDetai = new WithdrawalDetai();
                withdrawalDetai.setAdd_time_str(jsonObject2.getString("add_time_str"));
                // The raw status value is stored through setStatus_str; no separate status text
                // key is read.
                withdrawalDetai.setStatus_str(jsonObject2.getString("status"));
                withdrawalDetai.setWithdraw_price(jsonObject2.getString("withdraw_price"));
                withdrawalDetaiList.add(withdrawalDetai);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return withdrawalDetaiList;
    }

    /**
     * 获取精品评论主页面信息
     *
     * @param json
     * @return
     */
    public static List<Map<String, Object>> getMainCommentsList(String json) {
        //返回结果
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        // Null or empty input yields an empty list. Each comment entry becomes a map of seventeen
        // string fields keyed by the server names. is_comment and is_reward stay strings, so
        // callers compare them as text.
        if (json != null && !"".equals(json)) {
            JSONObject jsonObject;
            JSONArray jsonArray;
            JSONObject jsonObject2;
            try {
                jsonObject = new JSONObject(json);
                jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws for a non-object element. The catch then returns the
                    // comments collected before it.
                    jsonObject2 = jsonArray.getJSONObject(i);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("id", jsonObject2.getString("id"));//评论ID
                    map.put("nickname", jsonObject2.getString("nickname"));
                    map.put("pid", jsonObject2.getString("pid"));
                    map.put("main_id", jsonObject2.getString("main_id"));
                    map.put("client_id", jsonObject2.getString("client_id"));
                    map.put("response_id", jsonObject2.getString("response_id"));
                    map.put("president_id", jsonObject2.getString("president_id"));
                    map.put("order_num", jsonObject2.getString("order_num"));
                    map.put("score", jsonObject2.getString("score"));
                    map.put("price", jsonObject2.getString("price"));
                    map.put("comment_amount", jsonObject2.getString("comment_amount"));
                    map.put("reward_amount", jsonObject2.getString("reward_amount"));
                    map.put("contents", jsonObject2.getString("contents"));
                    map.put("add_time_str", jsonObject2.getString("add_time_str"));
                    map.put("is_comment", jsonObject2.getString("is_comment"));//是否已评论
                    map.put("is_reward", jsonObject2.getString("is_reward"));//是否已领红包
                    map.put("img_url", jsonObject2.getString("img_url"));//头像地址
                    list.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 获取精品评论列表信息
     *
     * @param json
     * @return
     */
    public static List<Map<String, Object>> getCommentsDetailList(String json) {
        //返回结果
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        // Same entry layout as the main comment list, plus the name of the responder, so this
        // response needs one more key per entry.
        if (json != null && !"".equals(json)) {
            JSONObject jsonObject;
            JSONArray jsonArray;
            JSONObject jsonObject2;
            try {
                jsonObject = new JSONObject(json);
                jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject2 = jsonArray.getJSONObject(i);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("id", jsonObject2.getString("id"));//评论ID
                    map.put("nickname", jsonObject2.getString("nickname"));
                    map.put("pid", jsonObject2.getString("pid"));
                    map.put("main_id", jsonObject2.getString("main_id"));
                    map.put("client_id", jsonObject2.getString("client_id"));
                    map.put("response_id", jsonObject2.getString("response_id"));
                    map.put("president_id", jsonObject2.getString("president_id"));
                    map.put("order_num", jsonObject2.getString("order_num"));
                    map.put("score", jsonObject2.getString("score"));
                    map.put("price", jsonObject2.getString("price"));
                    map.put("comment_amount", jsonObject2.getString("comment_amount"));
                    map.put("reward_amount", jsonObject2.getString("reward_amount"));
                    map.put("contents", jsonObject2.getString("contents"));
                    map.put("add_time_str", jsonObject2.getString("add_time_str"));
                    map.put("is_comment", jsonObject2.getString("is_comment"));//是否已评论
                    map.put("is_reward", jsonObject2.getString("is_reward"));//是否已领红包
                    map.put("img_url", jsonObject2.getString("img_url"));//头像地址
                    // The value read from response_name is stored under the map key responce_name,
                    // so lookups must use that spelling.
                    map.put("responce_name", jsonObject2.getString("response_name"));
                    list.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 获取打赏详情信息
     *
     * @param json
     * @return
     */
    public static List<Map<String, Object>> getRewardList(String json) {
        //返回结果
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        // Reward records keep only id, price, nickname and add_time_str for each entry. Null or
        // empty input returns an empty list.
        if (json != null && !"".equals(json)) {
            JSONObject jsonObject;
            JSONArray jsonArray;
            JSONObject jsonObject2;
            try {
                jsonObject = new JSONObject(json);
                jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject2 = jsonArray.getJSONObject(i);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("id", jsonObject2.getString("id"));//领红包ID
                    map.put("price", jsonObject2.getString("price"));
                    map.put("nickname", jsonObject2.getString("nickname"));
                    map.put("add_time_str", jsonObject2.getString("add_time_str"));
                    list.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Reads one group object, keyed by a fixed Chinese label inside the data object, into four
     * card-type strings. memberDatas reads the same group from the first element of a data array
     * instead, so the two expect different response shapes.
     */
    public static GetShowCardNum getShowCardNum(String json) {
        GetShowCardNum getShowCardNum = new GetShowCardNum();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject show_card_num = jsonObject.getJSONObject("data").getJSONObject("领卡类型比例");
            getShowCardNum.setAll_discount(show_card_num.getString("打折卡"));
            getShowCardNum.setPrepaid_discount(show_card_num.getString("储值卡"));
            getShowCardNum.setQuota_discount(show_card_num.getString("满减卡"));
            getShowCardNum.setTime_discount(show_card_num.getString("限时卡"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getShowCardNum;
    }

    /**
     * Reads two strings from a Chinese-labelled group inside the data object into setBoy and
     * setGirl. A missing group leaves both unset.
     */
    public static GetSexNum getSexNum(String json) {
        GetSexNum getSexNum = new GetSexNum();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject sex_num = jsonObject.getJSONObject("data").getJSONObject("男女比例");
            getSexNum.setBoy(sex_num.getString("男"));
            getSexNum.setGirl(sex_num.getString("女"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getSexNum;
    }


    /**
     * Unlike its siblings, this reads data as an array. Every element must hold the age group
     * object, and each pass overwrites the same four fields, so the last element's values remain.
     * An element without the group throws, keeping the values from earlier elements.
     */
    public static GetAgeNum getAgeNum(String json) {
        GetAgeNum getAgeNum = new GetAgeNum();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                JSONObject age_num = jsonObject2.getJSONObject("年龄段比例");
                getAgeNum.setShibatoershiwu(age_num.getString("18-25岁"));
                getAgeNum.setErshiliutosanshiwu(age_num.getString("26-35岁"));
                getAgeNum.setSanshiliutisishiwu(age_num.getString("36-45岁"));
                getAgeNum.setSishiwuyishang(age_num.getString("45岁以上"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getAgeNum;
    }

    /**
     * Reads the time-slot group using only the label memberDatas picks for login type 1. A
     * response carrying the other label leaves all four slot fields unset.
     */
    public static GetAddTimeNum getAddTimeNum(String json) {
        GetAddTimeNum getAddTimeNum = new GetAddTimeNum();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject add_time_num = jsonObject.getJSONObject("data").getJSONObject("用餐时间段人数比例");
            getAddTimeNum.setShitoshisi(add_time_num.getString("10-14h"));
            getAddTimeNum.setShisitoshiqi(add_time_num.getString("14-17h"));
            getAddTimeNum.setShiqitoershi(add_time_num.getString("17-20h"));
            getAddTimeNum.setErshiyihou(add_time_num.getString("20h以后"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return getAddTimeNum;
    }


    /**
     * Reads the duration group using only the label memberDatas picks for login type 1. The three
     * bands are stored as strings.
     */
    public static GetDurationNum getDurationNum(String json) {
        GetDurationNum getDurationNum = new GetDurationNum();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject duration_num = jsonObject.getJSONObject("data").getJSONObject("平均用餐时长比例");
            getDurationNum.setOneh(duration_num.getString("1h以下"));
            getDurationNum.setOnehtotowh(duration_num.getString("1h-2h"));
            getDurationNum.setOvertowh(duration_num.getString("2h以上"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return getDurationNum;
    }

    /**
     * Reads four spending-band values as strings, each looked up by its band label inside one
     * group of the data object.
     */
    public static GetAverCostNum getAverCostNum(String json) {
        GetAverCostNum getAverCostNum = new GetAverCostNum();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject aver_cost_num = jsonObject.getJSONObject("data").getJSONObject("人均消费比例");
            getAverCostNum.setQishiyixia(aver_cost_num.getString("70元以下"));
            getAverCostNum.setQiyitoyibaiwu(aver_cost_num.getString("71-150元"));
            getAverCostNum.setYiwuyitosanbai(aver_cost_num.getString("151-300元"));
            getAverCostNum.setSanbailingyiyishang(aver_cost_num.getString("301元以上"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return getAverCostNum;
    }

    /**
     * Reads three visit-frequency bands. The group label here differs from the one memberDatas
     * reads at index 6, so the two methods expect differently labelled responses.
     */
    public static GetCountTimeRes getCountTimeRes(String json) {
        GetCountTimeRes getCountTimeRes = new GetCountTimeRes();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject count_time_res = jsonObject.getJSONObject("data").getJSONObject("消费频次的人数比例");
            getCountTimeRes.setYici(count_time_res.getString("1次"));
            getCountTimeRes.setErtowuci(count_time_res.getString("2-5次"));
            getCountTimeRes.setWuciyishang(count_time_res.getString("5次以上"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return getCountTimeRes;
    }

    /**
     * Parses the full member statistics response, where data is an array and position, not a key,
     * decides which group each element holds. Index 0 holds card types, 1 the boy/girl split, 2
     * age bands, 3 time slots, 4 durations, 5 spending bands and 6 visit frequency. Each group
     * bean is filled once and attached to a single MemberData.
     */
    public static List<MemberData> memberDatas(String json) {
        List<MemberData> memberDatalist = new ArrayList<>();
        // Null or empty input returns an empty list without touching AppConfig.
        if (json != null && !"".equals(json)) {
            JSONObject jsonObject;
            JSONArray jsonArray;
            JSONObject jsonObject2;
            try {
                jsonObject = new JSONObject(json);
                jsonArray = jsonObject.getJSONArray("data");
                MemberData memberData = new MemberData();
                GetShowCardNum getShowCardNum = new GetShowCardNum();//领卡类型比例
                GetSexNum getSexNum = new GetSexNum();//男女比例
                GetAgeNum getAgeNum = new GetAgeNum();//年龄段比例
                GetAddTimeNum getAddTimeNum = new GetAddTimeNum();//用餐时间段人数比例
                GetDurationNum getDurationNum = new GetDurationNum();//平均用餐时长比例
                GetAverCostNum getAverCostNum = new GetAverCostNum();//人均消费比例
                GetCountTimeRes getCountTimeRes = new GetCountTimeRes();//消费频次人数比例
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject2 = jsonArray.getJSONObject(i);
                    // Each index reads only the label expected at that position. If the server
                    // reorders the array, the lookup at that index throws, and the catch returns
                    // the list built up to that point.
                    if (i == 0) {
                        JSONObject show_card_num = jsonObject2.getJSONObject("领卡类型比例");
                        getShowCardNum.setAll_discount(show_card_num.getString("打折卡"));
                        getShowCardNum.setPrepaid_discount(show_card_num.getString("储值卡"));
                        getShowCardNum.setQuota_discount(show_card_num.getString("满减卡"));
                        getShowCardNum.setTime_discount(show_card_num.getString("限时卡"));
                        memberData.setGetShowCardNum(getShowCardNum);
                    } else if (i == 1) {
                        JSONObject sex_num = jsonObject2.getJSONObject("男女比例");
                        getSexNum.setBoy(sex_num.getString("男"));
                        getSexNum.setGirl(sex_num.getString("女"));
                        memberData.setGetSexNum(getSexNum);
                    } else if (i == 2) {
                        JSONObject age_num = jsonObject2.getJSONObject("年龄段比例");
                        getAgeNum.setShibatoershiwu(age_num.getString("18-25岁"));
                        getAgeNum.setErshiliutosanshiwu(age_num.getString("26-35岁"));
                        getAgeNum.setSanshiliutisishiwu(age_num.getString("36-45岁"));
                        getAgeNum.setSishiwuyishang(age_num.getString("45岁以上"));
                        memberData.setGetAgeNum(getAgeNum);
                    } else if (i == 3) {
                        JSONObject add_time_num;
                        // For login type 1, the time-slot and duration groups use one pair of
                        // labels, and for any other type another pair. The keys inside each group
                        // are the same either way. A non-numeric type or a null loginStatus throws
                        // an exception this JSONException-only catch does not handle, so it
                        // reaches the caller.
                        if (Integer.parseInt(AppConfig.loginStatus.getType()) == 1) {
                            add_time_num = jsonObject2.getJSONObject("用餐时间段人数比例");
                        } else {
                            add_time_num = jsonObject2.getJSONObject("消费时间段人数比例");
                        }

                        getAddTimeNum.setShitoshisi(add_time_num.getString("10-14h"));
                        getAddTimeNum.setShisitoshiqi(add_time_num.getString("14-17h"));
                        getAddTimeNum.setShiqitoershi(add_time_num.getString("17-20h"));
                        getAddTimeNum.setErshiyihou(add_time_num.getString("20h以后"));
                        memberData.setGetAddTimeNum(getAddTimeNum);
                    } else if (i == 4) {
                        JSONObject duration_num;
                        if (Integer.parseInt(AppConfig.loginStatus.getType()) == 1) {
                            duration_num = jsonObject2.getJSONObject("平均用餐时长比例");
                        } else {
                            duration_num = jsonObject2.getJSONObject("平均消费时长比例");
                        }
                        getDurationNum.setOneh(duration_num.getString("1h以下"));
                        getDurationNum.setOnehtotowh(duration_num.getString("1h-2h"));
                        getDurationNum.setOvertowh(duration_num.getString("2h以上"));
                        memberData.setGetDurationNum(getDurationNum);
                    } else if (i == 5) {
                        JSONObject aver_cost_num = jsonObject2.getJSONObject("人均消费比例");
                        getAverCostNum.setQishiyixia(aver_cost_num.getString("70元以下"));
                        getAverCostNum.setQiyitoyibaiwu(aver_cost_num.getString("71-150元"));
                        getAverCostNum.setYiwuyitosanbai(aver_cost_num.getString("151-300元"));
                        getAverCostNum.setSanbailingyiyishang(aver_cost_num.getString("301元以上"));
                        memberData.setGetAverCostNum(getAverCostNum);
                    } else if (i == 6) {
                        JSONObject count_time_res = jsonObject2.getJSONObject("消费频次比例");
                        getCountTimeRes.setYici(count_time_res.getString("1次"));
                        getCountTimeRes.setErtowuci(count_time_res.getString("2-5次"));
                        getCountTimeRes.setWuciyishang(count_time_res.getString("5次以上"));
                        memberData.setGetCountTimeRes(getCountTimeRes);
                    }
                    memberDatalist.add(memberData);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return memberDatalist;
    }

    /**
     * 获取微信支付的信息
     *
     * @param json
     * @param context
     */
    public static PayReq getWeChatPayID(String json, Context context) {
        // Creates the WeChat API handle from the given context and registers the app id before any
        // request is built, so the registration always precedes sendReq below.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            // Every pay field is copied from the data object as a string. sign comes from sign_str
            // rather than a key named sign, and data must be an object.
            req.appId = data.getString("appid");
            req.partnerId = data.getString("partnerid");
            req.prepayId = data.getString("prepayid");
            req.nonceStr = data.getString("noncestr");
            req.timeStamp = data.getString("timestamp");
            req.packageValue = data.getString("package");
            req.sign = data.getString("sign_str");
            req.extData = "app data"; // optional
            // sendReq runs only after all seven fields have parsed, so a malformed response never
            // sends the request. The PayReq is still returned, holding whatever fields were filled
            // before the failure.
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return req;


    }


}
