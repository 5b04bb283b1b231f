/*
 * Keeps account, store, storage and option settings in one process-wide instance reached through
 * getData, and copies them to and from device storage through AllSaveUtil. setSaveAll writes each
 * field under a key spelled like the field name, and getSaveAll reads the same keys back through
 * the setters, so the two key lists must stay in step. Most fields are strings defaulting to "",
 * and the store and storage lists are handed out as live references.
 */
package co.syrolor.moisapp.data;

import android.content.Context;

import co.syrolor.moisapp.util.AllSaveUtil;

import java.util.ArrayList;

public class DataUser
{
	/**
	 * Public, so other code can replace or clear it. After it is set to null, the next getData
	 * call builds a fresh instance with all defaults.
	 */
	public static DataUser user = null;
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so every
	 * caller shares one set of fields.
	 */
	public static DataUser getData()
	{
		if(user == null)
		{
			user = new DataUser();
		}
		return user;
	}
	
	private String Gid = "";
	private String id = "";
	private String storeNameAdmin = "";
	private String storeCodeAdmin = "";
	
	private String jisa = "";
	private String jisaName = "";
	private String storeLevel = "";
	
	private String storeNameS = "";
	private String storeCodeA = "";
	private String tradeStoreCode = "";
	private String tradeStoreName = "";
	private String userNmae = "";
	private String pw = "";
	private String connectDB = "";
	private String UUID = "";
	/**
	 * SOType and POType start as "00001" instead of empty; getSaveAll overwrites them with
	 * whatever is stored under their keys.
	 */
	private String SOType = "00001";
	private String POType = "00001";
	/**
	 * The list fields start empty, not null. Their getters return these very objects, so a caller
	 * adding to getStoreCode changes the user data directly.
	 */
	private ArrayList<String> storeCode = new ArrayList<String>();
	private ArrayList<String> storeName = new ArrayList<String>();
	private ArrayList<String> storageCode = new ArrayList<String>();
	private ArrayList<String> storageName = new ArrayList<String>();
	private ArrayList<String> userMenu = new ArrayList<String>();
	private boolean isGroup = false;
	
