package com.bravoria.test.ft.recorder.jfc;

import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.recorder.IRecordToolbar;
import com.bravoria.test.ft.recorder.SelectObjectPreferences;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.script.ScriptCommandFlags;
import com.bravoria.test.ft.ui.wizarddialog.IWizardPage;
import com.bravoria.test.ft.ui.wizarddialog.Wizard;
import com.bravoria.test.ft.util.Message;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The wizard that selects an object of the application under test and
 * records a verification point of it, or a command on it, into the
 * toolbar's script. Its pages: the object's selection, its cached
 * hierarchy, the action, the action's options, then the VP's baseline or
 * the get-property variable. Finish inserts the command of the last page.
 */
public class SelectObjectWizard extends Wizard implements ISelectObjectWizard
{
	private IRecordToolbar toolbar;
	private TestObjectManager testObjectManager;
	private String vpName = null;
	private boolean onlyShowVpOptions = false;
	private boolean forVPCreation = false;
	private boolean finished = false;

	private CachedTestObject selectedObject = null;
	private Hashtable selectedObjectProperties = null;
	private ScriptCommandFlags scriptCommandFlags = null;
	private DataVP dataVP = null;
	private PropertyVP propertyVP = null;
	private ImageVP imageVP = null;
	private String propertyName = null;
	private Vector cachedObjectHierarchy = null;
	private Double retryInterval = null;
	private Double retryMax = null;
	private boolean includeRetry = false;
	private SelectObjectPreferences preferences = null;

	private SelectObjectWizardPage selectObjectPage = null;
	private ObjectHierarchyWizardPage hierarchyPage = null;
	/** The object, data and name of the data VP that the baseline page last built. */
	private Object[] builtDataVP = null;

	public SelectObjectWizard(IRecordToolbar toolbar, TestObjectManager testObjectManager)
	{
		this.toolbar = toolbar;
		this.testObjectManager = testObjectManager;
		setWindowTitle(Message.fmt("selectobjectwizard.window_title"));
		setHelpAvailable(true);
		// The pages keep the last selection in static fields; a new wizard starts from none.
		SelectObjectWizardPage.latestSelection = -1;
		SelectObjectWizardPage.screenSelected = false;
		SelectObjectWizardPage.screenTObj = null;
		SelectActionWizardPage.resetImageVPVars();
	}

	/** The VP's name, set by the caller: the name fields then show it and cannot be changed. */
	public void setVpName(String vpName)
	{
		this.vpName = vpName;
	}

	/** The VP's name: the caller's, else the one Finish stored the VP under. */
	public String getVpName()
	{
		return vpName;
	}

	/** Offers only the verification points, not the get-property and wait-for commands. */
	public void setOnlyShowVpOptions(boolean onlyShowVpOptions)
	{
		this.onlyShowVpOptions = onlyShowVpOptions;
	}

	/** Offers the screen capture among the ways to select. */
	public void setForVPCreation(boolean forVPCreation)
	{
		this.forVPCreation = forVPCreation;
	}

	/** Whether Finish inserted the command. */
	public boolean isFinished()
	{
		return finished;
	}

	public void addPages()
	{
		selectObjectPage = new SelectObjectWizardPage(toolbar);
		selectObjectPage.setForVPCreation(forVPCreation);
		addPage(selectObjectPage);
		hierarchyPage = new ObjectHierarchyWizardPage();
		addPage(hierarchyPage);
		SelectActionWizardPage actionPage = new SelectActionWizardPage(toolbar, onlyShowVpOptions, vpName, false);
		addPage(actionPage);
		addPage(actionPage.constructVPDataWizardPage());
		addPage(actionPage.constructVPPropertyWizardPage());
		if (!onlyShowVpOptions)
		{
			addPage(actionPage.constructGetPropertyWizardPage());
			addPage(actionPage.constructWaitForExistenceWizardPage());
		}
		addPage(actionPage.constructVPImageWizardPage());
		if (!onlyShowVpOptions)
			addPage(new PropertyWizardPage(toolbar));
		addPage(new VerificationPointDataWizardPage(toolbar)
		{
			public void aboutToDisplay()
			{
				// A data VP is built before its baseline shows, and built again only when its
				// object, data or name changed, so that edits in the sheets survive Back and Next.
				if (isDataVPSelected())
				{
					Object[] built = { dataVP.getSelectedObject(), dataVP.getDataChoice(), dataVP.getVPName() };
					if (!Arrays.equals(built, builtDataVP))
					{
						if (isDataVPTreeRootNodeEmpty())
						{
							getContainer().showPage(getPreviousPage());
							return;
						}
						builtDataVP = built;
					}
				}
				super.aboutToDisplay();
			}
		});
	}

