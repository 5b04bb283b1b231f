/*
 * Drives a stock-count screen: it resolves a storage location code, lists the counted rows for
 * this device, looks up a scanned or typed barcode, shows current and counted quantities, and
 * saves the count either as one row or, for bundle items, as one row per component. Requests go
 * out through ConnSql, MSSQLConn, a plain Thread or AsyncTasks, and replies come back to handler
 * or handler2, which branch on msg.what. The static lists, slCode, the two stock counters,
 * requestStr, dialog2 and pos_dilaog are shared between these paths. slCode must arrive (reply
 * 277) before the list, stock and save queries use it.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterAlertList_Stock;
import co.syrolor.moisapp.adapter.AdapterStockCheck_Mois;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.network.DB_Constants;
import co.syrolor.moisapp.network.DB_ResultSet;
import co.syrolor.moisapp.network.MSSQLConn;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 재고실사
 * **/
public class Fragment_StockCheck_MOIS extends ManagerFragment {

    public static Fragment_StockCheck_MOIS fsm	= null;

    /**
     * Static lists shared by every instance and read by the handler branches: itemData's first row
     * feeds jegoNoSilsa in reply 348, jsonList's first row feeds the current quantity in reply
     * 349, tempResult's first row decides success in reply 350, and arr_listView holds the counted
     * rows copied into the list by reply 351.
     */
    public static ArrayList<ItemData> itemData		    = new ArrayList<ItemData>();
    public static ArrayList<DataJson> jsonList          = new ArrayList<DataJson>();
    public static ArrayList<DataJson> tempResult        = new ArrayList<DataJson>();
    public static ArrayList<DataJson> arr_listView      = new ArrayList<DataJson>();
    public static ArrayList<ItemData> json_searchItem   = new ArrayList<ItemData>();
    /**
     * tempIpgoInfo is reassigned to MainActivity.jsonList by replies 240 and 352, so it refers to
     * that list object. selectIpgoInfo collects the rows ticked in the temporary-save dialog and
     * is emptied each time that dialog is built.
     */
    public static ArrayList<DataJson> tempIpgoInfo      = new ArrayList<DataJson>();
    public static ArrayList<DataJson> selectIpgoInfo    = new ArrayList<DataJson>();
    /**
     * arr_bomItem holds a bundle item's components from reply 227, and arr_bomItemDetail holds the
     * first lookup row for each component, appended in order by reply 909. The bundle save reads
     * both at the same index, so their order must match.
     */
    private static ArrayList<DataJson> arr_bomItem = new ArrayList<DataJson>();
    private static ArrayList<DataJson> arr_bomItemDetail = new ArrayList<DataJson>();

    /**
     * Progress dialog of whichever AsyncTask is running; it is non-null only between onPreExecute
     * and onPostExecute, and applyQuestionAlert checks it before starting a batch.
     */
    ProgressDialog dialog2;
    private final String tag = "Fragment_StockCheck_MOIS";

    /**
     * Backing list of adapter_listView; reply 351 refills it from arr_listView, so clearing it
     * empties the visible list once the adapter is notified.
     */
    ArrayList<HashMap<String,String>> dataM = new ArrayList<HashMap<String,String>>();

    private TextView tvDate1 	        = null;

    private EditText etBarCode		    = null;
    private EditText etItemName         = null;
    private EditText etRealCount        = null;
    private EditText etNowCount         = null;
    private EditText etSubCount         = null;

    private Button btnSearchSmall		= null;

    private TextView tvTotal1           = null;
    private TextView tvTotal2           = null;

    private LinearLayout llSave			= null;
    private TextView tvSave             = null;

    private String sum1Str			    = "";
    private String sum2Str			    = "";

    /**
     * Mode sent as the first query argument: "INSERT" for saves and final registration, "DELETE"
     * after the delete button of the temporary-save dialog. The AsyncTasks read it while they run.
     */
    private String requestStr           = "INSERT";

    private ListView listView           = null;
    /**
     * Handed to ConnSql with query 363 and read by reply 363; it is emptied before each BOM check.
     */
    private ArrayList<HashMap<String, String>> dataR_bom = new ArrayList<HashMap<String,String>>();
    /**
     * The item being counted. Null means nothing is chosen, and the save button then refuses to
     * save; it is set by receiveProduct, selectList and reply 155 and cleared by clearField.
     */
    private DataJson selectedListRow = null;
    private AdapterStockCheck_Mois adapter_listView = null;

    /**
     * Read from argument bundle1 in onCreate.
     */
    private String getClassName = null;

    /**
     * Chooses which date field the picker acts on; only 0 is handled, and the date field's
     * listener always sets 0.
     */
    private int pickDate = 0;

    /**
     * Slip number and count date from the arguments. getDate decides the starting date in init;
     * both are replaced when a slip is chosen in the select-type dialog and after a batch
     * finishes, and getJunno is sent with each bundle component save.
     */
    private String getJunno             = "";
    private String getDate              = "";

    /**
     * The two parts of the computed stock: jegoNoSilsa from reply 348 and jegoBomSilsa from the
     * getITEMSBOM_ST thread. sendQuery_tempSave sends their sum, and clearField zeroes both.
     */
    private int jegoNoSilsa = 0;
    private int jegoBomSilsa = 0;
    /**
     * Location code from reply 277; it stays "" until that reply arrives and is passed to the
     * list, stock, save and delete queries.
     */
    private String slCode = "";

