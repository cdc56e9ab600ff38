/*
 * Checks local and remote notifications end to end under Robolectric. registNotification either
 * starts UNNotificationService at once (negative delay) or sets one RTC alarm per key. The test
 * plays Android: it takes the started service intent, runs its onHandleIntent, and inspects the
 * posted notification through the shadow NotificationManager. A tap is simulated by delivering the
 * notification's content intent to Main, after which handleNotification reports key and text to
 * Unity. The push part drives the Firebase listener services directly and reads the token and
 * messages from Unity's log.
 */
package jp.co.zenledex.lib.Notification;

import static java.util.Arrays.asList;
import static jp.co.zenledex.lib.Notification.UNNotificationHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.co.zenledex.lib.Unagi.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Fields are built per test instance, so each test starts its own Main.
     */
    private final ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
    private final Main main = controller.get();
    /**
     * Notifications are posted with the id of the app_name string resource and tagged with their
     * key, so nm.getNotification(key, id) finds them.
     */
    private final int id = main.getResources().getIdentifier("app_name", "string", main.getPackageName());
    private final ShadowNotificationManager nm =
            shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));

    private static void regist(String key, String style, String title, String text, String picture, long delay) {
        // Fixes the other fields: big title "Big", summary "Sum" and big text "Long text", which
        // the styles pick up.
        registNotification(key, style, title, text, "", "", "Big", "Sum", picture, "Long text", delay);
    }

    private Intent started() {
        // Each call takes the next service start the application recorded, or null when none is
        // left.
        return shadowOf(main.getApplication()).getNextStartedService();
    }

    /** Does what Android does with the service intent: runs UNNotificationService on it. */
    private static void post(Intent intent) {
        Robolectric.buildService(UNNotificationService.class, intent).create().get().onHandleIntent(intent);
    }

    private static List<String> unity() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) out.add(item.msg);
        return out;
    }

    @Test
    public void notifyNowPostsTaggedNotificationWithStyle() throws Exception {
        // Delay -1 means show now; the empty title falls back to the app name, "Unagi Game".
        regist("daily", BIG_TEXT_STYLE, "", "Come back!", "", -1);
        post(started());
        Notification n = nm.getNotification("daily", id);
        assertEquals("Unagi Game", shadowOf(n).getContentTitle());
        assertEquals("Come back!", shadowOf(n).getContentText());
        assertEquals("Long text", shadowOf(n).getBigText());

        File png = new File(main.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        regist("pic", BIG_PICTURE_STYLE, "Look", "New map", png.getPath(), -1);
        post(started());
        n = nm.getNotification("pic", id);
        assertEquals("Look", shadowOf(n).getContentTitle());
        // The picture style loads the file at the given path, so the 3x2 image gives width 3; this
        // notification has no big text.
        assertEquals(3, shadowOf(n).getBigPicture().getWidth());
        assertNull(shadowOf(n).getBigText());
        // Each tap intent carries its key under EXTRA_KEY, and posting "pic" left the "daily"
        // notification in place.
        assertEquals("daily", shadowOf(nm.getNotification("daily", id).contentIntent).getSavedIntent().getStringExtra(EXTRA_KEY));
    }

    @Test
    public void serviceDropsIntentWithoutText() {
        regist("bad", NOT_APPLY, "", "Hi", "", -1);
        Intent intent = started();
        // Without content text the service posts nothing.
        intent.removeExtra(EXTRA_CONTENT_TEXT);
        post(intent);
        assertEquals(0, nm.size());
    }

    @Test
    public void notifyLaterSetsReplacesAndCancelsAlarms() {
        ShadowAlarmManager am = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        long before = System.currentTimeMillis();
        // Delays are in seconds, so 120 becomes 120000 ms. Registering "a" again replaces its
        // alarm, leaving two alarms, with "a" firing after 120000 ms with text A2.
        regist("a", NOT_APPLY, "", "A1", "", 90);
        regist("a", NOT_APPLY, "", "A2", "", 120);
        regist("b", NOT_APPLY, "", "B", "", 60);
        long after = System.currentTimeMillis();
        List<ScheduledAlarm> alarms = am.getScheduledAlarms();
        assertEquals(2, alarms.size());
        for (ScheduledAlarm alarm : alarms) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            long delay = intent.getStringExtra(EXTRA_KEY).equals("a") ? 120000 : 60000;
            assertEquals(AlarmManager.RTC, alarm.getType());
            // The trigger is now plus the delay, so it must fall between the clock readings taken
            // before and after registering.
            assertTrue(alarm.getTriggerAtMs() >= before + delay && alarm.getTriggerAtMs() <= after + delay);
            assertEquals(delay == 120000 ? "A2" : "B", intent.getStringExtra(EXTRA_CONTENT_TEXT));
        }

        // Cancelling by key removes only that key's alarm.
        cancelNotification("a");
        alarms = am.getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals("b", shadowOf(alarms.get(0).operation).getSavedIntent().getStringExtra(EXTRA_KEY));

        regist("c", NOT_APPLY, "", "C", "", 30);
        // Removes every pending alarm, whatever its key.
        cancelAllNotification();
        assertEquals(0, am.getScheduledAlarms().size());
    }

    @Test
    public void tapReportsKeyAndMessageAndCancelsNotification() {
        setCallback("Notify", "OnReceive");
        // With no tap delivered, there is nothing to handle.
        assertFalse(handleNotification());

        regist("daily", NOT_APPLY, "", "Hi", "", -1);
        post(started());
        Intent tap = shadowOf(nm.getNotification("daily", id).contentIntent).getSavedIntent();
        assertEquals(Main.class.getName(), tap.getComponent().getClassName());
        // Delivering the tap as a new intent to the running Main lets handleNotification report it
        // and clear the notification.
        controller.newIntent(tap);
        assertTrue(handleNotification());
        assertEquals(0, nm.size());

        regist("daily", NOT_APPLY, "", "Again", "", -1);
        post(started());
        tap = shadowOf(nm.getNotification("daily", id).contentIntent).getSavedIntent();
        // The second tap starts a fresh Main instead; it is handled once, and a second call finds
        // nothing.
        Robolectric.buildActivity(Main.class, tap).setup();
        assertTrue(handleNotification());
        assertFalse(handleNotification());
        assertEquals(0, nm.size());
        // Unity receives key and text joined with no separator: "daily" + "Hi".
        assertEquals(asList("Notify OnReceive dailyHi", "Notify OnReceive dailyAgain"), unity());
    }

    @Test
    public void pushPassesTokenAndMessagesToUnity() throws Exception {
        Field helper = UNFcmHelper.class.getDeclaredField("mInstance");
        helper.setAccessible(true);
        // Clears the helper's static instance so this test starts without one, whatever other
        // tests left.
        helper.set(null, null);
        // Set before any push arrives; the icons are copied into the local notification intent,
        // the small one as a mipmap id and the large one as a path.
        UNFcmHelper.setRemoteNotificationOptions("notification_icon", "/icons/large.png");
        UNFcmHelper.obtainRegistrationToken("remote", "Push", "OnToken", "OnTokenError", "OnMessage", "OnError");
        // OnToken appears twice in the log below, both times with this same token.
        Robolectric.buildService(UNInstanceIDListenerService.class).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();

        receive(new Intent().putExtra("message", "Hi"));
        Intent local = started();
        // A push's "message" becomes the content text, and the key given to
        // obtainRegistrationToken becomes the notification key.
        assertEquals("remote", local.getStringExtra(EXTRA_KEY));
        assertEquals("Hi", local.getStringExtra(EXTRA_CONTENT_TEXT));
        assertEquals("/icons/large.png", local.getStringExtra(EXTRA_LARGE_ICON_PATH_NAME));
        assertEquals(main.getResources().getIdentifier("notification_icon", "mipmap", main.getPackageName()),
                local.getIntExtra(EXTRA_SMALL_ICON_ID, 0));

        receive(new Intent().putExtra("message", "Shown").putExtra(RemoteMessage.NOTIFICATION_PREFIX + "title", "T"));
        receive(new Intent().putExtra("text", "No message"));
        // A push with a notification title, and one without "message", start no local
        // notification; the first still reaches OnMessage, the second reaches nothing.
        assertNull(started());
        assertEquals(asList("Push OnToken " + token, "Push OnToken " + token, "Push OnMessage Hi",
                "Push OnMessage Shown"), unity());

        // With no current activity, the push still becomes a notification whose tap opens Main.
        UnityPlayer.currentActivity = null;
        receive(new Intent().putExtra("message", "Cold"));
        post(started());
        Intent tap = shadowOf(nm.getNotification("remote", id).contentIntent).getSavedIntent();
        assertEquals(Main.class.getName(), tap.getComponent().getClassName());
    }

    private static void receive(Intent message) {
        Robolectric.buildService(UNFcmListenerService.class, message).create().startCommand(0, 1);
    }
}
