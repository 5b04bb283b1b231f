/*
 * Runs the login screen. onCreate only requests a host setting through NetAll request 1160. When
 * handler2 receives a non-empty answer, init resets the shared DataUser, binds the views and
 * restores saved input, and listener then wires the controls. Typing a group ID, or a store code
 * from which a group ID is derived, starts a chain of MSSQLConn queries whose replies all arrive
 * in handler. The server check sets Cons.getDDNS and then loads the store list into the spinner.
 * The login button runs a credential check, then a user-data query, whose success saves the input,
 * fills DataUser and opens MainActivity.
 */
package co.syrolor.moisapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ToggleButton;

import co.syrolor.moisapp.adapter.AdapterAlertList2;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.Cons;
import co.syrolor.moisapp.network.DB_Constants;
import co.syrolor.moisapp.network.DB_ResultSet;
import co.syrolor.moisapp.network.MSSQLConn;
import co.syrolor.moisapp.network.NetAll;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.AllSaveUtil;
import co.syrolor.moisapp.util.GetMarketVersionUtil;
import co.syrolor.moisapp.util.WHUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * @desc 로그인 작업을 수행한다.<br>
 *       그룹ID, 상점코드, 유저ID, 유저비밀번호 입력<br>
 */

public class ActivityLogin extends Activity{
	private static final String tag = "ActivityLogin";
	/**
	 * Points at the most recently created instance, set in onCreate, and used as the Context for
	 * toasts and dialogs in the version-check code.
	 */
	public static ActivityLogin act = null;
	EditText etId = null;  		// 사용자 ID
	EditText etPw = null; 		// 사용자 비밀번호
	EditText etGid = null;		// 그룹 ID
	EditText etStoreId = null;
	LinearLayout llStoreUse = null;
	LinearLayout llGroupUse = null;
	/**
	 * Filled by NetAll request 1160; handler2 and init read only entry 0 under key "ddns". init
	 * runs only after handler2 has checked that the list is not empty.
	 */
	private ArrayList<HashMap<String, String>> dataR_DDNS = new ArrayList<HashMap<String, String>>();	// 디디엔에스
	/**
	 * Filled by NetAll request 1161 and cleared by getGroupId before each request, so index 0
	 * always belongs to the latest lookup.
	 */
	private ArrayList<HashMap<String, String>> dataR_GroupId = new ArrayList<HashMap<String, String>>();	// 그룹아이디
	private TextView tvVersion = null;
	
	/**
	 * Static, so its contents are shared by every instance; this class only clears it whenever the
	 * store list is reset.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	/**
	 * Index positions in the list that GetMarketVersionUtil delivers: 0 holds the market version,
	 * 1 holds the update day.
	 */
	private final int KEY_APP_VER = 0;
	private final int KEY_APP_UPDATE_DAY = 1;
	/**
	 * Compared by exact string equality with the market version, and shown on the version label as
	 * "Ver." plus this value.
	 */
	private String app_Ver = "2.6.6";
	Spinner spGid = null;											// 상점 목록 스피너
	/**
	 * Parallel to storeCode: entry i of each list describes the same store. Both are filled and
	 * cleared together, so a spinner position can index storeCode directly.
	 */
	ArrayList<String> spGidArray = new ArrayList<String>();				// 상점 이름
    AdapterAlertList2 adapter = null;										// 매장 스피너 어댑터
    ArrayList<String> storeCode = new ArrayList<String>(); 				// 상점 코드
	Button btnLogin = null;	
	private ToggleButton tbTradeStore;		// 거래처설정
	CheckBox cbAutoLogin = null; 	// 자동 로그인 선택 박스
	CheckBox cbTestServer = null;
	TextView tvTerms = null;	// 사용약관 텍스트
	TextView tvDDNS = null;
	SharedPreferences prefs = null;
	boolean isGreen = false;
	/**
	 * Holds only the most recently started query task; each sendQuery_ method replaces it.
	 */
	private MSSQLConn dbTask = null;
	private CheckBox cbUseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	// 타이틀바 제거
        setContentView(R.layout.activity_login);
		// Must be set before the network request, because the reply's handlers and the version
		// checks use act as their Context.
		act = this;

