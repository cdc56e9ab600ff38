// Stand-in for Facebook's LoginResult: Facebook's sign-in service can't be had here. The project only
// receives it (the login's token is AccessToken's current one), so it carries nothing.
package com.facebook.login;

public class LoginResult {
}
