/*
 * Looks up checkout details for one ongoing order and branches on the server's status code. Status
 * "1" saves the parsed info in AppConfig.checkoutInfo and starts the caller's Intent with the list
 * position as the "index" extra. Status "2" asks the user to confirm an already-paid order, then
 * starts ConfirmOrderTask and a GetIngOrderTask that refreshes the given IngOrderAdapter. Any
 * other status toasts the server's err_msg. Callers set the order number, position, intent and
 * adapter before execute(), since only doInBackground and onPostExecute read them.
 */
package com.galdavo.okcityb.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.adapter.IngOrderAdapter;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;

import org.json.JSONObject;

public class GetCheckoutInfoTask extends AsyncTask<Void,Integer,String> {

    Context context;
    private ProgressDialog dialog;
    private Intent intent;
    private int position;
    private String orderNumber;
    private IngOrderAdapter ingOrderAdapter;
    public void setIngOrderAdapter(IngOrderAdapter ingOrderAdapter) {
        this.ingOrderAdapter = ingOrderAdapter;
    }

    public GetCheckoutInfoTask(Context context){
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {

        // orderNumber is read on the background thread, so setOrderNumber must be called before
        // execute(); a later call does not change this request.
        return HttpUtils.getCheckoutInfo(AppConfig.loginStatus.getId(), orderNumber);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The modal, non-cancelable dialog blocks the screen until onPostExecute dismisses it.
        // That happens before any branching, so every outcome, including the exception path,
        // clears it.
        dialog = new ProgressDialog(context);
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        dialog.dismiss();
        if (s != null && !s.equals("")){

            try {
                String err_msg = new JSONObject(s).getString("err_msg");
                String status = new JSONObject(s).getString("status");
                if (status.equals("1")){
                    AppConfig.checkoutInfo = JsonUtils.getCheckoutInfo(s);
                    // The started activity receives the tapped row as "index"; position stays 0 if
                    // setPosition was never called.
                    intent.putExtra("index", position);
                    context.startActivity(intent);
                }else if (status.equals("2")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setTitle("确认订单").setMessage("该订单已支付，是否确认？" + "\n" + "（不确认订单无法获取返利）")
                            .setIcon(R.drawable.ic_alert_warning)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                                //确认订单
                            ConfirmOrderTask task = new ConfirmOrderTask(context);
                            // The confirm task and the reload are started one after the other, and
                            // nothing here waits for the confirmation to finish before reloading.
                            task.setNumber(orderNumber);
                            task.execute();

                            //重新加载进行中订单
                            GetIngOrderTask getIngOrderTask = new GetIngOrderTask(context);
                            // The adapter may be null; the reload then only updates AppConfig and
                            // the home badge.
                            getIngOrderTask.setAdapter(ingOrderAdapter);
                            getIngOrderTask.execute();


                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog, and the order stays unconfirmed.
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).show();

                }else{
                    Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // A null or empty response is treated as a network failure.
            Toast.makeText(context, "获取失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
