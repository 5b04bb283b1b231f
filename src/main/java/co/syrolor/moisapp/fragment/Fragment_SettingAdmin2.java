/*
 * Account-management screen: an admin picks a store, sees that store's user accounts, and edits or
 * creates one account through id, password, name, menu-group and use-state fields. Choosing a
 * store or pressing the search button calls sendQuery_getUserList, which starts a ConnSql request
 * with code 216. The handler then refills the list from arr_listview and reselects
 * lastListSelectNo through selectList. Saving asks for confirmation, checks the three text fields,
 * and sends an UPDATE or INSERT row with code 217, after which the list is reloaded. isUpdate and
 * oldId are set by selectList and cleared by the reset button through clearField, and they decide
 * which request goes out.
 */
package co.syrolor.moisapp.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterSettingAdmin2;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

public class Fragment_SettingAdmin2 extends ManagerFragment {
	/**
	 * Static handle to the instance, assigned in onCreateView, so it points at the most recently
	 * created view of this screen.
	 */
	public static Fragment_SettingAdmin2 fsm = null;
	/**
	 * Static rows for the account list; on message code 216 the handler copies them into
	 * adapter_listview, so they must already hold the fetched accounts when that message arrives.
	 */
	public static ArrayList<DataJson> arr_listview = new ArrayList<DataJson>();

	private final String tag = Fragment_SettingAdmin2.class.getSimpleName();

	private Spinner spStore = null;
	private Spinner spMenu = null;
	private Spinner spUseState = null;

	private EditText etId = null;
	private EditText etPw = null;
	private EditText etName = null;

	private DataJson selectUserDJ = null;

	private ListView listView = null;
	private LinearLayout btnSave = null;
	private TextView tvSave = null;

	private AdapterSettingAdmin2 adapter_listview = null;

	/**
	 * Parallel lists: index i of a name list and index i of its code list describe the same entry,
	 * and spinner positions index the code list directly. The menu and use-state pairs below
	 * follow the same rule.
	 */
	private ArrayList<String> arr_storeName = new ArrayList<String>();
	private ArrayList<String> arr_storeCode = new ArrayList<String>();

	public ArrayList<String> arr_menuName = new ArrayList<String>();
	public ArrayList<String> arr_menuCode = new ArrayList<String>();

	/**
	 * Position 0 is "Y" and position 1 is "N"; selectList and clearField rely on this order when
	 * they set spUseState.
	 */
	private ArrayList<String> arr_useStateName = new ArrayList<String>();
	private ArrayList<String> arr_useStateCode = new ArrayList<String>();

	private ArrayAdapter<String> adapter_store = null;
	private ArrayAdapter<String> adapter_menu = null;
	private ArrayAdapter<String> adapter_useState = null;

	/**
	 * Row to reselect after a reload; clearField sets it to -1, and the handler then skips
	 * selectList.
	 */
	int lastListSelectNo = 0;

	/**
	 * True sends UPDATE and shows the edit toast; false sends INSERT and shows the create toast.
	 */
	private boolean isUpdate = true;
	/**
	 * Id of the row last loaded by selectList; it is sent next to the possibly edited etId value,
	 * so both the previous and the new id travel in an UPDATE.
	 */
	private String oldId = "";

	// 팩토리 메소드
	public static Fragment_SettingAdmin2 newInstance(int position) {
		// The top-left button becomes a back icon here, and onDestroy restores the menu icon.
		MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
		Fragment_SettingAdmin2 detail = new Fragment_SettingAdmin2();
		Bundle bundle = new Bundle();
		bundle.putInt("bundle1", position);
		detail.setArguments(bundle);
		return detail;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// init must run before listener(), because listener() attaches handlers to the views that
		// init looks up.
		View v = inflater.inflate(R.layout.fragment_settingadmin2, container,
				false);
		fsm = this;
		init(v);

		// 리스너 정의
		listener();

		return v;
	}

	@Override
	public void onResume() {
		MainActivity.main.setTitle("계정관리");
		setButton();

		super.onResume();
	}

