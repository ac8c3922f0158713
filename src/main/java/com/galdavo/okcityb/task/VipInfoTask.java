/*
 * Loads the logged-in user's members. doInBackground calls HttpUtils.memberManager with the id
 * from AppConfig.loginStatus. On status "1", onPostExecute stores the parsed details and names in
 * AppConfig and turns the names into SortModel entries through
 * VipInfoFragment.getInstance().filledData. It then sorts them with the comparator given through
 * setPinyinComparator and binds a new MemberManagerAdapter to the list view. Callers set the list
 * view, comparator and empty-state image before execute, because onPostExecute dereferences the
 * view and image directly. The sorted list is also published as AppConfig.SourceDateList.
 */
package com.galdavo.okcityb.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.galdavo.okcityb.adapter.MemberManagerAdapter;
import com.galdavo.okcityb.bean.SortModel;
import com.galdavo.okcityb.fragment.VipInfoFragment;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.view.sortlist.PinyinComparator;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class VipInfoTask extends AsyncTask<Void,Integer,String> {
    Context context;
    private ProgressDialog dialog;
    private MemberManagerAdapter adapter;
    private ImageView noinfor;
    private ListView lv_memberManager;
    private PinyinComparator pinyinComparator;
    /**
     * Reassigned in onPostExecute from filledData, so a value given through setSourceDateList is
     * overwritten before it is used.
     */
    private List<SortModel> SourceDateList;

    public void setSourceDateList(List<SortModel> sourceDateList) {
        SourceDateList = sourceDateList;
    }

    public void setPinyinComparator(PinyinComparator pinyinComparator) {
        this.pinyinComparator = pinyinComparator;
    }

    public void setLv_memberManager(ListView lv_memberManager) {
        this.lv_memberManager = lv_memberManager;
    }

    public VipInfoTask(Context context) {
        this.context = context;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog  =new ProgressDialog(context);
        dialog.setMessage("正在获取...");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        // Runs off the UI thread and reads the id from AppConfig.loginStatus at that moment.
        return HttpUtils.memberManager(AppConfig.loginStatus.getId());
    }

    public void setNoinfor(ImageView noinfor) {
        this.noinfor = noinfor;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if(s!=null&&!s.equals("")){
            try {
                // Both keys are required; a missing one throws and is only logged, leaving the
                // list and placeholder as they were.
                String err_msg = new JSONObject(s).getString("err_msg");
                String status = new JSONObject(s).getString("status");
                if(status.equals("1")){
                    AppConfig.memberManagerInfor = JsonUtils.memberManagerInfor(s);
                    AppConfig.memberName = JsonUtils.memberName(s);
                    // Processing continues below in both cases, so an adapter is still built and
                    // bound when there are no members.
                    if(AppConfig.memberManagerInfor.isEmpty()){
                        Toast.makeText(context,"您还没有会员",Toast.LENGTH_SHORT).show();
                        noinfor.setVisibility(View.VISIBLE);
                    }else{
                        noinfor.setVisibility(View.GONE);
                    }
                    SourceDateList = VipInfoFragment.getInstance().filledData(AppConfig.memberName);
                    // Sorts in place with the injected comparator before the adapter is created,
                    // so the adapter sees the ordered list.
                    Collections.sort(SourceDateList, pinyinComparator);
                    adapter = new MemberManagerAdapter(context,SourceDateList);
                    lv_memberManager.setAdapter(adapter);
                    // The new adapter is handed to the instance from
                    // VipInfoFragment.getInstance().
                    VipInfoFragment.getInstance().touch(adapter);
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    AppConfig.SourceDateList = SourceDateList;
                }else{
                    // A non-"1" status shows the empty-state image and the server's err_msg.
                    noinfor.setVisibility(View.VISIBLE);
                    Toast.makeText(context,err_msg,Toast.LENGTH_SHORT).show();
                }
                // Prints the raw reply for both status outcomes once it has parsed.
                System.out.println(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            Toast.makeText(context,"获取失败，请检查网络！",Toast.LENGTH_SHORT).show();
        }
        // Dismissed on every path, including a caught parse error and an empty reply.
        if(dialog.isShowing()){
            dialog.dismiss();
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

    /**
     * Replaced in onPostExecute by a fresh adapter whenever status is "1".
     */
    public void setAdapter(MemberManagerAdapter adapter) {
        this.adapter = adapter;
    }
}
