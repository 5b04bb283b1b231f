/*
 * Fetches the items of one outbound order from the server, draws them onto bundled form bitmaps as
 * a statement, shows the pages in a swipeable pager, and on request saves them as JPEGs registered
 * in the gallery. getFragment stores the order number in a static field, onCreateView sends the
 * query, and the handler picks a renderer by item count: ImageAsync for fewer than 9 items (one
 * form1 sheet), ImageAsync2 otherwise (a form2/form3 pair per 33 items). Both renderers append to
 * arr_createdImage, and their onPostExecute hands that list to setupJazziness to build the pager.
 * The save button reads the same list. The static orderNo and fsm are shared by every instance of
 * this fragment.
 */
package co.syrolor.moisapp.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.JazzyViewPager;
import co.syrolor.moisapp.util.JazzyViewPager.TransitionEffect;
import co.syrolor.moisapp.util.OutlineContainer;
import co.syrolor.moisapp.util.ProgressSimple;
import co.syrolor.moisapp.util.WHUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Fragment_OutputReceipPrint_MOIS extends ManagerFragment{
	
	/**
	 * Log tag used by ImageAsync2's Log.e calls.
	 */
	private static final String tag = "Fragment_OutputReceipPrint_MOIS";
	
	/**
	 * Set to the most recently created view's fragment in onCreateView, giving other code a static
	 * handle to it.
	 */
	public static Fragment_OutputReceipPrint_MOIS fsm = null;
	
	/**
	 * main layer layout.
	 */
    private JazzyViewPager mJazzy;
	
	private ImageView imageView = null;
	
	private TextView pageTv = null;
	
	static DataJson getData = new DataJson();
	
	/**
	 * Rows of the order reply. Each row is read both as an item line and, at the index held by the
	 * page counter, as the source of the header and total fields, so every row is expected to
	 * carry those keys.
	 */
	private ArrayList<DataJson> arr_item = new ArrayList<DataJson>();
	
	/**
	 * search parameter.
	 */
	private static String orderNo = "";
	
	private ArrayList<String> arr_outStorageCode = new ArrayList<String>();
	
	private String requestStr = "INSERT";
	
	/**
	 * Must be called before the fragment's view is created. orderNo is static, so the value set
	 * here is what every instance's onCreateView and renderers read.
	 */
	public static Fragment_OutputReceipPrint_MOIS getFragment(String className, String orderno){
		Fragment_OutputReceipPrint_MOIS stockp = new Fragment_OutputReceipPrint_MOIS();
		orderNo = orderno;
		
		return stockp;
	}
	
	/**
	 * Page counters of ImageAsync2 and ImageAsync. Each task loops until its counter reaches the
	 * page count it was given, then resets it to 0 so a later run starts from the first page.
	 */
	int pos_dilaog2 = 0;
	int pos_dilaog3 = 0;
	Bitmap bitmap = null;
	Bitmap bitmap_barcode = null;
	private static ItemData getItemData = new ItemData();
	
	/**
	 * Progress dialogs of ImageAsync2 and ImageAsync. Each is created in onPreExecute and set back
	 * to null in onPostExecute; the save dialog checks dialog3 for null before writing files.
	 */
	ProgressDialog dialog2;
	ProgressDialog dialog3;
	
	/**
	 * layer layout.
	 */
	private LinearLayout linear = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_outputreceipprint_mois, container, false);
		// Publishes this instance through the static fsm before anything else can reach it.
		fsm = this;
		
		init(v);
		
		if(orderNo != ""){
			// Builds a 500×40 CODE_128 barcode of the order number, then starts the item query
			// whose reply arrives in handler.
			bitmap_barcode = barcodeImageCreate(orderNo, BarcodeFormat.CODE_128, 500, 40);
			sendQuery_getOrderItems();
		}
		
		return v;
	}
	
	@Override public void onResume() {
		// Resets the toolbar before super.onResume, so returning to this screen restores its own
		// button state.
		setButton();
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// Asks the detail fragment to refresh as this one goes away. This depends on
		// Fragment_OutputReceipDetail_MOIS.fsm being set; if it is null, the call throws before
		// super.onDestroy runs.
		Fragment_OutputReceipDetail_MOIS.fsm.refresh();
		super.onDestroy();
	}
	
	/**
	 * Called on every resume. It passes false and no listener to each of the five button setters
	 * on MainActivity.main, so this screen leaves none of the shared buttons in use.
	 */
	@Override
	public void setButton() {
		MainActivity.main.btnAdd(false, null);
		MainActivity.main.btnSave(false, null);
		MainActivity.main.btnDelete(false, null);
		MainActivity.main.btnSearch(false, null);
		MainActivity.main.btnReset(false, null);
	}
	
	/**
	 * requests the items of the current order from the server.
	 */
	private void sendQuery_getOrderItems() {
		try {
			ArrayList<String> al = new ArrayList<String>();
			// The three parameters go in this order: group id, store code, order number. Request
			// code 256 selects the query and is the msg.what value the handler checks for its
			// reply.
			al.add(DataUser.getData().getGid());
			al.add(DataUser.getData().getStoreCodeA());
			al.add(orderNo);
			
			ConnSql con = new ConnSql(256, al, handler);
			
			con.start();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * sql message handler.
	 */
	Handler handler = new Handler() {
		// Runs on the thread that owns handler, which lets it start AsyncTasks and show dialogs. A
		// reply whose result is "complete" and whose what is 256 starts rendering. Any other
		// result text is shown in an error alert. A missing "result" parcel throws inside the try
		// and is only printed.
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle bundle = msg.getData();
				DataResult data = bundle.getParcelable("result");
				
				if(data.getResult().equals("complete")){
					if(msg.what == 256){
						if(MainActivity.jsonList.size() > 0){
							// A copy: the next reply of any request clears MainActivity's shared list
							// while the pages are still being drawn.
							arr_item = new ArrayList<DataJson>(MainActivity.jsonList);
							
							// Fewer than 9 rows fit on the single two-copy form1 sheet, so one
							// page is requested. From 9 rows up, the multi-page renderer gets
							// size/33+1 pages: 40 rows give 40/33+1 = 2 pages.
							if(arr_item.size() < 9){
								new ImageAsync().execute(1);
							}else{
								new ImageAsync2().execute(arr_item.size() / 33 + 1);
							}
							
						}else{
							// An empty reply draws nothing; the user sees a toast and the loading
							// indicator is hidden.
							Toast.makeText(getActivity(), "발주등록된 상품이 없습니다.", Toast.LENGTH_SHORT).show();
							ProgressSimple.hideLoading();
						}
					}
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					
					// The server's result text becomes the alert message. The OK button only hides
					// the loading indicator.
					builder.setTitle("ERROR").setMessage(data.getResult()).setNegativeButton("확인", new DialogInterface.OnClickListener(){
						@Override public void onClick(DialogInterface arg0, int arg1) {
							ProgressSimple.hideLoading();
						}
					});
					AlertDialog alert1 = builder.create();
					
					alert1.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached after every branch, including a caught exception, so the loading indicator
			// does not stay on screen.
			ProgressSimple.hideLoading();
		}
	};

	@Override public void BTData(String data) {}

	@Override public void viewRefresh(int pos) {}

	/**
	 * action any tab click.
	 */
	@Override public void onTabSelect(int selectTab) {}

	@Override public void adjustScroll(int scrollHeight) {}

	@Override public void fieldClean() {}
	
	/**
	 * initialize main layer.
	 * @param v
	 */
	private void init(View v){
		
		linear = (LinearLayout) v.findViewById(R.id.main_linear);
		imageView = (ImageView) v.findViewById(R.id.imageView);
		pageTv = (TextView) v.findViewById(R.id.pagenumberTv);
		// The page counter starts at "1/1" until setupJazziness sets the real total.
		pageTv.setText("1/1");
		
		mJazzy = (JazzyViewPager) v.findViewById(R.id.jazzy_pager1);
		View saveBtn = (LinearLayout) v.findViewById(R.id.saveLl);
		// The save button only opens the confirmation dialog; file writing happens in its positive
		// button.
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				moveQuestionAlert();
			}
			
		});
	}
	
	ArrayList<LinearLayout> pageArl = new ArrayList<LinearLayout>();
	
	ArrayList<Bitmap> arr_createdImage = new ArrayList<Bitmap>();

    /**
     * Runs on the UI thread from a renderer's onPostExecute. It rebuilds one page view per
     * rendered bitmap, installs a fresh adapter, and sets the counter to "1/N", where N is the
     * number of bitmaps (two per page for ImageAsync2).
     */
    @SuppressLint("NewApi") private void setupJazziness(TransitionEffect effect) {
        
        // The list is cleared before rebuilding so the adapter's getCount matches arr_createdImage
        // exactly.
        pageArl.clear();
        for (int i = 0; i < arr_createdImage.size(); i++) {
        	pageArl.add(createView(arr_createdImage.get(i)));
		}

        mJazzy.setTransitionEffect(effect);
        mJazzy.setAdapter(new ImageViewAdapter());
        mJazzy.setPageMargin(0);

        mJazzy.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageSelected(int position) {
				// Pager positions are 0-based, so position 1 of 4 bitmaps shows "2/4".
				pageTv.setText((position+1)+"/"+arr_createdImage.size());
			}
			@Override public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override public void onPageScrollStateChanged(int arg0) {}
		});
        
        pageTv.setText("1/"+arr_createdImage.size());
		Toast.makeText(getActivity(), "거래명세서 생성이 완료되었습니다.", Toast.LENGTH_SHORT).show();
    }

	/**
	 * Serves the prebuilt views in pageArl instead of inflating new ones. Each view is also
	 * registered with the JazzyViewPager by position, which its transition effects use.
	 */
	private class ImageViewAdapter extends PagerAdapter {

		@Override public Object instantiateItem(ViewGroup container,
				int position) {
			View o = null;
			// A position past the end of pageArl adds nothing and returns null as the page object.
			if(position < pageArl.size()){
				container.addView(pageArl.get(position), LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				mJazzy.setObjectForPosition(pageArl.get(position), position);
				o = pageArl.get(position);
			}
			return o;
		}

		@Override public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Removes the view the JazzyViewPager has on record for this position, not the object
			// argument.
			container.removeView(mJazzy.findViewFromObject(position));
		}

		@Override public int getCount() {
			return pageArl.size();
		}

		@Override public boolean isViewFromObject(View view, Object obj) {
			// When the pager's view is an OutlineContainer, the page object is compared against
			// its first child; otherwise the view itself must be the object.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == obj;
			} else {
				return view == obj;
			}
		}
	}

	/**
	 * Wraps one rendered bitmap in a full-size vertical LinearLayout. The ImageView's weight of 1
	 * makes it take all of the layout's height.
	 */
	private LinearLayout createView(Bitmap iv) {
		LinearLayout ll = new LinearLayout(getActivity());
		ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ll.setOrientation(LinearLayout.VERTICAL);
		
		ImageView imageView = new ImageView(getActivity());
		imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
		imageView.setImageBitmap(iv);
		
		ll.addView(imageView);
		
		return ll;
	}
	
	/**
	 * Renders the single-sheet statement for orders of fewer than 9 rows. form1 holds an upper and
	 * a lower copy, and every field is drawn at y and again at y2.
	 */
	class ImageAsync extends AsyncTask<Integer, Integer, String>{

		@Override protected void onPreExecute() {
			super.onPreExecute();
			
			// Stored in the field dialog3 so the save dialog can tell whether this task is still
			// running.
			dialog3 = new ProgressDialog(getActivity());
			dialog3.setTitle("거래명세서");
			dialog3.setMessage("거래명세서 생성중...");
			dialog3.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog3.setCanceledOnTouchOutside(false);
			dialog3.show();
		}
		
		@Override protected String doInBackground(Integer... params) {
			
			try {
				// Progress step per page: with the single page the handler requests, up is 100/1 =
				// 100.
				int up = 100/params[0];
				Message msg = new Message();
				
				Bundle data = new Bundle();
				
				// Each pass draws one page. A failure inside the inner try skips adding that page,
				// but the counter and progress still advance.
				while(pos_dilaog3 < params[0]){
					
					try {
						
						Resources res = getResources(); 
						float density = res.getDisplayMetrics().density;
						float scale = 2f;
						int textsize = (int) (16*scale);
						
						// 양식
						Bitmap bm = BitmapFactory.decodeResource(res, R.drawable.form1);
						// getConfig can return null for some bitmap formats, while copy needs a
						// concrete config, so ARGB_8888 is used then.
						Bitmap.Config config = bm.getConfig();
						
						if(config == null){
							config = Bitmap.Config.ARGB_8888;
						}
						
						// Scales the form to 2480×3507 so that all the width/height fractions
						// below land on the same pixels whatever size the resource decodes to.
						bm = resizeImage(bm, 2480, 3507);
						
						// Canvas can only draw into a mutable bitmap, so the resized form is
						// copied with mutable set to true before drawing.
						bm = bm.copy(config, true);
						
						Canvas canvas = new Canvas(bm);
						Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
						paint.setColor(Color.BLACK);
						paint.setTextSize(textsize);
						
						Rect bounds = new Rect();
						
						int width = bm.getWidth();
						int height = bm.getHeight();
						
						// With scale 2, text is 32 px and incY is 24 px; one header line is
						// therefore 32 + 24 = 56 px below the previous one.
						int incY = ((int)scale)*12;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("출고일자"), 0, arr_item.get(pos_dilaog3).getValue().get("출고일자").toString().length(), bounds);
						
						// the form holds two copies of the receipt: y is the upper one, y2 the lower one
						float x = width*.12f;
						float y = height*.097f;
						float y2 = height*.595f;
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("출고일자"), x, y, paint);
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("출고일자"), x, y2, paint);
						
						x = width*.67f;
						y = height*.083f;
						y2 = height*.581f;
						
						// Redrawn at 650×60 for print size. If encoding fails, barcodeImageCreate
						// returns null, the drawBitmap call throws, and the page is skipped.
						Bitmap bitmap_barcode1 = barcodeImageCreate(orderNo, BarcodeFormat.CODE_128, 650, 60);
						
						canvas.drawBitmap(bitmap_barcode1, x, y, paint);
						canvas.drawBitmap(bitmap_barcode1, x, y2, paint);
						
						x = width*.9f;
						// The order number sits 90 px (45 × scale) below the barcode's top. At
						// height 3507, the upper copy's barcode top is 3507 × .083 ≈ 291.1, so the
						// text baseline is about 381.1.
						y+=45f*scale;
						y2+=45f*scale;
						
						paint.getTextBounds(orderNo, 0, orderNo.length(), bounds);
						
						// Paint alignment persists between draws, so each field sets it again. The
						// order number is right-aligned against x = 2480 × .9 = 2232.
						paint.setTextAlign(Align.RIGHT);
						
						canvas.drawText(orderNo, x, y, paint);
						canvas.drawText(orderNo, x, y2, paint);
						
						x = width*.141f;
						y = height*.125f;
						y2 = height*.62f;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자사업자번호"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자사업자번호").toString().length(), bounds);
						// Alignment goes back to left after the right-aligned order number;
						// without this, the supplier fields would end at x instead of starting
						// there.
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자사업자번호"), x, y, paint);
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자사업자번호"), x, y2, paint);

						x = width*.141f;
						// Moves to the next header line, 56 px lower. The same step is applied to
						// y2 so both copies stay in line.
						y = textsize+y+incY;
						y2 = textsize+y2+incY;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자상호"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자상호").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자상호"), x, y, paint);
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자상호"), x, y2, paint);

						// Same line, second column at 32% of the width, so the two fields share
						// one row.
						x = width*.32f;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자성명"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자성명").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자성명"), x, y, paint);
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자성명"), x, y2, paint);

						x = width*.141f;
						y = textsize+y+incY;
						y2 = textsize+y2+incY;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자주소"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자주소").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자주소"), x, y, paint);
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자주소"), x, y2, paint);
						
						x = width*.141f;
						y = textsize+y+incY;
						y2 = textsize+y2+incY;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자업태"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자업태").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자업태"), x, y, paint);
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자업태"), x, y2, paint);

						x = width*.32f;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자업종"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자업종").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자업종"), x, y, paint);
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자업종"), x, y2, paint);
						
						x = width*.59f;
						// The receiving-party block starts again at the first header line, in a
						// right-hand column at 59% of the width.
						y = height*.125f;
						y2 = height*.62f;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자사업자번호"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자사업자번호").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);

						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자사업자번호"), x, y, paint);
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자사업자번호"), x, y2, paint);
						
						x = width*.59f;
						y = textsize+y+incY;
						y2 = textsize+y2+incY;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자상호"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자상호").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자상호"), x, y, paint);
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자상호"), x, y2, paint);
						
						x = width*.8f;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자성명"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자성명").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자성명"), x, y, paint);
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자성명"), x, y2, paint);
						
						x = width*.59f;
						y = textsize+y+incY;
						y2 = textsize+y2+incY;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자주소"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자주소").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자주소"), x, y, paint);
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자주소"), x, y2, paint);
						
						x = width*.59f;
						y = textsize+y+incY;
						y2 = textsize+y2+incY;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자업태"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자업태").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자업태"), x, y, paint);
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자업태"), x, y2, paint);
						
						x = width*.8f;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자업종"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자업종").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자업종"), x, y, paint);
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자업종"), x, y2, paint);
						
