/*
 * Pairs an ordered list of keys with a key-to-value map of strings. The list keeps insertion order
 * and duplicate keys, which the HashMap does not.
 */
package co.syrolor.moisapp.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DB_Data {
	private ArrayList<String> keyList = new ArrayList<String>();
	private Map<String, String> valueList = new HashMap<String, String>();

	public DB_Data(){
		
	}
	
	/**
	 * This stores the caller's list and map themselves, so later changes made on either side show
	 * through.
	 */
	public DB_Data(ArrayList<String> key, Map<String, String> value){
		keyList = key;
		valueList = value;
	}
	
	public ArrayList<String> getKeys(){
		return keyList;
	}
	public void setKeys(ArrayList<String> keyList){
		this.keyList = keyList;
	}
	public Map<String, String> getValues(){
		return valueList;
	}
	public void setValues(Map<String, String> valueList){
		this.valueList = valueList;
	}
	public void addKey(String key){
		keyList.add(key);
	}
	public void addValue(String key, String value){
		valueList.put(key, value);
	}
}
