/*
 * Downloads a menu for the id set on the task, parses it on the UI thread into
 * AppConfig.menuClothing, and writes the raw response to menu.json. Before calling execute, the
 * caller sets the id, any adapters and the dialog through the setters. The execute call takes a
 * mode and a type, and that pair decides which of the supplied widgets are refreshed once the
 * shared menu has been replaced. If the response is missing or empty, a short toast is shown
 * instead. Nothing is parsed, changed or saved unless the response's status field equals "1".
 */
package com.galdavo.okcityb.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.galdavo.okcityb.bean.CategoryClothing;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.view.CategoryDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UpdateMenuClothingTask extends AsyncTask<String, Void, String> {
    private Context context;
    /**
     * Assigned from params[0] on the worker thread and read in onPostExecute, and AsyncTask makes
     * that write visible on the UI thread. The branches test for "add", "delete" and "update". Any
     * other value still replaces the menu and saves the file, but it refreshes nothing.
     */
    private String mode;
    private String type;
    /**
     * doInBackground passes this to HttpUtils.getMenu, so setId must be called before execute. If
     * it is not, getMenu receives null.
     */
    private String id;
    /**
     * The add-category branch clears this list and refills it in place. Pass in the list that the
     * ArrayAdapter wraps through setCategoryList, so that notifyDataSetChanged shows the new
     * names.
     */
    private List<String> categoryList = new ArrayList<String>();
    private ArrayAdapter<String> arrayAdapter;
    private BaseAdapter menuFoodAdapter;
    private BaseAdapter contentAdapter;
    private CategoryDialog dialog;
    private Spinner spinnerCategory;

    public UpdateMenuClothingTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        // params must hold at least two strings, the mode and then the type. With fewer, the array
        // access throws on the worker thread.
        mode = params[0];
        type = params[1];
        // The returned string is passed to onPostExecute as result. A null or empty value takes
        // the toast-only branch there.
        return HttpUtils.getMenu(id);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Any non-empty response goes to JSON parsing. Malformed text, or a missing status key,
        // throws into the catch below, which only prints the stack trace.
        if (result!=null&&!result.equals("")) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.getString("status").equals("1")) {
                    Toast.makeText(context,"菜单更新完成",Toast.LENGTH_SHORT).show();
                    // The shared menu is replaced before any adapter is notified, so adapters that
                    // read from AppConfig.menuClothing redraw with the new data.
                    AppConfig.menuClothing = JsonUtils.getMenuClothing(result);
                    if (mode.equals("add")) {
                        if (type.equals("category")) {
                            if (arrayAdapter!=null) {
                                // For example, a new menu with categories A and B leaves the list
                                // as [A, B] and then notifies the spinner's adapter. When no
                                // ArrayAdapter was set, this whole branch is skipped, including
                                // the refresh of contentAdapter and the dismissal of the dialog.
                                categoryList.clear();
                                for (CategoryClothing item: AppConfig.menuClothing.getCategoryClothingList()) {
                                    categoryList.add(item.getName());
                                }
                                arrayAdapter.notifyDataSetChanged();
                                if (contentAdapter!=null) contentAdapter.notifyDataSetChanged();
                                if (dialog!=null) dialog.dismiss();
                            }
                        } else if (type.equals("product")) {

                        }
                    } else if (mode.equals("delete")) {
                        if (type.equals("category")) {
                            // execute("delete", "category") and execute("delete", "product") both
                            // notify just the two optional adapters, and each adapter is skipped
                            // when it is null.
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
                    // This runs for every mode and type once the status is "1", so the file holds
                    // the latest successful response. An exception thrown earlier in the branch
                    // skips the save.
                    AppUtils.SaveTextFile(result,"menu.json");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context,"提交失败，请检查网络",Toast.LENGTH_SHORT).show();
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setArrayAdapter(ArrayAdapter<String> ad) {
        arrayAdapter = ad;
    }

    /**
     * Both adapters are optional, and a null one is skipped in onPostExecute.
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