	/**
	 * Hides all five top-bar buttons and re-enables none of them, unlike setButton.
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
		MainActivity.main.setBtnLeft(R.drawable.icon_menu);
		super.onDestroy();
	}

	@Override
	public void setButton() {
		// All buttons are hidden first, then search and reset are re-enabled with this screen's
		// actions, so handlers left by another screen do not stay active.
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);

		MainActivity.main.btnSearch(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendQuery_getUserList();
			}
		});

		MainActivity.main.btnReset(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset switches to create mode; clearField also deselects the row and calls
				// setButton again.
				isUpdate = false;
				tvSave.setText("계정추가");
				clearField();
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each reply carries a DataResult under "result". "complete" is dispatched by
			// msg.what, "NTERROR" shows a network toast, and any other text is shown as a dialog
			// message.
			DataResult data = (DataResult) msg.getData().getParcelable("result");

			try {
				if (data.getResult().equals("complete")) {
					if (msg.what == 215) {
						// 메뉴그룹 목록을 받았을때
						arr_menuName.clear();
						arr_menuCode.clear();
						adapter_menu.clear();
						// 스피너로 보여야할 메뉴명을 저장하자
						for (int i = 0; i < MainActivity.jsonList.size(); i++) {
							arr_menuName
									.add((String) MainActivity.jsonList.get(i)
											.getValue().get("메뉴그룹"));
							arr_menuCode
									.add((String) MainActivity.jsonList.get(i)
											.getValue().get("메뉴그룹코드"));
						}
						adapter_menu.notifyDataSetChanged();
					} else if (msg.what == 216) {
						// 계정정보 불러왔을때
						adapter_listview.clear();
						adapter_listview.addAll(arr_listview);
						adapter_listview.notifyDataSetChanged();

						// After a reload, the previous row is scrolled to and loaded again; for
						// example, after saving row 3 the fields are refilled from row 3's fresh
						// data.
						listView.setSelection(lastListSelectNo);
						if (lastListSelectNo >= 0) {
							selectList(lastListSelectNo);
						}
					} else if (msg.what == 217) {
						// 계정 생성/수정 완료
						if (isUpdate) {
							Toast.makeText(getActivity(), "계정수정이 완료되었습니다.",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "사용자 계정생성이 완료되었습니다.",
									Toast.LENGTH_SHORT).show();
						}
						// A successful save triggers a reload, which in turn reselects
						// lastListSelectNo.
						sendQuery_getUserList();
					}
				} else if (data.getResult().equals("NTERROR")) {
					ProgressSimple.hideLoading();
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.",
							Toast.LENGTH_LONG).show();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("ERROR").setMessage(data.getResult())
							.setNegativeButton("확인", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									ProgressSimple.hideLoading();
								}
							});
					AlertDialog alert1 = builder.create();
					alert1.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after every branch, including the exception path, so loading is hidden even
			// while the error dialog is still open.
			ProgressSimple.hideLoading();
		}
	};

	/**
	 * Request row is [group id, selected store code]; it needs at least one entry in
	 * arr_storeCode, because an empty spinner reports position -1.
	 */
	private void sendQuery_getUserList() {

		ProgressSimple.showLoading(getActivity());
		ArrayList<String> row = new ArrayList<String>();

		row.add(DataUser.getData().getGid());
		row.add(arr_storeCode.get(spStore.getSelectedItemPosition()));

		ConnSql sql = new ConnSql(216, row, handler);
		sql.start();
	}

