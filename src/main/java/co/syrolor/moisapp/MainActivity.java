/*
 * Runs the app's main screen. On creation it builds a device UUID, prepares a Bluetooth scanner
 * link and sends a batch of login queries through MSSQLConn, whose results come back one message
 * at a time to the handler field. That handler fills the static lists that fragments share (user
 * rows, menu permissions, trade stores, announcements, setup values). On the announcement result
 * it builds either the drawer layout (init) or the trade-store layout (init2) and shows the first
 * fragment. getFragmentTitle maps a menu title to a ManagerFragment, checks it against
 * AuthorityList and swaps it into fl_main. mHandler carries scanner and Bluetooth events and
 * passes finished scans to the current fragment through getBTData.
 */
package co.syrolor.moisapp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.bluetooth.BluetoothChatService;
import co.syrolor.moisapp.bluetooth.DeviceListActivity;
import co.syrolor.moisapp.bluetooth.KScan;
import co.syrolor.moisapp.bluetooth.KTSyncData;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.fragment.FragmentMain;
import co.syrolor.moisapp.fragment.FragmentOrderSearch;
import co.syrolor.moisapp.fragment.FragmentOrderSearch_WINPOS;
import co.syrolor.moisapp.fragment.FragmentPutStorageEOther2;
import co.syrolor.moisapp.fragment.FragmentPutStorageEOther3;
import co.syrolor.moisapp.fragment.FragmentPutStorageS;
import co.syrolor.moisapp.fragment.Fragment_BarcodePrint_POS;
import co.syrolor.moisapp.fragment.Fragment_BestSale_MOIS;
import co.syrolor.moisapp.fragment.Fragment_BestSale_POS;
import co.syrolor.moisapp.fragment.Fragment_EndSaleList_MOIS;
import co.syrolor.moisapp.fragment.Fragment_EndSaleList_POS;
import co.syrolor.moisapp.fragment.Fragment_EventActivity;
import co.syrolor.moisapp.fragment.Fragment_EventActivity2;
import co.syrolor.moisapp.fragment.Fragment_EventActivity_MOIS;
import co.syrolor.moisapp.fragment.Fragment_ItemManage_BICPOS;
import co.syrolor.moisapp.fragment.Fragment_ItemManage_MOIS;
import co.syrolor.moisapp.fragment.Fragment_ItemManage_POS;
import co.syrolor.moisapp.fragment.Fragment_MoneyReg;
import co.syrolor.moisapp.fragment.Fragment_MoneyState_MOIS;
import co.syrolor.moisapp.fragment.Fragment_OrderDirect_MOIS;
import co.syrolor.moisapp.fragment.Fragment_OrderReceip_MOIS;
import co.syrolor.moisapp.fragment.Fragment_OrderSimple_MOIS;
import co.syrolor.moisapp.fragment.Fragment_Order_MOIS2;
import co.syrolor.moisapp.fragment.Fragment_Order_WiNPOS_TO_MOIS;
import co.syrolor.moisapp.fragment.Fragment_OutputDirect_MOIS;
import co.syrolor.moisapp.fragment.Fragment_OutputReceip_MOIS;
import co.syrolor.moisapp.fragment.Fragment_OutputState_MOIS;
import co.syrolor.moisapp.fragment.Fragment_PriceTag_POS;
import co.syrolor.moisapp.fragment.Fragment_PutStorageList_POS;
import co.syrolor.moisapp.fragment.Fragment_PutStorage_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDailyShop_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDailyShop_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDay_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForDay_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForGubun_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForGubun_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForMonthly_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForMonthly_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForShop_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForShop_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTime_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTime_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTradeStoreDetail_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTradeStoreDetail_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTradeStore_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SaleForTradeStore_POS;
import co.syrolor.moisapp.fragment.Fragment_SaleState_MOIS;
import co.syrolor.moisapp.fragment.Fragment_SettingAdmin;
import co.syrolor.moisapp.fragment.Fragment_Setting_App;
import co.syrolor.moisapp.fragment.Fragment_Setting_POS;
import co.syrolor.moisapp.fragment.Fragment_StockCheckList_POS;
import co.syrolor.moisapp.fragment.Fragment_StockCheck_MOIS;
import co.syrolor.moisapp.fragment.Fragment_StockCheck_POS;
import co.syrolor.moisapp.fragment.Fragment_StockRemarkList_MOIS;
import co.syrolor.moisapp.fragment.Fragment_StockRemarkList_POS;
import co.syrolor.moisapp.fragment.Fragment_StockRemark_POS;
import co.syrolor.moisapp.fragment.Fragment_StorageState_MOIS;
import co.syrolor.moisapp.fragment.Fragment_Storage_MOIS;
import co.syrolor.moisapp.fragment.ManagerFragment;
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.Cons;
import co.syrolor.moisapp.network.DB_Constants;
import co.syrolor.moisapp.network.DB_Data;
import co.syrolor.moisapp.network.DB_ResultSet;
import co.syrolor.moisapp.network.MSSQLConn;
import co.syrolor.moisapp.print.PrinterSettingFragment;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.AllSaveUtil;
import co.syrolor.moisapp.util.StickyHeaderAdapter;
import co.syrolor.moisapp.util.WHUtils;

import com.navdrawer.SimpleSideDrawer;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView.IAnimationExecutor;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnHeaderClickListener;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnStickyHeaderChangedListener;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnStickyHeaderOffsetChangedListener;

/**
 * Implements the sticky-list callbacks itself, so the drawer menu list reports item clicks,
 * sticky-header changes and header offsets straight back to this activity.
 */
