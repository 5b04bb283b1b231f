/*
 * Shows a list of push messages for the user's group and store. onCreateView binds the list view
 * to AdapterPushList over dataR_pushlit, then starts a NetAll request with id 1159, passing that
 * same list and handler. handler redraws the list when rows are present and otherwise shows a
 * retry toast.
 */
package co.syrolor.moisapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterPushList;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.NetAll;

import java.util.ArrayList;
import java.util.HashMap;

public class Fragment_PushList extends Fragment
{
    public static Fragment_PushList fragment = null;
    
    private ListView lvView = null;
    private AdapterPushList lvAdapter = null;
    
    /**
     * The same list object is held by the adapter and handed to NetAll, so rows placed in it show
     * after notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> dataR_pushlit = new ArrayList<HashMap<String, String>>();
    
    
    public static Fragment_PushList getFragment()
    {
    	Fragment_PushList fragment = new Fragment_PushList();
        Bundle b = new Bundle();
        
        fragment.setArguments(b);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        fragment = this;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.listview_f, container, false);
        
        setInit(v);
        listener();
        
        sendPostGetFragment_PushList();
        
        return v;
    }
    
    private void setInit(View v)
    {
        lvView = (ListView)v.findViewById(R.id.lvF);
        lvAdapter = new AdapterPushList(this.getActivity(), R.layout.listview_row_pushlist, dataR_pushlit);
        lvView.setAdapter(lvAdapter);
    }
    
    private void listener()
    {
    }
    
    private void sendPostGetFragment_PushList()
    {
        // Cleared before each request so old rows are not mixed with the new reply.
        dataR_pushlit.clear();
        
        HashMap<String, String> dataP = new HashMap<String, String>();
        dataP.put("groupId", DataUser.getData().getGid());
        dataP.put("storeId", DataUser.getData().getStoreCodeA());
        dataP.put("memId", "");
        dataP.put("writer", DataUser.getData().getId());
        
        // 1159 is the request id that handler checks msg.what against.
        NetAll all = new NetAll(1159, dataP, dataR_pushlit, handler);
        all.start();
    }
    
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // An empty list after request 1159 is handled like a failure; the toast is skipped
            // once the fragment has no activity.
            if (msg.what == 1159 && !dataR_pushlit.isEmpty()) 
            {
                lvAdapter.notifyDataSetChanged();
            }
            else if (Fragment_PushList.this.getActivity() != null)
            {
                Toast.makeText(Fragment_PushList.this.getActivity(),
                				"서버와 접속이 원활하지 않습니다. 다시 한번 시도해주세요.", 1500).show();
            }
        }
    };
    
}
