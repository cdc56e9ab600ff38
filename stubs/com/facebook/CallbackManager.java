// Stand-in for Facebook's CallbackManager: Facebook's sign-in and sharing services can't be had here.
// It hands an activity result to the handler registered for its request code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    /** Result extra the login or share screen sets when it ends in an error; its value is the message. */
    public static final String EXTRA_ERROR = "com.facebook.ERROR";

    /**
     * What a login or share screen registers to receive its own result: an error message gives
     * onError, RESULT_OK gives onSuccess with what success makes of the data, anything else onCancel.
     */
    public abstract static class ResultHandler<T> {
        private final FacebookCallback<T> callback;

        protected ResultHandler(FacebookCallback<T> callback) {
            this.callback = callback;
        }

        protected abstract T success(Intent data);

        void onActivityResult(int resultCode, Intent data) {
            String error = (data == null) ? null : data.getStringExtra(EXTRA_ERROR);
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(success(data));
            } else {
                callback.onCancel();
            }
        }
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, ResultHandler<?>> handlers = new HashMap<>();

    public void register(int requestCode, ResultHandler<?> handler) {
        handlers.put(requestCode, handler);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler<?> handler = handlers.get(requestCode);
        if (handler != null) {
            handler.onActivityResult(resultCode, data);
        }
    }
}
