package com.pelrelor.Other;

import android.graphics.Bitmap;

import org.junit.Test;

import java.io.FileOutputStream;

/**
 * Starts the game and plays the steps of -Dsteps: a game key (-6, -7, 19..23), tap:X,Y (game
 * coordinates) or wait:N (frames). After the start and after each step it writes
 * target/step-N.png and prints the stage on screen and its state. Run by the README's command.
 */
public class Play extends GameCase {
	@Test
	public void play() throws Exception {
		start();
		frames(10);
		String[] steps = System.getProperty("steps", "").trim().split("\\s+");
		shot(0, "start");
		for (int i = 0; i < steps.length; i++) {
			String step = steps[i];
			if (step.length() == 0)
				continue;
			if (step.startsWith("tap:"))
				tap(Integer.parseInt(step.substring(4, step.indexOf(','))), Integer.parseInt(step.substring(step.indexOf(',') + 1)));
			else if (step.startsWith("wait:"))
				frames(Integer.parseInt(step.substring(5)));
			else
				key(Integer.parseInt(step));
			frames(8);
			shot(i + 1, step);
		}
	}

	private void shot(int n, String step) throws Exception {
		Bitmap bmp = screen();
		FileOutputStream out = new FileOutputStream("target/step-" + n + ".png");
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		String state = "";
		for (String name : new String[] { "m_status", "m_State" })
			try {
				state += " " + name + "=" + field(stage(), name);
			} catch (NoSuchFieldException e) {
			}
		if (stage() instanceof S_Menu)
			state += " page=" + ((S_Menu) stage()).m_UserFaceAni.getCurrentAni();
		if (box() != null)
			state += " box=\"" + box() + "\"";
		System.out.println("step " + n + " (" + step + "): " + stage().getClass().getSimpleName() + state
				+ (midlet.isFinishing() ? " finished" : "") + " -> target/step-" + n + ".png");
	}
}
