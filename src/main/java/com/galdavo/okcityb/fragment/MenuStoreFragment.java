/*
 * Shows a store's menu as two linked lists: categories on one side and the products of the
 * selected category on the other, both read directly from the shared AppConfig.menuStore. Tapping
 * a category stores its position in selectedIndex and redraws both lists. Tapping a product, or
 * choosing modify after a long press, opens ProductStoreActivity with the category and product
 * positions as extras. Long presses also offer delete and, for categories, rename; these hand ids
 * and both adapters to background tasks. getInstance hands out a single shared instance, and
 * onDestroyView drops its view references.
 */
package com.galdavo.okcityb.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galdavo.okcityb.ProductStoreActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.bean.CategoryStore;
import com.galdavo.okcityb.bean.ProductStore;
import com.galdavo.okcityb.task.DeleteCategoryStoreTask;
import com.galdavo.okcityb.task.DeleteStoreTask;
import com.galdavo.okcityb.task.UpdateCategoryStoreTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.CategoryDialog;

/**
 * Serves as the short-tap listener for both lists itself; onItemClick tells them apart by the id
 * of the list that fired.
 */
public class MenuStoreFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    /**
     * Position of the category whose products the content list shows. Both adapters read it, so it
     * must stay inside the category list's size whenever either one draws. It starts at 0, the
     * first category.
     */
    private int selectedIndex;//选中的索引
    private ListView listViewHead, listViewContent;//分类，菜品列表
    private HeadAdapter headAdapter;//分类适配器
    private ContentAdapter contentAdapter;
    private View rootView;
    private AlertDialog alert;
    /**
     * Lazily created shared instance returned by getInstance. It can outlive the activity that
     * first showed it, which is why onDestroyView clears the view fields.
     */
    private static MenuStoreFragment menuStoreFragment;

    public MenuStoreFragment() {
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test keeps two threads that both saw null from each creating one.
     */
    public static MenuStoreFragment getInstance() {
        if (menuStoreFragment == null) {
            synchronized (MenuStoreFragment.class) {
                if (menuStoreFragment == null) {
                    menuStoreFragment = new MenuStoreFragment();
                }
            }
        }

        return menuStoreFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_menu_store, container,
                false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initComponent must find both list views before intiData sets their
        // adapters and initSet attaches the long-press listeners.
        initComponent();
        intiData();
        initSet();
    }

    private void initSet() {
        // Returning true marks the long press as consumed, so the list does not also run the
        // ordinary item click and open the product.
        listViewContent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Dialog indexes match the switch below: 0 deletes and 1 modifies. Index 2
                // (cancel) has no case, so choosing it only closes the dialog.
                CharSequence[] items = {"删除", "修改", "取消"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("删除产品/分类");
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                DeleteStoreTask deleteFoodTask = new DeleteStoreTask(getActivity());
                                deleteFoodTask.setPid(AppConfig.loginStatus.getId());
                                // The product id is looked up under the currently selected
                                // category, using the long-pressed row position, before the task
                                // starts.
                                deleteFoodTask.setItem(AppConfig.menuStore.getCategoryStoreList().get(selectedIndex).getProductStoreList().get(position).getId());
                                deleteFoodTask.setAdapter(headAdapter, contentAdapter);
                                deleteFoodTask.execute();

                                contentAdapter.notifyDataSetChanged();
                                break;
                            case 1:
                                // Modify reuses the tap path and opens the product screen for this
                                // row.
                                showProduct(position);
                                break;
                        }
                    }

                });
                alert = builder.create();
                alert.show();
                return true;
            }

        });

        listViewHead.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                CharSequence[] items = {"删除", "修改", "取消"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("删除产品/分类");
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                // 删除后下标可能越界，先回到第一个分类
                                selectedIndex = 0;
                                DeleteCategoryStoreTask deleteCategoryStoreTask = new DeleteCategoryStoreTask(getActivity());
                                deleteCategoryStoreTask.setPid(AppConfig.loginStatus.getId());
                                // The category id is read from the list at the pressed position
                                // before the task is started.
                                deleteCategoryStoreTask.setCid(AppConfig.menuStore.getCategoryStoreList().get(position).getId());
                                deleteCategoryStoreTask.setMenuStoreAdapter(headAdapter, contentAdapter);
                                deleteCategoryStoreTask.execute();
                                contentAdapter.notifyDataSetChanged();
                                break;
                            case 1:
                                // Rename opens an input dialog prefilled with the current name.
                                // The listener below receives the entered text when the dialog's
                                // confirm action fires.
                                final CategoryDialog categoryDialog = new CategoryDialog(getActivity());
                                CategoryDialog.OnSureClickListener listener = new CategoryDialog.OnSureClickListener() {

                                    @Override
                                    public void getText(String string) {
                                        // An empty name and any exact, case-sensitive match with
                                        // an existing category both end in a toast, so neither is
                                        // sent. Example: with Drinks and Snacks, entering Drinks
                                        // is rejected and drinks goes to the task. Resubmitting
                                        // the unchanged name is also rejected, because the
                                        // category being renamed is part of the scan.
                                        if (!string.equals("")) {
                                            boolean flag = false;
                                            for (CategoryStore category : AppConfig.menuStore.getCategoryStoreList()) {
                                                if (category.getName().equals(string)) {
                                                    flag = true;
                                                    break;
                                                }
                                            }

                                            if (flag) {
                                                Toast.makeText(getActivity(), string + " 已存在", Toast.LENGTH_SHORT).show();
                                            } else {
                                                UpdateCategoryStoreTask updateCategoryTask = new UpdateCategoryStoreTask(getActivity());
                                                updateCategoryTask.setPid(AppConfig.loginStatus.getId());
                                                updateCategoryTask.setCid(AppConfig.menuStore.getCategoryStoreList().get(position).getId());
                                                updateCategoryTask.setName(string);
                                                // Nothing in this listener dismisses the dialog; it
                                                // is passed to the task together with both adapters.
                                                updateCategoryTask.setDialog(categoryDialog);
                                                updateCategoryTask.setAdapter(headAdapter, contentAdapter);
                                                updateCategoryTask.execute();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), "分类不能为空", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                };
                                categoryDialog.setmListener(listener);
                                categoryDialog.show();
                                categoryDialog.setTitle("请输入新分类名称");
                                categoryDialog.setText(AppConfig.menuStore.getCategoryStoreList().get(position).getName());
                                break;
                        }
                    }

                });
                alert = builder.create();
                alert.show();
                return true;
            }

        });
    }

    /**
     * Redraws both lists whenever the fragment resumes, for example after returning from
     * ProductStoreActivity. The adapters read AppConfig.menuStore live, so a redraw is enough to
     * show changed data. The null checks cover the case where intiData created no adapters.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (headAdapter != null) {
            headAdapter.notifyDataSetChanged();
        }

        if (contentAdapter != null) {
            contentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The instance is static, so drop everything that refers to the old activity.
        headAdapter = null;
        contentAdapter = null;
        rootView = null;
        listViewHead = null;
        listViewContent = null;
        alert = null;
    }

    /**
     * Adapters are created only when the category list is non-null. Otherwise both lists stay
     * without adapters, show no rows, and the adapter fields stay null.
     */
    private void intiData() {
        if (AppConfig.menuStore.getCategoryStoreList() != null) {
            headAdapter = new HeadAdapter(getActivity());
            listViewHead.setAdapter(headAdapter);
            contentAdapter = new ContentAdapter(getActivity());
            listViewContent.setAdapter(contentAdapter);
        }
    }

    private void initComponent() {
        listViewHead = (ListView) rootView.findViewById(R.id.listViewHead);
        listViewHead.setOnItemClickListener(this);
        listViewContent = (ListView) rootView.findViewById(R.id.listViewContent);
        listViewContent.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Both lists report to this one listener, so the id of the list that fired picks the
        // branch.
        switch (parent.getId()) {
            case R.id.listViewHead:
                // A category switch only needs the new index and two redraws: HeadAdapter moves
                // the highlight, and ContentAdapter's count and rows now come from the new
                // category.
                selectedIndex = position;
                headAdapter.notifyDataSetChanged();
                contentAdapter.notifyDataSetChanged();
                break;
            case R.id.listViewContent:
                showProduct(position);

                break;
        }
    }

    /**
     * Passes positions, not ids: index_group is the selected category and index_child the product
     * row within it. The receiving screen must therefore index the same AppConfig.menuStore lists.
     * Example: the third product of the second category sends 1 and 2.
     */
    private void showProduct(int position) {
        Intent intent = new Intent(getActivity(), ProductStoreActivity.class);
        intent.putExtra("index_group", selectedIndex);
        intent.putExtra("index_child", position);
        startActivity(intent);
    }

    /**
     * Draws the products of the category at selectedIndex, reading each row from
     * AppConfig.menuStore as it is bound. getItem returns null and getItemId returns 0, so rows
     * are identified only by position.
     */
    @SuppressWarnings("all")
    public class ContentAdapter extends BaseAdapter {
        Context context;

        public ContentAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads the shared AppConfig.menuStore on every call and keeps no copy of its own. It
            // yields no products without categories; otherwise the list must hold an entry at
            // selectedIndex.
            if (AppConfig.menuStore.getCategoryStoreList() == null || AppConfig.menuStore.getCategoryStoreList().isEmpty()) {
                return 0;
            }
            return AppConfig.menuStore.getCategoryStoreList().get(selectedIndex).getProductStoreList().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder itemHolder;
            // View-holder pattern: a new row is inflated once and its child views are cached in
            // its tag. Recycled rows reuse the cached views instead of searching again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_menu_store, null);
                itemHolder = new ItemHolder();
                itemHolder.imageView = (ImageView) convertView.findViewById(R.id.imageViewAvatar);
                itemHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewProductName);
                itemHolder.textViewPrice = (TextView) convertView.findViewById(R.id.textViewProductPrice);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }

            ProductStore productStore = AppConfig.menuStore.getCategoryStoreList().get(selectedIndex).getProductStoreList().get(position);
            //Glide框架加载图片
            String url="";
            // An avatar of length zero leaves url empty, so the test that follows substitutes a
            // fixed default image address.
            if (productStore.getAvatar().length() > 0) {

                url = productStore.getAvatar();
                System.out.println("-------------:"+url);
            }
            if(url==null||url.equals("")){
                url="http://api.shop-backend.example:8080/Public/system/camera_bg.png";
            }
            // Glide crops the image to fill the view and shows a local drawable until loading
            // finishes. Loading into the same ImageView of a recycled row replaces that view's
            // earlier request.
            Glide.with(context).
                    load(url).
                    centerCrop().
                    placeholder(R.drawable.img_merchandise_control)
                    .into(itemHolder.imageView);
            itemHolder.textViewName.setText(productStore.getName());
            // When the discount price equals the regular price, the regular price is shown in
            // black. Otherwise the discount price is shown in orange-red. Example: price 20 with
            // discount 15 shows 15元 in color.
            if (productStore.getPrice() == productStore.getDiscountPrice()) {
                itemHolder.textViewPrice.setTextColor(Color.rgb(0, 0, 0));
                itemHolder.textViewPrice.setText(productStore.getPrice() + "元");
            } else {
                itemHolder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
                itemHolder.textViewPrice.setText(productStore.getDiscountPrice() + "元");
            }

            return convertView;
        }

        @SuppressWarnings("all")
        class ItemHolder {
            private ImageView imageView;
            public TextView textViewName, textViewPrice;
        }
    }

    @SuppressWarnings("all")
    private class HeadAdapter extends BaseAdapter {
        Context context;

        public HeadAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return AppConfig.menuStore.getCategoryStoreList() == null ? 0 : AppConfig.menuStore.getCategoryStoreList().size();
        }

        @Override
        public Object getItem(int position) {
            return AppConfig.menuStore.getCategoryStoreList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupHolder groupHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_category_store, null);
                groupHolder = new GroupHolder();
                groupHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewCategory);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            groupHolder.textViewName.setText(AppConfig.menuStore.getCategoryStoreList().get(position).getName());
            // Unselected rows get an opaque near-white background, and the selected row gets a
            // faint translucent black (alpha 16 of 255). Both branches set a color, so a recycled
            // row never keeps a previous highlight.
            if (selectedIndex != position) {
                convertView.setBackgroundColor(Color.argb(255, 255, 253, 253));
            } else {
                convertView.setBackgroundColor(Color.argb(16, 0, 0, 0));
            }


            return convertView;
        }

        class GroupHolder {
            public TextView textViewName;
        }

    }
}