//item list
						double sum1 = 0;
						double sum2 = 0;
						double sum3 = 0;
						double sum4 = 0;
						double sum5 = 0;
						
						// Item rows start at 3507 × .205 ≈ 718.9 px in the upper copy and 3507 ×
						// .7 ≈ 2454.9 px in the lower one.
						y = height*.205f;
						y2 = height*.7f;
						
						// at most nine rows fit on this form
						for(int i = 0; i < arr_item.size() && i <= 8; i++){
							
							float x1 = width*.05f;

							paint.getTextBounds(arr_item.get(i).getValue().get("순번"), 0, arr_item.get(i).getValue().get("순번").toString().length(), bounds);
							paint.setTextAlign(Align.RIGHT);
							
							canvas.drawText(arr_item.get(i).getValue().get("순번"), x1, y, paint);
							canvas.drawText(arr_item.get(i).getValue().get("순번"), x1, y2, paint);
							
							x1 = width*.07f;

							paint.getTextBounds(arr_item.get(i).getValue().get("상품명"), 0, arr_item.get(i).getValue().get("상품명").toString().length(), bounds);
							paint.setTextAlign(Align.LEFT);
							
							canvas.drawText(arr_item.get(i).getValue().get("상품명"), x1, y, paint);
							canvas.drawText(arr_item.get(i).getValue().get("상품명"), x1, y2, paint);
							
							x1 = width*.24f;

							paint.getTextBounds(arr_item.get(i).getValue().get("규격"), 0, arr_item.get(i).getValue().get("규격").toString().length(), bounds);
							paint.setTextAlign(Align.CENTER);
							
							canvas.drawText(arr_item.get(i).getValue().get("규격"), x1, y, paint);
							canvas.drawText(arr_item.get(i).getValue().get("규격"), x1, y2, paint);
							
							x1 = width*.32f;

							paint.getTextBounds(arr_item.get(i).getValue().get("단위"), 0, arr_item.get(i).getValue().get("단위").toString().length(), bounds);
							paint.setTextAlign(Align.LEFT);
							
							canvas.drawText(arr_item.get(i).getValue().get("단위"), x1, y, paint);
							canvas.drawText(arr_item.get(i).getValue().get("단위"), x1, y2, paint);

							// Double.parseDouble throws on a missing or non-numeric value. That
							// aborts this page through the surrounding catch, and the page is not
							// added.
							sum1 += Double.parseDouble(arr_item.get(i).getValue().get("수량"));

							x1 = width*.478f;

							// Quantities are formatted with getPrice_Decimal; the price columns
							// below use getPrice.
							paint.getTextBounds(WHUtils.getPrice_Decimal(arr_item.get(i).getValue().get("수량")), 0, WHUtils.getPrice_Decimal(arr_item.get(i).getValue().get("수량")).toString().length(), bounds);
							paint.setTextAlign(Align.RIGHT);
							
							canvas.drawText(WHUtils.getPrice_Decimal(arr_item.get(i).getValue().get("수량")), x1, y, paint);
							canvas.drawText(WHUtils.getPrice_Decimal(arr_item.get(i).getValue().get("수량")), x1, y2, paint);
							
							sum2 += Double.parseDouble(arr_item.get(i).getValue().get("단가"));

							x1 = width*.57f;

							paint.getTextBounds(WHUtils.getPrice(arr_item.get(i).getValue().get("단가")), 0, WHUtils.getPrice(arr_item.get(i).getValue().get("단가")).toString().length(), bounds);
							paint.setTextAlign(Align.RIGHT);
							
							canvas.drawText(WHUtils.getPrice(arr_item.get(i).getValue().get("단가")), x1, y, paint);
							canvas.drawText(WHUtils.getPrice(arr_item.get(i).getValue().get("단가")), x1, y2, paint);
							
							// The supply amount is parsed once and reused for its column, the row
							// total and the running sum.
							double spre_sum = Double.parseDouble(arr_item.get(i).getValue().get("공급가액"));
							sum3 += spre_sum;
							
							x1 = width*.7f;

							paint.getTextBounds(WHUtils.getPrice(spre_sum), 0, WHUtils.getPrice(spre_sum).toString().length(), bounds);
							paint.setTextAlign(Align.RIGHT);
							
							canvas.drawText(WHUtils.getPrice(spre_sum), x1, y, paint);
							canvas.drawText(WHUtils.getPrice(spre_sum), x1, y2, paint);
							
							double sub_sum = Double.parseDouble(arr_item.get(i).getValue().get("부가세"));
							sum4 += sub_sum;

							x1 = width*.79f;

							paint.getTextBounds(WHUtils.getPrice(sub_sum), 0, WHUtils.getPrice(sub_sum).toString().length(), bounds);
							paint.setTextAlign(Align.RIGHT);
							
							canvas.drawText(WHUtils.getPrice(sub_sum), x1, y, paint);
							canvas.drawText(WHUtils.getPrice(sub_sum), x1, y2, paint);
							
							// The row total is computed here as supply amount plus tax, not read
							// from the row.
							sum5 += spre_sum+sub_sum;
							
							x1 = width*.92f;

							paint.getTextBounds(WHUtils.getPrice(spre_sum+sub_sum), 0, WHUtils.getPrice(spre_sum+sub_sum).toString().length(), bounds);
							paint.setTextAlign(Align.RIGHT);
							
							canvas.drawText(WHUtils.getPrice(spre_sum+sub_sum), x1, y, paint);
							canvas.drawText(WHUtils.getPrice(spre_sum+sub_sum), x1, y2, paint);

							// The next row is 32 + 24 + 17 = 73 px lower. Nine rows starting at
							// 718.9 end at 718.9 + 8 × 73 ≈ 1302.9, above the totals line at 3507
							// × .39 ≈ 1367.7.
							y = textsize+y+incY+17;
							y2 = textsize+y2+incY+17;
						}
						
						// Totals line: the quantity and unit-price columns show the loop's sums,
						// while the next three columns show order-wide totals from the header row.
						x = width*.47f;
						y = height*.39f;
						y2 = height*.888f;
						
						paint.getTextBounds(WHUtils.getPrice_Decimal(sum1+""), 0, WHUtils.getPrice_Decimal(sum1+"").toString().length(), bounds);
						paint.setTextAlign(Align.RIGHT);
						
						canvas.drawText(WHUtils.getPrice_Decimal(sum1+""), x, y, paint);
						canvas.drawText(WHUtils.getPrice_Decimal(sum1+""), x, y2, paint);
						
						x = width*.57f;

						paint.getTextBounds(WHUtils.getPrice(sum2), 0, WHUtils.getPrice(sum2).toString().length(), bounds);
						paint.setTextAlign(Align.RIGHT);
						
						canvas.drawText(WHUtils.getPrice(sum2), x, y, paint);
						canvas.drawText(WHUtils.getPrice(sum2), x, y2, paint);
						
						x = width*.7f;

						// This replaces the supply sum built in the loop with the row's 총공급가액
						// value. 총세액 and 총금액 below do the same for tax and grand total.
						sum3 = Double.parseDouble(arr_item.get(pos_dilaog3).getValue().get("총공급가액"));
						
						paint.getTextBounds(WHUtils.getPrice(sum3), 0, WHUtils.getPrice(sum3).toString().length(), bounds);
						paint.setTextAlign(Align.RIGHT);
						
						canvas.drawText(WHUtils.getPrice(sum3), x, y, paint);
						canvas.drawText(WHUtils.getPrice(sum3), x, y2, paint);

						x = width*.79f;

						sum4 = Double.parseDouble(arr_item.get(pos_dilaog3).getValue().get("총세액"));
						
						paint.getTextBounds(WHUtils.getPrice(sum4), 0, WHUtils.getPrice(sum4).toString().length(), bounds);
						paint.setTextAlign(Align.RIGHT);
						
						canvas.drawText(WHUtils.getPrice(sum4), x, y, paint);
						canvas.drawText(WHUtils.getPrice(sum4), x, y2, paint);
						
						x = width*.92f;

						sum5 = Double.parseDouble(arr_item.get(pos_dilaog3).getValue().get("총금액"));
						
						paint.getTextBounds(WHUtils.getPrice(sum5), 0, WHUtils.getPrice(sum5).toString().length(), bounds);
						paint.setTextAlign(Align.RIGHT);
						
						canvas.drawText(WHUtils.getPrice(sum5), x, y, paint);
						canvas.drawText(WHUtils.getPrice(sum5), x, y2, paint);
						
						x = width*.08f;
						y = height*.411f;
						y2 = height*.909f;
						
						String remark = arr_item.get(pos_dilaog3).getValue().get("비고");
						// A row without a 비고 value prints an empty remark instead of failing in
						// getTextBounds or drawText.
						if(remark == null) remark = "";
						paint.getTextBounds(remark, 0, remark.length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(remark, x, y, paint);
						canvas.drawText(remark, x, y2, paint);
						
						// The footer column at x = 2480 × .92 ≈ 2281.6 stacks the supply total,
						// tax total and grand total, each 56 px below the last.
						x = width*.92f;

						paint.getTextBounds(WHUtils.getPrice(sum3), 0, WHUtils.getPrice(sum4).toString().length(), bounds);
						paint.setTextAlign(Align.RIGHT);
						
						canvas.drawText(WHUtils.getPrice(sum3), x, y, paint);
						canvas.drawText(WHUtils.getPrice(sum3), x, y2, paint);
						
						y = textsize+y+incY;
						y2 = textsize+y2+incY;
						
						paint.getTextBounds(WHUtils.getPrice(sum4), 0, WHUtils.getPrice(sum4).toString().length(), bounds);
						paint.setTextAlign(Align.RIGHT);
						
						canvas.drawText(WHUtils.getPrice(sum4), x, y, paint);
						canvas.drawText(WHUtils.getPrice(sum4), x, y2, paint);
						
						y = textsize+y+incY;
						y2 = textsize+y2+incY;
						
						paint.getTextBounds(WHUtils.getPrice(sum5), 0, WHUtils.getPrice(sum5).toString().length(), bounds);
						paint.setTextAlign(Align.RIGHT);
						
						canvas.drawText(WHUtils.getPrice(sum5), x, y, paint);
						canvas.drawText(WHUtils.getPrice(sum5), x, y2, paint);
						
						// Added only after every draw on the page has succeeded; a page that
						// throws earlier is left out of the list.
						arr_createdImage.add(bm);
						
						} catch (Exception e) {
							e.printStackTrace();
						}
					
					pos_dilaog3++;
					publishProgress(up);
					// Progress for the next page doubles. With one page, the only value published
					// is 100.
					up += up;

					// Pauses 100 ms between pages before the loop test runs again.
					Thread.sleep(100);
				}

				msg.what = 1;
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
			
			// Resetting the shared counter lets a later run of this task start from the first
			// page.
			pos_dilaog3 = 0;
			return "거래명세서 생성이 완료되었습니다.";
		}
		
		@Override protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Runs on the UI thread with the value passed to publishProgress.
			dialog3.setProgress(values[0]);
		}
		
		@Override protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog3.dismiss();
			// Clearing dialog3 is what unblocks the save button's file writing.
			dialog3 = null;
			// An empty list means no page was drawn successfully, so the pager is not built.
			if(arr_createdImage.isEmpty()){
				Toast.makeText(getActivity(), "거래명세서 생성에 실패했습니다.", Toast.LENGTH_SHORT).show();
				return;
			}
			setupJazziness(TransitionEffect.Standard);
		}
	}
	
	/**
	 * Renders multi-page statements. Each page draws the same content onto two forms, form2 and
	 * form3, with up to 33 item rows, the page number, and the order's totals on both.
	 */
	class ImageAsync2 extends AsyncTask<Integer, Integer, String>{

		@Override protected void onPreExecute() {
			super.onPreExecute();
			
			// Stored in dialog2; the save dialog's guard does not check this one.
			dialog2 = new ProgressDialog(getActivity());
			dialog2.setTitle("거래명세서");
			dialog2.setMessage("거래명세서 생성중...");
			dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog2.setCanceledOnTouchOutside(false);
			dialog2.show();
		}
		
		@Override protected String doInBackground(Integer... params) {
			try {
				// Progress step per page: 2 pages give up = 50, so 50 then 100 are published.
				int up = 100/params[0];
				Message msg = new Message();
				
				Bundle data = new Bundle();
				
				while(pos_dilaog2 < params[0]){
					
					try {
						Resources res = getResources(); 
						float density = res.getDisplayMetrics().density;
						float scale = 2f;
						int textsize = (int) (16*scale);
						
						// 양식
						Bitmap bm1 = BitmapFactory.decodeResource(res, R.drawable.form2);
						Bitmap bm2 = BitmapFactory.decodeResource(res, R.drawable.form3);
						// Both forms take their config from form2's bitmap, and both are resized
						// to the same 2480×3507 grid so one set of coordinates fits both canvases.
						Bitmap.Config config = bm1.getConfig();
						
						if(config == null){
							config = Bitmap.Config.ARGB_8888;
						}
						
						bm1 = resizeImage(bm1, 2480, 3507);
						bm2 = resizeImage(bm2, 2480, 3507);
						
						bm1 = bm1.copy(config, true);
						bm2 = bm2.copy(config, true);
						
						Canvas canvas = new Canvas(bm1);
						Canvas canvas2 = new Canvas(bm2);
						
						Log.e(tag,canvas.getWidth()+" - "+canvas.getHeight());
						Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
						paint.setColor(Color.BLACK);
						paint.setTextSize(textsize);
						
						Rect bounds = new Rect();
						
						int width = bm1.getWidth();
						int height = bm1.getHeight();
						
						int incY = ((int)scale)*12;

						Log.e(tag,width+"/"+height);
						Log.e(tag,bm1.getWidth() + " width = " + bounds.width());
						Log.e(tag,bm1.getHeight() + " height = " + bounds.height());

						// Header fields come from the row at pos_dilaog3, ImageAsync's counter.
						// That counter is 0 whenever ImageAsync is not running, so these are read
						// from the first row.
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("출고일자"), 0, arr_item.get(pos_dilaog3).getValue().get("출고일자").toString().length(), bounds);
						
						// both sheets are drawn at the same positions; y2 only matters for the totals row
						float x = width*.12f;
						float y = height*.097f;
						float y2 = height*.587f;

						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("출고일자"), x, y, paint);
						canvas2.drawText(arr_item.get(pos_dilaog3).getValue().get("출고일자"), x, y, paint);
						
						x = width*.67f;
						y = height*.083f;
						y2 = height*.572f;
						
						Bitmap bitmap_barcode1 = barcodeImageCreate(orderNo, BarcodeFormat.CODE_128, 650, 60);

						canvas.drawBitmap(bitmap_barcode1, x, y, paint);
						canvas2.drawBitmap(bitmap_barcode1, x, y, paint);
						
						x = width*.9f;
						y+=45f*scale;
						y2+=45f*scale;
						
						paint.getTextBounds(orderNo, 0, orderNo.length(), bounds);
						
						paint.setTextAlign(Align.RIGHT);
						
						canvas.drawText(orderNo, x, y, paint);
						canvas2.drawText(orderNo, x, y, paint);

						// page number
						x = width*.9f;
						// The page number line sits above the barcode at 3507 × .072 ≈ 252.5 px,
						// right-aligned at 2232.
						y = height*.072f;

						// One-based page number over the page count, e.g. "2/2" on the second of
						// two pages.
						String str = (pos_dilaog2+1)+"/"+params[0];
						paint.getTextBounds(str, 0, str.length(), bounds);
						
						paint.setTextAlign(Align.RIGHT);
						
						canvas.drawText(str, x, y, paint);
						canvas2.drawText(str, x, y, paint);
						
						x = width*.141f;
						// Header rows here start at 3507 × .124 ≈ 434.9 px, slightly higher than
						// on form1.
						y = height*.124f;
						y2 = height*.614f;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자사업자번호"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자사업자번호").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자사업자번호"), x, y, paint);
						canvas2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자사업자번호"), x, y, paint);

						x = width*.141f;
						y = textsize+y+incY;
						y2 = textsize+y2+incY;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자상호"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자상호").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자상호"), x, y, paint);
						canvas2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자상호"), x, y, paint);
						
						x = width*.32f;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자성명"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자성명").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자성명"), x, y, paint);
						canvas2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자성명"), x, y, paint);
						
						x = width*.141f;
						y = textsize+y+incY;
						y2 = textsize+y2+incY;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자주소"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자주소").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자주소"), x, y, paint);
						canvas2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자주소"), x, y, paint);
						
						x = width*.141f;
						y = textsize+y+incY;
						y2 = textsize+y2+incY;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자업태"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자업태").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자업태"), x, y, paint);
						canvas2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자업태"), x, y, paint);
						
						x = width*.32f;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자업종"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자업종").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자업종"), x, y, paint);
						canvas2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자업종"), x, y, paint);
						
						x = width*.589f;
						y = height*.124f;
						y2 = height*.614f;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자사업자번호"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자사업자번호").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자사업자번호"), x, y, paint);
						canvas2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자사업자번호"), x, y, paint);
						
						x = width*.59f;
						y = textsize+y+incY;
						y2 = textsize+y2+incY;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자상호"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자상호").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자상호"), x, y, paint);
						canvas2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자상호"), x, y, paint);
						
						x = width*.8f;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자성명"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자성명").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자성명"), x, y, paint);
						canvas2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자성명"), x, y, paint);
						
						x = width*.59f;
						y = textsize+y+incY;
						y2 = textsize+y2+incY;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자주소"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자주소").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자주소"), x, y, paint);
						canvas2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자주소"), x, y, paint);
						
						x = width*.59f;
						y = textsize+y+incY;
						y2 = textsize+y2+incY;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자업태"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자업태").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자업태"), x, y, paint);
						canvas2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자업태"), x, y, paint);
						
						x = width*.8f;
						
						paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자업종"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자업종").toString().length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						canvas.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자업종"), x, y, paint);
						canvas2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자업종"), x, y, paint);
						
