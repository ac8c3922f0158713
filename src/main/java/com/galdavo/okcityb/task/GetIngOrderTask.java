/*
 * Reloads the ongoing orders for the logged-in account into AppConfig.orderBaseListIng and the
 * pay-confirmation list into AppConfig.getSurePayList, both parsed from the same response. The
 * size of the second list sets the HomeFragment badge. An optional IngOrderAdapter is then
 * notified so that a visible list rebinds to the new data.
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.adapter.IngOrderAdapter;
import com.galdavo.okcityb.fragment.HomeFragment;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;

import org.json.JSONObject;

public class GetIngOrderTask extends AsyncTask<Void,Integer,String>{

    private Context context;
    private IngOrderAdapter adapter;
    public GetIngOrderTask(Context context){
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... voids) {

        return HttpUtils.getIngOrder(AppConfig.loginStatus.getId());

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (s != null && !s.equals("")) {
            try {
                String err_msg = new JSONObject(s).getString("err_msg");
                if (new JSONObject(s).getString("status").equals("1")) {
                    // The shared list is replaced rather than filled in place, so an adapter that
                    // keeps its own copy of the list would not see these rows.
                    AppConfig.orderBaseListIng = JsonUtils.getIngOrderList(s);
                    AppConfig.getSurePayList = JsonUtils.getSurePayList(s);
                    // The badge shows the count as text; three orders awaiting confirmation show
                    // "3", and zero hides the badge.
                    String size = AppConfig.getSurePayList.size() + "";
                    if (AppConfig.getSurePayList.size() != 0){
                        HomeFragment.getInstance().setBadge(size);
                    }else{
                        HomeFragment.getInstance().noShowBadge();
                    }

                    // The adapter is optional; without it, only AppConfig and the badge are
                    // updated.
                    if (adapter != null){
                        adapter.notifyDataSetChanged();
                    }



                } else {
                    Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "获取失败，请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    public void setAdapter(IngOrderAdapter adapter) {
        this.adapter = adapter;
    }
}
