package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.script.State;
import com.bravoria.test.ft.sys.FtReflection;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.util.PluginUtilities;
import com.bravoria.test.ft.value.DatapoolReference;
import com.bravoria.test.ft.value.EnumerationType;
import com.bravoria.test.ft.value.NumericRange;
import com.bravoria.test.ft.value.Pattern;
import com.bravoria.test.ft.value.RegularExpression;
import com.bravoria.test.ft.vp.impl.TestDataText;
import com.bravoria.test.util.ServiceBroker;
import com.bravoria.test.value.Decimal;
import com.bravoria.test.value.UByte;
import com.bravoria.test.value.UInt32;
import com.bravoria.test.value.UInt64;

import java.awt.Color;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.table.JTableHeader;

/**
 * This class is for general utility classes.
 * 
 */

public class JfcUtilities
{
	/**
	 * Shared logger for the "ui" debug category; loadIcon and updateTextFromDescription write to
	 * it.
	 */
	private static final FtDebug		debug				= new FtDebug(
			"ui");

	/**
	 * Comparison result codes for subclasses; nothing in this class reads them.
	 */
	protected static final int		SAME				= 0;
	protected static final int		DIFFERENT			= 1;
	protected static final int		LEFT				= 2;
	protected static final int		RIGHT				= 3;
	protected static final int		DEFINED				= 4;

	/**
	 * Entries are display strings, and index 1 is the localized "all" entry, so callers must not
	 * parse every entry as a number.
	 */
	public final static String[]	DEFAULT_IDE_DP_COUNTS			= {
		"1",
		Message.fmt("dpiterationcount.dp_all"),
		"2",
		"3",
		"4",
		"5",
		"6",
		"7",
		"8",
		"9",
		"10",
		"20",
		"30",
		"40",
		"50",
		"60",
		"70",
		"80",
		"90",
		"100",
		"200",
		"300",
		"400",
		"500",
		"600",
		"700",
		"800",
		"900",
		"1000",
		"2000",
		"3000",
		"4000",
		"5000",
		"6000",
		"7000",
		"8000",
		"9000",
		"10000",
		};
  
/**
 * Index 0 is the localized shared-cursor entry and index 1 is "all"; numeric counts start at index
 * 2.
 */
public final static String[]	DEFAULT_CALLSCRIPT_DP_COUNTS		= {
		Message.fmt("scriptsupport.datapool.shared_cursor"),
		Message.fmt("dpiterationcount.dp_all"),
		"1",
		"2",
		"3",
		"4",
		"5",
		"6",
		"7",
		"8",
		"9",
		"10",
		"20",
		"30",
		"40",
		"50",
		"60",
		"70",
		"80",
		"90",
		"100",
		"200",
		"300",
		"400",
		"500",
		"600",
		"700",
		"800",
		"900",
		"1000",
		"2000",
		"3000",
		"4000",
		"5000",
		"6000",
		"7000",
		"8000",
		"9000",
		"10000",
		};
		
	/** Returns the needed pixels to display all rows in the table. */
	protected static int getTableHeight(JTable table)
	{
		// Header counts as one extra row. Example: 5 rows, row height 18, margin 1 gives 6*18 +
		// 6*1 = 114 pixels.
		int rowCount = table.getRowCount() + 1; // plus one for header
		if (rowCount <= 0)
			rowCount = 4; // arbitrary, enough for most lists
		return rowCount * getTableRowHeight(table)
				+ rowCount * getTableRowMargin(table);
	}

	/** Returns the pixel height of a single row. */
	protected static int getTableRowHeight(JTable table)
	{
		try
		{
			// This also raises the table's own row height to at least font size + 2, so calling it
			// changes the table. Example: a 12-point font makes rows at least 14 pixels tall.
			int height = table.getRowHeight();
			height = Math.max(table.getRowHeight(), table.getFont()
					.getSize() + 2);
			if (table.getRowHeight() < height)
				table.setRowHeight(height);
			if (height <= 0)
				return 16; // arbitrary, totally bogus
			return height;
		}
		catch (Throwable e)
		{
			return 16; // arbitrary, totally bogus
		}
	}

