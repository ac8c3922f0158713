/*
 * Requests member statistics, parses them into AppConfig.memberDatas and copies seven figures from
 * the first entry into separate AppConfig fields for other screens to read. A non-cancelable
 * progress dialog covers the request and is closed at the end of onPostExecute on every path.
 * Status "2" leaves all AppConfig values untouched and shows nothing. Any other non-"1" status
 * shows the server's err_msg through ToastUtils.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class GetMemberDataTask extends AsyncTask<Void,Integer,String>{

    private Context context;
    private ProgressDialog dialog;
    private HashMap<String,String> map;

    public GetMemberDataTask(Context context){
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {

        // Unlike the other tasks here, no login id is passed to this request.
        return HttpUtils.GetMemberData();

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(context);
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        // The dialog was created just above, so isShowing is false and show always runs here.
        if (!dialog.isShowing()){
            dialog.show();
        }

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (s != null && !s.equals("")){
            try {
                String err_msg = new JSONObject(s).getString("err_msg");
                String status = new JSONObject(s).getString("status");
                if (status.equals("1")){
                    AppConfig.memberDatas = JsonUtils.memberDatas(s);
                    // Only the first parsed entry is used; an empty list throws
                    // IndexOutOfBoundsException, which goes to the catch with the earlier fields
                    // unchanged.
                    AppConfig.getShowCardNum = AppConfig.memberDatas.get(0).getGetShowCardNum();
                    AppConfig.getSexNum = AppConfig.memberDatas.get(0).getGetSexNum();
                    AppConfig.getAverCostNum = AppConfig.memberDatas.get(0).getGetAverCostNum();
                    AppConfig.getCountTimeRes = AppConfig.memberDatas.get(0).getGetCountTimeRes();
                    AppConfig.getAddTimeNum = AppConfig.memberDatas.get(0).getGetAddTimeNum();
                    AppConfig.getAgeNum = AppConfig.memberDatas.get(0).getGetAgeNum();
                    AppConfig.getDurationNum = AppConfig.memberDatas.get(0).getGetDurationNum();

                }else if (status.equals("2")){


                }else {
                    ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // A null or empty response gets a fixed network-failure message.
            ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);

        }
        // The dismiss sits after every branch, including the catch, so the dialog cannot stay
        // open.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}
