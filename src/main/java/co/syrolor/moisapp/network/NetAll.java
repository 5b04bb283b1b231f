/*
 * Runs one HTTP POST request chosen by an integer request type and hands the parsed reply back to
 * the caller through a Handler. The constructor stores the request type, the caller's input map
 * and the caller's result list. run then calls send, which picks the endpoint URL and form fields
 * for that type and posts them through sendHttpPost. For a non-empty reply, run queues parse on
 * mHandler and then a Message whose what is the request type. Callers read the results from the
 * list they passed in, one map of string fields per row.
 */
package co.syrolor.moisapp.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.util.AllSaveUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetAll extends Manager {
	private final String tag = "NetAll";
	private String groupCode = "";
	/**
	 * dataP is the caller's input map, read by send; receiveData is the caller's own output list,
	 * which parse appends to on the handler's thread.
	 */
	HashMap<String, String> dataP = null;
	ArrayList<HashMap<String, String>> receiveData = null;
	Handler handler = new Handler();

	/**
	 * Keeps references to the caller's map and list, assigned here rather than copied, and clears
	 * the list so rows left from an earlier request are gone before this one runs.
	 */
	public NetAll(int r, HashMap<String, String> data, ArrayList<HashMap<String, String>> wParam,
				  Handler h) {
		super(h);
		requestType = r;
		dataP = data;
		receiveData = wParam;
		receiveData.clear();
	}

	/**
	 * Builds the same state as the three-argument constructor.
	 */
	public NetAll(int r, HashMap<String, String> data, ArrayList<HashMap<String, String>> wParam,
				  Handler h, Context context) {
		super(h);
		requestType = r;
		dataP = data;
		receiveData = wParam;
		receiveData.clear();
	}


	/**
	 * Sends the request on the calling thread and signals the handler only when the reply is
	 * non-null and non-empty. On a failed or empty reply no message is sent, so the caller hears
	 * nothing for that request.
	 */
	@Override
	public void run() {
		final String respones = send();
		Log.e("", "respones : " + respones);
		if (respones != null && !respones.equals("")) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			// 리스트는 handler 의 스레드에서 메세지 앞에 채운다 (ConnSql 과 같이): 겹친 응답이 같은 리스트를 함께 채우지 않게
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					parse(respones);
				}
			});
			msg.setData(bundle);
			// what carries the request type so one handler can tell which request finished; the
			// bundle stays empty because results travel only through receiveData.
			msg.what = requestType;
			// An exception from sendMessage is swallowed, so the caller then gets no notification
			// even though parse may already be queued.
			try {
				mHandler.sendMessage(msg);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Maps requestType to a URL and a form-field map, copying fields from dataP by key; a key
	 * missing from dataP puts null as the value. A type with no branch leaves the URL and the map
	 * empty. Any exception from sendHttpPost is swallowed and null is returned, which run treats
	 * like an empty reply.
	 */
	@Override
	protected String send() {
		String urlStr = "";
		HashMap<String, String> nameValuePairs = new HashMap<String, String>();

		if (requestType == 1148) {
			urlStr = "http://main.server.example/MoisAPI/nicepay/register";
			nameValuePairs.put("GroupID", dataP.get("GroupID"));
			nameValuePairs.put("StoreID", dataP.get("StoreID"));
			nameValuePairs.put("GoodsName", dataP.get("GoodsName"));
			nameValuePairs.put("BuyerName", dataP.get("BuyerName"));
			nameValuePairs.put("BuyerEmail", dataP.get("BuyerEmail"));
			nameValuePairs.put("BuyerTel", dataP.get("BuyerTel"));
			nameValuePairs.put("BuyerAddr", dataP.get("BuyerAddr"));
			nameValuePairs.put("OrderPrice", dataP.get("OrderPrice"));
		}
		else if(requestType == 1149){
			urlStr = "http://main.server.example/MoisAPI/nicepay/check";
			nameValuePairs.put("moid", dataP.get("moid"));
		}
		else if(requestType == 1152){
			urlStr = "http://room.server.example/manLessRoom/appApi/apiSelectPush.php";
			nameValuePairs.put("groupId", dataP.get("groupId"));
			nameValuePairs.put("storeId", dataP.get("storeId"));
			nameValuePairs.put("sendType", dataP.get("sendType"));
			nameValuePairs.put("title", dataP.get("title"));
			nameValuePairs.put("writer", dataP.get("writer"));
			nameValuePairs.put("content", dataP.get("content"));
		}
		else if(requestType == 1156){
			urlStr = "http://room.server.example/manLessRoom/appApi/apiGetBonjum.php";
			nameValuePairs.put("groupId", dataP.get("groupId"));
			nameValuePairs.put("storeId", dataP.get("storeId"));
		}
		else if(requestType == 1157){
			urlStr = "http://room.server.example/manLessRoom/appApi/apiNoticeSave.php";
			nameValuePairs.put("gubun", dataP.get("gubun"));
			nameValuePairs.put("groupId", dataP.get("groupId"));
			nameValuePairs.put("storeId", dataP.get("storeId"));
			nameValuePairs.put("memId", dataP.get("memId"));
			nameValuePairs.put("content", dataP.get("content"));
			nameValuePairs.put("pass", dataP.get("pass"));
			nameValuePairs.put("noticeType", dataP.get("noticeType"));
			nameValuePairs.put("title", dataP.get("title"));
			nameValuePairs.put("isShow", dataP.get("isShow"));
			// aId is sent only when gubun equals UPDATE; any other gubun sends the same fields
			// without it.
			if(dataP.get("gubun").equals("UPDATE"))
				nameValuePairs.put("aId", dataP.get("aId"));
		}
		else if(requestType == 1155){
			urlStr = "http://room.server.example/manLessRoom/appApi/apiGetNotice.php";
			nameValuePairs.put("groupId", dataP.get("groupId"));
			nameValuePairs.put("storeId", dataP.get("storeId"));
			nameValuePairs.put("noticeSeq", dataP.get("noticeSeq"));
		}
		else if(requestType == 1158){
			urlStr = "http://room.server.example/manLessRoom/appApi/apiNoticeUpdateCheck.php";
			nameValuePairs.put("groupId", dataP.get("groupId"));
			nameValuePairs.put("aId", dataP.get("aId"));
			nameValuePairs.put("pass", dataP.get("pass"));
		}
		else if(requestType == 1159){
			urlStr = "http://room.server.example/manLessRoom/appApi/apiGetPushList.php";
			nameValuePairs.put("storeId", dataP.get("storeId"));
			nameValuePairs.put("groupId", dataP.get("groupId"));
			nameValuePairs.put("memId", dataP.get("memId"));
			nameValuePairs.put("writer", dataP.get("writer"));
		}
		else if (requestType == 1160) {
			urlStr = "http://main.server.example/proc/Query.php";
			nameValuePairs.put("target", "FIRSTLOGIN");
		}
		else if (requestType == 1161) {
			urlStr = "http://main.server.example/proc/Query.php";
			nameValuePairs.put("target", "MOIS");
			nameValuePairs.put("ddns", DB_Constants.DB_DDNS);

			// the query is sent Base64-encoded; quotes in the value are doubled for the SQL literal
			String query = "EXEC GROUP_SELECT '" + String.valueOf(dataP.get("storeId")).replace("'", "''") + "' ";
			// Example: a storeId of O'Neil becomes EXEC GROUP_SELECT 'O''Neil' before encoding,
			// and a missing storeId becomes the text null through String.valueOf. Base64.DEFAULT
			// wraps long output and ends it with a line break.
			query = Base64.encodeToString(query.getBytes(), Base64.DEFAULT);

			nameValuePairs.put("sql", query);
		}
		else if(requestType == 1162) {
			urlStr = "http://main.server.example/proc/apiSelectPush.php";
			// Types 1162 and 1163 take the DDNS value from Cons and the saved DBID and DBPW values
			// through an AllSaveUtil built on MainActivity.main, so they depend on that activity
			// reference.
			nameValuePairs.put("ddns", Cons.getDDNS);
			nameValuePairs.put("dbid", new AllSaveUtil(MainActivity.main).getString("DBID"));
			nameValuePairs.put("dbpw", new AllSaveUtil(MainActivity.main).getString("DBPW"));
			nameValuePairs.put("groupId", dataP.get("groupId"));
			nameValuePairs.put("storeId", dataP.get("storeId"));
			nameValuePairs.put("title", dataP.get("title"));
			nameValuePairs.put("content", dataP.get("content"));
		}
		else if (requestType == 1163) {
			urlStr = "http://main.server.example/proc/Query.php";
			nameValuePairs.put("ddns", Cons.getDDNS);
			nameValuePairs.put("dbid", new AllSaveUtil(MainActivity.main).getString("DBID"));
			nameValuePairs.put("dbpw", new AllSaveUtil(MainActivity.main).getString("DBPW"));
			nameValuePairs.put("uuid", DataUser.getData().getUUID());

			// Same quote doubling as 1161, but the value comes from dataP's GROUP_ID key, not the
			// groupId key used by the other types.
			String query = "SELECT STORE_ID, STORE_NAME FROM STORE WHERE (ST_LEVEL = 'ST004A06' OR ST_LEVEL = 'ST004A01') and GROUP_ID = '"+ String.valueOf(dataP.get("GROUP_ID")).replace("'", "''") +"'";
			query = Base64.encodeToString(query.getBytes(), Base64.DEFAULT);

			nameValuePairs.put("sql", query);
		}
		else if(requestType == 1164){
			// The caller supplies the whole URL in dataP under url, and no form fields are sent.
			urlStr = dataP.get("url");
		}
		else if(requestType == 1165){

			urlStr = dataP.get("url");
			// Also takes its URL from dataP. parse has no branch for 1165 or 1162, so for these
			// types the result list stays empty and only the message signals completion.
			nameValuePairs.put("baud", dataP.get("baud"));
			nameValuePairs.put("port", dataP.get("port"));
			nameValuePairs.put("tag", dataP.get("tag"));
		}
		String res = null;
		try {
			Log.e("netAll", urlStr);
			Log.e("post", nameValuePairs.keySet().toString());
			res = sendHttpPost(urlStr, nameValuePairs);
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Parses the reply into receiveData by request type and always returns an empty string, which
	 * run ignores. Any parse failure is caught and printed, leaving whatever rows were added
	 * before it. For example, if the third element of a 1159 array lacks MoveUrl, the first two
	 * rows stay in the list.
	 */
	private String parse(String res) {
		JSONObject json = null;
		String result = "";
		try {
			try {
				// If res is not a JSON object, json stays null. The object-reading branches below
				// then throw, the outer catch handles it, and no row is added.
				json = new JSONObject(res);
			} catch (Exception e1) {
			}
			try {
				// The array built here is discarded; the array branches parse res again
				// themselves.
				new JSONArray(res);
			} catch (Exception e1) {

			}
			// Types 1148, 1149, 1152 and 1160 each add exactly one row from a top-level object.
			// Types 1156, 1157, 1155, 1158 and 1159 expect a top-level array and add one row per
			// element.
			if (requestType == 1148) {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("Moid", json.getString("Moid"));
				receiveData.add(data);
			}
			else if(requestType == 1149){
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("PaySuccess", json.getString("PaySuccess"));
				receiveData.add(data);
			}
			else if(requestType == 1152){
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("resultCode", json.getString("resultCode"));
				receiveData.add(data);
			}
			else if(requestType == 1156){
				JSONArray jsonArr = new JSONArray(res);
				for(int i = 0 ; i < jsonArr.length() ; i++){
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("ST_LEVEL", jsonArr.getJSONObject(i).getString("ST_LEVEL"));
					receiveData.add(data);
				}
			}
			else if(requestType == 1157){
				JSONArray jsonArr = new JSONArray(res);
				for(int i = 0 ; i < jsonArr.length() ; i++){
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("computed", jsonArr.getJSONObject(i).getString("computed"));
					receiveData.add(data);
				}
			}
			else if(requestType == 1155){
				JSONArray jsonArr = new JSONArray(res);
				for(int i = 0 ; i < jsonArr.length() ; i++){
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("GROUP_ID", jsonArr.getJSONObject(i).getString("GROUP_ID"));
					data.put("ARTICLE_ID", jsonArr.getJSONObject(i).getString("ARTICLE_ID"));
					data.put("ARTICLE_STORE_ID", jsonArr.getJSONObject(i).getString("ARTICLE_STORE_ID"));
					data.put("SUBJECT", jsonArr.getJSONObject(i).getString("SUBJECT"));
					data.put("CONTENTS", jsonArr.getJSONObject(i).getString("CONTENTS"));
					data.put("WRITE_ID", jsonArr.getJSONObject(i).getString("WRITE_ID"));
					data.put("WRITE_DATE", jsonArr.getJSONObject(i).getString("WRITE_DATE"));
					data.put("ARTICLE_TYPE", jsonArr.getJSONObject(i).getString("ARTICLE_TYPE"));
					receiveData.add(data);
				}
			}
			else if(requestType == 1158){
				JSONArray jsonArr = new JSONArray(res);
				for(int i = 0 ; i < jsonArr.length() ; i++){
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("ARTICLE_ID", jsonArr.getJSONObject(i).getString("ARTICLE_ID"));
					receiveData.add(data);
				}
			}
			else if(requestType == 1159){
				JSONArray jsonArr = new JSONArray(res);
				for(int i = 0 ; i < jsonArr.length() ; i++){
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("PushSeq", jsonArr.getJSONObject(i).getString("PushSeq"));
					data.put("PushTitle", jsonArr.getJSONObject(i).getString("PushTitle"));
					data.put("PushContent", jsonArr.getJSONObject(i).getString("PushContent"));
					data.put("PushDateTime", jsonArr.getJSONObject(i).getString("PushDateTime"));
					data.put("PushType", jsonArr.getJSONObject(i).getString("PushType"));
					data.put("MemberGroup", jsonArr.getJSONObject(i).getString("MemberGroup"));
					data.put("MemberName", jsonArr.getJSONObject(i).getString("MemberName"));
					data.put("PushDate", jsonArr.getJSONObject(i).getString("PushDate"));
					data.put("MoveUrl", jsonArr.getJSONObject(i).getString("MoveUrl"));
					data.put("PushStoreCode", jsonArr.getJSONObject(i).getString("PushStoreCode"));
					receiveData.add(data);
				}
			}
			else if(requestType == 1160){
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("ddns", json.getString("ddns"));
				receiveData.add(data);
			}
			else if(requestType == 1161){
				// Here resultData is a string holding a JSON array, so it is parsed again, and
				// only its first element becomes a row. An empty array throws and adds nothing.
				JSONArray resultData = new JSONArray(json.getString("resultData"));

				HashMap<String, String> data = new HashMap<String, String>();
				data.put("그룹코드", resultData.getJSONObject(0).getString("그룹코드"));
				data.put("상점코드", resultData.getJSONObject(0).getString("상점코드"));
				receiveData.add(data);
			}
			else if(requestType == 1163) {
				// Unlike 1161, resultData is read directly as an array value, giving one row per
				// STORE_ID and STORE_NAME pair.
				JSONArray resultData = json.getJSONArray("resultData");
				for (int i = 0; i < resultData.length(); i++) {
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("STORE_ID", resultData.getJSONObject(i).getString("STORE_ID"));
					data.put("STORE_NAME", resultData.getJSONObject(i).getString("STORE_NAME"));
					receiveData.add(data);
				}
			}
			else if(requestType == 1164){
				receiveData.clear();	// 장치 선택마다 요청하므로 겹친 응답이 목록을 두 번 채우지 않게
				JSONArray items = json.getJSONArray("items");
				for(int i = 0; i < items.length(); i++){
					HashMap<String, String> data = new HashMap<>();
					data.put("descr", items.getJSONObject(i).getString("descr"));
					data.put("printf", items.getJSONObject(i).getString("printf"));
					receiveData.add(data);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
