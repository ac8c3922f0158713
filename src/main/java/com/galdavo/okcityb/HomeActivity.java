/*
 * Runs the app's main screen: a title bar, four bottom tabs and a content frame that shows the
 * matching tab fragment. onCreate stores the screen size in AppConfig, prepares the tables and
 * cache folder, and makes sure AppConfig.loginStatus exists. It then starts loading data, from
 * network tasks or from cached JSON files, and only after that wires up the tab views. Switching
 * tabs goes through onClick, which restyles the bar, shows the chosen fragment through
 * initFragment and records it in currentFragment and selectedIndex. onResume replays that click so
 * the last tab is drawn again, and the back key asks before ending the whole process.
 */
package com.galdavo.okcityb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.crashreport.CrashReport;
import com.galdavo.okcityb.bean.LoginStatus;
import com.galdavo.okcityb.fragment.AnalyseFragment;
import com.galdavo.okcityb.fragment.HomeFragment;
import com.galdavo.okcityb.fragment.ManageFragment;
import com.galdavo.okcityb.fragment.MineFragment;
import com.galdavo.okcityb.task.Get7DayOrderTask;
import com.galdavo.okcityb.task.GetEarningsTask;
import com.galdavo.okcityb.task.GetIngOrderTask;
import com.galdavo.okcityb.task.GetMenuTask;
import com.galdavo.okcityb.task.GetPromotionTask;
import com.galdavo.okcityb.task.UpdateVersionsTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.utils.NetworkUtils;

import java.io.File;

