/*
 * Home screen for a logged-in shop account: it shows the shop name and four daily counters, and
 * routes button taps to order flows chosen by the numeric account type (1 to 5) in
 * AppConfig.loginStatus. onViewCreated binds the views, fills placeholder values and sets the scan
 * button's visibility, while onResume refreshes the counters through GetDailyInfoTask. The table
 * button checks the cached menu for the account type and either starts downloads through initMenu
 * or, once the menu has categories, moves on. Types 1 to 3 ask for an identifier in
 * InputTableDialog, then open an ordering activity through showOrder and append empty orders to
 * AppConfig's static lists through addOrder; types 4 and 5 open AddOrderActivity. The scan button
 * asks for a table number and hands it to CaptureActivity.
 */
package com.galdavo.okcityb.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.galdavo.okcityb.AddOrderActivity;
import com.galdavo.okcityb.IngOrderActivity;
import com.galdavo.okcityb.OrderingClothingNewActivity;
import com.galdavo.okcityb.OrderingFoodNewActivity;
import com.galdavo.okcityb.OrderingServiceActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.bean.OrderClothing;
import com.galdavo.okcityb.bean.OrderEntertainment;
import com.galdavo.okcityb.bean.OrderFood;
import com.galdavo.okcityb.bean.OrderService;
import com.galdavo.okcityb.bean.OrderStore;
import com.galdavo.okcityb.task.GetDailyInfoTask;
import com.galdavo.okcityb.task.GetIngOrderTask;
import com.galdavo.okcityb.task.GetMenuTask;
import com.galdavo.okcityb.task.GetPromotionTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.utils.NetworkUtils;
import com.galdavo.okcityb.utils.ToastUtils;
import com.galdavo.okcityb.view.InputTableDialog;
import com.galdavo.okcityb.view.scanning.CaptureActivity;

import java.util.ArrayList;
import java.util.Date;

