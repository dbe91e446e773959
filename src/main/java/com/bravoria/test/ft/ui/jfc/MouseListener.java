package com.bravoria.test.ft.ui.jfc;

import java.awt.event.MouseAdapter;

/**
 * A mouse listener that does nothing by itself; the base of listeners that
 * handle only some mouse events.
 */
public class MouseListener extends MouseAdapter
{
}
