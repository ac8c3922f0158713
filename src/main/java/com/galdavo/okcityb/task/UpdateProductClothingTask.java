/*
 * Interprets a JSON reply handed in through setResult and picks one of two follow-up saves: status
 * "1" posts the map with HttpUtils.updateProductClothing, status "2" posts it with
 * HttpUtils.updateProductClothingStock, and status "0" only shows a toast. Both saves run in
 * nested AsyncTasks that share this object's map, context and dialog field. Each shows a
 * non-cancelable progress dialog before its request and passes its reply to intiUpdataMenu. On a
 * reply with status "1", intiUpdataMenu starts UpdateMenuClothingTask with ("add","product") and
 * finishes ProductClothingActivity, so the context must be that activity. Callers set map and
 * result before execute.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.ProductClothingActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProductClothingTask extends AsyncTask<String,Void,Void> {
    /**
     * Starts empty, so a task whose result was never set takes the failure-toast branch in
     * onPostExecute instead of parsing.
     */
    private String result="";
    private Context context;
    private HashMap<String,String> map;
    private ProgressDialog dialog;
    public UpdateProductClothingTask(Context context){
        this.context=context;
    }
    public void setMap(HashMap<String,String> map){
        this.map=map;
    }
    public void setResult(String result){
        this.result=result;
    }

    /**
     * No work is done off the UI thread here; the reply to interpret must already be in result
     * through setResult.
     */
    @Override
    protected Void doInBackground(String... params) {

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Any other status value ends silently; a response without "status" shows a failure.
        if(!result.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getString throws when "status" is absent, which lands in the catch below and
                // shows the network-failure toast.
                String status = jsonObject.getString("status");

                if (status.equals("1")) {
                    initAll();

                } else if (status.equals("2")) {
                    initOnly();
                } else if (status.equals("0")) {
                    Toast.makeText(context,"不可编辑",Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(context,"获取失败，请检查网络",Toast.LENGTH_SHORT);
            }
        }else {
            ToastUtils.show(context,"获取失败，请检查网络",Toast.LENGTH_SHORT);
        }
    }
    /**
     * Used for status "2". It sends map through HttpUtils.updateProductClothingStock on a
     * background thread and routes the reply to intiUpdataMenu on the UI thread.
     */
    private void initOnly() {
            new AsyncTask<String,Void,String>(){
                @Override
                protected String doInBackground(String... params) {
                    String result = HttpUtils.updateProductClothingStock(map);
                    return result;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Assigns the shared dialog field, so intiUpdataMenu dismisses the dialog of
                    // whichever nested save set it last.
                    dialog= new ProgressDialog(context);
                    dialog.setMessage("正在保存...");
                    dialog.setCancelable(false);
                    dialog.show();
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    intiUpdataMenu(s);
                }
            }.execute();
    }
    /**
     * Used for status "1". It follows the same flow as initOnly but posts through
     * HttpUtils.updateProductClothing.
     */
    private void initAll() {
        new AsyncTask<String,Void,String>(){
            @Override
            protected String doInBackground(String... params) {
                String result = HttpUtils.updateProductClothing(map);
                return result;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog= new ProgressDialog(context);
                dialog.setMessage("正在保存...");
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                intiUpdataMenu(s);
            }
        }.execute();

    }
    /**
     * Runs on the UI thread from either nested task. It parses the reply once per key, so a
     * missing err_msg or status throws before any toast and the catch shows a save-failure toast
     * instead. err_msg is toasted for every parsed status, but only "1" refreshes the menu and
     * closes the activity.
     */
    private void intiUpdataMenu(String s) {
        try {
            String err_msg = new JSONObject(s).getString("err_msg");
            String status = new JSONObject(s).getString("status");
            Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
            if(status.equals("1")){
                // The cast below throws ClassCastException unless the context given to the
                // constructor is a ProductClothingActivity.
                UpdateMenuClothingTask updateMenuFoodTask = new UpdateMenuClothingTask(context);
                updateMenuFoodTask.setId(AppConfig.loginStatus.getId());
                updateMenuFoodTask.execute("add","product");
                ((ProductClothingActivity)context).finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.show(context,"保存失败，请检查网络",Toast.LENGTH_SHORT);
        }
        // Placed after the try/catch, so the dialog closes after both a parsed reply and a JSON
        // failure.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }


}
