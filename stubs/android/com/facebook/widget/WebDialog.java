/*
 * Stand-in for the Facebook SDK 3 (com.facebook.widget), a sign-in service: the feed dialog shows
 * the story's name and description; nothing is posted. A feed needs an open session.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends Dialog {

    WebDialog(Context context, Bundle params) {
        super(context);
        TextView story = new TextView(context);
        story.setText(params.getString("name") + "\n" + params.getString("description"));
        setContentView(story);
    }

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class FeedDialogBuilder {
        private final Context context;
        private final Bundle params;

        public FeedDialogBuilder(Context context, Session session, Bundle params) {
            if (session == null || !session.isOpened())
                throw new FacebookException();
            this.context = context;
            this.params = params;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            // The listener is never called here; the real dialog reports its result to it.
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, params);
        }
    }
}