	/** Returns the pixel margin between rows. */
	protected static int getTableRowMargin(JTable table)
	{
		try
		{
			int height = table.getRowMargin();
			if (height <= 0)
				return 10; // arbitrary, totally bogus
			return height;
		}
		catch (Throwable e)
		{
			return 10; // arbitrary, totally bogus
		}
	}

	/** Returns the pixel height of the header row. */
	protected static int getTableHeaderHeight(JTable table)
	{
		try
		{
			JTableHeader header = table.getTableHeader();
			if (header != null)
			{
				// Uses the height of column 0's header cell. With no header, a null rectangle or
				// any exception, it falls back to one row height.
				Rectangle bounds = header.getHeaderRect(0);
				if (bounds != null)
					return bounds.height;
			}
		}
		catch (Throwable e)
		{
		}
		return getTableRowHeight(table);
	}

	/**
	 * Returns the pixel height of the given toolbar. This is an approximation
	 * based on the first button in the toolbar.
	 */
	protected static int getToolbarHeight(JToolBar toolBar)
	{
		try
		{
			if (toolBar == null)
				return 0;
			if (toolBar.getComponentCount() <= 0)
				return 80; // something random
			// Any first component that is not a ToolbarButton throws ClassCastException, which is
			// caught and gives 80.
			ToolbarButton button = (ToolbarButton) toolBar
					.getComponentAtIndex(0);
			// Example: a 16-pixel icon on a 24-pixel-high button gives 16 + 24 + 20 = 60.
			int height = button.getIcon()
					.getIconHeight()
					+ button.getBounds().height + 20;
			if (height <= 0)
				return 80; // something random
			return height;
		}
		catch (Throwable e)
		{
			return 80; // something random
		}
	}

	/** Returns the pixel height to display all text in the text area. */
	protected static int getTextAreaHeight(JTextArea textArea)
	{
		// Font point size is used as the line height, with no extra spacing. Example: 3 lines at
		// 12 points gives 36.
		int rowCount = textArea.getLineCount();
		if (rowCount <= 0)
			rowCount = 4; // arbitrary, enough for most lists
		int height = rowCount * textArea.getFont().getSize();
		return height;
	}
	
	/**
	 * Check if a String has an <html> tag at beginning.
	 * @param htmlStr the check target
	 * @return true if the String has <html> tag.
	 */
	public static boolean isHtml(String htmlStr)
	{
		// Case-sensitive, and the tag must be at offset 0. A null string is not HTML.
		if (htmlStr != null && htmlStr.startsWith("<html>"))
			return true;
		return false;
	}
	
	/**
	 * Insert a string to an html String, after <html> tag.
	 */
	public static String insertIntoHtml(String htmlStr, String insertion)
	{
		if (!isHtml(htmlStr))
			return htmlStr;
		StringBuffer newStr = new StringBuffer(htmlStr);
		// 6 is the length of "<html>", so the insertion goes right after the opening tag.
		newStr = newStr.insert(6, insertion); // after <html>
		return newStr.toString();
	}
	
