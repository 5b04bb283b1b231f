package co.syrolor.moisapp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syrolor.moisapp.fragment.Fragment_NoticeUpdate;
import co.syrolor.moisapp.fragment.Fragment_NoticeWrite;
import co.syrolor.moisapp.fragment.Fragment_PushList;
import co.syrolor.moisapp.fragment.Fragment_PushSend;
import co.syrolor.moisapp.fragment.NoticeList;
import co.syrolor.moisapp.util.AlertUtil;

import java.util.HashMap;

/**
 * Hosts one fragment chosen by the "Title" extra. The title text also decides whether the back key
 * asks before closing.
 */
public class ActAllFm extends FragmentActivity{
	/** 태그 값 설정 **/
	private static final String tag = "FragmentActivity";
	/**
	 * Set in onCreate to the latest instance and never cleared here, so it can outlive a finished
	 * activity.
	 */
	public static ActAllFm all = null;
	
	/** 뷰 객체 선언 **/
	private Button backBtn = null; // 뒤로가기 버튼
	private TextView tvTtile = null; //타이틀
	
	private LinearLayout llmain = null;
	
	/** 프라그먼트 , 프라그먼트매니져 선언 **/
	private FragmentTransaction transaction = null;
	private FragmentManager fm = null;
	private Bundle bundle = null;
	
	private String fName = "";
	HashMap<String, String> dataP = new HashMap<>();
	

	/** 작업시작 **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 액티비티 생성
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView; requesting a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		/** 레이아웃 선언 **/
		setContentView(R.layout.act_allfm);
		
		/** 액티비티간 전환 효과 애니매이션 추가 **/
		overridePendingTransition(R.anim.start_enter, R.anim.start_enter1);
		
		/** 액티비티 객체를 저장해 놓습니다 **/
		all = this;
		
		/** 초기화, 리스너 등록, 타이틀 설정 **/
		init();
		// Must follow init(), which looks up backBtn; listener() would otherwise hit a null
		// button.
		listener();
		// Also depends on init(), which reads the intent extras into bundle.
		setInit();

