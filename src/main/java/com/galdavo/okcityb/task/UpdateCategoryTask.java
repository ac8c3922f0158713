/*
 * Sends a category update built from pid, cid and name, then toasts the server's message. When the
 * status is "1", it starts UpdateMenuFoodTask with the arguments "update" and "category" to reload
 * categories into the same dialog and adapters. The three fields, the dialog and both adapters
 * must be set before execute(). The dialog is dismissed after any readable reply, whatever its
 * status.
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.view.CategoryDialog;

import org.json.JSONObject;

public class UpdateCategoryTask extends AsyncTask<Void, Integer, String>
{

    private Context context;
    private String pid;
    private String cid;
    private String name;
    private CategoryDialog dialog;
    private BaseAdapter adapter;
    private BaseAdapter baseAdapter;

    public UpdateCategoryTask(Context context)
    {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params)
    {
        // pid, cid and name are sent as they stand; a setter left uncalled passes null.
        return HttpUtils.updateCategory(pid, cid, name);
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
            Toast.makeText(context, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else
        {
            try
            {
                String status = new JSONObject(s).getString("status");
                String err_msg = new JSONObject(s).getString("err_msg");
                // Shown before the status check, so the same toast carries both the success and
                // the error message.
                Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
                if (status.equals("1"))
                {
                    // The logged-in id comes from AppConfig. The reload runs asynchronously, so
                    // the dismiss below does not wait for it.
                    UpdateMenuFoodTask updateMenuFoodTask = new UpdateMenuFoodTask(context);
                    updateMenuFoodTask.setId(AppConfig.loginStatus.getId());
                    updateMenuFoodTask.setDialog(dialog);
                    updateMenuFoodTask.setMenuFoodAdapter(adapter, baseAdapter);
                    updateMenuFoodTask.execute("update", "category");
                }
                dialog.dismiss();
            } catch (Exception e)
            {
                e.printStackTrace();
                // A parse failure reports the same network message as an empty reply.
                Toast.makeText(context, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setPid(String pid)
    {
        this.pid = pid;
    }

    public void setCid(String cid)
    {
        this.cid = cid;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setDialog(CategoryDialog dialog)
    {
        this.dialog = dialog;
    }

    public void setAdapter(BaseAdapter adapter, BaseAdapter baseAdapter)
    {
        this.adapter = adapter;
        this.baseAdapter = baseAdapter;
    }
}
