/*
 * Lets a user build a clothing order for a table, or change an existing order, by choosing sizes
 * from a shared menu, and then submits the result. A category list drives a product list. Tapping
 * a product opens a side drawer of its sizes, whose plus and minus buttons change both the order
 * and the menu's stock. A popup cart shows one row per chosen size. Each change is written into
 * AppConfig's menu and into the order that the "type" extra selects, and the total is then redrawn
 * through setAllPrice. onCreate must call init before initPopupwindow and getIntentData, because
 * both use views and adapters that init creates.
 */
package com.galdavo.okcityb;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galdavo.okcityb.bean.CategoryClothing;
import com.galdavo.okcityb.bean.OrderClothing;
import com.galdavo.okcityb.bean.PopClothInfor;
import com.galdavo.okcityb.bean.ProductClothing;
import com.galdavo.okcityb.bean.StockClothing;
import com.galdavo.okcityb.task.GetMenuTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the order mode, the table index, the selected category and the cart rows as fields. The
 * inner adapters read these fields directly instead of receiving them as arguments, so they only
 * work inside this activity.
 */
public class OrderingClothingNewActivity extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Intent intent;
    /**
     * llStore, llLine and ll together set the cart popup's height. llStoreBelow is the bottom bar
     * that opens the cart.
     */
    private LinearLayout llStore, ll, llLine, llStoreBelow;

    private Button buttonFinish;

    private RippleView buttonBack;

    /**
     * The category list; it is a plain ListView wired to HeadAdapter.
     */
    private ListView expandableListView;
    private ListView listViewContent;

    private TextView textViewTableStore;
    private TextView textViewMoneyStore;
    /**
     * editTextMoney and textViewMoneyStore are both looked up from R.id.textViewMoneyStore, so
     * text written through either field appears in the same total view.
     */
    private TextView editTextMoney;


    /**
     * Reassigned by StockAdapter.getView to the product list of the current category. The drawer's
     * plus and minus listeners index it with stockIndex to find which product is being changed.
     */
    private List<ProductClothing> productClothings = new ArrayList<>();//存放listview数据列表
    private ArrayList<CategoryClothing> list = new ArrayList<CategoryClothing>();
    /**
     * Sum last computed by setAllPrice. Its starting value is never shown, because setAllPrice
     * assigns the field before writing it to the screen.
     */
    double price = -1.1;//存放复用data值
    /**
     * Points at the live product list of the current order rather than a copy, so writes through
     * it change AppConfig's order. addPopList and addEditPopList refresh it before
     * putEditProductClothPopuNum indexes it.
     */
    private List<ProductClothing> productClothPopu = new ArrayList<>();
    /**
     * Cart rows, one per chosen size. Each row carries the order stock entry's id as its popId,
     * which is the key used to match rows to the order. PopAdapter draws this list, and the bottom
     * bar opens the cart only while it has rows.
     */
    private List<PopClothInfor> popClothInforList = new ArrayList<PopClothInfor>();

    /**
     * Either "new", meaning the order kept in AppConfig.localOrderClothing at tableIndex, or
     * "edit", meaning AppConfig.orderClothingSelected. Nearly every method branches on this value.
     */
    private String type;

    private ImageView productPic;//大的商品图片
    private TextView productName;//大的商品的名称
    private TextView productPrice;//大的商品的会员价
    private TextView productYuanPrice;//大的商品的原价
    private ListView right_listview;

    private RelativeLayout relativeLayout;
    private FrameLayout frameLayout, frame;
    private View customView;

    private ListView listViewPopupwindow;
    private LinearLayout clear;
    /**
     * Position of this table's order in AppConfig.localOrderClothing. It is used to find the order
     * in "new" mode and is also passed to AppUtils.toTask on submit.
     */
    private int tableIndex;
    private String table;
    private OrderClothing orderClothing;
    private HeadAdapter headAdapter;//主页左边
    private ContentAdapter contentAdapter;//主页右边
    private PopupWindow popupwindow;
    private PopAdapter popAdapter;//购物车
    private DrawerLayout drawerLayout;

    /**
     * Adapter of the drawer's size list. It also holds the price offset that setAllPrice adds to
     * the order's discount amount.
     */
    private StockAdapter siUserAdapter;

    private RelativeLayout drawer_right;
    /**
     * A new progress dialog is created for each submit in toOrderTask.
     */
    private ProgressDialog dialog;
    /**
     * Start point of the fly-to-total animation, refreshed from the plus button's screen position
     * on each tap. The end point is held in toXDelta and toYDelta, which are found in
     * onWindowFocusChanged.
     */
    private float toXDelta;
    private float fromXDelta;
    private float toYDelta;
    private float fromYDelta;

    /**
     * Position of the chosen category, read by StockAdapter, HeadAdapter and addPopList.
     * ContentAdapter keeps its own copy, set through setSelectedIndex.
     */
    private int selectedIndex;
    /**
     * Activity copy of the chosen product position, reset to 0 when the category changes.
     * StockAdapter and PopAdapter each keep a copy of their own, set at the same moments.
     */
    private int stockIndex;
    private int countNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Kept as a field because the plus animation adds its flying price label to this root
        // frame.
        frameLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_ordering_new_clothing, null);
        // The cart popup's content view is inflated before init, because init looks up the cart
        // list and the clear button inside it.
        customView = getLayoutInflater().inflate(R.layout.popview, null, false);
        setContentView(frameLayout);
        // init must run first. initPopupwindow reads llStore, llLine and ll, and getIntentData
        // writes to siUserAdapter and the total view, all of which init creates.
        init();
        initPopupwindow();
        getIntentData();
        openPopupwindow();
        clearPop();
        // popClothInforList is still empty at this point, and the popup was only built, not shown,
        // so closePop changes nothing here.
        closePop();


    }


    /**
     * Reads the mode, table index and table name from the launching intent. The "type" extra must
     * be present, because calling equals on a missing extra throws a NullPointerException. Any
     * value other than "new" or "edit" leaves the table label and the total untouched.
     */
    public void getIntentData() {
        intent = getIntent();
        type = intent.getStringExtra("type");
        if (type.equals("new")) {
            tableIndex = intent.getIntExtra("table_index", 0);
            table = intent.getStringExtra("table");
            // A new order starts with a zero offset in StockAdapter, so setAllPrice shows only
            // this order's own discount amount.
            siUserAdapter.setNum(0);
            siUserAdapter.setPrice(0);
            editTextMoney.setText("0.00");
            textViewTableStore.setText(table);
        } else if (type.equals("edit")) {

            tableIndex = intent.getIntExtra("table_index", 0);
            table = intent.getStringExtra("table");
            // In edit mode the total starts at the saved order's discount amount, and
            // StockAdapter's price offset keeps its default of 0.
            editTextMoney.setText(AppConfig.orderClothingSelected.getDiscountAmount() + "");
            textViewTableStore.setText(table);
        }
    }

    /**
     * Binds every view and adapter and sizes the right drawer. It is called once from onCreate,
     * before any list can draw.
     */
    public void init() {

        textViewTableStore = (TextView) findViewById(R.id.textViewTableStore);
        // table is still null here; getIntentData sets the real label afterwards.
        textViewTableStore.setText(table);
        editTextMoney = (TextView) findViewById(R.id.textViewMoneyStore);
        buttonBack = (RippleView) findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(this);
        textViewMoneyStore = (TextView) findViewById(R.id.textViewMoneyStore);

        buttonFinish = (Button) findViewById(R.id.buttonFinish);
        buttonFinish.setOnClickListener(this);

        expandableListView = (ListView) findViewById(R.id.listViewHeadStore);
        headAdapter = new HeadAdapter(this);
        expandableListView.setAdapter(headAdapter);

        listViewContent = (ListView) findViewById(R.id.listViewContentStore);
        // ContentAdapter.getCount indexes category selectedIndex, which starts at 0, so
        // AppConfig.menuClothing needs at least one category by the time this list first draws.
        contentAdapter = new ContentAdapter(this);
        listViewContent.setAdapter(contentAdapter);

        // Both lists share onItemClick, which tells them apart by the parent view's id.
        expandableListView.setOnItemClickListener(this);
        listViewContent.setOnItemClickListener(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        productPic = (ImageView) findViewById(R.id.productPic);
        productName = (TextView) findViewById(R.id.productName);
        productPrice = (TextView) findViewById(R.id.productPrice);
        productYuanPrice = (TextView) findViewById(R.id.productYuanPrice);
        right_listview = (ListView) findViewById(R.id.right_listview);
        // Size list in the right drawer. Its adapter holds the product position and the animation
        // end point.
        siUserAdapter = new StockAdapter(this);
        right_listview.setAdapter(siUserAdapter);
        drawer_right = (RelativeLayout) findViewById(R.id.drawer_right);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        llStore = (LinearLayout) findViewById(R.id.llStore);
        ll = (LinearLayout) findViewById(R.id.ll);
        llLine = (LinearLayout) findViewById(R.id.llLine);
        llStoreBelow = (LinearLayout) findViewById(R.id.llStoreBelow);
        frame = (FrameLayout) findViewById(R.id.frame);

        //修改侧滑抽屉的宽度和高度
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) drawer_right
                .getLayoutParams();
        // The drawer takes three quarters of the screen width, computed in integer steps as width
        // / 4 * 3. A 1080 px screen gives 810, and a 1081 px screen also gives 810. Its height is
        // the screen height minus the drawerHeight dimension.
        params.width = getWindowManager().getDefaultDisplay().getWidth() / 4 * 3;
        params.height = (int) (getWindowManager().getDefaultDisplay().getHeight() - getResources()
                .getDimension(R.dimen.drawerHeight));
        drawer_right.setLayoutParams(params);
        // A transparent scrim leaves the product list visible and undimmed while the drawer is
        // open.
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        // The cart list and the clear button live in the popup's own view, not in the activity
        // layout.
        listViewPopupwindow = (ListView) customView.findViewById(R.id.listViewPopupwindow);
        popAdapter = new PopAdapter(this);
        listViewPopupwindow.setAdapter(popAdapter);
        clear = (LinearLayout) customView.findViewById(R.id.clear);

        // Replaces the list made at the field's declaration with a fresh empty one. PopAdapter
        // reads the field each time it draws, so it always sees this list.
        popClothInforList = new ArrayList<PopClothInfor>();


    }




    /**
     * Wires the cart's clear button to a confirmation dialog that empties the current order and
     * the cart.
     */
    private void clearPop() {
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(OrderingClothingNewActivity.this).setTitle("清除订单中全部商品").setIcon(R.drawable.ic_alert_warning).setMessage("确定要清除订单中全部商品?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empties the item list of the order this mode works on and sets its
                        // discount amount to 0.
                        if (type.equals("new")) {
                            AppConfig.localOrderClothing.get(tableIndex).getProductClothingList().clear();
                            AppConfig.localOrderClothing.get(tableIndex).setDiscountAmount(0);
                        } else {
                            AppConfig.orderClothingSelected.getProductClothingList().clear();
                            AppConfig.orderClothingSelected.setDiscountAmount(0);
                        }
                        // The cart rows are cleared separately, because they form a parallel list
                        // rather than a view over the order.
                        popClothInforList.clear();
                        // Runs GetMenuTask with the logged-in user's id and hands it the drawer's
                        // adapter.
                        GetMenuTask getMenuTask = new GetMenuTask(OrderingClothingNewActivity.this);
                        getMenuTask.setId(AppConfig.loginStatus.getId());
                        getMenuTask.setStockAdapter(siUserAdapter);
                        getMenuTask.execute();
                        popAdapter.notifyDataSetChanged();
                        popupwindow.dismiss();
                        contentAdapter.notifyDataSetChanged();
                        siUserAdapter.notifyDataSetChanged();
                        // The total is shown as "0.0", and the offset is reset so that the next
                        // setAllPrice starts from 0.
                        editTextMoney.setText("0.0");
                        siUserAdapter.setPrice(0);
                    }

                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }

                }).show();
            }
        });
    }

    private void openPopupwindow() {

        // The bottom bar opens the cart only when at least one row exists, so an empty cart never
        // shows.
        llStoreBelow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //打开Popupwindow条目
                if (popClothInforList.size() > 0) {
                    oppenDraw();
                }

            }
        });

    }

    /**
     * Builds a new PopupWindow on every call, as wide as the screen and as tall as llStore, llLine
     * and ll combined. During onCreate these views are not yet laid out and report a height of 0,
     * so oppenDraw rebuilds the window just before showing it, when the real heights are known.
     */
    public void initPopupwindow() {
        //创建PopupWindow对象，指定宽度和高度
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        popupwindow = new PopupWindow(customView, width, llStore.getHeight() + llLine.getHeight() + ll.getHeight());
        // 设置动画效果
        popupwindow.setAnimationStyle(R.style.AnimationFade);
        // 触摸弹窗内容时关闭
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch on the popup's content closes it and drops the reference, so the next
                // oppenDraw builds a fresh window. Returning false leaves the event unconsumed, so
                // normal touch handling still runs.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }

                return false;
            }
        });

    }

    /**
     * Toggles the cart. A window that is showing is dismissed and kept; otherwise a new window is
     * built with the current heights and shown directly below llStoreBelow with no offset.
     */
    private void oppenDraw() {

        // 判断是否存在
        if (popupwindow != null && popupwindow.isShowing()) {
            popupwindow.dismiss();

        } else {
            initPopupwindow();
            // 以下拉方式显示
            popupwindow.showAsDropDown(llStoreBelow, 0, 0);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new GetMenuTask(this).cancel(true);
    }

    /**
     * When the back key goes down, this starts GetMenuTask for the user and at once calls
     * cancel(true) on it. It then closes the cart and, for a new order, discards any chosen items
     * before finishing. An edit order keeps its in-memory changes. The key event is still passed
     * to the superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // 捕获返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            GetMenuTask getMenuTask = new GetMenuTask(this);
            getMenuTask.setId(AppConfig.loginStatus.getId());
            getMenuTask.execute();
            getMenuTask.cancel(true);
            if (popupwindow != null) {
                popupwindow.dismiss();
            }

            if (type.equals("new")) {
                // Only a non-empty item list is cleared and its discount amount zeroed; an empty
                // new order is left as it is.
                if (!AppConfig.localOrderClothing.get(tableIndex).getProductClothingList().isEmpty()) {
                    AppConfig.localOrderClothing.get(tableIndex).getProductClothingList().clear();
                    AppConfig.localOrderClothing.get(tableIndex).setDiscountAmount(0);
                }
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Handles the header's back button and the finish button. Both dismiss the cart popup
        // first when one exists.
        switch (v.getId()) {
            case R.id.buttonBack:

                // Repeats onKeyDown's back handling, then also hides the soft keyboard before
                // finishing.
                GetMenuTask getMenuTask = new GetMenuTask(this);
                getMenuTask.setId(AppConfig.loginStatus.getId());
                getMenuTask.execute();
                getMenuTask.cancel(true);
                if (popupwindow != null) {
                    popupwindow.dismiss();
                }

                if (type.equals("new")) {
                    if (!AppConfig.localOrderClothing.get(tableIndex).getProductClothingList().isEmpty()) {
                        AppConfig.localOrderClothing.get(tableIndex).getProductClothingList().clear();
                        AppConfig.localOrderClothing.get(tableIndex).setDiscountAmount(0);
                    }
                }
                hideInput();
                finish();


                break;
            case R.id.buttonFinish:

                if (popupwindow != null) {
                    popupwindow.dismiss();
                }
                // president_id is always the logged-in user's id. A new order adds table_num and
                // the order as item JSON. An edit adds the item JSON and the existing order
                // number.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("president_id", AppConfig.loginStatus.getId());
                if (type.equals("new")) {
                    map.put("table_num", table);
                    map.put("item_list", AppUtils.Order2JsonClothing(AppConfig.localOrderClothing.get(tableIndex)));
                    // Posts to the add-order path with the login token in the query string. The
                    // mode string "new" or "edit" is passed through to AppUtils.toTask, along with
                    // the address and the parameters.
                    toOrderTask("new", "http://api.shop.example:8080/President_v2/add_order?token=" + AppConfig.loginStatus.getToken(), map);

                } else {

                    map.put("item_list", AppUtils.Order2JsonClothing(AppConfig.orderClothingSelected));
                    map.put("order_num", AppConfig.orderClothingSelected.getOrderNumber());
                    // Posts to the edit-save path with the same token query, sending the selected
                    // order rather than the table's local order.
                    toOrderTask("edit", "http://api.shop.example:8080/President_v2/edit_order_save?token=" + AppConfig.loginStatus.getToken(), map);
                }
                break;

        }
    }

    /**
     * Sets up a progress dialog with a notice title and a "submitting" message, then gives
     * AppUtils.toTask the mode, the address, the "Clothing" tag, the dialog, this activity, the
     * table index and the parameters. The type parameter shadows the field of the same name inside
     * this method.
     */
    private void toOrderTask(String type, String url, HashMap<String, String> hashMap) {
        dialog = new ProgressDialog(OrderingClothingNewActivity.this);
        AppUtils.initDilog(dialog, "提示", "正在提交...");
        AppUtils.toTask(type, url, "Clothing", dialog, null, OrderingClothingNewActivity.this, tableIndex, hashMap);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.listViewHeadStore:

                // Choosing a category moves the highlight and the product list to it. The stock
                // adapter's product position is reset to 0, so its getCount reads the first
                // product, or returns 0 when the category has none.
                selectedIndex = position;
                stockIndex = 0;
                siUserAdapter.setStockIndex(stockIndex);
                contentAdapter.setSelectedIndex(selectedIndex);
                headAdapter.notifyDataSetChanged();
                contentAdapter.notifyDataSetChanged();
                break;
            case R.id.listViewContentStore:
                // The drawer's picture, name and prices are filled in only at the moment the
                // drawer is being opened.
                if (!drawerLayout.isDrawerOpen(drawer_right)) {
                    drawerLayout.openDrawer(drawer_right);
                    List<String> avatars = AppConfig.menuClothing.getCategoryClothingList().get(selectedIndex).getProductClothingList().get(position).getAvatarList();
                    // Loads the product's first avatar, or passes null when it has none, in which
                    // case Glide shows the placeholder. centerCrop fills the image view.
                    Glide.with(this).load(avatars.isEmpty() ? null : avatars.get(0)).centerCrop().placeholder(R.drawable.img_merchandise_control).into(productPic);
                    productName.setText(AppConfig.menuClothing.getCategoryClothingList().get(selectedIndex).getProductClothingList().get(position).getName().toString());
                    productPrice.setText("会员价：" + "¥" + AppConfig.menuClothing.getCategoryClothingList().get(selectedIndex).getProductClothingList().get(position).getDiscountPrice().toString());
                    productPrice.setTextColor(Color.rgb(249, 90, 63));
                    productYuanPrice.setText("原价：" + '¥' + AppConfig.menuClothing.getCategoryClothingList().get(selectedIndex).getProductClothingList().get(position).getPrice().toString());
                }
                // Every product tap records its position in both StockAdapter and PopAdapter and
                // redraws the size list for that product.
                stockIndex = position;
                siUserAdapter.setStockIndex(stockIndex);
                siUserAdapter.notifyDataSetChanged();
                popAdapter.setStockIndex(stockIndex);

                break;
        }
    }

    /**
     * Lists the sizes of one product in the drawer, showing each size's stock and how many of that
     * size the current order holds. Plus and minus taps become changes to the order, the menu
     * stock, both totals and the cart rows. The product shown is the one at stockIndex within the
     * activity's selectedIndex category.
     */
    public class StockAdapter extends BaseAdapter {
        Context context;
        int count;
        /**
         * inventory and number are single fields shared by every row. Each getView overwrites them
         * with the values of the row it has just bound.
         */
        private int inventory;
        private int number;//textViewCount的数量
        private float toXDelta;
        private float toYDelta;
        private int num = 0;
        /**
         * Offset that setAllPrice adds to the order's discount amount before display.
         * getIntentData and the clear dialog set it to 0.
         */
        private double price = 0;
        /**
         * Position of the product within the selected category. It shadows the activity's field of
         * the same name, so code inside this adapter reads this copy.
         */
        private int stockIndex;

        public class ViewHolder {
            private TextView clothSize;
            private TextView clothInventory;
            private ImageButton imageButtonMinus;
            private ImageButton imageButtonPlus;
            private TextView textViewCount;
        }

        public StockAdapter(Context context) {
            this.context = context;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setToXDelta(float toXDelta) {
            this.toXDelta = toXDelta;
        }

        public void setToYDelta(float toYDelta) {
            this.toYDelta = toYDelta;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getNum() {
            return num;
        }

        public void setStockIndex(int stockIndex) {
            this.stockIndex = stockIndex;
        }

        @Override
        public int getCount() {

            // Returns 0 when the selected category has no products. Otherwise it returns the
            // number of size entries of the product at stockIndex, which must then be a valid
            // position.
            return AppConfig.menuClothing.getCategoryClothingList().get(selectedIndex).getProductClothingList().isEmpty() ? 0 : AppConfig.menuClothing.getCategoryClothingList().get(selectedIndex).getProductClothingList().get(stockIndex).getStockClothings().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {


            final ViewHolder viewHolder;
            // Rows are recycled. A reused row already carries its holder in its tag, so only new
            // rows are inflated and looked up.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_cloth_drawer, null);

                viewHolder.clothSize = (TextView) convertView.findViewById(R.id.clothSize);
                viewHolder.clothInventory = (TextView) convertView.findViewById(R.id.clothInventory);
                viewHolder.imageButtonMinus = (ImageButton) convertView.findViewById(R.id.imageButtonMinus);
                viewHolder.textViewCount = (TextView) convertView.findViewById(R.id.textViewCount);
                viewHolder.imageButtonPlus = (ImageButton) convertView.findViewById(R.id.imageButtonPlus);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The menu's own stock entry for this row. Changes to its stock string persist in
            // AppConfig and are seen by later draws.
            final StockClothing stockClothingMenu = AppConfig.menuClothing.getCategoryClothingList()
                    .get(selectedIndex).getProductClothingList().get(stockIndex).getStockClothings().get(position);

            viewHolder.clothSize.setText(stockClothingMenu.getSize());
            viewHolder.clothInventory.setText(stockClothingMenu.getStock());
            // The count starts at "0" and is replaced by the amount of any order entry with the
            // same stock id. With several matches, the last one wins.
            viewHolder.textViewCount.setText("0");
            if (type.equals("new")) {
                for (final ProductClothing productClothing : AppConfig.localOrderClothing.get(tableIndex).getProductClothingList()) {
                    for (StockClothing stockClothing : productClothing.getStockClothings()) {
                        if (stockClothingMenu.getId().equals(stockClothing.getId())) {
                            viewHolder.textViewCount.setText(stockClothing.getAmount() + "");
                        }
                    }
                }
            } else if (type.equals("edit")) {
                for (final ProductClothing productClothing : AppConfig.orderClothingSelected.getProductClothingList()) {
                    for (StockClothing stockClothing : productClothing.getStockClothings()) {
                        if (stockClothingMenu.getId().equals(stockClothing.getId())) {
                            viewHolder.textViewCount.setText(stockClothing.getAmount() + "");
                        }
                    }
                }
            }


            // Refreshed on each draw so the plus and minus listeners index the current category's
            // products.
            productClothings = AppConfig.menuClothing.getCategoryClothingList().get(selectedIndex).getProductClothingList();

            // Minus finds the order's product with the current product's id, then that product's
            // first entry with the same size as this row. If the entry's amount is above 0, one
            // unit goes back to the menu stock and both totals drop. For example, amount 2, menu
            // stock "5" and discount price 99 become amount 1 and stock "6", with the discount
            // amount lowered by 99. An amount of 0 only leads to a redraw.
            viewHolder.imageButtonMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type.equals("new")) {
                        for (final ProductClothing productClothing : AppConfig.localOrderClothing.get(tableIndex).getProductClothingList()) {
                            if (productClothings.get(stockIndex).getId().equals(productClothing.getId())) {

                                for (StockClothing stockClothing : productClothing.getStockClothings()) {
                                    if (stockClothingMenu.getSize().equals(stockClothing.getSize())) {
                                        if (stockClothing.getAmount() > 0) {

                                            stockClothing.setAmount(stockClothing.getAmount() - 1);
                                            stockClothingMenu.setStock("" + (Integer.parseInt(stockClothingMenu.getStock()) + 1));
                                            AppConfig.localOrderClothing.get(tableIndex).setDiscountAmount(AppConfig.localOrderClothing.get(tableIndex).getDiscountAmount() - productClothing.getDiscountPrice());
                                            // The discount amount passes through its string form
                                            // into a double. setAllPrice then adds StockAdapter's
                                            // offset and shows the rounded sum.
                                            setAllPrice(Double.parseDouble(AppConfig.localOrderClothing.get(tableIndex).getDiscountAmount() + ""));
                                            AppConfig.localOrderClothing.get(tableIndex).setAmount(AppConfig.localOrderClothing.get(tableIndex).getAmount() - productClothing.getPrice());
                                            // Keeps the cart row in step with the order;
                                            // updatePopItem removes the row once the amount
                                            // reaches 0.
                                            updatePopItem(stockClothing.getId(), stockClothing.getAmount(), stockClothingMenu.getStock());
                                        }
                                        // The search stops after the first size match, whether or
                                        // not anything changed.
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    } else if (type.equals("edit")) {
                        for (final ProductClothing productClothing : AppConfig.orderClothingSelected.getProductClothingList()) {
                            if (productClothings.get(stockIndex).getId().equals(productClothing.getId())) {

                                for (StockClothing stockClothing : productClothing.getStockClothings()) {
                                    if (stockClothingMenu.getSize().equals(stockClothing.getSize())) {
                                        if (stockClothing.getAmount() > 0) {

                                            stockClothing.setAmount(stockClothing.getAmount() - 1);
                                            stockClothingMenu.setStock("" + (Integer.parseInt(stockClothingMenu.getStock()) + 1));
                                            AppConfig.orderClothingSelected.setDiscountAmount(AppConfig.orderClothingSelected.getDiscountAmount() - productClothing.getDiscountPrice());
                                            setAllPrice(Double.parseDouble(AppConfig.orderClothingSelected.getDiscountAmount() + ""));
                                            AppConfig.orderClothingSelected.setAmount(AppConfig.orderClothingSelected.getAmount() - productClothing.getPrice());
                                            updatePopItem(stockClothing.getId(), stockClothing.getAmount(), stockClothingMenu.getStock());
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    siUserAdapter.notifyDataSetChanged();

                }
            });
            // Parsed from the stock text just shown. A non-numeric stock string makes parseInt
            // throw NumberFormatException, and the row does not draw.
            inventory = Integer.parseInt(viewHolder.clothInventory.getText().toString());
            // Plus only shows a toast when the menu stock string is "0". Otherwise it animates a
            // price label toward the total and makes sure the order contains this product and this
            // size. It then moves one unit from the menu stock into the order, raises both totals,
            // and finally syncs the cart row through addPopList.
            viewHolder.imageButtonPlus.setOnClickListener(new View.OnClickListener() {
                final PopClothInfor popClothInfor = new PopClothInfor();

                @Override
                public void onClick(View v) {
                   if(!stockClothingMenu.getStock().equals("0")){
                    // The animation starts at the tapped button's screen position. It ends at this
                    // adapter's toXDelta and toYDelta, which onWindowFocusChanged supplies.
                    int[] locationTo = new int[2];
                    v.getLocationOnScreen(locationTo);
                    fromXDelta = locationTo[0];
                    fromYDelta = locationTo[1];
                    Animation animation = new TranslateAnimation(fromXDelta,
                            toXDelta, fromYDelta, toYDelta);

                    animation.setDuration(1000);

                    // A new label is added to the root frame on every tap. When the 1000 ms move
                    // ends, the label is hidden but not removed from the frame.
                    final TextView textView = new TextView(context);
                    frameLayout.addView(textView);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            textView.setVisibility(View.GONE);
                        }
                    });
                    // The label plays only while the adapter's shared inventory counter is
                    // non-zero. These counters change here, but the order update below does not
                    // read them.
                    if (inventory != 0) {

                        textView.setText(AppConfig.menuClothing.getCategoryClothingList().get(selectedIndex).getProductClothingList().get(stockIndex).getDiscountPrice().toString());
                        textView.setTextColor(Color.RED);
                        textView.startAnimation(animation);
                        number = number + 1;
                        inventory = inventory - 1;
                        if (inventory == 0) {

                            inventory = 0;
                        }
                    }


                    if (type.equals("new")) {
                        // If the product is missing from the order, the order gets its own
                        // ProductClothing with an empty size list. It is filled from the menu
                        // product's id, category id, name, both prices and color.
                        boolean flagProduct = false;
                        for (final ProductClothing productClothing : AppConfig.localOrderClothing.get(tableIndex).getProductClothingList()) {
                            if (productClothings.get(stockIndex).getId().equals(productClothing.getId())) {
                                flagProduct = true;
                            }
                        }
                        if (!flagProduct) {
                            ProductClothing productMenu = productClothings.get(stockIndex);
                            ProductClothing productTemp = new ProductClothing();
                            productTemp.setStockClothings(new ArrayList<StockClothing>());
                            productTemp.setId(productMenu.getId());
                            productTemp.setCid(productMenu.getCid());
                            productTemp.setName(productMenu.getName());
                            productTemp.setPrice(productMenu.getPrice());
                            productTemp.setDiscountPrice(productMenu.getDiscountPrice());
                            productTemp.setColor(productMenu.getColor());
                            AppConfig.localOrderClothing.get(tableIndex).getProductClothingList().add(productTemp);
                        }


                        for (final ProductClothing productClothing : AppConfig.localOrderClothing.get(tableIndex).getProductClothingList()) {


                            if (productClothings.get(stockIndex).getId().equals(productClothing.getId())) {
                                // If this size is missing from the order's product, it is added
                                // with the menu's stock string as it stands before this tap's
                                // decrement. putEditProductClothPopuNum later subtracts the amount
                                // from this stored value. For example, stock "3" is stored, the
                                // tap makes the amount 1, and the cart row shows 3 - 1 = 2.
                                boolean flagStock = false;
                                for (StockClothing stockClothing : productClothing.getStockClothings()) {


                                    if (stockClothingMenu.getId().equals(stockClothing.getId())) {
                                        flagStock = true;
                                        break;
                                    }
                                }
                                if (!flagStock) {
                                    StockClothing stockTemp = new StockClothing();
                                    stockTemp.setSize(stockClothingMenu.getSize());
                                    stockTemp.setId(stockClothingMenu.getId());
                                    stockTemp.setStock(stockClothingMenu.getStock());
                                    productClothing.getStockClothings().add(stockTemp);
                                }
                                break;
                            }
                        }
                        for (final ProductClothing productClothing : AppConfig.localOrderClothing.get(tableIndex).getProductClothingList()) {
                            if (productClothings.get(stockIndex).getId().equals(productClothing.getId())) {
                                for (StockClothing stockClothing : productClothing.getStockClothings()) {
                                    if (stockClothingMenu.getId().equals(stockClothing.getId())) {
                                        // The menu stock is checked again. If it is 0 or below,
                                        // the order keeps its amount and a toast appears.
                                        if (Integer.parseInt(stockClothingMenu.getStock()) > 0) {
                                            // For example, amount 0, menu stock "3", discount
                                            // price 120 and price 150 become amount 1 and stock
                                            // "2", with the discount amount raised by 120 and the
                                            // plain amount by 150.
                                            stockClothing.setAmount(stockClothing.getAmount() + 1);
                                            stockClothingMenu.setStock("" + (Integer.parseInt(stockClothingMenu.getStock()) - 1));
                                            AppConfig.localOrderClothing.get(tableIndex).setDiscountAmount(AppConfig.localOrderClothing.get(tableIndex).getDiscountAmount() + productClothing.getDiscountPrice());
                                            setAllPrice(AppConfig.localOrderClothing.get(tableIndex).getDiscountAmount());
                                            initNotifyed();
                                            AppConfig.localOrderClothing.get(tableIndex).setAmount(AppConfig.localOrderClothing.get(tableIndex).getAmount() + productClothing.getPrice());
                                        } else {
                                            Toast.makeText(OrderingClothingNewActivity.this, "本商品没有库存了!", Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    } else if (type.equals("edit")) {
                        // Edit mode runs the same three steps as the new branch, applied to
                        // AppConfig.orderClothingSelected.
                        boolean flagProduct = false;
                        for (final ProductClothing productClothing : AppConfig.orderClothingSelected.getProductClothingList()) {
                            if (productClothings.get(stockIndex).getId().equals(productClothing.getId())) {
                                flagProduct = true;
                            }
                        }
                        if (!flagProduct) {
                            ProductClothing productMenu = productClothings.get(stockIndex);
                            ProductClothing productTemp = new ProductClothing();
                            productTemp.setStockClothings(new ArrayList<StockClothing>());
                            productTemp.setId(productMenu.getId());
                            productTemp.setCid(productMenu.getCid());
                            productTemp.setName(productMenu.getName());
                            productTemp.setPrice(productMenu.getPrice());
                            productTemp.setDiscountPrice(productMenu.getDiscountPrice());
                            productTemp.setColor(productMenu.getColor());
                            AppConfig.orderClothingSelected.getProductClothingList().add(productTemp);
                        }


                        for (final ProductClothing productClothing : AppConfig.orderClothingSelected.getProductClothingList()) {


                            if (productClothings.get(stockIndex).getId().equals(productClothing.getId())) {
                                boolean flagStock = false;
                                for (StockClothing stockClothing : productClothing.getStockClothings()) {


                                    if (stockClothingMenu.getId().equals(stockClothing.getId())) {
                                        flagStock = true;
                                        break;
                                    }
                                }
                                if (!flagStock) {
                                    StockClothing stockTemp = new StockClothing();
                                    stockTemp.setSize(stockClothingMenu.getSize());
                                    stockTemp.setId(stockClothingMenu.getId());
                                    stockTemp.setStock(stockClothingMenu.getStock());
                                    productClothing.getStockClothings().add(stockTemp);
                                }
                                break;
                            }
                        }
                        for (final ProductClothing productClothing : AppConfig.orderClothingSelected.getProductClothingList()) {
                            if (productClothings.get(stockIndex).getId().equals(productClothing.getId())) {
                                for (StockClothing stockClothing : productClothing.getStockClothings()) {
                                    if (stockClothingMenu.getId().equals(stockClothing.getId())) {
                                        if (Integer.parseInt(stockClothingMenu.getStock()) > 0) {
                                            stockClothing.setAmount(stockClothing.getAmount() + 1);
                                            stockClothingMenu.setStock("" + (Integer.parseInt(stockClothingMenu.getStock()) - 1));
                                            AppConfig.orderClothingSelected.setDiscountAmount(AppConfig.orderClothingSelected.getDiscountAmount() + productClothing.getDiscountPrice());
                                            setAllPrice(AppConfig.orderClothingSelected.getDiscountAmount());
                                            AppConfig.orderClothingSelected.setAmount(AppConfig.orderClothingSelected.getAmount() + productClothing.getPrice());
                                        } else {
                                            Toast.makeText(OrderingClothingNewActivity.this, "本商品没有库存了!", Toast.LENGTH_SHORT).show();
                                        }

                                        break;
                                    }
                                }
                                break;
                            }

                        }
                    }

                    // Both modes sync the cart row in the same way, because addPopList reads type
                    // itself to pick the order.
                    if (type.equals("new")) {


                        addPopList(position);
                    } else {
                        addPopList(position);

                    }


                    siUserAdapter.notifyDataSetChanged();
                    }else {
                       Toast.makeText(OrderingClothingNewActivity.this, "本商品没有库存了!", Toast.LENGTH_SHORT).show();
                   }
                }

                // Redraws the size list so the count, the stock and the minus button reflect the
                // change.
                private void initNotifyed() {
                    if (siUserAdapter != null) {

                        siUserAdapter.notifyDataSetChanged();

                    }
                }
            });
            // In edit mode every draw also runs addEditPopList, which creates or refreshes a cart
            // row for each size in the saved order. This is how an existing order's items reach
            // the cart before any tap.
            if (type.equals("new")) {
                productClothPopu = AppConfig.localOrderClothing.get(tableIndex).getProductClothingList();

            } else {
                productClothPopu = AppConfig.orderClothingSelected.getProductClothingList();
                addEditPopList();
            }


            // The shown count decides whether the count and the minus button appear. A size not in
            // the order shows only the plus button.
            number = Integer.parseInt(viewHolder.textViewCount.getText()
                    .toString());


            if (number == 0) {
                viewHolder.textViewCount.setVisibility(View.GONE);
                viewHolder.imageButtonMinus.setVisibility(View.GONE);
            } else {
                viewHolder.textViewCount.setVisibility(View.VISIBLE);
                viewHolder.imageButtonMinus.setVisibility(View.VISIBLE);

            }


            return convertView;
        }
    }

    /**
     * Brings the cart row for the drawer size at position into line with the order. It does
     * nothing while the order has no products.
     */
    private void addPopList(int position) {

        boolean flagProduct = false;

        //循环 保存相同产品信息不同
        int num = 0, cartProductIndex = 0, cartStockIndex = 0;
        if (type.equals("new")) {
            productClothPopu = AppConfig.localOrderClothing.get(tableIndex).getProductClothingList();
        } else {
            productClothPopu = AppConfig.orderClothingSelected.getProductClothingList();
        }
        //判断购物车是否有商品
        if (productClothPopu.size() > 0) {
            // pId is the menu stock id of the tapped size. The loops find where that id sits in
            // the order, keeping the last match and leaving both indexes at 0 when none is found.
            String pId = AppConfig.menuClothing.getCategoryClothingList().get(selectedIndex).getProductClothingList().get(stockIndex).getStockClothings().get(position).getId();
            for (int n = 0; n < productClothPopu.size(); n++) {
                for (int x = 0; x < productClothPopu.get(n).getStockClothings().size(); x++) {
                    if (pId.equals(productClothPopu.get(n).getStockClothings().get(x).getId())) {
                        cartProductIndex = n;
                        cartStockIndex = x;
                    }
                }
            }

            //判断购物车有没有相同商品  没有执行添加方法  有则替换
            if (popClothInforList.size() > 0) {

                // Looks for a cart row with the same id, stopping at the first one. num and
                // flagProduct then tell putEditProductClothPopuNum whether to update that row or
                // add a new one.
                for (int j = 0; j < popClothInforList.size(); j++) {
                    //判断相同产品
                    String popId = popClothInforList.get(j).getPopId();
                    Log.i("getName ", pId + "," + popId);

                    if (popId.equals(pId)) {
                        flagProduct = true;
                        num = j;
                        break;
                    }
                }
            }
            //将List内部列表相同商品项替换   不相同的添加
            putEditProductClothPopuNum(num, flagProduct, cartProductIndex, cartStockIndex);

        }

    }

    /**
     * Walks every size entry of every product in the current order and creates or refreshes its
     * cart row, matching by stock id. A row is looked up before any row is added, so repeated
     * calls from getView do not add duplicates, and entries with amount 0 get no new row.
     */
    private void addEditPopList() {
        boolean flagProduct = false;
        //循环 保存相同产品信息不同
        int num = 0;
        if (type.equals("new")) {
            productClothPopu = AppConfig.localOrderClothing.get(tableIndex).getProductClothingList();
        } else {
            productClothPopu = AppConfig.orderClothingSelected.getProductClothingList();
        }
        //判断购物车是否有商品
        if (productClothPopu.size() > 0) {

            for (int n = 0; n < productClothPopu.size(); n++) {
                for (int x = 0; x < productClothPopu.get(n).getStockClothings().size(); x++) {
                    //判断购物车有没有相同商品  没有执行添加方法  有则替换
                    String pId = productClothPopu.get(n).getStockClothings().get(x).getId();
                    // Reset for each entry, so a match found for one size is not carried over to
                    // the next.
                    flagProduct = false;
                    num = 0;
                    for (int j = 0; j < popClothInforList.size(); j++) {
                        //判断相同产品
                        String popId = popClothInforList.get(j).getPopId();
                        Log.i("getName ", pId + "," + popId);
                        if (popId.equals(pId)) {
                            flagProduct = true;
                            num = j;
                            break;
                        }
                    }
                    //将List内部列表相同商品项替换   不相同的添加
                    putEditProductClothPopuNum(num, flagProduct, n, x);
                }
            }

        }

    }

    /**
     * Writes one order entry, given by its product and size indexes, into the cart. With no
     * existing row it adds one only if the amount is non-zero; with an existing row it overwrites
     * the count and the remaining stock. Remaining stock is the entry's stored stock minus its
     * amount, so stored "10" with amount 4 gives "6".
     */
    private void putEditProductClothPopuNum(int num, boolean flag, int cartProductIndex, int cartStockIndex) {
        if (!flag) {
            if (productClothPopu.get(cartProductIndex).getStockClothings().get(cartStockIndex).getAmount() != 0) {
                PopClothInfor popClothInfor = new PopClothInfor();
                popClothInfor.setName(productClothPopu.get(cartProductIndex).getName());
                Log.e("getName", productClothPopu.get(cartProductIndex).getName().toString());
                popClothInfor.setColor(productClothPopu.get(cartProductIndex).getColor());
                // The row price is the discount price as text. PopAdapter parses it back with
                // Double.parseDouble whenever a count changes.
                popClothInfor.setPrice(productClothPopu.get(cartProductIndex).getDiscountPrice() + "");
                popClothInfor.setSize(productClothPopu.get(cartProductIndex).getStockClothings().get(cartStockIndex).getSize());
                popClothInfor.setNum(productClothPopu.get(cartProductIndex).getStockClothings().get(cartStockIndex).getAmount() + "");
                // popId carries the stock entry's id. Every other method uses it as the key to
                // find this row.
                popClothInfor.setPopId(productClothPopu.get(cartProductIndex).getStockClothings().get(cartStockIndex).getId());
                popClothInfor.setStock((Integer.parseInt(productClothPopu.get(cartProductIndex).getStockClothings().get(cartStockIndex).getStock()) - productClothPopu.get(cartProductIndex).getStockClothings().get(cartStockIndex).getAmount()) + "");
                popClothInforList.add(popClothInfor);
            }
        } else {
            popClothInforList.get(num).setNum(productClothPopu.get(cartProductIndex).getStockClothings().get(cartStockIndex).getAmount() + "");
            popClothInforList.get(num).setStock((Integer.parseInt(productClothPopu.get(cartProductIndex).getStockClothings().get(cartStockIndex).getStock()) - productClothPopu.get(cartProductIndex).getStockClothings().get(cartStockIndex).getAmount()) + "");
        }


    }

    /**
     * Finds the first cart row with this id. An amount of 0 removes the row; otherwise its count
     * and stock are replaced. If no row has the id, the list stays the same, but the cart is
     * redrawn either way.
     */
    private void updatePopItem(String popId, int amount, String stock) {
        for (int j = 0; j < popClothInforList.size(); j++) {
            if (popClothInforList.get(j).getPopId().equals(popId)) {
                if (amount == 0) {
                    popClothInforList.remove(j);
                } else {
                    popClothInforList.get(j).setNum(amount + "");
                    popClothInforList.get(j).setStock(stock);
                }
                break;
            }
        }
        popAdapter.notifyDataSetChanged();
    }

    /**
     * Shows StockAdapter's offset plus the given amount, rounded by AppUtils.roundDouble to 2
     * places, and stores the sum in the price field. With an offset of 0 and an amount of 240.5,
     * the value passed for rounding is 240.5.
     */
    private void setAllPrice(double price) {
        this.price = siUserAdapter.getPrice() + price;
        textViewMoneyStore.setText(AppUtils.roundDouble(this.price, 2) + "");
    }

    /**
     * Runs when the window gains or loses focus; once it is laid out, the total's screen position
     * can be read. The animation's end point is the total's left edge, half its height above its
     * top. For example, a total at (600, 1800) with height 45 gives (600, 1778), because 45 / 2 is
     * 22 in integer math.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 加入购物车动画的终点：总价位置
        int[] location = new int[2];
        textViewMoneyStore.getLocationOnScreen(location);
        toXDelta = location[0];
        toYDelta = location[1] - textViewMoneyStore.getHeight() / 2;
        siUserAdapter.setToXDelta(toXDelta);
        siUserAdapter.setToYDelta(toYDelta);
        siUserAdapter.notifyDataSetChanged();
    }

    /**
     * Draws the cart rows from popClothInforList. Each row's plus and minus change its count and
     * push the new count into the order, both totals and each matching menu stock entry.
     */
    public class PopAdapter extends BaseAdapter {
        Context context;
        private int inventory;
        private int number;
        private int stockIndex;

        public void setStockIndex(int stockIndex) {
            this.stockIndex = stockIndex;
        }

        public PopAdapter(Context context) {
            this.context = context;
        }


        @Override
        public int getCount() {

            // The row count follows the list size, so a removed row disappears at the next redraw.
            return popClothInforList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).
                        inflate(R.layout.layout_item_cloth_popupwindow, null);
                viewHolder.productName = (TextView) convertView.findViewById(R.id.productName);
                viewHolder.productInfor = (TextView) convertView.findViewById(R.id.productInfor);
                viewHolder.productPrice = (TextView) convertView.findViewById(R.id.productPrice);
                viewHolder.imageButtonMinus = (ImageButton) convertView.findViewById(R.id.imageButtonMinus);
                viewHolder.textViewCount = (TextView) convertView.findViewById(R.id.textViewCount);
                viewHolder.imageButtonPlus = (ImageButton) convertView.findViewById(R.id.imageButtonPlus);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.productName.setText(popClothInforList.get(position).getName());

            viewHolder.productPrice.setText("¥" + popClothInforList.get(position).getPrice());
            // Parsed once when the row is bound. The edit branches add or subtract this captured
            // value, while the new branches parse the row price again. Inside the listeners it
            // shadows the activity's price field.
            final Double price = Double.parseDouble(popClothInforList.get(position).getPrice());
            viewHolder.productInfor.setText("颜色：" + popClothInforList.get(position).getColor() + "," + "尺码：" + popClothInforList.get(position).getSize());
            viewHolder.textViewCount.setText(popClothInforList.get(position).getNum());
            // Plus refuses when the row's remaining stock is "0". Otherwise it moves one unit from
            // stock to count, so stock "2" and count "1" become "1" and "2".
            viewHolder.imageButtonPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popClothInforList.get(position).getStock().equals("0")) {
                        Toast.makeText(OrderingClothingNewActivity.this, "本商品没有库存了!", Toast.LENGTH_SHORT).show();
                    } else {
                        popClothInforList.get(position).setStock((Integer.parseInt(popClothInforList.get(position).getStock()) - 1) + "");

                        popClothInforList.get(position).setNum((Integer.parseInt(popClothInforList.get(position).getNum()) + 1) + "");
                        // In new mode, the order entry with the row's id takes the row's count and
                        // stock. Both totals rise by one unit's price, and the total label is
                        // redrawn.
                        if (type.equals("new")) {
                            for (int i = 0; i < AppConfig.localOrderClothing.get(tableIndex).getProductClothingList().size(); i++) {
                                for (int n = 0; n < AppConfig.localOrderClothing.get(tableIndex).getProductClothingList().get(i).getStockClothings().size(); n++) {
                                    if (popClothInforList.get(position).getPopId().equals(AppConfig.localOrderClothing.get(tableIndex).getProductClothingList().get(i).getStockClothings().get(n).getId())) {
                                        AppConfig.localOrderClothing.get(tableIndex).getProductClothingList().get(i).getStockClothings().get(n).setAmount(Integer.parseInt(popClothInforList.get(position).getNum()));
                                        AppConfig.localOrderClothing.get(tableIndex).getProductClothingList().get(i).getStockClothings().get(n).setStock(popClothInforList.get(position).getStock() + "");
                                        AppConfig.localOrderClothing.get(tableIndex).setDiscountAmount(AppConfig.localOrderClothing.get(tableIndex).getDiscountAmount() + Double.parseDouble(popClothInforList.get(position).getPrice()));
                                        AppConfig.localOrderClothing.get(tableIndex).setAmount(AppConfig.localOrderClothing.get(tableIndex).getAmount() + AppConfig.localOrderClothing.get(tableIndex).getProductClothingList().get(i).getPrice());
                                        setAllPrice(AppConfig.localOrderClothing.get(tableIndex).getDiscountAmount());
                                    }
                                }
                            }
                            // The remaining stock is copied to every menu stock entry with the
                            // same id across all categories, so the drawer shows the same figure
                            // as the cart.
                            for (int i = 0; i < AppConfig.menuClothing.getCategoryClothingList().size(); i++) {
                                for (int n = 0; n < AppConfig.menuClothing.getCategoryClothingList().get(i).getProductClothingList().size(); n++) {
                                    for (int x = 0; x < AppConfig.menuClothing.getCategoryClothingList().get(i).getProductClothingList().get(n).getStockClothings().size(); x++) {
                                        if (popClothInforList.get(position).getPopId().equals(AppConfig.menuClothing.getCategoryClothingList().get(i).getProductClothingList().get(n).getStockClothings().get(x).getId())) {
                                            AppConfig.menuClothing.getCategoryClothingList().get(i).getProductClothingList().get(n).getStockClothings().get(x).setStock(popClothInforList.get(position).getStock());
                                        }
                                    }
                                }
                            }
                        } else if (type.equals("edit")) {
                            // Edit mode sets the entry's amount and both totals but leaves the
                            // order entry's stock string unchanged.
                            for (int i = 0; i < AppConfig.orderClothingSelected.getProductClothingList().size(); i++) {
                                for (int n = 0; n < AppConfig.orderClothingSelected.getProductClothingList().get(i).getStockClothings().size(); n++) {
                                    if (popClothInforList.get(position).getPopId().equals(AppConfig.orderClothingSelected.getProductClothingList().get(i).getStockClothings().get(n).getId())) {
                                        AppConfig.orderClothingSelected.getProductClothingList().get(i).getStockClothings().get(n).setAmount(Integer.parseInt(popClothInforList.get(position).getNum()));
                                        AppConfig.orderClothingSelected.setDiscountAmount(AppConfig.orderClothingSelected.getDiscountAmount() + price);
                                        AppConfig.orderClothingSelected.setAmount(AppConfig.orderClothingSelected.getAmount() + AppConfig.orderClothingSelected.getProductClothingList().get(i).getPrice());
                                        setAllPrice(AppConfig.orderClothingSelected.getDiscountAmount());
                                    }
                                }
                            }
                            for (int i = 0; i < AppConfig.menuClothing.getCategoryClothingList().size(); i++) {
                                for (int n = 0; n < AppConfig.menuClothing.getCategoryClothingList().get(i).getProductClothingList().size(); n++) {
                                    for (int x = 0; x < AppConfig.menuClothing.getCategoryClothingList().get(i).getProductClothingList().get(n).getStockClothings().size(); x++) {
                                        if (popClothInforList.get(position).getPopId().equals(AppConfig.menuClothing.getCategoryClothingList().get(i).getProductClothingList().get(n).getStockClothings().get(x).getId())) {
                                            AppConfig.menuClothing.getCategoryClothingList().get(i).getProductClothingList().get(n).getStockClothings().get(x).setStock(popClothInforList.get(position).getStock());
                                        }
                                    }
                                }
                            }
                        }

                        // A count of "0" removes the row, and the cart then redraws through
                        // notifyDataSetInvalidated.
                        if (popClothInforList.get(position).getNum().equals("0")) {
                            popClothInforList.remove(position);
                        }
                        notifyDataSetInvalidated();
                    }
                }
            });
            // Minus is visible only when the count is non-zero, as set at the end of getView. It
            // returns one unit to stock and lowers the count, so count "1" and stock "4" become
            // "0" and "5", and the row is then removed.
            viewHolder.imageButtonMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popClothInforList.get(position).setStock((Integer.parseInt(popClothInforList.get(position).getStock()) + 1) + "");
                    popClothInforList.get(position).setNum((Integer.parseInt(popClothInforList.get(position).getNum()) - 1) + "");
                    if (type.equals("new")) {
                        for (int i = 0; i < AppConfig.localOrderClothing.get(tableIndex).getProductClothingList().size(); i++) {
                            for (int n = 0; n < AppConfig.localOrderClothing.get(tableIndex).getProductClothingList().get(i).getStockClothings().size(); n++) {
                                if (popClothInforList.get(position).getPopId().equals(AppConfig.localOrderClothing.get(tableIndex).getProductClothingList().get(i).getStockClothings().get(n).getId())) {
                                    AppConfig.localOrderClothing.get(tableIndex).getProductClothingList().get(i).getStockClothings().get(n).setAmount(Integer.parseInt(popClothInforList.get(position).getNum()));
                                    AppConfig.localOrderClothing.get(tableIndex).setDiscountAmount(AppConfig.localOrderClothing.get(tableIndex).getDiscountAmount() - Double.parseDouble(popClothInforList.get(position).getPrice()));
                                    AppConfig.localOrderClothing.get(tableIndex).setAmount(AppConfig.localOrderClothing.get(tableIndex).getAmount() - AppConfig.localOrderClothing.get(tableIndex).getProductClothingList().get(i).getPrice());
                                    setAllPrice(AppConfig.localOrderClothing.get(tableIndex).getDiscountAmount());
                                }
                            }
                        }
                        for (int i = 0; i < AppConfig.menuClothing.getCategoryClothingList().size(); i++) {
                            for (int n = 0; n < AppConfig.menuClothing.getCategoryClothingList().get(i).getProductClothingList().size(); n++) {
                                for (int x = 0; x < AppConfig.menuClothing.getCategoryClothingList().get(i).getProductClothingList().get(n).getStockClothings().size(); x++) {
                                    if (popClothInforList.get(position).getPopId().equals(AppConfig.menuClothing.getCategoryClothingList().get(i).getProductClothingList().get(n).getStockClothings().get(x).getId())) {
                                        AppConfig.menuClothing.getCategoryClothingList().get(i).getProductClothingList().get(n).getStockClothings().get(x).setStock(popClothInforList.get(position).getStock());
                                    }
                                }
                            }
                        }
                    } else if (type.equals("edit")) {
                        // Edit mode lowers the entry's amount and both totals by the price
                        // captured at bind time, then copies the row's stock into the matching
                        // menu entries.
                        for (int i = 0; i < AppConfig.orderClothingSelected.getProductClothingList().size(); i++) {
                            for (int n = 0; n < AppConfig.orderClothingSelected.getProductClothingList().get(i).getStockClothings().size(); n++) {
                                if (popClothInforList.get(position).getPopId().equals(AppConfig.orderClothingSelected.getProductClothingList().get(i).getStockClothings().get(n).getId())) {


                                    AppConfig.orderClothingSelected.getProductClothingList().get(i).getStockClothings().get(n).setAmount(Integer.parseInt(popClothInforList.get(position).getNum()));
                                    AppConfig.orderClothingSelected.setDiscountAmount(AppConfig.orderClothingSelected.getDiscountAmount() - price);
                                    AppConfig.orderClothingSelected.setAmount(AppConfig.orderClothingSelected.getAmount() - AppConfig.orderClothingSelected.getProductClothingList().get(i).getPrice());
                                    setAllPrice(AppConfig.orderClothingSelected.getDiscountAmount());
                                }
                            }
                        }
                        for (int i = 0; i < AppConfig.menuClothing.getCategoryClothingList().size(); i++) {
                            for (int n = 0; n < AppConfig.menuClothing.getCategoryClothingList().get(i).getProductClothingList().size(); n++) {
                                for (int x = 0; x < AppConfig.menuClothing.getCategoryClothingList().get(i).getProductClothingList().get(n).getStockClothings().size(); x++) {
                                    if (popClothInforList.get(position).getPopId().equals(AppConfig.menuClothing.getCategoryClothingList().get(i).getProductClothingList().get(n).getStockClothings().get(x).getId())) {
                                        AppConfig.menuClothing.getCategoryClothingList().get(i).getProductClothingList().get(n).getStockClothings().get(x).setStock(popClothInforList.get(position).getStock());
                                    }
                                }
                            }
                        }
                    }
                    // A row whose count reaches "0" leaves the cart before the redraw.
                    if (popClothInforList.get(position).getNum().equals("0")) {
                        popClothInforList.remove(position);
                    }
                    notifyDataSetInvalidated();
                }
            });
            // The count and the minus button are hidden for a row whose count reads 0.
            number = Integer.parseInt(viewHolder.textViewCount.getText()
                    .toString());
            if (number == 0) {
                viewHolder.textViewCount.setVisibility(View.GONE);
                viewHolder.imageButtonMinus.setVisibility(View.GONE);
            } else {


                viewHolder.textViewCount.setVisibility(View.VISIBLE);
                viewHolder.imageButtonMinus.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        public class ViewHolder {
            private TextView productName;
            private TextView productInfor;
            private TextView productPrice;
            private ImageButton imageButtonMinus;
            private ImageButton imageButtonPlus;
            private TextView textViewCount;
        }

    }

    /**
     * Dismisses the cart when there are no rows and it is showing. It is called once, from
     * onCreate.
     */
    private void closePop() {

        if (popClothInforList.isEmpty()) {
            if (popupwindow != null && popupwindow.isShowing()) {
                popupwindow.dismiss();

            }
        }
    }

    /**
     * Hides the soft keyboard for the window's decor view, and does nothing if the input service
     * is unavailable.
     */
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    //contentAdapter 内容adapter
    public class ContentAdapter extends BaseAdapter {
        Context context;

        /**
         * ContentAdapter's own copy of the category position, set by onItemClick. Like the
         * activity's field, it starts at 0.
         */
        private int selectedIndex;

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public ContentAdapter(Context context) {
            this.context = context;

        }

        @Override
        public int getCount() {

            // Number of products in the selected category; that category must exist in the menu.
            return AppConfig.menuClothing.getCategoryClothingList().get(selectedIndex).getProductClothingList()
                    .size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_ordering_cloth, null);
                viewHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewProductNameStore);
                viewHolder.textViewPrice = (TextView) convertView.findViewById(R.id.textViewProductPriceStore);
                viewHolder.textViewTotalAmount = (TextView) convertView.findViewById(R.id.textViewTotalAmount);
                viewHolder.productImg = (ImageView) convertView.findViewById(R.id.productImg);
                viewHolder.color = (TextView) convertView.findViewById(R.id.color);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.textViewName.setText(AppConfig.menuClothing.getCategoryClothingList().get(selectedIndex).getProductClothingList().get(position).getName().toString());
            // The discount price is shown in the accent color. The original price below is struck
            // through by adding STRIKE_THRU_TEXT_FLAG to the paint's existing flags, which leaves
            // its other flags as they were.
            viewHolder.textViewPrice.setText(AppConfig.menuClothing.getCategoryClothingList().get(selectedIndex).getProductClothingList().get(position).getDiscountPrice().toString() + "");
            viewHolder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
            viewHolder.textViewTotalAmount.setText(AppConfig.menuClothing.getCategoryClothingList().get(selectedIndex).getProductClothingList().get(position).getPrice().toString() + "");
            viewHolder.textViewTotalAmount.getPaint().setFlags(viewHolder.textViewTotalAmount.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.color.setText(AppConfig.menuClothing.getCategoryClothingList().get(selectedIndex).getProductClothingList().get(position).getColor());
            List<String> avatars = AppConfig.menuClothing.getCategoryClothingList().get(selectedIndex).getProductClothingList().get(position).getAvatarList();
            // Uses the first avatar, or null when there is none, so Glide shows the placeholder
            // image.
            Glide.with(context).load(avatars.isEmpty() ? null : avatars.get(0)).centerCrop().placeholder(R.drawable.img_merchandise_control).into(viewHolder.productImg);
            return convertView;
        }

        public class ViewHolder {
            private TextView color;
            public TextView textViewName;
            public TextView textViewPrice;
            public TextView textViewTotalAmount;
            public ImageView productImg;
        }
    }

    //HeadAdapter 分类adapter
    private class HeadAdapter extends BaseAdapter {
        Context context;

        public HeadAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null category list counts as no categories, so the list stays empty.
            return AppConfig.menuClothing.getCategoryClothingList() == null ? 0 : AppConfig.menuClothing.getCategoryClothingList().size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup group) {
            GroupHolder groupHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.layout_item_category_store, null);
                groupHolder = new GroupHolder();
                groupHolder.textViewName = (TextView) convertView
                        .findViewById(R.id.textViewCategory);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            groupHolder.textViewName.setText(AppConfig.menuClothing.getCategoryClothingList().get(position).getName().toString());
            // The row at the activity's selectedIndex gets the touch color and every other row
            // gets notouch. Both colors are set on each draw, because recycled rows keep the color
            // of their previous position.
            if (selectedIndex != position)
                convertView
                        .setBackgroundColor(getResources().getColor(R.color.notouch));
            else
                convertView
                        .setBackgroundColor(getResources().getColor(R.color.touch));
            return convertView;
        }

        class GroupHolder {
            public TextView textViewName;
        }
    }
}
