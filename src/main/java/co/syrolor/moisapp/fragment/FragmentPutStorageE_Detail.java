/*
 * Shows one row of the head-office receipt list for editing and registers it as a stock receipt.
 * init copies the row at index pos of MainActivity.jsonListBig into the views, cuts decimal
 * amounts to their integer part, maps the request-state code to a receipt-state code and asks the
 * server for the spinner's choices. The top Add button recomputes the amounts and then starts a
 * chain of NetSql requests whose replies all return to the one handler. The chain is a check
 * (129), then a receipt number (128), then the save (127), then two follow-up requests (130, 131),
 * after which the parent list is refreshed and the screen closes. Each reply is read from the
 * shared MainActivity.jsonList.
 */
package co.syrolor.moisapp.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

/**
 * 입고등록(본사)
 */
public class FragmentPutStorageE_Detail  extends Fragment {

    /**
     * Static factory; the position is the index into MainActivity.jsonListBig that init reads, so
     * it must be valid for that list when the view is built. Building the fragment also sets the
     * main activity's left button to the back icon before the fragment is shown.
     */
    public static FragmentPutStorageE_Detail getFragment(int position){
        FragmentPutStorageE_Detail fragment = new FragmentPutStorageE_Detail();
        MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
        Bundle args = new Bundle();
        args.putInt("i", position);
        fragment.setArguments(args);
        return fragment;
    }

    // 1.변수 선언
    private int pos=0;

    private TextView tvSuppliers=null;
    private TextView tvRequestState=null;
    private TextView tvReName=null;
    private TextView tvReDate=null;
    private TextView tvReNumber=null;
    private TextView tvOrderNumber=null;
    private TextView tvProductName=null;
    private TextView tvBarCode=null;
    private TextView tvDeliveryDate=null;
    private TextView tvDanwui=null;
    private TextView tvOrderSu=null;
    private TextView tvRemainingSu=null;
    private TextView tvReDanga=null;
    private TextView tvReMoney=null;
    private TextView tvBugase=null;
    private TextView tvSumMoney=null;
    private TextView tvRequestState1=null;
    private Spinner sp1=null;
    /**
     * spList1 holds the spinner's display names and spList11 the codes at the same indexes; the
     * save reads the code at the spinner's selected index, so both lists must be filled together.
     */
    private ArrayList<String> spList1 = new ArrayList<String>();
    private ArrayList<String> spList11 = new ArrayList<String>();
    private ArrayAdapter<String> spAdapter=null;
    private EditText etBigo=null;
    private EditText etRequestSu=null;

    /**
     * True when the row's VAT code is "SY003A01"; on Done the VAT then becomes a tenth of the
     * amount, otherwise "0".
     */
    private boolean blBugase=false;

    /**
     * Receipt-state code derived in init from the row's request-state code and sent with the save.
     */
    private String strReStateCode="";
    private String strDanwiCode="";
    private String strBugaseCode="";
    private String strReStateName="";
    /**
     * Receipt number from the 128 reply; kept in a field because the 127 save and the 130 and 131
     * requests all need it after that reply has been handled.
     */
    private String strReMakeNumber="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are set only by getFragment, so the fragment must be built through it for this
        // read to find "i".
        pos=getArguments().getInt("i");

