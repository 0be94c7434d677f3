package it.talvolia.scaraquick.game;

import android.os.AsyncTask;

/**
 * Flashes the selected cells of a Matrix with the look of a result, then either resets the matrix
 * (the word is done) or gives the cells back their selected look (the word stays to be edited).
 */
public class CellAnimationBackgroundTask extends AsyncTask {

    static final long FLASH_MS = 400;

    Matrix matrix;
    int background;
    int reset;

    public CellAnimationBackgroundTask(Matrix matrix, int background) {
        // Without a reset value the matrix is reset after the flash.
        this(matrix, background, 1);
    }

    public CellAnimationBackgroundTask(Matrix matrix, int background, int reset) {
        this.matrix = matrix;
        this.background = background;
        this.reset = reset;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the wait, so the flash shows at once.
        matrix.setBackgroundCellSelected(background);
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // The wait runs off the UI thread, so touches keep working during the flash.
            Thread.sleep(FLASH_MS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Any non-zero reset clears the matrix; only 0 gives the cells their selected look back.
        if (reset != 0)
            matrix.reset_matrix();
        else
            matrix.setBackgroundCellSelected(Cell.SELECTED);
    }
}
