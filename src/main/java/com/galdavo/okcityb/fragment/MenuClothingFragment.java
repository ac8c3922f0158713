/*
 * Shows the clothing menu from AppConfig.menuClothing as two linked lists: categories, and the
 * products of the category at selectedIndex. Tapping a category moves selectedIndex and redraws
 * both lists. Tapping a product, or choosing edit after a long press, opens
 * ProductClothingActivity with the two indices. Long presses also delete a product or category, or
 * rename a category, each through a task that is given both adapters. Each onResume runs
 * GetMenuTask with contentAdapter, whose notifyDataSetChanged also refreshes the categories and
 * the choice between the product panel and the no-menu text.
 */
package com.galdavo.okcityb.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galdavo.okcityb.ProductClothingActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.bean.CategoryClothing;
import com.galdavo.okcityb.bean.ProductClothing;
import com.galdavo.okcityb.task.DeleteCategoryClothingTask;
import com.galdavo.okcityb.task.DeleteClothingTask;
import com.galdavo.okcityb.task.GetMenuTask;
import com.galdavo.okcityb.task.UpdateCategoryClothingTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.CategoryDialog;

/**
 * Uses the platform android.app.Fragment. One onItemClick serves both lists, told apart by the
 * parent list's id.
 */
public class MenuClothingFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static MenuClothingFragment menuClothingFragment;
    private HeadAdapter headAdapter;
    private ContentAdapter contentAdapter;
    private View rootView;
    private ListView listViewHead;
    private ListView listViewContent;
    /**
     * Index into the category list, shared by both adapters. Because the instance is reused, the
     * value survives view recreation; ContentAdapter resets it when it is not below the category
     * count.
     */
    private int selectedIndex;
    /**
     * Holds the most recent long-press dialog built in initSet.
     */
    private AlertDialog alert;
    /**
     * product is the panel holding both lists, and showtext is the message shown in its place when
     * there is no category list; showText switches between them.
     */
    private LinearLayout product;
    private TextView showtext;

    /**
     * Creates the shared instance on the first call and returns it afterwards, rechecking for null
     * inside the class lock.
     */
    public static MenuClothingFragment getInstance() {
        if (menuClothingFragment == null) {
            synchronized (MenuClothingFragment.class) {
                if (menuClothingFragment == null)
                    menuClothingFragment = new MenuClothingFragment();
            }
        }
        return menuClothingFragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_menu_newfood, container, false);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters here. initComponent finds the views, intiData sets the adapters on the
		// lists, initSet adds the long-press listeners, and showText reads product and showtext,
		// so every later step needs the views found first.
		initComponent();
        intiData();
        initSet();
        showText();
	}

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts a fresh menu download. The task receives contentAdapter, whose
        // refresh also redraws the categories and the no-menu text.
        GetMenuTask getMenuTask = new GetMenuTask(getActivity());
        getMenuTask.setId(AppConfig.loginStatus.getId());
        getMenuTask.setContentAdapter(contentAdapter);
        getMenuTask.execute();
        // These notifications redraw whatever data is already cached, before the task finishes.
        if(headAdapter != null) headAdapter.notifyDataSetChanged();
        if(contentAdapter != null) contentAdapter.notifyDataSetChanged();
        showText();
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
        product = null;
        showtext = null;
    }

    private void intiData() {
        // The adapters are created even without a category list, which they show as empty, so a
        // list that arrives later fills them.
        headAdapter = new HeadAdapter(getActivity());
        listViewHead.setAdapter(headAdapter);
        contentAdapter = new ContentAdapter(getActivity());
        listViewContent.setAdapter(contentAdapter);
    }

    private void initComponent() {
        listViewHead = (ListView) rootView.findViewById(R.id.listViewHead);
        listViewHead.setOnItemClickListener(this);
        listViewContent = (ListView) rootView.findViewById(R.id.listViewContent);
        listViewContent.setOnItemClickListener(this);
        product = (LinearLayout) rootView.findViewById(R.id.product);
        showtext = (TextView) rootView.findViewById(R.id.showtext);
    }
    private void showText(){
        // menuClothing itself is dereferenced, so it must already be set; only its category list
        // may be null. A non-null but empty list still shows the product panel, with no rows in
        // it.
        if(AppConfig.menuClothing.getCategoryClothingList() != null){
            product.setVisibility(View.VISIBLE);
            showtext.setVisibility(View.GONE);
        }else{
            product.setVisibility(View.GONE);
            showtext.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.listViewHead:
                // The new index is stored before the redraws, so HeadAdapter highlights the tapped
                // row and ContentAdapter lists that category's products.
                selectedIndex = position;
                headAdapter.notifyDataSetChanged();
                contentAdapter.notifyDataSetChanged();
                break;
            case R.id.listViewContent:
                // A product row opens the detail screen for the current category and this row.
                showProduct(position);
                break;
        }
    }

    private void initSet(){
        listViewContent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The option index picks the action: 0 deletes, 1 opens the product as a tap
                // would, and 2 does nothing beyond closing the list.
                final CharSequence[] items = {"删除", "修改", "取消"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("删除产品/分类");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                DeleteClothingTask deleteFoodTask = new DeleteClothingTask(getActivity());
                                deleteFoodTask.setPid(AppConfig.loginStatus.getId());
                                // The category is read at selectedIndex when the option is chosen,
                                // while position is the row that was captured at long-press time.
                                deleteFoodTask.setItem(AppConfig.menuClothing.getCategoryClothingList().get(selectedIndex).getProductClothingList().get(position).getId());
                                deleteFoodTask.setAdapter(headAdapter, contentAdapter);
                                deleteFoodTask.execute();
                                // Redraws the product list at once; the task has also been given
                                // both adapters.
                                contentAdapter.notifyDataSetChanged();
                                break;
                            case 1:
                                showProduct(position);
                                break;
                            case 2:
                                break;
                        }
                    }
                });
                alert = builder.create();
                alert.show();
                return true;
            }
        });
        // A category is deleted (with its products) or renamed as in MenuStoreFragment.
        listViewHead.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The category is looked up once, at long-press time, so delete and rename act on
                // the pressed row even when it is not the selected one.
                final CategoryClothing category = AppConfig.menuClothing.getCategoryClothingList().get(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("删除产品/分类");
                builder.setItems(new CharSequence[]{"删除", "修改", "取消"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            // 删除后下标可能越界，先回到第一个分类
                            selectedIndex = 0;
                            DeleteCategoryClothingTask deleteTask = new DeleteCategoryClothingTask(getActivity());
                            deleteTask.setPid(AppConfig.loginStatus.getId());
                            deleteTask.setCid(category.getId());
                            deleteTask.setMenuStoreAdapter(headAdapter, contentAdapter);
                            deleteTask.execute();
                        } else if (item == 1) {
                            final CategoryDialog categoryDialog = new CategoryDialog(getActivity());
                            categoryDialog.setmListener(new CategoryDialog.OnSureClickListener() {
                                public void getText(String string) {
                                    // A name is refused when it is empty or when any category
                                    // already has it, including the one being renamed, so keeping
                                    // the current name is refused too. Example: with categories
                                    // Shirts and Pants, renaming Shirts to Pants shows the
                                    // already-exists message for Pants. A match found in the loop
                                    // replaces the empty-name message.
                                    String refused = string.equals("") ? "分类不能为空" : null;
                                    for (CategoryClothing other : AppConfig.menuClothing.getCategoryClothingList()) {
                                        if (other.getName().equals(string)) refused = string + " 已存在";
                                    }
                                    if (refused != null) {
                                        Toast.makeText(getActivity(), refused, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    UpdateCategoryClothingTask updateTask = new UpdateCategoryClothingTask(getActivity());
                                    updateTask.setPid(AppConfig.loginStatus.getId());
                                    updateTask.setCid(category.getId());
                                    updateTask.setName(string);
                                    // The task receives the dialog as well as both adapters;
                                    // nothing here closes the dialog.
                                    updateTask.setDialog(categoryDialog);
                                    updateTask.setAdapter(headAdapter, contentAdapter);
                                    updateTask.execute();
                                }
                            });
                            categoryDialog.show();
                            // The title and the current name are set after show(), so the input
                            // starts with the old name ready to edit.
                            categoryDialog.setTitle("请输入新分类名称");
                            categoryDialog.setText(category.getName());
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
     * Both a product tap and the edit option come here. It passes the category index as
     * index_group, the row as index_child, and a clothshow extra whose value equals its key.
     */
    private void showProduct(int position){
        Intent intent = new Intent(getActivity(), ProductClothingActivity.class);
        intent.putExtra("index_group", selectedIndex);
        intent.putExtra("index_child", position);
        intent.putExtra("clothshow", "clothshow");
        startActivity(intent);
    }

    /**
     * Reads category names directly from AppConfig.menuClothing rather than from a copy, so once
     * notified it reflects whatever list is there now.
     */
    private class HeadAdapter extends BaseAdapter {

        Context context;

        public HeadAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A missing category list counts as zero rows, which lets the adapter exist before the
            // menu has downloaded.
            return AppConfig.menuClothing.getCategoryClothingList() == null ? 0 : AppConfig.menuClothing.getCategoryClothingList().size();
        }

        @Override
        public Object getItem(int position) {
            return AppConfig.menuClothing.getCategoryClothingList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	GroupHolder groupHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_category_clothing, null);
                groupHolder = new GroupHolder();
                groupHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewCategory);
                convertView.setTag(groupHolder);
            } else groupHolder = (GroupHolder) convertView.getTag();
            groupHolder.textViewName.setText(AppConfig.menuClothing.getCategoryClothingList().get(position).getName());
            // Both colours are set on every bind because a recycled row may carry the other
            // highlight; only the row at selectedIndex gets the touch colour.
            if(selectedIndex != position) convertView.setBackgroundColor(getResources().getColor(R.color.notouch));
            else convertView.setBackgroundColor(getResources().getColor(R.color.touch));
            return convertView;
        }
        class GroupHolder {
            public TextView textViewName;
        }
    }

    /**
     * Public because GetMenuTask takes a ContentAdapter, as onResume shows.
     */
    public class ContentAdapter extends BaseAdapter {

        Context context;

        public ContentAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // A menu downloaded after the view was made may bring or take away the categories.
            if (rootView != null) {
                headAdapter.notifyDataSetChanged();
                showText();
            }
        }

        @Override
        public int getCount() {
            // No category list, or an empty one, shows no rows; a selectedIndex past the end
            // falls back to the first category.
            if (AppConfig.menuClothing.getCategoryClothingList() == null || AppConfig.menuClothing.getCategoryClothingList().isEmpty()) return 0;
            if (selectedIndex >= AppConfig.menuClothing.getCategoryClothingList().size()) selectedIndex = 0;
            // The category at selectedIndex must have a non-null product list, because size() is
            // called on it directly.
            return AppConfig.menuClothing.getCategoryClothingList().get(selectedIndex).getProductClothingList().size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads products from AppConfig by index rather than through getItem, which
            // returns null.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder itemHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_menu_clothing, null);
                itemHolder = new ItemHolder();
                itemHolder.imageView = (ImageView) convertView.findViewById(R.id.imageViewAvatar);
                itemHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewProductName);
                itemHolder.textViewPrice = (TextView) convertView.findViewById(R.id.textViewProductPrice);
                itemHolder.textViewOriginalPrice = (TextView) convertView.findViewById(R.id.textViewOriginalPrice);
                itemHolder.color = (TextView) convertView.findViewById(R.id.color);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }
            // Set on every bind because the holder may be fresh. This adds the strike-through flag
            // to the paint's flags.
            itemHolder.textViewOriginalPrice.getPaint().setFlags(itemHolder.textViewOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Relies on getCount, which ListView calls before binding rows, having already pulled
            // selectedIndex back inside the category list.
            ProductClothing productClothing = AppConfig.menuClothing.getCategoryClothingList().get(selectedIndex).getProductClothingList().get(position);

            String url = "";
            // Uses the first avatar. With no avatars, or a null or empty first entry, it falls
            // back to a fixed default image address; the drawable placeholder shows while loading,
            // and centerCrop fills the image view.
            if(productClothing.getAvatarList().size() > 0) url = productClothing.getAvatarList().get(0);
            if(url == null || url.equals("")) url = "http://api.shop.example:8080/Public/system/camera_bg2.png";
            Glide.with(context).load(url).centerCrop().placeholder(R.drawable.img_merchandise_control).into(itemHolder.imageView);
            itemHolder.textViewName.setText(productClothing.getName());
            itemHolder.color.setText(productClothing.getColor());

            // When the prices are equal, the price appears in both fields. Otherwise the discount
            // price is the main figure and the full price stays in the struck-through field.
            // Example: price 120 and discount 90 show 90, with 120 struck through.
            if(productClothing.getPrice() == productClothing.getDiscountPrice()){
                itemHolder.textViewPrice.setTextColor(Color.rgb(249,90,63));
                itemHolder.textViewPrice.setText(""+productClothing.getPrice());
                itemHolder.textViewOriginalPrice.setText(""+productClothing.getPrice());
            }
            else{
                itemHolder.textViewPrice.setTextColor(Color.rgb(249,90,63));
                itemHolder.textViewPrice.setText(""+productClothing.getDiscountPrice());
                itemHolder.textViewOriginalPrice.setText(""+productClothing.getPrice());
            }
            return convertView;
        }
        class ItemHolder {
            private ImageView imageView;
            public TextView textViewName;
            public TextView textViewPrice;
            public TextView textViewOriginalPrice;
            private TextView color;
        }
    }
}
