package com.pelrelor.Other;

/**
 * The game's screen size, and the experience needed to pass each level (from /data/game.txt).
 */
public class Info {
	public static final int SCREEN_WIDTH = 800;
	public static final int SCREEN_HEIGHT = 480;

	public static int[] _Exp = Tool.readInts(Tool.readData("/data/game.txt"), "exp");
}
