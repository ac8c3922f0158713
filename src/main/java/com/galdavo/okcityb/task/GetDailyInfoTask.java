/*
 * Loads the day's order counts and turnover for the logged-in account and writes them into four
 * TextViews supplied through the setters. onPreExecute puts "..." in each view as a placeholder,
 * so all four setters must be called before execute(). The values are replaced only when the
 * server returns status "1". On any other status, an empty response or a parse error, the
 * placeholders stay.
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.galdavo.okcityb.bean.DailyInfo;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;

import org.json.JSONObject;

public class GetDailyInfoTask extends AsyncTask<Void,Integer,String> {

    private TextView textViewDone;
    private TextView textViewToday;
    private TextView textViewOrder;
    private TextView textViewTurnover;
    private Context context;


    public GetDailyInfoTask(Context context){
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {

        return HttpUtils.getDailyInfo(AppConfig.loginStatus.getId());

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This runs on the UI thread before the request starts, so the placeholders appear at
        // once.
        textViewDone.setText("...");
        textViewOrder.setText("...");
        textViewToday.setText("...");
        textViewTurnover.setText("...");

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (s != null && !s.equals("")){
            try {
                String status = new JSONObject(s).getString("status");
                // Non-"1" statuses are ignored silently, with no toast, unlike the other tasks.
                if (status.equals("1")){
                    DailyInfo info = JsonUtils.getDailyInfo(s);
                    textViewDone.setText(info.getOrderCountEd());
                    textViewOrder.setText(info.getOrderCountIng());
                    textViewToday.setText(info.getOrderCountAll());
                    // Turnover gets a yuan sign in front; a value of 120.5 shows as "¥120.5".
                    textViewTurnover.setText("¥"+info.getOrderTurnover());
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    public void setTextViewDone(TextView textViewDone) {
        this.textViewDone = textViewDone;
    }

    public void setTextViewToday(TextView textViewToday) {
        this.textViewToday = textViewToday;
    }

    public void setTextViewOrder(TextView textViewOrder) {
        this.textViewOrder = textViewOrder;
    }

    public void setTextViewTurnover(TextView textViewTurnover) {
        this.textViewTurnover = textViewTurnover;
    }
}
