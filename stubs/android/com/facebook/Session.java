/*
 * Stand-in for the Facebook SDK 3 session (com.facebook), a sign-in service. openForRead asks the
 * sign-in screen (not here: its result comes back through the activity) with
 * startActivityForResult; onActivityResult opens the session with an access token when that
 * screen answers RESULT_OK, and fails the login otherwise.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.UUID;

public class Session {

    public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";

    private static Session activeSession;

    private final String applicationId;
    private SessionState state = SessionState.CREATED;
    private String accessToken;
    private OpenRequest pendingRequest;

    Session(String applicationId) {
        this.applicationId = applicationId;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void openForRead(OpenRequest request) {
        pendingRequest = request;
        state = SessionState.OPENING;
        Intent login = new Intent(ACTION_LOGIN).putExtra("client_id", applicationId);
        request.activity.startActivityForResult(login, DEFAULT_AUTHORIZE_ACTIVITY_CODE);
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || state != SessionState.OPENING)
            return false;
        if (resultCode == Activity.RESULT_OK) {
            // The access token is a random UUID made on this device, unlike the Facebook SDK,
            // where it is the token that Facebook's login returns.
            accessToken = UUID.randomUUID().toString();
            state = SessionState.OPENED;
        } else
            state = SessionState.CLOSED_LOGIN_FAILED;
        if (pendingRequest.callback != null)
            pendingRequest.callback.call(this, state, null);
        return true;
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class Builder {
        private String applicationId;

        public Builder(Context context) {
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Session build() {
            return new Session(applicationId);
        }
    }

    public static class OpenRequest {
        final Activity activity;
        StatusCallback callback;

        public OpenRequest(Activity activity) {
            this.activity = activity;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * This setter and the next two ignore their argument in this stub, unlike the Facebook
         * SDK, where the audience, permissions and login behavior shape the login request.
         */
        public OpenRequest setDefaultAudience(SessionDefaultAudience audience) {
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setLoginBehavior(SessionLoginBehavior behavior) {
            return this;
        }
    }
}