	/**
	 * remove all the html tag (the merged ones) and map &lt; &gt; to < >
	 */
	public static String removeHtmlTag(final String hStr)
	{
		if (!isHtml(hStr))
			return  hStr;
		String htmlStr = hStr;
		StringBuffer newStr = new StringBuffer(htmlStr);
		int beginPos;
		// Tags are stripped before entities are decoded, so a decoded &lt; or &gt; is never
		// removed as a tag. The leading <html> is removed too.
		for (int i=0; i<newStr.length(); i++)
		{ 
			if (newStr.charAt(i) == '<') // remove <*>, when * is any string.
			{
				beginPos = i;						
				// Of two adjacent '<', the first is kept as text and the scan goes on from the
				// second.
				if  (i+1 < newStr.length() && newStr.charAt(i+1) == '<') // handle situation: "2 < < 3" which will translate to "2 < <3"
					i++; // change to the 2nd '<'
				else
				{
					// A '<' with no later '>' is left in place, along with the rest of the string.
					for (;i < newStr.length() && newStr.charAt(i) != '>'; i++); // to next '>'
					if (i < newStr.length() && newStr.charAt(i) == '>')
					{
						newStr.delete(beginPos, i + 1);
						// After a deletion the loop's i++ makes i 0, so the scan restarts from the
						// start of the shortened buffer.
						i = -1; // -1, to start all over again because I deleted one <...>, which may be in the middle of other tow <...>
					}
				}
			}
		}
		
		// map &lt; to <.
		String ltStr = "&lt;";
		htmlStr = newStr.toString();
		beginPos = htmlStr.indexOf(ltStr); // for each "&lt;" mapped to "<"
		while (beginPos >= 0)
		{
			newStr.delete(beginPos, beginPos + ltStr.length());
			newStr.insert(beginPos, "<");
			htmlStr = newStr.toString();
			beginPos = htmlStr.indexOf(ltStr); // for next "&lt;" mapped to "<"
		}
		
		String gtStr = "&gt;";
		htmlStr = newStr.toString();
		beginPos = htmlStr.indexOf(gtStr);
		while (beginPos >= 0)
		{
			newStr.delete(beginPos, beginPos + gtStr.length());
			newStr.insert(beginPos, ">");
			htmlStr = newStr.toString();				
			beginPos = htmlStr.indexOf(gtStr);
		}
		
		return newStr.toString();
	}
	
	/**
	 * Replace all Html Font tag in a String to newFont
	 */
	public static String replaceFontInHtml(String htmlStr, String newFont)
	{
		if (!isHtml(htmlStr))
			return htmlStr;
		StringBuffer newStr = new StringBuffer(htmlStr);
		String subStr = "<font";
		int beginPos = htmlStr.indexOf(subStr);
		if (beginPos < 0) // no <font> tag found, just add to begin
			return insertIntoHtml(htmlStr, newFont);
		int i = beginPos;
		// "<font" cannot sit at offset 0 because "<html>" is there, so the first match is always
		// positive. The loop ends when indexOf returns -1.
		while (beginPos > 0 && i < newStr.length())
		{ 
			for (;i < newStr.length() && newStr.charAt(i) != '>'; i++); // to next '>'
			if ( i < newStr.length() && newStr.charAt(i) == '>')
			{	
				// The whole opening tag, through its '>', is replaced by newFont. Closing
				// "</font>" tags are not matched and stay.
				newStr.delete(beginPos, i + 1);
				newStr.insert(beginPos, newFont);
			}
			htmlStr = newStr.toString();		
			// Searching from beginPos+1 skips a newFont that itself starts with "<font", so the
			// text just inserted is not replaced again.
			beginPos = htmlStr.indexOf(subStr, beginPos+1);
			i = beginPos;
			i++;
		}
		return newStr.toString();
	}
	
	/* compare two objects */
	public static boolean gt(Object x, Object y)
	{
		try {
			// Numbers use their own compareTo, called by reflection. Mixed numeric types, a null
			// or a missing method throw, and any throw gives false.
			if (x instanceof Number)
			{
				if (FtReflection.invokeIntMethod("compareTo", x, new Object[] {y}, new Class[] {Object.class}) > 0)
					return true;
				return false;
			}
			else
			{
				// Non-numbers compare as strings, so "10" is not greater than "9".
				if (x.toString().compareTo(y.toString()) > 0)
					return true;
				return false;
			}
		} catch (Throwable e)
		{
			return false;
		}
	}

	// Private storage containing the admin artificial strings and the associated pretty names
	private static Hashtable prettyAdminNames = null;
	
