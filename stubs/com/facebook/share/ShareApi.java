// Stand-in for Facebook's ShareApi: Facebook's posting service can't be had here. It posts with no
// screen, which succeeds only when the current token holds publish_actions.
package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public class ShareApi {
    public ShareApi(ShareContent content) {
    }

    public void share(FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null && token.getPermissions().contains("publish_actions")) {
            callback.onSuccess(new Sharer.Result());
        } else {
            callback.onError(new FacebookException("Posting needs a token with publish_actions."));
        }
    }
}
