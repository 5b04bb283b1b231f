package co.syrolor.moisapp.util;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 이미지 메모리 캐시 (WHUtils.getWebImage 용). 다운로드 실패/메모리 부족 시 clear() 로 비운다.
 */
public class MemoryCache {

	/**
	 * An access-ordered LinkedHashMap (third argument true), wrapped as synchronized so several
	 * threads can use it.
	 */
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));

	public void clear() {
		cache.clear();
	}
}
