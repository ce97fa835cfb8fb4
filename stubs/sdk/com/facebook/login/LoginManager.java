// Stand-in for the Facebook Login SDK's LoginManager, a sign-in service that can't be had here.
// It signs in the account that the run names through system properties:
//   fb.email       the account's email; when it is not set (or empty) the login is cancelled
//   fb.first_name  first name (optional)
//   fb.last_name   last name (optional)
//   fb.id          the account id (optional; made from the email when not set)
//   fb.gender, fb.birthday  (optional) answered by the Graph "me" request when set
// The outcome goes to the callback registered at the time it is delivered, posted on the main
// looper: onSuccess with a new current AccessToken, or onCancel.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        final Set<String> granted = new HashSet<String>(permissions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                finishLogIn(granted);
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void finishLogIn(Set<String> granted) {
        FacebookCallback<LoginResult> callback = this.callback;
        if (callback == null)
            return;
        String email = System.getProperty("fb.email");
        if (email == null || email.trim().isEmpty()) {
            callback.onCancel();
            return;
        }
        String id = System.getProperty("fb.id");
        if (id == null || id.trim().isEmpty())
            id = Long.toString(Math.abs((long) email.trim().toLowerCase().hashCode()));
        AccessToken.setCurrentAccessToken(new AccessToken(UUID.randomUUID().toString(), id, granted));
        callback.onSuccess(new LoginResult());
    }
}
