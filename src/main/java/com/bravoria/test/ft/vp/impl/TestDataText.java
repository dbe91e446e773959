package com.bravoria.test.ft.vp.impl;

/**
 * The data of a text verification point: its text as the data.
 */
public class TestDataText extends TestData
{
}
