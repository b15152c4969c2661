package com.pelrelor.Other;

import com.game.Engine.Graphics;
import com.game.Engine.Image;

import java.io.IOException;
import java.util.Vector;

/**
 * An animation read from a .sp2 file, a text format of this project's own, one entry a line:
 * <pre>
 * img NAME          an image, read from the base path + "/" + NAME; images count from 0
 * frame             starts the next frame; frames count from 0
 * pic I DX DY       image I drawn with its top-left corner at the draw point + (DX, DY)
 * txt DX DY WORD    a word drawn in white at the draw point + (DX, DY)
 * rp DX DY          the frame's next reference point, an offset from the draw point
 * cb X Y W H        the frame's next collision box, offset likewise
 * ani F ...         the next animation: the frames it shows, in order
 * </pre>
 */
public class Animation {
	private static final String[] PARTS = { "pic", "txt", "rp", "cb" };
	private Image[] m_Images;
	/** Per frame: its pics, words (String[] rows), reference points and boxes (int[] each). */
	private Vector m_Frames = new Vector();
	private Vector m_Anis = new Vector();
	private int m_Ani = 0;
	private int m_Step = 0;

	public Animation(String sp2, String base, boolean load) throws IOException {
		Vector rows = Tool.readData(sp2);
		if (rows.size() == 0)
			throw new IOException("no animation " + sp2);
		Vector images = new Vector();
		Vector[] frame = null;
		for (int i = 0; i < rows.size(); i++) {
			String[] row = (String[]) rows.elementAt(i);
			if (row[0].equals("img")) {
				images.addElement(Image.createImage(base + "/" + row[1]));
			} else if (row[0].equals("frame")) {
				frame = new Vector[] { new Vector(), new Vector(), new Vector(), new Vector() };
				m_Frames.addElement(frame);
			} else if (row[0].equals("ani")) {
				m_Anis.addElement(Tool.numbers(row));
			} else {
				for (int p = 0; p < PARTS.length; p++)
					if (row[0].equals(PARTS[p]))
						frame[p].addElement(p == 1 ? (Object) row : Tool.numbers(row));
			}
		}
		m_Images = new Image[images.size()];
		images.copyInto(m_Images);
	}

	public void SetAnimation(int index) {
		m_Ani = index;
		m_Step = 0;
	}

	public int getCurrentAni() {
		return m_Ani;
	}

	/** The frame on screen now. */
	public int getSequenceFrame() {
		return ((int[]) m_Anis.elementAt(m_Ani))[m_Step];
	}

	/** Moves on to the next frame of the current animation, and back to its first after the last. */
	public void Update() {
		m_Step = (m_Step + 1) % ((int[]) m_Anis.elementAt(m_Ani)).length;
	}

	public void DrawAnimation(Graphics g, int x, int y) {
		Vector[] frame = (Vector[]) m_Frames.elementAt(getSequenceFrame());
		for (int i = 0; i < frame[0].size(); i++) {
			int[] pic = (int[]) frame[0].elementAt(i);
			g.drawImage(m_Images[pic[0]], x + pic[1], y + pic[2], 18);
		}
		g.setColor(0xffffff);
		for (int i = 0; i < frame[1].size(); i++) {
			String[] txt = (String[]) frame[1].elementAt(i);
			g.drawString(txt[3], x + Integer.parseInt(txt[1]), y + Integer.parseInt(txt[2]), 18);
		}
	}

	public void Release() {
		m_Images = null;
	}

	private int value(int frame, int part, int index, int column) {
		Vector[] f = (Vector[]) m_Frames.elementAt(frame);
		return ((int[]) f[part].elementAt(index))[column - 1];
	}

	public int getFrameRefrencePointX(int frame, int index) {
		return value(frame, 2, index, 1);
	}

	public int getFrameRefrencePointY(int frame, int index) {
		return value(frame, 2, index, 2);
	}

	public int getCollidesX(int frame, int box) {
		return value(frame, 3, box, 1);
	}

	public int getCollidesY(int frame, int box) {
		return value(frame, 3, box, 2);
	}

	public int getCollidesWidth(int frame, int box) {
		return value(frame, 3, box, 3);
	}

	public int getCollidesHeight(int frame, int box) {
		return value(frame, 3, box, 4);
	}
}
