/*
 * Exercises the new-game screen end to end against the test server: random games, games with
 * chosen friends, games against the bot, friend search, and game requests sent by tapping a chosen
 * friend. Results are checked by reading the logged-in user's summary through HttpManager, and the
 * last manager is kept in the http field. Network errors are forced by pointing the
 * scaraquick.server property at a closed local port, and the real URL is restored in a finally
 * block. The server's maxOpenGames is set to zero to force the max-games answer, then restored.
 */
package it.talvolia.scaraquick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.communication.ScaraquickClass.Room;
import it.talvolia.scaraquick.config.Configuration;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NewGameTest extends ScaraTestBase {

	/**
	 * Holds the manager made by the last rooms() call, so tests can read other parts of its
	 * summary such as listOfRequest.
	 */
	private HttpManager http;

	/** The rooms of the logged-in user, as the server lists them in his summary. */
	private List<Room> rooms() throws Exception {
		// A new manager on each call, so each summary reflects the server's current state.
		http = new HttpManager(app);
		assertEquals("100", http.summaryRequest(app));
		return http.summaryClass.listOfRoom;
	}

	private NewGameActivity newGameScreen() {
		NewGameActivity g = launch(NewGameActivity.class);
		waitFor("friend list", () -> shown(g, R.id.FriendsSpinner));
		return g;
	}

	/** The screen after its friend list failed to load, with the server reachable again. */
	private NewGameActivity newGameScreenWithoutFriendList() {
		// The friend list request fails against this address; the finally block restores the real
		// server before any later request.
		System.setProperty("scaraquick.server", "http://127.0.0.1:9/request.php");
		try {
			NewGameActivity g = launch(NewGameActivity.class);
			waitFor("network error", () -> shown(g, R.id.NetworkErrorLayout));
			return g;
		} finally {
			System.setProperty("scaraquick.server", server.url());
		}
	}

	/** Selects as the spinner's own layout does, handing its view to the listener. */
	private static String select(NewGameActivity g, int spinner, int pos) {
		Spinner s = g.findViewById(spinner);
		// The property makes the spinner run its real selection path so the listener receives a
		// view; it is cleared in finally so other spinners are unaffected.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			s.setSelection(pos);
			// Idling the main looper delivers the pending selection callback before the selected
			// item is read.
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
		return (String) s.getSelectedItem();
	}

	/** Searches the name through the search dialog and returns the answer dialog. */
	private static AlertDialog search(NewGameActivity g, String name) {
		g.findViewById(R.id.b_cercaamico).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(ask).getView()).setText(name);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The answer is the first dialog that is neither the input dialog nor a progress dialog.
		waitFor("search answer", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != ask && !(d instanceof ProgressDialog);
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void randomGameWithTheChosenPlayersRoundsAndLanguageReachesTheServer() throws Exception {
		loggedInAccount();
		Configuration.setShowInstruction(app, false);
		SummaryActivity s = launch(SummaryActivity.class);
		s.findViewById(R.id.b_newgame).performClick();
		NewGameActivity g = follow(s, NewGameActivity.class);
		// The selected labels are kept to compare against the room the server records.
		String players = select(g, R.id.PlayersSpinner, 1), rounds = select(g, R.id.RoundsSpinner, 2);
		select(g, R.id.LanguageSpinner, 0);
		g.findViewById(R.id.new_game_random_button).performClick();
		waitFor("game made", g::isFinishing);
		Room room = rooms().get(0);
		assertEquals(players, room.participants);
		assertEquals(rounds, room.rounds);
		// Language position 0 is stored by the server as "12", while LanguageSpinner2 position 1
		// in the bot test gives "it".
		assertEquals("12", room.language);
	}

	@Test
	public void friendGameTakesOneToFourChosenFriends() throws Exception {
		// Five friends are made so the screen can reach its limit of four chosen friends.
		String[] friends = { newAccount(), newAccount(), newAccount(), newAccount(), newAccount() };
		String a = loggedInAccount();
		for (String f : friends)
			new HttpManager(app).friendRequest(app, f);
		NewGameActivity g = newGameScreen();
		// PlayWithSpinner position 1 switches to playing with friends; creating a game with none
		// chosen only shows a toast and keeps the screen open.
		select(g, R.id.PlayWithSpinner, 1);
		g.findViewById(R.id.new_game_random_button).performClick();
		assertEquals(g.getString(R.string.SelectAtLeastOneFriends), ShadowToast.getTextOfLatestToast());
		assertFalse(g.isFinishing());
		// The five friends are selected in turn; the fifth is refused with a toast, so the list
		// keeps four rows.
		for (int pos = 1; pos <= 5; pos++)
			select(g, R.id.FriendsSpinner, pos);
		assertEquals(g.getString(R.string.MaxFriendReached), ShadowToast.getTextOfLatestToast());
		LinearLayout chosen = g.findViewById(R.id.lV_amici);
		assertEquals(4, chosen.getChildCount());
		String removed = ((TextView) chosen.getChildAt(0).findViewById(R.id.tV_rowuser)).getText().toString();
		// The row's okImg removes that friend, and the expected player set drops him too.
		chosen.getChildAt(0).findViewById(R.id.okImg).performClick();
		assertEquals(3, chosen.getChildCount());

		g.findViewById(R.id.new_game_random_button).performClick();
		waitFor("game made", g::isFinishing);
		Set<String> expected = new HashSet<>(Arrays.asList(a, friends[0], friends[1], friends[2], friends[3]));
		expected.remove(removed);
		// The room's players string is separated by ';' and includes the creator; it is compared
		// as a set, so order is not checked.
		assertEquals(expected, new HashSet<>(Arrays.asList(rooms().get(0).players.split(";"))));
	}

	@Test
	public void botGameAndTheServersMaxGamesAnswerAfterTheFriendListFailed() throws Exception {
		String a = loggedInAccount();
		NewGameActivity g = newGameScreenWithoutFriendList();
		select(g, R.id.LanguageSpinner2, 1);
		int max = server.maxOpenGames;
		// With zero open games allowed the server refuses, the screen shows maxGameReached, and no
		// room is made, as the null room list below shows.
		server.maxOpenGames = 0;
		try {
			g.findViewById(R.id.new_game_bot_button).performClick();
			waitFor("max games", () -> g.getString(R.string.maxGameReached).equals(dialogMessage()));
		} finally {
			server.maxOpenGames = max;
		}
		// rooms() gives null when the user has no rooms yet.
		assertNull(rooms());
		g.findViewById(R.id.new_game_bot_button).performClick();
		waitFor("game made", g::isFinishing);
		Room room = rooms().get(0);
		// Bot games pair the user with the account named scaraquick.
		assertEquals(a + ";scaraquick", room.players);
		assertEquals("it", room.language);
	}

	@Test
	public void searchedNameIsOfferedAndAddedOrNotFoundAfterTheFriendListFailed() throws Exception {
		String b = newAccount();
		loggedInAccount();
		NewGameActivity g = newGameScreenWithoutFriendList();
		// nanoTime gives a name that no account has.
		String nobody = "nobody" + System.nanoTime();
		search(g, nobody);
		assertEquals(g.getString(R.string.s_esito_ricerca_negativo).replace("#001", nobody), dialogMessage());

		// Only the prefix of b up to and including its first 'x' is searched, so a partial name
		// still finds b and the answer shows his full name.
		AlertDialog found = search(g, b.substring(0, b.indexOf('x') + 1));
		assertEquals(g.getString(R.string.s_esito_ricerca_positivo).replace("#001", b), dialogMessage());
		found.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Spinner friends = g.findViewById(R.id.FriendsSpinner);
		// Accepting the found user adds him as a friend and reloads the spinner; position 0 holds
		// something other than a friend, so a count of 2 means one friend.
		waitFor("friend list reloaded", () -> friends.getCount() == 2);
		assertEquals(b, friends.getItemAtPosition(1));
	}

	@Test
	public void tappingAChosenFriendSendsHimAGameRequest() throws Exception {
		String b = newAccount();
		String a = loggedInAccount();
		new HttpManager(app).friendRequest(app, b);
		NewGameActivity g = newGameScreen();
		select(g, R.id.PlayWithSpinner, 1);
		select(g, R.id.FriendsSpinner, 1);
		View row = ((LinearLayout) g.findViewById(R.id.lV_amici)).getChildAt(0);
		int max = server.maxOpenGames;
		server.maxOpenGames = 0;
		try {
			// Tapping the chosen row sends a game request; the first tap meets the zero limit, and
			// the screen stays open.
			row.performClick();
			waitFor("max games", () -> g.getString(R.string.maxGameReached).equals(dialogMessage()));
		} finally {
			server.maxOpenGames = max;
		}
		assertFalse(g.isFinishing());
		row.performClick();
		waitFor("request sent", g::isFinishing);
		// Logged in as b, whose summary must show exactly one request, and it must come from a.
		loggedIn(b);
		rooms();
		assertEquals(1, http.summaryClass.listOfRequest.size());
		assertEquals(a, http.summaryClass.listOfRequest.get(0).from);
	}
}