/**
 * One fragment handles clicks for all its own views through onClick, and getInstance caches a
 * single shared instance in a static field.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout relativeLayoutAll;
    private RelativeLayout relativeLayoutEd;
    private RelativeLayout relativeLayoutIng;
    private RelativeLayout relativeLayoutTurnover;
    /**
     * Container around the scan button; only showScanButton touches it, making it visible for
     * account type 1.
     */
    private RelativeLayout showScan;
    private Button buttonScan;

	private TextView textViewShopName;
	private TextView textViewDone;
	private TextView textViewToday;
	private TextView textViewOrder;
	private TextView textViewTurnover;
	
	/**
	 * Badge-capable order button whose badge text other code sets through setBadge and clears
	 * through noShowBadge.
	 */
	private BGABadgeImageView buttonOrder;
	private Button buttonTable;
    /**
     * Kept from onCreateView so that initComponent can look up child views after the view exists.
     */
    private View rootView;
    private static HomeFragment homeFragment = null;

    /**
     * Returns the same cached fragment on every call; the outer check skips locking once it
     * exists, and the inner check stops two threads that both passed the outer check from each
     * creating one.
     */
    public static HomeFragment getInstance() {
        if (homeFragment == null) {
            // Make sure only one instance of HomeFragment exists
            synchronized (HomeFragment.class) {
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
            }
        }

        return homeFragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the Fragment framework adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_home, container, false);
		return rootView;
	}
	
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initComponent must run first: initData and showScanButton dereference the view fields it
        // assigns and would throw NullPointerException otherwise.
        initComponent();
        initData();
        showScanButton();
    }
    
    private void initComponent() {
    	textViewShopName = (TextView) rootView.findViewById(R.id.textViewShopName);
    	relativeLayoutAll = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutAll);
    	relativeLayoutAll.setOnClickListener(this);
    	relativeLayoutEd = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutEd);
    	relativeLayoutEd.setOnClickListener(this);
    	relativeLayoutIng = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutIng);
    	relativeLayoutIng.setOnClickListener(this);
        relativeLayoutTurnover =
                (RelativeLayout) rootView
                        .findViewById(R.id.relativeLayoutTurnover);
        relativeLayoutTurnover.setOnClickListener(this);

    	textViewDone = (TextView) rootView.findViewById(R.id.textViewDone);
    	textViewToday = (TextView) rootView.findViewById(R.id.textViewToday);
    	textViewOrder = (TextView) rootView.findViewById(R.id.textViewOrder);
    	textViewTurnover = (TextView) rootView.findViewById(R.id.textViewTurnover);

    	buttonTable = (Button) rootView.findViewById(R.id.buttonTable);
        buttonTable.setOnClickListener(this);
        buttonOrder = (BGABadgeImageView) rootView.findViewById(R.id.buttonOrder);
        buttonOrder.setOnClickListener(this);
        buttonScan = (Button) rootView.findViewById(R.id.buttonScan);
        buttonScan.setOnClickListener(this);
        // showScan gets no click listener; only its visibility is changed.
        showScan = (RelativeLayout) rootView.findViewById(R.id.showScan);
    }
    
    private void initData() {
    	// Without a login status the shop name keeps whatever text the layout gives it.
    	if(AppConfig.loginStatus != null) {
    		textViewShopName.setText(AppConfig.loginStatus.getName());
    	}
    	
    	// Counters show "0" until GetDailyInfoTask, started from onResume, fills them in.
    	textViewDone.setText("0");
    	textViewOrder.setText("0");
    	textViewToday.setText("0");
    	textViewTurnover.setText("0");
    	
    }

    /**
     * Public so that code outside the fragment can show a count on the order button.
     */
    public void setBadge(String string) {
        buttonOrder.showTextBadge(string);
    }

    public void noShowBadge() {
        buttonOrder.hiddenBadge();
    }

    /**
     * Online, this starts three async tasks: menu and promotions for the logged-in id, plus
     * in-progress orders. Offline, it shows a toast and parses the local menu.json and action.json
     * files, after ChineseToUnicode conversion, into AppConfig.menuFood and AppConfig.promotions.
     */
    private void initMenu() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            GetMenuTask task = new GetMenuTask(getActivity());
            task.setId(AppConfig.loginStatus.getId());
            task.execute();
            
            GetPromotionTask promotionTask =
                    new GetPromotionTask(getActivity());
            promotionTask.setId(AppConfig.loginStatus.getId());
            promotionTask.execute();
            
            GetIngOrderTask ingOrderTask = new GetIngOrderTask(getActivity());
            ingOrderTask.setAdapter(null);
            ingOrderTask.execute();
        } else {
            Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_LONG).show();
            
            // 读取菜单
            String menuContent = AppUtils.ReadTextFile("menu.json");
            // Only the food menu has an offline fallback; the clothing, service, entertainment and
            // store menus stay as they were.
            AppConfig.menuFood =
                    JsonUtils.getMenuFood(AppUtils.ChineseToUnicode(menuContent));
            
            // 读取促销
            String actionContent = AppUtils.ReadTextFile("action.json");
            AppConfig.promotions =
                    JsonUtils.getPromotion(AppUtils.ChineseToUnicode(actionContent));
        }
    }
        
    /**
     * Picks the ordering activity for the account type and passes it the identifier the user
     * typed. Types 4 and 5 leave the intent null, so nothing is started for them.
     */
    private void showOrder(String table) {
        Intent orderIntent = null;
        int index = 0;
        // Integer.parseInt throws NumberFormatException if the type string is not a plain integer;
        // the same holds for every switch on the type in this class.
        switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
            case 1:
                orderIntent =
                        new Intent(getActivity(), OrderingFoodNewActivity.class);
                // Example: with two local food orders, index is 2, and addOrder then appends a
                // third order that sits at index 2.
                index = AppConfig.localOrderFoods.size();
                break;
            case 2:
                orderIntent =
                        new Intent(getActivity(),
                                OrderingClothingNewActivity.class);
                index = AppConfig.localOrderClothing.size();
                break;
            case 3:
                orderIntent =
                        new Intent(getActivity(), OrderingServiceActivity.class);
                index = AppConfig.localOrderService.size();
                break;
            case 4:
                // Do nothing
                break;
            case 5:
                // Do nothing
                break;
            default:
                break;
        }
        if (orderIntent != null) {
            orderIntent.putExtra("table", table);
            // A new order opens with type "new" at the index where addOrder, called next, appends
            // its empty local order.
            orderIntent.putExtra("table_index", index);
            orderIntent.putExtra("type", "new");
            startActivity(orderIntent);

        }

    }

    /**
     * Appends one empty order to the local list for the account type, with the current time in
     * milliseconds as its id. Types 1, 3, 4 and 5 also append a second empty order to a parallel
     * list, and type 5 adds an empty string to localOrderStoresManual, so entries with the same
     * index across these lists belong to the same order.
     */
    private void addOrder() {
        switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
            case 1:
                OrderFood orderFood = new OrderFood();
                // Orders created in the same millisecond get the same id, as the paired orders
                // here usually do.
                orderFood.setId(new Date().getTime() + "");
                orderFood.setOrderItemFoods(new ArrayList<>());
                AppConfig.localOrderFoods.add(orderFood);

                OrderFood orderFood2 = new OrderFood();
                orderFood2.setId(new Date().getTime() + "");
                orderFood2.setOrderItemFoods(new ArrayList<>());
                AppConfig.localOrderFoodProductFood.add(orderFood2);

                break;
            case 2:
                OrderClothing orderClothing = new OrderClothing();
                orderClothing.setId(new Date().getTime() + "");
                orderClothing.setProductClothingList(new ArrayList<>());
                AppConfig.localOrderClothing.add(orderClothing);
                break;
            case 3:
                OrderService orderService = new OrderService();
                orderService.setId(new Date().getTime() + "");
                orderService.setOrderItemFoods(new ArrayList<>());
                AppConfig.localOrderService.add(orderService);

                OrderService orderService2 = new OrderService();
                orderService2.setId(new Date().getTime() + "");
                orderService2.setOrderItemFoods(new ArrayList<>());
                AppConfig.localOrderServiceProductService.add(orderService2);

                break;
            case 4:
                OrderEntertainment orderEntertainment = new OrderEntertainment();
                orderEntertainment.setId(new Date().getTime() + "");
                orderEntertainment.setOrderItemFoods(new ArrayList<>());
                AppConfig.localOrderEntertainment.add(orderEntertainment);

                OrderEntertainment orderEntertainment2 = new OrderEntertainment();
                orderEntertainment2.setId(new Date().getTime() + "");
                orderEntertainment2.setOrderItemFoods(new ArrayList<>());
                AppConfig.localOrderEntertainmentProductEntertainment.add(orderEntertainment2);

                break;
            case 5:
                OrderStore orderStore = new OrderStore();
                orderStore.setId(new Date().getTime() + "");
                orderStore.setOrderItemFoods(new ArrayList<>());
                AppConfig.localOrderStores.add(orderStore);

                OrderStore orderStore2 = new OrderStore();
                orderStore2.setId(new Date().getTime() + "");
                orderStore2.setOrderItemFoods(new ArrayList<>());
                AppConfig.localOrderStoresProductStore.add(orderStore2);

                AppConfig.localOrderStoresManual.add("");
                break;
            default:
                break;
        }

	}

    /**
     * Shows a modal dialog that back presses and outside taps cannot cancel, and reads an
     * identifier for a new order. An empty entry shows msg and leaves the dialog open, so the user
     * can type again.
     */
    private void addOrderNumber(String title, final String msg) {
        final InputTableDialog dialog = new InputTableDialog(getActivity());
        dialog.setTitleText(title);
        dialog.setCancelable(false);
        InputTableDialog.OnSureClickListener listener =
                new InputTableDialog.OnSureClickListener() {

                    @Override
                    public void getText(String text) {
                        // Compared exactly with "", so input made only of spaces is accepted,
                        // unlike in scanOrder, which trims first.
                        if (text.equals("")) {
                            Toast.makeText(getActivity(), msg,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // showOrder reads the list size before addOrder appends. startActivity
                            // only queues the launch, so the new activity starts after the append
                            // and finds its order at the index it was given.
                            showOrder(text);
                            addOrder();
                            dialog.dismiss();

                        }
                    }
                };
        DialogInterface.OnCancelListener cancelListener =
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Hiding the keyboard here matters because the dialog's input field may
                        // still have it open.
                        dialog.dismiss();
                        hideInput();
                    }
                };
        dialog.setmListener(listener);
        dialog.setCancelListener(cancelListener);
        dialog.show();
    }
    
	@Override
    public void onClick(View v) {
		// Only the table, order and scan buttons have cases; any other view id reaches default and
		// does nothing.
		switch (v.getId()) {
		case R.id.buttonTable:
		    Intent tableIntent = new Intent(getActivity(), AddOrderActivity.class);
            // Each account type checks its own cached menu in AppConfig: null means it has not
            // been loaded, and an empty category list means the shop has no products yet.
            switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
                case 1:
                    // When the menu is missing, a download starts only if the network is up, but
                    // the wait toast shows either way; the user has to tap again after the
                    // download finishes.
                    if (AppConfig.menuFood == null) {
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            initMenu();
                        }
                        ToastUtils.show(getActivity(), "请等待菜单下载完成！", Toast.LENGTH_SHORT);
                    } else {
                        if (AppConfig.menuFood.getCategories() == null ||
                                AppConfig.menuFood.getCategories().size() == 0) {
                            ToastUtils.show(getActivity(), "菜单为空，请先添加商品！", Toast.LENGTH_SHORT);
                        } else {
                            // Types 1 to 3 differ only in the dialog title and the empty-input
                            // message they pass to addOrderNumber.
                            addOrderNumber("请输入桌号", "桌号不能为空");
                        }
                    }
                    break;
                case 2:
                    if (AppConfig.menuClothing == null) {
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            initMenu();
                        }
                        ToastUtils.show(getActivity(), "请等待菜单下载完成！", Toast.LENGTH_SHORT);
                    } else {
                        if (AppConfig.menuClothing.getCategoryClothingList() == null ||
                                AppConfig.menuClothing.getCategoryClothingList().size() == 0) {
                            ToastUtils.show(getActivity(), "商品为空，请先添加商品！", Toast.LENGTH_SHORT);
                        } else {
                            addOrderNumber("请输入单号", "单号不能为空");
                        }

                    }
                    break;
                case 3:
                    if (AppConfig.menuService == null) {
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            initMenu();
                        }
                        ToastUtils.show(getActivity(), "请等待列表下载完成！", Toast.LENGTH_SHORT);
                    } else {
                        if (AppConfig.menuService.getCategoryServiceList() == null ||
                                AppConfig.menuService.getCategoryServiceList().size() == 0) {
                            ToastUtils.show(getActivity(), "商品为空，请先添加商品！", Toast.LENGTH_SHORT);
                        } else {
                            addOrderNumber("请输入车牌号", "车牌号不能为空");
                        }

                    }
                    break;
                // Types 4 and 5 skip the identifier dialog and open AddOrderActivity, the only
                // place tableIntent is used.
                case 4:
                    if (AppConfig.menuEntertainment == null) {
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            initMenu();
                        }
                        ToastUtils.show(getActivity(), "请等待列表下载完成！", Toast.LENGTH_SHORT);
                    } else {
                        if (AppConfig.menuEntertainment.getCategoryEntertainmentList() == null ||
                                AppConfig.menuEntertainment.getCategoryEntertainmentList().size() == 0) {
                            ToastUtils.show(getActivity(), "服务列表为空，请先添加产品！", Toast.LENGTH_SHORT);
                        } else {
                            startActivity(tableIntent);
                        }

                    }
                    break;
                case 5:
                    if (AppConfig.menuStore == null) {
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            initMenu();
                        }
                        ToastUtils.show(getActivity(), "请等待菜单下载完成！", Toast.LENGTH_SHORT);
                    } else {
                        if (AppConfig.menuStore.getCategoryStoreList() == null ||
                                AppConfig.menuStore.getCategoryStoreList().size() == 0) {
                            ToastUtils.show(getActivity(), "商品列表为空，请先添加产品！", Toast.LENGTH_SHORT);
                        } else {
                            startActivity(tableIntent);
                        }

                    }
                    break;
                default:
                    break;
            }
			break;
		case R.id.buttonOrder:
			// Opens the list of orders in progress, with no extras.
			Intent orderIntent = new Intent(getActivity(),
                    IngOrderActivity.class);
			startActivity(orderIntent);			
			break;
		case R.id.buttonScan:
		    // Scanning always asks for a table number, but the scan container is made visible only
		    // for type 1 by showScanButton.
		    scanOrder("请输入桌号", "桌号不能为空");
			
			break;

		default:
			break;
		}
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the counters update when the user comes back from an ordering
        // or scanning screen.
        refreshDailyInfo();
    }
    
    private void refreshDailyInfo() {
        // Offline, no task starts and the counters keep their last values.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            GetDailyInfoTask dailyInfoTask = new GetDailyInfoTask(getActivity());
            dailyInfoTask.setTextViewDone(textViewDone);
            dailyInfoTask.setTextViewOrder(textViewOrder);
            dailyInfoTask.setTextViewToday(textViewToday);
            dailyInfoTask.setTextViewTurnover(textViewTurnover);
            dailyInfoTask.execute();
        }
    }

	
	/**
	 * Type 1 makes the scan area visible; every other type leaves the visibility the layout sets.
	 */
	private void showScanButton() {
		switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
		case 1:

			showScan.setVisibility(View.VISIBLE);
			break;
		case 2:

			break;
		case 3:

			break;
		case 4:

			break;
		case 5:

			break;
		default:

			break;
		}

	}

    /**
     * Uses the activity's decor view window token so that the keyboard is hidden whichever view
     * holds focus; a null InputMethodManager is skipped.
     */
    public void hideInput() {
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getWindow()
                    .getDecorView().getWindowToken(), 0);
        }

    }

    /**
     * Asks for a table number and opens CaptureActivity with the trimmed text as the "table_num"
     * extra. Unlike addOrderNumber, it closes the dialog even after empty input, so the user must
     * tap scan again.
     */
    private void scanOrder(String title, final String msg) {
        final InputTableDialog dialog = new InputTableDialog(getActivity());
        dialog.setTitleText(title);
        dialog.setCancelable(false);
        InputTableDialog.OnSureClickListener listener =
                new InputTableDialog.OnSureClickListener() {

                    @Override
                    public void getText(String text) {
                        // text is already a String, so toString returns it unchanged, and trimming
                        // makes input of only spaces count as empty.
                        if (!text.toString().trim().equals("")) {

                            Intent intent =
                                    new Intent(getActivity(),
                                            CaptureActivity.class);
                            intent.putExtra("table_num", text.toString()
                                    .trim());
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), msg,
                                    Toast.LENGTH_SHORT).show();

                        }
                        dialog.dismiss();

                    }
                };
        DialogInterface.OnCancelListener cancelListener =
                new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        hideInput();
                    }
                };
        dialog.setmListener(listener);
        dialog.setCancelListener(cancelListener);
        dialog.show();
    }

}