	/**
	 * Four int options start at 0 and the string option starts at "X"; all five are saved and
	 * restored with the rest.
	 */
	private int opt1 = 0;
	private int opt2 = 0;
	private int opt3 = 0;
	private int opt4 = 0;
	private String opt5 = "X";
		
	
	public String getJisaName() {
		return jisaName;
	}
	public void setJisaName(String jisaName) {
		this.jisaName = jisaName;
	}
	public String getJisa() {
		return jisa;
	}
	public void setJisa(String jisa) {
		this.jisa = jisa;
	}
	public String getStoreLevel() {
		return storeLevel;
	}
	public void setStoreLevel(String storeLevel) {
		this.storeLevel = storeLevel;
	}
	public String getUserNmae() {
		return userNmae;
	}
	public void setUserNmae(String userNmae) {
		this.userNmae = userNmae;
	}
	public String getStoreCodeA() {
		return storeCodeA;
	}
	public void setStoreCodeA(String storeCodeA) {
		this.storeCodeA = storeCodeA;
	}
	public String getPw() {
		return pw;
	}
	public void setPw(String pw) {
		this.pw = pw;
	}
	public String getStoreNameS() {
		return storeNameS;
	}
	public void setStoreNameS(String storeName) {
		this.storeNameS = storeName;
	}
	public String getGid() {
		return Gid;
	}
	public String getId() {
		return id;
	}
	public void setGid(String gid) {
		Gid = gid;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getConnectDB() {
		return connectDB;
	}
	public void setConnectDB(String connect) 
	{

		this.connectDB = connect;
	}
	public int getOpt1() {
		return opt1;
	}
	public void setOpt1(int opt1) {
		this.opt1 = opt1;
	}
	public int getOpt2() {
		return opt2;
	}
	public void setOpt2(int opt2) {
		this.opt2 = opt2;
	}
	public int getOpt3() {
		return opt3;
	}
	public void setOpt3(int opt3) {
		this.opt3 = opt3;
	}
	public int getOpt4() {
		return opt4;
	}
	public void setOpt4(int opt4) {
		this.opt4 = opt4;
	}
	public String getOpt5() {
		return opt5;
	}
	public void setOpt5(String opt5) {
		this.opt5 = opt5;
	}
	public ArrayList<String> getUserMenu() {
		return userMenu;
	}
	public ArrayList<String> getStoreCode() {
		return storeCode;
	}
	public ArrayList<String> getStoreName() {
		return storeName;
	}
	public ArrayList<String> getStorageCode() {
		return storageCode;
	}
	public ArrayList<String> getStorageName() {
		return storageName;
	}
	/**
	 * The list setters store the caller's reference instead of copying, so later changes to the
	 * passed list show up here too.
	 */
	public void setStorageCode(ArrayList<String> storageCode) {
		this.storageCode = storageCode;
	}
	public void setStorageName(ArrayList<String> storageName) {
		this.storageName = storageName;
	}
	
	public void setUserMenu(ArrayList<String> userMenu) {
		this.userMenu= userMenu;
	}
	public void setStoreCode(ArrayList<String> storeCode) {
		this.storeCode = storeCode;
	}
	public void setStoreName(ArrayList<String> stroeName) {
		this.storeName = stroeName;
	}
	/**
	 * Builds a new AllSaveUtil for every entry and writes strings, ints, a boolean and lists, each
	 * with the matching setter of that helper. userMenu is not written, so getSaveAll cannot bring
	 * it back. Adding a field means adding a line here and the matching line in getSaveAll with
	 * the same key.
	 */
	public void setSaveAll(Context context)
	{
		new AllSaveUtil(context).setString("Gid", Gid);
		new AllSaveUtil(context).setString("id", id);
		new AllSaveUtil(context).setString("userNmae", userNmae);
		
		new AllSaveUtil(context).setString("pw", pw);
		
		new AllSaveUtil(context).setString("storeNameS", storeNameS);
		new AllSaveUtil(context).setString("storeCodeA", storeCodeA);
		new AllSaveUtil(context).setString("storeNameAdmin", storeNameAdmin);
		new AllSaveUtil(context).setString("storeCodeAdmin", storeCodeAdmin);
		new AllSaveUtil(context).setString("tradeStoreCode", tradeStoreCode);
		new AllSaveUtil(context).setString("tradeStoreName", tradeStoreName);
		
		// Saves the connectDB field under the "connectDB" key, so getSaveAll restores it.
		new AllSaveUtil(context).setString("connectDB", connectDB);
		new AllSaveUtil(context).setString("UUID", UUID );
		new AllSaveUtil(context).setString("SOType", SOType);
		new AllSaveUtil(context).setString("POType", POType);
		
		new AllSaveUtil(context).setInt("opt1", opt1);
		new AllSaveUtil(context).setInt("opt2", opt2);
		new AllSaveUtil(context).setInt("opt3", opt3);
		new AllSaveUtil(context).setInt("opt4", opt4);
		new AllSaveUtil(context).setString("opt5", opt5);
		new AllSaveUtil(context).setBoolean("isGroup", isGroup);

		new AllSaveUtil(context).setArrayList("storageCode", storageCode);
		new AllSaveUtil(context).setArrayList("storageName", storageName);
		new AllSaveUtil(context).setArrayList("storeCode", storeCode);
		new AllSaveUtil(context).setArrayList("storeName", storeName);
		new AllSaveUtil(context).setString("jisa", jisa);
		new AllSaveUtil(context).setString("jisaName", jisaName);
		new AllSaveUtil(context).setString("storeLevel", storeLevel);
	
	
	}
	/**
	 * Overwrites every persisted field with the value stored under the key setSaveAll used; each
	 * key is read on its own, so the order of lines does not matter. Fields are replaced even if
	 * nothing was stored, so a call before any setSaveAll sets them to whatever AllSaveUtil
	 * returns for a missing key, while userMenu keeps its current value.
	 */
	public void getSaveAll(Context context)
	{
		setGid(new AllSaveUtil(context).getString("Gid"));
		setId(new AllSaveUtil(context).getString("id"));
		setUserNmae(new AllSaveUtil(context).getString("userNmae"));
		
		setPw(new AllSaveUtil(context).getString("pw"));
		
		setStoreCodeA(new AllSaveUtil(context).getString("storeCodeA"));
		setStoreNameS(new AllSaveUtil(context).getString("storeNameS"));
		setStoreCodeAdmin(new AllSaveUtil(context).getString("storeCodeAdmin"));
		setStoreNameAdmin(new AllSaveUtil(context).getString("storeNameAdmin"));
		setTradeStoreCode(new AllSaveUtil(context).getString("tradeStoreCode"));
		setTradeStoreName(new AllSaveUtil(context).getString("tradeStoreName"));
		
		// Receives the value saved from connectDB in setSaveAll.
		setConnectDB(new AllSaveUtil(context).getString("connectDB"));

		setUUID(new AllSaveUtil(context).getString("UUID") );
		setSOType(new AllSaveUtil(context).getString("SOType"));
		setPOType(new AllSaveUtil(context).getString("POType"));
		
		// The opt1 to opt4 values and isGroup are read with getInt and getBoolean, matching the
		// setInt and setBoolean calls used to save them.
		setOpt1(new AllSaveUtil(context).getInt("opt1"));
		setOpt2(new AllSaveUtil(context).getInt("opt2"));
		setOpt3(new AllSaveUtil(context).getInt("opt3"));
		setOpt4(new AllSaveUtil(context).getInt("opt4"));
		setOpt5(new AllSaveUtil(context).getString("opt5"));
		setIsGroup(new AllSaveUtil(context).getBoolean("isGroup"));
		// The restored lists replace the existing ones, so lists obtained earlier from the getters
		// no longer reflect the user data.
		setStorageCode(new AllSaveUtil(context).getArrayList("storageCode"));
		setStorageName(new AllSaveUtil(context).getArrayList("storageName"));
		setStoreCode(new AllSaveUtil(context).getArrayList("storeCode"));
		setStoreName(new AllSaveUtil(context).getArrayList("storeName"));
		setJisa(new AllSaveUtil(context).getString("jisa"));
		setJisaName(new AllSaveUtil(context).getString("jisaName"));
		setStoreLevel(new AllSaveUtil(context).getString("storeLevel"));
	}
	public String getUUID() {
		return UUID;
	}
	public void setUUID(String uUID) {
		UUID = uUID;
	}
	public boolean getIsGroup() {
		return isGroup;
	}
	public void setIsGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}
	public String getTradeStoreCode() {
		return tradeStoreCode;
	}
	public void setTradeStoreCode(String tradeStoreCode) {
		this.tradeStoreCode = tradeStoreCode;
	}
	public String getTradeStoreName() {
		return tradeStoreName;
	}
	public void setTradeStoreName(String tradeStoreName) {
		this.tradeStoreName = tradeStoreName;
	}
	public String getSOType() {
		return SOType;
	}
	public void setSOType(String sOType) {
		SOType = sOType;
	}
	public String getPOType() {
		return POType;
	}
	public void setPOType(String pOType) {
		POType = pOType;
	}
	public String getStoreNameAdmin() {
		return storeNameAdmin;
	}
	public void setStoreNameAdmin(String storeNameAdmin) {
		this.storeNameAdmin = storeNameAdmin;
	}
	public String getStoreCodeAdmin() {
		return storeCodeAdmin;
	}
	public void setStoreCodeAdmin(String storeCodeAdmin) {
		this.storeCodeAdmin = storeCodeAdmin;
	}
	
	
}
