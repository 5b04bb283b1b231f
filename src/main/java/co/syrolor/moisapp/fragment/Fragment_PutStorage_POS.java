package co.syrolor.moisapp.fragment;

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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

/**
 * POS 입고등록: 거래처와 입고일자를 고르고 상품을 한 줄씩 입고전표에 담는다. 첫 줄은 전표(165)를
 * 만들고 받은 전표번호로 상세(166)를 저장하며, 다음 줄은 같은 전표에 붙는다. 저장 뒤 전표를 다시
 * 조회(168)해 건수와 합계를 보여 준다. 발주조회에서 고른 발주(160)를 불러와 채울 수 있다.
 * Layout: fragment_order_pos (the sibling order screen's views).
 */
public class Fragment_PutStorage_POS extends ManagerFragment {

	public static Fragment_PutStorage_POS fsm = null;

	private final String tag = "Fragment_PutStorage_POS";

	private TextView tvIpgoNumber = null, tvDate1 = null, tvBuyMoney = null, tvBugase = null, tvSumMoney = null,
			tvSaleMoney = null, tvSaleMargin = null;
	private Spinner spSalesPlaces = null;
	private EditText etBarCode = null, etIpgoSu = null, etIpgoDanga = null, etBigo = null;
	private Button btnSearchTrade = null, btnSearchItem = null, btnDayMinus = null, btnToday = null;

	// 거래처명 / 거래처코드 (같은 순서)
	private ArrayList<String> spList1 = new ArrayList<String>(), spList11 = new ArrayList<String>();
	private ArrayAdapter<String> spAdapter = null;

