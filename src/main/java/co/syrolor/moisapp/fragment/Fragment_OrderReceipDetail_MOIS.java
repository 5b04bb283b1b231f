/*
 * Shows the lines of one order and registers the checked lines under a new order number.
 * getFragment stores the chosen order row in a static field, and onCreateView copies that row,
 * fills the header and requests the lines under code 245. One shared handler receives every reply
 * by its message code and fills the list and the storage lists. The Add button asks for
 * confirmation and then requests a new number (250), and that reply starts SaveAsync. SaveAsync
 * writes the header, each checked line and a closing process call through CommonQuery.send, then
 * returns its result to the handler as 249, which clears all state and reloads the lines.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterOrderReceipDetail_MOIS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.network.NetSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment whose list, storage lists and header are filled from handler replies; its static fields
 * let getFragment and other screens reach it.
 */
public class Fragment_OrderReceipDetail_MOIS extends ManagerFragment {

    private final String tag = "Fragment_OrderReceipDetail_MOIS";
    private TextView tvOrderNumber, tvOrderDate, tvOrderStore;
    private CheckBox cbSelectAll = null;

    private int pickDate = 0;
    private ListView listView = null;
    /**
     * Rows shown on screen; the adapter is built over this same list, so adding to it and calling
     * notifyDataSetChanged updates the view.
     */
    private ArrayList<ItemData> arr_listView = new ArrayList<ItemData>();
    /**
     * Snapshot of the adapter's checked rows, taken when the 250 reply arrives; SaveAsync reads it
     * by index on its worker thread.
     */
    private ArrayList<ItemData> arr_listView_checked = new ArrayList<ItemData>();
    private AdapterOrderReceipDetail_MOIS adapter_listView = null;

    /**
     * Name and code lists are filled from SL_NAME and SL_CODE by the 116 and 277 replies;
     * sendQuery_TempSave uses only the first code of each code list.
     */
    private ArrayList<String> arr_outStorageName = new ArrayList<String>();
    private ArrayList<String> arr_outStorageCode = new ArrayList<String>();
    private ArrayList<String> arr_inputStorageName = new ArrayList<String>();
    private ArrayList<String> arr_inputStorageCode = new ArrayList<String>();
    /**
     * Number from the 250 reply; every statement SaveAsync sends carries it.
     */
    private String orderNo = "";
    private String clientAmount = "";
    private String hostAmount = "";
    private boolean blBugase = false;
    private String strBugase = "";
    private String danwiCode = "";
    /**
     * Progress dialog created in SaveAsync.onPreExecute, then dismissed and set to null in
     * onPostExecute.
     */
    ProgressDialog dialog2;

    /**
     * Index of the row that the 118 replies update; isStockMaster decides which stock key the next
     * 118 reply fills.
     */
    int lastListSelectNo = 0;
    boolean isStockMaster = false;
    private boolean isList = false;

    /**
     * Header row of the selected order, taken from getItemData2 in onCreateView; its keys feed the
     * header views, the line query and the SaveAsync header statement.
     */
    private ItemData getItemData = new ItemData();

    /**
     * Static lists shared beyond this instance; clearField empties all three along with
     * MainActivity.itemData.
     */
    public static ArrayList<DataJson> tempIpgoInfo = new ArrayList<DataJson>();

    public static ArrayList<ItemData> selectIpgoInfo = new ArrayList<ItemData>();

    public static ArrayList<DataJson> selectIpgoInfo2 = new ArrayList<DataJson>();

    /**
     * Holds the instance whose view was created last, so other code can reach the live fragment.
     */
    public static Fragment_OrderReceipDetail_MOIS fsm = null;

    /**
     * Copies each key of data and its value into a new static getItemData2, keeping key order, and
     * returns a new fragment; with null data the previous getItemData2 stays in place.
     */
    public static Fragment_OrderReceipDetail_MOIS getFragment(String className, DataJson data) {
        Fragment_OrderReceipDetail_MOIS stockp = new Fragment_OrderReceipDetail_MOIS();

        if (data != null) {

            getItemData2 = new ItemData();

            ArrayList<Object> keyList = new ArrayList<Object>();
            Map<String, Object> map = new HashMap<>();
            String str;

            for (int i = 0; i < data.getKey().size(); i++) {
                str = (String) data.getKey().get(i);
                keyList.add(str);
                map.put((String) data.getKey().get(i), data.getValue().get(str));
            }

            getItemData2.setKey(keyList);
            getItemData2.setValue(map);

            return stockp;
        } else {
            return stockp;
        }
    }