public class HomeActivity extends ActionBarActivity implements View.OnClickListener,
        View.OnFocusChangeListener {

    private TextView textViewTitle;
    private RelativeLayout relativeLayoutHome, relativeLayoutAnalyse, relativeLayoutManage,
            relativeLayoutMine;
    private TextView textViewHome, textViewAnalyse, textViewManage, textViewMine;
    private ImageView imageViewHome, imageViewAnalyse, imageViewManage, imageViewMine;
    private FragmentTransaction fragmentTransaction;
    /**
     * Last chosen tab, from 1 (Home) to 4 (Mine). It starts at 1, so the first onResume opens the
     * Home tab.
     */
    private int selectedIndex = 1;
    /**
     * Placeholder that gives the first hide() in initAddFragment a fragment to act on before any
     * tab has been shown. After that it holds the tab fragment that is currently visible.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static HomeActivity homeInstance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_home);
        homeInstance = this;
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        AppConfig.SCREEN_WIDTH = metric.widthPixels; // 屏幕宽度（像素）
        AppConfig.SCREEN_HEIGHT = metric.heightPixels; // 屏幕高度（像素）
        // 初始化数据库和缓存文件夹
        AppConfig.initTables();
        // Creates the cache folder, with any missing parent folders, only if it is not already
        // there.
        File cacheFolder = new File(AppConfig.APP_CACHE_PATH);
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        // Must run before initMenu and the CrashReport call below, which dereference loginStatus.
        // initData makes sure it is non-null.
        initData();
        initMenu();
        initComponent();
        // 加载更新版本之后
        if (UpdateVersionsTask.flagVersions && !AppConfig.flagHome) {
            AppUtils.updateVersions(this, UpdateVersionsTask.description, UpdateVersionsTask.addressAppDown);
            AppConfig.flagHome = true;
        }
        //Bugly tag
        CrashReport.setUserId(AppConfig.loginStatus.getName()+":"+AppConfig.loginStatus.getId());
    }

    @Override
    protected void onPause() {
        // The JPush pause hook is paired with the JPushInterface.onResume call in onResume.
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("CommitTransaction")
    @Override
    public void onClick(View v) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Every tab is first reset to its normal icon and color, so only the tab picked below ends
        // up highlighted. An unknown view id leaves all four tabs in the normal state.
        resetBavBarStatus();
        switch (v.getId()) {
            case R.id.relativeLayoutHome:
                selectedIndex = 1;
                textViewTitle.setText("首页");
                imageViewHome.setImageResource(R.drawable.tabbar_icon_home_choose);
                textViewHome.setTextColor(getResources().getColor(R.color.title));
                // initFragment hides the old currentFragment, so currentFragment must be updated
                // only after this call. Swapping the two lines would hide the fragment that is
                // about to be shown.
                initFragment(HomeFragment.getInstance());
                currentFragment = HomeFragment.getInstance();
                break;
            case R.id.relativeLayoutAnalyse:
                selectedIndex = 2;
                textViewTitle.setText("统计");
                imageViewAnalyse.setImageResource(R.drawable.tabbar_icon_statistics_choose);
                textViewAnalyse.setTextColor(getResources().getColor(R.color.title));
                initFragment(AnalyseFragment.getInstance());
                currentFragment = AnalyseFragment.getInstance();
                break;
            case R.id.relativeLayoutManage:
                selectedIndex = 3;
                textViewTitle.setText("管理");
                imageViewManage.setImageResource(R.drawable.tabbar_icon_manage_choose);
                textViewManage.setTextColor(getResources().getColor(R.color.title));
                initFragment(ManageFragment.getInstance());
                currentFragment = ManageFragment.getInstance();
                break;
            // The Mine tab's container has the id relativeLayoutMore, matching the lookup in
            // initComponent.
            case R.id.relativeLayoutMore:
                selectedIndex = 4;
                textViewTitle.setText("我的");
                imageViewMine.setImageResource(R.drawable.tabbar_icon_setup_choose);
                textViewMine.setTextColor(getResources().getColor(R.color.title));
                initFragment(MineFragment.getInstance());
                currentFragment = MineFragment.getInstance();
                break;
            default:
                break;
        }
    }

    /**
     * Puts all four tab labels back to color a1 and all four icons back to their normal drawables.
     */
    private void resetBavBarStatus() {
        textViewHome.setTextColor(getResources().getColor(R.color.a1));
        textViewAnalyse.setTextColor(getResources().getColor(R.color.a1));
        textViewManage.setTextColor(getResources().getColor(R.color.a1));
        textViewMine.setTextColor(getResources().getColor(R.color.a1));
        imageViewHome.setImageResource(R.drawable.tabbar_icon_home_normal);
        imageViewAnalyse.setImageResource(R.drawable.tabbar_icon_statistics_normal);
        imageViewManage.setImageResource(R.drawable.tabbar_icon_manage_normal);
        imageViewMine.setImageResource(R.drawable.tabbar_icon_setup_normal);
    }

    private void initMenu() {
        // Online, the menu, promotions, in-progress orders, 7-day orders and earnings are fetched. Offline,
        // menu.json and action.json are read from the local cache and parsed instead.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // 菜单数据
            GetMenuTask getMenuTask = new GetMenuTask(this);
            getMenuTask.setId(AppConfig.loginStatus.getId());
            getMenuTask.execute();
            // 促销数据
            GetPromotionTask getPromotionTask = new GetPromotionTask(this);
            getPromotionTask.setId(AppConfig.loginStatus.getId());
            getPromotionTask.execute();
            // 获取正在进行的订单信息
            GetIngOrderTask getIngOrderTask = new GetIngOrderTask(this);
            // No adapter is given here, whereas IngOrderActivity passes its own list adapters to
            // these same tasks.
            getIngOrderTask.setAdapter(null);
            getIngOrderTask.execute();
            // 获取7天已点餐信息
            Get7DayOrderTask get7DayOrderTask = new Get7DayOrderTask(this);
            get7DayOrderTask.setAdapter(null);
            get7DayOrderTask.execute();
            // 获取收益
            GetEarningsTask getEarningsTask = new GetEarningsTask(this);
            getEarningsTask.execute();
        } else {
            // 网络不可用时读取本地缓存的菜单和促销
            Toast.makeText(this, "网络不可用", Toast.LENGTH_LONG).show();
            // Each cached file is passed through ChineseToUnicode before JsonUtils parses it. The
            // results replace AppConfig.menuFood and AppConfig.promotions.
            String menuContent = AppUtils.ReadTextFile("menu.json");
            AppConfig.menuFood = JsonUtils.getMenuFood(AppUtils
                    .ChineseToUnicode(menuContent));
            String actionContent = AppUtils.ReadTextFile("action.json");
            AppConfig.promotions = JsonUtils.getPromotion(AppUtils
                    .ChineseToUnicode(actionContent));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // 获得焦点
            v.performClick();
        }
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        try {
            // Replaying the click on the saved tab applies its highlight and fragment again when
            // the screen returns to the front. Any exception is printed and ignored, so
            // super.onResume still runs.
            switch (selectedIndex) {
                case 1:
                    relativeLayoutHome.performClick();
                    break;
                case 2:
                    relativeLayoutAnalyse.performClick();
                    break;
                case 3:
                    relativeLayoutManage.performClick();
                    break;
                case 4:
                    relativeLayoutMine.performClick();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first back press opens the exit prompt; key repeats are not counted. For that
        // press super.onKeyDown is skipped, so the default back handling does not run from here.
        // Every other key goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            showTips();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 是否退出程序
     */
    private void showTips() {
        // Because setCancelable(false) is set below, the dialog can only be closed with its
        // buttons. Confirm calls outFinsh, and cancel only closes the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this)
                .setTitle("提醒").setMessage("是否退出程序")
                .setIcon(R.drawable.ic_alert_warning)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                outFinsh();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();// 创建AlertDialog
        alertDialog.setCancelable(false);
        alertDialog.show();// 显示AlertDialog
    }

    /**
     * 退出程序
     */
    private void outFinsh() {
        // Opens the launcher home screen with CLEAR_TOP before the process is ended.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Looks up the title, the four tab containers (each sends clicks to onClick), their labels and
     * their icons. onResume's performClick calls depend on these fields, and onCreate sets them
     * before the first onResume.
     */
    private void initComponent() {
        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        // Home
        relativeLayoutHome = (RelativeLayout) findViewById(R.id.relativeLayoutHome);
        relativeLayoutHome.setOnClickListener(this);
        // Analyse
        relativeLayoutAnalyse = (RelativeLayout) findViewById(R.id.relativeLayoutAnalyse);
        relativeLayoutAnalyse.setOnClickListener(this);
        // Manage
        relativeLayoutManage = (RelativeLayout) findViewById(R.id.relativeLayoutManage);
        relativeLayoutManage.setOnClickListener(this);
        // Mine
        relativeLayoutMine = (RelativeLayout) findViewById(R.id.relativeLayoutMore);
        relativeLayoutMine.setOnClickListener(this);
        // TextView
        textViewHome = (TextView) findViewById(R.id.textViewHome);
        textViewAnalyse = (TextView) findViewById(R.id.textViewAnalyse);
        textViewManage = (TextView) findViewById(R.id.textViewManage);
        textViewMine = (TextView) findViewById(R.id.textViewMine);
        // ImageView
        imageViewHome = (ImageView) findViewById(R.id.imageViewHome);
        imageViewAnalyse = (ImageView) findViewById(R.id.imageViewAnalyse);
        imageViewManage = (ImageView) findViewById(R.id.imageViewManage);
        imageViewMine = (ImageView) findViewById(R.id.imageViewMine);

    }

    /**
     * When there is no login data, fills loginStatus with fixed placeholder values so the getId
     * and getName calls in initMenu and onCreate have an object to read. It also shows a
     * non-cancelable dialog whose only button exits the app.
     */
    private void initData() {
        if (AppConfig.loginStatus == null) {
            AppConfig.loginStatus = new LoginStatus();
            // 没有登录信息时填充默认的loginStatus
            AppConfig.loginStatus.setType("1");
            AppConfig.loginStatus.setName("");
            AppConfig.loginStatus.setTrueType("true_type");
            AppConfig.loginStatus.setAccountType("power");
            AppConfig.loginStatus.setId("1");
            AppConfig.loginStatus.setStatus("status");
            AppConfig.loginStatus.setCode("prove_code_switch");
            AppConfig.loginStatus.setMessage("err_msg");
            AppConfig.loginStatus.setToken("");
            AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this)
                    .setTitle("错误提示")
                    .setMessage("网络异常，请重新登陆").setNegativeButton("退出程序", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            outFinsh();
                        }
                    }).create();// 创建AlertDialog
            alertDialog.setCancelable(false);
            alertDialog.show();// 显示AlertDialog
        }
    }

    /**
     * 装载Fragment
     *
     * @param fragment 要加载的Fragment
     */
    @SuppressLint("CommitTransaction")
    private void initFragment(Fragment fragment) {
        // Starts the transaction that initAddFragment commits; each tab switch needs a new one
        // because a committed transaction cannot be reused.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        initAddFragment(currentFragment, fragment);
    }

    /**
     * A fragment that was added before is only shown again. Otherwise it is added to
     * frameLayoutContent with the tag "fragment". In both cases the previous fragment is hidden
     * rather than removed, so it is kept across tab switches. Tapping the current tab hides and
     * shows the same fragment in one transaction, which leaves it visible.
     */
    private void initAddFragment(Fragment currentFragment, Fragment fragment) {
        if (fragment.isAdded()) { // 判断是否被添加
            fragmentTransaction.hide(currentFragment).show(fragment).commit();// 隐藏当前的fragment，显示下一个
        } else {
            fragmentTransaction.hide(currentFragment)
                    .add(R.id.frameLayoutContent, fragment, "fragment").commit();// 隐藏当前的fragment，add下一个到Activity中
        }
    }

}
