/*
 * Holds an ordered key list together with a string map and an integer map. They are filled through
 * the constructor or entry by entry with addKey, addValue and addNumber, and the getters return
 * the live collections.
 */
package co.syrolor.moisapp.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataJson implements Serializable
{
	private ArrayList<String> key = new ArrayList<String>();
	private Map<String, String> value = new HashMap<String, String>();
	private Map<String, Integer> number = new HashMap<String, Integer>();
	
	public static DataJson json = null;
	public DataJson(){}
	public DataJson(ArrayList<String> key, Map<String, String> value , Map<String, Integer> number)
	{
		this.key = key;
		this.value = value;
		this.number = number;
	}
	
	public ArrayList<String> getKey()
	{
		return key;
	}
	public Map<String, String> getValue()
	{
		return value;
	}
	public Map<String, Integer> getNumber()
	{
		return number;
	}
	
	/**
	 * Copies into the existing list instead of keeping the reference, so a list obtained from
	 * getKey earlier sees the new keys. Passing that same list leaves it empty, because clear runs
	 * before addAll.
	 */
	public void setKey(ArrayList<String> key)
	{
		this.key.clear();
		this.key.addAll(key);
	}
	public void setValue(Map<String, String> value)
	{
		this.value = value;
	}
	public void setNumber(Map<String, Integer> number)
	{
		this.number = number;
	}
	
	/**
	 * Clears the keys and string values but leaves the integer map untouched.
	 */
	public void clean()
	{
		key.clear();
		value.clear();
	}
	public void addKey(String key)
	{
		this.key.add(key);
	}
	public void addValue(String key , String value)
	{
		this.value.put(key, value);
	}
	public void addNumber(String key , int num)
	{
		this.number.put(key, num);
	}
	
}
