/*
 * Single-choice list of payment ways, where each row map supplies "way", "hint" and an "img" path
 * that is prefixed with `AppConfig.res`. The selection is kept as a position string in
 * `nowPosition`, with "" meaning nothing is selected. Tapping a row or its check mark toggles that
 * row and then refreshes the list through `adapterSelectAlipay`, which must be set before the
 * first tap.
 */
package com.galdavo.okcityb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;

import java.util.List;
import java.util.Map;

public class ListAdapterSelectAlipay extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> list;
    private ListAdapterSelectAlipay adapterSelectAlipay;
    /**
     * Starts at "0", so the first row is selected until the user changes it.
     */
    private String nowPosition = "0";

    public String getNowPosition() {
        return nowPosition;
    }

    public ListAdapterSelectAlipay(Context context) {
        super();
        this.context = context;
    }

    public void setAdapterSelectAlipay(ListAdapterSelectAlipay adapterSelectAlipay) {
        this.adapterSelectAlipay = adapterSelectAlipay;
    }

    public void setList(List<Map<String, Object>> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        MyHolder myHolder;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_list_alipay, null);
            myHolder = new MyHolder();
            myHolder.diDian = (TextView) v.findViewById(R.id.text_item_list_diDian);
            myHolder.daZhe = (TextView) v.findViewById(R.id.text_item_list_daZhe);
            myHolder.iv = (SimpleDraweeView) v.findViewById(R.id.imge_item_list);
            myHolder.check = (SimpleDraweeView) v.findViewById(R.id.level);
            v.setTag(myHolder);
        } else {
            myHolder = (MyHolder) v.getTag();
        }
        myHolder.diDian.setText(list.get(position).get("way").toString());
        myHolder.daZhe.setText(list.get(position).get("hint").toString());
        AppUtils.setImage(myHolder.iv, AppConfig.res + list.get(position).get("img").toString());
        // Unchecked / checked marks are referenced by their resource ids
        AppUtils.setImage(myHolder.check, AppConfig.res + "2130837683");
        if (!nowPosition.equals("")) {
            if (nowPosition.equals(position + "")) {
                AppUtils.setImage(myHolder.check, AppConfig.res + "2130837681");
            }
        }
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping the selected row clears the selection and tapping any other row moves
                // it: with "2" selected, a tap on row 2 gives "" and a tap on row 1 gives "1".
                if (nowPosition.equals(position + "")) {
                    nowPosition = "";
                } else {
                    nowPosition = position + "";
                }
                adapterSelectAlipay.notifyDataSetChanged();
            }
        });
        // Taps on the check mark itself follow the same toggle as taps on the row.
        myHolder.check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (nowPosition.equals(position + "")) {
                    nowPosition = "";
                } else {
                    nowPosition = position + "";
                }
                adapterSelectAlipay.notifyDataSetChanged();
            }
        });
        return v;
    }

    class MyHolder {
        TextView diDian;
        TextView daZhe;
        SimpleDraweeView iv;
        SimpleDraweeView check;
    }
}
