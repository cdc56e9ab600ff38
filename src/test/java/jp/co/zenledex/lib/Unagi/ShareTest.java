/*
 * Checks the sharing plug-in for Twitter, Facebook and Line as Unity calls it. Each call replies
 * to the Unity object "cb" with JSON holding a status and a message, read back from the "Unity"
 * log. take() insists on exactly one reply per call and clears the log, so the next check starts
 * empty. Login and share screens are started for result, and answer() plays the other app by
 * returning a result to Main. setUp resets the plug-in's static initialized flag by reflection
 * before configuring and initializing it again.
 */
package jp.co.zenledex.lib.Unagi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * SNS type numbers as the plug-in takes them.
     */
    private static final int TW = 1, FB = 2, LINE = 3;
    private static final String AUTH = "EmitOnAuthorizationFinished", CHECKED = "EmitOnAuthorizationChecked",
            ACCOUNT = "EmitOnAccountGetFinished", POST = "EmitOnPostFinished";
    private Main main;
    private ShadowActivity sa;

    @Before
    public void setUp() throws Exception {
        main = Robolectric.buildActivity(Main.class).setup().get();
        sa = shadowOf(main);
        // The static flag outlives a test in the same JVM, so it is reset before initializing.
        uninitialize();
        Share.config("key", "secret");
        Share.initialize("cb");
        // Drops the initialization reply so each test sees only its own.
        ShadowLog.clear();
    }

    private static void uninitialize() throws Exception {
        Field f = Share.class.getDeclaredField("initialized");
        f.setAccessible(true);
        f.setBoolean(null, false);
    }

    /** What Unity's object "cb" received since the log was last cleared. */
    private static List<String> sent() {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Unity")) if (l.msg.startsWith("cb ")) msgs.add(l.msg);
        return msgs;
    }

    /** The one message "cb" received since the last call, sent to method. */
    private static JSONObject take(String method) throws Exception {
        List<String> msgs = sent();
        // The list is the failure text, so an extra or missing reply shows what actually arrived.
        assertEquals(msgs.toString(), 1, msgs.size());
        String prefix = "cb " + method + " ";
        assertTrue(msgs.get(0), msgs.get(0).startsWith(prefix));
        ShadowLog.clear();
        return new JSONObject(msgs.get(0).substring(prefix.length()));
    }

    private static void expect(String method, int status, String message) throws Exception {
        JSONObject o = take(method);
        assertEquals(status, o.getInt("status"));
        assertEquals(message, o.getString("message"));
    }

    /** Plays the other app: answers the screen started for result. */
    private Intent answer(int requestCode, int resultCode, Intent data) {
        // Checks the request code, so a result cannot go to the wrong screen.
        ShadowActivity.IntentForResult started = sa.getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        sa.receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    private void twitterLogin() throws Exception {
        Share.snsAuthorize(TW, "cb");
        Intent login = answer(TwitterAuthClient.REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putExtra(TwitterAuthClient.EXTRA_USER_ID, 42L).putExtra(TwitterAuthClient.EXTRA_SCREEN_NAME, "ann")
                .putExtra(TwitterAuthClient.EXTRA_TOKEN, "tt").putExtra(TwitterAuthClient.EXTRA_SECRET, "ts"));
        // The login screen is given the consumer key passed to config.
        assertEquals("key", login.getStringExtra(TwitterAuthClient.EXTRA_CONSUMER_KEY));
        expect(AUTH, 0, "OK");
    }

    private void facebookLogin() throws Exception {
        Share.snsAuthorize(FB, "cb");
        Intent login = answer(LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "7").putExtra(LoginManager.EXTRA_USER_NAME, "Bo")
                .putExtra(LoginManager.EXTRA_TOKEN, "ft"));
        // Facebook login asks for publish_actions and nothing else.
        assertEquals(Collections.singletonList("publish_actions"),
                login.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        expect(AUTH, 0, "OK");
    }

    private static String fields(JSONObject c, String... keys) throws Exception {
        // Starts with the number of keys, then each value, so a missing or extra field changes the
        // string, e.g. "5 1 42 ann tt ts".
        StringBuilder b = new StringBuilder().append(c.length());
        for (String k : keys) b.append(' ').append(c.get(k));
        return b.toString();
    }

    @Test
    public void initializeReportsSuccessAndGatesCalls() throws Exception {
        // Calls before initialize reply status 1 "Not initialized"; initializing twice replies OK
        // both times.
        uninitialize();
        Share.snsIsAuthorized(LINE, "cb");
        expect(CHECKED, 1, "Not initialized");
        Share.config("key", "secret");
        Share.initialize("cb");
        expect("EmitOnInitialized", 0, "OK");
        Share.initialize("cb");
        expect("EmitOnInitialized", 0, "OK");
    }

    @Test
    public void authorizeFinishesWithTheLoginScreensResult() throws Exception {
        twitterLogin();
        Share.snsAuthorize(TW, "cb");
        answer(TwitterAuthClient.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        // Status 0 is success, 1 failure, 2 cancel; a cancelled Twitter login is a failure naming
        // result code 0, while a cancelled Facebook login is status 2.
        expect(AUTH, 1, "Login ended with result code 0");
        Share.snsAuthorize(FB, "cb");
        answer(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        expect(AUTH, 2, "Canceled");
        Share.snsAuthorize(FB, "cb");
        // An error extra in an OK result is reported as a failure carrying the error text.
        answer(LoginManager.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_ERROR, "denied"));
        expect(AUTH, 1, "denied");
        facebookLogin();
    }

    @Test
    public void isAuthorizedNeedsSessionOrPublishPermission() throws Exception {
        twitterLogin();
        Share.snsIsAuthorized(TW, "cb");
        expect(CHECKED, 0, "OK");
        facebookLogin();
        Share.snsIsAuthorized(FB, "cb");
        expect(CHECKED, 0, "OK");
        // A current token without publish_actions counts as not authorized.
        AccessToken.setCurrentAccessToken(new AccessToken("ft", "7", "Bo", Collections.singleton("public_profile")));
        Share.snsIsAuthorized(FB, "cb");
        expect(CHECKED, 1, "Failed");
        Share.snsIsAuthorized(LINE, "cb");
        // Line needs no authorization, and an unknown type number such as 9 fails.
        expect(CHECKED, 0, "No authorization required for Line");
        Share.snsIsAuthorized(9, "cb");
        expect(CHECKED, 1, "Unknown SNS type");
    }

    @Test
    public void getAccountSendsTheUsersProperties() throws Exception {
        twitterLogin();
        Share.snsGetAccount(TW, "cb");
        JSONObject c = take(ACCOUNT).getJSONObject("content");
        // Five fields; platform is the SNS type number, 1 for Twitter.
        assertEquals("5 1 42 ann tt ts", fields(c, "platform", "id", "name", "access_token", "access_token_secret"));
        facebookLogin();
        Share.snsGetAccount(FB, "cb");
        // The Facebook account arrives only after the main looper runs, and its token secret is
        // empty.
        assertTrue(sent().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        c = take(ACCOUNT).getJSONObject("content");
        assertEquals("5 2 7 Bo ft ", fields(c, "platform", "id", "name", "access_token", "access_token_secret"));
        Share.snsClearAuthSession(FB);
        Share.snsGetAccount(FB, "cb");
        // Once the session is cleared there is no token to read, and Line has no account lookup at
        // all.
        expect(ACCOUNT, 1, "AccessToken is not found.");
        Share.snsGetAccount(LINE, "cb");
        expect(ACCOUNT, 1, "GetUserProperties is not supported.");
    }

    @Test
    public void clearSessionEndsAuthorization() throws Exception {
        twitterLogin();
        facebookLogin();
        Share.snsClearAuthSession(TW);
        Share.snsClearAuthSession(FB);
        Share.snsIsAuthorized(TW, "cb");
        expect(CHECKED, 1, "Failed");
        Share.snsIsAuthorized(FB, "cb");
        expect(CHECKED, 1, "Failed");
    }

    @Test
    public void postToTwitter() throws Exception {
        // The seven-argument call fails without a session, posts once logged in, and refuses image
        // bytes for Twitter.
        Share.snsPost(TW, "cb", "hi", "u", null, 0, true);
        expect(POST, 1, "No active session to post with.");
        twitterLogin();
        Share.snsPost(TW, "cb", "hi", "u", null, 0, true);
        expect(POST, 0, "OK");
        Share.snsPost(TW, "cb", "hi", "u", new byte[] {1}, 1, true);
        expect(POST, 1, "twitter doesn't support implicit image sharing.");
        // The four-argument call starts an ACTION_SEND intent with description and URL joined by a
        // space, and sends no reply to Unity.
        Share.snsPost(TW, "cb", "desc", "url");
        Intent send = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("desc url", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(sent().isEmpty());
    }

    @Test
    public void postToFacebook() throws Exception {
        Share.snsPost(FB, "cb", "d", "http://x");
        // The share dialog gets the URL as its link, and an OK result replies status 0.
        Intent share = answer(ShareDialog.REQUEST_CODE, Activity.RESULT_OK, new Intent());
        assertEquals(Uri.parse("http://x"), share.getParcelableExtra(ShareDialog.EXTRA_LINK));
        expect(POST, 0, "OK");
        // Photo sharing fails unless the Facebook app's package is installed; once it is, the
        // dialog opens, and a cancel gives status 2.
        Share.snsPost(FB, "cb", "d", "", new byte[] {1}, 1);
        expect(POST, 1, "no permission for SharePhotoContent");
        PackageInfo katana = new PackageInfo();
        katana.packageName = "com.facebook.katana";
        shadowOf(main.getPackageManager()).installPackage(katana);
        Share.snsPost(FB, "cb", "d", "", new byte[] {1}, 1);
        answer(ShareDialog.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        expect(POST, 2, "Canceled");
        Share.snsPost(FB, "cb", "d", "");
        // With neither an image nor a URL, there is nothing to share.
        expect(POST, 1, "Facebook SDK requires image or URL or any sharing subject.");
        Share.snsClearAuthSession(FB);
        // Direct posting needs a token with publish_actions, so it fails after the session is
        // cleared and succeeds after a new login.
        Share.snsPost(FB, "cb", "d", "http://x", null, 0, true);
        expect(POST, 1, "Posting needs a token with publish_actions.");
        facebookLogin();
        Share.snsPost(FB, "cb", "d", "http://x", null, 0, true);
        expect(POST, 0, "OK");
    }

    @Test
    public void postToLineStartsItsAppWhenInstalled() throws Exception {
        Share.snsPost(LINE, "cb", "hi", "u");
        // Line posting fails when no launcher activity resolves for the Line package.
        expect(POST, 1, "line app (jp.naver.line.android) is not installed");
        ResolveInfo line = new ResolveInfo();
        line.activityInfo = new ActivityInfo();
        line.activityInfo.packageName = "jp.naver.line.android";
        line.activityInfo.name = "jp.naver.line.android.Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("jp.naver.line.android"), line);
        Share.snsPost(LINE, "cb", "hi", "u");
        expect(POST, 3, "");
        assertEquals("line://msg/text/hi u", sa.getNextStartedActivity().getDataString());
    }
}
