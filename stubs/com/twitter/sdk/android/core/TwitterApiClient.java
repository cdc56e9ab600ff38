// Stand-in for Twitter Kit's TwitterApiClient: Twitter's REST service can't be had here. It gives
// the statuses service acting for the session it was made for.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.StatusesService;

public class TwitterApiClient {
    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public StatusesService getStatusesService() {
        return new StatusesService(session);
    }
}
