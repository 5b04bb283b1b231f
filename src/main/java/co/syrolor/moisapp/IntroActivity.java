package co.syrolor.moisapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConstOr;
import co.syrolor.moisapp.network.Cons;
import co.syrolor.moisapp.network.DB_Constants;
import co.syrolor.moisapp.network.DB_ResultSet;
import co.syrolor.moisapp.network.MSSQLConn;
import co.syrolor.moisapp.network.NetAll;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.util.AllSaveUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 앱 시작 화면 (런처). 인트로를 INTRODELAY 동안 보여준 뒤, 자동 로그인이 켜져 있고 저장된 사용자가
 * 있으면 로그인 화면과 같은 순서(DDNS 조회 → 서버체크 → 로그인체크 1021)로 확인하고 메인으로 간다.
 * 그 밖의 경우는 로그인 화면으로 간다.
 */
public class IntroActivity extends Activity {

	private final String tag = "IntroActivity";

	// NetSql 1021 (인트로 로그인체크) 결과 (컬럼 computed: 3자 미만이면 정상)
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();

	public static IntroActivity intro = null;

	private ArrayList<HashMap<String, String>> dataR_DDNS = new ArrayList<HashMap<String, String>>();	// 디디엔에스
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	// 타이틀바 제거
		setContentView(makeIntroView());
		intro = this;

		// Notification Service등록
		GCMIntentService.registGCM(this);

		// 저장된 사용자 정보 불러오기
		DataUser.getData().getSaveAll(this);
		prefs = getSharedPreferences("신한포스모바일", 0);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				checkAutoLogin();
			}
		}, Cons.INTRODELAY);
	}

	// 인트로 화면: 앱 이름과 버전
	private LinearLayout makeIntroView() {
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		ll.setBackgroundColor(Color.parseColor("#223344"));

		TextView tvName = new TextView(this);
		tvName.setText(getString(R.string.app_name));
		tvName.setTextColor(Color.WHITE);
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		tvName.setGravity(Gravity.CENTER);
		ll.addView(tvName);

		TextView tvVer = new TextView(this);
		tvVer.setText("Ver." + Cons.AppVersion);
		tvVer.setTextColor(Color.LTGRAY);
		tvVer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvVer.setGravity(Gravity.CENTER);
		ll.addView(tvVer);
		return ll;
	}

	private void checkAutoLogin() {
		DataUser user = DataUser.getData();
		if (prefs.getBoolean("setting_autologin", false)
				&& user.getGid().length() > 0 && user.getStoreCodeA().length() > 0
				&& user.getId().length() > 0 && user.getPw().length() > 0) {
			// DDNS Get
			NetAll all = new NetAll(1160, new HashMap<String, String>(), dataR_DDNS, handler2);
			all.start();
		} else {
			goLogin();
		}
	}

	/**
	 * 그룹 DB 서버 정보를 가져온다 (로그인 화면의 서버체크와 같음).
	 */
	private void sendQuery_getServerCheck() {
		ArrayList<Object> queryArr = new ArrayList<Object>();
		ArrayList<Object> spArr = new ArrayList<Object>();

		queryArr.add(CommonQuery.sendQuery_ServerCheck(DataUser.getData().getGid()));
		spArr.add(DB_Constants.로그인_서버체크);

		MSSQLConn dbTask = new MSSQLConn(this, handler, "", "로그인 서버체크", spArr, queryArr);
		dbTask.start();
	}

	private void goMain() {
		startActivity(new Intent(IntroActivity.this, MainActivity.class));
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	private void goLogin() {
		startActivity(new Intent(IntroActivity.this, ActivityLogin.class));
		finish();
	}

	// 1160 DDNS 조회 결과
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1160 && dataR_DDNS.size() > 0) {
				DB_Constants.DB_DDNS = dataR_DDNS.get(0).get("ddns");
				sendQuery_getServerCheck();
			} else {
				goLogin();
			}
		}
	};

	// 서버체크(MSSQLConn) 결과와 1021 로그인체크(NetSql) 결과
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				if (msg.what == ConstOr.SYS_LOGIN_SELECT_CHK_INTRO) {
					DataResult result = msg.getData().getParcelable("result");
					String computed = jsonList.size() > 0 ? jsonList.get(0).getValue().get("computed") : null;
					if (result != null && result.getResult().equals("complete") && computed != null && computed.length() < 3) {
						goMain();
					} else {
						if (computed != null && computed.length() > 0)
							Toast.makeText(IntroActivity.this, computed, Toast.LENGTH_SHORT).show();
						goLogin();
					}
				} else if (msg.obj != null && msg.obj.toString().equals(DB_Constants.로그인_서버체크)) {
					ArrayList<ItemData> getArrData = ((DB_ResultSet) msg.getData().getSerializable("resultData")).get2DArray();

					if (new AllSaveUtil(IntroActivity.this).getString("DBHOST").length() > 0) {
						Cons.getDDNS = new AllSaveUtil(IntroActivity.this).getString("DBHOST") + "," + new AllSaveUtil(IntroActivity.this).getString("DBPORT");
					} else if (getArrData.size() > 0 && getArrData.get(0).getValue().get("") != null
							&& getArrData.get(0).getValue().get("").toString().trim().length() > 5) {
						Cons.getDDNS = getArrData.get(0).getValue().get("").toString();
					} else {
						Cons.getDDNS = DB_Constants.DB_DDNS;
					}
					Log.d(tag, "DDNS :: " + Cons.getDDNS);

					// 저장된 사용자로 로그인체크
					DataUser user = DataUser.getData();
					NetSql sql = new NetSql(ConstOr.SYS_LOGIN_SELECT_CHK_INTRO, user.getGid(), user.getStoreCodeA(), user.getId(), user.getPw(), handler);
					sql.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
				goLogin();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (intro == this)
			intro = null;
	}
}
