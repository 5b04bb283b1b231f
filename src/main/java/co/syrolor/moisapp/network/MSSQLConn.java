/*
 * Starts a DBConnectTask over a list of queries, running it only when that list is non-empty.
 */
package co.syrolor.moisapp.network;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

public class MSSQLConn extends DBConnectTask {

	private static int count = 0;
	
	
	public MSSQLConn(Context ctx, Handler handler, String title, String msg, ArrayList<Object> sp, ArrayList<Object> arr) {
		super(ctx, handler, title, msg, sp, arr);
		// Because count is static, each new instance overwrites it for all instances; a null arr
		// throws NullPointerException here.
		count = arr.size();//쿼리 개수
	}
	
	public void start() {
		if (count > 0) {
			// execute 후 onPreExecute -> doInBackground() ->
			// onProgressUpdate() -> onPostExecute() 순으로 실행됨.
			
			super.execute(count);
		}
	}
	
}
