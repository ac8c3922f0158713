/*
 * Posts the map set through setMap to HttpUtils.updateProductEntertainment on a background thread
 * while a non-cancelable progress dialog is up, then toasts the server's err_msg. On status "1" it
 * starts UpdateMenuEntertainmentTask with ("add","product") for the logged-in id. The current
 * screen stays open in every case. setMap must be called before execute.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateProductEntertainmentTask extends AsyncTask<String,Void,Void>{
    private Context context;
    private HashMap<String,String> map;
    /**
     * Starts empty; onPostExecute treats an empty reply as a network failure.
     */
    private String result="";
    private ProgressDialog dialog;
    public UpdateProductEntertainmentTask(Context context){
        this.context=context;
    }
    public void setMap(HashMap<String,String> map){
        this.map=map;
    }
    @Override
    protected Void doInBackground(String... params) {
        // Stored in a field rather than returned, because the task's result type is Void.
        result = HttpUtils.updateProductEntertainment(map);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog  =new ProgressDialog(context);
        dialog.setMessage("正在提交，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if(!result.equals("")) {
            try {
                // Invalid JSON or a missing key throws and is caught below, which shows a
                // save-failure toast in place of err_msg.
                String err_msg = new JSONObject(result).getString("err_msg");
                String status = new JSONObject(result).getString("status");
                Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
                if(status.equals( "1")){
                    UpdateMenuEntertainmentTask updateMenuEntertainmentTask = new UpdateMenuEntertainmentTask(context);
                    updateMenuEntertainmentTask.setId(AppConfig.loginStatus.getId());
                    updateMenuEntertainmentTask.execute("add","product");
                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(context,"保存失败，请检查网络",Toast.LENGTH_SHORT);
            }
        }else {

            ToastUtils.show(context,"获取失败，请检查网络",Toast.LENGTH_SHORT);
        }
        // Reached after every branch, including a caught exception, so the dialog never stays up.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
