/*
 * Shows the merchant's management screen, a set of buttons that each open another screen, with
 * what a tap does chosen from the shared login state in AppConfig. onViewCreated makes this
 * fragment the click listener of every button, then sets the heading and the look of the user
 * button. onClick first checks the account type, and only type "1" reaches the per-button actions.
 * For the add-product and product-manage buttons, the business type (1 to 5) picks the screen and
 * names the menu that must already be downloaded into AppConfig. Any other account type gets a
 * warning dialog instead.
 */
package com.galdavo.okcityb.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.AddMemberCardActivity;
import com.galdavo.okcityb.AddProductClothingActivity;
import com.galdavo.okcityb.AddProductEntertainmentActivity;
import com.galdavo.okcityb.AddProductFoodActivity;
import com.galdavo.okcityb.AddProductServiceActivity;
import com.galdavo.okcityb.AddProductStoreActivity;
import com.galdavo.okcityb.ConmmentsActivity;
import com.galdavo.okcityb.FormDynamicInformationActivity;
import com.galdavo.okcityb.MemberActivity;
import com.galdavo.okcityb.MemberCardManagerActivity;
import com.galdavo.okcityb.MyEarningsActivity;
import com.galdavo.okcityb.ProductManageActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.task.GetClothingCategoryTask;
import com.galdavo.okcityb.task.GetEarningsTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.ToastUtils;

/**
 * Implements View.OnClickListener itself, so one onClick serves all eight buttons, told apart by
 * view id.
 */
public class ManageFragment extends Fragment implements View.OnClickListener {

    /**
     * The one shared instance handed out by getInstance; because it is static, it outlives any
     * single activity.
     */
    private static ManageFragment manageFragment;
    private View rootView;
    private Button buttonAddProduct;
    private Button buttonProductManage;
    private Button buttonAddPromotion;
    private Button buttonPromotionManage;
    private Button buttonIssueOrder;
    private Button buttonUser;
    private Button buttonConmments;
    private Button buttonMyEarnins;
    /**
     * Heading text, filled in by showJingzhun.
     */
    private TextView timu;

    /**
     * Creates the instance on the first call and returns the same one afterwards. The second null
     * check, made inside the class lock, stops a thread that waited on the lock from creating
     * another instance.
     */
    public static ManageFragment getInstance() {
        if (manageFragment == null) {
            synchronized (ManageFragment.class) {
                if (manageFragment == null)
                    manageFragment = new ManageFragment();
            }
        }
        return manageFragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment manager adds the returned
        // view. rootView is kept so initComponent can find the buttons in it.
        rootView = inflater.inflate(R.layout.fragment_manage, container, false);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because showJingzhun writes to timu and buttonUser; calling
        // it earlier would hit null fields.
        initComponent();
        showJingzhun();
	}

    private void initComponent() {
        // Each button's listener is this fragment. If the layout lacks one of these ids,
        // findViewById returns null and the following setOnClickListener throws.
        buttonAddProduct = (Button) rootView.findViewById(R.id.buttonAddProduct);
        buttonAddProduct.setOnClickListener(this);

        buttonProductManage = (Button) rootView.findViewById(R.id.buttonProductManage);
        buttonProductManage.setOnClickListener(this);

        buttonAddPromotion = (Button) rootView.findViewById(R.id.buttonAddPromotion);
        buttonAddPromotion.setOnClickListener(this);

        buttonPromotionManage = (Button) rootView.findViewById(R.id.buttonPromotionManage);
        buttonPromotionManage.setOnClickListener(this);

        buttonIssueOrder = (Button) rootView.findViewById(R.id.buttonIssueOrder);
        buttonIssueOrder.setOnClickListener(this);

        buttonUser = (Button) rootView.findViewById(R.id.buttonUser);
        buttonUser.setOnClickListener(this);

        buttonConmments = (Button) rootView.findViewById(R.id.buttonConmments);
        buttonConmments.setOnClickListener(this);
        buttonMyEarnins = (Button) rootView.findViewById(R.id.buttonMyEarnins);
        buttonMyEarnins.setOnClickListener(this);

        timu = (TextView) rootView.findViewById(R.id.timu);
    }

    private void showJingzhun(){
        // getType is parsed as a number, so a non-numeric type throws NumberFormatException here.
        // Type 1 and every other type get the same heading text and the same background for
        // buttonUser.
        if (Integer.parseInt(AppConfig.loginStatus.getType()) == 1) {
            timu.setText("精准投放");
            buttonUser.setBackgroundResource(R.drawable.button_jingzhuntoufang);
        } else {
            timu.setText("精准投放");
            buttonUser.setBackgroundResource(R.drawable.button_jingzhuntoufang);
        }
    }

