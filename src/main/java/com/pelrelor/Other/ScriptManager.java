package com.pelrelor.Other;

import android.app.Activity;

import com.game.Engine.Framework;
import com.game.Engine.Manager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Holds the game's state and runs its scripts. Commands queue on commandqueue and run in order,
 * one frame's worth at a time; "info" and "ptext" open the message box and hold the queue
 * (waitaction) until a key closes it. The commands:
 * <pre>
 * info TEXT [FRAMES FLAG]   a message; it also closes after FRAMES frames when they are given
 * ptext TYPE TEXTID         asks Tool.m_TextInfo[TEXTID]; result is 1 for yes, 0 for no
 * if result=N ... end       runs what it holds only when result is N; ifs nest
 * money N                   adds N to money
 * trigger N                 runs trigger N of /data/script.txt next
 * stage N P                 shows stage N (see createStage)
 * sendmsg ID COUNT FLAG     sends the SMS through SmsSender; result is 1 when it was sent, else 0
 * </pre>
 */
public class ScriptManager {
	/** The stage numbers. */
	public static final int STAGE_TITLE = 0;
	public static final int STAGE_MAIN = 4;
	public static final int STAGE_MENU = 5;

	public Vector commandqueue = new Vector();
	public boolean waitaction = false;
	public int result = 0;
	public int money;
	public Vector playerarray;
	public Vector backplayerarray;
	public int[] m_OpenSoul;
	public Vector m_urllist = new Vector();
	public String[] m_RmsDateInfo = new String[3];
	public InfoBox text = new InfoBox();

	private Manager m_Manager;
	/** Frames left before the open info box closes by itself; 0 waits for a key. */
	private int m_Frames = 0;

	public ScriptManager(Manager manager) {
		m_Manager = manager;
	}

	public static Framework createStage(int n) {
		switch (n) {
		case STAGE_TITLE:
			return new S_Title();
		case STAGE_MAIN:
			return Instance.m_instance.mainstage;
		case STAGE_MENU:
			return new S_Menu();
		}
		throw new IllegalArgumentException("no stage " + n);
	}

	/** The leader and the souls of /data/role.txt, in its order (the leader first). */
	private static Vector loadRoles() {
		Vector rows = Tool.readData("/data/role.txt");
		Vector roles = new Vector();
		for (int i = 0; i < rows.size(); i++)
			roles.addElement(new Character((String[]) rows.elementAt(i)));
		return roles;
	}

	/** A new game's state from /data/game.txt and /data/role.txt: the leader alone in the party. */
	public void newGame() {
		backplayerarray = loadRoles();
		playerarray = new Vector();
		playerarray.addElement(backplayerarray.elementAt(0));
		backplayerarray.removeElementAt(0);
		Vector game = Tool.readData("/data/game.txt");
		money = Tool.readInts(game, "money")[0];
		m_OpenSoul = Tool.readInts(game, "soul");
		setGoods(Tool.readInts(game, "goods"));
		commandqueue.removeAllElements();
		waitaction = false;
		text.close();
		result = 0;
	}

	/** Sets every item's count from (id, count) pairs; items not named hold none. */
	private static void setGoods(int[] goods) {
		Vector items = Resource.getItems();
		for (int i = 0; i < items.size(); i++)
			((Item) items.elementAt(i)).count = 0;
		for (int i = 0; i < goods.length; i += 2)
			Resource.getItem(goods[i]).count = goods[i + 1];
	}

	public void appendCommand(String[] command, boolean now) {
		commandqueue.addElement(command);
	}

	/** Runs the queue until it is empty or a box holds it; an info box with frames counts down. */
	public void Process() {
		if (waitaction && m_Frames > 0 && --m_Frames == 0) {
			text.close();
			waitaction = false;
		}
		while (!waitaction && commandqueue.size() > 0) {
			String[] c = (String[]) commandqueue.elementAt(0);
			commandqueue.removeElementAt(0);
			runCommand(c);
		}
	}

	private void runCommand(String[] c) {
		if (c[0].equals("info")) {
			text.show(c[1], false);
			waitaction = true;
			m_Frames = c.length > 2 ? Integer.parseInt(c[2]) : 0;
		} else if (c[0].equals("ptext")) {
			text.show(Tool.m_TextInfo[Integer.parseInt(c[2])], true);
			waitaction = true;
			m_Frames = 0;
		} else if (c[0].equals("if")) {
			if (result != Integer.parseInt(c[1].substring(c[1].indexOf('=') + 1)))
				skipBlock();
		} else if (c[0].equals("money")) {
			money += Integer.parseInt(c[1]);
		} else if (c[0].equals("trigger")) {
			Vector commands = trigger(c[1]);
			for (int i = commands.size() - 1; i >= 0; i--)
				commandqueue.insertElementAt(commands.elementAt(i), 0);
		} else if (c[0].equals("stage")) {
			m_Manager.setStage(createStage(Integer.parseInt(c[1])));
		} else if (c[0].equals("sendmsg")) {
			result = SmsSender.send(c[1], Integer.parseInt(c[2])) ? 1 : 0;
		}
	}

	/** Drops the queued commands up to the "end" that closes the "if" just run. */
	private void skipBlock() {
		for (int depth = 1; depth > 0 && commandqueue.size() > 0;) {
			String cmd = ((String[]) commandqueue.elementAt(0))[0];
			commandqueue.removeElementAt(0);
			if (cmd.equals("if"))
				depth++;
			else if (cmd.equals("end"))
				depth--;
		}
	}

