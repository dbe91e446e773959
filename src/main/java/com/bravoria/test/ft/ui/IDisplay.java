package com.bravoria.test.ft.ui;

/**
 * A window that the tools keep track of through DisplayStatusManager, under
 * the name that getFileName returns.
 */
public interface IDisplay extends IActivateDisplay
{
	public String getFileName();

	public boolean isVisible();

	public boolean isDirty();

	public void close(boolean promptForSave);

	public boolean isClosed();

	public void saveData();

	public void kill();

	public void updateState(String mapId, String script);
}
