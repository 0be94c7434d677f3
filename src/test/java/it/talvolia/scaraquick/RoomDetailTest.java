/*
 * Tests the room-detail screen, which lists one row per round plus a footer, each row holding
 * every player's points, progress bar and word box. room() creates a game through HttpManager as
 * the device user and stores that name in me; answer() and play() act as another user and then log
 * back in as me, so every screen opened afterwards belongs to me. line() turns a player's cell
 * into a compact string, so one assertion covers name, points, bar and box image. Network errors
 * are forced through the scaraquick.server property and undone in finally.
 */
package it.talvolia.scaraquick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.communication.ScaraquickClass;
import it.talvolia.scaraquick.config.Configuration;
import it.talvolia.scaraquick.game.PointsCalculator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class RoomDetailTest extends ScaraTestBase {

	/**
	 * Name of the room creator, set by room(); as() logs back into this account after answer() and
	 * play().
	 */
	String me;

	private void as(String user) throws Exception {
		// Logs the shared app in again; the assertion needs every account used here to have the
		// password secret.
		assertEquals("100", new HttpManager(app).loginRequest(user, "secret"));
	}

	/** A new device user's game with the friends, asked as the new-game screen asks; its room id. */
	private String room(int rounds, String... friends) throws Exception {
		me = loggedInAccount();
		HttpManager h = new HttpManager(app);
		// Friends are joined with ';', and the player count is the friends plus the creator, e.g.
		// two friends give "3".
		assertEquals("100", h.newGameRequest(app, String.join(";", friends), "" + rounds, "" + (friends.length + 1), "it"));
		h.summaryRequest(app);
		// The new room is read as the first room in the summary.
		return h.summaryClass.listOfRoom.get(0).id;
	}

	private void answer(String user, String id, String accept) throws Exception {
		as(user);
		assertEquals("100", new HttpManager(app).acceptRequest(app, id, accept));
		as(me);
	}

	/** Plays a round finding its first n solution words; the words sent. */
	private String play(String user, String id, int round, int n) throws Exception {
		as(user);
		HttpManager h = new HttpManager(app);
		assertEquals("100", h.playRequest(app, id, "" + round));
		String[] sol = h.playClass.listOfRoom.get(0).listOfParticipant.get(0).solutions.split(";");
		// A round with no words is sent as "@"; otherwise the first n solutions are joined with
		// ';' and end with ';', e.g. n = 2 gives "w1;w2;".
		String sent = n == 0 ? "@" : String.join(";", Arrays.copyOf(sol, n)) + ";";
		assertEquals("100", h.sendSolutionRequest(app, id, "" + round, sent));
		as(me);
		return sent;
	}

	private static int points(String sent) {
		int p = 0;
		// split drops the trailing empty string, and "@" scores 0, so points("@") is 0.
		for (String w : sent.split(";"))
			p += w.equals("@") ? 0 : PointsCalculator.getPoints(w);
		return p;
	}

	private RoomDetailActivity open(String id) {
		RoomDetailActivity a = launch(RoomDetailActivity.class,
				new Intent(app, RoomDetailActivity.class).putExtra("ScaraIdRoom", id));
		// The adapter is set only once the room has loaded, so its presence marks the screen as
		// ready.
		waitFor("the room", () -> list(a).getAdapter() != null);
		return a;
	}

	private static ListView list(Activity a) {
		return a.findViewById(R.id.lV_roomdetail);
	}

	/** A round's row, or the footer after the last round. */
	private static View row(Activity a, int pos) {
		ListView l = list(a);
		// Builds a new view from the adapter instead of reading visible children, so rows and the
		// footer can be checked without a layout pass.
		return l.getAdapter().getView(pos, null, l);
	}

	private static View player(Activity a, int pos, int i) {
		return ((ViewGroup) row(a, pos).findViewById(R.id.TurnoPlayers)).getChildAt(i);
	}

	/** name, points (? hidden), bar progress/max (- hidden), box image (- hidden). */
	private String line(Activity a, int pos, int i) {
		// A played round gives name, p, p/max and puzzle, and a hidden one gives name ? -
		// mysterybox.
		View v = player(a, pos, i);
		TextView p = v.findViewById(R.id.tV_point);
		ProgressBar bar = v.findViewById(R.id.progressBarTurno);
		ImageView box = v.findViewById(R.id.tV_box1);
		return ((TextView) v.findViewById(R.id.tV_player)).getText() + " "
				+ (p.getVisibility() == View.VISIBLE ? p.getText() : "?") + " "
				+ (bar.getVisibility() == View.VISIBLE ? bar.getProgress() + "/" + bar.getMax() : "-") + " "
				+ (box.getVisibility() == View.VISIBLE ? image(box) : "-");
	}

	private String image(ImageView v) {
		// Gives the resource name of the drawable on the view, such as puzzle or mysterybox.
		return app.getResources().getResourceEntryName(shadowOf(v.getDrawable()).getCreatedFromResId());
	}

	private static String footerText(Activity a, int pos) {
		return ((TextView) row(a, pos).findViewById(R.id.GameMessageText)).getText().toString();
	}

	@Test
	public void roomShowsPlayedRoundsScoresTotalsAndPlaysTheNextRound() throws Exception {
		String b = newAccount();
		String id = room(3, b);
		answer(b, id, "1");
		// me finds two words in round 1; b finds none in round 1 and one in round 2, which me has
		// not played.
		String mine = play(me, id, 1, 2);
		play(b, id, 1, 0);
		play(b, id, 2, 1);
		RoomDetailActivity a = open(id);

		// Three rounds plus the footer make four rows.
		assertEquals(4, list(a).getCount());
		// The bar maximum is the best score times 1.3, cut to an int, e.g. p = 10 gives 13.
		int p = points(mine), max = (int) (p * 1.3);
		assertEquals(me + " " + p + " " + p + "/" + max + " puzzle", line(a, 0, 0));
		assertEquals(b + " 0 0/" + max + " puzzle", line(a, 0, 1));
		// b's round 2 stays hidden while me has not played it, and me's unplayed round 3 is hidden
		// too.
		assertEquals(b + " ? - mysterybox", line(a, 1, 1));
		assertEquals(me + " ? - mysterybox", line(a, 2, 0));
		// Row 3 is the footer, which shows totals with no box; b's total is 0 because his round-2
		// word is still hidden.
		assertEquals(me + " " + p + " " + p + "/" + max + " -", line(a, 3, 0));
		assertEquals(b + " 0 0/" + max + " -", line(a, 3, 1));
		assertEquals(a.getString(R.string.msg_ingame), text(a, R.id.ScaraMessage));
		assertEquals(a.getString(R.string.msg_ingame), footerText(a, 3));

		// Tapping a played box lists the words found, compared as a set with those sent.
		player(a, 0, 0).findViewById(R.id.tV_box1).performClick();
		AlertDialog words = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(me + " " + a.getString(R.string.found) + ":", shadowOf(words).getTitle().toString());
		ViewGroup shown = (ViewGroup) ((ViewGroup) shadowOf(words).getView()).getChildAt(0);
		Set<String> listed = new HashSet<>();
		for (int i = 0; i < shown.getChildCount(); i++)
			listed.add(((TextView) shown.getChildAt(i).findViewById(R.id.tV_rowuser)).getText().toString());
		assertEquals(new HashSet<>(Arrays.asList(mine.split(";"))), listed);
		player(a, 0, 1).findViewById(R.id.tV_box1).performClick();
		assertEquals(a.getString(R.string.no_solutions), ShadowToast.getTextOfLatestToast());

		// The footer's play button opens the first round me has not played, here round 2.
		row(a, 3).findViewById(R.id.b_play).performClick();
		Intent game = awaitStarted(a, GameActivity.class);
		assertEquals(id, game.getStringExtra("ScaraIdRoom"));
		assertEquals("2", game.getStringExtra("ScaraIdRound"));

		// After me plays every round, the footer reports that his game ended and hides the play
		// button.
		play(me, id, 2, 0);
		play(me, id, 3, 0);
		RoomDetailActivity done = open(id);
		assertEquals(a.getString(R.string.msg_your_game_ended), footerText(done, 3));
		assertEquals(View.GONE, row(done, 3).findViewById(R.id.b_play).getVisibility());
	}

	@Test
	public void firstRoundThenCachedRoomFirstThenLiveOneAfterNetworkErrorAndRetry() throws Exception {
		String b = newAccount();
		String id = room(2, b);
		answer(b, id, "1");
		RoomDetailActivity first = open(id);
		// Before anyone plays, the play button opens round 1.
		row(first, 2).findViewById(R.id.b_play).performClick();
		assertEquals("1", awaitStarted(first, GameActivity.class).getStringExtra("ScaraIdRound"));
		String mine = play(me, id, 1, 1);
		// With the server unreachable, the error panel is shown over the cached room, where round
		// 1 still appears unplayed.
		System.setProperty("scaraquick.server", "http://127.0.0.1:9/request.php");
		RoomDetailActivity a;
		try {
			a = open(id);
			waitFor("error panel", () -> shown(a, R.id.NetworkErrorLayout));
		} finally {
			System.setProperty("scaraquick.server", server.url());
		}
		assertEquals(a.getString(R.string.NetworkErrorScaraMsg), text(a, R.id.ScaraMessage));
		assertEquals(me + " ? - mysterybox", line(a, 0, 0));

		// Tapping the panel hides it and reloads; the live room then shows me's round-1 score and
		// the puzzle box.
		a.findViewById(R.id.NetworkErrorLayout).performClick();
		assertFalse(shown(a, R.id.NetworkErrorLayout));
		waitFor("live room", () -> line(a, 0, 0).endsWith("puzzle"));
		assertTrue(line(a, 0, 0).startsWith(me + " " + points(mine)));
		assertFalse(shown(a, R.id.NetworkErrorLayout));
	}

	@Test
	public void roomMessageFollowsStatusAndWinner() throws Exception {
		String b = newAccount();
		RoomDetailActivity a = open(room(1, b));
		// The game is created but not answered, so the footer and the message both wait for
		// opponents.
		assertEquals(a.getString(R.string.msg_waiting_opponents), footerText(a, 1));
		assertEquals(a.getString(R.string.msg_waiting_opponents), text(a, R.id.ScaraMessage));

		String id = room(1, b);
		// Refused with "0": the rematch button is shown and the play button is hidden.
		answer(b, id, "0");
		a = open(id);
		assertEquals(a.getString(R.string.refused_game_scara_msg), footerText(a, 1));
		assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.b_rivincita).getVisibility());
		assertEquals(View.GONE, row(a, 1).findViewById(R.id.b_play).getVisibility());

		id = room(1, b);
		answer(b, id, "1");
		// Both players finish with no words, giving a draw with no LevelPoint shown.
		play(me, id, 1, 0);
		play(b, id, 1, 0);
		a = open(id);
		assertEquals(a.getString(R.string.pareggio_scara_msg), footerText(a, 1));
		assertEquals(View.GONE, player(a, 1, 0).findViewById(R.id.LevelPoint).getVisibility());

		id = room(2, b);
		answer(b, id, "1");
		// me sends only round 2 of two, and the footer already reports that his game ended and
		// hides play.
		play(me, id, 2, 1);
		a = open(id);
		assertEquals(a.getString(R.string.msg_your_game_ended), footerText(a, 2));
		assertEquals(View.GONE, row(a, 2).findViewById(R.id.b_play).getVisibility());
	}

	@Test
	public void rematchAsksForTheSameGameWithTheOpponentsOr410ShowsMaxGames() throws Exception {
		String b = newAccount(), c = newAccount();
		String id = room(2, b, c);
		answer(b, id, "1");
		answer(c, id, "1");
		// me finds one word each round while b and c find none, so the game ends with a winner
		// whose LevelPoint is shown.
		for (int round = 1; round <= 2; round++) {
			play(me, id, round, 1);
			play(b, id, round, 0);
			play(c, id, round, 0);
		}
		RoomDetailActivity a = open(id);
		assertEquals(a.getString(R.string.msg_game_ended), footerText(a, 2));
		assertEquals(View.VISIBLE, player(a, 2, 0).findViewById(R.id.LevelPoint).getVisibility());
		row(a, 2).findViewById(R.id.b_rivincita).performClick();
		waitFor("rematch asked", a::isFinishing);

		// Each opponent gets a request from me for a new room with the same rounds, language and
		// players.
		for (String o : new String[] { b, c }) {
			as(o);
			HttpManager h = new HttpManager(app);
			h.summaryRequest(app);
			ScaraquickClass.Request r = h.summaryClass.listOfRequest.get(0);
			assertEquals(me, r.from);
			assertFalse(id.equals(r.room));
			assertEquals("100", h.roomRequest(app, r.room));
			ScaraquickClass.Room rematch = h.roomClass.listOfRoom.get(0);
			assertEquals("2", rematch.rounds);
			assertEquals("it", rematch.language);
			assertEquals(new HashSet<>(Arrays.asList(me, b, c)), new HashSet<>(Arrays.asList(rematch.players.split(";"))));
		}
		as(me);
		int max = server.maxOpenGames;
		server.maxOpenGames = 0;
		// With open games limited to zero, the rematch shows maxGameReached and the screen stays
		// open.
		try {
			RoomDetailActivity again = open(id);
			row(again, 2).findViewById(R.id.b_rivincita).performClick();
			waitFor("max games dialog", () -> again.getString(R.string.maxGameReached).equals(dialogMessage()));
			assertFalse(again.isFinishing());
		} finally {
			server.maxOpenGames = max;
		}
	}

	@Test
	public void chatIconShowsUnreadChatAndOpensTheChat() throws Exception {
		String b = newAccount();
		String id = room(1, b);
		// With no unread chat, the icon is chat_selector.
		assertEquals("chat_selector", image(open(id).findViewById(R.id.chat_img)));
		as(b);
		assertEquals("100", new HttpManager(app).chatRequest(app, id, "0", "hi"));
		as(me);
		// The unread-chat answer is stored through Configuration, and the screen then shows
		// chat_new_selector.
		Configuration.setChatNotification(app, new HttpManager(app).chatNotificationRequest(app));
		RoomDetailActivity a = open(id);
		assertEquals("chat_new_selector", image(a.findViewById(R.id.chat_img)));
		a.findViewById(R.id.chat_img).performClick();
		assertEquals(id, awaitStarted(a, ChatActivity.class).getStringExtra("ScaraIdRoom"));
	}

	@Test
	public void publishSignsInThenShowsTheFeedWithWinnerOrPlayerAndOpponentsAndNoneWhenSignInIsCancelled() throws Exception {
		String b = newAccount();
		String id = room(1, b);
		answer(b, id, "1");
		play(me, id, 1, 1);
		play(b, id, 1, 0);
		RoomDetailActivity a = open(id);
		// The sign-in from the first publish tap is cancelled, and no new dialog appears.
		row(a, 1).findViewById(R.id.b_fb_publish).performClick();
		IntentForResult cancelled = shadowOf(a).getNextStartedActivityForResult();
		Dialog before = ShadowDialog.getLatestDialog();
		shadowOf(a).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
		assertSame(before, ShadowDialog.getLatestDialog());
		row(a, 1).findViewById(R.id.b_fb_publish).performClick();
		IntentForResult signIn = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.facebook.LOGIN", signIn.intent.getAction());
		// After a successful sign-in, the feed text names the winner with FB_name_win, followed by
		// the opponents.
		shadowOf(a).receiveResult(signIn.intent, Activity.RESULT_OK, null);
		assertEquals(me + " " + a.getString(R.string.FB_name_win) + "\n" + a.getString(R.string.FB_description) + " " + b,
				feed());

		loggedIn(b);
		RoomDetailActivity lost = open(id);
		row(lost, 1).findViewById(R.id.b_fb_publish).performClick();
		// No sign-in is asked this time, and the loser's feed uses FB_name_play, followed by me.
		assertNull(shadowOf(lost).getNextStartedActivityForResult());
		assertEquals(b + " " + a.getString(R.string.FB_name_play) + "\n" + a.getString(R.string.FB_description) + " " + me,
				feed());
	}

	private static String feed() {
		// The feed text is the first child of the latest dialog's content view.
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}
}
