/*
 * Thin wrapper over a context's default SharedPreferences that stores strings, ints, booleans and
 * string lists under keys the caller chooses. The constructor creates one editor that every setter
 * reuses, and each setter commits straight away. The getters return an empty string, 0 or false
 * when a key is missing.
 */
package co.syrolor.moisapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AllSaveUtil {
		private SharedPreferences allSave; // variable for SharedPreferences
		SharedPreferences.Editor allSaveEditor; // editor for SharedPreferences
		private Context context;

	    public AllSaveUtil(Context c) {
			context = c;
			
			allSave = PreferenceManager.getDefaultSharedPreferences(c);
			allSaveEditor = allSave.edit();

	    }
	    
	    public void setString(String key, String value) {
	    	allSaveEditor.putString(key, value);
			allSaveEditor.commit();

	    }
	    public void setInt(String key, int value) {
	    	allSaveEditor.putInt(key, value);
			allSaveEditor.commit();

	    }

	    public void setBoolean(String key, boolean value) {
	    	allSaveEditor.putBoolean(key,value);
			allSaveEditor.commit();
	    }
	    
	    //ArrayList 는 json으로 형식을 바꿔서 저장함
	    public void setArrayList(String key, ArrayList<String> values) {
	    	 // Saved as JSON text, e.g. a list holding a and b becomes ["a","b"]; an empty list
	    	 // stores null instead, and any exception is swallowed.
	    	 JSONArray array = new JSONArray(); 
	    	 try {
	    	 for(int i = 0; i<values.size();i++){  
	    	 array.put(values.get(i));  
	    	 }
	    	 if(!values.isEmpty()){  
	    		 allSaveEditor.putString(key, array.toString());
	    	 }else{  
	    		 allSaveEditor.putString(key, null);
	    	 }  
	 		allSaveEditor.commit();
	    	 }
	    	 catch(Exception e){}
	    }
		public String getString(String key) {
			return allSave.getString(key, "");

		}
	    
		public int getInt(String key) {
			return allSave.getInt(key, 0);

		}
		public boolean getBoolean(String key) {
			return allSave.getBoolean(key, false);
		}

		// ArrayList을 json으로 바꿔서 저장했으므로 get할 때는 ArrayList<String>으로 받음 (key단위 지정)
		public ArrayList<String> getArrayList(String key) {
			//JSonArray string --> ArrayList 를 받음 
			 String json = allSave.getString(key, ""); 
			 ArrayList<String> urls = new ArrayList<>();  
			 // A missing key yields the empty default, which is not valid JSON, so JSONException
			 // is caught and the empty list is returned; optString turns non-string elements into
			 // their text.
			 try { 
				 if(json!=null){  
					 JSONArray array = new JSONArray(json);  
					 for(int i = 0; i<array.length();i++){
						 String url = array.optString(i);  
						 urls.add(url); 
						 }  
					 return urls;

					 }
			 } catch (JSONException e) {} return urls;

		}
}
