package com.bravoria.test.ft.ui.jfc;

import com.ibm.rational.test.ft.tools.interfaces.IGuiClient;

/**
 * The tools provider's service "VpDynamicDialog"; nothing in the project asks more of it than its name.
 */
public class VpDynamicDialog implements IGuiClient
{
}
