/*
 * Holds a string key with an int value, set by the constructor.
 */
package co.syrolor.moisapp.util;

class dataIn {
	
	  int i = 0;
	  String key = "";
	  
	  public dataIn(String key, int i){
		  this.key = key;
		  this.i = i;
	  }
	}
