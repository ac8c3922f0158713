/*
 * Queries order records for a date range in the background and loads them into the order record
 * screen. setMap and setAdapter must be called before execute(). A non-cancelable progress dialog
 * covers the request and is dismissed as soon as the reply arrives. On status "1", the parsed list
 * replaces OrderRecordActivity.searchOrders and the adapter is refreshed; any other status shows
 * the server's message.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.OrderRecordActivity;
import com.galdavo.okcityb.adapter.OrderRecordAdapter;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class SearchOrderTask extends AsyncTask<String, Integer, String>
{

    private ProgressDialog dialog;
    private Context context;
    private OrderRecordAdapter adapter;
    private HashMap<String, String> map;

    public SearchOrderTask(Context context)
    {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... strings)
    {
        // The String varargs given to execute() are ignored; every parameter comes from the map
        // set by setMap.
        return HttpUtils.searchOrderByDate(map);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        dialog = new ProgressDialog(context);
        dialog.setTitle("正在获取");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onPostExecute(String s)
    {
        super.onPostExecute(s);
        dialog.dismiss();
        if (s == null || s.equals(""))
        {
            ToastUtils.show(context, "获取失败，请检查网络", Toast.LENGTH_SHORT);
        } else
        {
            try
            {
                // A missing err_msg or status throws here and ends in the generic failure toast
                // below.
                String err_msg = new JSONObject(s).getString("err_msg");
                String status = new JSONObject(s).getString("status");
                if (status.equals("1"))
                {
                    // The static list is replaced before the adapter is notified.
                    OrderRecordActivity.searchOrders = JsonUtils
                            .getSearchOrderList(s);
                    adapter.notifyDataSetChanged();
                    // The empty check comes after the refresh, so an empty result still triggers
                    // notifyDataSetChanged before the toast.
                    if (OrderRecordActivity.searchOrders.size()==0)
                    {
                        ToastUtils.show(context, "订单记录为空", Toast.LENGTH_SHORT);
                    }
                } else
                {
                    ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                // Any exception in parsing or in the adapter call lands here, including a null
                // adapter.
                ToastUtils.show(context, "获取失败", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled(String s)
    {
        super.onCancelled(s);
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
    }

    public void setMap(HashMap<String, String> map)
    {
        this.map = map;
    }

    public void setAdapter(OrderRecordAdapter adapter)
    {
        this.adapter = adapter;
    }
}
