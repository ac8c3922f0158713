/*
 * Shows one clothing category as two linked lists, products on one side and the sizes of the
 * highlighted product on the other, where the user raises or lowers per-size quantities in an
 * order. onCreate reads the category index, table index and mode from the launching intent, takes
 * that category's product list from AppConfig.menuClothing and preselects product 0. Tapping a
 * product swaps the size list and redraws both adapters. The plus and minus buttons in each size
 * row change either the table's entry in AppConfig.localOrderClothing ("new") or
 * AppConfig.orderClothingSelected ("edit"), keep its price totals in step, then redraw the size
 * list.
 */
package com.galdavo.okcityb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.bean.ProductClothing;
import com.galdavo.okcityb.bean.StockClothing;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.List;

public class OrderingClothingItemActivity extends ActionBarActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    /**
     * Index is the category's position in the menu's category list, and tableIndex is the position
     * in AppConfig.localOrderClothing used in "new" mode; both default to 0 when the extra is
     * absent.
     */
    private Intent intent;
    private int index;
    private int tableIndex;
    /**
     * Selects which order the size rows read and change: "new" or "edit". With any other non-null
     * value, counts show 0 and the buttons only redraw the list.
     */
    private String type;

    private RippleView buttonBack;
    private TextView textViewTitle;
    private ListView listViewName;
    private ListView listViewStock;
    private NameAdapter nameAdapter;
    private StockAdapter stockAdapter;

    /**
     * Position in productClothings of the highlighted product; -1 until onCreate picks 0. It
     * drives the name-list highlight and decides which product the plus and minus buttons act on.
     */
    private int selectedIndex = -1;

    /**
     * Both lists start empty and are replaced in onCreate; the adapters read whichever lists these
     * fields hold each time they draw.
     */
    private List<ProductClothing> productClothings = new ArrayList<ProductClothing>();
    private List<StockClothing> stockClothings = new ArrayList<StockClothing>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordering_clothing_item);
        intent = getIntent();
        index = intent.getIntExtra("category_index",0);
        tableIndex = intent.getIntExtra("table_index",0);
        type = intent.getStringExtra("type");
        // The product list comes from the category at index, so every size row here belongs to a
        // product of that one category.
        productClothings = AppConfig.menuClothing.getCategoryClothingList().get(index).getProductClothingList();
        if(productClothings!= null){
            selectedIndex = 0;
        }
        // Sizes are loaded only when the category has at least one product; otherwise
        // stockClothings stays empty and the size list shows no rows.
        if(productClothings.size()>0 && selectedIndex >=0) {
            stockClothings = productClothings.get(selectedIndex).getStockClothings();
        }
        // Runs after the lists are set so the adapters' first getCount sees the loaded data.
        initComponent();
    }

    private void initComponent(){
        buttonBack = (RippleView) findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(this);
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewTitle.setText(AppConfig.menuClothing.getCategoryClothingList().get(index).getName());
        nameAdapter = new NameAdapter(this);
        listViewName = (ListView) findViewById(R.id.listViewName);
        listViewName.setAdapter(nameAdapter);
        listViewName.setOnItemClickListener(this);
        stockAdapter = new StockAdapter(this);
        listViewStock = (ListView) findViewById(R.id.listViewStock);
        listViewStock.setAdapter(stockAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; finish closes this screen, and the order changes
        // already made stay in AppConfig.
        switch (v.getId()){
            case R.id.buttonBack:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the product list reacts to taps; the size list has no item click listener, and its
        // rows act only through their buttons.
        switch (parent.getId()){
            case R.id.listViewName:
                // Example: tapping the third product sets selectedIndex to 2, redraws the product
                // list so the highlight moves, then points stockClothings at product 2's sizes and
                // redraws the size list.
                selectedIndex = position;
                nameAdapter.notifyDataSetChanged();
                stockClothings = productClothings.get(selectedIndex).getStockClothings();
                stockAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Binds productClothings to rows showing name and discount price, tinting the row at
     * selectedIndex.
     */
    private class NameAdapter extends BaseAdapter{
        private Context context;
        public NameAdapter(Context context){
            this.context = context;
        }

        @Override
        public int getCount() {
            return productClothings.size();
        }

        /**
         * No item objects or ids are exposed; getView reads productClothings directly by position.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the ViewHolder kept in the view's tag, so the lookups of
            // the two text views happen once per inflated row.
            ViewHolder viewHolder = null;
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_ordering_clothing_name,null);
                viewHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
                viewHolder.textViewPrice = (TextView) convertView.findViewById(R.id.textViewPrice);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The background is set on every bind, both ways, because a recycled row keeps the
            // colour of whatever product it showed before; the selected row gets a faint, mostly
            // transparent black tint, the others plain white.
            if(position!=selectedIndex){
                convertView.setBackgroundColor(Color.argb(255,255,255,255));
            }else{
                convertView.setBackgroundColor(Color.argb(16,0,0,0));
            }
            ProductClothing productClothing = productClothings.get(position);
            viewHolder.textViewName.setText(productClothing.getName());
            // The row shows the discount price, not the full price; adding "" turns the number
            // into text.
            viewHolder.textViewPrice.setText(productClothing.getDiscountPrice()+"");
            return convertView;
        }
        class ViewHolder{
            private TextView textViewName;
            private TextView textViewPrice;
        }
    }

    /**
     * Binds the selected product's menu sizes to rows with size, stock, the ordered count and plus
     * and minus buttons that edit the active order.
     */
    private class StockAdapter extends BaseAdapter{
        private Context context;
        public StockAdapter(Context context){
            this.context = context;
        }
        @Override
        public int getCount() {
            return stockClothings.size();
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
            ViewHolder viewHolder = null;
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_ordering_clothing_stock, null);
                viewHolder.textViewSize = (TextView) convertView.findViewById(R.id.textViewSize);
                viewHolder.textViewStock = (TextView) convertView.findViewById(R.id.textViewStock);
                viewHolder.imageButtonMinus = (ImageButton) convertView.findViewById(R.id.imageButtonMinus);
                viewHolder.textViewCount = (TextView) convertView.findViewById(R.id.textViewCount);
                viewHolder.imageButtonPlus = (ImageButton) convertView.findViewById(R.id.imageButtonPlus);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Final so the two button listeners created below capture this row's menu size, even
            // after the row view is recycled for another size.
            final StockClothing stockClothingMenu = stockClothings.get(position);
            // Labels are "size:" and "stock:" followed by the menu values.
            viewHolder.textViewSize.setText("尺码："+stockClothingMenu.getSize());
            viewHolder.textViewStock.setText("库存："+stockClothingMenu.getStock());
            // Reset to "0" first because a recycled row keeps the previous size's count; the scan
            // below overwrites it only when the order holds an entry with the same size id.
            viewHolder.textViewCount.setText("0");
            if(type.equals("new")){
                // Scans every product in the table's order, not only the selected one, matching
                // sizes by id alone; if several entries match, the last one's amount is shown.
                for (ProductClothing productClothing : AppConfig.localOrderClothing.get(tableIndex).getProductClothingList()) {
                    for (StockClothing stockClothing : productClothing.getStockClothings()) {
                        if(stockClothingMenu.getId().equals(stockClothing.getId())){
                            viewHolder.textViewCount.setText(stockClothing.getAmount()+"");
                        }
                    }
                }
            }else if(type.equals("edit")){
                // Same lookup as "new" mode, but against the order being edited.
                for (ProductClothing productClothing : AppConfig.orderClothingSelected.getProductClothingList()) {
                    for (StockClothing stockClothing : productClothing.getStockClothings()) {
                        if(stockClothingMenu.getId().equals(stockClothing.getId())){
                            viewHolder.textViewCount.setText(stockClothing.getAmount()+"");
                        }
                    }
                }
            }

            // Minus finds the order's product with the selected product's id, then its size entry
            // matched by size name. It lowers the amount by one only when it is above 0 and
            // subtracts one unit of discount price and price from the order totals. Example:
            // amount 2, price 100, discount price 80 becomes amount 1, with the discount total
            // down 80 and the amount total down 100. Entries that fall to 0 stay in the order.
            viewHolder.imageButtonMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(type.equals("new")){
                        for (ProductClothing productClothing : AppConfig.localOrderClothing.get(tableIndex).getProductClothingList()) {
                            if(productClothings.get(selectedIndex).getId().equals(productClothing.getId())){
                                for (StockClothing stockClothing : productClothing.getStockClothings()) {
                                    if(stockClothingMenu.getSize().equals(stockClothing.getSize())){
                                        if(stockClothing.getAmount()>0) {
                                            stockClothing.setAmount(stockClothing.getAmount() - 1);
                                            AppConfig.localOrderClothing.get(tableIndex).setDiscountAmount(AppConfig.localOrderClothing.get(tableIndex).getDiscountAmount()-productClothing.getDiscountPrice());
                                            AppConfig.localOrderClothing.get(tableIndex).setAmount(AppConfig.localOrderClothing.get(tableIndex).getAmount()-productClothing.getPrice());
                                        }
                                        // Only the first size entry with a matching name is
                                        // changed, and the outer break stops after the first
                                        // matching product.
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }else if(type.equals("edit")){
                        for (ProductClothing productClothing : AppConfig.orderClothingSelected.getProductClothingList()) {
                            if(productClothings.get(selectedIndex).getId().equals(productClothing.getId())){
                                for (StockClothing stockClothing : productClothing.getStockClothings()) {
                                    if(stockClothingMenu.getSize().equals(stockClothing.getSize())){
                                        if(stockClothing.getAmount()>0) {
                                            stockClothing.setAmount(stockClothing.getAmount() - 1);
                                            AppConfig.orderClothingSelected.setDiscountAmount(AppConfig.orderClothingSelected.getDiscountAmount()-productClothing.getDiscountPrice());
                                            AppConfig.orderClothingSelected.setAmount(AppConfig.orderClothingSelected.getAmount() - productClothing.getPrice());
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // Redrawing lets getView reread the new count and hide the count and minus
                    // button when it reaches 0.
                    stockAdapter.notifyDataSetChanged();
                }
            });
            // Plus works in three passes over the active order: ensure the product is present,
            // ensure this size is present under it, then raise that size's amount. The first two
            // passes exist so the third always finds an entry to increment.
            viewHolder.imageButtonPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(type.equals("new")) {
                        // Set when the order already contains a product with the selected
                        // product's id.
                        boolean flagProduct = false;
                        for (ProductClothing productClothing : AppConfig.localOrderClothing.get(tableIndex).getProductClothingList()) {
                            if (productClothings.get(selectedIndex).getId().equals(productClothing.getId())) {
                                flagProduct = true;
                                break;
                            }
                        }
                        if (!flagProduct) {
                            // Copies id, cid, name, price and discount price from the menu product
                            // into a new order product with an empty size list, so the order keeps
                            // its own size entries apart from the menu's.
                            ProductClothing productMenu = productClothings.get(selectedIndex);
                            ProductClothing productTemp = new ProductClothing();
                            productTemp.setStockClothings(new ArrayList<StockClothing>());
                            productTemp.setId(productMenu.getId());
                            productTemp.setCid(productMenu.getCid());
                            productTemp.setName(productMenu.getName());
                            productTemp.setPrice(productMenu.getPrice());
                            productTemp.setDiscountPrice(productMenu.getDiscountPrice());
                            AppConfig.localOrderClothing.get(tableIndex).getProductClothingList().add(productTemp);
                        }
                        // Adds a size entry with the menu size's id and size name when none
                        // exists; its amount starts from whatever a new StockClothing holds.
                        for (ProductClothing productClothing : AppConfig.localOrderClothing.get(tableIndex).getProductClothingList()) {
                            if (productClothings.get(selectedIndex).getId().equals(productClothing.getId())) {
                                boolean flagStock = false;
                                for (StockClothing stockClothing : productClothing.getStockClothings()) {
                                    if (stockClothingMenu.getId().equals(stockClothing.getId())) {
                                        flagStock = true;
                                        break;
                                    }
                                }
                                if (!flagStock) {
                                    StockClothing stockTemp = new StockClothing();
                                    stockTemp.setSize(stockClothingMenu.getSize());
                                    stockTemp.setId(stockClothingMenu.getId());
                                    productClothing.getStockClothings().add(stockTemp);
                                }
                                break;
                            }
                        }
                        // Third pass increments the matched size. Example: menu stock "3" with
                        // amount 2 becomes 3 and adds one price and one discount price to the
                        // totals; a further tap leaves 3 and shows the "this product is out of
                        // stock" toast.
                        for (ProductClothing productClothing : AppConfig.localOrderClothing.get(tableIndex).getProductClothingList()) {
                            if(productClothings.get(selectedIndex).getId().equals(productClothing.getId())){
                                for (StockClothing stockClothing : productClothing.getStockClothings()) {
                                    if(stockClothingMenu.getId().equals(stockClothing.getId())){
                                        // The ordered amount must stay below the menu's stock
                                        // figure. It is parsed from a string, so a non-numeric
                                        // stock throws NumberFormatException.
                                        if(stockClothing.getAmount() < Integer.parseInt(stockClothingMenu.getStock())) {
                                            stockClothing.setAmount(stockClothing.getAmount() + 1);
                                            AppConfig.localOrderClothing.get(tableIndex).setDiscountAmount(AppConfig.localOrderClothing.get(tableIndex).getDiscountAmount()+productClothing.getDiscountPrice());
                                            AppConfig.localOrderClothing.get(tableIndex).setAmount(AppConfig.localOrderClothing.get(tableIndex).getAmount()+productClothing.getPrice());
                                        }else{
                                            Toast.makeText(OrderingClothingItemActivity.this,"本商品没有库存了!",Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }else if(type.equals("edit")){
                        boolean flagProduct = false;
                        // Same three passes as "new" mode, applied to
                        // AppConfig.orderClothingSelected.
                        for (ProductClothing productClothing : AppConfig.orderClothingSelected.getProductClothingList()) {
                            if(productClothings.get(selectedIndex).getId().equals(productClothing.getId())){
                                flagProduct = true;
                                break;
                            }
                        }
                        // Product entry created only when the edited order lacks the selected
                        // product, copying the same fields as in "new" mode.
                        if(!flagProduct){
                            ProductClothing productMenu = productClothings.get(selectedIndex);
                            ProductClothing productTemp = new ProductClothing();
                            productTemp.setStockClothings(new ArrayList<StockClothing>());
                            productTemp.setId(productMenu.getId());
                            productTemp.setCid(productMenu.getCid());
                            productTemp.setName(productMenu.getName());
                            productTemp.setPrice(productMenu.getPrice());
                            productTemp.setDiscountPrice(productMenu.getDiscountPrice());
							AppConfig.orderClothingSelected.getProductClothingList().add(productTemp);
                        }
                        for (ProductClothing productClothing : AppConfig.orderClothingSelected.getProductClothingList()) {
                            if (productClothings.get(selectedIndex).getId().equals(productClothing.getId())) {
                                boolean flagStock = false;
                                for (StockClothing stockClothing : productClothing.getStockClothings()) {
                                    if (stockClothingMenu.getId().equals(stockClothing.getId())) {
                                        flagStock = true;
                                        break;
                                    }
                                }
                                // Unlike "new" mode, the new size entry also copies the menu's
                                // stock string, because the limit check below reads the stock from
                                // the order's own entry, not from the menu size.
                                if (!flagStock) {
                                    StockClothing stockTemp = new StockClothing();
                                    stockTemp.setSize(stockClothingMenu.getSize());
                                    stockTemp.setId(stockClothingMenu.getId());
                                    stockTemp.setStock(stockClothingMenu.getStock());
                                    productClothing.getStockClothings().add(stockTemp);
                                }
                                break;
                            }
                        }
                        // Third pass: raise the edited order's size amount by one and add one unit
                        // of each price to its totals, or show the out-of-stock toast at the
                        // limit.
                        for (ProductClothing productClothing : AppConfig.orderClothingSelected.getProductClothingList()) {
                            if(productClothings.get(selectedIndex).getId().equals(productClothing.getId())){
                                for (StockClothing stockClothing : productClothing.getStockClothings()) {
                                    if(stockClothingMenu.getId().equals(stockClothing.getId())){
                                        // An edited size's stock is its stock_amount: the menu's
                                        // stock plus what this order already holds.
                                        if(stockClothing.getAmount() < Integer.parseInt(stockClothing.getStock())) {
                                            stockClothing.setAmount(stockClothing.getAmount() + 1);
                                            AppConfig.orderClothingSelected.setDiscountAmount(AppConfig.orderClothingSelected.getDiscountAmount()+productClothing.getDiscountPrice());
                                            AppConfig.orderClothingSelected.setAmount(AppConfig.orderClothingSelected.getAmount() + productClothing.getPrice());
                                        }else{
                                            Toast.makeText(OrderingClothingItemActivity.this,"本商品没有库存了!",Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }

                    // Redraw so the row shows the new count and makes the count and minus button
                    // visible once the amount leaves 0.
                    stockAdapter.notifyDataSetChanged();
                }
            });
            // Reads back the count text set earlier in this call, so number is the ordered amount
            // or 0.
            int number = Integer.parseInt(viewHolder.textViewCount.getText().toString());
            // At 0 the count and minus button are hidden, leaving only plus; both visibilities are
            // set each time because recycled rows keep the previous state.
            if(number == 0){
                viewHolder.textViewCount.setVisibility(View.GONE);
                viewHolder.imageButtonMinus.setVisibility(View.GONE);
            }else{
                viewHolder.textViewCount.setVisibility(View.VISIBLE);
                viewHolder.imageButtonMinus.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
        /**
         * Caches the five child views of a size row so recycled rows skip repeated lookups.
         */
        class ViewHolder{
            private TextView textViewSize;
            private TextView textViewStock;
            private ImageButton imageButtonMinus;
            private TextView textViewCount;
            private ImageButton imageButtonPlus;
        }
    }
}