        MainActivity.main.btnAddBack(false);
    } // onCreate end......................................//

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_put_storage_eg_detail, container,false);

        // init must run before listener, because the listeners are attached to views that init
        // looks up.
        init(v);
        listener();

        return v;
    } // onCreateView end......................................//

    @Override
    public void onResume() {
        // Runs on every resume, so returning to this screen restores its title and its Add action.
        setButton();
        super.onResume();
    } // onResume end......................................//

    // 3.버튼 설정
    public void setButton(){
        // Each of the five top buttons is first switched off with no listener; only Add is
        // switched back on below, with the save action.
        MainActivity.main.btnAdd(false, null);
        MainActivity.main.btnSave(false, null);
        MainActivity.main.btnDelete(false, null);
        MainActivity.main.btnSearch(false, null);
        MainActivity.main.btnReset(false, null);
        MainActivity.main.setTitle(getString(R.string.menu_str12));
        MainActivity.main.btnAdd(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving starts only when a quantity is entered; the amounts are recomputed from it
                // as Done does, and the request carries the order number, request number and
                // quantity for the server check (129).
                if(etRequestSu.length()>0){
                    etRequestSu.onEditorAction(EditorInfo.IME_ACTION_DONE);
                    NetSql sql = new NetSql(129, tvOrderNumber.getText().toString(), tvReNumber.getText().toString(),
                            etRequestSu.getText().toString(), handler);
                    sql.start();
                }
                else {
                    Toast.makeText(getActivity(),getString(R.string.str68), 1000).show();
                }
            }
        });
    } // setButton end......................................//

    // 2.변수 초기화
    private void init(View v){

        tvSuppliers=(TextView)v.findViewById(R.id.tvSuppliers);// 공급처
        tvRequestState=(TextView)v.findViewById(R.id.tvRequestState);// 요청상태
        tvReName=(TextView)v.findViewById(R.id.tvReName);// 요청자
        tvReDate=(TextView)v.findViewById(R.id.tvReDate);// 요청일자
        tvReNumber=(TextView)v.findViewById(R.id.tvReNumber);// 요청번호
        tvOrderNumber=(TextView)v.findViewById(R.id.tvOrderNumber);// 발주(의뢰)번호
        tvProductName=(TextView)v.findViewById(R.id.tvProductName);// 제품명
        tvBarCode=(TextView)v.findViewById(R.id.tvBarCode);// 바코드
        tvDeliveryDate=(TextView)v.findViewById(R.id.tvDeliveryDate);// 납기날자
        tvDanwui=(TextView)v.findViewById(R.id.tvDanwui);// 단위
        tvOrderSu=(TextView)v.findViewById(R.id.tvOrderSu);// 발주(의뢰수량)
        tvRemainingSu=(TextView)v.findViewById(R.id.tvRemainingSu);// 입고잔량
        tvReDanga=(TextView)v.findViewById(R.id.tvReDanga);// 요청단가
        tvReMoney=(TextView)v.findViewById(R.id.tvReMoney);// 요청금액
        tvBugase=(TextView)v.findViewById(R.id.tvBugase);// 부가세
        tvSumMoney=(TextView)v.findViewById(R.id.tvSumMoney);// 합계금액
        tvRequestState1=(TextView)v.findViewById(R.id.tvRequestState1);// 요청상태 스피너
        sp1=(Spinner)v.findViewById(R.id.spPutStorageED);// 요청상태-입고 스피너
        // The adapter wraps spList1 itself, so refilling that list and calling
        // notifyDataSetChanged updates the spinner without a new adapter.
        spAdapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList1);
        etBigo=(EditText)v.findViewById(R.id.etBigo1);// 비고
        etRequestSu=(EditText)v.findViewById(R.id.etRequestSu);// 요청수량

        // 스피너 설정
        sp1.setAdapter(spAdapter);
        // 큰 리스트 데이터 작업
        tvSuppliers.setText((CharSequence)DataUser.getData().getStoreName().get(0));
        tvReName.setText(DataUser.getData().getUserNmae());
        tvReDate.setText(DateUtil.ReciveDate());
        // Each value is looked up by its Korean key in the selected row's map and cast; the
        // request and order numbers set here are later sent with both the check and the save.
        tvReNumber.setText((CharSequence)MainActivity.jsonListBig.get(pos).getValue().get("순번"));
        tvOrderNumber.setText((CharSequence)MainActivity.jsonListBig.get(pos).getValue().get("의뢰번호"));
        tvProductName.setText((CharSequence)MainActivity.jsonListBig.get(pos).getValue().get("상품명"));
        tvBarCode.setText((CharSequence)MainActivity.jsonListBig.get(pos).getValue().get("바코드"));
        tvDeliveryDate.setText((CharSequence)MainActivity.jsonListBig.get(pos).getValue().get("납기일자"));
        tvDanwui.setText((CharSequence)MainActivity.jsonListBig.get(pos).getValue().get("단위"));
        String order_temp=(String)MainActivity.jsonListBig.get(pos).getValue().get("의뢰수량");
        // Server amounts arrive as decimal strings; only the part before the first "." is shown,
        // so "3500.00" displays as "3500"; a string without "." is shown whole.
        tvOrderSu.setText(order_temp.indexOf(".") < 0 ? order_temp : order_temp.substring(0, order_temp.indexOf(".")));
        String bal_temp=(String)MainActivity.jsonListBig.get(pos).getValue().get("입고잔량");
        tvRemainingSu.setText(bal_temp.indexOf(".") < 0 ? bal_temp : bal_temp.substring(0, bal_temp.indexOf(".")));
        String price_temp=(String)MainActivity.jsonListBig.get(pos).getValue().get("의뢰단가");
        tvReDanga.setText(price_temp.indexOf(".") < 0 ? price_temp : price_temp.substring(0, price_temp.indexOf(".")));
        String money_temp=(String)MainActivity.jsonListBig.get(pos).getValue().get("의뢰금액");
        tvReMoney.setText(money_temp.indexOf(".") < 0 ? money_temp : money_temp.substring(0, money_temp.indexOf(".")));
        String bugase_temp=(String)MainActivity.jsonListBig.get(pos).getValue().get("부가세");
        tvBugase.setText(bugase_temp.indexOf(".") < 0 ? bugase_temp : bugase_temp.substring(0, bugase_temp.indexOf(".")));
        String sum_temp=(String)MainActivity.jsonListBig.get(pos).getValue().get("합계금액");
        tvSumMoney.setText(sum_temp.indexOf(".") < 0 ? sum_temp : sum_temp.substring(0, sum_temp.indexOf(".")));
        etBigo.setText((CharSequence)MainActivity.jsonListBig.get(pos).getValue().get("비고"));// 비고 데이터 입력
        etBigo.requestFocus();
        String order_temp2=(String)MainActivity.jsonListBig.get(pos).getValue().get("입고잔량");
        // The box starts with the remaining quantity ("입고잔량"), not the ordered quantity, so by
        // default the whole outstanding balance is received; the integer part is kept by cutting
        // at the first ".", e.g. "12.000" becomes "12"; a value with no "." is used whole.
        etRequestSu.setText(order_temp2.indexOf(".") < 0 ? order_temp2 : order_temp2.substring(0, order_temp2.indexOf(".")));// 의뢰수량
        // Focus is requested on the note box first and then here; the later call wins, so the
        // quantity box ends up focused.
        etRequestSu.requestFocus();
        // 과세만 부가세
        if(((String)MainActivity.jsonListBig.get(pos).getValue().get("부가세여부코드")).equals("SY003A01")){
            // For example, with an amount of 42000 the Done step gives a VAT of 4200 here, while
            // any other code gives 0.
            blBugase=true;
        }
        // 요청상태, 공급처 변수에 저장
        strBugaseCode=(String)MainActivity.jsonListBig.get(pos).getValue().get("부가세여부코드");
        // The request-state code picks the receipt name and code: PR001A01 to MM001A01, PR001A02
        // to MM001A04, PR001A03 to MM001A03, PR001A04 to MM001A02; any other value falls back to
        // the PR001A01 pair.
        String restate_temp=(String)MainActivity.jsonListBig.get(pos).getValue().get("의뢰상태코드");
        if(restate_temp.equals("PR001A01")){
            strReStateName="입고(본사발주)";
            strReStateCode="MM001A01";
        }else if(restate_temp.equals("PR001A02")){
            strReStateName="반품입고";
            strReStateCode="MM001A04";
        }else if(restate_temp.equals("PR001A03")){
            strReStateName="점간이동";
            strReStateCode="MM001A03";
        }else if(restate_temp.equals("PR001A04")){
            strReStateName="입고(직거래발주)";
            strReStateCode="MM001A02";
        }
        else{
            strReStateName="입고(본사발주)";
            strReStateCode="MM001A01";
        }
        // Unit code is kept only to be sent with the save request.
        strDanwiCode=(String)MainActivity.jsonListBig.get(pos).getValue().get("단위코드");
        tvRequestState.setText(strReStateName);

        // The reply comes back through handler; until spList1 and spList11 are filled there, the
        // spinner is empty and no supplier code can be picked.
        CommonQuery.sendQuery_InputStorage(handler);

    } // init end......................................//

    // 4.리스너 설정
    private	void listener(){

        // 날자 클릭
        tvReDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the date currently shown and writes the chosen date back
                // into tvReDate.
                openDialog();
            }
        });

        // Makes the keyboard show Done, which is the action that triggers the amount recomputation
        // below.
        etRequestSu.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etRequestSu.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch(actionId){
                    case EditorInfo.IME_ACTION_DONE:
                        // On Done the amount is recomputed as quantity times unit price with long
                        // arithmetic, e.g. 12 x 3500 = 42000; an empty quantity leaves it as is.
                        if(etRequestSu.length()<1) break;
                        tvReMoney.setText((Long.parseLong(etRequestSu.getText().toString())*
                                Long.parseLong(tvReDanga.getText().toString()))+"");
                        // VAT uses integer division, so 42000 gives 4200 and 42005 also gives
                        // 4200; a non-taxable row gets "0".
                        if(tvReMoney.getText().toString().length()>0&&blBugase){
                            tvBugase.setText((Long.parseLong(tvReMoney.getText().toString())/10+""));
                        }else if(tvReMoney.getText().toString().length()>0&&!blBugase){
                            tvBugase.setText("0");
                        }
                        // Total is amount plus VAT, e.g. 42000 + 4200 = 46200.
                        if(tvReMoney.getText().toString().length()>0&&tvBugase.getText().toString().length()>0){
                            tvSumMoney.setText((Long.parseLong(tvReMoney.getText().toString())+
                                    Long.parseLong(tvBugase.getText().toString()))+"");
                        }
                        break;
                }
                // Returning false leaves the default Done handling in place; because Add calls
                // onEditorAction directly, this recomputation also runs before each save.
                return false;
            }
        });
    } // listener end......................................//

    // 5.날자 선택 다이얼로그
    private	DatePickerDialog.OnDateSetListener ondate =
            new DatePickerDialog.OnDateSetListener() {
                // These strings live in the listener instance and are overwritten on every pick.
                String yyear="";
                String month="";
                String day="";
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    yyear=year+"";
                    // monthOfYear is zero-based, hence the +1; both parts get a leading "0", and a
                    // three-character result drops its first digit, so month 11 gives "011" and
                    // then "11", while day 5 stays "05".
                    month="0"+(monthOfYear+1);
                    day="0"+dayOfMonth;
                    if(month.length()==3){
                        month=month.substring(1, 3);
                    }
                    if(day.length()==3){
                        day=day.substring(1, 3);
                    }
                    // The year-month-day text written here is what openDialog parses back and what
                    // the 128 and 127 requests send as the receipt date.
                    tvReDate.setText(yyear+"-"+month+"-"+day);
                }
            };
    private void openDialog(){
        // Expects year, month and day separated by "-" in that order; the month is reduced by one
        // for the picker's zero-based month.
        String temp[] = tvReDate.getText().toString().split("-");
        DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(temp[0]),
                Integer.parseInt(temp[1])-1, Integer.parseInt(temp[2]));
        datePicke.show();
    } // 날자 선택 다이얼로그 end......................................//

    // 6.데이터 초기화 및 데이터 접속-----------------------------------------------------S

    // 6-2.입고가능재고수량 체크
    private void sendQuery_ItemCount(boolean all){
        // Query 118 sends the company code, the requesting store, then the company code when all
        // is true or the store code again otherwise, then the barcode and a blank value.
        ProgressSimple.showLoading(getActivity());
        ArrayList<String> al = new ArrayList<String>();
        al.add(DataUser.getData().getGid());// 회사코드
        al.add(DataUser.getData().getStoreCodeA());// 의뢰점
        al.add(all ? DataUser.getData().getGid() : DataUser.getData().getStoreCodeA());
        al.add(tvBarCode.getText().toString());// text1
        al.add("");// text2
        NetSql sql = new NetSql(118,al,handler);
        sql.start();
    } // 6-2.입고가능재고수량 체크 end......................................//

    // 6-3.상품조회 접속
    private void sendQuery_ItemSearch(String str){
        // Query 114 searches products by name only; the three category filters stay blank and the
        // normal-price flag is fixed to "Y".
        ProgressSimple.showLoading(getActivity());
        ArrayList<String> al = new ArrayList<String>();
        al.add(DataUser.getData().getGid());// 회사코드
        al.add(DataUser.getData().getStoreCodeA());// 매장코드
        al.add(""); // 대분류
        al.add("");	// 중분류
        al.add(""); // 소분류
        al.add("Y"); // 정상가여부=Y(고정)
        al.add(str); // 상품명
        al.add(""); // 상품코드
        NetSql sql = new NetSql(114,al,handler);
        sql.start();
    } // 6-3.상품조회 접속 end......................................//

    // 6-4.의뢰점 조회
    private void sendQuery_TradeStore(){
        // Shows the loading indicator before the request starts; the reply is handled by the
        // shared handler.
        ProgressSimple.showLoading(getActivity());
        ArrayList<String> al = new ArrayList<String>();
        al.add(DataUser.getData().getGid());// 회사코드
        al.add(DataUser.getData().getStoreCodeA());// 매장코드
        al.add("ST004A04"); // 점구분=본사
        NetSql con = new NetSql(106,al,handler);
        con.start();
    } // 6-4.의뢰점 조회 end......................................//

    // 7.핸들러----------------------------------------------------------------------S
    Handler handler = new Handler(){

        public void handleMessage(Message msg) {
            final Bundle bundle =  msg.getData();
            DataResult dr = (DataResult) bundle.getParcelable("result");
            // Only replies whose result is "complete" are acted on; any other result is dropped
            // without a message.
            if(dr.getResult().equals("complete")){

                // 요청상태 스피너
                if(msg.what==277){
                    // Clearing both lists before refilling keeps names and codes the same length
                    // and aligned by index on repeated replies.
                    spList1.clear();
                    spList11.clear();
                    for(int i=0; i<MainActivity.jsonList.size(); i++){
                        spList1.add((String)MainActivity.jsonList.get(i).getValue().get("SL_NAME"));
                        spList11.add((String)MainActivity.jsonList.get(i).getValue().get("SL_CODE"));
                    }
                    spAdapter.notifyDataSetChanged();
                }

                // 7-2.저장 핸들러
                // 입고등록(본사) 조회 핸들러
                else if(msg.what==129){
                    // The first row's "computed" text decides the check: non-empty text is shown
                    // to the user and stops the chain, while empty text goes on to request a
                    // receipt number for the chosen date.
                    String temp =(String)MainActivity.jsonList.get(0).getValue().get("computed");
                    if(temp.length()>0){
                        Toast.makeText(getActivity(), temp, Toast.LENGTH_LONG).show();
                    }
                    else{
                        // 입고등록 채번
                        NetSql sql = new NetSql(128, tvReDate.getText().toString(),handler);
                        sql.start();
                    }
                }
                // 입고등록채번
                else if(msg.what==128){
                    // A non-empty value is the new receipt number; an empty one stops the chain
                    // with the str88 message.
                    String temp =(String)MainActivity.jsonList.get(0).getValue().get("computed");
                    Log.e("입고등록",temp);
                    if(temp.length()>0){
                        strReMakeNumber=temp;
                        // Arguments are positional; the quantity and the three amounts are the
                        // texts left by the Done recomputation, and the supplier code is the
                        // spList11 entry at the spinner's selected index.
                        NetSql sql = new NetSql(127, "1", // 요청구분(명세서(매입)수정), 구분코드
                                strReMakeNumber,// 입고번호
                                tvReNumber.getText().toString(), // 요청번호
                                tvOrderNumber.getText().toString(),// 의뢰번호
                                tvBarCode.getText().toString(),// 상품코드
                                tvReDate.getText().toString(),// 입고일자
                                tvDeliveryDate.getText().toString(),// 납기일자
                                DataUser.getData().getStoreCode().get(0).toString(),// 매장코드
                                etRequestSu.getText().toString(),// 요청수량 => 입고수량
                                strDanwiCode,// 단위코드
                                tvReDanga.getText().toString(),// 의뢰단가
                                tvReMoney.getText().toString(),// 의뢰금액
                                tvBugase.getText().toString(),// 부가세
                                tvSumMoney.getText().toString(),// 합계금액
                                strBugaseCode,// 부가세여부코드
                                spList11.get(sp1.getSelectedItemPosition()),// 거래처
                                strReStateCode,// 의뢰상태코드
                                etBigo.getText().toString(),// 비고
                                handler);
                        sql.start();
                    }
                    else{
                        Toast.makeText(getActivity(), getString(R.string.str88), Toast.LENGTH_SHORT).show();
                    }
                }
                // 입고등록
                else if(msg.what==127){
                    // 입고명세서 저장
                    NetSql sql = new NetSql(130, strReMakeNumber,handler);
                    // The 130 and 131 requests start one after the other with the same receipt
                    // number, without waiting for each other's replies.
                    sql.start();

                    // 상태관리대장 저장
                    NetSql sql1 = new NetSql(131, strReMakeNumber,handler);
                    sql1.start();

                    // The success message, the parent list reload with
                    // FragmentPutStorageE.fsm.upNumber and the return to the previous screen
                    // follow right after the 130 and 131 requests start, without waiting for their
                    // replies.
                    Toast.makeText(getActivity(), getString(R.string.str89), Toast.LENGTH_SHORT).show();
                    FragmentPutStorageE.fsm.selectListUp(FragmentPutStorageE.fsm.upNumber);
                    MainActivity.main.onBackPressed();
                }
            }
        }
    };
    // 핸들러 end......................................//

} // class end......................................//
