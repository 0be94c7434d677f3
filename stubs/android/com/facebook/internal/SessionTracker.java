/*
 * Stand-in for the Facebook SDK 3 (com.facebook.internal), a sign-in service: tracks a given
 * session, or the active one when none is given.
 */
package com.facebook.internal;

import android.content.Context;

import com.facebook.Session;

public class SessionTracker {

    private Session session;

    public SessionTracker(Context context, Session.StatusCallback callback, Session session, boolean startTracking) {
        // The context, callback and startTracking are ignored; the real tracker calls the callback
        // on changes.
        this.session = session;
    }

    public Session getSession() {
        return session != null ? session : Session.getActiveSession();
    }

    public void setSession(Session session) {
        this.session = session;
    }
}
