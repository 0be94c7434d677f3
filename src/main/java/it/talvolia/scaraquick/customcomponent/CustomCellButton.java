package it.talvolia.scaraquick.customcomponent;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;

import it.talvolia.scaraquick.R;

/**
 * A letter button of the round's table; its touches also go to the round's gesture detector, so
 * a swipe that starts on a button is seen.
 */
public class CustomCellButton extends Button {

	private int idRow;
	private boolean selezionato = false;
	private GestureDetectorCompat detector;

	public CustomCellButton(Context c, int idRow, int idColumn, String letter, View.OnClickListener listener,
			GestureDetectorCompat detector) {
		super(c);
		this.idRow = idRow;
		this.detector = detector;
		setText(letter);
		// Width 0 with weight 1 gives every button of a row an equal share of its width.
		setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
		setBackgroundResource(R.drawable.buttonletter_bis);
		setTextColor(Color.BLACK);
		setOnClickListener(listener);
		// setOnClickListener makes a view clickable, so this must come after it to leave the
		// button unclickable.
		setClickable(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, but its result is ignored, so the button's own
		// handling still decides what is consumed.
		detector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	public boolean isSelezionato() {
		return selezionato;
	}

	public void setSelezionato(boolean selezionato) {
		this.selezionato = selezionato;
	}

	public int getIdRow() {
		return idRow;
	}
}
