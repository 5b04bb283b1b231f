package com.bixolon.labelprinter.service;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;

import com.bixolon.labelprinter.connectivity.ConnectivityManager;
import com.bixolon.labelprinter.utility.Command;

import java.nio.ByteBuffer;

/**
*  프린터 초기화 및 사용에 대한 기능을 제공한다.
*/
public class ServiceManager {

    public static final String TAG = ServiceManager.class.getSimpleName();
    public static final boolean D = false;

    private int mCodePage;
    private String mPrinterModel;
    private int mPrinterInch;
    private int mPrintSpeed;
    private int mPrintDensity;
    private int mResponseLength;
    private Context mContext;

    private ConnectivityManager mConnectivityManager;
    private PrinterHandler mPrinterHandler;

    /**
     * Constructor
     * @param context 컨텍스트
     * @param uiHandler 액티비티(UI 스레드)의 핸들러
     * @param looper 핸들러에서 사용할 Looper의 객체
     */
    public ServiceManager(Context context, Handler uiHandler, Looper looper) {
        // -1 is not a case in CodePageManager, so until a code page is set, encoding uses the
        // locale fallback and decoding uses Cp437.
        mCodePage = -1;
        mPrinterModel = "";
        mContext = context;

        // Without a Looper, the handler binds to the constructing thread's Looper. The constructor
        // must run on a Looper thread or the Handler constructor throws.
        if (looper == null) {
            mPrinterHandler = new PrinterHandler(this, mContext, uiHandler);
        } else {
            mPrinterHandler = new PrinterHandler(this, mContext, uiHandler, looper);
        }

        // The handler has to exist before the connectivity layer is created, because the
        // connectivity layer is given the handler.
        mConnectivityManager = new ConnectivityManager(mContext, mPrinterHandler);
    }

    public void findBluetoothPrinters() {
        mConnectivityManager.findBluetoothPrinters();
    }

    public void findNetworkPrinters(int timeout) {
        mConnectivityManager.findNetworkPrinters(timeout);
    }

    public void findUsbPrinters() {
        mConnectivityManager.findUsbPrinters();
    }

    public void connect(String address) { mConnectivityManager.connect(address); }

    public void connect(String ipAddress, int port, int timeout) { mConnectivityManager.connect(ipAddress, port, timeout); }

    public void connect(UsbDevice device) { mConnectivityManager.connect(device); }

    public void connect() { mConnectivityManager.connect(); }

    /**
     * Resets the code page and the pending reply, so a stale expectation cannot misread bytes from
     * the next connection. The model and inch values are kept.
     */
    public void disconnect() {
        mCodePage = -1;
        mPrinterHandler.setCurrentProcess(0);
        mConnectivityManager.disconnect();
    }

    public int getCodePage() {
        return mCodePage;
    }

    public void setCodePage(int codePage) {
        mCodePage = codePage;
    }

    int getPrintSpeed() {
        return mPrintSpeed;
    }

    void setPrintSpeed(int printSpeed) {
        mPrintSpeed = printSpeed;
    }

    int getPrintDensity() {
        return mPrintDensity;
    }

    void setPrintDenstiy(int printDenstiy) {
        mPrintDensity = printDenstiy;
    }

    public int getResponseLength() {
        return mResponseLength;
    }

    public void setResponseLength(int responseLength) {
        mResponseLength = responseLength;
    }

    /**
     * 연결된 프린터에 바이트 명령어나 데이터를 출력한다.
     * @param out 출력할 바이트 데이터
     */
    public void bytesWrite(byte[] out) {
            mConnectivityManager.write(out);
    }

    /**
     * 연결된 프린터에 바이트 스트링을 종결자와 함께 출력한다.
     * @param out 출력할 스트링
     * @param getResponse 사용되지 않는 값
     */
    public void executeCommand(String out, boolean getResponse) {
        executeCommand(out.getBytes(), getResponse);
    }

    /**
     * 연결된 프린터에 바이트 데이터를 종결자와 함께 출력한다.
     * @param out 출력할 데이터의 바이트 배열
     * @param getResponse 사용되지 않는 값
     */
    public void executeCommand(byte[] out, boolean getResponse) {
        // The terminator is encoded twice with the platform charset. Both encodings must agree for
        // the buffer size to match what is put in it.
        int length = out.length + Command.TERMINATER.getBytes().length;
        ByteBuffer buffer = ByteBuffer.allocate(length);
        buffer.put(out);
        buffer.put(Command.TERMINATER.getBytes());
        mConnectivityManager.write(buffer.array());
    }

    /**
	 * 연결된 프린터에 바이트 스트링을 출력하고, 프린터의 응답을 기대한다.
	 * 프린터로부터 받은 응답 메시지는 액티비티 클래스(핸들러) 있는 handleMessage 메서드에서 구현해주어야 한다
     *
     * @param process 프린터 처리 상태 값 (7만 처리된다)
     * @param out 출력할 스트링
     */
    public void executeCommand(int process, String out) {
        executeCommand(process, out.getBytes());
    }

