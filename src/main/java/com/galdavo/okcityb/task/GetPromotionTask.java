/*
 * Fetches the promotions for the id given to setId. When the status is "1", it stores the parsed
 * list in AppConfig.promotions and caches the raw reply in action.json. Otherwise it shows
 * err_msg, or a fixed toast when the reply is null or empty.
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import org.json.JSONObject;

public class GetPromotionTask extends AsyncTask<Void, Integer, String> {

    Context context;
    private String id;
    public GetPromotionTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {

        return HttpUtils.getPromotion(id);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (s!=null&&!s.equals("")){
            try {
                // A missing status or err_msg key, or any parse error, ends in the catch, which
                // prints the stack and shows no toast.
                String status=new JSONObject(s).getString("status");
                String errMsg=new JSONObject(s).getString("err_msg");
                if (status.equals("1")){
                    AppConfig.promotions=JsonUtils.getPromotion(s);

                    // Reached only after getPromotion returns, so an exception while parsing skips
                    // the save.
                    AppUtils.SaveTextFile(s,"action.json");
                }else {
                    ToastUtils.show(context,errMsg,Toast.LENGTH_SHORT);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            Toast.makeText(context,"获取失败，请检查网络",Toast.LENGTH_SHORT).show();
        }
    }

    public void setId(String id) {
        this.id = id;
    }
}
