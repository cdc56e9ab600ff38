// Stand-in for Facebook's AccessToken: Facebook's sign-in service can't be had here. It holds what a
// login result carried (token, user) and the permissions the login asked for.
package com.facebook;

import java.util.Set;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    final String userId;
    final String userName;
    private final Set<String> permissions;

    public AccessToken(String token, String userId, String userName, Set<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.userName = userName;
        this.permissions = permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public String getToken() {
        return token;
    }
}
