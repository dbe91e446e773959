package com.bravoria.test.ft.vp.impl;

import java.awt.image.BufferedImage;

/**
 * The data of an image verification point, whose pixels are kept in an image
 * file of their own beside the baseline.
 */
public class TestDataBufferedImage extends TestData
{
	private String fullImageFileName;
	/** The image captured; its file holds it once the VP is saved. */
	private transient BufferedImage image = null;
	/** "full", "region" or "ocr". */
	private String imageVpType = null;
	/** The region, relative to the object (to the screen for the screen). */
	private int ordinateX, ordinateY, width, height;
	private String ocrText = null;

	public TestDataBufferedImage()
	{
	}

	public TestDataBufferedImage(String fullImageFileName)
	{
		this.fullImageFileName = fullImageFileName;
	}

	public String getFullImageFileName()
	{
		return fullImageFileName;
	}

	public void setImageFile(String fullImageFileName)
	{
		this.fullImageFileName = fullImageFileName;
	}

	public BufferedImage getImage()
	{
		return image;
	}

	public void setImage(BufferedImage image)
	{
		this.image = image;
	}

	public String getImageVpType()
	{
		return imageVpType;
	}

	public void setImageVpType(String imageVpType)
	{
		this.imageVpType = imageVpType;
	}

	public int getOrdinateX()
	{
		return ordinateX;
	}

	public void setOrdinateX(int ordinateX)
	{
		this.ordinateX = ordinateX;
	}

	public int getOrdinateY()
	{
		return ordinateY;
	}

	public void setOrdinateY(int ordinateY)
	{
		this.ordinateY = ordinateY;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	/** The text recognized in the region of an OCR VP. */
	public void setOCRText(String ocrText)
	{
		this.ocrText = ocrText;
	}
}
