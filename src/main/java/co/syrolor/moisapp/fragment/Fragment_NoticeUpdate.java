/*
 * Edits an existing notice. The title, content and article id start out filled from values saved
 * in AllSaveUtil. A store-info request then decides whether a third recipient option appears and
 * which option is preselected. The send button first runs a password check (code 1158); only a
 * non-empty result leads on to the update request (code 1157). Each request gets a code, a
 * parameter map, a result list and the shared handler, and the handler branches on msg.what and
 * reads the matching list.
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
import co.syrolor.moisapp.util.AllSaveUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class Fragment_NoticeUpdate extends Fragment
{
	/**
	 * Set to the most recent instance in onCreate, not in getFragment.
	 */
	public static Fragment_NoticeUpdate fragment = null;
	private Button btnShowList	= null;
	private Button btnSendPush	= null;
	private EditText etTitle	= null;
	private EditText etContent	= null;
	private Spinner spSelect	= null;
	private ProgressBar pbar	= null;
	private EditText etPass		= null;
	private RadioButton rb1		= null;
	private RadioButton rb2		= null;
	private AllSaveUtil su		= null;
	private boolean isUpdate	= false;
	private String articleId	= "";
	private String groupId		= "";

	public static Fragment_NoticeUpdate getFragment()
	{
		Fragment_NoticeUpdate fragment = new Fragment_NoticeUpdate();
		Bundle b = new Bundle();
		fragment.setArguments(b);
		return fragment;
	}

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.fragment = this;
	}

	/**
	 * setInit must run before sendQuery_storeInfo, because the request shows pbar and the handler
	 * later uses spSelect and spAdapter.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fra_notice_write, container, false);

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
		su				= new AllSaveUtil(getActivity());

		btnShowList.setVisibility(View.INVISIBLE);
		// The saved title, content and article id fill the form; articleId is later sent as "aId"
		// in both the password check and the update.
		etTitle.setText(su.getString("NOTICED3"));
		etContent.setText(su.getString("NOTICED4"));
		articleId = su.getString("NOTICED1");
		groupId = su.getString("NOTICED2");
		// The list is filled before the adapter is built because the adapter wraps this same list,
		// so items the handler adds later show after notifyDataSetChanged.
		setSpList();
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
				// The update is not sent from here; the password check goes first and its handler
				// branch starts the update.
				checkIsUpdate();
			}
		});		
	}
	
	/**
	 * Position 0 is an empty placeholder that both validations reject, and position 1 is the
	 * branch-member choice; a third entry is appended only by the handler.
	 */
	private void setSpList()
	{
		spList.clear();
		spList.add("");
		spList.add("지점회원");
	}

	/**
	 * Each result list below belongs to one request code and is the list the handler reads when
	 * that code comes back.
	 */
	ArrayAdapter<String> spAdapter				= null;

	ArrayList<String> spList					= new ArrayList<String>();
	ArrayList<HashMap<String, String>> dataR_storeInfo		= new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String, String>> dataR_noticeWrite	= new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String, String>> dataR_isUpdate		= new ArrayList<HashMap<String,String>>();

	Handler handler	= new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The progress bar is hidden before the null-activity check, so it is hidden even when
			// the fragment has no activity.
			pbar.setVisibility(View.GONE);
			if(getActivity() == null)
				return;

			if(msg.what == 1158)
			{
				// An empty result for the password check is taken as a password mismatch; any
				// returned row goes on to the update request.
				if(dataR_isUpdate.isEmpty())
					Toast.makeText(getActivity(), "비밀번호가 일치하지 않습니다.", 1500).show();
				else
					sendQuery_noticeWrite();
			}
			else if(msg.what == 1157 && !dataR_noticeWrite.isEmpty())
			{
				try
				{
					// Success needs the first row's "computed" to parse as a positive integer: "1"
					// succeeds, "0" does nothing, and a non-numeric or missing value lands in the
					// catch and shows the retry toast.
					if(Integer.parseInt(dataR_noticeWrite.get(0).get("computed").toString()) > 0)
					{
						Toast.makeText(getActivity(), "공지가 성공적으로 수정되었습니다.", 1500).show();

						etContent.setText("");
						etContent.setText("");
						etTitle.setText("");
						// After a successful update the hosting activity is closed.
						getActivity().finish();
					}
				}
				catch(Exception e)
				{
					Toast.makeText(getActivity(), "다시 시도해주세요.", 1500).show();
				}

			}
			else if(msg.what == 1156 && !dataR_storeInfo.isEmpty())
			{
				// The extra all-members option is appended only when ST_LEVEL equals "ST004A01".
				if(dataR_storeInfo.get(0).get("ST_LEVEL").equals("ST004A01"))
				{
					Log.d("", dataR_storeInfo.get(0).get("ST_LEVEL") );
					spList.add("전체회원");
				}

				// A saved NOTICED5 of "0" selects position 1; any other value selects position 2.
				if(su.getString("NOTICED5").equals("0"))
					spSelect.setSelection(1);
				else
					spSelect.setSelection(2);

				// Needed so the spinner shows the item that was just appended to spList.
				spAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * 입력값을 확인한 뒤 공지글의 비밀번호 확인을 요청한다.
	 * 확인되면 수정 요청을 보낸다.
	 */
	private void checkIsUpdate()
	{
		// Checks run in this order and stop at the first failure, showing its toast.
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
		dataP.put("aId"			, articleId);
		dataP.put("groupId"		, DataUser.getData().getGid());
		dataP.put("pass"		, etPass.getText().toString());

		pbar.setVisibility(View.VISIBLE);
		// Cleared before the request so the handler's empty test reflects only this response.
		dataR_isUpdate.clear();
		NetAll all = new NetAll(1158, dataP, dataR_isUpdate, handler);
		all.start();
	}

	/**
	 * 공지글 수정 요청
	 */
	private void sendQuery_noticeWrite()
	{
		// The same checks run again when the password-check response arrives.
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
		dataP.put("gubun"		, "UPDATE");
		dataP.put("groupId"		, DataUser.getData().getGid());
		dataP.put("storeId"		, DataUser.getData().getStoreCodeA());
		dataP.put("title"		, etTitle.getText().toString());
		dataP.put("content"		, etContent.getText().toString());
		dataP.put("memId"		, new AllSaveUtil(getActivity()).getString("memId"));
		// Position 2 sends "1"; position 1 sends "0", since position 0 never gets past the check
		// above.
		dataP.put("noticeType"	, spSelect.getSelectedItemPosition() == 2 ? "1":"0");
		dataP.put("pass"		, etPass.getText().toString());
		// "1" only when rb1 is checked; in every other case "0".
		dataP.put("isShow"		, rb1.isChecked()? "1" : "0");
		dataP.put("aId"			, articleId);

		pbar.setVisibility(View.VISIBLE);
		NetAll all = new NetAll(1157, dataP, dataR_noticeWrite, handler);
		all.start();
	}

	/**
	 * 내점포 정보를 요청한다.
	 */
	private void sendQuery_storeInfo()
	{
		// The result is handled in the 1156 branch, which may add the third option and set the
		// selection.
		HashMap<String, String> dataP = new HashMap<String, String>();
		dataP.put("groupId"	, DataUser.getData().getGid());
		dataP.put("storeId" , DataUser.getData().getStoreCodeA());
		pbar.setVisibility(View.VISIBLE);

		NetAll all = new NetAll(1156, dataP, dataR_storeInfo, handler);
		all.start();
	}
}
