/*
 * Builds and posts a local notification from the extras UNNotificationHelper puts on the start
 * intent, running on the IntentService worker thread. Intents missing the type, title, text, icon
 * id or id are dropped. The notification can get a large icon and a big-picture or big-text style.
 * Its tap intent opens the running Unity activity, or else the class named in the extras, and
 * carries the four values _handleNotification checks.
 */
package jp.co.zenledex.lib.Notification;

import android.app.Activity;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.valvirio.android_googleplay.WOFFMeliMeloj.UnityPlayerProxyActivitya;
import com.unity3d.player.UnityPlayer;

public class UNNotificationService extends IntentService {
    static {
        UnityPlayerProxyActivitya.a();
    }

    /**
     * A constructor is required, and must call the super IntentService(String)
     * constructor with a name for the worker thread.
     */
    public UNNotificationService() {
        super("UNNotificationService");
    }

    /**
     * Constructor to accept name for the worker
     */
    public UNNotificationService(String name) {
        super(name);
    }

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        /* Get Intent */
        String type = intent.getStringExtra(UNNotificationHelper.EXTRA_TYPE);
        // A value of -1 marks a missing int extra, and the check below tests for it.
        int small_icon_id = intent.getIntExtra(UNNotificationHelper.EXTRA_SMALL_ICON_ID, -1);
        String key = intent.getStringExtra(UNNotificationHelper.EXTRA_KEY);
        String style = intent.getStringExtra(UNNotificationHelper.EXTRA_STYLE);
        String content_title = intent.getStringExtra(UNNotificationHelper.EXTRA_CONTENT_TITLE);
        String content_text = intent.getStringExtra(UNNotificationHelper.EXTRA_CONTENT_TEXT);
        String large_icon_path_name = intent.getStringExtra(UNNotificationHelper.EXTRA_LARGE_ICON_PATH_NAME);
        String big_content_title = intent.getStringExtra(UNNotificationHelper.EXTRA_BIG_CONTENT_TITLE);
        String summary_text = intent.getStringExtra(UNNotificationHelper.EXTRA_SUMMARY_TEXT);
        String big_picture_path_name = intent.getStringExtra(UNNotificationHelper.EXTRA_BIG_PICTURE_PATH_NAME);
        String big_text = intent.getStringExtra(UNNotificationHelper.EXTRA_BIG_TEXT);
        int id = intent.getIntExtra(UNNotificationHelper.EXTRA_ID, -1);
        // Only the type, icon, title, text and id are checked. The style, path and text extras
        // must also be non-null, because later lines call equals() or length() on them.
        String activity_name = intent.getStringExtra(UNNotificationHelper.EXTRA_ACTIVITY_NAME);

        // A failed check drops the intent silently: no notification is posted and nothing is
        // reported.
        if (type == null || small_icon_id == -1 || content_title == null || content_text == null || id == -1)
            return;


        /* Create target activity Class */
        Activity activity = UnityPlayer.currentActivity;
        // A running Unity activity is used first. Otherwise the class name recorded when the
        // notification was scheduled is loaded, and the class stays null if loading fails.
        Class target_activity_class = null;
        if (activity != null)
            target_activity_class = activity.getClass();
        else {
            try {
                target_activity_class = Class.forName(activity_name);
            } catch(ClassNotFoundException e) {
                target_activity_class = null;
            }
        }


        /* Process to send Notification to Device */
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(small_icon_id)
                        .setContentTitle(content_title)
                        .setContentText(content_text)
                        .setAutoCancel(true);

        /* optional options */
        if (large_icon_path_name.length() > 0) {
            // decodeFile returns null for an unreadable or non-image path, and the large icon is
            // then left out without an error.
            Bitmap large_icon = BitmapFactory.decodeFile(large_icon_path_name);
            if (large_icon != null)
                mBuilder.setLargeIcon(large_icon);
        }

        // If the picture cannot be decoded, no style is set and the big-text branch is not tried
        // either, because the else-if belongs to this whole condition.
        if (style.equals(UNNotificationHelper.BIG_PICTURE_STYLE) && big_picture_path_name.length() > 0) {
            Bitmap big_picture = BitmapFactory.decodeFile(big_picture_path_name);
            if (big_picture != null) {
                NotificationCompat.BigPictureStyle mBigPictureStyle = new NotificationCompat.BigPictureStyle();
                mBigPictureStyle.bigPicture(big_picture);
                // An empty title or summary leaves that part of the style at its default.
                if (big_content_title.length() > 0)
                    mBigPictureStyle.setBigContentTitle(big_content_title);
                if (summary_text.length() > 0)
                    mBigPictureStyle.setSummaryText(summary_text);
                mBuilder.setStyle(mBigPictureStyle);
            }
        } else if (style.equals(UNNotificationHelper.BIG_TEXT_STYLE) && big_text.length() > 0) {
            // Big text applies only when the style names it and the text is non-empty; otherwise
            // the plain content text is shown.
            NotificationCompat.BigTextStyle mBigTextStyle = new NotificationCompat.BigTextStyle();
            mBigTextStyle.bigText(big_text);
            if (big_content_title.length() > 0)
                mBigTextStyle.setBigContentTitle(big_content_title);
            if (summary_text.length() > 0)
                mBigTextStyle.setSummaryText(summary_text);
            mBuilder.setStyle(mBigTextStyle);
        }

        /* Click Action */
        PendingIntent pending_intent = PendingIntent.getActivity(
                this,
                type.startsWith(UNNotificationHelper.EXTRA_TYPE_PREFIX) ? (type + id).hashCode() : 0,
                new Intent(this, target_activity_class)
                        .putExtra(UNNotificationHelper.EXTRA_TYPE, type)
                        .putExtra(UNNotificationHelper.EXTRA_KEY, key)
                        .putExtra(UNNotificationHelper.EXTRA_CONTENT_TEXT, content_text)
                        .putExtra(UNNotificationHelper.EXTRA_ID, id),
                PendingIntent.FLAG_UPDATE_CURRENT);
        // A tap starts the target activity with type, key, text and id, the four extras
        // _handleNotification requires. The request code follows type and id, so each shown
        // notification keeps its own extras. setAutoCancel removes the notification on tap.
        mBuilder.setContentIntent(pending_intent);


        /* Notify Notification to device */
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the tag key and the given id. Posting the same key and
        // id again replaces the shown notification instead of adding another one.
        if (key == null)
            mNotificationManager.notify(id, mBuilder.build());
        else
            mNotificationManager.notify(key, id, mBuilder.build());


    }

    private static final String TAG = "UNNotificationService";
}
