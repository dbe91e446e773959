package com.bravoria.test.ft.vp;

/**
 * A verification point as the object manager reports its failure.
 */
public interface IFtVerificationPoint
{
}
