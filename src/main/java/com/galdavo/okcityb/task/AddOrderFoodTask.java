/*
 * Submits a food order in the background and, when the reply's status is "1", optionally prints
 * it, drops it from the shared local order lists and replaces the current activity with the
 * prepared intent. The caller sets the map, index, intent and print check box before execute().
 * doInBackground sends the map through HttpUtils.addOrder, and onPostExecute reads the other three
 * on the UI thread. A non-cancelable progress dialog spans the request and is dismissed after
 * every outcome. Null or empty replies, JSON errors and other exceptions all end in the same
 * network-failure toast.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.galdavo.okcityb.OrderingFoodNewActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.BTPrinterUtils;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 点餐任务
 */

public class AddOrderFoodTask extends AsyncTask<Void, Integer, String> {
    /**
     * Must be an OrderingFoodNewActivity, since success casts it to one to finish it.
     */
    private Context               context;
    private ProgressDialog        dialog;
    private HashMap<String,String> map;
    private Intent                intent;
    private Button button;
    /**
     * Position of the order in AppConfig.localOrderFoods and localOrderFoodProductFood; used both
     * to print and to remove.
     */
    private int index;
    private CheckBox checkBoxPrint;

    public AddOrderFoodTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Runs off the UI thread; the map must be set beforehand, since nothing here fills it.
        return HttpUtils.addOrder(map);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built in onPreExecute on the UI thread, so it is showing before the request starts;
        // because it is not cancelable, the user cannot leave it mid-request.
        dialog = new ProgressDialog(context);
        dialog.setTitle("正在提交...");
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(String res) {
        super.onPostExecute(res);
        if (res != null && !res.equals("")) {
            try {
                // All three keys are read before status is checked. A reply without order_num
                // therefore goes to the catch, even when status is not "1".
                String err_msg = new JSONObject(res).getString("err_msg");
                String status  = new JSONObject(res).getString("status");
                String order_n = new JSONObject(res).getString("order_num");
                if (status.equals("1")) {
                    // Printing happens before the removal below because both use the same index;
                    // after remove the index would point at the next order or past the end.
                    if (checkBoxPrint.isChecked()) {
                        if (AppConfig.socket!= null && AppConfig.socket.isConnected()){
                            BTPrinterUtils.printOrderFood(AppConfig.localOrderFoods.get(index));
                        }else{
                            // A missing printer only warns; the order is still dropped and the
                            // screen still closes.
                            ToastUtils.show(context,"打印机未连接",Toast.LENGTH_SHORT);
                        }
                    }
                    // index is the submitted order's place in the local order lists: it and its
                    // twin are dropped there.
                    AppConfig.localOrderFoods.remove(index);
                    AppConfig.localOrderFoodProductFood.remove(index);
                    ((OrderingFoodNewActivity)context).finish();
                    // The new activity starts from the finished one's context; the intent is
                    // whatever setIntent supplied.
                    context.startActivity(intent);

                } else {
                    // A status other than "1" keeps the order in the local lists and shows the
                    // server's err_msg, so the user can resubmit.
                    Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
        }
        // Dismissed last, after any activity switch, for success and every failure branch alike.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setMap(HashMap<String,String> map) {
        this.map = map;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    /**
     * Must be set before execute(); its checked state when the reply arrives decides printing.
     */
    public void setCheckBoxPrint(CheckBox checkBoxPrint) {
        this.checkBoxPrint = checkBoxPrint;
    }

    public void setButton(Button button) {
        this.button = button;
    }
}
