package com.pelrelor.Other;

import com.game.Engine.Framework;
import com.game.Engine.Graphics;

/**
 * Stand-in for the game's main (map) stage, which is not part of this project. It draws one line
 * that names it and the key that opens the menu, allows saving, and opens the in-game menu on the
 * left soft key. Nothing else.
 */
public class MainStage extends Framework {
	public boolean cansave = true;

	public void CreateResource() {
	}

	public void ReleaseResource() {
	}

	public void Process() {
	}

	public void paint(Graphics g) {
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		g.setColor(0x204020);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		g.setColor(0xffffff);
		g.drawString("主场景（替身）：左软键打开菜单", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 10, 17);
	}

	public void keyPressed(int keyCode) {
		if (getGameAction(keyCode) == -6)
			Instance.m_instance.smanager.appendCommand(new String[] { "stage", String.valueOf(ScriptManager.STAGE_MENU), "0" }, false);
	}
}