//item list
						double sum1 = 0;
						double sum2 = 0;
						double sum3 = 0;
						double sum4 = 0;
						double sum5 = 0;
						
						// Rows start at 3507 × .206 ≈ 722.4 px and are drawn only at y, because
						// each form holds a single copy.
						y = height*.206f;
						y2 = height*.694f;
						
						// 33 rows per page
						int count = 33;
						
						// Page n starts at row n × 33: with 40 rows, page 0 draws rows 0–32 and
						// page 1 draws rows 33–39.
						for(int i = pos_dilaog2*33; i < arr_item.size(); i++){
							float x1 = width*.05f;

							paint.getTextBounds(arr_item.get(i).getValue().get("순번"), 0, arr_item.get(i).getValue().get("순번").toString().length(), bounds);
							paint.setTextAlign(Align.RIGHT);
							
							canvas.drawText(arr_item.get(i).getValue().get("순번"), x1, y, paint);
							canvas2.drawText(arr_item.get(i).getValue().get("순번"), x1, y, paint);
							
							x1 = width*.07f;

							paint.getTextBounds(arr_item.get(i).getValue().get("상품명"), 0, arr_item.get(i).getValue().get("상품명").toString().length(), bounds);
							paint.setTextAlign(Align.LEFT);
							
							canvas.drawText(arr_item.get(i).getValue().get("상품명"), x1, y, paint);
							canvas2.drawText(arr_item.get(i).getValue().get("상품명"), x1, y, paint);
							
							x1 = width*.24f;

							paint.getTextBounds(arr_item.get(i).getValue().get("규격"), 0, arr_item.get(i).getValue().get("규격").toString().length(), bounds);
							paint.setTextAlign(Align.CENTER);
							
							canvas.drawText(arr_item.get(i).getValue().get("규격"), x1, y, paint);
							canvas2.drawText(arr_item.get(i).getValue().get("규격"), x1, y, paint);
							
							x1 = width*.32f;

							paint.getTextBounds(arr_item.get(i).getValue().get("단위"), 0, arr_item.get(i).getValue().get("단위").toString().length(), bounds);
							paint.setTextAlign(Align.LEFT);
							
							canvas.drawText(arr_item.get(i).getValue().get("단위"), x1, y, paint);
							canvas2.drawText(arr_item.get(i).getValue().get("단위"), x1, y, paint);

							// As in ImageAsync, a missing or non-numeric value aborts the whole
							// page through the catch, and neither sheet of that page is added.
							sum1 += Double.parseDouble(arr_item.get(i).getValue().get("수량"));

							x1 = width*.478f;

							paint.getTextBounds(WHUtils.getPrice_Decimal(arr_item.get(i).getValue().get("수량")), 0, WHUtils.getPrice_Decimal(arr_item.get(i).getValue().get("수량")).toString().length(), bounds);
							paint.setTextAlign(Align.RIGHT);
							
							canvas.drawText(WHUtils.getPrice_Decimal(arr_item.get(i).getValue().get("수량")), x1, y, paint);
							canvas2.drawText(WHUtils.getPrice_Decimal(arr_item.get(i).getValue().get("수량")), x1, y, paint);
							
							sum2 += Double.parseDouble(arr_item.get(i).getValue().get("단가"));

							x1 = width*.57f;

							paint.getTextBounds(WHUtils.getPrice(arr_item.get(i).getValue().get("단가")), 0, WHUtils.getPrice(arr_item.get(i).getValue().get("단가")).toString().length(), bounds);
							paint.setTextAlign(Align.RIGHT);
							
							canvas.drawText(WHUtils.getPrice(arr_item.get(i).getValue().get("단가")), x1, y, paint);
							canvas2.drawText(WHUtils.getPrice(arr_item.get(i).getValue().get("단가")), x1, y, paint);
							
							sum3 +=Double.parseDouble(arr_item.get(i).getValue().get("공급가액"));
							
							x1 = width*.7f;

							paint.getTextBounds(WHUtils.getPrice(arr_item.get(i).getValue().get("공급가액")), 0, WHUtils.getPrice(arr_item.get(i).getValue().get("공급가액")).toString().length(), bounds);
							paint.setTextAlign(Align.RIGHT);
							
							canvas.drawText(WHUtils.getPrice(arr_item.get(i).getValue().get("공급가액")), x1, y, paint);
							canvas2.drawText(WHUtils.getPrice(arr_item.get(i).getValue().get("공급가액")), x1, y, paint);
							
							sum4 += Double.parseDouble(arr_item.get(i).getValue().get("부가세"));
							
							x1 = width*.79f;

							paint.getTextBounds(WHUtils.getPrice(arr_item.get(i).getValue().get("부가세")), 0, WHUtils.getPrice(arr_item.get(i).getValue().get("부가세")).toString().length(), bounds);
							paint.setTextAlign(Align.RIGHT);
							
							canvas.drawText(WHUtils.getPrice(arr_item.get(i).getValue().get("부가세")), x1, y, paint);
							canvas2.drawText(WHUtils.getPrice(arr_item.get(i).getValue().get("부가세")), x1, y, paint);
							
							// Unlike ImageAsync, the row total here is read from the row's 금액
							// value instead of being computed.
							sum5 += Double.parseDouble(arr_item.get(i).getValue().get("금액"));
							
							x1 = width*.92f;

							paint.getTextBounds(WHUtils.getPrice(arr_item.get(i).getValue().get("금액")), 0, WHUtils.getPrice(arr_item.get(i).getValue().get("금액")).toString().length(), bounds);
							paint.setTextAlign(Align.RIGHT);
							
							canvas.drawText(WHUtils.getPrice(arr_item.get(i).getValue().get("금액")), x1, y, paint);
							canvas2.drawText(WHUtils.getPrice(arr_item.get(i).getValue().get("금액")), x1, y, paint);

							// A full page of 33 rows starting at 722.4 puts the last row at 722.4
							// + 32 × 73 ≈ 3058.4, above the totals line at 3507 × .891 ≈ 3124.7.
							y = textsize+y+incY+17;
							y2 = textsize+y2+incY+17;
 						
							// Stops after the 33rd row, so the next page's start index of (page+1)
							// × 33 continues exactly where this one ended.
							if(--count==0){
								break;
							}
						}
						
						// Totals are drawn at y2, near the foot of each sheet. sum1 and sum2 cover
						// only this page's rows.
						x = width*.47f;
						y = height*.445f;
						y2 = height*.891f;
						
						paint.getTextBounds(WHUtils.getPrice_Decimal(sum1+""), 0, WHUtils.getPrice_Decimal(sum1+"").toString().length(), bounds);
						paint.setTextAlign(Align.RIGHT);
						
						canvas.drawText(WHUtils.getPrice_Decimal(sum1+""), x, y2, paint);
						canvas2.drawText(WHUtils.getPrice_Decimal(sum1+""), x, y2, paint);
						
						x = width*.57f;

						paint.getTextBounds(WHUtils.getPrice(sum2), 0, WHUtils.getPrice(sum2).toString().length(), bounds);
						paint.setTextAlign(Align.RIGHT);
						
						canvas.drawText(WHUtils.getPrice(sum2), x, y2, paint);
						canvas2.drawText(WHUtils.getPrice(sum2), x, y2, paint);
						
						x = width*.7f;

						// As on form1, the three amount totals are replaced by the order-wide
						// values from the header row, so every page shows the same totals.
						sum3 = Double.parseDouble(arr_item.get(pos_dilaog3).getValue().get("총공급가액"));
						
						paint.getTextBounds(WHUtils.getPrice(sum3), 0, WHUtils.getPrice(sum3).toString().length(), bounds);
						paint.setTextAlign(Align.RIGHT);
						
						canvas.drawText(WHUtils.getPrice(sum3), x, y2, paint);
						canvas2.drawText(WHUtils.getPrice(sum3), x, y2, paint);

						x = width*.79f;

						sum4 = Double.parseDouble(arr_item.get(pos_dilaog3).getValue().get("총세액"));
						
						paint.getTextBounds(WHUtils.getPrice(sum4), 0, WHUtils.getPrice(sum4).toString().length(), bounds);
						paint.setTextAlign(Align.RIGHT);
						
						canvas.drawText(WHUtils.getPrice(sum4), x, y2, paint);
						canvas2.drawText(WHUtils.getPrice(sum4), x, y2, paint);
						
						x = width*.92f;

						sum5 = Double.parseDouble(arr_item.get(pos_dilaog3).getValue().get("총금액"));
						
						paint.getTextBounds(WHUtils.getPrice(sum5), 0, WHUtils.getPrice(sum5).toString().length(), bounds);
						paint.setTextAlign(Align.RIGHT);
						
						canvas.drawText(WHUtils.getPrice(sum5), x, y2, paint);
						canvas2.drawText(WHUtils.getPrice(sum5), x, y2, paint);
						
						x = width*.08f;
						y = height*.455f;
						y2 = height*.91f;
						
						String remark = arr_item.get(pos_dilaog3).getValue().get("비고");
						if(remark == null) remark = "";
						paint.getTextBounds(remark, 0, remark.length(), bounds);
						paint.setTextAlign(Align.LEFT);
						
						// The remark goes at 3507 × .91 ≈ 3191.4 px. The footer column below
						// starts at the same height and steps 56 px, to about 3247.4 and 3303.4.
						canvas.drawText(remark, x, y2, paint);
						canvas2.drawText(remark, x, y2, paint);
						
						x = width*.92f;

						paint.getTextBounds(WHUtils.getPrice(sum3), 0, WHUtils.getPrice(sum4).toString().length(), bounds);
						paint.setTextAlign(Align.RIGHT);
						
						canvas.drawText(WHUtils.getPrice(sum3), x, y2, paint);
						canvas2.drawText(WHUtils.getPrice(sum3), x, y2, paint);
						
						y = textsize+y+incY;
						y2 = textsize+y2+incY;
						
						paint.getTextBounds(WHUtils.getPrice(sum4), 0, WHUtils.getPrice(sum4).toString().length(), bounds);
						paint.setTextAlign(Align.RIGHT);
						
						canvas.drawText(WHUtils.getPrice(sum4), x, y2, paint);
						canvas2.drawText(WHUtils.getPrice(sum4), x, y2, paint);
						
						y = textsize+y+incY;
						y2 = textsize+y2+incY;
						
						paint.getTextBounds(WHUtils.getPrice(sum5), 0, WHUtils.getPrice(sum5).toString().length(), bounds);
						paint.setTextAlign(Align.RIGHT);
						
						canvas.drawText(WHUtils.getPrice(sum5), x, y2, paint);
						canvas2.drawText(WHUtils.getPrice(sum5), x, y2, paint);
						
						// Sheets are appended in the order form2, form3 for each page, so 2 pages
						// give 4 pager images in the order p1-form2, p1-form3, p2-form2, p2-form3.
						arr_createdImage.add(bm1);
						arr_createdImage.add(bm2);
						
						} catch (Exception e) {
							e.printStackTrace();
						}
					
					// The counter is advanced even when the page failed, so the loop still ends
					// after params[0] passes.
					pos_dilaog2++;
					publishProgress(up);
					up += up;

					Thread.sleep(100);
				}

				msg.what = 1;
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch(Exception e){
				e.printStackTrace();
			}
			
			// Resets the page counter so a later run starts from page 0.
			pos_dilaog2 = 0;
			return "거래명세서 생성이 완료되었습니다.";
		}
		
		@Override protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			dialog2.setProgress(values[0]);
		}
		
		@Override protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog2.dismiss();
			dialog2 = null;
			if(arr_createdImage.isEmpty()){
				Toast.makeText(getActivity(), "거래명세서 생성에 실패했습니다.", Toast.LENGTH_SHORT).show();
				return;
			}
			// Multi-page output uses the CubeOut transition; the single sheet uses Standard.
			setupJazziness(TransitionEffect.CubeOut);
		}
	}
	
	/**
	 * Scales width and height separately, so the aspect ratio is not kept. A 1240×1169 source
	 * gives factors 2.0 and 3.0 and comes out 2480×3507.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {

		Bitmap BitmapOrg = bitmap;

		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		
		// The true flag asks for filtered sampling, which smooths the scaled image.
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);

		return resizedBitmap;
	} 
	
	/**
	 * @param contents : text to encode
	 * @param format : BarCodeFormat
	 * @param mimgWidth : width of image view
	 * @param mImgHeight : height of image view
	 * @return barcode bitmap, or null if encoding fails
	 * change to barcode from string.
	 */
	public Bitmap barcodeImageCreate(String contents, BarcodeFormat format, int mimgWidth,int mImgHeight) {
		MultiFormatWriter writer = new MultiFormatWriter();

		Bitmap bitmap = null;

		// An encoding failure (illegal content or format, or a WriterException) is swallowed, and
		// the method returns null.
		try {
			BitMatrix bitMatricx = writer.encode(contents, format, mimgWidth,mImgHeight);
			bitmap = makeBitmap(bitMatricx);
		} catch (IllegalArgumentException | WriterException e) {
		}
		return bitmap;
	}

	/**
	 * make a black and white bitmap from a bit matrix.
	 * @param matrix
	 * @return
	 */
	public static Bitmap makeBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Each matrix cell becomes one pixel: set bits are black and clear bits white. A 650×60
        // matrix means 39,000 setPixel calls.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setPixel(x, y, matrix.get(x, y) ? Color.BLACK: Color.WHITE);
            }
        }
        
        return image;
	}

	/**
	 * Asks for confirmation, then writes every rendered page to DCIM/BICT as a JPEG, registers
	 * each in the media store, and opens the last one in a viewer.
	 */
	private void moveQuestionAlert(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle("거래명세서 출력화면으로 이동하시겠습니까?")
		.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface arg0, int arg1) {}
		}).setPositiveButton("프린트", new DialogInterface.OnClickListener() {
			@SuppressLint("InlinedApi") @Override public void onClick(DialogInterface arg0, int arg1) {
				
				// Files are written only while dialog3 is null, meaning ImageAsync is not running.
				// Otherwise the positive button does nothing.
				if(dialog3==null){
					
					File fPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+"/BICT/");
					
					// mkdirs creates any missing parent folders under DCIM as well.
					if(!fPath.exists()) fPath.mkdirs();
					
					File f;
					FileOutputStream strm;
					
					Uri lastFileUri = null;
					String filePath;
					
					// One file per bitmap in arr_createdImage, in pager order. An IOException
					// skips that file and moves on to the next.
					for (int i = 0; i < arr_createdImage.size(); i++) {
						
						try {
							// Names join the DateUtil.DateAndTime() value with the 1-based index,
							// so the third page ends in "_3.jpg".
							String fileName = DateUtil.DateAndTime()+"_"+(i+1)+".jpg";
							f = new File(fPath, fileName);
							
							strm = new FileOutputStream(f); 
							// JPEG quality 100 is the highest compression quality setting.
							arr_createdImage.get(i).compress(Bitmap.CompressFormat.JPEG, 100, strm);
							strm.close();
							
							filePath = f.getAbsolutePath();
							
							// lastFileUri is overwritten on each successful pass, so the viewer
							// opens the last page written. If no file was written it stays null.
							lastFileUri = addImageToGallery(getActivity(), filePath, fileName , "출고거래명세서");
							
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(lastFileUri, "image/*");
					// NEW_TASK lets the viewer start in its own task; SINGLE_TOP and CLEAR_TOP
					// reuse a viewer already on top instead of stacking another.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					
					Toast.makeText(getActivity(), "저장완료", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		AlertDialog alert1 = builder.create();
		
		alert1.show();
	}
	
	/**
	 * Returns the lower-cased extension of a path or URL, or null when there is no dot. A query
	 * string is dropped first, then anything from a "%" or "/" after the last dot: "a/b.JPG?x=1"
	 * gives "jpg", and "dir.v2/file" gives "v2".
	 */
	private String fileExt(String url) {
		if (url.indexOf("?") > -1) {
			url = url.substring(0, url.indexOf("?"));
		}
		
		if (url.lastIndexOf("."  ) == -1) {
			return null;
		} else {
			String ext = url.substring(url.lastIndexOf(".") + 1);
			if (ext.indexOf("%") > -1) {
				ext = ext.substring(0, ext.indexOf("%"));
			}
			if (ext.indexOf("/") > -1) {
				ext = ext.substring(0, ext.indexOf("/"));
			}
			return ext.toLowerCase();
		}
	}
	
	/**
	 * Adds a gallery row pointing at an already written file, with title, description, the current
	 * time as capture time, and JPEG type. It returns the new row's content URI from the
	 * resolver's insert.
	 */
	public static Uri addImageToGallery(final Context context, final String filepath, final String title, final String description) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, title);
		values.put(MediaStore.Images.Media.DESCRIPTION, description);
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		
		// The DATA column carries the absolute file path, which ties the row to the file written
		// before this call.
		values.put(MediaStore.MediaColumns.DATA, filepath);
		
		return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	
	/**
	 * Builds testPDF.pdf in the external storage root from form1.jpg and form2.jpg in the same
	 * folder, one image per page. Any failure, such as a missing image, is printed and ends the
	 * build.
	 */
	private void ImgToPdf(){
			
		try {
			
			String extr = Environment.getExternalStorageDirectory().toString();
			extr = extr+File.separator;
			
			Document document = new Document();
			
			PdfWriter.getInstance(document, new FileOutputStream(extr+ "testPDF"+".pdf"));
			document.open();
			
			// The loop runs for i = 1 and 2 only, which picks the two image file names.
			for (int i = 1; i < 3; i++) {
				
				Image image = Image.getInstance(extr+ "form" + i + ".jpg");
				// scalePercent scales the image to the page width minus both margins; with 523
				// points of usable width and a 2480-px image, scaler is about 21.1.
				float scaler = ((document.getPageSize().width() - document.leftMargin()
				- document.rightMargin() - 0) / image.width()) * 100;
				image.scalePercent(scaler);
				image.setAbsolutePosition((document.getPageSize().width() - image.scaledWidth()
				- image.scaledWidth()) / 2, (document.getPageSize().height()
				- image.scaledHeight() - image.scaledHeight()) / 2);
				document.add(image);
				// A new page after each image keeps one image per page.
				document.newPage();
			}
			
			document.close();
		} catch(Exception e){
			e.printStackTrace();
		}
	}
}
