// Stand-in for Twitter Kit's Twitter kit: Twitter's sign-in and posting services can't be had here.
// Once started by Fabric.with it holds the app's auth config and its session manager.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {
    private static Twitter instance;

    private final TwitterAuthConfig authConfig;
    private final SessionManager sessionManager = new SessionManager();

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    @Override
    protected void start() {
        instance = this;
    }

    public static TwitterAuthConfig getAuthConfig() {
        return instance.authConfig;
    }

    public static SessionManager getSessionManager() {
        return instance.sessionManager;
    }

    public static TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }
}