    static DataJson getData = new DataJson();
    /**
     * Static so the row set by getFragment lasts until onCreateView, which reads the header keys
     * from it without checks, so getFragment must have been given a row first.
     */
    static ItemData getItemData2 = new ItemData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_orderreceipdetail_mois, container, false);
        fsm = this;

        init(v);

        // Must run before the setText calls and the query below, because both read the header keys
        // from this row.
        getItemData = getItemData2;

        tvOrderNumber.setText(getItemData.getValue().get("발주번호").toString());
        tvOrderDate.setText(getItemData.getValue().get("발주일자").toString());
        tvOrderStore.setText(getItemData.getValue().get("상점").toString());

        // The lines arrive in the handler under code 245.
        sendQuery_getOrderItems();

        return v;
    }

    @Override
    public void onResume() {
        // Rebinds the MainActivity toolbar buttons to this screen on every resume.
        setButton();

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Refreshes the list screen through its static fsm, which must be non-null when this
        // fragment is destroyed.
        Fragment_OrderReceip_MOIS.fsm.refresh();

        super.onDestroy();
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

    /**
     * Requests the order's lines under code 245, sending the company id, the order number and four
     * empty parameters.
     */
    private void sendQuery_getOrderItems() {
        try {

            ArrayList<String> al = new ArrayList<String>();

            al.add(DataUser.getData().getGid());
            al.add(getItemData.getValue().get("발주번호").toString());
            al.add("");
            al.add("");
            al.add("");
            al.add("");

            ConnSql con = new ConnSql(245, al, handler);
            con.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendQuery_getSavedItem() {
        try {

            ArrayList<String> al = new ArrayList<String>();

            al.add(DataUser.getData().getGid());
            al.add(DataUser.getData().getStoreCodeA());
            al.add(DataUser.getData().getUUID());

            NetSql con = new NetSql(1139, al, handler);
            con.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works out the amounts for one row and sends a temp save under 1138. The line total is packs
     * times unit price times quantity; for a taxed row with 2 packs, price 550 and quantity 1, the
     * total is 1100.
     */
    private void sendQuery_TempSave(ItemData dj) {
        try {
            double price;  //매입단가
            double tax = 0;    //부가세금액

            boolean isTax;
            int option = DataUser.getData().getOpt4();
            int boxcount = Integer.parseInt(dj.getValue().get("포장수량").toString());
            // A pack count below 1, including 0, counts as 1, so the pack count never zeroes the
            // total.
            if (boxcount < 1)
                boxcount = 1;

            double price_order = 0;

            // Only the exact value 과세 counts as taxed; any other value is untaxed.
            if (dj.getValue().get("부가세여부").toString().equals("과세"))
                isTax = true;
            else
                isTax = false;

            price = Double.parseDouble(dj.getValue().get("매입단가").toString()); //매입단가
            double count = Double.parseDouble(dj.getValue().get("수량").toString()); //수량
            double sum = boxcount * price * count;

            // Option 0 treats the total as tax-inclusive, so 1100 splits into 1000 and 100. Option
            // 1 treats it as net and adds 10%, so 1000 gives tax 100 and a total of 1100. Untaxed
            // rows get tax 0. Any other option leaves amount and tax at 0, so the sum becomes 0.
            if (option == 0) {
                if (isTax) { //부가세 있을떄
                    price_order = sum / 1.1;
                    tax = sum - price_order;
                } else {
                    price_order = sum;
                    tax = 0;
                }
            } else if (option == 1) {
                if (isTax) { //부가세 있을떄
                    price_order = sum;
                    tax = price_order * 0.1;
                } else {
                    price_order = sum;
                    tax = 0;
                }
            }
            sum = price_order + tax;

            ArrayList<String> al = new ArrayList<String>();

            al.add(DataUser.getData().getGid()); //회사코드
            al.add(DataUser.getData().getStoreCodeA()); //상점코드
            al.add(DataUser.getData().getUUID());
            al.add(DateUtil.ReciveDate());
            al.add(MainActivity.jsonUser.get(0).getValue().get("본점코드").toString()); //거래처내부코드
            al.add(dj.getValue().get("바코드").toString()); //바코드
            al.add(dj.getValue().get("상품명").toString()); //상품명
            al.add(MainActivity.jsonUser.get(0).getValue().get("본점").toString());
            al.add(count + "");            //수량
            al.add(dj.getValue().get("단위코드").toString()); //단위코드
            al.add(price + ""); //매입단가
            al.add(price_order + ""); //매입금액
            al.add(tax + ""); //부가세금액
            al.add(sum + ""); //계산금액
            al.add(dj.getValue().get("부가세여부코드").toString()); //부가세여부코드
            // Needs the 277 and 116 replies to have filled both code lists; an empty list throws
            // here and the catch drops the save.
            al.add(arr_inputStorageCode.get(0).toString());    //입고창고코드
            al.add(arr_outStorageCode.get(0).toString());   //출고창고코드
            al.add(dj.getValue().get("지점재고").toString());   //지점재고
            al.add(dj.getValue().get("본점재고").toString());   //본점재고

            NetSql con = new NetSql(1138, al, handler);
            con.start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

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
                // With at least one checked row, a confirmation dialog runs sendQuery_getMaxNo
                // from its second button; with none, only a toast appears.
                if (adapter_listView.getChecked().size() > 0) {
                    AlertUtil.twoButtonAlert(getActivity(), "수주등록", "선택된 항목 수주등록 하시겠습니까?", "취소", null, "등록", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendQuery_getMaxNo();
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "선택된 항목이 없습니다.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void init(View v) {
        tvOrderNumber = (TextView) v.findViewById(R.id.tvOrderNumber);
        tvOrderDate = (TextView) v.findViewById(R.id.tvOrderDate);
        tvOrderStore = (TextView) v.findViewById(R.id.tvOrderStore);
        listView = (ListView) v.findViewById(R.id.listview1);
        cbSelectAll = (CheckBox) v.findViewById(R.id.cb_selectallitem);
        // The adapter is backed by arr_listView itself, so list changes need only a notify.
        adapter_listView = new AdapterOrderReceipDetail_MOIS(getActivity(), R.layout.row_editable1, arr_listView);

        // Select-all marks or unmarks every row in the adapter, so unticking it clears all rows,
        // including rows ticked one by one.
        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    adapter_listView.setSelectAll(true);
                } else {
                    adapter_listView.setSelectAll(false);
                }
            }
        });

        listView.setAdapter(adapter_listView);
    }

    /**
     * Empties the screen list, the checked snapshot, the adapter and the shared static lists,
     * including MainActivity.itemData; it runs after a save and before the lines are reloaded.
     */
    private void clearField() {
        MainActivity.itemData.clear();
        selectIpgoInfo.clear();
        selectIpgoInfo2.clear();
        tempIpgoInfo.clear();
        arr_listView.clear();
        arr_listView_checked.clear();
        adapter_listView.clear();
    }

    /**
     * Receives every reply, chosen by msg.what, with the status in a DataResult under result and
     * the rows in MainActivity.jsonList or MainActivity.itemData. Any result other than complete
     * shows an error dialog. The loading indicator is hidden after every message, even when a
     * branch throws, because the catch sits inside and hideLoading follows it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                DataResult data = msg.getData().getParcelable("result");

                if (data.getResult().equals("complete")) {
                    if (msg.what == 250) {
                        // The computed column of the first row is the new number; an empty value
                        // stops the save without any message.
                        orderNo = (String) MainActivity.jsonList.get(0).getValue().get("computed");

                        if (!"".equals(orderNo)) {
                            arr_listView_checked.clear();
                            // Copies the checked rows at this moment, so later ticks don't change
                            // what SaveAsync writes; their count is passed as its only parameter.
                            for (int i = 0; i < adapter_listView.getChecked().size(); i++) {
                                arr_listView_checked.add((ItemData) adapter_listView.getChecked().get(i));
                            }
                            new SaveAsync().execute(arr_listView_checked.size());
                        }
                    } else if (msg.what == 245) {
                        if (MainActivity.jsonList.size() > 0) {
                            for (int i = 0; i < MainActivity.jsonList.size(); i++) {
                                // Only rows whose 매핑여부 equals 1 are listed, with 수주량 preset from
                                // 수주잔량; every other row raises its own alert naming the product.
                                if (((String) MainActivity.jsonList.get(i).getValue().get("매핑여부")).toString().equals("1")) {
                                    arr_listView.add(CommonQuery.itemDataFromDataJson(MainActivity.jsonList.get(i)));
                                    arr_listView.get(arr_listView.size() - 1).getValue().put("수주량", MainActivity.jsonList.get(i).getValue().get("수주잔량"));
                                } else {
                                    AlertUtil.oneButtonAlert(getActivity(),
                                            "알림",
                                            "매핑정보가 누락되어 해당 상품 수주등록이 불가합니다.\n" + ((String) MainActivity.jsonList.get(i).getValue().get("상품명")).toString(),
                                            "확인",
                                            null);
                                }
                            }

                            // If every row was rejected the screen closes itself; an empty reply
                            // shows a toast only.
                            if (arr_listView.size() > 0) {
                                adapter_listView.notifyDataSetChanged();
                            } else {
                                MainActivity.main.onBackPressed();
                            }
                        } else {
                            Toast.makeText(getActivity(), "발주등록된 상품이 없습니다.", Toast.LENGTH_SHORT).show();
                            ProgressSimple.hideLoading();
                        }

                    } else if (msg.what == 249) {
                        // Reached only from SaveAsync with a complete result; the lines are
                        // cleared and fetched again from the server.
                        Toast.makeText(getActivity(), "수주등록이 완료되었습니다.", Toast.LENGTH_SHORT).show();
                        clearField();
                        sendQuery_getOrderItems();
                    } else if (msg.what == 1138) {
                        Toast.makeText(getActivity(), "임시저장이 완료되었습니다.", Toast.LENGTH_SHORT).show();
                    } else if (msg.what == 118) {
                        // Stock counts come one per 118 reply in computed and are cut at the first
                        // dot, so 12.000 becomes 12; a value without a dot throws and the catch
                        // swallows it.
                        String str = (String) MainActivity.jsonList.get(0).getValue().get("computed");

                        // The replies alternate. With the flag false, the value goes to 본점재고 and
                        // the flag turns true. The next reply fills 지점재고, resets the flag and temp
                        // saves the row, so both stock keys are set before sendQuery_TempSave
                        // reads them.
                        if (isStockMaster) {
                            arr_listView.get(lastListSelectNo).getValue().put("지점재고", str.substring(0, str.indexOf(".")));

                            Log.e(tag, "지점재고 : " + str.substring(0, str.indexOf(".")));

                            isStockMaster = false;
                            sendQuery_TempSave(arr_listView.get(lastListSelectNo));
                        } else {
                            arr_listView.get(lastListSelectNo).getValue().put("본점재고", str.substring(0, str.indexOf(".")));

                            Log.e(tag, "본점재고 : " + str.substring(0, str.indexOf(".")));

                            isStockMaster = true;
                        }
                    } else if (msg.what == 116) {
                        // The lists are cleared first, so a repeated reply replaces them instead
                        // of appending; the input storage query is chained from here.
                        arr_outStorageCode.clear();
                        arr_outStorageName.clear();

                        for (int j = 0; j < MainActivity.jsonList.size(); j++) {
                            arr_outStorageName.add((String) MainActivity.jsonList.get(j).getValue().get("SL_NAME"));
                            arr_outStorageCode.add((String) MainActivity.jsonList.get(j).getValue().get("SL_CODE"));
                        }

                        CommonQuery.sendQuery_InputStorage(handler);
                    } else if (msg.what == 277) {
                        arr_inputStorageCode.clear();
                        arr_inputStorageName.clear();

                        for (int j = 0; j < MainActivity.jsonList.size(); j++) {
                            arr_inputStorageName.add((String) MainActivity.jsonList.get(j).getValue().get("SL_NAME"));
                            arr_inputStorageCode.add((String) MainActivity.jsonList.get(j).getValue().get("SL_CODE"));
                        }
                    } else if (msg.what == 274) {
                        // Search results are added with isCheck and 수량 reset to 0, then the output
                        // storages are requested, which in turn chains the input storage query.
                        if (MainActivity.itemData.size() > 0) {
                            for (int i = 0; i < MainActivity.itemData.size(); i++) {
                                MainActivity.itemData.get(i).getValue().put("isCheck", "0");
                                MainActivity.itemData.get(i).getValue().put("수량", "0");
                            }

                            arr_listView.addAll(MainActivity.itemData);
                        } else {
                            Toast.makeText(getActivity(), "상품이 없습니다.", Toast.LENGTH_SHORT).show();
                        }

                        adapter_listView.notifyDataSetChanged();

                        sendQuery_OutputStorage();
                    }
                } else {
                    // Error Handling.
                    AlertDialog.Builder alert_confirm = new AlertDialog.Builder(getActivity());

                    alert_confirm.setTitle("ERROR").setMessage(data.getResult()).setNegativeButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ProgressSimple.hideLoading();
                        }
                    });

                    AlertDialog alert = alert_confirm.create();
                    alert.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            ProgressSimple.hideLoading();
        }
    };


    /**
     * Asks for the next number for SO on the date shown in the header; the 250 reply starts the
     * save.
     */
    private void sendQuery_getMaxNo() {
        try {

            ArrayList<String> al = new ArrayList<String>();

            al.add(DataUser.getData().getGid());
            al.add("SO");
            al.add(tvOrderDate.getText().toString());

            ConnSql con = new ConnSql(250, al, handler);
            con.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears all lists, then searches items by name under 274, sending company, store and head
     * office code, with PO as the last parameter.
     */
    private void sendQuery_ItemSearch(String str) {
        ProgressSimple.showLoading(getActivity());
        try {
            arr_listView.clear();
            adapter_listView.clear();
            MainActivity.itemData.clear();

            ArrayList<String> al = new ArrayList<String>();
            al.add(DataUser.getData().getGid());   //회사코드
            al.add(DataUser.getData().getStoreCodeA());     //상점코드
            al.add(MainActivity.jsonUser.get(0).getValue().get("본점코드").toString());     //거래처코드
            al.add("");      //바코드
            al.add("");
            al.add("");
            al.add(str);       //상품명
            al.add("");
            al.add("PO");

            ConnSql sql = new ConnSql(274, al, handler);
            sql.start();

            ProgressSimple.showLoading(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the company id and user id under 116; unlike the other senders, it has no try block.
     */
    private void sendQuery_OutputStorage() {
        ProgressSimple.showLoading(getActivity());

        ArrayList<String> al = new ArrayList<String>();

        al.add(DataUser.getData().getGid());
        al.add(DataUser.getData().getId());

        NetSql con = new NetSql(116, al, handler);
        con.start();
    }

    /**
     * Writes the order on a worker thread: one header statement, one line statement per checked
     * row, then a closing process call, with the bar moving forward per row. Replies are only
     * logged, so the task reports success unless an exception occurs.
     */
    private class SaveAsync extends AsyncTask<Integer, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog2 = new ProgressDialog(Fragment_OrderReceipDetail_MOIS.this.getActivity());
            dialog2.setTitle("수주등록");
            dialog2.setMessage("DB 업데이트중...");
            dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog2.setCanceledOnTouchOutside(false);
            dialog2.show();
        }

        @Override
        protected String doInBackground(Integer... params) {

            try {
                String str = "";
                String response;

                // Step per row from integer division: three rows give 33, and the bar shows 33, 66
                // and 99. A zero count throws here and the task returns null.
                int up = 100 / params[0], newprog = up;

                str = "EXEC SO_ORDM_SAVE 'INSERT','" + sqlText(orderNo) + "','" + sqlText(DataUser.getData().getGid()) + "','" + sqlText(DataUser.getData().getStoreCodeA()) + "','" + sqlText(DateUtil.ReciveDate()) + "','" + sqlText(getItemData.getValue().get("상점코드")) + "','" + sqlText(DataUser.getData().getId())
                        + "','SO002A02','" + sqlText(DataUser.getData().getSOType()) + "','" + sqlText(getItemData.getValue().get("비고")) + "','" + sqlText(DataUser.getData().getId()) + "'";
                response = CommonQuery.send(str);
                Log.e(tag, str + "\n////////////GET RESPONSE FROM ASYNC WEB TASK////////////\n" + response);

                // pos_dilaog is a field, so each exit path resets it to 0 to let the next run
                // start at the first checked row.
                while (pos_dilaog < params[0]) {
                    ItemData dj = arr_listView_checked.get(pos_dilaog);

                    // Line numbers start at 1, from pos_dilaog plus one; each value passes through
                    // sqlText, and a missing key is sent as the text null.
                    str = "EXEC SO_ORDD_SAVE 'INSERT','" + sqlText(orderNo) + "','" + (pos_dilaog + 1) + "','" + sqlText(DataUser.getData().getGid()) + "','" + sqlText(getItemData.getValue().get("발주번호")) + "','" + sqlText(dj.getValue().get("순번")) + "','"
                            + sqlText(dj.getValue().get("바코드")) + "','" + sqlText(dj.getValue().get("납기일자")) + "','" + sqlText(dj.getValue().get("포장수량")) + "','" + sqlText(dj.getValue().get("발주박스수량")) + "','"
                            + sqlText(dj.getValue().get("발주단품수량")) + "','" + sqlText(dj.getValue().get("수주량")) + "','" + sqlText(dj.getValue().get("단위코드")) + "','" + sqlText(dj.getValue().get("발주단가")) + "','" + sqlText(dj.getValue().get("발주금액")) + "','"
                            + sqlText(dj.getValue().get("부가세")) + "','" + sqlText(dj.getValue().get("합계금액")) + "','" + sqlText(dj.getValue().get("부가세여부코드")) + "','" + sqlText(dj.getValue().get("입고창고코드")) + "','" + sqlText(dj.getValue().get("출고창고코드")) + "','" + sqlText(dj.getValue().get("비고")) + "','" + sqlText(DataUser.getData().getId())
                            + "'";

                    response = CommonQuery.send(str);
                    Log.e(tag, str + "\n////////////GET RESPONSE FROM ASYNC WEB TASK////////////\n" + response);

                    pos_dilaog++;
                    publishProgress(up);
                    up = up + newprog;
                    Thread.sleep(500);
                }

                str = "EXEC SO_AUTO_PROCESS '" + sqlText(DataUser.getData().getGid()) + "','" + sqlText(orderNo) + "'";
                response = CommonQuery.send(str);

                Log.e(tag, str + "\n////////////GET RESPONSE FROM ASYNC WEB TASK////////////\n" + response);
            } catch (InterruptedException iex) {
                iex.printStackTrace();
                pos_dilaog = 0;
                return null;
            } catch (Exception ex) {
                ex.printStackTrace();
                pos_dilaog = 0;
                return null;
            }

            pos_dilaog = 0;
            // onPostExecute checks only whether the result is null; this text is never shown.
            return "체크된 상품의 발주 임시저장이 완료되었습니다.";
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

            Message msg = new Message();
            DataResult dr = new DataResult();

            Bundle b = new Bundle();
            // A null result becomes an error text, so the handler shows the error dialog instead
            // of the completion toast and reload.
            dr.setResult(result != null ? "complete" : "수주등록 중 오류가 발생했습니다.");

            b.putParcelable("result", dr);
            msg.setData(b);

            msg.what = 249;
            // Goes through the handler, where it takes the same path as a server reply with code
            // 249.
            handler.sendMessageDelayed(msg, 0);
        }
    }

    int pos_dilaog = 0;
    boolean isDelete = false;

    /**
     * Doubles single quotes so each value stays inside its quoted literal, turning O'Neil into
     * O''Neil; String.valueOf turns null into the text null.
     */
    private static String sqlText(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
}
