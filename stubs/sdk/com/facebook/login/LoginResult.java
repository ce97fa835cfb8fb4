// Stand-in for the Facebook SDK's LoginResult, handed to FacebookCallback.onSuccess by the
// stand-in LoginManager. The app reads nothing from it.
package com.facebook.login;

public class LoginResult {

    LoginResult() {
    }
}
