/*
 * Fetches the logged-in member's card list in the background and stores it in the shared
 * AppConfig.getCardID. It then takes the last entry of that list, starts a FormCardQRCodeTask with
 * its id and add time, and sets that entry's image as the logo on the hosting screen. The context
 * passed to the constructor is used for toasts and is also cast to FormMemberCardActivity, so the
 * task must be created from that activity.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.FormMemberCardActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;

import org.json.JSONObject;

public class GetCardIDTask extends AsyncTask<Void,Integer,String>{

    Context context;

    private ProgressDialog dialog;
    public GetCardIDTask(Context context){
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        // The request is keyed by AppConfig.loginStatus, so a login must have filled it before
        // execute() is called.
        return HttpUtils.memberCardManager(AppConfig.loginStatus.getId());

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (s != null && !s.equals("")) {
            try {
                // err_msg is read before status is checked, so a response lacking either key
                // throws JSONException and goes to the catch without any toast.
                String err_msg = new JSONObject(s).getString("err_msg");
                if (new JSONObject(s).getString("status").equals("1")) {

                    AppConfig.getCardID = JsonUtils.getCardIDlist(s);

                    FormCardQRCodeTask task = new FormCardQRCodeTask(context);
                    // The last element of the parsed list is treated as the current card; for a
                    // list of three cards, index 2 supplies both the id and the add time.
                    task.setCardId(AppConfig.getCardID.get(AppConfig.getCardID.size()-1).getId());
                    task.setAddTime(AppConfig.getCardID.get(AppConfig.getCardID.size()-1).getAddTime());
                    task.execute();

                    ((FormMemberCardActivity)context).setLogoImg(AppConfig.getCardID.get(AppConfig.getCardID.size()-1).getImg());

                    System.out.println(AppConfig.getCardID.get(AppConfig.getCardID.size()-1).getId());
                }else {
                    Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
                }
                System.out.println(s);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }else {
            // A null or empty response is taken as a network failure and shown as a fixed toast.
            Toast.makeText(context, "获取失败，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled(String s) {
        super.onCancelled(s);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }




}
