// Stand-in for Facebook's FacebookCallback: Facebook's sign-in and sharing services can't be had here.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
