/*
 * Edits four connection settings (host, port, id and password) stored through AllSaveUtil under
 * the keys DBHOST, DBPORT, DBID and DBPW, and is shown by ActAllFm when its title is "DDNS
 * SETTTING". onCreateView inflates the layout, setInit binds the fields and fills them from the
 * stored values, and only then does listener wire the buttons, because both handlers use the views
 * and the save object that setInit assigns. Both Delete and a valid Save close the host activity.
 */
package co.syrolor.moisapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import co.syrolor.moisapp.util.AllSaveUtil;

public class Fragment_DDNS_Setting extends Fragment{
	/**
	 * Set to the latest instance in onCreate so other code can reach it; nothing in this class
	 * clears it afterwards.
	 */
	public static Fragment_DDNS_Setting fragment = null;
	
	// VIEW
	private EditText etHost = null;
	private EditText etPort = null; 
	private EditText etDbId = null; 
	private EditText etDbPw = null;
	private Button btnSave = null;
	private Button btnDelete = null;
	/**
	 * Created in setInit from the host activity and used by both click handlers.
	 */
	AllSaveUtil save = null;
	//------------------------------------------------------------------------------------------------
	/** 프래그먼트 생성 **/
	public static Fragment_DDNS_Setting getFragment() {
		//-프래그먼트 객체 생성
		Fragment_DDNS_Setting fragment = new Fragment_DDNS_Setting();
		//-프래그 먼트 arguments 입력 값 설정 ( 받을 값 생성 )
		Bundle bundle = new Bundle();
		//-프래그 먼트 번들 설정
		fragment.setArguments(bundle);
		//-프래그먼트 리턴
		return fragment;
	}
	//------------------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		fragment = this;
		
	}
	//------------------------------------------------------------------------------------------------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_ddns_setting, container, false);
		
		// setInit has to run before listener, since btnSave and btnDelete stay null until setInit
		// looks them up.
		setInit(v);
		listener();
		
		return v;
	}
	//------------------------------------------------------------------------------------------------
	private void setInit(View v) {
		save = new AllSaveUtil(getActivity());
		
		//VIEW
		etHost = (EditText)v.findViewById(R.id.etHost);
		etPort = (EditText)v.findViewById(R.id.etPort);
		etDbId = (EditText)v.findViewById(R.id.etDbId);
		etDbPw = (EditText)v.findViewById(R.id.etDbPw);
		btnSave = (Button)v.findViewById(R.id.btnSave);
		btnDelete = (Button)v.findViewById(R.id.btnDelete);
		
		// Each field starts from the last stored value, so reopening the screen shows what was
		// saved before.
		etHost.setText(save.getString("DBHOST"));
		etPort.setText(save.getString("DBPORT"));
		etDbId.setText(save.getString("DBID"));
		etDbPw.setText(save.getString("DBPW"));
		
		
	}
	//------------------------------------------------------------------------------------------------
	private void listener() {
		
		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty strings are written rather than keys removed, and setInit later fills the
				// fields with whatever these keys hold.
				save.setString("DBHOST","");
				save.setString("DBPORT","");
				save.setString("DBID","");
				save.setString("DBPW","");
				Toast.makeText(getActivity(), "저장이 취소 되었습니다.", 1500).show();
				getActivity().finish();
				
			}
		});
		
		btnSave.setOnClickListener(new View.OnClickListener() {

			// Saves only when all four fields hold at least one character; for example a blank
			// port leaves every stored value unchanged, shows the fill-in warning and keeps the
			// screen open.
			@Override
			public void onClick(View v) {
				//EditText 유효성 검사
				if(etHost.length() > 0 && etPort.length() > 0 && etDbId.length() > 0 && etDbPw.length() > 0){
					//데이터 저장
					save.setString("DBHOST",etHost.getText().toString());
					save.setString("DBPORT",etPort.getText().toString());
					save.setString("DBID",etDbId.getText().toString());
					save.setString("DBPW",etDbPw.getText().toString());
					
					Toast.makeText(getActivity(), "저장 되었습니다.", 1500).show();
					getActivity().finish();
				}else {
					Toast.makeText(getActivity(), "빈칸을 모두 채워 주세요.", 1500).show();
				}
			}
		});
		
	}


}
