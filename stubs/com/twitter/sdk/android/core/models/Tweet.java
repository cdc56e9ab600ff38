// Stand-in for Twitter Kit's Tweet model: Twitter's posting service can't be had here.
package com.twitter.sdk.android.core.models;

public class Tweet {
    public final String text;

    public Tweet(String text) {
        this.text = text;
    }
}
