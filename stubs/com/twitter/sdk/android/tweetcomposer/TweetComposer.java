// Stand-in for Twitter Kit's TweetComposer: Twitter's posting service can't be had here. show starts
// a send intent carrying the text and, when given, the image stream.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TweetComposer {
    public static class Builder {
        private final Context context;
        private String text;
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public void show() {
            Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text).setType("text/plain");
            if (image != null) {
                intent.putExtra(Intent.EXTRA_STREAM, image).setType("image/*");
            }
            context.startActivity(intent);
        }
    }
}
