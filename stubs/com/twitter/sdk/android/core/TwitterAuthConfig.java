// Stand-in for Twitter Kit's TwitterAuthConfig: Twitter's sign-in service can't be had here. It holds
// the app's consumer key; the secret would only sign requests, which no stand-in makes.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    private final String consumerKey;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
    }

    public String getConsumerKey() {
        return consumerKey;
    }
}