	/* These are the methods to map the admin artificial property approximates and
	 * convert them to presentation strings 
	 */
	public static Object mapToAdminPrettyName (String name)
	{
		// Built lazily on first call, with no synchronization.
		if (prettyAdminNames == null)
		{
			prettyAdminNames = new Hashtable(24);
			prettyAdminNames.put("#name", Message.fmt("om.ui.mto.admin.name"));
			prettyAdminNames.put("#simplename", Message.fmt("om.ui.mto.admin.simplename"));
			prettyAdminNames.put("#role", Message.fmt("om.ui.mto.admin.role"));
			prettyAdminNames.put("#domain", Message.fmt("om.ui.mto.admin.domain"));
			prettyAdminNames.put("#testobject", Message.fmt("om.ui.mto.admin.testobjectclass"));
			prettyAdminNames.put("#proxy", Message.fmt("om.ui.mto.admin.proxyclass"));
			prettyAdminNames.put("#scriptname", Message.fmt("om.ui.mto.admin.scriptname"));
			prettyAdminNames.put("#description", Message.fmt("om.ui.mto.admin.description"));
			prettyAdminNames.put("#id", Message.fmt("om.ui.mto.admin.mapid"));
			prettyAdminNames.put("#state", Message.fmt("om.ui.mto.admin.state"));
			prettyAdminNames.put("#owner", Message.fmt("om.ui.mto.admin.owner"));
		}

		// Lookup the pretty name and return a comparable object. Strip off the leading #
		// from the unknown names
		if (prettyAdminNames.containsKey(name))
			return new OmRecognitionPrettyName((String)prettyAdminNames.get(name), name);
		else
			return new OmRecognitionPrettyName(name.substring(1), name);
	}
	
	/**
	 * Reverses mapToAdminPrettyName. Anything that is neither a pretty name nor a String throws
	 * ClassCastException.
	 */
	public static String mapToAdminRealName (Object name)
	{
		if (name instanceof OmRecognitionPrettyName)
			return ((OmRecognitionPrettyName)name).getReal();
		else
			return (String)name;
	}

	public static boolean isArtificialProperty (String propertyName)
	{
		if (propertyName == null || propertyName.equals(""))
			return false;
		// Artificial property names are exactly those starting with '#'.
		if (propertyName.charAt(0) == '#')
			return true;
		return false;
	}
		
    /**
     * Load an image icon by name.
     */
    public static ImageIcon loadIcon (String name)
    {
    	try {
    		// Returns null on any failure, after logging it.
    		return UiUtil.createImageIcon(name);
    	} catch (Throwable e)
    	{
    		debug.error("loadIcon exception: name: "+e);
    		return null;
    	}
    }

