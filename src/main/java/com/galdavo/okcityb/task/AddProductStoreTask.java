/*
 * Sends a new store product's fields in the background through HttpUtils.addProductFood. On status
 * "1" it starts an UpdateMenuSoreTask with "add" and "product" for the logged-in account. setMap
 * must be called before execute(). The calling screen stays open, and the progress dialog is
 * dismissed as soon as the reply arrives.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提交商品信息
 */

public class AddProductStoreTask extends AsyncTask<Void, Integer, String> {
    private Context               context;
    private ProgressDialog        dialog;
    private HashMap<String,String> map;
    public AddProductStoreTask(Context context) {
        this.context = context;
    }
    @Override
    protected String doInBackground(Void... voids) {
        return HttpUtils.addProductFood(map);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(context);
        dialog.setTitle("正在提交数据");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
    }
    @Override
    protected void onPostExecute(String res) {
        super.onPostExecute(res);
        // dialog is always set by onPreExecute, so it is dismissed here without a null check.
        dialog.dismiss();
        if (res != null && !res.equals("")) {
            try {
                String err_msg = new JSONObject(res).getString("err_msg");
                String status  = new JSONObject(res).getString("status");
                // The server's err_msg is shown for every parsed reply, whatever its status.
                Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
                if (status.equals("1")) {
                    UpdateMenuSoreTask updateMenuFoodTask = new UpdateMenuSoreTask(context);
                    // The refresh is keyed by the id held in AppConfig.loginStatus.
                    updateMenuFoodTask.setId(AppConfig.loginStatus.getId());
                    updateMenuFoodTask.execute("add","product");
                } else {
                    ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(context, "提交失败", Toast.LENGTH_SHORT);
            }
        } else {
            // A null or empty reply means no usable response came back.
            ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
        }
    }

    public void setMap(HashMap<String,String> map) {
        this.map = map;
    }
}
