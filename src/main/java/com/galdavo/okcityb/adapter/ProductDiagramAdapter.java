/*
 * Draws one horizontal bar row per product, reading the rows from the static list
 * ProductAnalyseActivity.analyseProduct and the scale from
 * ProductAnalyseActivity.productAnalyseMaxValue. Each row map supplies an "item_name" and an
 * "amount" string. The amount's share of the maximum sets both the bar's width and the width of
 * the view showing the number. Both static fields must be filled before the list asks for rows,
 * since getCount and getView read them directly.
 */
package com.galdavo.okcityb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdavo.okcityb.ProductAnalyseActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.utils.DensityUtils;
import com.galdavo.okcityb.utils.ScreenUtils;

import java.util.HashMap;

public class ProductDiagramAdapter extends BaseAdapter {

    private Context context;

    public ProductDiagramAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return ProductAnalyseActivity.analyseProduct.size();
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

            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_product_diagram, null);

            viewHolder.textViewProductName = (TextView) convertView.findViewById(R.id.textViewProductName);
            viewHolder.textViewProductCount = (TextView) convertView.findViewById(R.id.textViewProductCount);
            viewHolder.textViewProductNumber = (TextView) convertView.findViewById(R.id.textViewProductNumber);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, String> map = ProductAnalyseActivity.analyseProduct.get(position);

        viewHolder.textViewProductName.setText(map.get("item_name"));

        // The width is set on the existing layout params on every bind, so a recycled row is
        // resized for its new amount.
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) viewHolder.textViewProductCount.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // The longest possible bar takes 75% of the screen width left after subtracting the 16-dp
        // value from DensityUtils.dp2px.
        float maxWidth = (screenWidth - DensityUtils.dp2px(context, 16)) * 0.75F;
        // The bar's fraction of full length is amount divided by the maximum. For example, with a
        // 1080 px screen and 48 px from dp2px, maxWidth is (1080 − 48) × 0.75 = 774. An amount of
        // 50 against a maximum of 200 gives 0.25, so the bar is 193 px after the int cast.
        float realWidth = (Float.parseFloat(map.get("amount")) / ProductAnalyseActivity.productAnalyseMaxValue);
        System.out.println(realWidth);
        textParams.width = (int) (maxWidth * realWidth);
        viewHolder.textViewProductCount.setLayoutParams(textParams);

        // maxWidth is reused as the number view's width: the bar width plus the same 16-dp value,
        // 193.5 + 48 = 241 px in the example above.
        maxWidth = maxWidth * realWidth + DensityUtils.dp2px(context, 16);
        RelativeLayout.LayoutParams numberParams = (RelativeLayout.LayoutParams) viewHolder.textViewProductNumber.getLayoutParams();
        numberParams.width = (int) (maxWidth);
        viewHolder.textViewProductNumber.setLayoutParams(numberParams);
        viewHolder.textViewProductNumber.setText(map.get("amount"));

        return convertView;
    }

    class ViewHolder {
        private TextView textViewProductName;
        private TextView textViewProductCount;
        private TextView textViewProductNumber;

    }
}
