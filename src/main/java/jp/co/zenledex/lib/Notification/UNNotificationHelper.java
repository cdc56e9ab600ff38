package jp.co.zenledex.lib.Notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import java.util.HashSet;
import java.util.Set;

/**
 * Schedules local notifications through AlarmManager and UNNotificationService, and reports a
 * tapped notification to Unity as key plus message. Registering the same key again replaces the
 * earlier one.
 */
public class UNNotificationHelper {
    public static final String EXTRA_KEY =  "jp.co.zenledex.lib.Notification.KEY";
    public static final String EXTRA_ID =  "jp.co.zenledex.lib.Notification.ID";
    public static final String EXTRA_TYPE =  "jp.co.zenledex.lib.Notification.TYPE";
    public static final String EXTRA_TYPE_PREFIX =  "application/vnd.jp.co.zenledex.lib.Notification.key-";
    public static final String EXTRA_STYLE = "jp.co.zenledex.lib.Notification.STYLE";
    public static final String EXTRA_SMALL_ICON_ID = "jp.co.zenledex.lib.Notification.SMALL_ICON_ID";
    public static final String EXTRA_CONTENT_TITLE = "jp.co.zenledex.lib.Notification.CONTENT_TITLE";
    public static final String EXTRA_CONTENT_TEXT = "jp.co.zenledex.lib.Notification.CONTENT_TEXT";
    public static final String EXTRA_LARGE_ICON_PATH_NAME = "jp.co.zenledex.lib.Notification.LARGE_ICON_PATH_NAME";
    public static final String EXTRA_BIG_CONTENT_TITLE = "jp.co.zenledex.lib.Notification.BIG_CONTENT_TITLE";
    public static final String EXTRA_SUMMARY_TEXT = "jp.co.zenledex.lib.Notification.SUMMARY_TEXT";
    public static final String EXTRA_BIG_PICTURE_PATH_NAME = "jp.co.zenledex.lib.Notification.BIG_PICTURE_PATH_NAME";
    public static final String EXTRA_BIG_TEXT = "jp.co.zenledex.lib.Notification.BIG_TEXT";
    public static final String EXTRA_ACTIVITY_NAME = "jp.co.zenledex.lib.Notification.ACTIVITY_NAME";

    public static final String NOT_APPLY = "NotApply";
    public static final String BIG_PICTURE_STYLE = "BigPictureStyle";
    public static final String BIG_TEXT_STYLE = "BigTextStyle";

    // SharedPreferences name and entry of the keys registNotification scheduled.
    private static final String SCHEDULED_KEYS = "jp.co.zenledex.lib.Notification.SCHEDULED_KEYS";


    /* Singleton */
    private static UNNotificationHelper mInstance = null;

    private UNNotificationHelper() {
        // Do nothing.
    }

    public static UNNotificationHelper getInstance() {
        if (mInstance == null) {
            mInstance = new UNNotificationHelper();
        }
        return mInstance;
    }


    /* private static variable */
    private static String mCallbackClass;
    private static String mReceiveNotification;


    /* public static method */
    public static boolean handleNotification() {
        Activity activity = UnityPlayer.currentActivity;
        // Needs a current activity.
        return UNNotificationHelper.getInstance()._handleNotification(activity.getIntent());
    }

    public static void cancelAllNotification() {
        getInstance()._cancelAllNotification();
    }

    public static void cancelNotification(String key) {
        getInstance()._cancelNotification(key);
    }

    public static void registNotification(String key,
                                          String style,
                                          String content_title,
                                          String content_text,
                                          String small_icon_res_name,
                                          String large_icon_path_name,
                                          String big_content_title,
                                          String summary_text,
                                          String big_picture_path_name,
                                          String big_text,
                                          long delay) {
        getInstance()._registNotification(
                UnityPlayer.currentActivity,
                key,
                style,
                content_title,
                content_text,
                small_icon_res_name,
                large_icon_path_name,
                big_content_title,
                summary_text,
                big_picture_path_name,
                big_text,
                delay );
    }

    public static void setCallback(String notification_callback_class, String receive_notification) {
        mCallbackClass = notification_callback_class;
        mReceiveNotification = receive_notification;
    }


    /* private instance method */
    private boolean _handleNotification(Intent intent) {
        /* Read data of notificatoin */
        UNNotificationData data = UNNotificationData.getInstance();

        /* -- Reciving program indicated by user click process -- */

        /* Get Message */
        Bundle extras = data.getNotifyExtras();
        // Extras saved by onNewIntent win over the activity's own intent, which still holds
        // whatever first launched it.
        if (extras == null)
            extras = intent.getExtras();
        if (extras != null) {
            String type = extras.getString(EXTRA_TYPE);
            String key = extras.getString(EXTRA_KEY);
            int id = extras.getInt(EXTRA_ID, -1);
            String message = extras.getString(EXTRA_CONTENT_TEXT);

            /* Disconnect process into data when receive it*/
            data.disposeNotifyExtras();
            intent.removeExtra(EXTRA_TYPE);

            // The saved extras and the launch intent's type are already cleared, so each tap is
            // handled at most once even when incomplete. All four values come from the click
            // intent UNNotificationService builds; the shown notification is cancelled by the same
            // key and id it was posted with.
            if (type != null && key != null &&id != -1 && message != null) {
                NotificationManager nm = (NotificationManager)UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(key, id);

                _receiveNotification(key, message);
                return true;
            }
        }
        return false;
    }

