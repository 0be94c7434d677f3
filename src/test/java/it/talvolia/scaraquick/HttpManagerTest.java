/*
 * Tests that a request whose session the test server dropped logs in again with the credentials
 * held in Configuration and repeats itself once, that a failed re-login throws, and that task
 * exceptions are formatted and posted to the server as log text. The tests share the app and
 * server from ScaraTestBase, and the request spy set up by one test is undone after every test.
 */
package it.talvolia.scaraquick;

import static org.junit.Assert.*;

import it.talvolia.scaraquick.communication.HttpManager;
import it.talvolia.scaraquick.config.Configuration;
import it.talvolia.scaraquick.task.BootingTask;

import java.util.List;

import org.junit.After;
import org.junit.Test;

/** Jobs 6 (re-login on a lost session) and 21 (error report). */
public class HttpManagerTest extends ScaraTestBase {

	/**
	 * Runs after every test, including those that never spied, so a spy set in
	 * bootingTaskExceptionIsPostedAsLog does not reach the next test.
	 */
	@After
	public void stopSpy() {
		AccountTest.unspy();
	}

	@Test
	public void lostSessionLogsInWithStoredCredentialsAndRepeatsOnce() throws Exception {
		loggedInAccount();
		// The stored username is switched to a second account after logging in, so the repeated
		// summary shows whose credentials the re-login used.
		String stored = newAccount();
		Configuration.setUsername(app, stored);
		server.dropSessions();
		HttpManager http = new HttpManager(app);
		assertEquals("100", http.summaryRequest(app));
		// the repeated summary is the stored user's: the re-login used the stored credentials
		assertTrue(http.summaryClass.msg, http.summaryClass.msg.startsWith(stored + ": level 1"));

		// Each request type is checked after its own fresh drop; the chat notification request
		// gives an empty string on success rather than a code.
		server.dropSessions();
		assertEquals("100", new HttpManager(app).friendRequest(app));
		server.dropSessions();
		assertEquals("", new HttpManager(app).chatNotificationRequest(app));

		// without a stored registration there is no re-login: the server's 404 comes back
		server.dropSessions();
		// Clearing the registered flag turns re-login off, so the server's 404 for the lost
		// session is returned as is.
		Configuration.setRegistered(app, false);
		assertEquals("404", new HttpManager(app).summaryRequest(app));
	}

	@Test
	public void failedReloginEndsInAnException() throws Exception {
		loggedInAccount();
		// The stored password no longer matches, so the re-login fails and the exception message
		// names check_and_try_relogin.
		Configuration.setPassword(app, "wrong");
		server.dropSessions();
		Exception e = assertThrows(Exception.class, () -> new HttpManager(app).summaryRequest(app));
		assertTrue(e.getMessage().contains("check_and_try_relogin"));
	}

	@Test
	public void taskExceptionReachesTheServerAsLog() {
		// System.nanoTime makes the message unique, so finding the text in server.logs proves that
		// this call posted it.
		Exception boom = new IllegalStateException("boom " + System.nanoTime());
		String text = ScaraActivity.printExceptionToLog(new BootingTask(null), boom);
		assertTrue(server.logs.contains(text));
		assertTrue(text.startsWith("#Exception Message " + boom.getMessage() + " #StackTrace: "
				+ IllegalStateException.class.getName() + ": " + boom.getMessage()));
		assertTrue(text.contains("at " + getClass().getName() + ".taskExceptionReachesTheServerAsLog"));

		// An exception with no message leaves nothing between "Message" and "#StackTrace", hence
		// the two spaces.
		String noMessage = ScaraActivity.printExceptionToLog(this, new UnsupportedOperationException());
		assertTrue(noMessage.startsWith("#Exception Message  #StackTrace: java.lang.UnsupportedOperationException"));
		assertTrue(server.logs.contains(noMessage));
	}

	@Test
	public void bootingTaskExceptionIsPostedAsLog() throws Exception {
		stored("ann", "secret");
		// The spy records each request body, and its replies are not valid XML, so parsing the
		// login reply throws inside responseToClass.
		List<String> sent = AccountTest.spy(); // answers no valid XML
		BootingActivity boot = launch(BootingActivity.class);
		waitFor("retry box", () -> shown(boot, R.id.RetryBox));
		// Exactly two requests go out: the login, then the log post of the exception it caused.
		assertEquals(2, sent.size());
		assertTrue(sent.get(0), sent.get(0).startsWith("type=login&") && sent.get(0).contains("username=ann"));
		String log = sent.get(1);
		assertTrue(log, log.startsWith("type=log&client=Android&version="));
		assertTrue(log, log.contains("&msg=#Exception Message "));
		assertTrue(log, log.contains(" #StackTrace: "));
		assertTrue(log, log.contains("at " + HttpManager.class.getName() + ".responseToClass"));
		assertTrue(log, log.contains("at " + BootingTask.class.getName() + ".doInBackground"));
	}
}
