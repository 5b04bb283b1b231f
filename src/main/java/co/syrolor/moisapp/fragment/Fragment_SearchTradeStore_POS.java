/*
 * Lets the user search the trade stores of the signed-in store and pick one, passing the chosen
 * position back to the order screen when this fragment closes. The top-bar search button sends the
 * store code and search text to ConnSql with request code 156, and the reply comes to the handler,
 * which copies MainActivity.jsonList into trotList after a short delay and refreshes the adapter.
 * A scroll listener copies the shared list again near the end of long lists. selectList stores the
 * picked position and pops the fragment, and onDestroy hands that position to
 * Fragment_Order_POS.fsm.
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
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterSearchTradeStore_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class Fragment_SearchTradeStore_POS extends ManagerFragment{
    private final static String tag = "Fragment_SearchTradeStore_POS";
    /**
     * Static handle to the most recently created instance, assigned in onCreateView, so code
     * elsewhere can reach this fragment, for example to call selectList.
     */
    public static Fragment_SearchTradeStore_POS fsm = null;
    private ListView lvSimple = null;
    private ArrayList<DataJson>trotList = new ArrayList<DataJson>();
    private AdapterSearchTradeStore_POS lvAdapter = null;
    public String selectStore = "";
    private EditText etSearch = null;
    private TextView tvStore = null;
    int pickDate = 0;
    /**
     * Item count at the last scroll-triggered reload; a reload only runs when the count differs,
     * so the same list size is not reloaded twice.
     */
    private int totalItemCountM = 0;
    /**
     * False while a reload from addItems is pending; the scroll listener skips reloads until the
     * posted runnable sets it back to true.
     */
    private boolean lockList = true;
    private String className = null;
    private String storeName = null;
    /**
     * Position passed to Fragment_Order_POS in onDestroy; it stays 10000 unless selectList was
     * called, so leaving without a pick sends 10000.
     */
    private int pos = 10000;
    /**
     * Switches the top-left button to a back arrow before the fragment exists, and onDestroy
     * restores the menu icon; both names travel in the arguments bundle and are read back in
     * onCreate.
     */
    public static Fragment newInstance(String className, String storeName) {
        MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
        Fragment_SearchTradeStore_POS fragment = new Fragment_SearchTradeStore_POS();
        Bundle b = new Bundle();

        if (b != null) {
            b.putString("classname", className);
            b.putString("storename", storeName);
            fragment.setArguments(b);
        }
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments may be absent, and any exception is swallowed, leaving className and storeName
        // null.
        try {
            if (getArguments() != null) {
                className = getArguments().getString("classname");
                storeName = getArguments().getString("storename");
            }
        } catch (Exception e) {

        }
    }
    public void onDestroy() {
        // Dereferences Fragment_Order_POS.fsm, so that fragment must already have been created
        // before this one is destroyed.
        Fragment_Order_POS.fsm.receiveTradeStrore(pos);
        MainActivity.main.setBtnLeft(R.drawable.icon_menu);
        super.onDestroy();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_searchtradestore_pos, null);
        fsm = this;
        lvSimple = (ListView)v.findViewById(R.id.salefordaily_mois_listview);
        lvAdapter = new AdapterSearchTradeStore_POS(getActivity(), R.layout.view_list_adapter_simpletrot, trotList);

        initView(v);
        listener();
        return v;
    }

    public void onResume() {
        setButton();
        super.onResume();
    }

    @Override

    public void setButton() {
        // Hides add, save, delete and reset and shows only search, binding its click listener
        // again each time this fragment resumes.
        MainActivity.main.btnAdd(false, null);
        MainActivity.main.btnSave(false, null);
        MainActivity.main.btnDelete(false, null);
        MainActivity.main.btnReset(false, null);

        MainActivity.main.btnSearch(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the shared result list first; on a complete reply the handler copies
                // whatever it then holds into trotList.
                MainActivity.jsonList.clear();
                ProgressSimple.hideLoading();
                ProgressSimple.showLoading(getActivity());
                ArrayList<String>al = new ArrayList<String>();
                al.add(DataUser.getData().getStoreCodeA());
                al.add(etSearch.getText().toString());
                // Request code 156 selects the query and must match the case in the handler; the
                // arguments go in as store code, then search text.
                ConnSql con = new ConnSql(156, al, handler);
                con.start();
            }
        });
    }

    public void adjustScroll(int scrollHeight) {}
    /**
     * Bound to the thread that creates the fragment, so messages ConnSql sends to it are handled
     * there and may touch views; the reply is a DataResult parcelable under the key "result".
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg){
            Bundle b = msg.getData();
            DataResult  data = new DataResult();
            switch(msg.what){
                case 156:
                    data = b.getParcelable("result");
                    // The list is emptied even when the result is not "complete", so a failed
                    // search leaves an empty list.
                    trotList.clear();
                    if(data.getResult().equals("complete")){
                        Runnable run = new Runnable(){
                            public void run(){
                                trotList.clear();
                                trotList.addAll(MainActivity.jsonList);
                                lvAdapter.notifyDataSetChanged();
                                ProgressSimple.hideLoading();
                            }
                        };
                        // The copy into trotList runs 100 ms later through a new Handler on the
                        // same thread, and the loading dialog is hidden only after the adapter
                        // refresh.
                        new Handler().postDelayed(run,100);
                    } else {
                        lvAdapter.notifyDataSetChanged();
                        ProgressSimple.hideLoading();
                    }
                    break;
            }
        }
    };
    @Override
    public void viewRefresh(int pos){}
    @Override
    public void BTData(String data){}
    @Override
    public void fieldClean(){}

    @Override
    public void onTabSelect(int selectTab) {

    }

    private void initView(View v){
        etSearch = (EditText)v.findViewById(R.id.etSearchTxt);
        tvStore = (TextView)v.findViewById(R.id.tvStore);
        // Replaces the ListView found in onCreateView, and the adapter built here replaces that
        // one too, so only this pair is attached.
        lvSimple = (ListView)v.findViewById(R.id.salefordaily_pos_listview);

        lvAdapter = new AdapterSearchTradeStore_POS(getActivity(), R.layout.view_list_adapter_simpletrot, trotList);
        lvSimple.setAdapter(lvAdapter);
        tvStore.setText(DataUser.getData().getStoreNameS());
    }
    private void listener(){
        lvSimple.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // count is the number of rows off screen; e.g. 60 rows with 10 visible gives count
                // 50, and 50/3*2 in integer math is 32, so a reload starts once the first visible
                // row reaches 32, but only with more than 30 rows.
                int count = totalItemCount-visibleItemCount;

                // refresh the list once two thirds of a long list have been scrolled past
                if (firstVisibleItem >= count/3*2) {
                    if(totalItemCount > 30){
                        if(lockList == true){
                            if(totalItemCountM != totalItemCount){
                                totalItemCountM = totalItemCount;
                                Log.e("listview", firstVisibleItem+"  "+ count + "  "+totalItemCount + " ");
                                addItems();
                            }
                        }
                    }
                }
            }
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {}
        });
    }
    /**
     * Takes the lock, then 100 ms later copies MainActivity.jsonList into trotList again,
     * refreshes and releases the lock; it fetches nothing itself, so the list only grows if
     * jsonList grew meanwhile.
     */
    private void addItems() {
        lockList = false;
        Runnable run1 = new Runnable(){
            public void run(){
                trotList.clear();
                trotList.addAll(MainActivity.jsonList);
                lvAdapter.notifyDataSetChanged();
                lockList = true;
                ProgressSimple.hideLoading();
            }
        };
        new Handler().postDelayed(run1,100);
    }

    /**
     * Records the chosen row and pops this fragment; the position is delivered in onDestroy.
     */
    public void selectList(int selected){
        pos = selected;
        MainActivity.main.onBackPressed();
    }
}