		// Views are not bound and listeners are not attached here; that waits until handler2
		// receives a non-empty reply to this request.
		getLoginDDNS(); // DDNS 설정정보 가져오기
		super.onCreate(savedInstanceState);
	}

	@Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.abc_slide_in_top, R.anim.abc_slide_out_bottom);
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Sends request 1160 with no parameters; handler2 handles the reply under what == 1160.
	 */
	private void getLoginDDNS()
	{
		// 여기서 DDNS Get
		HashMap<String, String>dataP = new HashMap<String, String>();
		NetAll all = new NetAll(1160, dataP, dataR_DDNS, handler2);
		all.start();
	}
	
	private void init()
	{	
		// Host order: the server-supplied value first, then a saved non-empty DBHOST replaces it.
		Cons.getDDNS = dataR_DDNS.get(0).get("ddns");

		if(new AllSaveUtil(this).getString("DBHOST").length() > 0)
		{
			Cons.getDDNS = new AllSaveUtil(this).getString("DBHOST");
		}
		
		// Blanks every DataUser field and persists the blank state, so nothing from an earlier
		// login carries into this session.
		DataUser.getData().setGid("");				// 그룹 아이디 셋팅
		DataUser.getData().setId("");					// 사용자 아이디 셋팅
		DataUser.getData().setPw("");				// 사용자 비밀번호 셋팅
		DataUser.getData().setStoreNameS("");		// 선택한 상점 셋팅
		DataUser.getData().setStoreCodeA("");		// 선택한 상점 코드 셋팅
		DataUser.getData().setConnectDB("");
		DataUser.getData().setTradeStoreCode("");
		DataUser.getData().setTradeStoreName("");
		DataUser.getData().setUUID(""); 			// UUID
		DataUser.getData().setOpt1(0);
		DataUser.getData().setOpt2(0);
		DataUser.getData().setOpt3(0);
		DataUser.getData().setOpt4(0);
		DataUser.getData().setStoreCode(null);
		DataUser.getData().setStoreName(null);
		DataUser.getData().setStorageCode(null);
		DataUser.getData().setStorageName(null);
		DataUser.getData().setUserNmae("");
		DataUser.getData().setIsGroup(false);
		DataUser.getData().setSaveAll(this);		// 전역 변수로 저장
		
		btnLogin = (Button)findViewById(R.id.btnLogin);
		etId = (EditText) findViewById(R.id.etId);
		etPw = (EditText) findViewById(R.id.etPw);
		etGid = (EditText) findViewById(R.id.etGid);
		spGid = (Spinner) findViewById(R.id.spGid);
		etStoreId = (EditText) findViewById(R.id.etStoreId);
		llStoreUse = (LinearLayout) findViewById(R.id.llStoreUse);
		llGroupUse = (LinearLayout) findViewById(R.id.llGroupUse);
		tbTradeStore = (ToggleButton) findViewById(R.id.tbTradeStore);
		cbAutoLogin = (CheckBox) findViewById(R.id.cbAutoLogin);
		cbTestServer = (CheckBox) findViewById(R.id.cbTestServer);
		cbUseId = (CheckBox) findViewById(R.id.cbUseId);
		tvTerms  = (TextView)findViewById(R.id.tvTerms);
    	tvDDNS = (TextView) findViewById(R.id.tvDDNS);
    	tvVersion = (TextView) findViewById(R.id.tvVersion);
    	tvVersion.setText("Ver."+app_Ver);
    	tvVersion.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A fresh builder on each click; appVersionCheck2 builds its own dialogs through
				// AlertUtil, and mDialog is read only by getMarketVersion.
				mDialog = new AlertDialog.Builder(act);
				appVersionCheck2();
			}
		});

	    	
        spGidArray.clear();
    	// The adapter is built over spGidArray, so later changes to that list followed by
    	// notifyDataSetChanged update the spinner.
    	adapter = new AdapterAlertList2(this, R.layout.spinner_item1, spGidArray);   //어댑터 정의	
		adapter.clear();
    	spGid.setAdapter(adapter);
    	spGid.setHorizontalFadingEdgeEnabled(false);
		
    	etGid.setText(new AllSaveUtil(this).getString("etGid"));
    	etGid.requestFocus();
    	etId.setText(new AllSaveUtil(this).getString("etId"));
    	// Of the two requestFocus calls, the second wins, so focus ends on the user ID field.
    	etId.requestFocus();
    	
    	// listener has not run yet, so the setText above fires no TextWatcher; this explicit call
    	// loads the stores for a restored group ID.
    	if(etGid.length() > 0)
    	{
    		spGidArray.clear();
    		storeCode.clear();
    		jsonList.clear();
    		sendQuery_getServerCheck("");
    	}
		prefs = getSharedPreferences("신한포스모바일", 0);
		// Auto-login defaults to checked when nothing has been saved.
		cbAutoLogin.setChecked(prefs.getBoolean("setting_autologin", true));
		
		// Forces upper case. The login check compares store codes case-sensitively, so lower-case
		// input would find no match there.
		etStoreId.setFilters(new InputFilter[] { new InputFilter.AllCaps() }); // 대문자로 변환하기
    }
	
	AlertDialog.Builder mDialog;
	
	/**
	 * Reads the store page for this package and takes the text of any ".content" element whose
	 * itemprop is softwareVersion; if several match, the last one wins. onPostExecute compares it
	 * with the installed versionName. Any difference shows a non-cancelable dialog whose button
	 * opens the store page and finishes this activity.
	 */
	private class getMarketVersion extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			try
			{
				Log.d("", "https://play.google.com/store/apps/details?id=" + getPackageName()); 
				Document doc = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName()).get();
				Elements Version = doc.select(".content");
				for (Element v : Version)
				{
					if (v.attr("itemprop").equals("softwareVersion"))
					{
						marketVersion = v.text();
					}
				}
				return marketVersion;
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			// On an IOException the result is null. verSion.equals(null) is then false, so the
			// update dialog appears.
			return null;
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			PackageInfo pi = null;
			try
			{
				pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
			verSion = pi.versionName;
			marketVersion = result;
			Log.d("", verSion + " / " + pi.versionName);
			
			if (! verSion.equals(marketVersion))
			{
				mDialog.setMessage("업데이트 후 사용해주세요.").setCancelable(false).setPositiveButton("업데이트 바로가기",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								// 마켓 페이지 호출
								Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
								marketLaunch.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
								startActivity(marketLaunch);
								finish();
							}
						});
				AlertDialog alert = mDialog.create();
				alert.setTitle("안 내");
				alert.show();
			} else {
				Toast.makeText(ActivityLogin.act, "최신버전 입니다.", 1500).show();
			}
			
			super.onPostExecute(result);
		}
	}
	
	
	
	String verSion;	
	String marketVersion;
	
	
	/**
	 * Uses views that init binds, so it must run after init, as handler2 arranges.
	 */
	private void listener()
	{
		tvDDNS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityLogin.this, ActAllFm.class);
				intent.putExtra("Title", "DDNS SETTTING");
				startActivity(intent);
			}
		});
		
		btnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try
				{
					// An empty store list means the server check or the store lookup has not
					// succeeded for the current group ID.
					if(spGidArray.size() < 1) {
						Toast.makeText(getApplicationContext(), "매장정보가 없습니다. 그룹ID를 확인해 주세요.", Toast.LENGTH_SHORT).show();
						etGid.requestFocus();
						etGid.performClick();
					} else {
						sendQuery_getLoginCheck();
					}
				}
				catch(NullPointerException e)
				{
					e.printStackTrace();
					Toast.makeText(ActivityLogin.this, "입력이 모두 되어있지 않습니다.", Toast.LENGTH_LONG).show();
				} catch (Exception e)
				{
					e.printStackTrace();
					Toast.makeText(ActivityLogin.this, "입력이 모두 되어있지 않습니다.", Toast.LENGTH_LONG).show();
				}
				
			}
		});

    	etGid.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Every change that leaves more than 5 characters clears the store lists and
				// starts a new server check, so typing a 7th character queries again. Dropping to
				// 5 or fewer clears the lists and the host only when stores were loaded; otherwise
				// nothing happens.
				if(s.length() > 5)
				{
					// 여기서 상점정보 가져오기 실행
					spGidArray.clear();
		    		storeCode.clear();
		    		jsonList.clear();
		    		
		    		adapter.notifyDataSetChanged();
		    		sendQuery_getServerCheck("");
				} else if(s.length() <= 5 && storeCode.size() > 0)
				{
					spGidArray.clear();
		    		storeCode.clear();
		    		jsonList.clear();
		    		
		    		adapter.notifyDataSetChanged();
		    		Cons.getDDNS = ""; 
				}
			}
		});
    	
    	etStoreId.addTextChangedListener(new TextWatcher()
		{
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s)
			{
				// At exactly 6 characters, the group ID is looked up by store code. At 13, the
				// text after the first '/' is taken as the group ID: in "ABCDEF/123456", indexOf
				// gives 6, i = 7, so ss = "123456". Without a '/', i = 0 and the whole text is
				// used.
				if(s.length() == 6)
				{
					getGroupId();
				}   else if(s.length() == 13)  {
					// '/' 뒤의 그룹ID 추출
					int i = etStoreId.getText().toString().indexOf("/")+1;
					String ss = s.toString().substring(i);
					// Setting a value longer than 5 characters also fires the group-ID watcher,
					// which starts its own server check besides the one below.
					etGid.setText(ss);
					Log.d("", s.toString().substring(0, 6));
					sendQuery_getServerCheck(ss);
				}
			}
		});
    	
    	spGid.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				etId.requestFocus();
				etId.setSelectAllOnFocus(true);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

        etId.setOnEditorActionListener(new OnEditorActionListener()
		{
			@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean result = false;
				
				// Consumes Done and Next on the ID field so the move to the password field
				// replaces the default action.
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT)
				{
					result = true;
					etPw.performClick();
					etPw.setSelectAllOnFocus(true);
				}
				return result;
			}
		});

        // 사용약관 텍스트
        tvTerms.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		Intent intent = new Intent(ActivityLogin.this, TermsActivity.class);
        		startActivity(intent);
        	}    	
        });
        
        // 자동 로그인 이벤트
        cbAutoLogin.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences.Editor editor = prefs.edit();

                editor.putBoolean("setting_autologin", cbAutoLogin.isChecked());
                editor.commit();
			}
        });
	
    	cbTestServer.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Points the host at a test server only for two fixed group IDs. Unchecking leaves
				// Cons.getDDNS as it is, and the server-check reply hides this box when no DBHOST
				// is saved.
				if(isChecked == true && etGid.getText().toString().toUpperCase().equals("G01168"))
				{
					Cons.getDDNS = "test-server-a.example,7777";
			    	WHUtils.showToast(ActivityLogin.this, "가나상회 테스트서버로 접속합니다.", 1, 2000);
				} else if(isChecked == true && etGid.getText().toString().toUpperCase().equals("G01197"))
				{
					Cons.getDDNS = "test-server-b.example,8888";
					WHUtils.showToast(ActivityLogin.this, "다라상회 테스트서버로 접속합니다.", 1, 2000);
				} 
			}
		});
    	
    	cbUseId.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
			{
				// Clearing both fields fires their watchers; for the group field this empties any
				// loaded store list.
				new AllSaveUtil(ActivityLogin.this).setBoolean("USE_STORE", isChecked);
				etGid.setText("");
				etStoreId.setText("");
				if(isChecked)
				{
					llGroupUse.setVisibility(View.GONE);
					llStoreUse.setVisibility(View.VISIBLE);
				} else {
					llGroupUse.setVisibility(View.VISIBLE);
					llStoreUse.setVisibility(View.GONE);
				}
			}
		});
    	// The listener runs only if the saved value differs from the current state, so saved true
    	// switches to store-code mode here.
    	cbUseId.setChecked(new AllSaveUtil(this).getBoolean("USE_STORE"));
    	
    	if(cbUseId.isChecked())
    	{
    		// Set after the mode switch, whose listener would otherwise clear it. A 6- or
    		// 13-character value then triggers the store-code watcher.
    		etStoreId.setText(new AllSaveUtil(this).getString("etStore"));
    	}
    }
	
	
	private void getGroupId()
	{
		// 여기서 상점코드로 그룹아이디 조회 
		dataR_GroupId.clear();
		HashMap<String, String>dataP = new HashMap<String, String>();
		dataP.put("storeId", etStoreId.getText().toString());
		// handler2 handles the reply under what == 1161.
		NetAll all = new NetAll(1161, dataP, dataR_GroupId, handler2);
		all.start();
	}
	
	/**
	 * 상점 정보를 가져온다.(서버 정보가 포함되어 있음) 
	 */

    private void sendQuery_getServerCheck(String ss)
	{
    	ArrayList<Object> queryArr = new ArrayList<Object>();
		ArrayList<Object> spArr = new ArrayList<Object>();

		if(ss.length() > 0)
		{
			queryArr.add(CommonQuery.sendQuery_ServerCheck(ss));
		} else {
			queryArr.add(CommonQuery.sendQuery_ServerCheck(etGid.getText().toString()));
		}
		
	    spArr.add(DB_Constants.로그인_서버체크);
		    
	    dbTask = new MSSQLConn(this, handler, "", "로그인 서버체크", spArr, queryArr);
	    dbTask.start();
	}

	/**
	 * 유저ID와 비밀번호를 체크한다.
	 */
	private void sendQuery_getLoginCheck()
	{
		ArrayList<Object> queryArr = new ArrayList<Object>();
		ArrayList<Object> spArr = new ArrayList<Object>();

		String store = "";
		// When both fields hold text (store-code mode), the first 6 characters select the matching
		// store, and the spinner is moved to it. If none matches, store stays "" and the check is
		// sent with an empty store. Otherwise the spinner position indexes storeCode.
		if(etStoreId.length() > 0 && etGid.getText().length() > 0)
		{
			for(int i = 0; i < storeCode.size(); i++)
			{
				if(storeCode.get(i).equals(etStoreId.getText().toString().substring(0, 6)))
				{
					spGid.setSelection(i);
					store = storeCode.get(i);
					break;
				}	
			} 
		} else {
			store = storeCode.get(spGid.getSelectedItemPosition()).toString();
		}
		queryArr.add(CommonQuery.sendQuery_Login_LoginCheck(etGid.getText().toString(), store, etId.getText().toString(), etPw.getText().toString()));

	    spArr.add(DB_Constants.로그인_로그인체크); 
		    
	    dbTask = new MSSQLConn(this, handler, "", "로그인체크", spArr, queryArr);
	    dbTask.start();
	}

	/**
	 * @desc 사용자 정보를 가져온다.<br>
	 *       가져온 값은 DataUser 에 설정된다.
	 */
	private void sendQuery_getLoginData(String newValue) {
		ArrayList<Object> queryArr = new ArrayList<Object>();
		ArrayList<Object> spArr = new ArrayList<Object>();
	    
	    String store = "";
		
		if(etStoreId.length() > 0 && etGid.getText().length() > 0)
		{
			for(int i = 0; i < storeCode.size(); i++)
			{
				if(storeCode.get(i).equalsIgnoreCase(etStoreId.getText().toString().substring(0, 6)))
				{
					spGid.setSelection(i);
					store = storeCode.get(i);
					break;
				}
				Log.d("", storeCode.get(i));
			}
		} else {
			store = storeCode.get(spGid.getSelectedItemPosition()).toString();
		}
		String addStr = "";
		// A non-empty NEW value from the login check appends "','", the push registration ID and
		// "', 'android" to the user ID argument.
		if(newValue.length() > 0) addStr = "','" + GCMIntentService.getRegId(act) + "', 'android";
		queryArr.add(CommonQuery.sendQuery_Login_UserData(etGid.getText().toString(), store, etId.getText().toString()+addStr));
	    spArr.add(DB_Constants.로그인_사용자정보조회); 
		    
	    dbTask = new MSSQLConn(this, handler, "", "사용자정보조회", spArr, queryArr);
	    dbTask.start();
	}

	/**
	 * @desc 매장 정보를 가져온다.<br>
	 * 
	 */
	private void sendQuery_getStoreCBO() {
	    ArrayList<Object> queryArr = new ArrayList<Object>();
	    ArrayList<Object> spArr = new ArrayList<Object>();

	    queryArr.add(CommonQuery.sendQuery_Store_CBO(etGid.getText().toString(), ""));
	    spArr.add(DB_Constants.로그인_상점조회);

	    dbTask = new MSSQLConn(this, handler, "", "상점조회", spArr, queryArr);
	    dbTask.start();
	}
	
	/**
	 * GetMarketVersionUtil reports through the handler: what 0 carries a list with the version and
	 * update day, and any other what shows a failure toast. An empty list does nothing. Otherwise
	 * the update day is stored first, and a version differing from app_Ver offers the market page.
	 */
	private void appVersionCheck2()
	{
		// 쓰레드를 생성
		GetMarketVersionUtil thread = new GetMarketVersionUtil(new Handler()
		{
			public void handleMessage(android.os.Message msg)
			{
				ArrayList<String> resultArr = new ArrayList<String>();
				switch (msg.what)
				{
					case 0:
						resultArr = (ArrayList<String>) msg.obj;
						
						if (resultArr.size() != 0)
						{
							WHUtils.setUpdateDay(act, resultArr.get(KEY_APP_UPDATE_DAY));
							Log.d("", resultArr.get(KEY_APP_VER));
							
							if (app_Ver.equals(resultArr.get(KEY_APP_VER))) // 동일하면
							{
								Toast.makeText(act, "최신버전입니다.", 1500).show();
							} else // 앱버전이 다르면 업데이트 안내
							{
								AlertUtil.twoButtonAlert(ActivityLogin.this, R.string.app_name,
										R.string.str_appupdate_ask, R.string.str_ok, new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog, int which)
											{
												// 마켓 페이지 호출
												Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
												marketLaunch.setData(Uri.parse("market://details?id=" + getPackageName()));
												startActivity(marketLaunch);
											}
										}, R.string.str_cancel, new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog, int which)
											{
												dialog.dismiss();
											}
										});
							}
							
						}
						break;
					
					case 1:
						Log.d(tag, ">>>App Version Check Fail");
						Toast.makeText(act, "버전 확인에 실패했습니다.", 1500).show();
						break;
					
					default:
						Log.d(tag, ">>>App Version Check Fail Another");
						Toast.makeText(act, "버전 확인에 실패했습니다.", 1500).show();
						break;
				}
			};
		}, getPackageName());
		
		// 쓰레드 시작
		thread.start();
	}
	
	
	@SuppressWarnings("unchecked")
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			
			if(msg.what == 1160)
			{
				if(dataR_DDNS.size() > 0)
				{
					// DDNS 가 반드시 들어가야함
					DB_Constants.DB_DDNS = dataR_DDNS.get(0).get("ddns"); 
					init();
					listener();
				} else {
					Toast.makeText(ActivityLogin.this, "서버이상, 인터넷을 확인후 이상이 없을시 회사로 문의해주세요.", 1500).show();
				}
			} else if(msg.what == 1161) {
				if(dataR_GroupId.size() > 0)
				{
					// Runs 200 ms later on the main thread. Its setText also fires the group-ID
					// watcher, which queues another server check.
					new Handler().postDelayed(new Runnable(){
						@Override
						public void run()
						{
							etGid.setText(dataR_GroupId.get(0).get("그룹코드"));
							sendQuery_getServerCheck(dataR_GroupId.get(0).get("그룹코드"));
						}
					}, 200);	
					Log.e(tag, "그룹아이디 : " + dataR_GroupId.get(0).get("그룹코드"));
					Toast.makeText(ActivityLogin.this, "그룹아이디를 가져왔습니다. 아이디 암호를 입력해주세요.", 1500).show();
				}
			} else {
				Toast.makeText(ActivityLogin.this, "서버이상, 인터넷을 확인후 이상이 없을시 회사로 문의해주세요.", 1500).show();
			}
		}
	};
	
	
	
	@SuppressWarnings({ "unchecked", "unused" })
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			try
			{
				Bundle b = msg.getData();
				if(msg.obj != null && b.getBoolean("result") == true)
				{
					ArrayList<ItemData> getArrData = new ArrayList<ItemData>();
					DB_ResultSet dr = (DB_ResultSet) b.getSerializable("resultData");
					getArrData = dr.get2DArray();
					
					if (msg.obj.toString().equals(DB_Constants.로그인_사용자정보조회))
					{
						if (getArrData.size() > 0)
						{
							// The three inputs are saved only after a successful user lookup; init
							// and listener restore them next time.
							new AllSaveUtil(ActivityLogin.this).setString("etGid", etGid.getText().toString());
							new AllSaveUtil(ActivityLogin.this).setString("etId", etId.getText().toString());
							new AllSaveUtil(ActivityLogin.this).setString("etStore", etStoreId.getText().toString());
							
							String selectStoreCode = getArrData.get(0).getValue().get("상점코드").toString();
							String selectGroupCode = getArrData.get(0).getValue().get("그룹코드").toString();
							// 로그인
							DataUser.getData().setGid(selectGroupCode); // 그룹 아이디 셋팅
							DataUser.getData().setId(etId.getText().toString()); // 사용자 아이디 셋팅
							DataUser.getData().setPw(etPw.getText().toString()); // 사용자 비밀번호 셋팅
							DataUser.getData().setStoreNameS(spGid.getSelectedItem().toString()); // 선택한 상점 셋팅
							DataUser.getData().setStoreCodeA(selectStoreCode); // 선택한 상점 코드 셋팅
							DataUser.getData().setStoreCode(storeCode); // 앞에서 셋팅
							DataUser.getData().setStoreName(spGidArray); // 전체 상점 이름 가져오기
							// A user counts as a group login when the returned store code equals
							// the group code.
							DataUser.getData().setIsGroup(selectStoreCode.equals(selectGroupCode));
							DataUser.getData().setSaveAll(getApplicationContext()); // 전역 변수로 저장
							
							
							SharedPreferences.Editor editor = prefs.edit();
		                    editor.putBoolean("setting_autologin", cbAutoLogin.isChecked());
		                    editor.commit();
		                    
		                    
							Intent intent = new Intent(ActivityLogin.this, MainActivity.class);
							startActivity(intent);
							finish();
							overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						} else
						{
							WHUtils.showToast(getApplicationContext(), "로그인 정보를 가져올 수 없습니다", 1, 2000);
						}
					} else if (msg.obj.toString().equals(DB_Constants.로그인_로그인체크))
					{
						// The column under the empty key holds a result text, and fewer than 3
						// characters means success. With zero rows, the else branch's get(0)
						// throws, and the outer catch reports it.
						if (getArrData.size() > 0 && getArrData.get(0).getValue().get("").toString().length() < 3)
						{
							sendQuery_getLoginData(getArrData.get(0).getValue().get("NEW") == null ? "" : getArrData.get(0).getValue().get("NEW").toString());
						} else {
							WHUtils.showToast(getApplicationContext(), getArrData.get(0).getValue().get("").toString(), 1, 2000);
						}
					} else if (msg.obj.toString().equals(DB_Constants.로그인_서버체크))
					{
						// A saved DBHOST overrides the server answer and is joined with DBPORT as
						// "host,port".
						if(new AllSaveUtil(ActivityLogin.this).getString("DBHOST").length() > 0)
						{
							Toast.makeText(ActivityLogin.this, "설정하신 HOST 로 접속합니다.", 1500).show();
							Cons.getDDNS = new AllSaveUtil(ActivityLogin.this).getString("DBHOST")+","+new AllSaveUtil(ActivityLogin.this).getString("DBPORT");
						}else
						{
							cbTestServer.setVisibility(View.GONE);
							if(getArrData.size() > 0)
							{
								// The length test applies to the whole row's text, not to the
								// column. A row short enough falls back to DB_Constants.DB_DDNS,
								// and zero rows leave the host unchanged.
								if(getArrData.get(0).getValue().toString().trim().length() > 5)
								{
									Cons.getDDNS = getArrData.get(0).getValue().get("").toString();
								} else {
									Cons.getDDNS = DB_Constants.DB_DDNS;
								}
							} 
						}
						Log.d("", "DDNS :: "+Cons.getDDNS);
						if(getArrData.size() > 0) Log.d("", "DDNS GET"+getArrData.get(0).getValue().get("").toString());
						// The store lookup always follows, whichever host was chosen.
						sendQuery_getStoreCBO();
					}
					else if (msg.obj.toString().equals(DB_Constants.로그인_상점조회))
					{
						spGidArray.clear();
		        		storeCode.clear();
					
						for (int i = 0; i < getArrData.size(); i++)
						{
		                    // Stops when the first store name appears again. Rows A, B, C, A, B
		                    // give A, B, C.
		                    if (i != 0 && spGidArray.get(0).equals(getArrData.get(i).getValue().get("상점명").toString())) // 첫번째 매장명이 다시 나오면 중단
		                    {
		                        break;
		                    } else {
		                        spGidArray.add(getArrData.get(i).getValue().get("상점명").toString());
		                        storeCode.add(getArrData.get(i).getValue().get("상점코드").toString());
		                    }
		
						}
		            	adapter.notifyDataSetChanged();
				    }
				}
			} catch(Exception e) {
				e.printStackTrace();
				try
				{
					WHUtils.showAlert(ActivityLogin.this, android.R.drawable.ic_dialog_alert, "==앱 실행오류==", e.getMessage());
				}
				catch (Exception ee)
				{
					Toast.makeText(getApplicationContext(), "==앱 실행오류==", 1500).show();
				}
				// After any failure while handling a reply, auto-login and auto-connect are turned
				// off in the saved preferences.
				SharedPreferences tempPrefs = getSharedPreferences("신한포스모바일", 0);
				SharedPreferences.Editor editor = tempPrefs.edit();
                editor.putBoolean("setting_autologin", false);
                editor.putBoolean("setting_autoconnect", false);
                editor.commit();
			}
		}
	};
}
