/*
 * Screen for recording a collection entry against a trading partner. setInit fills the partner
 * spinner from MainActivity.jsonTradeStore_mois and starts two lookups that fill the type and bank
 * spinners. Typing in etAutoComplete narrows the partner lists through popThread, and picking a
 * partner queries its outstanding balance. Saving runs in a fixed chain: confirm dialog, number
 * request (119), then the save and history requests (279 and 292), whose replies all arrive
 * through the shared handler, keyed by msg.what. The result lists are shared between the request
 * methods and the handler branches that read them.
 */
package co.syrolor.moisapp.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.SimpleTextDAO;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.ClearableEditText;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.OMet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Fragment_MoneyReg extends ManagerFragment {
	

	/**
	 * Set in onCreate to the most recently created instance, so other code can reach the live
	 * screen.
	 */
	public static Fragment_MoneyReg fragment  = null;
	/**
	 * Builds a new instance with an empty argument bundle; it does not assign the static field
	 * above.
	 */
	public static Fragment_MoneyReg getFragment(){
		Fragment_MoneyReg fragment = new Fragment_MoneyReg();
		Bundle b = new Bundle();
		fragment.setArguments(b);
		return fragment;
	}

	TextView tvStroe_mreg = null;
	TextView tvSugmNum_mreg = null;
	TextView tvMisugm_mreg = null;
	TextView tvDate_mreg = null;
	Spinner spSugmGubun_mreg = null;
	ClearableEditText etSugmPrice_mreg = null;
	ClearableEditText etJpsonsil_mreg = null;
	ClearableEditText etJobiik_mreg = null;
	ClearableEditText etBigo_mreg = null;
	Spinner spBank_mreg = null;
	TextView tvCamjoNum_mreg = null;
	TextView tvJunpyu_mreg = null;
	TextView tvSugmman_mreg = null;
	Button btnSave_mreg = null;
	/**
	 * Collection number taken from the 119 reply; an empty value blocks sendQuery_SBSAVE.
	 */
	private String SB_MAX_NUMB = "";
	/**
	 * The save dialog only proceeds while this is false, and setZero puts it back to false.
	 */
	private boolean isUpdate = false;
	
	private ArrayAdapter<String> spAdapter2 = null;
	private ArrayAdapter<String> spAdapter3 = null;
	
	private ArrayList<String> spListSugmchu = new ArrayList<String>();
	private ArrayList<String> spListSugmgubn = new ArrayList<String>();
	private ArrayList<String> spListSugmbank = new ArrayList<String>();
	private ArrayList<HashMap<String, String>> dataR_sugmchu = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> dataR_sugmgubun= new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> dataR_sugmbank = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> dataR_SBMAXNO= new ArrayList<HashMap<String, String>>(); // 수금번호
	private ArrayList<HashMap<String, String>> dataR_SBSAVE= new ArrayList<HashMap<String, String>>(); // 수금저장
	private ArrayList<HashMap<String, String>> dataR_SBSAVE_HIS= new ArrayList<HashMap<String, String>>(); // 수금이력
	
	// 자동완성부분
	private ArrayList<String> arr_tradeStoreCode = new ArrayList<String>();
	/**
	 * Display names, index-aligned with arr_tradeStoreCode; it is also the backing list of
	 * spAutoAdapter, so it is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<String> arr_tradeStoreName_real = new ArrayList<String>();
	List<SimpleTextDAO> arr_tradeStoreName = new ArrayList<SimpleTextDAO>();
	private EditText etAutoComplete = null;
	private Spinner spAutoComplete = null;
	private ArrayAdapter<String> spAutoAdapter = null;
	/**
	 * False until the first spinner selection has been seen, so the position-0 selection fired
	 * when the adapter is attached does not fill the text box.
	 */
	private boolean isFistAuto = false;
	/**
	 * Gate that blocks re-entry into onItemSelected for one second after a handled selection.
	 */
	private boolean isUseAuto = true;
	private ArrayList<HashMap<String, String>> dataR_tradeStore = new ArrayList<HashMap<String, String>>();
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = this;
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// setBtn is called before the views are bound, but it only registers a click callback, so
		// setZero is not run until the reset button is pressed.
		View v = inflater.inflate(R.layout.fragment_moneyreg, container, false);
		setBtn();
		setInit(v);

		listener();
		Log.d("", "asdffda "+etSugmPrice_mreg.getText().toString() );
		return v;
	}
	
	private void setInit(View v){
		btnSave_mreg = (Button) v.findViewById(R.id.btnSave_mreg);
		tvStroe_mreg = (TextView) v.findViewById(R.id.tvStroe_mreg);
		tvSugmNum_mreg = (TextView) v.findViewById(R.id.tvSugmNum_mreg);
		tvMisugm_mreg = (TextView) v.findViewById(R.id.tvMisugm_mreg);
		tvDate_mreg = (TextView) v.findViewById(R.id.tvDate_mreg);
		spSugmGubun_mreg = (Spinner) v.findViewById(R.id.spSugmGubun_mreg);
		etSugmPrice_mreg = (ClearableEditText) v.findViewById(R.id.etSugmPrice_mreg);
		etJpsonsil_mreg = (ClearableEditText) v.findViewById(R.id.etJpsonsil_mreg);
		etJobiik_mreg = (ClearableEditText) v.findViewById(R.id.etJobiik_mreg);
		etBigo_mreg = (ClearableEditText) v.findViewById(R.id.etBigo_mreg);
		spBank_mreg = (Spinner) v.findViewById(R.id.spBank_mreg);
		tvCamjoNum_mreg = (TextView) v.findViewById(R.id.tvCamjoNum_mreg);
		tvJunpyu_mreg = (TextView) v.findViewById(R.id.tvJunpyu_mreg);
		tvSugmman_mreg = (TextView) v.findViewById(R.id.tvSugmman_mreg);
		etAutoComplete = (EditText) v.findViewById(R.id.etAutoComplete);
		spAutoComplete = (Spinner) v.findViewById(R.id.spAutoComplete);
		
		// Both adapters wrap lists that the handler later clears and refills, so
		// notifyDataSetChanged is enough to redraw them.
		spAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spListSugmgubn);
		spSugmGubun_mreg.setAdapter(spAdapter2);
		
		spAdapter3 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spListSugmbank);
		spBank_mreg.setAdapter(spAdapter3);
		
		tvStroe_mreg.setText(DataUser.getData().getStoreNameAdmin());
		tvSugmman_mreg.setText(DataUser.getData().getUserNmae());
		tvDate_mreg.setText(DateUtil.ReciveDate());
		
		// 소매처 스피너셋팅.
		setSpList();
		// The replies land in handler branch 105, which builds the type and bank spinners.
		sendQuery_sugmGubun();
	}
	
	private void listener(){
		etAutoComplete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With an empty partner list there is nothing to show, so the click only logs the
				// size.
				if(arr_tradeStoreCode.size()<1){
					Log.d("", ""+arr_tradeStoreCode.size());
				}else{
					etAutoComplete.setEnabled(true);
					spAutoComplete.performClick();
				}
			}
		});
		
		etAutoComplete.addTextChangedListener(new android.text.TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			// Filters the partner lists on every edit; join keeps the UI thread waiting until
			// popThread has rebuilt the lists, so a getCust call right after setText sees the
			// filtered entries.
			public void afterTextChanged(Editable s) {
				popThread th = new popThread(s.toString());
				th.start();
				try {
					th.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		
		spAutoComplete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// setText below triggers the filter, and setSelection(0) would call this listener
				// again; clearing the flag first makes that nested call do nothing until the
				// delayed reset.
				if (isUseAuto) {
					isUseAuto = false;
					if (isFistAuto || position != 0) {
						// Filling the text box filters the lists down to names containing the
						// chosen name, and this still keeps that name, so sendQuery_misugm can
						// resolve its code through getCust.
						etAutoComplete.setText(arr_tradeStoreName_real.get(position).toString());
						tvMisugm_mreg.setText("");
						sendQuery_misugm();
						spAutoComplete.setSelection(0);
					}
					isFistAuto = true;
					new Handler().postDelayed(new Runnable() {
						public void run() 	{	isUseAuto = true;	}
					}, 1000);
				}
			}public void onNothingSelected(AdapterView<?> parent) { }
		 });
		
		btnSave_mreg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				String title = "알림";
				String content = "수금등록하시겠습니까?";
				String strOk = "확인";
				String strCancel = "취소";
				DialogInterface.OnClickListener ok =  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(!isUpdate){
							// Starts the save chain: the 119 reply stores the number and calls
							// sendQuery_SBSAVE("INSERT").
							sendQuery_getMaxno(); // 자료번호를 얻기위하여 INSERT 모드로 호출.
						}
					}
				};
				AlertUtil.twoButtonAlert(getActivity(), title, content, strOk, ok, strCancel, null);
			}
		});
		
		tvDate_mreg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openDalog();
			}
		});
		
		etJobiik_mreg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// A lone "0" is cleared on focus so typed digits do not follow it, and an
					// empty field is turned back into "0" on any focus change; the next two
					// listeners repeat this rule for their own fields.
					if(etJobiik_mreg.getText().toString().equals("0")){
						etJobiik_mreg.setText("");
					}
				}
				if(etJobiik_mreg.getText().toString().equals("")){
					etJobiik_mreg.setText("0");
				}
			}
		});
		etJpsonsil_mreg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(etJpsonsil_mreg.getText().toString().equals("0")){
						etJpsonsil_mreg.setText("");
					}
				}
				if(etJpsonsil_mreg.getText().toString().equals("")){
					etJpsonsil_mreg.setText("0");
				}
			}
		});
		
		etSugmPrice_mreg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(etSugmPrice_mreg.getText().toString().equals("0")){
						etSugmPrice_mreg.setText("");
					}
				}
				if(etSugmPrice_mreg.getText().toString().equals("")){
					etSugmPrice_mreg.setText("0");
				}
				
			}
		});
	}
	
	private void setBtn(){
		View.OnClickListener ok = new View.OnClickListener() {
			public void onClick(View v) {
				setZero();
			}
		};
		// Hooks the activity's reset button to this screen's setZero.
		MainActivity.main.btnReset(true, ok);
	}
	
	// 스피너에선택된 거래처 코드 반환하기.
	private String getCust(){
		String strTradeStore = "";
		// Returns the code at the first index whose name exactly equals the typed text. With
		// duplicate names the first one wins, and empty text or no match gives "".
		if(etAutoComplete.length() > 0){
			for(int i = 0; i< arr_tradeStoreName_real.size(); i++){
				if(arr_tradeStoreName_real.get(i).toString().equals(etAutoComplete.getText().toString())){
					strTradeStore = arr_tradeStoreCode.get(i).toString();
					break;
				}
			}
		}
		return strTradeStore;
	}
	
	@Override
	public void adjustScroll(int scrollHeight) {
		
	}
	
	@Override
	public void onTabSelect(int selectTab) {
		
	}
	
	@Override
	public void viewRefresh(int pos) {
		
	}

	@Override
	public void BTData(String data) {
		
	}
	
	@Override
	public void fieldClean() {
		
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			// msg.what carries the request id passed to ConnSql or NetSql, and each branch reads
			// the result list that was passed with that request.
			if(msg.what==281){
				if(dataR_sugmchu.isEmpty()){
					Toast.makeText(getActivity(), "미수금이 없습니다.", 1500).show();
				}else{
					// Only the first row's "미수금" value is shown, formatted by OMet.moneyStr.
					tvMisugm_mreg.setText(OMet.moneyStr(dataR_sugmchu.get(0).get("미수금")));
				}
			}else if(msg.what== 260){ //고객관리 리스트
				spListSugmchu.clear();
				setSpList();
			}else if(msg.what==105){
				spListSugmgubn.clear();
				for(int i = 0; i<dataR_sugmgubun.size(); i++){
					spListSugmgubn.add(dataR_sugmgubun.get(i).get("CO_NAME"));
				}
				spAdapter2.notifyDataSetChanged();
			
				spListSugmbank.clear();
				// The bank spinner gets a blank first entry, so spinner position p maps to
				// dataR_sugmbank index p-1; the type spinner has no blank, so its positions map
				// directly.
				spListSugmbank.add("");
				for(int i = 0; i<dataR_sugmbank.size(); i++){
					spListSugmbank.add(dataR_sugmbank.get(i).get("CO_NAME"));
				}
				spAdapter3.notifyDataSetChanged();
				
			}else if(msg.what==119){ // 수금 번호 발번.
				if(!dataR_SBMAXNO.isEmpty()){
					// The new number is read from the "computed" column of the first row.
					SB_MAX_NUMB = dataR_SBMAXNO.get(0).get("computed");
					sendQuery_SBSAVE("INSERT");
				}else{
					SB_MAX_NUMB = "";
					Toast.makeText(getActivity(), "다시 시도해주세요.", 1500).show();
				}
				
			}else if(msg.what==279){//sb save
				if(!dataR_SBSAVE.isEmpty()){
					// Only the literal "complete" counts as success and clears the form; any other
					// resultCode is shown to the user as it is.
					if(dataR_SBSAVE.get(0).get("resultCode").equals("complete")){
						Toast.makeText(getActivity(), "수금이 등록되었습니다.", 1500).show();
						setZero();
					}else{
						Toast.makeText(getActivity(), dataR_SBSAVE.get(0).get("resultCode").toString(), 1500).show();
					}
				}else{
					Toast.makeText(getActivity(), "수금등록을 확인하시고 다시 시도해주세요.", 1500).show();
				}
				
			}
		}
	};
	
	private void setZero(){
		etBigo_mreg.setText("");
		tvMisugm_mreg.setText("");
		// Clearing the text also triggers the filter with an empty string, which matches every
		// name and restores the full partner list.
		etAutoComplete.setText("");
		etJobiik_mreg.setText("0");
		etJpsonsil_mreg.setText("0");
		etSugmPrice_mreg.setText("0");
		spBank_mreg.setSelection(0);
		spAutoComplete.setSelection(0);
		spSugmGubun_mreg.setSelection(0);
		isUpdate = false;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void setSpList() {
		arr_tradeStoreName = new ArrayList();
		// 초기화
		arr_tradeStoreCode.clear();
		arr_tradeStoreName.clear();
		arr_tradeStoreName_real.clear();
		
		for (int i = 0; i < MainActivity.jsonTradeStore_mois.size(); i++) {
			// A blank entry is put at index 0 only when there is at least one partner, so the
			// spinner starts empty and names and codes stay aligned; with no partners all three
			// lists stay empty.
			if(i==0){
				arr_tradeStoreName.add(new SimpleTextDAO(""));
				arr_tradeStoreName_real.add("");
				arr_tradeStoreCode.add("");
			}
			arr_tradeStoreName.add(new SimpleTextDAO(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString()));
			arr_tradeStoreName_real.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString());									
			arr_tradeStoreCode.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처코드").toString());
		}
		try {
			spAutoAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_tradeStoreName_real);
			spAutoComplete.setAdapter(spAutoAdapter);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void openDalog() {
		// Expects tvDate_mreg in "yyyy-mm-dd" form, as set by DateUtil.ReciveDate or by ondate;
		// the month is lowered by one because DatePickerDialog counts months from 0.
		String date1[] = tvDate_mreg.getText().toString().split("-");
		DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
		datePicke.show();
	}

	private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		String yyear = "";
		String month = "";
		String day = "";
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			yyear = year + "";
			// Pads by always prefixing "0" and then dropping it when the result has three
			// characters. For example, monthOfYear 8 gives "09", which is kept, while monthOfYear
			// 11 gives "012", which becomes "12".
			month = "0" + (monthOfYear + 1);
			day = "0" + dayOfMonth;
			if (month.length() == 3) month = month.substring(1, 3);
			if (day.length() == 3) day = day.substring(1, 3);
			tvDate_mreg.setText(yyear + "-" + month + "-" + day);
		}
	};
	
	
	private void sendQuery_getCust(){
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add("");
		
		ConnSql con = new ConnSql(260, al, handler);
		con.start();
	}
	
	private void sendQuery_misugm(){
		// The old result is cleared first, and when no partner code resolves no request is sent.
		dataR_sugmchu.clear();
		if(getCust().length()<1){
			
		}else{
			String storeCode = getCust();
			ArrayList<String> al = new ArrayList<String>();
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA());
			al.add(storeCode);
			ConnSql con = new ConnSql(281, al, dataR_sugmchu, handler);
			con.start();
		}
	}
	
	private void sendQuery_sugmGubun(){ // 수금구분, 수금은행
		dataR_sugmgubun.clear();
		
		// Two separate lookups, each filling its own list; both reply with id 105.
		NetSql sql = new NetSql(105, "SY004", handler);
		sql.setDataR(dataR_sugmgubun);
		sql.start();
		
		dataR_sugmbank.clear();
		NetSql sql1 = new NetSql(105, "SY007", handler);
		sql1.setDataR(dataR_sugmbank);
		sql1.start();
		
	}
	
	private void sendQuery_getMaxno(){
		dataR_SBMAXNO.clear();
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());
		// Together with the gid and the date shown on screen, these arguments form the number
		// request; its reply arrives as 119.
		al.add("SB"); //컬럼명
		al.add(tvDate_mreg.getText().toString()); // 현재날짜
		al.add("");
		
		NetSql sql = new NetSql(119, al, handler);
		sql.setDataR(dataR_SBMAXNO);
		sql.start();
	}
	
	private void sendQuery_SBSAVE(String type){ // type insert만 사용.
		
		// Checks run in this order: the number exists, a partner is chosen, and the amount is not
		// empty and not the text "0". Blank loss and benefit fields are first filled with "0" so
		// the server always gets a number string.
		if(SB_MAX_NUMB.equals("")){
			Toast.makeText(getActivity(), "수금 번호가 없습니다. 다시 시도해주세요.", 1500).show();
		}else if(getCust().length()<1){
			Toast.makeText(getActivity(), "수금처를 선택해주세요.", 1500).show();
		}else{ 
			
			if(etJpsonsil_mreg.length() <1){
				etJpsonsil_mreg.setText("0");
			}
			if(etJobiik_mreg.length() <1){
				etJobiik_mreg.setText("0");
			}
			if(etSugmPrice_mreg.length() < 1 || etSugmPrice_mreg.getText().toString().equals("0")){
				Toast.makeText(getActivity(), "수금액이 0원 입니다.", 1500).show();
			}else{
				int spSugmGubun = spSugmGubun_mreg.getSelectedItemPosition();
				// A bank position of 0 is the blank entry and becomes -1 here, which sends an
				// empty bank code. For example, spinner position 2 reads dataR_sugmbank index 1.
				int spBankPos = spBank_mreg.getSelectedItemPosition()-1;
				
				dataR_SBSAVE.clear();
				ArrayList<String> al = new ArrayList<String>();
				al.add(type);
				al.add(SB_MAX_NUMB); //CH_SBNO
				al.add(DataUser.getData().getGid()); //CH_GID
				al.add(DataUser.getData().getStoreCodeA()); //CH_CGONGJANG
				al.add(getCust()); // CH_TGCHEO
				al.add(tvDate_mreg.getText().toString()); //CH_SGDATE
				// Position is used directly because the type spinner has no blank entry.
				al.add(dataR_sugmgubun.get(spSugmGubun).get("CO_CODE")); // CH_SGFLAG
				al.add(etSugmPrice_mreg.getText().toString()); //CH_SMONEY
				al.add(etJpsonsil_mreg.getText().toString()); //CH_SMONEY_SON
				al.add(etJobiik_mreg.getText().toString()); //CH_SMONEY_JOB
				al.add(DataUser.getData().getId());
				
				if(spBankPos>-1){
				al.add(dataR_sugmbank.get(spBankPos).get("CO_CODE")); //CH_SGBANK

				}else{
					al.add(""); //CH_SGBANK
				}
				
				al.add(tvCamjoNum_mreg.getText().toString()); //CH_SCAMNO
				al.add("ST007A02"); //CH_SPFLAG
				
				al.add(etBigo_mreg.getText().toString()+"/ mobile"); //CB_NOTE
				al.add(DataUser.getData().getId());
				
				// The same argument list is sent to both requests, and only 279 has a handler
				// branch in this screen.
				ConnSql con = new ConnSql(279, al, dataR_SBSAVE, handler);
				con.start();
				if(type.equals("INSERT")){
					dataR_SBSAVE_HIS.clear();
					ConnSql con1 = new ConnSql(292, al, dataR_SBSAVE_HIS, handler);
					con1.start();
				}
			}

		}	
	}
	/**
	 * Rebuilds the three partner lists, keeping entries whose name contains the typed text. An
	 * empty filter matches every name because indexOf("") is 0, and the blank entry at index 0
	 * keeps all three lists aligned.
	 */
	private class popThread extends Thread{
		private String str = "";
		public popThread(String str){
			this.str = str;
		}
		public void run(){
			arr_tradeStoreCode.clear();
			arr_tradeStoreName.clear();
			arr_tradeStoreName_real.clear();
			String str = "";
			try {
				for (int i = 0; i < MainActivity.jsonTradeStore_mois.size(); i++) {
					if(i==0){
						arr_tradeStoreName.add(new SimpleTextDAO(""));
						arr_tradeStoreName_real.add("");
						arr_tradeStoreCode.add("");
					}
					str = MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString();
					if(str.indexOf(this.str)!=-1 || str.equals("")){
						arr_tradeStoreName.add(new SimpleTextDAO(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString()));
						arr_tradeStoreName_real.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처").toString());										
						arr_tradeStoreCode.add(MainActivity.jsonTradeStore_mois.get(i).getValue().get("거래처코드").toString());
					}
				}
			} catch (Exception e) {}
			
			// Hands the redraw to handlerNew, created with the fragment on the UI thread, because
			// the adapter must be notified there.
			handlerNew.sendEmptyMessage(0);
		}	
	}
	
	Handler handlerNew = new Handler() {
		public void handleMessage(Message msg) {
			spAutoAdapter.notifyDataSetChanged();
		}
	};
}
