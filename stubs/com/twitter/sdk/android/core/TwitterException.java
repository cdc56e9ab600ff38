// Stand-in for Twitter Kit's TwitterException: Twitter's sign-in and posting services can't be had here.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
