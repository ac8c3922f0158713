/*
 * Shows the food menu as an expandable list of categories, all expanded at start, with their
 * products as children, backed by a shared MenuFoodAdapter over AppConfig.menuFood. Tapping a
 * product opens ProductFoodActivity with its group and child positions. A long press opens a
 * dialog that deletes the category or product through a task, renames a category through
 * CategoryDialog and UpdateCategoryTask, or opens a product's detail. The suppressDetail flag, set
 * when that dialog opens and reset once it is gone, keeps a product tap from opening the detail
 * screen while the dialog is up. The adapter is static so Refresh can repaint the list from
 * outside the fragment.
 */
package com.galdavo.okcityb.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.galdavo.okcityb.ProductFoodActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.adapter.MenuFoodAdapter;
import com.galdavo.okcityb.bean.CategoryFood;
import com.galdavo.okcityb.bean.ProductFood;
import com.galdavo.okcityb.task.DeleteCategoryTask;
import com.galdavo.okcityb.task.DeleteFoodTask;
import com.galdavo.okcityb.task.UpdateCategoryTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.CategoryDialog;

public class MenuFoodFragment extends Fragment implements View.OnClickListener,
        ExpandableListView.OnChildClickListener{

    private ExpandableListView expandableListView;

    /**
     * Created only when categories exist and null until then, which onResume and Refresh both
     * check; static so Refresh can reach it without an instance.
     */
    public static MenuFoodAdapter adapter;

    private static MenuFoodFragment menuFoodFragment;

    /**
     * Long-press dialog; showDetail asks whether it is still showing.
     */
    private AlertDialog alert;

    /**
     * True from the moment a long-press dialog opens until showDetail finds that dialog no longer
     * showing or the edit choice on a product clears it; while true, showDetail starts nothing.
     */
    private boolean suppressDetail;

    /**
     * Lazily creates one shared fragment; the second null check inside the lock keeps two racing
     * callers from each creating one.
     */
    public static MenuFoodFragment getInstance() {
        if (menuFoodFragment == null) {
            synchronized (MenuFoodFragment.class) {
                if (menuFoodFragment == null) {
                    menuFoodFragment = new MenuFoodFragment();
                }
            }
        }
        return menuFoodFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_food, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The list view is looked up through the activity rather than the inflated view, so
        // R.id.expandableListViewMenu must be findable in the activity's hierarchy at this point.
        initComponent();
        // With no category list the adapter stays null and the list empty; onResume and Refresh
        // then do nothing.
        if (AppConfig.menuFood.getCategories() != null) {
            adapter = new MenuFoodAdapter(getActivity());
            expandableListView.setAdapter(adapter);
            // 默认展开
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandableListView.expandGroup(i);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Long presses on this list deliver an ExpandableListContextMenuInfo whose packed position
        // encodes row type, group and child; for a group row the child index is -1, so the
        // branches below test the type before using it.
        final ExpandableListView.ExpandableListContextMenuInfo info =
                (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
        final int type = ExpandableListView.getPackedPositionType(info.packedPosition);

        // 组
        final int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        // 子项
        final int child = ExpandableListView.getPackedPositionChild(info.packedPosition);
        CharSequence[] items = {"删除", "修改","取消"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Raised before the dialog appears so a product tap arriving while it is up is ignored by
        // showDetail.
        suppressDetail = true;
        builder.setTitle("删除产品/分类");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item){
                    case 0:
                        // 删除
                        if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                            // 分类
                            DeleteCategoryTask task = new DeleteCategoryTask(getActivity());
                            // Deleting a group sends the category id; deleting a child sends the
                            // product id taken from that category's product list; both carry the
                            // logged-in account id.
                            task.setPid(AppConfig.loginStatus.getId());
                            task.setCid(AppConfig.menuFood.getCategories().get(group).getId());
                            task.execute();
                        }else if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                            // 子项
                            DeleteFoodTask task = new DeleteFoodTask(getActivity());
                            task.setPid(AppConfig.loginStatus.getId());
                            task.setItem(AppConfig.menuFood.
                                    getCategories().get(group).getProductFoods().get(child).getId());
                            task.execute();
                        }
                        // Runs right after execute, repainting whatever AppConfig.menuFood holds
                        // at that moment.
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                            final CategoryDialog dlg = new CategoryDialog(getActivity());
                            CategoryDialog.OnSureClickListener listener = new CategoryDialog.OnSureClickListener() {
                                @Override
                                public void getText(String textName) {
                                    // Empty names are refused with a toast; otherwise the name is
                                    // compared exactly, case included, against every category, the
                                    // renamed one too, so resubmitting its unchanged name reports
                                    // it as already existing.
                                    if (!textName.equals("")) {
                                        //判断是否存在
                                        boolean isExist = false;
                                        for (CategoryFood category : AppConfig.menuFood.getCategories()) {
                                            if (category.getName().equals(textName)) {
                                                isExist = true;
                                                break;
                                            }
                                        }
                                        if (isExist) {
                                            Toast.makeText(getActivity(), textName + " 已存在", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // 修改
                                            UpdateCategoryTask task = new UpdateCategoryTask(getActivity());
                                            // The task receives the dialog as well as the account
                                            // id, the category id of the pressed group and the new
                                            // name.
                                            task.setPid(AppConfig.loginStatus.getId());
                                            task.setCid(AppConfig.menuFood.getCategories().get(group).getId());
                                            task.setName(textName);
                                            task.setDialog(dlg);
                                            task.execute();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "分类不能为空", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            };
                            dlg.setmListener(listener);
                            dlg.show();
                            dlg.setTitle("请输入新分类名称");
                            // Prefills the input with the current category name; the dialog is
                            // shown before its title and text are set.
                            dlg.setText(AppConfig.menuFood.getCategories().get(group).getName());
                        }else if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                            // 子项
                            suppressDetail = false;
                            // Clearing the flag first makes showDetail start the product screen
                            // whether or not the long-press dialog still reports itself as
                            // showing.
                            showDetail(group,child);
                        }
                        break;
                }
            }
        });
        alert = builder.create();
        alert.show();
    }

    private void initComponent() {
        expandableListView = (ExpandableListView) getActivity().findViewById(R.id.expandableListViewMenu);
        expandableListView.setOnChildClickListener(this);
        // 注册长按显示菜单
        registerForContextMenu(expandableListView);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Static hook for repainting the food list from elsewhere; does nothing until an adapter
     * exists.
     */
    public static void Refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
        // Returning false leaves the click unconsumed; whether the detail screen opens is decided
        // by suppressDetail inside showDetail.
        showDetail(groupPosition, childPosition);
        return false;
    }

    private void showDetail(int groupPosition, int childPosition){
        // Example: after a long press the flag is true and the dialog is up, so a tap keeps it
        // true and nothing opens; once the dialog has closed, the next tap resets the flag and
        // ProductFoodActivity starts with index_group and index_child set to the tapped positions.
        if (alert != null && !alert.isShowing()) {
            suppressDetail = false;
        }
        Intent intent = new Intent(getActivity(),ProductFoodActivity.class);
        intent.putExtra("index_group",groupPosition);
        intent.putExtra("index_child",childPosition);
        if (!suppressDetail) {
            startActivity(intent);
        }
    }
}
