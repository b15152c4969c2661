package com.pelrelor.Other;

import com.game.Engine.Graphics;

import java.util.Vector;

/**
 * Drawing that a stage does for CExtern; false means "not drawn here", and CExtern draws it.
 */
public interface IStageDraw {
	boolean drawMenu(Graphics bufg, Vector menulist);

	boolean drawInfo(Graphics bufg, String info);

	boolean drawMenuItem(Graphics bufg, int index, Object object, int x, int y);
}
