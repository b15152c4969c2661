package com.pelrelor.Other;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.Engine.Framework;
import com.game.Engine.Manager;
import com.game.Engine.Midlet;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Starts the game as Android does and plays it with keys and taps, frame by frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameCase {
	protected Midlet midlet;
	private ActivityController<Midlet> controller;

	/** Launches Midlet, ending the one started before; MediaPlayer plays any file. */
	protected Midlet start() {
		if (controller != null)
			controller.pause().stop().destroy();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(Midlet.class).setup();
		midlet = controller.get();
		return midlet;
	}

	/** Starts, answers the sound prompt with the left soft key, leaves the splash and waits for the title's menu. */
	protected void toTitleMenu() {
		start();
		key(-6);
		tap(400, 240);
		frames(5);
	}

	/** From the title's menu, a new game: the main stage, then its left soft key opens the menu. */
	protected S_Menu toMenu() {
		tap(700, 45);
		frames(2);
		key(-6);
		return (S_Menu) stage();
	}

	/** What the view shows now. */
	protected Bitmap screen() {
		Bitmap bmp = Bitmap.createBitmap(midlet.m_Manager.getWidth(), midlet.m_Manager.getHeight(), Bitmap.Config.ARGB_8888);
		midlet.m_Manager.draw(new Canvas(bmp));
		return bmp;
	}

	@After
	public void unpaid() {
		SmsSender.setSent(false);
	}

	protected void frames(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(n * Manager.FRAME));
	}

	/** Presses a game key (-6, -7, 19..23) as the Android key that means it. */
	protected void press(int gameKey) {
		int code = gameKey == -6 ? KeyEvent.KEYCODE_SOFT_LEFT : gameKey == -7 ? KeyEvent.KEYCODE_SOFT_RIGHT : gameKey;
		midlet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		midlet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/** Presses a game key, then lets 2 frames run. */
	protected void key(int gameKey) {
		press(gameKey);
		frames(2);
	}

	protected void keys(int... gameKeys) {
		for (int k : gameKeys)
			key(k);
	}

	/** Taps the screen at (x, y) in game coordinates, then lets 2 frames run. */
	protected void tap(int x, int y) {
		Manager view = midlet.m_Manager;
		float s = Math.min(view.getWidth() / 800f, view.getHeight() / 480f);
		float vx = x * s + (view.getWidth() - 800 * s) / 2, vy = y * s + (view.getHeight() - 480 * s) / 2;
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		midlet.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, vx + at[0], vy + at[1], 0));
		midlet.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, vx + at[0], vy + at[1], 0));
		frames(2);
	}

	protected Framework stage() {
		return midlet.m_Manager.m_Stage;
	}

	protected ScriptManager sm() {
		return Instance.m_instance.smanager;
	}

	/** The open message box's text, or null. */
	protected String box() {
		return sm().text.m_Text;
	}

	protected Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
