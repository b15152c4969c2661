package com.pelrelor.Other;

/**
 * The game key pressed last and not yet taken, which Menu.update reads; 0 is none.
 */
public class Input {
	public static int m_Key = 0;

	public static void clear() {
		m_Key = 0;
	}
}
