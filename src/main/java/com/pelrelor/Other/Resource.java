package com.pelrelor.Other;

import com.game.Engine.Image;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The item table with the counts the player holds, and images kept by key.
 */
public class Resource {
	private static Hashtable m_Items = new Hashtable();
	static {
		Vector rows = Tool.readData("/data/item.txt");
		for (int i = 0; i < rows.size(); i++) {
			Item item = new Item((String[]) rows.elementAt(i));
			m_Items.put(new Integer(item.index), item);
		}
	}
	private static Hashtable m_Images = new Hashtable();

	/** The item with this id, or null for 0 (an empty slot) and unknown ids. */
	public static Item getItem(int id) {
		return (Item) m_Items.get(new Integer(id));
	}

	/** Every item, for saving and resetting the counts. */
	public static Vector getItems() {
		return new Vector(m_Items.values());
	}

	public static void setGoods(int id, int delta) {
		getItem(id).count += delta;
	}

	/** Replaces out's contents with the held items whose ids are in ids. */
	public static void getGoodsVector(short[] ids, Vector out, int from) {
		out.removeAllElements();
		for (int i = 0; i < ids.length; i++) {
			Item item = getItem(ids[i]);
			if (item != null && item.count > 0)
				out.addElement(item);
		}
	}

	/** Replaces out's contents with the items of a skill list, which ends at its first 0. */
	public static void getMagicVector(short[] skills, Vector out, int from) {
		out.removeAllElements();
		for (int i = 0; i < skills.length && skills[i] != 0; i++)
			out.addElement(getItem(skills[i]));
	}

	/** Loads the image of a key such as "system_9", the file /system/9.png. */
	public static void appendImage(String key) throws IOException {
		m_Images.put(key, Image.createImage("/" + key.replace('_', '/') + ".png"));
	}

	public static Image getImage(String key) {
		return (Image) m_Images.get(key);
	}
}
