package com.pelrelor.Other;

import android.content.SharedPreferences;
import android.util.Log;

import com.game.Engine.Graphics;
import com.game.Engine.Image;
import com.game.Engine.Manager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

/**
 * Drawing helpers, the volume panel, the settings, the text table and the readers of the game's
 * data files.
 */
public class Tool {
	public static final int EQUIP_COUNT = 5;

	/** Volume step 0..9, and the step kept while the volume screen is open. */
	public static int m_nVolume = 5;
	public static int m_nSaveVolume = 5;

	/** The volume panel and its OK and cancel buttons, where the taps are tested. */
	public static final int X_SOUNDPANNEL = 250;
	public static final int Y_SOUNDPANNEL = 200;
	public static final int W_SOUNDPANNEL = 300;
	public static final int X_SOUND_OK = 300;
	public static final int Y_SOUND_OK = 280;
	public static final int X_SOUND_CANCEL = 462;
	public static final int Y_SOUND_CANCEL = 280;

	public static boolean m_GoWap = false;
	/** Title menu positions; 0 keeps the defaults. */
	public static int m_TitleMenuCurX = 0;
	public static int m_TitleMenuCurY = 0;
	public static int m_TitleMenuCurH = 0;
	public static int m_TitleMenuX = 0;
	public static int m_TitleMenuY = 0;
	public static boolean chooseStateSound = false;

	public static int m_GameMenuTextColor = 0xffffff;
	public static int[] m_GameMenuColor = { 0x000000, 0x303030, 0x203050 };
	/** Border and fill of the soft-key boxes. */
	public static int[] RectRGB1 = { 0xc0c0c0, 0x305080 };

	/** The text table: line "n text" of /data/text.txt is entry n. */
	public static String[] m_TextInfo = new String[64];
	static {
		Vector rows = readData("/data/text.txt");
		for (int i = 0; i < rows.size(); i++) {
			String[] row = (String[]) rows.elementAt(i);
			m_TextInfo[Integer.parseInt(row[0])] = row[1];
		}
	}

	private static Random m_Random = new Random();

	/** The rows of a data file, each split at blanks; blank lines and lines starting with # are left out. */
	public static Vector readData(String path) {
		Vector rows = new Vector();
		String[] lines = readText(path).split("\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			if (line.length() > 0 && !line.startsWith("#"))
				rows.addElement(line.split("\\s+"));
		}
		return rows;
	}

	/** The numbers after key on the row of a data file's rows (see readData) that starts with key. */
	public static int[] readInts(Vector rows, String key) {
		for (int i = 0; i < rows.size(); i++) {
			String[] row = (String[]) rows.elementAt(i);
			if (row[0].equals(key))
				return numbers(row);
		}
		return new int[0];
	}

	/** The numbers of a data row after its first word. */
	public static int[] numbers(String[] row) {
		int[] values = new int[row.length - 1];
		for (int i = 0; i < values.length; i++)
			values[i] = Integer.parseInt(row[i + 1]);
		return values;
	}

