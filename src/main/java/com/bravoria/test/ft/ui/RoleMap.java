package com.bravoria.test.ft.ui;

import javax.swing.ImageIcon;

/**
 * The icons of the roles of test objects: images/roles/ROLE.gif (the role in
 * lower case) where there is one, else the test-object icon.
 */
public class RoleMap
{
	public static ImageIcon getImageIcon(String role)
	{
		String name = "roles/" + role.toLowerCase();
		return UiUtil.createImageIcon(UiUtil.class.getResource("images/" + name + ".gif") != null ? name : "testobject_16");
	}

	/** The name of the role's image: the role in lower case. */
	public static String getImageName(String role)
	{
		return role.toLowerCase();
	}

	/** The image's file among the graphics of the tools, relative to them and without ".gif". */
	public static String getIconFileName(String imageName)
	{
		return "roles/" + imageName;
	}
}
