/*
 * Downloads the food menu for the id set on the task, parses it on the UI thread into
 * AppConfig.menuFood, and stores the raw response in menu.json. The caller configures the task
 * with the setters, then calls execute with a mode and a type. The mode and type choose which
 * adapters are notified and whether the category list is rebuilt. The response passes between the
 * two phases in the result field. Any parse error or missing status key is caught, and only its
 * stack trace is printed.
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;

import com.galdavo.okcityb.bean.CategoryFood;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.view.CategoryDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpdateMenuFoodTask extends AsyncTask<String, Void, Void> {
    private Context context;
    private String mode;
    private String type;
    private String id;
    /**
     * The add-category branch refills this list in place. Hand over the list that backs the
     * ArrayAdapter through setCategoryList, or the spinner will not see the new names.
     */
    private List<String> categoryList = new ArrayList<String>();
    /**
     * Starts as "" and is overwritten in doInBackground. If the text fetched is null or empty, new
     * JSONObject throws into the catch.
     */
    private String result = "";
    private ArrayAdapter<String> arrayAdapter;
    private BaseAdapter menuFoodAdapter;
    private BaseAdapter contentAdapter;
    private CategoryDialog dialog;
    private Spinner spinnerCategory;

    public UpdateMenuFoodTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        // params needs at least two strings, the mode and then the type. With fewer, the access
        // throws on the worker thread.
        mode = params[0];
        type = params[1];
        // setId must be called before execute, because id is read here.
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
                // Replaced before any adapter is notified, so refreshed views read the new
                // categories.
                AppConfig.menuFood = JsonUtils.getMenuFood(result);
                if (mode.equals("add")) {
                    if (type.equals("category")) {
                        if (arrayAdapter!=null) {
                            // For example, a menu with categories Soup and Rice leaves the list as
                            // [Soup, Rice], then notifies the adapter and closes the dialog if one
                            // was set. Without an ArrayAdapter, nothing in this branch runs.
                            categoryList.clear();
                            for (CategoryFood item: AppConfig.menuFood.getCategories()) {
                                categoryList.add(item.getName());
                            }
                            arrayAdapter.notifyDataSetChanged();
                            if (dialog!=null) dialog.dismiss();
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
                    // In update mode, "category", "product" and "menu" all notify the same two
                    // optional adapters.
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
                    } else if (type.equals("menu")) {
                        if (menuFoodAdapter!=null) {
                            menuFoodAdapter.notifyDataSetChanged();
                        }
                        if (contentAdapter!=null) {
                            contentAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Reached for any mode and type once the status is "1". An exception thrown
                // earlier in the branch skips the save.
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
     * Either adapter may be null, and a null one is skipped.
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
