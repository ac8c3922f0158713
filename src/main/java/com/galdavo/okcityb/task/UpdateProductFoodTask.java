/*
 * Posts the map set through setMap to HttpUtils.updateProductFood behind a non-cancelable progress
 * dialog and toasts the server's err_msg. On status "1" it starts UpdateMenuFoodTask with
 * ("add","product") for the logged-in id and then finishes ProductFoodActivity. Because of that
 * cast, the context must be that activity. setMap must be called before execute.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.ProductFoodActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateProductFoodTask extends AsyncTask<String,Void,Void>{
    private Context context;
    private HashMap<String,String> map;
    /**
     * Starts empty; an empty reply shows the network-failure toast instead of being parsed.
     */
    private String result="";
    private ProgressDialog dialog;
   public UpdateProductFoodTask(Context context){
       this.context=context;
   }
    public void setMap(HashMap<String ,String> map){
        this.map=map;
    }
    @Override
    protected Void doInBackground(String... params) {
        result = HttpUtils.updateProductFood(map);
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
                // A missing err_msg or status throws before any toast, and the catch shows the
                // network-failure message.
                String err_msg = new JSONObject(result).getString("err_msg");
                String status = new JSONObject(result).getString("status");
                Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
                if(status.equals( "1")){
                    // Only on status "1": the menu refresh starts first, then the screen closes;
                    // the cast requires a ProductFoodActivity context.
                    UpdateMenuFoodTask updateMenuFoodTask = new UpdateMenuFoodTask(context);
                    updateMenuFoodTask.setId(AppConfig.loginStatus.getId());
                    updateMenuFoodTask.execute("add","product");
                    ((ProductFoodActivity)context).finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(context,"获取失败，请检查网络",Toast.LENGTH_SHORT);
            }
        }else {

            ToastUtils.show(context,"获取失败，请检查网络",Toast.LENGTH_SHORT);
        }
        // Runs after every branch, so the dialog closes whether the reply parsed or not.
        if(dialog.isShowing()){
            dialog.dismiss();
        }

    }
}