	public void addPage(IWizardPage page)
	{
		if (page instanceof ISelectObjectWizardPage)
			((ISelectObjectWizardPage) page).setSelectObjectWizard(this);
		super.addPage(page);
	}

	/** Finish is offered on a complete page that has no page after it. */
	public boolean canFinish()
	{
		IWizardPage page = getContainer() == null ? null : getContainer().getCurrentPage();
		return page != null && page.getNextPage() == null && page.isPageComplete();
	}

	/** Inserts the command of the page shown; the wizard closes when it could. */
	public boolean performFinish()
	{
		IWizardPage page = getContainer().getCurrentPage();
		if (page instanceof VerificationPointDataWizardPage)
		{
			finished = ((VerificationPointDataWizardPage) page).insertAction();
			vpName = ((VerificationPointDataWizardPage) page).getVpName();
		}
		else if (page instanceof PropertyWizardPage)
			finished = ((PropertyWizardPage) page).insertAction();
		else
			finished = ((SelectActionWizardPage.WaitForExistenceWizardPage) page).insertAction();
		return finished;
	}

	public CachedTestObject getSelectedObject()
	{
		return selectedObject;
	}

	public boolean setSelectedObject(CachedTestObject selectedObject)
	{
		this.selectedObject = selectedObject;
		return true;
	}

	public Hashtable getSelectedObjectProperties()
	{
		return selectedObjectProperties;
	}

	public void setSelectedObjectProperties(Hashtable selectedObjectProperties)
	{
		this.selectedObjectProperties = selectedObjectProperties;
	}

	public ScriptCommandFlags getScriptCommandFlags()
	{
		return scriptCommandFlags;
	}

	public void setScriptCommandFlags(ScriptCommandFlags flags)
	{
		scriptCommandFlags = flags;
	}

	public TestObjectManager getTestObjectManager()
	{
		return testObjectManager;
	}

	public void setTestObjectManager(TestObjectManager testObjectManager)
	{
		this.testObjectManager = testObjectManager;
	}

	public ImageVP getImageVP()
	{
		return imageVP;
	}

	public void setImageVP(ImageVP imageVP)
	{
		this.imageVP = imageVP;
	}

	public PropertyVP getPropertyVP()
	{
		return propertyVP;
	}

	public void setPropertyVP(PropertyVP propertyVP)
	{
		this.propertyVP = propertyVP;
	}

	public String getPropertyName()
	{
		return propertyName;
	}

	public void setPropertyName(String name)
	{
		propertyName = name;
	}

	public DataVP getDataVP()
	{
		return dataVP;
	}

	public void setDataVP(DataVP dataVP)
	{
		this.dataVP = dataVP;
	}

	public SelectObjectPreferences getSelectObjectPreferences()
	{
		if (preferences == null)
			preferences = SelectObjectPreferences.getSelectObjectPreferences();
		return preferences;
	}

	public Vector getCachedObjectHierarchy()
	{
		return cachedObjectHierarchy;
	}

	public void setCachedObjectHierarchy(Vector cachedObjectHierarchy)
	{
		this.cachedObjectHierarchy = cachedObjectHierarchy;
	}

	public boolean isTimedObjectSelection()
	{
		return selectObjectPage.getNextPage() == hierarchyPage;
	}

	public void setRetryInterval(Double retryInterval)
	{
		this.retryInterval = retryInterval;
	}

	public void setRetryMax(Double retryMax)
	{
		this.retryMax = retryMax;
	}

	public Double getRetryInterval()
	{
		return retryInterval;
	}

	public Double getRetryMax()
	{
		return retryMax;
	}

	public boolean includeRetry()
	{
		return includeRetry;
	}

	public void setIncludeRetry(boolean includeRetry)
	{
		this.includeRetry = includeRetry;
	}
}
