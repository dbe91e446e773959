package com.bravoria.test.ft.ocr;

import java.awt.image.BufferedImage;

/**
 * Stand-in for the engine's optical character recognition extension, which
 * is not installed here (Ocr.isEnabled is false): it recognizes no text.
 */
public class OcrExtensionUtil
{
	public static String recognizeOCRText(BufferedImage image)
	{
		return "";
	}
}
