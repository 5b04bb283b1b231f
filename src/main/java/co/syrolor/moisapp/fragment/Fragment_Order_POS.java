/*
 * Runs a form for entering, editing and deleting one order line. It fills two spinners from
 * storage and trade-store lists, works out amount, VAT, total and margin from the typed quantity
 * and prices, and sends the record out through numbered ConnSql requests. Every request is given
 * the single handler field, which branches on msg.what. Saving is a chain: Add, Save or Delete
 * sends a header row as request 157, the 157 reply sends the item row as request 158, and the 158
 * reply confirms and clears the form, with requestStr carrying the command across both steps. When
 * built with a position, the fragment loads an existing order via request 160 and swaps the
 * toolbar from Add/Reset to Save/Delete.
 */
package co.syrolor.moisapp.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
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
import co.syrolor.moisapp.network.CommonQuery;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.AlertUtil;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import java.util.ArrayList;

/**
 * Extends ManagerFragment and overrides its toolbar, scroll, tab, barcode-input and refresh hooks;
 * among these, only setButton and BTData do any work here.
 */
public class Fragment_Order_POS extends ManagerFragment {

    /**
     * Static handle on the most recently created view of this class, set in onCreateView;
     * onDestroy calls setButton through it.
     */
    public static Fragment_Order_POS fsm = null;
    /**
     * Static row list that the 160, 277 and 157 handler branches read at index 0 for an existing
     * order; onCreateView clears it before requesting that order.
     */
    public static ArrayList<DataJson> jsonList = new ArrayList<>();

    private final String tag = "Fragment_Order_POS";
    /**
     * Index into MainActivity.jsonList of the order being edited; it only has meaning when isList
     * is true.
     */
    private int position;

    /**
     * tvDate1 and tvDate2 hold yyyy-MM-dd text, which openDialog and the Add check parse and which
     * the queries send unchanged.
     */
    private TextView tvBaljuNumber = null, tvDate1 = null, tvDate2 = null, tvBaljuMoney = null, tvBugase = null,
            tvSumMoney = null, tvSaleMoney = null, tvSaleMargin = null;
    private Spinner spReceiveChanggo = null, spSalesPlaces = null;
    private EditText etBarCode = null, etBaljuSu = null, etBaljuDanga = null, etBigo = null;
    private Button btnSearch1oe = null, btnSearch2oe = null, btnDayMinus = null, btnToday = null, btnDayPlus = null, btnToday2 = null;

    //데이트 픽커
    private int pickDate = 0;
    /**
     * Spinner data is kept as parallel pairs: spList21 and spList31 are what the spinners show,
     * while spList22 and spList32 hold the code at the same index, so one spinner position picks
     * both a name and a code.
     */
    private ArrayList<String> spList11 = new ArrayList<String>(),
                              spList12 = new ArrayList<String>(),
                              spList21 = new ArrayList<String>(),
                              spList22 = new ArrayList<String>(),
                              spList31 = new ArrayList<String>(),
                              spList32 = new ArrayList<String>();
    /**
     * spAdapter2 and spAdapter3 wrap the name lists, so the handler refills those lists in place
     * and then calls notifyDataSetChanged.
     */
    private ArrayAdapter<String> spAdapter1 = null, spAdapter2 = null, spAdapter3 = null;
    /**
     * blBugase decides whether the amount is split into net and VAT; isList is true when the
     * fragment was created with a position and is editing an existing order.
     */
    private boolean blBugase = false, isList = false;
    /**
     * Command of the save in progress; it is set before request 157 and read again by the 157 and
     * 158 handler branches, so it must stay unchanged between them.
     */
    private String requestStr = "INSERT";
    private ItemData getItemData = null;

    /**
     * Builds an edit instance: the position goes into the arguments under bundle1, which onCreate
     * turns into isList. The main activity's left button becomes a back icon, and onDestroy resets
     * it to the menu icon.
     */
    public static Fragment_Order_POS newInstance(int position) {
        MainActivity.main.setBtnLeft(R.drawable.btn_top_back);
        Fragment_Order_POS detail = new Fragment_Order_POS();
        Bundle b = new Bundle();
        b.putInt("bundle1", position);
        detail.setArguments(b);
        return detail;
    }

