/*
 * Wraps one SQLite database for the app. open() builds a DatabaseHelper, which creates three
 * tables on first use, and stores the writable handle in the static db field that the query
 * methods then read. Because db, TABLE_NAME and SQL_TABLE_CREATE are static, all instances share
 * them, so the last open() call or three-argument constructor wins. Generic helpers insert,
 * delete, select and update by table. Dedicated methods handle RFID lookups, an upsert of image
 * file names keyed by jasan_no, sample users, SQL scripts from assets, and copying a prebuilt
 * database file out of assets.
 */
package co.syrolor.moisapp.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import co.syrolor.moisapp.util.WHUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DBAdapter {
	private static final String className = "DBAdapter";

	/**
	 * Table used by selectTable, updateTable and onUpgrade. Only the three-argument constructor
	 * sets it, so after the one-argument constructor it stays null unless another instance has set
	 * it.
	 */
	private static String TABLE_NAME;

	private static String SQL_TABLE_CREATE;

	private static String DATABASE_NAME = "bicpos.db";

	private static int DATABASE_VERSION = 1;

	private static String DATABASE_PATH = "/data/data/" + "com.example.moisapp" + "/databases/";

	/**
	 * Shared by all instances and null until open() or setDb runs, so call open() before any
	 * method that queries.
	 */
	private static SQLiteDatabase db;

	private DatabaseHelper mHelper;

	private final Context cxt;

	public SQLiteDatabase getDb() {
		return db;
	}

	public static void setDb(SQLiteDatabase db) {
		DBAdapter.db = db;
	}

	public void close() {
		mHelper.close();
	}

	public DBAdapter(Context c) {
		cxt = c;
	}

	/**
	 * DBAdapter Class Constructor.
	 *
	 * @param c    Context
	 * @param name SQL Table Create Query
	 * @param tn   SQL Table Name
	 */
	public DBAdapter(Context c, String name, String tn) {
		cxt = c;
		SQL_TABLE_CREATE = name;
		TABLE_NAME = tn;
	}

	/**
	 * Each call creates a new helper and replaces the shared db. getWritableDatabase triggers
	 * onCreate on first run, or onUpgrade when the stored version is lower than DATABASE_VERSION.
	 */
	public DBAdapter open() throws SQLException {
		mHelper = new DatabaseHelper(cxt);
		db = mHelper.getWritableDatabase();
		return this;
	}

	public long insertTable(String tableName, ContentValues values) {
		return db.insert(tableName, null, values);
	}

	/**
	 * Deletes rows where primaryColumn equals the single value bound from primaryData, and returns
	 * true if at least one row was removed.
	 */
	public boolean deleteTable(String tn, String primaryColumn, String[] primaryData) {
		boolean del = false;

		del = db.delete(tn, primaryColumn + "=?", primaryData) > 0;
		return del;
	}

	public Cursor selectTable(String[] Projection, String cluaes, String[] selectionarg, String groupBy, String having, String orderby) {
		Cursor mCursor = db.query(TABLE_NAME, Projection, cluaes, selectionarg, groupBy, having, orderby);
		return mCursor;
	}

	/**
	 * how is a raw WHERE clause with no bound arguments. The method returns true if any row
	 * changed.
	 */
	public boolean updateTable(ContentValues values, String how) {
		return db.update(TABLE_NAME, values, how, null) > 0;
	}

	public boolean isDBOpen() {
		return db.isOpen();
	}

	/**
	 * Reads column 0 of the last row, ordered by idx ascending; with select * that column is idx,
	 * the first declared column. An empty table gives 1, and a last idx of 7 gives 8.
	 */
	public int getNextNo(String tableName) {
		int no = 0;
		Cursor cur = getArticleList("", tableName, "asc");

		if (cur.moveToLast()) {
			no = cur.getInt(0);
		}
		cur.close();

		return no + 1;
	}

	/**
	 * Counts the rows in item_table whose rfid matches; any count above zero gives true.
	 */
	public Boolean hasRFIDCodeInDB(String rfidCode) {
		Cursor cursor = null;
		String query = "select * from item_table where rfid = ?";
		cursor = db.rawQuery(query, new String[]{rfidCode});

		int cnt = cursor.getCount();

		cursor.close();

		return cnt > 0 ? true : false;
	}

	/**
	 * The pieces are concatenated into SQL, so select must be a column list or empty and order
	 * must be asc or desc. Example: ("id,name", "table_user", "desc") runs select id,name from
	 * table_user order by idx desc.
	 */
	public Cursor getArticleList(String select, String orderby_table, String order) {
		String query;
		if (select.equals("")) {
			query = "select * from " + orderby_table + " order by idx " + order;
		} else {
			query = "select " + select + " from " + orderby_table + " order by idx " + order;
		}

		Cursor c = db.rawQuery(query, null);

		return c;
	}

	/**
	 * Builds one placeholder per column name: where {"pw","name"} gives UPDATE t SET pw=?,name=?
	 * WHERE id = ?. So arg needs where.length + 1 values, with the id last. Returns true unless
	 * execSQL throws.
	 */
	public boolean updateData(String tableName, String[] where, String[] arg) {
		String update_query = "UPDATE " + tableName;
		update_query += " SET ";

		for (int i = 0; i < where.length; i++) {
			if (i + 1 < where.length) {
				update_query += where[i] + "=?,";
			} else {
				update_query += where[i] + "=?";
			}
		}
		update_query += " WHERE id = ?";

		db.execSQL(update_query, arg);
		return true;
	}

	public Cursor queryDetail(String query, String[] arg) {
		Cursor c = db.rawQuery(query, arg);

		return c;
	}

	public Cursor getData(String table_name, String char_value, String reqValue) {
		Cursor cursor = null;
		// With no reqValue, all rows come back. Otherwise char_value is spliced in as the column
		// name and reqValue is bound.
		if (WHUtils.isNull(reqValue)) {
			String query = "select * from " + table_name;
			cursor = db.rawQuery(query, null);
		} else {
			String query = "select * from " + table_name + " where " + char_value + "=?";
			cursor = db.rawQuery(query, new String[]{reqValue});
		}

		return cursor;
	}

	/*insert image src to JASAN_NO*/
	public Boolean updateImgSrcToDB(String jasan_no, String fileNm) {

		Cursor cursor = null;

		Boolean result = false;

		try {
			// 1. jasan_no가 이미 있는지 확인
			String query = "select * from TMF201M_FILE WHERE jasan_no = ?";

			cursor = db.rawQuery(query, new String[]{jasan_no});

			int count = cursor.getCount();

			// Both branches stamp update_dt with WHUtils.getTodayTimestamp(), the value that
			// getImgListFromUpdateDt compares against. Any exception leaves result false.
			if (count <= 0) { // 해당 jasan 번호가 없으면 삽입 (존재한다면 이미지를 그냥 갱신하면 됨.)

				String insert_query = "INSERT INTO TMF201M_FILE ( jasan_no,file_nm,update_dt ) VALUES (?,?,?);";
				db.execSQL(insert_query, new String[]{jasan_no, fileNm, WHUtils.getTodayTimestamp()});

			} else { // 해당 jasan 번호가 존재하면 해당 jasan 번호의 이미지 경로를 갱신한다.
				String update_query = "UPDATE TMF201M_FILE ";
				update_query += " SET file_nm = ?,update_dt = ?";
				update_query += " WHERE jasan_no = ?;";
				db.execSQL(update_query, new String[]{fileNm, WHUtils.getTodayTimestamp(), jasan_no});
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/*get img file_nm from DB*/
	public String getImgFileNameFromDB(String jasan_no) {

		String query = "select file_nm from TMF201M_FILE where jasan_no = ?";
		Cursor cursor = db.rawQuery(query, new String[]{jasan_no});

		String file_nm = null;

		// If several rows share jasan_no, the last one read wins; when no row matches, the result
		// stays null.
		while (cursor.moveToNext()) {
			file_nm = cursor.getString(0);
		}

		cursor.close();

		return file_nm;
	}

	/*update_dt 이후에 갱신된 이미지 파일명 목록*/
	public ArrayList<String> getImgListFromUpdateDt(String updateDt) {
		ArrayList<String> list = new ArrayList<String>();

		// Keeps only rows with a strictly later update_dt, so a row stamped exactly at updateDt is
		// excluded.
		String query = " select file_nm from TMF201M_FILE where update_dt > ? ";
		Cursor cursor = db.rawQuery(query, new String[]{updateDt});

		while (cursor.moveToNext()) {
			String imgFileNm = cursor.getString(0);
			list.add(imgFileNm);
		}

		cursor.close();

		return list;

	}

	public void setSampleUser() {

		String[] exId = {"aa", "aa", "aa", "aa", "aa", "aa", "aa", "aa", "aa", "aa"};
		String[] exPw = {"aa", "aa", "aa", "aa", "aa", "aa", "aa", "aa", "aa", "aa"};
		String[] exName = {"\ufffd\u05fd\ufffd\u01ae\ufffd\ufffd\ufffd", "\ufffd\u05fd\ufffd\u01ae\ufffd\ufffd\ufffd",
				"\ufffd\u05fd\ufffd\u01ae\ufffd\ufffd\ufffd", "\ufffd\u05fd\ufffd\u01ae\ufffd\ufffd\ufffd",
				"\ufffd\u05fd\ufffd\u01ae\ufffd\ufffd\ufffd", "\ufffd\u05fd\ufffd\u01ae\ufffd\ufffd\ufffd",
				"\ufffd\u05fd\ufffd\u01ae\ufffd\ufffd\ufffd", "\ufffd\u05fd\ufffd\u01ae\ufffd\ufffd\ufffd",
				"\ufffd\u05fd\ufffd\u01ae\ufffd\ufffd\ufffd", "\ufffd\u05fd\ufffd\u01ae\ufffd\ufffd\ufffd"};
		String[] exDept = {"\ufffd\ufffd\ufffd\u07fa\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
				"\ufffd\u0479\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
				"\ufffd\ufffd\ufffd\u07fa\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
				"\ufffd\u0479\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
				"\ufffd\ufffd\ufffd\u07fa\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",
				"\ufffd\u0479\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"};

		// One ContentValues is reused, and each put overwrites the same key, so every insert
		// carries only the current loop's values. For i = 3, id and pw become aa3 and dept is
		// exDept[3]; i % 5 cycles dept through indexes 1 to 4, then 0.
		ContentValues insert = new ContentValues();
		for (int i = 1; i < 11; i++) {
			insert.put("id", exId[i - 1] + i);
			insert.put("pw", exPw[i - 1] + i);
			insert.put("name", exName[i - 1] + i);
			insert.put("dept", exDept[i % 5]);
			insert.put("date", WHUtils.getFormattedDateToday());

			insertTable("table_user", insert);
		}

	}

	/* assets 폴더의 SQL 파일들을 읽어 ';' 단위로 실행 */
	public void UpdateDatabase(SQLiteDatabase db, String _v) {

		BufferedReader br = null;
		try {
			AssetManager am = cxt.getResources().getAssets();
			// Each file in asset folder _v is read line by line. Lines accumulate until one
			// contains ';', then the buffer runs as one execSQL and starts afresh. A failing
			// statement is printed and skipped, and text after the last ';' in a file is never
			// run.
			for (String fileName : am.list(_v)) {
				br = new BufferedReader(new InputStreamReader(am.open(_v + "/" + fileName)));
				String line = "";
				StringBuilder sqls = new StringBuilder();
				while ((line = br.readLine()) != null) {
					sqls.append(line + "\n");
					if (line.contains(";")) {
						try {
							db.execSQL(sqls.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
						sqls = new StringBuilder();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// br is non-null only if at least one file was opened, so the log line appears
				// only then.
				if (br != null) {
					br.close();
					br = null;
					System.gc();
					Log.d(className, "db inserted : " + _v);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Copies the asset DATABASE_NAME byte for byte into DATABASE_PATH in 1024-byte chunks,
	 * replacing any existing file. It bypasses DatabaseHelper, so no onCreate runs. IOExceptions
	 * are printed, not thrown.
	 */
	public void importDB(Context ctx) {
		AssetManager am = ctx.getAssets();

		InputStream is = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;

		File f = new File(DATABASE_PATH, DATABASE_NAME);

		try {
			is = am.open(DATABASE_NAME);
			bis = new BufferedInputStream(is);

			if (f.exists()) {
				f.delete();
				f.createNewFile();
			}

			fos = new FileOutputStream(f);
			bos = new BufferedOutputStream(fos);

			int read = -1;
			byte[] buffer = new byte[1024];

			while ((read = bis.read(buffer, 0, 1024)) != -1) {
				bos.write(buffer, 0, read);
			}

			bos.flush();
			fos.close();
			bos.close();
			is.close();
			bis.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * SQLiteOpenHelper uses the name and version: onCreate runs when the file has no schema, and
	 * onUpgrade runs when DATABASE_VERSION exceeds the stored version.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context cxt) {
			super(cxt, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// Every table starts with idx INTEGER PRIMARY KEY AUTOINCREMENT, which getNextNo and
			// getArticleList order by. The other columns have no declared type. These statements
			// match DBCons.TABLE0 to TABLE2 and must be kept in step with them.
			db.execSQL("CREATE TABLE " + "table_user" + " (idx INTEGER PRIMARY KEY AUTOINCREMENT, id,pw,name,dept,date);");

			db.execSQL("CREATE TABLE " + "table_item" + " (idx INTEGER PRIMARY KEY AUTOINCREMENT, 바코드,품명,규격,매입단가,판매단가,면과세구분,포인트가산,묶음상품여부,대분류코드,중분류코드,소분류코드,대분류,중분류,소분류,공병매입가,공병매출가,거래처코드,거래처,링크상품여부,링크바코드);");
			db.execSQL("CREATE TABLE " + "table_winpositem" + " (idx INTEGER PRIMARY KEY AUTOINCREMENT, BUY_COST_PRICE,BUY_UNIT_COST,EVENT_BUY_UNIT_COST,EVENT_END_DAY,EVENT_END_TIME,EVENT_PRICE,EVENT_START_DAY,EVENT_START_TIME,GROUP1_CODE,GROUP2_CODE,GROUP3_CODE,GROUP_ID,ISUSE,ITM_BARCODE,ITM_ISBEST,ITM_ISCASHBACK,ITM_ISLINK,ITM_ISNEW,ITM_ISPACK,ITM_ISPOINT,ITM_ISSTOCK,ITM_ISVAT,ITM_NAME,ITM_NAME_SUB,ITM_ORDER,ITM_SAVE_POINT,ITM_SPEC,ITM_VAT,LIMIT_EVENT_QTY,LINK_BARCODE,MARGIN_RATE,OPTIMAL_STOCK,POS_BARCODE,PRESENT_STOCK,REMARKS,SALES_UNIT_COST,SALE_CHK,STORE_ID,SUGGEST_RETAIL_PRICE,SYNC_CHK);");

		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
			Log.w(className, "Version mismatch :" + oldVer + "to" + newVer);
			// Drops only the table named in TABLE_NAME before rerunning onCreate.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}

		@Override
		public synchronized void close() {
			super.close();
		}

	}

}
