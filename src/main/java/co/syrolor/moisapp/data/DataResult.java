package co.syrolor.moisapp.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 요청 결과 상태: Bundle 의 "result" 로 핸들러에 전달된다.
 * result 는 게이트웨이의 resultCode ("complete" 성공, "NTERROR" 응답 없음, 그 밖에는 서버의 오류 메세지),
 * msg 는 화면에 보여줄 메세지.
 */
public class DataResult implements Parcelable
{
	public static final Parcelable.Creator<DataResult> CREATOR = new Parcelable.Creator<DataResult>() {

		@Override
		public DataResult createFromParcel(Parcel source)
		{
			return new DataResult(source);
		}

		@Override
		public DataResult[] newArray(int size)
		{
			return new DataResult[size];
		}
	};

	private String result;
	private String msg;

	public DataResult()
	{

	}

	/**
	 * writeToParcel 에서 쓴 순서(result, msg)대로 읽는다.
	 */
	public DataResult(Parcel source)
	{
		result = source.readString();
		msg = source.readString();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(result);
		dest.writeString(msg);
	}

	public String getResult()
	{
		return result;
	}
	public void setResult(String result)
	{
		this.result = result;
	}
	public String getMsg()
	{
		return msg;
	}
	public void setMsg(String msg)
	{
		this.msg = msg;
	}
}
