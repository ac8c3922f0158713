/*
 * Sends an unbind request using the map from setMap, behind a dialog that cannot be cancelled.
 * When the status is "1", it shows a success toast, sets the login's withdraw_bind_status to "0",
 * and finishes the calling activity. The context must be a JieBangActivity, because the success
 * path casts it before calling finish.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.JieBangActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class JieBangTask extends AsyncTask<Void, Integer, String> {

    private Context context;
    private ProgressDialog dialog;
    private HashMap<String,String> map;
    public JieBangTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {

        return HttpUtils.JieBang(map);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog=new ProgressDialog(context);
        dialog.setTitle("正在提交");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        // The dialog was created on the line above, so it is not yet showing and this check always
        // passes.
        if (!dialog.isShowing()){
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (s != null && !s.equals("")) {
            try {
                String errMsg = new JSONObject(s).getString("err_msg");
                String status = new JSONObject(s).getString("status");
                if (status.equals("1")) {

                    ToastUtils.show(context, "解绑银行卡成功", Toast.LENGTH_SHORT);
                    // Set before the cast below. If the context is not a JieBangActivity, the
                    // ClassCastException goes to the catch, but the status has already been
                    // changed.
                    AppConfig.loginStatus.setWithdraw_bind_status("0");
                    ((JieBangActivity)context).finish();

                } else {
                    ToastUtils.show(context, errMsg, Toast.LENGTH_SHORT);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
        }
        // Runs after every branch, including the catch, so the dialog is closed however the reply
        // turns out.
        if (dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}
