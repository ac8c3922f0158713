/*
 * Refreshes a caller-owned list of promotion type names that an ArrayAdapter displays. The list is
 * cleared before the request, then filled from the types parsed from the reply, passed through
 * removeDuplicate, and redrawn. The full PromotionType objects are kept in
 * AppConfig.promotionTypes. setTypeList and setAdapter must both be called before execute, because
 * onPreExecute uses both at once.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.galdavo.okcityb.bean.PromotionType;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class GetPromotionTypeTask extends AsyncTask<Void, Integer, String> {

    private Context context;
    private List<String> typeList;
    private ArrayAdapter<String> adapter;
    private ProgressDialog dialog;
    public GetPromotionTypeTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Cleared before the request, and the adapter is told, so after any failure the list
        // shows empty.
        typeList.clear();
        adapter.notifyDataSetChanged();
        // Cannot be cancelled, so the user waits until onPostExecute, which closes it after every
        // branch, including errors.
        dialog=new ProgressDialog(context);
        dialog.setMessage("正在更新，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {

        return HttpUtils.getPromotionType();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        if (s!=null&&!s.equals("")){
            try {
                String status=new JSONObject(s).getString("status");
                String errMsg=new JSONObject(s).getString("err_msg");
                if (status.equals("1")){
                    AppConfig.promotionTypes=JsonUtils.getPromotionTypeList(s);

                    // Names are appended in the order the parser returns them. The adapter draws
                    // from this same list object, so the new names appear once it is notified.
                    for (PromotionType promotionType:AppConfig.promotionTypes){
                        typeList.add(promotionType.getName());
                    }
                    // Runs on the list before the notify call, so whatever it changes in typeList
                    // is what the adapter draws.
                    AppUtils.removeDuplicate(typeList);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(context,"活动种类列表已更新",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context,errMsg,Toast.LENGTH_SHORT).show();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            Toast.makeText(context,"获取失败，请检查网络",Toast.LENGTH_SHORT).show();
        }
        // Placed after the whole if/else, so the dialog closes on success, on a server error, on a
        // parse exception, and on an empty reply.
        if (dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public void setAdapter(ArrayAdapter<String> adapter) {
        this.adapter = adapter;
    }

    public void setTypeList(List<String> typeList) {
        this.typeList = typeList;
    }
}
