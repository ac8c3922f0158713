/*
 * Shows a product analysis screen with two switchable panels, a diagram list and a table list,
 * plus a start and end date range used to query fresh data. onViewCreated looks up the views,
 * attaches empty adapters and labels five axis scale marks from
 * ProductAnalyseActivity.productAnalyseMaxValue, then opens on the diagram panel. Touching either
 * date field opens a date dialog, and the chosen date is written both to the field and to the
 * matching static time on ProductAnalyseActivity. The search button checks both dates, then hands
 * a parameter map, both adapters and the scale labels to a new ProduceAnalyseTask and executes it.
 */
package com.galdavo.okcityb.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.ProductAnalyseActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.adapter.ProductDiagramAdapter;
import com.galdavo.okcityb.adapter.ProductTableAdapter;
import com.galdavo.okcityb.task.ProduceAnalyseTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.ToastUtils;
import com.galdavo.okcityb.view.RippleView;

import java.util.Calendar;
import java.util.HashMap;

public class ProductAnalyseFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * initComponent finds every child view through this root, so it relies on onCreateView having
     * run before onViewCreated.
     */
    private View rootView;

    private TextView tvTitle;
    private TextView buttonDiagram, buttonChart;
    /**
     * Axis labels for one to five fifths of the maximum value; updateList also passes them to the
     * task so that it can relabel them.
     */
    private TextView textViewScale1, textViewScale2, textViewScale3, textViewScale4, textViewScale5;
    /**
     * Strips under the two tab buttons; the selected tab's strip gets the title color and the
     * other gets bg.
     */
    private TextView tvBackDiagram, tvBackChart;
    private ImageButton buttonSearch;
    private RippleView buttonBack;

    private LinearLayout linearLayoutTableTitle;
    private RelativeLayout relativeLayoutProductDiagram;
    private RelativeLayout relativeLayoutProductTable;

    private ListView listViewProductDiagram;
    private ListView listViewProductTable;

    private ProductDiagramAdapter diagramAdapter;
    private ProductTableAdapter tableAdapter;

    private EditText editTextStart;
    private EditText editTextEnd;

    /**
     * Shared instance returned by getInstance; it is created on the first request and then kept in
     * this static field.
     */
    private static ProductAnalyseFragment productAnalyseFragment;

    /**
     * Double-checked lazy creation: the outer test skips locking once the instance exists, and the
     * test inside the lock stops two threads that both saw null from each creating one.
     */
    public static ProductAnalyseFragment getInstance() {
        if (productAnalyseFragment == null) {
            synchronized (ProductAnalyseFragment.class) {
                if (productAnalyseFragment == null) {
                    productAnalyseFragment = new ProductAnalyseFragment();
                }
            }
        }
        return productAnalyseFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_product_analyse, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initData uses the list views and scale labels that initComponent looks
        // up, and showDiagram makes the diagram panel the visible one at start.
        initComponent();
        initData();
        showDiagram();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initComponent() {
        tvBackDiagram = (TextView) rootView.findViewById(R.id.tvBackDiagram);
        tvBackChart = (TextView) rootView.findViewById(R.id.tvBackChart);
        relativeLayoutProductTable = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutProductTable);
        relativeLayoutProductDiagram = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutProductDiagram);

        listViewProductTable = (ListView) rootView.findViewById(R.id.listViewProductTable);
        listViewProductDiagram = (ListView) rootView.findViewById(R.id.listViewProductDiagram);

        buttonDiagram = (TextView) rootView.findViewById(R.id.buttonDiagram);
        buttonDiagram.setOnClickListener(this);
        buttonChart = (TextView) rootView.findViewById(R.id.buttonChart);
        buttonChart.setOnClickListener(this);

        textViewScale1 = (TextView) rootView.findViewById(R.id.textViewScale1);
        textViewScale2 = (TextView) rootView.findViewById(R.id.textViewScale2);
        textViewScale3 = (TextView) rootView.findViewById(R.id.textViewScale3);
        textViewScale4 = (TextView) rootView.findViewById(R.id.textViewScale4);
        textViewScale5 = (TextView) rootView.findViewById(R.id.textViewScale5);

        buttonBack = (RippleView) rootView.findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(this);
        buttonSearch = (ImageButton) rootView.findViewById(R.id.buttonSearch);
        buttonSearch.setOnClickListener(this);

        editTextStart = (EditText) rootView.findViewById(R.id.editTextStart);
        // Prefills from the static times on ProductAnalyseActivity, which the date dialogs update,
        // so a rebuilt view shows the last chosen range.
        editTextStart.setText(ProductAnalyseActivity.startTime);
        // A touch listener, not a click listener, opens the date dialog; see onTouch.
        editTextStart.setOnTouchListener(this);
        editTextEnd = (EditText) rootView.findViewById(R.id.editTextEnd);
        editTextEnd.setText(ProductAnalyseActivity.endTime);
        editTextEnd.setOnTouchListener(this);
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);

        linearLayoutTableTitle = (LinearLayout) rootView.findViewById(R.id.linearLayoutTableTitle);
    }

    private void initData() {
        diagramAdapter = new ProductDiagramAdapter(getActivity());
        listViewProductDiagram.setAdapter(diagramAdapter);

        tableAdapter = new ProductTableAdapter(getActivity());
        listViewProductTable.setAdapter(tableAdapter);

        // Each mark divides the maximum by 5 first and then multiplies, so with a maximum of 100
        // the five marks are 20, 40, 60, 80 and 100.
        textViewScale1.setText((ProductAnalyseActivity.productAnalyseMaxValue / 5) + "");
        textViewScale2.setText((ProductAnalyseActivity.productAnalyseMaxValue / 5 * 2) + "");
        textViewScale3.setText((ProductAnalyseActivity.productAnalyseMaxValue / 5 * 3) + "");
        textViewScale4.setText((ProductAnalyseActivity.productAnalyseMaxValue / 5 * 4) + "");
        textViewScale5.setText(ProductAnalyseActivity.productAnalyseMaxValue + "");
    }

    /**
     * Shows the title, table header and table list only when ProductAnalyseActivity.analyseProduct
     * has entries; when it is empty they are set to GONE and take no space.
     */
    public void showInnfor() {
        if (ProductAnalyseActivity.analyseProduct.size() > 0) {
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (ProductAnalyseActivity.analyseProduct.size() > 0) {
            linearLayoutTableTitle.setVisibility(View.VISIBLE);
            listViewProductTable.setVisibility(View.VISIBLE);

        } else {
            linearLayoutTableTitle.setVisibility(View.GONE);
            listViewProductTable.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonBack:
                getActivity().finish();
                break;
            case R.id.buttonSearch:
                search();
                break;
            case R.id.buttonDiagram:
                // resetButton's drawable is replaced at once by the plain bg color on both
                // buttons; the selected tab is marked by title-colored text and strip, the other
                // by black40 text and a bg strip.
                resetButton();
                buttonDiagram.setBackgroundResource(R.color.bg);
                buttonChart.setBackgroundResource(R.color.bg);
                buttonDiagram.setTextColor(getResources().getColorStateList(R.color.title));
                buttonChart.setTextColor(getResources().getColorStateList(R.color.black40));

                tvBackDiagram.setBackgroundResource(R.color.title);
                tvBackChart.setBackgroundResource(R.color.bg);
                showDiagram();
                break;
            // The chart tab brings up the table panel.
            case R.id.buttonChart:
                resetButton();
                buttonChart.setBackgroundResource(R.color.bg);
                buttonDiagram.setBackgroundResource(R.color.bg);
                buttonChart.setTextColor(getResources().getColorStateList(R.color.title));
                buttonDiagram.setTextColor(getResources().getColorStateList(R.color.black40));

                tvBackDiagram.setBackgroundResource(R.color.bg);
                tvBackChart.setBackgroundResource(R.color.title);
                showTable();
                break;
            default:
                break;
        }
    }

    /**
     * Each empty date stops the search with a toast, start checked first so only one message
     * shows; the emptiness test uses the untrimmed text, while the map stores the trimmed values.
     */
    public void search() {
        if (editTextStart.getText().toString().equals("")) {
            ToastUtils.show(getActivity(), "开始日期不能为空", Toast.LENGTH_SHORT);
        } else {
            if (editTextEnd.getText().toString().equals("")) {
                ToastUtils.show(getActivity(), "结束日期不能为空", Toast.LENGTH_SHORT);
            } else {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("president_id", AppConfig.loginStatus.getId());
                hashMap.put("start_time", editTextStart.getText().toString().trim());
                hashMap.put("end_time", editTextEnd.getText().toString().trim());
                updateList(hashMap);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press opens a dialog; move and up events skip this block and are still consumed
        // by the return below.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = View.inflate(getActivity(), R.layout.dialog_date, null);
            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
            datePicker.setCalendarViewShown(false);
            builder.setView(view);
            // The picker starts at today's date each time, not at the date already in the field.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);

            if (v.getId() == R.id.editTextStart) {
                // Forwarding the press while the input type is TYPE_NULL lets the field take focus
                // and place its cursor without opening the soft keyboard; the original type is
                // then restored and the cursor moved to the end.
                int inType = editTextStart.getInputType();
                editTextStart.setInputType(InputType.TYPE_NULL);
                editTextStart.onTouchEvent(event);
                editTextStart.setInputType(inType);
                editTextStart.setSelection(editTextStart.getText().length());
                builder.setTitle("选取起始日期");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuffer sb = new StringBuffer();
                        // DatePicker months are zero-based, hence the +1; month and day are padded
                        // to two digits, so month index 2 and day 5 become -03-05 after the year.
                        sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                        editTextStart.setText(sb);
                        // After a start date is picked, focus moves on to the end field.
                        editTextEnd.requestFocus();
                        ProductAnalyseActivity.startTime = sb.toString();
                        dialog.cancel();
                    }
                });
            } else if (v.getId() == R.id.editTextEnd) {
                int inType = editTextEnd.getInputType();
                editTextEnd.setInputType(InputType.TYPE_NULL);
                editTextEnd.onTouchEvent(event);
                editTextEnd.setInputType(inType);
                editTextEnd.setSelection(editTextEnd.getText().length());
                builder.setTitle("选取结束日期");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                        editTextEnd.setText(sb);
                        ProductAnalyseActivity.endTime = sb.toString();
                        dialog.cancel();
                    }
                });
            }
            // Only a positive button is set, so closing the dialog any other way leaves the field
            // unchanged.
            Dialog dialog = builder.create();
            dialog.show();
        }
        // Returning true consumes every touch on both fields, so the fields only ever see the
        // press forwarded above.
        return true;
    }

    private void resetButton() {
        buttonDiagram.setBackgroundResource(R.drawable.button_gray_right_angle);
        buttonChart.setBackgroundResource(R.drawable.button_gray_right_angle);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden panel's space in the layout.
     */
    private void showDiagram() {
        relativeLayoutProductDiagram.setVisibility(View.VISIBLE);
        relativeLayoutProductTable.setVisibility(View.INVISIBLE);
    }

    private void showTable() {
        relativeLayoutProductDiagram.setVisibility(View.INVISIBLE);
        relativeLayoutProductTable.setVisibility(View.VISIBLE);
    }

    /**
     * Each search builds a new task and gives it both adapters and all five scale labels before
     * execute, all belonging to the current view.
     */
    public void updateList(HashMap<String, String> hashMap) {
        ProduceAnalyseTask produceAnalyseTask = new ProduceAnalyseTask(getActivity());
        produceAnalyseTask.setHashMap(hashMap);
        produceAnalyseTask.setDiagramAdapter(diagramAdapter);
        produceAnalyseTask.setTableAdapter(tableAdapter);
        produceAnalyseTask.setTextViewScale1(textViewScale1);
        produceAnalyseTask.setTextViewScale2(textViewScale2);
        produceAnalyseTask.setTextViewScale3(textViewScale3);
        produceAnalyseTask.setTextViewScale4(textViewScale4);
        produceAnalyseTask.setTextViewScale5(textViewScale5);
        produceAnalyseTask.execute();
    }
}