    /**
     * The three strings are fields of this listener object, so each pick overwrites the values of
     * the last one.
     */
    private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        String yyear = "";
        String month = "";
        String day = "";

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, so 1 is added. Prefixing "0" and dropping it when the
            // result has three characters gives two digits: index 2 gives "03", while index 10
            // gives "011" and then "11".
            yyear = year+"";
            month = "0"+(monthOfYear+1);
            day = "0"+dayOfMonth;
            if(month.length()==3) month = month.substring(1,3);
            if(day.length()==3) day = day.substring(1,3);
            // With any other pickDate value the pick changes nothing on screen.
            if(pickDate == 0) {
                tvDate1.setText(yyear+"-"+month+"-"+day);
            }
        }
    };

    /**
     * Builds a new instance carrying the caller class name, a slip number and a date under bundle1
     * to bundle3, which onCreate reads back. It also switches the main activity's left toolbar
     * button to the back icon.
     */
    public static Fragment_StockCheck_MOIS getFragment(String className, String s1, String s2) {
        MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
        Fragment_StockCheck_MOIS stockp = new Fragment_StockCheck_MOIS();
        Bundle b = new Bundle();
        if (b != null) {
            b.putString("bundle1",className);
            b.putString("bundle2",s1);
            b.putString("bundle3",s2);
            stockp.setArguments(b);
        }
        return stockp;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them getJunno and getDate stay "" and init falls back to
        // today's date.
        try {
            if (getArguments() != null)  {
                getClassName = getArguments().getString("bundle1");
                getJunno = getArguments().getString("bundle2");
                getDate = getArguments().getString("bundle3");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stockcheck_mois, container,
                false);

        // Publishes this instance through fsm, then binds views and listeners before any query can
        // reply into them.
        fsm = this;

        init(v);
        listener();

        // Starts the chain 277, then sendQuery_getList, then 351; this is the only place the list
        // is first loaded.
        sendQuery_getSlCode();

        MainActivity.main.setTitle("M재고실사");

        return v;
    }
    @Override
    public void onResume() {
        // setButton runs before super.onResume, so the toolbar buttons are rebuilt every time the
        // screen resumes.
        setButton();
        super.onResume();
    }

    /**
     * Saves the chosen single item as one counted row with query 350, and reply 350 reports the
     * outcome. Argument order: mode, gid, store, location, date, user id, barcode, computed stock,
     * counted quantity, difference, a blank, user id again, current quantity, device UUID, item
     * name, spec, purchase price, sale price.
     */
    private void sendQuery_tempSave(){
        try{
            ProgressSimple.showLoading(getActivity());
            ArrayList<String> al = new ArrayList<String>();

            Log.d("",selectedListRow.getValue().get("매입단가")+" / "+selectedListRow.getValue().get("판매단가"));
            // Prices are truncated to int; "1234.9" becomes 1234. A missing or non-numeric price
            // throws, the catch below logs it and hides the loading indicator, and nothing is sent.
            int d1 = (int)Double.parseDouble((String)selectedListRow.getValue().get("매입단가"));
            int d3 = (int)Double.parseDouble((String)selectedListRow.getValue().get("판매단가"));
            // The counted quantity must be a whole number here; "12.5" or "" throws
            // NumberFormatException, and the catch hides the loading indicator without sending.
            int ig = Integer.parseInt(etRealCount.getText().toString());
            al.add(requestStr);
            al.add(DataUser.getData().getGid());
            al.add(DataUser.getData().getStoreCodeA());
            al.add(slCode);
            al.add(tvDate1.getText().toString());
            al.add(DataUser.getData().getId());
            al.add(etBarCode.getText().toString());
            // The int sum is computed before the concatenation, so jegoNoSilsa 10 and jegoBomSilsa
            // 3 send "13", not "103".
            al.add(jegoNoSilsa+jegoBomSilsa+"");
            al.add(etRealCount.getText().toString());
            // Counted minus computed: 15 counted against 13 gives "2"; a shortfall gives a
            // negative value such as "-4".
            al.add((ig-(jegoNoSilsa+jegoBomSilsa))+"");
            al.add("");
            al.add(DataUser.getData().getId());
            // The current quantity shown from reply 349 is sent on its own, apart from the
            // computed sum above.
            al.add(etNowCount.getText().toString());
            al.add(DataUser.getData().getUUID());
            al.add(etItemName.getText().toString());
            al.add(((String)selectedListRow.getValue().get("규격")).toString());
            al.add(d1+"");
            al.add(d3+"");

            // The reply arrives on handler with msg.what 350.
            ConnSql con = new ConnSql(350, al, handler);
            con.start();
        }catch(Exception e){
            e.printStackTrace();
            ProgressSimple.hideLoading();
        }
    }

    /**
     * Asks for the temporary-saved count rows of this gid, store, location and device UUID; reply
     * 352 shows them in the multi-choice dialog, or a toast when there are none.
     */
    private void sendQuery_dupCheck(){
        try{
            ProgressSimple.showLoading(getActivity());
            ArrayList<String> al = new ArrayList<String>();

            al.add(DataUser.getData().getGid());
            al.add(DataUser.getData().getStoreCodeA());
            al.add(slCode);
            al.add(DataUser.getData().getUUID());

            ConnSql con = new ConnSql(352, al, handler);
            con.start();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears MainActivity.jsonList, whose first row reply 277 reads for SL_CODE. The third
     * argument is sent blank.
     */
    private void sendQuery_getSlCode(){
        MainActivity.jsonList.clear();
        ProgressSimple.showLoading(getActivity());
        ArrayList<String> al = new ArrayList<>();
        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add("");
        ConnSql sql = new ConnSql(277, al, handler);
        sql.start();
    }

    /**
     * Asks for the current quantity of one barcode at this location; reply 349 writes the first
     * row's SQTY into etNowCount. slCode comes before the barcode here, the reverse of the order
     * in query 348.
     */
    private void sendQuery_getItemsNowJEGO(String barcode){
        MainActivity.itemData.clear();
        ProgressSimple.showLoading(getActivity());
        ArrayList<String> al = new ArrayList<>();
        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add(slCode);
        al.add(barcode);
        ConnSql sql = new ConnSql(349, al, handler);
        sql.start();
    }

    /**
     * Asks for one barcode's stock figure; reply 348 stores the first row's computed value in
     * jegoNoSilsa. itemData is emptied first, so if it is still empty at reply time the counter
     * keeps its previous value.
     */
    private void sendQuery_getItemsJEGO(String barcode){
        itemData.clear();
        ProgressSimple.showLoading(getActivity());
        ArrayList<String> al = new ArrayList<>();
        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add(barcode);
        al.add(slCode);
        ConnSql sql = new ConnSql(348, al, handler);
        sql.start();
    }

    /**
     * Checks whether the barcode belongs to a BOM, with the result in dataR_bom for reply 363. The
     * store code is sent twice, as the second and fourth arguments.
     */
    private void sendQuery_getBomCheck(String barcode){
        dataR_bom.clear();
        ProgressSimple.showLoading(getActivity());
        ArrayList<String> al = new ArrayList<>();
        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getStoreCodeA());
        al.add(barcode);
        al.add(DataUser.getData().getStoreCodeA().toString());
        ConnSql sql = new ConnSql(363, al, dataR_bom, handler);
        sql.start();
    }

    /**
     * Asks for the temporary-save slips of this gid, store and device UUID; reply 240 opens the
     * single-choice dialog when at least one comes back.
     */
    private void sendQuery_checkExist(){
        try{
            ProgressSimple.showLoading(getActivity());

            ArrayList<String> al = new ArrayList<String>();
            al.add(DataUser.getData().getGid());
            al.add(DataUser.getData().getStoreCodeA());
            al.add(DataUser.getData().getUUID());

            ConnSql con = new ConnSql(240, al, handler);
            con.start();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reloads the counted rows. All three holders and the adapter are emptied first, so the list
     * shows nothing until reply 351 refills dataM from arr_listView; it runs after the location
     * code arrives, after each save and after each batch.
     */
    private void sendQuery_getList(){
        try{
            arr_listView.clear();
            dataM.clear();
            adapter_listView.clear();
            adapter_listView.notifyDataSetChanged();
            ProgressSimple.showLoading(getActivity());

            ArrayList<String> al = new ArrayList<String>();
            al.add(DataUser.getData().getGid());
            al.add(DataUser.getData().getStoreCodeA());
            al.add(slCode);
            al.add(DataUser.getData().getUUID());


            ConnSql con = new ConnSql(351, al, handler);
            con.start();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks for the components of the bundle whose barcode is in etBarCode; reply 227 takes
     * MainActivity.jsonList as arr_bomItem and starts the component lookups. Only the store code
     * and barcode are sent.
     */
    private void sendQuery_getItemBom(){
        try {
            ProgressSimple.showLoading(getActivity());

            ArrayList<String> al = new ArrayList<String>();
            al.add(DataUser.getData().getStoreCodeA());
            al.add(etBarCode.getText().toString());

            ConnSql con = new ConnSql(227, al, handler);
            con.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the add, save, delete, search and reset toolbar buttons, then re-enables only add,
     * which lists the temporary-saved rows through sendQuery_dupCheck.
     */
    @Override
    public void setButton() {
        MainActivity.main.btnAdd(false, null);
        MainActivity.main.btnSave(false, null);
        MainActivity.main.btnDelete(false, null);
        MainActivity.main.btnSearch(false, null);
        MainActivity.main.btnReset(false, null);

        MainActivity.main.btnAdd(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendQuery_dupCheck();
            }
        });
    }

    /**
     * Returns the input area to its empty state: counters at 0, quantities at "0", no chosen row
     * and no bundle data. showKeyboard is called on the barcode field last, with select-all on
     * focus, so the next scan replaces its text.
     */
    private void clearField() {
        jegoNoSilsa = 0;
        jegoBomSilsa = 0;
        etBarCode.setText("");
        etItemName.setText("");
        // Because etNowCount is set first, the watcher fired by the next line computes 0 − 0 and
        // writes 0.
        etNowCount.setText("0");
        etRealCount.setText("0");
        etSubCount.setText("0");
        etRealCount.requestFocus();
        selectedListRow = null;
        arr_bomItem.clear();
        arr_bomItemDetail.clear();
        etBarCode.setSelectAllOnFocus(true);
        MainActivity.main.showKeyboard(etBarCode);
    }

    /**
     * Receives the product lookup from sendQuery_ItemSearch. Unless msg.obj equals the completion
     * message, the rows come from the DB_ResultSet under "resultData": more than one row opens the
     * search screen with the typed barcode, exactly one row is either looked up again by its link
     * barcode or loaded, and none gives a toast. The loading indicator is hidden after every
     * message, including after exceptions.
     */
    Handler handler2 = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();

                if(msg.obj!=null && b.getBoolean("result")){
                    ArrayList<ItemData> getArrData = new ArrayList<ItemData>();

                    if(!msg.obj.toString().equals(DB_Constants.완료메세지)) {
                        DB_ResultSet dr = (DB_ResultSet) b.getSerializable("resultData");
                        getArrData = dr.get2DArray();
                    }

                    if(msg.obj.toString().equals(DB_Constants.상품조회)) {
                        if (getArrData.size() > 1) {
                            if(etBarCode.getText().toString().length()>0) {
                                MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS2.getFragment("Fragment_StockCheck_MOIS",etBarCode.getText().toString(),"","PO"), R.id.view_frame);
                            }
                        } else if (getArrData.size() == 1) {
                            // The repeated lookup comes back through this same handler, so a chain
                            // of link barcodes is followed one hop per reply.
                            if (getArrData.get(0).getValue().get("링크바코드구분").toString().equals("2")) { //링크상품(코드내포), 그러면 자식상품의 바코드로 바꿔서 검색 toast 띄우고 다시 조회
                                String linkBarcode = getArrData.get(0).getValue().get("링크바코드").toString();
                                WHUtils.showToast(getActivity(), "링크바코드 입니다. 본상품 바코드(" + linkBarcode + ")으로 조회 합니다.", 1, 2000);
                                etBarCode.setText(linkBarcode);
                                sendQuery_ItemSearch(linkBarcode);
                            } else {//링크상품 아닌 일반상품
                                ItemData getItem = getArrData.get(0);

                                // The BOM check started here runs alongside the three lookups that
                                // receiveProduct starts; its reply may then offer to switch to the
                                // single-unit barcode.
                                sendQuery_getBomCheck(getItem.getValue().get("상품바코드").toString());
                                receiveProduct(getItem);
                            }
                        } else {
                            String temp = etBarCode.getText().toString();
                            WHUtils.showToast(getActivity(), "상품 검색 결과가 없습니다.", 0, 2000);
                            etBarCode.setText(temp);
                            etBarCode.requestFocus();
                        }
                    }
                }
            } catch(Exception e){
                e.printStackTrace();
            }
            ProgressSimple.hideLoading();
        }
    };

    /**
     * Main reply handler for the ConnSql queries, the AsyncTask batches and the POS lookup. It
     * reads a DataResult under "result": on "complete" it branches on msg.what, on "NTERROR" it
     * shows a network toast, and any other text is shown as a toast. Exceptions are printed, and
     * hideLoading runs after every message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                DataResult data = msg.getData().getParcelable("result");

                if (data.getResult().equals("complete")) {

                    // Copies each counted row's value map into dataM, clears the highlight, then
                    // selects the first row through selectList, which fills the barcode field. The
                    // totals are updated even when the list is empty.
                    if (msg.what == 351) {
                        Log.d("","select temp in1");
                        if (arr_listView.size() > 0) {
                            for (int i = 0; i < arr_listView.size(); i++) {
                                dataM.add((HashMap<String, String>) arr_listView.get(i).getValue());
                            }
                            adapter_listView.setSelectedIndex(-1);
                            adapter_listView.notifyDataSetChanged();
                            Log.d("", arr_listView.get(0).getValue().toString());
                            selectedListRow = arr_listView.get(0);
                            selectList(0);
                        }
                        setTotalData();
                    } else if (msg.what == 909) {
                        // Only the first row of each component lookup is kept. A lookup with no
                        // rows keeps an empty slot.
                        arr_bomItemDetail.add(MainActivity.jsonList.size() > 0 ? MainActivity.jsonList.get(0) : null);
                    }else if (msg.what == 907) {
                    } else if(msg.what == 277) {
                        // Only the first location row is used; with no rows slCode stays "" and
                        // the list is not loaded.
                        if (MainActivity.jsonList.size() > 0) {
                            slCode = (String) MainActivity.jsonList.get(0).getValue().get("SL_CODE");
                            Log.d("", "slCode : " + slCode);
                            sendQuery_getList();
                        }
                    } else if(msg.what == 363){
                        // Compares the first BOM row's 바코드 with the typed barcode, both trimmed.
                        // When they differ, OK switches to that barcode and searches again, and
                        // cancel (a null listener) keeps the current item; equal barcodes or an
                        // empty result show nothing.
                        if(dataR_bom.size() > 0) {
                            String str1 = dataR_bom.get(0).get("바코드").trim();
                            String str2 = etBarCode.getText().toString().trim();

                            if(!str1.equals(str2)) {
                                String title = "알림";
                                String content = "BOM 상품입니다. 낱개 상품을 가져오시겠습니까? \n그대로 사용하시려면 '취소'를 선택해주세요.";
                                String strOk = "확인";
                                DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        etBarCode.setText(dataR_bom.get(0).get("바코드"));
                                        sendQuery_ItemSearch(etBarCode.getText().toString());
                                    }
                                };
                                String strCancel = "취소";
                                DialogInterface.OnClickListener cancel = null;

                                AlertUtil.twoButtonAlert(getActivity(), title, content, strOk, ok, strCancel, cancel);
                            }
                        }
                    } else if(msg.what == 349){
                        Log.d("","ITEMS_SELECT_");
                        // Decimal quantities are truncated, e.g. SQTY "12.7" shows as "12". The
                        // difference field is only recomputed when etRealCount next changes,
                        // because the watcher listens to that field alone.
                        if(jsonList.size()>0) {
                            etNowCount.setText((int) Double.parseDouble((String) jsonList.get(0).getValue().get("SQTY")) + "");
                        }
                    } else if(msg.what == 348){
                        // computed is truncated the same way, e.g. "3.9" gives 3.
                        if(itemData.size()>0) {
                            jegoNoSilsa = (int) Double.parseDouble((String) itemData.get(0).getValue().get("computed"));
                            Log.d("","jegoNoSilsa : "+jegoNoSilsa);
                        }
                    } else if (msg.what == 227) {
                        // arr_bomItem now refers to the list object held in MainActivity.jsonList.
                        // The component lookups later reassign MainActivity.jsonList, which does
                        // not change the list arr_bomItem refers to; its size sets how many
                        // lookups run.
                        arr_bomItem = MainActivity.jsonList;
                        receiveProduct(CommonQuery.itemDataFromDataJson(selectedListRow));

                        // A bundle with no components passes 0, the task's division by zero is
                        // caught inside it, and arr_bomItemDetail stays empty.
                        new AsyncProgressDialogSearchBomItem().execute(arr_bomItem.size());

                    } else if(msg.what == 352) {
                        // Each label is 실사일, a newline, then 상품명 and 비고 joined with no separator.
                        if (MainActivity.jsonList.size() >= 1) {// 임시등록된 데이터가 1개 이상이면..
                            tempIpgoInfo = MainActivity.jsonList;
                            String[] titleArr = new String[tempIpgoInfo.size()];
                            for (int i = 0; i < tempIpgoInfo.size(); i++) {
                                titleArr[i] =
                                        tempIpgoInfo.get(i).getValue().get("실사일") + "\n"
                                                + tempIpgoInfo.get(i).getValue().get("상품명")
                                                + tempIpgoInfo.get(i).getValue().get("비고");
                            }

                            showSelectDialog2(titleArr);
                        } else {
                            Toast.makeText(getActivity(), "임시저장된 재고실사상품이 없습니다.", Toast.LENGTH_SHORT).show();
                        }
                    } else if(msg.what == 237)  {
                    } else if(msg.what == 240) {
                        // tempIpgoInfo refers to MainActivity.jsonList from here on; with no rows
                        // nothing is shown.
                        tempIpgoInfo = MainActivity.jsonList;
                        if(tempIpgoInfo.size() > 0){
                            showDialog_selectType(tempIpgoInfo);
                        }
                    } else if(msg.what == 350) {
                        // "SEC" in the first row's computed field marks success: the form is
                        // cleared and the list reloaded. Any other value shows the ERROR text from
                        // the first row of MainActivity.jsonList in an alert.
                        if(tempResult.size()>0) {
                            if(tempResult.get(0).getValue().get("computed").toString().equals("SEC")){
                                Toast.makeText(getActivity(), "저장이 완료되었습니다", Toast.LENGTH_SHORT).show();
                                clearField();
                                sendQuery_getList();
                            } else {
                                AlertUtil.oneButtonAlert(getActivity(),"Example App", MainActivity.jsonList.get(0).getValue().get("ERROR").toString(),"확인", null);
                            }
                        }
                    } else if(msg.what == 155) {
                        // Handles an item from the POS lookup. A 신상품여부 of "1" counts as not found,
                        // a 묶음상품여부 of "1" loads the bundle's components, a 링크상품여부 of "2" repeats
                        // the lookup when 링크바코드 is non-empty, and anything else goes to
                        // receiveProduct with focus on the counted quantity. The checks run in
                        // that order, so the bundle flag wins over the link flag.
                        if(MainActivity.itemData.size() > 0) {
                            selectedListRow = CommonQuery.dataJsonFromItemData(MainActivity.itemData.get(0));

                            if (selectedListRow.getValue().get("신상품여부").toString().equals("1")) {
                                Toast.makeText(getActivity(), "검색된 상품이 없습니다.", Toast.LENGTH_SHORT).show();
                                clearField();
                            } else if (selectedListRow.getValue().get("묶음상품여부").toString().equals("1")) {
                                Toast.makeText(getActivity(), "묶음상품입니다.", Toast.LENGTH_SHORT).show();
                                sendQuery_getItemBom();
                            } else if (selectedListRow.getValue().get("링크상품여부").toString().equals("2")) { //링크상품(코드내포), 그러면 자식상품의 바코드로 바꿔서 검색 toast 띄우고 다시 조회
                                Toast.makeText(getActivity(), "링크상품입니다.", Toast.LENGTH_SHORT).show();
                                if (!selectedListRow.getValue().get("링크바코드").toString().equals("")) {
                                    CommonQuery.sendQuery_ItemSearch_POS(selectedListRow.getValue().get("링크바코드").toString(), handler);
                                }
                            } else {
                                receiveProduct(MainActivity.itemData.get(0));
                                etRealCount.setSelectAllOnFocus(true);
                                MainActivity.main.showKeyboard(etRealCount);
                            }
                        } else {
                            Toast.makeText(getActivity(), "검색된 상품이 없습니다.", Toast.LENGTH_SHORT).show();
                            etBarCode.setSelectAllOnFocus(true);
                            MainActivity.main.showKeyboard(etBarCode);
                        }
                    }
                } else if (data.getResult().equals("NTERROR")) {
                    ProgressSimple.hideLoading();
                    Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), data.getResult(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ProgressSimple.hideLoading();
        }
    };

    /**
     * Binds the views and the save button, sets the starting date and the quantity watcher, then
     * clears the form. The current, difference and date fields are disabled, so only code fills
     * them.
     */
    private void init(View v) {
        etNowCount = (EditText)v.findViewById(R.id.etNowCount);
        etNowCount.setEnabled(false);
        etSubCount = (EditText)v.findViewById(R.id.etSubCount);
        etSubCount.setEnabled(false);
        tvDate1 = (TextView)v.findViewById(R.id.tvDate1);
        tvDate1.setEnabled(false);

        tvTotal1 = (TextView)v.findViewById(R.id.tvSum1_1);
        tvTotal2 = (TextView)v.findViewById(R.id.tvSum1_2);
        etBarCode = (EditText)v.findViewById(R.id.etBarCode);
        etItemName = (EditText)v.findViewById(R.id.etItemName);
        etRealCount = (EditText)v.findViewById(R.id.etRealCount);
        btnSearchSmall = (Button)v.findViewById(R.id.btnSearchItem);
        tvSave = (TextView)v.findViewById(R.id.tvSave);

        listView = (ListView)v.findViewById(R.id.listView_mois);
        // The adapter reads dataM directly, so changes to dataM appear after notifyDataSetChanged.
        adapter_listView = new AdapterStockCheck_Mois(getActivity(), R.layout.row_simpletext_line5, dataM);
        listView.setAdapter(adapter_listView);

        llSave = (LinearLayout)v.findViewById(R.id.searchBtn);
        // Save button: with no chosen item it asks for a search first; a bundle item with loaded
        // components goes to the batch task; otherwise an empty count is refused and the single
        // row is saved. The empty-count check applies only to single items.
        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedListRow==null){
                    Toast.makeText(getActivity(), "상품을 먼저 검색해 주세요.", Toast.LENGTH_SHORT).show();
                    MainActivity.main.showKeyboard(etBarCode);
                }else{
                    requestStr = "INSERT";
                    if(arr_bomItem.size()>0){
                        new AsyncProgressDialogSaveStockCheck().execute(arr_bomItem.size());
                    }else{
                        if(etRealCount.getText().length()<1){
                            Toast.makeText(getActivity(), "수량입력란이 비었습니다.", Toast.LENGTH_SHORT).show();
                            MainActivity.main.showKeyboard(etRealCount);
                        }else{
                            sendQuery_tempSave();
                        }
                    }
                }
            }
        });

        DataUser.getData().getIsGroup();
        // A date passed in the arguments wins; otherwise DateUtil.ReciveDate supplies the starting
        // value.
        if(!getDate.equals("")){
            tvDate1.setText(getDate);
        }else{
            tvDate1.setText(DateUtil.ReciveDate());
        }

        etRealCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Difference = counted − current, e.g. 15 counted against 12 gives 3. Both fields
                // are parsed as int, so the watcher expects whole numbers in both and skips only
                // an empty counted field.
                if(etRealCount.getText().length()>0) {
                    int a = Integer.parseInt(etRealCount.getText().toString())-Integer.parseInt(etNowCount.getText().toString());
                    etSubCount.setText(a+"");
                }
            }
        });

        // clearField runs last because it uses the views bound above and sets the quantity fields,
        // which fires the watcher.
        clearField();
    }

    /**
     * Resets the three quantity fields and runs the product lookup through MSSQLConn, whose reply
     * goes to handler2 rather than handler. The query builder gets five blank filters and the
     * search text.
     */
    private void sendQuery_ItemSearch(String searchTxt){
        etNowCount.setText("0");
        etRealCount.setText("0");
        etSubCount.setText("0");

        ProgressSimple.showLoading(getActivity());

        ArrayList<Object> queryArr = new ArrayList<Object>();
        ArrayList<Object> spArr = new ArrayList<Object>();
        queryArr.add(CommonQuery.sendQuery_itemSearch_MOIS("","","","","",searchTxt));
        spArr.add(DB_Constants.상품조회);

        MSSQLConn dbTask = new MSSQLConn(getActivity(), handler2, "", "상품조회", spArr, queryArr);
        dbTask.start();
    }

    /**
     * Wires the date field, the item search button and the keyboard actions: done or next on the
     * barcode runs a lookup, on the name moves to the quantity, and on the quantity saves like the
     * save button but without its empty-count check.
     */
    private void listener(){
        tvDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate = 0;
                openDialog();
            }
        });

        btnSearchSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the item search screen with this class name and the current barcode text.
                MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS.getFragment("Fragment_StockCheck_MOIS",etBarCode.getText().toString()), R.id.view_frame);
            }
        });

        etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    // An empty barcode is ignored, but the action still counts as handled.
                    if(etBarCode.getText().length()>0) {
                        ProgressSimple.showLoading(getActivity());

                        sendQuery_ItemSearch(etBarCode.getText().toString());
                    }
                    handled = true;
                }
                return handled;
            }
        });

        etItemName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    MainActivity.main.showKeyboard(etRealCount);
                    handled = true;
                }
                return handled;
            }
        });

        etRealCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    // With no chosen item the action does nothing but is still marked handled.
                    if(selectedListRow!=null){
                        if(arr_bomItem.size()>0){
                            new AsyncProgressDialogSaveStockCheck().execute(arr_bomItem.size());
                        }else{
                            sendQuery_tempSave();
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Makes the item the chosen row, fills in missing prices from fallback keys, shows its barcode
     * and name, then starts three stock lookups: query 348 for jegoNoSilsa, the getITEMSBOM_ST
     * thread for jegoBomSilsa and query 349 for the current quantity. It is also called by
     * handler2, reply 227 and reply 155.
     */
    @SuppressWarnings("unchecked")
    public void receiveProduct(ItemData item){
        selectedListRow = CommonQuery.dataJsonFromItemData(item);
        // Reading 매입단가 goes through a String cast and Log.d; when either throws, the value is
        // replaced by 표준매입단가. The next block does the same for 판매단가 with 포스판매단가.
        try {  Log.d("", (String)selectedListRow.getValue().get("매입단가")); } catch(Exception e) {
            selectedListRow.getValue().put("매입단가", (String)selectedListRow.getValue().get("표준매입단가"));
        }
        try {  Log.d("", (String)selectedListRow.getValue().get("판매단가")); } catch(Exception e) {
            selectedListRow.getValue().put("판매단가", (String)selectedListRow.getValue().get("포스판매단가"));
        }

        try {
            Log.d("",item.getValue().toString());
            try {
                // Uses 바코드 when present; a missing key makes toString throw, and 상품바코드 is used
                // instead.
                etBarCode.setText(item.getValue().get("바코드").toString());
            } catch(Exception e){
                etBarCode.setText(item.getValue().get("상품바코드").toString());
            }
            etBarCode.requestFocus();
            etItemName.setText(item.getValue().get("상품명").toString());
            etItemName.requestFocus();

            // The barcode is read back from the field, so all three lookups use whichever key was
            // shown. The counters they set are only read when the user saves.
            sendQuery_getItemsJEGO(etBarCode.getText().toString());
            new getITEMSBOM_ST(etBarCode.getText().toString()).start();
            sendQuery_getItemsNowJEGO(etBarCode.getText().toString());

            MainActivity.main.showKeyboard(etItemName);

            etRealCount.setSelectAllOnFocus(true);
            MainActivity.main.showKeyboard(etRealCount);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a counted row from the list: the form is cleared first, then only the barcode is
     * filled from ITM_BARCODE and the row is highlighted. An invalid pos throws inside the try,
     * the exception is printed, and the form stays cleared.
     */
    public void selectList(int pos){
        try{
            clearField();
            selectedListRow = arr_listView.get(pos);
            etBarCode.setText(((String)selectedListRow.getValue().get("ITM_BARCODE")).toString());
            etBarCode.requestFocus();

            adapter_listView.setSelectedIndex(pos);
            adapter_listView.notifyDataSetChanged();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the picker at the date shown, which must read as "yyyy-MM-dd"; the month is turned
     * back into a zero-based index, so "03" gives 2.
     */
    private void openDialog() {
        String[] date1 = tvDate1.getText().toString().split("-");

        if(pickDate == 0){
            DatePickerDialog datePicke = new DatePickerDialog( 	getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]) );
            datePicke.show();}
    }

    /**
     * Writes the row count to the first total, and "0" to both totals when the list is empty.
     */
    private void setTotalData(){
        if(arr_listView.size()>0) {
            tvTotal1.setText(((arr_listView.size() > 0) ? arr_listView.size() + "" : "0"));
            tvTotal1.setText(arr_listView.size()+"");
        }else{
            tvTotal1.setText("0");
            tvTotal2.setText("0");
        }
    }

    @Override
    public void adjustScroll(int scrollHeight) {}

    @Override
    public void onTabSelect(int selectTab) {}

    @Override
    public void viewRefresh(int pos) {}

    /**
     * Puts the received string in the barcode field and runs the product lookup on it.
     */
    @Override
    public void BTData(String data) {
        etBarCode.setText(data);
        sendQuery_ItemSearch(etBarCode.getText().toString());
    }

    @Override
    public void fieldClean() {

    }

    /**
     * Index of the choice in the select-type dialog; it is reset to 0 each time the dialog opens,
     * matching the preselected first row.
     */
    int alertSelectNo = 0;
    /**alertDialog 택일*/
    private void showDialog_selectType(final ArrayList<DataJson> arr) {
        // Each label is 실사일 - 전표번호, a newline, then 상품명 and 비고. OK sets the save label, takes the
        // chosen row's slip number and date, shows the date and reloads the list.
        String[] titleArr = new String[arr.size()];

        for(int i=0; i< arr.size(); i++){
            titleArr[i] = arr.get(i).getValue().get("실사일") + " - " + arr.get(i).getValue().get("전표번호") + "\n"
                    + arr.get(i).getValue().get("상품명") + " " + arr.get(i).getValue().get("비고");
        }

        alertSelectNo = 0;
        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
        ab.setTitle("재고실사구분(선택)");
        ab.setSingleChoiceItems(titleArr, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertSelectNo = which;
            }
        })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The first row differs from the others only in the label: "임시저장" for row
                        // 0, "저장" for any other.
                        if(alertSelectNo != 0) {
                            tvSave.setText("저장");
                        } else {
                            tvSave.setText("임시저장");
                        }

                        getJunno = arr.get(alertSelectNo).getValue().get("전표번호");
                        getDate = arr.get(alertSelectNo).getValue().get("실사일");
                        tvDate1.setText(getDate);
                        sendQuery_getList();
                    }
                });
        ab.show();
    }

    /*임시등록재고실사 히스토리*/
    private void showSelectDialog2(final String[] titleArr) {
        // Multi-choice dialog over tempIpgoInfo through AdapterAlertList_Stock; "등록" finalises and
        // "삭제" deletes the ticked rows, each after a confirmation. selectIpgoInfo is emptied when
        // the dialog is built, so each button starts from a fresh selection.
        final AdapterAlertList_Stock adapter = new AdapterAlertList_Stock(getActivity(), R.layout.spinner_item2, tempIpgoInfo);
        CharSequence[] dilogList = titleArr;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("저장된 재고실사 임시등록된 항목이 있습니다.(선택)");
        boolean[] _selections = new boolean[dilogList.length];

        for (int i=0; i<_selections.length; i++)
        { _selections[i]=true; } // default all true

        selectIpgoInfo.clear();

        // Set a positive button and its click listener on alert dialog
        builder.setPositiveButton("등록", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestStr = "INSERT";

                // Position i of the adapter's checked list is taken as row i of tempIpgoInfo, so
                // both must keep the same order. Any isCheck other than "0", including a missing
                // one, selects the row.
                for(int i=0; i<adapter.getChecked().size(); i++) {
                    if (!"0".equals(adapter.getChecked().get(i).getValue().get("isCheck"))) {
                        selectIpgoInfo.add(tempIpgoInfo.get(i));
                    }
                }
                applyQuestionAlert(requestStr);
            }
        });
        // Set a negative button and its click listener on alert dialog
        builder.setNegativeButton("삭제", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestStr = "DELETE";

                for(int i=0; i<adapter.getChecked().size(); i++) {
                    if (!"0".equals(adapter.getChecked().get(i).getValue().get("isCheck"))) {
                        selectIpgoInfo.add(tempIpgoInfo.get(i));
                    }
                }
                applyQuestionAlert(requestStr);
            }
        });

        builder.setAdapter(
                adapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        final AlertDialog al = (AlertDialog) dialog;
                        final ListView list = al.getListView();
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                 @Override
                                 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                     String str ="";
                                     SparseBooleanArray wtfit = list.getCheckedItemPositions();
                                     for (int i = 0; i < tempIpgoInfo.size(); ++i) {
                                         if (wtfit.get(i)){
                                             str += i + ", ";
                                         }
                                     }
                                 }
                             }
                        );
                    }
                }
        );

        AlertDialog alert1 = builder.create();
        alert1.show();
    }

    /**
     * Asks for confirmation, titled for final registration or deletion. On OK the batch starts
     * only when no progress dialog is open and at least one row is selected, so an empty selection
     * closes without doing anything.
     */
    private void applyQuestionAlert(String request){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(request.equals("INSERT")?"선택된 재고실사 임시저장 항목을 최종등록 하시겠습니까?":"선택된 재고실사 임시저장 항목을 삭제 하시겠습니까?");
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(dialog2==null && selectIpgoInfo.size()>0){
                    new AsyncProgressDialog().execute(selectIpgoInfo.size());
                }
            }
        });

        AlertDialog alert1 = builder.create();
        alert1.show();
    }

    /**
     * Row index shared by the three AsyncTasks; each loop starts from its current value, and each
     * task sets it back to 0 when it ends, on success or failure.
     */
    int pos_dilaog = 0;
    /**
     * Finalises or deletes the rows in selectIpgoInfo, one stored-procedure call per row, on a
     * background thread under a horizontal progress dialog. Each reply is posted to handler as
     * message 237, which only surfaces failure text; the returned string is the toast shown in
     * onPostExecute.
     */
    class AsyncProgressDialog extends AsyncTask<Integer, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog2 = new ProgressDialog(getActivity());
            dialog2.setTitle(requestStr.equals("DELETE")?"선택된 임시저장 항목 삭제":"선택된 임시저장 항목 최종등록");
            dialog2.setMessage("DB 업데이트중...");
            dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog2.setCanceledOnTouchOutside(false);

            dialog2.show();
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                DataJson data;
                String str = "";
                String response="",stNUMBB="";
                int count = 1;

                // For final registration a new slip number is fetched first with SYS_GETMAXNO for
                // type 'ST' and the shown date. If the result code is not "complete", stNUMBB
                // stays "" and the rows are sent with an empty slip number.
                if(requestStr.equals("INSERT")) {
                    // 최종등록 전표번호 발번
                    String queryStr = "EXEC SYS_GETMAXNO '"+sqlLiteral(DataUser.getData().getGid())+"','ST','"+sqlLiteral(tvDate1.getText().toString())+"',''";
                    response = CommonQuery.send(queryStr);
                    JSONObject json = new JSONObject(response);
                    if(json.getString("resultCode").equals("complete")){
                        stNUMBB = json.getJSONArray("resultData").getJSONObject(0).getString("computed");
                    }
                    Log.d("", "stNUMBB : "+stNUMBB);
                }

                // Integer step per row for the horizontal progress bar; with 3 rows up is 33. A
                // params[0] of 0 throws ArithmeticException here, and the catch below returns the
                // error text.
                // The callers only start this task when selectIpgoInfo is non-empty.
                int up = 100 / (int) params[0];

                while (pos_dilaog < params[0]) {
                    data = selectIpgoInfo.get(pos_dilaog);

                    // A delete sends only the mode, gid, store, location, barcode and UUID; every
                    // other argument is blank or 0.
                    if(requestStr.equals("DELETE")) {
                        str = "EXEC ST_REAL_SAVE_TEMP '"+sqlLiteral(requestStr)+"'"
                                + ",'"+sqlLiteral(DataUser.getData().getGid())+"'"
                                + ",'"+sqlLiteral(DataUser.getData().getStoreCodeA())+"'"
                                + ",'"+sqlLiteral(slCode)+"'"
                                + ",''"
                                + ",''"
                                + ",'"+sqlLiteral(data.getValue().get("바코드"))+"'"
                                + ",0" // 전산재고
                                + ",0" // 실제재고
                                + ",0"
                                + ",''"
                                + ",''" // 아이디
                                + ",0"
                                + ",'"+sqlLiteral(DataUser.getData().getUUID())+"'" // UUID
                                + ",''"
                                + ",''"
                                + ",''"
                                + ",''";
                    } else {
                        // A final registration sends each row with the shared slip number and a
                        // line number that runs 1, 2, 3 in selection order.
                        str = "EXEC MOB_ST_REAL_SAVE '"+sqlLiteral(requestStr)+"'"
                                + ",'"+sqlLiteral(DataUser.getData().getGid())+"'"
                                + ",'"+sqlLiteral(DataUser.getData().getStoreCodeA())+"'"
                                + ",'"+sqlLiteral(slCode)+"'"
                                + ",'"+sqlLiteral(data.getValue().get("바코드"))+"'"
                                + ",'"+sqlLiteral(DataUser.getData().getUUID())+"'" // UUID
                                + ",'"+sqlLiteral(stNUMBB)+"'"
                                + ",'"+count+"'";
                        count++;
                    }
                    response = CommonQuery.send(str);
                    Log.e("Fragment_StockCheck_MOIS", requestStr+"\n"+str+"\n" + "////////////GET RESPONSE////////////\n" + response);

                    Message msg		= new Message();
                    Bundle b 		= new Bundle();

                    // The response is parsed before the null or empty check below. An empty
                    // response throws JSONException, the loop ends, the rows after it are not
                    // sent, and the error text is returned.
                    JSONObject json = new JSONObject(response);
                    DataResult	data2	= new DataResult();

                    if(response != null && !response.equals("")){
                        data2.setResult(json.getString("resultCode"));
                        // MainActivity.jsonList is replaced with each reply's rows, so after the
                        // loop it holds those of the last row sent.
                        MainActivity.jsonList = CommonQuery.makeDataJsonArl(json,response);
                    }
                    b.putParcelable("result", data2);
                    msg.setData(b);
                    msg.what = 237;
                    // The message is queued for the main thread; the loop goes on without waiting
                    // for handler to process it.
                    handler.sendMessageDelayed(msg, 0);

                    pos_dilaog++;
                    publishProgress(up);
                    up += up;
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                pos_dilaog = 0;
                return "선택된 재고실사 임시저장 항목 처리 중 오류가 발생했습니다.";
            } catch (Exception e) {
                e.printStackTrace();
                pos_dilaog = 0;
                return "선택된 재고실사 임시저장 항목 처리 중 오류가 발생했습니다.";
            }
            pos_dilaog = 0;
            return requestStr.equals("DELETE")?"선택된 재고실사 임시저장 항목 삭제되었습니다.":"선택된 재고실사 임시저장 항목이 최종 등록 되었습니다.";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            dialog2.setProgress(values[0]);
        }

        /**
         * Closes and clears dialog2 so a new batch may start, shows the result, clears the form
         * and resets the date to today with no slip number. A delete also empties the list holders
         * here; an insert leaves that to sendQuery_getList, which empties them too.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog2.dismiss();
            dialog2 = null;

            Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
            clearField();
            if(requestStr.equals("INSERT")) {
                tvDate1.setText(DateUtil.ReciveDate());
                getDate = DateUtil.ReciveDate();
                getJunno = "";
            } else {
                tvDate1.setText(DateUtil.ReciveDate());
                getDate = DateUtil.ReciveDate();
                getJunno = "";
                arr_listView.clear();
                dataM.clear();
                adapter_listView.clear();
            }
            sendQuery_getList();
        }
    }

    /**
     * Saves a bundle item as one temporary row per component with MOB_JAGO_TEMPSAVE_POS, reading
     * component i from arr_bomItem and its details from arr_bomItemDetail at the same index.
     * Replies are posted as message 907, which handler only uses for failure text. A null result
     * means a row failed; rows already sent are not undone here.
     */
    class AsyncProgressDialogSaveStockCheck extends AsyncTask<Integer, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // requestStr is forced to "INSERT", so a delete mode left by the temporary-save dialog
            // does not carry into this save.
            requestStr = "INSERT";
            dialog2 = new ProgressDialog(getActivity());
            dialog2.setTitle("묶음상품 재고실사 임시등록");
            dialog2.setMessage("등록중...");
            dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog2.setCanceledOnTouchOutside(false);

            dialog2.show();
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                String str = "";
                String response="";
                int up = 100 / (int) params[0];

                while (pos_dilaog < params[0]) {
                    // A null slot, left by a component lookup with no rows, throws at its first
                    // use below and ends the loop with a null result.
                    DataJson tempData  = arr_bomItemDetail.get(pos_dilaog);
                    // Quantities are counted in single units: 단품수량 6 with 2 counted gives "12".
                    // Both factors are truncated to int first, so "2.5" counted becomes 2.
                    int a1 = (int)Double.parseDouble((String)arr_bomItem.get(pos_dilaog).getValue().get("단품수량"));
                    int a2 = (int)Double.parseDouble(etRealCount.getText().toString());
                    String noStr = (a1*a2)+""; // 전산재고는 낱개기준으로 돈다

                    // Each price adds the empty-bottle price when the row's key holds it: 매입단가
                    // 1000 with 공병매입가 100 gives 1100.0, sent as "1100.0" because the sum is a
                    // double. Without the key the addend stays 0.
                    double d1 = Double.parseDouble((String)tempData.getValue().get("매입단가"));
                    double d2 = 0;
                    if(tempData.getKey().contains("공병매입가")) {
                        d2 = Double.parseDouble(tempData.getValue().get("공병매입가").toString());
                    }
                    double d3 = Double.parseDouble((String)tempData.getValue().get("판매단가"));
                    double d4 = 0;
                    if(tempData.getKey().contains("공병매출가")) {
                        d4 = Double.parseDouble(tempData.getValue().get("공병매출가").toString());
                    }

                    // Argument order: mode, gid, store, UUID, date, barcode, 품명, spec, bottle
                    // code, bottle purchase and sale prices, quantity, the two summed prices,
                    // 거래처코드, bundle flag, slip number from getJunno and 전표세부번호. A missing map
                    // value reaches the query as the text null through sqlLiteral.
                    str = "EXEC MOB_JAGO_TEMPSAVE_POS '"+sqlLiteral(requestStr)+"',"
                            +"'"+sqlLiteral(DataUser.getData().getGid())+"'" // gid
                            +",'"+sqlLiteral(DataUser.getData().getStoreCodeA())+"'" // storecode
                            +",'"+sqlLiteral(DataUser.getData().getUUID())+"'" // uuid
                            +",'"+sqlLiteral(tvDate1.getText().toString())+"'" // 일자
                            +",'"+sqlLiteral(tempData.getValue().get("바코드"))+"'" // 상품(0)_코드
                            +",'"+sqlLiteral(tempData.getValue().get("품명"))+"'" // 상품(0)_명
                            +",'"+sqlLiteral(tempData.getValue().get("규격"))+"'" // 상품(0)_규격
                            +",'"+sqlLiteral(tempData.getValue().get("공병코드"))+"'" // 상품(0)_공병코드 A
                            +",'"+sqlLiteral(tempData.getValue().get("공병매입가"))+"'" // 상품(0)_공병매입가 A
                            +",'"+sqlLiteral(tempData.getValue().get("공병매출가"))+"'" // 상품(0)_공병매출가 A
                            +",'"+noStr+"'" //상품(0)_판매수량 A
                            +",'"+(d1+d2)+"'" //상품(0)_매입단가 A (매입단가 + 공병매입가) B
                            +",'"+(d3+d4)+"'" //상품(0)_판매단가 A (판매단가 + 공병매출가) B
                            +",'"+sqlLiteral(tempData.getValue().get("거래처코드"))+"'" //상품(0)_거래처 B
                            +",'"+sqlLiteral(tempData.getValue().get("묶음상품여부"))+"'" //상품(0)_묶음상품여부 B
                            +",'"+sqlLiteral(getJunno)+"'" //상품(0)_전표번호 B
                            +",'"+sqlLiteral(tempData.getValue().get("전표세부번호"))+"'" //상품(0)_전표세부번호 B
                            +"";

                    response = CommonQuery.send(str);
                    Log.e("Fragment_StockCheck_MOIS", str+"\n" + "////////////GET RESPONSE////////////\n" + response);

                    Message msg		= new Message();
                    Bundle b 		= new Bundle();

                    JSONObject json = new JSONObject(response);
                    DataResult	data2	= new DataResult();

                    if(response != null && !response.equals("")){
                        data2.setResult(json.getString("resultCode"));
                        MainActivity.jsonList = CommonQuery.makeDataJsonArl(json,response);
                    }
                    b.putParcelable("result", data2);
                    msg.setData(b);
                    msg.what = 907;
                    handler.sendMessageDelayed(msg, 0);

                    pos_dilaog++;
                    publishProgress(up);
                    up += up;
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                pos_dilaog = 0;
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                pos_dilaog = 0;
                return null;
            }
            pos_dilaog = 0;

            return "재고실사 임시등록이 완료되었습니다.";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            dialog2.setProgress(values[0]);
        }

        /**
         * On failure the bundle lists are kept, so pressing save again resends every component
         * from the first. On success they are emptied, the list reloads and the form clears.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog2.dismiss();
            dialog2 = null;

            if(result == null) {
                Toast.makeText(getActivity(), "재고실사 임시등록 중 오류가 발생했습니다.", Toast.LENGTH_SHORT).show();
                return;
            }
            arr_bomItem.clear();
            arr_bomItemDetail.clear();
            sendQuery_getList();
            clearField();
            Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up each component of arr_bomItem with MOB_ITEMS_SELECT_POS2 and posts each reply as
     * message 909, which appends the first row to arr_bomItemDetail. An exception ends the loop
     * early, but the success text is still returned, so arr_bomItemDetail can then hold fewer
     * slots than arr_bomItem.
     */
    class AsyncProgressDialogSearchBomItem extends AsyncTask<Integer, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog2 = new ProgressDialog(getActivity());
            dialog2.setTitle("묶음상품 하위 상품 조회");
            dialog2.setMessage("조회중...");
            dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog2.setCanceledOnTouchOutside(false);

            dialog2.show();
        }

        @Override
        protected String doInBackground(Integer... params) {
            try {
                DataJson dj;
                String str = "";
                String response="";
                int up = 100 / (int) params[0];

                while (pos_dilaog < params[0]) {
                    dj = arr_bomItem.get(pos_dilaog);
                    // Only the store code and the component barcode vary; the other five arguments
                    // are fixed.
                    str = "EXEC MOB_ITEMS_SELECT_POS2 '"+sqlLiteral(DataUser.getData().getStoreCodeA())+"','"
                            +sqlLiteral(dj.getValue().get("바코드"))+"'"
                            +",'','','','1','1'";

                    response = CommonQuery.send(str);
                    Log.e("Fragment_StockCheck_MOIS", str+"\n" + "////////////GET RESPONSE////////////\n" + response);

                    Message msg = new Message();
                    Bundle b = new Bundle();

                    JSONObject json = new JSONObject(response);
                    DataResult data2 = new DataResult();
                    if(response != null && !response.equals("")){
                        data2.setResult(json.getString("resultCode"));
                        MainActivity.jsonList = CommonQuery.makeDataJsonArl(json,response);
                    }
                    b.putParcelable("result", data2);
                    msg.setData(b);
                    msg.what = 909;
                    handler.sendMessageDelayed(msg, 0);

                    pos_dilaog++;
                    publishProgress(up);
                    up += up;
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pos_dilaog = 0;
            return "묶음상품 하위 상품조회가 완료되었습니다.";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            dialog2.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog2.dismiss();
            dialog2 = null;

            Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Escapes a value for a quoted SQL string literal by doubling single quotes, e.g. it's becomes
     * it''s. A null becomes the text null through String.valueOf.
     */
    private static String sqlLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Fetches one barcode's BOM-child stock figure at this location on its own thread and stores
     * the first row's computed value, truncated to int, in jegoBomSilsa. The field is written from
     * this thread and read later on the main thread at save time; a non-complete reply leaves it
     * at its previous value, such as the 0 set by clearField.
     */
    private class getITEMSBOM_ST extends Thread {
        String barcode="";
        public getITEMSBOM_ST(String barcode){this.barcode = barcode;}
        public void run(){
            String execStr = "exec ITEMS_BOM_CHILD_STOCK_ST '"+sqlLiteral(DataUser.getData().getStoreCodeA())+"', '"+sqlLiteral(slCode)+"', '"+sqlLiteral(barcode)+ "'";
            String response = CommonQuery.send(execStr);
            Log.d("",execStr);
            try {
                // A response that is not JSON, or a complete result with no rows, throws
                // JSONException here; it is caught and jegoBomSilsa stays unchanged.
                JSONObject json = new JSONObject(response);
                if(json.getString("resultCode").equals("complete")){
                    JSONArray jsonA = json.getJSONArray("resultData");
                    jegoBomSilsa = (int)Double.parseDouble(jsonA.getJSONObject(0).getString("computed"));
                }
                Log.d("","jegoBomSilsa : " + jegoBomSilsa+" "+json.toString());
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
}
