package com.bravoria.test.ft.vom.renderer;

/**
 * A view of the visual object map, drawn from its images.
 */
public interface ILayoutRenderer
{
	/** Draws the view again from the images as they are now. */
	public void update();
}
