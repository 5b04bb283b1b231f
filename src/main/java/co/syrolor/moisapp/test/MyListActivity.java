/*
 * Shows a list of ItemData rows that arrive through a network request. onCreate first wires an
 * animated adapter over lvList, then getData shows the progress UI and starts a ConnSql request
 * with code 155 that replies to handler. When the reply says complete, handler copies the shared
 * MainActivity.itemData list into an array and runs DoComplecatedJob on it. The task reports
 * percent progress while it gathers the items, then adds them to lvList, refreshes the adapter and
 * hides the progress bar.
 */
package co.syrolor.moisapp.test;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syrolor.moisapp.MainActivity;
import co.syrolor.moisapp.R;
import co.syrolor.moisapp.adapter.AdapterSearchItem_POS;
import co.syrolor.moisapp.data.DataJson;
import co.syrolor.moisapp.data.DataResult;
import co.syrolor.moisapp.data.DataUser;
import co.syrolor.moisapp.data.ItemData;
import co.syrolor.moisapp.network.ConnSql;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public class MyListActivity extends BaseActivity {
    private ListView mListView;
	private AdapterSearchItem_POS lvAdapter = null;
	private ArrayList<ItemData> lvList = new ArrayList<ItemData>();


    private ProgressBar progressBar;
    /**
     * Created in getData and executed later by handler; an AsyncTask instance can be executed only
     * once, so each request needs a fresh task.
     */
    DoComplecatedJob task1;
    private TextView textResult = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylist);
        mListView = (ListView) findViewById(R.id.activity_mylist_listview);
        mListView.setDivider(null);

        progressBar = (ProgressBar) findViewById(R.id.progress1);
        textResult = (TextView) findViewById(R.id.tv1);
        getActionBar().hide();

        // setLeftAdapter must run first: it empties the shared item list before the request goes
        // out and creates lvAdapter, which onPostExecute relies on.
        setLeftAdapter();
      getData();

    }

    private void getData(){
        task1 = new DoComplecatedJob();
        // Called directly so the progress bar and status text appear while the request is still
        // running; execute later calls onPreExecute again, which resets today and ts.
        task1.onPreExecute();
        ConnSql connSql = new ConnSql(155,DataUser.getData().getStoreCodeA(),"","09","","","","","","","",handler);
        connSql.start();

    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            DataResult result =  msg.getData().getParcelable("result");

            // Any other message, or a result other than complete, is ignored and the progress UI
            // stays on screen.
            if (result.getResult().equals("complete") && msg.what==155) {
                // Copies the shared list into an array because execute takes varargs; an empty
                // list gives an empty array, and the task then adds nothing and publishes no
                // progress.
                ItemData[] arr = new ItemData[MainActivity.itemData.size()];

                for(int i=0; i<MainActivity.itemData.size(); i++) {
                    arr[i] = MainActivity.itemData.get(i);
                }
                task1.execute(arr);


            }
        }
    };
    private class DoComplecatedJob extends AsyncTask<ItemData, Integer, Long> {


        Date today;
        Timestamp ts;
        ArrayList<ItemData> loaded = new ArrayList<ItemData>();

        @Override
        protected void onPreExecute() {

            progressBar.setVisibility(View.VISIBLE);
            textResult.setVisibility(View.VISIBLE);
            textResult.setText("Background 작업 시작 ");
            today = new Date();

            ts = new Timestamp(today.getTime());
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(ItemData... strData) {


            long totalTimeSpent = 0;

            Timestamp ts2;

            int numberOfParams = strData.length;
            for (int i=0; i<numberOfParams; i++) {
                ts2 = new Timestamp(today.getTime());
                totalTimeSpent += ts.getTime() - ts2.getTime();
                // Items are collected on the worker thread and copied into lvList in
                // onPostExecute, where the adapter is told about them.
                loaded.add(strData[i]);

                // Percent of items handled so far, e.g. with 4 items the bar gets 25, 50, 75 and
                // 100; the float cast stops (i + 1) / n from dividing as integers down to 0.
                int progressPercentage = (int) ((float) (i + 1) / numberOfParams * 100.0F);
                publishProgress(progressPercentage);
            }
            return totalTimeSpent;

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

            progressBar.setProgress(progress[0]);

        }

        @Override
        protected void onPostExecute(Long result) {


            // Runs on the UI thread, so lvList changes here and the notify right after keep the
            // list view in step with its data.
            lvList.addAll(loaded);
            lvAdapter.notifyDataSetChanged();


            progressBar.setVisibility(View.GONE);
            textResult.setText("Background 작업에 걸린 총 시간: "+ new Long(result).toString() + "m초");

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }
    private void setLeftAdapter() {
        // Emptied before the request starts, so handler copies only entries added after this
        // point.
        MainActivity.itemData.clear();
        lvAdapter = new AdapterSearchItem_POS(this, R.layout.view_list_adapter_simpletrot, lvList);
        AnimationAdapter animAdapter = new SwingRightInAnimationAdapter(lvAdapter);
        animAdapter.setAbsListView(getListView());
        getListView().setAdapter(animAdapter);
        animAdapter.notifyDataSetChanged();

    }
    public ListView getListView() {
        return mListView;
    }
    /**
     * Despite the name this is an ArrayList of DataJson, not a list adapter; its constructor
     * copies the given list's elements into itself and logs their count.
     */
    public static class MyListAdapter extends ArrayList<DataJson>{

        private ArrayList<DataJson> items = new ArrayList<DataJson>();
        private Context mContext;
        public MyListAdapter(Context context, ArrayList<DataJson> jsonListBig) {
            super( jsonListBig );
            mContext = context;
            Log.e("TEST", "item Length : " + jsonListBig.size());
        }



    }


}
