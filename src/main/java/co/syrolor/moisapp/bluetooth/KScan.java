package co.syrolor.moisapp.bluetooth;

import android.content.Context;
import android.os.Handler;

import co.syrolor.moisapp.MainActivity;

import java.io.ByteArrayOutputStream;

/**
 * 스캐너가 보낸 바이트를 바코드 문자열로 모은다. 스캐너는 바코드 하나를 보내고 CR 또는 LF 로 끝내므로,
 * 줄 끝을 만나면 그때까지의 바이트를 MESSAGE_DISPLAY(arg1 = 길이, obj = byte[]) 로 mHandler 에 보낸다.
 */
public class KScan {

	public Handler mHandler;

	private ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();

	public KScan(Context context, Handler handler) {
		mHandler = handler;
	}

	/**
	 * 받은 바이트 하나 (MESSAGE_READ 의 바이트를 순서대로).
	 */
	public void HandleInputData(byte b) {
		if (b == '\r' || b == '\n') {
			// 빈 줄 (CR LF 의 두 번째 바이트 등) 은 무시
			if (mBuffer.size() > 0) {
				byte[] data = mBuffer.toByteArray();
				mBuffer.reset();
				mHandler.obtainMessage(MainActivity.MESSAGE_DISPLAY, data.length, -1, data).sendToTarget();
			}
		} else {
			mBuffer.write(b);
		}
	}

	/**
	 * 연결/해제 때 이전 연결에서 남은 바이트를 버린다.
	 */
	public void DeviceConnected(boolean connected) {
		mBuffer.reset();
	}

	/**
	 * 스캐너 본체의 스캔 버튼 잠금. 이 연결은 스캐너로 명령을 보내지 않으므로 할 일이 없다
	 * (KTSyncData.LockUnlock 이 켜질 때만 불린다).
	 */
	public void LockUnlockScanButton(boolean lock) {
	}
}
