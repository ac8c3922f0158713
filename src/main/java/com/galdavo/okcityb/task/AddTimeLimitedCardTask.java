/*
 * Sends time-limited card fields in the background through HttpUtils.addTimeLimitedCard. On status
 * "1" it finishes the calling AddTimeLimitedCardActivity and starts the supplied intent without
 * showing any message. setMap and setIntent must be called before execute(). Other statuses toast
 * the server's err_msg, parsing errors show a generic failure, and null or empty replies show a
 * network failure. The progress dialog covers the request and is dismissed last.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.AddTimeLimitedCardActivity;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 添加时间限制卡异步
 */

public class AddTimeLimitedCardTask extends AsyncTask<Void, Integer, String> {
    private Context                context;
    private ProgressDialog         dialog;
    private HashMap<String,String> map;
    /**
     * Screen opened after a successful submission.
     */
    private Intent                 intent;

    public AddTimeLimitedCardTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return HttpUtils.addTimeLimitedCard(map);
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
        if (res != null && !res.equals("")) {
            try {
                String err_msg = new JSONObject(res).getString("err_msg");
                String status  = new JSONObject(res).getString("status");
                if (status.equals("1")) {
                    ((AddTimeLimitedCardActivity) context).finish();
                    // Unlike in the recharge card task, the switch happens at once, with no
                    // confirmation step.
                    context.startActivity(intent);
                } else {
                    ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(context, "提交失败", Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
        }
        // Dismissed on every path.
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
}