	/**
	 * Get the string that describes a pattern.
	 */
	public static String getDescription(Pattern pattern)
	{
		String s = "";
		if (pattern instanceof RegularExpression)
		{
			s = ((RegularExpression)pattern).getPattern();
		}
		else if (pattern instanceof NumericRange)
		{
			NumericRange nr = (NumericRange)pattern;
			int compareBounds = nr.getCompareBounds();
			// Bounds code: 0 is inclusive at both ends, 1 at the lower end only, 2 at the upper
			// end only; any other value is exclusive at both. Example: code 1 on 1..5 gives "[1 ..
			// 5>" after the prefix.
			String lo = (compareBounds == 0 || compareBounds == 1)
				? "[" : "<";
			String hi = (compareBounds == 0 || compareBounds == 2)
				? "]" : ">";
			String prefix = (nr.isValidRange())
				? Message.fmt("ui.numeric_range.range")
				: Message.fmt("ui.numeric_range.invalid_range");
			s = prefix + lo + nr.getLower() + " .. " + nr.getUpper() + hi;
		}
		if (pattern instanceof DatapoolReference)
		{
			// Either window registers a Boolean under its name. If the found flag is true, the
			// active value is shown instead of the column name; a missing active value shows
			// "null".
			Object r = ServiceBroker.getServiceBroker().findService("com.bravoria.test.ft.ui.jfc.VerificationPointComparatorWindow");
			if (r == null)
				r = ServiceBroker.getServiceBroker().findService("com.bravoria.test.ft.ui.jfc.VerificationPointDataWindow");
			if (r != null && ((Boolean)r).booleanValue())
			{
				// show the active datapool value instead of the column name
				Object rv = ((DatapoolReference)pattern).getActiveValue();
				s = rv != null ? rv.toString() : "null";
			}
			else
			{
				s = ((DatapoolReference)pattern).getColumn();
			}
		}
		return s;
	}
	/**
	 * Determines if a data value should get datapool editor to set the value
	 * in comparator performed in runtime data viewer (while running in recording mode)
	 * @param   value   original value
	 */
	public static boolean hasDatapoolEditorDisplay(Object value)
	{
		// Only these exact value types get the datapool editor; any other type, including null,
		// returns false.
		if (value instanceof String
				|| value instanceof Boolean
				|| value instanceof Integer
				|| value instanceof Short
				|| value instanceof Long
				|| value instanceof Double
				|| value instanceof Float
				|| value instanceof Decimal
				|| value instanceof UByte
				|| value instanceof UInt32
				|| value instanceof UInt64
				|| value instanceof Color
				|| value instanceof State
				|| value instanceof EnumerationType
				|| value instanceof TestDataText)
			return true;
		return false;
	}
	
	public static URL getHelpURL(String htmlFileName) throws MalformedURLException {
		String docFile = PluginUtilities.getDocJar();
		// map *.htm names to *.html
		if (null != htmlFileName && htmlFileName.endsWith(".htm"))
			htmlFileName += "l";
		String url = "jar:file:"+docFile + "!/topics/" + htmlFileName;
		if (FtDebug.DEBUG)
			debug.debug("Open Swing help page: ["+url+"]");
		return new URL(url);
	}
	
	
	// Send the boolean if hidden character must be shown or hidden (shown - true)
	public static TextConversion getText(String desc, boolean showHiddenChar)
	{
		if (desc == null)
			return null;
		int length = desc.length();
		boolean[] converted = new boolean[length];
		for (int i=0;i<length;i++)
			converted[i] = false;
		// Created before conversion. When hidden characters are not shown, it keeps the original
		// text and all-false flags.
		TextConversion conversion = new TextConversion(desc, converted);
		// If we must show hidden characters, replace them with their different codes
		if (showHiddenChar)
		{
			StringBuffer sb = new StringBuffer(desc);
			//check if we have any character that must be replaced
			for (int i = 0; i < length; i++)
			{
				char c = desc.charAt(i);
				Character ch = new Character(c);
				int hc = ch.hashCode();
				switch(hc)
				{
					case 0:	//null character - replace with slashed O
						// Each replacement is one char for one char, so index i in the converted
						// text still matches i in the original, and converted[i] marks it.
						sb.replace(i, i+1, "\u00D8");
						converted[i] = true;
					break;
					case 9: //tab - replace with double arrow
						sb.replace(i, i+1, "\u00BB");
						converted[i] = true;
					break;
					case 10: //new line -  replace with Pararaph sign
						sb.replace(i, i+1, "\u00B6");
						converted[i] = true;
					break;
					case 11: //vertical tabulation - replace with macron
						sb.replace(i, i+1, "\u00AF");
						converted[i] = true;
					break;
					case 12: //form feed - replace with section sign
						sb.replace(i, i+1, "\u00A7");
						converted[i] = true;
					break;
					case 13: //carriage return - replace with negation sign
						sb.replace(i, i+1, "\u00AC");
						converted[i] = true;
					break;
					case 28: //FS character - replace with split pipe
						sb.replace(i, i+1, "\u00A6");
						converted[i] = true;
					break;
					case 29: //GS character - replace with double less than
						sb.replace(i, i+1, "\u00AB");
						converted[i] = true;
					break;
					case 30: //RS character - replace with ordinal masculine
						sb.replace(i, i+1, "\u00BA");
						converted[i] = true;
					break;
					case 31: //US character - replace with micro sign
						sb.replace(i, i+1, "\u00B5");
						converted[i] = true;
					break;
					case 32: //space - replace with dot
						sb.replace(i, i+1, "\u00B7");
						converted[i] = true;
					break;	
				}
			}
			desc = sb.toString(); 
			conversion.text = desc;
			conversion.converted = converted;
		}//end - replace special characters with their unicode
		return conversion;
	}
	
