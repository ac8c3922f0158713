/*
 * Lists the user's withdrawal records, each with an amount, a time and a status. onCreate locks
 * the screen to portrait, inflates the layout and calls init. init wires the back button, attaches
 * a DetailAdapter to the list and starts GetDetailTask with that adapter. The adapter does not
 * keep its own data: both the row count and every row are read straight from the shared static
 * AppConfig.withdrawalDetaiList, so the list shows whatever that list holds when the ListView asks
 * for rows.
 */
package com.galdavo.okcityb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdavo.okcityb.task.GetDetailTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

/**
 * 显示帐号明细地Activity
 */
public class DetailActivity extends ActionBarActivity implements View.OnClickListener {
    /**
     * 返回按钮
     */
    private RippleView buttonBack;
    /**
     * 帐号明细列表
     */
    private ListView lvDetail;
    /**
     * 帐号明细列表适配器
     */
    private DetailAdapter detailAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_detail);
        init();
    }




    /**
     *初始化控件
     */
    private void init(){
        buttonBack = (RippleView) findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(this);
        lvDetail = (ListView) findViewById(R.id.lvDetail);
        // The adapter is created and set on the list before getData runs, because the task is
        // handed this same adapter instance.
        detailAdapter = new DetailAdapter(this);
        lvDetail.setAdapter(detailAdapter);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.buttonBack:{
            // finish only schedules the close, so hideInput still runs afterwards on this window.
            finish();
            hideInput();
            break;
        }
        }
    }

    /**
     * 获取用户帐号明细
     */
    private void getData(){
        GetDetailTask getDetailTask = new GetDetailTask(this);
        // The adapter is given to the task before execute, so it is in place when the task starts.
        getDetailTask.setDetailAdapter(detailAdapter);
        getDetailTask.execute();
    }


    /**
     * 隐藏输入法
     */
    public void hideInput(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }








    /**
     * 帐号明细列表适配器
     */
    public class DetailAdapter extends BaseAdapter {
        private Context context;
        public DetailAdapter(Context context){
            this.context = context;
        }
        @Override
        public int getCount() {
            // The count comes from the shared static list, and getView indexes that same list, so
            // the two must agree for positions to stay in range.
            return AppConfig.withdrawalDetaiList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled: a new view is inflated and its three TextViews are cached in a
            // ViewHolder tag only when convertView is null; otherwise the cached holder is reused,
            // which avoids repeated findViewById calls.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_detail, null);

                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
                viewHolder.tvStatus = (TextView)convertView.findViewById(R.id.tvStatus);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The amount is shown with a yuan sign in front, so a price of 50 becomes ¥50.
            viewHolder.tvMoney.setText("¥" + AppConfig.withdrawalDetaiList.get(position).getWithdraw_price());
            viewHolder.tvTime.setText(AppConfig.withdrawalDetaiList.get(position).getAdd_time_str());
            // Status codes map to text and colour: "2" means processing, "0" means failed and "1"
            // means succeeded; any other code sets neither text nor colour.
            if(AppConfig.withdrawalDetaiList.get(position).getStatus_str().equals("2")){
                viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.withdrawaling));
                viewHolder.tvStatus.setText("正在处理");
            }else if(AppConfig.withdrawalDetaiList.get(position).getStatus_str().equals("0")){
                viewHolder.tvStatus.setText("提现失败");
                viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.red));
            }else if(AppConfig.withdrawalDetaiList.get(position).getStatus_str().equals("1")){
                viewHolder.tvStatus.setText("提现成功");
                viewHolder.tvStatus.setTextColor(getResources().getColor(R.color.withdrawalsuc));
            }
            return convertView;
        }
        /**
         * 列表项控件缓存
         */
        class ViewHolder{
            private TextView tvTime;
            private TextView tvMoney;
            private TextView tvStatus;
        }
    }
}
