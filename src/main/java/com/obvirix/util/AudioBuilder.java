/*
 * Holds playback settings for a sound (loops, volume, priority and rate) behind chaining setters.
 * build returns this same instance, so setter calls made after build still change the built
 * object.
 */
package com.obvirix.util;

public class AudioBuilder
{
	private int loops = 0;
	private float volume = 1;
	private int priority = 0;
	private float rate = 1f;
	private float baseRate = 1f;
	private Sound sound = null;

	public int getLoops()
	{
		return loops;
	}

	public float getVolume()
	{
		return volume;
	}

	public AudioBuilder setVolume(float volume)
	{
		this.volume = volume;
		return this;
	}

	public int getPriority()
	{
		return priority;
	}

	public float getRate()
	{
		return rate;
	}

	public float getBaseRate()
	{
		return baseRate;
	}

	public Sound getSound()
	{
		return sound;
	}

	public AudioBuilder setSound(Sound sound)
	{
		this.sound = sound;
		return this;
	}

	/**
	 * Writes rate and baseRate together, so the two stay equal. loops and priority have no setter
	 * and keep 0.
	 */
	public AudioBuilder setRate(float rate)
	{
		this.rate = rate;
		baseRate = rate;
		return this;
	}

	public AudioBuilder build()
	{
		return this;
	}
}
