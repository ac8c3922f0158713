/*
 * Fetches the withdrawal records for the logged-in account into AppConfig.withdrawalDetaiList and
 * sets AppConfig.earnins from the first record's status string. When a button is supplied and the
 * account's withdraw bind status is "1", that value drives the button. A value of 2 greys the
 * button out with review text, and any other value makes it clickable with the transfer-out label.
 * Server status "2" means there are no records: earnins then becomes 1 unless the bind status is
 * "0". The progress dialog is closed at the end of onPostExecute on every path.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.Toast;

import com.galdavo.okcityb.DetailActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;

import org.json.JSONObject;

public class GetDetailTask extends AsyncTask<Void,Integer,String> {

    private Context context;
    private DetailActivity.DetailAdapter detailAdapter;
    private ProgressDialog dialog;
    private Button button;
    public void setDetailAdapter(DetailActivity.DetailAdapter detailAdapter) {
        this.detailAdapter = detailAdapter;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public GetDetailTask(Context context){
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {

        // The request is keyed by the logged-in account id, so AppConfig.loginStatus must be set
        // first.
        return HttpUtils.getDetail(AppConfig.loginStatus.getId());

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The non-cancelable dialog keeps the user from acting on the button until the records
        // arrive.
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在获取...");
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        if (s != null && !s.equals("")){

            try {
                String err_msg = new JSONObject(s).getString("err_msg");
                String status = new JSONObject(s).getString("status");
                if (status.equals("1")){
                    AppConfig.withdrawalDetaiList = JsonUtils.withdrawalDetaiList(s);
                    // The first record's status string is parsed as an integer; "2" sets earnins
                    // to 2 and greys the button. A non-numeric string throws
                    // NumberFormatException, which skips the adapter refresh and goes to the
                    // catch.
                    AppConfig.earnins = Integer.parseInt(AppConfig.withdrawalDetaiList.get(0).getStatus_str());
                    // The button, when one was set, changes only when the bind status is "1";
                    // otherwise it keeps its current state.
                    if (button != null && AppConfig.loginStatus.getWithdraw_bind_status().equals("1")){
                        if (AppConfig.earnins == 2){
                            button.setClickable(false);
                            button.setBackgroundResource(R.drawable.button_grey_normal);
                            button.setText("提现审核中");
                        }else{
                            button.setClickable(true);
                            button.setBackgroundResource(R.drawable.button_blue_selector);
                            button.setText("申请转出");
                        }
                    }


                    // setDetailAdapter must be called before execute(), since it is used on this
                    // path.
                    detailAdapter.notifyDataSetChanged();
                }else if (status.equals("2")){
                    if (!AppConfig.loginStatus.getWithdraw_bind_status().equals("0")){
                        // earnins changes only when the bind status is not "0"; with "0" its
                        // previous value is kept.
                        AppConfig.earnins = 1;
                    }
                    Toast.makeText(context, "您还没有提现记录", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Toast.makeText(context, "获取失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
        // The dismiss comes after all branches, including the catch, so the dialog closes even
        // when parsing fails.
        if (dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
