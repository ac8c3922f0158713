/*
 * Sends recharge card fields in the background through HttpUtils.addRechargeCard. On status "1" it
 * shows a non-cancelable alert carrying the server's message, and only the alert's confirm button
 * finishes the calling AddRechargeCardActivity and starts the supplied intent. setMap and
 * setIntent must be called before execute(). Other statuses show err_msg as a toast, and the
 * progress dialog is dismissed at the end of onPostExecute.
 */
package com.galdavo.okcityb.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.AddRechargeCardActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提交充值卡信息
 */

public class AddRechargeCardTask extends AsyncTask<Void, Integer, String> {
    private Context                context;
    private HashMap<String,String> map;
    private ProgressDialog         dialog;
    /**
     * Target of the screen switch, read only when the alert's button is pressed.
     */
    private Intent                 intent;

    public AddRechargeCardTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return HttpUtils.addRechargeCard(map);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(context);
        dialog.setTitle("正在提交数据");
        dialog.setMessage("请稍后...");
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
                String err_msg = new JSONObject(res).getString("err_msg");
                String status  = new JSONObject(res).getString("status");
                if (status.equals("1")) {
                    // The alert appears before the progress dialog is dismissed below, and the
                    // screen stays until the user confirms, so the server's message cannot be
                    // missed.
                    new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setIcon(R.drawable.ic_alert_warning)
                            .setMessage(err_msg)
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((AddRechargeCardActivity) context).finish();
                                    // intent must be set by this point; the switch happens on the
                                    // click, not when the reply arrives.
                                    context.startActivity(intent);
                                }
                            })
                            .show();
                } else {
                    // On failure the form stays open for correction.
                    ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(context, "提交失败", Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
        }
        // Runs right after the alert is shown, leaving only the alert on screen.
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
