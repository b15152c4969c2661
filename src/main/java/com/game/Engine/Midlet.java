package com.game.Engine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelrelor.Other.Instance;
import com.pelrelor.Other.ScriptManager;
import com.pelrelor.Other.Tool;

import java.io.BufferedReader;
import java.io.InputStreamReader;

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
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(Midlet.class.getResourceAsStream("/game.jad"), "UTF-8"));
			try {
				for (String line; (line = in.readLine()) != null;) {
					int colon = line.indexOf(':');
					if (colon > 0 && line.substring(0, colon).trim().equals(key))
						return line.substring(colon + 1).trim();
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** Opens url in the browser. */
	public static void platformRequest(String url) {
		instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
