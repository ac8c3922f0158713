/*
 * Sends a scanned code, the chosen table number and the logged-in id to the server, then opens the
 * matching order in IngOrderActivity. The code comes from the constructor and the table number
 * from setTableNum. Each branch of onPostExecute finishes the context, so the context must be a
 * CaptureActivity: this covers success, error status, unreadable reply and empty reply.
 */
package com.galdavo.okcityb.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.IngOrderActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.view.scanning.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描结果处理
 */
public class ScanningTask extends AsyncTask<String, Void, Void>
{
    Activity activity;
    private String tableNum;
    private String code = "";
    private String loginResult = "";
    private String order_num = "";
    private ProgressDialog dialog;
    private Context context;

    public ScanningTask(String code, Context context)
    {
        this.code = code;
        this.context = context;
    }

    public void setTableNum(String tableNum)
    {
        this.tableNum = tableNum;
    }

    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params)
    {
        // The login id is read from AppConfig on the background thread when the task runs; the
        // varargs passed to execute() are ignored.
        loginResult = HttpUtils.Scanning(
                AppConfig.loginStatus.getId(), code, tableNum);
        return null;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        dialog = new ProgressDialog(context);
        // Made non-cancelable before being handed to AppUtils along with the title and message.
        dialog.setCancelable(false);
        AppUtils.showMyDilag("正在获取订单详情", "请稍后...", dialog);
    }

    @Override
    protected void onPostExecute(Void result)
    {
        super.onPostExecute(result);
        // Checked before dismissing, since the dialog may not be showing.
        if (dialog.isShowing())
        {
            dialog.dismiss();
        }
        if (!loginResult.equals(""))
        {
            try
            {
                String status = new JSONObject(loginResult).getString("status");
                String err_msg = new JSONObject(loginResult).getString(
                        "err_msg");
                // err_msg is toasted before the status check, so the server's message appears on
                // success as well as on failure.
                Toast.makeText(context, err_msg, Toast.LENGTH_SHORT)
                        .show();
                if (status.equals("1"))
                {
                    // order_num is read from the top level of the reply, not from a data object.
                    order_num = new JSONObject(loginResult)
                            .getString("order_num");
                    Intent intent = new Intent();
                    intent.setClass(context, IngOrderActivity.class);
                    intent.putExtra("order_num", order_num);
                    context.startActivity(intent);
                    ((CaptureActivity) context).finish();
                } else
                {
                    ((CaptureActivity) context).finish();
                }
            } catch (JSONException e)
            {
                // An unreadable reply also closes the capture screen.
                e.printStackTrace();
                Toast.makeText(context, "获取订单详情失败", Toast.LENGTH_SHORT)
                        .show();
                ((CaptureActivity) context).finish();
            }
        } else
        {
            // An empty reply is reported with the check_wifi string resource.
            Toast.makeText(context, R.string.check_wifi,
                    Toast.LENGTH_SHORT).show();
            ((CaptureActivity) context).finish();
        }
    }
}
