package com.bravoria.test.ft.script;

import com.bravoria.test.ft.util.Message;

/**
 * The checked state of a .NET check box: 0 unchecked, 1 checked, 2
 * indeterminate.
 */
public class NetCheckedState extends State
{
	public NetCheckedState(int state)
	{
		super(state, getStateText());
	}

	public static String[] getStateText()
	{
		return new String[] { Message.fmt("script.netcheckedstate.unchecked"), Message.fmt("script.netcheckedstate.checked"),
			Message.fmt("script.netcheckedstate.indeterminate") };
	}

	public static NetCheckedState indeterminate()
	{
		return new NetCheckedState(2);
	}
}
