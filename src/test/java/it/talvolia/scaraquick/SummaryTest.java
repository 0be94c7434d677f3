/*
 * Exercises the summary screen against the game server. Accounts and games are set up through
 * HttpManager calls made in the app's own name before SummaryActivity is launched. The helper game
 * logs a user in, opens a game and keeps its HttpManager in the shared http field, which later
 * calls in the same test reuse after the stored login changes. Tests wait on the views with
 * waitFor and use settle to let queued AsyncTasks finish. They cover the live summary, the cached
 * copy used when the server cannot be reached, the refresh, accepting and refusing requests, and
 * the menu.
 */
package it.talvolia.scaraquick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.communication.HttpManagerCache;
import it.talvolia.scaraquick.communication.ScaraquickClass.Room;
import it.talvolia.scaraquick.config.Configuration;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SummaryTest extends ScaraTestBase {

	private HttpManager http;

	/** Logs `user` in, starts a one-round game with `friend` and returns the new room's id. */
	private String game(String user, String friend) throws Exception {
		loggedIn(user);
		http = new HttpManager(app);
		assertEquals("100", http.newGameRequest(app, friend, "1", "2", "en"));
		http.summaryRequest(app);
		List<Room> rooms = http.summaryClass.listOfRoom;
		// Takes the last room of the list, so this relies on the summary listing the newest game
		// last.
		return rooms.get(rooms.size() - 1).id;
	}

	/** Waits until the AsyncTasks queued so far have run. */
	private static void settle() {
		// AsyncTask.SERIAL_EXECUTOR runs one task at a time in the order submitted, so once this
		// marker has run, every task queued before it has finished.
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		waitFor("queued tasks", done::get);
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void liveSummaryShowsEachSectionLevelUnreadChatAndShares() throws Exception {
		// b invites a, then a invites b into the room kept as waiting, which b accepts and chats
		// in. Next a opens two games with the scaraquick account and sends solutions for closed
		// and for waiting. The assertions below expect one row each under requests, in game,
		// waiting and closed.
		String a = newAccount(), b = newAccount();
		game(b, a);
		String waiting = game(a, b);
		loggedIn(b);
		http.acceptRequest(app, waiting, "1");
		http.chatRequest(app, waiting, "0", "hi");
		String closed = game(a, "scaraquick");
		http.sendSolutionRequest(app, closed, "1", "@");
		http.sendSolutionRequest(app, waiting, "1", "@");
		game(a, "scaraquick");
		Configuration.setShowInstruction(app, false);

		SummaryActivity s = launch(SummaryActivity.class);
		waitFor("live summary", () -> text(s, R.id.PartiteInAttesaText).contains(b));
		assertEquals(1, s.lVRoomRequest.getChildCount());
		// The request row shows the s_richiesta text followed by the name of the inviting user.
		assertEquals(s.getString(R.string.s_richiesta) + b, rowText(s.lVRoomRequest.getChildAt(0), R.id.tV_rowroomlayout));
		String open = text(s, R.id.PartiteInAttesaText);
		// The open-games text starts with the plural count for one game followed by WaitingFor,
		// names b and leaves out a.
		assertTrue(open.startsWith(s.getResources().getQuantityString(R.plurals.game_number, 1, 1) + "\n"
				+ s.getString(R.string.WaitingFor)));
		assertFalse(open.contains(a));
		assertEquals(1, s.lVRoomInGame.getChildCount());
		assertEquals(1, s.lVRoomInWaiting.getChildCount());
		assertEquals(1, s.lVRoomInClosed.getChildCount());
		assertEquals(b, rowText(s.lVRoomInWaiting.getChildAt(0), R.id.tV_rowuser));
		ImageView mark = s.lVRoomInWaiting.getChildAt(0).findViewById(R.id.PuzzleImg);
		// The chat message b sent in the waiting room appears as the newmessage mark on that row,
		// while the in-game row hides its mark.
		assertEquals(R.drawable.newmessage, shadowOf(mark.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, s.lVRoomInGame.getChildAt(0).findViewById(R.id.PuzzleImg).getVisibility());
		assertEquals(s.getString(R.string.NewRequestSummaryScaraMsg), text(s, R.id.ScaraMessage));
		// Level and message are compared with a fresh summary request rather than with fixed text.
		http.summaryRequest(app);
		assertEquals(http.summaryClass.level, text(s, R.id.LevelText));
		assertEquals(http.summaryClass.msg, text(s, R.id.tV_level));

		// Sharing wraps a plain-text ACTION_SEND in a chooser, which is the next activity started.
		s.findViewById(R.id.ShareImg).performClick();
		Intent chooser = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(s.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void cachedSummaryShowsWithoutTheServerItsMessageOnceAndRetryLoadsTheLiveOne() throws Exception {
		loggedInAccount();
		http = new HttpManager(app);
		// One game goes into the cache made by earlier, then a second game is created on the
		// server only, so the cached and live summaries differ by one game.
		http.newGameRequest(app, "scaraquick", "1", "2", "en");
		HttpManagerCache earlier = new HttpManagerCache(app);
		assertEquals("100", earlier.summaryRequest(app));
		http.newGameRequest(app, "scaraquick", "1", "2", "en");
		SummaryActivity s;
		// Points the app at a local address the test expects to fail. The finally block restores
		// the real server before the retry below, even if an assertion throws.
		System.setProperty("scaraquick.server", "http://127.0.0.1:9/request.php");
		try {
			s = launch(SummaryActivity.class);
			waitFor("network error", () -> shown(s, R.id.NetworkErrorLayout));
			assertEquals(1, s.lVRoomInGame.getChildCount());
			assertEquals(s.getString(R.string.NetworkErrorScaraMsg), text(s, R.id.ScaraMessage));
			// The first launch shows the cached summary's custom message in a dialog, and the
			// second launch must not add another dialog.
			assertEquals(earlier.summaryClass.customMessage, dialogMessage());
			int dialogs = ShadowDialog.getShownDialogs().size();
			SummaryActivity again = launch(SummaryActivity.class);
			waitFor("network error", () -> shown(again, R.id.NetworkErrorLayout));
			assertEquals(1, again.lVRoomInGame.getChildCount());
			assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		} finally {
			System.setProperty("scaraquick.server", server.url());
		}
		// Clicking the error layout hides it and loads the live summary, which holds both games.
		s.findViewById(R.id.NetworkErrorLayout).performClick();
		assertFalse(shown(s, R.id.NetworkErrorLayout));
		waitFor("live summary", () -> s.lVRoomInGame.getChildCount() == 2);
	}

	@Test
	public void cacheKeepsOnlyASuccessfulSummary() throws Exception {
		loggedInAccount();
		HttpManagerCache first = new HttpManagerCache(app);
		first.newGameRequest(app, "scaraquick", "1", "2", "en");
		assertEquals("100", first.summaryRequest(app));
		// Dropping the sessions and clearing the registered flag makes the second request return
		// 404 and leave summaryClass null. getSummaryCached still restores the first successful
		// summary, with the same first room.
		server.dropSessions();
		Configuration.setRegistered(app, false);
		HttpManagerCache later = new HttpManagerCache(app);
		assertEquals("404", later.summaryRequest(app));
		assertNull(later.summaryClass);
		assertEquals("100", later.getSummaryCached());
		assertEquals(first.summaryClass.listOfRoom.get(0).id, later.summaryClass.listOfRoom.get(0).id);
	}

	@Test
	public void periodicRefreshShowsNewGamesAndEmptySectionsStayHidden() throws Exception {
		loggedInAccount();
		SummaryActivity s = launch(SummaryActivity.class);
		waitFor("first load", () -> !text(s, R.id.LevelText).isEmpty());
		// Settling lets any task queued by the first load finish, so the hidden sections are
		// checked in their final state.
		settle();
		for (int id : new int[] { R.id.LayoutRequestGames, R.id.LayoutInIscrizioneGames, R.id.LayoutOpenGames,
				R.id.LayoutWaitingGames, R.id.LayoutClosedGames })
			assertFalse(shown(s, id));
		new HttpManager(app).newGameRequest(app, "scaraquick", "1", "2", "en");
		// Sending message 0 to the activity's handler drives the refresh at once.
		s.handler.sendEmptyMessage(0);
		waitFor("refresh", () -> s.lVRoomInGame.getChildCount() == 1);
		// One more idle lets the new row be laid out before its visible area is measured.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(s.lVRoomInGame.getChildAt(0).getGlobalVisibleRect(new Rect()));
		assertTrue(shown(s, R.id.LayoutOpenGames));
		assertEquals(s.getString(R.string.GameToPlayScaraMsg), text(s, R.id.ScaraMessage));
	}

	@Test
	public void acceptedRequestJoinsTheGameAndRefusedOneIsClosed() throws Exception {
		String a = newAccount(), b = newAccount();
		// b invites a twice, and the second room is the one that a will refuse.
		game(b, a);
		String refused = game(b, a);
		loggedIn(a);
		SummaryActivity s = launch(SummaryActivity.class);
		waitFor("requests", () -> s.lVRoomRequest.getChildCount() == 2);
		// Accepting the first request moves it to the in-game list. Refusing the remaining one
		// then empties the request section and hides it.
		s.lVRoomRequest.getChildAt(0).findViewById(R.id.swipe_img).performClick();
		waitFor("accepted", () -> s.lVRoomRequest.getChildCount() == 1 && s.lVRoomInGame.getChildCount() == 1);
		s.lVRoomRequest.getChildAt(0).findViewById(R.id.b_rifiuta).performClick();
		waitFor("refused", () -> !shown(s, R.id.LayoutRequestGames));
		assertFalse(shown(s, R.id.LayoutInIscrizioneGames));
		assertEquals(1, s.lVRoomInGame.getChildCount());
		loggedIn(b);
		http.summaryRequest(app);
		// From b's side, the refused room is the second in the list, with status CLOSED and winner
		// "#".
		Room room = http.summaryClass.listOfRoom.get(1);
		assertEquals(refused, room.id);
		assertEquals("CLOSED", room.status);
		assertEquals("#", room.winner);
	}

	@Test
	public void menuOpensInstructionsAndPreferencesAndLogoutBootsToLogin() throws Exception {
		String a = newAccount(), b = newAccount();
		String room = game(b, a);
		// b's chat message gives a an unread-chat entry, which logout must then clear.
		http.chatRequest(app, room, "0", "hi");
		loggedIn(a);
		Configuration.setSkipTutorial(app, true);
		Configuration.setShowInstruction(app, false);
		SummaryActivity s = launch(SummaryActivity.class);
		waitFor("chat mark", () -> !Configuration.getChatNotification(app).isEmpty());
		settle();
		shadowOf(s).clickMenuItem(R.id.instruction);
		awaitStarted(s, InstructionActivity.class);
		shadowOf(s).clickMenuItem(R.id.scara_preferences);
		awaitStarted(s, SettingsActivity.class);
		shadowOf(s).clickMenuItem(R.id.logout);
		// Logout is expected to send the push-unregister service intent, clear the registered flag
		// and the chat mark, finish the summary and start BootingActivity, which then goes on to
		// LoginActivity.
		assertEquals("com.google.android.c2dm.intent.UNREGISTER", shadowOf(app).getNextStartedService().getAction());
		assertFalse(Configuration.isRegistered(app, true));
		assertEquals("", Configuration.getChatNotification(app));
		assertTrue(s.isFinishing());
		awaitStarted(follow(s, BootingActivity.class), LoginActivity.class);
	}
}
