/*
 * Binds a withdrawal account in the background through HttpUtils.BindAlipay. On status "1" it
 * copies the trimmed text of the two supplied fields into AppConfig.loginStatus, marks withdrawal
 * as set up and finishes the calling BindingAlipayActivity. The setters for the map, both fields
 * and the flag must be called before execute(); the flag chooses the stored withdrawal type. A
 * non-cancelable progress dialog spans the request and is dismissed at the end.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Toast;

import com.galdavo.okcityb.BindingAlipayActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 绑定支付宝异步
 */

public class BindAlipayTask extends AsyncTask<Void, Integer, String> {
    private Context                context;
    private HashMap<String,String> map;
    private ProgressDialog         dialog;

    private EditText alipayNum;
    private EditText phone;
    /**
     * A value of 1 records "alipay"; any other value, including the default 0, records "wechat".
     */
    private int flag;
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setPhone(EditText phone) {
        this.phone = phone;
    }

    public void setAlipayNum(EditText alipayNum) {
        this.alipayNum = alipayNum;
    }

    public BindAlipayTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return HttpUtils.BindAlipay(map);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(context);
        dialog.setTitle("正在提交");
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
                    ToastUtils.show(context, "绑定成功", Toast.LENGTH_SHORT);
                    // The fields are read when the reply arrives, so what gets stored is their
                    // text at that moment, not necessarily what was sent in the map.
                    AppConfig.loginStatus.setAlipayNum(alipayNum.getText().toString().trim());
                    AppConfig.loginStatus.setAlipayPhone(phone.getText().toString().trim());
                    // Stores "1" whatever the flag.
                    AppConfig.loginStatus.setWithdraw("1");
                    if (flag == 1) {
                        AppConfig.loginStatus.setWithdraw_type("alipay");
                    } else {
                        AppConfig.loginStatus.setWithdraw_type("wechat");
                    }
                    ((BindingAlipayActivity)context).finish();
                } else {
                    ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                // A malformed reply or missing key is only logged; the dialog is still dismissed
                // below.
                e.printStackTrace();
            }
        } else {
            // A null or empty reply means no usable response came back.
            ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setMap(HashMap<String,String> map) {
        this.map = map;
    }
}
