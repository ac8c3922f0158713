/*
 * Shows order counts and turnover for a chosen date range as two line charts, grouped by month or
 * by day. State is shared through static fields on OrderAnalyseActivity: the mode (type), the
 * start and end dates, the last fetched rows and the two chart maxima. These fields seed the views
 * and are written back as the user acts. Touching a date field opens a picker that fills it. The
 * month, day and search buttons set the mode, then updateList starts OrderAnalyseTask, which
 * fetches in the background, parses the JSON, stores the results on the activity and redraws
 * through showDiagram. initComponent must run before any chart is drawn, and onViewCreated
 * precedes onResume, which guarantees this.
 */
package com.galdavo.okcityb.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.OrderAnalyseActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.diagram.Line2D;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.utils.ToastUtils;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The fragment is its own click and touch listener: onClick serves the back, search, month and day
 * buttons, and onTouch serves the two date fields.
 */
public class OrderAnalyseFragment extends Fragment implements View.OnClickListener,
                                                              View.OnTouchListener {

    /**
     * Lazily created by getInstance. After the first call, every caller gets this same object.
     */
    private static OrderAnalyseFragment orderAnalyseFragment;

    private View rootView;

    private LinearLayout layoutCount;
    private LinearLayout layoutAmount;

    private TextView buttonMonthly;
    private TextView buttonDaily;
    private RippleView buttonBack;
    private ImageButton buttonSearch;
    private EditText editTextStart;
    private EditText editTextEnd;
    private TextView tvBackDay;//下划线
    private TextView tvBackMonth;//下划线
    /**
     * Request parameters for OrderAnalyseTask, built fresh in onViewCreated. updateList overwrites
     * the same four keys on each search, so the map never grows beyond them.
     */
    private HashMap<String, String> hashMap;
    /**
     * Replaced by each chart build. The pre-draw listeners read these fields through the fragment,
     * so any registered listener sizes whichever chart is current.
     */
    private Line2D line2DCount;
    private Line2D line2DAmount;

    public static OrderAnalyseFragment getInstance() {
        if (orderAnalyseFragment == null) {
            synchronized (OrderAnalyseFragment.class) {
                if (orderAnalyseFragment == null) {
                    orderAnalyseFragment = new OrderAnalyseFragment();
                }
            }
        }
        return orderAnalyseFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_order_analyse, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hashMap = new HashMap<String, String>();

        // Must run before the branch below and before onResume, because both use the views looked
        // up here.
        initComponent();
        // The shared type picks which init method runs, and the "day" branch highlights 按日 as
        // its click does. Each init method writes its own fixed value back into that same field.
        if (OrderAnalyseActivity.type.equals("month")) {
            resetButton();
            initButtonMonthly();
        } else {
            resetButton();
            initButtonDay();
            buttonMonthly.setTextColor(getResources().getColor(R.color.black40));
            buttonDaily.setTextColor(getResources().getColor(R.color.title));
            tvBackMonth.setBackgroundResource(R.color.title);
            tvBackDay.setBackgroundResource(R.color.bg);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        //初始化图表
        showDiagram();
    }

    private void initComponent() {
        layoutCount = (LinearLayout) rootView.findViewById(R.id.linearLayoutCount);
        layoutAmount = (LinearLayout) rootView.findViewById(R.id.linearLayoutAmount);


        buttonMonthly = (TextView) rootView.findViewById(R.id.buttonMonthly);
        buttonMonthly.setOnClickListener(this);
        buttonDaily = (TextView) rootView.findViewById(R.id.buttonDaily);
        buttonDaily.setOnClickListener(this);
        buttonBack = (RippleView) rootView.findViewById(R.id.buttonBack);
        buttonBack.setOnClickListener(this);
        buttonSearch = (ImageButton) rootView.findViewById(R.id.buttonSearch);
        buttonSearch.setOnClickListener(this);
        editTextStart = (EditText) rootView.findViewById(R.id.editTextStart);
        // Seeded from the activity so a re-created view keeps the range the user last picked.
        editTextStart.setText(OrderAnalyseActivity.startTime);
        // A touch listener is used instead of a click listener so onTouch can open the picker on
        // the first press and keep the soft keyboard away.
        editTextStart.setOnTouchListener(this);
        editTextEnd = (EditText) rootView.findViewById(R.id.editTextEnd);
        editTextEnd.setText(OrderAnalyseActivity.endTime);
        editTextEnd.setOnTouchListener(this);
        tvBackDay = (TextView) rootView.findViewById(R.id.tvBackDay);
        tvBackMonth = (TextView) rootView.findViewById(R.id.tvBackMonth);



    }

    /**
     * Builds a fresh chart for order counts and returns its view for layoutCount. The size is
     * copied from the layout just before each draw, because at build time the layout may not be
     * measured yet and would report zero.
     */
    public View getCountView(List<String> xData, List<String> yData, int maxValue) {
        line2DCount = new Line2D(getActivity());

        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                line2DCount.setBgHeight(layoutCount.getHeight());
                line2DCount.setBgWidth(layoutCount.getWidth());
                // Returning true lets the pending draw go ahead.
                return true;
            }
        });

        // Dimension resources are read as whole pixels. Both axes share the D9 colour.
        line2DCount.setPadding(getResources().getDimensionPixelSize(R.dimen.padding));
        line2DCount.setPaddingLeft(getResources().getDimensionPixelSize(R.dimen.left));
        line2DCount.setPaddingBottom(getResources().getDimensionPixelSize(R.dimen.bottom));
        line2DCount.setxBarSize(getResources().getDimensionPixelSize(R.dimen.bar));
        line2DCount.setxBarColor(getResources().getColor(R.color.D9));
        line2DCount.setyBarSize(getResources().getDimensionPixelSize(R.dimen.bar));
        line2DCount.setyBarColor(getResources().getColor(R.color.D9));


        // xData and yData are index-aligned: entry i of each comes from the same row in
        // initDiagram.
        line2DCount.setxData(xData);

        line2DCount.setyData(yData);
        // Sets the top of the y scale. After a fetch it is at least 5, because onPostExecute
        // clamps it.
        line2DCount.setMaxValue(maxValue);
        line2DCount.setxTextSize(getResources().getDimensionPixelSize(R.dimen.xtextSize));
        line2DCount.setxTextColor(getResources().getColor(R.color.a1));
        line2DCount.setyTextSize(getResources().getDimensionPixelSize(R.dimen.xtextSize));
        line2DCount.setyTextColor(getResources().getColor(R.color.black40));

        line2DCount.setPointSize(getResources().getDimensionPixelSize(R.dimen.point));
        // Points, point labels and the line all use the same opaque blue.
        line2DCount.setPointColor(Color.argb(255, 68, 145, 242));
        line2DCount.setPointTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        line2DCount.setPointTextColor(Color.argb(255, 68, 145, 242));
        line2DCount.setLineSize(getResources().getDimensionPixelSize(R.dimen.bar));
        line2DCount.setLineColor(Color.argb(255, 68, 145, 242));

        return line2DCount.getView();
    }

    /**
     * Same construction as getCountView, but for turnover values drawn into layoutAmount.
     */
    private View getAmountView(List<String> xData, List<String> yData, int maxValue) {
        line2DAmount = new Line2D(getActivity());

        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                line2DAmount.setBgHeight(layoutAmount.getHeight());
                line2DAmount.setBgWidth(layoutAmount.getWidth());
                return true;
            }
        });

        line2DAmount.setPadding(getResources().getDimensionPixelSize(R.dimen.padding));
        line2DAmount.setPaddingLeft(getResources().getDimensionPixelSize(R.dimen.left));
        line2DAmount.setPaddingBottom(getResources().getDimensionPixelSize(R.dimen.bottom));
        line2DAmount.setxBarSize(getResources().getDimensionPixelSize(R.dimen.bar));
        line2DAmount.setxBarColor(getResources().getColor(R.color.D9));
        line2DAmount.setyBarSize(getResources().getDimensionPixelSize(R.dimen.bar));
        line2DAmount.setyBarColor(getResources().getColor(R.color.D9));


        line2DAmount.setxData(xData);
        line2DAmount.setyData(yData);
        line2DAmount.setMaxValue(maxValue);
        line2DAmount.setxTextSize(getResources().getDimensionPixelSize(R.dimen.xtextSize));
        line2DAmount.setxTextColor(getResources().getColor(R.color.a1));
        line2DAmount.setyTextSize(getResources().getDimensionPixelSize(R.dimen.xtextSize));
        line2DAmount.setyTextColor(getResources().getColor(R.color.black40));

        line2DAmount.setPointSize(getResources().getDimensionPixelSize(R.dimen.point));
        line2DAmount.setPointColor(Color.argb(255, 68, 145, 242));
        line2DAmount.setPointTextSize(getResources().getDimensionPixelSize(R.dimen.textSize));
        line2DAmount.setPointTextColor(Color.argb(255, 68, 145, 242));
        line2DAmount.setLineSize(getResources().getDimensionPixelSize(R.dimen.bar));
        line2DAmount.setLineColor(Color.argb(255, 68, 145, 242));

        return line2DAmount.getView();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids other than these four fall through to default
        // and do nothing.
        switch (v.getId()) {
            case R.id.buttonBack:
                // Finishing the host activity closes the whole screen, this fragment included.
                getActivity().finish();
                break;
            case R.id.buttonSearch:
                // Only background colours change on the month/day buttons, so both underlines stay
                // visible; the stored type tells which one is chosen.
                if (OrderAnalyseActivity.type.equals("month")) {
                    // Search keeps the current mode: it re-stores the type and fetches with it.
                    initButtonMonthly();
                    updateList();
                } else if (tvBackMonth.getVisibility() == View.VISIBLE) {
                    initButtonDay();
                    updateList();
                }
                break;
            case R.id.buttonMonthly:
                // Month styling is the inverse of daily: month text and day underline take the
                // title colour, day text is grey, and the month underline takes bg.
                buttonMonthly.setTextColor(getResources().getColor(R.color.title));
                buttonDaily.setTextColor(getResources().getColor(R.color.black40));
                tvBackMonth.setBackgroundResource(R.color.bg);
                tvBackDay.setBackgroundResource(R.color.title);
                resetButton();
                initButtonMonthly();
                // Fetches at once using the type that initButtonMonthly just stored.
                updateList();
                break;
            case R.id.buttonDaily:
                buttonMonthly.setTextColor(getResources().getColor(R.color.black40));
                buttonDaily.setTextColor(getResources().getColor(R.color.title));
                tvBackMonth.setBackgroundResource(R.color.title);
                tvBackDay.setBackgroundResource(R.color.bg);
                resetButton();
                initButtonDay();
                updateList();
                break;
            default:
                break;
        }
    }

    /**
     * Written to the activity's static field, which updateList sends as data_type and
     * onViewCreated reads to restore the mode.
     */
    public void initButtonMonthly() {
        OrderAnalyseActivity.type = "month";
    }

    public void initButtonDay() {
        OrderAnalyseActivity.type = "day";
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN opens a dialog. Returning true for every event consumes the touch, so
        // the field's own handling runs only through the manual onTouchEvent call below.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = View.inflate(getActivity(), R.layout.dialog_date, null);
            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
            //隐藏日历视图
            datePicker.setCalendarViewShown(false);
            builder.setView(view);

            // The picker always starts on today's date, not on the date already in the field.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            // No change listener is passed; the date is read only when the positive button is
            // pressed.
            datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), null);

            // Only the two date fields register this listener, so one of these branches sets the
            // title and button.
            if (v.getId() == R.id.editTextStart) {
                // Switching to TYPE_NULL while forwarding the touch lets the field take focus and
                // place its cursor without raising the soft keyboard. Restoring the saved type
                // afterwards keeps the field's configured behaviour.
                int inType = editTextStart.getInputType(); // backup
                editTextStart.setInputType(InputType.TYPE_NULL); // disable soft
                editTextStart.onTouchEvent(event); // call native handler
                editTextStart.setInputType(inType); // restore input type
                //设置选择光标位于文本结尾
                editTextStart.setSelection(editTextStart.getText().length());
                builder.setTitle("选取起始日期");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuffer sb = new StringBuffer();
                        // DatePicker months are zero-based, hence the +1. For example, month index
                        // 0 and day 5 give "-01-05" after the year, with both parts zero-padded to
                        // two digits.
                        sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),
                                datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth()));
                        editTextStart.setText(sb);
                        // Moves focus to the end field, ready for the second date.
                        editTextEnd.requestFocus();
                        // Stored on the activity as well, so initComponent can restore it on a
                        // re-created view.
                        OrderAnalyseActivity.startTime = sb.toString();

                        dialog.cancel();
                    }
                });

            } else if (v.getId() == R.id.editTextEnd) {
                int inType = editTextEnd.getInputType(); // backup
                editTextEnd.setInputType(InputType.TYPE_NULL); // disable soft
                editTextEnd.onTouchEvent(event); // call native handler
                editTextEnd.setInputType(inType); // restore input type
                //设置选择光标位于文本结尾
                editTextEnd.setSelection(editTextEnd.getText().length());
                builder.setTitle("选取结束日期");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),
                                datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth()));
                        // End date uses the same yyyy-MM-dd style format as the start date, so
                        // both reach the request in matching form.
                        editTextEnd.setText(sb);

                        OrderAnalyseActivity.endTime = sb.toString();

                        dialog.cancel();
                    }
                });
            }

            // The dialog is created after the branch so it includes the title and positive button
            // set there.
            Dialog dialog = builder.create();
            dialog.show();
        }

        return true;
    }

    private void resetButton() {
    }

    public void updateList() {
        // The emptiness checks do not trim, so whitespace-only text passes them but is sent as an
        // empty string, because the values are trimmed below.
        if (editTextStart.getText().toString().equals("")) {
            ToastUtils.show(getActivity(), "开始日期不能为空", Toast.LENGTH_SHORT);
        } else if (editTextEnd.getText().toString().equals("")) {
            ToastUtils.show(getActivity(), "结束日期不能为空", Toast.LENGTH_SHORT);
        } else {
            // Reads the logged-in user's id, so AppConfig.loginStatus must already be set before a
            // search.
            hashMap.put("president_id", AppConfig.loginStatus.getId());
            hashMap.put("start_time", editTextStart.getText().toString().trim());
            hashMap.put("end_time", editTextEnd.getText().toString().trim());
            hashMap.put("data_type", OrderAnalyseActivity.type);

            // A new task is made for each search because an AsyncTask instance can be executed
            // only once.
            OrderAnalyseTask orderAnalyseTask = new OrderAnalyseTask(getActivity());
            orderAnalyseTask.setHashMap(hashMap);
            orderAnalyseTask.execute();
        }
    }

    public void showDiagram() {
        // initDiagram calls size() on this list, so the activity must hold a non-null list before
        // the first resume.
        initDiagram(OrderAnalyseActivity.analyseOrder, OrderAnalyseActivity.maxValueCount, OrderAnalyseActivity.maxValueAmount);
    }

    /**
     * Flattens the rows into three aligned lists in one pass: dates for the x axis, and
     * order_amount and turnover for the two charts. A row missing a key contributes null at that
     * position. An empty list leaves both layouts holding empty charts.
     */
    public void initDiagram(List<HashMap<String, String>> analyseOrder, int maxValueCount, int maxValueAmount) {
        List<String> xData = new ArrayList<>();
        List<String> yDataCount = new ArrayList<>();
        List<String> yDataAmount = new ArrayList<>();

        for (int i = 0; i < analyseOrder.size(); i++) {
            HashMap<String, String> item = analyseOrder.get(i);
            xData.add(item.get("date"));
            yDataCount.add(item.get("order_amount"));
            yDataAmount.add(item.get("turnover"));
        }

        // Clearing each layout before adding keeps exactly one chart in it, however often this
        // runs.
        layoutCount.removeAllViews();
        layoutCount.addView(getCountView(xData, yDataCount, maxValueCount));
        layoutAmount.removeAllViews();
        layoutAmount.addView(getAmountView(xData, yDataAmount, maxValueAmount));
    }

    /**
     * Declared as an inner class so its callbacks can call the fragment's isAdded and showDiagram.
     */
    class OrderAnalyseTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private ProgressDialog dialog;
        /**
         * Set through setHashMap before execute. doInBackground reads it on the worker thread.
         */
        private HashMap<String, String> hashMap;

        public OrderAnalyseTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the request starts, and dismissed in onPostExecute
            // once the fragment is still added.
            dialog = new ProgressDialog(context);
            dialog.setTitle("正在获取");
            dialog.setMessage("请稍后...");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A screen left or rotated meanwhile has taken its dialog and views with it.
            if (!isAdded()) {
                return;
            }
            dialog.dismiss();
            // A null or empty response counts as a failed fetch and only shows a toast.
            if (s == null || s.equals("")) {
                ToastUtils.show(context, "获取失败", Toast.LENGTH_SHORT);
            } else {
                try {
                    // err_msg is read before status, so both keys must be present. A missing key
                    // throws JSONException, and the catch only prints the trace: no toast appears
                    // and no redraw happens.
                    String message = new JSONObject(s).getString("err_msg");
                    if (new JSONObject(s).getString("status").equals("1")) {
                        int maxValueCount = new JSONObject(s).getInt("max_order_amount");
                        int maxValueAmount = new JSONObject(s).getInt("max_turnover");
                        // Each maximum is raised to at least 5 so the scale stays usable for small
                        // values. For example, 3 becomes 5, while 12 stays 12. The values are
                        // stored on the activity so onResume redraws with the same scale.
                        if (maxValueCount <= 5) {
                            maxValueCount = 5;
                        }
                        OrderAnalyseActivity.maxValueCount = maxValueCount;

                        if (maxValueAmount <= 5) {
                            maxValueAmount = 5;
                        }
                        OrderAnalyseActivity.maxValueAmount = maxValueAmount;

                        // Stored even when empty. In that case the toast shows, and the charts
                        // already on screen stay until the next resume draws empty ones.
                        OrderAnalyseActivity.analyseOrder = JsonUtils.getOrderAnalyseList(s);
                        if (OrderAnalyseActivity.analyseOrder.size() == 0) {
                            ToastUtils.show(context, "订单记录为空", Toast.LENGTH_SHORT);
                        } else {
                            // Redraws both charts from the rows and maxima just stored on the
                            // activity.
                            showDiagram();
                        }
                    } else {
                        ToastUtils.show(context, message, Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on the worker thread. Its return value, possibly null, is what onPostExecute
            // receives.
            return HttpUtils.orderAnalyseByDate(hashMap);
        }

        public void setHashMap(HashMap<String, String> hashMap) {
            this.hashMap = hashMap;
        }
    }
}