    /**
     * Arguments exist only when newInstance was used, so their presence marks editing mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            position = getArguments().getInt("bundle1");
            isList = true;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters here: init binds the views and adapters that the listeners and handler use,
     * and it starts the storage and trade-store request before the optional order load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_pos, container, false);
        fsm = this;

        init(v);
        setInit();
        listener();
        if (isList == true) {
            Log.e(tag, "select Data : " + MainActivity.jsonList.get(position).getValue());
            this.tvBaljuNumber.setText(MainActivity.jsonList.get(position).getValue().get("발주번호"));

            //조회 프로시져 요청
            jsonList.clear();
                    // The static jsonList is emptied just above, so the handler's 160 branch reads
                    // a fresh first row. The request carries the order number, 순번, store code and
                    // order date from the chosen row of MainActivity.jsonList.
                    ArrayList<String> al = new ArrayList<String>();
                    al.add(MainActivity.jsonList.get(position).getValue().get("발주번호"));
                    al.add(MainActivity.jsonList.get(position).getValue().get("순번"));
                    al.add(DataUser.getData().getStoreCodeA());
                    al.add(MainActivity.jsonList.get(position).getValue().get("발주일자"));
                    ConnSql con = new ConnSql(160, al, handler);
                    con.start();
        }
        return v;
    }

    /**
     * Each resume reinstalls the Add and Reset buttons through setButton.
     */
    @Override
    public void onResume() {
        setButton();
        super.onResume();
    }

