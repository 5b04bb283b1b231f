/*
 * Serializable holder for two query results, a typed ItemData list and an untyped list. Each stays
 * null until its setter is called, and the getters return the stored reference.
 */
package co.syrolor.moisapp.network;

import co.syrolor.moisapp.data.ItemData;

import java.io.Serializable;
import java.util.ArrayList;

public class DB_ResultSet implements Serializable{
	private static final long serialVersionUID = 1L;
	
	ArrayList<ItemData> arr_itemdata = null;
	ArrayList arr_string = null;
	
	public void set2DArray(ArrayList<ItemData> arr){
		arr_itemdata = arr;
	}
	
	public ArrayList<ItemData> get2DArray(){
		return arr_itemdata;
	}
	
	public void setData_Ori(ArrayList arr){
		arr_string = arr;
	}
	
	public ArrayList getData_Ori(){
		return arr_string;
	}
}
