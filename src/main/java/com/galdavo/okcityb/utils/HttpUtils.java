/*
 * Wraps each call the merchant app makes to its HTTP API as a blocking static method that builds a
 * GET or a form-encoded POST, sends it and hands back what the server returned, mostly as text
 * passed through AppUtils.UnicodeToChinese. Each method puts a fresh AndroidHttpClient in the
 * shared httpClient field, binds the shared cookieStore into the shared httpContext, executes the
 * request and closes the client in a finally block. Every method except getDataFromHttp passes
 * that context to execute, so any cookie set by one response goes out with later requests. Apart
 * from login, getCode, postCode, analogLogin, getUpdate and getDataFromHttp, every request carries
 * the session token read from AppConfig.loginStatus, so those calls need a logged-in state first.
 * Caught failures are printed and turned into a default return value: an empty string, preset JSON
 * text or null.
 */
package com.galdavo.okcityb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Each endpoint method follows the same order: create the client, bind cookieStore into
 * httpContext, build the request (query string for GET, UTF-8 UrlEncodedFormEntity for POST),
 * execute it with httpContext, read the body, then close the client in finally. The methods do
 * blocking network I/O, so on Android they have to be called from a background thread rather than
 * the main thread. Most catch Exception. confirmOrder, getDataFromHttpToDeleteIngOrder and
 * getUpdate catch only IOException, and getDataFromHttp catches only ClientProtocolException and
 * IOException.
 */
public class HttpUtils {

	/**
	 * One context shared by every request that passes it to execute. Each method re-binds
	 * cookieStore under ClientContext.COOKIE_STORE before using it, so the binding is present
	 * whichever method runs first and no separate setup call is needed.
	 */
	private static BasicHttpContext httpContext = new BasicHttpContext();
	/**
	 * Holds the client of the call in progress. Each method assigns a new AndroidHttpClient with
	 * the user agent "Android" on entry and closes it in its finally block, so no client object
	 * carries over from one call to the next.
	 */
	private static AndroidHttpClient httpClient;
	/**
	 * Lives for the whole process and is public, so other code can read or clear it. Cookies
	 * stored here from any response stay attached to every later request that passes httpContext
	 * until the store is cleared or replaced.
	 */
	public static BasicCookieStore cookieStore= new BasicCookieStore();