public class MainActivity extends FragmentActivity implements OnItemClickListener, OnHeaderClickListener, OnStickyHeaderOffsetChangedListener,
		OnStickyHeaderChangedListener {
	private final String tag = MainActivity.class.getSimpleName();
	/**
	 * Message codes switched on by mHandler. MESSAGE_EXIT and MESSAGE_SETTING have no case there,
	 * so such messages are ignored.
	 */
	public static final int MESSAGE_EXIT = 0;
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	public static final int MESSAGE_DISPLAY = 6;
	public static final int MESSAGE_SEND = 7;
	public static final int MESSAGE_SETTING = 255;
	/**
	 * Bundle keys read from MESSAGE_DEVICE_NAME and MESSAGE_TOAST messages.
	 */
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	private static final boolean D = true;
	private static final String bTAG = "BluetoothChat";
	/**
	 * Request codes sent by scanDevice through startActivityForResult and matched again in
	 * onActivityResult.
	 */
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;

	private Button btnLeft = null;
	private Button btnAdd = null;
	private Button btnSearch = null;
	private Button btnReset = null;
	private LinearLayout btnHome = null;
	private Button btnDelete = null;
	private Button btnSave = null;
	private Button btnBT = null;
	private TextView mainTitle = null;
	private String titleStr;
	/**
	 * Simple class name of the last fragment pushed by fragmentReplace(Fragment); the other
	 * transaction helpers leave it unchanged.
	 */
	private String clsName = "";
	private String[] menuArr;
	private String leftTitle = "";
	private SimpleSideDrawer leftMenu = null;
	private LinearLayout btnLogout = null;
	private TextView tvLeftTitle = null;
	private FrameLayout naviLayout = null;
	/**
	 * Public so fragments can reach the manager. transaction is overwritten by every fragmentXxx
	 * helper, so it holds only the most recently begun transaction.
	 */
	public FragmentTransaction transaction = null;
	public FragmentManager fm = null;
	/**
	 * Last ALERT row from the announcement result; the dialog's confirm button reads its PROC_TYPE
	 * to decide whether to finish.
	 */
	private ItemData data_alert = null;
	/**
	 * True while btnLeft shows the back drawable. Only setBtnLeft writes it, and init's
	 * left-button listener reads it to choose between going back and toggling the drawer.
	 */
	private boolean menuToBack = false;
	/**
	 * Static lists shared with fragments. They outlive any one activity instance, so onCreate,
	 * sql_login and both logout paths clear the login-related lists before they are refilled.
	 */
	public static ArrayList<DataJson> jsonList = new ArrayList<DataJson>();
	public static ArrayList<DataJson> arr_danwi = new ArrayList<DataJson>();
	public static ArrayList<DataJson> jsonList2 = new ArrayList<DataJson>();
	public static ArrayList<DataJson> jsonListBig = new ArrayList<DataJson>();
	public static ArrayList<DataJson> jsonListBig1 = new ArrayList<DataJson>();
	public static ArrayList<DataJson> jsonListDeatil = new ArrayList<DataJson>();
	public static ArrayList<DataJson> jsonMenu = new ArrayList<DataJson>();
	public static ArrayList<DataJson> jsonSetting = new ArrayList<DataJson>();
	public static ArrayList<ItemData> jsonUser = new ArrayList<ItemData>();
	public static ArrayList<ItemData> jsonTradeStore = new ArrayList<ItemData>();
	public static ArrayList<ItemData> jsonTradeStore_mois = new ArrayList<ItemData>();
	public static ArrayList<ItemData> jsonMenuAuth = new ArrayList<ItemData>();
	public static ArrayList<ItemData> itemData = new ArrayList<ItemData>();
	public static ArrayList<ItemData> itemData2 = new ArrayList<ItemData>();
	public static ArrayList<ItemData> arr_announce = new ArrayList<ItemData>();
	public static ArrayList<DB_Data> db_data = new ArrayList<DB_Data>();
	/**
	 * Last announcement row whose CATEGORY is UPDATE. Being static, it keeps its value until a
	 * later UPDATE row replaces it.
	 */
	public static ItemData data_update = null;
	/**
	 * Menu titles the user may open, filled from the menu-permission result plus extra titles for
	 * some group ids. getFragmentTitle shows a fragment only when its title is found here.
	 */
	public static ArrayList<String> AuthorityList = new ArrayList<String>();
	/**
	 * Static so other classes can drive the loading indicator; assigned in init or init2, and null
	 * before either has run.
	 */
	public static ProgressBar progressBar = null;
	public static TextView prTextView = null;
	/**
	 * True when the logged-in account carries a trade store code and the reduced trade-store
	 * layout is in use.
	 */
	public static boolean isTradeStore = false;
	/**
	 * The same named preferences file is reopened in getFragmentTitle and in the init-failure
	 * path. It holds lastview, setting_screen, setting_autoconnect and setting_autologin.
	 */
	SharedPreferences prefs;

	private StickyHeaderAdapter adapter_stickyHeader;
	private ExpandableStickyListHeadersListView stickyList;
	/**
	 * Caches each animated view's full height the first time it is animated. Weak keys let list
	 * views that are no longer referenced be collected.
	 */
	WeakHashMap<View, Integer> mOriginalViewHeightPool = new WeakHashMap<View, Integer>();

	/**
	 * Fragment picked by the last getFragmentTitle call. MESSAGE_DISPLAY scans are handed to it,
	 * and each call resets it to null before matching.
	 */
	private ManagerFragment mf = null;
	private String mConnectedDeviceName = null;
	private ArrayAdapter<String> mConversationArrayAdapter;
	private StringBuffer mOutStringBuffer;
	private BluetoothAdapter mBluetoothAdapter = null;
	public BluetoothDevice connecteddevice = null;
	private String displayMessage;
	/**
	 * Replaced by each MESSAGE_DISPLAY message's byte array; only its first arg1 bytes are turned
	 * into text.
	 */
	private byte[] displayBuf = new byte[256];
	/**
	 * Addresses of paired scanners chosen by autoConnectBluetooth; each auto-connect appends one
	 * more entry.
	 */
	private ArrayList<String> mPairedDevicesArray = new ArrayList<String>();
	private MSSQLConn dbTask = null;

	public void testActivity() {

	};

	/**
	 * Clears the static login lists first, because they may still hold a previous session's rows.
	 * The layout must be set before sql_login, since the handler's init paths look up views in it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		arr_danwi.clear();
		arr_announce.clear();
		jsonTradeStore.clear();
		jsonUser.clear();
		AuthorityList.clear();
		jsonMenuAuth.clear();

		// Notification Service등록
		GCMIntentService.getRegId(this);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Published before any query starts, so handler callbacks and other classes using
		// MainActivity.main see this instance.
		main = this;

		prefs = this.getSharedPreferences("신한포스모바일", Context.MODE_PRIVATE);

		leftTitle = DataUser.getData().getStoreNameS();
		// Each entry is a dash-separated label. onItemClick uses the part after the first dash as
		// the fragment title.
		menuArr = getResources().getStringArray(R.array.array_menu);

		// The order matters. The UUID is stored before the login queries run. startBluetoothReader
		// assigns mBluetoothAdapter, which the handler reads later. sql_login starts the
		// asynchronous query batch last.
		createUUID();
		startBluetoothReader();
		sql_login();
	}

	/**
	 * Static handle to the current instance. It is set in onCreate and passed to dialogs and save
	 * calls as their context.
	 */
	public static MainActivity main = null;

	/**
	 * Logs a trade-store account out. It blanks the session fields in DataUser, including the
	 * trade store code and name, saves them through setSaveAll, stores isTradeStore as false, and
	 * opens ActivityLogin.
	 */
	public void tradeStoreLogout() {
		Cons.getDDNS = "";
		arr_danwi.clear();
		arr_announce.clear();
		jsonUser.clear();
		AuthorityList.clear();
		jsonMenuAuth.clear();
		new AllSaveUtil(main).setBoolean("isTradeStore", false);
		Intent intent = new Intent(this, ActivityLogin.class);

		DataUser.getData().setUserNmae("");
		DataUser.getData().setId("");
		DataUser.getData().setPw("");
		DataUser.getData().setGid("");
		DataUser.getData().setIsGroup(false);
		DataUser.getData().setStoreCodeA("");
		DataUser.getData().setTradeStoreCode("");
		DataUser.getData().setTradeStoreName("");
		DataUser.getData().setSaveAll(main);

		startActivity(intent);
		// finish runs after startActivity, so this screen is closed rather than left behind the
		// login screen.
		finish();
	}

	/**
	 * Schedules the keyboard hide before teardown; the hide itself runs 10 ms later through
	 * hideKeyboard's handler.
	 */
	@Override
	protected void onDestroy() {
		hideKeyboard();
		super.onDestroy();
	}

	/**
	 * Layout for trade-store accounts. It binds the same header views as init but creates no
	 * drawer, menu list or header listeners, so leftMenu stays null in this mode.
	 * getFragmentTitle, onItemClick and fragmentHome all read leftMenu. Setting the back drawable
	 * makes setBtnLeft set menuToBack to true.
	 */
	private void init2() {
		fm = getSupportFragmentManager();
		mainTitle = (TextView) findViewById(R.id.tvTitle);
		naviLayout = (FrameLayout) findViewById(R.id.fl_product_top);
		progressBar = (ProgressBar) findViewById(R.id.progress1);
		prTextView = (TextView) findViewById(R.id.tv1);
		btnLeft = (Button) findViewById(R.id.btnLeft);
		setBtnLeft(R.drawable.btn_top_back);
		btnBT = (Button) findViewById(R.id.btnBT);
		btnBT.setVisibility(View.GONE);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnReset = (Button) findViewById(R.id.btnReset);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnHome = (LinearLayout) findViewById(R.id.btnHome);
	}

	/**
	 * Full layout for store accounts. It creates the sliding left drawer, binds the header views,
	 * wires the menu list and header buttons, then greets the user. The handler calls it on the
	 * announcement result, so jsonUser should already hold the user row.
	 */
	private void init() {
		fm = getSupportFragmentManager();

		leftMenu = new SimpleSideDrawer(this);
		// The drawer content must be set before leftMenu.findViewById can find btnLogout and
		// tvLeftTitle further down.
		leftMenu.setLeftBehindContentView(R.layout.view_leftmenu);

		mainTitle = (TextView) findViewById(R.id.tvTitle);
		progressBar = (ProgressBar) findViewById(R.id.progress1);
		prTextView = (TextView) findViewById(R.id.tv1);
		btnLeft = (Button) findViewById(R.id.btnLeft);
		btnAdd = (Button) findViewById(R.id.btnAdd);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnReset = (Button) findViewById(R.id.btnReset);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnHome = (LinearLayout) findViewById(R.id.btnHome);
		btnBT = (Button) findViewById(R.id.btnBT);
		naviLayout = (FrameLayout) findViewById(R.id.fl_product_top);

		btnHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Home acts only while the drawer does not report closed. fragmentHome then closes
				// the drawer and pops back to the root fragment.
				if (!leftMenu.isClosed()) {
					fragmentHome();
				}
			}
		});
		btnBT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				scanDevice();
			}
		});

		// The sticky list is the menu inside the drawer. This activity takes its item clicks and
		// sticky-header callbacks, and AnimationExecutor animates its groups collapsing and
		// expanding.
		adapter_stickyHeader = new StickyHeaderAdapter(this);
		stickyList = (ExpandableStickyListHeadersListView) findViewById(R.id.list);
		stickyList.setOnItemClickListener(this);
		stickyList.setOnStickyHeaderChangedListener(this);
		stickyList.setOnStickyHeaderOffsetChangedListener(this);
		stickyList.setDrawingListUnderStickyHeader(true);
		stickyList.setAreHeadersSticky(true);
		stickyList.setAdapter(adapter_stickyHeader);
		stickyList.setAnimExecutor(new AnimationExecutor());

		// Header taps go to this anonymous listener, not to the activity's empty onHeaderClick. It
		// flips the tapped group between collapsed and expanded.
		stickyList.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
			@Override
			public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
				if (stickyList.isHeaderCollapsed(headerId)) {
					stickyList.expand(headerId);
				} else {
					stickyList.collapse(headerId);
				}
			}
		});
		btnLogout = (LinearLayout) leftMenu.findViewById(R.id.btnLogout);
		tvLeftTitle = (TextView) leftMenu.findViewById(R.id.tvLeftTitle);
		tvLeftTitle.setText(leftTitle);

		btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// menuToBack follows the drawable chosen in setBtnLeft, so one button serves as
				// both back and drawer toggle.
				if (menuToBack) {
					onBackPressed();
				} else {
					leftMenu.toggleLeftDrawer();
					hideKeyboard();
				}
			}
		});

		btnLogout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Logout asks first. Only the positive button clears the static session lists and
				// stored login fields, saves them, and returns to the login screen.
				AlertUtil.twoButtonAlert(MainActivity.main, R.string.app_name, R.string.login_logout_alert, R.string.login_logout, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						Cons.getDDNS = "";
						arr_danwi.clear();
						arr_announce.clear();
						jsonUser.clear();
						AuthorityList.clear();
						jsonMenuAuth.clear();
						jsonTradeStore_mois.clear();
						Intent intent = new Intent(MainActivity.this, ActivityLogin.class);

						DataUser.getData().setUserNmae("");
						DataUser.getData().setId("");
						DataUser.getData().setPw("");
						DataUser.getData().setGid("");
						DataUser.getData().setIsGroup(false);
						DataUser.getData().setStoreCodeA("");
						DataUser.getData().setSaveAll(MainActivity.this);
						startActivity(intent);
						finish();
					}
				}, R.string.str_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

			}
		});

		// Takes the user name from the 사용자 column of the first user row, saves it, and shows it
		// after the store name. The guard compares against the literal text null. Any failure,
		// such as an empty jsonUser, is only printed, and the plain store title stays.
		try {
			if (!DataUser.getData().getUserNmae().equals("null")) {
				DataUser.getData().setUserNmae(jsonUser.get(0).getValue().get("사용자").toString());
				DataUser.getData().setSaveAll(this);
				tvLeftTitle.setText(leftTitle + "-" + DataUser.getData().getUserNmae());
				WHUtils.showToast(this, DataUser.getData().getUserNmae() + getString(R.string.str46), Toast.LENGTH_SHORT, 1500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The title is the text after the first dash. An entry A-B gives B, while an entry with no
		// dash throws ArrayIndexOutOfBoundsException. Taps are ignored while the drawer reports
		// closed.
		String[] title = menuArr[position].split("-");
		if (!leftMenu.isClosed())
			getFragmentTitle(title[1], false);
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
	}

	/**
	 * Turns on the fading in onStickyHeaderOffsetChanged.
	 */
	private boolean fadeHeader = true;

	@TargetApi(11)
	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset) {
		// Alpha falls linearly with the offset. An offset of 20 on a 40-pixel header gives 1 -
		// 20/40 = 0.5, and an offset of 0 gives 1. setAlpha needs API 11, hence the version check.
		if (fadeHeader && Build.VERSION.SDK_INT >= 11) {
			header.setAlpha(1 - (float) offset / header.getMeasuredHeight());
		}
	}

	@TargetApi(11)
	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
		// A newly stuck header starts fully opaque, undoing any fade left from the offset
		// callback.
		header.setAlpha(1);
	}

	/**
	 * Fragments call this to recolour the top bar. Errors, such as naviLayout not yet bound, are
	 * printed and ignored.
	 */
	public void setNaviColor(int color) {
		try {
			naviLayout.setBackgroundColor(color);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The view must be an EditText, or the cast throws. Select-all is switched off if the field
	 * already has focus, then switched on after requestFocus, so it applies to the next focus
	 * gain.
	 */
	public void showKeyboard(View v) {
		final EditText et = (EditText) v;
		if (et.isFocused()) {
			et.setSelectAllOnFocus(false);
		}
		et.requestFocus();
		et.setSelectAllOnFocus(true);
		// The keyboard request is posted to the main looper, so it runs after this method returns
		// and after requestFocus has been called.
		Handler mHandler = new Handler();

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				mgr.showSoftInput(et, InputMethodManager.SHOW_FORCED);
			}
		});
	}

	/**
	 * Central menu router. It stores the title as lastview, closes the drawer if open, creates the
	 * matching fragment, and shows it only if the title is in AuthorityList. noStack picks
	 * fragmentReplaceNoStack, which adds no back-stack entry, over fragmentReplace. An unknown
	 * title leaves mf null and the screen unchanged.
	 */
	public void getFragmentTitle(String fragmentTitle, boolean noStack) {
		Log.d("", "s : " + fragmentTitle);
		// The title is saved before the permission check, so lastview can record a title that is
		// then refused.
		prefs = this.getSharedPreferences("신한포스모바일", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lastview", fragmentTitle);
		editor.commit();

		if (!leftMenu.isClosed()) {
			leftMenu.toggleLeftDrawer();
		}
		// Cleared first so a title with no match cannot reuse the previous fragment.
		// MESSAGE_DISPLAY scans also see null until a title matches.
		mf = null;
		try {
			if (fragmentTitle.equals(getString(R.string.menu_str1))) {
				mf = new FragmentMain();
			} else if (fragmentTitle.equals(getString(R.string.menu_str7_c))) {
				mf = new Fragment_OutputState_MOIS();
			} else if (fragmentTitle.equals(getString(R.string.menu_str7_d))) {
				mf = new Fragment_SaleState_MOIS();
			} else if (fragmentTitle.equals(getString(R.string.menu_str7_e))) {
				mf = new Fragment_MoneyState_MOIS();
			} else if (fragmentTitle.equals(getString(R.string.menu_str10_d))) {
				mf = new Fragment_Storage_MOIS();
			} else if (fragmentTitle.equals(getString(R.string.menu_str10_b))) {
				mf = new Fragment_StorageState_MOIS();
			} else if (fragmentTitle.equals(getString(R.string.menu_str12))) {
				mf = new Fragment_OrderDirect_MOIS();
			} else if (fragmentTitle.equals(getString(R.string.menu_str13))) {
				mf = new Fragment_Order_MOIS2();
			} else if (fragmentTitle.equals("M당일매출")) {
				mf = new Fragment_SaleForDailyShop_MOIS();
			} else if (fragmentTitle.equals("M마감정산내역")) {
				mf = new Fragment_EndSaleList_MOIS();
			} else if (fragmentTitle.equals("M기간별매출")) {
				mf = new Fragment_SaleForDay_MOIS();
			} else if (fragmentTitle.equals("M월별매출")) {
				mf = new Fragment_SaleForMonthly_MOIS();
			} else if (fragmentTitle.equals("M시간대별매출")) {
				mf = new Fragment_SaleForTime_MOIS();
			} else if (fragmentTitle.equals("M상품별최고매출")) {
				mf = new Fragment_BestSale_MOIS();
			} else if (fragmentTitle.equals("M분류별매출")) {
				mf = new Fragment_SaleForGubun_MOIS();
			} else if (fragmentTitle.equals("M거래처별매출")) {
				mf = new Fragment_SaleForShop_MOIS();
			} else if (fragmentTitle.equals("M수수료거래처")) {

				// A trade store code longer than one character selects the detail fragment;
				// shorter or empty codes select Fragment_SaleForTradeStore_MOIS. Example: code
				// "12" has length 2, so the detail fragment is used.
				if (DataUser.getData().getTradeStoreCode().length() > 1) {
					mf = new Fragment_SaleForTradeStoreDetail_MOIS();
				} else {
					mf = new Fragment_SaleForTradeStore_MOIS();
				}
			} else if (fragmentTitle.equals("M재고실사")) {
				mf = new Fragment_StockCheck_MOIS();
			} else if (fragmentTitle.equals("M재고실사이력")) {
				mf = new Fragment_StockRemarkList_MOIS();
			} else if (fragmentTitle.equals("M행사관리")) {
				mf = new Fragment_EventActivity_MOIS();
			} 
			else if (fragmentTitle.equals("수주등록")) {
				mf = new Fragment_OrderReceip_MOIS();
			}
			else if (fragmentTitle.equals("출고등록")) {
				mf = new Fragment_OutputReceip_MOIS();
			}
			else if (fragmentTitle.equals("출고등록(기타)")) {
				mf = new Fragment_OutputDirect_MOIS();
			}
			else if (fragmentTitle.equals("발주등록(외식)")) {
				mf = new Fragment_OrderSimple_MOIS();
			}
			else if (fragmentTitle.equals("수금등록")) {
				mf = new Fragment_MoneyReg();
			}
			else if (fragmentTitle.equals("상품관리(MOIS)")) {
				mf = new Fragment_ItemManage_MOIS();
			}
			else if (fragmentTitle.equals("상품관리(BICP)")) {
				mf = new Fragment_ItemManage_BICPOS();
			}
			else if (fragmentTitle.equals(getString(R.string.menu_str13_b))) {
				mf = new FragmentOrderSearch();
			} else if (fragmentTitle.equals(getString(R.string.menu_str15_a))) {
				mf = new FragmentPutStorageEOther3();
			} else if (fragmentTitle.equals(getString(R.string.menu_str16))) {
				mf = new FragmentPutStorageEOther2();
			} else if (fragmentTitle.equals("M매입등록")) {
				mf = new FragmentPutStorageEOther2();
			} else if (fragmentTitle.equals(getString(R.string.menu_str17_a))) {
				mf = new FragmentPutStorageS();
			} else if (fragmentTitle.equals(getString(R.string.menu_str28))) {
				mf = new Fragment_PriceTag_POS();
			} else if (fragmentTitle.equals(getString(R.string.menu_str3_a))) {
				mf = new Fragment_SaleForDailyShop_POS();
			} else if (fragmentTitle.equals(getString(R.string.menu_str4_a))) {
				mf = new Fragment_EndSaleList_POS();
			} else if (fragmentTitle.equals(getString(R.string.menu_str5_a))) {
				mf = new Fragment_SaleForDay_POS();
			} else if (fragmentTitle.equals(getString(R.string.menu_str6_a))) {
				mf = new Fragment_SaleForMonthly_POS();
			} else if (fragmentTitle.equals(getString(R.string.menu_str7_a))) {
				mf = new Fragment_BestSale_POS();
			} else if (fragmentTitle.equals(getString(R.string.menu_str7_f))) {
				mf = new Fragment_SaleForShop_POS();
			} else if (fragmentTitle.equals(getString(R.string.menu_str7_g))) {
				mf = new Fragment_SaleForTime_POS();
			} else if (fragmentTitle.equals(getString(R.string.menu_str7_h))) {
				mf = new Fragment_SaleForGubun_POS();
			} else if (fragmentTitle.equals("수수료거래처")) {
				// Same length rule as the other trade-store title, choosing between the two POS
				// fragments.
				if (DataUser.getData().getTradeStoreCode().length() > 1) {
					mf = new Fragment_SaleForTradeStoreDetail_POS();
				} else {
					mf = new Fragment_SaleForTradeStore_POS();
				}
			} else if (fragmentTitle.equals(getString(R.string.menu_str16_b))) {
				mf = new Fragment_PutStorage_POS();
			} else if (fragmentTitle.equals(getString(R.string.menu_str17_b))) {
				mf = new Fragment_PutStorageList_POS();
			} else if (fragmentTitle.equals(getString(R.string.menu_str19))) {
				mf = new Fragment_ItemManage_POS();
			} else if (fragmentTitle.equals(getString(R.string.menu_str20_a))) {
				mf = new Fragment_EventActivity();
			} else if (fragmentTitle.equals(getString(R.string.menu_str21))) {
				mf = new Fragment_EventActivity2();
			} else if (fragmentTitle.equals(getString(R.string.menu_str22))) {
				mf = new Fragment_BarcodePrint_POS();
			} else if (fragmentTitle.equals(getString(R.string.menu_stocktitle1))) {
				mf = new Fragment_StockRemark_POS();
			} else if (fragmentTitle.equals(getString(R.string.menu_stocktitle2))) {
				mf = new Fragment_StockRemarkList_POS();
			} else if (fragmentTitle.equals(getString(R.string.menu_stocktitle3))) {
				mf = new Fragment_StockCheck_POS();
			} else if (fragmentTitle.equals(getString(R.string.menu_stocktitle4))) {
				mf = new Fragment_StockCheckList_POS();
			} else if (fragmentTitle.equals(getString(R.string.menu_str26))) {
				mf = new Fragment_Setting_App();
			} else if (fragmentTitle.equals("계정관리")) {
				// The shared jsonList is emptied before the admin fragment is created, so that
				// fragment starts from an empty list.
				jsonList.clear();
				mf = new Fragment_SettingAdmin();
			} else if (fragmentTitle.equals(getString(R.string.menu_str27))) {
				mf = new Fragment_Setting_POS();
			}

			else if (fragmentTitle.equals("공지등록(독서)")) {
				// These two titles open ActAllFm as its own activity, with the title passed as the
				// Title extra. The activity starts before the permission check, and since mf stays
				// null no fragment is swapped.
				Intent intent = new Intent(this, ActAllFm.class);
				intent.putExtra("Title", "공지등록(독서)");
				startActivity(intent);
			} else if (fragmentTitle.equals("푸시발송(독서)")) {
				Intent intent = new Intent(this, ActAllFm.class);
				intent.putExtra("Title", "푸시발송(독서)");
				startActivity(intent);
			}

			else if (fragmentTitle.equals("W발주등록")) {
				mf = new Fragment_Order_WiNPOS_TO_MOIS();
			} else if (fragmentTitle.equals("W발주조회")) {
				mf = new FragmentOrderSearch_WINPOS();
			}

			// Looks for an exact match of the title in AuthorityList. The shortcut for the literal
			// M매입등록 sits inside the loop, so it lets that title through only when the list has at
			// least one entry. With an empty list every title is refused.
			Boolean useFlag = false;

			for (int i = 0; i < AuthorityList.size(); i++) {
				useFlag = fragmentTitle.equals(AuthorityList.get(i));

				if (fragmentTitle.equals("M매입등록")) {
					useFlag = true;
					break;
				}

				if (useFlag == true) {
					break;
				}

			}
			// Both conditions must hold. The header title is then updated and the fragment
			// replaces whatever is in fl_main.
			if (useFlag && mf != null) {
				titleStr = fragmentTitle;
				setTitle(titleStr);
				if (noStack) {
					fragmentReplaceNoStack(mf);
				} else
					fragmentReplace(mf);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Hides the soft keyboard and clears focus 10 ms later through a new Handler on the calling
	 * thread's looper. It acts only when the input method is active for the currently focused
	 * view.
	 */
	public void hideKeyboard() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive(getCurrentFocus())) {
					imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
					getWindow().getCurrentFocus().clearFocus();

				}
			}
		}, 10);
	}

	/**
	 * Toolbar helpers for fragments. Each sets the button's visibility and replaces its listener
	 * in one call, and a null listener removes click handling. For btnLeft this drops init's
	 * back-or-drawer listener, so menuToBack no longer matters until init runs again.
	 */
	public void btnLeft(boolean showFlg, OnClickListener click) {
		if (showFlg)
			btnLeft.setVisibility(View.VISIBLE);
		else
			btnLeft.setVisibility(View.GONE);

		btnLeft.setOnClickListener(click);
	}

	/**
	 * Changes only visibility; the listener set earlier by btnAdd stays in place.
	 */
	public void btnAddBack(boolean visible) {
		if (visible)
			btnAdd.setVisibility(View.VISIBLE);
		else
			btnAdd.setVisibility(View.GONE);
	}

	public void btnSearch(boolean showFlg, OnClickListener click) {
		if (showFlg)
			btnSearch.setVisibility(View.VISIBLE);
		else
			btnSearch.setVisibility(View.GONE);

		btnSearch.setOnClickListener(click);
	}

	public void btnReset(boolean showFlg, OnClickListener click) {
		if (showFlg)
			btnReset.setVisibility(View.VISIBLE);
		else
			btnReset.setVisibility(View.GONE);

		btnReset.setOnClickListener(click);
	}

	public void btnAdd(boolean showFlg, OnClickListener click) {
		if (showFlg)
			btnAdd.setVisibility(View.VISIBLE);
		else
			btnAdd.setVisibility(View.GONE);

		btnAdd.setOnClickListener(click);
	}

	public void btnSave(boolean showFlg, OnClickListener click) {
		if (showFlg)
			btnSave.setVisibility(View.VISIBLE);
		else
			btnSave.setVisibility(View.GONE);

		btnSave.setOnClickListener(click);
	}

	public void btnDelete(boolean showFlg, OnClickListener click) {
		if (showFlg)
			btnDelete.setVisibility(View.VISIBLE);
		else
			btnDelete.setVisibility(View.GONE);

		btnDelete.setOnClickListener(click);
	}

	/**
	 * Replaces the scanDevice listener that init put on this button.
	 */
	public void btnBT(boolean showFlg, OnClickListener click) {
		if (showFlg)
			btnBT.setVisibility(View.VISIBLE);
		else
			btnBT.setVisibility(View.GONE);

		btnBT.setOnClickListener(click);
	}

	/**
	 * Only R.drawable.btn_top_back turns on back mode. Any other drawable makes init's left-button
	 * listener toggle the drawer instead.
	 */
	public void setBtnLeft(int resId) {
		btnLeft.setBackgroundResource(resId);
		if (resId == R.drawable.btn_top_back)
			menuToBack = true;
		else
			menuToBack = false;
	}

	public void onKeyEnter() {

	}

	/**
	 * This String overload writes the header TextView, not the window title. It does nothing
	 * visible if mainTitle is not yet bound.
	 */
	public void setTitle(String str) {
		try {
			mainTitle.setText(str);
		} catch (Exception e) {
		}
	}

	/**
	 * Same logic as the try block of onBackPressed, but with no fallback dialog. With an empty
	 * back stack it asks whether to quit; otherwise it pops one entry.
	 */
	public void TradeStoreBack() {
		try {
			if (fm.getBackStackEntryCount() < 1) {
				AlertUtil.twoButtonAlert(MainActivity.this, R.string.app_name, R.string.ask_quit, R.string.str_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MainActivity.this.finish();
					}
				}, R.string.str_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			} else {
				fm.popBackStack();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pops one entry with no check. popBackStack is asynchronous and has no effect when the stack
	 * is empty.
	 */
	public void onBackPopup() {
		fm.popBackStack();
	}

	/**
	 * Never calls super, so the activity closes only through the quit dialog. Root fragments are
	 * shown without a stack entry, so an empty stack means the root screen is showing. If fm is
	 * still null because setup never ran, the exception path shows the same dialog.
	 */
	@Override
	public void onBackPressed() {

		try {
			if (fm.getBackStackEntryCount() < 1) {
				AlertUtil.twoButtonAlert(MainActivity.this, R.string.app_name, R.string.ask_quit, R.string.str_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MainActivity.this.finish();
					}
				}, R.string.str_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			} else {
				fm.popBackStack();
			}
		} catch (Exception e) {

			AlertUtil.twoButtonAlert(MainActivity.this, R.string.app_name, R.string.ask_quit, R.string.str_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					MainActivity.this.finish();
				}
			}, R.string.str_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			e.printStackTrace();
		}

	}

	/**
	 * Builds a per-device id from the telephony device id, the SIM serial and the Android ID, and
	 * stores it in DataUser. Prefixing each with an empty string turns a null into the text null
	 * instead of throwing.
	 */
	private void createUUID() {
		final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		Log.d("", "tmdevice : " + tmDevice);
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

		// The Android ID hash fills the most significant 64 bits. The least significant 64 bits OR
		// the device-id hash, shifted left 32, with the SIM-serial hash. String.hashCode is
		// deterministic, so the same three inputs always give the same UUID.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		DataUser.getData().setUUID(deviceId);
	}

	// BackStack
	public void fragmentHome() {
		// Returns to the root screen. Popping inclusively from the first entry's id removes every
		// back-stack entry, leaving the fragment that was shown without a stack. Nothing is popped
		// when the stack is already empty.
		if (!leftMenu.isClosed()) {
			leftMenu.closeLeftSide();
		}
		if (fm.getBackStackEntryCount() > 0) {
			BackStackEntry e = fm.getBackStackEntryAt(0);
			fm.popBackStack(e.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}

	}

	/**
	 * Replaces fl_main without a back-stack entry, as used for root screens, so back from them
	 * reaches the quit dialog. Unlike fragmentReplace it leaves clsName alone.
	 */
	public void fragmentReplaceNoStack(Fragment newFragment) {
		transaction = fm.beginTransaction();
		// The four animations are, in order, enter, exit, pop-enter and pop-exit.
		transaction.setCustomAnimations(R.anim.start_enter, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.end_exit);
		transaction.replace(R.id.fl_main, newFragment);
		transaction.commit();
	}

	/**
	 * Records the simple class name in clsName and tags the back-stack entry with the fully
	 * qualified class name. Pushing the same class twice gives two entries with the same name.
	 */
	public void fragmentReplace(Fragment newFragment) {
		clsName = newFragment.getClass().getSimpleName();
		transaction = fm.beginTransaction();
		transaction.setCustomAnimations(R.anim.start_enter, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.end_exit);
		transaction.replace(R.id.fl_main, newFragment);
		transaction.addToBackStack(newFragment.getClass().getName());
		transaction.commit();
	}

	/**
	 * Adds on top instead of replacing, so the previous fragment stays underneath. Back removes
	 * only the added one.
	 */
	public void fragmentAdd(Fragment newFragment) {
		transaction = fm.beginTransaction();
		transaction.setCustomAnimations(R.anim.start_enter, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.end_exit);
		transaction.add(R.id.fl_main, newFragment);
		transaction.addToBackStack(newFragment.getClass().getName());
		transaction.commit();
	}

	/**
	 * Same as fragmentAdd but into the given container; show marks the fragment visible within the
	 * same transaction.
	 */
	public void fragmentAdd(Fragment newFragment, int viewId) {
		transaction = fm.beginTransaction();
		transaction.setCustomAnimations(R.anim.start_enter, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.end_exit);
		transaction.add(viewId, newFragment);
		transaction.addToBackStack(newFragment.getClass().getName());
		transaction.show(newFragment);
		transaction.commit();
	}

	/**
	 * With a fragment, removes it in a transaction and leaves the back stack alone. With null, it
	 * pops the top back-stack entry instead and commits an empty transaction.
	 */
	public void fragmentRemove(Fragment oldFragment) {
		transaction = fm.beginTransaction();
		if (oldFragment != null)
			transaction.remove(oldFragment);
		else
			fm.popBackStack();

		transaction.commit();
	}

	/**
	 * Variant of fragmentReplaceNoStack for a container chosen by the caller.
	 */
	public void fragmentReplaceNoStack(Fragment newFragment, int viewId) {
		transaction = fm.beginTransaction();
		transaction.setCustomAnimations(R.anim.start_enter, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.end_exit);
		transaction.replace(viewId, newFragment);
		transaction.commit();
	}

	/**
	 * Variant of fragmentReplace for a container chosen by the caller. Unlike the fl_main version,
	 * it leaves clsName alone.
	 */
	public void fragmentReplace(Fragment newFragment, int viewId) {
		transaction = fm.beginTransaction();
		transaction.setCustomAnimations(R.anim.start_enter, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.end_exit);
		transaction.replace(viewId, newFragment);
		transaction.addToBackStack(newFragment.getClass().getName());
		transaction.commit();
	}

	/**
	 * Uses the platform fragment manager, not the support fm, so PrinterSettingFragment must be a
	 * platform fragment. It always adds into fl_main with no back-stack entry.
	 */
	public void printFragment(int viewId) {
		getFragmentManager().beginTransaction().add(R.id.fl_main, new PrinterSettingFragment()).commit();
	}

	/**
	 * Clears the static login lists, then queues seven stored-procedure queries in one MSSQLConn
	 * task. spArr and queryArr are parallel: entry i of spArr names the procedure whose query is
	 * entry i of queryArr. The handler tells results apart by that name in msg.obj. The
	 * announcement query is last because its branch builds the screen from what the earlier
	 * results fill, so it must stay after them.
	 */
	private void sql_login() {

		arr_danwi.clear();
		arr_announce.clear();
		jsonUser.clear();
		AuthorityList.clear();
		jsonMenuAuth.clear();
		jsonTradeStore_mois.clear();

		ArrayList<Object> queryArr = new ArrayList<Object>();
		ArrayList<Object> spArr = new ArrayList<Object>();

		spArr.add(DB_Constants.로그인_사용자정보조회);
		queryArr.add(CommonQuery.sendQuery_Login_UserData(DataUser.getData().getGid(), DataUser.getData().getStoreCodeA(), DataUser.getData().getId()));

		spArr.add(DB_Constants.로그인_메뉴그룹조회);
		queryArr.add(CommonQuery.sendQuery_Login_MenuGroup(DataUser.getData().getGid()));

		spArr.add(DB_Constants.로그인_메뉴권한조회);
		queryArr.add(CommonQuery.sendQuery_Login_UserMenuAuth(DataUser.getData().getGid(), DataUser.getData().getStoreCodeA(), DataUser.getData().getId()));

		spArr.add(DB_Constants.거래처조회_POP);
		queryArr.add(CommonQuery.sendQuery_getTradeStore_POP(""));

		spArr.add(DB_Constants.거래처조회_POS);
		queryArr.add(CommonQuery.sendQuery_getTradeStore_POS(DataUser.getData().getStoreCodeA(), ""));

		spArr.add(DB_Constants.로그인_환경설정조회);
		queryArr.add(CommonQuery.sendQuery_getSetup(DataUser.getData().getGid()));

		spArr.add(DB_Constants.공지사항조회);
		queryArr.add(CommonQuery.sendQuery_Announce(DataUser.getData().getGid()));

		// Results arrive through handler; the two strings are the progress text and the task
		// label.
		dbTask = new MSSQLConn(this, handler, "데이터 로딩중...", "기초 데이터 조회", spArr, queryArr);
		dbTask.start();
	}

	/**
	 * Receives one message per query. msg.obj names the procedure, and the Bundle carries result,
	 * resultData and query. Rows from the DB_ResultSet are appended to the matching static list.
	 * Any exception in here, such as a missing column or an unparsable number, switches off
	 * auto-login and auto-connect and shows a toast with the failing query.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {	
			
			Bundle b = null;
			try {
				b = msg.getData();
				// A message whose result flag is false, or whose obj is null, is skipped without
				// notice.
				if (msg.obj != null && b.getBoolean("result") == true) {
					ArrayList<ItemData> getArrData = new ArrayList<ItemData>();
					DB_ResultSet dr = (DB_ResultSet) b.getSerializable("resultData");
					getArrData = dr.get2DArray();
			
					// ResultSet결과 가져오기
					if (msg.obj.toString().equals(DB_Constants.공지사항조회)) {
						// Keeps the last ALERT row and the last UPDATE row among all
						// announcements. If an ALERT row exists, its title and content are shown
						// in a one-button dialog.
						arr_announce.addAll(getArrData);
						// 팝업 공지가 있으면 AlertDialog 띄워주기
						if (arr_announce.size() > 0) {
							for (int i = 0; i < arr_announce.size(); i++) {
								if (arr_announce.get(i).getValue().get("CATEGORY").toString().equals("ALERT")) {
									data_alert = arr_announce.get(i);
								} else if (arr_announce.get(i).getValue().get("CATEGORY").toString().equals("UPDATE")) {
									data_update = arr_announce.get(i);
								}
							}
							if (data_alert != null) {
								AlertUtil.oneButtonAlert(MainActivity.this, data_alert.getValue().get("DESC_TITLE").toString(), data_alert.getValue().get("DESC_CONTENT").toString(),
										"확인", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// PROC_TYPE: 9999 - 바로 종료
												if (data_alert.getValue().get("PROC_TYPE").toString().equals("9999")) {
													// On confirm, PROC_TYPE 9999 finishes the activity,
													// 9998 only logs, and any other value just lets the
													// dialog close.
													MainActivity.this.finish();
												} else if (data_alert.getValue().get("PROC_TYPE").toString().equals("9998")) {
													Log.e(tag, "9998");
												}
											}
										});
							}
						}

						// 사용자 매장 정보 설정
						final ItemData dj = jsonUser.get(0);
						// Reads the first user row, so the user-data result must already have been
						// handled, or get(0) throws into the catch block. The account counts as a
						// group account when its store code equals the 본점코드 column. A missing
						// column becomes an empty string, which gives false for a non-empty store
						// code.
						DataUser.getData().setIsGroup(DataUser.getData().getStoreCodeA().toString()
								.equals(dj.getValue().get("본점코드") != null ? dj.getValue().get("본점코드").toString() : ""));
						DataUser.getData().setStoreCodeAdmin(dj.getValue().get("본점코드") != null ? dj.getValue().get("본점코드").toString() : "");
						DataUser.getData().setStoreNameAdmin(dj.getValue().get("본점") != null ? dj.getValue().get("본점").toString() : "");
						DataUser.getData().setTradeStoreCode(dj.getValue().get("거래처코드") != null ? dj.getValue().get("거래처코드").toString() : "");

						DataUser.getData().setPOType(dj.getValue().get("발주유형") != null ? dj.getValue().get("발주유형").toString() : "");
						DataUser.getData().setSOType(dj.getValue().get("수주유형") != null ? dj.getValue().get("수주유형").toString() : "");
						DataUser.getData().setJisa(dj.getValue().get("지사코드") != null ? dj.getValue().get("지사코드").toString() : "");
						DataUser.getData().setStoreLevel(dj.getValue().get("상점레벨") != null ? dj.getValue().get("상점레벨").toString() : "");
						DataUser.getData().setJisaName(dj.getValue().get("지사") != null ? dj.getValue().get("지사").toString() : "");
						DataUser.getData().setSaveAll(MainActivity.this);

						// An empty trade store code means a store account: the drawer layout is
						// built and FragmentMain becomes the root with no back-stack entry. Any
						// other code selects init2 and the POS sales-detail fragment as the root.
						if (DataUser.getData().getTradeStoreCode().length() <= 0) {
							isTradeStore = false;
							init();

							// Collapses the headers of positions 0 through count - 2. With 5
							// items, positions 0 to 3 are collapsed and position 4 is left alone.
							for (int i = 0; i < adapter_stickyHeader.getCount() - 1; i++) {
								stickyList.collapse(adapter_stickyHeader.getHeaderId(i));
							}

							hideKeyboard();
							// Keeps the screen on unless setting_screen is false; the default is
							// true.
							setSetting3(prefs.getBoolean("setting_screen", true)); // 자동꺼짐 화면설정

							fragmentReplaceNoStack(new FragmentMain());

							// 블루투스 설정
							if (mBluetoothAdapter.isEnabled()) {
								// Reached only while Bluetooth is on. mBluetoothAdapter is
								// non-null only on devices that have Bluetooth, as
								// startBluetoothReader returns early otherwise. The chat service
								// is created once and reused, and auto-connect runs only when
								// setting_autoconnect is true.
								if (KTSyncData.mChatService == null)
									setupChat();
								if (prefs.getBoolean("setting_autoconnect", false)) {
									autoConnectBluetooth();
									Log.e("MainActivity", "**블루투스 자동접속");
								}
							}

						} else {
							Log.e("MainActivity", "**거래처로그인");
							Log.e("MainActivity", DataUser.getData().getTradeStoreCode());
							// 거래처로그인
							isTradeStore = true;
							init2();
							// Trade-store mode paints the top bar with the navibackground3 colour.
							naviLayout.setBackgroundColor(getResources().getColor(R.color.navibackground3));
							fragmentReplaceNoStack(new Fragment_SaleForTradeStoreDetail_POS());
						}

					} else if (msg.obj.toString().equals(DB_Constants.로그인_사용자정보조회)) {
						// User rows are appended to jsonUser, which init and the announcement
						// branch read at index 0.
						jsonUser.addAll(getArrData);
						// 거래처조회(POP, POS) 결과가 거래처명을 찾도록 거래처코드를 먼저 넣는다
						if (jsonUser.size() > 0 && jsonUser.get(0).getValue().get("거래처코드") != null)
							DataUser.getData().setTradeStoreCode(jsonUser.get(0).getValue().get("거래처코드").toString());
		
					} else if (msg.obj.toString().equals(DB_Constants.로그인_메뉴그룹조회)) {
						// Menu-group rows go into jsonMenuAuth.
						jsonMenuAuth.addAll(getArrData);
					}

					// A separate if rather than part of the chain above, but the names differ, so
					// at most one branch handles a message. Each row's 메뉴 value becomes one
					// allowed title.
					if (msg.obj.toString().equals(DB_Constants.로그인_메뉴권한조회)) {
						for (int i = 0; i < getArrData.size(); i++) {
							AuthorityList.add(getArrData.get(i).getValue().get("메뉴").toString());
						}
						// Adds titles that exist only as literals in getFragmentTitle: the two
						// ActAllFm titles for two group ids and the two W-prefixed titles for a
						// third.
						if (DataUser.getData().getGid().equals("G01280") || DataUser.getData().getGid().equals("G01197")) {

							AuthorityList.add("공지등록(독서)");
							AuthorityList.add("푸시발송(독서)");

						} else if (DataUser.getData().getGid().equals("G00101")) {
							AuthorityList.add("W발주등록");
							AuthorityList.add("W발주조회");
						}
						Log.d("", AuthorityList.toString());
					}

					else if (msg.obj.toString().equals(DB_Constants.거래처조회_POS)) {
						// POS trade-store rows are kept. When the account has a trade store code,
						// the 거래처명 of the first row with the same 거래처코드 is stored as the trade
						// store name.
						jsonTradeStore.addAll(getArrData);
						Log.e("MainActivity", "**거래처리스트 조회");
						if (jsonTradeStore.size() > 0) {
							if (DataUser.getData().getTradeStoreCode().length() > 0) {
								for (int i = 0; i < jsonTradeStore.size(); i++) {
									if (jsonTradeStore.get(i).getValue().get("거래처코드").toString().equals(DataUser.getData().getTradeStoreCode().toString())) {
										DataUser.getData().setTradeStoreName(jsonTradeStore.get(i).getValue().get("거래처명").toString());
										Log.e("", jsonTradeStore.get(i).getValue().get("거래처명").toString());
										break;
									}
								}
							}
						}
					} else if (msg.obj.toString().equals(DB_Constants.거래처조회_POP)) {
						// The other trade-store list takes the name from its 거래처 column. If both
						// lists match, whichever result is handled last decides the stored name.
						jsonTradeStore_mois.addAll(getArrData);
						if (jsonTradeStore_mois.size() > 0) {
							if (DataUser.getData().getTradeStoreCode().length() > 0) {
								for (int i = 0; i < jsonTradeStore_mois.size(); i++) {									
									if (jsonTradeStore_mois.get(i).getValue().get("거래처코드").toString().equals(DataUser.getData().getTradeStoreCode().toString())) {
										DataUser.getData().setTradeStoreName(jsonTradeStore_mois.get(i).getValue().get("거래처").toString());
										break;
									}
								}
							}
						}
					}
					else if (msg.obj.toString().equals(DB_Constants.로그인_환경설정조회)) {		
				
						// Reads only the first setup row. The first four values go through
						// Integer.parseInt, so a missing or non-numeric value ends in the outer
						// catch. The last value has its own try, so a missing column leaves Opt5
						// unchanged.
						DataUser.getData().setOpt1(Integer.parseInt(getArrData.get(0).getValue().get("수량자리수").toString()));
						DataUser.getData().setOpt2(Integer.parseInt(getArrData.get(0).getValue().get("단가자리수").toString()));
						DataUser.getData().setOpt3(Integer.parseInt(getArrData.get(0).getValue().get("금액자리수").toString()));
						DataUser.getData().setOpt4(Integer.parseInt(getArrData.get(0).getValue().get("과세계산식").toString()));						
						try { DataUser.getData().setOpt5(getArrData.get(0).getValue().get("바코드자동부여문자").toString()); }catch (Exception e) {}
					}
					// addAll copied the row references into the static lists, so clearing this
					// local list leaves them intact.
					getArrData.clear();
				}
			} catch (Exception e) {
				// Initialization failure: auto-login and auto-connect are switched off in the same
				// preferences file, and the toast adds the failing query and the exception
				// message.
				Cons.getDDNS = "";
				SharedPreferences prefs = getSharedPreferences("신한포스모바일", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("setting_autologin", false);
				editor.putBoolean("setting_autoconnect", false);
				editor.commit();
				WHUtils.showToast(MainActivity.this, "초기화 오류입니다. 업체에 문의바랍니다(0000-0000).\n" + b.getString("query") + "\n" + e.getMessage(), Toast.LENGTH_SHORT, 2000);
				e.printStackTrace();
			}

		}
	};

	/******************* 셋팅 설정 *****************************/
	public void setSetting1(boolean enabled) {

	}

	public void setSetting2(boolean enabled) {

	}

	/**
	 * Only adds the keep-screen-on flag. Passing false does not clear a flag added earlier.
	 */
	public void setSetting3(boolean enabled) {
		if (enabled) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public void setSetting4(boolean enabled) {

	}

	/***************************** 블루투스 기능 ***********************/

	private void autoConnectBluetooth() {
		// Connects to the first bonded device whose name contains the text in the check. Each time
		// it creates a fresh chat service and remembers the device in connecteddevice, which the
		// reconnect task reuses. If no device matches, nothing changes.
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				Log.e("MainActivity", device.getName() + " - " + device.getAddress());
				if (device.getName().contains("KDC")) {
					mPairedDevicesArray.add(device.getAddress());
					setupChat();
					connecteddevice = device;
					KTSyncData.mChatService.connect(connecteddevice);
					break;
				}
			}
		}

	}

	/**
	 * Prepares the scanner link. Without an adapter it shows a toast and returns, leaving
	 * mBluetoothAdapter null. Otherwise it creates the KScan decoder bound to mHandler, resets the
	 * shared buffer indices, fills the first ten bytes of SerialNumber and FWVersion with 0x30,
	 * loads AutoConnect and clears the running flag.
	 */
	public void startBluetoothReader() {
		// Get local Bluetooth adapter
		
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// If the adapter is null, then Bluetooth is not supported
		if (mBluetoothAdapter == null) {
			WHUtils.showToast(this, getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT, 1500);
			return;
		}
		
		KTSyncData.mKScan = new KScan(this, mHandler);
		KTSyncData.BufferRead = 0;
		KTSyncData.BufferWrite = 0;
		for (int i = 0; i < 10; i++) {
			KTSyncData.SerialNumber[i] = (byte) 0x30;
			KTSyncData.FWVersion[i] = (byte) 0x30;
		}
		GetPreferences();
		KTSyncData.bIsRunning = false;
		KTSyncData.bIsOver_233 = false;

		StringBuffer buf = new StringBuffer();
		String version;
		String target = "2.3.3";
		buf.append(Build.VERSION.RELEASE);
		version = buf.toString();
		// Compares the release text with 2.3.3 character by character, not as numbers. For release
		// 4.4 the first characters 4 and 2 decide the result, so bIsOver_233 becomes true.
		if (version.compareTo(target) > 0) {
			KTSyncData.bIsOver_233 = true;
		}
	}

	
	/**
	 * Creates a chat service bound to mHandler and stores it in the shared KTSyncData slot,
	 * replacing any earlier one, so later link events arrive at mHandler.
	 */
	private void setupChat() {
		
		KTSyncData.mChatService = new BluetoothChatService(this, mHandler);
		// Initialize the buffer for outgoing messages
		mOutStringBuffer = new StringBuffer("");
	}

	/**
	 * Handles link and scanner events on the main thread. MESSAGE_READ bytes go one by one to
	 * KScan. MESSAGE_DISPLAY carries a finished scan for the current fragment. MESSAGE_SEND writes
	 * outgoing bytes to the link. MESSAGE_STATE_CHANGE shows toasts and schedules reconnects.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case MainActivity.MESSAGE_WRITE:
					byte[] writeBuf = (byte[]) msg.obj;
					// construct a string from the buffer
					String writeMessage = new String(writeBuf);
					mConversationArrayAdapter.add("Me:  " + writeMessage);
					break;
				case MainActivity.MESSAGE_READ:
					byte[] readBuf = (byte[]) msg.obj;
					// Only the first arg1 bytes of the buffer are valid; each is fed to the
					// decoder in order.
					for (int i = 0; i < msg.arg1; i++)
						KTSyncData.mKScan.HandleInputData(readBuf[i]);
					break;
				case MainActivity.MESSAGE_DEVICE_NAME:
					// save the connected device's name
					mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
					break;
				case MainActivity.MESSAGE_TOAST:
					WHUtils.showToast(MainActivity.this, msg.getData().getString(TOAST), Toast.LENGTH_SHORT, 1500);
					break;
				case MainActivity.MESSAGE_STATE_CHANGE:
					// Connecting cancels any pending reconnect and tells KScan the device is
					// connected. A failed attempt schedules mUpdateTimeTask after 2000 ms and a
					// dropped link after 3000 ms. The failure case also clears bIsConnected.
					switch (msg.arg1) {
						case 3: // 연결됨
							WHUtils.showToast(MainActivity.this, getResources().getString(R.string.title_connected_to) + mConnectedDeviceName, Toast.LENGTH_SHORT, 1500);
							removeCallbacks(mUpdateTimeTask);
							KTSyncData.mKScan.DeviceConnected(true);
							KTSyncData.bIsConnected = true;
							break;
						case 2: // 연결중
							WHUtils.showToast(MainActivity.this, getResources().getString(R.string.title_connecting), Toast.LENGTH_SHORT, 1500);
							break;
						case 4: // 연결 실패
							KTSyncData.bIsConnected = false;
							WHUtils.showToast(MainActivity.this, getResources().getString(R.string.title_uable_connect), Toast.LENGTH_SHORT, 1500);
							postDelayed(mUpdateTimeTask, 2000);
							break;
						case 5: // 연결 끊김
							WHUtils.showToast(MainActivity.this, getResources().getString(R.string.title_uable_connect), Toast.LENGTH_SHORT, 1500);
							postDelayed(mUpdateTimeTask, 3000);
							break;
					}
					break;

				case MainActivity.MESSAGE_DISPLAY:
					displayBuf = (byte[]) msg.obj;
					// Builds the text from the first arg1 bytes with the default charset.
					// bIsSyncFinished is set even when no fragment is there to receive it.
					displayMessage = new String(displayBuf, 0, msg.arg1);
					if (mf != null)
						mf.getBTData(displayMessage);
					KTSyncData.bIsSyncFinished = true;
					break;
				case MainActivity.MESSAGE_SEND:

					// Writes only when a chat service exists; otherwise the bytes are dropped and
					// logged.
					byte[] sendBuf = (byte[]) msg.obj;
					if (KTSyncData.mChatService != null) {
						KTSyncData.mChatService.write(sendBuf);
					} else {
						Log.e(tag, "KTSyncData.mChatService : null");
					}
					break;
			}
		}
	};

	/**
	 * Reconnect task posted after a failed or dropped link. It reconnects to connecteddevice only
	 * when both AutoConnect and bIsRunning are true; otherwise the link stays down.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		@Override
		public void run() {
			if (KTSyncData.AutoConnect && KTSyncData.bIsRunning) {
				// connect to bluetooth device
				KTSyncData.mChatService.connect(connecteddevice);
			}
		}
	};

	/**
	 * Handles the two Bluetooth requests from scanDevice. A chosen device is looked up by its
	 * address and connected through the existing chat service, so setupChat must have run. Turning
	 * Bluetooth on creates the chat service and, when setting_autoconnect is on, connects to a
	 * paired scanner.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_CONNECT_DEVICE:
				// When DeviceListActivity returns with a device to connect
				if (resultCode == Activity.RESULT_OK) {
					// Get the device MAC address
					String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
					// Get the BLuetoothDevice object
					connecteddevice = mBluetoothAdapter.getRemoteDevice(address);
					// Attempt to connect to the device
					KTSyncData.mChatService.connect(connecteddevice);
				}
				break;
			case REQUEST_ENABLE_BT:
				// When the request to enable Bluetooth returns
				if (resultCode == Activity.RESULT_OK) {
					// Bluetooth is now enabled, so set up a chat session
					setupChat();

					// Same auto-connect rule as after login; the default is off.
					if (prefs.getBoolean("setting_autoconnect", false)) {
						autoConnectBluetooth();
						Log.e("MainActivity", "**블루투스 자동접속");
					}
				}
		}
	}

	/**
	 * Reads from the default shared preferences, a different file from the named one in prefs. The
	 * default is true.
	 */
	public void GetPreferences() {
		KTSyncData.AutoConnect = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("AutoConnect", true);
	}

	/**
	 * Relies on mBluetoothAdapter being set, which startBluetoothReader does only on devices with
	 * Bluetooth.
	 */
	public void scanDevice() {
		// If BT is not on, request that it be enabled.
		// setupChat() will then be called during onActivityResult
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
		} else {
			// Launch the DeviceListActivity to see devices and do scan
			Intent serverIntent = new Intent(this, DeviceListActivity.class);
			startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Restarts the chat service when it exists and is in state 0, and marks the app as in the
	 * foreground. When connected with LockUnlock set it calls LockUnlockScanButton(true). It also
	 * points the shared KScan back at this activity's mHandler on every resume.
	 */
	@Override
	public synchronized void onResume() {
		super.onResume();

		if (KTSyncData.mChatService != null) {
			// Only if the service hasn't started yet (state 0)
			if (KTSyncData.mChatService.getState() == 0) {
				// Start the Bluetooth chat services
				KTSyncData.mChatService.start();
			}
		}

		KTSyncData.bIsBackground = false;

		if (KTSyncData.mKScan != null && KTSyncData.bIsConnected && KTSyncData.LockUnlock)
			KTSyncData.mKScan.LockUnlockScanButton(true);

		if (KTSyncData.mKScan != null)
			KTSyncData.mKScan.mHandler = mHandler;
	}

	
	/**
	 * Marks the app as in the background in the shared KTSyncData; onResume clears the flag again.
	 */
	@Override
	public void onStop() {
		super.onStop();

		KTSyncData.bIsBackground = true;
	}

	/**
	 * Animates the sticky list's rows by changing their layout height over 200 ms: from 0 up to
	 * full height to expand, the reverse to collapse.
	 */
	class AnimationExecutor implements IAnimationExecutor {

		@Override
		public void executeAnim(final View target, final int animType) {
			// Skips runs with nothing to do: expanding a view that is already visible, or
			// collapsing one that is not.
			if ((ExpandableStickyListHeadersListView.ANIMATION_EXPAND == animType && target.getVisibility() == View.VISIBLE) || (ExpandableStickyListHeadersListView.ANIMATION_COLLAPSE == animType && target.getVisibility() != View.VISIBLE)) {
				return;
			}
			// The height seen on the first run is cached and reused, so later runs always animate
			// to the same full height, whatever the view's current height is.
			if (mOriginalViewHeightPool.get(target) == null) {
				mOriginalViewHeightPool.put(target, target.getHeight());
			}
			final int viewHeight = mOriginalViewHeightPool.get(target);
			// Expand runs from 0 to the cached height, collapse the reverse. A 120-pixel row
			// expands through heights 0 to 120.
			float animStartY = animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND ? 0f : viewHeight;
			float animEndY = animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND ? viewHeight : 0f;
			final ViewGroup.LayoutParams lp = target.getLayoutParams();
			ValueAnimator animator = ValueAnimator.ofFloat(animStartY, animEndY);
			animator.setDuration(200);
			// Made visible before starting, so a collapsing view can be seen shrinking and an
			// expanding one grows from height 0.
			target.setVisibility(View.VISIBLE);
			animator.addListener(new AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (ExpandableStickyListHeadersListView.ANIMATION_EXPAND == animType) {
						target.setVisibility(View.VISIBLE);
					} else {
						target.setVisibility(View.GONE);
					}
					// At the end the layout height goes back to full, while GONE keeps a collapsed
					// view hidden, so the next expand starts from a correct height.
					target.getLayoutParams().height = viewHeight;
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			animator.addUpdateListener(new AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					// Each frame truncates the animated float to an int, writes it as the layout
					// height and requests a new layout.
					lp.height = ((Float) valueAnimator.getAnimatedValue()).intValue();
					target.setLayoutParams(lp);
					target.requestLayout();
				}
			});
			animator.start();
		}

	}

}
