package co.syrolor.moisapp.data;

/**
 * 자동완성 목록(AdapterAutoCompleteEditText)의 한 줄: 거래처명, 상점명 같은 이름 하나를 담는다.
 */
public class SimpleTextDAO
{
	private String name;

	public SimpleTextDAO(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
