package com.bravoria.test.ft.recorder;

import com.bravoria.test.ft.sys.graphical.TopLevelWindow;

/**
 * Stand-in for the engine's browser-session recorder, which runs only
 * inside its own host: there is none here.
 */
public class ClearscriptActionRecorder
{
	/** The running browser-session recorder: none. */
	public static ClearscriptActionRecorder getInstance()
	{
		return null;
	}

	public boolean isWindowInMTABrowserProcess(TopLevelWindow window)
	{
		return false;
	}
}
