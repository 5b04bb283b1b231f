/*
 * Carries one row of fourteen store, category and sale strings that Android can pass between
 * components as a Parcelable. writeToParcel and the Parcel constructor move the fields in one
 * fixed order, and CREATOR rebuilds instances through that constructor. Getters and setters expose
 * each field.
 */
package co.syrolor.moisapp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DataSimpleTrot implements Parcelable
{
	/**
	 * Required by the Parcelable contract: createFromParcel rebuilds an object through the Parcel
	 * constructor, and newArray returns an array of the given size with every slot null.
	 */
	public static final Parcelable.Creator<DataSimpleTrot> CREATOR = new Parcelable.Creator<DataSimpleTrot>() {

		@Override
		public DataSimpleTrot createFromParcel(Parcel source)
		{
			return new DataSimpleTrot(source);
		}

		@Override
		public DataSimpleTrot[] newArray(int size)
		{
			return new DataSimpleTrot[size];
		}
	};

	/**
	 * Returns 0 because no field is a file descriptor, so no special contents flag applies.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes all fourteen fields in a fixed sequence and ignores flags. The Parcel constructor
	 * must read them in exactly this order, because a parcel carries no field names and swapping
	 * two lines would put, say, the store name into the store code.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(STORE_CODE);
		dest.writeString(STROE_NMAE);
		dest.writeString(DATA_GUBUN_CODE);
		dest.writeString(DATA_GUBUN);
		dest.writeString(BIG_DATA_CODE);
		dest.writeString(MID_DATA_CODE);
		dest.writeString(SMA_DATA_CODE);
		dest.writeString(BIG_DATA);
		dest.writeString(MID_DATA);
		dest.writeString(SMA_DATA);
		dest.writeString(SALE_COUNT);
		dest.writeString(SALE_MONEY_COUNT);
		dest.writeString(SALE_MONEY);
		dest.writeString(SALE_SUM);
	}

	/**
	 * Reads the fields back in the order writeToParcel wrote them, so adding a field means adding
	 * it at the same position in both methods. A field written as null comes back as null and
	 * replaces the empty-string default.
	 */
	public DataSimpleTrot(Parcel source)
	{
		STORE_CODE = source.readString();
		STROE_NMAE = source.readString();
		DATA_GUBUN_CODE = source.readString();
		DATA_GUBUN=source.readString();
		BIG_DATA_CODE=source.readString();
		MID_DATA_CODE=source.readString();
		SMA_DATA_CODE=source.readString();
		BIG_DATA=source.readString();
		MID_DATA=source.readString();
		SMA_DATA=source.readString();
		SALE_COUNT=source.readString();
		SALE_MONEY_COUNT=source.readString();
		SALE_MONEY=source.readString();
		SALE_SUM=source.readString();
	}

	/**
	 * Leaves every field at its empty-string default, to be filled through the setters.
	 */
	public DataSimpleTrot()
	{

	}
		   /**
		    * Every field starts as an empty string, so getters on a fresh object return "" rather
		    * than null unless a setter or a parcel supplies null.
		    */
		   private String STORE_CODE="";    //   매장코드
		   private String STROE_NMAE="";     //   매장명
		   private String DATA_GUBUN_CODE="";  //   자료구분   
		   private String DATA_GUBUN="";  //    자료구분명
		   /********** 자료에 따라 가변적 *********************************************/
		   /* 시즌등 -->ex) NEW,이월,스페셜/ 복종 --> ex) 이너,아우터,용품  */
		   private String BIG_DATA_CODE="";  //   대분류
		   private String MID_DATA_CODE="";  //   중분류
		   private String SMA_DATA_CODE="";  //   소분류
		   private String BIG_DATA="";  //    대분류명
		   private String MID_DATA="";  //    중분류명
		   private String SMA_DATA="";  //     소분류명     
		   /**
		    * The sale amounts are kept as text; nothing here parses or checks them as numbers.
		    */
		   private String SALE_COUNT="";
		   private String SALE_MONEY_COUNT="";
		   private String  SALE_MONEY="";
		   private String SALE_SUM="";

		public String getStoreCode() {
			return STORE_CODE;
		}

		public String getStroeNmae() {
			return STROE_NMAE;
		}

		public String getDataGubunCode() {
			return DATA_GUBUN_CODE;
		}

		public String getDataGubon() {
			return DATA_GUBUN;
		}

		public String getBigDataCode() {
			return BIG_DATA_CODE;
		}

		public String getMidDataCode() {
			return MID_DATA_CODE;
		}

		public String getSmaDataCode() {
			return SMA_DATA_CODE;
		}

		public String getBigData() {
			return BIG_DATA;
		}

		public String getMidData() {
			return MID_DATA;
		}

		public String getSmaData() {
			return SMA_DATA;
		}

		public String getSaleCount() {
			return SALE_COUNT;
		}

		public String getSaleMoneyCount() {
			return SALE_MONEY_COUNT;
		}

		public String getSaleMoney() {
			return SALE_MONEY;
		}

		public String getSaleSum() {
			return SALE_SUM;
		}

		public void setStoreCode(String STORE_CODE) {
			this.STORE_CODE = STORE_CODE;
		}

		public void setStroeNmae(String STROE_NMAE) {
			this.STROE_NMAE = STROE_NMAE;
		}

		public void setDataGubunCode(String DATA_GUBUN_CODE) {
			this.DATA_GUBUN_CODE = DATA_GUBUN_CODE;
		}

		public void setDataGubon(String DATA_GUBUN) {
			this.DATA_GUBUN = DATA_GUBUN;
		}

		public void setBigDataCode(String BIG_DATA_CODE) {
			this.BIG_DATA_CODE = BIG_DATA_CODE;
		}

		public void setMidDataCode(String MID_DATA_CODE) {
			this.MID_DATA_CODE = MID_DATA_CODE;
		}

		public void setSmaDataCode(String SMA_DATA_CODE) {
			this.SMA_DATA_CODE = SMA_DATA_CODE;
		}

		public void setBigData(String BIG_DATA) {
			this.BIG_DATA = BIG_DATA;
		}

		public void setMidData(String MID_DATA) {
			this.MID_DATA = MID_DATA;
		}

		public void setSmaData(String SMA_DATA) {
			this.SMA_DATA = SMA_DATA;
		}

		public void setSaleCount(String SALE_COUNT) {
			this.SALE_COUNT = SALE_COUNT;
		}

		public void setSaleMoneyCount(String SALE_MONEY_COUNT) {
			this.SALE_MONEY_COUNT = SALE_MONEY_COUNT;
		}

		public void setSaleMoney(String SALE_MONEY) {
			this.SALE_MONEY = SALE_MONEY;
		}

		public void setSaleSum(String SALE_SUM) {
			this.SALE_SUM = SALE_SUM;
		}
		   


}
