/*
 * Checks the data files against the code that reads them. Menu-page animations must carry the
 * points and boxes each page reads, and a new game must start with its fixed party, money and
 * goods. Upgrade chains must link up, and equipping, using and listing goods must move stats and
 * counts. Each test begins from a fresh launch through GameCase.
 */
package com.pelrelor.Other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class DataTest extends GameCase {
	/** The highest reference point and the collision boxes each menu page reads. */
	private static final int[] POINTS = { 9, 27, 27, 23, 18, 8, -1, -1 };
	private static final int[] BOXES = { 0, 1, 0, 1, 2, 0, 0, 1 };

	@Test
	public void everyMenuPagePaintsAndItsAnimationHoldsWhatThePageReads() throws Exception {
		toTitleMenu();
		// Back-list souls 0 and 5 join the party before the menu opens, so member pages draw more
		// than the leader.
		sm().playerarray.addElement(sm().backplayerarray.elementAt(0));
		sm().playerarray.addElement(sm().backplayerarray.elementAt(5));
		S_Menu menu = toMenu();
		for (int page = 0; page < 8; page++) {
			menu.m_UserFaceAni.SetAnimation(page);
			screen();
			int frame = menu.m_UserFaceAni.getSequenceFrame();
			// A -1 marks a page that reads no point; the value read here is not checked.
			if (POINTS[page] >= 0)
				menu.m_UserFaceAni.getFrameRefrencePointX(frame, POINTS[page]);
			// Box 0 must be at least 100 high, and later boxes at least 20.
			for (int box = 0; box < BOXES[page]; box++)
				assertTrue(menu.m_UserFaceAni.getCollidesHeight(frame, box) >= (box == 0 ? 100 : 20));
		}
	}

	@Test
	public void aNewGameHasTheLeaderAloneTenSoulsAndItsGoods() {
		start();
		assertEquals(1, sm().playerarray.size());
		assertEquals(0, ((Character) sm().playerarray.elementAt(0)).pindex);
		assertEquals(10, sm().backplayerarray.size());
		assertEquals(1000, sm().money);
		assertEquals(5, Resource.getItem(1).count);
		assertEquals(0, sm().m_OpenSoul[3]);
		assertEquals(1, sm().m_OpenSoul[4]);
	}

	@Test
	public void everyUpgradeChainEndsAtAnItemThatNamesItself() {
		for (int id = 1; id < 100; id++) {
			Item item = Resource.getItem(id);
			if (item == null || item.kind < 10 || item.kind >= 30)
				continue;
			int n = item.apply.length;
			// The second-to-last value of apply is taken as the next item's id.
			Item next = Resource.getItem(item.apply[n - 2]);
			assertNotNull(item.name, next);
			assertEquals(item.name, n, next.apply.length);
			assertEquals(item.name, item.kind, next.kind);
			// Equal values at n-4 and n-3 end the chain, so the next id is the item itself;
			// otherwise the next item's n-4 value is one higher, e.g. 2 here needs 3 there.
			if (item.apply[n - 4] == item.apply[n - 3])
				assertEquals(item.name, id, next.index);
			else
				assertEquals(item.name, item.apply[n - 4] + 1, next.apply[n - 4]);
		}
	}

	@Test
	public void unequippingAndEquippingMoveTheStatsAndTheSlot() {
		start();
		Character leader = (Character) sm().playerarray.elementAt(0);
		Item cloth = Resource.getItem(5); // 防御 +8, 体力 +30
		int defence = leader.get(7, 3), maxHp = leader.get(2, 3);
		// The new leader already wears item 5 in slot 1, so false takes its 8 and 30 off and
		// empties the slot.
		leader.equipItem(cloth, false);
		assertEquals(defence - 8, leader.get(7, 3));
		assertEquals(maxHp - 30, leader.get(2, 3));
		assertEquals(0, leader.equip[1]);
		leader.equipItem(cloth, true);
		assertEquals(defence, leader.get(7, 3));
		assertEquals(maxHp, leader.get(2, 3));
		assertEquals(5, leader.equip[1]);
	}

	@Test
	public void itemsRestoreUpToTheMaximumAndOnlyKindTwoRevives() {
		start();
		Character soul = (Character) sm().backplayerarray.elementAt(2);
		// HP starts 30 below the maximum, so item 1's 100 must stop at the maximum.
		soul.set(3, 0, soul.get(2, 3) - 30, true);
		soul.useItem(Resource.getItem(1)); // +100 HP
		assertEquals(soul.get(2, 3), soul.get(3, 0));
		soul.dead = true;
		soul.useItem(Resource.getItem(3));
		assertTrue(soul.dead);
		soul.set(3, 0, 0, true);
		soul.useItem(Resource.getItem(4)); // revives with 100 HP
		assertFalse(soul.dead);
		assertEquals(100, soul.get(3, 0));
	}

	@Test
	public void goodsWhoseCountReachesZeroLeaveTheList() {
		start();
		Vector list = new Vector();
		Resource.setGoods(3, -1);
		Resource.getGoodsVector(new short[] { 0, 1, 2, 3, 4, 5, 6, 7 }, list, 0);
		assertFalse(list.contains(Resource.getItem(3)));
		assertTrue(list.contains(Resource.getItem(1)));
		// Refilling with only kind 30 leaves one entry, so each fill clears the list first.
		Resource.getGoodsVector(new short[] { 30 }, list, 0);
		assertEquals(1, list.size());
		assertEquals(30, ((Item) list.elementAt(0)).kind);
	}
}