	// Send the current description and the boolean if hidden character must be shown or hidden.
	public static String updateTextFromDescription(TextConversion conversion, boolean hiddenCharIsShown)
	{
		// The converted array must be at least as long as the text. A null text is returned
		// unchanged.
		String desc = conversion.text;
		debug.debug("valueObject updateTextFromDesc desc="+desc+" hiddenCharIsShown="+hiddenCharIsShown);
		if (hiddenCharIsShown && desc != null)
		{			
			//check if any character must be converted to its real hex code
			//use the array of converted positions to identify which ones
			boolean[] converted = conversion.converted;
			StringBuffer sb = new StringBuffer(desc);	    
			for (int i = 0; i < desc.length(); i++)
			{
				// Only flagged positions are mapped back, so a symbol such as a middle dot that
				// the user typed stays as typed.
				if (converted[i])
				{
					char c = desc.charAt(i);
					//identify character and replace with its correct value
					String digits = Integer.toHexString(c);
					String unicode ="\\u00"+digits; 
					if (unicode.equalsIgnoreCase("\\u00B7"))
						sb.replace(i, i + 1, " ");
					else if (unicode.equalsIgnoreCase("\\u00BB"))
						sb.replace(i, i + 1, "\t");	    				        				        		    					
					else if (unicode.equalsIgnoreCase("\\u00B6"))
						sb.replace(i, i + 1, "\n");	    				        				        		    					
					else if (unicode.equalsIgnoreCase("\\u00AC"))
						sb.replace(i, i + 1, "\r");	    		
					else if (unicode.equalsIgnoreCase("\\u00A7"))
						sb.replace(i, i + 1, "\f");	    				        				        		    					
					else if (unicode.equalsIgnoreCase("\\u00D8"))
					{
						// Rebuilds the control char from one byte using the platform default
						// charset, which gives the same code for these values below 128.
						byte[] b = new byte[1];
						b[0] = 0;
						sb.replace(i, i + 1, new String(b));	    				        				        		    					
					}
					else if (unicode.equalsIgnoreCase("\\u00AF"))
					{
						byte[] b = new byte[1];
						b[0] = 11;
						sb.replace(i, i + 1, new String(b));	    				        				        		    					
					}
					else if (unicode.equalsIgnoreCase("\\u00A6"))
					{
						byte[] b = new byte[1];
						b[0] = 28;
						sb.replace(i, i + 1, new String(b));	    				        				        		    					
					}					
					else if (unicode.equalsIgnoreCase("\\u00AB"))
					{
						byte[] b = new byte[1];
						b[0] = 29;
						sb.replace(i, i + 1, new String(b));	    				        				        		    					
					}					
					else if (unicode.equalsIgnoreCase("\\u00BA"))
					{
						byte[] b = new byte[1];
						b[0] = 30;
						sb.replace(i, i + 1, new String(b));	    				        				        		    					
					}	
					else if (unicode.equalsIgnoreCase("\\u00B5"))
					{
						byte[] b = new byte[1];
						b[0] = 31;
						sb.replace(i, i + 1, new String(b));	    				        				        		    					
					}	
				}	    		    			    		
			}
			return sb.toString();
		}
		return desc;
	}

}
