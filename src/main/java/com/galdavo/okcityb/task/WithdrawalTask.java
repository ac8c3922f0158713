/*
 * Sends a withdrawal request on a background thread and handles the server's JSON reply on the UI
 * thread. Callers set the map, the intent, the input row and the password field through the
 * setters before execute. A non-cancelable progress dialog covers the request. Status "1" toasts
 * the message, sets AppConfig.earnins to 2, starts the given intent and closes the hosting
 * InputPasswardDialog. Status "2" offers a retry or password recovery, and any other status closes
 * the screen and toasts the server message.
 */
package com.galdavo.okcityb.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galdavo.okcityb.FindBackPasswordActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;
import com.galdavo.okcityb.view.InputPasswardDialog;
import com.galdavo.okcityb.view.PwdEditText;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提现
 */
public class WithdrawalTask extends AsyncTask<Void, Integer, String> {
    private Context context;//上下文
    private ProgressDialog dialog;//进度条
    /**
     * Request parameters, passed unchanged to HttpUtils.withdrawal; set through setMap before
     * execute.
     */
    private HashMap<String, String> map;
    private LinearLayout llinputPassWord;
    private PwdEditText tvPass;
    /**
     * Started only when the reply status is "1".
     */
    private Intent intent;

    public void setTvPass(PwdEditText tvPass) {
        this.tvPass = tvPass;
    }

    public void setLlinputPassWord(LinearLayout llinputPassWord) {
        this.llinputPassWord = llinputPassWord;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public WithdrawalTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        // A null or empty result is reported as a network failure in onPostExecute.
        return HttpUtils.withdrawal(map);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built here on the UI thread; onPostExecute dismisses this same instance on every path.
        dialog = new ProgressDialog(context);
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(final String s) {
        super.onPostExecute(s);
        if (s == null || s.equals("")) {
            ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
        } else {
            try {
                // Both "err_msg" and "status" must be present. Otherwise a failure message
                // is shown.
                final String errMsg = new JSONObject(s).getString("err_msg");
                // Parses s a second time, so both parses must succeed before any status branch
                // runs.
                String status = new JSONObject(s).getString("status");
                if (status.equals("1")) {//成功
                    ToastUtils.show(context, errMsg, Toast.LENGTH_SHORT);
                    // Writes shared static state before leaving this screen.
                    AppConfig.earnins = 2;
                    // Opens the caller's intent, then closes the host. The cast fails if context
                    // is not an InputPasswardDialog, and the catch below turns that into a failure
                    // toast.
                    context.startActivity(intent);
                    ((InputPasswardDialog) context).finish();
                } else if (status.equals("2")) {
                    // Wrong trade password: the alert cannot be cancelled, so the user must pick
                    // retry or recovery.
                    AlertDialog dialog0 = new AlertDialog.Builder(context).setTitle("提醒").setMessage("交易密码错误，请重试").setIcon(R.drawable.ic_alert_warning).setPositiveButton("重新输入",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retry shows the password row again and clears the digits. An
                                    // AsyncTask runs once, so a new submission needs a new task.
                                    llinputPassWord.setVisibility(View.VISIBLE);
                                    tvPass.setText("");
                                }
                            })
                            .setNegativeButton("忘记密码",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Opens password recovery and closes this screen.
                                            context.startActivity(new Intent(context, FindBackPasswordActivity.class));
                                            ((InputPasswardDialog) context).finish();
                                        }
                                    }).create();
                    dialog0.setCancelable(false);
                    dialog0.show();
                } else {
                    ((InputPasswardDialog) context).finish();
                    // Any other status closes the screen first, then toasts the server message
                    // with the same context.
                    ToastUtils.show(context, errMsg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Missing keys, malformed JSON and a failed context cast all end here.
                ToastUtils.show(context, "提交失败", Toast.LENGTH_SHORT);
            }
        }
        // Runs after every branch, including the catch, so the progress dialog is always
        // dismissed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}
