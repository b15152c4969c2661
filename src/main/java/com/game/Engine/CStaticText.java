package com.game.Engine;

import java.util.Vector;

/**
 * A text box: the text is broken into lines that fit the box's width (and at each newline), and
 * keys 19 and 20 scroll it by one line when it is taller than the box.
 */
public class CStaticText {
	private Vector m_Lines = new Vector();
	private int m_X, m_Y, m_W, m_H, m_Color, m_Top;

	public void setScrollableText(String text, int x, int y, int w, int h, int speed, int color, int anchor, boolean scroll) {
		m_X = x;
		m_Y = y;
		m_W = w;
		m_H = h;
		m_Color = color;
		m_Top = 0;
		m_Lines.removeAllElements();
		String line = "";
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n' || Graphics.stringWidth(line + c) > w) {
				m_Lines.addElement(line);
				line = "";
			}
			if (c != '\n')
				line += c;
		}
		m_Lines.addElement(line);
	}

	public void keyPressed(int gameAction) {
		if (gameAction == 19 && m_Top > 0)
			m_Top--;
		if (gameAction == 20 && m_Top < m_Lines.size() - m_H / Manager.deffonth)
			m_Top++;
	}

	public void draw(Graphics g) {
		g.setClip(m_X, m_Y, m_W, m_H);
		g.setColor(m_Color);
		for (int i = m_Top; i < m_Lines.size(); i++)
			g.drawString((String) m_Lines.elementAt(i), m_X, m_Y + (i - m_Top) * Manager.deffonth, 18);
	}
}
