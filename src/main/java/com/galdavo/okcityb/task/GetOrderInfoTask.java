/*
 * Loads one order's details behind a progress dialog that cannot be cancelled. It stores the
 * parsed products in AppConfig.productBaseList and then opens OrderInforNewActivity. Most extras
 * come from the cached order at groupPosition and childPosition in AppConfig.finishedOrderList.
 * Pay method, size, colour, amount and image come from the freshly parsed product at index
 * position, and only remark and relief are read from the reply. Before execute, the caller must
 * set the map and all three positions so that each points at an existing entry.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.galdavo.okcityb.OrderInforNewActivity;
import com.galdavo.okcityb.bean.OrderBase;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class GetOrderInfoTask extends AsyncTask<Void, Integer, String> {

    private Context context;
    private HashMap<String,String> hashMap;
    private int position;
    private int groupPosition;
    private int childPosition;
    private ProgressDialog dialog;
    /**
     * A boxed flag that only has a getter and a setter; it stays null until setList is called.
     */
    private Boolean list;

    public Boolean getList() {
        return list;
    }

    public void setList(Boolean list) {
        this.list = list;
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

    public GetOrderInfoTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built on the UI thread with the caller's context. setCancelable(false) blocks the back
        // key, so the dialog stays up until onPostExecute dismisses it.
        dialog=new ProgressDialog(context);
        dialog.setTitle("正在获取");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {

        return HttpUtils.getOrderInfo(hashMap);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Dismissed before any check, so every outcome closes the dialog, including a null reply
        // and a parse failure.
        dialog.dismiss();
        if (s!=null&&!s.equals("")){
            Log.e("=========",s);
            try {
                String errMsg = new JSONObject(s).getString("err_msg");
                String status=new JSONObject(s).getString("status");
                if (status.equals("1")) {
                    AppConfig.productBaseList = JsonUtils.getOrderInfo(s);
                    String summary = new JSONObject(s).getJSONObject("order_info").getString("remark");
                    Intent intent = new Intent(context, OrderInforNewActivity.class);
                    intent.putExtra("summary", (summary + "").replace("/n", "\n").replace("/t", "\t"));
                    // Indexes the cached finished orders by groupPosition and then childPosition;
                    // with both left at 0, the first child of the first group is used. An index
                    // out of range throws IndexOutOfBoundsException, and the catch turns it into a
                    // failure toast.
                    intent.putExtra("name", AppConfig.finishedOrderList.get(groupPosition).getOrderBaseList().get(childPosition).getTable());
                    intent.putExtra("time", AppConfig.finishedOrderList.get(groupPosition).getOrderBaseList().get(childPosition).getAddTime());
                    intent.putExtra("number", AppConfig.finishedOrderList.get(groupPosition).getOrderBaseList().get(childPosition).getNumber());
                    // position indexes the list parsed from this reply, so it must be smaller than
                    // that list's size; for example, position 2 needs at least three products.
                    intent.putExtra("paymethod", AppConfig.productBaseList.get(position).getPayMethod());
                    intent.putExtra("totalPrice", AppConfig.finishedOrderList.get(groupPosition).getOrderBaseList().get(childPosition).getDiscountAmount());
                    intent.putExtra("discountPrice", new JSONObject(s).getJSONObject("order_info").getString("relief"));
                    intent.putExtra("payDiscount", AppConfig.finishedOrderList.get(groupPosition).getOrderBaseList().get(childPosition).getTrueAmount());//折扣后实际付款
                    intent.putExtra("size", AppConfig.productBaseList.get(position).getSize());
                    intent.putExtra("color", AppConfig.productBaseList.get(position).getColor());
                    intent.putExtra("amount", AppConfig.productBaseList.get(position).getAmount());
                    intent.putExtra("img", AppConfig.productBaseList.get(position).getImgURL());

                    context.startActivity(intent);

                    // Each position is set to the last index of its list: for example, with three
                    // finished groups the group position is 2. The child position is the last
                    // child of that group, and the product position is the last parsed product. If
                    // finishedOrderList is empty, the index -1 throws and the catch shows the
                    // toast, even though the activity above has already been started.
                    GetOrderInfoPushTask task=new GetOrderInfoPushTask(context);
                    task.setGroupPosition(AppConfig.finishedOrderList.size() - 1);
                    task.setChildPosition(AppConfig.finishedOrderList.get(AppConfig.finishedOrderList.size() - 1).getOrderBaseList().size() - 1);
                    task.setPosition(AppConfig.productBaseList.size() - 1);
                }
                else {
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
