/*
 * Checks the Play Games helper against Robolectric's shadows: sign-in with and without a Google
 * account, the resolution screen and its result, sign-out, stopping Main, achievements, and the
 * result code that ends the session. A Google account in the shadow AccountManager decides whether
 * sign-in succeeds, and sign-in completes only when the main looper is idled. Replies to Unity are
 * read back from the log tagged "Unity" as "GO method payload" lines, and payloads are parsed as
 * JSON where the helper sends JSON.
 */
package jp.co.zenledex.lib.GPGS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.Arrays;

import jp.co.zenledex.lib.Unagi.Main;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UNGameHelperTest {
    private ActivityController<Main> ctl;
    private Main main;

    @Before
    public void setUp() {
        ctl = Robolectric.buildActivity(Main.class).setup();
        main = ctl.get();
        // Callback names are set before every test; unity() matches log lines by the object name
        // "GO" and these method names.
        UNGameHelper.setupCallback("GO", "OnConnect", "OnSuspend", "OnFailed", "OnResult");
    }

    private void signIn(String account) {
        // A null account leaves the device without a Google account, so the connection fails and
        // the sign-in screen starts.
        if (account != null) {
            shadowOf(AccountManager.get(main)).addAccount(new Account(account, "com.google"));
        }
        UNGameHelper.signIn();
        // Sign-in finishes on the looper, so after idling the helper is signed in whenever an
        // account exists.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message Unity received for method, or null. */
    private static String unity(String method) {
        // Keeps the last match, so a method reported twice yields its newest payload, the text
        // after "GO OnFailed ".
        String p = "GO " + method + " ", r = null;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Unity")) {
            if (l.msg.startsWith(p)) r = l.msg.substring(p.length());
        }
        return r;
    }

    private static JSONObject json(String method) throws Exception {
        return new JSONObject(unity(method));
    }

    private IntentForResult next() {
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void signIn() throws Exception {
        signIn(null);
        assertFalse(UNGameHelper.isSignedIn());
        IntentForResult screen = next();
        assertEquals(GoogleApiClient.ACTION_SIGN_IN, screen.intent.getAction());
        assertEquals(1000, screen.requestCode);
        assertNull(unity("OnFailed"));
        // a further failure while the screen shows is reported at once
        UNGameHelper.getInstance().onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, new Intent()));
        assertEquals("4", json("OnFailed").getString("connection_error_code"));
        assertNull(next());

        // Cancelling the screen reports request code 1000 and result code 0, which is
        // RESULT_CANCELED, to OnResult.
        shadowOf(main).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        JSONObject r = json("OnResult");
        assertEquals("1000", r.getString("request_code"));
        assertEquals("0", r.getString("result_code"));

        shadowOf(AccountManager.get(main)).addAccount(new Account("a@x", "com.google"));
        UNGameHelper.signIn();
        // With an account present, the connection stays in progress and OnConnect stays unsent
        // until the looper runs.
        assertTrue(UNGameHelper.isInProgress());
        assertNull(unity("OnConnect"));
        idle();
        assertFalse(UNGameHelper.isInProgress());
        assertTrue(UNGameHelper.isSignedIn());
        assertEquals("", unity("OnConnect"));
    }

    @Test
    public void signOutAndStop() {
        signIn("b@x");
        UNGameHelper.signOut();
        // Sign-out also completes on the looper; until then the helper still reports signed in.
        assertTrue(UNGameHelper.isSignedIn());
        idle();
        assertFalse(UNGameHelper.isSignedIn());

        signIn("b@x");
        assertTrue(UNGameHelper.isSignedIn());
        // Pausing and stopping Main disconnects, so isSignedIn turns false without any sign-out
        // call.
        ctl.pause().stop();
        assertFalse(UNGameHelper.isSignedIn());
    }

    @Test
    public void failureWithoutResolution() throws Exception {
        // A result without a resolution intent cannot open a screen, so it is only reported: code
        // "4", with its name as error_message.
        UNGameHelper.getInstance().onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
        JSONObject f = json("OnFailed");
        assertEquals("4", f.getString("connection_error_code"));
        assertEquals("SIGN_IN_REQUIRED", f.getString("error_message"));
        assertNull(next());
    }

    @Test
    public void unlockAndIncrement() {
        signIn("c@x");
        UNGameHelper.unlockAchievement("ach1");
        // The two-argument forms look the id up as a resource of that type. "app_name" resolves to
        // "Unagi Game", while "nope" has no resource and is neither unlocked nor incremented.
        UNGameHelper.unlockAchievement("app_name", "string");
        UNGameHelper.unlockAchievement("nope", "string");
        UNGameHelper.incrementAchievement("inc1", 2);
        // Increments add up per id: 2 + 3 gives 5 steps for inc1.
        UNGameHelper.incrementAchievement("inc1", 3);
        UNGameHelper.incrementAchievement("app_name", "string", 4);
        UNGameHelper.incrementAchievement("nope", "string", 1);
        UNGameHelper.showAchievement();
        Intent i = next().intent;
        assertEquals(Arrays.asList("ach1", "Unagi Game"), i.getStringArrayListExtra(Games.Achievements.EXTRA_UNLOCKED));
        Bundle steps = i.getBundleExtra(Games.Achievements.EXTRA_STEPS);
        // Two entries, inc1 and the resolved app_name; the unknown id added nothing.
        assertEquals(2, steps.size());
        assertEquals(5, steps.getInt("inc1"));
        assertEquals(4, steps.getInt("Unagi Game"));
    }

    @Test
    public void showAchievement() {
        // Before sign-in, the unlock and the screen request are dropped: no screen starts, and
        // "early" is absent from the later list.
        UNGameHelper.unlockAchievement("early");
        UNGameHelper.showAchievement();
        assertNull(next());

        signIn("d@x");
        UNGameHelper.unlockAchievement("a1");
        UNGameHelper.showAchievement();
        IntentForResult shown = next();
        // The achievement screen uses request code 1002.
        assertEquals(1002, shown.requestCode);
        assertEquals(Arrays.asList("a1"), shown.intent.getStringArrayListExtra(Games.Achievements.EXTRA_UNLOCKED));
    }

    @Test
    public void result10001Disconnects() throws Exception {
        signIn("e@x");
        UNGameHelper.showAchievement();
        shadowOf(main).receiveResult(next().intent, Activity.RESULT_CANCELED, null);
        assertEquals("0", json("OnResult").getString("result_code"));
        assertTrue(UNGameHelper.isSignedIn());

        UNGameHelper.showAchievement();
        // Result code 10001 is reported as gpgs_result_code and disconnects the client, unlike the
        // cancel above, which left it signed in.
        shadowOf(main).receiveResult(next().intent, 10001, null);
        JSONObject r = json("OnResult");
        assertEquals("1002", r.getString("request_code"));
        assertEquals("10001", r.getString("gpgs_result_code"));
        assertFalse(UNGameHelper.isSignedIn());
    }
}