	/** A whole text file. */
	public static String readText(String path) {
		StringBuffer text = new StringBuffer();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(Tool.class.getResourceAsStream(path), "UTF-8"));
			for (String line; (line = in.readLine()) != null;)
				text.append(line).append('\n');
			in.close();
		} catch (Exception e) {
			Error("readText " + path + ": " + e);
		}
		return text.toString().trim();
	}

	public static void fillMenu(Vector target, String[] labels, Object icons, int[] ids) {
		target.removeAllElements();
		for (int i = 0; i < labels.length; i++)
			target.addElement(labels[i]);
	}

	public static Image createImage(String path) throws IOException {
		return Image.createImage(path);
	}

	public static void Error(String msg) {
		Log.e("Tool", msg);
	}

	/** A random number in [0, n). */
	public static int getRandom(int n) {
		return m_Random.nextInt(n);
	}

	/** Draws the w x h region at (sx, sy) of img with its top-left corner at (dx, dy). */
	public static void drawImage(Graphics g, Image img, int dx, int dy, int sx, int sy, int w, int h) {
		g.setClip(dx, dy, w, h);
		g.drawImage(img, dx - sx, dy - sy, 18);
		g.setClip(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);
	}

	/** A box filled with the colour argb. */
	public static void drawRect(Graphics g, int x, int y, int w, int h, int argb) {
		g.setColor(argb & 0xffffff);
		g.fillRect(x, y, w, h);
	}

	/** A box filled with colours[1] and bordered with colours[0]. */
	public static void drawRect(Graphics g, int x, int y, int w, int h, int[] colours) {
		drawRect(g, x, y, w, h, colours[1]);
		g.setColor(colours[0]);
		g.drawRect(x, y, w - 1, h - 1);
	}

	public static void drawString(Graphics g, String s, int x, int y) {
		g.drawString(s, x, y, 18);
	}

	/**
	 * Draws num from a strip of equal digit cells, 0 to 9, then the separator in cell 10, which
	 * also stands for the minus sign. Anchor 18 starts at x, 20 ends at x. Each cell is drawn
	 * through the clip, which is left at the whole screen.
	 */
	public static void DrawNumber(Graphics g, Image digits, int num, int x, int y, int cellW, int cellH, int anchor) {
		String s = String.valueOf(num);
		drawDigits(g, digits, s, Graphics.left(x, s.length() * cellW, anchor), y, cellW, cellH);
	}

	/** Draws "cur/max" from the left at x. */
	public static void DrawMinMaxNumber(Graphics g, Image digits, int cur, int max, int x, int y, int cellW, int cellH) {
		drawDigits(g, digits, cur + "/" + max, x, y, cellW, cellH);
	}

	private static void drawDigits(Graphics g, Image digits, String s, int x, int y, int cellW, int cellH) {
		for (int i = 0; i < s.length(); i++, x += cellW) {
			char c = s.charAt(i);
			drawImage(g, digits, x, y, (c >= '0' && c <= '9' ? c - '0' : 10) * cellW, 0, cellW, cellH);
		}
	}

	/**
	 * The volume panel, moved down by y: the step m_nVolume of nine, the arrows that the taps
	 * at X_SOUNDPANNEL and W_SOUNDPANNEL hit, and the OK and cancel buttons. The buttons stand 15
	 * above their Y, so that both the menu (y 0) and the title (y 15) taps cover them.
	 */
	public static void drawSoundSetting(Graphics g, int x, int y) {
		g.setClip(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);
		drawRect(g, X_SOUNDPANNEL + x, Y_SOUNDPANNEL - 60 + y, W_SOUNDPANNEL, 180, RectRGB1);
		g.setColor(m_GameMenuTextColor);
		g.drawString("音量 " + m_nVolume, X_SOUNDPANNEL + x + W_SOUNDPANNEL / 2, Y_SOUNDPANNEL - 50 + y, 17);
		drawButton(g, "<", X_SOUNDPANNEL + 8 + x, Y_SOUNDPANNEL + y, 24);
		drawButton(g, ">", X_SOUNDPANNEL + W_SOUNDPANNEL - 32 + x, Y_SOUNDPANNEL + y, 24);
		for (int i = 0; i < 9; i++) {
			g.setColor(i < m_nVolume ? 0x40e040 : 0x404040);
			g.fillRect(X_SOUNDPANNEL + 44 + i * 24 + x, Y_SOUNDPANNEL + 16 - 2 * i + y, 20, 4 + 2 * i);
		}
		drawButton(g, "确定", X_SOUND_OK + x, Y_SOUND_OK - 15 + y, 38);
		drawButton(g, "取消", X_SOUND_CANCEL + x, Y_SOUND_CANCEL - 15 + y, 38);
	}

	private static void drawButton(Graphics g, String word, int x, int y, int w) {
		drawRect(g, x, y, w, 22, 0x6080c0);
		g.setColor(m_GameMenuTextColor);
		g.drawString(word, x + w / 2, y + 1, 17);
	}

	/** Stores sound on (1) or off (0) with the volume step. */
	public static void SaveSetting(boolean save, Manager manager, int soundOn) {
		manager.getContext().getSharedPreferences("setting", 0).edit()
				.putInt("sound", soundOn).putInt("volume", m_nVolume).commit();
	}

	/** Reads the stored setting back into m_nVolume and the player's volume and mute. */
	public static void LoadSetting(Manager manager) {
		SharedPreferences setting = manager.getContext().getSharedPreferences("setting", 0);
		m_nVolume = setting.getInt("volume", 5);
		manager.m_sound.SetVolume(m_nVolume * 10);
		manager.m_sound.setMute(setting.getInt("sound", 1) == 0);
	}
}
