/*
 * Checks the script commands and the save, load and setting paths. It covers the exchange prompt
 * with and without a sent message, nested if blocks, and a save and load round trip. It also
 * covers loads from empty or broken slots, trigger 0, and the sound setting read back on the next
 * launch.
 */
package com.pelrelor.Other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class ScriptTest extends GameCase {
	@Test
	public void theExchangeScriptSaysNotSentUnpaidAndGrantsWhenPaid() {
		toTitleMenu();
		toMenu();
		keys(20, 20, -6, 22, -6, -6); // souls, their equipment, 青龙, his sword
		// With 100 the upgrade is unaffordable, so the exchange script starts.
		sm().money = 100;
		key(-6);
		assertEquals("银两不足，请换取！", box());
		key(-6);
		assertEquals(Tool.m_TextInfo[41], box());
		key(-6);
		assertEquals("短信未发送\\n无法换取！", box());
		key(-6);
		assertNull(box());
		// Unpaid, the script ends without changing money.
		assertEquals(100, sm().money);

		SmsSender.setSent(true);
		keys(-6, -6, -6);
		assertEquals("发送成功！\\n得到100000两", box());
		key(-6);
		// Paid, the grant of 100000 lands on top of the 100.
		assertEquals(100100, sm().money);
	}

	@Test
	public void aNestedIfSkipsExactlyWhatItHolds() {
		start();
		String[][] script = { { "if", "result=1" }, { "money", "1" }, { "if", "result=0" }, { "money", "10" }, { "end" },
				{ "money", "100" }, { "end" }, { "money", "1000" } };
		sm().money = 0;
		sm().result = 1;
		for (String[] command : script)
			sm().appendCommand(command, false);
		frames(1);
		// With result 1 the outer block runs: +1, then the inner block is skipped, then +100 and
		// +1000, giving 1101.
		assertEquals(1101, sm().money);
		sm().result = 0;
		for (String[] command : script)
			sm().appendCommand(command, false);
		frames(1);
		// With result 0 the whole outer block is skipped, its inner end included, so only 1000 is
		// added: 2101.
		assertEquals(2101, sm().money);
	}

	@Test
	public void aLoadBringsBackWhatWasSaved() {
		start();
		Character leader = (Character) sm().playerarray.elementAt(0);
		Character soul = (Character) sm().backplayerarray.elementAt(1);
		sm().playerarray.addElement(soul);
		leader.equipItem(Resource.getItem(10), false);
		leader.equipItem(Resource.getItem(11), true);
		leader.skill[0] = 41;
		soul.dead = true;
		sm().money = 4321;
		sm().m_OpenSoul[3] = 1;
		Resource.setGoods(1, -2);
		int attack = leader.get(6, 3), hp = leader.get(3, 0);
		assertTrue(sm().cmdSave(1, true));

		// newGame resets the state, so each matching value after the load comes from the save.
		sm().newGame();
		assertTrue(sm().cmdLoad(1));
		leader = (Character) sm().playerarray.elementAt(0);
		soul = (Character) sm().playerarray.elementAt(1);
		assertEquals(4321, sm().money);
		assertEquals(2, sm().playerarray.size());
		// The loaded member is the back-list object itself, not a copy.
		assertSame(soul, sm().backplayerarray.elementAt(1));
		assertEquals(11, leader.equip[0]);
		assertEquals(attack, leader.get(6, 3));
		assertEquals(hp, leader.get(3, 0));
		assertEquals(41, leader.skill[0]);
		assertTrue(soul.dead);
		assertEquals(1, sm().m_OpenSoul[3]);
		// Item 1 was at 5 in a new game, minus 2 before saving.
		assertEquals(3, Resource.getItem(1).count);
	}

	@Test
	public void anEmptyOrUnreadableSlotDoesNotLoad() throws Exception {
		start();
		assertFalse(sm().cmdLoad(2));
		FileOutputStream out = new FileOutputStream(new File(midlet.getFilesDir(), "save3"));
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		sm().money = 7;
		assertFalse(sm().cmdLoad(3));
		// Money staying at 7 shows a failed load leaves the state as it was.
		assertEquals(7, sm().money);
	}

	@Test
	public void triggerZeroReachesTheMainStageWhoseLeftSoftKeyOpensTheMenu() {
		toTitleMenu();
		sm().appendCommand(new String[] { "trigger", "0" }, false);
		frames(1);
		assertSame(Instance.m_instance.mainstage, stage());
		key(-6);
		assertTrue(stage() instanceof S_Menu);
	}

	@Test
	public void soundSwitchedOffIsReadBackMutedOnTheNextStart() {
		start();
		// The right soft key answers the sound prompt, and the next start must read it back muted
		// with step 0.
		key(-7);
		start();
		assertTrue(midlet.m_Manager.m_sound.getMute());
		assertEquals(0, Tool.m_nVolume);
	}
}