    /**
     * Toolbar for an existing order: all five buttons are cleared first, then only Save and Delete
     * are enabled, each behind a confirmation dialog.
     */
    public void setButton2() {
        MainActivity.main.btnAdd(false, null);
        MainActivity.main.btnSave(false, null);
        MainActivity.main.btnDelete(false, null);
        MainActivity.main.btnSearch(false, null);
        MainActivity.main.btnReset(false, null);

        MainActivity.main.btnSave(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtil.twoButtonAlert(getActivity(), getString(R.string.app_name), getString(R.string.alert_title5), getString(R.string.alert_answer2), null, getString(R.string.alert_answer1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Save and Delete send the same eight-field header row as request 157, and
                        // only the command in the first field differs; requestStr keeps that
                        // command for the follow-up detail request.
                        requestStr = "UPDATE";
                        //수정 쿼리
                        ArrayList<String> row = new ArrayList<>();
                        row.add(requestStr);                                //SQL command
                        row.add(tvBaljuNumber.getText().toString());        //발주번호
                        row.add(DataUser.getData().getGid());               //GID
                        row.add(DataUser.getData().getStoreCodeA());        //대리점코드
                        row.add(tvDate1.getText().toString());              //발주일자
                        // The trade-store code is taken from spList32 at the spinner's selected
                        // index, which depends on the name and code lists staying aligned.
                        row.add(spList32.get(spSalesPlaces.getSelectedItemPosition()));           //거래처코드
                        row.add(tvDate2.getText().toString());              //납기일자
                        row.add(etBigo.getText().toString());               //비고
                        ConnSql sql = new ConnSql(157, row, handler);
                        sql.start();
                    }
                });
            }
        });

        MainActivity.main.btnDelete(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtil.twoButtonAlert(getActivity(), getString(R.string.app_name), getString(R.string.alert_title6), getString(R.string.alert_answer2), null, getString(R.string.alert_answer1), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same row layout as the update above, with DELETE as the command.
                        requestStr = "DELETE";
                        //삭제 쿼리
                        ArrayList<String> row = new ArrayList<>();
                        row.add(requestStr);                                //SQL command
                        row.add(tvBaljuNumber.getText().toString());        //발주번호
                        row.add(DataUser.getData().getGid());               //GID
                        row.add(DataUser.getData().getStoreCodeA());        //대리점코드
                        row.add(tvDate1.getText().toString());              //발주일자
                        row.add(spList32.get(spSalesPlaces.getSelectedItemPosition()));           //거래처코드
                        row.add(tvDate2.getText().toString());              //납기일자
                        row.add(etBigo.getText().toString());               //비고
                        ConnSql sql = new ConnSql(157, row, handler);
                        sql.start();
                    }
                });
            }
        });
    }

    /**
     * Editing instances restore the Add/Reset toolbar through fsm before the view goes away; every
     * instance resets the left button to the menu icon.
     */
    @Override
    public void onDestroy() {
        if (isList == true) {
            fsm.setButton();
        }
        MainActivity.main.setBtnLeft(R.drawable.icon_menu);
        super.onDestroy();
    }

    /**
     * Default toolbar for a new line: clears all five main buttons, then enables Add with
     * validation and Reset, which only empties the form.
     */
    @Override
    public void setButton() {
        MainActivity.main.btnAdd(false, null);
        MainActivity.main.btnSave(false, null);
        MainActivity.main.btnDelete(false, null);
        MainActivity.main.btnSearch(false, null);
        MainActivity.main.btnReset(false, null);

        MainActivity.main.btnAdd(true, new View.OnClickListener() {
            // Kept on the listener and reset at the start of each click, so an earlier failure
            // does not block a later attempt.
            boolean checkError = false;
            @Override
            public void onClick(View v) {
                checkError = false;
                // Every required text must be non-empty and the trade-store spinner must have a
                // selection; a spinner with nothing selected reports position -1.
                if (etBarCode.getText().toString().length() < 1
                        || etBaljuSu.getText().toString().length() < 1
                        || etBaljuDanga.getText().toString().length() < 1
                        || tvBaljuMoney.getText().toString().length() < 1
                        || tvSumMoney.getText().toString().length() < 1
                        || spSalesPlaces.getSelectedItemPosition() < 0) {
                    checkError = true;
                }

                // Removing the dashes turns yyyy-MM-dd into an integer yyyyMMdd whose numeric
                // order matches calendar order, so a negative difference means the delivery date
                // falls before the order date. Text in any other form makes parseInt throw.
                int date1 = Integer.parseInt(tvDate1.getText().toString().replace("-", ""));
                int date2 = Integer.parseInt(tvDate2.getText().toString().replace("-", ""));
                int datecalc = date2-date1;
                if (datecalc<0) {
                    checkError = true;
                }

                if (checkError == false) {
                    AlertUtil.twoButtonAlert(getActivity(), getString(R.string.app_name), getString(R.string.alert_title1), getString(R.string.alert_answer2), null, getString(R.string.alert_answer1), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A new order sends an empty order number; the 157 reply then supplies
                            // the number as JUNNO, which is used for the detail row.
                            requestStr = "INSERT";
                            ArrayList<String> row = new ArrayList<>();
                            row.add("INSERT");                                  //S: sql command
                            row.add("");                                        //발주번호(공란)
                            row.add(DataUser.getData().getGid());               //G: GID
                            row.add(DataUser.getData().getStoreCodeA());        //대리점코드
                            row.add(tvDate1.getText().toString());          //발주일자
                            row.add(spList32.get(spSalesPlaces.getSelectedItemPosition()));       //거래처코드
                            row.add(tvDate2.getText().toString());          //납기일자
                            row.add(etBigo.getText().toString());                      //비고
                            ConnSql sql = new ConnSql(157, row, handler);
                            sql.start();
                        }
                    });
                } else {
                    // Any failed check shows one general message and does not name the field.
                    Toast.makeText(getActivity(), R.string.str68, Toast.LENGTH_SHORT).show();
                }
            }
        });

        MainActivity.main.btnReset(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearField();
            }
        });
    }

    /**
     * Empties the quantity, price, barcode, remark and computed amount fields; dates, spinners,
     * order number and blBugase keep their values.
     */
    public void clearField () {
        this.etBaljuDanga.setText("");
        this.etBaljuSu.setText("");
        this.etBarCode.setText("");
        this.etBigo.setText("");

        this.tvBaljuMoney.setText("");
        this.tvBugase.setText("");
        this.tvSumMoney.setText("");
        this.tvSaleMoney.setText("");
        this.tvSaleMargin.setText("");
    }

    /**
     * Scroll and tab callbacks from ManagerFragment have no effect in this form.
     */
    @Override
    public void adjustScroll(int scrollHeight) {

    }

    @Override
    public void onTabSelect(int selectTab) {
    }

    /**
     * Takes a chosen item and copies its 상품바코드 value into the barcode field. The Add/Reset toolbar
     * is reinstalled even if that copy throws, for example when the key is missing.
     */
    public void receiveProduct(ItemData dj) {
        try {
            this.getItemData = dj;
            this.etBarCode.setText(this.getItemData.getValue().get("상품바코드").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setButton();
    }

    /**
     * Binds the views and attaches the storage list to spReceiveChanggo and the trade-store list
     * to spSalesPlaces, then requests both lists. The lists start empty and are filled later by
     * the handler's 277 branch.
     */
    private void init(View v) {

        //balju
        this.tvBaljuNumber = (TextView) v.findViewById(R.id.etOrderNumber);
        this.tvDate1 = (TextView) v.findViewById(R.id.tvBalDate);
        this.etBigo = (EditText) v.findViewById(R.id.etBigo);
        this.spSalesPlaces = (Spinner) v.findViewById(R.id.tvSalesPlaces);

        //product
        this.etBarCode = (EditText) v.findViewById(R.id.etBarCode);
        this.tvDate2 = (TextView) v.findViewById(R.id.tvDelivery);
        this.spReceiveChanggo = (Spinner) v.findViewById(R.id.spReceiveChanggo);
        this.etBaljuSu = (EditText) v.findViewById(R.id.etBaljuSu);
        this.etBaljuDanga = (EditText) v.findViewById(R.id.etBaljuDanga);

        this.tvBaljuMoney = (TextView) v.findViewById(R.id.tvBaljuMoney);
        this.tvBugase = (TextView) v.findViewById(R.id.tvBugase);
        this.tvSumMoney = (TextView) v.findViewById(R.id.tvSumMoney);
        this.tvSaleMoney = (TextView) v.findViewById(R.id.tvSaleOne);
        this.tvSaleMargin = (TextView) v.findViewById(R.id.tvMarginRate);

        //btn
        this.btnSearch1oe = (Button) v.findViewById(R.id.btnSearch3);
        this.btnSearch2oe = (Button) v.findViewById(R.id.btnSearch2oe);

        //어댑터 연결
        spAdapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList11);
        spAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList21);
        spAdapter3 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spList31);
        spReceiveChanggo.setAdapter(spAdapter2);
        spSalesPlaces.setAdapter(spAdapter3);
        this.btnDayMinus = (Button) v.findViewById(R.id.btnMinusThreeDay1);
        this.btnToday = (Button) v.findViewById(R.id.btnToday1);
        this.btnDayPlus = (Button) v.findViewById(R.id.btnMinusThreeDay2);
        this.btnToday2 = (Button) v.findViewById(R.id.btnToday2);

        //창고, 거래처 리스트 받음
        CommonQuery.sendQuery_InputStorage(handler);
    }

    /**
     * The later pair of setText calls sets the start values: the order date from DateUtil.dateMaus
     * and the delivery date from DateUtil.ReciveDate.
     */
    private void setInit() {
         tvDate1.setText(DateUtil.ReciveDate());
         tvDate2.setText(DateUtil.ReciveDate());
             tvDate1.setText(DateUtil.dateMaus());
             tvDate2.setText(DateUtil.ReciveDate());

        //EditText 코드 활성화
        etBarCode.requestFocus();
        // The keyboard is shown from a 10 ms delayed post after the focus request. The fragment
        // must still be attached when it runs, since getActivity is called inside the runnable.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(etBarCode, InputMethodManager.SHOW_FORCED);
            }
        }, 10);
    }

    private void listener() {
        // Tapping either date opens the same picker; pickDate records which field the chosen date
        // goes back to.
        tvDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate = 0;
                openDialog(); } });
        tvDate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate = 1;
                openDialog(); } });

        // Each shift button changes only its own field: minus passes -3 days for the order date
        // and plus passes 3 days for the delivery date to DateUtil.dateCustomDay, starting from
        // the text shown.
        btnDayMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDate1.setText(DateUtil.dateCustomDay(tvDate1.getText().toString(), -3));
            }
        });

        btnToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDate1.setText(WHUtils.getFormattedDateToday());
            }
        });


        btnDayPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDate2.setText(DateUtil.dateCustomDay(tvDate2.getText().toString(), 3));
            }
        });

        btnToday2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDate2.setText(WHUtils.getFormattedDateToday());
            }
        });

        // On Done the amount is quantity times unit price; for example, 2 × 2200 gives 4400.0.
        // Quantity, unit price and sale price must all parse as numbers, since parseDouble throws
        // on empty or other text.
        etBaljuDanga.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etBaljuDanga.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch(actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        tvBaljuMoney.setText(String.valueOf(Double.parseDouble(etBaljuSu.getText().toString()) * Double.parseDouble(etBaljuDanga.getText().toString())) );
                        // When VAT applies, the typed total is treated as VAT-inclusive: VAT is an
                        // eleventh of it (a tenth of the net) and the net amount is the rest. For
                        // example, 4400.0 gives VAT 400.0 and net 4000.0, so the sum shown below
                        // comes back to 4400.0.
                        if (blBugase) {
                            tvBugase.setText(String.valueOf(Double.parseDouble(tvBaljuMoney.getText().toString()) / 11));
                            tvBaljuMoney.setText( String.valueOf( Double.parseDouble(tvBaljuMoney.getText().toString()) - Double.parseDouble(tvBugase.getText().toString()) ) );
                        } else {
                            tvBugase.setText("0");
                        }
                        // The total adds net and VAT back together, or equals the amount when VAT
                        // is 0.
                        tvSumMoney.setText( String.valueOf( Double.parseDouble(tvBaljuMoney.getText().toString()) + Double.parseDouble(tvBugase.getText().toString()) ) );

                        // Margin is (sale price × quantity − unit price × quantity) divided by
                        // sale price × quantity, as a percentage: sale 3000, price 2200 and
                        // quantity 2 give 1600 / 6000 × 100 ≈ 26.67. A sale price of 0 divides by
                        // zero in double arithmetic and yields NaN or infinity rather than
                        // throwing.
                        double k1 = Double.parseDouble( tvSaleMoney.getText().toString() )
                                * Double.parseDouble( etBaljuSu.getText().toString() )
                                - Double.parseDouble( etBaljuDanga.getText().toString() )
                                * Double.parseDouble( etBaljuSu.getText().toString() ),
                             k2 = Double.parseDouble(tvSaleMoney.getText().toString())
                                * Double.parseDouble( etBaljuSu.getText().toString() );

                        k1 = (k1/k2)*100;

                        tvSaleMargin.setText( String.valueOf( k1 ));
                        break;
                    default:
                        break;
                }
                // Returning false leaves the editor's default Done handling in place after the
                // fields are updated.
                return false;
            }
        });


        // Both search buttons replace the flOrderEgist container with a search screen and pass
        // this fragment's tag. The item search also passes the current barcode text, and the
        // trade-store search passes the user's store name.
        this.btnSearch2oe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.main.fragmentReplace(Fragment_SearchItem_POS.getFragment(tag, etBarCode.getText().toString()), R.id.flOrderEgist);
            }
        });

        this.btnSearch1oe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.main.fragmentReplace(Fragment_SearchTradeStore_POS.newInstance(tag, DataUser.getData().getStoreNameS()), R.id.flOrderEgist);
            }
        });

        // Done or Next from the barcode field starts an item search only when the field has text,
        // and the action is consumed either way.
        etBarCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || (EditorInfo.IME_ACTION_NEXT == actionId)) {
                    if (etBarCode.getText().length() > 0) {
                        sendQuery_ItemSearch();
                    }
                    handled = true;
                }
                return handled;
            }
        });

    }

    /**
     * Both dates are split before the branch, so both must be in yyyy-MM-dd form. DatePickerDialog
     * takes a zero-based month, hence the minus one, so 03 becomes 2.
     */
    private void openDialog () {
        String[] date1 = tvDate1.getText().toString().split("-");
        String[] date2 = tvDate2.getText().toString().split("-");
        if (pickDate == 0) {
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date1[0]), Integer.parseInt(date1[1]) - 1, Integer.parseInt(date1[2]));
            datePicke.show();
        } else {
            DatePickerDialog datePicke = new DatePickerDialog(getActivity(), ondate, Integer.parseInt(date2[0]), Integer.parseInt(date2[1]) - 1, Integer.parseInt(date2[2]));
            datePicke.show();
        }
    }

    /**
     * Pads month and day to two digits by adding a leading 0 and dropping it again when that makes
     * three characters: month index 11 becomes 012 and then 12, while day 5 stays 05.
     */
    private DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        String yyear = "", month = "", day = "";
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            yyear = "" + year ;
            month = "0" + (monthOfYear+1);
            day = "0" + dayOfMonth;
            if(month.length() == 3) month = month.substring(1, 3);
            if(day.length() == 3) day = day.substring(1, 3);

            if (pickDate == 0) {
                tvDate1.setText( yyear + "-" + month + "-" + day);
            } else if (pickDate == 1) {
                tvDate2.setText( yyear + "-" + month + "-" + day);
            }
        }
    };

    /**
     * Single reply handler for every request started here; msg.what selects the branch.
     */
    Handler handler = new Handler() {
        @SuppressWarnings({"null", "unchecked"})
        public void handleMessage(Message msg) {
            DataResult result = msg.getData().getParcelable("result");
            //창고 받는 사람 데이터 받는 핸들러
            if(msg.what == 277) {
                //수신 받는 사람 목록
                spList21.clear();
                // Storage names and codes are rebuilt from the SL_NAME and SL_CODE values of
                // MainActivity.jsonList, so both lists keep equal length and order.
                spList22.clear();
                for (int j = 0; j < MainActivity.jsonList.size(); j++) {
                    spList21.add(MainActivity.jsonList.get(j).getValue().get("SL_NAME"));
                    spList22.add(MainActivity.jsonList.get(j).getValue().get("SL_CODE"));
                }

                spAdapter2.notifyDataSetChanged();

                //거래처 목록
                spList31.clear();
                spList32.clear();
                // Trade stores are loaded only when the list exists, is not empty, and its first
                // key does not contain ERROR; otherwise the spinner stays empty.
                if(MainActivity.jsonTradeStore != null) {
                    if(MainActivity.jsonTradeStore.size() > 0 && MainActivity.jsonTradeStore.get(0).getKey().contains("ERROR") == false) {
                        int ss = MainActivity.jsonTradeStore.size();
                        for (int i = 0; i < ss; i++) {
                            spList31.add(MainActivity.jsonTradeStore.get(i).getValue().get("거래처명").toString());
                            spList32.add(MainActivity.jsonTradeStore.get(i).getValue().get("거래처코드").toString());
                        }
                    }
                }
                spAdapter3.notifyDataSetChanged();

                //순번이 있을 경우 > list == true
                try{
                    // For an existing order the spinner is set to the trade store whose name
                    // matches the order row's value. If the static jsonList is still empty, get(0)
                    // throws and the catch skips the selection.
                    if (isList == true) {
                        String str = jsonList.get(0).getValue().get(getString(R.string.str48));
                        Log.e(tag, ">" + str);
                        int ss = spList31.size();
                        for (int i = 0; i < ss; i++) {
                            if (spList31.get(i).equals(str)) {
                                spSalesPlaces.setSelection(i);
                                break;
                            }
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }


            } else if(msg.what == 157 ) {
                // The 157 reply carries the order number as JUNNO in the first row of
                // MainActivity.jsonList; it is shown and then used for the detail row.
                tvBaljuNumber.setText(MainActivity.jsonList.get(0).getValue().get("JUNNO"));

                // The detail row for request 158 is command, order number, order date, GID, store
                // code, 순번, barcode, unit price and quantity; a new order always uses 순번 1.
                ArrayList<String> row = new ArrayList<>();
                row.add(requestStr);                                    //S: sql command
                row.add(isList ? tvBaljuNumber.getText().toString() //기존 번호(기존 발주일 경우)
                        : MainActivity.jsonList.get(0).getValue().get("JUNNO") ); //발주번호

                // The order date in tvDate1 is sent here.
                row.add(tvDate1.getText().toString());

                row.add(DataUser.getData().getGid());                   //G: Gid (or 아이디)
                row.add(DataUser.getData().getStoreCodeA());            //대리점코드

                row.add(isList ? jsonList.get(0).getValue().get("순번") : "1");  //순번
                row.add(etBarCode.getText().toString());          //상품코드
                row.add(etBaljuDanga.getText().toString());      //발주단가
                row.add(etBaljuSu.getText().toString());                 //수량
                ConnSql sql = new ConnSql(158, row, handler);
                sql.start();
            } else if (msg.what == 158) {
                // The confirmation text depends on requestStr, which is why the command set before
                // request 157 must still hold here. The form is cleared afterwards in every case.
                if(requestStr.equals("INSERT")) { Toast.makeText(getActivity(), getString(R.string.str69), Toast.LENGTH_SHORT).show();
                } else if (requestStr.equals("UPDATE")) { Toast.makeText(getActivity(), getString(R.string.str69_d), Toast.LENGTH_SHORT).show();
                } else if (requestStr.equals("DELETE")) { Toast.makeText(getActivity(), getString(R.string.str69_e), Toast.LENGTH_SHORT).show(); }
                clearField();
            } else if (msg.what == 160) {
                // An existing order's reply switches the toolbar to Save/Delete and fills the form
                // from the first row of the static jsonList. VAT counts as applicable when the
                // stored 부가세 value is above 0. A missing or non-numeric value stops the filling at
                // that point and leaves later fields unchanged.
                setButton2();

                try {
                    etBarCode.setText(jsonList.get(0).getValue().get("바코드"));
                    tvDate1.setText(jsonList.get(0).getValue().get("발주일자"));
                    tvDate2.setText(jsonList.get(0).getValue().get("납기일자"));
                    etBaljuSu.setText(jsonList.get(0).getValue().get("수량"));
                    etBaljuDanga.setText(jsonList.get(0).getValue().get("발주단가"));
                    tvBaljuMoney.setText(jsonList.get(0).getValue().get("발주금액"));
                    tvBugase.setText(jsonList.get(0).getValue().get("부가세"));
                    tvSumMoney.setText(jsonList.get(0).getValue().get("합계금액(공병포함)"));
                    tvSaleMoney.setText(jsonList.get(0).getValue().get("판매단가"));
                    tvSaleMargin.setText(jsonList.get(0).getValue().get("이익률"));
                    etBigo.setText(jsonList.get(0).getValue().get("비고"));
                    blBugase = Double.parseDouble(jsonList.get(0).getValue().get("부가세")) > 0;
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Selects the trade store whose code matches an entry of spList32; the code is read from row i
     * of MainActivity.jsonList under the key named by R.string.str48_a. With no match, the
     * selection stays as it was.
     */
    public void receiveTradeStrore(int i) {
        Log.e(tag, MainActivity.jsonList.get(i).getValue().get(getString(R.string.str48_b)));
        Log.e(tag, MainActivity.jsonList.get(i).getValue().get(getString(R.string.str48_a)));

        String str = MainActivity.jsonList.get(i).getValue().get(getString(R.string.str48_a));

        int ss = this.spList32.size();
        for (int j = 0; j < ss; j++) {
            if (this.spList32.get(j).equals(str)) {
                this.spSalesPlaces.setSelection(j);
                break;
            }
        }
    }

    /**
     * Fills barcode, sale price, VAT flag, unit price and trade store from row i of
     * MainActivity.jsonListBig. The VAT value must parse as an int; if it or any earlier read
     * throws, the remaining fields keep their old values.
     */
    public void receiveProduct(int i) {
        try {
            etBarCode.setText(MainActivity.jsonListBig.get(i).getValue().get(getString(R.string.str51)));
            tvSaleMoney.setText( MainActivity.jsonListBig.get(i).getValue().get(getString(R.string.str45_a)) );

            this.blBugase = Integer.parseInt( MainActivity.jsonListBig.get(i).getValue().get(getString(R.string.str58_a)) ) > 0;

            etBaljuDanga.setText(MainActivity.jsonListBig.get(i).getValue().get(getString(R.string.str100)));

            String str = MainActivity.jsonListBig.get(i).getValue().get(getString(R.string.str48_a));
            int ss = this.spList32.size();
            for (int j = 0; j < ss; j++) {
                if (this.spList32.get(j).equals(str)) {
                    this.spSalesPlaces.setSelection(j);
                    break;
                }
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /*-------------------------------------------------------------------------------------*/
    private void sendQuery_ItemSearch () {
        // Shows the loading indicator and sends request 155 with the store code, the barcode and
        // fixed values in the other fields.
        ProgressSimple.showLoading(getActivity());
        ArrayList<String> al = new ArrayList<>();
        al.add(DataUser.getData().getStoreCodeA());
        al.add(this.etBarCode.getText().toString());
        al.add("");
        al.add("");
        al.add("");
        al.add("1");
        al.add("1");
        ConnSql con = new ConnSql(155, al, handler);
        con.start();
    }

    /**
     * Puts the received text in the barcode field and runs the same search as the keyboard action,
     * without the empty-text check that action makes.
     */
    @Override
    public void BTData(String data) {
        etBarCode.setText(data);
        //검색
        sendQuery_ItemSearch();
    }

    /**
     * Refresh and field-cleaning callbacks have no effect in this form.
     */
    @Override
    public void viewRefresh(int pos) {

    }

    @Override
    public void fieldClean() {

    }


}
