/*
 * Manages user accounts for the selected store: it loads the account list from the server, shows
 * it in a list, and lets the user add, update or delete an account through one edit form. User
 * actions build a parameter row and start a ConnSql request tagged with a numeric code. The shared
 * handler receives each reply and branches on that code: a save reply triggers a reload, and a
 * reload refills the list and re-selects the last remembered row. Selection state is kept in
 * lastListSelectNo, selectUserDJ and oldId, which selectList fills and clearField resets.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterAutoCompleteEditText;
import co.syrolor.moisapp.adapter.AdapterSettingAdmin1;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class Fragment_SettingAdmin1 extends ManagerFragment {
    private final String tag = "Fragment_SettingAdmin1";
    /**
     * Static handle to the most recently created view of this fragment, set in onCreateView so
     * that other classes can reach it.
     */
    public static Fragment_SettingAdmin1 fsm = null;

    AdapterAutoCompleteEditText adapter;

    private Spinner spStore = null;
    private EditText spSalesPlaces = null;
    private EditText etId = null;
    private EditText etPw = null;
    private ListView listView = null;
    private Spinner spUseState = null;
    private LinearLayout btnAdd = null;
    private LinearLayout btnSave = null;
    private LinearLayout btnDelete = null;

    private AdapterSettingAdmin1 adapter_listview = null;
    /**
     * Static list read by the handler when a 218 reply arrives; the handler copies its entries
     * into the list adapter, and selectList indexes it by list position.
     */
    public static ArrayList<DataJson> arr_listview = new ArrayList<DataJson>();

    /**
     * Name and code lists are parallel: index i of a name list matches index i of its code list,
     * so a spinner position is used directly as the index into the code list.
     */
    private ArrayList<String> arr_storeName = new ArrayList<>();
    private ArrayList<String> arr_storeCode = new ArrayList<>();
    private ArrayList<String> arr_tradeStoreName = new ArrayList<>();
    private ArrayList<String> arr_tradeStoreCode = new ArrayList<>();
    private ArrayList<String> arr_useStateName = new ArrayList<>();
    private ArrayList<String> arr_useStateCode = new ArrayList<>();

    private ArrayAdapter<String> adapter_store = null;
    private ArrayAdapter<String> adapter_tradeStore = null;
    private ArrayAdapter<String> adapter_useState = null;

    /**
     * Row to restore after each reload; -1 means no row is selected.
     */
    int lastListSelectNo = 0;
    private DataJson selectUserDJ;
    /**
     * Account ID as loaded from the server, sent beside the edited ID so an UPDATE can find the
     * record even if the ID text was changed.
     */
    private String oldId = "";

    private String requestStr = "UPDATE";

    /**
     * Switches the activity's left top button to a back icon before building the fragment, and
     * stores the position in the arguments under "bundle1".
     */
    public static Fragment_SettingAdmin1 newInstance(int position) {
        MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
        Fragment_SettingAdmin1 detail = new Fragment_SettingAdmin1();
        Bundle b = new Bundle();
        b.putInt("bundle1", position);
        detail.setArguments(b);
        return detail;
    }


    /**
     * init must run before sendQuery_getUserList, because the query reads arr_storeCode at the
     * store spinner's position and init is what fills that list.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settingadmin1, container, false);
        fsm = this;

        init(v);
        listener();

        sendQuery_getUserList();

        return v;
    }
    @Override
    public void onResume() {
        // Runs on every return to this screen, so the title and top buttons are reset even after
        // another fragment has changed them.
        MainActivity.main.setTitle("계정관리");
        setButton();
        super.onResume();
    }

    /**
     * Hides all five top buttons without adding a search button back, unlike setButton.
     */
    public void setButton2() {
        MainActivity.main.btnAdd(false, null);
        MainActivity.main.btnSave(false, null);
        MainActivity.main.btnDelete(false, null);
        MainActivity.main.btnSearch(false, null);
        MainActivity.main.btnReset(false, null);
    }
    @Override
    public void onDestroy() {
        // Undoes the back icon set in newInstance so the activity shows its menu icon again.
        MainActivity.main.setBtnLeft(R.drawable.icon_menu);
        super.onDestroy();
    }

    @Override
    public void setButton() {
        MainActivity.main.btnAdd(false, null);
        MainActivity.main.btnSave(false, null);
        MainActivity.main.btnDelete(false, null);
        MainActivity.main.btnSearch(false, null);
        MainActivity.main.btnReset(false, null);
        MainActivity.main.btnSearch(true, new OnClickListener() {
            @Override public void onClick(View v) {
                sendQuery_getUserList();
            }
        });
    }

    /**
     * Sends query 218 with the group ID and the selected store's code; the reply is handled in the
     * 218 branch of the handler.
     */
    private void sendQuery_getUserList() {
        ProgressSimple.showLoading(getActivity());
        ArrayList<String> row = new ArrayList<String>();
        row.add(DataUser.getData().getGid());
        row.add(arr_storeCode.get(spStore.getSelectedItemPosition()));
        ConnSql sql = new ConnSql(218, row,handler);
        sql.start();
    }

    /**
     * Builds the 13-value row for query 217 in a fixed order: request type, group ID, store code,
     * new ID, old ID, password, user name, menu group code, use flag, client code, an empty value,
     * the current user's ID, and the new ID again.
     */
    private void sendQuery_saveUser(String request){
        // Stored before the request starts so the request type stays on the fragment while the
        // reply is pending.
        requestStr = request;
        ProgressSimple.showLoading(getActivity());

        try{
            ArrayList<String> row = new ArrayList<String>();
            row.add(request);
            row.add(DataUser.getData().getGid());
            row.add(arr_storeCode.get(spStore.getSelectedItemPosition()));
            row.add(etId.getText().toString());
            row.add(oldId);
            row.add(etPw.getText().toString());
            // For UPDATE the user name comes from the selected record; for INSERT and DELETE it is
            // read from the disabled name field.
            row.add(request.equals("UPDATE") ? (String) selectUserDJ.getValue().get("사용자명") : spSalesPlaces.getText().toString() );
            String menuAuthCode = "";
            // Scans the menu authority list and keeps the group code of the first entry whose
            // group equals "모바일수수료거래처"; if none matches, an empty code is sent.
            for(int i = 0; i < MainActivity.jsonMenuAuth.size(); i++){
                ItemData dj = MainActivity.jsonMenuAuth.get(i);
                Log.e("", dj.valueList.toString());
                if(dj.getValue().get("메뉴그룹").toString().equals("모바일수수료거래처")){
                    menuAuthCode = dj.getValue().get("메뉴그룹코드").toString();
                    break;
                }
            }
            row.add(menuAuthCode);
            row.add(arr_useStateCode.get(spUseState.getSelectedItemPosition()));
            // Reads the client code from the selected record, so this line needs selectUserDJ to
            // be set.
            row.add((String)selectUserDJ.getValue().get("거래처코드"));
            row.add("");
            row.add(DataUser.getData().getId().toString());
            row.add(etId.getText().toString());

            ConnSql sql = new ConnSql(217, row,handler);
            sql.start();
        }catch(Exception e){
            e.printStackTrace();
            ProgressSimple.hideLoading();
            Toast.makeText(getActivity(), "계정 정보를 확인해 주세요.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared by every ConnSql request in this fragment; msg.what carries the query code passed to
     * ConnSql, and the bundle holds the DataResult under "result".
     */
    final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bun = msg.getData();
            DataResult data = bun.getParcelable("result");
            try {
                // "complete" means success, "NTERROR" means a network failure, and any other
                // result text is shown as the message of an error dialog.
                if(data.getResult().equals("complete")){
                    // Rebuilds the client name and code lists from MainActivity.jsonTradeStore,
                    // skipping the copy when the list is null, empty, or its first key contains
                    // "ERROR", and then reloads the account list.
                    if(msg.what == 156){
                        arr_tradeStoreName.clear();
                        arr_tradeStoreCode.clear();
                        if(MainActivity.jsonTradeStore != null){
                            if(MainActivity.jsonTradeStore.size() > 0){
                                if(!MainActivity.jsonTradeStore.get(0).getKey().contains("ERROR")){
                                    for(int i = 0; i < MainActivity.jsonTradeStore.size(); i++){
                                        arr_tradeStoreName.add(MainActivity.jsonTradeStore.get(i).getValue().get("거래처명").toString());
                                        arr_tradeStoreCode.add(MainActivity.jsonTradeStore.get(i).getValue().get("거래처코드").toString());
                                    }
                                }
                            }
                        }
                        sendQuery_getUserList();
                    }
                    else if(msg.what == 218){
                        // The adapter is emptied before entries are added, so a reload replaces
                        // rows rather than appending them.
                        adapter_listview.clear();
                        adapter_listview.addAll(arr_listview);
                        adapter_listview.notifyDataSetChanged();
                        listView.setSelection(lastListSelectNo);
                        // Restores the previous selection after a reload. With lastListSelectNo at
                        // 3, row 3 is scrolled into view and its values fill the form; with -1
                        // after clearField, selectList fails to read the row, the form stays
                        // empty, and no row is highlighted.
                        selectList(lastListSelectNo);
                    }
                    else if(msg.what == 217){
                        Toast.makeText(getActivity(), "계정수정이 완료되었습니다.", Toast.LENGTH_SHORT).show();
                        // A successful save reloads the list, so the form shows the server's
                        // current values for the remembered row.
                        sendQuery_getUserList();
                    }
                }
                else if(data.getResult().equals("NTERROR")){
                    ProgressSimple.hideLoading();
                    Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
                }
                else{
                    // The dialog's button also hides the spinner; it is hidden again below, so a
                    // second hide must cause no harm.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("ERROR").setMessage(data.getResult()).setNegativeButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ProgressSimple.hideLoading();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
            // Runs after every reply, even when a branch throws, so the loading spinner never
            // stays on screen.
            ProgressSimple.hideLoading();
        }
    };

    /**
     * Puts the form into new-account mode: fields emptied, Add enabled, no row selected, and the
     * old ID and selected record dropped.
     */
    public void clearField(){
        etId.setText("");
        etPw.setText("");
        btnAdd.setEnabled(true);
        lastListSelectNo = -1;
        adapter_listview.setSelectedIndex(-1);
        adapter_listview.notifyDataSetChanged();
        oldId = "";
        selectUserDJ = null;
        setButton();
    }

    /**
     * Finds the views, wires the adapters and fills the store and use state lists, then preselects
     * the user's own store.
     */
    private void init(View v) {
        spStore = (Spinner) v.findViewById(R.id.spStore);
        spSalesPlaces = (EditText) v.findViewById(R.id.spTradeStore);
        etId = (EditText) v.findViewById(R.id.etUserId);
        etPw = (EditText) v.findViewById(R.id.etUserPw);
        listView = (ListView) v.findViewById(R.id.listview1);
        spUseState = (Spinner) v.findViewById(R.id.spUseState);
        btnAdd = (LinearLayout) v.findViewById(R.id.addBtn);
        btnSave = (LinearLayout) v.findViewById(R.id.saveBtn);
        btnDelete = (LinearLayout) v.findViewById(R.id.deleteBtn);

        // The user name field is read-only and filled only from a selected record.
        spSalesPlaces.setEnabled(false);
        spSalesPlaces.setTextColor(Color.GRAY);
        spSalesPlaces.requestFocus();

        // The adapters wrap the lists that are filled just below, so the spinners show those
        // entries once they are set.
        adapter_store = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_storeName);
        adapter_useState = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arr_useStateName);
        adapter_listview = new AdapterSettingAdmin1(getActivity(), R.layout.row_simpletext_line5, arr_listview);

        arr_storeName.addAll(DataUser.getData().getStoreName());
        arr_storeCode.addAll(DataUser.getData().getStoreCode());
        // Position 0 is "사용" with code "Y" and position 1 is "미사용" with code "N"; selectList and
        // the ID watcher rely on this order.
        arr_useStateName.add("사용"); arr_useStateName.add("미사용");
        arr_useStateCode.add("Y"); arr_useStateCode.add("N");

        spStore.setAdapter(adapter_store);
        spUseState.setAdapter(adapter_useState);
        listView.setAdapter(adapter_listview);

        etId.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Inserting any characters into the ID resets use state to position 0 ("Y").
                // selectList sets the ID text first and the use state after, so its stored flag is
                // not overwritten by this reset.
                if(count > 0){
                    spUseState.setSelection(0);
                }
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        // Selects the spinner entry whose store code equals getStoreCodeA(); if none matches, the
        // spinner keeps its first entry.
        for (int i = 0; i < DataUser.getData().getStoreCode().size(); i++) {
            if (DataUser.getData().getStoreCode().get(i).equals(DataUser.getData().getStoreCodeA())) {
                spStore.setSelection(i);
                break;
            }
        }

        // Only group users may pick a different store; others are locked to the one preselected
        // above.
        if(DataUser.getData().getIsGroup())     spStore.setEnabled(true);
        else                                    spStore.setEnabled(false);
    }

    /**
     * Wires focus behaviour for the two text fields and the confirm dialogs of the three form
     * buttons.
     */
    private void listener() {
        etId.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){ etId.setSelectAllOnFocus(true); }
            }
        });
        etPw.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){ etPw.setSelectAllOnFocus(true); }
                else{ MainActivity.main.hideKeyboard(); }
            }
        });

        // Asks for confirmation before creating an account; the request is sent only when both ID
        // and password are non-empty.
        btnAdd.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                AlertUtil.twoButtonAlert(getActivity(), getString(R.string.app_name),  "해당내용으로 신규 계정을 생성하시겠습니까?", getString(R.string.alert_answer2),
                        null, getString(R.string.alert_answer1), new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                // An empty field shows a prompt and opens the keyboard on that
                                // field instead of sending the request.
                                if(etId.getText().length() < 1){
                                    Toast.makeText(getActivity(), "아이디를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                                    MainActivity.main.showKeyboard(etId);
                                }
                                else if(etPw.getText().length() < 1){
                                    Toast.makeText(getActivity(), "비밀번호를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                                    MainActivity.main.showKeyboard(etPw);
                                }
                                else{sendQuery_saveUser("INSERT");}
                            }
                        }
                );
            }
        });

        // Same checks as Add, but sends an UPDATE for the currently selected account.
        btnSave.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                AlertUtil.twoButtonAlert(getActivity(), getString(R.string.app_name),  "해당내용으로 계정을 수정하시겠습니까?", getString(R.string.alert_answer2),
                        null, getString(R.string.alert_answer1), new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                if(etId.getText().length() < 1){
                                    Toast.makeText(getActivity(), "아이디를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                                    MainActivity.main.showKeyboard(etId);
                                }
                                else if(etPw.getText().length() < 1){
                                    Toast.makeText(getActivity(), "비밀번호를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                                    MainActivity.main.showKeyboard(etPw);
                                }
                                else{sendQuery_saveUser("UPDATE");}
                            }
                        }
                );
            }
        });


        // Same confirmation flow and checks as Save, ending in a DELETE request for the selected
        // account.
        btnDelete.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                AlertUtil.twoButtonAlert(getActivity(), getString(R.string.app_name),  "해당내용으로 계정을 수정하시겠습니까?", getString(R.string.alert_answer2),
                        null, getString(R.string.alert_answer1), new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                if(etId.getText().length() < 1){
                                    Toast.makeText(getActivity(), "아이디를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                                    MainActivity.main.showKeyboard(etId);
                                }
                                else if(etPw.getText().length() < 1){
                                    Toast.makeText(getActivity(), "비밀번호를 입력해 주세요.", Toast.LENGTH_SHORT).show();
                                    MainActivity.main.showKeyboard(etPw);
                                }
                                else{sendQuery_saveUser("DELETE");}
                            }
                        }
                );
            }
        });


    }

    /**
     * Fills the form from the record at pos and disables Add so a loaded account is changed
     * through Save or Delete. A missing key or an invalid pos, such as -1, is caught and leaves
     * the form as it was.
     */
    public void selectList(int pos){
        try {
            btnAdd.setEnabled(false);
            selectUserDJ = arr_listview.get(pos);

            spSalesPlaces.setText(((String) selectUserDJ.getValue().get("사용자명")).toString());
            spSalesPlaces.requestFocus();

            etId.setText(((String) selectUserDJ.getValue().get("ID")).toString());
            // The loaded ID is kept apart from the editable text, so changing the ID field does
            // not change the key sent as the old ID.
            oldId = ((String) selectUserDJ.getValue().get("ID")).toString();
            etId.requestFocus();

            etPw.setText(((String) selectUserDJ.getValue().get("PW")).toString());
            etPw.requestFocus();

            // Any use flag other than "Y" selects position 1 ("미사용").
            if( ((String) selectUserDJ.getValue().get("사용여부")).toString().equals("Y") ) spUseState.setSelection(0);
            else    spUseState.setSelection(1);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        // Set after the try block, so even a failed read remembers pos for the next reload and the
        // adapter highlights it.
        lastListSelectNo = pos;
        adapter_listview.setSelectedIndex(pos);
        adapter_listview.notifyDataSetChanged();
    }
    /**
     * The fragment does nothing with these callbacks; their bodies are empty.
     */
    @Override
    public void BTData(String data) {

    }

    @Override
    public void adjustScroll(int scrollHeight) {

    }

    @Override
    public void fieldClean() {

    }

    @Override
    public void onTabSelect(int selectTab) {

    }

    @Override
    public void viewRefresh(int pos) {

    }

}
