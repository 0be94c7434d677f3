/*
 * Drives the login and register screens through their buttons, then checks the stored account
 * settings, the dialogs shown and the activity started next. spy() swaps the server property for a
 * local HttpServer that keeps every decoded request body, so the empty-field tests can prove
 * nothing was sent. unspy() runs after each test, puts back the base server's address and stops
 * any spy. register() and login() fill the fields and click, then return the screen that the test
 * waits on.
 */
package it.talvolia.scaraquick;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import it.talvolia.scaraquick.config.Configuration;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3 (register) and 4 (log in), from LoginActivity. */
public class AccountTest extends ScaraTestBase {

	static HttpServer spy;

	/** Points the app at a server that records each form it is sent and answers no valid XML. */
	static List<String> spy() throws Exception {
		// A synchronized list is used because the handler runs on the server's threads while the
		// test reads the list.
		List<String> got = Collections.synchronizedList(new ArrayList<String>());
		// Port 0 lets the system pick a free port, which is read back through getAddress to build
		// the server property.
		spy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		spy.createContext("/", ex -> {
			// Bodies are URL-decoded before they are kept, so assertions can compare them with
			// plain field values.
			got.add(URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), UTF_8), UTF_8));
			byte[] b = "<?xml?><broken".getBytes(UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		spy.start();
		System.setProperty("scaraquick.server", "http://127.0.0.1:" + spy.getAddress().getPort() + "/");
		return got;
	}

	@After
	public void stopSpy() {
		unspy();
	}

	static void unspy() {
		// Resetting the property is harmless even when spy() was never called in the test.
		System.setProperty("scaraquick.server", server.url());
		if (spy != null)
			spy.stop(0);
		spy = null;
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	void awaitDialog(Activity a, int message) {
		String m = a.getString(message);
		waitFor("dialog " + m, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Only a showing AlertDialog whose message equals the resource text counts.
			// String.valueOf turns a null message into a string, so the check fails instead of
			// throwing.
			return d instanceof AlertDialog && d.isShowing()
					&& m.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
		});
	}

	RegisterActivity register(String name, String pwd, String mail) {
		LoginActivity login = launch(LoginActivity.class);
		login.findViewById(R.id.b_register).performClick();
		RegisterActivity reg = follow(login, RegisterActivity.class);
		type(reg, R.id.eT_r_username, name);
		type(reg, R.id.eT_r_password, pwd);
		type(reg, R.id.eT_r_email, mail);
		reg.findViewById(R.id.b_r_register).performClick();
		return reg;
	}

	LoginActivity login(String name, String pwd) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.eT_username, name);
		type(login, R.id.eT_password, pwd);
		login.findViewById(R.id.b_login).performClick();
		return login;
	}

	@Test
	public void registerStoresTheAccountAndBootsToSummary() {
		// nanoTime modulo 10^9 keeps the suffix to at most nine digits and makes a clash with
		// earlier runs' names unlikely.
		String name = "New" + System.nanoTime() % 1000000000;
		RegisterActivity reg = register(name, "Pass1", name + "@Mail.org");
		Activity boot = follow(reg, BootingActivity.class);
		// The mixed-case name must come back stored in lower case.
		assertEquals(name.toLowerCase(), Configuration.getUsername(app, ""));
		assertEquals("Pass1", Configuration.getPassword(app, ""));
		assertTrue(Configuration.isRegistered(app, false));
		awaitStarted(boot, SummaryActivity.class);
	}

	@Test
	public void takenNameShowsItsDialog() throws Exception {
		String taken = newAccount();
		awaitDialog(register(taken, "x", "other" + taken + "@mail.org"), R.string.s_utente_esistente);
		assertFalse(Configuration.isRegistered(app, false));
	}

	@Test
	public void takenEmailShowsItsDialog() throws Exception {
		String taken = newAccount();
		awaitDialog(register(taken + "b", "x", taken + "@mail.org"), R.string.s_email_esistente);
	}

	@Test
	public void invalidValueShowsItsDialog() {
		awaitDialog(register("no spaces!", "x", "n" + System.nanoTime() + "@mail.org"),
				R.string.registration_incorrect_value);
	}

	@Test
	public void emptyRegisterFieldSendsNothingAndShowsIncorrectValue() throws Exception {
		List<String> sent = spy();
		// Both an empty password and an empty name must be refused before any request is made, so
		// the spy's list stays empty.
		awaitDialog(register("somebody", "", "somebody@mail.org"), R.string.registration_incorrect_value);
		awaitDialog(register("", "secret", "nobody@mail.org"), R.string.registration_incorrect_value);
		assertEquals(Collections.emptyList(), sent);
		assertFalse(Configuration.isRegistered(app, false));
	}

	@Test
	public void rightLoginStoresItAndOpensSummary() throws Exception {
		String name = newAccount();
		// Logging in with the name upper-cased must still succeed, and the account's own form of
		// the name is what gets stored.
		LoginActivity login = login(name.toUpperCase(), "secret");
		awaitStarted(login, SummaryActivity.class);
		assertEquals(name, Configuration.getUsername(app, ""));
		assertEquals("secret", Configuration.getPassword(app, ""));
		assertTrue(Configuration.isRegistered(app, false));
	}

	@Test
	public void wrongPasswordOrUnknownNameShowsPasswordError() throws Exception {
		String name = newAccount();
		// The two passwords differ only in case, so the password check is case-sensitive. An
		// unknown name gets the same dialog.
		awaitDialog(login(name, "Secret"), R.string.s_password_errara);
		awaitDialog(login("ghost" + System.nanoTime(), "secret"), R.string.s_password_errara);
		assertFalse(Configuration.isRegistered(app, false));
	}

	@Test
	public void emptyLoginFieldSendsNothingAndShowsPasswordError() throws Exception {
		List<String> sent = spy();
		awaitDialog(login("ann", ""), R.string.s_password_errara);
		awaitDialog(login("", "secret"), R.string.s_password_errara);
		assertEquals(Collections.emptyList(), sent);
	}

	@Test
	public void recoveryRowOpensTheRecoveryPage() {
		LoginActivity login = launch(LoginActivity.class);
		login.findViewById(R.id.PwdRecovery).performClick();
		// The recovery row opens a web page through an ACTION_VIEW intent, not through an activity
		// of the app.
		Intent view = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.recovery-site.example/recovery.php", view.getDataString());
	}
}
