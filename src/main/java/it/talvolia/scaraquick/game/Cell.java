/*
 * A cell keeps two flags, selected and hint, and shows one of six backgrounds. The array order
 * matches the state constants, so a state value indexes its drawable directly. Selection takes
 * precedence: showHint and resetHint leave a selected cell's look alone, and deselect falls back
 * to the hint look while the hint flag is set.
 */
package it.talvolia.scaraquick.game;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.talvolia.scaraquick.R;

/**
 * One letter of a Row: it shows its letter on a background that tells its state apart.
 */
public class Cell extends TextView {

    public static final int NORMAL = 0;
    public static final int SELECTED = 1;
    public static final int HINT = 2;
    public static final int NOT_A_WORD = 3;
    public static final int NEW_WORD = 4;
    public static final int ALREADY_FOUND = 5;

    /**
     * The order must follow the constants: for example NOT_A_WORD (3) picks the fourth drawable. A
     * state outside 0 to 5 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] backgrounds = {R.drawable.cell_a, R.drawable.cell_a_sel, R.drawable.cell_b,
            R.drawable.cell_a_red, R.drawable.cell_a_green, R.drawable.cell_a_yell};

    private final String letter;
    private boolean selected = false;
    private boolean hint = false;

    public Cell(Context c, String letter) {
        super(c);
        this.letter = letter;
        this.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        this.setGravity(Gravity.CENTER);
        this.setTextColor(Color.BLACK);
        this.setText(letter);
        setBackground(NORMAL);
    }

    public String touched() {
        selected = true;
        setBackground(SELECTED);
        return letter;
    }

    public void deselect() {
        selected = false;
        setBackground(hint ? HINT : NORMAL);
    }

    public void setBackground(int state) {
        setBackgroundResource(backgrounds[state]);
    }

    public void showHint(String ch) {
        // The whole letter is compared with ch, so a later call with another letter also clears an
        // earlier hint on this cell.
        hint = letter.equals(ch);
        if (!selected)
            setBackground(hint ? HINT : NORMAL);
    }

    public void resetHint() {
        hint = false;
        if (!selected)
            setBackground(NORMAL);
    }
}
