/*
 * Plays rounds of GameActivity against the test server and checks scoring, word colours, hints,
 * pausing and the end-of-round send. newRound creates one-round games against the bot user until
 * it gets a board with enough four-letter solutions. It returns the room id, letter matrix and
 * solutions. The touch helpers send MotionEvents to a Matrix at the centre of the cell holding a
 * given letter in a given row. Tests set secondiCorrenti to 79 to bring a round to its end.
 * assertSent then checks the score dialog, the player's entry on the server and the solution list.
 */
package it.talvolia.scaraquick;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.communication.ScaraquickClass.Participant;
import it.talvolia.scaraquick.communication.ScaraquickClass.Room;
import it.talvolia.scaraquick.config.Configuration;
import it.talvolia.scaraquick.game.Matrix;
import it.talvolia.scaraquick.game.PointsCalculator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends ScaraTestBase {

	/** A new one-round game of the logged-in user against the bot: {room id, matrix, solutions}. */
	static String[] newRound(Context c, int fourLetterWords) throws Exception {
		HttpManager h = new HttpManager(c);
		// New games are created until one has at least fourLetterWords four-letter solutions; with
		// 0 the first game is kept.
		while (true) {
			assertEquals("100", h.newGameRequest(c, "scaraquick", "1", "2", "en"));
			h.summaryRequest(c);
			List<Room> rooms = h.summaryClass.listOfRoom;
			// The last room in the summary is taken as the game just created.
			String id = rooms.get(rooms.size() - 1).id;
			h.playRequest(c, id, "1");
			Participant p = h.playClass.listOfRoom.get(0).listOfParticipant.get(0);
			// Solutions form a ';'-separated list, so "CASA;ROSA;TRE" has two four-letter words.
			if (Arrays.stream(p.solutions.split(";")).filter(w -> w.length() == 4).count() >= fourLetterWords)
				return new String[] { id, p.matrix, p.solutions };
		}
	}

	static Intent round(Class<?> cls, String room) {
		// Round "1" is the only round of these games.
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("ScaraIdRoom", room)
				.putExtra("ScaraIdRound", "1");
	}

	static Participant entry(Context c, String room) throws Exception {
		HttpManager h = new HttpManager(c);
		assertEquals("100", h.roomRequest(c, room));
		// The device user's entry is matched on the stored user name. The method returns null if
		// there is no match.
		for (Participant p : h.roomClass.listOfRoom.get(0).listOfParticipant)
			if (p.username.equals(Configuration.getUsername(c, "")))
				return p;
		return null;
	}

	static String letters(ViewGroup table) {
		StringBuilder s = new StringBuilder();
		for (int r = 0; r < table.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) table.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++)
				s.append(i == 0 ? (r == 0 ? "" : ";") : ",").append(((TextView) row.getChildAt(i)).getText());
		}
		return s.toString();
	}

	static TextView cell(Matrix m, int row, char letter) {
		ViewGroup r = (ViewGroup) m.getChildAt(row);
		for (int i = 0; i < r.getChildCount(); i++)
			if (((TextView) r.getChildAt(i)).getText().equals("" + letter))
				return (TextView) r.getChildAt(i);
		// Throwing here makes a test fail at once when a letter is asked for in a row that lacks
		// it.
		throw new AssertionError(letter + " not in row " + row);
	}

	static boolean touch(Matrix m, int action, int row, char letter) {
		View c = cell(m, row, letter), r = (View) c.getParent();
		// x is the cell's centre within its row and y is the row's centre within the Matrix. The
		// result tells whether the Matrix handled the event, which is false while paused.
		return m.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, c.getLeft() + c.getWidth() / 2f,
				r.getTop() + r.getHeight() / 2f, 0));
	}

	/** Drags the finger over one letter per row, from the top row down. */
	static void drag(Matrix m, String word) {
		for (int i = 0; i < word.length(); i++)
			touch(m, i == 0 ? ACTION_DOWN : ACTION_MOVE, i, word.charAt(i));
	}

	static void find(Matrix m, String word) {
		drag(m, word);
		lift(m);
	}

	static void lift(Matrix m) {
		// The lift is sent at (0,0); the tests rely only on its action.
		m.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_UP, 0, 0, 0));
	}

	static int background(View v) {
		// Robolectric records the resource id each drawable was made from, which tells which state
		// drawable a cell shows.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static String hint(Matrix m) {
		String h = "";
		// Row r adds only its first cell with the hint drawable, and the loop stops once a row
		// adds nothing. For example, hint cells in rows 0 and 1 but none in row 2 give two
		// letters.
		for (int r = 0; r < m.getChildCount() && h.length() == r; r++) {
			ViewGroup row = (ViewGroup) m.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++)
				if (background(row.getChildAt(i)) == R.drawable.cell_b && h.length() == r)
					h += ((TextView) row.getChildAt(i)).getText();
		}
		return h;
	}

	GameActivity play(String room) {
		GameActivity g = launch(GameActivity.class, round(GameActivity.class, room));
		// The matrix counts as ready only once layout has given it a height.
		waitFor("the matrix", () -> g.Matrice != null && g.Matrice.getHeight() > 0);
		return g;
	}

	static String word(Activity a) {
		return text(a, R.id.tV_parola);
	}

	static int color(Activity a) {
		return ((TextView) a.findViewById(R.id.tV_parola)).getCurrentTextColor();
	}

	static int points(String word) {
		// The expected score comes from a RoundActivity created directly, without being launched.
		return new RoundActivity().getPointForWord(word);
	}

	/** Checks the score dialog, the room on the server and the solution list after the round. */
	static void assertSent(Context c, String[] round, String found) throws Exception {
		// total is the number of solutions; the dialog must report 1 found out of total.
		int total = round[2].split(";").length, pts = points(found);
		waitFor("the score dialog", () -> ("" + dialogMessage()).startsWith(c.getString(R.string.s_totale_1)));
		// The expected text puts 1 for #001 and the solution count for #002 after the points line.
		assertEquals(c.getString(R.string.s_totale_1) + pts + c.getString(R.string.s_totale_2) + "\r\n"
				+ c.getString(R.string.s_solution_message).replace("#001", "1").replace("#002", "" + total),
				dialogMessage());
		Participant p = entry(c, round[0]);
		assertEquals("CLOSED", p.status);
		// The server keeps found words with a trailing ';'.
		assertEquals(found + ";", p.sol);
		assertEquals("" + pts, p.points);

		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper after the confirm click lets the solution-list dialog open before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup list = (ViewGroup) ((ViewGroup) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView())
				.getChildAt(0);
		Map<String, Boolean> checks = new HashMap<>();
		for (int i = 0; i < list.getChildCount(); i++)
			checks.put(((TextView) list.getChildAt(i).findViewById(R.id.tV_rowuser)).getText().toString(),
					list.getChildAt(i).findViewById(R.id.okImg).getVisibility() == View.VISIBLE);
		Map<String, Boolean> expected = new HashMap<>();
		// Every solution must be listed, with the check mark shown only on the word that was
		// found.
		for (String w : round[2].split(";"))
			expected.put(w, w.equals(found));
		assertEquals(expected, checks);
	}

	/**
	 * The test runs in native graphics mode because it checks the contrast of the text views.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aRoundFromTheServerScoresTheFoundWordAndSendsItAtTheEnd() throws Exception {
		loggedInAccount();
		String[] r = newRound(app, 0);
		GameActivity g = play(r[0]);
		assertEquals(r[1], letters(g.Matrice));
		String w = r[2].split(";")[0];
		drag(g.Matrice, w);
		// The word shows while the finger is still down, before the lift.
		assertEquals(w, word(g));
		lift(g.Matrice);
		// After the lift, a new solution turns the word green.
		assertEquals(Color.GREEN, color(g));
		assertEquals("" + points(w), text(g, R.id.tV_point));
		assertTrue(contrast(g, g.findViewById(R.id.tV_point)) >= 3 && contrast(g, g.findViewById(R.id.tV_timer)) >= 3);

		// Moving the clock near the end lets the round finish and send without waiting out its
		// full length.
		g.secondiCorrenti = 79;
		assertSent(app, r, w);
	}

	@Test
	public void repeatsAndNonWordsScoreNothingAndDragsEditTheWord() throws Exception {
		loggedInAccount();
		String[] r = newRound(app, 0);
		GameActivity g = play(r[0]);
		Matrix m = g.Matrice;
		String w = r[2].split(";")[0], nonWord = null;
		ViewGroup row1 = (ViewGroup) m.getChildAt(1);
		for (int i = 0; i < row1.getChildCount(); i++) {
			// Tries each letter of row 1 in place of the word's second letter and keeps the last
			// result that is not a solution.
			String n = w.charAt(0) + ((TextView) row1.getChildAt(i)).getText().toString() + w.substring(2);
			if (!m.isSolutions(n))
				nonWord = n;
		}
		find(m, nonWord);
		assertEquals(nonWord, word(g));
		// A non-word turns the word dark grey and scores nothing.
		assertEquals(Color.DKGRAY, color(g));
		assertEquals("0", text(g, R.id.tV_point));

		// Tapping a row-1 letter after the lift changes that letter of the last word, which turns
		// the non-word into w.
		touch(m, ACTION_DOWN, 1, w.charAt(1));
		lift(m);
		assertEquals(w, word(g));
		assertEquals(Color.GREEN, color(g));
		String pts = text(g, R.id.tV_point);
		assertEquals("" + points(w), pts);

		find(m, w);
		// Finding the same word again turns it yellow and adds no points.
		assertEquals(Color.YELLOW, color(g));
		assertEquals(pts, text(g, R.id.tV_point));

		touch(m, ACTION_DOWN, 0, w.charAt(0));
		assertEquals(w.substring(0, 1), word(g));
		char x = ((TextView) ((ViewGroup) m.getChildAt(2)).getChildAt(0)).getText().charAt(0);
		touch(m, ACTION_MOVE, 2, x);
		// Moving from row 0 straight to row 2 leaves '_' for the skipped row 1.
		assertEquals(w.charAt(0) + "_" + x, word(g));
		lift(m);
		assertEquals(Color.DKGRAY, color(g));
		assertEquals(pts, text(g, R.id.tV_point));

		touch(m, ACTION_DOWN, 0, w.charAt(0));
		// A move to negative coordinates must leave the word as the text of row 0's first cell.
		m.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_MOVE, -m.getWidth(), -m.getHeight(), 0));
		assertEquals(((TextView) ((ViewGroup) m.getChildAt(0)).getChildAt(0)).getText(), word(g));
		lift(m);
	}

	@Test
	public void aHintShowsAnUnfoundWordAfterSixteenSecondsWithoutAFind() throws Exception {
		loggedInAccount();
		String[] r = newRound(app, 2);
		GameActivity g = play(r[0]);
		Matrix m = g.Matrice;
		// No hint may show in the first seconds of the round.
		waitFor("two ticks", () -> g.secondiCorrenti >= 2);
		assertEquals("", hint(m));

		String found = Arrays.stream(r[2].split(";")).filter(s -> s.length() == 4).findFirst().get();
		find(m, found);
		// Moving the hint time back 16.5 s makes the next check see more than sixteen seconds
		// without a find.
		m.getHintDate().setTime(System.currentTimeMillis() - 16500);
		waitFor("a hint", () -> hint(m).length() == 4);
		String h = hint(m);
		// The hint must be a four-letter solution other than the word already found.
		assertNotEquals(found, h);
		assertTrue(m.isSolutions(h));
		waitFor("the hint hidden", () -> hint(m).isEmpty());
		// The hint hides and then shows the same word again.
		waitFor("the hint again", () -> !hint(m).isEmpty());
		assertEquals(h, hint(m));
	}

	@Test
	public void backAndLeavingPauseTheRoundAndPlayResumesIt() throws Exception {
		loggedInAccount();
		String[] r = newRound(app, 0);
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class,
				round(GameActivity.class, r[0])).setup();
		GameActivity g = c.get();
		waitFor("the matrix", () -> g.Matrice != null && g.Matrice.getHeight() > 0);
		// The new thread named Timer-* is the round's java.util.Timer; exactly one must have
		// started.
		Set<Thread> timer = new HashSet<>(Thread.getAllStackTraces().keySet());
		timer.removeAll(before);
		timer.removeIf(t -> !t.getName().startsWith("Timer-"));
		assertEquals(1, timer.size());
		char first = r[1].charAt(0);

		g.onBackPressed();
		assertPausedThenPlay(g, first);
		// Pausing and resuming the activity must also leave the round paused until play is
		// pressed.
		c.pause().resume();
		assertPausedThenPlay(g, first);
		c.pause().stop().destroy();
		// Destroying the activity must end that timer thread.
		waitFor("the timer stopped", () -> !timer.iterator().next().isAlive());
	}

	void assertPausedThenPlay(GameActivity g, char letter) {
		assertTrue(shown(g, R.id.PauseLayout));
		int seconds = g.secondiCorrenti;
		String before = word(g);
		// While paused, the Matrix refuses touches, and over 1.1 s the clock and the word stay
		// unchanged.
		assertFalse(touch(g.Matrice, ACTION_DOWN, 0, letter));
		sleep(1100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(seconds, g.secondiCorrenti);
		assertEquals(before, word(g));

		g.findViewById(R.id.b_play).performClick();
		assertFalse(shown(g, R.id.PauseLayout));
		assertTrue(touch(g.Matrice, ACTION_DOWN, 0, letter));
		assertEquals("" + letter, word(g));
		lift(g.Matrice);
	}

	@Test
	public void aFailedSendOffersARetryThatSendsTheWords() throws Exception {
		loggedInAccount();
		String[] r = newRound(app, 0);
		GameActivity g = play(r[0]);
		String w = r[2].split(";")[0];
		find(g.Matrice, w);
		// The server is unreachable only while the round ends, so the send fails. The real server
		// is back before the retry is clicked.
		System.setProperty("scaraquick.server", "http://127.0.0.1:9/request.php");
		try {
			g.secondiCorrenti = 79;
			waitFor("the retry dialog", () -> app.getString(R.string.connectionProblem_retry).equals(dialogMessage()));
		} finally {
			System.setProperty("scaraquick.server", server.url());
		}
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertSent(app, r, w);
	}

	@Test
	public void pointsAreLetterPointsTimesTheLengthMultiplierWithItsToast() {
		Activity a = launch(Activity.class);
		// Ten one-letter rows spell A to J, so dragging straight down spells a prefix of
		// ABCDEFGHIJ. The solutions include one word of each tested length.
		Matrix m = new Matrix(a, "A;B;C;D;E;F;G;H;I;J", "ABCD;ABCDE;ABCDEFG;ABCDEFGH;ABCDEFGHI;ABCDEFGHIJ;X;", "en");
		// Measuring and laying out by hand at 50 by 500 gives the rows real positions for the
		// touch events.
		m.measure(View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
		m.layout(0, 0, 50, 500);
		m.setActive(true);
		for (int len : new int[] { 4, 5, 7, 8, 9, 10 }) {
			String w = "ABCDEFGHIJ".substring(0, len);
			int before = m.getTotal_points(), shown = ShadowToast.shownToastCount(), sum = 0;
			for (char ch : w.toCharArray())
				sum += RoundActivity.puntiAlfabeto[Arrays.asList(RoundActivity.alfabeto).indexOf("" + ch)];
			// Multipliers by length: 4 for 10 letters, 3 for 8 or 9, 2 for 5 to 7, and 1 for 4.
			// For example, "ABCDE" doubles its letter sum.
			int multiplier = len == 10 ? 4 : len > 7 ? 3 : len > 4 ? 2 : 1;
			find(m, w);
			assertEquals(sum * multiplier, m.getTotal_points() - before);
			assertEquals(points(w), PointsCalculator.getPoints(w));
			// A multiplier above 1 must show a toast with the string named toast_x plus the
			// multiplier, such as toast_x3. A multiplier of 1 shows no toast.
			if (multiplier == 1)
				assertEquals(shown, ShadowToast.shownToastCount());
			else
				assertEquals(a.getString(a.getResources().getIdentifier("toast_x" + multiplier, "string",
						a.getPackageName())), ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView())
								.getChildAt(0)).getText().toString());
		}
	}
}