    /**
	 * 연결된 프린터에 바이트 데이터를 출력하고, 프린터의 응답을 기대한다.
	 * 프린터로부터 받은 응답 메시지는 액티비티 클래스(핸들러) 있는 handleMessage 메서드에서 구현해주어야 한다
     * @param process 프린터 처리 상태 값 (7만 처리된다)
     * @param out 출력할 바이트 배열
     */
    public void executeCommand(int process, byte[] out) {

        switch (process) {

        case 7:
            // Assumes the terminator encodes to exactly 2 bytes. A different length makes put
            // overflow, or leaves trailing zero bytes in the array that is written.
            int length = out.length + 2;
            ByteBuffer buffer = ByteBuffer.allocate(length);
            buffer.put(out);
            buffer.put(Command.TERMINATER.getBytes());
            // The pending process is set before the write, so a fast reply is already routed as
            // process 7.
            mPrinterHandler.setCurrentProcess(process);
            mConnectivityManager.write(buffer.array());
            break;

        }
    }

    /**
     * ESC/LABEL 명령어를 실행한다.
     * @param process 실행할 처리의 상태 값
     * <br><br>지원하는 프로세스
     * <li>3 - 프린터의 일반 상태(용지 상태)를 반환한다.</li>
     * <li>4 - 프린터의 상세한 상태를 반환한다.</li>
     * <li>5 - 프린터 모델정보를 반환한다.</li>
     * <li>6 - 프린터에 설치된 펌웨어 버전을 반환한다.</li>
     */
    public void executeCommand(int process, int param) {

        switch (process) {

        case 3:
            mPrinterHandler.setCurrentProcess(process);
            mConnectivityManager.write("^cu" + Command.TERMINATER);
            break;

        case 4:
            mPrinterHandler.setCurrentProcess(process);
            mConnectivityManager.write("^cp" + Command.TERMINATER);
            break;

        case 5:
            mPrinterHandler.setCurrentProcess(process);
            mConnectivityManager.write("^PI0" + Command.TERMINATER);
            break;

        case 6:
            mPrinterHandler.setCurrentProcess(process);
            mConnectivityManager.write("^PI2" + Command.TERMINATER);
            break;
        }
    }

    /**
     * 현재 연결된 프린터의 형식을 반환한다.
     * @return 프린터의 형식(2인치 또는 4인치 타입)
     */
    public int getPrinterInch() {
        return mPrinterInch;
    }

    /**
     * 현재 연결된 프린터의 모델명을 반환한다.
     * @return 프린터의 모델명
     */
    public String getPrinterModel() {
        return mPrinterModel;
    }

    /**
     * Matching is by substring, checked in order. The first listed name found in the reply wins.
     * If nothing matches, the previous model and inch values stay in place.
     */
    void setPrinterModel(String modelName) {
        // The order of these checks matters for names that contain another name. For example,
        // "SLP-TX400" does not contain "SLP-T400", but any new name containing an earlier one
        // would be caught by the earlier branch.
        if (modelName.indexOf("SLP-T400") >= 0) {
            mPrinterModel = "SLP-T400";
            mPrinterInch = 4;
        } else if (modelName.indexOf("SLP-D400") >= 0) {
            mPrinterModel = "SLP-D400";
            mPrinterInch = 4;
        } else if (modelName.indexOf("SLP-T403") >= 0) {
            mPrinterModel = "SLP-T403";
            mPrinterInch = 4;
        } else if (modelName.indexOf("SLP-D403") >= 0) {
            mPrinterModel = "SLP-D403";
            mPrinterInch = 4;
        } else if (modelName.indexOf("SLP-TX400") >= 0) {
            mPrinterModel = "SLP-TX400";
            mPrinterInch = 4;
        } else if (modelName.indexOf("SLP-TX403") >= 0) {
            mPrinterModel = "SLP-TX403";
            mPrinterInch = 4;
        } else if (modelName.indexOf("SLP-D220") >= 0) {
            mPrinterModel = "SLP-D220";
            mPrinterInch = 2;
        } else if (modelName.indexOf("SLP-D223") >= 0) {
            mPrinterModel = "SLP-D223";
            mPrinterInch = 2;
        } else if (modelName.indexOf("SLP-DX220") >= 0) {
            mPrinterModel = "SLP-DX220";
            mPrinterInch = 2;
        } else if (modelName.indexOf("SLP-DX223") >= 0) {
            mPrinterModel = "SLP-DX223";
            mPrinterInch = 2;
        } else if (modelName.indexOf("SLP-D420") >= 0) {
            mPrinterModel = "SLP-D420";
            mPrinterInch = 4;
        } else if (modelName.indexOf("SLP-D423") >= 0) {
            mPrinterModel = "SLP-D423";
            mPrinterInch = 4;
        } else if (modelName.indexOf("SLP-DX420") >= 0) {
            mPrinterModel = "SLP-DX420";
            mPrinterInch = 4;
        } else if (modelName.indexOf("SLP-DX423") >= 0) {
            mPrinterModel = "SLP-DX423";
            mPrinterInch = 4;
        } else if (modelName.indexOf("SRP-770II") >= 0) {
            mPrinterModel = "SRP-770II";
            mPrinterInch = 4;
        } else if (modelName.indexOf("SLP-TX420") >= 0) {
            mPrinterModel = "SLP-TX420";
            mPrinterInch = 4;
        } else if (modelName.indexOf("SLP-TX423") >= 0) {
            mPrinterModel = "SLP-TX423";
            mPrinterInch = 4;
        }
    }

}
