package com.bravoria.test.ft.recorder;

import com.bravoria.test.ft.util.UsersPreferences;

import java.io.Serializable;

/**
 * The user's choices in the object-selection wizard that outlive it:
 * whether a selection advances to the next page by itself, and the retry
 * interval and maximum of VP commands, in seconds. They are kept with the
 * user's preferences.
 */
public class SelectObjectPreferences implements Serializable
{
	private static final String NAME = "SelectObjectPreferences";

	private boolean autoAdvance = false;
	private Double retryInterval = new Double(2.0);
	private Double retryMax = new Double(20.0);

	public static SelectObjectPreferences getSelectObjectPreferences()
	{
		Object saved = UsersPreferences.getPreferences(NAME);
		return saved instanceof SelectObjectPreferences ? (SelectObjectPreferences) saved : new SelectObjectPreferences();
	}

	private void save()
	{
		UsersPreferences.setPreferences(NAME, this);
	}

	public boolean isAutoAdvance()
	{
		return autoAdvance;
	}

	public void setAutoAdvance(boolean autoAdvance)
	{
		this.autoAdvance = autoAdvance;
		save();
	}

	public Double getRetryInterval()
	{
		return retryInterval;
	}

	public void setRetryInterval(Double retryInterval)
	{
		this.retryInterval = retryInterval;
		save();
	}

	public Double getRetryMax()
	{
		return retryMax;
	}

	public void setRetryMax(Double retryMax)
	{
		this.retryMax = retryMax;
		save();
	}
}