	/**
	 * Builds a fixed-position row: request, group id, store code, id, old id (empty for INSERT),
	 * password, name, menu code, use-state code, two empty slots, current user's id, id in upper
	 * case. Inserting a value in the middle shifts every later position.
	 */
	private void sendQuery_saveUser(String request) {
		ProgressSimple.showLoading(getActivity());

		try {
			ArrayList<String> row = new ArrayList<String>();

			row.add(request);
			row.add(DataUser.getData().getGid());
			row.add(arr_storeCode.get(spStore.getSelectedItemPosition()));
			row.add(etId.getText().toString());

			// When the edited account is the signed-in one, its stored id is blanked and saved
			// first. For example, with user "ADMIN" and oldId "ADMIN", the current-user slot added
			// below is then "".
			if (request.equals("UPDATE")) {
				if (DataUser.getData().getId().toString().equals(oldId)) {
					DataUser.getData().setId("");
					DataUser.getData().setSaveAll(getActivity());
				}
			}

			if (request.equals("UPDATE")) {
				row.add(oldId);
			} else {
				row.add("");
			}

			row.add(etPw.getText().toString());
			row.add(etName.getText().toString());
			row.add(arr_menuCode.get(spMenu.getSelectedItemPosition()));
			row.add(arr_useStateCode.get(spUseState.getSelectedItemPosition()));
			row.add("");

			row.add("");

			row.add(DataUser.getData().getId().toString());

			row.add(etId.getText().toString().toUpperCase());

			ConnSql sql = new ConnSql(217, row, handler);
			sql.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empties the text fields, clears the list highlight, picks the menu group named "모바일사용자" if
	 * it is present (otherwise spMenu keeps its position), sets use-state to "Y", and opens the
	 * keyboard on the id field.
	 */
	public void clearField() {
		etId.setText("");
		etPw.setText("");
		etName.setText("");

		lastListSelectNo = -1;
		adapter_listview.setSelectedIndex(-1);
		adapter_listview.notifyDataSetChanged();

		for (int i = 0; i < arr_menuName.size(); i++) {
			if (arr_menuName.get(i).toString().equals("모바일사용자")) {
				spMenu.setSelection(i);
				break;
			}
		}
		spUseState.setSelection(0);
		selectUserDJ = null;

		MainActivity.main.showKeyboard(etId);

		setButton();
	}

	/**
	 * Looks up views and builds each ArrayAdapter on its backing list. Store lists are copied from
	 * DataUser and menu lists from MainActivity.jsonMenuAuth.
	 */
	private void init(View v) {
		spStore = (Spinner) v.findViewById(R.id.spStore);

		etId = (EditText) v.findViewById(R.id.etUserId);
		etPw = (EditText) v.findViewById(R.id.etUserPw);
		etName = (EditText) v.findViewById(R.id.etUserName);
		listView = (ListView) v.findViewById(R.id.listview1);

		spUseState = (Spinner) v.findViewById(R.id.spUseState);
		spMenu = (Spinner) v.findViewById(R.id.spMenu);

		btnSave = (LinearLayout) v.findViewById(R.id.saveBtn);

		tvSave = (TextView) v.findViewById(R.id.saveTv);

		adapter_store = new ArrayAdapter<String>(this.getActivity(),
				android.R.layout.simple_spinner_item, arr_storeName);
		adapter_useState = new ArrayAdapter<String>(this.getActivity(),
				android.R.layout.simple_spinner_item, arr_useStateName);

		adapter_menu = new ArrayAdapter<String>(this.getActivity(),
				android.R.layout.simple_spinner_item, arr_menuName);

		adapter_listview = new AdapterSettingAdmin2(getActivity(),
				R.layout.row_simpletext_line5, arr_listview);

		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		arr_storeName.addAll(DataUser.getData().getStoreName());
		arr_storeCode.addAll(DataUser.getData().getStoreCode());

		arr_menuName.clear();
		arr_menuCode.clear();
		adapter_menu.clear();

		// 스피너로 보여야할 메뉴명을 저장하자
		for (int i = 0; i < MainActivity.jsonMenuAuth.size(); i++) {
			arr_menuName.add(MainActivity.jsonMenuAuth.get(i).getValue()
					.get("메뉴그룹").toString());
			arr_menuCode.add(MainActivity.jsonMenuAuth.get(i).getValue()
					.get("메뉴그룹코드").toString());
		}
		arr_useStateName.add("사용");
		arr_useStateName.add("미사용");

		arr_useStateCode.add("Y");
		arr_useStateCode.add("N");

		spStore.setAdapter(adapter_store);
		spUseState.setAdapter(adapter_useState);
		spMenu.setAdapter(adapter_menu);
		listView.setAdapter(adapter_listview);

		// Preselects the store whose code equals getStoreCodeA; if none matches, the spinner keeps
		// its first item.
		for (int i = 0; i < DataUser.getData().getStoreCode().size(); i++) {
			if (((String) DataUser.getData().getStoreCode().get(i))
					.equals(DataUser.getData().getStoreCodeA())) {
				spStore.setSelection(i);
				break;
			}
		}

		// Only group users may switch stores.
		if (DataUser.getData().getIsGroup()) {
			spStore.setEnabled(true);
		} else {
			spStore.setEnabled(false);
		}

		// The menu group is never chosen by hand; only selectList and clearField move this
		// spinner.
		spMenu.setEnabled(false);
	}

	private void listener() {
		// Each store selection, including the spinner's first one after layout, reloads the
		// account list for that store.
		spStore.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				sendQuery_getUserList();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Select-all is switched on when a field gains focus, so its text is selected on that
		// focus and on later ones.
		etId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etId.setSelectAllOnFocus(true);
				}
			}
		});

		etPw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etPw.setSelectAllOnFocus(true);
				}
			}
		});

		etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etName.setSelectAllOnFocus(true);
				}
			}
		});

		etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Done or Next on the name field hides the keyboard and consumes the action; other
				// actions return false and get default handling.
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_NEXT) {
					MainActivity.main.hideKeyboard();
					handled = true;
				}
				return handled;
			}
		});

		// 저장클릭
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isUpdate) {
					AlertUtil.twoButtonAlert(getActivity(),
							getString(R.string.app_name),
							"해당내용으로 계정을 수정하시겠습니까?",
							getString(R.string.alert_answer2), null,
							getString(R.string.alert_answer1),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (etId.getText().length() < 1) {
										Toast.makeText(getActivity(),
												"",
												Toast.LENGTH_SHORT).show();
									} else if (etPw.getText().length() < 1) {
										Toast.makeText(getActivity(),
												"",
												Toast.LENGTH_SHORT).show();
									} else if (etName.getText().length() < 1) {
										Toast.makeText(getActivity(),
												"",
												Toast.LENGTH_SHORT).show();
									} else {
										sendQuery_saveUser("UPDATE");
									}
								}
							});
				} else {
					AlertUtil.twoButtonAlert(getActivity(),
							getString(R.string.app_name),
							"해당내용으로 신규 계정을 생성하시겠습니까?",
							getString(R.string.alert_answer2), null,
							getString(R.string.alert_answer1),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (etId.getText().length() < 1) {
										Toast.makeText(getActivity(),
												"아이디를 입력해 주세요.",
												Toast.LENGTH_SHORT).show();
										MainActivity.main.showKeyboard(etId);
									} else if (etPw.getText().length() < 1) {
										Toast.makeText(getActivity(),
												"비밀번호를 입력해 주세요.",
												Toast.LENGTH_SHORT).show();
										MainActivity.main.showKeyboard(etPw);
									} else if (etName.getText().length() < 1) {
										Toast.makeText(getActivity(),
												"사용자명을 입력해 주세요.",
												Toast.LENGTH_SHORT).show();
										MainActivity.main.showKeyboard(etName);
									} else {
										sendQuery_saveUser("INSERT");
									}
								}
							});
				}
			}
		});
	}

	// 리스트에서 해당 아이템을 선택했을때
	public void selectList(int pos) {
		try {
			isUpdate = true;
			tvSave.setText("수정");

			selectUserDJ = arr_listview.get(pos);
			etId.setText(((String) selectUserDJ.getValue().get("아이디"))
					.toString());
			oldId = ((String) selectUserDJ.getValue().get("아이디")).toString();
			etId.requestFocus();

			etPw.setText(((String) selectUserDJ.getValue().get("패스워드"))
					.toString());
			etPw.requestFocus();

			etName.setText(((String) selectUserDJ.getValue().get("사용자명"))
					.toString());

			for (int i = 0; i < arr_menuCode.size(); i++) {
				if (arr_menuName
						.get(i)
						.toString()
						.equals(((String) selectUserDJ.getValue().get("메뉴그룹"))
								.toString())) {
					spMenu.setSelection(i);
				}
			}

			etName.requestFocus();
			etName.setSelectAllOnFocus(true);

			if (((String) selectUserDJ.getValue().get("사용여부")).toString()
					.equals("Y")) {
				spUseState.setSelection(0);
			} else {
				spUseState.setSelection(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		lastListSelectNo = pos;
		adapter_listview.setSelectedIndex(pos);
		adapter_listview.notifyDataSetChanged();
	}

	/**
	 * These ManagerFragment hooks do nothing on this screen: tab changes, scrolling, field
	 * cleaning, refresh and BT data are ignored.
	 */
	@Override
	public void onTabSelect(int selectTab) {
	}

	@Override
	public void adjustScroll(int scrollHeight) {
	}

	@Override
	public void fieldClean() {
	}

	@Override
	public void viewRefresh(int pos) {
	}

	@Override
	public void BTData(String data) {
	}
}
