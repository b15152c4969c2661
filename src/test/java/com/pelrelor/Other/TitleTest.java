/*
 * Drives the title stage with taps, key codes and frame steps from GameCase, and checks its status
 * (read from m_status through field()) along with the sound, saved volume, loaded money, help
 * overlay, browser intents and finishing state. row(i) turns a menu index into a tap point, so the
 * title's menu layout must match it.
 */
package com.pelrelor.Other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.game.Engine.Midlet;

import org.junit.Test;

public class TitleTest extends GameCase {
	/**
	 * These must equal the title's own status values, or the status assertions fail.
	 */
	private static final int GS_MENU = 1, GS_EXIT = 100, GS_SOUND = 255, GS_ENTERGAME = 256;

	private int status() throws Exception {
		return (Integer) field(stage(), "m_status");
	}

	/** Taps row i of the title's menu. */
	private void row(int i) {
		// Rows lie 60 pixels apart from y=45 at x=700, so row 4 taps (700, 285).
		tap(700, 45 + 60 * i);
	}

	@Test
	public void theSoundPromptTurnsMusicOnOrOffAndTheStepIsReadBack() throws Exception {
		start();
		// A lower-left tap answers yes: music plays and the title goes straight to the enter-game
		// step.
		tap(40, 460);
		assertTrue(midlet.m_Manager.m_sound.isPlay());
		assertEquals(GS_ENTERGAME, status());
		start();
		tap(760, 460);
		assertTrue(midlet.m_Manager.m_sound.getMute());
		assertFalse(midlet.m_Manager.m_sound.isPlay());
		assertEquals(0, Tool.m_nVolume);
		start();
		key(-6);
		assertTrue(midlet.m_Manager.m_sound.isPlay());
		assertEquals(1, Tool.m_nVolume);
		// A relaunch keeps step 1 and mute off from the last answer.
		start();
		assertEquals(1, Tool.m_nVolume);
		assertFalse(midlet.m_Manager.m_sound.getMute());
	}

	@Test
	public void theSplashBlinksItsPromptUntilATapOpensTheMenu() throws Exception {
		start();
		key(-7);
		boolean flash = (Boolean) field(stage(), "isFlash");
		frames(12);
		assertNotEquals(flash, field(stage(), "isFlash"));
		tap(400, 240);
		assertEquals(GS_MENU, status());
	}

	@Test
	public void newGameShowsTheLoadingOverlayThenTheMainStage() {
		toTitleMenu();
		// The overlay shows on the first frame, and the main stage replaces the title on the next.
		press(-6);
		frames(1);
		assertTrue(midlet.m_Manager.m_Loading);
		frames(1);
		assertSame(Instance.m_instance.mainstage, stage());
		assertFalse(midlet.m_Manager.m_Loading);
	}

	@Test
	public void continueLoadsSlotOneOrSaysTheSaveIsInvalid() {
		toTitleMenu();
		row(1);
		assertEquals("无效存档！", box());
		frames(30);
		assertNull(box());
		// Zeroing money after saving 777 to slot 1 proves that the later load restores it.
		sm().money = 777;
		sm().cmdSave(1, true);
		sm().money = 0;
		key(-6); // the row tapped last

		assertSame(Instance.m_instance.mainstage, stage());
		assertEquals(777, sm().money);
	}

	@Test
	public void helpAndAboutOpenOverTheTitleAndClose() {
		toTitleMenu();
		row(2);
		assertNotNull(midlet.m_Manager.m_Help);
		key(-7);
		assertNull(midlet.m_Manager.m_Help);
		keys(22, -6); // the row after help
		assertNotNull(midlet.m_Manager.m_Help);
		tap(400, 240);
		assertNull(midlet.m_Manager.m_Help);
		assertTrue(stage() instanceof S_Title);
	}

	@Test
	public void theVolumeScreenChangesTheStepOkKeepsItCancelRestoresIt() throws Exception {
		toTitleMenu();
		row(4);
		assertEquals(GS_SOUND, status());
		key(22);
		tap(530, 225);
		assertEquals(7, Tool.m_nVolume);
		// OK at (319, 291) keeps step 7 and stores it under volume in the setting preferences.
		tap(319, 291);
		assertEquals(GS_MENU, status());
		assertEquals(7, midlet.getSharedPreferences("setting", 0).getInt("volume", 0));
		row(4);
		key(21);
		tap(270, 225);
		assertEquals(5, Tool.m_nVolume);
		// Cancel at (481, 291) drops the unsaved 5 and restores the stored 7.
		tap(481, 291);
		assertEquals(7, Tool.m_nVolume);
		assertEquals(GS_MENU, status());
	}

	@Test
	public void theTwoGameRowsOpenTheirPagesInABrowser() {
		toTitleMenu();
		row(5);
		Intent open = shadowOf(midlet).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Midlet.getJadInfo("WAPURL"), open.getDataString());
		keys(22, -6);
		assertEquals("http://a.9game.cn/", shadowOf(midlet).getNextStartedActivity().getDataString());
		assertFalse(midlet.isFinishing());
	}

	@Test
	public void theLastRowAsksToQuitCancelReturnsOkQuits() throws Exception {
		toTitleMenu();
		row(6);
		assertEquals(GS_EXIT, status());
		// The lower-right tap cancels back to the menu; key -6 then confirms, and the activity
		// finishes.
		tap(760, 460);
		assertEquals(GS_MENU, status());
		row(6);
		key(-6);
		assertTrue(midlet.isFinishing());
	}

	@Test
	public void afterReturningToTheTitleItOpensOnItsMenu() throws Exception {
		toTitleMenu();
		toMenu();
		keys(19, -6, 19, -6, -6); // system, return to title, confirm
		assertTrue(stage() instanceof S_Title);
		assertEquals(GS_MENU, status());
		// Returning to the title leaves playerarray holding one entry.
		assertEquals(1, sm().playerarray.size());
	}
}
