/*
 * Shows the in-progress orders held in the shared static `AppConfig.orderBaseListIng`, one row per
 * order with its table, formatted time and action buttons. Rows whose status is "5" show only a
 * confirm-payment button; the others show edit, checkout and delete. Edit picks a task class and
 * target activity from the logged-in account type and hands the task an Intent to carry. Checkout
 * hands an Intent for ConfirmOrderActivity to GetCheckoutInfoTask. Delete asks for confirmation,
 * stores the request path in a shared static field and runs GetDeleteInfoTask. The adapter never
 * changes the order list itself; the tasks receive the row position.
 */
package com.galdavo.okcityb.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.ConfirmOrderActivity;
import com.galdavo.okcityb.OrderingClothingNewActivity;
import com.galdavo.okcityb.OrderingEntertainmentActivity;
import com.galdavo.okcityb.OrderingFoodNewActivity;
import com.galdavo.okcityb.OrderingServiceActivity;
import com.galdavo.okcityb.OrderingStoreActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.task.EditOrderGetClothingTask;
import com.galdavo.okcityb.task.EditOrderGetEntertainmentTask;
import com.galdavo.okcityb.task.EditOrderGetFoodTask;
import com.galdavo.okcityb.task.EditOrderGetServiceTask;
import com.galdavo.okcityb.task.EditOrderGetStoreTask;
import com.galdavo.okcityb.task.GetCheckoutInfoTask;
import com.galdavo.okcityb.task.GetDeleteInfoTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IngOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Passed on to GetCheckoutInfoTask; it stays null unless the setter is called before a
     * checkout tap.
     */
    private IngOrderAdapter ingOrderAdapter;

    public void setIngOrderAdapter(IngOrderAdapter ingOrderAdapter) {
        this.ingOrderAdapter = ingOrderAdapter;
    }

    public IngOrderAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        // A list that has not been loaded yet counts as empty rather than failing.
        return AppConfig.orderBaseListIng == null ? 0 : AppConfig.orderBaseListIng.size();
    }

    @Override
    public Object getItem(int position) {
        return AppConfig.orderBaseListIng == null ? null : AppConfig.orderBaseListIng.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids; callers work with positions.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A new row inflates the layout once and caches its views in the tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_order, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageViewAvatar);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textViewNumber);
            viewHolder.buttonEdit = (Button) convertView.findViewById(R.id.buttonEdit);
            viewHolder.buttonCheck = (Button) convertView.findViewById(R.id.buttonCheck);
            viewHolder.buttonDelete = (Button) convertView.findViewById(R.id.buttonDelete);
            viewHolder.textViewTime = (TextView) convertView.findViewById(R.id.textViewTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The stored time is a Unix timestamp in seconds, held as a string.
        String Time = AppConfig.orderBaseListIng.get(position).getTime();
        viewHolder.textViewTime.setText(TimeStampToDate(Time, "yyyy-MM-dd HH:mm"));
        viewHolder.imageView.setBackgroundResource(R.drawable.ic_table);
        viewHolder.textView.setText(AppConfig.orderBaseListIng.get(position).getTable());
        // Both branches set visibility, background, text and colour, because a recycled row may
        // still show the other state.
        if (AppConfig.orderBaseListIng.get(position).getStatus().equals("5")) {
            viewHolder.buttonEdit.setVisibility(View.GONE);
            viewHolder.buttonDelete.setVisibility(View.GONE);
            viewHolder.buttonCheck.setBackgroundResource(R.drawable.button_sure_pay);
            viewHolder.buttonCheck.setText("确认收款");
            viewHolder.buttonCheck.setTextColor(convertView.getResources().getColorStateList(R.color.title));
        } else {
            viewHolder.buttonEdit.setVisibility(View.VISIBLE);
            viewHolder.buttonDelete.setVisibility(View.VISIBLE);
            viewHolder.buttonCheck.setBackgroundResource(R.drawable.button_gray_selector);
            viewHolder.buttonCheck.setText("结账");
            viewHolder.buttonCheck.setTextColor(convertView.getResources().getColorStateList(R.color.a1));
        }
        // Listeners are replaced on each bind so they act on the row's current position.
        viewHolder.buttonEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editOrder(position);
            }
        });
        viewHolder.buttonCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkOrder(position);
            }
        });
        viewHolder.buttonDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list dialog closes on any item tap; only the first item does any work.
                CharSequence[] items = {"删除", "取消"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setIcon(R.drawable.ic_alert_warning);
                builder.setTitle("删除订单(订单不保留)");
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                deleteOrder(position);
                                break;
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
        return convertView;
    }

    private void deleteOrder(final int position) {
        String president_id = AppConfig.orderBaseListIng.get(position).getPid();
        String order_num = AppConfig.orderBaseListIng.get(position).getNumber();
        // The delete request path lives in a shared static field and must be set before the task
        // runs, since the task itself receives only an empty string and the position.
        AppConfig.DELETE_ING_ORDER_PATH = "";
        // The path is the delete URL followed by the order's pid and order number as query
        // parameters.
        AppConfig.DELETE_ING_ORDER_PATH = AppConfig.DELETE_ING_ORDER_URL + "president_id=" + president_id + "&order_num=" + order_num;
        GetDeleteInfoTask getDeleteInfoTask = new GetDeleteInfoTask(context, "");
        getDeleteInfoTask.setPosition(position);
        getDeleteInfoTask.execute();
    }

    class ViewHolder {
        private ImageView imageView;
        private TextView textView;
        private Button buttonEdit;
        private Button buttonCheck;
        private Button buttonDelete;
        private TextView textViewTime;
    }

    /**
     * 订单编辑
     *
     * @param position
     */
    public void editOrder(int position) {
        // Without a network connection only a toast is shown and no task starts.
        if (NetworkUtils.isNetworkAvailable(context)) {
            // The account type must be a numeric string; values other than 1 to 5 match no case
            // and nothing happens.
            switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
                case 1: // 餐饮
                    // Each case carries the table, the "edit" mode and the row position as extras,
                    // and gives the task the order number; the Intent is handed to the task rather
                    // than started here.
                    Intent intent1 = new Intent(context, OrderingFoodNewActivity.class);
                    intent1.putExtra("table", AppConfig.orderBaseListIng.get(position).getTable());
                    intent1.putExtra("type", "edit");
                    intent1.putExtra("table_index", position);
                    EditOrderGetFoodTask editOrderGetFoodTask = new EditOrderGetFoodTask(context);
                    editOrderGetFoodTask.setNumber(AppConfig.orderBaseListIng.get(position).getNumber());
                    editOrderGetFoodTask.setIntent(intent1);
                    editOrderGetFoodTask.execute();
                    break;
                case 2: // 服饰
                    Intent intent2 = new Intent(context, OrderingClothingNewActivity.class);
                    intent2.putExtra("table", AppConfig.orderBaseListIng.get(position).getTable());
                    intent2.putExtra("type", "edit");
                    intent2.putExtra("table_index", position);
                    EditOrderGetClothingTask editOrderGetClothingTask = new EditOrderGetClothingTask(context);
                    editOrderGetClothingTask.setNumber(AppConfig.orderBaseListIng.get(position).getNumber());
                    editOrderGetClothingTask.setIntent(intent2);
                    editOrderGetClothingTask.execute();
                    break;
                case 3: // 服务
                    Intent intent3 = new Intent(context, OrderingServiceActivity.class);
                    intent3.putExtra("table", AppConfig.orderBaseListIng.get(position).getTable());
                    intent3.putExtra("type", "edit");
                    intent3.putExtra("table_index", position);
                    EditOrderGetServiceTask editOrderGetServiceTask = new EditOrderGetServiceTask(context);
                    editOrderGetServiceTask.setNumber(AppConfig.orderBaseListIng.get(position).getNumber());
                    editOrderGetServiceTask.setIntent(intent3);
                    editOrderGetServiceTask.execute();
                    break;
                case 4: // 娱乐
                    Intent intent4 = new Intent(context, OrderingEntertainmentActivity.class);
                    intent4.putExtra("table", AppConfig.orderBaseListIng.get(position).getTable());
                    intent4.putExtra("type", "edit");
                    intent4.putExtra("table_index", position);
                    EditOrderGetEntertainmentTask editOrderGetEntertainmentTask = new EditOrderGetEntertainmentTask(context);
                    editOrderGetEntertainmentTask.setNumber(AppConfig.orderBaseListIng.get(position).getNumber());
                    editOrderGetEntertainmentTask.setIntent(intent4);
                    editOrderGetEntertainmentTask.execute();
                    break;
                case 5: // 商超
                    Intent intent5 = new Intent(context, OrderingStoreActivity.class);
                    intent5.putExtra("table", AppConfig.orderBaseListIng.get(position).getTable());
                    intent5.putExtra("type", "edit");
                    intent5.putExtra("table_index", position);
                    EditOrderGetStoreTask editOrderGetStoreTask = new EditOrderGetStoreTask(context);
                    editOrderGetStoreTask.setNumber(AppConfig.orderBaseListIng.get(position).getNumber());
                    editOrderGetStoreTask.setIntent(intent5);
                    editOrderGetStoreTask.execute();
                    break;
            }
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Seconds are multiplied by 1000 to get the milliseconds Date expects, e.g. "1500000000"
     * becomes 1500000000000, and formatted in the device's default time zone; a non-numeric string
     * throws NumberFormatException.
     */
    public String TimeStampToDate(String timestampString, String formats) {
        Long timestamp = Long.parseLong(timestampString) * 1000;
        String date = new SimpleDateFormat(formats).format(new Date(timestamp));
        return date;
    }

    /**
     * 结账
     *
     * @param position
     */
    private void checkOrder(int position) {
        // The "number" extra carries the table, while the order number goes to the task.
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("number", AppConfig.orderBaseListIng.get(position).getTable());
        GetCheckoutInfoTask getCheckoutInfoTask = new GetCheckoutInfoTask(context);
        getCheckoutInfoTask.setOrderNumber(AppConfig.orderBaseListIng.get(position).getNumber());
        getCheckoutInfoTask.setPosition(position);
        getCheckoutInfoTask.setIntent(intent);
        getCheckoutInfoTask.setIngOrderAdapter(ingOrderAdapter);
        getCheckoutInfoTask.execute();
    }
}
