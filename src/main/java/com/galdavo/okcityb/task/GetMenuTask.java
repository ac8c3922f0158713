/*
 * Fetches a menu over HTTP on a background thread. On the UI thread, it parses the reply into one
 * of the shared AppConfig menu fields, chosen by the logged-in account's type, and refreshes any
 * adapters that were registered. Callers set the id with setId and may attach adapters before
 * execute; an id left unset is passed to HttpUtils.getMenu as null. A successful reply is also
 * written to menu.json. A reply whose status is not "1" shows its err_msg, and a null or empty
 * reply shows a fixed toast.
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galdavo.okcityb.OrderingClothingNewActivity;
import com.galdavo.okcityb.fragment.MenuClothingFragment;
import com.galdavo.okcityb.fragment.MenuNewFoodFragment;
import com.galdavo.okcityb.fragment.MenuServiceFragment;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.utils.ToastUtils;

import org.json.JSONObject;

public class GetMenuTask extends AsyncTask<Void, Integer, String> {
    private Context context;
    private String id;
    private OrderingClothingNewActivity.StockAdapter stockAdapter;
    private MenuClothingFragment.ContentAdapter contentAdapterCloth;
    private MenuServiceFragment.ContentAdapter contentAdapterService;
    private MenuNewFoodFragment.ContentAdapter contentAdapterFood;

    /**
     * There are two overloads named setContentAdapter, and the compiler picks one by the adapter's
     * fragment type. The clothing adapter and the service adapter therefore land in separate
     * fields.
     */
    public void setContentAdapter(MenuClothingFragment.ContentAdapter contentAdapterCloth) {
        this.contentAdapterCloth = contentAdapterCloth;
    }

    public void setStockAdapter(OrderingClothingNewActivity.StockAdapter stockAdapter) {
        this.stockAdapter = stockAdapter;
    }

    public void setContentAdapterFood(MenuNewFoodFragment.ContentAdapter contentAdapterFood) {
        this.contentAdapterFood = contentAdapterFood;
    }

    public void setContentAdapter(MenuServiceFragment.ContentAdapter contentAdapterService) {
        this.contentAdapterService = contentAdapterService;
    }

    public GetMenuTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {

        // Runs off the main thread, and the returned string is handed unchanged to onPostExecute.
        return HttpUtils.getMenu(id);

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // A null reply and an empty reply both count as failure, so JSON parsing is skipped for
        // either.
        if (s!=null&&!s.equals("")){
            try {
                // Both keys are required: getString throws JSONException if either one is missing,
                // and the catch below only prints the stack, so no toast appears in that case.
                String status=new JSONObject(s).getString("status");
                String errMsg=new JSONObject(s).getString("err_msg");
                if (status.equals("1")){
                    // The account type must be a numeric string; for example, "2" selects clothing
                    // and refreshes both the stock adapter and the clothing adapter. A non-numeric
                    // type throws NumberFormatException, which the catch below handles before
                    // anything is saved. Types 4 and 5 store their data but refresh no adapter,
                    // and any other number stores nothing.
                    switch (Integer.parseInt(AppConfig.loginStatus.getType())){
                        case 1:
                            AppConfig.menuFood=JsonUtils.getMenuFood(s);
                            if (contentAdapterFood!=null){
                                contentAdapterFood.notifyDataSetChanged();
                            }
                            break;
                        case 2:
                            AppConfig.menuClothing=JsonUtils.getMenuClothing(s);
                            if (stockAdapter!=null){
                                stockAdapter.notifyDataSetChanged();
                            }
                            if (contentAdapterCloth!=null){
                                contentAdapterCloth.notifyDataSetChanged();
                            }
                            break;
                        case 3:
                            AppConfig.menuService=JsonUtils.getMenuService(s);
                            if (contentAdapterService!=null){
                                contentAdapterService.notifyDataSetChanged();
                            }
                            break;
                        case 4:
                            AppConfig.menuEntertainment=JsonUtils.getMenuEntertainment(s);
                            break;
                        case 5:
                            AppConfig.menuStore=JsonUtils.getMenuStore(s);
                            break;
                        default:
                            break;
                    }

                    // Reached for every reply with status "1" that got through the switch,
                    // whatever the type, so the file holds the raw JSON of the last such fetch.
                    AppUtils.SaveTextFile(s,"menu.json");
                }else {
                    ToastUtils.show(context,errMsg,Toast.LENGTH_SHORT);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            Toast.makeText(context,"获取失败，请检查网络",Toast.LENGTH_SHORT).show();
        }
    }

    public void setId(String id) {
        this.id = id;
    }
}
