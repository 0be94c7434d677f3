/*
 * Plays the tutorial by finding every listed word in each of its seven steps. It then checks that
 * the tutorial hands over to BootingActivity with the tutorial marked as skipped, which the skip
 * button also does.
 */
package it.talvolia.scaraquick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.talvolia.scaraquick.config.Configuration;
import it.talvolia.scaraquick.game.Matrix;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class TutorialTest extends ScaraTestBase {

	/**
	 * Builds the resource name from the step and the part, so step 3 with "_MSG" reads
	 * TUTORIAL3_MSG.
	 */
	String res(int step, String part) {
		return app.getString(app.getResources().getIdentifier("TUTORIAL" + step + part, "string", app.getPackageName()));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void findingEveryWordOfEachStepLeadsThroughTheSevenStepsToBoot() {
		TutorialActivity t = launch(TutorialActivity.class);
		Matrix previous = null;
		for (int step = 1; step <= 7; step++) {
			// The copy exists because the lambda can capture only an effectively final variable. A
			// new Matrix with a height means the next step has been laid out.
			Matrix last = previous;
			waitFor("step " + step, () -> t.Matrice != last && t.Matrice.getHeight() > 0);
			Matrix m = previous = t.Matrice;
			assertEquals(res(step, "_MATRIX"), GameTest.letters(m));
			assertEquals(res(step, "_MSG"), text(t, R.id.comment));
			assertTrue(contrast(t, t.findViewById(R.id.tV_point)) >= 3 && contrast(t, t.findViewById(R.id.tV_timer)) >= 3);
			for (String w : res(step, "_SOLUZIONI").split(";")) {
				GameTest.find(m, w);
				// Waits until the cell of the word's first letter in row 0 shows the cell_a
				// background.
				waitFor("the flash of " + w, () -> GameTest.background(GameTest.cell(m, 0, w.charAt(0))) == R.drawable.cell_a);
			}
		}
		awaitStarted(t, BootingActivity.class);
		assertTrue(Configuration.skipTutorial(app, false));
	}

	@Test
	public void theSkipButtonEndsTheTutorial() {
		TutorialActivity t = launch(TutorialActivity.class);
		t.findViewById(R.id.skipButton).performClick();
		awaitStarted(t, BootingActivity.class);
		assertTrue(Configuration.skipTutorial(app, false));
	}
}
