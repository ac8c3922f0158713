/*
 * Builds a settings list whose rows come from the data_setting string array, each row pairing a
 * label with an info string. A tap is routed by row position to printer discovery, cache cleaning,
 * account management, help, a version check, logout or the about screen. Row data lives in the
 * static itemList of maps keyed "content" and "info", which SettingAdapter reads on every bind.
 * initSetItem fills the info values and runs again on each resume. Rows are addressed by fixed
 * positions 0 to 6, so the array must hold at least seven entries in that order.
 */
package com.galdavo.okcityb.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.AboutActivity;
import com.galdavo.okcityb.AccountManageActivity;
import com.galdavo.okcityb.DiscoveryBluetoothActivity;
import com.galdavo.okcityb.HelpActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.task.GetEarningsTask;
import com.galdavo.okcityb.task.LogoutTask;
import com.galdavo.okcityb.task.UpdateVersionsTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.DataCleanManager;
import com.galdavo.okcityb.utils.NetworkUtils;
import com.galdavo.okcityb.utils.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class MineFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Shared instance returned by getInstance, created on first request with the same
     * double-checked locking as in the menu fragment.
     */
    private static MineFragment mineFragment;
    private View rootView;
    private ListView listView;
    private SettingAdapter adapter;
    private ProgressDialog dialog;
    /**
     * Static list shared with SettingAdapter and visible outside the class. It is rebuilt from
     * scratch on every onViewCreated, so each new view starts from fresh maps.
     */
    public static List<Map<String, String>> itemList;
    private static String[] ITEMS;

    public MineFragment() {

    }

    private Button buttonBack;
    private String totalProfit;

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public static MineFragment getInstance() {
        if (mineFragment == null) {
            synchronized (MineFragment.class) {
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }
            }
        }

        return mineFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initData must run before initComponent, because SettingAdapter.getCount reads itemList
        // as soon as the adapter is attached.
        initData();
        initComponent();
    }

    private void initData() {
        itemList = new ArrayList<Map<String, String>>();
        ITEMS = getResources().getStringArray(R.array.data_setting);
        // Each array entry becomes one map holding its label under content and an empty info, in
        // array order, so a list position equals the array index.
        for (int i = 0; i < ITEMS.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("content", ITEMS[i]);
            map.put("info", "");
            itemList.add(map);
        }

        initSetItem();
    }

    private void initSetItem() {
        // Info values by fixed row: row 0 shows the value stored under btName, row 1 the current
        // cache size, row 4 the value stored under update, and row 5 the login name. Rows 2, 3 and
        // 6 are blanked. SPUtils.get receives an empty String as its default, and its result is
        // cast to String.
        itemList.get(0).put("info",
                (String) SPUtils.get(getActivity(), "btName", new String()));
        itemList.get(1).put("info", getCacheSize());
        itemList.get(2).put("info", "");
        itemList.get(3).put("info", "");
        itemList.get(4).put("info",
                (String) SPUtils.get(getActivity(), "update", new String()));
        itemList.get(5).put("info", AppConfig.loginStatus.getName());

        itemList.get(6).put("info", "");
    }

    private void getprofi() {
        GetEarningsTask getEarningsTask = new GetEarningsTask(getActivity());
        getEarningsTask.execute();
    }

    /**
     * Re-reads the stored values and the cache size on every return to this screen, so changes
     * made in the screens opened from this list appear without rebuilding itemList. adapter is set
     * here because onViewCreated runs before onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        initSetItem();
        adapter.notifyDataSetChanged();
    }

    private void initComponent() {
        adapter = new SettingAdapter(getActivity());
        listView = (ListView) rootView.findViewById(R.id.listViewSetting);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The switch is on list position, so these cases must follow the order of data_setting and
        // the icons chosen in SettingAdapter.
        switch (position) {
            case 0:
                DiscoveryBluetooth();
                break;
            case 1:
                cleanCache();
                break;
            case 2:
                // Only account type "1" opens account management. Any other type gets a
                // non-cancelable warning whose single button just closes it.
                if (AppConfig.loginStatus.getAccountType().equals("1")) {
                    accountManage();
                } else {
                    new AlertDialog.Builder(getActivity()).setTitle("提示")
                            .setIcon(R.drawable.ic_alert_warning)
                            .setMessage("子账号无此操作权限").setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).show();
                }
                break;
            case 3:
                openHelp();
                break;
            case 4:
                // The version check starts only when NetworkUtils reports a network; otherwise a
                // long toast is shown.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    updateVersions();
                } else {
                    Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_LONG).show();
                }
                break;
            case 5:
                Logout();
                break;
            case 6:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * The returned value is the last lookup that succeeded, and the fixed fallback text is kept if
     * the first lookup throws. Example: if the app cache lookup succeeds and the image cache
     * lookup throws, the app cache size is returned.
     */
    private String getCacheSize() {
        String size = "2.15MB";
        try {
            size = DataCleanManager.getCacheSize(getActivity().getCacheDir());
            size = DataCleanManager.getCacheSize(new File(
                    AppConfig.IMAGE_CACHE_PATH));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Clears the internal cache and the image cache directory, then measures again and refreshes
     * row 1 so the shown size reflects the cleanup.
     */
    private void cleanCache() {
        DataCleanManager.cleanInternalCache(getActivity());
        DataCleanManager.cleanCustomCache(AppConfig.IMAGE_CACHE_PATH);
        itemList.get(1).put("info", getCacheSize());
        adapter.notifyDataSetChanged();
    }

    private void openHelp() {
        startActivity(new Intent(getActivity(), HelpActivity.class));
    }

    private void accountManage() {

        startActivity(new Intent(getActivity(), AccountManageActivity.class));

    }

    /**
     * A new ProgressDialog is created for each check and handed to the task together with the
     * adapter. The update endpoint is the task's single argument.
     */
    private void updateVersions() {
        dialog = new ProgressDialog(getActivity());
        UpdateVersionsTask updateVersionsTask = new UpdateVersionsTask(
                getActivity());
        updateVersionsTask.setDialog(dialog);
        updateVersionsTask.setSettingAdapter(adapter);
        updateVersionsTask
                .execute("http://api.shop-backend.example:8080/President_v2/update_android_president");
    }

    /**
     * LogoutTask runs only from the positive button. The negative button's handler is empty, so
     * choosing it only closes the dialog.
     */
    private void Logout() {
        new AlertDialog.Builder(getActivity())
                .setTitle("是否退出登录")
                .setIcon(R.drawable.ic_alert_warning)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                LogoutTask task = new LogoutTask(getActivity());
                                task.execute();
                            }

                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }

                }).show();
    }

    private void DiscoveryBluetooth() {
        Intent intent = new Intent(getActivity(), DiscoveryBluetoothActivity.class);
        startActivity(intent);
    }

    @SuppressWarnings("all")
    public class SettingAdapter extends BaseAdapter {
        Context context;

        private SettingAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads the static itemList directly, so edits to its maps appear after
            // notifyDataSetChanged.
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder groupHolder;
            // View-holder pattern: new rows cache their three child views in the tag, and recycled
            // rows fetch them back from it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.layout_item_setting, null);
                groupHolder = new ViewHolder();
                groupHolder.imageViewIcon = (ImageView) convertView
                        .findViewById(R.id.imageViewIcon);
                groupHolder.textViewContent = (TextView) convertView
                        .findViewById(R.id.textViewContent);
                groupHolder.textViewInfo = (TextView) convertView
                        .findViewById(R.id.textViewInfo);

                convertView.setTag(groupHolder);
            } else {
                groupHolder = (ViewHolder) convertView.getTag();
            }

            // Icons are picked by fixed positions 0 to 6. Any later position falls to default and
            // keeps whatever icon its recycled view last showed.
            switch (position) {
                case 0:
                    groupHolder.imageViewIcon
                            .setImageResource(R.drawable.icon_setup_printer);
                    break;
                case 1:
                    groupHolder.imageViewIcon
                            .setImageResource(R.drawable.icon_setup_clean);
                    break;
                case 2:
                    groupHolder.imageViewIcon
                            .setImageResource(R.drawable.icon_setup_account);
                    break;
                case 3:
                    groupHolder.imageViewIcon
                            .setImageResource(R.drawable.icon_setup_help);
                    break;
                case 4:
                    groupHolder.imageViewIcon
                            .setImageResource(R.drawable.icon_setup_update);
                    break;
                case 5:
                    groupHolder.imageViewIcon
                            .setImageResource(R.drawable.icon_setup_quit);
                    break;
                case 6:
                    groupHolder.imageViewIcon
                            .setImageResource(R.drawable.icon_setup_about);
                    break;
                default:
                    break;
            }
            // Label and info are read from this position's map on every bind, so updated info
            // values show after the next redraw.
            Map<String, String> map = itemList.get(position);

            groupHolder.textViewContent.setText(map.get("content"));
            groupHolder.textViewInfo.setText(map.get("info"));

            return convertView;
        }

        class ViewHolder {
            private ImageView imageViewIcon;
            private TextView textViewContent;
            private TextView textViewInfo;
        }
    }

}
