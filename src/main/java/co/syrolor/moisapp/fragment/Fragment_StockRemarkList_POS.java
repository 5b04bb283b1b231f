/*
 * Shows a stock adjustment history list for one store and lets the user delete one entry. Query
 * 232 fills the list from two dates, an optional barcode and a type filter taken from the spinner.
 * Tapping a row fills the barcode and name fields and marks that row as the delete target, which
 * query 233 then removes. Both queries reply through one Handler that reads its rows from
 * MainActivity.jsonList and updates the static list behind the adapter. Views must be bound by
 * init before listener attaches handlers and before the first query runs.
 */
package co.syrolor.moisapp.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterStockRemarkList;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class Fragment_StockRemarkList_POS extends ManagerFragment {

    /**
     * Set to the instance whose view was created last, in onCreateView, so code holding no
     * reference can reach public methods such as receiveProduct and selectList.
     */
    public static Fragment_StockRemarkList_POS fsm = null;

    private final String tag = "Fragment_StockRemarkList_POS";

    /**
     * Static, so the rows outlive any one fragment instance; sendQuery_getList clears it and the
     * handler's 232 branch refills it, and the list adapter is built on this same list.
     */
    private static ArrayList<DataJson> arr_listView = new ArrayList<DataJson>();
    private static ArrayList<ItemData> arr_searchItem = new ArrayList<ItemData>();

    private TextView tvDate1 = null;
    private TextView tvDate2 = null;
    private EditText etBarCode = null;
    private EditText etItemName = null;
    private Button btnSearchSmall = null;
    private Spinner spEditGubun = null;
    private ListView listView = null;

    /**
     * Kept index-aligned with arr_editGubunCode: the spinner shows a name and the code at the same
     * position is sent as the last query 232 parameter.
     */
    private ArrayList<String> arr_editGubunName = new ArrayList<String>();
    private ArrayList<String> arr_editGubunCode = new ArrayList<String>();

    private ArrayAdapter<String> adapter_editGubun = null;

    /**
     * Item chosen on the item search screen and handed back through receiveProduct; clearField
     * resets it.
     */
    private ItemData getItemData = null;
    /**
     * Row chosen by selectList; the delete button does nothing but show a toast while this is
     * null.
     */
    private DataJson selectedListRowData = null;

    private AdapterStockRemarkList adapter_listView = null;

    private String getClassName = null;

    /**
     * 0 means the dialog edits tvDate1 and 1 means tvDate2; the date text click listeners set it
     * just before openDialog runs.
     */
    private int pickDate = 0;

    /**
     * Pads month and day to two digits by prefixing "0" and dropping that prefix when the result
     * has three characters: month index 2 gives "03", while index 10 gives "011" and then "11".
     */
    private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        String yyear = "";
        String month = "";
        String day = "";
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            yyear = year + "";
            month = "0" + ((monthOfYear + 1));
            day = "0" + dayOfMonth;
            if (month.length() == 3) {
                month = month.substring(1, 3);
            }
            if (day.length() == 3) {
                day = day.substring(1, 3);
            }
            // Writes year-month-day with dashes, the same shape openDialog splits back into three
            // integers.
            if (pickDate == 0) {
                tvDate1.setText(yyear + "-" + month + "-" + day);
            } else if (pickDate == 1) {
                tvDate2.setText(yyear + "-" + month + "-" + day);
            }
        }
    };

    /**
     * Passes the caller's class name as "bundle1" and a barcode as "bundle2"; onCreate reads only
     * "bundle1".
     */
    public static Fragment_StockRemarkList_POS getFragment(String className, String barCode) {
        MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
        Fragment_StockRemarkList_POS stockp = new Fragment_StockRemarkList_POS();
        Bundle bundle = new Bundle();

        if(bundle != null) {
            bundle.putString("bundle1", className);
            bundle.putString("bundle2", barCode);
            stockp.setArguments(bundle);
        }
        return stockp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                getClassName = getArguments().getString("bundle1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init, listener and sendQuery_getList run in this order, so the list is queried again
        // each time the view is created.
        View v = inflater.inflate(R.layout.fragment_stockremarklist_pos, container, false);
        fsm = this;
        init(v);
        listener();
        sendQuery_getList();
        return v;
    }

    @Override
    public void onResume() {
        // Hides all five top bar buttons on every resume, since this screen uses its own search
        // and delete controls.
        setButton();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setButton() {
        MainActivity.main.btnAdd(false, null);
        MainActivity.main.btnSave(false, null);
        MainActivity.main.btnDelete(false, null);
        MainActivity.main.btnSearch(false, null);
        MainActivity.main.btnReset(false, null);
    }

    /**
     * Empties both input fields and drops the picked item and the selected row, so a later delete
     * needs a new selection.
     */
    private void clearField() {
        etBarCode.setText("");
        etItemName.setText("");
        getItemData = null;
        selectedListRowData = null;
    }

    private void init(View v) {
        tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
        tvDate2 = (TextView) v.findViewById(R.id.tvDate2);
        etBarCode = (EditText) v.findViewById(R.id.etBarCode);
        etItemName = (EditText) v.findViewById(R.id.etItemName);
        btnSearchSmall = (Button) v.findViewById(R.id.btnSearchItem);
        listView = (ListView) v.findViewById(R.id.listView);
        spEditGubun = (Spinner) v.findViewById(R.id.spEditGubun);
        listView = (ListView) v.findViewById(R.id.listView);

        // The first entry pairs with the empty code, which presumably lets query 232 return every
        // type.
        arr_editGubunName.add("전체");
        arr_editGubunName.add("보정");
        arr_editGubunName.add("실사");

        arr_editGubunCode.add("");
        arr_editGubunCode.add("0");
        arr_editGubunCode.add("1");

        adapter_editGubun = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arr_editGubunName);
        spEditGubun.setAdapter(adapter_editGubun);

        // 리스트뷰
        adapter_listView = new AdapterStockRemarkList(getActivity(), R.layout.row_simpletext_line5, arr_listView);
        listView.setAdapter(adapter_listView);

        // Reruns query 232 with whatever the filters currently hold.
        LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);
        searchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendQuery_getList();
            }
        });

        LinearLayout llDelete = (LinearLayout) v.findViewById(R.id.llDelete);
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedListRowData != null) {
                    // The query runs only when the second button is pressed; the first button has
                    // no listener.
                    AlertUtil.twoButtonAlert(getActivity(),
                            "삭제확인",
                            "선택된 항목을 삭제하시겠습니까?",
                            "취소",
                            null,
                            "삭제",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sendQuery_deleteRow();
                                }
                            });
                } else {
                    Toast.makeText(getActivity(), "선택된 항목이 없습니다.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        DataUser.getData().getIsGroup();

        // Both date fields start with the same value, and openDialog expects each to hold three
        // dash-separated integers.
        tvDate1.setText(DateUtil.ReciveDate());
        tvDate2.setText(DateUtil.ReciveDate());

    }

    private void listener() {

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

        btnSearchSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this screen with the item search screen, passing this class name and
                // the barcode typed so far.
                MainActivity.main.fragmentReplace(Fragment_SearchItem_POS.getFragment("Fragment_StockRemarkList_POS", etBarCode.getText().toString()), R.id.view_frame);
            }
        });

        etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                // DONE and NEXT are always consumed, but an empty field does not start a search.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (etBarCode.getText().length() > 0) {                         // barcode search
                        sendQuery_getList();
                    }
                    handle = true;
                }
                return handle;
            }
        });

        etItemName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (etItemName.getText().length() > 0) {
                        sendQuery_getList();
                    }
                    handle = true;
                }
                return handle;
            }
        });

    }

    @Override
    public void fieldClean() {
    }

    /**
     * Reads "바코드" and "품명" from the item; if a key is missing, toString throws, the catch prints
     * it, and the fields set before that point keep their new text.
     */
    public void receiveProduct(ItemData item) {
        getItemData = item;
        try {
            etBarCode.setText(getItemData.getValue().get("바코드").toString());
            etItemName.setText(getItemData.getValue().get("품명").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selection is kept twice: as the row object used to build the delete parameters, and as the
     * adapter index that the delete reply uses to remove the row.
     */
    public void selectList(int pos) {
        selectedListRowData = arr_listView.get(pos);
        etBarCode.setText(selectedListRowData.getValue().get("바코드"));
        etItemName.setText(selectedListRowData.getValue().get("상품명"));
        adapter_listView.setSelectedIndex(pos);
        adapter_listView.notifyDataSetChanged();
    }

    public void selectListLong(int pos) {
    }

    /**
     * Puts scanned text into the barcode field and looks the item up with this fragment's handler.
     */
    @Override
    public void BTData(String data) {
        etBarCode.setText(data);
        CommonQuery.sendQuery_ItemSearch_POS(data, handler);
    }

    /**
     * DatePickerDialog counts months from zero, so the middle part is lowered by one; "03" opens
     * on month index 2.
     */
    private void openDialog() {
        String[] date1 = tvDate1.getText().toString().split("-");
        String[] date2 = tvDate2.getText().toString().split("-");

        if(pickDate == 0) {
            DatePickerDialog datePicke= new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1])-1, Integer.parseInt(date1[2]));
            datePicke.show();
        } else {
            DatePickerDialog datePicke= new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1])-1, Integer.parseInt(date2[2]));
            datePicke.show();
        }
    }

    /**
     * The list is cleared and the selection dropped before sending, so rows from an earlier search
     * never mix with the new reply.
     */
    private void sendQuery_getList() {
        try {
            arr_listView.clear();
            selectedListRowData = null;
            adapter_listView.clear();
            adapter_listView.notifyDataSetChanged();

            ProgressSimple.showLoading(getActivity());

            ArrayList<String> al = new ArrayList<String>();
            // Sent to query 232 in this order: group id, store code, start date, end date, barcode
            // text and type code.
            al.add(DataUser.getData().getGid());
            al.add(DataUser.getData().getStoreCodeA());
            al.add(tvDate1.getText().toString());
            al.add(tvDate2.getText().toString());
            al.add(etBarCode.getText().toString());
            // The spinner position picks the code at that index; position 0 sends the empty
            // string.
            al.add(arr_editGubunCode.get(spEditGubun.getSelectedItemPosition()));

            ConnSql con = new ConnSql(232, al, handler);
            con.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendQuery_deleteRow() {

        try {
            ProgressSimple.showLoading(getActivity());
            // The six values are passed to query 233 in this order: group id, store code,
            // adjustment date, scan code, barcode and type of the selected list row, so a row
            // must be selected first.
            ArrayList<String> al = new ArrayList<String>();
            al.add(DataUser.getData().getGid());
            al.add(DataUser.getData().getStoreCodeA());
            al.add(selectedListRowData.getValue().get("보정일").toString());
            al.add(selectedListRowData.getValue().get("SCANCODE").toString());
            al.add(selectedListRowData.getValue().get("바코드").toString());
            al.add(selectedListRowData.getValue().get("구분").toString());

            ConnSql con = new ConnSql(233, al, handler);
            con.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One handler serves both queries and tells them apart by msg.what; the reply status sits in
     * the "result" parcelable.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            try {
                DataResult data = msg.getData().getParcelable("result");
                if (data.getResult().equals("complete")) {
                    if(msg.what == 232) {
                        // Appends to the list emptied before the request and clears any
                        // highlighted row by setting the selected index to -1.
                        if(MainActivity.jsonList.size() > 0) {
                            arr_listView.addAll(MainActivity.jsonList);
                            adapter_listView.setSelectedIndex(-1);
                            adapter_listView.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), "검색된 재고실사조정이력 상품이 없습니다.", Toast.LENGTH_SHORT).show();
                        }
                    } else if(msg.what == 233) {
                        // The delete reply carries its outcome in the first row's "ERROR" value;
                        // any non-empty text is shown to the user in an alert.
                        if(MainActivity.jsonList.get(0).getValue().get("ERROR").toString().length() > 0) {
                            AlertUtil.oneButtonAlert(getActivity(),
                                    "예시상점앱",
                                    MainActivity.jsonList.get(0).getValue().get("ERROR").toString(),
                                    "확인",
                                    null);
                        } else {
                            Toast.makeText(getActivity(), "삭제가 완료되었습니다.", Toast.LENGTH_SHORT).show();
                            // Removes by the adapter's selected index rather than by the row
                            // object, then clearField drops the selection so the next delete needs
                            // a fresh tap.
                            arr_listView.remove(adapter_listView.getSelectedIndex());
                            clearField();
                            adapter_listView.notifyDataSetChanged();
                        }

                    }


                } else if (data.getResult().equals("NTERROR")) {
                    // Hides loading early for network errors; the call after the try hides it
                    // again, so both paths end with the indicator closed.
                    ProgressSimple.hideLoading();
                    Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
                } else {
                    // Any other status string is shown to the user as it arrives.
                    Toast.makeText(getActivity(), data.getResult(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after every message, including ones whose handling threw, so the indicator
            // opened by either query is closed.
            ProgressSimple.hideLoading();
        }
    };

    /**
     * This callback and the two below have empty bodies on this screen.
     */
    @Override
    public void adjustScroll(int scrollHeight) {

    }

    @Override
    public void onTabSelect(int selectTab) {

    }

    @Override
    public void viewRefresh(int pos) {
    }
}
