/*
 * Lets the user pick a POS, one of its pricetag devices and a print type, and saves the choice
 * through AllSaveUtil under PT_ keys. onCreateView starts a database query for POS rows, and the
 * result fills the POS spinner. Each selection then cascades: choosing a POS fills the device
 * spinner from its EQUIP slots, and choosing a device fills the port, speed, name and type fields
 * and requests the print-type list over HTTP from the POS IP. Both replies arrive on one Handler,
 * and at each level a saved value is selected again when it appears in the new list.
 */
package co.syrolor.moisapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.DB_Constants;
import co.syrolor.moisapp.network.DB_ResultSet;
import co.syrolor.moisapp.network.MSSQLConn;
import co.syrolor.moisapp.network.NetAll;
import co.syrolor.moisapp.util.AllSaveUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;
import java.util.HashMap;

public class Fragment_Device_Select extends Fragment{
	/**
	 * Points at the most recently created instance and is set in onCreate.
	 */
	public static Fragment_Device_Select fragment = null;
	private TextView tvIP = null;
	private TextView tvUUID = null;
	private Spinner spPosNum = null;
	private Spinner spDeviceNum = null;
	private TextView tvPortNum = null;
	private TextView tvSpeend = null;
	private TextView tvDeviceName = null;
	private TextView tvDeviceType = null;
	private Spinner spPrintType = null;
	private Button btnSave = null;
	private AllSaveUtil su = null;
	
	/**
	 * The lists form pairs that share indexes: dataR_pos with dataR_posS, dataR_dn with dataR_dnS,
	 * and dataR_Net with dataR_NetS. The String lists back the three spinner adapters and are
	 * cleared and refilled in place, so the adapters keep seeing them.
	 */
	private ArrayList<HashMap<String,Object>> dataR_pos = new ArrayList<HashMap<String,Object>>();
	private ArrayList<String> dataR_posS = new ArrayList<String>();
	private ArrayList<HashMap<String,Object>> dataR_dn = new ArrayList<HashMap<String,Object>>();
	private ArrayList<String> dataR_dnS = new ArrayList<String>();
	private ArrayList<HashMap<String,Object>> dataR_pr = new ArrayList<HashMap<String,Object>>();
	private ArrayList<String> dataR_NetS = new ArrayList<String>();
	private ArrayList<HashMap<String,String>> dataR_Net = new ArrayList<HashMap<String,String>>();
	
	private ArrayAdapter<String> spAdapter1 = null;
	private ArrayAdapter<String> spAdapter2 = null;
	private ArrayAdapter<String> spAdapter3 = null;
	
	private MSSQLConn dbTask = null;
	
