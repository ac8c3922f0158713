/*
 * Backs a list of order items, each a string map with "item_name", "now_price" and "num", whose
 * rows carry plus and minus buttons that change that item's count. Every tap writes the new count
 * back into the item's map, moves the shared totals `num` and `price`, and shows them in the
 * caller's `numTextView` and `textMoney`. It then refreshes this adapter, the fragment's
 * `contentAdapter` and, if set, the linked `contentAdaptered`. A plus tap also flies a red price
 * label across `frameLayout`. The list, both text views, the frame layout, `contentAdapter` and
 * `popupwindow` must be set before any button is tapped, because the click path uses them without
 * null checks.
 */
package com.galdavo.okcityb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.fragment.MenuNewFoodFragment;
import com.galdavo.okcityb.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContentAdapterPop extends BaseAdapter {
    private android.content.Context context;

    /**
     * Rows to display, read by position; getCount takes its size, so it must be set before the
     * list is shown.
     */
    List<Map<String, String>> productServicesList;

    /**
     * Items whose count has risen above zero: a map is added on its first plus from zero and
     * removed when minus brings it back to zero.
     */
    private List<Map<String, String>> listContented = new ArrayList<Map<String, String>>();

    private TextView numTextView;
    private TextView textMoney;
    /**
     * Running order total, changed by plus or minus one `now_price` per tap.
     */
    private double price = 0.0;
    /**
     * Total count across all rows, shown in `numTextView` after each change.
     */
    private int num = 00;
    private FrameLayout frameLayout;
    /**
     * Optional second adapter refreshed after every tap; it is skipped while null.
     */
    private ContentAdapterPop contentAdaptered;
    private PopupWindow popupwindow;
    /**
     * Start point of the flying label, taken from the tapped button's screen position on each plus
     * tap; the end point comes from the setters.
     */
    private float fromXDelta;
    private float toYDelta;
    private float fromYDelta;
    private float toXDelta;
    private MenuNewFoodFragment.ContentAdapter contentAdapter;

    public MenuNewFoodFragment.ContentAdapter getContentAdapter() {
        return contentAdapter;
    }

    public List<Map<String, String>> getListContented() {
        return listContented;
    }

    public void setListContented(List<Map<String, String>> listContented) {
        this.listContented = listContented;
    }

    public ContentAdapterPop(Context context) {
        this.context = context;
    }

    public void setToXDelta(float toXDelta) {
        this.toXDelta = toXDelta;
    }

    public void setToYDelta(float toYDelta) {
        this.toYDelta = toYDelta;
    }


    public void setNumTextView(TextView numTextView) {
        this.numTextView = numTextView;
    }

    public void setContentAdaptered(ContentAdapterPop contentAdaptered) {
        this.contentAdaptered = contentAdaptered;
    }

    public ContentAdapterPop getContentAdaptered() {
        return contentAdaptered;
    }

    public TextView getNumTextView() {
        return numTextView;
    }

    public double getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    public TextView getTextMoney() {
        return textMoney;
    }

    public List<Map<String, String>> getProductServicesList() {
        return productServicesList;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTextMoney(TextView textMoney) {
        this.textMoney = textMoney;
    }

    public float getFromXDelta() {
        return fromXDelta;
    }

    public float getToYDelta() {
        return toYDelta;
    }

    public float getFromYDelta() {
        return fromYDelta;
    }

    public float getToXDelta() {
        return toXDelta;
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }


    public void setProductServicesList(List<Map<String, String>> productServicesList) {
        this.productServicesList = productServicesList;
    }

    @Override
    public int getCount() {
        return productServicesList.size();
    }

    /**
     * getItem and getItemId carry no data; rows are read straight from `productServicesList` by
     * position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_ordering_fooded, null);
            ItemHolder holder = new ItemHolder();
            holder.textViewName = (TextView) convertView.findViewById(R.id.textViewProductNameStore);
            holder.textViewPrice = (TextView) convertView.findViewById(R.id.textViewProductPriceStore);
            holder.imageButtonMinus = (ImageButton) convertView.findViewById(R.id.imageViewMinusStore);
            holder.textViewNumber = (TextView) convertView.findViewById(R.id.textViewNumberStore);
            holder.imageButtonPlus = (ImageButton) convertView.findViewById(R.id.imageButtonPlusStore);
            convertView.setTag(holder);
        }
        ItemHolder holder = (ItemHolder) convertView.getTag();
        holder.textViewName.setText(productServicesList.get(position).get("item_name"));
        holder.textViewPrice.setText("￥" + productServicesList.get(position).get("now_price"));
        holder.textViewNumber.setText(productServicesList.get(position).get("num"));
        // The row count is read back from the "num" text just set, so that value must be an
        // integer string such as "3".
        int number = Integer.parseInt(holder.textViewNumber.getText().toString());
        // Listeners are recreated on every bind, so position and number always match the row's
        // current data. Each listener then keeps its own copy of number; changeNum writes the new
        // value into the map and rebinds the rows.
        holder.imageButtonPlus.setOnClickListener(new onButtonPlusClick(position, number));
        holder.imageButtonMinus.setOnClickListener(new onButtonMinusClick(position, number));
        return convertView;
    }

    public void setContentAdapter(MenuNewFoodFragment.ContentAdapter contentAdapter) {
        this.contentAdapter = contentAdapter;
    }

    class ItemHolder {
        public TextView textViewName, textViewNumber, textViewPrice;
        public ImageButton imageButtonPlus, imageButtonMinus;
    }

    private class onButtonPlusClick implements View.OnClickListener {

        int position = 0;
        int number = 0;

        public onButtonPlusClick(int position, int number) {
            this.position = position;
            this.number = number;
        }

        @Override
        public void onClick(View view) {
            // A row going from zero to one joins `listContented`; later plus taps on the same row
            // skip this.
            if (number == 0) {
                listContented.add(productServicesList.get(position));
            }

            int[] location = new int[2];
            // The button's screen coordinates become the animation's start deltas.
            view.getLocationOnScreen(location);

            fromXDelta = location[0];
            fromYDelta = location[1];

            // Fly the price label from the tapped button towards the target point
            Animation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
            animation.setDuration(1000);
            // Each tap adds a new TextView to `frameLayout`; when its animation ends it is only
            // hidden with GONE.
            final TextView textView = new TextView(context);
            frameLayout.addView(textView);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    textView.setVisibility(View.GONE);

                }
            });

            textView.setText(productServicesList.get(position).get("now_price"));
            textView.setTextColor(Color.RED);

            textView.startAnimation(animation);

            // `number` is this row's count and `num` the total across rows; with a row at 2, a
            // total of 5 and a price of 3.5, a tap gives row "3", total 6 and adds 3.5 to `price`.
            number = number + 1;
            num = num + 1;
            changeNum(position, number);
            // `now_price` must parse as a double, or the tap throws after the count has already
            // changed.
            setAllPrice(Double.parseDouble(productServicesList.get(position).get("now_price")));
            initNotifyed();
        }
    }

    private class onButtonMinusClick implements View.OnClickListener {
        int position = 0;
        int number = 0;

        public onButtonMinusClick(int position, int number) {
            this.position = position;
            this.number = number;
        }

        @Override
        public void onClick(View view) {
            // A tap on a row already at zero does nothing, so counts and totals never drop below
            // zero this way.
            if (number >= 1) {
                number = number - 1;
                num = num - 1;
                setAllPrice(-1 * Double.parseDouble(productServicesList.get(position).get("now_price")));
                changeNum(position, number);
                // At zero the map leaves `listContented`; if that leaves it empty, the popup is
                // closed, which needs `popupwindow` to have been set.
                if (number == 0) {
                    listContented.remove(productServicesList.get(position));
                }
                if (listContented.size() == 0) {
                    popupwindow.dismiss();
                }
                initNotifyed();
            }
        }
    }

    public void setPopupwindow(PopupWindow popupwindow) {
        this.popupwindow = popupwindow;
    }

    /**
     * The count is stored as a string in the item's map so the next getView shows it; both this
     * adapter and `contentAdapter` are refreshed to show the new value, and the total count is
     * shown as text.
     */
    private void changeNum(int position, int number) {
        productServicesList.get(position).put("num", number + "");
        notifyDataSetChanged();
        contentAdapter.notifyDataSetChanged();
        numTextView.setText("" + getNum());
    }

    /**
     * Adds a signed amount and shows the total rounded to two places; rounding affects only the
     * text, e.g. 12.5 + 3.3 is shown as 15.8 while `price` keeps the full double sum.
     */
    private void setAllPrice(double money) {
        price = price + money;
        textMoney.setText("点餐价格：" + AppUtils.roundDouble(price, 2) + "元");
    }


    /**
     * Refreshes the linked adapter only when one has been set.
     */
    private void initNotifyed() {
        if (contentAdaptered != null) {
            contentAdaptered.notifyDataSetChanged();
        }
    }

}
