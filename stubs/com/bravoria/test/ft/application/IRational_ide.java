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
}
