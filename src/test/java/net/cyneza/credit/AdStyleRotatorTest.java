/*
 * Checks that AdStyleRotator cycles through eight distinct transitions: the seven styles after the
 * first each differ from it, and the ninth call returns the first object again.
 */
package net.cyneza.credit;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import net.cyneza.credit.view.animation.Transition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdStyleRotatorTest {

	@Test
	public void eachAdTakesTheNextOfEightTransitions() {
		AdStyleRotator rotator = new AdStyleRotator();
		Transition first = rotator.nextStyle();
		for (int i = 1; i < 8; i++) {
			assertNotSame(first, rotator.nextStyle());
		}
		assertSame(first, rotator.nextStyle());
	}
}
