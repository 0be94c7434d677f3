/*
 * Builds one horizontal weight-1 line of Cell views from a comma-separated string, so the parent
 * gives every row equal height. It keeps at most one selected cell at a time, and hint calls pass
 * the letter to each cell in the row.
 */
package it.talvolia.scaraquick.game;

import android.content.Context;
import android.widget.LinearLayout;

public class Row extends LinearLayout {

    private Cell[] cells;
    private Cell selected_cell;

    public Row(Context c, String row) {
        super(c);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                1f));

        String[] listOfCell = row.split(",");

        this.setWeightSum(new Float(listOfCell.length));
        cells = new Cell[listOfCell.length];

        for (int j = 0; j < listOfCell.length; j++) {
            Cell cell = new Cell(c, listOfCell[j]);
            cells[j] = cell;
            this.addView(cell);
        }
    }

    public int get_number_of_column() {
        if (cells != null)
            return this.cells.length;
        else
            return 0;
    }

    public int getSize() {
        return cells.length;
    }

    /**
     * Deselecting first keeps only one cell selected per row. cell_num must be a valid index,
     * which Matrix ensures by clamping.
     */
    public String touched(int cell_num) {
        reset_row();
        selected_cell = cells[cell_num];
        return selected_cell.touched();
    }

    public void reset_row() {
        if (selected_cell != null)
            selected_cell.deselect();
        selected_cell = null;
    }

    /**
     * Only the selected cell changes background; a row with no selection ignores the call.
     */
    public void setBackgroundCellSelected(int state) {
        if (selected_cell != null)
            selected_cell.setBackground(state);
    }

    public void showHint(String ch) {
        for (int i = 0; i < cells.length; i++) {
            cells[i].showHint(ch);
        }
    }

    public void resetHint() {
        for (int i = 0; i < cells.length; i++) {
            cells[i].resetHint();
        }
    }

}
