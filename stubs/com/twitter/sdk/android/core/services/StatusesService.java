// Stand-in for Twitter Kit's StatusesService: Twitter's REST service can't be had here. update gives
// a call that completes with the posted Tweet when there is a session, and fails without one.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.mock.Calls;

public class StatusesService {
    private final TwitterSession session;

    public StatusesService(TwitterSession session) {
        this.session = session;
    }

    public Call<Tweet> update(String status, Long inReplyToStatusId, Boolean possiblySensitive,
                              Double latitude, Double longitude, String placeId,
                              Boolean displayCoordinates, Boolean trimUser, String mediaIds) {
        if (session == null) {
            return Calls.failure(new IOException("No active session to post with."));
        }
        return Calls.response(new Tweet(status));
    }
}
