package co.syrolor.moisapp.util;

import android.content.Context;

import java.io.File;

/**
 * 이미지 파일 캐시 (WHUtils.getWebImage 용). URL 마다 캐시 폴더 안의 파일 하나를 돌려준다.
 */
public class FileCache {

	private File cacheDir;

	public FileCache(Context context) {
		// 앱 캐시 폴더 아래에 이미지 폴더를 만든다.
		cacheDir = new File(context.getCacheDir(), "LazyList");
		// The folder is made once per construction. getFile only builds a path and creates
		// nothing.
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	public File getFile(String url) {
		// 파일 이름은 URL 의 해시값
		String filename = String.valueOf(url.hashCode());
		// The name is the URL's String.hashCode in decimal and may be negative, e.g. "-1234". URLs
		// with equal hashes share one file.
		return new File(cacheDir, filename);
	}
}
