/*
 * Runs a screen for adding or editing one event product record held as a DataJson. getFragment
 * packs a mode string and the record into the arguments, onCreate and onCreateView read them back,
 * and init wires the views, filling them from the record only in MODIFY mode. Editing either event
 * price recomputes the profit rate, and receiveProduct and receiveProduct2 fill the main or event
 * product fields through the handler. Save checks the barcode and name, then hands a new or
 * rewritten record to Fragment_Event1_MOIS.fsm and goes back; delete removes dj there.
 */
package co.syrolor.moisapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.util.ClearableEditText;
import co.syrolor.moisapp.util.WHUtils;

public class Fragment_EventItemAdd extends ManagerFragment{
    /**
     * Set in onCreate to the most recently created instance, so code outside the fragment can
     * reach the live screen, for example to call receiveProduct.
     */
    public static Fragment_EventItemAdd fsm;
    /**
     * Expected to be "INSERT" or "MODIFY"; with any other value init leaves the title as laid out
     * and the save button does nothing after validation.
     */
    private String type = "";

    private LinearLayout llSave = null, lldelete = null;
    private DataJson dj = null;
    private String tag = "Fragment_EventItemAdd";
    private ClearableEditText etBarcode = null, etItemName = null, etSaleDefault = null, etSaleTradeMoney = null, ceTeventBenefitRate = null, cetEventBarcode = null, cetEventProductName = null, cetEventRate = null, cetEventCount = null, cetCurCount = null, cetOriginalPurchase = null, cetOriginalSale = null;
    private Button btnBarcodeSearch = null, btnEventBarcode = null;

    private TextView tvSaveTitle = null;

    private String ev_numb = null, eventGubn = null;

