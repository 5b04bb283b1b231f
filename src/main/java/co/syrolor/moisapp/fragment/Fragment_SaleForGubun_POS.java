/*
 * Shows POS sales grouped by category for one store and one date range. The user picks a store in
 * a spinner and start and end dates through date dialogs, and the search button then runs
 * sendQuery, which records the query in pendingQuery and sends request 206 with a handler. When
 * the handler gets a "complete" reply, it copies the rows from MainActivity.jsonList into the list
 * adapter, copies pendingQuery to listedQuery and fills the totals through setTotal. Tapping a row
 * through selectList opens a detail fragment built from listedQuery, so the detail matches the
 * rows on screen even if the inputs changed later.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterSaleForGubun_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

public class Fragment_SaleForGubun_POS extends ManagerFragment{

    private final static String tag = "Fragment_SaleForGubun_POS";
    /**
     * Set to the instance whose view was last created in onCreateView.
     */
    public static Fragment_SaleForGubun_POS fsm = null;
    /**
     * Cleared when a search starts and replaced with MainActivity.jsonList when a successful reply
     * arrives.
     */
    public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
    private Spinner spStoreNmae = null;
    private ListView lvSimple = null;
    /**
     * Backing list of the ListView adapter; it is cleared and refilled in place, so the adapter,
     * which was given this same list, sees the new rows.
     */
    private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
    private AdapterSaleForGubun_POS lvAdapter = null;
    /**
     * Store names and codes are parallel lists, so one spinner position indexes both.
     */
    private ArrayList<String> arr_storeName = new ArrayList<String>();
    private ArrayList<String> arr_storeCode = new ArrayList<String>();
    private ArrayAdapter<String> spAdapter = null;
    private TextView tvDate1 = null;
    private TextView tvDate2 = null;
    public String selectStore = "";
    public String selectDateS = "";
    public String selectDateE = "";
    public boolean isShow = false;

    private TextView tvTotal1_1=null;
    private TextView tvTotal1_2=null;
    private TextView tvTotal2_1=null;
    private TextView tvTotal2_2=null;
    private TextView tvTotal3_2=null;
    // Store code, store name, start and end date of the request in flight, and of the rows listed.
    private String[] pendingQuery = null;
    private String[] listedQuery = null;


    public static Fragment newInstance(int position) {
        return (Fragment) new Fragment_SaleForGubun_POS();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_saleforgubun_pos, null);
        fsm = this;
        initView(v);
        return v;
    }

    @Override
    public void onResume() {
        // Toolbar buttons are set before super.onResume each time the fragment comes back to the
        // front.
        setButton();
        super.onResume();
    }

    @Override
    public void setButton() {
        MainActivity.main.btnAdd(false, null);
        MainActivity.main.btnSave(false, null);
        MainActivity.main.btnDelete(false, null);
        MainActivity.main.btnSearch(false, null);
        MainActivity.main.btnReset(false, null);
    }

    private void sendQuery(){
        // The static list is emptied before sending, so it holds no rows from the last search
        // while the request runs.
        jsonList.clear();
        selectStore = arr_storeCode.get(spStoreNmae.getSelectedItemPosition()).toString();
        // Snapshot of the inputs at send time; the handler copies it to listedQuery only on
        // success.
        pendingQuery = new String[]{selectStore, arr_storeName.get(spStoreNmae.getSelectedItemPosition()),
                tvDate1.getText().toString(), tvDate2.getText().toString()};
        ProgressSimple.showLoading(getActivity());

        // Parameter order is group id, store code, start date, end date.
        ArrayList<String> al = new ArrayList<String>();
        al.add(DataUser.getData().getGid());
        al.add(selectStore);
        al.add(tvDate1.getText().toString());
        al.add(tvDate2.getText().toString());
        // Request code 206 is the value the handler checks in msg.what before it uses the reply.
        ConnSql con = new ConnSql(206, al, handler);
        con.start();
    }

    private void initView(View v){
        tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
        tvDate2 = (TextView) v.findViewById(R.id.tvDate2);
        tvTotal1_1=(TextView)v.findViewById(R.id.tvSum1_1);
        tvTotal1_2=(TextView)v.findViewById(R.id.tvSum1_2);
        tvTotal2_1=(TextView)v.findViewById(R.id.tvSum2_1);
        tvTotal2_2=(TextView)v.findViewById(R.id.tvSum2_2);
        tvTotal3_2=(TextView)v.findViewById(R.id.tvSum3_2);

        spStoreNmae=null;
        spStoreNmae = (Spinner) v.findViewById(R.id.spStore);
        arr_storeName = new ArrayList<String>();

        arr_storeName.addAll(DataUser.getData().getStoreName());
        arr_storeCode = new ArrayList<String>();
        arr_storeCode.addAll(DataUser.getData().getStoreCode());
        spAdapter = new ArrayAdapter<String>(getActivity(), android.R
                .layout.simple_spinner_item, arr_storeName);

        lvSimple = (ListView) v.findViewById(R.id.saleformonthly_pos_listview);
        lvAdapter = new AdapterSaleForGubun_POS(getActivity(), R.layout.row_simpletext_line5, trotList,"");

        LinearLayout searchLl = (LinearLayout)v.findViewById(R.id.searchBtn);
        searchLl.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                sendQuery();
            }
        });

        // Both dates start as the value from DateUtil.ReciveDate, so the default range is a single
        // day.
        selectDateS = DateUtil.ReciveDate();
        selectDateE = DateUtil.ReciveDate();
        tvDate1.setText(selectDateS);
        tvDate2.setText(selectDateE);

        spStoreNmae.setAdapter(spAdapter);
        lvSimple.setAdapter(lvAdapter);

        // Selects the user's own store by matching its code to getStoreCodeA; with no match the
        // spinner keeps its first item.
        for (int i = 0; i < arr_storeName.size(); i++) { //선택된 상점이름 선택
            Log.e(tag, arr_storeName.get(i) + "-" + (String) DataUser.getData().getStoreCode().get(i));
            if (arr_storeCode.get(i).toString().equals(DataUser.getData().getStoreCodeA().toString())) {
                spStoreNmae.setSelection(i);
                break;
            }
        }


        // Users who are not in a group cannot change store.
        if (DataUser.getData().getIsGroup() == false)
            spStoreNmae.setEnabled(false);
        else
            spStoreNmae.setEnabled(true);

        tvDate1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickDate = 0;
                openDialog();
            }
        });
        tvDate2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickDate = 1;
                openDialog();
            }
        });

    }

    /**
     * Which date field the dialog edits: 0 for start, 1 for end; the click listeners set it, and
     * openDialog and ondate read it.
     */
    int pickDate = 0;

    private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        String yyear = "";
        String month = "";
        String day = "";
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear is zero-based, hence the +1 on the next line.
            yyear = "" + year;
            // A leading zero is always added, then dropped if that made three characters: month 3
            // gives "03", while month 11 gives "011", then "11".
            month = "0" + (monthOfYear + 1);
            day = "0" + dayOfMonth;
            if(month.length()==3)month = month.substring(1,3);
            if(day.length()==3)day = day.substring(1,3);
            // Writes both the field and the text view, so sendQuery, which reads the text, sends
            // the picked date.
            if(pickDate==0) {
                selectDateS = yyear + "-" + month + "-" + day;
                tvDate1.setText(selectDateS);
            }else if(pickDate==1) {
                selectDateE = yyear + "-" + month + "-" + day;
                tvDate2.setText(selectDateE);
            }
        }
    };

    private void openDialog(){
        // The text must be numbers split by "-" in year, month, day order, as onDateSet writes it;
        // the month is lowered by one for the zero-based picker.
        String date1[] = tvDate1.getText().toString().split("-");
        String date2[] = tvDate2.getText().toString().split("-");
        if(pickDate==0){
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate,
                    Integer.parseInt(date1[0]),Integer.parseInt(date1[1])-1,Integer.parseInt(date1[2]));
            datePicke.show();
        }else{
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate,
                    Integer.parseInt(date2[0]),Integer.parseInt(date2[1])-1,Integer.parseInt(date2[2]));
            datePicke.show();
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                DataResult data = new DataResult();
                data = (DataResult)bundle.getParcelable("result");
                // Every path ends with hideLoading after the try, so the loading indicator is
                // hidden even when an exception is caught.
                if(data.getResult().equals("complete")){ //통신이 성공이면
                    if(msg.what==206) { //받은 게이트웨이 번호가 정상이면
                        // Only a successful reply to request 206 changes the rows, totals or
                        // listedQuery; a failed search leaves the previous rows and their query in
                        // place.
                        jsonList = MainActivity.jsonList;
                        listedQuery = pendingQuery;
                        trotList.clear();
                        trotList.addAll(MainActivity.jsonList);
                        lvAdapter.notifyDataSetChanged();
                        setTotal();
                    }
                }else if(data.getResult().equals("NTERROR")){
                    ProgressSimple.hideLoading();
                    Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("ERROR")
                            .setMessage(data.getResult())
                            .setNegativeButton("확인", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ProgressSimple.hideLoading();
                                }
                            });
                    AlertDialog alert1 = builder.create();
                    alert1.show();
                }

            }catch(Exception e){
                e.printStackTrace();
            }
            ProgressSimple.hideLoading();
        }
    };


    public void selectList(int pos){
        // pos indexes trotList, the rows the adapter shows.
        DataJson dj = trotList.get(pos);
        String selectStoreCode = listedQuery[0];
        // Arguments are store code, start date, end date, an empty string, category name, category
        // code and store name; all but the category come from listedQuery.
        MainActivity.main.fragmentAdd(Fragment_SaleForGubun_Detail_POS.getFragment(
                selectStoreCode,listedQuery[2],listedQuery[3],"",
                (String) dj.getValue().get("분류명"),(String) dj.getValue().get("분류코드"),
                listedQuery[1]));
    }



    public void setTotal(){
        try {
            // t1, t2 and t5 are plain sums; t3 and t4 are summed and then divided by the row count
            // to give averages.
            Double t1 = 0d,t2=0d, t3=0d, t4=0d, t5=0d;

            for(int i =0 ; i<MainActivity.jsonList.size();i++)
            {
                DataJson  dj = MainActivity.jsonList.get(i);
                // Thousands separators are stripped before parsing, so "1,250" counts as 1250.
                t1 += Double.parseDouble(((String)dj.getValue().get("총매출")).toString().replace(",", ""));
                t2 += Double.parseDouble(((String)dj.getValue().get("순매출")).toString().replace(",", ""));
                t3 += Double.parseDouble(((String)dj.getValue().get("점유율")).toString().replace(",", ""));
                t4 += Double.parseDouble(((String)dj.getValue().get("이익률")).toString().replace(",", ""));
                t5 += Double.parseDouble(((String)dj.getValue().get("건수")).toString().replace(",", ""));
            }

            // If any value is missing or not a number, the exception stops the method before these
            // lines, so the totals keep their previous text.
            tvTotal1_1.setText(WHUtils.getPrice(t1));
            tvTotal1_2.setText(WHUtils.getPrice(t2));
            tvTotal2_1.setText(WHUtils.getPrice((t3/MainActivity.jsonList.size()))+"%");
            tvTotal2_2.setText(WHUtils.getPrice((t4/MainActivity.jsonList.size()))+"%");
            tvTotal3_2.setText(WHUtils.getPrice(t5));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required overrides that do nothing on this screen.
     */
    @Override
    public void viewRefresh(int pos) {

    }

    @Override
    public void BTData(String data) {

    }

    @Override
    public void fieldClean() {

    }

    @Override
    public void adjustScroll(int scrollHeight) {

    }

    @Override
    public void onTabSelect(int selectTab) {

    }

}
