/*
 * Posts the map set through setMap with HttpUtils.updateProductEntertainment behind a
 * non-cancelable progress dialog and toasts the server's err_msg. On status "1" it starts
 * UpdateMenuServiceTask with ("add","product") for the logged-in id and finishes
 * ProductServiceActivity. The context passed in must therefore be that activity. setMap must be
 * called before execute.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.ProductServiceActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateProductServiceTask extends AsyncTask<String,Void,Void>{
    private Context context;
    private HashMap<String,String> map;
    /**
     * Starts empty, so an empty reply shows the network-failure toast rather than reaching the
     * JSON parser.
     */
    private String result="";
    private ProgressDialog dialog;
    public UpdateProductServiceTask(Context context){
        this.context=context;
    }
    public void setMap(HashMap<String,String> map){
        this.map=map;
    }
    @Override
    protected Void doInBackground(String... params) {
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
                // Each key is read from a fresh parse; a missing one throws and falls to the
                // catch, which shows a failure toast instead of err_msg.
                String err_msg = new JSONObject(result).getString("err_msg");
                String status = new JSONObject(result).getString("status");
                Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
                if(status.equals( "1")){
                    // Only on status "1": refresh the menu, then close the screen; the cast throws
                    // unless the context is a ProductServiceActivity.
                    UpdateMenuServiceTask updateMenuServiceTask = new UpdateMenuServiceTask(context);
                    updateMenuServiceTask.setId(AppConfig.loginStatus.getId());
                    updateMenuServiceTask.execute("add","product");
                    ((ProductServiceActivity)context).finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(context,"获取失败，请检查网络",Toast.LENGTH_SHORT);
            }
        }else {

            ToastUtils.show(context,"获取失败，请检查网络",Toast.LENGTH_SHORT);
        }
        // Reached on every path after the request, including the catch, so the dialog is always
        // dismissed.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
