/*
 * Shows push messages in rows of four text views, where each message is a map of strings. Rows are
 * recycled through an ItemHolder kept in the view's tag. The type column always shows the same
 * literal text, and the date, title and content columns are read from the "PushDate", "PushTitle"
 * and "PushContent" keys.
 */
package co.syrolor.moisapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import co.syrolor.moisapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterPushList extends ArrayAdapter<HashMap<String, String>>
{
	 private int layoutResID;
	 private Context mContext = null;
	 private ArrayList<HashMap<String, String>> mDataList = null;

	 
	 public AdapterPushList(Context context, int resId, ArrayList<HashMap<String, String>> arrayList)
	 {
		 super(context, resId, arrayList);
		 
		 this.mContext = context;
		 this.mDataList = arrayList;
		 this.layoutResID = resId;

	 } // end of constructor
	 

	 @Override
	 public int getCount()
	 {
		 // The size is read from the list passed to the constructor, so entries added to that list
		 // count once the view refreshes.
		 return mDataList.size();
	 }


	 @Override
	 public View getView(int position, View convertView, ViewGroup parent)
	 {
		 View row = convertView;
		 ItemHolder holder = null;
		
		 if(row == null)
		  {
			   // The context must be an Activity, or this cast throws ClassCastException.
			   LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
			   holder = new ItemHolder();
			    
			   row = inflater.inflate(layoutResID, parent, false);
				
			   holder.tvType = (TextView)row.findViewById(R.id.tvType_push);
			   holder.tvDate = (TextView)row.findViewById(R.id.tvDate_push);
			   holder.tvTitle = (TextView)row.findViewById(R.id.tvTitle_push);
			   holder.tvContent = (TextView)row.findViewById(R.id.tvContent_push);

			   row.setTag(holder);
		  }
		 else
		  {
		   holder = (ItemHolder)row.getTag();
		  }
		
		 // HashMap.get returns null for an absent key, and that null is passed straight to setText
		 // below.
		 HashMap<String, String> data = mDataList.get(position);

		 // Every row gets the same type label, whatever the message data holds.
		 holder.tvType.setText("Alam");
		 holder.tvDate.setText(data.get("PushDate"));
		 holder.tvTitle.setText(data.get("PushTitle"));
		 holder.tvContent.setText(data.get("PushContent"));

		 return row;
	 }



	 private static class ItemHolder
	 {
		TextView tvType, tvDate, tvTitle, tvContent;
	 }

}
