package com.ibm.rational.test.ft.tools.provider;

import com.ibm.rational.test.ft.tools.interfaces.IGuiClient;

/**
 * The tools provider's service "GuiMonitor"; nothing in the project asks more of it than its name.
 */
public class GuiMonitor implements IGuiClient
{
}
