/*
 * Fetches product analysis data for a date range on a background thread and redraws the analysis
 * screen from the reply. Before execute(), the caller supplies the request parameters, both
 * adapters and the five scale labels through setters. onPreExecute shows a blocking progress
 * dialog. onPostExecute dismisses it, parses the JSON reply, writes the list and the scale maximum
 * into static fields of ProductAnalyseActivity, and tells both adapters to refresh. A network
 * failure, an error status and an empty list each produce their own toast.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.ProductAnalyseActivity;
import com.galdavo.okcityb.adapter.ProductDiagramAdapter;
import com.galdavo.okcityb.adapter.ProductTableAdapter;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ProduceAnalyseTask extends AsyncTask<Void, Integer, String>
{
    private Context context;
    private HashMap<String, String> hashMap;
    private ProgressDialog dialog;
    private ProductDiagramAdapter diagramAdapter;
    private ProductTableAdapter tableAdapter;

    private TextView textViewScale1;
    private TextView textViewScale2;
    private TextView textViewScale3;
    private TextView textViewScale4;
    private TextView textViewScale5;

    public ProduceAnalyseTask(Context context)
    {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params)
    {
        // The map is handed to HttpUtils as it is; onPostExecute treats a null or empty result as
        // a network failure.
        return HttpUtils.productAnalyseByDate(hashMap);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        dialog = new ProgressDialog(context);
        dialog.setTitle("正在获取");
        dialog.setMessage("请稍后...");
        // Not cancelable, so the user cannot dismiss it until onPostExecute does.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onPostExecute(String s)
    {
        super.onPostExecute(s);
        // Dismissed before any parsing, so the dialog closes on every outcome that reaches this
        // method, including the caught exceptions below.
        dialog.dismiss();
        if (s == null || s.equals(""))
        {
            ToastUtils.show(context, "获取失败，请检查网络", Toast.LENGTH_SHORT);
        } else
        {
            try
            {
                // Both err_msg and status are required keys. If either is missing, the
                // JSONException is caught below and only a stack trace is printed, with no toast.
                String err_msg = new JSONObject(s).getString("err_msg");
                String status = new JSONObject(s).getString("status");
                // max_amount is read only when status is 1, so an error reply without
                // data.max_amount still reaches the branch that shows err_msg.
                int maxAmount = status.equals("1") ? new JSONObject(s).getJSONObject("data").getInt("max_amount") : 0;
                // The maximum is floored at 5 so the lower labels never round down to zero. A
                // reply of 3 becomes 5 and gives labels 1, 2, 3, 4, 5.
                maxAmount = maxAmount > 5 ? maxAmount : 5;
                if (status.equals("1"))
                {
                    // Integer division happens before multiplying. With max_amount 23, the labels
                    // read 4, 8, 12, 16 and 23, so only the top label shows the exact maximum.
                    textViewScale1.setText((maxAmount / 5) + "");
                    textViewScale2.setText((maxAmount / 5 * 2) + "");
                    textViewScale3.setText((maxAmount / 5 * 3) + "");
                    textViewScale4.setText((maxAmount / 5 * 4) + "");
                    textViewScale5.setText((maxAmount) + "");
                    // The list and the max value are both written to the activity's static fields
                    // before either adapter is notified.
                    ProductAnalyseActivity.analyseProduct = JsonUtils.getProductAnalyseList(s);
                    if (ProductAnalyseActivity.analyseProduct.size()==0)
                    {
                        ToastUtils.show(context, "订单记录为空", Toast.LENGTH_SHORT);
                    }
                    ProductAnalyseActivity.productAnalyseMaxValue=maxAmount;
                    diagramAdapter.notifyDataSetChanged();
                    tableAdapter.notifyDataSetChanged();
                } else
                {
                    ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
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

    /**
     * All setters must be called before execute(). A missing adapter or label makes the success
     * branch throw inside the try, where the exception is caught and only logged.
     */
    public void setHashMap(HashMap<String, String> hashMap)
    {
        this.hashMap = hashMap;
    }

    public void setDiagramAdapter(ProductDiagramAdapter diagramAdapter)
    {
        this.diagramAdapter = diagramAdapter;
    }

    public void setTableAdapter(ProductTableAdapter tableAdapter)
    {
        this.tableAdapter = tableAdapter;
    }

    public void setTextViewScale1(TextView textViewScale1)
    {
        this.textViewScale1 = textViewScale1;
    }

    public void setTextViewScale2(TextView textViewScale2)
    {
        this.textViewScale2 = textViewScale2;
    }

    public void setTextViewScale3(TextView textViewScale3)
    {
        this.textViewScale3 = textViewScale3;
    }

    public void setTextViewScale4(TextView textViewScale4)
    {
        this.textViewScale4 = textViewScale4;
    }

    public void setTextViewScale5(TextView textViewScale5)
    {
        this.textViewScale5 = textViewScale5;
    }
}
