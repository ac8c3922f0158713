/*
 * Submits a member discount to the server in the background. When the server accepts it, the task
 * opens SelectAlipayActivity to pay for the resulting order. setMap must supply the request
 * parameters before execute(), and no progress dialog is shown while the request runs.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.alipys.SelectAlipayActivity;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class PublishMemberDiscountTask extends AsyncTask<Void, Integer, String>
{

    private Context context;
    private HashMap<String, String> map;
    private ProgressDialog dialog;

    public PublishMemberDiscountTask(Context context)
    {
        this.context = context;
    }

    public void setMap(HashMap<String, String> map)
    {
        this.map = map;
    }

    @Override
    protected String doInBackground(Void... params)
    {
        // Returns the raw reply; onPostExecute reports null or empty as a network problem.
        return HttpUtils.publish_memberDiscount(map);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s)
    {
        super.onPostExecute(s);
        if (s == null || s.equals(""))
        {
            ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
        } else
        {
            try
            {
                String err_msg = new JSONObject(s).getString("err_msg");
                String status = new JSONObject(s).getString("status");
                JSONObject jo = new JSONObject(s);
                // Only status "1" continues to payment; any other status shows the server's
                // err_msg.
                if (status.equals("1"))
                {
                    // The order number, name and price are read from the data object as strings
                    // and passed on as extras under the same key names.
                    JSONObject data = jo.getJSONObject("data");
                    String order_num = data.getString("order_num");
                    String order_name = data.getString("order_name");
                    String order_price = data.getString("order_price");
                    Intent intent = new Intent(context, SelectAlipayActivity.class);
                    intent.putExtra("order_num", order_num);
                    intent.putExtra("order_name", order_name);
                    intent.putExtra("order_price", order_price);
                    context.startActivity(intent);
                } else
                {
                    ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e)
            {
                // A malformed reply or a missing key is only logged, so the user sees no message.
                e.printStackTrace();
            }
        }
    }
}
