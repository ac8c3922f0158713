/*
 * Submits a store order in the background. On a status "1" reply it drops the order's entries from
 * three parallel local lists at the same index, finishes the calling OrderingStoreActivity and
 * starts the supplied intent. Map, index and intent must be set before execute(); only the map is
 * used off the UI thread, by HttpUtils.addOrder. Any other status shows the server's err_msg and
 * keeps the local entries. A non-cancelable progress dialog spans the request.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.Toast;

import com.galdavo.okcityb.OrderingStoreActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 商超下单
 */

public class AddOrderStoreTask extends AsyncTask<Void, Integer, String> {
    private Context                context;
    private ProgressDialog         dialog;
    private HashMap<String,String> map;

    private Intent intent;
    private Button button;
    /**
     * Shared index into localOrderStores, localOrderStoresProductStore and localOrderStoresManual;
     * removing from one list and not the others would misalign them.
     */
    private int index;
    public AddOrderStoreTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return HttpUtils.addOrder(map);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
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
                // All three keys must exist, so a reply lacking order_num falls to the catch even
                // when its status is not "1".
                String err_msg = new JSONObject(res).getString("err_msg");
                String status  = new JSONObject(res).getString("status");
                String order_n = new JSONObject(res).getString("order_num");
                if (status.equals("1")) {
                    // index is the submitted order's place in the local order lists: it, its
                    // twin and its manual total are dropped there.
                    AppConfig.localOrderStores.remove(index);
                    AppConfig.localOrderStoresProductStore.remove(index);
                    AppConfig.localOrderStoresManual.remove(index);
                    ((OrderingStoreActivity)context).finish();
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Bad JSON, a missing key or a context that is not an OrderingStoreActivity all
                // end here.
                ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
        }
        // Dismissed after every branch, success included.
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

    public void setButton(Button button) {
        this.button = button;
    }
}
