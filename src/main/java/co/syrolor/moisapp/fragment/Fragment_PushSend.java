/*
 * Shows a form for sending a push message and fills its member-type spinner from the server. On
 * view creation the spinner list gets a blank placeholder and one member type, then a store-info
 * request (NetAll code 1156) starts. Pressing send checks the fields and starts a send request
 * (code 1152). Both requests share one handler and one progress bar. The handler tells them apart
 * by msg.what and reads the result list it passed to that request: store info can add a third
 * spinner entry, and a send shows a success toast.
 */
package co.syrolor.moisapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import co.syrolor.moisapp.ActAllFm;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.NetAll;

import java.util.ArrayList;
import java.util.HashMap;

public class Fragment_PushSend extends Fragment {

	/**
	 * Points to the most recently created instance, set in onCreate.
	 */
	public static Fragment_PushSend fragment = null;

	private Button btnShowList = null;
	private Button btnSendPush = null;

	private EditText etTitle = null;
	private EditText etContent = null;

	private Spinner spSelect = null;

	private ProgressBar pbar = null;

	/**
	 * Wraps spList directly, so changes to spList show in the spinner after notifyDataSetChanged.
	 */
	ArrayAdapter<String> spAdapter = null;

	/**
	 * Index 0 is always the blank placeholder, so spinner position 0 means no member type is
	 * chosen.
	 */
	ArrayList<String> spList = new ArrayList<String>();

	/**
	 * Result rows for the store-info request (1156) and the send request (1152), read by the
	 * handler.
	 */
	ArrayList<HashMap<String, String>> dataR_storeInfo = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> dataR_Send = new ArrayList<HashMap<String, String>>();

	/**
	 * Creates the fragment with an empty arguments Bundle; nothing is read back from it.
	 */
	public static Fragment_PushSend getFragment() {
		Fragment_PushSend fragment = new Fragment_PushSend();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fra_push_send, container, false);

		setInit(v);

		listener();

		// Runs after setInit because the handler that answers it uses pbar and spAdapter, which
		// setInit assigns.
		sendQuery_storeInfo();

		return v;
	}

	private void setInit(View v) {

		pbar = ((ProgressBar) v.findViewById(R.id.pbar));
		spSelect = ((Spinner) v.findViewById(R.id.spSelect));
		btnShowList = ((Button) v.findViewById(R.id.btnShowList));
		btnSendPush = ((Button) v.findViewById(R.id.btnSendPush));

		etTitle = ((EditText) v.findViewById(R.id.etTitle));
		etContent = ((EditText) v.findViewById(R.id.etContent));

		// Must run before the adapter is created, since the adapter wraps spList.
		setSpList();
		spAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_dropdown_item, spList);

		spSelect.setAdapter(spAdapter);

	}

	private void listener() {

		btnShowList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ActAllFm.class);
				intent.putExtra("Title", "푸시 리스트");
				startActivity(intent);
			}
		});

		btnSendPush.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 전송하기
				sendQuery_PushSend();
			}
		});

	}

	private void setSpList() {

		// spList is a field, so clearing it stops entries from piling up when the view is created
		// again on the same instance.
		spList.clear();

		spList.add("");

		// 지점회원
		spList.add("지점회원");

	}

	private void sendQuery_PushSend() {

		if (spSelect.getSelectedItemPosition() == 0) {
			Toast.makeText(getActivity(), "푸시를 받을 회원 타입을 선택해주세요.", 1500)
					.show();
		} else if (etTitle.length() < 1) {
			Toast.makeText(getActivity(), "제목을 입력해주세요.", 1500).show();
		} else if (etContent.length() < 1) {
			Toast.makeText(getActivity(), "내용을 입력해주세요.", 1500).show();
		} else {
			HashMap<String, String> dataP = new HashMap<String, String>();
			dataP.put("groupId", DataUser.getData().getGid());
			dataP.put("storeId", DataUser.getData().getStoreCodeA());
			// The spinner position goes out as the send type: the first member type is "1" and an
			// entry added by the store-info reply is "2".
			dataP.put("sendType", spSelect.getSelectedItemPosition() + "");
			dataP.put("title", etTitle.getText().toString());
			dataP.put("content", etContent.getText().toString());
			dataP.put("writer", DataUser.getData().getId());

			pbar.setVisibility(View.VISIBLE);
			NetAll all = new NetAll(1152, dataP, dataR_Send,
					handler);
			all.start();
		}

	}

	private void sendQuery_storeInfo() {
		HashMap<String, String> dataP = new HashMap<String, String>();
		dataP.put("groupId", DataUser.getData().getGid());
		dataP.put("storeId", DataUser.getData().getStoreCodeA());

		pbar.setVisibility(View.VISIBLE);
		NetAll all = new NetAll(1156, dataP,
				dataR_storeInfo, handler);
		all.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// The progress bar is hidden for every reply, whatever its code.
			pbar.setVisibility(View.GONE);
			if (msg.what == 1152) {

				if (dataR_Send.isEmpty() == false) {
					// Only a first row whose resultCode is "complete" gives feedback; any other
					// result shows nothing.
					if (dataR_Send.get(0).get("resultCode").equals("complete")) {
						Toast.makeText(getActivity(), "푸시가 성공적으로 발송되었습니다.",
								1500).show();
					}
				}

			} else if (msg.what == 1156) {

				if (dataR_storeInfo.isEmpty() == false) {
					if (dataR_storeInfo.get(0).get("ST_LEVEL")
							.equals("ST004A01")) {
						Log.d("", dataR_storeInfo.get(0).get("ST_LEVEL"));
						// Appended after the two entries from setSpList, so it sits at position 2.
						spList.add("전체회원");
					}
					// Runs whenever store info returned any row, even if no entry was added.
					spAdapter.notifyDataSetChanged();
				}

			}

		}
	};

}
