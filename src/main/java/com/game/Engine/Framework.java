package com.game.Engine;

import com.pelrelor.Other.Info;

/**
 * A stage of the game: the Manager creates its resources when it is shown, calls Process and
 * paint every frame, hands it the game keys and taps, and releases it when the next stage comes.
 */
public abstract class Framework {
	public static final int SCREEN_WIDTH = Info.SCREEN_WIDTH;
	public static final int SCREEN_HEIGHT = Info.SCREEN_HEIGHT;

	/** Set by the Manager before CreateResource. */
	public Manager m_Manager;

	public abstract void CreateResource();

	public abstract void ReleaseResource();

	public abstract void Process();

	public abstract void paint(Graphics g);

	public abstract void keyPressed(int keyCode);

	public void keyReleased(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}

	/**
	 * Maps Android's key codes to the game actions: -6 left soft key, -7 right soft key, 23
	 * centre, 19..22 up/down/left/right. Game actions come back unchanged.
	 */
	public int getGameAction(int keyCode) {
		switch (keyCode) {
		case 1: // KEYCODE_SOFT_LEFT
		case 82: // KEYCODE_MENU
			return -6;
		case 2: // KEYCODE_SOFT_RIGHT
		case 4: // KEYCODE_BACK
			return -7;
		case 66: // KEYCODE_ENTER
			return 23;
		}
		return keyCode;
	}

	public void drawString(Graphics g, String s, int x, int y, int anchor) {
		g.drawString(s, x, y, anchor);
	}

	public int stringWidth(String s) {
		return Graphics.stringWidth(s);
	}
}
