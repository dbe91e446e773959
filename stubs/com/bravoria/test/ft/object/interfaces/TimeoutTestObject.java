package com.bravoria.test.ft.object.interfaces;

/**
 * Stand-in for the test engine's marker of an object that did not answer in
 * time. Components of this JVM always answer, so none is ever made.
 */
public interface TimeoutTestObject
{
}
