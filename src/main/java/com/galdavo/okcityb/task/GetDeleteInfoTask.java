/*
 * Deletes an ongoing order on the server. On success it removes the order from the shared
 * AppConfig.orderBaseListIng, refreshes the static IngOrderActivity.adapter and finishes the
 * calling screen. The activity string passed to the constructor picks which activity class the
 * context is cast to and which toast is shown: "confirm" shows a completion message, the other
 * five keys show a delete message, and an unknown key leaves the screen open. The response is kept
 * in the result field because the task's result type is Void.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.ConfirmOrderActivity;
import com.galdavo.okcityb.IngOrderActivity;
import com.galdavo.okcityb.OrderingClothingActivity;
import com.galdavo.okcityb.OrderingEntertainmentActivity;
import com.galdavo.okcityb.OrderingFoodNewActivity;
import com.galdavo.okcityb.OrderingServiceActivity;
import com.galdavo.okcityb.OrderingStoreActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 删除订单
 */

public class GetDeleteInfoTask extends AsyncTask<Void,Void,Void> {
    /**
     * This key is matched in onPostExecute's switch and must equal one of the six case labels for
     * the screen to close.
     */
    private String activity;
    private String orderNumber;
    /**
     * It starts as "" so that a task whose background step produced nothing is handled as a
     * network failure.
     */
    String result = "";
    ProgressDialog dialog;
    Context context;
    private Intent intent;
    /**
     * Index into AppConfig.orderBaseListIng of the order to remove locally; it defaults to 0 when
     * setPosition is not called.
     */
    private int position;

    public GetDeleteInfoTask(Context context,String activity){

        this.context = context;
        this.activity = activity;

    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected Void doInBackground(Void... params) {


        // The raw response is stored for onPostExecute, where it is parsed on the UI thread.
        result = HttpUtils.getDataFromHttpToDeleteIngOrder(AppConfig.DELETE_ING_ORDER_PATH);

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog  = new ProgressDialog(context);
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The dismiss is wrapped in try/catch so that an exception there does not stop the result
        // handling below.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null && !result.equals("")) {

            List<Map<String,Object>> listDelete = new ArrayList<>();
            listDelete = JsonUtils.getJsonDataToDeleteIngOrder(result);
            // Only the first map of the parsed list is consulted, both for the status and, on
            // failure, for err_msg.
            if (listDelete.get(0).get("status").equals("1")) {

                //在本地移除订单信息
                AppConfig.orderBaseListIng.remove(position);
                //刷新订单列表
                IngOrderActivity.adapter.notifyDataSetChanged();
                // The local list has already shrunk and the adapter has been notified before the
                // screen closes, so the ongoing-order list is current when the user returns to it.
                switch (activity){
                    case "food":

                        Toast.makeText(context, "删除订单成功", Toast.LENGTH_SHORT).show();
                        ((OrderingFoodNewActivity)context).finish();
                        break;
                    case "clothing":

                        Toast.makeText(context, "删除订单成功", Toast.LENGTH_SHORT).show();
                        ((OrderingClothingActivity)context).finish();
                        break;
                    case "store":

                        Toast.makeText(context, "删除订单成功", Toast.LENGTH_SHORT).show();
                        ((OrderingStoreActivity)context).finish();
                        break;
                    case "service":

                        Toast.makeText(context, "删除订单成功", Toast.LENGTH_SHORT).show();
                        ((OrderingServiceActivity)context).finish();
                        break;
                    case "confirm":
                        Toast.makeText(context, "订单完成", Toast.LENGTH_SHORT).show();
                        ((ConfirmOrderActivity) context).finish();
                        break;
                    case "entertainment":
                        //娱乐

                        Toast.makeText(context, "删除订单成功", Toast.LENGTH_SHORT).show();
                        ((OrderingEntertainmentActivity)context).finish();
                        break;
                }


            } else {
                // Any non-"1" status shows the server's err_msg, and the local list is left
                // untouched.
                Toast.makeText(context, listDelete.get(0).get("err_msg").toString(), Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, "获取失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
