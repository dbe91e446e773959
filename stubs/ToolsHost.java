import com.bravoria.test.ft.application.CreateVP;
import com.bravoria.test.ft.datapool.DatapoolFactory;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.ObjectMap;
import com.bravoria.test.ft.recorder.RecordToolbar;
import com.bravoria.test.ft.recorder.TestObjectManager;
import com.bravoria.test.ft.script.impl.ScriptDefinition;
import com.bravoria.test.ft.sys.MethodSpecification;
import com.bravoria.test.ft.ui.Display;
import com.bravoria.test.ft.ui.wizarddialog.WizardDialog;
import com.bravoria.test.ft.object.library.ui.ObjectLibrary;
import com.ibm.rational.test.ft.tools.interfaces.IClientDisplay;
import com.ibm.rational.test.ft.tools.interfaces.ICreateVP;
import com.ibm.rational.test.ft.tools.interfaces.IEnabler;
import com.ibm.rational.test.ft.tools.interfaces.IGuiClient;
import com.ibm.rational.test.ft.tools.interfaces.IUnexpectedWindowTool;
import com.ibm.rational.test.ft.tools.provider.FtToolsProvider;
import com.ibm.rational.test.ft.tools.provider.KeywordDisplay;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;

/**
 * Stand-in for the test engine's host, the program that asks the tools
 * provider for its tools: `ToolsHost [-app CLASS] SERVICE ARGS...` asks
 * FtToolsProvider for the service and calls the service's method with the
 * arguments. With -app, the main of that Swing program first runs in this
 * JVM as the application under test.
 *
 * Display FILE [DATASTORE] | Display compare DATASTORE BASELINE EXPECTED ACTUAL |
 * Display remote LOGDIR BASELINE LEFT RIGHT | Display inspector |
 * Display highlight DATASTORE SCRIPT TESTOBJECT | Display goto LOGDIR SCRIPT LINE |
 * CreateVP DATASTORE SCRIPT | KeywordDisplay DATASTORE SCRIPT [TESTOBJECT VALUE]... | ObjectLibTool X Y |
 * Insert DATASTORE SCRIPT (the recording toolbar's "insert a command") |
 * Enabler [FILE] | UnexpectedWindowTool | AppConfigTool | any other name: the
 * service's class, or null.
 */
public class ToolsHost
{
	public static void main(String[] args) throws Exception
	{
		int a = 0;
		if (args[a].equals("-app"))
		{
			Class.forName(args[a + 1]).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
			a += 2;
		}
		String name = args[a++];
		IGuiClient service = new FtToolsProvider().getService(name);
		System.out.println(name + ": " + (service == null ? null : service.getClass().getName()));
		try
		{
			run(name, service, args, a);
		}
		catch (RuntimeException e)
		{
			System.out.println(e.getMessage());
			System.exit(1);
		}
	}

	static void run(String name, IGuiClient service, String[] args, int a) throws Exception
	{
		if (name.equals("Display"))
		{
			IClientDisplay display = (IClientDisplay) service;
			String job = args[a];
			if (job.equals("compare"))
				display.compare(args[a + 1], arg(args[a + 2]), args[a + 3], args[a + 4]);
			else if (job.equals("remote"))
				Display.remoteCompare(args[a + 1], arg(args[a + 2]), args[a + 3], args[a + 4]);
			else if (job.equals("inspector"))
				display.callStaticRunTestObjectInspectorTool();
			else if (job.equals("highlight"))
				display.callStaticHighlight(args[a + 1], args[a + 2], args[a + 3], null, false);
			else if (job.equals("goto"))
				Display.gotoScript(args[a + 1], args[a + 2], Integer.parseInt(args[a + 3]));
			else
				display.callStaticDisplay(job, args.length > a + 1 ? args[a + 1] : null, true, null, null);
		}
		else if (name.equals("CreateVP") || name.equals("KeywordDisplay"))
		{
			System.setProperty("ft.datastore", new File(args[a]).getAbsolutePath());
			ScriptDefinition sd = definition(args[a], args[a + 1]);
			if (name.equals("KeywordDisplay"))
			{
				keywordDisplay((KeywordDisplay) service, sd, args, a);
				return;
			}
			ObjectMap map = map(args[a], sd);
			System.out.println(((ICreateVP) service).open(new CreateVP(new RecordToolbar(sd, null), null), new TestObjectManager(), false, null, sd.getLanguage().equalsIgnoreCase("java"),
				sd, args[a], map, args[a + 1], null, 1));
		}
		else if (name.equals("Insert"))
		{
			System.setProperty("ft.datastore", new File(args[a]).getAbsolutePath());
			ScriptDefinition sd = definition(args[a], args[a + 1]);
			RecordToolbar toolbar = new RecordToolbar(sd, null);
			if (toolbar.insertCommand(new TestObjectManager(), map(args[a], sd)))
				System.out.println(toolbar.getInserted().get(0));
		}
		else if (name.equals("ObjectLibTool"))
			((ObjectLibrary) service).showProperties(
				new TestObjectManager().getObjectAtPoint(Integer.parseInt(args[a]), Integer.parseInt(args[a + 1]), false));
		else if (name.equals("Enabler"))
			((IEnabler) service).callStaticOpen(args.length > a ? args[a] : null, true);
		else if (name.equals("UnexpectedWindowTool"))
			((IUnexpectedWindowTool) service).callStaticOpen(true);
		else if (name.equals("AppConfigTool"))
			((Window) service).setVisible(true);
	}

	/**
	 * The keyword wizard on a recording of the script, with its datapool: each
	 * TESTOBJECT VALUE after the script is a recorded TESTOBJECT().setText(VALUE)
	 * on the script's test object of that name. When the wizard closes, the
	 * host prints the recording's script text and ends.
	 */
	static void keywordDisplay(KeywordDisplay service, ScriptDefinition sd, String[] args, int a)
	{
		String dp = sd.getDatapoolName();
		final RecordToolbar toolbar = new RecordToolbar(sd, dp == null ? null : DatapoolFactory.get().loadForEdit(new File(args[a], dp), true));
		ObjectMap map = map(args[a], sd);
		for (int i = a + 2; i + 1 < args.length; i += 2)
		{
			IMappedTestObject to = map.find(sd.getMapId(args[i]));
			if (to == null)
				throw new IllegalArgumentException("The script " + sd.getScriptName() + " has no test object " + args[i] + ".");
			toolbar.insertAction(MethodSpecification.proxyMethod(to, "setText", new Object[] { args[i + 1] }, null, 0), null);
		}
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if (e.getID() == WindowEvent.WINDOW_CLOSED && e.getSource() instanceof WizardDialog)
			{
				toolbar.getInserted().forEach(System.out::println);
				System.exit(0);
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
		service.openDatapoolWizard(toolbar, null);
	}

	/** The script's object map in the datastore; a new, empty one when its file does not exist yet. */
	private static ObjectMap map(String datastore, ScriptDefinition sd)
	{
		File file = new File(datastore, sd.getMapName());
		return file.exists() ? ObjectMap.load(file) : new ObjectMap(file);
	}

	/** The script's definition; a script without one is reported. */
	private static ScriptDefinition definition(String datastore, String script)
	{
		ScriptDefinition sd = ScriptDefinition.load(datastore, script);
		if (sd == null)
			throw new IllegalArgumentException("The script " + script + " has no definition in " + datastore + ": "
				+ ScriptDefinition.getFile(datastore, script) + " does not exist.");
		return sd;
	}

	/** "null" or "" for none. */
	private static String arg(String s)
	{
		return s.equals("null") || s.length() == 0 ? null : s;
	}
}
