/*
 * Asks the server to calculate a shop discount range, shows the result on a new
 * DiscountInfoActivity and closes the calling screen. setMap supplies the request before
 * execute(). A non-cancelable dialog is shown in onPreExecute and dismissed at the end of
 * onPostExecute, after whichever branch ran.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.DiscountInfoActivity;
import com.galdavo.okcityb.ShopDiscountMathActivity;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ShopDiscountMathTask extends AsyncTask<Void, Integer, String>
{

    private ProgressDialog dialog;
    private Context context;
    private HashMap<String, String> map;

    public ShopDiscountMathTask(Context context)
    {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params)
    {
        return HttpUtils.shopDiscountMath(map);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        dialog = new ProgressDialog(context);
        dialog.setTitle("正在计算");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        // The dialog was created on the line above, so this check always passes and the dialog is
        // shown.
        if (!dialog.isShowing())
        {
            dialog.show();
        }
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
                if (status.equals("1"))
                {
                    // discount_min and discount_max are read as strings from the data object and
                    // forwarded unchanged as extras.
                    JSONObject jo = new JSONObject(s)
                            .getJSONObject("data");
                    String discount_min = jo
                            .getString("discount_min");
                    String discount_max = jo
                            .getString("discount_max");
                    Intent intent = new Intent(
                            context,
                            DiscountInfoActivity.class);
                    intent.putExtra("discount_min",
                            discount_min);
                    intent.putExtra("discount_max",
                            discount_max);
                    // The context must be a ShopDiscountMathActivity. Otherwise the cast below
                    // throws after the new screen has started, and the catch shows the
                    // calculation-failure toast.
                    context.startActivity(intent);
                    ((ShopDiscountMathActivity)context).finish();
                }else
                {
                    ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                ToastUtils.show(context, "计算失败，请稍后重试", Toast.LENGTH_SHORT);
            }
        }
        // Sits outside the if/else, so the dialog closes on an empty reply, an error status and a
        // parse failure alike.
        if (dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    public void setMap(HashMap<String, String> map)
    {
        this.map = map;
    }
}
