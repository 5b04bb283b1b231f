package co.syrolor.moisapp.bluetooth;

/**
 * 블루투스 바코드 스캐너(KDC)의 공유 상태와 설정. MainActivity, KScan, BluetoothChatService 가 함께 쓴다.
 */
public class KTSyncData {

	public static KScan mKScan;							// 스캐너 데이터 해석기
	public static BluetoothChatService mChatService;	// 스캐너 연결

	public static int BufferRead;
	public static int BufferWrite;

	public static byte[] SerialNumber = new byte[10];	// 스캐너 일련번호 (모르면 '0')
	public static byte[] FWVersion = new byte[10];		// 스캐너 펌웨어 버전 (모르면 '0')

	public static boolean bIsRunning;		// 한 번이라도 연결되어 읽기가 돌고 있음 (끊기면 자동 재접속)
	public static boolean bIsOver_233;		// 안드로이드 버전이 2.3.3 보다 높음
	public static boolean bIsConnected;		// 스캐너 연결됨
	public static boolean bIsSyncFinished;	// 바코드 한 건을 화면에 넘김
	public static boolean AutoConnect = true;	// 연결 실패/끊김 시 다시 연결
	public static boolean bIsBackground;	// 앱이 화면 뒤에 있음
	public static boolean LockUnlock;		// 앱이 앞에 올 때 스캔 버튼 잠금
}
