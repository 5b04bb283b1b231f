/*
 * Turns connection events and raw reads from the connectivity layer into messages for the UI
 * handler. ServiceManager sets mCurrentProcess before writing a query, and dispatchMessage decodes
 * the next read by that value and then resets it to 0. The write must therefore follow
 * setCurrentProcess, or the reply arrives under 0 and is dropped. On connection state 2, the UI is
 * told nothing until the model query it triggers has been answered; the static
 * MESSAGE_CHECKED_MODEL_NAME flag marks that pending check.
 */
package com.bixolon.labelprinter.service;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bixolon.labelprinter.BixolonLabelPrinter;

import java.util.Arrays;

/**
 * 핸들러 클래스로서, 프린터에서 수신받은 메시지를 UI 스레드로 전송한다.
 */
public class PrinterHandler extends Handler {

    private static final String TAG = PrinterHandler.class.getSimpleName();
    private static final boolean D = ServiceManager.D;

    /**
     * 0 means no pending query; reset after every decoded reply and by ServiceManager.disconnect.
     */
    private int mCurrentProcess;

    private Handler mUiHandler;

    private ServiceManager mServiceManager;

    /**
	 * Constructor
	 * @param serviceManager 서비스 매니져 객체
	 * @param context 컨텍스트
	 * @param uiHandler 액티비티의 핸들러
	 */
    public PrinterHandler(ServiceManager serviceManager, Context context, Handler uiHandler) {
        mServiceManager = serviceManager;
        mUiHandler = uiHandler;
        mCurrentProcess = 0;
    }

    /**
     * Constructor
     * @param serviceManager 서비스 매니져 객체
     * @param context Context
     * @param uiHandler 액티비티의 핸들러
     * @param looper 액티비티의 Looper
     */
    public PrinterHandler(ServiceManager serviceManager, Context context, Handler uiHandler, Looper looper) {
        // Binds to the given looper; the other constructor uses the calling thread's looper.
        super(looper);
        mServiceManager = serviceManager;
        mUiHandler = uiHandler;
        mCurrentProcess = 0;
    }

    /**
	 * 처리중인 프로세스 상태 값을 가져온다.
	 * @return 프로세스 상태 값
	 */
    public int getCurrentProcess() {
        return mCurrentProcess;
    }

    /**
	 * 처리중인 프로세스의 상태 값을 변경한다.
	 * @param process 변경할 프로세스 상태 값
	 */
    public void setCurrentProcess(int process) {
        mCurrentProcess = process;
    }

    public void handleMessage(Message msg) {

        switch (msg.what) {

        case 1:
            if (msg.arg1 == 2) {
                // 프린터가 연결되었을 경우, 프린터 모델을 확인한다.
                BixolonLabelPrinter.MESSAGE_CHECKED_MODEL_NAME = true;
                mServiceManager.executeCommand(5, 0);
            } else if (msg.arg1 == 1) {
                mUiHandler.obtainMessage(msg.what, msg.arg1, msg.arg2).sendToTarget();
                // The model stays empty until setPrinterModel matches one of its listed names, so
                // empty means no model reply has been recognized yet.
                if (mServiceManager.getPrinterModel().equals("")) {
                    // 연결 10초후 미연결 체크를 한다.
                    CountDownTimer timer = new CountDownTimer(10000, 10000) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            // Checked again because the model reply may have arrived during the 10
                            // seconds; only an unrecognized printer is disconnected and reported
                            // as state 0.
                            if ((mServiceManager.getPrinterModel().equals(""))) {

                                mServiceManager.disconnect();
                                mUiHandler.obtainMessage(1, 0, -1, null).sendToTarget();
                            }
                        }
                    };
                    timer.start();
                }
            } else {
                mUiHandler.obtainMessage(msg.what, msg.arg1, msg.arg2).sendToTarget();
            }
            break;

        case 2:
            byte[] readBuf = (byte[]) msg.obj;

            dispatchMessage(readBuf);
            break;

        case 3:
            byte[] writeBuf = (byte[]) msg.obj;
            break;

        case 4:
            String connectedDeviceName = msg.getData().getString("device_name");
            // Obtained from this handler, but sendMessage on mUiHandler makes the UI handler its
            // target.
            Message messageName = obtainMessage(4);
            Bundle bundleName = new Bundle();
            bundleName.putString("device_name", connectedDeviceName);
            messageName.setData(bundleName);
            mUiHandler.sendMessage(messageName);
            break;

        case 5:
            String sToastMsg = msg.getData().getString("toast");
            Message messageToast = obtainMessage(4);
            Bundle bundleNameToast = new Bundle();
            bundleNameToast.putString("device_name", sToastMsg);
            messageToast.setData(bundleNameToast);
            mUiHandler.sendMessage(messageToast);
            break;

        case 7:
        case 10:
        case 12:
            mUiHandler.obtainMessage(msg.what, msg.obj).sendToTarget();
            break;
        default :
            break;
        }
    }

    /**
     * Each case resets the state to 0, so a reply split across reads is decoded from its first
     * read only.
     */
    private void dispatchMessage(byte[] message) {
        switch (mCurrentProcess) {

        // Process 3 sends the first byte and process 4 the first two, both with arg1 2;
        // copyOfRange pads with zeros, so a one-byte read under process 4 gives that byte then 0.
        case 3:
            mCurrentProcess = 0;
            mUiHandler
                    .obtainMessage(2, 2, -1, Arrays.copyOfRange(message, 0, 1))
                    .sendToTarget();
            break;

        case 4:
            mCurrentProcess = 0;
            mUiHandler
                    .obtainMessage(2, 2, -1, Arrays.copyOfRange(message, 0, 2))
                    .sendToTarget();
            break;

        case 5:
        case 6:

            // Stays 0 when no '\r' comes before a 0x00 or the end, giving an empty string;
            // SLP-D220 followed by '\r' gives length 8.
            int length = 0;

            // 첫 0x00 이전에서 '\r' 위치까지를 응답으로 사용한다.
            for (int i = 0; i < message.length && message[i] != 0x00; i++) {
                if (message[i] == '\r') {
                    length = i;
                    break;
                }
            }
            String str = new String(message, 0, length);

            // While the flag is set, a 5 or 6 reply is taken as the model answer: unmatched
            // reports state 0, matched reports state 2 with the inch width in arg2.
            if (BixolonLabelPrinter.MESSAGE_CHECKED_MODEL_NAME) {
                mServiceManager.setPrinterModel(str);
                if (mServiceManager.getPrinterModel().equals("")) {
                    mUiHandler.obtainMessage(1, 0,
                            -1, str).sendToTarget();
                } else {
                    mUiHandler.obtainMessage(1, 2,
                            mServiceManager.getPrinterInch(), str).sendToTarget();
                }
                mCurrentProcess = 0;
                BixolonLabelPrinter.MESSAGE_CHECKED_MODEL_NAME = false;
            } else {
                mUiHandler.obtainMessage(2, mCurrentProcess, -1, str).sendToTarget();
                mCurrentProcess = 0;
            }
            break;

        case 7:

            // The reply is truncated only when this length lies strictly between 0 and the read
            // size: 4 with a 10-byte read keeps 4 bytes, while 0 or 10 keeps all.
            int responseLength = mServiceManager.getResponseLength();
            String sMessage;
            if (0 < responseLength && responseLength < message.length) {
                sMessage = new String(message, 0, responseLength);
            } else {
                sMessage = new String(message);
            }

            mUiHandler.obtainMessage(2, 7, -1,
                    sMessage).sendToTarget();
            mCurrentProcess = 0;
            break;
        default :
            break;
        }
    }
}
