/*
 * Submits the entertainment product form held in map in the background, behind a non-cancellable
 * progress dialog, and then reads status and err_msg from the reply. On status "1" it shows the
 * message and starts UpdateMenuEntertainmentTask for the logged-in merchant. Otherwise, and also
 * on a parse failure or an empty reply, it shows an error toast. setHashMap must be called before
 * execute.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提交娱乐商品信息
 */

public class AddProductEntertainmentTask extends AsyncTask<Void, Integer, String> {
    private Context               context;
    private ProgressDialog        dialog;
    /**
     * Form fields sent to the server, set through setHashMap.
     */
    private HashMap<String,String> map;
    public AddProductEntertainmentTask(Context context) {
        this.context = context;
    }
    @Override
    protected String doInBackground(Void... voids) {
        return HttpUtils.addProductEntertainment(map);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(context);
        dialog.setTitle("正在提交数据");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
    }
    @Override
    protected void onPostExecute(String res) {
        super.onPostExecute(res);
        // The dialog is dismissed first, so it closes on every path below.
        dialog.dismiss();
        // A null or empty reply is treated as a network failure.
        if (res != null && !res.equals("")) {
            try {
                // Both keys must be present; a missing one throws, and the catch shows the generic
                // failure toast.
                String err_msg = new JSONObject(res).getString("err_msg");
                String status  = new JSONObject(res).getString("status");
                if (status.equals("1")) {
                    Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
                    // 添加成功后刷新娱乐菜单
                    UpdateMenuEntertainmentTask updateMenuEntertainmentTask = new UpdateMenuEntertainmentTask(context);
                    // Requires AppConfig.loginStatus to still be set when the reply arrives.
                    updateMenuEntertainmentTask.setId(AppConfig.loginStatus.getId());
                    updateMenuEntertainmentTask.execute("add","product");
                } else {
                    ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(context, "提交失败", Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
        }
    }

    public void setHashMap(HashMap<String,String> map) {
        this.map = map;
    }
}
