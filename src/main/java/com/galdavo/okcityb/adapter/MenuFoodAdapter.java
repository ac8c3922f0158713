/*
 * Feeds an expandable list from the shared menu in AppConfig.menuFood. Each category is a group
 * row showing its name, and each of its ProductFood entries is a child row with image, name and
 * price. Every method reads the shared object directly, so rows reflect whatever it holds when the
 * list asks for them. Group and child views are recycled through small holder objects kept as view
 * tags, so findViewById runs only when a row view is first inflated.
 */
package com.galdavo.okcityb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.bean.CategoryFood;
import com.galdavo.okcityb.bean.ProductFood;
import com.galdavo.okcityb.utils.AppConfig;

public class MenuFoodAdapter extends BaseExpandableListAdapter {

    private Context context;

    public MenuFoodAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        // A null category list reports zero groups, so the list shows no rows. The other methods
        // index the list directly and are only reached for positions below the count returned
        // here.
        if (AppConfig.menuFood.getCategories() == null) {
            return 0;
        } else {
            return AppConfig.menuFood.getCategories().size();
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return AppConfig.menuFood.getCategories().get(groupPosition).getProductFoods().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return AppConfig.menuFood.getCategories().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return AppConfig.menuFood.getCategories().get(groupPosition).getProductFoods().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // Only a fresh view is inflated and gets a holder. A recycled view must carry a
        // GroupHolder tag, which holds because group and child rows use separate layouts and
        // holder types.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_category_food, null);
            groupHolder = new GroupHolder();
            groupHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewCategory);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // The name is set on every bind, fresh or recycled, because a recycled row still shows the
        // previous category's name.
        groupHolder.textViewName.setText(AppConfig.menuFood.getCategories().get(groupPosition).getName());
        return convertView;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_menu_food, null);
            itemHolder = new ItemHolder();
            itemHolder.imageView = (ImageView) convertView.findViewById(R.id.imageViewAvatar);
            itemHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewProductName);
            itemHolder.textViewPrice = (TextView) convertView.findViewById(R.id.textViewProductPrice);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        // The product is looked up again in the shared menu by group and child position, rather
        // than through getChild.
        ProductFood productFood = AppConfig.menuFood.getCategories().get(groupPosition).getProductFoods().get(childPosition);
        // Glide loads the avatar asynchronously and shows the placeholder until it arrives.
        // Binding a recycled ImageView replaces any load still pending for the row's previous
        // product.
        Glide.with(context).load(productFood.getAvatar()).centerCrop().placeholder(R.drawable.img_merchandise_control).crossFade().into(itemHolder.imageView);
        itemHolder.textViewName.setText(productFood.getName());
        // Equal regular and discount prices mean no discount, so the regular price is shown in
        // black. Otherwise the discount price is shown in rgb(249, 90, 63); for example, price 20
        // with discount 15 shows 15 with the per-portion suffix. Both branches set the colour
        // because a recycled row keeps the last one.
        if (productFood.getPrice().equals(productFood.getDiscountPrice())) {
            itemHolder.textViewPrice.setTextColor(Color.rgb(0, 0, 0));
            itemHolder.textViewPrice.setText(productFood.getPrice() + "元/份");
        } else {
            itemHolder.textViewPrice.setTextColor(Color.rgb(249, 90, 63));
            itemHolder.textViewPrice.setText(productFood.getDiscountPrice() + "元/份");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the category name view of a group row.
     */
    class GroupHolder {
        public TextView textViewName;
    }

    /**
     * Caches the image, name and price views of a product row.
     */
    class ItemHolder {
        private ImageView imageView;
        public TextView textViewName;
        public TextView textViewPrice;
    }
}
