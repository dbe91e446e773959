package com.ibm.rational.test.ft.visualscript.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * An object of the visual-script model: its features are kept by EMF, by
 * name, as its class in VisualscriptPackageImpl gives them.
 */
public class VisualscriptObjectImpl extends DynamicEObjectImpl
{
	protected VisualscriptObjectImpl(EClass eClass)
	{
		super(eClass);
	}

	protected Object get(String feature)
	{
		return eGet(eClass().getEStructuralFeature(feature));
	}

	protected EList list(String feature)
	{
		return (EList) get(feature);
	}

	protected void set(String feature, Object value)
	{
		eSet(eClass().getEStructuralFeature(feature), value);
	}
}
