package com.game.Engine;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The music player: track n is the resource "/sound/n.wav", copied once to the cache folder
 * because MediaPlayer reads files, not the class path. Volume runs 0..100. While muted nothing
 * plays.
 */
public class Sound {
	private Context m_Context;
	private MediaPlayer m_Player;
	private boolean m_Mute;
	private int m_Volume = 50;

	public Sound(Context context) {
		m_Context = context;
	}

	/** Plays track index; a loop of -1 repeats it until it is stopped. */
	public void play(int index, int loop) {
		stopSound();
		if (m_Mute)
			return;
		try {
			File file = new File(m_Context.getCacheDir(), "sound" + index + ".wav");
			if (!file.exists()) {
				InputStream in = Sound.class.getResourceAsStream("/sound/" + index + ".wav");
				FileOutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
				out.close();
				in.close();
			}
			m_Player = new MediaPlayer();
			m_Player.setDataSource(file.getPath());
			m_Player.setLooping(loop == -1);
			m_Player.prepare();
			SetVolume(m_Volume);
			m_Player.start();
		} catch (Exception e) {
			e.printStackTrace();
			stopSound();
		}
	}

	public boolean isPlay() {
		return m_Player != null && m_Player.isPlaying();
	}

	public void SetVolume(int volume) {
		m_Volume = volume;
		if (m_Player != null)
			m_Player.setVolume(volume / 100f, volume / 100f);
	}

	public boolean getMute() {
		return m_Mute;
	}

	/** Muting stops the music; unmuting does not restart it, the caller plays again. */
	public void setMute(boolean mute) {
		m_Mute = mute;
		if (mute)
			stopSound();
	}

	public void stopSound() {
		if (m_Player != null) {
			m_Player.release();
			m_Player = null;
		}
	}

	public void stopSoundAndReset() {
		stopSound();
	}
}
