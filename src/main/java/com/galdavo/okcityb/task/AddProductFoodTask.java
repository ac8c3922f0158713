/*
 * Sends a new dish's fields in the background through HttpUtils.addProductFood. On status "1" it
 * starts an UpdateMenuFoodTask for the logged-in account and reopens AddProductFoodActivity as a
 * fresh screen. setMap must be called before execute(). Unlike the order tasks, the progress
 * dialog is dismissed first in onPostExecute, before any toast or activity change.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.AddProductFoodActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提交菜品信息
 */

public class AddProductFoodTask extends AsyncTask<Void, Integer, String> {
    private Context               context;
    private ProgressDialog        dialog;
    private HashMap<String,String> map;

    public AddProductFoodTask(Context context) {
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
        // dismiss runs before the reply is parsed, so every outcome below happens with the dialog
        // already gone.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (res != null && !res.equals("")) {
            try {
                String err_msg = new JSONObject(res).getString("err_msg");
                String status  = new JSONObject(res).getString("status");
                if (status.equals("1")) {
                    // Refreshes the menu with the arguments "add" and "product", keyed by the
                    // login id from AppConfig.loginStatus.
                    UpdateMenuFoodTask updateMenuFoodTask = new UpdateMenuFoodTask(context);
                    updateMenuFoodTask.setId(AppConfig.loginStatus.getId());
                    updateMenuFoodTask.execute("add","product");
                    if (context != null) {
                        ((AddProductFoodActivity) context).finish();
                        // Finishing and relaunching the same activity clears the form for the next
                        // dish; the refresh task started above runs on its own, apart from that
                        // swap.
                        context.startActivity(new Intent(context, AddProductFoodActivity.class));
                    }
                } else {
                    ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A malformed reply or a missing key shows this shorter message, unlike the
                // network message for null or empty replies.
                ToastUtils.show(context, "提交失败", Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
        }
    }

    public void setMap(HashMap<String,String> map) {
        this.map = map;
    }
}
