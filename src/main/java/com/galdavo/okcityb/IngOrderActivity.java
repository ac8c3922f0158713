/*
 * Shows orders in two panes: a list of in-progress orders and an expandable list of finished
 * orders, switched with two segment buttons. The adapters are created once in onCreate and kept in
 * static fields. GetIngOrderTask and Get7DayOrderTask refill them on every resume and whenever a
 * pane button is pressed. Tapping a finished order starts GetOrderInfoTask with the logged-in id
 * and that order's number. A header above the in-progress list can be hidden after a delay by
 * showInfor or faded out by alphaAnim.
 */
package com.galdavo.okcityb;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galdavo.okcityb.adapter.FinishedOrderAdapter;
import com.galdavo.okcityb.adapter.IngOrderAdapter;
import com.galdavo.okcityb.bean.OrderBase;
import com.galdavo.okcityb.task.Get7DayOrderTask;
import com.galdavo.okcityb.task.GetDeleteInfoTask;
import com.galdavo.okcityb.task.GetIngOrderTask;
import com.galdavo.okcityb.task.GetOrderInfoTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

import java.util.HashMap;

public class IngOrderActivity extends ActionBarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener {

    private RippleView buttonBack;
    private Button buttonOnline, buttonFinished;
    private FrameLayout frameLayoutOnline, frameLayoutFinished;
    private ListView listViewOnline;
    private ListView listViewonline1;
    private ListView listViewonline2;
    private ExpandableListView listViewFinished;
    private LinearLayout showInfor;
    /**
     * Header inflated in onCreate before initComponent, which attaches it to the in-progress list
     * and hides it.
     */
    private View view;
    /**
     * Static fields that each onCreate replaces with new adapters. The fetch tasks below receive
     * these same instances.
     */
    public static IngOrderAdapter adapter;
    public static FinishedOrderAdapter finishedOrderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_order_ing);
        view = LayoutInflater.from(IngOrderActivity.this).inflate(R.layout.layout_ing_order_head, null);
        initComponent();
        initData();
    }

    private void initData() {
        adapter = new IngOrderAdapter(this);
        adapter.setIngOrderAdapter(adapter);
        listViewOnline.setAdapter(adapter);
        finishedOrderAdapter = new FinishedOrderAdapter(this);
        listViewFinished.setAdapter(finishedOrderAdapter);
        // If finished orders already exist, the last group is expanded; with three groups, group 2
        // opens. When there are no groups the call is skipped, which avoids passing -1.
        if (finishedOrderAdapter.getGroupCount() != 0) {
            listViewFinished.expandGroup(finishedOrderAdapter.getGroupCount() - 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取正在进行的订单信息
        GetIngOrderTask getIngOrderTask = new GetIngOrderTask(this);
        getIngOrderTask.setAdapter(adapter);
        getIngOrderTask.execute();
        // 获取7天已点餐信息
        Get7DayOrderTask get7DayOrderTask = new Get7DayOrderTask(this);
        get7DayOrderTask.setAdapter(finishedOrderAdapter);
        get7DayOrderTask.execute();
    }

    private void initComponent() {
        buttonBack = (RippleView) findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(this);
        buttonOnline = (Button) findViewById(R.id.buttonOnline);
        buttonOnline.setOnClickListener(this);
        buttonFinished = (Button) findViewById(R.id.buttonFinished);
        buttonFinished.setOnClickListener(this);
        frameLayoutOnline = (FrameLayout) findViewById(R.id.frameOnline);
        frameLayoutFinished = (FrameLayout) findViewById(R.id.frameFinished);
        listViewOnline = (ListView) findViewById(R.id.listViewonline);
        // Added as a non-selectable header with no data, so it takes list position 0. Positions
        // passed to the item listeners are therefore one higher than the adapter index.
        listViewOnline.addHeaderView(view, null, false);
        listViewOnline.setOnItemLongClickListener(this);
        listViewOnline.setOnItemClickListener(this);
        listViewFinished = (ExpandableListView) findViewById(R.id.listViewFinished);
        listViewFinished.setOnChildClickListener(this);
        showInfor = (LinearLayout) view.findViewById(R.id.showInfor);
        // The header and its info block start hidden, and the header is also disabled.
        showInfor.setVisibility(View.GONE);
        view.setEnabled(false);
        view.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonBack:
                finish();
                break;
            case R.id.buttonOnline:
                // The pressed look is set by hand: the chosen button gets the pressed background
                // and title color, and the other gets the normal background and bg color. That
                // pane's orders are then fetched again and only its frame is made visible.
                buttonOnline.setBackgroundResource(R.drawable.button_left_background_press);
                buttonFinished.setBackgroundResource(R.drawable.button_right_backgroud_normal);
                buttonOnline.setTextColor(getResources().getColorStateList(R.color.title));
                buttonFinished.setTextColor(getResources().getColorStateList(R.color.bg));
                GetIngOrderTask getIngOrderTask = new GetIngOrderTask(this);
                getIngOrderTask.setAdapter(adapter);
                getIngOrderTask.execute();
                frameLayoutOnline.setVisibility(View.VISIBLE);
                frameLayoutFinished.setVisibility(View.GONE);
                break;
            case R.id.buttonFinished:
                buttonFinished.setBackgroundResource(R.drawable.button_right_backgroud_press);
                buttonOnline.setBackgroundResource(R.drawable.button_left_background_normal);
                buttonFinished.setTextColor(getResources().getColorStateList(R.color.title));
                buttonOnline.setTextColor(getResources().getColorStateList(R.color.bg));
                Get7DayOrderTask get7DayOrderTask = new Get7DayOrderTask(this);
                get7DayOrderTask.setAdapter(finishedOrderAdapter);
                get7DayOrderTask.execute();
                frameLayoutOnline.setVisibility(View.GONE);
                frameLayoutFinished.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the info block 3000 ms after the call. The Handler binds to the calling thread's
     * looper, so this must be called from a thread that has one, such as the main thread.
     */
    public void showInfor() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInfor.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * 透明度渐变
     */
    public void alphaAnim() {
        // Fades the header from fully opaque to fully transparent over 3000 ms. fillAfter keeps it
        // transparent after the animation ends instead of letting it snap back.
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setDuration(3000);// 设置动画播放的时长
        aa.setFillAfter(true);
        view.startAnimation(aa);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    /**
     * position indexes AppConfig.orderBaseListIng. For an order with pid P and number N, the
     * shared path becomes DELETE_ING_ORDER_URL followed by "president_id=P&order_num=N", stored
     * before the task starts. The position is also passed to the task.
     */
    private void deleteOrder(int position) {
        String president_id = AppConfig.orderBaseListIng.get(position).getPid();
        String order_num = AppConfig.orderBaseListIng.get(position).getNumber();
        // 使用前先清空DELETE_ING_ORDER_PATH
        AppConfig.DELETE_ING_ORDER_PATH = "";
        AppConfig.DELETE_ING_ORDER_PATH = AppConfig.DELETE_ING_ORDER_URL
                + "president_id=" + president_id + "&order_num="
                + order_num;
        GetDeleteInfoTask getDeleteInfoTask = new GetDeleteInfoTask(IngOrderActivity.this, "");
        getDeleteInfoTask.setPosition(position);
        getDeleteInfoTask.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        showOrderInfo(groupPosition, childPosition);
        // Returning false leaves the click unconsumed, so the list's default child-click handling
        // still runs.
        return false;
    }

    /**
     * Reads the order number from AppConfig.orderBaseListIng at a flat index and sends it together
     * with the logged-in id.
     */
    private void showOrderInfo(int index) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("president_id", AppConfig.loginStatus.getId());
        hashMap.put("order_num", AppConfig.orderBaseListIng.get(index).getNumber());
        GetOrderInfoTask getOrderInfoTask = new GetOrderInfoTask(this);
        getOrderInfoTask.setPosition(index);
        getOrderInfoTask.setHashMap(hashMap);
        getOrderInfoTask.execute();
    }


    /**
     * groupPosition and childPosition index AppConfig.finishedOrderList in the same order the
     * expandable list shows it.
     */
    private void showOrderInfo(int groupPosition, int childPosition) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("president_id", AppConfig.loginStatus.getId());
        hashMap.put("order_num", AppConfig.finishedOrderList.get(groupPosition)
                .getOrderBaseList().get(childPosition).getNumber());
        GetOrderInfoTask getOrderInfoTask = new GetOrderInfoTask(this);
        // Both positions are passed to the task along with the request map.
        getOrderInfoTask.setChildPosition(childPosition);
        getOrderInfoTask.setGroupPosition(groupPosition);
        getOrderInfoTask.setHashMap(hashMap);
        getOrderInfoTask.execute();
    }

}
