/*
 * Loads one order's details using the request map from setHashMap. When the status is "1", it
 * stores the parsed product list in AppConfig.productBaseList and opens OrderInforPushActivity
 * with the order_info fields copied into string extras. Every header value is read from the reply
 * itself rather than from any cached order list. The optional record string is forwarded as an
 * extra without change. setHashMap must be called before execute, because doInBackground passes
 * the map along as it stands.
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.galdavo.okcityb.OrderInforPushActivity;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class GetOrderInfoPushTask extends AsyncTask<Void, Integer, String> {

    private Context context;
    private HashMap<String,String> hashMap;
    private int position;
    private int groupPosition;
    private int childPosition;
    private String record;

    public void setRecord(String record) {
        this.record = record;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public GetOrderInfoPushTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {

        return HttpUtils.getOrderInfo(hashMap);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (s!=null&&!s.equals("")){
            // Logs the whole raw reply at error level for every non-empty response.
            Log.e("=========",s);
            try {
                // err_msg is read before status, so a reply that lacks err_msg goes to the catch
                // even when its status is "1".
                String errMsg = new JSONObject(s).getString("err_msg");
                String status=new JSONObject(s).getString("status");
                if (status.equals("1")) {
                    AppConfig.productBaseList = JsonUtils.getOrderInfo(s);
                    // Each lookup below throws if order_info or the key is missing. The catch then
                    // shows a generic failure toast, and the activity is not started.
                    String summary = new JSONObject(s).getJSONObject("order_info").getString("remark");
                    Intent intent = new Intent(context, OrderInforPushActivity.class);
                    // Appending "" turns the value into a string. Each literal two-character
                    // sequence "/n" or "/t" becomes a real newline or tab; for example, "a/nb"
                    // shows as "a" and "b" on two lines.
                    intent.putExtra("summary", (summary + "").replace("/n", "\n").replace("/t", "\t"));

                    intent.putExtra("name", new JSONObject(s).getJSONObject("order_info").getString("table_num"));
                    intent.putExtra("number", new JSONObject(s).getJSONObject("order_info").getString("order_num"));
                    intent.putExtra("time", new JSONObject(s).getJSONObject("order_info").getString("add_time_str"));
                    intent.putExtra("paymethod", new JSONObject(s).getJSONObject("order_info").getString("pay_method"));
                    intent.putExtra("totalPrice", new JSONObject(s).getJSONObject("order_info").getString("total_pay"));
                    intent.putExtra("discountPrice", new JSONObject(s).getJSONObject("order_info").getString("relief"));
                    intent.putExtra("payDiscount", new JSONObject(s).getJSONObject("order_info").getString("true_pay"));//折扣后实际付款
                    intent.putExtra("record", record);

                    // NEW_TASK lets startActivity run from a context that is not an Activity.
                    // CLEAR_TOP makes an OrderInforPushActivity already in the task receive the
                    // intent, after the activities above it are closed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }else {
                    Toast.makeText(context,errMsg,Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(context,"获取失败",Toast.LENGTH_SHORT).show();
            }

        }else {
            Toast.makeText(context,"获取失败，请检查网络",Toast.LENGTH_SHORT).show();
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

    public void setHashMap(HashMap<String, String> hashMap) {
        this.hashMap = hashMap;
    }
}
