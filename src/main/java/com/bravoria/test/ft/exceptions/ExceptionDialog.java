package com.bravoria.test.ft.exceptions;

import com.ibm.rational.test.ft.tools.interfaces.IGuiClient;

/**
 * The tools provider's service "ExceptionDialog"; nothing in the project asks more of it than its name.
 */
public class ExceptionDialog implements IGuiClient
{
}
