package com.pelrelor.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Manager;

/**
 * The script manager's message box: a text, its lines broken at the two characters \n, and for
 * a question the answers yes (left soft key) and no (right soft key).
 */
public class InfoBox {
	public String m_Text = null;
	public boolean m_Ask = false;

	public void show(String text, boolean ask) {
		m_Text = text;
		m_Ask = ask;
	}

	public void close() {
		m_Text = null;
	}

	/** False while a box is open. */
	public boolean canControl() {
		return m_Text == null;
	}

	public void paint(Graphics g) {
		if (m_Text == null)
			return;
		String[] lines = m_Text.split("\\\\n");
		int h = (lines.length + (m_Ask ? 2 : 1)) * Manager.deffonth + 20;
		int y = (Info.SCREEN_HEIGHT - h) / 2;
		Tool.drawRect(g, 150, y, Info.SCREEN_WIDTH - 300, h, Tool.RectRGB1);
		g.setColor(Tool.m_GameMenuTextColor);
		for (int i = 0; i < lines.length; i++)
			g.drawString(lines[i], Info.SCREEN_WIDTH / 2, y + 10 + i * Manager.deffonth, 17);
		if (m_Ask) {
			g.drawString("是", 170, y + h - 10 - Manager.deffonth, 18);
			g.drawString("否", Info.SCREEN_WIDTH - 170, y + h - 10 - Manager.deffonth, 20);
		}
	}
}