    private void _receiveNotification(String key, String message) {
        // No separator is added: key "daily" and message "Hi" reach Unity as "dailyHi", so the
        // receiver has to split it by the known key.
        String data = key + message;

        // Nothing is sent until setCallback has given both names.
        if (mCallbackClass != null && mReceiveNotification != null) {
            UnityPlayer.UnitySendMessage(mCallbackClass, mReceiveNotification, data);
        }
    }

    private void _cancelNotification(String key) {
        Context context = UnityPlayer.currentActivity;
        // Same request code as _registNotification. PendingIntent matching ignores extras, so this
        // finds the pending alarm for the key. A notification already on screen stays.
        String type_name = UNNotificationHelper.EXTRA_TYPE_PREFIX + key;
        Intent intent = new Intent(context, UNNotificationService.class);

        PendingIntent pending_intent = PendingIntent.getService(context, type_name.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pending_intent);
    }

    private void _cancelAllNotification() {
        // The keys are kept in the app's preferences, so alarms set before a restart are found too.
        SharedPreferences prefs = UnityPlayer.currentActivity.getSharedPreferences(SCHEDULED_KEYS, Context.MODE_PRIVATE);
        for (String key : prefs.getStringSet(SCHEDULED_KEYS, new HashSet<String>()))
            _cancelNotification(key);
        prefs.edit().remove(SCHEDULED_KEYS).apply();
    }

    /**
     * Needs a context: the current activity, or the messaging service when no activity runs. Every
     * string must be non-null; pass "" for unused ones, because this method and the service call
     * length() or equals() on them.
     */
    void _registNotification(Context context,
                                     String key,
                                     String style,
                                     String content_title,
                                     String content_text,
                                     String small_icon_res_name,
                                     String large_icon_path_name,
                                     String big_content_title,
                                     String summary_text,
                                     String big_picture_path_name,
                                     String big_text,
                                     long delay) {
        /* resource info */
        Resources r = (context != null) ? context.getResources() : null;
        String package_name = (context != null) ? context.getPackageName() : null;

        String type_name =  UNNotificationHelper.EXTRA_TYPE_PREFIX + key;
        int icon_id = r.getIdentifier((small_icon_res_name.length() > 0) ? small_icon_res_name : "notification_icon", "mipmap", package_name);
        // The notification id is the app_name string resource id, so all notifications share one
        // id and only the key tag tells them apart.
        int id = r.getIdentifier("app_name", "string", package_name);
        String default_title = (content_title.length() > 0) ? content_title : context.getString(id);
        // The class name travels with the intent so the service can target it when no Unity
        // activity is running. Without a current activity it is the app's launcher activity.
        String activity_name = (UnityPlayer.currentActivity != null) ? UnityPlayer.currentActivity.getClass().getName()
                : context.getPackageManager().getLaunchIntentForPackage(package_name).getComponent().getClassName();


        /* Construct Intent */
        Intent intent = new Intent(context, UNNotificationService.class);
        intent.putExtra(UNNotificationHelper.EXTRA_TYPE, type_name);
        intent.putExtra(UNNotificationHelper.EXTRA_KEY, key);
        intent.putExtra(UNNotificationHelper.EXTRA_STYLE, style);
        intent.putExtra(UNNotificationHelper.EXTRA_SMALL_ICON_ID, icon_id);
        intent.putExtra(UNNotificationHelper.EXTRA_ID, id);
        intent.putExtra(UNNotificationHelper.EXTRA_CONTENT_TITLE, default_title);
        intent.putExtra(UNNotificationHelper.EXTRA_CONTENT_TEXT, content_text);
        intent.putExtra(UNNotificationHelper.EXTRA_LARGE_ICON_PATH_NAME, large_icon_path_name);
        intent.putExtra(UNNotificationHelper.EXTRA_BIG_CONTENT_TITLE, big_content_title);
        intent.putExtra(UNNotificationHelper.EXTRA_SUMMARY_TEXT, summary_text);
        intent.putExtra(UNNotificationHelper.EXTRA_BIG_PICTURE_PATH_NAME, big_picture_path_name);
        intent.putExtra(UNNotificationHelper.EXTRA_BIG_TEXT, big_text);
        intent.putExtra(UNNotificationHelper.EXTRA_ACTIVITY_NAME, activity_name);

        // A negative delay posts the notification now; otherwise an alarm starts the service
        // later.
        if (delay < 0) {
            context.startService(intent);
        } else {
            // delay counts seconds from now: the RTC alarm is set at the current wall-clock time
            // plus delay seconds. RTC alarms do not wake the device.
            long clock = System.currentTimeMillis() + 1000 * delay;
            // The request code is type_name.hashCode(), so each key has one pending alarm.
            // FLAG_UPDATE_CURRENT swaps in the new extras, and set() replaces the earlier alarm
            // for the same PendingIntent.
            PendingIntent pending_intent = PendingIntent.getService(context, type_name.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC, clock, pending_intent);

            // Remembered for _cancelAllNotification; the stored set is copied, not changed in place.
            SharedPreferences prefs = context.getSharedPreferences(SCHEDULED_KEYS, Context.MODE_PRIVATE);
            Set<String> keys = new HashSet<String>(prefs.getStringSet(SCHEDULED_KEYS, new HashSet<String>()));
            keys.add(key);
            prefs.edit().putStringSet(SCHEDULED_KEYS, keys).apply();
        }
    }
}
