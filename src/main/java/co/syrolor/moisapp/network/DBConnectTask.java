/*
 * Runs a list of SQL queries one after another on a background thread against a SQL Server
 * database through the jTDS JDBC driver, and posts each query's rows to a caller-supplied Handler.
 * The caller passes the query count to execute(); the query list and the spName list are read at
 * the same index for each step. pos_dilaog is shared between the background loop and the UI
 * callbacks, so the dialog text follows the query being run. The first failing query stops the
 * run, and onPostExecute then shows an alert instead of a toast.
 */
package co.syrolor.moisapp.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.util.AllSaveUtil;
import co.syrolor.moisapp.util.WHUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class DBConnectTask extends AsyncTask<Integer, Integer, ArrayList<ItemData>> {

	Context mCtx;
	ProgressDialog dialog;
	/**
	 * Index of the next query to run; it is written by doInBackground and read by onProgressUpdate
	 * to number the dialog message.
	 */
	int pos_dilaog;
	/**
	 * Set per query and read by onPostExecute to choose between the toast and the error alert.
	 */
	boolean isComplete;
	protected Handler mHandler;
	protected ArrayList<Object> spName;

	private String dialog_title;
	private String dialog_msg;
	private String error_Msg;
	private ArrayList<Object> queryArr;
	DataResult result;
	
	/**
	 * DBConnectTask 생성자.
	 * 
	 * @param ctx
	 *            컨텍스트
	 * @param handler
	 *            (결과를 리턴할)핸들러
	 * @param title
	 *            작업이름(다이얼로그 타이틀)
	 * @param msg
	 *            작업이름(다이얼로그 메세지)
	 * @param sp
	 *            쿼리별 결과 메세지에 담을 값(Message.obj)
	 * @param arr
	 *            쿼리 배열
	 * 
	 */
	public DBConnectTask(Context ctx, Handler handler, String title,
			String msg, ArrayList<Object> sp, ArrayList<Object> arr) {
		dialog = null;
		result = new DataResult();
		pos_dilaog = 0;
		isComplete = false;
		mHandler = null;
		spName = new ArrayList<Object>();
		dialog_title = "";
		dialog_msg = "";
		error_Msg = "";
		queryArr = new ArrayList<Object>();

		// The constructor arguments replace the defaults above; queryArr and spName must each hold
		// at least params[0] entries.
		mCtx = ctx;
		mHandler = handler;
		dialog_title = title;
		dialog_msg = msg;
		spName = sp;
		queryArr = arr;
	}

	// doInBackground를 실행 하기전에 실행됨.
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// No dialog is created when the title is empty, and onProgressUpdate checks the same
		// condition before it touches the dialog.
		if (dialog_title != "") {
			dialog = new ProgressDialog(mCtx);
			dialog.setTitle(dialog_title);
			dialog.setMessage(dialog_msg + "...(" + (pos_dilaog + 1) + ")");
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	// 가변인자 params[0]: 실행할 쿼리 개수
	@SuppressWarnings("unchecked")
	@Override
	protected ArrayList<ItemData> doInBackground(Integer... params) {
		try {
			ResultSet reset;
			Connection conn;
			ArrayList<ItemData> list; // 2중배열
			// Integer percentage step, e.g. 3 queries gives 33; each published value then doubles
			// the previous one.
			int up = (100 / params[0]);
			String query = "";
			String ddnsStr; // 쿼리를 실행할 DDNS
			String strSaveHost; // 저장된 접속 호스트(host,port)
			while (pos_dilaog < params[0] && !isCancelled()) {
				reset = null; // ResultSet 초기화
				list = new ArrayList<ItemData>(); // 초기화
				conn = null; // Connection 초기화
				query = "";
				strSaveHost = "";
				try {
					ddnsStr = Cons.getDDNS; // 쿼리를 실행할 DDNS구성...
					// The default server DB_DDNS is used when no DDNS is set, for announcement
					// queries, and for the login server check.
					if (ddnsStr == "" || queryArr.get(pos_dilaog).toString().contains("BICTMOBILE_ANNOUNCE") || dialog_msg.equals("로그인 서버체크") ){
						ddnsStr = DB_Constants.DB_DDNS; // 기본 서버 DB_DDNS사용.
					}
					
					Log.e("DB::", queryArr.get(pos_dilaog).toString());
					
					query = queryArr.get(pos_dilaog).toString();
					
					
					// The 완료메세지 marker opens no connection but still counts as success, and its
					// message carries no resultData.
					if (!query.equals(DB_Constants.완료메세지)) { // 일반 query 실행
						strSaveHost = new AllSaveUtil(mCtx).getString("DBHOST") + "," +
								new AllSaveUtil(mCtx).getString("DBPORT"); // 저장된 호스트 조합(host,port)
						if (new AllSaveUtil(mCtx).getString("DBID").length() > 0) { // 저장된 아이디가 있으면
							// A saved DBID makes the saved "host,port" replace every DDNS choice
							// made above.
							ddnsStr = strSaveHost; // 저장된 호스트 사용
						}
						DB_Constants.DB_URL = "jdbc:jtds:sqlserver://" + ddnsStr.replace(",", ":") + "/BICTDB";
						Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
						
						conn = DriverManager.getConnection
								(	DB_Constants.DB_URL 
										, new AllSaveUtil(mCtx).getString("DBID").length() > 0 ? new AllSaveUtil(mCtx).getString("DBID") : "sa" // 저장된 아이디 사용, 비어있을 경우엔 sa 
										, new AllSaveUtil(mCtx).getString("DBPW").length() > 0 ? new AllSaveUtil(mCtx).getString("DBPW") : "YOUR_DB_PASSWORD"); // 저장된 패스워드 사용
						
						
						Statement stmt = conn.createStatement();
						
						reset = stmt.executeQuery(query);
						Log.d("", reset.toString());
					}
					isComplete = true;

				} catch (Exception e) {
					// Any exception in this query, including a missing queryArr entry, leaves
					// reset null and keeps the message for the alert.
					isComplete = false;
					error_Msg = e.getMessage();
					Log.d("", error_Msg);
				}
				// isBeforeFirst is true only when the result has at least one row, so an empty
				// result posts an empty list.
				if (reset != null && reset.isBeforeFirst()) {
					list = resultSetToItemDataArrayList(reset);
				} else {
					Log.d("", "is null");
				}
				if (conn != null) {
					if (!conn.isClosed()) {
						conn.close(); // 연결 해제.
					}
				}
				
			    if(isComplete == true){
			        isComplete = true;
			       }else{
			        isComplete = false;
			        // The first failure ends the whole run: the failed query gets no Handler
			        // message, and later queries are skipped.
			        return null;
			       }
			       Message msg = new Message(); 
			       Bundle b = new Bundle();
			       b.putBoolean("result", isComplete);
			       b.putString("query", query);
			       b.putString("error", error_Msg);
			       
			       if (!query.equals(DB_Constants.완료메세지)) {
			    	   DB_ResultSet dr = new DB_ResultSet();
			    	   dr.set2DArray(list);
			    	   b.putSerializable("resultData", dr);
			       }
			       
			       msg.setData(b);  
			       // The spName entry at the same index tells the Handler which query this result
			       // belongs to.
			       msg.obj = spName.get(pos_dilaog);
		    
				mHandler.sendMessageDelayed(msg, 0);
				pos_dilaog = pos_dilaog + 1;
				publishProgress(up);
				// pos_dilaog was already advanced, so the dialog shows the number of the next
				// query, e.g. "(2)" after the first one.
				up = up + up;			
				Thread.sleep(100);
			} // while end
			return null;

		} catch (InterruptedException e) {
			e.printStackTrace();
			error_Msg = e.getMessage();
			isComplete = false;
		} catch (Exception e) {
			e.printStackTrace();
			error_Msg = e.getMessage();
			isComplete = false;
		}
		// This is reached only through the catches above, for example when spName has too few
		// entries.
		pos_dilaog = 0;// finish position initialize
		return null;
	}

	// 프로그레스바를 업데이트 할 때 실행됨.
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (dialog_title != "") {
			// pos_dilaog is read across threads here, so the shown number can run ahead of the
			// query that is actually running.
			dialog.setMessage(dialog_msg + "...(" + (pos_dilaog + 1) + ")");
			dialog.setProgress(values[0]);
		}
	}

	// 스레드 작업이 끝났을 때 실행됨.
	@Override
	protected void onPostExecute(ArrayList<ItemData> list) {
		super.onPostExecute(list);
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		// isComplete keeps the value of the last query that ran, so a cancelled run that had
		// succeeded so far still shows the toast.
		if (isComplete) {
			if (dialog_title != "" && dialog_msg != "") {
				WHUtils.showToast(mCtx, dialog_msg + " 완료.",
						Toast.LENGTH_SHORT, 500);
			}
		} else {
			// 경고창 띄우는 메소드(아이콘, 제목, 메세지
			WHUtils.showAlert(mCtx, android.R.drawable.ic_dialog_alert,
					"==DB접속실패==", error_Msg);
		}
	}

	// ArrayList반환
	private ArrayList<ItemData> resultSetToItemDataArrayList(ResultSet resultSet) {
		ArrayList<ItemData> arl = new ArrayList<ItemData>();
		try {
			ResultSetMetaData metaData = resultSet.getMetaData(); // 리절트셋 메타데이터
			int sizeOfColumn = metaData.getColumnCount(); // 컬럼수
			ArrayList<Object> columnName = new ArrayList<Object>();
			// JDBC columns are 1-based, so label i+1 is stored at list index i.
			for (int i = 0; i < sizeOfColumn; i++) {
				String strColumn = metaData.getColumnLabel(i + 1); // 컬럼 명을 담음.
				columnName.add(strColumn);
			}
			// Each row becomes one ItemData mapping column label to string value; columns with the
			// same label overwrite each other in the map. Cancelling stops partway and returns
			// only the rows read so far.
			while (resultSet.next() && !isCancelled()) {
				ItemData id = new ItemData();
				Map<String, Object> valueList = new HashMap<String, Object>();
				for (int i = 1; i <= columnName.size(); i++) {
					String strKey = columnName.get(i - 1).toString();
					valueList.put(strKey, resultSet.getString(i));
				}
				id.setValue(valueList);
				// Every ItemData shares the same columnName list instance.
				id.setKey(columnName);
				arl.add(id);
			}
			return arl;
		} catch (Exception e) {
			// If reading fails, the rows gathered before the error are still returned.
			e.printStackTrace();
		}
		return arl;
	}

	// 행마다 HashMap으로 담은 ArrayList반환
	private ArrayList resultSetToArrayList(ResultSet rs)
			throws SQLException {
		try {
			ResultSetMetaData md = rs.getMetaData();
			int columns = md.getColumnCount();
			String[] keyJ = new String[columns];
			for (int i = 0; i < columns; i++) {
				keyJ[i] = md.getCatalogName(i + 1);
			}
			ArrayList resultList = new ArrayList();
			while (rs.next()) {
				HashMap currentHashMap = new HashMap();
				for (int i = 0; i < columns; i++) {
					currentHashMap.put(keyJ[i], rs.getString(keyJ[i]));
				}
				resultList.add(currentHashMap);
			}
			return resultList;

		}

		catch (java.sql.SQLException e) {
			e.printStackTrace();
			return null;
		}

	}
}
