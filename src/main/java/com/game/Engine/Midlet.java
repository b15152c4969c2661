package com.game.Engine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelrelor.Other.Instance;
import com.pelrelor.Other.ScriptManager;
import com.pelrelor.Other.Tool;

/**
 * The launcher activity: it builds the Manager view and the game, reads the saved settings and
 * shows the title stage.
 */
public class Midlet extends Activity {
	public static Midlet instance;
	public Manager m_Manager;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		Tool.m_GoWap = getJadInfo("WAPURL") != null;
		m_Manager = new Manager(this);
		setContentView(m_Manager);
		m_Manager.requestFocus();
		new Instance(m_Manager);
		Tool.LoadSetting(m_Manager);
		m_Manager.setStage(ScriptManager.createStage(ScriptManager.STAGE_TITLE));
	}

	/** The value of key in the game's JAD file ("Key: value" lines), or null when it has none. */
	public static String getJadInfo(String key) {
		String[] lines = Tool.readText("/game.jad").split("\n");
		for (int i = 0; i < lines.length; i++) {
			int colon = lines[i].indexOf(':');
			if (colon > 0 && lines[i].substring(0, colon).trim().equals(key))
				return lines[i].substring(colon + 1).trim();
		}
		return null;
	}

	/** Opens url in the browser. */
	public static void platformRequest(String url) {
		instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