	/** The commands of trigger id: the rows after "trigger id" up to the next trigger. */
	private static Vector trigger(String id) {
		Vector rows = Tool.readData("/data/script.txt");
		Vector commands = new Vector();
		boolean in = false;
		for (int i = 0; i < rows.size(); i++) {
			String[] row = (String[]) rows.elementAt(i);
			if (row[0].equals("trigger"))
				in = row[1].equals(id);
			else if (in)
				commands.addElement(row);
		}
		return commands;
	}

	/** A key answers or closes an open box; otherwise it goes to the stage. */
	public void keyPressed(int keyCode) {
		if (text.canControl()) {
			m_Manager.m_Stage.keyPressed(keyCode);
			return;
		}
		if (text.m_Ask) {
			if (keyCode != -6 && keyCode != 23 && keyCode != -7)
				return;
			result = keyCode == -7 ? 0 : 1;
		}
		text.close();
		waitaction = false;
		m_Frames = 0;
	}

	/** Shows text in the message box now, without the queue. */
	public void cmdText(int id, String msg, Object icon, boolean wait) {
		text.show(msg, false);
		waitaction = true;
	}

	public void exit() {
		m_Manager.m_sound.stopSound();
		((Activity) m_Manager.getContext()).finish();
	}

	private File saveFile(int slot) {
		return new File(m_Manager.getContext().getFilesDir(), "save" + slot);
	}

	/** Labels the three slots with their save times, or as empty. */
	public void LoadRmsDateInfo() {
		for (int i = 0; i < m_RmsDateInfo.length; i++) {
			m_RmsDateInfo[i] = "空存档";
			try {
				DataInputStream in = new DataInputStream(new FileInputStream(saveFile(i + 1)));
				m_RmsDateInfo[i] = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(in.readLong()));
				in.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Writes the game to a slot: money, opened souls, goods, the party, then the leader and each
	 * soul's level, exp, HP, MP, equipment, skills and dead flag.
	 */
	public boolean cmdSave(int slot, boolean cansave) {
		if (!cansave)
			return false;
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(saveFile(slot)));
			out.writeLong(System.currentTimeMillis());
			out.writeInt(money);
			for (int i = 0; i < m_OpenSoul.length; i++)
				out.writeInt(m_OpenSoul[i]);
			Vector items = Resource.getItems();
			out.writeInt(items.size());
			for (int i = 0; i < items.size(); i++) {
				out.writeInt(((Item) items.elementAt(i)).index);
				out.writeInt(((Item) items.elementAt(i)).count);
			}
			out.writeInt(playerarray.size());
			for (int i = 0; i < playerarray.size(); i++)
				out.writeInt(((Character) playerarray.elementAt(i)).pindex);
			for (int i = -1; i < backplayerarray.size(); i++) {
				Character c = (Character) (i < 0 ? playerarray.elementAt(0) : backplayerarray.elementAt(i));
				out.writeInt(c.get(0, 0));
				out.writeInt(c.get(1, 0));
				out.writeInt(c.get(3, 0));
				out.writeInt(c.get(5, 0));
				for (int j = 0; j < c.equip.length; j++)
					out.writeShort(c.equip[j]);
				out.writeInt(c.skill.length);
				for (int j = 0; j < c.skill.length; j++)
					out.writeShort(c.skill[j]);
				out.writeBoolean(c.dead);
			}
			out.close();
			return true;
		} catch (Exception e) {
			Tool.Error("cmdSave: " + e);
			return false;
		}
	}

	/** Reads a slot back into the game; false, with the game unchanged, for an empty or unreadable slot. */
	public boolean cmdLoad(int slot) {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(saveFile(slot)));
			in.readLong();
			int money = in.readInt();
			int[] soul = new int[m_OpenSoul.length];
			for (int i = 0; i < soul.length; i++)
				soul[i] = in.readInt();
			int[] goods = new int[in.readInt() * 2];
			for (int i = 0; i < goods.length; i++)
				goods[i] = in.readInt();
			int[] party = new int[in.readInt()];
			for (int i = 0; i < party.length; i++)
				party[i] = in.readInt();
			Vector roles = loadRoles();
			for (int i = 0; i < roles.size(); i++) {
				Character c = (Character) roles.elementAt(i);
				c.set(0, 0, in.readInt(), true);
				c.set(1, 0, in.readInt(), true);
				int hp = in.readInt(), mp = in.readInt();
				for (int j = 0; j < c.equip.length; j++) {
					c.equipItem(Resource.getItem(c.equip[j]), false);
					c.equipItem(Resource.getItem(in.readShort()), true);
				}
				c.set(3, 0, hp, true);
				c.set(5, 0, mp, true);
				c.skill = new short[in.readInt()];
				for (int j = 0; j < c.skill.length; j++)
					c.skill[j] = in.readShort();
				c.dead = in.readBoolean();
			}
			in.close();
			this.money = money;
			m_OpenSoul = soul;
			setGoods(goods);
			playerarray = new Vector();
			for (int i = 0; i < party.length; i++)
				for (int j = 0; j < roles.size(); j++)
					if (((Character) roles.elementAt(j)).pindex == party[i])
						playerarray.addElement(roles.elementAt(j));
			roles.removeElementAt(0);
			backplayerarray = roles;
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
