package com.pelrelor.Other;

/**
 * An entry of the item table (/data/item.txt). Kinds 0..9 are goods (0 restores apply[2] HP and
 * apply[3] MP, 2 also revives), 10..14 equipment for slot kind - 10 with stat triples (row,
 * value, 0) from apply[2], 20..29 skills (apply[2] cost, -apply[3] energy), 30 quest items.
 * Equipment and skills end apply with their upgrade: the level the item needs, its level, the
 * top level, the id it upgrades to and the cost.
 */
public class Item {
	public int index;
	public int kind;
	public int price;
	public String name;
	public String info;
	public int[] apply;
	/** How many the player holds. */
	public int count;

	/** A row "id kind price name info apply..."; an info of "-" is none. */
	public Item(String[] row) {
		index = Integer.parseInt(row[0]);
		kind = Integer.parseInt(row[1]);
		price = Integer.parseInt(row[2]);
		name = row[3];
		info = row[4].equals("-") ? null : row[4];
		apply = new int[row.length - 5];
		for (int i = 0; i < apply.length; i++)
			apply[i] = Integer.parseInt(row[i + 5]);
	}
}
