package com.game.Engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * J2ME-style image over a Bitmap, read from the class path by a resource name such as
 * "/system/100.png".
 */
public class Image {
	public Bitmap m_Bitmap;

	private Image(Bitmap bitmap) {
		m_Bitmap = bitmap;
	}

	public static Image createImage(String path) throws IOException {
		InputStream in = Image.class.getResourceAsStream(path);
		if (in == null)
			throw new IOException("no image " + path);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null)
				throw new IOException("unreadable image " + path);
			return new Image(bitmap);
		} finally {
			in.close();
		}
	}

	public int getWidth() {
		return m_Bitmap.getWidth();
	}

	public int getHeight() {
		return m_Bitmap.getHeight();
	}

	/** Draws the image with its top-left corner at (x, y). */
	public void paint(Graphics g, int x, int y) {
		g.drawImage(this, x, y);
	}
}