    @Override
	public void onClick(View v) {
        // Only account type "1" may use any button, and every other value falls through to the
        // warning dialog. Calling equals on the result means a null account type would throw here.
        if(AppConfig.loginStatus.getAccountType().equals("1")){
            switch (v.getId()) {
                case R.id.buttonAddProduct:
                    // The business type picks the add screen. Each case first requires that type's
                    // menu in AppConfig, and while it is still null a short toast asks the user to
                    // wait and nothing opens. Example: type 3 with menuService set opens
                    // AddProductServiceActivity, while a type outside 1 to 5 matches no case and
                    // the tap does nothing.
                    switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
                        case 1:
                            if (AppConfig.menuFood == null) {
                                ToastUtils.show(getActivity(), "请等待菜单下载完成！", Toast.LENGTH_SHORT);
                            } else {
                                Intent intent1 = new Intent(getActivity(), AddProductFoodActivity.class);
                                startActivity(intent1);
                            }
                            break;
                        case 2:
                            if (AppConfig.menuClothing == null) {
                                ToastUtils.show(getActivity(), "请等待菜单下载完成！", Toast.LENGTH_SHORT);
                            } else {
                                // The clothing case does not start the activity here; the intent
                                // is handed to GetClothingCategoryTask, and that task is executed
                                // instead.
                                Intent intent2 = new Intent(getActivity(), AddProductClothingActivity.class);
                                GetClothingCategoryTask getClothingCategoryTask = new GetClothingCategoryTask(getActivity());
                                getClothingCategoryTask.setIntent(intent2);
                                getClothingCategoryTask.execute();
                            }
                            break;
                        case 3:
                            if (AppConfig.menuService == null) {
                                ToastUtils.show(getActivity(), "请等待列表下载完成！", Toast.LENGTH_SHORT);
                            } else {
                                Intent intent3 = new Intent(getActivity(), AddProductServiceActivity.class);
                                startActivity(intent3);
                            }
                            break;
                        case 4:
                            if (AppConfig.menuEntertainment == null) {
                                ToastUtils.show(getActivity(), "请等待列表下载完成！", Toast.LENGTH_SHORT);
                            } else {
                                Intent intent4 = new Intent(getActivity(), AddProductEntertainmentActivity.class);
                                startActivity(intent4);
                            }
                            break;
                        case 5:
                            if (AppConfig.menuStore == null) {
                                ToastUtils.show(getActivity(), "请等待菜单下载完成！", Toast.LENGTH_SHORT);
                            } else {
                                Intent intent5 = new Intent(getActivity(), AddProductStoreActivity.class);
                                startActivity(intent5);
                            }
                            break;
                    }
                    break;
                case R.id.buttonProductManage:
                    // Every type opens the same ProductManageActivity; the type only decides which
                    // menu in AppConfig must have loaded first.
                    switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
                        case 1:
                            if (AppConfig.menuFood == null) {
                                ToastUtils.show(getActivity(), "请等待菜单下载完成！", Toast.LENGTH_SHORT);
                            } else {
                                Intent intent1 = new Intent(getActivity(), ProductManageActivity.class);
                                startActivity(intent1);
                            }
                            break;
                        case 2:
                            if (AppConfig.menuClothing == null) {
                                ToastUtils.show(getActivity(), "请等待菜单下载完成！", Toast.LENGTH_SHORT);
                            } else {
                                Intent intent2 = new Intent(getActivity(), ProductManageActivity.class);
                                startActivity(intent2);
                            }
                            break;
                        case 3:
                            if (AppConfig.menuService == null) {
                                ToastUtils.show(getActivity(), "请等待列表下载完成！", Toast.LENGTH_SHORT);
                            } else {
                                Intent intent3 = new Intent(getActivity(), ProductManageActivity.class);
                                startActivity(intent3);
                            }
                            break;
                        case 4:
                            if (AppConfig.menuEntertainment == null) {
                                ToastUtils.show(getActivity(), "请等待列表下载完成！", Toast.LENGTH_SHORT);
                            } else {
                                startActivity(new Intent(getActivity(), ProductManageActivity.class));
                            }
                            break;
                        case 5:
                            if (AppConfig.menuStore == null) {
                                ToastUtils.show(getActivity(), "请等待菜单下载完成！", Toast.LENGTH_SHORT);
                            } else {
                                startActivity(new Intent(getActivity(), ProductManageActivity.class));
                            }
                            break;
                    }
                    break;
                case R.id.buttonAddPromotion:
                    // All five types open AddMemberCardActivity, so the type matters only in that
                    // it must be 1 to 5; any other type opens nothing.
                    switch (Integer.parseInt(AppConfig.loginStatus.getType())) {
                        case 1:
                            Intent intent1 = new Intent(getActivity(),AddMemberCardActivity.class);
                            startActivity(intent1);
                            break;
                        case 2:
                            Intent intent2 = new Intent(getActivity(),AddMemberCardActivity.class);
                            startActivity(intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent(getActivity(),AddMemberCardActivity.class);
                            startActivity(intent3);
                            break;
                        case 4:
                            Intent intent4 = new Intent(getActivity(),AddMemberCardActivity.class);
                            startActivity(intent4);
                            break;
                        case 5:
                            Intent intent5 = new Intent(getActivity(),AddMemberCardActivity.class);
                            startActivity(intent5);
                            break;
                    }
                    break;
                // The remaining buttons open their screens whatever the business type.
                case R.id.buttonPromotionManage:
                    Intent intent6 = new Intent(getActivity(), MemberCardManagerActivity.class);
                    startActivity(intent6);
                    break;
                case R.id.buttonIssueOrder:
                    Intent intent7 = new Intent(getActivity(), FormDynamicInformationActivity.class);
                    startActivity(intent7);
                    break;
                case R.id.buttonConmments:
                    Intent intent8 = new Intent(getActivity(), ConmmentsActivity.class);
                    startActivity(intent8);
                    break;
                case R.id.buttonUser:
                    Intent intent9 = new Intent(getActivity(), MemberActivity.class);
                    startActivity(intent9);
                    break;
                case R.id.buttonMyEarnins:
                    Intent intent10 = new Intent(getActivity(), MyEarningsActivity.class);
                    startActivity(intent10);
                    // The earnings screen has already been started, and GetEarningsTask is
                    // executed after it, with the hosting activity as context.
                    GetEarningsTask getEarningsTask = new GetEarningsTask(getActivity());
                    getEarningsTask.execute();
                    break;
            }
        }else{
            // The dialog is not cancelable, so only the confirm button closes it. Its listener is
            // empty because the button already dismisses the dialog.
            new AlertDialog.Builder(getActivity()).setTitle("提示").setIcon(R.drawable.ic_alert_warning).setMessage("子账号无此操作权限").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
	}
}