    public static Fragment_EventItemAdd getFragment(String type, DataJson dj){
        Fragment_EventItemAdd f = new Fragment_EventItemAdd();
        Bundle b = new Bundle();
        b.putString("type",type);
        // dj goes in the arguments bundle, so a fragment the system recreates still has the
        // record for MODIFY mode; onCreate reads it back.
        b.putSerializable("dj", dj);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built through getFragment, so that
        // factory is the required way to create this screen.
        dj = (DataJson) getArguments().getSerializable("dj");
        fsm = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_eventitemadd,container,false);
        // Must be read before init, which branches on the mode.
        type = getArguments().getString("type");
        init(v);
        return v;
    }


    /**
     * Expects dj to be non-null and its price values to be numeric strings, since parseDouble
     * throws NumberFormatException otherwise. It runs before the TextWatchers are attached in
     * init, so filling the two event prices does not trigger changeRate and the stored 행사이익율 is
     * shown as saved.
     */
    private void setInitData(){
        etBarcode.setText((CharSequence) dj.getValue().get("바코드"));
        etItemName.setText((CharSequence) dj.getValue().get("상품명"));
        cetOriginalPurchase.setText(WHUtils.getPrice(Double.parseDouble((String) dj.getValue().get("매입단가"))));
        cetOriginalSale.setText(WHUtils.getPrice(Double.parseDouble((String) dj.getValue().get("판매단가"))));
        etSaleDefault.setText(WHUtils.getPrice(Double.parseDouble((String) dj.getValue().get("행사매입가"))));

        etSaleTradeMoney.setText(WHUtils.getPrice(Double.parseDouble((String) dj.getValue().get("행사판매가"))));

        ceTeventBenefitRate.setText((CharSequence) dj.getValue().get("행사이익율"));
        cetEventBarcode.setText((CharSequence) dj.getValue().get("행사바코드"));
        // A stored "null" string for the event product name is shown as an empty field instead of
        // the literal word.
        cetEventProductName.setText(((String) dj.getValue().get("행사상품명")).equals("null") ? "" : (String) dj.getValue().get("행사상품명"));
        cetEventRate.setText((CharSequence) dj.getValue().get("상품비율"));
        cetCurCount.setText((CharSequence) dj.getValue().get("현재개수"));
        cetEventCount.setText((CharSequence) dj.getValue().get("총개수"));
    }
    private String tag2 = "Fragment_EventItemAdd2";
    private void init(View v){
        etBarcode = (ClearableEditText) v.findViewById(R.id.etBarCode);
        etItemName = (ClearableEditText) v.findViewById(R.id.etItemName);
        etSaleDefault = (ClearableEditText) v.findViewById(R.id.etSaleDefault);
        etSaleTradeMoney = (ClearableEditText) v.findViewById(R.id.etSaleTradeMoney);
        ceTeventBenefitRate = (ClearableEditText) v.findViewById(R.id.ceTeventBenefitRate);
        cetEventBarcode = (ClearableEditText) v.findViewById(R.id.cetEventBarcode);
        cetEventProductName = (ClearableEditText) v.findViewById(R.id.cetEventProductName);
        cetEventRate = (ClearableEditText) v.findViewById(R.id.cetEventRate);
        cetCurCount = (ClearableEditText) v.findViewById(R.id.cetCurCount);
        cetEventCount = (ClearableEditText) v.findViewById(R.id.cetEventCount);
        cetOriginalPurchase = (ClearableEditText) v.findViewById(R.id.cetOriginalPurchase);
        cetOriginalSale = (ClearableEditText) v.findViewById(R.id.cetOriginalSale);
        btnBarcodeSearch = (Button) v.findViewById(R.id.btnBarcodeSearch);
        btnEventBarcode = (Button) v.findViewById(R.id.btnEventBarcode);

        tvSaveTitle = (TextView) v.findViewById(R.id.tvSaveTitle);
        lldelete = (LinearLayout) v.findViewById(R.id.lldelete);

        // Only MODIFY loads the existing record; INSERT starts with empty fields and hides delete
        // because there is no stored record to remove.
        if(type.equals("MODIFY")){
            tvSaveTitle.setText("수정");
            setInitData();
        }else if(type.equals("INSERT")){
            tvSaveTitle.setText("추가");
            lldelete.setVisibility(View.GONE);
        }

        // Both event price fields use the same watcher logic, so a change to either one recomputes
        // the profit rate once the edit is complete.
        etSaleDefault.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeRate();
            }
        });

        etSaleTradeMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeRate();
            }
        });

        lldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the record this screen was opened with from the event list, then leaves
                // the screen.
                Fragment_Event1_MOIS.fsm.removeEventProduct(dj);
                MainActivity.main.onBackPressed();
            }
        });

        llSave = (LinearLayout) v.findViewById(R.id.llSave);
        llSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only barcode and product name are required; every other field may be saved
                // empty.
                if (etBarcode.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "바코드를 입력해주세요", 1500).show();
                } else if (etItemName.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "상품명을 입력해주세요.", 1500).show();
                } else {
                    if(type.equals("INSERT")){
                        // Each value is preceded by addKey so the new record carries the same
                        // twelve keys that setInitData reads back in MODIFY mode.
                        DataJson newdj = new DataJson();
                        newdj.addKey("바코드");
                        newdj.addValue("바코드", etBarcode.getText().toString());
                        newdj.addKey("상품명");
                        newdj.addValue("상품명", etItemName.getText().toString());
                        newdj.addKey("매입단가");
                        // Commas are stripped so stored prices are plain numbers, for example
                        // "1,000" becomes "1000", which setInitData can parse back with
                        // parseDouble.
                        newdj.addValue("매입단가", cetOriginalPurchase.getText().toString().replace(",", ""));
                        newdj.addKey("판매단가");
                        newdj.addValue("판매단가", cetOriginalSale.getText().toString().replace(",", ""));
                        newdj.addKey("행사매입가");
                        newdj.addValue("행사매입가", etSaleDefault.getText().toString().replace(",", ""));
                        newdj.addKey("행사판매가");
                        newdj.addValue("행사판매가", etSaleTradeMoney.getText().toString().replace(",", ""));
                        newdj.addKey("행사이익율");
                        newdj.addValue("행사이익율", ceTeventBenefitRate.getText().toString());
                        newdj.addKey("행사바코드");
                        newdj.addValue("행사바코드", cetEventBarcode.getText().toString());
                        newdj.addKey("행사상품명");
                        newdj.addValue("행사상품명", cetEventProductName.getText().toString());
                        newdj.addKey("상품비율");
                        newdj.addValue("상품비율", cetEventRate.getText().toString());
                        newdj.addKey("현재개수");
                        newdj.addValue("현재개수", cetCurCount.getText().toString());
                        newdj.addKey("총개수");
                        newdj.addValue("총개수", cetEventCount.getText().toString());
                        // The new record is handed over first, then the screen is popped, and
                        // setButton runs on the list screen afterwards.
                        Fragment_Event1_MOIS.fsm.addEventProduct(newdj);
                        MainActivity.main.onBackPressed();
                        Fragment_Event1_MOIS.fsm.setButton();
                    }else if(type.equals("MODIFY")){
                        // MODIFY writes the fields back into dj, the record read from the
                        // arguments, and then calls replaceEventProduct with no argument.
                        dj.clean();
                        dj.addValue("바코드", etBarcode.getText().toString());
                        dj.addValue("상품명", etItemName.getText().toString());
                        dj.addValue("매입단가", cetOriginalPurchase.getText().toString().replace(",", ""));
                        dj.addValue("판매단가", cetOriginalSale.getText().toString().replace(",", ""));
                        dj.addValue("행사매입가", etSaleDefault.getText().toString().replace(",", ""));
                        dj.addValue("행사판매가", etSaleTradeMoney.getText().toString().replace(",", ""));
                        dj.addValue("행사이익율", ceTeventBenefitRate.getText().toString());
                        dj.addValue("행사바코드", cetEventBarcode.getText().toString());
                        dj.addValue("행사상품명", cetEventProductName.getText().toString());
                        dj.addValue("상품비율", cetEventRate.getText().toString());
                        dj.addValue("현재개수", cetCurCount.getText().toString());
                        dj.addValue("총개수", cetEventCount.getText().toString());
                        Fragment_Event1_MOIS.fsm.replaceEventProduct();
                        MainActivity.main.onBackPressed();
                        Fragment_Event1_MOIS.fsm.setButton();
                    }


                }
            }
        });

        btnBarcodeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the item search in the flOrderEgist container, passing tag and the barcode
                // typed so far.
                MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS.getFragment(tag,etBarcode.getText().toString()),R.id.flOrderEgist);
            }
        });

        btnEventBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same search screen as the main barcode button, but with tag2 and the event
                // barcode text, so the two requests carry different tags.
                MainActivity.main.fragmentReplace(Fragment_SearchItem_MOIS.getFragment(tag2,cetEventBarcode.getText().toString()),R.id.flOrderEgist);
            }
        });
    }

    /**
     * Recomputes only when both event prices are non-empty. Example: purchase "800" and sale
     * "1,000" give ((1000 - 800) / 1000) * 100 = 20.0, written as "20.0". Text that is not a
     * number after removing commas makes parseDouble throw.
     */
    private void changeRate(){
        if(!etSaleDefault.getText().toString().equals("") && !etSaleTradeMoney.getText().toString().equals("")) {
            double pAmt = Double.parseDouble(etSaleDefault.getText().toString().replace(",", ""));
            double sAmt = Double.parseDouble(etSaleTradeMoney.getText().toString().replace(",", ""));
            // Rate is the margin as a percentage of the sale price; with sAmt 0 the double
            // division yields Infinity or NaN, and that text is written to the field.
            double rate = ((sAmt - pAmt) / sAmt) * 100;
            ceTeventBenefitRate.setText(String.valueOf(rate));
        }
    }

    private void sendQuery_eventcheck(){

    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so receiveProduct and
     * receiveProduct2 can be called from elsewhere while the field updates run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DataResult data = msg.getData().getParcelable("result");
            // what 0 comes from receiveProduct and fills the main barcode, name and regular
            // purchase and sale prices; the prices go through WHUtils.getPrice after parseDouble.
            if (msg.what == 0) {
                ItemData itemData = (ItemData) msg.obj;

                etBarcode.setText(itemData.getValue().get("바코드").toString());
                etItemName.setText(itemData.getValue().get("상품명").toString());
                cetOriginalPurchase.setText(WHUtils.getPrice(Double.parseDouble(itemData.getValue().get("매입단가").toString()))); //일반매입
                cetOriginalSale.setText(WHUtils.getPrice(Double.parseDouble(itemData.getValue().get("판매단가").toString()))); //일반판매


            } else if (msg.what == 1) {
                // what 1 comes from receiveProduct2 and fills only the event barcode and event
                // product name.
                ItemData itemData = (ItemData) msg.obj;
                cetEventBarcode.setText(itemData.getValue().get("바코드").toString());
                cetEventProductName.setText(itemData.getValue().get("상품명").toString());


            } else {
                // Any other what value expects a DataResult in the message bundle; for "complete"
                // with what 20 no action is taken.
                if (data.getResult().equals("complete")) {
                    switch (msg.what) {
                        case 20:

                            break;
                    }
                }
            }
        }
    };

    /**
     * Wraps the item in a what 0 message so the main product fields are updated on the handler's
     * thread.
     */
    public void receiveProduct(ItemData data) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * Same as receiveProduct but with what 1, which targets the event product fields.
     */
    public void receiveProduct2(ItemData data) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = data;
        handler.sendMessage(msg);
    }

    /**
     * The ManagerFragment callbacks from here on have no work to do on this screen.
     */
    @Override
    public void onTabSelect(int selectTab) {

    }

    @Override
    public void viewRefresh(int pos) {

    }

    @Override
    public void fieldClean() {

    }

    @Override
    public void BTData(String data) {

    }

    @Override
    public void adjustScroll(int scrollHeight) {

    }
}
