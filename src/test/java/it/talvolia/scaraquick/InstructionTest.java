/*
 * Drives the four instruction pages: the close button moves forward, back returns to the previous
 * page, and the checkbox on the last page decides whether SummaryActivity opens them again on its
 * own. The stored flag is read back through Configuration.mustShowInstruction, and a menu item
 * opens the pages even when automatic showing is off.
 */
package it.talvolia.scaraquick;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import it.talvolia.scaraquick.config.Configuration;

import org.junit.Test;

public class InstructionTest extends ScaraTestBase {

	/**
	 * Both helpers assert that the current page is finishing before they follow the started
	 * activity, so a page that opened the next one but stayed alive fails the test.
	 */
	private <T extends Activity> T close(Activity page, Class<T> next) {
		page.findViewById(R.id.buttonClose).performClick();
		assertTrue(page.isFinishing());
		return follow(page, next);
	}

	private <T extends Activity> T back(Activity page, Class<T> previous) {
		page.onBackPressed();
		assertTrue(page.isFinishing());
		return follow(page, previous);
	}

	@Test
	public void summaryOpensThePagesUntilTheLastOneIsClosedWithTheBoxChecked() throws Exception {
		loggedInAccount();
		SummaryActivity summary = launch(SummaryActivity.class);
		Activity page = follow(summary, InstructionActivity.class);
		page = close(page, InstructionActivity2.class);
		page = close(page, InstructionActivity3.class);
		page = close(page, InstructionActivity4.class);
		((CheckBox) page.findViewById(R.id.cB_istruzioni)).setChecked(true);
		page.findViewById(R.id.buttonClose).performClick();
		assertTrue(page.isFinishing());
		assertFalse(Configuration.mustShowInstruction(app, true));

		// A second launch starts no activity, which shows that the saved flag is honoured.
		summary = launch(SummaryActivity.class);
		assertNull(shadowOf(summary).getNextStartedActivity());
	}

	@Test
	public void backGoesToThePreviousPageAndAnUncheckedBoxKeepsThemShowing() {
		Activity page = launch(InstructionActivity4.class);
		page = back(page, InstructionActivity3.class);
		page = back(page, InstructionActivity2.class);
		back(page, InstructionActivity.class);

		// With the flag set on and the box left unchecked, closing the last page must keep the
		// flag on.
		Configuration.setShowInstruction(app, true);
		page = launch(InstructionActivity4.class);
		page.findViewById(R.id.buttonClose).performClick();
		assertTrue(page.isFinishing());
		assertTrue(Configuration.mustShowInstruction(app, false));
	}

	@Test
	public void whenSwitchedOffOnlyTheMenuOpensThem() throws Exception {
		loggedInAccount();
		Configuration.setShowInstruction(app, false);
		SummaryActivity summary = launch(SummaryActivity.class);
		assertNull(shadowOf(summary).getNextStartedActivity());
		// With automatic showing off, this menu item still starts the first page.
		shadowOf(summary).clickMenuItem(R.id.instruction);
		awaitStarted(summary, InstructionActivity.class);
	}
}
