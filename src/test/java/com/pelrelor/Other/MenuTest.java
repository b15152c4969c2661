/*
 * Drives the in-game menu with keys and taps and checks its pages: the main cursor, the shop,
 * equipment and skill upgrades, binding souls, using and selling goods, save and load, and the
 * volume panel. Each test opens a new game's menu through open() and reads the page from the face
 * animation's current index. It answers each message box with said(), which closes the box so
 * later keys reach the menu again.
 */
package com.pelrelor.Other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class MenuTest extends GameCase {
	private S_Menu menu;

	/** A new game's menu, with these souls (back-list positions) bound after the leader first. */
	private void open(int... souls) {
		toTitleMenu();
		for (int s : souls)
			sm().playerarray.addElement(soul(s));
		menu = toMenu();
	}

	private Character soul(int i) {
		return (Character) sm().backplayerarray.elementAt(i);
	}

	private Character member(int i) {
		return (Character) sm().playerarray.elementAt(i);
	}

	private int page() {
		return menu.m_UserFaceAni.getCurrentAni();
	}

	/** Reads the box's text and closes it. */
	private String said() {
		String text = box();
		key(-6);
		return text;
	}

	@Test
	public void theMainPageMovesOverFiveEntriesAndTheRightSoftKeyLeaves() throws Exception {
		open();
		key(19);
		assertEquals(4, field(menu, "m_SelectMenu"));
		keys(20, 20);
		assertEquals(1, field(menu, "m_SelectMenu"));
		key(-7);
		assertSame(Instance.m_instance.mainstage, stage());
	}

	@Test
	public void theShopListsTheJadRowsScrollsAsksAndClearsItsRows() {
		open();
		key(-6);
		assertEquals(7, page());
		assertEquals(6, menu.m_commodity.size());
		// After four downs the cursor stops at row 4, and the fifth scrolls the list by one
		// instead.
		keys(20, 20, 20, 20, 20);
		assertEquals(1, menu.m_ItemShowIndex);
		assertEquals(4, menu.m_SmallCursorPos);
		key(-6);
		assertEquals(Tool.m_TextInfo[42], said());
		// No message was sent, since GameCase clears that flag after each test, so the exchange is
		// refused and money stays at 1000.
		assertEquals("短信未发送\\n无法换取！", said());
		assertEquals(1000, sm().money);
		key(-7);
		assertEquals(0, menu.m_commodity.size());
		assertEquals(0, page());
	}

	@Test
	public void theLeaderUpgradesEquipmentAndSkills() {
		open();
		keys(20, -6, -6, -6);
		assertEquals("升级成功！", said());
		Character leader = member(0);
		// The sword goes from item 10 to 11 for 500, and attack then reads 25.
		assertEquals(11, leader.equip[0]);
		assertEquals(500, sm().money);
		assertEquals(2, Resource.getItem(10).count);
		assertEquals(1, Resource.getItem(11).count);
		assertEquals(25, leader.get(6, 3));
		keys(-7, 22, -6, -6);
		assertEquals("升级成功！", said());
		assertEquals(41, leader.skill[0]);
		assertEquals(200, sm().money);
	}

	@Test
	public void theLeaderIsRefusedAtTheTopLevelBelowTheLevelAndShortOfMoney() {
		open();
		keys(20, -6, -6, -6);
		said();
		key(-6); // 青钢剑 to 龙泉剑 needs level 8
		assertEquals("等级不足！\\n需要8级", said());
		keys(20, 20, -6, -6); // 铁盔 is at its top level
		assertEquals("已达到最高等级！", said());
		sm().money = 10;
		keys(20, -6, -6);
		assertEquals("银两不足！", said());
		assertEquals(6, member(0).equip[3]);
	}

	@Test
	public void soulsBindIntoEitherSlotAndAreRefusedWhenLockedOrBound() {
		open();
		// Slot 1 appends, so the soul becomes member 1 with one member and member 2 with two.
		keys(20, 20, -6, 20, -6, -6); // slot 1 of a party of one: 青龙
		assertEquals("灵魂绑定成功！", said());
		assertSame(soul(0), member(1));
		keys(20, -6, 20, -6); // slot 1 of a party of two: 白虎
		said();
		assertEquals(3, sm().playerarray.size());
		assertSame(soul(1), member(2));
		// Slot 0 puts its soul right after the leader and pushes the soul there out, so the party
		// stays at three.
		keys(-6, 20, 20, 20, 20, -6); // slot 0: 麒麟 goes in after the leader, 青龙 drops out
		said();
		assertSame(soul(4), member(1));
		assertSame(soul(1), member(2));
		keys(20, -6, -6); // slot 1: 青龙 replaces 白虎
		said();
		assertSame(soul(0), member(2));
		keys(-6, 20, 20, 20, -6);
		assertEquals("灵魂尚未开启！", said());
		keys(-7, -6, -6); // 青龙 again
		assertEquals("灵魂已绑定！", said());
		assertEquals(3, sm().playerarray.size());
	}

	@Test
	public void bindingWhileAMemberIsDeadRevivesTheSoul() {
		open();
		member(0).dead = true;
		soul(2).dead = true;
		soul(2).set(3, 0, 0, true);
		keys(20, 20, -6, -6, 20, 20, -6); // slot 0: 朱雀
		said();
		assertSame(soul(2), member(1));
		assertFalse(soul(2).dead);
		// Binding brings a dead soul back at full HP.
		assertEquals(soul(2).get(2, 3), soul(2).get(3, 0));
	}

	@Test
	public void aSoulUpgradesItsEquipmentAndSkills() {
		open();
		keys(20, 20, -6, 22, -6, -6, -6); // equipment of 青龙: 铁剑
		assertEquals("升级成功！", said());
		assertEquals(11, soul(0).equip[0]);
		keys(-7, -7, 20, 20, -6); // 朱雀 has none
		assertEquals("无可升级装备！", said());
		keys(19, 19, 22, -6, -6, -6); // skills of 青龙: 火球
		assertEquals("升级成功！", said());
		assertEquals(44, soul(0).skill[0]);
		assertEquals(200, sm().money);
		keys(-7, -7, 20, 20, 20, -6);
		assertEquals("灵魂尚未开启！", said());
	}

	@Test
	public void goodsAreUsedOnAChosenMemberWithinTheRules() {
		open(0);
		Character dragon = member(1);
		keys(20, 20, 20, -6, -6, 22); // 金疮药 on 青龙, who is unhurt
		key(-6);
		assertEquals("无法使用！", said());
		dragon.set(3, 0, 10, true);
		key(-6);
		// From 10 HP, item 1 adds its 100, and its count falls from 5 to 4.
		assertEquals(110, dragon.get(3, 0));
		assertEquals(4, Resource.getItem(1).count);
		dragon.dead = true;
		key(-6);
		assertEquals("无法使用！", said());
		keys(-7, 20, 20, 20, -6, -6); // 还魂丹, on 青龙 still
		assertFalse(dragon.dead);
		// Item 4 revives the member, and its count falls from 2 to 1.
		assertEquals(1, Resource.getItem(4).count);
	}

	@Test
	public void goodsSellForHalfExceptEquipmentAndTheQuestListShowsKindThirty() throws Exception {
		open();
		keys(20, 20, 20, -6, 22, -6); // sell 金疮药
		// Item 1 sells for 25, taking money from 1000 to 1025.
		assertEquals(1025, sm().money);
		assertEquals(4, Resource.getItem(1).count);
		keys(20, 20, 20, 20, -6); // 布衣
		assertEquals("无法出售！", said());
		assertEquals(1025, sm().money);
		key(22);
		Vector list = (Vector) field(menu, "m_ObjectVec");
		assertEquals(1, list.size());
		assertEquals(30, ((Item) list.elementAt(0)).kind);
	}

	@Test
	public void aLongDescriptionScrolls() throws Exception {
		open();
		keys(20, 20, 20, -6, 20, 20); // 大还丹
		screen();
		int top = (Integer) field(menu, "m_InfoY");
		screen();
		screen();
		// Two more draws move the text by 2, one step per draw.
		assertEquals(top + 2, field(menu, "m_InfoY"));
	}

	@Test
	public void theSystemPageSavesOnlyWhereAllowedAndLoads() {
		open();
		keys(19, -6, 20, -6); // load with nothing saved
		assertEquals("无效存档！", said());
		keys(19, -6);
		assertEquals("存档成功！", said());
		Instance.m_instance.mainstage.cansave = false;
		key(-6);
		assertEquals("无法存档！", said());
		Instance.m_instance.mainstage.cansave = true;
		sm().money = 5;
		keys(20, -6);
		assertSame(Instance.m_instance.mainstage, stage());
		// Loading the save made above restores money to 1000 and returns to the main stage.
		assertEquals(1000, sm().money);
	}

	@Test
	public void theVolumePageChangesTheStepByKeysAndTapsOkKeepsCancelRestores() {
		open();
		keys(19, -6, 20, 20, -6);
		assertEquals(6, page());
		key(22);
		// Key 22 and a tap on the right arrow (x 518..541, y 200..221) take the step from 5 to 7.
		tap(530, 210);
		assertEquals(7, Tool.m_nVolume);
		// The OK button spans x 300..337 and y 265..286; OK keeps 7, stores it and returns to page
		// 5.
		tap(319, 272);
		assertEquals(5, page());
		assertEquals(7, midlet.getSharedPreferences("setting", 0).getInt("volume", 0));
		key(-6);
		key(21);
		tap(270, 210);
		assertEquals(5, Tool.m_nVolume);
		// Key 21 and the left-arrow tap at x 258..281 brought the step to 5, and cancel at x
		// 462..499 restores the 7 held when the panel opened.
		tap(481, 272);
		assertEquals(7, Tool.m_nVolume);
		assertEquals(5, page());
		assertNull(box());
	}
}
