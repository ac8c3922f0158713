/*
 * Downloads a menu for the id set on the task, parses it on the UI thread into
 * AppConfig.menuEntertainment, refreshes the caller's adapters and dialog, and saves the raw
 * response to menu.json. The response travels from doInBackground to onPostExecute in the result
 * field, not as the task's return value. The setters must be called before execute, which takes a
 * mode and a type that select the refresh branch. All UI work depends on the response's status
 * field being "1".
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.view.CategoryDialog;

import org.json.JSONObject;

public class UpdateMenuEntertainmentTask extends AsyncTask<String, Void, Void> {
    private Context context;
    private String mode;
    private String type;
    private String id;
    /**
     * Written on the worker thread and read in onPostExecute. If getMenu returns null or empty
     * text, new JSONObject throws, and the catch only prints the stack trace with no toast shown.
     */
    private String result = "";
    private ArrayAdapter<String> arrayAdapter;
    private BaseAdapter menuFoodAdapter;
    private BaseAdapter contentAdapter;
    private CategoryDialog dialog;
    private Spinner spinnerCategory;

    public UpdateMenuEntertainmentTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... params) {
        // params needs at least two entries, the mode and then the type. The branches test mode
        // for "add", "delete" or "update" and type for "category", "product" or "menu".
        mode = params[0];
        type = params[1];
        // id must already be set through setId, because it is read here on the worker thread.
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
                // The shared menu is replaced before the adapters are notified, so anything that
                // reads AppConfig.menuEntertainment redraws with the new data.
                AppConfig.menuEntertainment = JsonUtils.getMenuEntertainment(result);
                if (mode.equals("add")) {
                    if (type.equals("category")) {
                        // arrayAdapter only gates this branch and is never notified. The dialog is
                        // dismissed without a null check, so setDialog must be called whenever
                        // setArrayAdapter is.
                        if (arrayAdapter!=null) {
                            if (contentAdapter!=null) contentAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    } else if (type.equals("product")) {

                    }
                } else if (mode.equals("delete")) {
                    // For example, execute("delete", "product") notifies menuFoodAdapter and
                    // contentAdapter, skipping whichever one is null.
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
                // Runs once the status is "1", whatever the mode and type. An exception thrown
                // inside the branches skips the save.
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
     * Both adapters are optional, and a null one is skipped during refresh.
     */
    public void setMenuEntertainmentAdapter(BaseAdapter menuFoodAdapter, BaseAdapter adapter) {
        this.menuFoodAdapter = menuFoodAdapter;
        this.contentAdapter = adapter;
    }

    public void setDialog(CategoryDialog dialog) {
        this.dialog = dialog;
    }

    public void setSpinnerCategory(Spinner spinnerCategory) {
        this.spinnerCategory = spinnerCategory;
    }
}
