/*
 * Fetches the clothing extension categories for the logged-in merchant behind a non-cancellable
 * dialog. It stores them in AppConfig.clothingCategoryList and only then starts the screen given
 * by setIntent, so that screen can read the categories when it starts. A failing status or an
 * empty reply shows a toast and opens nothing.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 查询服饰扩展分类，存入 AppConfig.clothingCategoryList 后再打开 setIntent 给的界面
 */
public class GetClothingCategoryTask extends AsyncTask<Void, Integer, String> {
    private Context        context;
    private ProgressDialog dialog;
    /**
     * Screen to open once the categories are stored; it must be set before execute.
     */
    private Intent         intent;

    public GetClothingCategoryTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在获取分类，请稍后...");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        return HttpUtils.getClothingCategoryId(AppConfig.loginStatus.getId());
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Dismissed first, so the dialog closes on every path.
        dialog.dismiss();
        if (s != null && !s.equals("")) {
            try {
                String status = new JSONObject(s).getString("status");
                String err_msg = new JSONObject(s).getString("err_msg");
                if (status.equals("1")) {
                    // Stored before startActivity, because the new screen reads the list from
                    // AppConfig.
                    AppConfig.clothingCategoryList = JsonUtils.getClothingCategoryId(s);
                    context.startActivity(intent);
                } else {
                    ToastUtils.show(context, err_msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                // Parse errors are only logged; the dialog is already closed, and no screen opens.
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(context, "获取失败，请检查网络", Toast.LENGTH_SHORT);
        }
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
