/*
 * Loads the logged-in account's earnings and stores the parsed object in AppConfig.getEarninges.
 * It writes total profit, turnover and reward into three TextViews given through setters, each
 * followed by the yuan unit. All three view setters must be called before execute() for a status
 * "1" response to be shown. Any other status toasts the server's err_msg.
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;

import org.json.JSONObject;

public class GetEarningsTask extends AsyncTask<Void,Integer,String> {
    private Context context;
    private TextView textView;
    private TextView operatingEarnings;
    private TextView bountyEarnings;
    private String profit;
    public void setOperatingEarnings(TextView operatingEarnings) {
        this.operatingEarnings = operatingEarnings;
    }
    public void setBountyEarnings(TextView bountyEarnings) {
        this.bountyEarnings = bountyEarnings;
    }
    public void setTextView(TextView textView){
        this.textView = textView;
    }
    public void setProfit(String profit) {
        this.profit = profit;
    }
    public GetEarningsTask(Context context){
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        return HttpUtils.getEarnings(AppConfig.loginStatus.getId());

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (s != null && !s.equals("")){
            try {
                // err_msg is read before status, so a response missing that key ends in the catch
                // without any toast.
                String err_msg = new JSONObject(s).getString("err_msg");
                if (new JSONObject(s).getString("status").equals("1")){
                    AppConfig.getEarninges = JsonUtils.getEarninsList(s);
                    // Each value is shown as text plus the unit; a total profit of 35.6 appears as
                    // "35.6元".
                    textView.setText(AppConfig.getEarninges.getTotal_profit() + "元");
                    operatingEarnings.setText(AppConfig.getEarninges.getTurnover() + "元");
                    bountyEarnings.setText(AppConfig.getEarninges.getReward() + "元");
                }else {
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
}
