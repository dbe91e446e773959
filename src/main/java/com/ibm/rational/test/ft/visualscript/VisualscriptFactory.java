/*
 * Turns an EClass of the visual-script model into a new object of the matching impl class,
 * choosing by class name. EMF calls create while reading XMI, and code that builds a script calls
 * the typed create methods. Scripts, groups and windows have no typed method, so create makes them
 * directly.
 */
package com.ibm.rational.test.ft.visualscript;

import com.ibm.rational.test.ft.visualscript.impl.ActionImpl;
import com.ibm.rational.test.ft.visualscript.impl.ArgumentImpl;
import com.ibm.rational.test.ft.visualscript.impl.GroupImpl;
import com.ibm.rational.test.ft.visualscript.impl.ProxyMethodImpl;
import com.ibm.rational.test.ft.visualscript.impl.RFTScriptImpl;
import com.ibm.rational.test.ft.visualscript.impl.TopLevelWindowGroupImpl;
import com.ibm.rational.test.ft.visualscript.impl.TopLevelWindowImpl;
import com.ibm.rational.test.ft.visualscript.impl.VPMethodImpl;
import com.ibm.rational.test.ft.visualscript.impl.VPPerformTestImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Makes the objects of the visual-script model, also for EMF when it reads
 * a visual script.
 */
public class VisualscriptFactory extends EFactoryImpl
{
	/**
	 * The one factory the package attaches as its EFactoryInstance.
	 */
	public static final VisualscriptFactory eINSTANCE = new VisualscriptFactory();

	public EObject create(EClass eClass)
	{
		// Only the name is compared, so the result is this package's class of that name whatever
		// EClass is passed; for example, any EClass named Action yields an ActionImpl built on
		// VisualscriptPackageImpl.ACTION.
		String name = eClass.getName();
		if (name.equals("RFTScript"))
			return new RFTScriptImpl();
		if (name.equals("Group"))
			return new GroupImpl();
		if (name.equals("TopLevelWindowGroup"))
			return new TopLevelWindowGroupImpl();
		if (name.equals("ProxyMethod"))
			return createProxyMethod();
		if (name.equals("Action"))
			return createAction();
		if (name.equals("Argument"))
			return createArgument();
		if (name.equals("VPMethod"))
			return createVPMethod();
		if (name.equals("VPPerformTest"))
			return createVPPerformTest();
		if (name.equals("TopLevelWindow"))
			return new TopLevelWindowImpl();
		// Reached for the abstract TestElement and TestElementGroup and for any name the package
		// lacks.
		throw new IllegalArgumentException("No class " + name + " in the visual-script model");
	}

	public ProxyMethod createProxyMethod()
	{
		return new ProxyMethodImpl();
	}

	public Action createAction()
	{
		return new ActionImpl();
	}

	public Argument createArgument()
	{
		return new ArgumentImpl();
	}

	public VPMethod createVPMethod()
	{
		return new VPMethodImpl();
	}

	public VPPerformTest createVPPerformTest()
	{
		return new VPPerformTestImpl();
	}
}