	// 登陆提交获取后台返回值（JSON）
	public static String login(String userName, String password) {
		// Preset JSON text that is returned unchanged when the request throws. A caller cannot
		// tell a failed request from a real server reply that carries the same text.
		String loginResult = "{\"status\":1,\"prove_code_switch\":0,\"err_msg\":\"\"}";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// Unlike most endpoints, this URL carries no token query parameter, so it can run before
		// AppConfig.loginStatus holds one. Only the form fields and the shared cookie jar
		// accompany the request.
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/login");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", userName));
		params.add(new BasicNameValuePair("password", password));
		try {
			// identity asks the server for an uncompressed body, which EntityUtils.toString can
			// read directly without any gzip handling on the client side.
			httpPost.addHeader("Accept-Encoding", "identity");
			// The q weights rank simplified Chinese first, then US English at 0.5 and English at
			// 0.3. Every request in this class sends the same header.
			httpPost.addHeader("Accept-Language",
					"zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type",
					"application/x-www-form-urlencoded");

			// UTF-8 form encoding keeps non-ASCII user names intact and escapes separators. For
			// example, username "a b" and password "x&y" become username=a+b&password=x%26y in the
			// body.
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			// Because httpContext is passed, any Set-Cookie header in this response is stored in
			// cookieStore and replayed by later calls.
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			// The body is read whatever the HTTP status, so an error page's text also becomes the
			// result. A response with no entity makes EntityUtils.toString throw
			// IllegalArgumentException, which the catch turns into the preset JSON.
			loginResult = EntityUtils.toString(httpResponse.getEntity());
			loginResult = AppUtils.UnicodeToChinese(loginResult);
			// Writes the user name and the full reply to the info log under the LOGIN tag. The
			// password itself is not logged.
			Log.i("LOGIN", userName + "=====================\n");
			Log.i("LOGIN", "=====================\n" + loginResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// Runs after success and after a caught failure alike, so the client created at the
			// top is released before returning.
			httpClient.close();
		}
		return loginResult;
	}
	// 登出
	public static String logout(String pid) {
		// Same preset JSON as login, used as the fallback when the request throws.
		String loginResult = "{\"status\":1,\"prove_code_switch\":0,\"err_msg\":\"\"}";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// The token is read while building the URL, before the try block. If AppConfig.loginStatus
		// is null, the NullPointerException reaches the caller instead of being caught and mapped
		// to the preset JSON.
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/logout?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The id goes in the form body as president_id, while the token rides in the query string.
		params.add(new BasicNameValuePair("president_id", pid));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			loginResult = EntityUtils.toString(httpResponse.getEntity());
			loginResult = AppUtils.UnicodeToChinese(loginResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return loginResult;
	}
	// 获取验证码图片
	public static Bitmap getCode() {
		// Stays null when the status is not 200, when decoding fails or when execution throws, so
		// callers must null-check the returned Bitmap.
		Bitmap bm = null;
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// Fetched through the shared context, so any cookie this image response sets is stored and
		// later sent by postCode and login along with their forms.
		HttpGet httpGet = new HttpGet("http://api.merchant.example:8080/President_v2/prove_code");
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet, httpContext);
			// Only a 200 response is decoded; any other status leaves bm null and the body unread.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream inputStream = httpEntity.getContent();
				// Logs the stream object's identity hash, not its bytes, so the body is still
				// unread when it is decoded next.
				Log.i("LOGIN", "=====getCode================"+ inputStream.hashCode());
				// BitmapFactory.decodeStream returns null for data it cannot decode, so a
				// non-image body also yields a null result rather than an exception.
				bm = BitmapFactory.decodeStream(inputStream);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// Decoding has already finished here. Closing the client shuts its connections, which
			// the entity stream reads from, so closing earlier would cut the image off.
			httpClient.close();
		}
		return bm;
	}
	
	// 提交验证码获取后台返回值（JSON）
	public static String postCode(String proveCode) {
		// Empty string is the failure result here, unlike the preset JSON of login. Callers
		// parsing this as JSON must handle the empty case.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// No token in this URL; the request depends on the shared context to send any cookies
		// stored by getCode.
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/check_prove_code");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("prove_code", proveCode));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");
			httpPost.addHeader("Accept-Language",
					"zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type",
					"application/x-www-form-urlencoded");

			// The single prove_code field is percent-encoded as UTF-8, so the caller passes the
			// raw text the user typed.
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			// The body is taken regardless of the status code, then passed through
			// AppUtils.UnicodeToChinese before it is logged and returned.
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
			Log.i("LOGIN", proveCode + "=====================\n");
			Log.i("LOGIN", "=====================\n" + postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	// 获取菜单列表
	public static String getMenu(String id) {
		// Returned as it is when the status is not 200 or an exception is caught, so an empty
		// string signals either case.
		String result = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// The id and token are concatenated without URL encoding. For example, id 12 and token T
		// give get_item_list?president_id=12&token=T. A value containing a space or another
		// illegal URI character makes the HttpGet constructor throw IllegalArgumentException
		// before the try is entered.
		HttpGet httpGet = new HttpGet("http://api.merchant.example:8080/President_v2/get_item_list?president_id=" + id + "&token=" + AppConfig.loginStatus.getToken());
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet, httpContext);
			// Only a 200 response is read; any other status leaves result empty without touching
			// the body.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream inputStream = httpEntity.getContent();
				// The entity stream is first turned into text by AppUtils.GetString and then
				// passed through AppUtils.UnicodeToChinese, in that order.
				result = AppUtils.GetString(inputStream);
				result = AppUtils.UnicodeToChinese(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return result;
	}
	
	// 获取促销列表
	public static String getPromotion(String id) {
		// Same flow as getMenu against get_activity_list: an empty string means a non-200 status
		// or a caught failure.
		String result = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// The id and token are pasted into the query unescaped, so both must already be URL-safe.
		HttpGet httpGet = new HttpGet("http://api.merchant.example:8080/President_v2/get_activity_list?president_id=" + id + "&token=" + AppConfig.loginStatus.getToken());
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet, httpContext);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream inputStream = httpEntity.getContent();
				result = AppUtils.GetString(inputStream);
				result = AppUtils.UnicodeToChinese(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return result;
	}
	// 餐品添加分类
	public static String addCategory(String id, String name)
	{
		// Empty on caught failure. Otherwise the body of any status is returned after
		// AppUtils.UnicodeToChinese.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// The token sits in the query string, while president_id and category_name travel in the
		// form body. Those two are percent-encoded for the caller, unlike values pasted into GET
		// URLs.
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/add_category?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", id));
		params.add(new BasicNameValuePair("category_name", name));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	// 餐品删除分类
	public static String deleteCategory(String pid,String cid){
		// Posts to del_category with the store id and category id, and returns the converted body,
		// or an empty string if the request throws.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/del_category?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Both identifiers go in the form body, so UrlEncodedFormEntity escapes them and the
		// caller needs no URL encoding.
		params.add(new BasicNameValuePair("president_id", pid));
		params.add(new BasicNameValuePair("category_id", cid));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	// 餐品修改分类
	public static String updateCategory(String pid,String cid, String name)
	{
		// Differs from addCategory only by the extra category_id field and the edit_category path,
		// and it reports results the same way.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/edit_category?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", pid));
		params.add(new BasicNameValuePair("category_id", cid));
		// The new name is sent as category_name; a null name gives a pair whose value is null.
		params.add(new BasicNameValuePair("category_name", name));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	// 餐品添加餐品Food
	public static String addProductFood(HashMap<String, String> hashMap){
		// Posts the food item fields to add_item. An empty string means a caught failure;
		// otherwise the converted body of any status is returned.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/add_item?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Each value comes from hashMap.get, so a key missing from the map produces a pair with a
		// null value rather than an error at this point.
		params.add(new BasicNameValuePair("president_id", hashMap.get("president_id")));
		params.add(new BasicNameValuePair("category_id", hashMap.get("category_id")));
		params.add(new BasicNameValuePair("item_name", hashMap.get("item_name")));
		params.add(new BasicNameValuePair("original_price", hashMap.get("original_price")));
		params.add(new BasicNameValuePair("now_price", hashMap.get("now_price")));
		params.add(new BasicNameValuePair("description", hashMap.get("description")));
		params.add(new BasicNameValuePair("img", hashMap.get("img")));
		params.add(new BasicNameValuePair("activity_name", hashMap.get("activity_name")));
		params.add(new BasicNameValuePair("using_rules", hashMap.get("using_rules")));
		// use_card is the one field this food variant sends that addProductEntertainment does not;
		// both post to add_item.
		params.add(new BasicNameValuePair("use_card", hashMap.get("use_card")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	// 餐品添加餐品Entertainment
	public static String addProductEntertainment(HashMap<String, String> hashMap) {
		// Same endpoint and result handling as addProductFood.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/add_item?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Same field order as addProductFood minus use_card, so both variants create items through
		// one server path.
		params.add(new BasicNameValuePair("president_id", hashMap.get("president_id")));
		params.add(new BasicNameValuePair("category_id", hashMap.get("category_id")));
		params.add(new BasicNameValuePair("item_name", hashMap.get("item_name")));
		params.add(new BasicNameValuePair("original_price", hashMap.get("original_price")));
		params.add(new BasicNameValuePair("now_price", hashMap.get("now_price")));
		params.add(new BasicNameValuePair("description", hashMap.get("description")));
		params.add(new BasicNameValuePair("img", hashMap.get("img")));
		params.add(new BasicNameValuePair("activity_name", hashMap.get("activity_name")));
		params.add(new BasicNameValuePair("using_rules", hashMap.get("using_rules")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	// 餐品修改餐品Food
	public static String updateProductFood(HashMap<String, String> hashMap){
		// Posts to edit_item and returns the converted body, or an empty string if the request
		// throws.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/edit_item?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// item_id comes first, ahead of the same fields the add methods send.
		params.add(new BasicNameValuePair("item_id", hashMap.get("item_id")));
		params.add(new BasicNameValuePair("president_id", hashMap.get("president_id")));
		params.add(new BasicNameValuePair("category_id", hashMap.get("category_id")));
		params.add(new BasicNameValuePair("item_name", hashMap.get("item_name")));
		params.add(new BasicNameValuePair("original_price", hashMap.get("original_price")));
		params.add(new BasicNameValuePair("now_price", hashMap.get("now_price")));
		params.add(new BasicNameValuePair("description", hashMap.get("description")));
		params.add(new BasicNameValuePair("img", hashMap.get("img")));
		params.add(new BasicNameValuePair("activity_name", hashMap.get("activity_name")));
		// active_rule appears only in this food update; neither add method nor
		// updateProductEntertainment sends it.
		params.add(new BasicNameValuePair("active_rule", hashMap.get("active_rule")));
		params.add(new BasicNameValuePair("using_rules", hashMap.get("using_rules")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	// 餐品修改餐品Entertainment
	public static String updateProductEntertainment(HashMap<String, String> hashMap) {
		// Same edit_item request as updateProductFood, but it stops after activity_name.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/edit_item?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sends neither active_rule nor using_rules, so a change to those can only go through
		// updateProductFood.
		params.add(new BasicNameValuePair("item_id", hashMap.get("item_id")));
		params.add(new BasicNameValuePair("president_id", hashMap.get("president_id")));
		params.add(new BasicNameValuePair("category_id", hashMap.get("category_id")));
		params.add(new BasicNameValuePair("item_name", hashMap.get("item_name")));
		params.add(new BasicNameValuePair("original_price", hashMap.get("original_price")));
		params.add(new BasicNameValuePair("now_price", hashMap.get("now_price")));
		params.add(new BasicNameValuePair("description", hashMap.get("description")));
		params.add(new BasicNameValuePair("img", hashMap.get("img")));
		params.add(new BasicNameValuePair("activity_name", hashMap.get("activity_name")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	// 餐品删除产品
	public static String deleteProductFood(String pid, String item) {
		// Empty unless the server answers 200 and the body reads without a caught failure.
		String result = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// A GET carries both ids and the token in the query string. For example, pid 3 and item 17
		// give del_item?president_id=3&item_id=17&token=T. Neither value is escaped.
		HttpGet httpGet = new HttpGet("http://api.merchant.example:8080/President_v2/del_item?president_id=" + pid + "&item_id=" + item + "&token=" + AppConfig.loginStatus.getToken());
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet, httpContext);
			// The body is read only on 200; other statuses leave result empty.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream inputStream = httpEntity.getContent();
				result = AppUtils.GetString(inputStream);
				result = AppUtils.UnicodeToChinese(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return result;
	}
	
	// 获取促销类型列表
	public static String getPromotionType() {
		// Takes no merchant id; the query carries only the token, so the list comes back the same
		// for any caller holding that token.
		String result = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// The token is read before the try block, so a missing login state raises outside the
		// catch.
		HttpGet httpGet = new HttpGet("http://api.merchant.example:8080/President_v2/get_activity_type_list?token=" + AppConfig.loginStatus.getToken());
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet, httpContext);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream inputStream = httpEntity.getContent();
				result = AppUtils.GetString(inputStream);
				result = AppUtils.UnicodeToChinese(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return result;
	}
	
	/**
	 * 添加促销
	 */
	public static String addPromotion(HashMap<String, String> hashMap){
		// Posts the promotion fields to add_activity and returns the converted body, or an empty
		// string on a caught failure.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/add_activity?token=" + AppConfig.loginStatus.getToken());
		new HttpPost("http://203.0.113.10:8080/api.php/President/unlock_president_activity?president_id=2");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Five form fields are copied from hashMap. starting_time and ending_time are sent exactly
		// as given, with no parsing or range check here.
		params.add(new BasicNameValuePair("president_id", hashMap.get("president_id")));
		params.add(new BasicNameValuePair("starting_time", hashMap.get("starting_time")));
		params.add(new BasicNameValuePair("ending_time", hashMap.get("ending_time")));
		params.add(new BasicNameValuePair("activity_type", hashMap.get("activity_type")));
		params.add(new BasicNameValuePair("activity_rule", hashMap.get("activity_rule")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	//**************** 首页  ********************
	
	/**
	 * 获取今日数据
	 */
	public static String getDailyInfo(String id){
		// Empty when the status is not 200 or a failure is caught.
		String result = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// The URL is built from two pieces: president_id from id, then the token. Neither is
		// escaped.
		HttpGet httpGet = new HttpGet("http://api.merchant.example:8080/President_v2/daily_order_info?president_id="
				+ id + "&token=" + AppConfig.loginStatus.getToken());
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet, httpContext);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream inputStream = httpEntity.getContent();
				result = AppUtils.GetString(inputStream);
				result = AppUtils.UnicodeToChinese(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return result;
	}
	
	/**
	 * 添加订单
	 */
	public static String addOrder(HashMap<String, String> hashMap){
		// Empty on caught failure; otherwise holds the raw body of any status.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/add_order?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", hashMap.get("president_id")));
		params.add(new BasicNameValuePair("table_num", hashMap.get("table_num")));
		// item_list, manual and description are optional. Each is added only when hashMap holds a
		// non-null value, so an absent key is left out of the body rather than sent with a null
		// value.
		if (hashMap.get("item_list") != null) {
			params.add(new BasicNameValuePair("item_list",hashMap.get("item_list")));
		}
		if (hashMap.get("manual") != null) {
			params.add(new BasicNameValuePair("manual", hashMap.get("manual")));
		}
		if (hashMap.get("description") != null) {
			params.add(new BasicNameValuePair("description", hashMap.get("description")));
			// people is sent only together with description. A map with people but no description
			// drops it, while one with description but no people sends people with a null value.
			params.add(new BasicNameValuePair("people", hashMap.get("people")));
		}
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			// For example, the map {president_id=2, table_num=5, item_list=L} yields the body
			// president_id=2&table_num=5&item_list=L.
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			// Unlike most POST helpers, the body is returned without AppUtils.UnicodeToChinese, so
			// callers receive the response text exactly as EntityUtils decoded it.
			postResult = EntityUtils.toString(httpResponse.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	//**************** 首页  ********************
	
	//**************** 订单  ********************
	
	/**
	 * 获取进行中订单
	 */
	public static String getIngOrder(String id){
		// Empty when the status is not 200 or a failure is caught.
		String result = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// The id and token are concatenated unescaped into the get_ing_order query.
		HttpGet httpGet = new HttpGet("http://api.merchant.example:8080/President_v2/get_ing_order?president_id="
				+ id + "&token=" + AppConfig.loginStatus.getToken());
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet, httpContext);
			// Only a 200 reply is converted with AppUtils.GetString and then
			// AppUtils.UnicodeToChinese.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream inputStream = httpEntity.getContent();
				result = AppUtils.GetString(inputStream);
				result = AppUtils.UnicodeToChinese(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return result;
	}
	
	//**************** 收益  *******************
	
	/**
	 * 获取获取收益
	 */
	public static String getEarnings(String id){
		// Same GET flow as getIngOrder against get_president_profit; an empty string signals a
		// non-200 status or a caught failure.
		String result = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// The query is built from the raw id and token, so both must be URL-safe.
		HttpGet httpGet = new HttpGet("http://api.merchant.example:8080/President_v2/get_president_profit?president_id=" 
				+ id + "&token=" + AppConfig.loginStatus.getToken());
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet, httpContext);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream inputStream = httpEntity.getContent();
				result = AppUtils.GetString(inputStream);
				result = AppUtils.UnicodeToChinese(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return result;
	}
	
	/**
	 * 获取获取提现明细
	 */
	public static String getDetail(String id){
		// Same GET flow against withdraw_record_list, with the same empty-string failure result.
		String result = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// The id and token are pasted unescaped after president_id=.
		HttpGet httpGet = new HttpGet("http://api.merchant.example:8080/President_v2/withdraw_record_list?president_id=" 
				+ id + "&token=" + AppConfig.loginStatus.getToken());
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet, httpContext);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream inputStream = httpEntity.getContent();
				result = AppUtils.GetString(inputStream);
				result = AppUtils.UnicodeToChinese(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return result;
	}
	
	//**************** 收银  ********************
	
	// 收银获取金额
	public static String getCheckoutInfo(String pid, String number)
	{
		// Returns the converted body of any status, or an empty string on a caught failure.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/get_checkout_info?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// pid and number go in the form as president_id and order_num, so the order number may
		// contain characters that need escaping.
		params.add(new BasicNameValuePair("president_id", pid));
		params.add(new BasicNameValuePair("order_num", number));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	// 收银凭证
	public static String encryptOrderInfo(HashMap<String, String> hashMap){
		// Posts the three checkout fields to encrypt_order_info and returns the converted reply,
		// or an empty string on a caught failure.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/encrypt_order_info?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", hashMap.get("president_id")));
		params.add(new BasicNameValuePair("order_num", hashMap.get("order_num")));
		// pay_amount is forwarded as the caller's string; nothing here parses, rounds or checks
		// it.
		params.add(new BasicNameValuePair("pay_amount", hashMap.get("pay_amount")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	// 确认收银
	public static String confirmOrder(String pid, String number){
		// Empty when the status is not 200 or an IOException is caught.
		String result = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// The placeholders are swapped with String.replace, pid first, then number. For example,
		// pid 12 and number A001 give confirm_order?president_id=12&order_num=A001&token=T. A pid
		// value that itself contains the text number would also be rewritten by the second
		// replace. A null argument makes replace throw a NullPointerException before the request
		// is built.
		HttpGet httpGet = new HttpGet(
				"http://api.merchant.example:8080/President_v2/confirm_order?president_id=pid&order_num=number"
						.replace("pid", pid).replace("number", number)
				+ "&token=" + AppConfig.loginStatus.getToken());
		try {
			// Only IOException is caught in this method, so a runtime exception thrown while
			// executing or reading reaches the caller; the finally block still closes the client.
			HttpResponse httpResponse = httpClient.execute(httpGet, httpContext);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream inputStream = httpEntity.getContent();
				result = AppUtils.GetString(inputStream);
				result = AppUtils.UnicodeToChinese(result);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return result;
	}
	
	// 删除进行中订单
	public static String getDataFromHttpToDeleteIngOrder(String path) {
		// Empty on an IOException; otherwise the converted body of any status.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// "&token=" is appended directly, so path must already contain a query starting with '?'.
		// For example, ...?president_id=2&order_num=X becomes
		// ...?president_id=2&order_num=X&token=T.
		HttpGet httpRequest = new HttpGet(path + "&token=" + AppConfig.loginStatus.getToken());
		try {
			httpRequest.addHeader("Accept-Encoding", "identity");
			httpRequest.addHeader("Accept-Language", "zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpRequest.addHeader("Content-Type","application/x-www-form-urlencoded");
			HttpResponse httpResponse = httpClient.execute(httpRequest,httpContext);
			// With only IOException caught, a reply without an entity makes EntityUtils.toString
			// throw IllegalArgumentException, which propagates to the caller.
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	// 直接付款
	public static String directPayment(String president_id, String order_num){
		// Posts president_id and order_num to FIT_payment and returns the converted body, or an
		// empty string on a caught failure.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/FIT_payment?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The parameter names match the form field names one to one, so no mapping happens between
		// the call and the body.
		params.add(new BasicNameValuePair("president_id", president_id));
		params.add(new BasicNameValuePair("order_num", order_num));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	//**************** 版本  ********************
	
	public static String getUpdate(String path){
		// Empty on an IOException; otherwise the converted body of any status.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// path is used verbatim with no token appended, so the caller supplies the complete URL,
		// query included.
		HttpGet httpRequest = new HttpGet(path);
		try {
			httpRequest.addHeader("Accept-Encoding", "identity");
			httpRequest.addHeader("Accept-Language", "zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpRequest.addHeader("Content-Type","application/x-www-form-urlencoded");
			HttpResponse httpResponse = httpClient.execute(httpRequest,httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	//**************** 编辑订单  ******************
	
	// 编辑订单获取详情
	public static String editOrderGet(String pid, String number) {
		// Empty when the status is not 200 or any exception occurs.
		String result = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// Same replace scheme as confirmOrder, targeting edit_order_get. For example, pid 5 and
		// number B7 give ...?president_id=5&order_num=B7&token=T.
		HttpGet httpGet = new HttpGet(
				"http://api.merchant.example:8080/President_v2/edit_order_get?president_id=pid&order_num=number"
						.replace("pid", pid).replace("number", number)
				+ "&token=" + AppConfig.loginStatus.getToken());
		// The catch below is empty, so a failure here leaves no stack trace and an empty result is
		// the only sign of it.
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet, httpContext);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream inputStream = httpEntity.getContent();
				result = AppUtils.GetString(inputStream);
				result = AppUtils.UnicodeToChinese(result);
			}
		} catch (Exception e) {
		}finally {
			httpClient.close();
		}
		return result;
	}
	
	// 编辑订单保存
	public static String editOrderSave(HashMap<String, String> hashMap){
		// Returns the converted body of any status, or an empty string on a caught failure.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/edit_order_save?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Mirrors addOrder's form, but identifies the order by order_num instead of table_num and
		// posts to edit_order_save.
		params.add(new BasicNameValuePair("president_id", hashMap.get("president_id")));
		params.add(new BasicNameValuePair("order_num", hashMap.get("order_num")));
		// The optional fields follow the same null checks as addOrder: each is added only when its
		// key maps to a non-null value.
		if (hashMap.get("item_list") != null) {
			params.add(new BasicNameValuePair("item_list",hashMap.get("item_list")));
		}
		if (hashMap.get("manual") != null) {
			params.add(new BasicNameValuePair("manual", hashMap.get("manual")));
		}
		if (hashMap.get("description") != null) {
			params.add(new BasicNameValuePair("description", hashMap.get("description")));
			// people rides with description here as well, so it is dropped whenever description is
			// absent.
			params.add(new BasicNameValuePair("people", hashMap.get("people")));
		}
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			// Unlike addOrder, this reply does go through AppUtils.UnicodeToChinese.
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	
	//**************** 订单查询 ******************
	
	// 订单按日期查询
	public static String searchOrderByDate(HashMap<String, String> hashMap){
		// Posts a date range to analysis_order_by_date and returns the converted body, or an empty
		// string on a caught failure.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/analysis_order_by_date?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", hashMap.get("president_id")));
		// start_time and end_time are sent exactly as the caller formatted them; no date handling
		// happens here.
		params.add(new BasicNameValuePair("start_time", hashMap.get("start_time")));
		params.add(new BasicNameValuePair("end_time", hashMap.get("end_time")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * 返回名为path的文件byte数组
	 */
	public static byte[] getDataFromHttp(String path,String methodType) {
		// null unless the status is exactly 200 and the whole body reads without a caught
		// exception.
		byte[] data = null;
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpUriRequest request = null;
		// The comparison ignores case, so "get" and "Get" both select GET. Any other value,
		// including null, selects a POST with no body.
		if ("GET".equalsIgnoreCase(methodType)) {
			request = new HttpGet(path);
		} else {
			request = new HttpPost(path);
		}
		try {
			// Executed without httpContext, so the cookieStore bound above is not attached and the
			// shared session cookies are not sent. No token is appended either.
			HttpResponse httpResponse = httpClient.execute(request);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				// The whole entity is read into memory, so a download occupies a byte array as
				// large as the file.
				data = EntityUtils.toByteArray(httpEntity);
			}
		} catch (ClientProtocolException e) {
			// ClientProtocolException extends IOException, so its clause has to come before the
			// IOException one; both only print the trace and leave data null.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if (httpClient != null) {
			    // This method shuts down the client's connection manager instead of calling
			    // close() as the others do.
			    httpClient.getConnectionManager().shutdown();
			}
		}
		return data;
	}
	
	// 产品按日期查询
	public static String productAnalyseByDate(HashMap<String, String> hashMap){
		// Posts a date range to analysis_item_by_date and returns the converted body, or an empty
		// string on a caught failure.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/analysis_item_by_date?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Same three fields as searchOrderByDate, sent in the same order.
		params.add(new BasicNameValuePair("president_id", hashMap.get("president_id")));
		params.add(new BasicNameValuePair("start_time", hashMap.get("start_time")));
		params.add(new BasicNameValuePair("end_time", hashMap.get("end_time")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	// 营业额按日期查询
	public static String orderAnalyseByDate(HashMap<String, String> hashMap){
		// Posts to analysis_turnover_by_date and returns the converted body, or an empty string on
		// a caught failure.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/analysis_turnover_by_date?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", hashMap.get("president_id")));
		params.add(new BasicNameValuePair("start_time", hashMap.get("start_time")));
		params.add(new BasicNameValuePair("end_time", hashMap.get("end_time")));
		// data_type is the one field this query adds over the other two date queries; a missing
		// key sends a null value.
		params.add(new BasicNameValuePair("data_type", hashMap.get("data_type")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	//**************** 我的账户 ******************
	
	// 查询账号信息
	public static String getAccountInfo(String pid)
	{
		// Empty when the status is not 200 or a failure is caught.
		String result = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// replace swaps the literal pid at the end of the template. For example, pid 8 gives
		// get_son_list?president_id=8&token=T, and a null pid throws before the request is built.
		HttpGet httpGet = new HttpGet(
				"http://api.merchant.example:8080/President_v2/get_son_list?president_id=pid".replace("pid", pid)
				+ "&token=" + AppConfig.loginStatus.getToken());
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet, httpContext);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream inputStream = httpEntity.getContent();
				result = AppUtils.GetString(inputStream);
				result = AppUtils.UnicodeToChinese(result);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return result;
	}
	
	// 修改密码
	public static String updatePassword(HashMap<String, String> hashMap) {
		// Returns the converted body of any status, or an empty string on a caught failure.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/change_password?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", hashMap.get("president_id")));
		params.add(new BasicNameValuePair("old_password", hashMap.get("old_password")));
		params.add(new BasicNameValuePair("new_password", hashMap.get("new_password")));
		params.add(new BasicNameValuePair("confirm_password", hashMap.get("confirm_password")));
		// change_president_id is sent as its own field next to president_id; both are read from
		// hashMap and either is null if its key is absent.
		params.add(new BasicNameValuePair("change_president_id", hashMap.get("change_president_id")));
		
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	
	
	
	//------------------------ 服饰 ------------------------
	
	// 获取分类类别
	public static String getClothingCategoryId(String pid)
	{
		// Empty when the status is not 200 or a failure is caught.
		String result = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		
		// Uses the Suit path rather than President_v2, with the same pid replace scheme as
		// getAccountInfo.
		HttpGet httpGet = new HttpGet(
				"http://api.merchant.example:8080/Suit/get_item_category_for_suit?president_id=pid".replace("pid", pid)
				+ "&token=" + AppConfig.loginStatus.getToken());
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet, httpContext);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream inputStream = httpEntity.getContent();
				result = AppUtils.GetString(inputStream);
				result = AppUtils.UnicodeToChinese(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return result;
	}
	
	// 添加服饰产品
	public static String addProductClothing(HashMap<String, String> hashMap){
		// Returns the converted body of any status, or an empty string on a caught failure.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/add_item?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Posts to the same add_item endpoint as the food and entertainment variants. It carries
		// color, wash, production_num, fabric, stock_list and img_list, and has no img,
		// using_rules or use_card.
		params.add(new BasicNameValuePair("president_id", hashMap.get("president_id")));
		params.add(new BasicNameValuePair("category_id", hashMap.get("category_id")));
		params.add(new BasicNameValuePair("item_name", hashMap.get("item_name")));
		params.add(new BasicNameValuePair("original_price", hashMap.get("original_price")));
		params.add(new BasicNameValuePair("now_price", hashMap.get("now_price")));
		params.add(new BasicNameValuePair("activity_name", hashMap.get("activity_name")));
		// 服饰
		params.add(new BasicNameValuePair("color", hashMap.get("color")));
		params.add(new BasicNameValuePair("description", hashMap.get("description")));
		params.add(new BasicNameValuePair("wash", hashMap.get("wash")));
		params.add(new BasicNameValuePair("production_num", hashMap.get("production_num")));
		params.add(new BasicNameValuePair("fabric", hashMap.get("fabric")));
		// stock_list and img_list travel as single strings; any list structure inside them is
		// built by the caller, not here.
		params.add(new BasicNameValuePair("stock_list", hashMap.get("stock_list")));
		params.add(new BasicNameValuePair("img_list", hashMap.get("img_list")));
		
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	// 修改服饰产品
	public static String updateProductClothing(HashMap<String, String> hashMap){
		// Returns the converted body of any status, or an empty string on a caught failure.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/edit_item?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Same fields as addProductClothing, with item_id first, posted to edit_item.
		params.add(new BasicNameValuePair("item_id", hashMap.get("item_id")));
		params.add(new BasicNameValuePair("president_id", hashMap.get("president_id")));
		params.add(new BasicNameValuePair("category_id", hashMap.get("category_id")));
		params.add(new BasicNameValuePair("item_name", hashMap.get("item_name")));
		params.add(new BasicNameValuePair("original_price", hashMap.get("original_price")));
		params.add(new BasicNameValuePair("now_price", hashMap.get("now_price")));
		params.add(new BasicNameValuePair("activity_name", hashMap.get("activity_name")));
		
		params.add(new BasicNameValuePair("color", hashMap.get("color")));
		params.add(new BasicNameValuePair("description", hashMap.get("description")));
		params.add(new BasicNameValuePair("wash", hashMap.get("wash")));
		params.add(new BasicNameValuePair("production_num", hashMap.get("production_num")));
		params.add(new BasicNameValuePair("fabric", hashMap.get("fabric")));
		params.add(new BasicNameValuePair("stock_list", hashMap.get("stock_list")));
		params.add(new BasicNameValuePair("img_list", hashMap.get("img_list")));
		
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
		
	}
	
	// 修改服饰产品库存
	public static String updateProductClothingStock(HashMap<String, String> hashMap){
		// Returns the converted body of any status, or an empty string on a caught failure.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// Changes only the stock: it sends item_id, president_id and stock_list to
		// Suit/edit_stock_for_suit, leaving the other item fields out of the request.
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/Suit/edit_stock_for_suit?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("item_id", hashMap.get("item_id")));
		params.add(new BasicNameValuePair("president_id", hashMap.get("president_id")));
		params.add(new BasicNameValuePair("stock_list", hashMap.get("stock_list")));
		
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	// 获取修改权限
	public static String ugetClothingPower(String president_id){
		// The body is returned for any status, with no 200 check, after UnicodeToChinese; an empty
		// string means a caught failure.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// Despite the variable name httpPost, this is a GET with president_id and the token in the
		// query string.
		HttpGet httpPost = new HttpGet("http://api.merchant.example:8080/Suit/get_edit_item_power?president_id="+president_id  + "&token=" + AppConfig.loginStatus.getToken());
		
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			// A Content-Type header is set even though this GET carries no body.
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	// 服饰直接打折
	public static String giveDiscount(HashMap<String, String> hashMap){
		// Returns the converted body of any status, or an empty string on a caught failure.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/Suit/give_discount?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", hashMap.get("president_id")));
		params.add(new BasicNameValuePair("order_num", hashMap.get("order_num")));
		// give_discount is forwarded as the caller's string, with order_num naming the order it
		// applies to.
		params.add(new BasicNameValuePair("give_discount", hashMap.get("give_discount")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	// 服饰获取订单详情
	public static String getOrderInfo(HashMap<String, String> hashMap){
		// No status check: the converted body is returned whatever the code, or an empty string on
		// a caught failure.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// String concatenation turns a missing map value into the text null. For example,
		// {president_id=2} alone gives ...president_id=2&order_num=null&token=T.
		String url = "http://api.merchant.example:8080/President_v2/president_get_order_info?president_id="+ hashMap.get("president_id")+ "&order_num="+hashMap.get("order_num")
				+ "&token=" + AppConfig.loginStatus.getToken();
		// A GET, despite the variable name httpPost.
		HttpGet httpPost = new HttpGet(url);
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	// 获取七天订单
	public static String get7DayOrder(String pid){
		// The converted body of any status is returned; an empty string means a caught failure.
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// pid and the token are concatenated unescaped into the get_7day_ed_order query.
		String url = "http://api.merchant.example:8080/President_v2/get_7day_ed_order?president_id="+ pid
				+ "&token=" + AppConfig.loginStatus.getToken();
		HttpGet httpPost = new HttpGet(url);
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Posts the given token as a form field to analog_login instead of appending AppConfig's token
	 * to the URL, so it needs no login state. The reply goes through UnicodeToChinese, and an
	 * empty string means a caught failure.
	 */
	public static String analogLogin(String token){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/analog_login");

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Sends president_id, code and table_num as form fields to scan_QR_code. The local named
	 * loginResult holds this scan reply and stays empty on a caught failure.
	 */
	public static String Scanning(String president_id,String code,String table_num){
		String loginResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/scan_QR_code?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", president_id));
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("table_num", table_num));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			loginResult = EntityUtils.toString(httpResponse.getEntity());
			loginResult = AppUtils.UnicodeToChinese(loginResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return loginResult;
	}
	
	/**
	 * A POST with no entity: president_id and the token both sit in the query string, so the form
	 * Content-Type header below goes with an empty body.
	 */
	public static String memberCardManager(String pid){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		String url = "http://api.merchant.example:8080/President_v2/member_card_list?president_id="+ pid
				+ "&token=" + AppConfig.loginStatus.getToken();
		// Unlike the form POSTs, no setEntity call is made, so pid must be URL-safe as it is.
		HttpPost httpPost = new HttpPost(url);
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * A GET, despite the variable name httpPost, to member_card_receive_detail. The converted body
	 * of any status is returned, or an empty string on a caught failure.
	 */
	public static String memberManager(String pid){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		String url = "http://api.merchant.example:8080/President_v2/member_card_receive_detail?president_id="+ pid
				+ "&token=" + AppConfig.loginStatus.getToken();
		HttpGet httpPost = new HttpGet(url);
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * A GET to president_news_list, with the same any-status body handling and empty-string
	 * failure result.
	 */
	public static String getDynamicList(String pid){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		String url = "http://api.merchant.example:8080/President_v2/president_news_list?president_id="+ pid
				+ "&token=" + AppConfig.loginStatus.getToken();
		HttpGet httpPost = new HttpGet(url);
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Deletion is requested through a GET. For example, pid 4 and nid 9 give
	 * delete_president_news?president_id=4&news_id=9&token=T.
	 */
	public static String delDynamic(String pid,String nid){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		String url = "http://api.merchant.example:8080/President_v2/delete_president_news?president_id="+ pid
				+ "&news_id="+nid+"&token=" + AppConfig.loginStatus.getToken();
		HttpGet httpPost = new HttpGet(url);
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}

	/**
	 * The three values go unescaped into the get_member_card_QR_code query. A space in addTime
	 * makes the HttpGet constructor throw before the try is entered.
	 */
	public static String memberCardQRCaode(String pid,String cid,String addTime){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		String url = "http://api.merchant.example:8080/President_v2/get_member_card_QR_code?president_id="+ pid
				+ "&card_id="+cid+"&add_time="+addTime+"&token=" + AppConfig.loginStatus.getToken();
		HttpGet httpPost = new HttpGet(url);
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Posts president_id, order_num and card_num to get_true_price_by_member_card and returns the
	 * converted reply, or an empty string on a caught failure.
	 */
	public static String CheckOrderInputMemberCard(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/get_true_price_by_member_card?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("order_num", map.get("order_num")));
		params.add(new BasicNameValuePair("card_num", map.get("card_num")));
		
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * addDiscountCard, addDecreaseCard and addTimeLimitedCard share president_id, permanent,
	 * life_time, unlimit, circulation, price, card_name and online. This one adds discount and
	 * posts to add_member_card_for_all_discount.
	 */
	public static String addDiscountCard(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/add_member_card_for_all_discount?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("permanent", map.get("permanent")));
		params.add(new BasicNameValuePair("life_time", map.get("life_time")));
		params.add(new BasicNameValuePair("unlimit", map.get("unlimit")));
		params.add(new BasicNameValuePair("circulation", map.get("circulation")));
		params.add(new BasicNameValuePair("price", map.get("price")));
		params.add(new BasicNameValuePair("card_name", map.get("card_name")));
		params.add(new BasicNameValuePair("discount", map.get("discount")));
		params.add(new BasicNameValuePair("online", map.get("online")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Same shared card fields as addDiscountCard; quota_rule takes the place of discount, posted
	 * to add_member_card_for_quota_discount.
	 */
	public static String addDecreaseCard(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/add_member_card_for_quota_discount?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("permanent", map.get("permanent")));
		params.add(new BasicNameValuePair("life_time", map.get("life_time")));
		params.add(new BasicNameValuePair("unlimit", map.get("unlimit")));
		params.add(new BasicNameValuePair("circulation", map.get("circulation")));
		params.add(new BasicNameValuePair("price", map.get("price")));
		params.add(new BasicNameValuePair("card_name", map.get("card_name")));
		params.add(new BasicNameValuePair("quota_rule", map.get("quota_rule")));
		params.add(new BasicNameValuePair("online", map.get("online")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Same shared card fields; time_rule takes the place of discount, posted to
	 * add_member_card_for_time_discount.
	 */
	public static String addTimeLimitedCard(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/add_member_card_for_time_discount?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("permanent", map.get("permanent")));
		params.add(new BasicNameValuePair("life_time", map.get("life_time")));
		params.add(new BasicNameValuePair("unlimit", map.get("unlimit")));
		params.add(new BasicNameValuePair("circulation", map.get("circulation")));
		params.add(new BasicNameValuePair("price", map.get("price")));
		params.add(new BasicNameValuePair("card_name", map.get("card_name")));
		params.add(new BasicNameValuePair("time_rule", map.get("time_rule")));
		params.add(new BasicNameValuePair("online", map.get("online")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Sends a smaller set than the other card helpers: no unlimit, price or online, and
	 * prepaid_rule in place of discount.
	 */
	public static String addRechargeCard(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/add_member_card_for_prepaid_discount?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("permanent", map.get("permanent")));
		params.add(new BasicNameValuePair("life_time", map.get("life_time")));
		params.add(new BasicNameValuePair("circulation", map.get("circulation")));
		params.add(new BasicNameValuePair("card_name", map.get("card_name")));
		params.add(new BasicNameValuePair("prepaid_rule", map.get("prepaid_rule")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Posts president_id and contents to add_president_news; the text is percent-encoded as UTF-8
	 * by the form entity.
	 */
	public static String formDynamic(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/add_president_news?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("contents", map.get("contents")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * withdraw_pwd and withdraw_repwd are both sent as given; no comparison between them is done
	 * here.
	 */
	public static String BindAlipay(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/set_president_withdraw?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("withdraw_num", map.get("withdraw_num")));
		params.add(new BasicNameValuePair("withdraw_pwd", map.get("withdraw_pwd")));
		params.add(new BasicNameValuePair("withdraw_repwd", map.get("withdraw_repwd")));
		params.add(new BasicNameValuePair("withdraw_phone", map.get("withdraw_phone")));
		params.add(new BasicNameValuePair("withdraw_type", map.get("withdraw_type")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Posts the card holder's details to bind_withdraw_card; every value is read from map and is
	 * null if its key is absent.
	 */
	public static String BindPayAccount(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/bind_withdraw_card?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("credit_card_num", map.get("credit_card_num")));
		params.add(new BasicNameValuePair("cardholder", map.get("cardholder")));
		params.add(new BasicNameValuePair("tel", map.get("tel")));
		params.add(new BasicNameValuePair("province", map.get("province")));
		params.add(new BasicNameValuePair("city", map.get("city")));
		params.add(new BasicNameValuePair("passport_num", map.get("passport_num")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * access_token is a form field, distinct from the session token in the query string. Nothing
	 * in this method obtains it; the caller must place it in map. The endpoint
	 * CheckPayAccountPassword calls is named get_replace_binding_access_token.
	 */
	public static String ChangePayAccount(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/replace_binding?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("access_token", map.get("access_token")));
		params.add(new BasicNameValuePair("credit_card_num", map.get("credit_card_num")));
		params.add(new BasicNameValuePair("cardholder", map.get("cardholder")));
		params.add(new BasicNameValuePair("tel", map.get("tel")));
		params.add(new BasicNameValuePair("province", map.get("province")));
		params.add(new BasicNameValuePair("city", map.get("city")));
		params.add(new BasicNameValuePair("passport_num", map.get("passport_num")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Posts password and repassword to withdraw_password_set, with no local check that they match.
	 */
	public static String MakePayAccountPassword(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/withdraw_password_set?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("password", map.get("password")));
		params.add(new BasicNameValuePair("repassword", map.get("repassword")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * client_session and sms_prove_code are sent alongside the password; getSMSCode sends a
	 * client_session field too, read from the caller's map.
	 */
	public static String JieBang(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/delete_withdraw_setting?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("password", map.get("password")));
		params.add(new BasicNameValuePair("client_session", map.get("client_session")));
		params.add(new BasicNameValuePair("sms_prove_code", map.get("sms_prove_code")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Posts only president_id and password to get_replace_binding_access_token and returns the
	 * converted reply, or an empty string on a caught failure.
	 */
	public static String CheckPayAccountPassword(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/get_replace_binding_access_token?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("password", map.get("password")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Sends the old password, the new one and its repeat to change_withdraw_password, all as raw
	 * strings from map.
	 */
	public static String changeEarninsPassword(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/change_withdraw_password?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("old_withdraw_pwd", map.get("old_withdraw_pwd")));
		params.add(new BasicNameValuePair("new_withdraw_pwd", map.get("new_withdraw_pwd")));
		params.add(new BasicNameValuePair("withdraw_repwd", map.get("withdraw_repwd")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Posts withdraw_phone, withdraw_pwd, new_withdraw_num and withdraw_type to
	 * change_withdraw_account.
	 */
	public static String changeBindAlipay(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/change_withdraw_account?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("withdraw_phone", map.get("withdraw_phone")));
		params.add(new BasicNameValuePair("withdraw_pwd", map.get("withdraw_pwd")));
		params.add(new BasicNameValuePair("new_withdraw_num", map.get("new_withdraw_num")));
		params.add(new BasicNameValuePair("withdraw_type", map.get("withdraw_type")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Posts to the Yunpian path and returns the converted reply, or an empty string on a caught
	 * failure.
	 */
	public static String getSMSCode(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// client_session, tel and act_type are pasted unescaped into the query and also sent again
		// in the form body. For example, tel 123 gives ...&tel=123&act_type=...&token=T, plus
		// tel=123 in the body.
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/Yunpian/get_sms_prove_code?client_session="+map.get("client_session")+"&tel="+map.get("tel")+"&act_type="+map.get("act_type") + "&token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("client_session",map.get("client_session")));
		params.add(new BasicNameValuePair("tel", map.get("tel")));
		params.add(new BasicNameValuePair("act_type", map.get("act_type")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Sends client_session and sms_prove_code with the new password and its repeat to
	 * reset_withdraw_password.
	 */
	public static String findEarningsPassword(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/reset_withdraw_password?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("client_session", map.get("client_session")));
		params.add(new BasicNameValuePair("sms_prove_code", map.get("sms_prove_code")));
		params.add(new BasicNameValuePair("new_withdraw_pwd", map.get("new_withdraw_pwd")));
		params.add(new BasicNameValuePair("withdraw_repwd", map.get("withdraw_repwd")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * withdraw_price is forwarded as the caller's string together with withdraw_pwd; no amount
	 * parsing happens here.
	 */
	public static String withdrawal(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/launch_withdraw_by_card?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("withdraw_price", map.get("withdraw_price")));
		params.add(new BasicNameValuePair("withdraw_pwd", map.get("withdraw_pwd")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Posts president_id and withdraw_pwd to verify_withdraw_password and returns the converted
	 * reply, or an empty string on a caught failure.
	 */
	public static String judgeWithdrawalPassword(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/verify_withdraw_password?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("withdraw_pwd", map.get("withdraw_pwd")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	public static String captureQRCodePay(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		// The path and "?token=" are split into two literals, but the URL has the same shape as
		// the other token-bearing POSTs.
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/checkout_by_qr_code" + "?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("order_num", map.get("order_num")));
		// code is sent next to order_num in the form body, so it is escaped there, unlike GET
		// query values.
		params.add(new BasicNameValuePair("code", map.get("code")));
		
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Sends seven estimate inputs to discount_reckon as strings; any numeric format is the
	 * caller's.
	 */
	public static String shopDiscountMath(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/discount_reckon?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("people_num", map.get("people_num")));
		params.add(new BasicNameValuePair("per_cost", map.get("per_cost")));
		params.add(new BasicNameValuePair("gross_profit", map.get("gross_profit")));
		params.add(new BasicNameValuePair("son_type", map.get("son_type")));
		params.add(new BasicNameValuePair("wine_proportion", map.get("wine_proportion")));
		params.add(new BasicNameValuePair("comments_level", map.get("comments_level")));

		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * is_show is forwarded as the caller's string with item_id, posted to update_shelves.
	 */
	public static String UpdateShelves(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/update_shelves?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("item_id", map.get("item_id")));
		params.add(new BasicNameValuePair("is_show", map.get("is_show")));

		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Posts president_id and push_obj to precise_delivery and returns the converted reply, or an
	 * empty string on a caught failure.
	 */
	public static String precise_Delivery(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/precise_delivery?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("push_obj", map.get("push_obj")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Takes no arguments: president_id comes from AppConfig.loginStatus.getId(), read while
	 * building the form before the try block, so a null loginStatus raises to the caller.
	 */
	public static String GetMemberData(){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/throw_scale?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", AppConfig.loginStatus.getId()));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Posts eight coupon fields to coupon_add, all read from map as raw strings.
	 */
	public static String publish_memberDiscount(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/President_v2/coupon_add?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("president_id", map.get("president_id")));
		params.add(new BasicNameValuePair("type", map.get("type")));
		params.add(new BasicNameValuePair("valid_time", map.get("valid_time")));
		params.add(new BasicNameValuePair("usable_card", map.get("usable_card")));
		params.add(new BasicNameValuePair("unusable_item", map.get("unusable_item")));
		params.add(new BasicNameValuePair("amount", map.get("amount")));
		params.add(new BasicNameValuePair("rule", map.get("rule")));
		params.add(new BasicNameValuePair("push_obj", map.get("push_obj")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			postResult = EntityUtils.toString(httpResponse.getEntity());
			postResult = AppUtils.UnicodeToChinese(postResult);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
	
	/**
	 * Identifies the payer by user_id and user_type instead of president_id and posts to the
	 * WechatPay path.
	 */
	public static String getWechatPayIDr(HashMap<String, String> map){
		String postResult = "";
		httpClient = AndroidHttpClient.newInstance("Android");
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		HttpPost httpPost = new HttpPost("http://api.merchant.example:8080/WechatPay/do_vas_wechatPay?token=" + AppConfig.loginStatus.getToken());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", map.get("user_id")));
		params.add(new BasicNameValuePair("user_type", map.get("user_type")));
		params.add(new BasicNameValuePair("order_num", map.get("order_num")));
		try {
			httpPost.addHeader("Accept-Encoding", "identity");// 头部加入GZIP，结果返回代码压缩。
			httpPost.addHeader("Accept-Language","zh-Hans-CN,zh-Hans;q=0.8,en-US;q=0.5,en;q=0.3");
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
			// Like addOrder, the body is returned without AppUtils.UnicodeToChinese, so the reply
			// text reaches the caller as EntityUtils decoded it.
			postResult = EntityUtils.toString(httpResponse.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			httpClient.close();
		}
		return postResult;
	}
}
