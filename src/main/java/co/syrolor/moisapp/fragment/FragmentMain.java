/*
 * Builds the app's swipeable main menu: up to two pages of menu buttons plus an info page, shown
 * in a JazzyViewPager with a row of radio-button dots kept in step with it. onCreateView checks
 * the menu string array against MainActivity.AuthorityList and sets two flags: useFlg_Pos for the
 * first 22 menu entries and useFlg for the later ones. Those flags decide which pages
 * setupJazziness puts into pageArl and which dots stay visible. MainAdapter serves pages straight
 * from pageArl, while the dot listener and the page listener translate between dot IDs and page
 * positions using the same flag combinations. Buttons built by createContent carry their menu
 * title as a tag, and tapping one hands that title to MainActivity; the fragment also drives
 * MainActivity's shared toolbar buttons through the static MainActivity.main reference.
 */
package co.syrolor.moisapp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.Cons;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.JazzyViewPager;
import co.syrolor.moisapp.util.OutlineContainer;
import co.syrolor.moisapp.util.WHButton;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class FragmentMain extends ManagerFragment {

	/**
	 * These are pager positions, not page identities. When fewer than three pages exist,
	 * PAGE_MIDDLE is simply the second page present, which may be the info page.
	 */
	private static final int PAGE_LEFT = 0;
	private static final int PAGE_MIDDLE = 1;
	private static final int PAGE_RIGHT = 2;

	private final String tag = "FragmentMain";

	private LayoutInflater mInflater;
	private JazzyViewPager mJazzy;
	/**
	 * Static reference to the instance whose onCreateView ran last. It is overwritten on each view
	 * creation and is never cleared in this class.
	 */
	public static FragmentMain main = null;
	/**
	 * Root view inflated in onCreateView. setupJazziness looks the pager up in it, so it must be
	 * set before that call.
	 */
	private View v;
	int pickDate = 0;
	private EditText etNum = null;
	private TextView tvUserName = null, tvShopName = null, tvVersion = null;
	private Spinner spBalhang;
	private ArrayList<DataJson> json = new ArrayList<DataJson>();
	private ArrayList<String> spList = new ArrayList<String>();
	private ArrayList<String> spList1 = new ArrayList<String>();
	private ArrayAdapter<String> spAdapter = null;
	private Button btnTel = null, btnMail = null;

	private RadioGroup rg;
	private RadioButton view1;
	private RadioButton view2;
	private RadioButton view3;
	private int totalItemCountM = 0;
	private boolean lockList = true;
	private Spinner spSuppliers;
	private ArrayList<String> spList2 = new ArrayList<String>();
	private ArrayList<String> spList21 = new ArrayList<String>();
	private ArrayAdapter<String> spAdapter2 = null;
	private boolean barcodeSearch = false;

	/**
	 * Each call returns a new instance; the position argument does not change it.
	 */
	public static Fragment newInstance(int position) {
		FragmentMain f = new FragmentMain();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_main, container, false);
		main = this;

		rg = (RadioGroup) v.findViewById(R.id.radioGroup);
		view1 = (RadioButton) v.findViewById(R.id.main_dot1);
		view2 = (RadioButton) v.findViewById(R.id.main_dot2);
		view3 = (RadioButton) v.findViewById(R.id.main_dot3);

		// Menu entries are split on dashes, and only the second dash-separated part is compared
		// with the authority names. Any exception here, such as a short array or an entry without
		// a dash, is printed and leaves the flags as they were.
		try{
			String[] menuArr = getResources().getStringArray(R.array.array_menu);
			// First pass: entries 0 to 21 back the first menu page. A single authority match on
			// any of them is enough to set useFlg_Pos and stop scanning.
			for (int k = 0; k < 22; k++) {
				String[] titleStr = menuArr[k].split("-");
				for (int i = 0; i < MainActivity.AuthorityList.size(); i++) {
					if(MainActivity.AuthorityList.get(i).toString().equals(titleStr[1])){
						useFlg_Pos = true;
						break;
					}
				}
				if (useFlg_Pos)
					break;
			}
			
			// Second pass: entries from 22 up to the fourth-from-last back the second page. A
			// match sets useFlg unless the title is one of the three names excluded in the
			// condition, so holding only those authorities does not show the page. For example, an
			// array of 59 entries scans indices 22 to 55.
			for (int k = 22; k < menuArr.length - 3; k++) {
				String[] titleStr = menuArr[k].split("-");
				Log.d("", "ISCHECKT : " + menuArr.length);
				for (int i = 0; i < MainActivity.AuthorityList.size(); i++) {
					if(MainActivity.AuthorityList.get(i).toString().equals(titleStr[1])){
						if (!titleStr[1].equals("앱설정") && !titleStr[1].equals("계정관리") && !titleStr[1].equals("설정")) {
							Log.d("", "ISCHECKT2 : " + titleStr[1]);
							useFlg = true;
							break;
						}
					}
				}
				if (useFlg)
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		


		// Dots for pages that will not be built are hidden. The third dot, for the info page,
		// stays visible in every case.
		if (!useFlg_Pos)
			view1.setVisibility(View.GONE);

		if (!useFlg)
			view2.setVisibility(View.GONE);

		// Maps a checked dot to a pager position. Absent pages shift the others left, so the same
		// dot can mean different positions: with only useFlg set, dot two goes to position 0 and
		// dot three to position 1. Each branch also tints the navigation bar with that dot's
		// color. mJazzy is read here, so no dot may be checked before setupJazziness has run.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (useFlg && useFlg_Pos) {
					if (group.getCheckedRadioButtonId() == view1.getId()) {
						mJazzy.setCurrentItem(PAGE_LEFT);
						MainActivity.main.setNaviColor(getResources().getColor(R.color.navibackground1));
					} else if (group.getCheckedRadioButtonId() == view2.getId()) {
						mJazzy.setCurrentItem(PAGE_MIDDLE);
						MainActivity.main.setNaviColor(getResources().getColor(R.color.navibackground2));
					} else if (group.getCheckedRadioButtonId() == view3.getId()) {
						mJazzy.setCurrentItem(PAGE_RIGHT);
						MainActivity.main.setNaviColor(getResources().getColor(R.color.navibackground3));
					}
				} else if (useFlg && !useFlg_Pos) {
					if (group.getCheckedRadioButtonId() == view2.getId()) {
						mJazzy.setCurrentItem(PAGE_LEFT);
						MainActivity.main.setNaviColor(getResources().getColor(R.color.navibackground2));
					} else if (group.getCheckedRadioButtonId() == view3.getId()) {
						mJazzy.setCurrentItem(PAGE_MIDDLE);
						MainActivity.main.setNaviColor(getResources().getColor(R.color.navibackground3));
					}
				} else if (useFlg_Pos && !useFlg) {
					if (group.getCheckedRadioButtonId() == view1.getId()) {
						mJazzy.setCurrentItem(PAGE_LEFT);
						MainActivity.main.setNaviColor(getResources().getColor(R.color.navibackground1));
					} else if (group.getCheckedRadioButtonId() == view3.getId()) {
						mJazzy.setCurrentItem(PAGE_MIDDLE);
						MainActivity.main.setNaviColor(getResources().getColor(R.color.navibackground3));
					}
				} else {
					if (group.getCheckedRadioButtonId() == view3.getId()) {
						mJazzy.setCurrentItem(PAGE_LEFT);
						MainActivity.main.setNaviColor(getResources().getColor(R.color.navibackground3));
					}
				}
			}
		});

		tvUserName = (TextView) v.findViewById(R.id.main_tv_username);
		tvShopName = (TextView) v.findViewById(R.id.main_tv_shopname);
		tvVersion = (TextView) v.findViewById(R.id.main_tv_version);

		// Title and color setup go through MainActivity.main. If either throws, a toast is shown
		// instead and view creation continues.
		try {
			MainActivity.main.setNaviColor(getResources().getColor(R.color.navibackground1));
			MainActivity.main.setTitle(getString(R.string.menu_str1));
		} catch (Exception e) {
			Toast.makeText(getActivity(), "내부 오류로 인해, 타이틀을 표시할수 없습니다.", 1500).show();
		}

		// Must run after both flags are settled, because it picks the pages from them, and before
		// the rg.check calls below, which move the pager through the dot listener.
		setupJazziness(JazzyViewPager.TransitionEffect.Tablet);

		// Posted with a 100 ms delay on a Handler created on the UI thread. The user fields are
		// filled only when the stored user name is not the literal text null, and the shop name
		// turns red when Cons.getDDNS equals either of the two server values listed.
		Runnable run = new Runnable() {
			@Override
			public void run() {
				if (!DataUser.getData().getUserNmae().equals("null")) {
					tvUserName.setText(DataUser.getData().getUserNmae());
					tvShopName.setText(DataUser.getData().getStoreNameS());
					if ("pos-server.example,7777".equals(Cons.getDDNS)
							|| "pos-server.example,8888".equals(Cons.getDDNS))
						tvShopName.setTextColor(getResources().getColor(R.color.red_text));

					tvVersion.setText("VER.2.6.6");
				}
			}
		};
		new Handler().postDelayed(run, 100);

		// Checks the dot of the first page that exists, which through the dot listener also puts
		// the pager and the navigation color on that page. The first two branches both pick dot
		// one because the first menu page exists in both.
		if (useFlg && useFlg_Pos) {
			rg.check(R.id.main_dot1);
		} else if ((useFlg == false) && (useFlg_Pos == true)) {
			rg.check(R.id.main_dot1);
		} else if ((useFlg == true) && (useFlg_Pos == false)) {
			rg.check(R.id.main_dot2);
		} else {
			rg.check(R.id.main_dot3);
		}

		return v;
	}

	/**
	 * Toolbar setup is posted 100 ms after resume rather than run inline. It sets the menu icon on
	 * the left button, then applies the button states through setButton.
	 */
	public void onResume() {
		super.onResume();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MainActivity.main.setBtnLeft(R.drawable.icon_menu);
				setButton();
			}
		}, 100);
	}

	@Override
	public void setButton() {
		OnClickListener noClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};

		MainActivity.main.btnAdd(false, noClick);
		MainActivity.main.btnSave(false, noClick);
		MainActivity.main.btnDelete(false, noClick);
		MainActivity.main.btnSearch(false, noClick);
		MainActivity.main.btnReset(false, noClick);
		MainActivity.main.btnBT(true, new OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					MainActivity.main.scanDevice();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	public void onDestroy() {
		MainActivity.main.btnBT(false, null);
		super.onDestroy();

	}

	@Override
	public void BTData(String data){}
	
	
	// ### 01. JazzyViewPager Start
	ArrayList<LinearLayout> pageArl = new ArrayList<LinearLayout>();
	private int mSelectedPageIndex = 1;
	/**
	 * Page flags set in onCreateView: useFlg_Pos for the first menu page and useFlg for the
	 * second. Nothing in this class resets them, so once true they stay true for this instance.
	 */
	Boolean useFlg = false;
	Boolean useFlg_Pos = false;

	/**
	 * Rebuilds pageArl from the flags and attaches a fresh adapter, which is also how the
	 * transition effect gets changed. Pages are added in a fixed order (first menu, second menu,
	 * info), skipping absent ones. The info page is added in either branch, so pageArl always
	 * holds one to three pages with the info page last.
	 */
	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
		// Clearing first keeps a repeated call, such as an effect change from the options menu,
		// from appending a second set of pages.
		pageArl.clear();

		if (useFlg_Pos)
			pageArl.add(page1());
		if (useFlg)
			pageArl.add(page2());
		if (useFlg != true && useFlg_Pos == true)
			pageArl.add(page3());
		else
			pageArl.add(page3());

		// v must already be inflated here, because the pager is found in the fragment layout.
		mJazzy = (JazzyViewPager) v.findViewById(R.id.jazzy_pager);
		mJazzy.setTransitionEffect(effect);
		// A new adapter is created on every call, so the pager re-reads the rebuilt pageArl.
		mJazzy.setAdapter(new MainAdapter());
		mJazzy.setPageMargin(0);

		// Reverse of the dot listener: settling on a position checks the matching dot and tints
		// the navigation bar. Checking the dot fires the dot listener, which sets the pager to the
		// position it already shows.
		mJazzy.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (useFlg && useFlg_Pos) {
					if (position == 0) {
						rg.check(R.id.main_dot1);
						MainActivity.main.setNaviColor(getResources().getColor(R.color.navibackground1));
					} else if (position == 1) {
						rg.check(R.id.main_dot2);
						MainActivity.main.setNaviColor(getResources().getColor(R.color.navibackground2));
					} else if (position == 2) {
						rg.check(R.id.main_dot3);
						MainActivity.main.setNaviColor(getResources().getColor(R.color.navibackground3));
					}
				} else if (useFlg && useFlg_Pos == false) {
					if (position == 0) {
						rg.check(R.id.main_dot2);
						MainActivity.main.setNaviColor(getResources().getColor(R.color.navibackground2));
					} else if (position == 1) {
						rg.check(R.id.main_dot3);
						MainActivity.main.setNaviColor(getResources().getColor(R.color.navibackground3));
					}
				} else if (useFlg == false && useFlg_Pos) {
					if (position == 0) {
						rg.check(R.id.main_dot1);
						MainActivity.main.setNaviColor(getResources().getColor(R.color.navibackground1));
					} else if (position == 1) {
						rg.check(R.id.main_dot3);
						MainActivity.main.setNaviColor(getResources().getColor(R.color.navibackground3));
					}
				} else {
					if (position == 0) {
						rg.check(R.id.main_dot3);
						MainActivity.main.setNaviColor(getResources().getColor(R.color.navibackground3));
					}
				}
			}

			@Override
			public void onPageScrolled(int page, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Serves pages directly from pageArl, and getCount follows its size. The pages are built up
	 * front rather than created per position.
	 */
	private class MainAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = null;

			if (position < pageArl.size()) {
				container.addView(pageArl.get(position), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				mJazzy.setObjectForPosition(pageArl.get(position), position);
				obj = pageArl.get(position);
			}

			return obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Finds the view by position through the mapping registered in instantiateItem, rather
			// than through the object argument.
			container.removeView(mJazzy.findViewFromObject(position));
		}

		@Override
		public int getCount() {
			return pageArl.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == obj;
			} else {
				return view == obj;
			}

		}
	}

	private void initPageModel(int k) {
		if (k == 0) {
			pageArl.add(page3());
			mJazzy.removeViewAt(PAGE_RIGHT);
		} else if (k == 2) {
			pageArl.add(page1());
			mJazzy.removeViewAt(PAGE_RIGHT);
		}
	}

	// ### 02_2. 각 pageLinear Layout 만들어서 리턴
	private OnClickListener btnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			MainActivity.main.getFragmentTitle(v.getTag().toString(), false);
		}
	};

	/**
	 * Lays out the titles in dataArl as a grid of three buttons per row, inside a vertical layout
	 * that starts with an empty full-width row. A button is enabled when its title appears in
	 * MainActivity.AuthorityList, or when that list is empty; disabled buttons are greyed out and
	 * then hidden. The title argument only matters for menu_str8_a, whose buttons get a listener
	 * only for group users.
	 */
	private LinearLayout createContent(int title, ArrayList<String> dataArl) {
		LinearLayout linearVertical = new LinearLayout(getActivity());
		LinearLayout.LayoutParams lv_pr = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lv_pr.bottomMargin = 0;
		lv_pr.leftMargin = 0;
		lv_pr.rightMargin = 0;
		lv_pr.topMargin = 0;
		linearVertical.setLayoutParams(lv_pr);
		linearVertical.setOrientation(LinearLayout.VERTICAL);

		LinearLayout lineLinear = new LinearLayout(getActivity());
		lineLinear.setLayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		lineLinear.setOrientation(LinearLayout.HORIZONTAL);
		linearVertical.addView(lineLinear);

		LinearLayout linearHorizontal = new LinearLayout(getActivity());
		linearHorizontal.setLayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		linearHorizontal.setOrientation(LinearLayout.HORIZONTAL);
		linearHorizontal.setPadding(20, 0, 20, 0);

		// Button size comes from the display size in pixels. On a 1080 by 1920 display each button
		// is 1080/3-40 = 320 wide and 1920/9-20 = 193 high, with 10 px side margins.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x; // 창의 width
		int height = size.y; // 창의 height
		// The outer loop runs once with i = 0, so i + j is just j.
		for (int i = 0; i < 1; i++) {
			for (int j = 0; j < dataArl.size(); j++) {
				// Starts a new row at indices 0, 3, 6 and so on; for example, 7 titles give rows
				// of 3, 3 and 1.
				if (j % 3 == 0 || j == 0) {
					linearHorizontal = new LinearLayout(getActivity());
					linearHorizontal.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					linearHorizontal.setOrientation(LinearLayout.HORIZONTAL);
					// Each row gets 20 px side padding, 10 px above and 30 px below, which spaces
					// the button rows apart.
					linearHorizontal.setPadding(20, 10, 20, 30);
					linearVertical.addView(linearHorizontal);
				}

				// Each button is built inside its own try block, so a failure skips only that
				// button and the loop goes on.
				try {
					LinearLayout.LayoutParams btn_pr = new LinearLayout.LayoutParams(width / 3 - 40, height / 9 - 20,
							0f);
					btn_pr.leftMargin = 10;
					btn_pr.topMargin = 5;
					btn_pr.rightMargin = 10;

					String str1 = dataArl.get(i + j);
					// This local useFlg shadows the field of the same name, so the page flags are
					// not changed here.
					Boolean useFlg = false;
					// Scans the authority names and stops at the first exact match. The authority
					// 입고등록(기타) also enables the M매입등록 button, which is the label page2 gives that
					// entry.
					for (int k = 0; k < MainActivity.AuthorityList.size(); k++) {
						if (dataArl.get(j).equals("M행사관리")) {
							Log.e("M행사관리실행", MainActivity.AuthorityList.get(k) + "");
						}
						useFlg = str1.equals(MainActivity.AuthorityList.get(k));
						if (MainActivity.AuthorityList.get(k).equals("입고등록(기타)")
								&& str1.equals("M매입등록")) {
							useFlg = true;
							break;
						}
						if (useFlg)
							break;
					}
					// With no authorities loaded, every button is enabled.
					if (MainActivity.AuthorityList.size() < 1)
						useFlg = true;
					
					
					WHButton button = new WHButton(getActivity(), "#005d80", "#ffffff");

					button.setLayoutParams(btn_pr);
					button.setText(str1);
					button.setTextSize(12.0f);
					button.setGravity(Gravity.CENTER);

					if (useFlg) {
						button.setTag(dataArl.get(i + j));
						// For the menu_str8_a section the tag is still set, but the click listener
						// is attached only when the user is a group user. Otherwise the button
						// stays enabled and does nothing on tap.
						if(title == R.string.menu_str8_a){
							if(DataUser.getData().getIsGroup())
							button.setOnClickListener(btnClick);
						}else{
							button.setOnClickListener(btnClick);
						}
					} else {
						button.setBackgroundColor(Color.LTGRAY);
						button.setTextColor(Color.DKGRAY);
						button.setEnabled(false);
					}

					linearHorizontal.addView(button);

					// Disabled buttons are added and then set to GONE, so they take no space. Rows
					// are still split by index, so a row can end up with fewer than three visible
					// buttons, or none.
					if (!useFlg) {
						button.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return linearVertical;
	}

	// ### 02. 각 pageLinear Layout 만들어서 리턴
	private LinearLayout page1() {

		// The first menu page is built from menu entries 1 to 9, 11 to 13, 15 and 16, and 18 to
		// 21, each reduced to its second dash-separated part. Entries 0, 10, 14 and 17 are not
		// placed as buttons.
		ArrayList<String> dataArl1 = new ArrayList<String>();
		ArrayList<String> dataArl2 = new ArrayList<String>();
		ArrayList<String> dataArl3 = new ArrayList<String>();
		ArrayList<String> dataArl4 = new ArrayList<String>();

		String[] menuArr = getResources().getStringArray(R.array.array_menu);
		for (int i = 1; i < 10; i++) {
			dataArl1.add(menuArr[i].split("-")[1]);
		}

		for (int i = 11; i < 14; i++) {
			dataArl2.add(menuArr[i].split("-")[1]);
		}

		for (int i = 15; i < 17; i++) {
			dataArl3.add(menuArr[i].split("-")[1]);
		}

		for (int i = 18; i < 22; i++) {
			dataArl4.add(menuArr[i].split("-")[1]);
		}

		// Nesting runs from a background layout, to a ScrollView, to a content layout with 200 px
		// bottom padding, to one section column. Each section is an icon-and-label header, a
		// one-pixel divider, and the button grid from createContent.
		LinearLayout topLl1 = new LinearLayout(getActivity());
		topLl1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		topLl1.setOrientation(LinearLayout.VERTICAL);
		topLl1.setBackground(getResources().getDrawable(R.drawable.mois_background1));

		ScrollView topSv = new ScrollView(getActivity());
		topSv.setLayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout topLl = new LinearLayout(getActivity());
		topLl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		topLl.setPadding(0, 0, 0, 200);
		topLl.setOrientation(LinearLayout.VERTICAL);

		//////////////// 매 출 ///////////////////////////////
		LinearLayout ll1 = new LinearLayout(getActivity());
		ll1.setLayoutParams(
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ll1.setOrientation(LinearLayout.VERTICAL);

		TextView tv1 = new TextView(getActivity());
		tv1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 70, 0f));
		tv1.setText(R.string.menu_str18);
		tv1.setPadding(50, 0, 0, 0);
		tv1.setTextSize(15.0f);
		tv1.setBackgroundColor(Color.parseColor("#0480b3"));
		tv1.setTextColor(Color.parseColor("#ffeb9a"));
		tv1.setGravity(Gravity.CENTER_VERTICAL);

		ll1.addView(tv1);
		TextView lineTv = new TextView(getActivity());
		lineTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, 0f));
		lineTv.setPadding(40, 0, 40, 0);
		lineTv.setBackgroundColor(Color.parseColor("#1e000000"));
		ll1.addView(lineTv);

		LinearLayout titleLl1 = new LinearLayout(getActivity());
		// The first section header is 106 px high and later ones are 156 px, which puts extra
		// space above each following section.
		titleLl1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 106, 0.5f));
		titleLl1.setGravity(Gravity.BOTTOM);
		titleLl1.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams pr_iv = new LinearLayout.LayoutParams(42, 42, 0f);
		pr_iv.leftMargin = 54;
		pr_iv.bottomMargin = 15;
		pr_iv.rightMargin = 0;
		ImageView iv1 = new ImageView(getActivity());
		iv1.setLayoutParams(pr_iv);
		iv1.setBackground(getResources().getDrawable(R.drawable.icon_01));
		titleLl1.addView(iv1);
		TextView tv2 = new TextView(getActivity());
		tv2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 70, 0f));
		tv2.setText("매출");
		tv2.setPadding(20, 0, 0, 0);
		tv2.setTextSize(15.0f);
		tv2.setTextColor(Color.parseColor("#ffffff"));
		tv2.setGravity(Gravity.CENTER_VERTICAL);

		titleLl1.addView(tv2);

		TextView lineTv2 = new TextView(getActivity());
		lineTv2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, 0f));
		lineTv2.setBackgroundColor(Color.parseColor("#1effffff"));

		ll1.addView(titleLl1);
		ll1.addView(lineTv2);

		// Every section on this page passes menu_str18 as the title, so createContent attaches
		// listeners without the group check.
		ll1.addView(createContent(R.string.menu_str18, dataArl1));

		LinearLayout titleLl2 = new LinearLayout(getActivity());
		titleLl2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 156, 0.5f));
		titleLl2.setGravity(Gravity.BOTTOM);
		titleLl2.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams pr_iv2 = new LinearLayout.LayoutParams(42, 42, 0f);
		pr_iv2.leftMargin = 54;
		pr_iv2.bottomMargin = 15;
		pr_iv2.rightMargin = 0;
		ImageView iv2 = new ImageView(getActivity());
		iv2.setLayoutParams(pr_iv2);
		iv2.setBackground(getResources().getDrawable(R.drawable.icon_02));
		titleLl2.addView(iv2);
		TextView tv3 = new TextView(getActivity());
		tv3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 70, 0f));
		tv3.setText("매입");
		tv3.setPadding(20, 0, 0, 0);
		tv3.setTextSize(15.0f);
		tv3.setTextColor(Color.parseColor("#ffffff"));
		tv3.setGravity(Gravity.CENTER_VERTICAL);

		titleLl2.addView(tv3);

		TextView lineTv3 = new TextView(getActivity());
		lineTv3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, 0f));
		lineTv3.setBackgroundColor(Color.parseColor("#1effffff"));

		ll1.addView(titleLl2);
		ll1.addView(lineTv3);

		ll1.addView(createContent(R.string.menu_str18, dataArl2));

		LinearLayout titleLl3 = new LinearLayout(getActivity());
		titleLl3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 156, 0.5f));
		titleLl3.setGravity(Gravity.BOTTOM);
		titleLl3.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams pr_iv3 = new LinearLayout.LayoutParams(42, 42, 0f);
		pr_iv3.leftMargin = 54;
		pr_iv3.bottomMargin = 15;
		pr_iv3.rightMargin = 0;
		ImageView iv3 = new ImageView(getActivity());
		iv3.setLayoutParams(pr_iv3);
		iv3.setBackground(getResources().getDrawable(R.drawable.icon_03));
		titleLl3.addView(iv3);
		TextView tv4 = new TextView(getActivity());
		tv4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 70, 0f));
		tv4.setText("행사");
		tv4.setPadding(20, 0, 0, 0);
		tv4.setTextSize(15.0f);
		tv4.setTextColor(Color.parseColor("#ffffff"));
		tv4.setGravity(Gravity.CENTER_VERTICAL);

		titleLl3.addView(tv4);

		TextView lineTv4 = new TextView(getActivity());
		lineTv4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, 0f));
		lineTv4.setBackgroundColor(Color.parseColor("#1effffff"));

		ll1.addView(titleLl3);
		ll1.addView(lineTv4);

		ll1.addView(createContent(R.string.menu_str18, dataArl3));

		LinearLayout titleLl4 = new LinearLayout(getActivity());
		titleLl4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 156, 0.5f));
		titleLl4.setGravity(Gravity.BOTTOM);
		titleLl4.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams pr_iv4 = new LinearLayout.LayoutParams(42, 42, 0f);
		pr_iv4.leftMargin = 54;
		pr_iv4.bottomMargin = 15;
		pr_iv4.rightMargin = 0;
		ImageView iv4 = new ImageView(getActivity());
		iv4.setLayoutParams(pr_iv4);
		iv4.setBackground(getResources().getDrawable(R.drawable.icon_03));
		titleLl4.addView(iv4);
		TextView tv5 = new TextView(getActivity());
		tv5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 70, 0f));
		tv5.setText("재고");
		tv5.setPadding(20, 0, 0, 0);
		tv5.setTextSize(15.0f);
		tv5.setTextColor(Color.parseColor("#ffffff"));
		tv5.setGravity(Gravity.CENTER_VERTICAL);

		titleLl4.addView(tv5);

		TextView lineTv5 = new TextView(getActivity());
		lineTv5.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, 0f));
		lineTv5.setBackgroundColor(Color.parseColor("#1effffff"));

		ll1.addView(titleLl4);
		ll1.addView(lineTv5);
		ll1.addView(createContent(R.string.menu_str18, dataArl4));

		topLl.addView(ll1);
		topSv.addView(topLl);
		topLl1.addView(topSv);

		return topLl1;
	}

	/**
	 * The second menu page reads menu entries from index 22 onward, using the offset sum. Its
	 * sections appear in the order entries 50 to 58, 22 to 29, 30 to 41, 42 to 44, then 45 and 46.
	 * The menu array needs at least 59 entries, because the first loop reads up to index 58 and
	 * this method catches no exception.
	 */
	private LinearLayout page2() {
		ArrayList<String> dataArl1 = new ArrayList<String>();
		ArrayList<String> dataArl2 = new ArrayList<String>();
		ArrayList<String> dataArl3 = new ArrayList<String>();
		ArrayList<String> dataArl4 = new ArrayList<String>();
		ArrayList<String> dataArl5 = new ArrayList<String>();
		ArrayList<String> dataArl6 = new ArrayList<String>();

		String[] menuArr = getResources().getStringArray(R.array.array_menu);

		int sum = 22;

		for (int i = sum + 28; i < sum + 37; i++) {
			String[] titleStr = menuArr[i].split("-");
			dataArl6.add(titleStr[1]);
			Log.e("MOIS 매출 : ", titleStr[1] + "");
		}

		for (int i = sum; i < sum + 8; i++) {
			dataArl1.add(menuArr[i].split("-")[1]);
		}

		for (int i = sum + 8; i < sum + 20; i++) {
			dataArl2.add(menuArr[i].split("-")[1]);
		}

		// The entry titled 입고등록(기타) is relabeled M매입등록. createContent enables that label for
		// holders of the 입고등록(기타) authority, and the label becomes the button's tag sent to
		// MainActivity.
		for (int i = sum + 20; i < sum + 23; i++) {
			String[] titleStr = menuArr[i].split("-");
			if (titleStr[1].equals("입고등록(기타)")) {
				dataArl3.add("M매입등록");
			} else {
				dataArl3.add(titleStr[1]);
			}
			Log.e("입고 : ", titleStr[1] + "");
		}

		for (int i = sum + 23; i < sum + 25; i++) {
			String[] titleStr = menuArr[i].split("-");
			dataArl5.add(titleStr[1]);
			Log.e("기타 : ", titleStr[1] + "");
		}

		for (int i = sum + 25; i < sum + 28; i++) {
			String[] titleStr = menuArr[i].split("-");
			dataArl4.add(titleStr[1]);
			Log.e("설정 : ", titleStr[1] + "");
		}

		Log.d("", menuArr.toString());

		// Uses the same nesting as page1, with its own background drawable and header color.
		LinearLayout topLl1 = new LinearLayout(getActivity());
		topLl1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		topLl1.setOrientation(LinearLayout.VERTICAL);
		topLl1.setBackground(getResources().getDrawable(R.drawable.mois_background2));

		ScrollView topSv = new ScrollView(getActivity());
		topSv.setLayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout topLl = new LinearLayout(getActivity());
		topLl.setLayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		topLl.setPadding(0, 0, 0, 200);
		topLl.setOrientation(LinearLayout.VERTICAL);

		//////////////// 매 출 ///////////////////////////////
		LinearLayout ll1 = new LinearLayout(getActivity());
		ll1.setLayoutParams(
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ll1.setOrientation(LinearLayout.VERTICAL);

		TextView tv1 = new TextView(getActivity());
		tv1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 70, 0f));
		tv1.setText("MOIS 관리");
		tv1.setPadding(50, 0, 0, 0);
		tv1.setTextSize(15.0f);
		tv1.setBackgroundColor(Color.parseColor("#346dc2"));
		tv1.setTextColor(Color.parseColor("#ffeb9a"));
		tv1.setGravity(Gravity.CENTER_VERTICAL);

		ll1.addView(tv1);
		TextView lineTv = new TextView(getActivity());
		lineTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, 0f));
		lineTv.setPadding(40, 0, 40, 0);
		lineTv.setBackgroundColor(Color.parseColor("#1e000000"));
		ll1.addView(lineTv);

		LinearLayout titleLl6 = new LinearLayout(getActivity());
		titleLl6.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 106, 0.5f));
		titleLl6.setGravity(Gravity.BOTTOM);
		titleLl6.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams pr_iv6 = new LinearLayout.LayoutParams(42, 42, 0f);
		pr_iv6.leftMargin = 54;
		pr_iv6.bottomMargin = 15;
		pr_iv6.rightMargin = 0;
		ImageView iv7 = new ImageView(getActivity());
		iv7.setLayoutParams(pr_iv6);
		iv7.setBackground(getResources().getDrawable(R.drawable.icon_01));
		titleLl6.addView(iv7);
		TextView tv7 = new TextView(getActivity());
		tv7.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 100, 0f));
		tv7.setText("매출");
		tv7.setPadding(20, 0, 0, 20);
		tv7.setTextSize(15.0f);
		tv7.setTextColor(Color.parseColor("#ffffff"));
		tv7.setGravity(Gravity.BOTTOM);

		titleLl6.addView(tv7);

		TextView lineTv7 = new TextView(getActivity());
		lineTv7.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, 0f));
		lineTv7.setBackgroundColor(Color.parseColor("#1effffff"));

		ll1.addView(titleLl6);
		ll1.addView(lineTv7);

		ll1.addView(createContent(R.string.menu_str18, dataArl6));

		LinearLayout titleLl1 = new LinearLayout(getActivity());
		titleLl1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 106, 0.5f));
		titleLl1.setGravity(Gravity.BOTTOM);
		titleLl1.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams pr_iv = new LinearLayout.LayoutParams(42, 42, 0f);
		pr_iv.leftMargin = 54;
		pr_iv.bottomMargin = 15;
		pr_iv.rightMargin = 0;
		ImageView iv1 = new ImageView(getActivity());
		iv1.setLayoutParams(pr_iv);
		iv1.setBackground(getResources().getDrawable(R.drawable.icon_04));
		titleLl1.addView(iv1);
		TextView tv2 = new TextView(getActivity());
		tv2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 100, 0f));
		tv2.setText("현황조회");
		tv2.setPadding(20, 0, 0, 20);
		tv2.setTextSize(15.0f);
		tv2.setTextColor(Color.parseColor("#ffffff"));
		tv2.setGravity(Gravity.BOTTOM);

		titleLl1.addView(tv2);

		TextView lineTv2 = new TextView(getActivity());
		lineTv2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, 0f));
		lineTv2.setBackgroundColor(Color.parseColor("#1effffff"));

		ll1.addView(titleLl1);
		ll1.addView(lineTv2);

		ll1.addView(createContent(R.string.menu_str18, dataArl1));

		LinearLayout titleLl2 = new LinearLayout(getActivity());
		titleLl2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 156, 0.5f));
		titleLl2.setGravity(Gravity.BOTTOM);
		titleLl2.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams pr_iv2 = new LinearLayout.LayoutParams(42, 42, 0f);
		pr_iv2.leftMargin = 54;
		pr_iv2.bottomMargin = 15;
		pr_iv2.rightMargin = 0;
		ImageView iv2 = new ImageView(getActivity());
		iv2.setLayoutParams(pr_iv2);
		iv2.setBackground(getResources().getDrawable(R.drawable.icon_05));
		titleLl2.addView(iv2);
		TextView tv3 = new TextView(getActivity());
		tv3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 100, 0f));
		tv3.setText("발주관리");
		tv3.setPadding(20, 0, 0, 20);
		tv3.setTextSize(15.0f);
		tv3.setTextColor(Color.parseColor("#ffffff"));
		tv3.setGravity(Gravity.BOTTOM);

		titleLl2.addView(tv3);

		TextView lineTv3 = new TextView(getActivity());
		lineTv3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, 0f));
		lineTv3.setBackgroundColor(Color.parseColor("#1effffff"));

		ll1.addView(titleLl2);
		ll1.addView(lineTv3);

		ll1.addView(createContent(R.string.menu_str18, dataArl2));

		LinearLayout titleLl3 = new LinearLayout(getActivity());
		titleLl3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 156, 0.5f));
		titleLl3.setGravity(Gravity.BOTTOM);
		titleLl3.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams pr_iv3 = new LinearLayout.LayoutParams(42, 42, 0f);
		pr_iv3.leftMargin = 54;
		pr_iv3.bottomMargin = 15;
		pr_iv3.rightMargin = 0;
		ImageView iv3 = new ImageView(getActivity());
		iv3.setLayoutParams(pr_iv3);
		iv3.setBackground(getResources().getDrawable(R.drawable.icon_06));
		titleLl3.addView(iv3);
		TextView tv4 = new TextView(getActivity());
		tv4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 100, 0f));
		tv4.setText("입고관리");
		tv4.setPadding(20, 0, 0, 20);
		tv4.setTextSize(15.0f);
		tv4.setTextColor(Color.parseColor("#ffffff"));
		tv4.setGravity(Gravity.BOTTOM);

		titleLl3.addView(tv4);

		TextView lineTv4 = new TextView(getActivity());
		lineTv4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, 0f));
		lineTv4.setBackgroundColor(Color.parseColor("#1effffff"));

		ll1.addView(titleLl3);
		ll1.addView(lineTv4);

		ll1.addView(createContent(R.string.menu_str18, dataArl3));

		LinearLayout titleLl4 = new LinearLayout(getActivity());
		titleLl4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 156, 0.5f));
		titleLl4.setGravity(Gravity.BOTTOM);
		titleLl4.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams pr_iv4 = new LinearLayout.LayoutParams(42, 42, 0f);
		pr_iv4.leftMargin = 54;
		pr_iv4.bottomMargin = 15;
		pr_iv4.rightMargin = 0;
		ImageView iv4 = new ImageView(getActivity());
		iv4.setLayoutParams(pr_iv4);
		iv4.setBackground(getResources().getDrawable(R.drawable.icon_06));
		titleLl4.addView(iv4);
		TextView tv5 = new TextView(getActivity());
		tv5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 100, 0f));
		tv5.setText("기타");
		tv5.setPadding(20, 0, 0, 20);
		tv5.setTextSize(15.0f);
		tv5.setTextColor(Color.parseColor("#ffffff"));
		tv5.setGravity(Gravity.BOTTOM);

		titleLl4.addView(tv5);

		TextView lineTv5 = new TextView(getActivity());
		lineTv5.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, 0f));
		lineTv5.setBackgroundColor(Color.parseColor("#1effffff"));

		Log.e("테스트1", "ㅈㅈ");

		ll1.addView(titleLl4);
		ll1.addView(lineTv5);

		ll1.addView(createContent(R.string.menu_str18, dataArl5));

		Log.e("", dataArl5.toString());
		dataArl4.size();
		topLl.addView(ll1);

		topSv.addView(topLl);
		topLl1.addView(topSv);

		return topLl1;
	}

	/**
	 * Builds the info page as five rows in this order: a scrolling notice, the last viewed screen,
	 * a phone contact, a mail contact and a line with today's date. Each row is a 250 px centered
	 * column holding an icon, a text and a faint divider.
	 */
	private LinearLayout page3() {

		LinearLayout topLl1 = new LinearLayout(getActivity());
		topLl1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		topLl1.setOrientation(LinearLayout.VERTICAL);
		topLl1.setBackground(getResources().getDrawable(R.drawable.mois_background3));

		ScrollView topSv = new ScrollView(getActivity());
		topSv.setLayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout topLl = new LinearLayout(getActivity());
		topLl.setLayoutParams(
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		topLl.setPadding(0, 0, 0, 200);
		topLl.setOrientation(LinearLayout.VERTICAL);

		LinearLayout titleLl1 = new LinearLayout(getActivity());
		titleLl1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 250));
		titleLl1.setGravity(Gravity.CENTER);
		titleLl1.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams pr_iv1 = new LinearLayout.LayoutParams(62, 62);
		ImageView iv1 = new ImageView(getActivity());
		iv1.setLayoutParams(pr_iv1);
		iv1.setBackground(getResources().getDrawable(R.drawable.large_icon_01));
		titleLl1.addView(iv1);
		LinearLayout.LayoutParams pr_tv1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pr_tv1.setMargins(0, 20, 0, 20);
		TextView titleTv1 = new TextView(getActivity());
		titleTv1.setLayoutParams(pr_tv1);
		titleTv1.setTextSize(20.0f);
		titleTv1.setGravity(Gravity.CENTER);
		titleTv1.setTextColor(Color.WHITE);

		// The last viewed screen title is read from private preferences under the key lastview,
		// falling back to menu_str1. Tapping the row passes that title to
		// MainActivity.getFragmentTitle.
		String str = getActivity().getSharedPreferences("신한포스모바일", Context.MODE_PRIVATE).getString("lastview",
				getActivity().getString(R.string.menu_str1));

		titleTv1.setText(str);
		titleLl1.addView(titleTv1);
		TextView lineTv1 = new TextView(getActivity());
		lineTv1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		lineTv1.setBackgroundColor(Color.parseColor("#32ffffff"));
		titleLl1.addView(lineTv1);
		titleLl1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.main.getFragmentTitle(str, false);
			}
		});

		LinearLayout titleLl2 = new LinearLayout(getActivity());
		titleLl2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 250));
		titleLl2.setGravity(Gravity.CENTER);
		titleLl2.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams pr_iv2 = new LinearLayout.LayoutParams(62, 62);
		ImageView iv2 = new ImageView(getActivity());
		iv2.setLayoutParams(pr_iv2);
		iv2.setBackground(getResources().getDrawable(R.drawable.large_icon_03));
		titleLl2.addView(iv2);
		LinearLayout.LayoutParams pr_tv2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pr_tv2.setMargins(0, 0, 0, 20);
		TextView titleTv2 = new TextView(getActivity());
		titleTv2.setLayoutParams(pr_tv2);
		titleTv2.setTextSize(20.0f);
		titleTv2.setGravity(Gravity.CENTER);
		titleTv2.setTextColor(Color.WHITE);

		titleTv2.setText("1500-0000");
		titleLl2.addView(titleTv2);
		TextView lineTv2 = new TextView(getActivity());
		lineTv2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		lineTv2.setBackgroundColor(Color.parseColor("#32ffffff"));
		titleLl2.addView(lineTv2);
		// Asks for confirmation first; the dialog's listener then starts an ACTION_CALL intent for
		// the number shown on this row. On Android that intent needs the CALL_PHONE permission.
		titleLl2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertUtil.twoButtonAlert(getActivity(), getString(R.string.app_name), getString(R.string.alert_title14),
						getString(R.string.alert_answer2), null, getString(R.string.alert_answer1),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent callintent = new Intent(Intent.ACTION_CALL);
								callintent.setData(Uri.parse("tel:1500-0000"));
								startActivity(callintent);
							}
						});
			}
		});

		LinearLayout titleLl3 = new LinearLayout(getActivity());
		titleLl3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 250));
		titleLl3.setGravity(Gravity.CENTER);
		titleLl3.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams pr_iv3 = new LinearLayout.LayoutParams(62, 62);
		ImageView iv3 = new ImageView(getActivity());
		iv3.setLayoutParams(pr_iv3);
		iv3.setBackground(getResources().getDrawable(R.drawable.large_icon_02));
		titleLl3.addView(iv3);
		LinearLayout.LayoutParams pr_tv3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pr_tv3.setMargins(0, 0, 0, 20);
		TextView titleTv3 = new TextView(getActivity());
		titleTv3.setLayoutParams(pr_tv3);
		titleTv3.setTextSize(20.0f);
		titleTv3.setGravity(Gravity.CENTER);
		titleTv3.setTextColor(Color.WHITE);

		titleTv3.setText("메일문의");
		titleLl3.addView(titleTv3);
		TextView lineTv3 = new TextView(getActivity());
		lineTv3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		lineTv3.setBackgroundColor(Color.parseColor("#32ffffff"));
		titleLl3.addView(lineTv3);
		// After confirmation, opens a plain-text ACTION_SEND intent to two addresses with a fixed
		// subject. The body is prefilled with the user's store code and ID, followed by an empty
		// inquiry line for the user to complete.
		titleLl3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertUtil.twoButtonAlert(getActivity(), getString(R.string.app_name), getString(R.string.alert_title13),
						getString(R.string.alert_answer2), null, getString(R.string.alert_answer1),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String[] mailStr = { "support@company.example", "developer@mail.example" };
								Intent intent = new Intent(android.content.Intent.ACTION_SEND);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setType("text/plain");
								intent.putExtra(Intent.EXTRA_EMAIL, mailStr);
								intent.putExtra(Intent.EXTRA_SUBJECT, "예시앱 메일문의");
								intent.putExtra(Intent.EXTRA_TEXT, "● 상점코드:" + DataUser.getData().getStoreCodeA() + "\n" + "● 아이디   :" + DataUser.getData().getId()
										+ "\n" + "● 문의내용:");
								startActivity(intent);
							}
						});
			}
		});

		LinearLayout titleLl4 = new LinearLayout(getActivity());
		titleLl4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 250));
		titleLl4.setGravity(Gravity.CENTER);
		titleLl4.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams pr_iv4 = new LinearLayout.LayoutParams(62, 62);
		ImageView iv4 = new ImageView(getActivity());
		iv4.setLayoutParams(pr_iv4);
		iv4.setBackground(getResources().getDrawable(R.drawable.large_icon_04));
		titleLl4.addView(iv4);
		LinearLayout.LayoutParams pr_tv4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pr_tv4.setMargins(0, 0, 0, 20);
		TextView titleTv4 = new TextView(getActivity());
		titleTv4.setLayoutParams(pr_tv4);
		titleTv4.setTextSize(20.0f);
		titleTv4.setGravity(Gravity.CENTER);
		titleTv4.setTextColor(Color.WHITE);

		// Shows today's date as formatted by WHUtils.getFormattedDateToday; the row's tap listener
		// does nothing.
		titleTv4.setText("DB VER." + WHUtils.getFormattedDateToday());
		titleLl4.addView(titleTv4);
		TextView lineTv4 = new TextView(getActivity());
		lineTv4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		lineTv4.setBackgroundColor(Color.parseColor("#32ffffff"));
		titleLl4.addView(lineTv4);
		titleLl4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		LinearLayout titleLl5 = new LinearLayout(getActivity());
		titleLl5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 250));
		titleLl5.setGravity(Gravity.CENTER);
		titleLl5.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams pr_iv5 = new LinearLayout.LayoutParams(62, 62);
		ImageView iv5 = new ImageView(getActivity());
		iv5.setLayoutParams(pr_iv5);
		iv5.setBackground(getResources().getDrawable(R.drawable.icon_06));
		titleLl5.addView(iv5);
		LinearLayout.LayoutParams pr_tv5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pr_tv5.setMargins(0, 0, 0, 20);
		TextView titleTv5 = new TextView(getActivity());
		titleTv5.setLayoutParams(pr_tv5);
		titleTv5.setTextSize(20.0f);
		titleTv5.setGravity(Gravity.CENTER);
		titleTv5.setTextColor(Color.WHITE);

		titleTv5.setText("TEST");
		titleLl5.addView(titleTv5);
		TextView lineTv5 = new TextView(getActivity());
		lineTv5.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		lineTv5.setBackgroundColor(Color.parseColor("#32ffffff"));
		titleLl5.addView(lineTv5);
		titleLl5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		LinearLayout titleLl6 = new LinearLayout(getActivity());
		titleLl6.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 250));
		titleLl6.setGravity(Gravity.CENTER);
		titleLl6.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams pr_iv6 = new LinearLayout.LayoutParams(62, 62);
		ImageView iv6 = new ImageView(getActivity());
		iv6.setLayoutParams(pr_iv6);
		iv6.setBackground(getResources().getDrawable(R.drawable.icon_05));
		titleLl6.addView(iv6);
		LinearLayout.LayoutParams pr_tv6 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pr_tv6.setMargins(0, 0, 0, 20);
		TextView titleTv6 = new TextView(getActivity());
		titleTv6.setLayoutParams(pr_tv6);
		titleTv6.setTextSize(20.0f);
		// The notice line is bold, single-line and slightly widened, with a shadow and a
		// background color from WHUtils.randomColor.
		titleTv6.setShadowLayer(0.6f, 1, 1, Color.BLACK);
		titleTv6.setTextScaleX(1.2f);
		titleTv6.setTextColor(Color.WHITE);
		titleTv6.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
		titleTv6.setBackgroundColor(WHUtils.randomColor(1));
		titleTv6.setSingleLine(true);

		// Uses the DESC_CONTENT value of MainActivity.data_update when that object is set, and
		// otherwise a fixed notice text.
		String str5 = (MainActivity.data_update != null) ? MainActivity.data_update.getValue().get("DESC_CONTENT").toString() : " - 버전관리가 추가되었습니다. 구버전 앱을 사용할 수 없고 구버전앱 실행시 업데이트 메세지가 나타나고 업데이트 바로가기를 통해 쉽게 업데이트 하실 수 있습니다.";
		titleTv6.setText(str5);
		// A marquee with repeat limit -1 scrolls without end, but Android animates it only while
		// the TextView is selected, which is why setSelected(true) follows.
		titleTv6.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleTv6.setMarqueeRepeatLimit(-1);
		titleLl6.addView(titleTv6);
		
		TextView lineTv6 = new TextView(getActivity());
		lineTv6.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		lineTv6.setBackgroundColor(Color.parseColor("#32ffffff"));
		titleLl6.addView(lineTv6);

		titleTv6.setSelected(true);

		// Tapping shows the full notice text in an alert, since the single marquee line may cut it
		// off.
		titleLl6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WHUtils.showAlert(getActivity(), R.drawable.icon, "공지사항", titleTv6.getText().toString());
			}
		});

		// Sets the on-screen row order: notice first, then last view, phone, mail and date.
		topLl.addView(titleLl6);
		topLl.addView(titleLl1);
		topLl.addView(titleLl2);
		topLl.addView(titleLl3);
		topLl.addView(titleLl4);

		topSv.addView(topLl);
		topLl1.addView(topSv);

		return topLl1;
	}

	protected void TESTFunc() {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add("Toggle Fade");

		String[] effects = getResources().getStringArray(R.array.jazzy_effects);
		for (String effect : effects)
			menu.add(effect);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any title other than the toggle is parsed with TransitionEffect.valueOf, so each name in
		// jazzy_effects must match an enum constant exactly, or valueOf throws. Choosing an effect
		// rebuilds every page through setupJazziness.
		if (item.getTitle().toString().equals("Toggle Fade")) {
			mJazzy.setFadeEnabled(!mJazzy.getFadeEnabled());
		} else {
			JazzyViewPager.TransitionEffect effect = JazzyViewPager.TransitionEffect.valueOf(item.getTitle().toString());
			setupJazziness(effect);
		}

		return true;
	}
	// ### 01. JazzyViewPager End

	@Override
	public void adjustScroll(int scrollHeight) {
	}

	/**
	 * These base-class hooks have no work on this screen and are left empty.
	 */
	@Override
	public void onTabSelect(int selectTab) {
	}

	@Override
	public void fieldClean() {
	}

	@Override
	public void viewRefresh(int pos) {
	}
}
