/*
 * Shows a two-pane entertainment menu: a list of categories and, beside it, the products of the
 * category at selectedIndex, both read directly from AppConfig.menuEntertainment on every call.
 * onViewCreated finds the views, attaches the adapters, then installs the click handlers. Tapping
 * a category updates selectedIndex and repaints both lists, while tapping a product opens
 * ProductEntertainmentActivity with the category and product positions. A long press on a product
 * offers delete, which runs a DeleteEntertainmentTask with the login id and product id, or edit,
 * which opens the same product screen. getInstance hands out one static instance, so its fields
 * outlive each view and onDestroyView clears the view-bound ones.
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

import com.bumptech.glide.Glide;
import com.galdavo.okcityb.ProductEntertainmentActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.bean.CategoryEntertainment;
import com.galdavo.okcityb.bean.ProductEntertainment;
import com.galdavo.okcityb.task.DeleteEntertainmentTask;
import com.galdavo.okcityb.utils.AppConfig;

public class MenuEntertainmentFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

    /**
     * Layout inflated in onCreateView; initComponent looks up both lists inside it, so it must be
     * set before onViewCreated runs.
     */
    private View rootView;

    /**
     * Shared object returned by getInstance; because it is static, the fragment and its fields,
     * selectedIndex included, persist across view recreation.
     */
    private static MenuEntertainmentFragment menuEntertainmentFragment;

    private ListView listViewHead;

    private ListView listViewContent;

    private HeadAdapter headAdapter;

    private ContentAdapter contentAdapter;

    /**
     * Position of the chosen category in listViewHead, starting at the first; both adapters, the
     * delete handler and showProduct read it, and onDestroyView leaves it untouched, so the choice
     * survives a recreated view.
     */
    private int selectedIndex = 0;

    /**
     * Most recent long-press dialog, held only as a reference and dropped together with the view.
     */
    private AlertDialog alert;

    /**
     * Creates the fragment on the first call and returns that same object afterwards; the null
     * check is repeated inside the lock so two threads that both pass the outer check still create
     * only one instance.
     */
    public static MenuEntertainmentFragment getInstance() {
        if (menuEntertainmentFragment == null) {
            synchronized (MenuEntertainmentFragment.class) {
                if (menuEntertainmentFragment == null) {
                    menuEntertainmentFragment = new MenuEntertainmentFragment();
                }
            }
        }
        return menuEntertainmentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_menu_entertainment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initComponent finds the lists that initData attaches adapters to, and
        // initSet then replaces the content list's click and long-click listeners that
        // initComponent pointed at this fragment, since a ListView keeps only one listener of each
        // kind.
        initComponent();
        initData();
        initSet();
    }

    private void initSet() {
        listViewContent.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Choices map by index to the switch below: 0 deletes, 1 edits, and 2 has no case,
                // so picking it only closes the dialog.
                CharSequence[] items = {"删除", "修改", "取消"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("删除产品/分类");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                // 删除
                                DeleteEntertainmentTask deleteEntertainmentTask = new DeleteEntertainmentTask(getActivity());
                                // The task gets the logged-in account id and the id of the product
                                // at this row in the selected category; for example, selectedIndex
                                // 1 and position 3 target the fourth product of the second
                                // category.
                                deleteEntertainmentTask.setPid(AppConfig.loginStatus.getId());
                                deleteEntertainmentTask.setItem(AppConfig.menuEntertainment.getCategoryEntertainmentList().get(selectedIndex).getProductEntertainmentList().get(position).getId());
                                // Both adapters go to the task along with the ids; the
                                // notifyDataSetChanged right after execute repaints from whatever
                                // AppConfig holds at that moment.
                                deleteEntertainmentTask.setAdapter(headAdapter, contentAdapter);
                                deleteEntertainmentTask.execute();
                                contentAdapter.notifyDataSetChanged();
                                break;
                            case 1:
                                // 修改
                                showProduct(position);
                                break;
                        }
                    }
                });
                alert = builder.create();
                alert.show();
                // Returning true consumes the long press, so no ordinary item click fires for the
                // same touch.
                return true;
            }
        });
        listViewContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showProduct(position);
            }
        });
    }

    /**
     * Identifies the product by position rather than id: index_group is the selected category and
     * index_child the row, for example category 0 and row 2.
     */
    private void showProduct(int position) {
        Intent intent = new Intent(getActivity(), ProductEntertainmentActivity.class);
        intent.putExtra("index_group", selectedIndex);
        intent.putExtra("index_child", position);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adapters are null before the first onViewCreated and after onDestroyView, hence the
        // checks; otherwise both lists are repainted so data changed in AppConfig while the
        // fragment was paused shows up.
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

    private void initComponent() {
        listViewHead = (ListView) rootView.findViewById(R.id.listViewHead);
        listViewHead.setOnItemClickListener(this);
        listViewContent = (ListView) rootView.findViewById(R.id.listViewContent);
        listViewContent.setOnItemClickListener(this);
        listViewContent.setOnItemLongClickListener(this);
    }

    private void initData() {
        headAdapter = new HeadAdapter(getActivity());
        listViewHead.setAdapter(headAdapter);
        contentAdapter = new ContentAdapter(getActivity());
        listViewContent.setAdapter(contentAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Content-list clicks go to initSet's listener, so in practice head taps land here; the
        // tapped category becomes selectedIndex and both adapters repaint, the head to move its
        // highlight and the content to list that category's products.
        if (parent.getId() == R.id.listViewHead) {
            selectedIndex = position;
            headAdapter.notifyDataSetChanged();
            contentAdapter.notifyDataSetChanged();
        } else if (parent.getId() == R.id.listViewContent) {

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /**
     * Lists category names from AppConfig.menuEntertainment and highlights the row at
     * selectedIndex; getItem and getItemId return placeholder values, so all access is by
     * position.
     */
    private class HeadAdapter extends BaseAdapter {
        Context context;

        public HeadAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null category list gives zero rows, so getView is not asked for any position in
            // it.
            return AppConfig.menuEntertainment.getCategoryEntertainmentList() == null ? 0 : AppConfig.menuEntertainment.getCategoryEntertainmentList().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and then recycled; the ViewHolder stored in the tag avoids
            // repeating findViewById on each rebind.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_category_entertainment, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.textViewCategory);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(AppConfig.menuEntertainment.getCategoryEntertainmentList().get(position).getName());
            // Each row sets its background explicitly because a recycled view keeps the colour of
            // the row it last showed; the selected row gets a faint translucent black tint (alpha
            // 16 of 255), the others an opaque near-white fill.
            if (selectedIndex != position) {
                convertView.setBackgroundColor(Color.argb(255, 255, 253, 253));
            } else {
                convertView.setBackgroundColor(Color.argb(16, 0, 0, 0));
            }
            return convertView;
        }

        class ViewHolder {
            private TextView textView;
        }
    }

    /**
     * Lists the products of the category at selectedIndex, reading AppConfig on every call so the
     * rows switch categories as soon as notifyDataSetChanged runs.
     */
    private class ContentAdapter extends BaseAdapter {
        Context context;

        public ContentAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // With no category list, or a selectedIndex that indexes no existing category, the
            // list shows no rows.
            if (AppConfig.menuEntertainment.getCategoryEntertainmentList() == null || selectedIndex >= AppConfig.menuEntertainment.getCategoryEntertainmentList().size()) {
                return 0;
            }
            return AppConfig.menuEntertainment.getCategoryEntertainmentList().get(selectedIndex).getProductEntertainmentList().size();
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
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_menu_entertainment, null);
                viewHolder.imageViewAvatar = (ImageView) convertView.findViewById(R.id.imageViewAvatar);
                viewHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewProductName);
                viewHolder.textViewPrice = (TextView) convertView.findViewById(R.id.textViewProductPrice);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Position indexes the selected category's product list, which is valid because
            // getCount reported that list's size.
            ProductEntertainment product = AppConfig.menuEntertainment.getCategoryEntertainmentList().get(selectedIndex).getProductEntertainmentList().get(position);
            String url = product.getAvatar();
            // A null or empty avatar falls back to a fixed default image URL, so Glide is always
            // given something to load.
            if (url == null || url.equals("")) {
                url = "http://203.0.113.10:8080/Public/system/camera_bg.png";
            }
            // Glide replaces any earlier request on this recycled ImageView, shows the placeholder
            // drawable until the image arrives, and center-crops the result.
            Glide.with(context).load(url).centerCrop().placeholder(R.drawable.img_merchandise_control).into(viewHolder.imageViewAvatar);
            viewHolder.textViewName.setText(product.getName());
            // Equal prices mean no discount and the list price is shown in black; otherwise the
            // discount price is shown in orange-red, e.g. price 30 with discount 25 shows 25元 in
            // red. Colour is set in both branches because rows are recycled.
            if (product.getPrice() == product.getDiscountPrice()) {
                viewHolder.textViewPrice.setTextColor(Color.rgb(0, 0, 0));
                viewHolder.textViewPrice.setText(product.getPrice() + "元");
            } else {
                viewHolder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
                viewHolder.textViewPrice.setText(product.getDiscountPrice() + "元");

            }
            return convertView;
        }

        class ViewHolder {
            private ImageView imageViewAvatar;
            private TextView textViewName;
            private TextView textViewPrice;
        }
    }
}
