/*
 * Submits a discount using the map from setHashMap, behind a dialog that cannot be cancelled. When
 * the status is "1", it records the give_discount value as the checkout's promotion price and
 * updates the caller's views. The promotion row becomes visible, the label and the price text are
 * set, the card info section is hidden and the choice section is shown. The map and all five views
 * must be set before execute, because the success path dereferences each of them.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class GiveDiscountTask extends AsyncTask<Void, Integer, String> {

    private Context context;
    private HashMap<String, String> hashMap;
    private int index;
    private ProgressDialog dialog;
    private TextView textView;
    private RelativeLayout relativeLayout;
    private TextView editPrice;
    private LinearLayout cardInfor;
    private LinearLayout lnChoice;

    public void setEditPrice(TextView editPrice) {
        this.editPrice = editPrice;
    }

    public void setCardInfor(LinearLayout cardInfor) {
        this.cardInfor = cardInfor;
    }

    public void setLnChoice(LinearLayout lnChoice) {
        this.lnChoice = lnChoice;
    }

    public GiveDiscountTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new ProgressDialog(context);
        dialog.setTitle("提交数据");
        dialog.setMessage("请稍后");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {

        return HttpUtils.giveDiscount(hashMap);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Dismissed before any branch, so the dialog closes on every outcome.
        dialog.dismiss();
        if (s != null && !s.equals("")) {
            try {
                String status = new JSONObject(s).getString("status");
                String errMsg = new JSONObject(s).getString("err_msg");
                if (status.equals("1")) {
                    // give_discount must be in the map as a numeric string; for example, "88.5"
                    // stores 88.5. A missing key passes null to parseDouble, which throws, and the
                    // catch only prints the stack, so the views stay as they were.
                    AppConfig.checkoutInfo.setPromotionPrice(Double.parseDouble(hashMap.get("give_discount")));
                    relativeLayout.setVisibility(View.VISIBLE);
                    // Shows the raw map string, not the parsed double.
                    textView.setText("活动价：" + hashMap.get("give_discount") + "元");
                    // Reads back the stored double, so the text follows Java's double formatting:
                    // "88" in the map shows here as 88.0, while the label above shows "88".
                    editPrice.setText(AppConfig.checkoutInfo.getPromotionPrice() + "元");
                    editPrice.setTextColor(context.getResources().getColor(R.color.black40));

                    // These visibility changes happen only on success. After a failure the card
                    // info section and the choice section keep their current state.
                    cardInfor.setVisibility(View.GONE);
                    lnChoice.setVisibility(View.VISIBLE);

                } else {
                    ToastUtils.show(context, errMsg, Toast.LENGTH_SHORT);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(context, "提交失败，请检查网络", Toast.LENGTH_SHORT);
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

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setRelativeLayout(RelativeLayout relativeLayout) {
        this.relativeLayout = relativeLayout;
    }

}
