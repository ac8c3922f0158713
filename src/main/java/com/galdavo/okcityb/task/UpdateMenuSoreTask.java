/*
 * Downloads a menu for the id set on the task, parses it on the UI thread into
 * AppConfig.menuStore, and saves the raw response to menu.json. The caller sets the id, adapters,
 * category list and dialog, then calls execute with a mode and a type. In add-category mode, the
 * category names are rebuilt into the shared list and three adapters are refreshed before the
 * dialog closes. Other mode and type pairs only notify the optional adapters. All of this depends
 * on the response's status field being "1".
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.galdavo.okcityb.bean.CategoryStore;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.view.CategoryDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpdateMenuSoreTask extends AsyncTask<String, Void, Void> {
    private Context context;
    private String mode;
    private String type;
    private String id;
    /**
     * Refilled in place by the add-category branch. Pass the list backing the ArrayAdapter through
     * setCategoryList, so that its notification shows the new names.
     */
    private List<String> categoryList = new ArrayList<String>();
    /**
     * Carries the fetched text from doInBackground to onPostExecute. If that text is null or
     * empty, new JSONObject throws, and the catch only prints the stack trace.
     */
    private String result = "";
    private ArrayAdapter<String> arrayAdapter;
    private BaseAdapter menuFoodAdapter;
    private BaseAdapter contentAdapter;
    private CategoryDialog dialog;
    private Spinner spinnerCategory;

    public UpdateMenuSoreTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        // params needs at least two strings, the mode and then the type, and id must already be
        // set for the fetch.
        mode = params[0];
        type = params[1];
        result = HttpUtils.getMenu(id);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        try {
            JSONObject json = new JSONObject(result);
            if (json.getString("status").equals("1")) {
                Toast.makeText(context,"菜单更新完成",Toast.LENGTH_SHORT).show();
                // Replaced before any adapter is notified, so the adapters redraw from the new
                // store categories.
                AppConfig.menuStore = JsonUtils.getMenuStore(result);
                if (mode.equals("add")) {
                    if (type.equals("category")) {
                        if (arrayAdapter!=null) {
                            // For example, a menu with categories Shoes and Bags leaves the list
                            // as [Shoes, Bags]. The branch then notifies menuFoodAdapter,
                            // arrayAdapter and contentAdapter in that order, skipping the optional
                            // ones when they are null.
                            categoryList.clear();
                            for (CategoryStore item: AppConfig.menuStore.getCategoryStoreList()) {
                                categoryList.add(item.getName());
                            }
                            if (menuFoodAdapter!=null) {
                                menuFoodAdapter.notifyDataSetChanged();
                            }
                            arrayAdapter.notifyDataSetChanged();
                            if (contentAdapter!=null) contentAdapter.notifyDataSetChanged();
                            // The dialog is dismissed without a null check, so setDialog must be
                            // called whenever setArrayAdapter is.
                            dialog.dismiss();
                        }
                    } else if (type.equals("product")) {

                    }
                } else if (mode.equals("delete")) {
                    if (type.equals("category")) {
                        if (menuFoodAdapter!=null) {
                            menuFoodAdapter.notifyDataSetChanged();
                        }
                        if (contentAdapter!=null) {
                            contentAdapter.notifyDataSetChanged();
                        }
                    } else if (type.equals("product")) {
                        if (menuFoodAdapter!=null) {
                            menuFoodAdapter.notifyDataSetChanged();
                        }
                        if (contentAdapter!=null) {
                            contentAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (mode.equals("update")) {
                    if (type.equals("category")) {
                        if (menuFoodAdapter!=null) {
                            menuFoodAdapter.notifyDataSetChanged();
                        }
                        if (contentAdapter!=null) {
                            contentAdapter.notifyDataSetChanged();
                        }
                    } else if (type.equals("product")) {

                    } else if (type.equals("menu")) {
                        if (menuFoodAdapter!=null) {
                            menuFoodAdapter.notifyDataSetChanged();
                        }
                        if (contentAdapter!=null) {
                            contentAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Runs for every mode and type once the status is "1". An exception thrown inside
                // the branches skips it.
                AppUtils.SaveTextFile(result,"menu.json");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setArrayAdapter(ArrayAdapter<String> ad) {
        arrayAdapter = ad;
    }

    /**
     * Both adapters are optional, except that the add-category branch still needs arrayAdapter set
     * in order to run at all.
     */
    public void setMenuFoodAdapter(BaseAdapter menuFoodAdapter, BaseAdapter adapter) {
        this.menuFoodAdapter = menuFoodAdapter;
        this.contentAdapter = adapter;
    }

    public void setCategoryList(List<String> categoryList) {
        this.categoryList = categoryList;
    }

    public void setDialog(CategoryDialog dialog) {
        this.dialog = dialog;
    }

    public void setSpinnerCategory(Spinner spinnerCategory) {
        this.spinnerCategory = spinnerCategory;
    }
}
