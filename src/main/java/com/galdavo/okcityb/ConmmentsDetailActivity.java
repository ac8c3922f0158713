/*
 * Shows one comment in a list header, filled from intent extras set by the comment list screen,
 * above a paged list of replies and rewards fetched from the server. The paging works as on the
 * list screen: initCommentUrl builds the URL for the current page and comment id, initTask queues
 * it, and initJsonData appends each non-empty page and advances page. flagNext is set while a
 * request is pending, and the scroll listener loads the next page only when it is false. Here
 * listAll is an instance field, and the back button and back key clear it before finishing.
 */
package com.galdavo.okcityb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ConmmentsDetailActivity extends ActionBarActivity implements
		View.OnClickListener {

	/** 是否已添加底部加载视图 */
	private boolean flagNextFoot = false; // 初始值false
	/**
	 * True while a request is pending or after loading has stopped; the scroll listener fetches
	 * only while this is false.
	 */
	private boolean flagNext = true;
	private boolean isBottom;// 标志滑动底部，初始值false
	/**
	 * One-based page number used in the URL; it is incremented only after a non-empty page has
	 * been appended.
	 */
	private int page = 1;
	private String url;
	/**
	 * Taken from the "comment_id" extra and placed into the {cid} slot of the URL.
	 */
	private String comment_id;
	private Intent intent;
	/** 网络请求数据集合 */
	private List<Map<String, Object>> listAll = new ArrayList<Map<String, Object>>();
	private ListView listViewConmment;
	private RippleView buttonBack;

	private View footView;
	private View headView;
	private SimpleDraweeView user_pic;
	private TextView tv_userName;
	private TextView tv_date;
	private TextView tv_marks;
	private TextView tv_comment;
	private TextView tv_rewardNum;
	private TextView tv_commentNum;
	private RatingBar userRatingBar;
	private CommentsAdapter commentsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_conmments_detail);
		// Added as a list header in init before setAdapter, so it scrolls together with the
		// replies.
		headView = LayoutInflater.from(this).inflate(R.layout.head_conmments_detail, null);
		footView = LayoutInflater.from(this).inflate(R.layout.next_foot, null);
		init();
		// Must run before initCommentUrl, because it sets the comment_id that fills {cid}.
		getIntentData();
		initCommentUrl();
		// An empty name marks the first load, which selects the message shown when status is "2".
		initTask("");
		initSet();
	}

	private void init() {
		listViewConmment = (ListView) findViewById(R.id.listViewConmment);
		// The header takes list position 0, so reply rows start at position 1 in the ListView,
		// while the adapter still indexes them from 0.
		listViewConmment.addHeaderView(headView);
		commentsAdapter = new CommentsAdapter(ConmmentsDetailActivity.this);
		listViewConmment.setAdapter(commentsAdapter);
		user_pic = (SimpleDraweeView) headView.findViewById(R.id.user_pic);
		tv_userName = (TextView) headView.findViewById(R.id.tv_userName);
		tv_date = (TextView) headView.findViewById(R.id.tv_date);
		tv_marks = (TextView) headView.findViewById(R.id.tv_marks);
		tv_comment = (TextView) headView.findViewById(R.id.tv_comment);
		tv_rewardNum = (TextView) headView.findViewById(R.id.tv_rewardNum);
		tv_commentNum = (TextView) headView.findViewById(R.id.tv_commentNum);
		userRatingBar = (RatingBar) headView.findViewById(R.id.userRatingBar);
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
		initFoot();
	}

	private void getIntentData() {
		intent = getIntent();
		// The extras are read as strings, matching the string values the list screen puts into the
		// intent.
		tv_userName.setText(intent.getStringExtra("nickname"));
		tv_date.setText(intent.getStringExtra("add_time_str"));
		tv_marks.setText(intent.getStringExtra("score") + "分");
		tv_rewardNum.setText("打赏：" + intent.getStringExtra("reward_amount")
				+ "条");
		tv_commentNum.setText("评论："
				+ intent.getStringExtra("comment_amount") + "条");
		tv_comment.setText(intent.getStringExtra("contents"));
		userRatingBar.setMax(100);
		// The score extra must be an integer string; for example, score 3 gives 3 × 10 × 2 = 60 of
		// the maximum 100.
		userRatingBar.setProgress(Integer
				.parseInt(intent.getStringExtra("score")) * 10 * 2);
		if (intent.getStringExtra("img_url") == null) {
			AppUtils.setImage(user_pic, AppConfig.res + "2130837639");
		} else {
			AppUtils.setImage(user_pic, intent.getStringExtra("img_url")
					.toString());
		}
		// Read last; initCommentUrl depends on it and runs right after this method.
		comment_id = intent.getStringExtra("comment_id");
	}

	private void initSet() {
		listViewConmment.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only when the last row is visible, scrolling has stopped and no request is
				// pending.
				if (isBottom
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& (flagNext == false)) {
					initShowFoot();
					initTask("next");
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// totalItemCount counts the header and footer too; for example, 1 header, 10
				// replies and 1 footer give 12, reached when first + visible = 12.
				if (totalItemCount == firstVisibleItem + visibleItemCount) {
					isBottom = true;
				} else {
					isBottom = false;
				}
			}
		});

	}

	private void initCommentUrl() {
		// cl_id is fixed to "0", pid is the logged-in user's id, cid is the comment being shown
		// and page is the current page.
		url = AppConfig.getAffiliateCommentList().replace("{cl_id}", "0")
				.replace("{pid}", AppConfig.loginStatus.getId())
				.replace("{cid}", comment_id).replace("{page}", page + "");
	}

	private void initTask(final String name) {
		// Marks a request as pending to block overlapping loads from scroll events.
		flagNext = true;
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// An empty body clears flagNext, so a later bottom scroll retries the same
						// page.
						if (response == null || response.equals("")) {
							initGone();
							flagNext = false;
							return;
						}
						try {
							// Both keys must be present; a missing key or bad JSON throws, and the
							// catch below shows the check_wifi toast.
							String status = new JSONObject(response)
									.getString("status");
							String message = new JSONObject(response)
									.getString("err_msg");
							initJsonData(response, status, message, name);
						} catch (Exception e) {
							e.printStackTrace();
							initGone();
							AppUtils.toToast(ConmmentsDetailActivity.this,getResources().getString(R.string.check_wifi));
							flagNext = false;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The URL is left unchanged, so clearing flagNext lets the next bottom
						// scroll retry the same page.
						initGone();
						if (page == 1) {

						}
						AppUtils.toToast(ConmmentsDetailActivity.this,getResources().getString(R.string.check_wifi));
						flagNext = false;
					}
				});

		// Same tag as on the comment list screen, so cancelling by this tag affects requests from
		// both screens.
		stringRequest.setTag("volleyGetAllShop");
		OKCityApplication.getRequestQueue().add(stringRequest);
	}

	private void initJsonData(String response, String status, String message,
			String name) {
		List<Map<String, Object>> listTemp = new ArrayList<Map<String, Object>>();
		// Statuses other than "1", "0" and "2" leave flagNext true and the footer as it was.
		if (status.equals("1")) {
			listTemp = JsonUtils.getCommentsDetailList(response);
			if (listTemp.size() > 0) {
				// The page is appended, page advances and the URL is rebuilt for the following
				// page before loads are allowed again.
				listAll.addAll(listTemp);
				initAdapter(listAll);
				page++;
				initCommentUrl();
				flagNext = false;
			} else {
				// flagNext stays true after an empty page, so further scrolling requests nothing.
				initGone();
				AppUtils.toToast(ConmmentsDetailActivity.this, getResources()
						.getString(R.string.next_msg));
				if (name.equals("")) {

				}
			}
		} else if (status.equals("0")) {
			// The footer is hidden and flagNext stays true, so paging stops.
			initGone();
			return;
		} else if (status.equals("2")) {
			// On the first load the server's err_msg is shown; on later pages the generic next_msg
			// toast appears.
			if (name.equals("")) {
				initGone();
				AppUtils.toToast(ConmmentsDetailActivity.this, message);
			} else {
				initGone();
				AppUtils.toToast(ConmmentsDetailActivity.this, getResources()
						.getString(R.string.next_msg));
			}
		}
	}

	/***
	 * 显示评论回复列表到界面上
	 * 
	 * @param mMapTemp
	 */
	private void initAdapter(List<Map<String, Object>> mMapTemp) {
		// init always creates the adapter, so the else branch normally runs, sharing listAll by
		// reference.
		if (commentsAdapter == null) {
			commentsAdapter = new CommentsAdapter(ConmmentsDetailActivity.this);
			commentsAdapter.setList(mMapTemp);
			listViewConmment.setAdapter(commentsAdapter);
		} else {
			commentsAdapter.setList(mMapTemp);
			commentsAdapter.notifyDataSetChanged();
		}
	}

	private void initShowFoot() {
		if (footView.getVisibility() != View.VISIBLE) {
			footView.setVisibility(View.VISIBLE);
		}
	}

	private void initGone() {
		if (footView.getVisibility() == View.VISIBLE) {
			footView.setVisibility(View.GONE);
		}
	}

	private void initFoot() {
		// Guards against adding the footer twice.
		if (!flagNextFoot) {
			flagNextFoot = true;
			listViewConmment.addFooterView(footView);
		}
	}

	private void toStop() {
		// Cancels every queued request carrying the shared tag.
		OKCityApplication.getRequestQueue().cancelAll("volleyGetAllShop");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			// Empties the reply list before finishing the screen.
			listAll.clear();
			this.finish();
			break;
		default:
			break;
		}
	}

	/***
	 * 重写返回键：清空列表并关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The back key clears the list in the same way as the back button.
			listAll.clear();
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private class CommentsAdapter extends BaseAdapter {
		/**
		 * Empty until setList replaces it with listAll after the first page.
		 */
		private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		private Context context;

		public CommentsAdapter(Context context) {
			this.context = context;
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
			// Neither getItem nor getItemId identifies a row; this screen registers no item click
			// listener that would read them.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Inflate and cache child views only for a new row; recycled rows reuse the holder
			// from their tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				getLayoutInflater();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.layout_item_conmments_detail, null);
				viewHolder.zhuName = (TextView) convertView
						.findViewById(R.id.zhuName);
				viewHolder.huifu = (TextView) convertView
						.findViewById(R.id.huifu);
				viewHolder.huiName = (TextView) convertView
						.findViewById(R.id.huiName);
				viewHolder.date = (TextView) convertView.findViewById(R.id.date);
				viewHolder.conmments = (TextView) convertView
						.findViewById(R.id.conmments);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.zhuName.setText(list.get(position).get("nickname")
					.toString());
			// The reply branch needs the String "0"; any other value, for example "5", takes the
			// reward branch and shows "打赏" and "5元".
			if (list.get(position).get("price").equals("0")) {
				viewHolder.huifu.setText("回复");
				viewHolder.conmments.setText(list.get(position).get("contents")
						.toString());
			} else {
				viewHolder.huifu.setText("打赏");
				viewHolder.conmments.setText(list.get(position).get("price")
						.toString() + "元");
			}
			// The key is read as spelled here, "responce_name", and must be present in each row
			// map.
			viewHolder.huiName.setText(list.get(position).get("responce_name")
					.toString());
			viewHolder.date.setText(list.get(position).get("add_time_str")
					.toString());
			return convertView;
		}

		/**
		 * Caches the five text views of a row so that recycled rows skip findViewById.
		 */
		class ViewHolder {
			public TextView zhuName;
			public TextView huifu;
			public TextView huiName;
			public TextView date;
			public TextView conmments;
		}

	}
}
