/*
 * Builds the visual-script metamodel in code with Ecore's factory. The EClass constants are made
 * and added to the package as the class initializes; the static block then adds their features,
 * attaches VisualscriptFactory and registers the package and file suffix. Calling the empty init,
 * or constructing any impl object, which passes one of these constants, runs all this once.
 */
package com.ibm.rational.test.ft.visualscript.impl;

import com.bravoria.test.ft.util.FileManager;
import com.ibm.rational.test.ft.visualscript.VisualscriptFactory;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * The EMF package of the visual-script model: its classes and their
 * features, built when first used. It is registered under its namespace,
 * and visual scripts (files of type 41) are read and written as XMI.
 */
public class VisualscriptPackageImpl
{
	public static final String NS_URI = "http://www.bravoria.com/test/ft/visualscript";

	private static EcoreFactory ecore = EcoreFactory.eINSTANCE;
	/**
	 * Must stay above the EClass constants: static fields initialize in textual order, and eClass
	 * adds each class to this package, which would still be null below it.
	 */
	static final EPackage PACKAGE = ecore.createEPackage();

	/**
	 * Each supertype is made before the classes that extend it, which inherit its features;
	 * RFTScript thereby gets testElements and elementType.
	 */
	static final EClass TEST_ELEMENT = eClass("TestElement", null);
	static final EClass TEST_ELEMENT_GROUP = eClass("TestElementGroup", TEST_ELEMENT);
	static final EClass RFT_SCRIPT = eClass("RFTScript", TEST_ELEMENT_GROUP);
	static final EClass GROUP = eClass("Group", TEST_ELEMENT_GROUP);
	static final EClass TOP_LEVEL_WINDOW_GROUP = eClass("TopLevelWindowGroup", GROUP);
	static final EClass PROXY_METHOD = eClass("ProxyMethod", TEST_ELEMENT);
	static final EClass ACTION = eClass("Action", null);
	static final EClass ARGUMENT = eClass("Argument", null);
	static final EClass VP_METHOD = eClass("VPMethod", TEST_ELEMENT);
	static final EClass VP_PERFORM_TEST = eClass("VPPerformTest", TEST_ELEMENT);
	static final EClass TOP_LEVEL_WINDOW = eClass("TopLevelWindow", null);

	static
	{
		PACKAGE.setName("visualscript");
		PACKAGE.setNsPrefix("visualscript");
		PACKAGE.setNsURI(NS_URI);
		TEST_ELEMENT.setAbstract(true);
		TEST_ELEMENT_GROUP.setAbstract(true);
		attributes(TEST_ELEMENT, "elementType");
		reference(TEST_ELEMENT_GROUP, "testElements", TEST_ELEMENT, true, true);
		reference(RFT_SCRIPT, "topLevelWindows", TOP_LEVEL_WINDOW, true, true);
		attributes(GROUP, "groupName");
		// Window links from groups and proxy methods are not containment; the windows themselves
		// are owned by the script's topLevelWindows list.
		reference(TOP_LEVEL_WINDOW_GROUP, "topLevelWindow", TOP_LEVEL_WINDOW, false, false);
		attributes(PROXY_METHOD, "name", "controlName", "role", "type", "domain");
		reference(PROXY_METHOD, "action", ACTION, true, true);
		reference(PROXY_METHOD, "topLevelWindow", TOP_LEVEL_WINDOW, false, false);
		attributes(ACTION, "name");
		reference(ACTION, "argument", ARGUMENT, true, true);
		reference(ARGUMENT, "testelement", TEST_ELEMENT, true, false);
		attributes(VP_METHOD, "vpname");
		attributes(VP_PERFORM_TEST, "vpName");
		attributes(TOP_LEVEL_WINDOW, "id", "name");
		// EMF asks this factory for objects when it reads a visual script, so each concrete class
		// name here needs a case in VisualscriptFactory.create.
		PACKAGE.setEFactoryInstance(VisualscriptFactory.eINSTANCE);
		EPackage.Registry.INSTANCE.put(NS_URI, PACKAGE);
		// Maps the suffix FileManager gives for that file type to XMI, so resources with that
		// suffix load and save as XMI.
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(FileManager.getFileSuffix(41), new XMIResourceFactoryImpl());
	}

	/** Makes sure the package is built and registered. */
	public static void init()
	{
	}

	private static EClass eClass(String name, EClass superType)
	{
		EClass eClass = ecore.createEClass();
		eClass.setName(name);
		if (superType != null)
			eClass.getESuperTypes().add(superType);
		PACKAGE.getEClassifiers().add(eClass);
		return eClass;
	}

	private static void attributes(EClass eClass, String... names)
	{
		for (String name : names)
		{
			EAttribute attribute = ecore.createEAttribute();
			attribute.setName(name);
			attribute.setEType(EcorePackage.Literals.ESTRING);
			eClass.getEStructuralFeatures().add(attribute);
		}
	}

	private static void reference(EClass eClass, String name, EClass type, boolean containment, boolean many)
	{
		EReference reference = ecore.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setContainment(containment);
		// EMF reads an upper bound of -1 as unbounded, so a many reference is a list and any other
		// holds one object.
		reference.setUpperBound(many ? -1 : 1);
		eClass.getEStructuralFeatures().add(reference);
	}
}
