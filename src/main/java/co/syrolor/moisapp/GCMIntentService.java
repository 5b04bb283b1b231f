/*
 * Handles Google Cloud Messaging registration and incoming pushes. An activity calls registGCM,
 * which picks the sender id, checks the device and manifest, and either starts a registration or
 * re-saves an existing registration id; GCM later calls onRegistered or onUnregistered, which
 * store or drop that id in the default SharedPreferences. onMessage reads the message extras and,
 * when a title is present and receiving is enabled, posts a notification that opens MainActivity.
 * The static GCM_PROJECT_ID links registGCM to saveRegId, so a saved registration records whatever
 * sender id that field holds at that moment.
 */
package co.syrolor.moisapp;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "gcm";

    public static final String KEY_TITLE = "title";

    public static final String KEY_NO = "no";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_LINK = "link";

    public static final String KEY_IMG = "imgUrl";

    public static final String KEY_MSG = "msg";

    public static final String KEY_MESSAGE = "message";
    public static final String KEY_GCM_STATUS = "KEY_GCM_STATUS";
    public static final String KEY_GCM_REG_PROJECT_ID = "KEY_GCM_REG_PROJECT_ID";
    public static final String KEY_GCM_REG_ID = "KEY_GCM_REG_ID";

    /**
     * Empty until registGCM assigns it; saveRegId and getProjectId read whatever it holds at the
     * time.
     */
    private static String GCM_PROJECT_ID = "";

    /**
     * Held only briefly inside notificationWithBigPicture and reset to null there, so the null
     * check lets each notification create a fresh lock.
     */
    private static PowerManager.WakeLock sCpuWakeLock;
    String sss = "";

    /**
     * Registration is skipped only when the stored project id matches and GCMRegistrar already has
     * a registration id; otherwise register is called and its result arrives later in
     * onRegistered.
     */
    public static final void registGCM(Activity activity) {
        String rcgGcmProjectId = "YOUR_GCM_SENDER_ID";
        String gcmProjectId = "YOUR_GCM_SENDER_ID";
        
        String error = "";

        // 프로젝트 아이디가 비어 있는 경우 임시 아이디 적용.
        if (TextUtils.isEmpty(gcmProjectId)) {
            error = "gcm 등록 실패 ==> R.string.gcm_project_id 값을 입력 하세요~~~!!!";
            if (!TextUtils.isEmpty(rcgGcmProjectId)) {
                gcmProjectId = rcgGcmProjectId;
                error = "GCM을 위한 임시 프로젝트 아이디가 적용 되었습니다.\n( Release시 변경 하세요! )";
            }
            Log.e("GCMIntentService", error);
        }
        // Assigned before any save so saveRegId pairs the registration id with this sender id.
        GCM_PROJECT_ID = gcmProjectId;

        // Make sure the device has the proper dependencies.
        GCMRegistrar.checkDevice(activity);

        // Make sure the manifest was properly set.
        GCMRegistrar.checkManifest(activity);

        // getRegProjectId returns "" when nothing was saved, so on a first run a non-empty sender
        // id differs and registration starts.
        if (!getRegProjectId(activity).equals(GCM_PROJECT_ID)) {
            // 프로젝트 아이디가 변경이 되면 다시 등록 처리.
            GCMRegistrar.register(activity, GCM_PROJECT_ID);
        } else {
            // 아이디가 변경 되지 않은 경우.
            String regId = GCMRegistrar.getRegistrationId(activity);
            Log.e("PUSH", regId);
            if (TextUtils.isEmpty(regId)) {
                GCMRegistrar.register(activity, GCM_PROJECT_ID);
            } else {
                // 아이디가 등록 되어 있음. 다시 저장
                saveRegId(activity, regId);
            }
        }
    }

    /**
     * Serves as both the small icon and the notification id, so each new push replaces the
     * previous notification instead of adding another.
     */
    public int getNotifyIconRedId() {
        return R.drawable.icon;
    }

    public Class getReceivedActClass() {
        return null;
    }

    @Override
    protected void onError(Context context, String errorId) {
        Log.d(TAG, "on_error. errorId : " + errorId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Bundle extras = null;
        if (intent != null) {
            extras = intent.getExtras();
        }

        if (extras == null) {
            return;
        }

        String title = "";
        String content = "";
        String link = "";
        String imgUrl = "";
        String no = "";

        // Every extra is logged and appended to sss; only title, no, content, link and imgUrl are
        // copied into locals.
        Iterator<String> keys = extras.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            String val = extras.get(key).toString();
            Log.d("aa", "gcm_received_msg ==>> " + key + " : " + val);
            sss += key + " : " + val + "\n";

            if (key.equals(KEY_TITLE)) {

                title = val;

            } else if (key.equals(KEY_NO)) {

                no = val;

            } else if (key.equals(KEY_CONTENT)) {

                content = val;

            } else if (key.equals(KEY_LINK)) {

                link = val;

            } else if (key.equals(KEY_IMG)) {

                imgUrl = val;

            } else if (key.equals(KEY_MSG)) {

            } else if (key.equals(KEY_MESSAGE)) {

            }
        }

        // A push without a title, or one arriving while receiving is switched off through
        // setEnableReceive, produces no notification.
        if (!TextUtils.isEmpty(title)) {

            boolean isEnableReceive = isEnableReceive(context);

            Log.e(TAG, " isEnableReceive : " + isEnableReceive + " / title : "
                    + title + " / content : " + content + " / link : " + link
                    + " / no : " + no + " / imgUrl : " + imgUrl);

            if (isEnableReceive) {

                Bitmap bm = null;

                notificationWithBigPicture(title, content, bm, link, no,
                        context);

            } else {

                Log.e("", "return");

                return;
            }

        } else {

            return;
        }
    }

    /**
     * Opens the connection and decodes the whole stream into a Bitmap; an IOException returns
     * null, as does a stream BitmapFactory cannot decode.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(is);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    void notificationWithBigPicture(String title, String message,
                                    Bitmap banner, String link, String no, Context context) {

        Intent intent = null;
        intent = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("push", "true");
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 0, so the tap
        // always carries this intent's extras, and CLEAR_TOP brings an existing MainActivity
        // forward, dropping the activities above it.
        PendingIntent pi = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotifyIconRedId())
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        bigPictureStyle.setSummaryText(message);
        // The big-picture style is attached only when a banner is given; otherwise the plain
        // title-and-text layout is shown.
        if (banner != null) {
            builder.setStyle(bigPictureStyle);
        }
        builder.setContentIntent(pi);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setSound(RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // NotificationManager
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(getNotifyIconRedId(), builder.build());

        // Acquiring with ACQUIRE_CAUSES_WAKEUP turns the screen on as the notification arrives,
        // and ON_AFTER_RELEASE keeps it on briefly after the immediate release; the field is then
        // reset so the next push repeats this.
        if (sCpuWakeLock == null) {
            PowerManager pm = (PowerManager) this
                    .getSystemService(Context.POWER_SERVICE);
            // 화면을 깨우기 위한 WakeLock
            sCpuWakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.ON_AFTER_RELEASE,
                    TAG);
            sCpuWakeLock.acquire();
            sCpuWakeLock.release();
            sCpuWakeLock = null;
        }
    }

    @Override
    protected void onRegistered(Context arg0, String regId) {
        Log.d(TAG, "onRegistered. regId : " + regId);
        // Blank or whitespace-only ids are ignored, so the stored id is not replaced by an empty
        // one.
        if (!GCMIntentService.isEmpty(regId)) {
            saveRegId(this, regId);
        }
    }

    /**
     * True for null, "" and whitespace-only strings; for example "  " trims to length 0.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    @Override
    protected void onUnregistered(Context context, String regId) {
        Log.d(TAG, "onUnregistered. regId : " + regId);
        // Only the registration id is removed; the stored project id stays, so registGCM with the
        // same sender id still takes its else branch and asks GCMRegistrar for the id.
        removeRegId(this);
    }

    public static String getProjectId() {
        return GCM_PROJECT_ID;
    }

    private static void removeRegId(Context context) {
        Log.d(TAG, "removeRegId");
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(KEY_GCM_REG_ID);
        editor.commit();
    }

    /**
     * Stores the id together with the current GCM_PROJECT_ID, which is the value registGCM later
     * compares against.
     */
    private static void saveRegId(Context context, String regId) {
        Log.d(TAG, "saveRegId [" + GCM_PROJECT_ID + " : " + regId + "]");
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_GCM_REG_PROJECT_ID, GCM_PROJECT_ID);
        editor.putString(KEY_GCM_REG_ID, regId);
        editor.commit();
    }

    /**
     * Returns "" when no project id has been saved; the registration id is read here only for the
     * log line.
     */
    private static String getRegProjectId(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        String prjId = prefs.getString(KEY_GCM_REG_PROJECT_ID, "");
        String regId = prefs.getString(KEY_GCM_REG_ID, "");
        Log.d(TAG, "getRegProjectId [" + prjId + " : " + regId + "]");
        return prjId;
    }

    public static String getRegId(Context context) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        String regId = prefs.getString(KEY_GCM_REG_ID, "");
        Log.d(TAG, "getRegId [" + GCM_PROJECT_ID + " : " + regId + "]");
        return regId;
    }

    public static void setEnableReceive(Context context, boolean is) {
        Log.d(TAG, "setEnableReceive is : " + is);
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_GCM_STATUS, is);
        editor.commit();
    }

    /**
     * Defaults to true, so pushes are shown until setEnableReceive stores false.
     */
    public static boolean isEnableReceive(Context context) {
        boolean is = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_GCM_STATUS, true);
        Log.d(TAG, "isEnableReceive is : " + is);
        return is;
    }

    public void pushWebviewCall(String title, String msg, String content) {
    }
}
