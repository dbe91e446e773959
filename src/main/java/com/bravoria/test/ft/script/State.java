/*
 * Pairs a check box or toggle's state number with localized labels. Subclasses such as
 * NetCheckedState pass their own label set through the protected constructor.
 */
package com.bravoria.test.ft.script;

import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.value.EnumerationType;

/**
 * The state of a check box or toggle: 0 not selected, 1 selected, 2
 * indeterminate.
 */
public class State extends EnumerationType
{
	public State(int state)
	{
		this(state, getStateText());
	}

	protected State(int state, String[] stateText)
	{
		super(state, stateText);
	}

	/**
	 * Builds a new array on each call, with its labels in the order of the state numbers 0, 1 and
	 * 2.
	 */
	public static String[] getStateText()
	{
		return new String[] { Message.fmt("script.state.not_selected"), Message.fmt("script.state.selected"),
			Message.fmt("script.state.indeterminate") };
	}

	public static State indeterminate()
	{
		return new State(2);
	}

	public int getState()
	{
		return getValue();
	}

	public void updateState(int state)
	{
		setValue(state);
	}
}
