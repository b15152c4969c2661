package com.pelrelor.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Manager;

import java.util.Vector;

/**
 * The title's menu screen: the background, then the menu through the stage's drawMenu, or as a
 * plain list where the stage does not draw it. It accepts control once its opening has run.
 */
public class CExtern {
	private static final int OPENING = 5;

	private IStageDraw m_Draw;
	private Image m_Back;
	private Menu m_Menu;
	private int m_Tick;
	private int m_Y;

	public CExtern(Manager manager, IStageDraw draw) {
		m_Draw = draw;
	}

	public void create(Image back, Image menu, Menu m, boolean oldMenuType) {
		m_Back = back;
		m_Menu = m;
		m_Tick = 0;
	}

	public void setOldStylePos(int x, int y) {
		m_Y = y;
	}

	public void Process() {
		if (m_Tick < OPENING)
			m_Tick++;
	}

	public boolean canControl() {
		return m_Tick >= OPENING;
	}

	public void paint(Graphics g) {
		g.setClip(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);
		if (m_Back != null)
			g.drawImage(m_Back, 0, 0, 18);
		Vector list = m_Menu.lists[m_Menu.menu];
		if (m_Draw.drawMenu(g, list))
			return;
		g.setClip(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);
		int y = m_Y - list.size() * (Manager.deffonth + 10);
		for (int i = 0; i < list.size(); i++, y += Manager.deffonth + 10) {
			g.setColor(i == m_Menu.select ? 0xffff00 : 0xffffff);
			g.drawString((String) list.elementAt(i), Info.SCREEN_WIDTH / 2, y, 17);
		}
	}
}
