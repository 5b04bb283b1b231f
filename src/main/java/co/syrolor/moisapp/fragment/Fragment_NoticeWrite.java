/*
 * Writes a new notice. On creation a store-info request (code 1156) may add an all-members
 * recipient option to the spinner. The send button validates the form and sends an insert request
 * (code 1157). Both requests pass a parameter map, a result list and the shared handler, which
 * branches on msg.what and reads the matching list. On success the form fields are cleared and the
 * screen stays open.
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
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import co.syrolor.moisapp.ActAllFm;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.NetAll;

import java.util.ArrayList;
import java.util.HashMap;

public class Fragment_NoticeWrite extends Fragment
{
	public static Fragment_NoticeWrite fragment = null;
	private Button btnShowList	= null;
	private Button btnSendPush	= null;
	private EditText etTitle	= null;
	private EditText etContent	= null;
	private Spinner spSelect	= null;
	private ProgressBar pbar	= null;
	private EditText etPass		= null;
	private RadioButton rb1		= null;
	private RadioButton rb2		= null;

	public static Fragment_NoticeWrite getFragment()
	{
		Fragment_NoticeWrite fragment = new Fragment_NoticeWrite();
		Bundle b = new Bundle();
		fragment.setArguments(b);
		return fragment;
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The static field tracks the most recent instance created.
		this.fragment = this;
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fra_notice_write, container, false);

		// setInit has to run before sendQuery_storeInfo, which uses pbar, and before any handler
		// message that touches spAdapter.
		setInit(v);
		listener();
		sendQuery_storeInfo();
		return v;
	}

	private void setInit(View v)
	{
		rb1				= (RadioButton)v.findViewById(R.id.rb1);
		rb2				= (RadioButton)v.findViewById(R.id.rb2);
		etPass			= (EditText)v.findViewById(R.id.etPass);
		pbar			= (ProgressBar)v.findViewById(R.id.pbar);
		spSelect		= (Spinner)v.findViewById(R.id.spSelect);
		btnShowList		= (Button)v.findViewById(R.id.btnShowList);
		btnSendPush		= (Button)v.findViewById(R.id.btnSendPush);
		etTitle			= (EditText)v.findViewById(R.id.etTitle);
		etContent		= (EditText)v.findViewById(R.id.etContent);
		setSpList();
		// The adapter wraps spList itself, so the item the handler appends appears after
		// notifyDataSetChanged.
		spAdapter	= new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList);
		spSelect.setAdapter(spAdapter);
	}

	private void listener()
	{
		btnShowList.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), ActAllFm.class);
				intent.putExtra("Title", "공지사항 리스트");
				startActivity(intent);
			}
		});
		
		btnSendPush.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Unlike the update screen, the request goes out directly, with no separate
				// password check.
				sendQuery_noticeWrite();
			}
		});		
	}
	
	/**
	 * Position 0 is an empty placeholder rejected by validation, and position 1 is branch members;
	 * position 2 exists only if the handler adds it.
	 */
	private void setSpList()
	{
		spList.clear();
		spList.add("");
		spList.add("지점회원");
	}

	ArrayAdapter<String> spAdapter				= null;

	/**
	 * Result lists for the store-info and write requests, read by the handler for codes 1156 and
	 * 1157.
	 */
	ArrayList<String> spList					= new ArrayList<String>();
	ArrayList<HashMap<String, String>> dataR_storeInfo		= new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String, String>> dataR_noticeWrite	= new ArrayList<HashMap<String,String>>();

	Handler handler	= new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// With no activity attached, the handler returns before touching any view, so pbar
			// stays as it is.
			if(getActivity() == null) return;
			pbar.setVisibility(View.GONE);

			if(msg.what == 1157 && !dataR_noticeWrite.isEmpty())
			{
				try
				{
					// The first row's "computed" must parse to a positive integer: "2" counts as
					// success, "0" is ignored, and an unparsable or missing value goes to the
					// catch and shows the retry toast.
					if(Integer.parseInt(dataR_noticeWrite.get(0).get("computed").toString()) > 0)
					{
						Toast.makeText(getActivity(), "공지가 성공적으로 작성되었습니다.", 1500).show();

						etContent.setText("");
						etContent.setText("");
						// The password is also cleared here, so a second notice needs it typed
						// again.
						etPass.setText("");
						etTitle.setText("");
					}
				}
				catch(Exception e)
				{
					Toast.makeText(getActivity(), "다시 시도해주세요.", 1500).show();
				}

			}
			else if(msg.what == 1156 && !dataR_storeInfo.isEmpty())
			{
				// Only a store whose ST_LEVEL equals "ST004A01" gets the all-members option; no
				// selection is preset on this screen.
				if(dataR_storeInfo.get(0).get("ST_LEVEL").equals("ST004A01"))
				{
					Log.d("", dataR_storeInfo.get(0).get("ST_LEVEL") );
					spList.add("전체회원");
				}

				spAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * 공지글 등록 요청
	 */
	private void sendQuery_noticeWrite()
	{
		// Validation stops at the first failing field, in this order: recipient type, title,
		// content, password.
		if(spSelect.getSelectedItemPosition()==0)
		{
			Toast.makeText(getActivity(), "공지 받을 회원 타입을 선택해주세요.", 1500).show();
			return;
		}
		
		if(etTitle.length()<1)
		{
			Toast.makeText(getActivity(), "제목을 입력해주세요.", 1500).show();
			return;
		}

		if(etContent.length()<1)
		{
			Toast.makeText(getActivity(), "내용을 입력해주세요.", 1500).show();
			return;
		}

		if(etPass.length()<1)
		{
			Toast.makeText(getActivity(), "암호를 입력해주세요.", 1500).show();
			return;
		}

		HashMap<String, String> dataP = new HashMap<String, String>();
		dataP.put("gubun"		, "INSERT");
		dataP.put("groupId"		, DataUser.getData().getGid());
		dataP.put("storeId"		, DataUser.getData().getStoreCodeA());
		dataP.put("title"		, etTitle.getText().toString());
		dataP.put("content"		, etContent.getText().toString());
		dataP.put("memId"		, DataUser.getData().getId());
		// "1" for the all-members option at position 2, otherwise "0".
		dataP.put("noticeType"	, spSelect.getSelectedItemPosition() == 2 ? "1":"0");
		dataP.put("pass"		, etPass.getText().toString());
		// isShow is "1" only when rb1 is checked.
		dataP.put("isShow"		, rb1.isChecked()? "1" : "0");

		pbar.setVisibility(View.VISIBLE);
		NetAll all = new NetAll(1157, dataP, dataR_noticeWrite, handler);
		all.start();
	}

	/**
	 * 내점포 정보를 요청한다.
	 */
	private void sendQuery_storeInfo()
	{
		// The same group and store ids are sent as in the write request; the reply is handled in
		// the 1156 branch.
		HashMap<String, String> dataP = new HashMap<String, String>();
		dataP.put("groupId"	, DataUser.getData().getGid());
		dataP.put("storeId" , DataUser.getData().getStoreCodeA());
		pbar.setVisibility(View.VISIBLE);

		NetAll all = new NetAll(1156, dataP, dataR_storeInfo, handler);
		all.start();
	}
}
