// Stand-in for Facebook's FacebookException: Facebook's sign-in and sharing services can't be had here.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
