package com.bravoria.test.ft.recorder.jfc;

import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.recorder.IRecordToolbar;

/**
 * An image verification point being made: of the object's whole image (0),
 * of a region of it (1), or of the text recognized in a region (2).
 */
public class ImageVP extends VP
{
	private static final String[] CHOICES = { "full", "region", "ocr" };

	private int imageChoice = 0;
	private String imageVPChoice = CHOICES[0];

	public ImageVP(IRecordToolbar toolbar)
	{
		super(toolbar);
	}

	public int getImageChoice()
	{
		return imageChoice;
	}

	public void setImageChoice(int imageChoice)
	{
		this.imageChoice = imageChoice;
		setImageVPChoiceStr(imageChoice);
	}

	/** Sets the choice's word from its number; -1 and unknown numbers leave it. */
	public void setImageVPChoiceStr(int choice)
	{
		if (choice >= 0 && choice < CHOICES.length)
			imageVPChoice = CHOICES[choice];
	}

	/** The choice's word: "full", "region" or "ocr". */
	public String getImageVPChoice()
	{
		return imageVPChoice;
	}

	/** An unused name from the description and the kind, or the kind alone when they are the same word. */
	public String getUniqueVPName(CachedTestObject cto, String description, String kind)
	{
		if (description == null || description.equals(kind))
			return getUniqueName(kind);
		return getUniqueName(description + "_" + kind);
	}
}