	public static Fragment_Device_Select getFragment(){
		Fragment_Device_Select fragment = new Fragment_Device_Select();
		Bundle b = new Bundle();
		
		fragment.setArguments(b);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = this;		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_devicetag_select, container,false);	
		setInit(v);
		listener();
		// setInit must run before listener and before any reply reaches the handler, since both
		// use the views and adapters it creates.
		sendQuery_getPosNum();
		return v;
	}
	
	private void setInit(View v){
		btnSave = (Button)v.findViewById(R.id.btnPrintInfoSave);
		tvUUID = (TextView)v.findViewById(R.id.tvUuid);
		tvIP = (TextView)v.findViewById(R.id.tvIP);
		spPosNum  = (Spinner)v.findViewById(R.id.spPosNum);
		spDeviceNum = (Spinner)v.findViewById(R.id.spDeviceNum);
		tvPortNum = (TextView)v.findViewById(R.id.tvPort);
		tvSpeend = (TextView)v.findViewById(R.id.tvSpeed);
		tvDeviceName = (TextView)v.findViewById(R.id.tvDeviceName);
		tvDeviceType = (TextView)v.findViewById(R.id.tvDeviceType);
		spPrintType = (Spinner)v.findViewById(R.id.spPrintType);
		
		spAdapter1 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item,dataR_posS);
		spPosNum.setAdapter(spAdapter1);
		spAdapter2 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item,dataR_dnS);
		spDeviceNum.setAdapter(spAdapter2);
		spAdapter3 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item,dataR_NetS);
		spPrintType.setAdapter(spAdapter3);
		
		su = new AllSaveUtil(getActivity());
		
	}
	
	private void listener(){
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				savePrint();
			}
		});
		spPosNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				tvClear();
				selectDeviceNum(position);		
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spDeviceNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				tvClear();
				selectDetailInfo(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	private void savePrint(){
		// Needs an IP from a selected POS, at least one device and at least one print type, since
		// saving reads the selected items of all three spinners.
		if(tvIP.getText().length() < 1 || dataR_dnS.size() < 1 || dataR_NetS.size() < 1){
			Toast.makeText(getActivity(),  "장치가 선택되지 않았습니다.", 1500).show();
		}else{
			su.setString("PT_IP", tvIP.getText().toString());
			su.setString("PT_POSNO", spPosNum.getSelectedItem().toString());
			su.setString("PT_DEVICE", spDeviceNum.getSelectedItem().toString());
			// tvPortNum carries the "COM" prefix added in selectDetailInfo, so PT_PORTNO is stored
			// as, for example, "COM1".
			su.setString("PT_PORTNO", tvPortNum.getText().toString());
			su.setString("PT_SPDNO", tvSpeend.getText().toString());
			su.setString("PT_PRINTTYPE", spPrintType.getSelectedItem().toString());
			// The print-type spinner position indexes dataR_Net directly. This works because
			// dataR_NetS is built from dataR_Net in the same order.
			su.setString("PT_PRINTF", dataR_Net.get(spPrintType.getSelectedItemPosition()).get("printf"));
			Toast.makeText(getActivity(), "저장되었습니다.", 1500).show();
		}
		
	}
	
	/**
	 * Runs when a POS is chosen, with num indexing dataR_pos. Slot i+1 is read through keys such
	 * as EQUIP03_TYPE and EQUIP03_ID when i is 2.
	 */
	private void selectDeviceNum(int num){
		dataR_dn.clear();
		dataR_dnS.clear();
		tvIP.setText("");
		tvIP.setText(dataR_pos.get(num).get("IP_ADDR").toString());
		tvUUID.setText("");
		tvUUID.setText(dataR_pos.get(num).get("MAC_ADDR").toString());
		// 장비 슬롯 1~9 중 pricetag 타입만 수집
		for(int i = 0; i < 9; i++){
			// When a slot's keys are absent, get returns null and toString throws. The catch then
			// skips just that slot.
			try{
				if(dataR_pos.get(num).get("EQUIP0"+(i+1)+"_TYPE").toString().equals("pricetag")){
					HashMap<String,Object> dataP = new HashMap<String,Object>();
					dataP.put("EQUIP_ID", dataR_pos.get(num).get("EQUIP0"+(i+1)+"_ID").toString());
					dataP.put("EQUIP_TYPE", dataR_pos.get(num).get("EQUIP0"+(i+1)+"_TYPE").toString());
					dataP.put("EQUIP_NAME", dataR_pos.get(num).get("EQUIP0"+(i+1)+"_NAME").toString());
					dataP.put("EQUIP_PORT", dataR_pos.get(num).get("EQUIP0"+(i+1)+"_PORT").toString());
					dataP.put("EQUIP_TRANS_SPD", dataR_pos.get(num).get("EQUIP0"+(i+1)+"_TRANS_SPD").toString());
					dataP.put("EQUIP_ETC", dataR_pos.get(num).get("EQUIP0"+(i+1)+"_ETC").toString());
					// The label is the slot number, not the list position, so PT_DEVICE saves the
					// slot number.
					dataR_dnS.add(i+1+"");
					dataR_dn.add(dataP);
					
				}			
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if(dataR_dnS.size() < 1){
			Toast.makeText(getActivity(), "프라이스택 장치가 없습니다.", 1500).show();
		}
		spAdapter2.notifyDataSetChanged();
		
		// Selecting the saved device goes through the spinner listener, which refreshes the
		// details for that row.
		if(su.getString("PT_DEVICE").length() > 0){
			for(int j = 0; j < dataR_dnS.size() ; j++){
				if(dataR_dnS.get(j).equals(su.getString("PT_DEVICE"))){
					spDeviceNum.setSelection(j);
					break;
				}
			}
		}
		
		// Fills the details for the first device right away. With no devices, no print-type
		// request is sent and the detail fields stay cleared.
		if(dataR_dn.size() > 0){
			selectDetailInfo(0);
		}
		
	}
	
	private void selectDetailInfo(int num){
		Log.e("", "posno11"+dataR_dn.toString());
		tvPortNum.setText("COM"+dataR_dn.get(num).get("EQUIP_PORT"));
		tvSpeend.setText(dataR_dn.get(num).get("EQUIP_TRANS_SPD").toString());
		tvDeviceName.setText(dataR_dn.get(num).get("EQUIP_NAME").toString());
		tvDeviceType.setText(dataR_dn.get(num).get("EQUIP_TYPE").toString());
		// Every device change restarts the print-type request for the current POS IP.
		sendQuery_net();
		
	}
	
	/**
	 * Leaves IP and UUID alone, because those come from the POS row, not the device.
	 */
	private void tvClear(){
		tvDeviceName.setText("");
		tvDeviceType.setText("");
		tvPortNum.setText("");
		tvSpeend.setText("");
	}
	
	// DB 조회 결과(포스정보) 또는 1164: 장치의 프린트 목록 응답 처리
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{
				Bundle b = msg.getData();				
				// Database replies need a non-null msg.obj and a true "result". The 1164 branch is
				// reached only when that check fails.
				if(msg.obj != null && b.getBoolean("result")){
					ArrayList<ItemData> getArrData = new ArrayList<ItemData>();
					// For 완료메세지 no result set is read, so getArrData stays empty.
					if(!msg.obj.toString().equals(DB_Constants.완료메세지)){
						DB_ResultSet dr = (DB_ResultSet)b.getSerializable("resultData");
						getArrData = dr.get2DArray();
					}
					if(msg.obj.toString().equals(DB_Constants.포스정보)){
						Log.e("", "POSNO1");
						dataR_pos.clear();
						dataR_posS.clear();
						
						if(getArrData.size() > 0){
							Log.e("", "POSNO2");
							for(int i = 0 ; i < getArrData.size(); i++){
								dataR_pos.add((HashMap<String,Object>) getArrData.get(i).getValue());
								dataR_posS.add(getArrData.get(i).getValue().get("POS_NO").toString());
							}
							
						}
						spAdapter1.notifyDataSetChanged();
						
						// Selecting the saved POS fires the POS spinner listener, which continues
						// into selectDeviceNum.
						try{
							if(su.getString("PT_POSNO").length() > 0){
								for(int j = 0 ; j < dataR_posS.size(); j++){
									if(dataR_posS.get(j).equals(su.getString("PT_POSNO"))){
										spPosNum.setSelection(j);
										break;
									}
								}
							}
						}catch(Exception e){}
							
					}
					
				}else if(msg.what == 1164){
					// dataR_Net is the list handed to NetAll in sendQuery_net. This branch turns
					// each row's "descr" into a spinner label.
					dataR_NetS.clear();
					if(dataR_Net.size() > 0){
						Log.d("", "posno5 "+dataR_Net.toString());
						for(int i = 0 ; i < dataR_Net.size(); i++){
							dataR_NetS.add(dataR_Net.get(i).get("descr"));
							
						}
						spAdapter3.notifyDataSetChanged();
						if(su.getString("PT_PRINTTYPE").length() > 0){
							for(int j = 0 ; j < dataR_NetS.size(); j++){
								if(dataR_NetS.get(j).equals(su.getString("PT_PRINTTYPE"))){
									spPrintType.setSelection(j);
									break;
								}
							}
						}
						
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				// Any failure also hides the shared loading indicator.
				ProgressSimple.hideLoading();
			}
		}
	};
    
	private void sendQuery_net(){
		String strIp = tvIP.getText().toString();
		// A bare IP gets port 3000, so "a.b.c.d" becomes "a.b.c.d:3000". An IP that already
		// contains a colon keeps its own port.
		if(strIp.indexOf(":") == -1){
			strIp = strIp + ":3000"; 
		}
		dataR_Net.clear();
		dataR_NetS.clear();
		// Emptying and notifying first keeps the spinner from showing the previous device's print
		// types while the request runs.
		spAdapter3.notifyDataSetChanged();
		HashMap<String,String> dataP = new HashMap<String,String>();
		dataP.put("url","http://"+strIp+"/request/printf/list");
		// 1164 is the msg.what value that the handler's print-list branch checks.
		NetAll all = new NetAll(1164,dataP,dataR_Net,handler);
		all.start();
	}
	private void sendQuery_getPosNum(){
		ArrayList<Object> queryArr=new ArrayList<Object>();
		ArrayList<Object> spArr=new ArrayList<Object>();
		
		ArrayList<Object> al = new ArrayList<Object>();
		// Query arguments in order: "MOB", DataUser's getGid and getStoreCodeA, then three empty
		// strings.
		al.add("MOB");
		al.add(DataUser.getData().getGid());
		al.add(DataUser.getData().getStoreCodeA());
		al.add("");
		al.add("");
		al.add("");
		queryArr.add(CommonQuery.queryStr(DB_Constants.포스정보,al ));
		// spArr tags the query as DB_Constants.포스정보, the same constant the handler's POS branch
		// compares msg.obj with.
		spArr.add(DB_Constants.포스정보);		
		
		dbTask = new MSSQLConn(getActivity(), handler,"","포스정보",spArr,queryArr);
		dbTask.start();	
	}


}
