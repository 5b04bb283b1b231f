/*
 * Shows the notices for the current user's group and store, and opens one for editing when it is
 * tapped. Each onResume clears the shared row list and starts a NetAll request with code 1155,
 * passing it that list and the handler. On message 1155 the handler refreshes the adapter built
 * over the same list. A tapped row's fields are saved under NOTICED1 to NOTICED6 before ActAllFm
 * starts.
 */
package co.syrolor.moisapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import co.syrolor.moisapp.ActAllFm;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterNoticeList;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.NetAll;
import co.syrolor.moisapp.util.AllSaveUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class NoticeList extends Fragment {

    /**
     * Set to the most recently created instance in onCreate; getFragment does not set it.
     */
    public static NoticeList fragment = null;

    private ListView lvNotice_no = null;

    private AdapterNoticeList lvAdapter = null;
    /**
     * The adapter and the NetAll request share this list by reference, so rows placed in it appear
     * once notifyDataSetChanged is called.
     */
    private ArrayList<HashMap<String, String>> dataR_NDetail = new ArrayList<HashMap<String, String>>();

    // Receives the result of the notice list request (what == 1155)
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1155) {
                // Shows a toast when the list is still empty after the reply; getActivity is
                // checked because the fragment may be detached when the message arrives.
                if (dataR_NDetail.isEmpty() && getActivity() != null) {
                    Toast.makeText(getActivity(), "공지사항이 없습니다.", 1500).show();
                }
                lvAdapter.notifyDataSetChanged();
            }
        }
    };

    public static NoticeList getFragment() {
        NoticeList fragment = new NoticeList();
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
    public void onResume() {
        super.onResume();

        // onResume runs after onCreateView, so lvAdapter already exists here, and the list reloads
        // every time the screen comes back.
        sendPostGetNotice();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fra_noticelist, container, false);

        setInit(v);
        listener();

        return v;
    }

    private void setInit(View v) {
        lvNotice_no = (ListView) v.findViewById(R.id.lvNotice_no);

        lvAdapter = new AdapterNoticeList(getActivity(), R.layout.listview_row_notice_list, dataR_NDetail);
        lvNotice_no.setAdapter(lvAdapter);
    }

    private void listener() {
        lvNotice_no.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataR_NDetail directly because the adapter wraps this same
                // list.
                HashMap<String, String> data = dataR_NDetail.get(position);
                new AllSaveUtil(getActivity()).setString("NOTICED1", data.get("ARTICLE_ID"));
                new AllSaveUtil(getActivity()).setString("NOTICED2", data.get("GROUP_ID"));
                new AllSaveUtil(getActivity()).setString("NOTICED3", data.get("SUBJECT"));
                new AllSaveUtil(getActivity()).setString("NOTICED4", data.get("CONTENTS"));
                new AllSaveUtil(getActivity()).setString("NOTICED5", data.get("ARTICLE_TYPE"));
                new AllSaveUtil(getActivity()).setString("NOTICED6", data.get("ARTICLE_STORE_ID"));

                // ActAllFm receives only a title extra; the row's fields reach it through the
                // values saved above.
                Intent intent = new Intent(getActivity(), ActAllFm.class);
                intent.putExtra("Title", "공지등록(독서) 수정");
                startActivity(intent);
            }
        });
    }

    private void sendPostGetNotice() {
        // Clearing first stops a reload from appending to old rows, and notifying at once keeps
        // the view from showing stale rows.
        dataR_NDetail.clear();
        lvAdapter.notifyDataSetChanged();

        String groupId = DataUser.getData().getGid();
        String storeId = DataUser.getData().getStoreCodeA();

        HashMap<String, String> dataP = new HashMap<String, String>();
        dataP.put("groupId", groupId);
        dataP.put("storeId", storeId);
        dataP.put("noticeSeq", "");

        NetAll all = new NetAll(1155, dataP, dataR_NDetail, handler);
        all.start();
    }
}
