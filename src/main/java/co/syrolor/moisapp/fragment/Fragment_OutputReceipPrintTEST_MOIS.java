/*
 * Renders a supplier-to-receiver statement onto a form image and lets the user page through it and
 * save it. onCreateView fills arr_item with sample rows and starts one AsyncTask: ImageAsync draws
 * up to nine rows twice on one sheet, upper and lower, and ImageAsync2 draws 33 rows per pass on
 * two identical sheets. Both append to arr_createdImage, and their onPostExecute calls
 * setupJazziness to wrap each bitmap in a pager page. The save button writes the bitmaps as JPEGs
 * under DCIM/BICT, adds them to MediaStore and opens a viewer. A ConnSql reply with code 256 can
 * replace arr_item and rerun ImageAsync.
 */
package co.syrolor.moisapp.fragment;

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
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.network.ConnSql;
import co.syrolor.moisapp.util.DateUtil;
import co.syrolor.moisapp.util.JazzyViewPager;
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

/**
 * Both drawing tasks read and write the same fields from their background threads: arr_item, the
 * pass counters pos_dilaog2 and pos_dilaog3, and arr_createdImage. Their progress dialogs are
 * shown and closed on the main thread.
 */
public class Fragment_OutputReceipPrintTEST_MOIS extends ManagerFragment{
	
	/**
	 * Static because the static helpers resizeImage and makeBitmap also log with it.
	 */
	private static final String tag = Fragment_OutputReceipPrintTEST_MOIS.class.getSimpleName();

	/**
	 * Set to the instance whose view was built most recently in onCreateView; nothing in this
	 * class clears it again.
	 */
	public static Fragment_OutputReceipPrintTEST_MOIS fsm = null;
	
	static DataJson getData = new DataJson();
	
	/**
	 * Static, so one value is shared by every instance and the last writer wins. getFragment
	 * writes it, onCreateView then replaces it with a fixed number, and it feeds the barcode, the
	 * printed order number and the query in sendQuery_getOrderItems.
	 */
	private static String orderNo = "";
	
	/**
	 * Progress dialog of ImageAsync2; it is non-null from that task's onPreExecute until its
	 * onPostExecute sets it back to null.
	 */
	ProgressDialog dialog2;
	
	/**
	 * Progress dialog of ImageAsync. moveQuestionAlert saves files only while this is null, that
	 * is, before the first ImageAsync starts or after one has finished.
	 */
	ProgressDialog dialog3;
	
	/** The statement task that is running or last ran; onDestroyView cancels it. */
	AsyncTask<Integer, Integer, String> imageTask = null;
	
	/**
	 * Creates the fragment and stores orderno in the static field instead of in the fragment's
	 * arguments, so the value is not tied to this instance and onCreateView overwrites it.
	 */
	public static Fragment_OutputReceipPrintTEST_MOIS getFragment(String className, String orderno) {
		Fragment_OutputReceipPrintTEST_MOIS stockp = new Fragment_OutputReceipPrintTEST_MOIS();
		   
		orderNo = orderno;
	   
		return stockp;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_outputreceipprint_mois, container, false);
		
		fsm = this;
		
		// init must run before any task starts, because onPostExecute later uses mJazzy and
		// pageTv, and only init looks those views up.
		init( v );
		
		// Fills arr_item with three identical sample rows. The rows and pages of an earlier view
		// (for example before a return from the back stack) are dropped first, so they are not
		// shown or saved again with the new ones.
		arr_item.clear();
		arr_createdImage.clear();
		// Each of the three rows carries every key, including header keys (supplier and receiver
		// fields, the 총 totals and 비고) that the tasks read from one row only. A key whose value
		// comes back null fails at its .toString() call, and that pass adds no bitmap.
		for (int i = 0; i < 3; i++) 
		{
			DataJson dj = new DataJson();
			
			dj.addKey("공급자사업자번호");	dj.addValue("공급자사업자번호", "123-45-67890");
			dj.addKey("공급자상호");			dj.addValue("공급자상호", "TEST업체(양산점)");
			dj.addKey("공급자성명");        	dj.addValue("공급자성명", "홍길동");
			dj.addKey("공급자주소");        	dj.addValue("공급자주소", "경상남도 양신시 123");
			dj.addKey("공급자업태");        	dj.addValue("공급자업태", "도소매");
			dj.addKey("공급자업종");        	dj.addValue("공급자업종", "슈퍼");
			
			//-------------------------------	공급 받는 자 
			dj.addKey("공급받는자사업자번호");	dj.addValue("공급받는자사업자번호", "234-56-78901");
			dj.addKey("공급받는자상호");      	dj.addValue("공급받는자상호", "(주)예시상사");
			dj.addKey("공급받는자성명");      	dj.addValue("공급받는자성명", "김철수");
			dj.addKey("공급받는자주소");      	dj.addValue("공급받는자주소", "경상남도 김해시 123");
			dj.addKey("공급받는자업태");      	dj.addValue("공급받는자업태", "도소매");
			dj.addKey("공급받는자업종");      	dj.addValue("공급받는자업종", "슈퍼");
			
			dj.addKey("공란수");				dj.addValue("공란수", "5");
			//-------------------------------	공급 받는 자 END
			dj.addKey("출고번호");				dj.addValue("출고번호", "OM2016042000003");
			// All three rows share 순번 1, so the 순번 column prints 1 on every row.
			dj.addKey("순번");					dj.addValue("순번", "1");
			dj.addKey("바코드");				dj.addValue("바코드", "2475934664075");
			dj.addKey("상품명");				dj.addValue("상품명", "코카콜라 sale세트");
			
			dj.addKey("규격");					dj.addValue("규격", "2리터");
			dj.addKey("출고일자");				dj.addValue("출고일자", "2016-04-20");
			
			dj.addKey("단위");           	dj.addValue("단위", "EA");
			// 수량, 단가, 공급가액, 부가세, 금액 and the three 총 keys go through Double.parseDouble when drawn.
			// A value that does not parse throws NumberFormatException, the pass's catch prints
			// it, and that pass adds no bitmap.
			dj.addKey("수량");				dj.addValue("수량", "100");
			dj.addKey("단가");				dj.addValue("단가", "5000");
			
			//-------------------------------
			dj.addKey("공급가액");				dj.addValue("공급가액", "4545454");
			dj.addKey("부가세");				dj.addValue("부가세", "54545");
			
			dj.addKey("금액");					dj.addValue("금액", "500000");
			//-------------------------------
			dj.addKey("총공급가액");			dj.addValue("총공급가액", "454545");
			dj.addKey("총세액");				dj.addValue("총세액", "45454");
			dj.addKey("총금액");				dj.addValue("총금액", "500000");
			dj.addKey("비고");				dj.addValue("비고", "수주등록시 자동등록");
			//--------------------------------
			
			dj.addKey("입고의뢰번호");			dj.addValue("입고의뢰번호", "PR2016042000003");
			
			arr_item.add(dj);
		}
		
		// Replaces the value getFragment stored, so the barcode and the order-number text show
		// this fixed number.
		orderNo = "PR2016042000003";
		
		if( orderNo != "" ) {
			
			// Three sample rows give 3 < 9, so ImageAsync runs with one pass. Nine or more rows
			// pick ImageAsync2 with size / 33 + 1 passes. For example, 40 rows give 40 / 33 + 1 =
			// 2 passes, covering rows 0–32 and 33–39. 66 rows give 3 passes, and the last one has
			// headers and totals but no rows.
			if( arr_item.size() < 9) imageTask = new ImageAsync().execute(1);
			else imageTask = new ImageAsync2().execute(arr_item.size() / 33 + 1);
		}
		
