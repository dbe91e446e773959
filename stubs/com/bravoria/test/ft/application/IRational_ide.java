package com.bravoria.test.ft.application;

/**
 * Stand-in for the interface of the IDE that hosts the test engine. The IDE
 * itself is not part of this project.
 */
public interface IRational_ide
{
	/** Tells the IDE that the operation it started has completed. */
	void setOperationCompleted();

	/** Tells the IDE that these files changed on disk. */
	void refresh(String[] files);

	/** Opens the file in the IDE's editor at that line. */
	void openFile(String file, int line);

	/** Brings the IDE's window to the front. */
	void activate();

	/** Asks the IDE to save these files if they are open with changes. */
	void saveFiles(String[] files);
}
