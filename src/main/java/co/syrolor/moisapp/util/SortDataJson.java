/*
 * Pairs each key of a DataJson with the value that its number map holds for that key, sorts the
 * pairs by that value in ascending order, and keeps only the keys in that order. The constructor
 * does all the work, so getKey returns the finished order right away.
 */
package co.syrolor.moisapp.util;

import co.syrolor.moisapp.data.DataJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortDataJson {
	ArrayList<String> key = new ArrayList<String>();

	public SortDataJson(DataJson d) {
		ArrayList<dataIn> dataList = new ArrayList<dataIn>();
		for (int i = 0; i < d.getKey().size(); i++) {
			dataList.add(new dataIn(d.getKey().get(i), d.getNumber()
					.get(d.getKey().get(i))));
		}

		// Collections.sort is stable, so keys with equal values keep their original key-list
		// order.
		Collections.sort(dataList, new DistributionAscCompare());

		for (int i = 0; i < dataList.size(); i++) {

			key.add(dataList.get(i).key);
		}

	}

	public ArrayList<String> getKey() {
		return key;
	}

	/**
	 * Compares on the field i of each pair. Explicit comparisons are used rather than subtraction,
	 * which avoids overflow.
	 */
	static class DistributionAscCompare implements Comparator<dataIn> {
		/*
		 * 자바 콜렉션 sort를 위한 오름차순 정렬 Comparator
		 */
		@Override
		public int compare(dataIn lhs, dataIn rhs) {
			return lhs.i < rhs.i ? -1 : lhs.i > rhs.i ? 1 : 0;
		}
	}

}