		return v;
	}
	
	@Override
	public void onResume() {
		// Sets the activity's shared toolbar buttons on each resume, including a return from the
		// back stack, before the superclass resume runs.
		setButton();
		
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Leaving or rotating the screen cancels the statement task and closes its progress dialog,
	 * so onPostExecute does not run without the views and the activity. onCreateView starts a
	 * new task when the view is built again.
	 */
	@Override
	public void onDestroyView() {
		if (imageTask != null) imageTask.cancel(true);
		if (dialog2 != null) dialog2.dismiss();
		if (dialog3 != null) dialog3.dismiss();
		super.onDestroyView();
	}
	
	/**
	 * Sends gid, store code and orderNo, in that order, to ConnSql under request code 256, with
	 * handler as the reply target; the handler's 256 branch consumes the answer. Exceptions while
	 * building or starting the request are printed.
	 */
	private void sendQuery_getOrderItems() {
		try {
			
			ArrayList<String> al = new ArrayList<String>();
		     
		    al.add( DataUser.getData().getGid());
		     
		    al.add(DataUser.getData().getStoreCodeA());
		     
		    al.add(orderNo);
		     
		    ConnSql con = new ConnSql(256, al, handler);
		     
		    con.start();
		} catch (Exception e) {
			e.printStackTrace();  
		}
	}
	
	@Override
	public void setButton() {
		// Passes false with no listener to all five shared buttons of MainActivity.main.
		MainActivity.main.btnAdd( false, null );
		MainActivity.main.btnSave( false, null );
		MainActivity.main.btnDelete( false, null );
		MainActivity.main.btnSearch( false, null );
		MainActivity.main.btnReset( false, null );
	}
	
	/**
	 * new Handler() without a Looper argument binds to the looper of the thread that constructs
	 * the fragment, so handleMessage and the ImageAsync it starts run on that thread.
	 */
	Handler handler = new Handler() {
		   
		public void handleMessage(android.os.Message msg) {
			try {
				// A missing result parcel leaves data null. The NullPointerException on the next
				// line is caught below, and hideLoading at the end still runs.
				DataResult data = msg.getData().getParcelable("result");
				if( data.getResult().equals("complete"))
				{
					if( msg.what == 256 )
					{
						// After this line, arr_item and MainActivity.jsonList are the same list
						// object, so the arr_item.clear() in a later onCreateView empties jsonList
						// as well.
						if(MainActivity.jsonList.size() > 0) {
							arr_item = MainActivity.jsonList;
							
							// Uses one pass regardless of list size, and ImageAsync draws only
							// rows 0–8, so a reply with more rows shows its first nine.
							// arr_createdImage is not cleared here, so the new sheet is added
							// after any pages already built.
							imageTask = new ImageAsync().execute(1);
						}else 
						{
							Toast.makeText(getActivity(), "발주등록된 상품이 없습니다.", Toast.LENGTH_SHORT).show();
							ProgressSimple.hideLoading();
						}
					}
				}
				else 
				{
					// The alert's message is the result string itself. hideLoading runs when OK is
					// pressed, and it has already run at the end of handleMessage.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("ERROR").setMessage(data.getResult())
						.setNegativeButton("확인",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								ProgressSimple.hideLoading();
							}
					});
					AlertDialog alert = builder.create();
					alert.show();
				} 
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			// Runs after every branch, including a caught exception, so the loading indicator is
			// hidden even while the error alert is still open.
			ProgressSimple.hideLoading();
		}
	};
	
	private JazzyViewPager mJazzy;
	
	private ImageView imageView = null;
	
	private TextView pageTv = null;
	
	/**
	 * Looks up the views that the tasks later fill and wires the save area to moveQuestionAlert;
	 * it starts no drawing.
	 */
	private void init( View v ) {
		
		this.linear = (LinearLayout) v.findViewById(R.id.main_linear);
		this.imageView = (ImageView) v.findViewById(R.id.imageView);
		
		this.pageTv = (TextView) v.findViewById(R.id.pagenumberTv);
		// Placeholder label until setupJazziness replaces it with the real page count.
		this.pageTv.setText( "1/" + 1 );
		
		mJazzy = (JazzyViewPager) v.findViewById(R.id.jazzy_pager1);
		
		LinearLayout saveBtn = (LinearLayout) v.findViewById(R.id.saveLl);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moveQuestionAlert();
			}
		});
	}
	
	/** 거래명세서에 출력할 품목 목록 */
	private ArrayList<DataJson> arr_item = new ArrayList<DataJson>();
	
	/**
	 * Pass counter of ImageAsync2 and the page index inside its loop; rows start at pos_dilaog2 *
	 * 33. doInBackground resets it to 0 on the way out, so the next run starts again at page 1.
	 */
	int pos_dilaog2 = 0;
	
	/**
	 * Pass counter of ImageAsync, reset to 0 when its doInBackground returns. Both tasks read the
	 * header fields from arr_item at this index, so while no ImageAsync pass is in progress they
	 * come from row 0.
	 */
	int pos_dilaog3 = 0;

	/**
	 * Multi-page renderer. Each pass draws the header block, up to 33 rows starting at pos_dilaog2
	 * * 33, and the totals onto two separate bitmaps with identical content, then adds both to
	 * arr_createdImage, so n passes yield 2n pages.
	 */
	class ImageAsync2 extends AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Built on the main thread in onPreExecute; onDestroyView dismisses it if the view
			// goes away while the task runs.
			dialog2 = new ProgressDialog(getActivity());
			dialog2.setTitle("거래명세서");
			dialog2.setMessage("거래명세서 생성중...");
			dialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog2.setCanceledOnTouchOutside(false);
			dialog2.show();
		}

		@Override
		protected String doInBackground(Integer... integers) {

			// Progress step per pass, doubled after each publish. With 2 passes it is 50,
			// publishing 50 and then 100; with 1 pass it is 100. The caller's size / 33 + 1 is at
			// least 1, so the division is by a positive count.
			int up = 100 / integers[0];

			try {

				Message msg = new Message();
				Bundle data = new Bundle();

				// Each iteration renders page pos_dilaog2 + 1. A failure inside the inner try
				// skips that page's bitmaps, but the counter still advances below.
				while (pos_dilaog2 < integers[0]) {

					try {
						
						Resources resources = getResources();
						
						float density = resources.getDisplayMetrics().density;
						
						// 출력 양식은 기기 밀도와 무관하게 고정 배율로 그린다
						float scale = 2.0f;
				      	
						int tSize = (int) (16 * scale);
					      	
						// Decoded twice so that the two copies are separate bitmaps that can be
						// drawn on independently.
						Bitmap bitmap = BitmapFactory.decodeResource( resources, R.drawable.form01 );
						
						Bitmap bitmap2 = BitmapFactory.decodeResource( resources, R.drawable.form01 );
						
						android.graphics.Bitmap.Config bitmapConfig = bitmap.getConfig();

						// getConfig can return null for bitmaps whose pixel format has no public
						// Config; in that case the copy uses ARGB_8888.
						if (bitmapConfig == null) {
							bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
						}

						// 2480 × 3507 is A4 at 300 dpi, the size that the fixed pixel sizes and
						// steps below (text, barcode, 56 and 73 px) are laid out for.
						bitmap = resizeImage(bitmap, 2480, 3507);
						
						bitmap2 =  resizeImage(bitmap2, 2480, 3507);
						
						// Canvas needs a mutable bitmap, so the resized images are copied with
						// isMutable set to true before drawing.
						bitmap = bitmap.copy(bitmapConfig, true);
						
						bitmap2 = bitmap2.copy(bitmapConfig, true);
						
						Canvas myVirtualBitmap = new Canvas(bitmap);
						
						Canvas myVirtualBitmap2 = new Canvas(bitmap2);
						
						Log.e(tag, myVirtualBitmap.getWidth() + " - " + myVirtualBitmap.getHeight());

						Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

						paint.setColor(Color.BLACK);

						paint.setTextSize(tSize);

						Rect bounds = new Rect();

						int wh = bitmap.getWidth();

						int hh = bitmap.getHeight();

						// A 24 px gap. tSize + intervalY gives the 56 px step between header
						// lines, and adding 17 gives the 73 px row step.
						int intervalY = 12 * (int) scale;

						Log.e(tag, wh + "/" + hh);

						Log.e(tag, bitmap.getWidth() + " width = " + bounds.width() );
						Log.e(tag, bitmap.getHeight() + " height = " + bounds.height() );

						{
							/** 출고일자 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("출고일자"), 0, arr_item.get(pos_dilaog3).getValue().get("출고일자").toString().length(), bounds);
						   // Every position below is a fraction of the 2480 × 3507 sheet. The date
						   // sits at 0.120 × 2480 ≈ 298 px across and 0.097 × 3507 ≈ 340 px down.
						   // The getTextBounds calls fill bounds, but positions come only from
						   // these fractions and setTextAlign.
						   paint.setTextAlign(Paint.Align.LEFT);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("출고일자"),wh * 0.120f, hh * 0.097f, paint);
						   
						   myVirtualBitmap2.drawText(arr_item.get(pos_dilaog3).getValue().get("출고일자"),wh * 0.120f, hh * 0.097f, paint);
							
						}
						
						{
							 
							// A 650 × 60 px CODE_128 image of orderNo, placed with its top-left
							// corner at about (1662, 291). The order number is then drawn
							// right-aligned at x ≈ 2232, 90 px (45 × 2) lower, at y ≈ 381.
							Bitmap bitmap_barcode1
								=  barcodeImageCreate( orderNo, BarcodeFormat.CODE_128, 650, 60);
							
							
						   myVirtualBitmap.drawBitmap(bitmap_barcode1, wh * 0.670f, hh * 0.083f, paint);
						   myVirtualBitmap2.drawBitmap(bitmap_barcode1, wh * 0.670f, hh * 0.083f, paint);
						   
						   paint.getTextBounds(orderNo, 0, orderNo.length(), bounds);
						   paint.setTextAlign(Paint.Align.RIGHT);
						   
						   myVirtualBitmap.drawText(orderNo, wh * 0.90f, (hh * 0.083f) + (45 * (int) scale), paint);
						   myVirtualBitmap2.drawText(orderNo, wh * 0.90f, (hh * 0.083f) + (45 * (int) scale), paint);
						   
						   // Page label such as 2/3, right-aligned at y ≈ 252, above the barcode.
						   String pageNo = ( pos_dilaog2 + 1 ) + "/" + integers[0];
						   
						   paint.getTextBounds(pageNo, 0, pageNo.length(), bounds);
						   paint.setTextAlign(Paint.Align.RIGHT);
						   
						   myVirtualBitmap.drawText(pageNo, wh * 0.90f, hh * 0.072f, paint);
						   myVirtualBitmap2.drawText(pageNo, wh * 0.90f, hh * 0.072f, paint);
						}
						
						{
							/** 공급자 사업자 번호 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자사업자번호"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자사업자번호").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자사업자번호"), wh * 0.141f, hh * 0.124f, paint);
						   myVirtualBitmap2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자사업자번호"), wh * 0.141f, hh * 0.124f, paint);
						   
						   
						   /** 공급자 상호 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자상호"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자상호").toString().length(), bounds);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자상호"), wh * 0.141f, (hh * 0.124f) + tSize + intervalY, paint);
						   myVirtualBitmap2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자상호"), wh * 0.141f, (hh * 0.124f) + tSize + intervalY, paint);
						   /** 공급자 성명 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자성명"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자성명").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자성명"), wh * 0.32f, (hh * 0.124f) + tSize + intervalY, paint);
						   myVirtualBitmap2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자성명"), wh * 0.32f, (hh * 0.124f) + tSize + intervalY, paint);

						   /** 공급자 주소 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자주소"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자주소").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자주소"), wh * 0.141f, (hh * 0.124f) + tSize + intervalY + tSize + intervalY, paint);
						   myVirtualBitmap2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자주소"), wh * 0.141f, (hh * 0.124f) + tSize + intervalY + tSize + intervalY, paint);

						   /** 공급자 업태 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자업태"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자업태").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자업태"), wh * 0.141f, (hh * 0.124f) + tSize + intervalY + tSize + intervalY + tSize + intervalY, paint);
						   myVirtualBitmap2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자업태"), wh * 0.141f, (hh * 0.124f) + tSize + intervalY + tSize + intervalY + tSize + intervalY, paint);

						   /** 공급자 업종 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자업종"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자업종").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자업종"), wh * 0.32f, (hh * 0.124f) + tSize + intervalY + tSize + intervalY + tSize + intervalY, paint);
						   myVirtualBitmap2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자업종"), wh * 0.32f, (hh * 0.124f) + tSize + intervalY + tSize + intervalY + tSize + intervalY, paint);
						}
						
						
						{
							/** 공급받는자 사업자 번호 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자사업자번호"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자사업자번호").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   // The receiver block mirrors the supplier block. The number starts at x
						   // ≈ 1461, the other left-column fields at x ≈ 1463, and 성명 and 업종 at x
						   // ≈ 1984, on the same 56 px line steps.
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자사업자번호"), wh * 0.589f, hh * 0.124f, paint);
						   myVirtualBitmap2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자사업자번호"), wh * 0.589f, hh * 0.124f, paint);
						   
						   /** 공급받는자 상호 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자상호"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자상호").toString().length(), bounds);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자상호"), wh * 0.590f, (hh * 0.124f) + tSize + intervalY, paint);
						   myVirtualBitmap2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자상호"), wh * 0.590f, (hh * 0.124f) + tSize + intervalY, paint);
						   /** 공급받는자 성명 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자성명"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자성명").toString().length(), bounds);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자성명"), wh * 0.80f, (hh * 0.124f) + tSize + intervalY, paint);
						   myVirtualBitmap2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자성명"), wh * 0.80f, (hh * 0.124f) + tSize + intervalY, paint);

						   /** 공급받는자 주소 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자주소"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자주소").toString().length(), bounds);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자주소"), wh * 0.590f, (hh * 0.124f) + tSize + intervalY + tSize + intervalY, paint);
						   myVirtualBitmap2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자주소"), wh * 0.590f, (hh * 0.124f) + tSize + intervalY + tSize + intervalY, paint);

						   /** 공급받는자 업태 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자업태"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자업태").toString().length(), bounds);
							   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자업태"), wh * 0.590f, (hh * 0.124f) + tSize + intervalY + tSize + intervalY + tSize + intervalY, paint);
							   myVirtualBitmap2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자업태"), wh * 0.590f, (hh * 0.124f) + tSize + intervalY + tSize + intervalY + tSize + intervalY, paint);

						   /** 공급받는자 업종 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자업종"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자업종").toString().length(), bounds);
							   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자업종"), wh * 0.80f, (hh * 0.124f) + tSize + intervalY + tSize + intervalY + tSize + intervalY, paint);
							   myVirtualBitmap2.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자업종"), wh * 0.80f, (hh * 0.124f) + tSize + intervalY + tSize + intervalY + tSize + intervalY, paint);
						}
						
					   // sum1 and sum2 add 수량 and 단가 over the rows drawn on this page only. sum3
					   // to sum5 are summed too but later replaced by the header totals, so those
					   // three print the same on every page.
					   double sum1 = 0.0d;
					   double sum2 = 0.0d;
					   double sum3 = 0.0d;
					   double sum4 = 0.0d;
					   double sum5 = 0.0d;
				       
				       paint.setTextAlign(Paint.Align.LEFT);
				       // 한 장에 최대 33개 품목
				       int count = 33;
				       
				       float basicX = wh * 0.05f;
					   float basicY = hh * 0.206f;
					   float no = hh * 0.694f;
					   	
					   // Page n (0-based) starts at row n × 33. With 40 rows, page 1 draws rows
					   // 33–39, and the loop ends at the list end before count reaches 0.
					   for(int j = pos_dilaog2 * 33 ; j< arr_item.size();j++){
						   
						   {
							   // Column anchors across 2480 px: 순번 right-aligned at 124, 상품명 left
							   // at ~174, 규격 centred at ~570, 단위 left at ~794, then the numbers
							   // right-aligned at ~1185, ~1414, 1736, ~1959 and ~2282.
							   basicX = wh * 0.05f;
							   /** 순번 */
								   paint.getTextBounds(arr_item.get(j).getValue().get("순번"), 0, arr_item.get(j).getValue().get("순번").toString().length(), bounds);
							   paint.setTextAlign(Paint.Align.RIGHT);
							   myVirtualBitmap.drawText(arr_item.get(j).getValue().get("순번"), basicX, basicY, paint);
							   myVirtualBitmap2.drawText(arr_item.get(j).getValue().get("순번"), basicX, basicY, paint);
							   
							   basicX = wh * 0.07f;
							   /** 상품명 */
								   paint.getTextBounds(arr_item.get(j).getValue().get("상품명"), 0, arr_item.get(j).getValue().get("상품명").toString().length(), bounds);
							   paint.setTextAlign(Paint.Align.LEFT);
							   myVirtualBitmap.drawText(arr_item.get(j).getValue().get("상품명"), basicX, basicY, paint);   
							   myVirtualBitmap2.drawText(arr_item.get(j).getValue().get("상품명"), basicX, basicY, paint);
							   
							   basicX = wh * 0.23f;
							   /** 규격 */
								   paint.getTextBounds(arr_item.get(j).getValue().get("규격"), 0, arr_item.get(j).getValue().get("규격").toString().length(), bounds);
							   paint.setTextAlign(Paint.Align.CENTER);
							   myVirtualBitmap.drawText(arr_item.get(j).getValue().get("규격"), basicX, basicY, paint);   
							   myVirtualBitmap2.drawText(arr_item.get(j).getValue().get("규격"), basicX, basicY, paint);
							   
							   basicX = wh * 0.32f;
							   /** 단위 */
								   paint.getTextBounds(arr_item.get(j).getValue().get("단위"), 0, arr_item.get(j).getValue().get("단위").toString().length(), bounds);
							   paint.setTextAlign(Paint.Align.LEFT);
							   myVirtualBitmap.drawText(arr_item.get(j).getValue().get("단위"), basicX, basicY, paint);   
							   myVirtualBitmap2.drawText(arr_item.get(j).getValue().get("단위"), basicX, basicY, paint);
							   
							   // The raw string is parsed for the running sum; getPrice receives
							   // the string for the row text and the double for the totals line.
							   sum1 += Double.parseDouble(arr_item.get(j).getValue().get("수량"));
							   basicX = wh * 0.478f;
							   /** 수량 */
								   paint.getTextBounds(WHUtils.getPrice(arr_item.get(j).getValue().get("수량")), 0, 
										   WHUtils.getPrice(arr_item.get(j).getValue().get("수량")).toString().length(), bounds);
							   paint.setTextAlign(Paint.Align.RIGHT);
							   myVirtualBitmap.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("수량")), basicX, basicY, paint);   
							   myVirtualBitmap2.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("수량")), basicX, basicY, paint);
							   
							   sum2 += Double.parseDouble(arr_item.get(j).getValue().get("단가"));
							   basicX = wh * 0.570f;
							   /** 단가 */
								   paint.getTextBounds(WHUtils.getPrice(arr_item.get(j).getValue().get("단가")), 0, 
										   WHUtils.getPrice(arr_item.get(j).getValue().get("단가")).toString().length(), bounds);
							   paint.setTextAlign(Paint.Align.RIGHT);
							   myVirtualBitmap.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("단가")), basicX, basicY, paint);   
							   myVirtualBitmap2.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("단가")), basicX, basicY, paint);
							   
							   sum3 += Double.parseDouble(arr_item.get(j).getValue().get("공급가액"));
							   basicX = wh * 0.700f;
							   /** 공급가액 */
								   paint.getTextBounds(WHUtils.getPrice(arr_item.get(j).getValue().get("공급가액")), 0, 
										   WHUtils.getPrice(arr_item.get(j).getValue().get("공급가액")).toString().length(), bounds);
							   paint.setTextAlign(Paint.Align.RIGHT);
							   myVirtualBitmap.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("공급가액")), basicX, basicY, paint);   
							   myVirtualBitmap2.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("공급가액")), basicX, basicY, paint);
							   
							   sum4 += Double.parseDouble(arr_item.get(j).getValue().get("부가세"));
							   basicX = wh * 0.790f;
							   /** 부가세 */
								   paint.getTextBounds(WHUtils.getPrice(arr_item.get(j).getValue().get("부가세")), 0, 
										   WHUtils.getPrice(arr_item.get(j).getValue().get("부가세")).toString().length(), bounds);
							   paint.setTextAlign(Paint.Align.RIGHT);
							   myVirtualBitmap.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("부가세")), basicX, basicY, paint);
							   myVirtualBitmap2.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("부가세")), basicX, basicY, paint);
							   
							   sum5 += Double.parseDouble(arr_item.get(j).getValue().get("금액"));
							   basicX = wh * 0.920f;
							   /** 금액 */
								   paint.getTextBounds(WHUtils.getPrice(arr_item.get(j).getValue().get("금액")), 0, 
										   WHUtils.getPrice(arr_item.get(j).getValue().get("금액")).toString().length(), bounds);
							   paint.setTextAlign(Paint.Align.RIGHT);
							   myVirtualBitmap.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("금액")), basicX, basicY, paint);   
							   myVirtualBitmap2.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("금액")), basicX, basicY, paint);
						   }
						   
						   // Moves down 73 px per row. Starting near 722 px, row 33 lands around
						   // 3,058 px, above the totals at 3,125 px.
						   basicY = basicY + tSize + intervalY + 17;
						   
						   
						   // Advances together with basicY, but the totals block below sets no to
						   // its own fixed value before using it.
						   no = no + tSize + intervalY + 17;
						   
						   // Pre-decrement: the 33rd row brings count to 0 and ends the page.
						   if (--count == 0) {
							   break;
						   }
					   }
				       
				       {
				    	   /** 총수량 */
					       basicX =  wh * 0.470f;
					   	   basicY = hh * 0.445f;
					   	   // Totals line at 0.891 × 3507 ≈ 3125 px.
					   	   no = hh * 0.891f;
					   	   
						   paint.getTextBounds(WHUtils.getPrice(  sum1), 0, 
								   WHUtils.getPrice( sum1 ).toString().length(), bounds);
					 	   paint.setTextAlign(Paint.Align.RIGHT);
					 	   
						   myVirtualBitmap.drawText(WHUtils.getPrice( sum1 ), basicX, no, paint);
						   
						   myVirtualBitmap2.drawText(WHUtils.getPrice( sum1 ), basicX, no, paint);
						   
						   basicX =  wh * 0.570f;
						   /** 총단가 */
						   paint.getTextBounds(WHUtils.getPrice( sum2), 0, 
								   WHUtils.getPrice( sum2 ).toString().length(), bounds);
						   
						   paint.setTextAlign(Paint.Align.RIGHT);
						   myVirtualBitmap.drawText(WHUtils.getPrice( sum2), basicX, no, paint);
						   
						   myVirtualBitmap2.drawText(WHUtils.getPrice( sum2), basicX, no, paint);
						   
						   basicX =  wh * 0.700f;
						   /** 총공급가액 */
						   sum3 = Double.parseDouble(arr_item.get(pos_dilaog3).getValue().get("총공급가액"));
						   paint.getTextBounds(WHUtils.getPrice(sum3), 0, 
								   WHUtils.getPrice(sum3).toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.RIGHT);
						    myVirtualBitmap.drawText(WHUtils.getPrice(sum3), basicX, no, paint);
						   
						    myVirtualBitmap2.drawText(WHUtils.getPrice(sum3), basicX, no, paint);
						   
						   basicX =  wh * 0.790f;
						   /** 총세액 */
								   sum4 = Double.parseDouble(arr_item.get(pos_dilaog3).getValue().get("총세액"));
							   paint.getTextBounds(WHUtils.getPrice(sum4), 0, 
									   WHUtils.getPrice(sum4).toString().length(), bounds);
							   paint.setTextAlign(Paint.Align.RIGHT);
							   myVirtualBitmap.drawText(WHUtils.getPrice(sum4), basicX, no, paint);
							   
							   myVirtualBitmap2.drawText(WHUtils.getPrice(sum4), basicX, no, paint);
						   basicX =  wh * 0.920f;
						   /** 총금액 */
							   sum5 = Double.parseDouble(arr_item.get(pos_dilaog3).getValue().get("총금액"));
							   paint.getTextBounds(WHUtils.getPrice(sum5), 0, 
									   WHUtils.getPrice(sum5).toString().length(), bounds);
							   paint.setTextAlign(Paint.Align.RIGHT);
							   myVirtualBitmap.drawText(WHUtils.getPrice(sum5), basicX, no, paint);
							   
							   myVirtualBitmap2.drawText(WHUtils.getPrice(sum5), basicX, no, paint);
						   
					   	   
					   	   basicX =  wh * 0.080f;
					   	   basicY = hh * 0.4550f;
						   no = hh * 0.910f;
							   paint.getTextBounds( arr_item.get(pos_dilaog3).getValue().get("비고"), 0, 
									   arr_item.get(pos_dilaog3).getValue().get("비고").toString().length(), bounds);
							   paint.setTextAlign(Paint.Align.LEFT);
							   myVirtualBitmap.drawText( arr_item.get(pos_dilaog3).getValue().get("비고"), basicX, no, paint);
							   
							   myVirtualBitmap2.drawText( arr_item.get(pos_dilaog3).getValue().get("비고"), basicX, no, paint);
					   	   
					   	   basicX =  wh * 0.920f;
					   	   paint.getTextBounds(WHUtils.getPrice(sum3), 0, 
								   WHUtils.getPrice(sum4).toString() .length(), bounds);
						   
						   paint.setTextAlign(Paint.Align.RIGHT);
						   myVirtualBitmap.drawText(WHUtils.getPrice(sum3), basicX, no, paint);
						   
						   myVirtualBitmap2.drawText(WHUtils.getPrice(sum3), basicX, no, paint);
						   
						   no = no + tSize + intervalY;
						   paint.getTextBounds(WHUtils.getPrice(sum4), 0, 
								   WHUtils.getPrice(sum4).toString().length(), bounds);
						   
						   paint.setTextAlign(Paint.Align.RIGHT);
						   myVirtualBitmap.drawText(WHUtils.getPrice(sum4), basicX, no, paint);
						   
						   myVirtualBitmap2.drawText(WHUtils.getPrice(sum4), basicX, no, paint);
						   
						   no = no + tSize + intervalY;
						   paint.getTextBounds(WHUtils.getPrice(sum5), 0, 
								   WHUtils.getPrice(sum5).toString().length(), bounds);
						   
						   paint.setTextAlign(Paint.Align.RIGHT);
						   myVirtualBitmap.drawText(WHUtils.getPrice(sum5), basicX, no, paint);
						   
						   myVirtualBitmap2.drawText(WHUtils.getPrice(sum5), basicX, no, paint);
				       }
					  
						// Both copies are added one after the other, so page pairs (1, 2), (3, 4)
						// and so on in the viewer hold the same content.
						arr_createdImage.add(bitmap);
						
						arr_createdImage.add(bitmap2);

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Advanced outside the inner try, so a pass that threw still counts and the
					// loop cannot repeat the same page forever.
					pos_dilaog2++;
					publishProgress( up );
					up = up + up;
					// imageTask.cancel(true) interrupts this sleep. The InterruptedException lands
					// in the outer catch, which ends the loop, and pos_dilaog2 is still reset
					// below.
					Thread.sleep(100);
				}
				msg.what = 1;

			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reset on every exit path, since the catches above do not return.
			pos_dilaog2 = 0;
			// The same text is returned whether or not every pass succeeded.
			return "거래명세서 생성이 완료되었습니다.";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Runs on the main thread with the value published in doInBackground.
			dialog2.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// Nulling the field lets onDestroyView skip a dialog that is already closed.
			// setupJazziness then rebuilds all pages from arr_createdImage with the cube
			// transition.
			dialog2.dismiss();
			dialog2 = null;
			
			setupJazziness(JazzyViewPager.TransitionEffect.CubeIn);
		}
	}

	Bitmap bitmap_barcode = null;

	/**
	 * Single-sheet renderer. Each pass draws two copies of the statement on one bitmap, an upper
	 * half and a lower half, with rows 0–8 in both, and adds that bitmap to arr_createdImage. The
	 * lower copy sits 0.495–0.498 of the height, roughly 1,740 px, below the upper one.
	 */
	class ImageAsync extends AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// While this dialog exists, moveQuestionAlert's print button writes nothing.
			dialog3 = new ProgressDialog(getActivity());
			dialog3.setTitle("거래명세서");
			dialog3.setMessage("거래명세서 생성중...");
			dialog3.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog3.setCanceledOnTouchOutside(false);
			dialog3.show();
		}

		@Override
		protected String doInBackground(Integer... integers) {

			// Callers pass 1, so the single publish below is 100.
			int up = 100 / integers[0];

			try {

				Message msg = new Message();
				Bundle data = new Bundle();

				// Loops over passes like ImageAsync2, but every pass draws the same rows starting
				// from row 0, so more than one pass would repeat the sheet.
				while (pos_dilaog3 < integers[0]) {

					try {
						
						Resources resources = getResources();
						
						float density = resources.getDisplayMetrics().density;
						
						// 출력 양식은 기기 밀도와 무관하게 고정 배율로 그린다
						float scale = 2.0f;
				      	
						int tSize = (int) (16 * scale);
					      	
						// One decode: both copies of the statement go onto this single bitmap.
						Bitmap bitmap = BitmapFactory.decodeResource( resources, R.drawable.form01 );

						android.graphics.Bitmap.Config bitmapConfig = bitmap.getConfig();

						if (bitmapConfig == null) {
							bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
						}

						bitmap = resizeImage(bitmap, 2480, 3507);
						
						bitmap = bitmap.copy(bitmapConfig, true);
						
						Canvas myVirtualBitmap = new Canvas(bitmap);
						
						Log.e(tag, myVirtualBitmap.getWidth() + " - " + myVirtualBitmap.getHeight());

						Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

						paint.setColor(Color.BLACK);

						paint.setTextSize(tSize);

						Rect bounds = new Rect();

						int wh = bitmap.getWidth();

						int hh = bitmap.getHeight();

						int intervalY = 12 * (int) scale;

						Log.e(tag, wh + "/" + hh);

						Log.e(tag, bitmap.getWidth() + " width = " + bounds.width() );
						Log.e(tag, bitmap.getHeight() + " height = " + bounds.height() );

						{
							/** 출고일자 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("출고일자"), 0, arr_item.get(pos_dilaog3).getValue().get("출고일자").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						 	   
						   // Upper copy at 0.097 × 3507 ≈ 340 px, lower copy at 0.595 × 3507 ≈
						   // 2087 px.
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("출고일자"),wh * 0.120f, hh * 0.097f, paint);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("출고일자"),wh * 0.120f, hh * 0.595f, paint);
							
						}
						
						{
							Bitmap bitmap_barcode1
								=  barcodeImageCreate( orderNo, BarcodeFormat.CODE_128, 650, 60);
						 	   
						   // Upper barcode top at ≈ 291 px, lower at 0.581 × 3507 ≈ 2038 px; the
						   // order number under each is drawn 90 px lower, at ≈ 381 and ≈ 2128.
						   myVirtualBitmap.drawBitmap(bitmap_barcode1, wh * 0.670f, hh * 0.083f, paint);
						   myVirtualBitmap.drawBitmap(bitmap_barcode1, wh * 0.670f, hh * 0.581f, paint);
						   
						   paint.getTextBounds(orderNo, 0, orderNo.length(), bounds);
						   paint.setTextAlign(Paint.Align.RIGHT);
						 	   
						   myVirtualBitmap.drawText( orderNo, wh * 0.90f, (hh * 0.083f) + (45 * (int) scale), paint);
						   myVirtualBitmap.drawText( orderNo, wh * 0.90f, (hh * 0.581f) + (45 * (int) scale), paint);
						}
						
						{
							/** 공급자 사업자 번호 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자사업자번호"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자사업자번호").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   // Header blocks start at 0.125 here, one thousandth lower than in
						   // ImageAsync2 (≈ 438 px), and at 0.62 ≈ 2174 px in the lower copy, then
						   // step 56 px per line as there.
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자사업자번호"), wh * 0.141f, hh * 0.125f, paint);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자사업자번호"), wh * 0.141f, hh * 0.62f, paint);
						   
						   /** 공급자 상호 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자상호"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자상호").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자상호"), wh * 0.141f, (hh * 0.125f) + tSize + intervalY, paint);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자상호"), wh * 0.141f, (hh * 0.62f) + tSize + intervalY, paint);
						   
						   /** 공급자 성명 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자성명"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자성명").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자성명"), wh * 0.32f, (hh * 0.125f) + tSize + intervalY, paint);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자성명"), wh * 0.32f, (hh * 0.62f) + tSize + intervalY, paint);
						   
						   /** 공급자 주소 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자주소"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자주소").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자주소"), wh * 0.141f, (hh * 0.125f) + tSize + intervalY + tSize + intervalY, paint);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자주소"), wh * 0.141f, (hh * 0.62f) + tSize + intervalY + tSize + intervalY, paint);
						   
						   /** 공급자 업태 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자업태"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자업태").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자업태"), wh * 0.141f, (hh * 0.125f) + tSize + intervalY + tSize + intervalY + tSize + intervalY, paint);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자업태"), wh * 0.141f, (hh * 0.62f) + tSize + intervalY + tSize + intervalY + tSize + intervalY, paint);
						   
						   /** 공급자 업종 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급자업종"), 0, arr_item.get(pos_dilaog3).getValue().get("공급자업종").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자업종"), wh * 0.32f, (hh * 0.125f) + tSize + intervalY + tSize + intervalY + tSize + intervalY, paint);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급자업종"), wh * 0.32f, (hh * 0.62f) + tSize + intervalY + tSize + intervalY + tSize + intervalY, paint);
						}
						
						
						{
							/** 공급받는자 사업자 번호 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자사업자번호"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자사업자번호").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자사업자번호"), wh * 0.590f, hh * 0.125f, paint);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자사업자번호"), wh * 0.590f, hh * 0.62f, paint);
						   
						   /** 공급받는자 상호 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자상호"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자상호").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자상호"), wh * 0.590f, (hh * 0.125f) + tSize + intervalY, paint);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자상호"), wh * 0.590f, (hh * 0.62f) + tSize + intervalY, paint);
						   
						   /** 공급받는자 성명 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자성명"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자성명").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자성명"), wh * 0.80f, (hh * 0.125f) + tSize + intervalY, paint);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자성명"), wh * 0.80f, (hh * 0.62f) + tSize + intervalY, paint);
						   
						   /** 공급받는자 주소 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자주소"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자주소").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자주소"), wh * 0.590f, (hh * 0.125f) + tSize + intervalY + tSize + intervalY, paint);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자주소"), wh * 0.590f, (hh * 0.62f) + tSize + intervalY + tSize + intervalY, paint);
						   
						   /** 공급받는자 업태 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자업태"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자업태").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자업태"), wh * 0.590f, (hh * 0.125f) + tSize + intervalY + tSize + intervalY + tSize + intervalY, paint);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자업태"), wh * 0.590f, (hh * 0.62f) + tSize + intervalY + tSize + intervalY + tSize + intervalY, paint);
						   
						   /** 공급받는자 업종 */
							paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("공급받는자업종"), 0, arr_item.get(pos_dilaog3).getValue().get("공급받는자업종").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자업종"), wh * 0.80f, (hh * 0.125f) + tSize + intervalY + tSize + intervalY + tSize + intervalY, paint);
						   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("공급받는자업종"), wh * 0.80f, (hh * 0.62f) + tSize + intervalY + tSize + intervalY + tSize + intervalY, paint);
						}
						
						
					   double sum1 = 0.0d;
					   double sum2 = 0.0d;
					   double sum3 = 0.0d;
					   double sum4 = 0.0d;
					   double sum5 = 0.0d;
				       
				       paint.setTextAlign(Paint.Align.LEFT);
				       
				       float basicX = wh * 0.05f;
					   // Rows start at ≈ 719 px in the upper copy and ≈ 2455 px in the lower copy.
					   float basicY = hh * 0.205f;
					   float no = hh * 0.700f;
					   
					   // 한 장에 최대 9개 품목
					   for(int j = 0; j< arr_item.size() && j <= 8 ;j++){
						   
						   // At most nine rows (j = 0 to 8), each drawn at basicY for the upper
						   // copy and at no for the lower copy. The ninth row lands at ≈ 719 + 8 ×
						   // 73 = 1303 px, above the upper totals at ≈ 1368 px, and at ≈ 3039 px,
						   // above the lower totals at ≈ 3114 px.
						   basicX = wh * 0.05f;
						   /** 순번 */
							paint.getTextBounds(arr_item.get(j).getValue().get("순번"), 0, arr_item.get(j).getValue().get("순번").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.RIGHT);
						   myVirtualBitmap.drawText(arr_item.get(j).getValue().get("순번"), basicX, basicY, paint);   
						   myVirtualBitmap.drawText(arr_item.get(j).getValue().get("순번"), basicX, no, paint);
						   
						   basicX = wh * 0.07f;
						   /** 상품명 */
							paint.getTextBounds(arr_item.get(j).getValue().get("상품명"), 0, arr_item.get(j).getValue().get("상품명").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   myVirtualBitmap.drawText(arr_item.get(j).getValue().get("상품명"), basicX, basicY, paint);   
						   myVirtualBitmap.drawText(arr_item.get(j).getValue().get("상품명"), basicX, no, paint);
						   
						   basicX = wh * 0.23f;
						   /** 규격 */
							paint.getTextBounds(arr_item.get(j).getValue().get("규격"), 0, arr_item.get(j).getValue().get("규격").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.CENTER);
						   myVirtualBitmap.drawText(arr_item.get(j).getValue().get("규격"), basicX, basicY, paint);   
						   myVirtualBitmap.drawText(arr_item.get(j).getValue().get("규격"), basicX, no, paint);
						   
						   basicX = wh * 0.32f;
						   /** 단위 */
							paint.getTextBounds(arr_item.get(j).getValue().get("단위"), 0, arr_item.get(j).getValue().get("단위").toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.LEFT);
						   myVirtualBitmap.drawText(arr_item.get(j).getValue().get("단위"), basicX, basicY, paint);   
						   myVirtualBitmap.drawText(arr_item.get(j).getValue().get("단위"), basicX, no, paint);
						   
						   sum1 += Double.parseDouble(arr_item.get(j).getValue().get("수량"));
						   basicX = wh * 0.478f;
						   /** 수량 */
							paint.getTextBounds(WHUtils.getPrice(arr_item.get(j).getValue().get("수량")), 0, 
									WHUtils.getPrice(arr_item.get(j).getValue().get("수량")).toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.RIGHT);
						   myVirtualBitmap.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("수량")), basicX, basicY, paint);   
						   myVirtualBitmap.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("수량")), basicX, no, paint);
						   
						   sum2 += Double.parseDouble(arr_item.get(j).getValue().get("단가"));
						   basicX = wh * 0.570f;
						   /** 단가 */
							paint.getTextBounds(WHUtils.getPrice(arr_item.get(j).getValue().get("단가")), 0, 
									WHUtils.getPrice(arr_item.get(j).getValue().get("단가")).toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.RIGHT);
						   myVirtualBitmap.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("단가")), basicX, basicY, paint);   
						   myVirtualBitmap.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("단가")), basicX, no, paint);
						   
						   sum3 += Double.parseDouble(arr_item.get(j).getValue().get("공급가액"));
						   basicX = wh * 0.700f;
						   /** 공급가액 */
							paint.getTextBounds(WHUtils.getPrice(arr_item.get(j).getValue().get("공급가액")), 0, 
									WHUtils.getPrice(arr_item.get(j).getValue().get("공급가액")).toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.RIGHT);
						   myVirtualBitmap.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("공급가액")), basicX, basicY, paint);   
						   myVirtualBitmap.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("공급가액")), basicX, no, paint);
						   
						   sum4 += Double.parseDouble(arr_item.get(j).getValue().get("부가세"));
						   basicX = wh * 0.790f;
						   /** 부가세 */
							paint.getTextBounds(WHUtils.getPrice(arr_item.get(j).getValue().get("부가세")), 0, 
									WHUtils.getPrice(arr_item.get(j).getValue().get("부가세")).toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.RIGHT);
						   myVirtualBitmap.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("부가세")), basicX, basicY, paint);   
						   myVirtualBitmap.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("부가세")), basicX, no, paint);
						   
						   sum5 += Double.parseDouble(arr_item.get(j).getValue().get("금액"));
						   basicX = wh * 0.920f;
						   /** 금액 */
							paint.getTextBounds(WHUtils.getPrice(arr_item.get(j).getValue().get("금액")), 0, 
									WHUtils.getPrice(arr_item.get(j).getValue().get("금액")).toString().length(), bounds);
						   paint.setTextAlign(Paint.Align.RIGHT);
						   myVirtualBitmap.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("금액")), basicX, basicY, paint);   
						   myVirtualBitmap.drawText(WHUtils.getPrice(arr_item.get(j).getValue().get("금액")), basicX, no, paint);
						   
						   basicY = basicY + tSize + intervalY + 17;
						   no = no + tSize + intervalY + 17;
					   }
					   {
						   /** 총수량 */
							basicX =  wh * 0.470f;
						   // Totals lines at 0.390 × 3507 ≈ 1368 px for the upper copy and 0.888 ×
						   // 3507 ≈ 3114 px for the lower.
						   basicY = hh * 0.390f;
						   no = hh * 0.888f;
						   
						   paint.getTextBounds(WHUtils.getPrice(  sum1), 0, 
								   WHUtils.getPrice( sum1 ).toString().length(), bounds);
					 	   paint.setTextAlign(Paint.Align.RIGHT);
					 	   
						   myVirtualBitmap.drawText(WHUtils.getPrice( sum1 ), basicX, basicY, paint);
						   myVirtualBitmap.drawText(WHUtils.getPrice( sum1 ), basicX, no, paint);
						   
						   basicX =  wh * 0.570f;
						   /** 총단가 */
							paint.getTextBounds(WHUtils.getPrice( sum2), 0, 
									WHUtils.getPrice( sum2 ).toString().length(), bounds);
							   
						   paint.setTextAlign(Paint.Align.RIGHT);
						   myVirtualBitmap.drawText(WHUtils.getPrice( sum2), basicX, basicY, paint);
						   myVirtualBitmap.drawText(WHUtils.getPrice( sum2), basicX, no, paint);
						   
						   basicX =  wh * 0.700f;
						   /** 총공급가액 */
						   sum3 = Double.parseDouble(arr_item.get(pos_dilaog3).getValue().get("총공급가액"));
							   paint.getTextBounds(WHUtils.getPrice(sum3), 0, 
									   WHUtils.getPrice(sum3).toString().length(), bounds);
							   paint.setTextAlign(Paint.Align.RIGHT);
							   myVirtualBitmap.drawText(WHUtils.getPrice(sum3), basicX, basicY, paint);
							   myVirtualBitmap.drawText(WHUtils.getPrice(sum3), basicX, no, paint);
						   
						   basicX =  wh * 0.790f;
						   /** 총세액 */
							   sum4 = Double.parseDouble(arr_item.get(pos_dilaog3).getValue().get("총세액"));
							   paint.getTextBounds(WHUtils.getPrice(sum4), 0, 
									   WHUtils.getPrice(sum4).toString().length(), bounds);
							   paint.setTextAlign(Paint.Align.RIGHT);
							   myVirtualBitmap.drawText(WHUtils.getPrice(sum4), basicX, basicY, paint);
							   myVirtualBitmap.drawText(WHUtils.getPrice(sum4), basicX, no, paint);
						   
						   basicX =  wh * 0.920f;
						   /** 총금액 */
							   sum5 = Double.parseDouble(arr_item.get(pos_dilaog3).getValue().get("총금액"));
							   paint.getTextBounds(WHUtils.getPrice(sum5), 0, 
									   WHUtils.getPrice(sum5).toString().length(), bounds);
							   paint.setTextAlign(Paint.Align.RIGHT);
							   myVirtualBitmap.drawText(WHUtils.getPrice(sum5), basicX, basicY, paint);
							   myVirtualBitmap.drawText(WHUtils.getPrice(sum5), basicX, no, paint);
					   }
					   
					   {
					   	   basicX =  wh * 0.080f;
					   	   // Remarks at ≈ 1441 px and ≈ 3188 px; the three totals follow
					   	   // right-aligned at x ≈ 2282, 56 px apart in each copy.
					   	   basicY = hh * 0.411f;
						   no = hh * 0.909f;
						   
							   paint.getTextBounds(arr_item.get(pos_dilaog3).getValue().get("비고"), 0, 
									   arr_item.get(pos_dilaog3).getValue().get("비고").toString().length(), bounds);
							   paint.setTextAlign(Paint.Align.LEFT);
							   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("비고"), basicX, basicY, paint);
							   myVirtualBitmap.drawText(arr_item.get(pos_dilaog3).getValue().get("비고"), basicX, no, paint);
							   
					   	   basicX =  wh * 0.920f;
						    paint.getTextBounds(WHUtils.getPrice(sum3), 0, 
									   WHUtils.getPrice(sum4).toString() .length(), bounds);
							   
							   paint.setTextAlign(Paint.Align.RIGHT);
							   myVirtualBitmap.drawText(WHUtils.getPrice(sum3), basicX, basicY, paint);
							   myVirtualBitmap.drawText(WHUtils.getPrice(sum3), basicX, no, paint);
							   
							   basicY = basicY + tSize + intervalY;
							   no = no + tSize + intervalY;
							   paint.getTextBounds(WHUtils.getPrice(sum4), 0, 
									   WHUtils.getPrice(sum4).toString().length(), bounds);
							   
							   paint.setTextAlign(Paint.Align.RIGHT);
							   myVirtualBitmap.drawText(WHUtils.getPrice(sum4), basicX, basicY, paint);
							   myVirtualBitmap.drawText(WHUtils.getPrice(sum4), basicX, no, paint);
							   
							   basicY = basicY + tSize + intervalY;
							   no = no + tSize + intervalY;
							   paint.getTextBounds(WHUtils.getPrice(sum5), 0, 
									   WHUtils.getPrice(sum5).toString().length(), bounds);
							   
							   paint.setTextAlign(Paint.Align.RIGHT);
							   myVirtualBitmap.drawText(WHUtils.getPrice(sum5), basicX, basicY, paint);
							  
							   myVirtualBitmap.drawText(WHUtils.getPrice(sum5), basicX, no, paint);
					   }
					   
						// One bitmap per pass, where ImageAsync2 adds a pair.
						arr_createdImage.add(bitmap);

					} catch (Exception e) {
						e.printStackTrace();
					}
					pos_dilaog3++;
					publishProgress( up );
					up = up + up;
					Thread.sleep(100);
				}
				msg.what = 1;

			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reset so that the next run, and ImageAsync2's header reads, start at row 0.
			pos_dilaog3 = 0;
			return "거래명세서 생성이 완료되었습니다.";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			dialog3.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			dialog3.dismiss();
			dialog3 = null;
			
			// Standard transition for the single-sheet case; ImageAsync2 uses the cube transition
			// for multi-page output.
			setupJazziness(JazzyViewPager.TransitionEffect.Standard);
		}
	}



	private LinearLayout linear = null;

	 /**
	  * Serves the prebuilt pages in pageArl. The views are created in setupJazziness, so this
	  * adapter only attaches and detaches them.
	  */
	 private class ImageViewAdapter extends PagerAdapter {
         @Override
         public boolean isViewFromObject(View view, Object o) {
             // The pager can wrap a page in an OutlineContainer; in that case the page is its
             // first child, and that child is what instantiateItem returned.
             if( view instanceof OutlineContainer) {
                 return ((OutlineContainer)view).getChildAt(0) == o;
             } else {
                 return view == o;
             }
         }
         /**
          * Follows pageArl, which setupJazziness fills before it sets the adapter.
          */
         @Override
         public int getCount() { 	return pageArl.size(); }
         
         /**
          * Removes the view that the pager maps to this position, as registered by
          * setObjectForPosition in instantiateItem.
          */
         @Override public void destroyItem(ViewGroup container, int position, Object object) {
             container.removeView(mJazzy.findViewFromObject(position));
         }
         
         @Override
         public Object instantiateItem(ViewGroup container, int position) {
          
        	 // Adds the page at full size and records it for its position so destroyItem can find
        	 // it later; a position past the end of the list yields null.
        	 if( position < pageArl.size()) {
                 container.addView(pageArl.get(position), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                     mJazzy.setObjectForPosition( pageArl.get(position), position);
                     return pageArl.get(position);
                 }
                 return null;
         }
     }
	
	/**
	 * Pages built from arr_createdImage, index for index; the adapter reads this list directly.
	 */
	ArrayList<LinearLayout> pageArl = new ArrayList<LinearLayout>();
	
	/**
	 * Builds one page per bitmap in arr_createdImage. pageArl is cleared first; arr_createdImage
	 * is emptied only when the view is built, so a later run on the same view adds to its pages.
	 */
	private void setupJazziness(JazzyViewPager.TransitionEffect effect) {
		
		pageArl.clear();
		
		for( int i=0; i < arr_createdImage.size(); i++ ) {
			pageArl.add( createView( arr_createdImage.get( i ) ) );
		}
		
		mJazzy.setTransitionEffect(effect);
		// A fresh adapter on each call makes the pager read pageArl again after it has been
		// rebuilt.
		mJazzy.setAdapter(new ImageViewAdapter());
		mJazzy.setPageMargin(0);
		
		mJazzy.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Uses the size of arr_createdImage, which equals the page count because pageArl
				// was built from it just above.
				pageTv.setText( (position+1) + "/" + arr_createdImage.size() );
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {	}
			
			@Override
			public void onPageScrollStateChanged(int state) {	}
		});
		
		pageTv.setText( "1/" +arr_createdImage.size() );
		
		// Both tasks end here through onPostExecute, so this message appears after either kind of
		// run.
		Toast.makeText(getActivity(), "거래명세서 생성이 완료되었습니다.", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * All rendered sheets in display and save order. Each ImageAsync2 pass adds two and each
	 * ImageAsync pass adds one; only onCreateView clears the list.
	 */
	ArrayList<Bitmap> arr_createdImage = new ArrayList<Bitmap>();
	
	/**
	 * Wraps one bitmap in a vertical LinearLayout whose ImageView fills it with weight 1.
	 */
	private LinearLayout createView( Bitmap iv  ) {
		
		LinearLayout ll = new LinearLayout(getActivity());
	      ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	      ll.setOrientation(LinearLayout.VERTICAL);
	      
	      ImageView imageView = new ImageView(getActivity());
	      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1.0f);
	      imageView.setLayoutParams(params);
	      imageView.setImageBitmap( iv );
	      ll.addView(imageView);
	      
	      return ll;
	}
	
	/**
	 * Scales width and height independently to w × h, so the aspect ratio is not kept. A 1240 ×
	 * 1754 source gets factors 2.0 and 3507 / 1754 ≈ 1.9994 and becomes 2480 × 3507. createBitmap
	 * with filter set to true smooths the scaled pixels.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		Bitmap BitmapOrg = bitmap;
		int width = BitmapOrg.getWidth();
		int height = BitmapOrg.getHeight();
		int newWidth = w;
		int newHeight = h;

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		Log.e(tag, "width = " + width + "/" + "height = " + height);

		// "RECREATE" THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
		height, matrix, true);

		return resizedBitmap;
	}
	
	/**
	 * Encodes contents into a BitMatrix of the requested size for the given format and paints it
	 * with makeBitmap. An IllegalArgumentException or WriterException is swallowed, and the result
	 * stays null.
	 */
	public Bitmap barcodeImageCreate(String contents, BarcodeFormat format, int mimgWidth, int mImgHeight) {
	       
	    Bitmap bitmap = null;
	   
	    MultiFormatWriter writer = new MultiFormatWriter();
	   
	    try {
	       
	      BitMatrix bitMatricx = writer.encode(contents, format, mimgWidth, mImgHeight);
	      bitmap = makeBitmap(bitMatricx);
	    } catch (IllegalArgumentException iae) {
	    } catch (WriterException e) {
	         
	    } 
	    return bitmap;
	}
   
	/**
	 * Paints each matrix cell as one pixel, black if set and white otherwise; a 650 × 60 matrix
	 * means 39,000 setPixel calls.
	 */
	public static Bitmap makeBitmap(BitMatrix matrix) {  
	 
	 int width =matrix.getWidth(); 
	 int height =matrix.getHeight(); 
	   
	 Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
	   
	 for (int x = 0; x < width; x++) {  
		   for (int y = 0; y < height; y++) {  
			   image.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);  
		   }  
	 }
	 
	 Log.e(tag, "Make Barcode Iamge Done");
	   
	 return image;  
	}

	/**
	 * The ManagerFragment hooks from here down to BTData have empty bodies, so calling them
	 * changes nothing on this screen.
	 */
	@Override
	public void fieldClean() {
		
	}

	@Override
	public void onTabSelect(int selectTab) {
		
	}
	
	@Override
	public void adjustScroll( int scrollHeight )
	{
	}
	
	@Override
    public void viewRefresh(int pos) {
		
    }

	@Override
	public void BTData(String data) {

	}

	/**
	 * Asks before saving. Cancel closes the dialog with no other effect; the print button saves
	 * and opens the sheets.
	 */
	private void moveQuestionAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("거래명세서 출력화면으로 이동하시겠습니까?")
			   .setNegativeButton( "취소", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.setPositiveButton("프린트", new DialogInterface.OnClickListener() {
				 @Override
				 public void onClick(DialogInterface dialog, int which) {
					   
					 // Only the ImageAsync dialog is checked; while it exists, nothing is written
					 // or opened.
					 if (dialog3 == null) {

						  // DCIM/BICT on shared storage, created together with any missing parent
						  // folders.
						  File fPath = new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/BICT/");
					   	
						  if(!fPath.exists()){
						   		fPath.mkdirs(); 
						  }
						  
						   for (int i = 0; i < arr_createdImage.size(); i++) {
							   try {

								   // The 1-based suffix keeps the names within one save distinct
								   // whenever DateAndTime returns the same text across iterations.
								   String fileName = DateUtil.DateAndTime() + "_"+ (i+1) + ".jpg";

								   File f = new File(fPath, fileName );
								   FileOutputStream strm = new FileOutputStream(f);
								   // Quality 100, the highest JPEG setting.
								   arr_createdImage.get(i).compress(Bitmap.CompressFormat.JPEG, 100,strm);
								   strm.close();

								   // Registers the file path with MediaStore so that gallery apps
								   // list the image.
								   addImageToGallery(getActivity(), f.getAbsolutePath(), fileName, "출고거래명세서");

								   Log.e(tag, f.getAbsolutePath());
								   Log.e(tag, f.getPath());

								   {
									   MimeTypeMap mime = MimeTypeMap.getSingleton();
									   // One ACTION_VIEW intent per file, started inside the loop,
									   // so a two-sheet save starts two viewer activities in turn;
									   // FLAG_ACTIVITY_NEW_TASK is set on each intent.
									   Intent newIntent = new Intent(Intent.ACTION_VIEW);
									   newIntent.setDataAndType(Uri.fromFile(f), "image/jpeg");
									   newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

									   try {
										   // When no app handles image/jpeg, the exception is
										   // printed and saving continues with the next file.
										   startActivity(newIntent);
									   } catch (ActivityNotFoundException e) {
										   e.printStackTrace();
								   	   }
		                           }

							   } catch (IOException e) {
								   // An IOException skips registration and viewing of that file
								   // only; the loop moves on to the next sheet.
								   e.printStackTrace();
							   }
						   }

							// Shown after the loop whether or not every file was written.
							Toast.makeText(getActivity(), "저장완료",
									Toast.LENGTH_SHORT).show();
					   }
				}
			});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Returns the lowercase text after the last dot, cut at any ?, % or /, or null when there is
	 * no dot. "photo.JPG?x=1" gives "jpg", and "dir.v2/file" gives "v2" because the slash cut
	 * happens after the text past the last dot is taken.
	 */
	private String fileExt(String url) {
		     
		    if (url.indexOf("?") > -1) {
		     
		        url = url.substring(0, url.indexOf("?"));
		    }
		    if (url.lastIndexOf(".") == -1) {
		     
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
	 * Inserts a MediaStore image row with the title, the description, the capture time set to now,
	 * the JPEG MIME type and the file path in DATA, and returns the URI the resolver gives for
	 * that row.
	 */
	public static Uri addImageToGallery(Context context, String filepath, String title, String description){

	       ContentValues values = new ContentValues();

	       values.put(MediaStore.Images.Media.TITLE, title);
	       values.put(MediaStore.Images.Media.DESCRIPTION,description);
	       values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
	       values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
	       values.put(MediaStore.MediaColumns.DATA, filepath);

	       return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	   }

	/**
	 * Builds testPDF.pdf in the external storage root from form1.jpg and form2.jpg in the same
	 * folder, one image per page. Any failure is printed and ends the export.
	 */
	private void ImgToPdf() {
		try{
			   String extr = Environment.getExternalStorageDirectory().toString()+File.separator;
			   Document document = new Document();
               PdfWriter.getInstance(document, new FileOutputStream(extr+"testPDF.pdf"));
               document.open();
               for (int i = 1; i < 3; i++) 
               {
				Image image = Image.getInstance(extr+"form"+i+".jpg");
				// Scale percent that fits the image to the width between the margins. On a 595 pt
				// page with 36 pt margins, a 2480 px image gets 523 / 2480 × 100 ≈ 21.09 %, which
				// makes it 523 pt wide.
				float scaler = ((document.getPageSize().width() - document.leftMargin()
                        - document.rightMargin() - 0) / image.width()) * 100;
                image.scalePercent(scaler);
                image.setAbsolutePosition(
                        (document.getPageSize().width() - image.scaledWidth() - image.scaledWidth()) / 2f
                        , (document.getPageSize().height() - image.scaledHeight() - image.scaledHeight()) / 2f);
                document.add(image);
                // Starts a new page after each image, so each form gets a page of its own.
                document.newPage();
               }
               document.close();
		   }catch (Exception e) {
			e.printStackTrace();
		}
	}
}
