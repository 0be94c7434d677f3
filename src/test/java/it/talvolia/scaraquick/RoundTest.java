/*
 * Drives a RoundActivity through rounds on the game server. GameTest.newRound gives the room id,
 * the letter grid and a semicolon-separated word list. open launches the round, and helpers tap
 * letter cells, swipe across the screen and read back the word, the score and the latest toast.
 * Each test ends with GameTest.assertSent checking what the server got for the round.
 */
package it.talvolia.scaraquick;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import it.talvolia.scaraquick.config.Configuration;

import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RoundTest extends ScaraTestBase {

	RoundActivity open(String room) {
		RoundActivity a = launch(RoundActivity.class, GameTest.round(RoundActivity.class, room));
		waitFor("the table", () -> !shown(a, R.id.LoadingRoundLayout));
		return a;
	}

	static TableLayout table(RoundActivity a) {
		return (TableLayout) a.findViewById(R.id.roundTableLayout);
	}

	/**
	 * Returns the first cell in the row whose text is the letter, and fails the test if no cell
	 * matches.
	 */
	static View button(RoundActivity a, int row, char letter) {
		ViewGroup r = (ViewGroup) table(a).getChildAt(row);
		for (int i = 0; i < r.getChildCount(); i++)
			if (((TextView) r.getChildAt(i)).getText().equals("" + letter))
				return r.getChildAt(i);
		throw new AssertionError(letter + " not in row " + row);
	}

	/**
	 * Joins the indexes of the rows whose first cell is clickable, so only row 0 gives "0" and no
	 * clickable row gives "".
	 */
	static String clickableRows(RoundActivity a) {
		String rows = "";
		for (int r = 0; r < table(a).getChildCount(); r++)
			if (((ViewGroup) table(a).getChildAt(r)).getChildAt(0).isClickable())
				rows += r;
		return rows;
	}

	/**
	 * Idling the main looper after the release lets the posted click run before the caller checks
	 * the result.
	 */
	static void tap(View b) {
		b.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_DOWN, 1, 1, 0));
		b.dispatchTouchEvent(MotionEvent.obtain(0, 10, ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sent straight to the activity as a move to the right at y 100, starting from x 10, so a
	 * distance of 300 ends at x 310.
	 */
	static void swipe(RoundActivity a, float distance) {
		a.onTouchEvent(MotionEvent.obtain(0, 0, ACTION_DOWN, 10, 100, 0));
		a.onTouchEvent(MotionEvent.obtain(0, 20, ACTION_MOVE, 10 + distance / 2, 100, 0));
		a.onTouchEvent(MotionEvent.obtain(0, 40, ACTION_UP, 10 + distance, 100, 0));
	}

	String toast(String name) {
		return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
	}

	static String lastToast() {
		return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
	}

	static String word(RoundActivity a) {
		return text(a, R.id.tV_parola).trim();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void lettersChosenRowByRowAndALongSwipeScoreAWordThatTheTimerSends() throws Exception {
		loggedInAccount();
		String[] r = GameTest.newRound(app, 0);
		RoundActivity a = open(r[0]);
		assertEquals(r[1], GameTest.letters(table(a)));
		String w = Arrays.stream(r[2].split(";")).max(Comparator.comparing(String::length)).get();
		for (int i = 0; i < w.length(); i++) {
			assertEquals("" + i, clickableRows(a));
			// The next row is tapped first to check that a row that is not yet clickable adds
			// nothing, because the word must still be the prefix up to i.
			if (i + 1 < w.length())
				tap(button(a, i + 1, w.charAt(i + 1)));
			tap(button(a, i, w.charAt(i)));
			assertEquals(w.substring(0, i + 1), word(a));
		}
		ViewGroup chosen = (ViewGroup) table(a).getChildAt(0);
		for (int i = 0; i < chosen.getChildCount(); i++)
			assertTrue(contrast(a, (TextView) chosen.getChildAt(i)) >= 3);
		assertEquals("", clickableRows(a));
		swipe(a, 300);
		// More than four letters expects toast_x2, so a five-letter word gives toast_x2 and a
		// four-letter word gives toast_ok.
		assertEquals(toast(w.length() > 4 ? "toast_x2" : "toast_ok"), lastToast());
		assertEquals("" + GameTest.points(w), text(a, R.id.tV_point));
		assertEquals("", word(a));
		assertEquals("0", clickableRows(a));

		// The field is written directly before GameTest.assertSent checks the server for word w.
		a.secondiCorrenti = 79;
		GameTest.assertSent(app, r, w);
	}

	void choose(RoundActivity a, String letters) {
		for (int i = 0; i < letters.length(); i++)
			tap(button(a, i, letters.charAt(i)));
	}

	@Test
	public void repeatsAndNonWordsAreRefusedShortSwipesIgnoredAndAFailedSendRetried() throws Exception {
		loggedInAccount();
		String[] r = GameTest.newRound(app, 0);
		RoundActivity a = open(r[0]);
		String w = r[2].split(";")[0];
		choose(a, w);
		swipe(a, 300);
		String pts = text(a, R.id.tV_point);
		assertNotEquals("0", pts);

		choose(a, w);
		int toasts = ShadowToast.shownToastCount();
		// A 100 pixel swipe must change nothing: no new toast, and the word is kept.
		swipe(a, 100);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(w, word(a));
		swipe(a, 300);
		assertEquals(toast("toast_ko"), lastToast());
		assertEquals("", word(a));
		choose(a, w.substring(0, 1));
		swipe(a, 300);
		// There are two new toasts in all, one for the repeat and one for the one-letter word, and
		// the first word's score stays.
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertEquals(toast("toast_ko"), lastToast());
		assertEquals(pts, text(a, R.id.tV_point));

		// With the sessions dropped and a wrong password stored, the send is expected to bring up
		// the retry dialog. The right password is stored again before retry is pressed.
		server.dropSessions();
		Configuration.setPassword(app, "wrong");
		a.secondiCorrenti = 79;
		waitFor("the retry dialog", () -> app.getString(R.string.connectionProblem_retry).equals(dialogMessage()));
		Configuration.setPassword(app, "secret");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameTest.assertSent(app, r, w);
	}
}
