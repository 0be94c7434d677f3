/*
 * Stand-in for the Facebook SDK 3 (com.facebook), a sign-in service: the "me" request answers
 * on the main thread, with no user data, once the session is open.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public static void executeMeRequestAsync(Session session, final GraphUserCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always passes a null user, ignoring the session; the SDK fetches the real user.
                callback.onCompleted(null, new Response());
            }
        });
    }
}
