/*
 * Lets the user pick a product for another screen, either by typing a search word or by narrowing
 * three cascading category spinners. Creating the view asks ConnSql for top-level groups (code
 * 261). The handler fills spinner two, whose selection requests sub-groups (262), and that reply
 * requests the third level (263), which may then start a text search with the word passed in.
 * Search replies (274) are copied from MainActivity.itemData into the list, and tapping a row goes
 * back and hands the chosen item to the screen named by the static className. Every reply arrives
 * through one Handler that branches on msg.what.
 */
package co.syrolor.moisapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterSearchItem_MOIS;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.test.AnimationAdapter;
import co.syrolor.moisapp.test.SwingRightInAnimationAdapter;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class Fragment_SearchItem_MOIS extends ManagerFragment {

    private static final String tag = "Fragment_SearchItem_MOIS";

    /**
     * Set in onCreate to the newest instance, so other code can reach methods such as
     * clickListview and updateListData without holding a reference.
     */
    public static Fragment_SearchItem_MOIS fsm = null;

    // 이전 클래스 이름을 위한..
    public static String className = "";

    private ProgressBar progressBar;

    private EditText etSearch = null;

    private Spinner spProduct2 = null;
    private Spinner spProduct3 = null;
    private Spinner spProduct4 = null;

    /**
     * Display names for the spinners, each filled together with the code list of the same number
     * plus 1 (spList2 with spList21, and so on), so index i in both lists describes the same
     * group.
     */
    private ArrayList<String> spList2 = new ArrayList<String>();
    private ArrayList<String> spList3 = new ArrayList<String>();
    private ArrayList<String> spList4 = new ArrayList<String>();

    /**
     * Group codes parallel to the name lists; requests and category searches read the code at the
     * spinner's selected position, so both lists must always be cleared and added to together.
     */
    private ArrayList<String> spList21 = new ArrayList<String>();
    private ArrayList<String> spList31 = new ArrayList<String>();
    private ArrayList<String> spList41 = new ArrayList<String>();

    private ArrayAdapter<String> spAdapter2 = null;
    private ArrayAdapter<String> spAdapter3 = null;
    private ArrayAdapter<String> spAdapter4 = null;

    private ListView lvProduct = null;
    private AdapterSearchItem_MOIS lvAdapter = null;

    /**
     * Word passed in through the arguments; when it is non-empty, a text search runs by itself
     * once the third spinner has loaded.
     */
    private String searchTxt = "";

    /**
     * Rows the list adapter shows; a 274 reply replaces its contents with MainActivity.itemData,
     * so a row position is also an index into that shared list.
     */
    private ArrayList<ItemData> lvList = new ArrayList<ItemData>();

    private TextView textResult = null;

    /**
     * Public so other code can read it; this class only ever sets it to false, after each list
     * refresh.
     */
    public boolean listUpdateFlg = true;

    /**
     * Switches the activity's left button to the back icon at once, then packs the caller's name
     * and an optional search word into the arguments read in onCreate.
     */
    public static Fragment_SearchItem_MOIS getFragment(String classNm, String txt) {

        MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
        Fragment_SearchItem_MOIS fragment = new Fragment_SearchItem_MOIS();

        Bundle bundle = new Bundle();
        bundle.putString("className", classNm);
        bundle.putString("searchTxt", txt);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register this instance in the static field before anything else, so callbacks can find
        // it as soon as it exists.
        fsm = this;

        try {
            if (getArguments() != null) {
                // The caller's name is kept in a static field, so it is shared with any other
                // instance of this class and decides where clickListview and onDestroy send their
                // calls.
                className = getArguments().getString("className");
                searchTxt = getArguments().getString("searchTxt");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_product_mois, container, false);
        // The shared result lists are emptied so rows from an earlier search cannot show up before
        // the first new reply.
        MainActivity.itemData.clear();
        MainActivity.itemData2.clear();
        init(v);
        listener();

        ProgressSimple.showLoading(getActivity());

        // First step of the spinner cascade: only the user's gid and store code are sent, and the
        // 261 reply fills the top-level spinner and hides the loading indicator.
        ConnSql sql = new ConnSql(261, DataUser.getData().getGid(), DataUser.getData().getStoreCodeA(), "", "", "", "", "", "", "", "", handler);
        sql.start();

        return v;
    }

    // 선언
    private void init(View v) {

        MainActivity.itemData.clear();
        MainActivity.itemData2.clear();
        etSearch = (EditText) v.findViewById(R.id.etProduct);

        spProduct2 = (Spinner) v.findViewById(R.id.spProduct2);
        spProduct3 = (Spinner) v.findViewById(R.id.spProduct3);
        spProduct4 = (Spinner) v.findViewById(R.id.spProduct4);

        spAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spList2);
        spAdapter3 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spList3);
        spAdapter4 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, spList4);

        progressBar = (ProgressBar) v.findViewById(R.id.progress1);
        textResult = (TextView) v.findViewById(R.id.tv1);

        // The adapter is handed lvList itself, so clearing or filling lvList and then notifying is
        // what changes the visible rows; it also gets the caller's name.
        lvAdapter = new AdapterSearchItem_MOIS(getActivity(), R.layout.view_list_adapter_simpletrot, lvList, className);

        lvProduct = (ListView) v.findViewById(R.id.lvProduct);

        // The animation adapter wraps the real adapter and becomes the list's adapter, while
        // notifications still go to lvAdapter.
        AnimationAdapter animAdapter = new SwingRightInAnimationAdapter(lvAdapter);
        animAdapter.setAbsListView(lvProduct);
        lvProduct.setAdapter(animAdapter);
        animAdapter.notifyDataSetChanged();

        LinearLayout searchLl = (LinearLayout) v.findViewById(R.id.searchBtn);

        searchLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any text means a text-only search with blank category codes; an empty box means
                // a search by the selected categories.
                if (etSearch.getText().length() > 0) {
                    sendSql(true);
                } else {
                    sendSql(false);
                }
            }
        });

        spProduct2.setAdapter(spAdapter2);
        spProduct3.setAdapter(spAdapter3);
        spProduct4.setAdapter(spAdapter4);

        spAdapter2.notifyDataSetChanged();
        spAdapter3.notifyDataSetChanged();
        spAdapter4.notifyDataSetChanged();
    }

    // 버튼이나 터치 등 event처리에 대한 함수
    private void listener() {
        spProduct2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // Old sub-groups are dropped before the request, so the 262 reply starts from
                    // empty lists.
                    spList3.clear();
                    spList31.clear();

                    // Sends the code of the chosen top-level group; if spList21 has no entry at
                    // that position, the lookup throws and the catch only prints the trace, so no
                    // request is sent.
                    ConnSql sql = new ConnSql(262, DataUser.getData().getGid(), DataUser.getData().getStoreCodeA(), spList21.get(spProduct2.getSelectedItemPosition()).toString(),
                            "", "", "", "", "", "", "", handler);
                    sql.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spProduct3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The third spinner is cleared and redrawn at once, so old entries do not stay
                    // selectable while the 263 request runs.
                    spList4.clear();
                    spList41.clear();

                    spAdapter4.notifyDataSetChanged();

                    // The sub-group code is taken at the index passed to the callback, which
                    // matches spList31 because names and codes share indexes.
                    ConnSql sql = new ConnSql(263, DataUser.getData().getGid(), DataUser.getData().getStoreCodeA(), spList21.get(spProduct2.getSelectedItemPosition()).toString(),
                            spList31.get(position).toString(), "", "", "", "", "", "", handler);
                    sql.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // Both the Done and Next keyboard actions start a search; returning true marks the
                // action as consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {

                    if (etSearch.getText().length() > 0) {
                        sendSql(true);
                    } else {
                        sendSql(false);
                    }
                    handled = true;
                }

                return handled;
            }
        });

    }

    @Override
    public void onDestroy() {
        // Before going away, tells the calling screen to set up its own toolbar buttons again
        // through its static instance, then restores the menu icon; a missing instance is caught
        // here, so super.onDestroy is still reached.
        try {
            if (className.equals("Fragment_Order_MOIS")) {
                Fragment_Order_MOIS.fsm.setButton();
            } else if (className.equals("Fragment_OrderDirect_MOIS")) {
                Fragment_OrderDirect_MOIS.fsm.setButton();
            } else if (className.equals("Fragment_SaleState_MOIS")) {
                Fragment_SaleState_MOIS.fsm.setButton();
            } else if (className.equals("Fragment_MoneyState_MOIS")) {
                Fragment_MoneyState_MOIS.fsm.setButton();
            } else if (className.equals("Fragment_Storage_MOIS")) {
                Fragment_Storage_MOIS.fsm.setButton();
            } else if (className.equals("FragmentPutStorageEOther")) {
                FragmentPutStorageEOther.fsm.setButton();
            } else if (className.equals("FragmentPutStorageEOther2")) {
                FragmentPutStorageEOther2.fsm.setButton();
            } else if (className.equals("FragmentOrderSearch")) {
                FragmentOrderSearch.fsm.setButton();
            } else if (className.equals("FragmentPutStorageS")) {
                FragmentPutStorageS.fsm.setButton();
            } else if (className.equals("Fragment_OrderSimple_MOIS")) {
                Fragment_OrderSimple_MOIS.fsm.setButton();
            } else if (className.equals("Fragment_StorageState_MOIS")) {
                Fragment_StorageState_MOIS.fsm.setButton();
            } else if (className.equals("Fragment_Order_MOIS2")) {
                Fragment_Order_MOIS2.fsm.setButton();
            } else if (className.equals("Fragment_StockCheck_MOIS")) {
                Fragment_StockCheck_MOIS.fsm.setButton();
            } else if (className.equals("Fragment_StockRemarkList_MOIS")) {
                Fragment_StockRemarkList_MOIS.fsm.setButton();
            } else if (className.equals("Fragment_EventItemAdd")) {
                Fragment_EventItemAdd.fsm.setButton();
            } else if (className.equals("Fragment_EventItemAdd2")) {
                Fragment_EventItemAdd.fsm.setButton();
            }

            MainActivity.main.setBtnLeft(R.drawable.icon_menu);

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    private void sendSql(boolean flag) {

        try {

            // The list is emptied and redrawn before the request, so an empty list is shown while
            // loading rather than the previous results.
            lvList.clear();
            lvAdapter.clear();
            lvAdapter.notifyDataSetChanged();

            MainActivity.itemData.clear();
            MainActivity.main.hideKeyboard();

            ArrayList<String> params = new ArrayList<String>();

            // The order here is the order of the request's parameters: user, store, admin store,
            // three category codes, search word, an empty slot, a fixed value, and an optional
            // flag.
            params.add(DataUser.getData().getGid());   // gid
            params.add(DataUser.getData().getStoreCodeA());    // 가맹점 코드
            params.add(DataUser.getData().getStoreCodeAdmin());

            // A text search sends blank codes, so the category spinners do not limit it.
            if (flag) {
                params.add(""); // A카테고리 코드
                params.add(""); // B카테고리 코드
                params.add(""); // C카테고리 코드
            } else {
                // An empty spinner reports position -1, so these lookups throw before any request
                // is built; the catch prints the trace and the list stays empty.
                params.add(spList21.get(spProduct2.getSelectedItemPosition())); // A카테고리 코드
                params.add(spList31.get(spProduct3.getSelectedItemPosition())); // B카테고리 코드
                params.add(spList41.get(spProduct4.getSelectedItemPosition())); // C카테고리 코드
            }

            // 검색어
            params.add(etSearch.getText().toString());

            params.add("");

            params.add("PO");

            // Only this caller gets the extra flag, making nine parameters instead of eight.
            if (className.equals("Fragment_Order_MOIS2")) {
                params.add("SUBALJU");
            }

            ConnSql sql = new ConnSql(274, params, handler);
            sql.start();

            // The loading indicator is hidden again in whichever handler branch receives the
            // reply.
            ProgressSimple.showLoading(getActivity());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        setButton();
        super.onResume();
    }

    @Override
    public void setButton() {
        // This screen shows none of the activity's toolbar buttons; onResume calls this each time
        // it comes back to the front.
        MainActivity.main.btnAdd(false, null);
        MainActivity.main.btnSave(false, null);
        MainActivity.main.btnDelete(false, null);
        MainActivity.main.btnSearch(false, null);
        MainActivity.main.btnReset(false, null);
    }

    public void clickListview(int pos) {

        // Leaves this screen first, then passes the row at pos in MainActivity.itemData to the
        // caller named in className; a name that matches no branch passes nothing on.
        MainActivity.main.onBackPressed();
        MainActivity.main.setBtnLeft(R.drawable.icon_menu);
        if (className.equals("FragmentOrderSearch")) {
            FragmentOrderSearch.fsm.receiveProduct(MainActivity.itemData.get(pos));
        } else if (className.equals("FragmentPutStorageE")) {
            FragmentPutStorageE.fsm.receiveProduct(MainActivity.itemData.get(pos));
        } else if (className.equals("FragmentPutStorageS")) {
            FragmentPutStorageS.fsm.receiveProduct(MainActivity.itemData.get(pos));
        } else if (className.equals("Fragment_Order_MOIS")) {
            Fragment_Order_MOIS.fsm.receiveProduct(MainActivity.itemData.get(pos));
        } else if (className.equals("Fragment_Order_MOIS2")) {
            try {
                // This caller also receives the row index, and any exception it throws is caught
                // here.
                Fragment_Order_MOIS2.fsm.receiveProduct(MainActivity.itemData.get(pos), pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (className.equals("FragmentPutStorageEOther")) {
            // 이 화면으로는 상품을 넘기지 않는다
        } else if (className.equals("Fragment_Storage_MOIS")) {
            Fragment_Storage_MOIS.fsm.receiveProduct(MainActivity.itemData.get(pos));
        } else if (className.equals("Fragment_StorageState_MOIS")) {
            Fragment_StorageState_MOIS.fsm.receiveProduct(MainActivity.itemData.get(pos));
        } else if (className.equals("Fragment_OrderDirect_MOIS")) {
            Fragment_OrderDirect_MOIS.fsm.receiveProduct(MainActivity.itemData.get(pos));
        } else if (className.equals("Fragment_Order_POS")) {
            Fragment_Order_POS.fsm.receiveProduct(MainActivity.itemData.get(pos));
        } else if (className.equals("Fragment_OrderSearch_POS")) {
            Fragment_OrderSearch_POS.fsm.receiveProduct(MainActivity.itemData.get(pos));
        } else if (className.equals("Fragment_PutStorage_POS")) {
            Fragment_PutStorage_POS.fsm.receiveProduct(MainActivity.itemData.get(pos));
        } else if (className.equals("Fragment_StockCheck_MOIS")) {
            Fragment_StockCheck_MOIS.fsm.receiveProduct(MainActivity.itemData.get(pos));
        } else if (className.equals("Fragment_StockRemarkList_MOIS")) {
            Fragment_StockRemarkList_MOIS.fsm.receiveProduct(MainActivity.itemData.get(pos));
        } else if (className.equals("Fragment_Event1_MOIS")) {
            Fragment_Event1_MOIS.fsm.receiveProduct(MainActivity.itemData.get(pos));
        } else if (className.equals("Fragment_EventItemAdd")) {
            Fragment_EventItemAdd.fsm.receiveProduct(MainActivity.itemData.get(pos));
        } else if (className.equals("Fragment_EventItemAdd2")) {
            // This name uses a second receive method on the same event screen.
            Fragment_EventItemAdd.fsm.receiveProduct2(MainActivity.itemData.get(pos));
        }
    }

    /**
     * Redraws the list from lvList as it is and hides the loading indicator; it does not copy from
     * MainActivity.itemData, only logs that list's size.
     */
    public void updateListData() {

        Log.e(tag, "ItemList Update : " + MainActivity.itemData.size());

        lvAdapter.notifyDataSetChanged();

        listUpdateFlg = false;

        ProgressSimple.hideLoading();
    }

    /**
     * Created on the main thread, so replies from the ConnSql threads are handled there and may
     * touch views; msg.what carries the request code, and results are read from MainActivity's
     * shared lists.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                DataResult data = (DataResult) msg.getData().getParcelable("result");

                if (data.getResult().equals("complete") == true) {

                    if (msg.what == 274) {

                        // The shared search results are copied into the adapter's list, so later
                        // changes to MainActivity.itemData do not show until the next copy.
                        lvList.clear();

                        lvList.addAll(MainActivity.itemData);

                        listUpdateFlg = false;
                        lvAdapter.notifyDataSetChanged();

                        MainActivity.main.hideKeyboard();

                        // With no results, a toast reports that no products were found and the
                        // keyboard opens on the search box for another try.
                        if (MainActivity.itemData.size() < 1) {
                            Toast.makeText(getActivity(), "검색된 상품이 없습니다.", Toast.LENGTH_SHORT).show();
                            MainActivity.main.showKeyboard(etSearch);
                        }

                        ProgressSimple.hideLoading();

                    } else if (msg.what == 261) {

                        // Rebuilding the top-level lists and notifying lets the spinner select an
                        // entry, which in turn fires its listener and requests the 262 sub-groups.
                        spList2.clear();
                        spList21.clear();

                        for (int i = 0; i < MainActivity.jsonList.size(); i++) {
                            spList2.add(MainActivity.jsonList.get(i).getValue().get("GROUP_NAME"));
                            spList21.add(MainActivity.jsonList.get(i).getValue().get("GROUP_CODE"));
                        }

                        spAdapter2.notifyDataSetChanged();

                        ProgressSimple.hideLoading();

                    } else if (msg.what == 262) {

                        spList3.clear();
                        spList31.clear();

                        for (int i = 0; i < MainActivity.jsonList.size(); i++) {
                            spList3.add(MainActivity.jsonList.get(i).getValue().get("GROUP_NAME"));
                            spList31.add(MainActivity.jsonList.get(i).getValue().get("GROUP_CODE"));
                        }

                        spAdapter3.notifyDataSetChanged();
                        ProgressSimple.hideLoading();

                        // The third level is requested at once for the first sub-group (index 0),
                        // because that is the entry the refreshed second spinner shows first; an
                        // empty reply makes get(0) throw, and that is caught here.
                        try {
                            spList4.clear();
                            spList41.clear();

                            spAdapter4.notifyDataSetChanged();

                            ConnSql sql = new ConnSql(263, DataUser.getData().getGid(), DataUser.getData().getStoreCodeA(), spList21.get(spProduct2.getSelectedItemPosition()).toString(),
                                    spList31.get(0).toString(), "", "", "", "", "", "", handler);
                            sql.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (msg.what == 263) {

                        spList4.clear();
                        spList41.clear();

                        for (int i = 0; i < MainActivity.jsonList.size(); i++) {
                            spList4.add(MainActivity.jsonList.get(i).getValue().get("GROUP_NAME"));
                            spList41.add(MainActivity.jsonList.get(i).getValue().get("GROUP_CODE"));
                        }

                        spAdapter4.notifyDataSetChanged();

                        // Once the last level has loaded, a word passed in by the caller is put
                        // into the box and searched as text; otherwise the keyboard opens so the
                        // user can type.
                        if (searchTxt != "" && searchTxt != null && searchTxt.toString().length() > 0) {
                            etSearch.setText(searchTxt);
                            ProgressSimple.showLoading(getActivity());
                            sendSql(true);
                            MainActivity.main.hideKeyboard();
                        } else {
                            MainActivity.main.showKeyboard(etSearch);
                            ProgressSimple.hideLoading();
                        }
                    }

                } else if (data.getResult().equals("NTERROR") == true) {
                    ProgressSimple.hideLoading();
                    Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();

                } else {
                    // Any other result is shown to the user as it stands.
                    Toast.makeText(getActivity(), data.getResult(), Toast.LENGTH_LONG).show();
                    ProgressSimple.hideLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Resets levels three and four to one placeholder entry with an empty code, so a category
     * search made afterwards sends empty codes for those levels.
     */
    private void clearField() {
        spList3.clear();
        spList31.clear();

        spList3.add("선택");
        spList31.add("");

        spList4.clear();
        spList41.clear();

        spList4.add("선택");
        spList41.add("");

        spAdapter3.notifyDataSetChanged();
        spAdapter4.notifyDataSetChanged();
    }

    /**
     * Left empty; this screen does nothing on scroll, tab-select or refresh calls.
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

    /**
     * Puts the incoming string into the search box and runs a text search at once, ignoring the
     * category spinners.
     */
    @Override
    public void BTData(String data) {
        etSearch.setText(data);
        sendSql(true);
    }

    @Override
    public void fieldClean() {
    }
}