		// 타이틀에 따라 표시할 프라그먼트 선택
		if( bundle.getString("Title").equals("공지등록(독서)") ){
			// A missing "Title" extra makes getString return null, so this equals call throws. A
			// title matching none of these branches leaves the container empty.
			fragmentReplace(new Fragment_NoticeWrite());
		}else if( bundle.getString("Title").equals("공지등록(독서) 수정") ){
			fragmentReplace(new Fragment_NoticeUpdate());
		}else if( bundle.getString("Title").equals("푸시발송(독서)") ){
			fragmentReplace(new Fragment_PushSend());
		}else if( bundle.getString("Title").equals("공지사항 리스트") ){
			fragmentReplace(new NoticeList());
		}else if( bundle.getString("Title").equals("푸시 리스트") ){
			fragmentReplace(new Fragment_PushList());
		}else if( bundle.getString("Title").equals("DDNS SETTTING") ){
			fragmentReplace(new Fragment_DDNS_Setting());
		}
		
	}
	//------------------------------------------------------------------------------------------------
	// 후진
	@Override
	public void onBackPressed() { 
		// Only a screen titled exactly "Login" asks for confirmation. Every other title closes at
		// once.
		if(tvTtile.getText().toString().equals("Login")){
			
            String title = "Alam"; 
            String content = "정말로 종료하시겠습니까?";
            String strOk = "OK";
            String strCancel = "CANCEL";
            
            DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	finish();
                    }
            }; 
            
            // A null cancel listener means cancel just dismisses the dialog, and the activity
            // stays open.
            AlertUtil.twoButtonAlert(ActAllFm.this,title, content, strOk, ok, strCancel, null);
			
		}else{
			// Calls finish() directly instead of super, so fragments on the back stack are not
			// popped one by one. Back always leaves the activity.
			finish(); 
		}
	}
	//------------------------------------------------------------------------------------------------
	
	/** 화면 전환간 애니매이션효과 적용 **/
	@Override
	protected void onPause() { 
		super.onPause();
		// The exit animation is set on every pause, not only when finishing, so it also applies
		// when this activity is covered by another.
		overridePendingTransition(R.anim.end_exit1, R.anim.end_exit);
	}
	/**
	 * Reads the intent extras and views. If the intent has no extras, bundle stays null and the
	 * title lookups that follow throw.
	 */
	private void init() {
		/** 인텐트로 넘어오는 값들 저장 변수 생성 **/
		bundle = getIntent().getExtras();
		// 프라그먼트 매니져 생성
		fm = getSupportFragmentManager();
		
		tvTtile = (TextView) findViewById(R.id.tvAllFm_Title);
		backBtn = (Button) findViewById(R.id.btnAllFm_back);
		llmain = (LinearLayout) findViewById(R.id.llmain);
	}

	private void listener() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void setInit() {
		tvTtile.setText(bundle.getString("Title"));
		
	}

	/** 각 프라그먼트 클래스를 받아 올수 있습니다. **/
	private Fragment getFragment(String name) {
		// The name must be a fully qualified Fragment class with a public no-argument constructor,
		// or instantiate throws.
		Fragment f = Fragment.instantiate(this, name);
		return f;
		
	}
	
	/** 프라그먼트 레이아웃 변환 에니매이션 효과 추가 화면 xml 일때..**/
	public void fragmentReplace(Fragment newFragment) {
		// Shares one transaction field across all overloads. Each call begins and commits its own
		// transaction before returning.
		transaction = fm.beginTransaction();
		// R.id.fragment 와 같이 매개변수로 오는 newFragment 를 연결한다.
		transaction.replace(R.id.flAllFm, newFragment);
		// 화면전환 애니메이션 부여
		transaction.setTransitionStyle(4099);
		// The class name is the back-stack entry name, so popping by name matches the fragment
		// type. Two of the same type share a name.
		transaction.addToBackStack(newFragment.getClass().getName());
		// 프래그먼트 변경 사항을 커밋
		transaction.commit();
	}

	/** 프라그먼트 레이아웃 변환 에니매이션 효과 추가 화면, 백스택 저장 없음 **/
	public void fragmentReplace(Fragment newFragment, boolean bool) {
		// Same as the single-argument form but not added to the back stack. The bool value is
		// never read.
		transaction = fm.beginTransaction();
		// R.id.fragment 와 같이 매개변수로 오는 newFragment 를 연결한다.
		transaction.replace(R.id.flAllFm, newFragment);
		// 화면전환 애니메이션 부여
		transaction.setTransitionStyle(4099);
		// 프래그먼트 변경 사항을 커밋
		transaction.commit();
	}

	/** 프라그먼트 레이아웃 변환. Rid값을 지정해주는 화면 **/
	public void fragmentReplace(Fragment newFragment, int Rid) {
		// Adds no transition style, unlike the flAllFm variants.
		transaction = fm.beginTransaction();
		// R.id.fragment 와 같이 매개변수로 오는 newFragment 를 연결한다.
		transaction.replace(Rid, newFragment);
		// 백버튼 스텍에 저장 백버튼 누를시 역순으로 Fragment 실행
		transaction.addToBackStack(newFragment.getClass().getName());
		// 프래그먼트 변경 사항을 커밋
		transaction.commit();
	}

	/** 프라그먼트 레이아웃 변환 에니매이션 효과 미 추가. Rid값을 지정해주는 화면 **/
	public void fragmentReplaceNoStack(Fragment newFragment, int Rid) {
		// Not added to the back stack, so back will not restore the replaced fragment.
		transaction = fm.beginTransaction();
		// R.id.fragment 와 같이 매개변수로 오는 newFragment 를 연결한다.
		transaction.replace(Rid, newFragment);

		// 프래그먼트 변경 사항을 커밋
		transaction.commit();
	}
}
