package com.pelrelor.Other;

/**
 * The leader or a soul, from a row of /data/role.txt. get(row, col) reads the values: row 0
 * level, 1 exp, 2 max HP (col 3), 3 HP (col 0), 4 max MP (col 3), 5 MP (col 0), 6..9 attack,
 * defence, inner force and bone, their base in col 0 and what the equipment adds in col 3.
 */
public class Character {
	public String name;
	public String imagename;
	public int pindex;
	public short[] equip = new short[Tool.EQUIP_COUNT];
	/** Skill ids, ended by the first 0. */
	public short[] skill;
	public boolean dead = false;
	public boolean control = true;
	public int state = 0;
	private int[][] m_Value = new int[10][4];

	/**
	 * A row "pindex name imagename level exp maxhp maxmp attack defence force bone", then the five
	 * equipment ids (0 for none), then the skill ids ended by 0.
	 */
	public Character(String[] row) {
		pindex = Integer.parseInt(row[0]);
		name = row[1];
		imagename = row[2];
		m_Value[0][0] = Integer.parseInt(row[3]);
		m_Value[1][0] = Integer.parseInt(row[4]);
		m_Value[2][3] = m_Value[3][0] = Integer.parseInt(row[5]);
		m_Value[4][3] = m_Value[5][0] = Integer.parseInt(row[6]);
		for (int i = 6; i < 10; i++)
			m_Value[i][0] = Integer.parseInt(row[i + 1]);
		for (int i = 0; i < Tool.EQUIP_COUNT; i++)
			equipItem(Resource.getItem(Integer.parseInt(row[11 + i])), true);
		skill = new short[row.length - 16];
		for (int i = 0; i < skill.length; i++)
			skill[i] = Short.parseShort(row[16 + i]);
	}

	public int get(int row, int col) {
		return m_Value[row][col];
	}

	public void set(int row, int col, int value, boolean flag) {
		m_Value[row][col] = value;
	}

	public void SetState(int state) {
		this.state = state;
	}

	/** Puts item on (its stat triples added, its slot filled) or takes it off; null does nothing. */
	public void equipItem(Item item, boolean on) {
		if (item == null)
			return;
		for (int i = 2; i < item.apply.length - 5; i += 3)
			m_Value[item.apply[i]][3] += on ? item.apply[i + 1] : -item.apply[i + 1];
		equip[item.kind - 10] = (short) (on ? item.index : 0);
	}

	/** Kind 2 revives; kinds 0 and 2 restore apply[2] HP and apply[3] MP up to the maximum. */
	public void useItem(Item item) {
		if (item.kind == 2)
			dead = false;
		if (item.kind == 0 || item.kind == 2) {
			m_Value[3][0] = Math.min(m_Value[3][0] + item.apply[2], m_Value[2][3]);
			m_Value[5][0] = Math.min(m_Value[5][0] + item.apply[3], m_Value[4][3]);
		}
	}
}
