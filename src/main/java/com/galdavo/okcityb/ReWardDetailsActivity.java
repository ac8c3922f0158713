/*
 * Shows a paged list of reward records that Volley fetches for the logged-in account. A URL
 * template is filled with the account id, page and token. Each page that returns rows is appended
 * to the static listAllReWard and shown through RewardAdapter, and then the page number advances
 * and the URL is rebuilt. Scrolling to the bottom while idle requests the next page. flagNext
 * blocks a second request until the current one ends, and a footer row is shown while it loads.
 */
package com.galdavo.okcityb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.AppUtils;
import com.galdavo.okcityb.utils.JsonUtils;
import com.galdavo.okcityb.view.RippleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReWardDetailsActivity extends ActionBarActivity implements View.OnClickListener {

	private ListView listViewReward;
	private RewardAdapter rewardAdapter;
	private RippleView buttonBack;
	private View footView;
	/**
	 * Set by onScroll when the last visible item, footer included, is the last item in the list;
	 * read when scrolling stops.
	 */
	private boolean isBottom;
	/**
	 * Request URL with every placeholder filled; initCommentUrl rebuilds it after each page that
	 * adds rows.
	 */
	private String url;
	/**
	 * Static, so the loaded rows outlive this screen and are shared by every instance; they are
	 * cleared when this screen is created and when leaving through the back key or the back button.
	 */
	public static List<Map<String, Object>> listAllReWard = new ArrayList<Map<String, Object>>();
	/**
	 * Next page to request, starting at 1; it only increases after a page that returned at least
	 * one row.
	 */
	private int page = 1;
	/**
	 * True while a request is pending, and left true after an empty page or a status other than 1;
	 * it starts true so scrolling cannot trigger a load before the first response arrives. The
	 * scroll listener only loads when it is false.
	 */
	private boolean flagNext = true;
	/**
	 * Guards initFoot so the footer is attached at most once.
	 */
	private boolean flagNextFoot = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_reward_details);
		// Inflated before init because initFoot attaches it as the list footer.
		footView = LayoutInflater.from(this).inflate(R.layout.next_foot, null);
		// The URL must exist before initTask builds the first request.
		initCommentUrl();
		init();
		// Cancels any pending request with this screen's tag, so a late response cannot append
		// rows to the list that is cleared next.
		toStop();
		listAllReWard.clear();
		// An empty name marks the first load; paging passes "next", which changes the message
		// shown for status 2.
		initTask("");
		initSet();
	}
	
	private void init() {
		listViewReward = (ListView) findViewById(R.id.listViewReward);
		initFoot();
		buttonBack = (RippleView) findViewById(R.id.buttonBack);
		buttonBack.setOnClickListener(this);
	}
	
	private void initSet() {
		listViewReward.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only once scrolling has stopped at the bottom and no request is pending;
				// the footer then shows as a loading row.
				if (isBottom == true && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (flagNext == false) {
						initShowFoot();
						initTask("next");
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// Example: 10 rows plus the footer give totalItemCount 11; with firstVisibleItem 5
				// and 6 visible items, 5 + 6 = 11, so the end is reached.
				if (totalItemCount == (firstVisibleItem + visibleItemCount)) {
					isBottom = true;
				} else {
					isBottom = false;
				}
			}
		});
	}

	private void initCommentUrl() {
		url = AppConfig.getRewardList();
		// Each call starts from the fresh template, so the page slot is always replaced from
		// scratch; for page 2 the {page} slot becomes "2".
		url = url.replace("{pid}", AppConfig.loginStatus.getId()).replace("{page}", page + "").replace("{token}", AppConfig.loginStatus.getToken());
	}
	
	private void initTask(final String name) {
		// Set before sending so the scroll listener cannot queue a second request for the same
		// page.
		flagNext = true;
		StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
			@Override	
			public void onResponse(String response) {
				if (response != null && !response.equals("")) {
					try {
						// A missing field throws; the footer is then hidden and flagNext cleared,
						// so the next scroll to the bottom requests the same page again.
						String status = new JSONObject(response).getString("status");
						String msg = new JSONObject(response).getString("err_msg");
						initJsonData(response, status, msg, name);
					}catch (Exception e) {
						e.printStackTrace();
						initGone();
						flagNext = false;
					}
				} else {
					initGone();
					flagNext = false;
				}
			}
		}, new Response.ErrorListener() {    
			@Override    
			public void onErrorResponse(VolleyError error) {
				initGone();
				if (page == 1) {
				}
				AppUtils.toToast(ReWardDetailsActivity.this,getResources().getString(R.string.check_wifi));
				// The page number is unchanged, so the next scroll to the bottom retries the same
				// page.
				flagNext = false;
			} 
		});   	
		// The tag lets toStop cancel this request.
		stringRequest.setTag("volleyGetRewardDetails");
		OKCityApplication.getRequestQueue().add(stringRequest);
	}
	
	private void initJsonData(String jsOnData, String status, String msg,final String name) {
		List<Map<String, Object>> listReward = new ArrayList<Map<String, Object>>();
		if (status.equals("1")) {
			listReward = JsonUtils.getRewardList(jsOnData);
			if (listReward.size() > 0) {
				// Rows are appended to the shared list, so earlier pages stay above the new ones.
				listAllReWard.addAll(listReward);
				//初始化和刷新
				initAdapter(listAllReWard);
				// Advances only after rows arrive; for example, after page 1 succeeds, page
				// becomes 2 and the rebuilt URL asks for page 2.
				page = page + 1;
				initCommentUrl();
				//记录加载状态
				flagNext = false;
			} else {
				initGone();
				// An empty page leaves flagNext true, so later scrolls send no more requests.
				AppUtils.toToast(this, getResources().getString(R.string.next_msg));
				if (name.equals("")) {
				}
			}
		} else if (status.equals("0")) {
			// Status 0 only hides the footer, and it also leaves flagNext true.
			initGone();
		} else if (status.equals("2")) {
			// 失败
			if (name.equals("")) {
				// On the first load the server's err_msg is shown; when paging, the generic
				// next_msg text is shown instead.
				initGone();
				AppUtils.toToast(this, msg);
			} else {
				initGone();
				AppUtils.toToast(this, getResources().getString(R.string.next_msg));
			}
		}
	}
	
	private void initAdapter(List<Map<String, Object>> listAll) {
		// The first call creates the adapter and attaches it. init has already added the footer by
		// then, which older Android versions require before setAdapter. Later calls reuse the
		// adapter and refresh it.
		if (rewardAdapter == null) {
			rewardAdapter = new RewardAdapter(ReWardDetailsActivity.this);
			rewardAdapter.setList(listAll);
			listViewReward.setAdapter(rewardAdapter);
		} else {
			rewardAdapter.setList(listAll);
			rewardAdapter.notifyDataSetChanged();
		}
	}
	
	/*
	 * 加载下一页
	 */
	private void initShowFoot() {
		if (footView.getVisibility() != View.VISIBLE) {
			footView.setVisibility(View.VISIBLE);
		}
	}
	/*
	 * 隐藏下一页
	 */
	private void initGone() {
		// Hiding leaves the footer attached as a list row; initShowFoot makes it visible again for
		// the next load.
		if (footView.getVisibility() == View.VISIBLE) {
			footView.setVisibility(View.GONE);
		}
	}
	
	private void initFoot() {
		if (!flagNextFoot) {
			flagNextFoot = true;
			listViewReward.addFooterView(footView);
		}
	}
	
	private void toStop() {
		// Cancels every queued or in-flight request tagged in initTask; Volley delivers no
		// response for a cancelled request.
		OKCityApplication.getRequestQueue().cancelAll("volleyGetRewardDetails");
	}
	
	/*
	 * 物理返回键返回到上一层
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Cancels loading and clears the shared rows before closing, then still passes the key on
		// to default handling and returns its result.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			toStop();
			listAllReWard.clear();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBack:
			toStop();
			listAllReWard.clear();
			finish();
			break;
		default:
			break;
		}
	}
	
	 /**
	  * Binds each row map to one list item. It keeps the list reference it is given, so changes to
	  * listAllReWard appear after notifyDataSetChanged.
	  */
	 private class RewardAdapter extends BaseAdapter{
		    private List<Map<String,Object>> list = new ArrayList<Map<String, Object>>();
			private Context context; 

			public RewardAdapter(Context context){
		        this.context=context; 		         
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
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
			
		   @SuppressLint("InflateParams")
		   @Override
		   public View getView(int position, View convertView, ViewGroup parent) {
		        final ViewHolder viewHolder;
		        // On first use, inflates a row and caches its three text views in a ViewHolder;
		        // recycled views reuse the holder stored in their tag.
		        if (convertView == null) {
		        	viewHolder = new ViewHolder();
		            getLayoutInflater();
		            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_reward_detail, null);	        
		            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
		            viewHolder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
		            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		            convertView.setTag(viewHolder);
		        } else {
		        	viewHolder = (ViewHolder) convertView.getTag();
		        }
		        // Each row map must hold non-null price, nickname and add_time_str values, since
		        // toString is called on each; the price is shown with the 元 suffix.
		        viewHolder.tv_money.setText(list.get(position).get("price").toString() + "元");
		        viewHolder.tv_userName.setText(list.get(position).get("nickname").toString());
		        viewHolder.tv_date.setText(list.get(position).get("add_time_str").toString());
		        
		        return convertView;
		    }
		   
		   class ViewHolder {
		    	public TextView tv_money;
		    	public TextView tv_userName;
		    	public TextView tv_date;
		    }
		}
}
