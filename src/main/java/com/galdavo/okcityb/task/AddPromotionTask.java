/*
 * Sends a promotion's fields in the background through HttpUtils.addPromotion and, on status "1",
 * reloads promotions with a GetPromotionTask for the logged-in account. setMap must be called
 * before execute(). The server's err_msg is shown for each parsed reply. The non-cancelable
 * progress dialog is closed at the end of onPostExecute on every path.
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
 * 提交促销信息
 */

public class AddPromotionTask extends AsyncTask<Void, Integer, String> {
    private Context                context;
    private ProgressDialog         dialog;
    private HashMap<String,String> map;
    public AddPromotionTask(Context context) {
        this.context = context;
    }
    @Override
    protected String doInBackground(Void... voids) {
        return HttpUtils.addPromotion(map);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在提交，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
    }
    @Override
    protected void onPostExecute(String res) {
        super.onPostExecute(res);
        if (res != null && !res.equals("")) {
            try {
                // Both keys must be present; if either is missing, control goes to the catch and
                // shows the generic failure message.
                String status  = new JSONObject(res).getString("status");
                String err_msg = new JSONObject(res).getString("err_msg");
                Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
                if (status.equals("1")) {
                    // The reload runs as its own background task with no arguments, started after
                    // this task's result is handled.
                    GetPromotionTask getPromotionTask = new GetPromotionTask(context);
                    getPromotionTask.setId(AppConfig.loginStatus.getId());
                    getPromotionTask.execute();
                } else {
                    ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
        // The check lets dismiss run only while the dialog is still up.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setMap(HashMap<String,String> map) {
        this.map = map;
    }
}
