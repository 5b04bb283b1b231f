package co.syrolor.moisapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterEvent1_Mois;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.ProgressSimple;

import java.util.ArrayList;

/**
 * MOIS 행사관리의 두번째 탭. 첫 탭에서 고른 행사(358 행)와 그 행사상품(359)을 보여 주고, 상품 목록을
 * Fragment_EventItemAdd 로 추가/수정/삭제한다. 행을 누르면 수정(AdapterEvent1_Mois -> select).
 */
public class Fragment_Event1_MOIS extends ManagerFragment implements AbsListView.OnScrollListener {
	private static final String tag = "Fragment_Event1_MOIS";
	public static Fragment_Event1_MOIS fsm = null;

	private TextView tvStoreName = null;
	private TextView tvEventName = null;
	private TextView tvDate1 = null;
	private TextView tvDate2 = null;
	private TextView tvEventKind = null;
	private ListView lvSimple = null;

	// 행사상품 목록 (어댑터와 같은 객체)
	private ArrayList<DataJson> trotList = new ArrayList<DataJson>();
	private AdapterEvent1_Mois lvAdapter = null;

	private DataJson selectData = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_event1_mois, null);
		fsm = this;

		init(v);
		return v;
	}

	@Override
	public void onResume() {
		setButton();
		super.onResume();
	}

	private void init(View v) {
		tvStoreName = (TextView) v.findViewById(R.id.tvStore);
		tvEventName = (TextView) v.findViewById(R.id.tvEventName);
		tvDate1 = (TextView) v.findViewById(R.id.tvDate1);
		tvDate2 = (TextView) v.findViewById(R.id.tvDate2);
		tvEventKind = (TextView) v.findViewById(R.id.tvEventKind);
		lvSimple = (ListView) v.findViewById(R.id.listview1);

		lvAdapter = new AdapterEvent1_Mois(getActivity(), R.layout.row_simpletext_line4, trotList);
		lvSimple.setAdapter(lvAdapter);

		tvStoreName.setText(DataUser.getData().getStoreNameS());
	}

	/** 첫 탭에서 고른 행사를 보여 주고 그 행사상품을 조회한다 (359). */
	public void setSelectData(DataJson dj) {
		selectData = dj;
		tvEventName.setText(dj.getValue().get("행사명"));
		tvDate1.setText(dj.getValue().get("행사시작일"));
		tvDate2.setText(dj.getValue().get("행사종료일"));
		tvEventKind.setText(dj.getValue().get("행사분류"));

		trotList.clear();
		lvAdapter.notifyDataSetChanged();

		ProgressSimple.showLoading(getActivity());
		ArrayList<String> al = new ArrayList<String>();
		al.add(DataUser.getData().getGid());			//gid
		al.add(DataUser.getData().getStoreCodeA());		//지점코드
		al.add(dj.getValue().get("행사번호"));			//행사번호
		ConnSql con = new ConnSql(359, al, handler);
		con.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DataResult data = msg.getData().getParcelable("result");

			try {
				if (data.getResult().equals("complete")) {
					if (msg.what == 359) {
						trotList.addAll(MainActivity.jsonList);
						lvAdapter.notifyDataSetChanged();
						if (trotList.size() == 0) {
							Toast.makeText(getActivity(), getString(R.string.str98), Toast.LENGTH_SHORT).show();
						}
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

	/** 행 선택: 그 행사상품을 수정 화면으로 연다. */
	public void select(int pos) {
		MainActivity.main.fragmentReplace(Fragment_EventItemAdd.getFragment("MODIFY", trotList.get(pos)), R.id.flOrderEgist);
	}

	public void addEventProduct(DataJson dj) {
		trotList.add(dj);
		lvAdapter.notifyDataSetChanged();
	}

	/** 수정 화면이 행 객체를 직접 고쳤으므로 다시 그리기만 한다. */
	public void replaceEventProduct() {
		lvAdapter.notifyDataSetChanged();
	}

	public void removeEventProduct(DataJson dj) {
		trotList.remove(dj);
		lvAdapter.notifyDataSetChanged();
	}

	/** 상품검색에서 고른 상품을 행사상품으로 담는다 (행사가는 정상가로 시작, 행을 눌러 수정). */
	public void receiveProduct(ItemData item) {
		try {
			DataJson dj = new DataJson();
			String[][] cols = { { "바코드", "바코드" }, { "상품명", "상품명" }, { "매입단가", "매입단가" }, { "판매단가", "판매단가" },
					{ "행사매입가", "매입단가" }, { "행사판매가", "판매단가" } };
			for (String[] c : cols) {
				dj.addKey(c[0]);
				dj.addValue(c[0], item.getValue().get(c[1]).toString());
			}
			String[] empty = { "행사바코드", "행사상품명", "상품비율", "현재개수", "총개수" };
			for (String c : empty) {
				dj.addKey(c);
				dj.addValue(c, "");
			}
			addEventProduct(dj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setButton();
	}

	@Override
	public void setButton() {
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);

		// 고른 행사가 있을 때만 상품 추가
		if (selectData != null) {
			MainActivity.main.btnAdd(true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MainActivity.main.fragmentReplace(Fragment_EventItemAdd.getFragment("INSERT", null), R.id.flOrderEgist);
				}
			});
		}
	}

	/** 스캔한 바코드로 상품검색을 열고, 고른 상품은 receiveProduct 로 돌아온다. */
	@Override
	public void BTData(String data) {
		if (selectData != null) {
			MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS.getFragment(tag, data), R.id.flOrderEgist);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void adjustScroll(int scrollHeight) {
	}

	@Override
	public void viewRefresh(int pos) {
	}

	@Override
	public void onTabSelect(int selectTab) {
	}

	@Override
	public void fieldClean() {
	}
}
