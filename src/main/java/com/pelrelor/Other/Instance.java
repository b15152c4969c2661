package com.pelrelor.Other;

import com.game.Engine.Manager;

/**
 * The game: its script manager, which holds the game's state, and the main stage.
 */
public class Instance {
	public static Instance m_instance;

	public Manager m_Manager;
	public ScriptManager smanager;
	public MainStage mainstage = new MainStage();
	/** 1 once the title has asked about sound, so later titles open on their menu. */
	public int saveSoundStatus = 0;

	public Instance(Manager manager) {
		m_instance = this;
		m_Manager = manager;
		smanager = new ScriptManager(manager);
		smanager.newGame();
	}

	/** A fresh game, shown on the title stage. */
	public void reset() {
		m_Manager.setStage(ScriptManager.createStage(ScriptManager.STAGE_TITLE));
		smanager.newGame();
	}
}
