package com.bravoria.test.ft.object.interfaces;

/**
 * Stand-in for the test engine's marker of a test object that is a top-level
 * window.
 */
public interface ITopWindow
{
}
