// Stand-in for Twitter Kit's TwitterAuthClient: Twitter's sign-in service can't be had here.
// authorize starts the login screen for result (played by whoever drives the run); an OK result
// carrying the user and tokens becomes the active session.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public static final int REQUEST_CODE = 140;
    public static final String ACTION_LOGIN = "com.twitter.sdk.android.LOGIN";
    public static final String EXTRA_CONSUMER_KEY = "com.twitter.sdk.android.CONSUMER_KEY";
    /** Result extras the login screen sets on success. */
    public static final String EXTRA_USER_ID = "com.twitter.sdk.android.USER_ID";
    public static final String EXTRA_SCREEN_NAME = "com.twitter.sdk.android.SCREEN_NAME";
    public static final String EXTRA_TOKEN = "com.twitter.sdk.android.TOKEN";
    public static final String EXTRA_SECRET = "com.twitter.sdk.android.SECRET";

    private Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        Intent intent = new Intent(ACTION_LOGIN)
                .putExtra(EXTRA_CONSUMER_KEY, Twitter.getAuthConfig().getConsumerKey());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            TwitterSession session = new TwitterSession(
                    new TwitterAuthToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_SECRET)),
                    data.getLongExtra(EXTRA_USER_ID, 0), data.getStringExtra(EXTRA_SCREEN_NAME));
            Twitter.getSessionManager().setActiveSession(session);
            callback.success(new Result<>(session, null));
        } else {
            callback.failure(new TwitterException("Login ended with result code " + resultCode));
        }
    }
}
