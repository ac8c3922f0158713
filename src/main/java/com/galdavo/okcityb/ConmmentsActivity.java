/*
 * Shows a paged list of comments fetched from the server with Volley and loads the next page when
 * the user stops scrolling at the bottom. initCommentUrl builds the request URL for the current
 * page, initTask queues it, and initJsonData appends a non-empty page to the static listAll,
 * advances page and rebuilds the URL. flagNext guards against overlapping loads: it is set when a
 * request starts and cleared only after a page is appended or a request fails. Tapping a row
 * passes that row's fields as string extras to ConmmentsDetailActivity, and listAll is cleared
 * whenever the screen is left or destroyed.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class ConmmentsActivity extends ActionBarActivity implements
		View.OnClickListener {

	/** 是否已添加底部加载视图 */
	private boolean flagNextFoot = false; // 初始值false
	/**
	 * True while a request is pending or after loading has stopped; the scroll listener starts a
	 * new request only while this is false.
	 */
	private boolean flagNext = true;
	/**
	 * Written by onScroll and read by onScrollStateChanged, so a load starts only when scrolling
	 * ends at the last row.
	 */
	private boolean isBottom;// 标志滑动底部，初始值false
	/**
	 * One-based page number placed in the URL; it advances only after a non-empty page has been
	 * appended.
	 */
	private int page = 1;
	private String url;
	private ListView listViewConmment;
	private RippleView buttonBack;
	private View footView;
	private ImageView noConmment;
	
	/** 网络请求数据集合 */
	public static List<Map<String, Object>> listAll = new ArrayList<Map<String, Object>>();
	private CommentsAdapter commentsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_conmments_list);
		// Inflated without a parent and added to the list in init before setAdapter, because older
		// ListView versions accept footers only before an adapter is set.
		footView = LayoutInflater.from(this).inflate(R.layout.next_foot, null);
		// Must run before initTask, since the request reads url; it also needs
		// AppConfig.loginStatus to be set for the {pid} value.
		initCommentUrl();
		init();

		// An empty name marks the first load; initJsonData uses it to decide whether to show the
		// noConmment placeholder.
		initTask("");
		// The listener is attached after the first request is queued; flagNext is already true, so
		// scrolling cannot start a second request before the first answers.
		initSet();
	}

	private void init() {
		listViewConmment = (ListView) findViewById(R.id.listViewConmment);
		initFoot();
		if (listAll != null) {
			// The adapter starts with its own empty list; initAdapter later points it at listAll.
			commentsAdapter = new CommentsAdapter(ConmmentsActivity.this);
			listViewConmment.setAdapter(commentsAdapter);
		}
		noConmment=(ImageView) findViewById(R.id.noConmment);
		buttonBack=(RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
	}

	private void initSet() {
		listViewConmment.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// All three must hold: the last row is visible, scrolling has come to rest, and no
				// request is pending.
				if (isBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& (flagNext == false)) {
					// The footer serves as the loading indicator; initGone hides it when the
					// response or error arrives.
					initShowFoot();
					initTask("next");
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// totalItemCount includes the footer; for example, 20 rows with firstVisibleItem
				// 12 and 8 visible gives 12 + 8 = 20, so the list is at the bottom.
				if (totalItemCount == firstVisibleItem + visibleItemCount) {
					isBottom = true;
				} else {
					isBottom = false;
				}
			}
		});
		listViewConmment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 点击底部加载视图时不处理
				if (position >= listAll.size()) {
					return;
				}
				Intent  intent=new Intent(ConmmentsActivity.this,ConmmentsDetailActivity.class);
				// Each value goes through toString, so every key read here must be present and
				// non-null in the row map.
				intent.putExtra("comment_id", listAll.get(position).get("id").toString());
				intent.putExtra("nickname", listAll.get(position).get("nickname").toString());
				intent.putExtra("reward_amount", listAll.get(position).get("reward_amount").toString());
				intent.putExtra("comment_amount", listAll.get(position).get("comment_amount").toString());
				intent.putExtra("contents", (String) listAll.get(position).get("contents"));
				intent.putExtra("img_url", listAll.get(position).get("img_url").toString());
				intent.putExtra("score", listAll.get(position).get("score").toString());
				intent.putExtra("add_time_str", listAll.get(position).get("add_time_str").toString());
				startActivity(intent);
			}
		});
	}

	private void initCommentUrl() {
		// cl_id is fixed to "0", pid is the logged-in user's id and page is the current page; for
		// example, with page 3, {page} becomes "3".
		url = AppConfig
				.getMainCommentList()
				.replace("{cl_id}", "0")
				.replace("{pid}",
						AppConfig.loginStatus.getId())
				.replace("{page}", page + "");
	}

	private void initTask(final String name) {
		// Marks the request as pending so that scroll events cannot queue another.
		flagNext = true;
		StringRequest stringRequest = new StringRequest(url,
		        new Response.Listener<String>() {
		            @Override
		            public void onResponse(String response) {
						// An empty body hides the footer and clears flagNext, so the next bottom
						// scroll retries the same page.
						if (response == null || response.equals("")) {
							initGone();
							flagNext = false;
			                return;
			            }
		            	try {
		            		// Both "status" and "err_msg" must be present; a missing key throws
		            		// JSONException, which is handled below like a network failure.
		            		String status=new JSONObject(response).getString("status");
		            		String message=new JSONObject(response).getString("err_msg");
		            		initJsonData(response,status,message,name);
						} catch (Exception e) {
							e.printStackTrace();
							initGone();
							AppUtils.toToast(ConmmentsActivity.this,getResources().getString(R.string.check_wifi));
							flagNext = false;
						}
		            }
		        }, new Response.ErrorListener() {
		            @Override
		            public void onErrorResponse(VolleyError error) {
		            	// url is unchanged on failure, so clearing flagNext lets the next bottom
		            	// scroll request the same page again.
		            	initGone();
		            	if(page==1){
							
						}
		            	AppUtils.toToast(ConmmentsActivity.this,getResources().getString(R.string.check_wifi));
		            	flagNext=false;
		            }
		        });
		
		// toStop cancels by this tag; ConmmentsDetailActivity uses the same tag, so cancelAll
		// removes queued requests from either screen.
		stringRequest.setTag("volleyGetAllShop");
		OKCityApplication.getRequestQueue().add(stringRequest);
	}

	private void initJsonData(String response,String status,String message,String name) {
		List<Map<String, Object>> listTemp = new ArrayList<Map<String, Object>>();
		// A status other than "1", "0" or "2" changes nothing and leaves flagNext true.
		if(status.equals("1")){
			listTemp=JsonUtils.getMainCommentsList(response);
			// A non-empty page is appended, page is advanced and the URL is rebuilt, so the next
			// load fetches the following page.
			if(listTemp.size()>0){
				listAll.addAll(listTemp);
				initAdapter(listAll);
				page++;
				initCommentUrl();
				flagNext=false;
				noConmment.setVisibility(View.GONE);
			}else{
				initGone();
				AppUtils.toToast(ConmmentsActivity.this, getResources().getString(R.string.next_msg));
				if(name.equals("")){
					noConmment.setVisibility(View.VISIBLE);
					
				}
			}
		}else if(status.equals("0")){
			// The footer is hidden and flagNext stays true, so no more pages are requested.
			initGone();
			return;
		}else if(status.equals("2")){
			// On the first load the placeholder and the server's err_msg are shown; on later pages
			// only the next_msg toast appears.
			if(name.equals("")){
				noConmment.setVisibility(View.VISIBLE);
				initGone();
				AppUtils.toToast(ConmmentsActivity.this, message);
			}else{
				initGone();
				AppUtils.toToast(ConmmentsActivity.this, getResources().getString(R.string.next_msg));
			}
		}
	}

	/***
	 * 显示评论列表到界面上
	 * @param mMapTemp
	 */
	private void initAdapter( List<Map<String, Object>>mMapTemp) {
		// init already creates the adapter, so the else branch normally runs; setList stores the
		// reference to listAll and does not copy it.
		if(commentsAdapter==null){
			commentsAdapter=new CommentsAdapter(ConmmentsActivity.this);
			commentsAdapter.setList(mMapTemp);
			listViewConmment.setAdapter(commentsAdapter);
		}else{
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
		// flagNextFoot makes sure the footer is added only once, even if initFoot is called again.
		if (!flagNextFoot) {
			flagNextFoot = true;
			listViewConmment.addFooterView(footView);
		}
	}

	private void toStop() {
		OKCityApplication.getRequestQueue().cancelAll("volleyGetAllShop");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			// Clears the shared static list before finishing so that the next instance starts from
			// an empty list.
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
			// Clears the shared list on the back key, the same as the back button.
			listAll.clear();
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Cancels first so that a late response cannot append to listAll after it has been
		// cleared.
		toStop();
		listAll.clear();
		super.onDestroy();
	}
	private class CommentsAdapter extends BaseAdapter {
		/**
		 * Replaced by setList after the first page; until then it keeps getCount at 0.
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
			// Returns the position, not the row map; the click handler reads listAll directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Views are inflated only when no recycled row is given; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				getLayoutInflater();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_shop_comment, null);
				viewHolder.tv_userName=(TextView) convertView.findViewById(R.id.tv_userName);
				viewHolder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);
				viewHolder.tv_comment=(TextView) convertView.findViewById(R.id.tv_comment);
				viewHolder.tv_commentNum=(TextView) convertView.findViewById(R.id.tv_commentNum);
				viewHolder.user_pic=(SimpleDraweeView) convertView.findViewById(R.id.user_pic);
				viewHolder.tv_marks=(TextView) convertView.findViewById(R.id.tv_marks);
				viewHolder.tv_rewardNum=(TextView) convertView.findViewById(R.id.tv_rewardNum);
				viewHolder.userRatingBar=(RatingBar) convertView.findViewById(R.id.userRatingBar);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (list.get(position).get("img_url").toString() == null) {
				AppUtils.setImage(viewHolder.user_pic,AppConfig.res+"2130837639");
			} else {
				// img_url must be present in the map; its string is passed to AppUtils.setImage.
				AppUtils.setImage(viewHolder.user_pic,list.get(position).get("img_url").toString());
			}
			viewHolder.tv_userName.setText(list.get(position).get("nickname").toString());
			viewHolder.tv_date.setText(list.get(position).get("add_time_str").toString());
			viewHolder.tv_comment.setText(list.get(position).get("contents").toString());
			viewHolder.tv_commentNum.setText("评论："+list.get(position).get("comment_amount").toString()+"条");
			viewHolder.tv_marks.setText(list.get(position).get("score").toString()+"分");
			viewHolder.tv_rewardNum.setText("打赏："+list.get(position).get("reward_amount").toString()+"条");
			viewHolder.userRatingBar.setMax(100);
			// The score must be an integer string; for example, score 4 gives 4 × 10 × 2 = 80 of
			// the maximum 100, and score 5 fills the bar.
			viewHolder.userRatingBar.setProgress(Integer.parseInt(list.get(position).get("score").toString()) * 10*2);
			return convertView;
		}

		class ViewHolder {
			private TextView tv_userName;
			private TextView tv_date;
			private TextView tv_comment;
			private TextView tv_commentNum;
			private SimpleDraweeView user_pic;
			private TextView tv_marks;
			private TextView tv_rewardNum;
			private RatingBar userRatingBar;
		}

	}
}
