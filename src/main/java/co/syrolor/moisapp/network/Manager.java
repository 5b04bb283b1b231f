package co.syrolor.moisapp.network;

import android.os.Handler;

import java.util.Map;

/**
 * NetSql, NetAll, ConnSql 의 부모: start() 로 작업 스레드에서 run() 을 실행하고,
 * 하위 클래스는 send() 로 요청을 보내 결과를 mHandler 로 알린다.
 */
public abstract class Manager implements Runnable {

	protected int requestType;			// 요청 코드 (결과 메세지의 what)
	protected Handler mHandler;			// 결과를 받을 핸들러
	private Thread worker = null;

	public Manager(Handler handler) {
		mHandler = handler;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	// 요청을 보내고 응답 본문을 돌려준다
	protected abstract String send();

	/**
	 * Every call starts a new thread. stop() only reaches the thread started most recently.
	 */
	public void start() {
		worker = new Thread(this);
		worker.start();
	}

	// 작업 스레드에 중단을 알린다 (예외를 던지지 않는다)
	public void stop() {
		// Before start() there is no thread, and stop() does nothing.
		if (worker != null) {
			worker.interrupt();
		}
	}

	// form POST, 응답은 UTF-8 로 읽는다 (CommonQuery 와 같은 방식)
	protected String sendHttpPost(String url, Map<String, String> params) {
		return CommonQuery.sendHttpPost(url, params);
	}
}
