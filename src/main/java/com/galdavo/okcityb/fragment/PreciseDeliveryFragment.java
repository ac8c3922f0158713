/*
 * Builds an audience filter from seven groups of checkboxes: sex, card type, age, average spend,
 * pay period, duration and recent payment count. It keeps the filter in a PreciseBean and, after
 * every change, sends it with the logged-in id to PreciseDeliveryTask, which fills the two count
 * TextViews. Control runs onViewCreated, then init, which binds views and listeners and creates
 * the bean, then initTask, which sends a first query. After that, each checkbox toggle updates one
 * list, copies it into the bean (or sets null when the list is empty) and calls initTask again.
 * Two buttons open editing screens and pass the selected count, but refuse when it reads "0".
 * getInstance hands out one static instance, which onDestroy releases.
 */
package com.galdavo.okcityb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galdavo.okcityb.EditFullDiscountActivity;
import com.galdavo.okcityb.EditTotalDiscountActivity;
import com.galdavo.okcityb.R;
import com.galdavo.okcityb.bean.PreciseBean;
import com.galdavo.okcityb.task.PreciseDeliveryTask;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for every checkbox and both buttons, so all selection state lives in
 * the fields below and every toggle passes through onCheckedChanged.
 */
public class PreciseDeliveryFragment extends Fragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Holds the instance handed out by getInstance; onDestroy sets it back to null only when the
	 * fragment being destroyed is this same instance.
	 */
	private static PreciseDeliveryFragment preciseDeliveryFragment;
	private View rootView;
	private TextView tv_totalNum, tv_checkedNum;
	private Button btn_quanchang, btn_manjian;
	private CheckBox cb_male, cb_female;// 性别
	private CheckBox cb_daZhe, cb_manJian, cb_xianShi, cb_chuZhi;// 卡券类型
	private CheckBox cb_1825, cb_2635, cb_3645, cb_46;// 年龄
	private CheckBox cb_10, cb_14, cb_17, cb_20;// 支付周期
	private CheckBox cb_70, cb_71150, cb_151300, cb_301;// 人均消费
	private CheckBox cb_1, cb_2, cb_3;// 有效期
	private CheckBox cb_one, cb_two, cb_five;// 最近30天支付者
	/**
	 * Filter sent with each query; each criterion field is either null, meaning no box in that
	 * group is ticked, or the matching list below.
	 */
	private PreciseBean preciseBean;
	/**
	 * Only the most recently started task is kept here, and it is the one onDestroy cancels; it
	 * stays null until initTask first runs.
	 */
	PreciseDeliveryTask preciseDeliveryTask;
	String a = "1";
	/**
	 * Request parameters reused across queries; each initTask puts the same two keys, so their
	 * values are replaced rather than added.
	 */
	private HashMap<String, String> maplist = new HashMap<String, String>();
	// 用于存储判断性别的标记
	private ArrayList<String> sexList = new ArrayList<String>();
	// 用于存储判断卡券类型的标记
	private ArrayList<String> cardTypeList = new ArrayList<String>();
	// 每种条件的最高值和最低值都存在一个List<HashMap<String, Object>>里,键为max和min
	private List<HashMap<String, Object>> listAge = new ArrayList<HashMap<String, Object>>();
	// 存储人均消费区间
	private List<HashMap<String, Object>> listAverCost = new ArrayList<HashMap<String, Object>>();
	// 存储支付周期区间
	private List<HashMap<String, Object>> listPayPeriod = new ArrayList<HashMap<String, Object>>();
	// 存储有效期长度区间
	private List<HashMap<String, Object>> listDuration = new ArrayList<HashMap<String, Object>>();
	// 30天支付次数
	private List<HashMap<String, Object>> listPayTime = new ArrayList<HashMap<String, Object>>();

	/**
	 * Lazily creates one shared instance on the first call and returns that same instance on every
	 * later call until that instance is destroyed.
	 */
	public static PreciseDeliveryFragment getInstance() {
		// The second check inside the lock stops two threads that both saw null from each creating
		// an instance.
		if (preciseDeliveryFragment == null) {
			synchronized (PreciseDeliveryFragment.class) {
				if (preciseDeliveryFragment == null) {
					preciseDeliveryFragment = new PreciseDeliveryFragment();
				}
			}
		}
		return preciseDeliveryFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_precise_delivery,
				container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init must run first, because initTask reads the count TextViews and preciseBean, which
		// only init assigns.
		init();
		// Sends an initial query with every criterion null, so the counts appear before any box is
		// ticked.
		initTask();

	}

	/**
	 * Looks views up through rootView, so it depends on onCreateView having inflated the layout.
	 * Each run also creates a fresh PreciseBean, while the selection lists are fields that persist
	 * until onDestroy.
	 */
	private void init() {
		tv_totalNum = (TextView) rootView.findViewById(R.id.tv_totalNum);
		tv_checkedNum = (TextView) rootView.findViewById(R.id.tv_checkedNum);
		cb_male = (CheckBox) rootView.findViewById(R.id.cb_male);// 性别
		cb_female = (CheckBox) rootView.findViewById(R.id.cb_female);
		cb_daZhe = (CheckBox) rootView.findViewById(R.id.cb_daZhe);// 卡券类型
		cb_manJian = (CheckBox) rootView.findViewById(R.id.cb_manJian);
		cb_xianShi = (CheckBox) rootView.findViewById(R.id.cb_xianShi);
		cb_chuZhi = (CheckBox) rootView.findViewById(R.id.cb_chuZhi);
		cb_1825 = (CheckBox) rootView.findViewById(R.id.cb_1825);// 年龄
		cb_2635 = (CheckBox) rootView.findViewById(R.id.cb_2635);
		cb_3645 = (CheckBox) rootView.findViewById(R.id.cb_3645);
		cb_46 = (CheckBox) rootView.findViewById(R.id.cb_46);
		cb_70 = (CheckBox) rootView.findViewById(R.id.cb_70);// 人均消费
		cb_71150 = (CheckBox) rootView.findViewById(R.id.cb_71150);
		cb_151300 = (CheckBox) rootView.findViewById(R.id.cb_151300);
		cb_301 = (CheckBox) rootView.findViewById(R.id.cb_301);
		cb_10 = (CheckBox) rootView.findViewById(R.id.cb_10);// 支付周期
		cb_14 = (CheckBox) rootView.findViewById(R.id.cb_14);
		cb_17 = (CheckBox) rootView.findViewById(R.id.cb_17);
		cb_20 = (CheckBox) rootView.findViewById(R.id.cb_20);
		cb_1 = (CheckBox) rootView.findViewById(R.id.cb_1);// 有效期
		cb_2 = (CheckBox) rootView.findViewById(R.id.cb_2);
		cb_3 = (CheckBox) rootView.findViewById(R.id.cb_3);
		cb_one = (CheckBox) rootView.findViewById(R.id.cb_one);// 最近30天支付者
		cb_two = (CheckBox) rootView.findViewById(R.id.cb_two);
		cb_five = (CheckBox) rootView.findViewById(R.id.cb_five);

		// The listeners are this object, so callbacks update this instance's lists and bean.
		cb_male.setOnCheckedChangeListener(this);// 性别
		cb_female.setOnCheckedChangeListener(this);
		cb_daZhe.setOnCheckedChangeListener(this);// 卡券类型
		cb_manJian.setOnCheckedChangeListener(this);
		cb_xianShi.setOnCheckedChangeListener(this);
		cb_chuZhi.setOnCheckedChangeListener(this);
		cb_1825.setOnCheckedChangeListener(this);// 年龄
		cb_2635.setOnCheckedChangeListener(this);
		cb_3645.setOnCheckedChangeListener(this);
		cb_46.setOnCheckedChangeListener(this);
		cb_70.setOnCheckedChangeListener(this);// 人均消费
		cb_71150.setOnCheckedChangeListener(this);
		cb_151300.setOnCheckedChangeListener(this);
		cb_301.setOnCheckedChangeListener(this);
		cb_10.setOnCheckedChangeListener(this);// 支付周期
		cb_14.setOnCheckedChangeListener(this);
		cb_17.setOnCheckedChangeListener(this);
		cb_20.setOnCheckedChangeListener(this);
		cb_1.setOnCheckedChangeListener(this);// 有效期
		cb_2.setOnCheckedChangeListener(this);
		cb_3.setOnCheckedChangeListener(this);
		cb_one.setOnCheckedChangeListener(this);// 支付次数
		cb_two.setOnCheckedChangeListener(this);
		cb_five.setOnCheckedChangeListener(this);
		// 创建PreciseBean
		preciseBean = new PreciseBean();
		btn_quanchang = (Button) rootView.findViewById(R.id.btn_quanchang);
		btn_quanchang.setOnClickListener(this);
		btn_manjian = (Button) rootView.findViewById(R.id.btn_manjian);
		btn_manjian.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// Each case adds or removes one value in one criterion list. It then stores that list in
		// preciseBean, or null when the list is empty, and calls initTask, so the counts are
		// fetched again after every single toggle.
		switch (compoundButton.getId()) {
			case R.id.cb_daZhe:
				// Type=all_discount
				if (isChecked) {
					// Card types go in as plain string tokens; remove(Object) drops the first
					// equal string and does nothing if the token is absent.
					cardTypeList.add("all_discount");
				} else {
					cardTypeList.remove("all_discount");
				}
				// 刷新数据
				if (cardTypeList.size() == 0) {
					// An empty list is never stored in the bean; null marks the criterion as
					// unset.
					preciseBean.setCard_typeList(null);
				} else {
					preciseBean.setCard_typeList(cardTypeList);
				}
				initTask();
				break;
			case R.id.cb_manJian:
				// Type=quota_discount
				if (isChecked) {
					cardTypeList.add("quota_discount");
				} else {
					cardTypeList.remove("quota_discount");
				}
				// 刷新数据
				if (cardTypeList.size() == 0) {
					preciseBean.setCard_typeList(null);
				} else {
					preciseBean.setCard_typeList(cardTypeList);
				}
				initTask();
				break;
			case R.id.cb_xianShi:
				// Type=time_discount
				if (isChecked) {
					cardTypeList.add("time_discount");
				} else {
					cardTypeList.remove("time_discount");
				}
				// 刷新数据
				if (cardTypeList.size() == 0) {
					preciseBean.setCard_typeList(null);
				} else {
					preciseBean.setCard_typeList(cardTypeList);
				}
				initTask();
				break;
			case R.id.cb_chuZhi:
				// Type=prepaid_discount
				if (isChecked) {
					cardTypeList.add("prepaid_discount");
				} else {
					cardTypeList.remove("prepaid_discount");
				}
				// 刷新数据
				if (cardTypeList.size() == 0) {
					preciseBean.setCard_typeList(null);
				} else {
					preciseBean.setCard_typeList(cardTypeList);
				}
				initTask();

				break;
			case R.id.cb_male:
				// 性别取值为1或2
				if (isChecked) {
					// Sex is encoded as "1" for this box and "2" for cb_female.
					sexList.add(String.valueOf("1"));
				} else {
					sexList.remove(String.valueOf("1"));
				}
				// 刷新数据
				if (sexList.size() == 0) {
					preciseBean.setSexList(null);
				} else {
					preciseBean.setSexList(sexList);
				}

				initTask();
				break;
			case R.id.cb_female:
				// 性别取值为1或2
				if (isChecked) {
					sexList.add("2");
				} else {
					sexList.remove("2");
				}
				// 刷新数据
				if (sexList.size() == 0) {
					preciseBean.setSexList(null);
				} else {
					preciseBean.setSexList(sexList);
				}

				initTask();

				break;
			case R.id.cb_1825:
				// 年龄
				HashMap<String, Object> map1825 = new HashMap<String, Object>();
				// Each range is a new map, but HashMap equality compares entries, so unticking
				// builds an equal map and remove finds the one added earlier. Example: ticking
				// adds {max=25, min=18}; unticking creates another {max=25, min=18}, equals
				// returns true, and the list shrinks back by one.
				map1825.put("max", "25");
				map1825.put("min", "18");
				if (isChecked) {
					listAge.add(map1825);
				} else {
					listAge.remove(map1825);
				}
				if (listAge.size() == 0) {
					preciseBean.setAgeList(null);
				} else {
					preciseBean.setAgeList(listAge);
				}

				initTask();
				break;

			case R.id.cb_2635:
				// 年龄

				HashMap<String, Object> map2635 = new HashMap<String, Object>();
				map2635.put("max", "35");
				map2635.put("min", "26");
				if (isChecked) {
					listAge.add(map2635);
				} else {
					listAge.remove(map2635);
				}
				if (listAge.size() == 0) {
					preciseBean.setAgeList(null);
				} else {
					preciseBean.setAgeList(listAge);
				}

				initTask();

				break;
			case R.id.cb_3645:
				// 年龄

				HashMap<String, Object> map3645 = new HashMap<String, Object>();
				map3645.put("max", "45");
				map3645.put("min", "36");
				if (isChecked) {
					listAge.add(map3645);
				} else {
					listAge.remove(map3645);
				}
				if (listAge.size() == 0) {
					preciseBean.setAgeList(null);
				} else {
					preciseBean.setAgeList(listAge);
				}
				initTask();

				break;
			case R.id.cb_46:
				// 年龄

				HashMap<String, Object> map46 = new HashMap<String, Object>();
				// The string "max" stands where the other age boxes put an upper number, so this
				// entry carries only a lower bound of 45.
				map46.put("max", "max");
				map46.put("min", "45");
				if (isChecked) {
					listAge.add(map46);
				} else {
					listAge.remove(map46);
				}
				if (listAge.size() == 0) {
					preciseBean.setAgeList(null);
				} else {
					preciseBean.setAgeList(listAge);
				}

				initTask();
				break;
			case R.id.cb_70:
				// 人均消费
				HashMap<String, Object> map70 = new HashMap<String, Object>();
				map70.put("max", "70");
				// Here the lower bound is the string "min", so this entry carries only an upper
				// bound of 70.
				map70.put("min", "min");
				if (isChecked) {
					listAverCost.add(map70);
				} else {
					listAverCost.remove(map70);
				}
				if (listAverCost.size() == 0) {
					preciseBean.setAver_costList(null);
				} else {
					preciseBean.setAver_costList(listAverCost);
				}

				initTask();
				break;
			case R.id.cb_71150:
				// 人均消费
				HashMap<String, Object> map71150 = new HashMap<String, Object>();
				// Bounds are stored as strings, not numbers, as in every range map in this method.
				map71150.put("max", "150");
				map71150.put("min", "71");
				if (isChecked) {
					listAverCost.add(map71150);
				} else {
					listAverCost.remove(map71150);
				}
				if (listAverCost.size() == 0) {
					preciseBean.setAver_costList(null);
				} else {
					preciseBean.setAver_costList(listAverCost);
				}

				initTask();

				break;
			case R.id.cb_151300:
				// 人均消费

				HashMap<String, Object> map151300 = new HashMap<String, Object>();
				map151300.put("max", "300");
				map151300.put("min", "151");
				if (isChecked) {
					listAverCost.add(map151300);
				} else {
					listAverCost.remove(map151300);
				}
				if (listAverCost.size() == 0) {
					preciseBean.setAver_costList(null);
				} else {
					preciseBean.setAver_costList(listAverCost);
				}

				initTask();

				break;
			case R.id.cb_301:
				// 人均消费

				HashMap<String, Object> map301 = new HashMap<String, Object>();
				map301.put("max", "max");
				map301.put("min", "301");
				if (isChecked) {
					listAverCost.add(map301);
				} else {
					listAverCost.remove(map301);
				}
				if (listAverCost.size() == 0) {
					preciseBean.setAver_costList(null);
				} else {
					preciseBean.setAver_costList(listAverCost);
				}

				initTask();

				break;
			case R.id.cb_10:
				// 支付周期

				HashMap<String, Object> map10 = new HashMap<String, Object>();
				// The box ids name the lower bound: cb_10 carries 10 to 14, cb_14 carries 14 to
				// 17, cb_17 carries 17 to 20, and cb_20 has no numeric upper bound.
				map10.put("max", "14");
				map10.put("min", "10");
				if (isChecked) {
					listPayPeriod.add(map10);
				} else {
					listPayPeriod.remove(map10);
				}
				if (listPayPeriod.size() == 0) {
					preciseBean.setPay_periodList(null);
				} else {
					preciseBean.setPay_periodList(listPayPeriod);
				}

				initTask();

				break;
			case R.id.cb_14:

				// 支付周期
				HashMap<String, Object> map14 = new HashMap<String, Object>();
				map14.put("max", "17");
				map14.put("min", "14");
				if (isChecked) {
					listPayPeriod.add(map14);
				} else {
					listPayPeriod.remove(map14);
				}
				if (listPayPeriod.size() == 0) {
					preciseBean.setPay_periodList(null);
				} else {
					preciseBean.setPay_periodList(listPayPeriod);
				}
				initTask();

				break;
			case R.id.cb_17:
				// 支付周期

				HashMap<String, Object> map17 = new HashMap<String, Object>();
				map17.put("max", "20");
				map17.put("min", "17");
				if (isChecked) {
					listPayPeriod.add(map17);
				} else {
					listPayPeriod.remove(map17);
				}
				if (listPayPeriod.size() == 0) {
					preciseBean.setPay_periodList(null);
				} else {
					preciseBean.setPay_periodList(listPayPeriod);
				}

				initTask();
				break;
			case R.id.cb_20:
				// 支付周期

				HashMap<String, Object> map20 = new HashMap<String, Object>();
				map20.put("max", "max");
				map20.put("min", "20");
				if (isChecked) {
					listPayPeriod.add(map20);
				} else {
					listPayPeriod.remove(map20);
				}
				if (listPayPeriod.size() == 0) {
					preciseBean.setPay_periodList(null);
				} else {
					preciseBean.setPay_periodList(listPayPeriod);
				}

				initTask();
				break;
			case R.id.cb_1:
				// 有效期

				HashMap<String, Object> map1 = new HashMap<String, Object>();
				// Duration ranges: cb_1 has only an upper bound of 1, cb_2 spans 1 to 2, and cb_3
				// has only a lower bound of 2.
				map1.put("max", "1");
				map1.put("min", "min");
				if (isChecked) {
					listDuration.add(map1);
				} else {
					listDuration.remove(map1);
				}
				if (listDuration.size() == 0) {
					preciseBean.setDurationList(null);
				} else {
					preciseBean.setDurationList(listDuration);
				}

				initTask();

				break;
			case R.id.cb_2:
				// 有效期

				HashMap<String, Object> map2 = new HashMap<String, Object>();
				map2.put("max", "2");
				map2.put("min", "1");
				if (isChecked) {
					listDuration.add(map2);
				} else {
					listDuration.remove(map2);
				}
				if (listDuration.size() == 0) {
					preciseBean.setDurationList(null);
				} else {
					preciseBean.setDurationList(listDuration);
				}

				initTask();

				break;
			case R.id.cb_3:
				// 有效期

				HashMap<String, Object> map3 = new HashMap<String, Object>();
				map3.put("max", "max");
				map3.put("min", "2");
				if (isChecked) {
					listDuration.add(map3);
				} else {
					listDuration.remove(map3);
				}
				if (listDuration.size() == 0) {
					preciseBean.setDurationList(null);
				} else {
					preciseBean.setDurationList(listDuration);
				}
				// 刷新数据
				initTask();
				break;
			case R.id.cb_one:
				// 支付次数

				HashMap<String, Object> mapOne = new HashMap<String, Object>();
				// Payment-count ranges follow the same pattern: cb_one goes up to 1, cb_two spans
				// 2 to 5, and cb_five starts at 5 with no numeric upper bound.
				mapOne.put("max", "1");
				mapOne.put("min", "min");
				if (isChecked) {
					listPayTime.add(mapOne);
				} else {
					listPayTime.remove(mapOne);
				}
				if (listPayTime.size() == 0) {
					preciseBean.setPay_timeList(null);
				} else {
					preciseBean.setPay_timeList(listPayTime);
				}

				initTask();

				break;
			case R.id.cb_two:
				// 支付次数

				HashMap<String, Object> mapTwo = new HashMap<String, Object>();
				mapTwo.put("max", "5");
				mapTwo.put("min", "2");
				if (isChecked) {
					listPayTime.add(mapTwo);
				} else {
					listPayTime.remove(mapTwo);
				}
				if (listPayTime.size() == 0) {
					preciseBean.setPay_timeList(null);
				} else {
					preciseBean.setPay_timeList(listPayTime);
				}
				initTask();

				break;
			case R.id.cb_five:
				// 支付次数

				HashMap<String, Object> mapFive = new HashMap<String, Object>();
				mapFive.put("max", "max");
				mapFive.put("min", "5");
				if (isChecked) {
					listPayTime.add(mapFive);
				} else {
					listPayTime.remove(mapFive);
				}
				if (listPayTime.size() == 0) {
					preciseBean.setPay_timeList(null);
				} else {
					preciseBean.setPay_timeList(listPayTime);
				}
				initTask();

				break;

			// Any other compound button id changes nothing and sends no query.
			default:
				break;
		}
	}

	/**
	 * Builds a new task on every call rather than reusing the old one, hands it both TextViews to
	 * write the result into, and starts it. It also stores this fragment's bean in the static
	 * AppConfig.finalPreciseBean, replacing whatever it held.
	 */
	private void initTask() {
		preciseDeliveryTask = new PreciseDeliveryTask(getActivity());
		preciseDeliveryTask.setTv_checkedNum(tv_checkedNum);
		preciseDeliveryTask.setTv_totalNum(tv_totalNum);
		// 给全局的PreciseBean赋值
		AppConfig.finalPreciseBean = preciseBean;
		// AppConfig.loginStatus must be non-null here, since getId is called on it directly.
		maplist.put("president_id", AppConfig.loginStatus.getId());
		// The whole filter travels as one string under "push_obj", built by AppUtils.PreciseJson
		// from the bean's current state.
		maplist.put("push_obj", AppUtils.PreciseJson(preciseBean));
		preciseDeliveryTask.setMap(maplist);

		// Starts only after the map is set, so the request carries the current selection.
		preciseDeliveryTask.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The lists are fields, so they are cleared here to drop the selection along with the
		// fragment.
		sexList.clear();
		cardTypeList.clear();
		listAge.clear();
		listPayTime.clear();
		listDuration.clear();
		listPayPeriod.clear();
		listAverCost.clear();
		// Cancels only the last started task. It relies on initTask having run at least once,
		// which onViewCreated ensures whenever the view was created.
		preciseDeliveryTask.cancel(true);
		// The guard stops an older instance's destroy from clearing a newer instance that
		// getInstance has stored.
		if (preciseDeliveryFragment == this) {
			preciseDeliveryFragment = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttons read the count the task last wrote into tv_checkedNum and pass it, trimmed,
		// as the "amount" extra. When the text is "0", a toast asks the user to tick a number of
		// people instead.
		switch (v.getId()) {
			case R.id.btn_quanchang:
				if (!tv_checkedNum.getText().equals("0")) {
					Intent intent = new Intent(getActivity(),
							EditTotalDiscountActivity.class);
					intent.putExtra("amount", tv_checkedNum.getText().toString()
							.trim());
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "请勾选人数", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// Same check as the case above, but it opens EditFullDiscountActivity instead of
			// EditTotalDiscountActivity.
			case R.id.btn_manjian:
				if (!tv_checkedNum.getText().equals("0")) {
					Intent intent = new Intent(getActivity(),
							EditFullDiscountActivity.class);
					intent.putExtra("amount", tv_checkedNum.getText().toString()
							.trim());
					startActivity(intent);
				} else {
					Toast.makeText(getActivity(), "请勾选人数", Toast.LENGTH_SHORT)
							.show();
				}

				break;

			default:
				break;
		}

	}
}