	// 입고전표 번호와 저장된 줄 수
	private String ipgoNo = "";
	private int lineCount = 0;
	private String requestStr = "INSERT";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_order_pos, container, false);
		fsm = this;

		init(v);
		listener();
		return v;
	}

	@Override
	public void onResume() {
		setButton();
		super.onResume();
	}

	/** 새 전표: 상품 추가, 초기화, 발주 불러오기. 작성중인 전표가 있으면 setButton2. */
	@Override
	public void setButton() {
		if (ipgoNo.length() > 0) {
			setButton2();
			return;
		}
		setCommonButton();
	}

	/** 작성중인 전표: setButton 에 전표 삭제가 더해진다. */
	public void setButton2() {
		setCommonButton();
		MainActivity.main.btnDelete(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertUtil.twoButtonAlert(getActivity(), getString(R.string.app_name), getString(R.string.alert_title6), getString(R.string.alert_answer2), null, getString(R.string.alert_answer1), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestStr = "DELETE";
						sendQuery_Master();
					}
				});
			}
		});
	}

	private void setCommonButton() {
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);

		MainActivity.main.btnAdd(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calcMoney();
				if (etBarCode.getText().toString().length() < 1
						|| etIpgoSu.getText().toString().length() < 1
						|| etIpgoDanga.getText().toString().length() < 1
						|| tvSumMoney.getText().toString().length() < 1
						|| spList11.size() < 1) {
					Toast.makeText(getActivity(), R.string.str68, Toast.LENGTH_SHORT).show();
					return;
				}
				AlertUtil.twoButtonAlert(getActivity(), getString(R.string.app_name), getString(R.string.alert_title1), getString(R.string.alert_answer2), null, getString(R.string.alert_answer1), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestStr = "INSERT";
						// 첫 줄이면 전표부터, 아니면 같은 전표에 상세만 저장
						if (ipgoNo.length() > 0) {
							sendQuery_Detail();
						} else {
							sendQuery_Master();
						}
					}
				});
			}
		});

		MainActivity.main.btnReset(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newIpgo();
			}
		});

		// 발주조회: 고른 발주는 receiveBaljuNo 로 돌아온다
		MainActivity.main.btnSearch(true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.main.fragmentReplace(Fragment_OrderSearch_POS.getFragment(tag, ipgoNo), R.id.flOrderEgist);
			}
		});
	}

	/** 전표 저장/삭제 (165) */
	private void sendQuery_Master() {
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> row = new ArrayList<String>();
		row.add(requestStr);                                       //S: sql command
		row.add(ipgoNo);                                           //입고번호(신규는 공란)
		row.add(DataUser.getData().getGid());                      //GID
		row.add(DataUser.getData().getStoreCodeA());               //지점코드
		row.add(tvDate1.getText().toString());                     //입고일자
		row.add(spList11.size() > 0 ? spList11.get(spSalesPlaces.getSelectedItemPosition()) : "");   //거래처코드
		row.add(etBigo.getText().toString());                      //비고
		ConnSql sql = new ConnSql(165, row, handler);
		sql.start();
	}

	/** 상세 한 줄 저장 (166) */
	private void sendQuery_Detail() {
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> row = new ArrayList<String>();
		row.add(requestStr);                                       //S: sql command
		row.add(ipgoNo);                                           //입고번호
		row.add(tvDate1.getText().toString());                     //입고일자
		row.add(DataUser.getData().getGid());                      //GID
		row.add(DataUser.getData().getStoreCodeA());               //지점코드
		row.add(String.valueOf(lineCount + 1));                    //순번
		row.add(etBarCode.getText().toString());                   //바코드
		row.add(etIpgoDanga.getText().toString());                 //매입단가
		row.add(etIpgoSu.getText().toString());                    //수량
		ConnSql sql = new ConnSql(166, row, handler);
		sql.start();
	}

	/** 저장된 전표 조회 (168) */
	private void sendQuery_Select() {
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getStoreCodeA());
		al.add(tvDate1.getText().toString());
		al.add(ipgoNo);
		ConnSql con = new ConnSql(168, al, handler);
		con.start();
	}

	private void sendQuery_ItemSearch() {
		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getStoreCodeA());
		al.add(etBarCode.getText().toString());
		al.add("");
		al.add("");
		al.add("");
		al.add("1");
		al.add("1");
		ConnSql con = new ConnSql(155, al, handler);
		con.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				DataResult data = msg.getData().getParcelable("result");

				if (data.getResult().equals("complete")) {
					if (msg.what == 1566) {
						// 거래처 목록
						spList1.clear();
						spList11.clear();
						for (int i = 0; i < MainActivity.jsonList.size(); i++) {
							spList1.add(MainActivity.jsonList.get(i).getValue().get("거래처명"));
							spList11.add(MainActivity.jsonList.get(i).getValue().get("거래처코드"));
						}
						spAdapter.notifyDataSetChanged();
					} else if (msg.what == 155) {
						// 바코드 검색: 한 건이면 바로, 여러 건이면 상품검색 화면
						if (MainActivity.itemData.size() == 1) {
							receiveProduct(MainActivity.itemData.get(0));
						} else if (MainActivity.itemData.size() > 1) {
							MainActivity.main.fragmentReplace(Fragment_SearchItem_POS.getFragment(tag, etBarCode.getText().toString()), R.id.flOrderEgist);
						} else {
							Toast.makeText(getActivity(), getString(R.string.str98), Toast.LENGTH_SHORT).show();
						}
					} else if (msg.what == 165) {
						if (requestStr.equals("DELETE")) {
							Toast.makeText(getActivity(), getString(R.string.str69_e), Toast.LENGTH_SHORT).show();
							newIpgo();
						} else {
							ipgoNo = MainActivity.jsonList.get(0).getValue().get("JUNNO");
							tvIpgoNumber.setText(ipgoNo);
							sendQuery_Detail();
						}
					} else if (msg.what == 166) {
						Toast.makeText(getActivity(), getString(R.string.str69), Toast.LENGTH_SHORT).show();
						clearField();
						setButton2();
						sendQuery_Select();
					} else if (msg.what == 168) {
						// 전표의 줄 수와 매입합계
						lineCount = MainActivity.jsonList.size();
						double sum = 0;
						for (int i = 0; i < lineCount; i++) {
							sum += Double.parseDouble(MainActivity.jsonList.get(i).getValue().get("매입합계"));
						}
						tvIpgoNumber.setText(ipgoNo + " (" + lineCount + "건 " + WHUtils.getPrice(sum) + ")");
					} else if (msg.what == 160) {
						setReceiveBalju(Fragment_Order_POS.jsonList.get(0));
					}
				} else if (data.getResult().equals("NTERROR")) {
					Toast.makeText(getActivity(), "네트웍 접속 오류입니다.", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), data.getResult(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ProgressSimple.hideLoading();
		}
	};

	/**
	 * 상품검색(상품 행) 또는 거래처검색(거래처 행)에서 고른 행. 상품이면 바코드와 단가를, 거래처코드가
	 * 있으면 그 거래처를 고른다.
	 */
	public void receiveProduct(ItemData item) {
		try {
			Object barcode = item.getValue().get("바코드") != null ? item.getValue().get("바코드") : item.getValue().get("상품바코드");
			if (barcode != null) {
				etBarCode.setText(barcode.toString());
				Object buy = item.getValue().get("매입단가");
				etIpgoDanga.setText(buy != null ? buy.toString() : "");
				Object sale = item.getValue().get("판매단가");
				tvSaleMoney.setText(sale != null ? sale.toString() : "");
				etIpgoSu.requestFocus();
			}
			Object tradeCode = item.getValue().get("거래처코드");
			if (tradeCode != null) {
				selectTrade(spList11, tradeCode.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setButton();
	}

	/** 발주조회에서 고른 행(pos: MainActivity.jsonList, 고르지 않으면 범위 밖). 그 발주를 불러온다. */
	public void receiveBaljuNo(int pos) {
		if (pos < 0 || pos >= MainActivity.jsonList.size()) {
			return;
		}
		DataJson dj = MainActivity.jsonList.get(pos);
		selectTrade(spList1, dj.getValue().get("거래처"));

		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(dj.getValue().get("발주번호"));
		al.add(dj.getValue().get("순번"));
		al.add(DataUser.getData().getStoreCodeA());
		al.add(dj.getValue().get("발주일자"));
		ConnSql con = new ConnSql(160, al, handler);
		con.start();
	}

	private void setReceiveBalju(DataJson dj) {
		etBarCode.setText(dj.getValue().get("바코드"));
		etIpgoSu.setText(dj.getValue().get("수량"));
		etIpgoDanga.setText(dj.getValue().get("발주단가"));
		tvSaleMoney.setText(dj.getValue().get("판매단가"));
		calcMoney();
	}

	private void selectTrade(ArrayList<String> list, String value) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(value)) {
				spSalesPlaces.setSelection(i);
				break;
			}
		}
	}

	/** 금액 = 수량 x 매입단가, 이익률 = (판매단가 - 매입단가) / 판매단가 */
	private void calcMoney() {
		try {
			double su = Double.parseDouble(etIpgoSu.getText().toString());
			double danga = Double.parseDouble(etIpgoDanga.getText().toString());
			tvBuyMoney.setText(String.valueOf(su * danga));
			tvBugase.setText("0");
			tvSumMoney.setText(String.valueOf(su * danga));
			if (tvSaleMoney.getText().toString().length() > 0) {
				double sale = Double.parseDouble(tvSaleMoney.getText().toString());
				tvSaleMargin.setText(String.valueOf((double) Math.round((sale - danga) / sale * 10000) / 100));
			}
		} catch (Exception e) {
			tvBuyMoney.setText("");
			tvSumMoney.setText("");
		}
	}

	private void clearField() {
		etBarCode.setText("");
		etIpgoSu.setText("");
		etIpgoDanga.setText("");
		tvBuyMoney.setText("");
		tvBugase.setText("");
		tvSumMoney.setText("");
		tvSaleMoney.setText("");
		tvSaleMargin.setText("");
		etBarCode.requestFocus();
	}

	/** 새 입고전표 */
	private void newIpgo() {
		ipgoNo = "";
		lineCount = 0;
		tvIpgoNumber.setText("");
		etBigo.setText("");
		tvDate1.setText(DateUtil.ReciveDate());
		clearField();
		setButton();
	}

	private void init(View v) {
		tvIpgoNumber = (TextView) v.findViewById(R.id.etOrderNumber);
		tvDate1 = (TextView) v.findViewById(R.id.tvBalDate);
		etBigo = (EditText) v.findViewById(R.id.etBigo);
		spSalesPlaces = (Spinner) v.findViewById(R.id.tvSalesPlaces);

		etBarCode = (EditText) v.findViewById(R.id.etBarCode);
		etIpgoSu = (EditText) v.findViewById(R.id.etBaljuSu);
		etIpgoDanga = (EditText) v.findViewById(R.id.etBaljuDanga);
		tvBuyMoney = (TextView) v.findViewById(R.id.tvBaljuMoney);
		tvBugase = (TextView) v.findViewById(R.id.tvBugase);
		tvSumMoney = (TextView) v.findViewById(R.id.tvSumMoney);
		tvSaleMoney = (TextView) v.findViewById(R.id.tvSaleOne);
		tvSaleMargin = (TextView) v.findViewById(R.id.tvMarginRate);

		btnSearchTrade = (Button) v.findViewById(R.id.btnSearch3);
		btnSearchItem = (Button) v.findViewById(R.id.btnSearch2oe);
		btnDayMinus = (Button) v.findViewById(R.id.btnMinusThreeDay1);
		btnToday = (Button) v.findViewById(R.id.btnToday1);

		// 발주 화면의 납기일자, 입고창고는 입고에 쓰지 않는다
		v.findViewById(R.id.tvDelivery).setVisibility(View.GONE);
		v.findViewById(R.id.btnMinusThreeDay2).setVisibility(View.GONE);
		v.findViewById(R.id.btnToday2).setVisibility(View.GONE);
		v.findViewById(R.id.spReceiveChanggo).setVisibility(View.GONE);

		spAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList1);
		spSalesPlaces.setAdapter(spAdapter);

		tvDate1.setText(DateUtil.ReciveDate());

		// 거래처 목록
		ConnSql sql = new ConnSql(1566, DataUser.getData().getStoreCodeA(), "", "", "", "", "", "", "", "", "", handler);
		sql.start();
	}

	private void listener() {
		btnDayMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvDate1.setText(DateUtil.dateCustomDay(tvDate1.getText().toString(), -1));
			}
		});

		btnToday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvDate1.setText(WHUtils.getFormattedDateToday());
			}
		});

		btnSearchItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.main.fragmentReplace(Fragment_SearchItem_POS.getFragment(tag, etBarCode.getText().toString()), R.id.flOrderEgist);
			}
		});

		btnSearchTrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.main.fragmentReplace(Fragment_SearchTradeStore_MOIS.getFragment(tag, ""), R.id.flOrderEgist);
			}
		});

		etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
					if (etBarCode.getText().length() > 0) {
						sendQuery_ItemSearch();
					}
					return true;
				}
				return false;
			}
		});

		etIpgoDanga.setImeOptions(EditorInfo.IME_ACTION_DONE);
		etIpgoDanga.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					calcMoney();
				}
				return false;
			}
		});
	}

	@Override
	public void BTData(String data) {
		etBarCode.setText(data);
		sendQuery_ItemSearch();
	}

	@Override
	public void adjustScroll(int scrollHeight) {
	}

	@Override
	public void onTabSelect(int selectTab) {
	}

	@Override
	public void viewRefresh(int pos) {
	}

	@Override
	public void fieldClean() {
	}
}
