/*
 * Starts the game, runs five frames, and checks that the title stage is shown in its sound-prompt
 * status.
 */
package com.pelrelor.Other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends GameCase {
	@Test
	public void launchShowsTheTitleWithItsSoundPrompt() throws Exception {
		start();
		frames(5);
		assertTrue(stage() instanceof S_Title);
		assertEquals(251, field(stage(), "m_status")); // GS_SOUND1, which paints "是否开启声音？"
	}
}
