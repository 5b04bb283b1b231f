/*
 * Pairs an ordered key list with a String-to-Object map, filled through the constructor, the
 * setters, or addKey and addValue.
 */
package co.syrolor.moisapp.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ItemData
{
	private ArrayList<Object> keyList = new ArrayList<Object>();
	/**
	 * Public, so code can put entries straight into the map without addValue. setValue and the
	 * constructor replace it with the caller's map rather than copying it.
	 */
	public Map<String, Object> valueList = new HashMap<String, Object>();
	
	public ItemData(){}
	public ItemData(ArrayList<Object> key, Map<String, Object> value)
	{
		keyList = key;
		valueList = value;
	}
	
	public ArrayList<Object> getKey()
	{
		return keyList;
	}
	public void setKey(ArrayList<Object> key)
	{
		keyList = key;
	}
	public Map<String, Object> getValue()
	{
		return valueList;
	}
	public void setValue(Map<String, Object> value)
	{
		valueList = value;
	}
	
	public void addKey(String key)
	{
		keyList.add(key);
	}
	public void addValue(String key, Object value)
	{
		valueList.put(key, value);
	}
}
