package com.game.Engine;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * J2ME-style drawing over an Android Canvas. Anchors: 1 horizontal centre, 2 left, 4 right, 16
 * top, so 17 is top and centre, 18 top-left and 20 top-right. Colours are RGB without alpha.
 */
public class Graphics {
	/** The default font, shared so that widths can be measured without a canvas. */
	public static final Paint m_Font = new Paint(Paint.ANTI_ALIAS_FLAG);
	static {
		m_Font.setTextSize(Manager.deffonth);
	}

	private Canvas m_Canvas;
	private Paint m_Paint = new Paint(m_Font);
	private int m_Save;

	public Graphics(Canvas canvas) {
		m_Canvas = canvas;
		m_Save = canvas.save();
	}

	/** Replaces the clip, as in J2ME: the new rectangle does not intersect the old one. */
	public void setClip(int x, int y, int w, int h) {
		m_Canvas.restoreToCount(m_Save);
		m_Save = m_Canvas.save();
		m_Canvas.clipRect(x, y, x + w, y + h);
	}

	public void setColor(int rgb) {
		m_Paint.setColor(0xff000000 | rgb);
	}

	public void setColor(int r, int g, int b) {
		setColor((r << 16) | (g << 8) | b);
	}

	public void fillRect(int x, int y, int w, int h) {
		m_Paint.setStyle(Paint.Style.FILL);
		m_Canvas.drawRect(x, y, x + w, y + h, m_Paint);
	}

	public void drawRect(int x, int y, int w, int h) {
		m_Paint.setStyle(Paint.Style.STROKE);
		m_Canvas.drawRect(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f, m_Paint);
	}

	/** The left edge of something w wide placed at x with the given anchor. */
	public static int left(int x, int w, int anchor) {
		if ((anchor & 1) != 0)
			return x - w / 2;
		if ((anchor & 4) != 0)
			return x - w;
		return x;
	}

	public void drawString(String s, int x, int y, int anchor) {
		m_Paint.setStyle(Paint.Style.FILL);
		m_Canvas.drawText(s, left(x, stringWidth(s), anchor), y - m_Font.ascent(), m_Paint);
	}

	public void drawChar(char c, int x, int y, int anchor) {
		drawString(String.valueOf(c), x, y, anchor);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		m_Canvas.drawBitmap(img.m_Bitmap, left(x, img.getWidth(), anchor), y, null);
	}

	public void drawImage(Image img, int x, int y) {
		drawImage(img, x, y, 18);
	}

	public static int stringWidth(String s) {
		return (int) Math.ceil(m_Font.measureText(s));
	}
}
