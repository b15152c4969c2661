package com.game.Engine;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.pelrelor.Other.Info;
import com.pelrelor.Other.Input;
import com.pelrelor.Other.Instance;
import com.pelrelor.Other.Tool;

/**
 * The game's view. Every frame it runs the script queue and the stage's Process, then repaints;
 * the game's 800x480 screen is scaled to fit the view. Android keys become game actions and
 * touches become taps in game coordinates.
 */
public class Manager extends View implements Runnable {
	/** The default font's cell. */
	public static int deffontw = 20;
	public static int deffonth = 20;
	/** Milliseconds per frame. */
	public static final int FRAME = 100;

	public Sound m_sound;
	public Framework m_Stage;
	public boolean m_Loading;
	/** The help or about page shown over the stage, or null. */
	public CStaticText m_Help;

	private Handler m_Handler = new Handler(Looper.getMainLooper());
	private float m_Scale = 1, m_OffX, m_OffY;

	public Manager(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		m_sound = new Sound(context);
		m_Handler.post(this);
	}

	/** Releases the current stage and shows f, which clears the loading overlay. */
	public void setStage(Framework f) {
		if (m_Stage != null)
			m_Stage.ReleaseResource();
		m_Loading = false;
		f.m_Manager = this;
		f.CreateResource();
		m_Stage = f;
	}

	public void run() {
		if (m_Stage != null) {
			Instance.m_instance.smanager.Process();
			m_Stage.Process();
		}
		invalidate();
		m_Handler.postDelayed(this, FRAME);
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		m_Handler.removeCallbacks(this);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		m_Scale = Math.min(w / (float) Info.SCREEN_WIDTH, h / (float) Info.SCREEN_HEIGHT);
		m_OffX = (w - Info.SCREEN_WIDTH * m_Scale) / 2;
		m_OffY = (h - Info.SCREEN_HEIGHT * m_Scale) / 2;
	}

	protected void onDraw(Canvas canvas) {
		int save = canvas.save();
		canvas.translate(m_OffX, m_OffY);
		canvas.scale(m_Scale, m_Scale);
		Graphics g = new Graphics(canvas);
		g.setColor(0);
		g.fillRect(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);
		if (m_Stage != null)
			m_Stage.paint(g);
		g.setClip(0, 0, Info.SCREEN_WIDTH, Info.SCREEN_HEIGHT);
		Instance.m_instance.smanager.text.paint(g);
		if (m_Help != null) {
			Tool.drawRect(g, 60, 40, Info.SCREEN_WIDTH - 120, Info.SCREEN_HEIGHT - 80, Tool.RectRGB1);
			m_Help.draw(g);
		}
		if (m_Loading) {
			g.setColor(0);
			g.fillRect(0, Info.SCREEN_HEIGHT / 2 - 30, Info.SCREEN_WIDTH, 60);
			g.setColor(0xffffff);
			g.drawString("加载中……", Info.SCREEN_WIDTH / 2, Info.SCREEN_HEIGHT / 2 - deffonth / 2, 17);
		}
		canvas.restoreToCount(save);
	}

	public void showLoading(boolean show) {
		m_Loading = show;
	}

	/** Opens the help page (true) or the about page (false) until a key or a tap closes it. */
	public void changeActiveHelpUI(boolean help) {
		m_Help = new CStaticText();
		m_Help.setScrollableText(Tool.readText(help ? "/data/help.txt" : "/data/about.txt"), 80, 60,
				Info.SCREEN_WIDTH - 160, Info.SCREEN_HEIGHT - 120, 1, 0xffffff, 18, true);
	}

	/**
	 * A game key: it closes the help page, or goes to the script manager, which gives it to an
	 * open message box or else to the stage. With no box open it is also left pending in Input.
	 */
	public void keyPressed(int keyCode) {
		if (m_Help != null) {
			m_Help = null;
			return;
		}
		if (Instance.m_instance.smanager.text.canControl())
			Input.m_Key = keyCode;
		Instance.m_instance.smanager.keyPressed(keyCode);
	}

	/** A tap in game coordinates; on an open message box the left half answers -6, the right -7. */
	public void pointerPressed(int x, int y) {
		if (m_Help != null)
			m_Help = null;
		else if (!Instance.m_instance.smanager.text.canControl())
			keyPressed(x < Info.SCREEN_WIDTH / 2 ? -6 : -7);
		else if (m_Stage != null)
			m_Stage.pointerPressed(x, y);
	}

	/** Keys that are no game action (volume, say) are left to Android. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int action = m_Stage == null ? 0 : m_Stage.getGameAction(keyCode);
		if (action != -6 && action != -7 && (action < 19 || action > 23))
			return super.onKeyDown(keyCode, event);
		keyPressed(action);
		return true;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			pointerPressed((int) ((event.getX() - m_OffX) / m_Scale), (int) ((event.getY() - m_OffY) / m_Scale));
		return true;
	}
}
