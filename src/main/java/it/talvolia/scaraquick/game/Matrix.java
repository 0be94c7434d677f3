/*
 * Builds a touch-driven letter grid from a string where ";" separates rows, then turns finger
 * drags into words. While the grid is active, each touch point is mapped to a row and cell, and
 * the touched row's letter is written at that row's index in current_word. Releasing the finger
 * checks the word against the solution map, adds points, and gives colour, sound, vibration and
 * animation feedback. Hints pick an unfound solution and pass each of its letters to the row at
 * the same index. Every sound stream played is remembered so that all of them can be paused and
 * resumed together.
 */
package it.talvolia.scaraquick.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import it.talvolia.scaraquick.R;
import it.talvolia.scaraquick.TutorialActivity;
import it.talvolia.scaraquick.config.Configuration;
import it.talvolia.utility.HashMapHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class Matrix extends LinearLayout {

    private String language;
    private Row[] rows;

    /**
     * Holds the solution words as keys; every membership check and hint search uses it.
     */
    private HashMap<String, String> SolutionsHaspMap;
    /**
     * Stores each found word as both key and value, and only words that passed isSolutions are
     * added, so equal sizes mean every solution is found.
     */
    private HashMap<String, String> SolutionsFounded = new HashMap<String, String>();

    private String current_word = "";
    private int total_points = 0;

    private TextView DisplayWord;
    private TextView DisplayPoints;
    /**
     * When true, everything after the touched row is dropped, both from the selection and from
     * current_word.
     */
    private boolean reduce_word = false;
    private Context c;

    private SoundPool soundPool;

    private int ok_sound;
    private int error_sound;
    private int already_founded_sound;
    private int tic_sound;
    private int final_sound;
    private boolean soundpool_loaded = true;
    private boolean active = false;
    private Date last_solution_founded_date;
    /**
     * Caches the last hinted word, so repeated requests for the same length highlight the same
     * word.
     */
    private String hint = "";

    /**
     * Keys are stream IDs returned by SoundPool.play, kept for pause_sound and resume_sound.
     */
    private HashMap<Integer, Boolean> sound_stream = new HashMap<Integer, Boolean>();

    Vibrator vibration;

    public Matrix(Context c, String matrix) {
        super(c);
        throw new UnsupportedOperationException("Unable to calculate solutions!");
    }

    public Matrix(Context c, String matrix, String solution, String lang) {
        super(c);
        this.c = c;

        this.language = lang;
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        store_solutions(solution);

        String[] listOfRow = matrix.split(";");

        // A weight sum equal to the row count gives each weight-1 Row an equal share of the
        // height, which trackEvent relies on when it divides the height by the row count.
        this.setWeightSum(new Float(listOfRow.length));
        rows = new Row[listOfRow.length];

        for (int i = 0; i < listOfRow.length; i++) {
            Row row = new Row(c, listOfRow[i]);
            rows[i] = row;
            this.addView(row);
        }

        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        ok_sound = soundPool.load(c, R.raw.magic_ok, 5);
        error_sound = soundPool.load(c, R.raw.error, 1);
        already_founded_sound = soundPool.load(c, R.raw.already_found, 1);
        this.tic_sound = soundPool.load(c, R.raw.clock1, 10);
        this.final_sound = soundPool.load(c, R.raw.error, 11);

        vibration = (Vibrator) this.c.getSystemService(Context.VIBRATOR_SERVICE);

        resetHintDate();
    }

    public int get_number_of_rows() {
        if (rows != null)
            return this.rows.length;
        else
            return 0;
    }

    public int get_number_of_column() {
        if (rows != null)
            return this.rows[0].get_number_of_column();
        else
            return 0;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void resetHintDate() {
        last_solution_founded_date = new Date();
        hint = "";
    }

    public Date getHintDate() {
        return last_solution_founded_date;
    }

    /**
     * Reuses the cached hint when it is non-empty and has the requested length; otherwise it takes
     * the first unfound solution of that length, in HashMap iteration order. A length below 1
     * accepts any length, and an empty string is returned when nothing matches.
     */
    public String showHint(int lenght) {
        String hint = "";
        if (this.hint.equals("") || this.hint.length() != lenght) {
            Set<String> keys = SolutionsHaspMap.keySet();
            for (String s : keys) {
                if ((lenght < 1 || s.length() == lenght) && !SolutionsFounded.containsKey(s)) {
                    showHint(s);
                    Log.d(this.getClass().getSimpleName(), "Suggerimento " + s);
                    hint = s;
                    break;
                }
            }
        } else {
            showHint(this.hint);
            Log.d(this.getClass().getSimpleName(), "Suggerimento " + this.hint);
            hint = this.hint;
        }
        return hint;
    }

    /**
     * Letter i of the word goes to row i, so the hint follows the one-letter-per-row layout of the
     * grid.
     */
    public void showHint(String word) {
        this.hint = word;
        for (int i = 0; i < word.length(); i++) {
            rows[i].showHint(String.valueOf(word.charAt(i)));
        }
    }

    public void resetHint() {
        for (int i = 0; i < rows.length; i++) {
            rows[i].resetHint();
        }
    }

    private void store_solutions(String solutions) {
        SolutionsHaspMap = HashMapHelper.getHashMap(solutions);
    }

    public boolean isSolutions(String w) {
        return (SolutionsHaspMap.containsKey(w));
    }

    public int getSolutionsSize() {
        return SolutionsHaspMap.size();
    }

    public int getSolutionsFoundedSize() {
        return SolutionsFounded.size();
    }

    public int getTotal_points() {
        return total_points;
    }

    public String getLanguage() {
        return language;
    }

    public void setDisplayWord(TextView dW) {
        DisplayWord = dW;
    }

    public void setDisplayPoints(TextView dP) {
        DisplayPoints = dP;
    }

    public HashMap<String, String> getSolutionsHaspMap() {
        return SolutionsHaspMap;
    }

    public HashMap<String, String> getSolutionsFounded() {
        return SolutionsFounded;
    }

    public String getSolutionsFoundedAsString() {
        return HashMapHelper.getString(SolutionsFounded);
    }

    public int getTic_sound() {
        return tic_sound;
    }

    public int getFinal_sound() {
        return final_sound;
    }

    // Returns -2 if the word was already found, -1 if it is not a solution, otherwise the points scored.
    public int addSolutionFounded(String w) {
        // The already-found check comes first, so submitting a found solution again returns -2 and
        // scores nothing.
        if (SolutionsFounded.containsKey(w)) {
            return -2;
        } else if (!isSolutions(w)) {
            return -1;
        } else {
            // Restarts the hint timer and clears the cached hint, so the next hint request
            // searches for a new word.
            resetHintDate();
            SolutionsFounded.put(w, w);
            int p = PointsCalculator.getPoints(w);
            total_points += p;
            return p;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Returning false while inactive leaves the gesture unconsumed, so Android delivers none
        // of its later events to this view.
        if (isActive()) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE: {
                    Log.d(this.getClass().getSimpleName(), "ACTION_DOWN/ACTION_MOVE");
                    return trackEvent(event);
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    Log.d(this.getClass().getSimpleName(), "ACTION_UP/ACTION_CANCEL");
                    return completeEvent(event);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * current_word is cleared only after a valid new word. After a wrong or repeated word it
     * stays, so the next touch edits it in place.
     */
    private boolean completeEvent(MotionEvent event) {

        int result = addSolutionFounded(current_word);
        Log.d(this.getClass().getSimpleName(), "Result for word: " + current_word + " : " + result);
        switch (result) {
            case -2: {
                if (DisplayWord != null) {
                    DisplayWord.setTextColor(Color.YELLOW);
                }
                play_sound(already_founded_sound, 1);
                vibration.vibrate(200);
                new CellAnimationBackgroundTask(this, Cell.ALREADY_FOUND, 0).execute();
                break;
            }
            case -1: {
                if (DisplayWord != null) {
                    DisplayWord.setTextColor(Color.DKGRAY);
                }
                play_sound(error_sound, 1);
                vibration.vibrate(200);
                new CellAnimationBackgroundTask(this, Cell.NOT_A_WORD, 0).execute();
                break;
            }
            default: {
                if (DisplayWord != null) {
                    DisplayWord.setTextColor(Color.GREEN);
                }
                if (DisplayPoints != null) {
                    DisplayPoints.setText(String.valueOf(total_points));
                }
                // Word length picks the toast layout: 10 letters gives x4, 8 or 9 gives x3, 5 to 7
                // gives x2, and shorter words show no toast.
                if (current_word.length() == 10)
                    showMultiplierToast(R.layout.custom_toast_ok_x4);
                else if (current_word.length() > 7)
                    showMultiplierToast(R.layout.custom_toast_ok_x3);
                else if (current_word.length() > 4)
                    showMultiplierToast(R.layout.custom_toast_ok_x2);
                vibration.vibrate(200);
                play_sound(ok_sound, 1);
                new CellAnimationBackgroundTask(this, Cell.NEW_WORD).execute();
                current_word = "";
                break;
            }
        }
        return true;
    }

    /**
     * Clears the selected cell in every row. Once the found count equals the solution count, the
     * tutorial is moved to its next step.
     */
    public void reset_matrix() {
        for (Row r : rows)
            r.reset_row();

        if (SolutionsHaspMap.size() == SolutionsFounded.size())
            TutorialActivity.nextStepStatic();
    }

    public void setBackgroundCellSelected(int state) {
        for (Row r : rows)
            r.setBackgroundCellSelected(state);
    }

    /**
     * Rows are treated as equal height. For example, a height of 600 with 6 rows gives row_h 100,
     * so y 250 maps to row 2, and y 600 gives 6, which is clamped to 5.
     */
    private boolean trackEvent(MotionEvent event) {

        int row_h = this.getHeight() / rows.length;
        int y = (int) event.getY();
        int row_t = y / row_h;
        // A touch on the bottom edge or past it would index one row beyond the end, so it is
        // clamped to the last row; a touch above the top is clamped to the first.
        if (row_t >= rows.length)
            row_t = rows.length - 1;
        if (row_t < 0)
            row_t = 0;

        // Cell width is taken from the touched row's own cell count, so rows with different
        // lengths still map correctly.
        int w = this.getWidth() / rows[row_t].getSize();
        int x = (int) event.getX();
        int cell_t = x / w;
        if (cell_t >= rows[row_t].getSize())
            cell_t = rows[row_t].getSize() - 1;
        if (cell_t < 0)
            cell_t = 0;

        // A new gesture starting on the first row clears the whole grid and turns on truncation.
        // Starting anywhere else keeps earlier rows and turns truncation off.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (row_t == 0) {
                reset_matrix();

                reduce_word = true;
                Log.d(this.getClass().getSimpleName(), "start_row_touched " + row_t);
            } else
                reduce_word = false;
        }
        // Beyond row 3, moving back to or before the current last letter turns on truncation for
        // the rest of the gesture.
        if (row_t > 3 && row_t >= current_word.length() - 1)
            reduce_word = true;

        String letter = rows[row_t].touched(cell_t);

        if (reduce_word)
            for (int i = (row_t + 1); i < rows.length; i++)
                rows[i].reset_row();

        update_current_word(letter, row_t);

        return true;
    }

    /**
     * Pads with "_" up to pos, then puts the letter at pos. For example, "CA" with "T" at pos 4
     * becomes "CA__T". "CAT" with "O" at pos 1 becomes "COT", or "CO" when truncation is on.
     */
    private String update_current_word(String letter, int pos) {
        String new_word = current_word;
        while (new_word.length() < pos)
            new_word += "_";

        if (new_word.length() > pos)
            new_word = new_word.substring(0, pos) + letter + new_word.substring(pos + 1);
        else
            new_word = new_word.substring(0, pos) + letter;

        if (reduce_word)
            new_word = new_word.substring(0, pos + 1);

        // The display is touched only when the word changes, which also resets its colour to white
        // after earlier result feedback.
        if (!new_word.equals(current_word)) {
            current_word = new_word;
            if (DisplayWord != null) {
                DisplayWord.setText(current_word);
                DisplayWord.setTextColor(Color.WHITE);
            }
        }

        return current_word;
    }

    public void showMultiplierToast(int idLayout) {
        // The cast requires this view to have been built with an Activity context.
        LayoutInflater inflater = ((Activity) c).getLayoutInflater();
        View layout = inflater.inflate(idLayout, null);

        Toast toast = new Toast(c);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public void play_sound(int res, int priority) {
        play_sound(res, priority, 1);
    }

    /**
     * Volume is the music stream's current level over its maximum; for example, 7 of 15 gives
     * about 0.47 on both channels. SoundPool treats the loop count as extra plays, so ripetizioni
     * 1 plays the sound once.
     */
    public void play_sound(int res, int priority, int ripetizioni)
    {
        if(Configuration.isAudioActive(c,true))
        {
            AudioManager audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
            float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volume = actualVolume / maxVolume;

            if (soundpool_loaded) {
                int r = soundPool.play(res, volume, volume, priority, ripetizioni - 1, 1f);
                sound_stream.put(r, true);
            }
        }
    }

    public void pause_sound() {
        for (int r : sound_stream.keySet())
            soundPool.pause(r);
    }

    public void resume_sound() {
        for (int r : sound_stream.keySet())
            soundPool.resume(r);
    }

}
