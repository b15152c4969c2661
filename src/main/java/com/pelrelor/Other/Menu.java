package com.pelrelor.Other;

import java.util.Vector;

/**
 * Lists by menu id, the one shown (menu) and its selected row (select). The lists are kept by
 * reference, so they may be filled after the menu is made.
 */
public class Menu {
	public Vector[] lists;
	public int menu = 1;
	public int select = 0;
	public int mstep = 0;

	public Menu(Vector[] lists) {
		this.lists = lists;
	}

	/** Takes the pending key: 2 when the left soft key or centre enters the selected row, else 0. */
	public int update() {
		int key = Input.m_Key;
		Input.clear();
		return key == -6 || key == 23 ? 2 : 0;
	}

	public void move(int delta) {
		int size = lists[menu].size();
		select = (select + delta + size) % size;
	}

	/** Goes back to menu id m. */
	public void back(int m) {
		menu = m;
	}
}
