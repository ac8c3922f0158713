/*
 * Sends the withdrawal password parameters from setMap and marks the result on the panduan image.
 * Status "1" sets the right-mark icon; any other status sets the wrong-mark icon and shows
 * err_msg. No progress dialog is shown, so the image is the only result on screen besides the
 * toasts.
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class JudgeWithdrawalPasswordTask extends AsyncTask<Void, Integer, String> {

    private Context context;
    private HashMap<String,String> map;
    private EditText passWord;
    private ImageView panduan;
    public void setPassWord(EditText passWord) {
        this.passWord = passWord;
    }

    public void setPanduan(ImageView panduan) {
        this.panduan = panduan;
    }
    public JudgeWithdrawalPasswordTask(Context context) {
        this.context = context;
    }
    @Override
    protected String doInBackground(Void... voids) {

        return HttpUtils.judgeWithdrawalPassword(map);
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
                // Both keys must be present; if either is missing, the catch prints the stack and
                // the icon is left unchanged.
                String errMsg = new JSONObject(s).getString("err_msg");
                String status = new JSONObject(s).getString("status");
                if (status.equals("1")) {
                    // panduan must be set before execute, because both status branches call it.
                    panduan.setImageResource(R.drawable.icon_prompt_right);
                } else {
                    panduan.setImageResource(R.drawable.icon_prompt_wrong);
                    ToastUtils.show(context, errMsg, Toast.LENGTH_SHORT);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null or empty reply leaves the icon as it was and shows only a fixed toast.
            ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
        }

    }


    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
}
