package it.talvolia.scaraquick.game;

import android.os.AsyncTask;

/**
 * Shows a hint word of the given length on the Matrix for a while, then hides it.
 */
public class HintWordTask extends AsyncTask {

    static final long HINT_MS = 500;

    Matrix matrix;
    int length;

    public HintWordTask(Matrix matrix, int length) {
        this.matrix = matrix;
        this.length = length;
    }

    @Override
    protected void onPreExecute() {
        // The hint is shown on the UI thread before the wait starts.
        matrix.showHint(length);
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // The wait is off the UI thread, so the game stays responsive.
            Thread.sleep(HINT_MS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Hides the hint HINT_MS after it was shown.
        matrix.resetHint();
    }
}
