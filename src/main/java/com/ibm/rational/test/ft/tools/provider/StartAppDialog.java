package com.ibm.rational.test.ft.tools.provider;

import com.ibm.rational.test.ft.tools.interfaces.IGuiClient;

/**
 * The tools provider's service "StartAppWizard"; nothing in the project asks more of it than its name.
 */
public class StartAppDialog implements IGuiClient
{
}
