/*
 * Tests ChatActivity against the test server with two accounts, the device user and a friend who
 * share a new game. as() logs in as a user and expects code "100". say() posts a message as the
 * friend and then logs in as the device user again, so the login ends on the device user. The
 * tests trigger a poll by sending message 0 to the activity's handler, then wait for the rows to
 * appear.
 */
package it.talvolia.scaraquick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.communication.ScaraquickClass;

import java.util.List;

import org.junit.Test;

public class ChatTest extends ScaraTestBase {

	/**
	 * These are set by chat(): the device user, the friend and the room id of their game.
	 */
	String me, other, id;

	private void as(String user) throws Exception {
		assertEquals("100", new HttpManager(app).loginRequest(user, "secret"));
	}

	private void say(String user, String msg) throws Exception {
		as(user);
		assertEquals("100", new HttpManager(app).chatRequest(app, id, "0", msg));
		as(me);
	}

	/** The chat of a new game of the device user with a friend who has already written. */
	private ChatActivity chat() throws Exception {
		other = newAccount();
		me = loggedInAccount();
		HttpManager h = new HttpManager(app);
		assertEquals("100", h.newGameRequest(app, other, "1", "2", "en"));
		h.summaryRequest(app);
		// The first room of the summary is taken as the new game, since the device user's account
		// was just created.
		id = h.summaryClass.listOfRoom.get(0).id;
		say(other, "hello " + me);
		ChatActivity c = launch(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("ScaraIdRoom", id));
		// Message 0 on the activity's handler makes it load the messages. The test then waits for
		// the friend's single row.
		c.handler.sendEmptyMessage(0);
		waitFor("the messages", () -> messages(c).getChildCount() == 1);
		return c;
	}

	private static LinearLayout messages(ChatActivity c) {
		return c.findViewById(R.id.listchat_layout);
	}

	/** A message row: its text, side and bubble. */
	private String row(ChatActivity c, int i) {
		LinearLayout wrapper = (LinearLayout) messages(c).getChildAt(i);
		TextView comment = wrapper.findViewById(R.id.comment);
		// Only the horizontal gravity bits decide the side. Any other value is printed as a number
		// so that a failure shows it.
		int side = wrapper.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
		return comment.getText() + " " + (side == Gravity.RIGHT ? "right" : side == Gravity.LEFT ? "left" : side) + " "
				+ app.getResources().getResourceEntryName(shadowOf(comment.getBackground()).getCreatedFromResId());
	}

	@Test
	public void chatListsMessagesBySideAndSendsOnlyNonBlankOnes() throws Exception {
		ChatActivity c = chat();
		assertEquals(other + ":\nhello " + me + " left bubble_yellow", row(c, 0));

		EditText field = c.findViewById(R.id.editText1);
		field.setText("hi " + other);
		c.findViewById(R.id.skipButton).performClick();
		// The field must be cleared right after the click, before the new row arrives.
		assertEquals("", field.getText().toString());
		waitFor("own message", () -> messages(c).getChildCount() == 2);
		assertEquals(me + ":\nhi " + other + " right bubble_green", row(c, 1));

		field.setText("   ");
		c.findViewById(R.id.skipButton).performClick();
		// A whitespace-only text is neither sent nor cleared from the field.
		assertEquals("   ", field.getText().toString());

		as(other);
		HttpManager h = new HttpManager(app);
		// Called with a null message, the request reads the room's chat as the friend. This
		// confirms the device user's message reached the server.
		assertEquals("100", h.chatRequest(app, id, "0", null));
		List<ScaraquickClass.Chat> seen = h.chatClass.listOfChat;
		assertEquals(2, seen.size());
		assertEquals(me, seen.get(1).from);
		assertEquals("hi " + other, seen.get(1).msg);
	}

	@Test
	public void pollShowsNewMessagesAndTheNetworkErrorPanelWhileTheServerIsUnreachable() throws Exception {
		ChatActivity c = chat();
		System.setProperty("scaraquick.server", "http://127.0.0.1:9/request.php");
		try {
			c.handler.sendEmptyMessage(0);
			waitFor("error panel", () -> c.findViewById(R.id.NetworkErrorLayout).getVisibility() == View.VISIBLE);
		} finally {
			System.setProperty("scaraquick.server", server.url());
		}
		say(other, "still there?");
		c.handler.sendEmptyMessage(0);
		waitFor("new message", () -> messages(c).getChildCount() == 2);
		assertEquals(other + ":\nstill there? left bubble_yellow", row(c, 1));
		// A successful poll after the outage must hide the error panel again.
		assertFalse(shown(c, R.id.NetworkErrorLayout));
	}
}
