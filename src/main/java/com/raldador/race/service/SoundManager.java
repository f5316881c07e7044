/*
 * Plays short effects through a SoundPool and looping background music through a MediaPlayer, from
 * one lazily created instance. init must run before addSound or any playback, because it sets the
 * Context and creates the pool. Effects are loaded with addSound and then played by the same asset
 * path. Playback is held back while the app is in the background, while effects are paused, or
 * while the music setting in UserData is off. The engine loop plays on its own stream, and
 * playEngine moves its rate toward the car speed each frame.
 */
package com.raldador.race.service;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.raldador.race.data.UserData;
import com.raldador.tools.Debug;

import java.util.Hashtable;

public class SoundManager {
	private static SoundManager instance = null;
	MediaPlayer player = null;
	SoundPool sp = null;
	/**
	 * Maps an asset path to its SoundPool sound id; playedSound maps a path to the stream id of
	 * its latest play, which stopSound uses.
	 */
	Hashtable<String, Integer> sound = new Hashtable<String, Integer>();
	Hashtable<String, Integer> playedSound = new Hashtable<String, Integer>();
	Context context = null;
	/**
	 * Stored even when music cannot start, so onResume and setMusicEnable can start it later.
	 */
	String current_music = "";
	boolean is_in_background = false;
	int sound_id = -1;
	int stream_id = -1;
	/**
	 * The engine's current playback rate, which playEngine steps toward the requested speed.
	 */
	float speed_record = 0.5f;
	float delay_time = 0.5f;
	private boolean pause_sound = false;
	
	public static void click()
	{
		SoundManager.instance().playSound("tar2_sound/Game_button_2.ogg");
	}
	
	public static SoundManager instance()
	{
		if (instance != null)
		{
			return instance;
		}
		instance = new SoundManager();
		
		return instance;
	}
	
	/**
	 * Returns the stream id, or -1 if the path isn't loaded or playback is blocked; a loop count
	 * of -1 makes SoundPool repeat until the stream is stopped.
	 */
	private int playSound(String id, boolean isloop, float volume)
	{
		int streamId = -1;
		if (sound.containsKey(id) && !pause_sound && !is_in_background && UserData.instance().isMusicEnable())
		{
			Integer soundId = sound.get(id);
			streamId = sp.play(soundId, volume, volume, 1, isloop ? -1 : 0, 1f);
			playedSound.put(id, streamId);
		}
		return streamId;
	}
	
	public void addSound(String id)
	{
		if (!sound.containsKey(id))
		{
			try {
				// A failed load is only logged, so the path stays unregistered and later plays of
				// it return -1.
				int soundId = sp.load(context.getAssets().openFd(id), 1);
				sound.put(id, soundId);
				Debug.logd("RACE_SOUND", "load sound file "+id);
			} catch (Exception e) {
				Debug.loge("RACE_SOUND", "an error occured while load sound "+id);
			}
		}
	}

	public void init(Context context) {
		this.context = context;
		// At most 30 streams play at once, all on the music audio stream.
		sp = new SoundPool(30, AudioManager.STREAM_MUSIC, 0);
	}

	public void onPause() {
		if (UserData.instance().isMusicEnable())
		{
			is_in_background = true;
			if (player != null)
				player.pause();
			stopEngine();
		}
	}

	public void onResume() {
		if (UserData.instance().isMusicEnable())
		{
			is_in_background = false;
			if (player != null)
				player.start();
			else
			{
				// A null player means the music never started, for example when it was requested
				// in the background, so the remembered track starts now.
				playBackgroundMusic(current_music);
			}
		}
	}
	
	public void pauseSound()
	{
		pause_sound = true;
	}

	public void playBackgroundMusic(String id) {
		Debug.loge("playbackground_music", ""+UserData.instance().isMusicEnable());
		if (!is_in_background && UserData.instance().isMusicEnable())
		{
			try {
				
				// If the same track is requested and a player exists, it only resumes and keeps
				// its position.
				if (current_music.equals(id) && player!=null)
				{
					player.start();
					return;
				}
				
				if (player != null)
				{
					player.release();
					player = null;
				}
				
				current_music = id;
				player = new MediaPlayer();
				AssetFileDescriptor afd = context.getAssets().openFd(id);
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				player.prepare();
				player.setLooping(true);
			} catch (Exception e) {
				// Any failure while opening or preparing leaves player null, so nothing is
				// started.
				player = null;
			}
			if (player != null)
				player.start();
		}
		else
		{
			//process in background condition.
			current_music = id;
		}
	}
	
	public synchronized void playEngine(float speed, float dt)
	{
		// The engine sound must already have been added; otherwise get returns null and unboxing
		// it throws NullPointerException.
		sound_id = sound.get("tar2_sound/Game_run.ogg");

		if (!is_in_background && UserData.instance().isMusicEnable() && sound_id >= 0)
		{
			if (stream_id < 0)
			{
				stream_id = sp.play(sound_id, 1, 1, 100, -1, speed);
			}
			
			delay_time -= dt;
			if (speed != speed_record)
			{
				// Example: rate 0.5, target 1.0, dt 0.02 gives gap 2.5, which exceeds dt, so the
				// rate steps up by 0.4 × 0.02 to 0.508. Once |diff| × 5 is no larger than dt, the
				// rate snaps to the target.
				float diff = speed - speed_record;
				float gap = diff * 5;
				float acc = 0.4f;
				if (diff < 0)
				{
					acc = -0.4f;
					gap = Math.abs(gap);
				}
				// move the rate gradually toward the target speed
				if (gap > dt)
					speed_record += acc * dt;
				else
					speed_record = speed;
				
				// At or below 0.3 the stream is stopped and stream_id reset, so the next call
				// starts a new stream.
				if (speed_record <= 0.3f)
				{
					sp.stop(stream_id);
					stream_id = -1;
				}
				else
				{
					sp.setRate(stream_id, speed_record);
				}
			}
		}
	}

	public synchronized int playSound(String id) {
		return this.playSound(id, false, 1.0f); 
	}

	public synchronized int playSound(String id, float volume) {
		return this.playSound(id, false, volume); 
	}

	public synchronized int playSound(String id, boolean loop) {
		return this.playSound(id, loop, 1.0f); 
	}

	public void resumeSound() {
		pause_sound = false;
	}

	/**
	 * Acts only when the setting changes: enabling restarts the remembered track, and disabling
	 * stops the player and the engine stream.
	 */
	public void setMusicEnable(boolean enable) {
		if (enable != UserData.instance().isMusicEnable())
		{
			UserData.instance().setMusicEnable(enable);
			if (enable)
			{
				playBackgroundMusic(current_music);
			}
			else
			{
				try
				{
					player.stop();
					player = null;
					if (stream_id >= 0)
					{
						sp.stop(stream_id);
						stream_id = -1;
					}
				}
				catch(Exception e){}
			}
		}
	}

	public synchronized void stopEngine() {
		if (stream_id >= 0)
		{
			sp.stop(stream_id);
			stream_id = -1;
		}
	}

	public synchronized void stopSound(String id) {
		if (playedSound.containsKey(id))
		{
			// Only the most recently recorded stream for this path is stopped.
			int streamId = playedSound.get(id);
			sp.stop(streamId);
			playedSound.remove(id);
		}
	}

}
