package com.bravoria.test.ft.ui.jfc;

import com.ibm.rqm.adapter.library.connection.AdapterEncryption;
import com.ibm.rqm.integration.client.clientlib.RQMConnectionHelper;
import com.ibm.rqm.integration.client.clientlib.RQMProtocolException;
import com.bravoria.test.ft.sys.OperatingSystem;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;

/**
 * Class for connecting to and downloading data from the Rational Quality Manager
 * Server
 * 
 */
public class RQMConnection
{
    private static final FtDebug debug = new FtDebug( "ui" );
    private String server = null;
    private String userID = null;
    private String passWord = null;
    private String projectArea = null;
    private String projectPath = null;
    private boolean localScript = false;
    private String logDir = null;
    boolean connectedToRQM = false;
    private static final String INTEGRATIONSERVICE = "/secure/service/com.ibm.rqm.integration.service.IIntegrationService";
    private static final String RQMCONNECTIONINFO = "RQMConnectionInfo.properties";
    private static final String RESOURCES = "resources";
    private static final String RQMVPCOMPARATORLOGIN = "RQMConnection.ini";
    private static final int SC_FOUND = 302;
    private static final int SC_OK = 200;
    private static final int SC_FORBIDDEN = 403;
    static final String SDF = "EEE, d MMM yyyy HH:mm:ss";

    /**
     * This sets the log directory
     * 
     * @param logDir
     *            The directory holding the connection info and downloaded
     *            baselines
     */

    public RQMConnection( String logDir )
    {
        this.logDir = logDir;
    }

    private String toWindowsFileName( String fileName )
    {
        // A null name passes through unchanged.
        if ( fileName == null )
        {
            return null;
        }

        return fileName.replace( '/', '\\' );

    }

    private String toUnixFileName( String fileName )
    {
        if ( fileName == null )
        {
            return fileName;
        }

        return fileName.replace( '\\', '/' );
    }

    /**
     * Logs on to the Rational Quality Manager Server
     * 
     * @param sServer
     *            The server URL
     * @param sUser
     *            The user ID
     * @param sPassword
     *            The password
     * @return True if the logon succeeded
     */

    public boolean connectToRQM( String sServer, String sUser, String sPassword )
    {

        if ( FtDebug.DEBUG )
        {
            debug.debug( "RQMConection : Trying to connect to RQM " + sServer );
        }

        URL url = null;
        try
        {
            // A malformed URL fails before any login is attempted and resets connectedToRQM to
            // false.
            url = new URL( sServer );
        }
        catch ( MalformedURLException e )
        {
            connectedToRQM = false;
            return connectedToRQM;
        }

        try
        {
            // Any protocol, I/O or URI failure here leaves connectedToRQM false, and the result is
            // also stored in the field for later calls.
            RQMConnectionHelper.login( url, sUser, sPassword );
            connectedToRQM = true;
        }
        catch ( ProtocolException e )
        {
            connectedToRQM = false;
        }
        catch ( IOException | URISyntaxException e )
        {
            connectedToRQM = false;
        }

        if ( FtDebug.DEBUG )
        {
            if ( connectedToRQM == true )
            {
                debug.debug( "RQMConection : Connected to RQM " + sServer );
            }
            else
            {
                debug.debug( "RQMConection : Failed to Connect to RQM " + sServer );
            }
        }

        return connectedToRQM;

    }

    private void ensureDir( File dir )
    {

        if ( dir != null && !dir.exists() )
        {
            // Parents are created first, because File.mkdir creates only one level. A null parent
            // ends the recursion.
            ensureDir( dir.getParentFile() );
            dir.mkdir();
        }

    }

    private String getVPComparatorCredentialFile()
    {
        StringBuffer filename = new StringBuffer();
        String userHome = System.getProperty( "user.home" );

        if ( OperatingSystem.isWindows() )
        {
            /**
             * Use the APPDATA folder for Windows!
             * 
             */
            String appDataFolder = System.getenv( "APPDATA" );
            if ( appDataFolder == null || appDataFolder.isEmpty() )
            {
                // When APPDATA is unset or empty, the fallback is the "Application Data" folder
                // under user.home.
                appDataFolder = userHome + File.separator + "Application Data";
            }
            filename.append( appDataFolder );
        }
        else
        {
            filename.append( userHome );
        }

        filename.append( File.separator );
        filename.append( "IBM" );
        filename.append( File.separator );
        filename.append( "RFT" );
        // Only the directory is created here. The credential file itself is written elsewhere, so
        // callers check whether it exists. The resulting path is <APPDATA or
        // user.home>/IBM/RFT/RQMConnection.ini.
        ensureDir( new File( filename.toString() ) );
        filename.append( File.separator );
        filename.append( RQMVPCOMPARATORLOGIN );
        return filename.toString();

    }

    private boolean loadServerDetails()
    {
        boolean loaded = true;
        Properties prop;
        prop = new Properties();
        String RQMConnectionFileName = logDir + File.separator + RQMCONNECTIONINFO;
        File RQMConnectionfile = new File( RQMConnectionFileName );

        // When the file is missing, false is returned and the fields keep their previous values.
        // Any key absent from the file leaves its field null.
        if ( !RQMConnectionfile.exists() )
        {
            return false;
        }

        try
        {
            try ( FileInputStream in = new FileInputStream( RQMConnectionfile ) )
            {
                prop.load( in );
            }

            server = prop.getProperty( "rqmURL" );
            projectArea = prop.getProperty( "projectArea" );

            projectPath = prop.getProperty( "project" );
            String scriptLocal = prop.getProperty( "scriptLocal" );

            // Only the exact, case-sensitive string "true" marks the script as local.
            if ( scriptLocal != null && scriptLocal.equals( "true" ) )
            {
                localScript = true;
            }
            else
            {
                localScript = false;
            }

        }
        catch ( FileNotFoundException e )
        {
            loaded = false;
        }
        catch ( IOException e )
        {
            loaded = false;
        }

        return loaded;
    }

    private boolean askToLogonToRQM( JFrame parentFrame, String RQMConnectionFileName, String vpComparatorCredFileName )
    {

        RQMLoginWindow rqmloginWindow = new RQMLoginWindow();
        rqmloginWindow.createRQMLoginWindow( parentFrame, RQMConnectionFileName, vpComparatorCredFileName );

        return rqmloginWindow.connectedToRQM();

    }

    private String getRQMConnectionInfoFileName()
    {
        return logDir + File.separator + RQMCONNECTIONINFO;
    }

    private boolean getStoredCredentialForVP( String vpComparatorCredFileName )
    {
        boolean loaded = true;
        File vpCompCredFile = new File( vpComparatorCredFileName );

        if ( !vpCompCredFile.exists() )
        {
            return false;
        }

        Properties vpCreProp = new Properties();

        try
        {
            try ( FileInputStream in = new FileInputStream( vpCompCredFile ) )
            {
                vpCreProp.load( in );
            }
            userID = vpCreProp.getProperty( "userID" );
            String pword = vpCreProp.getProperty( "password" );
            AdapterEncryption adapterEncry = AdapterEncryption.getInstance();
            // The stored password is kept encrypted and is decrypted here before use.
            passWord = adapterEncry.decrypt( pword );
        }
        catch ( FileNotFoundException e )
        {
            loaded = false;
        }
        catch ( IOException e )
        {
            loaded = false;
        }

        return loaded;
    }

    /**
     * 
     * @return true if the script was recorded in local project area
     */
    public boolean isScriptLocal()
    {
        return localScript;
    }

    /**
     * This sets up the connection to the Rational Quality Manager Server.
     * 
     * @param parentFrame
     *            - A JFrame must be passed in here as a parent frame for a
     *            dialog box that allows logon to the Rational Quality Manager
     *            Server
     * @return - True if the connection to the Rational Quality Manager Server
     *         is successful
     */

    public boolean initializeRQMConnection( JFrame parentFrame )
    {

        // If connected already, return early.
        if ( connectedToRQM )
        {
            // connectedToRQM is set as a side effect by connectToRQM and by the login dialog, so a
            // later call skips both the file reads and the login.
            return true;
        }

        // If the server details had not been saved previously
        if ( !loadServerDetails() )
        {
            return false;
        }

        // A locally recorded script needs no server, so this returns true without logging in and
        // leaves connectedToRQM false.
        if ( localScript )
        {
            return true;
        }

        String RQMConnectionFileName = getRQMConnectionInfoFileName();
        String vpComparatorCredFileName = getVPComparatorCredentialFile();

        File vpCompCredFile = new File( vpComparatorCredFileName );

        if ( vpCompCredFile.exists() )
        // We have saved the credential locally
        {
            if ( getStoredCredentialForVP( vpComparatorCredFileName ) )
            // If the credential saved locally could be loaded
            {
                // The dialog is shown when stored credentials cannot be loaded or are rejected by
                // the server.
                if ( !connectToRQM( server, userID, passWord ) )
                // If the credential saved locally cannot be connected
                {
                    connectedToRQM = askToLogonToRQM( parentFrame, RQMConnectionFileName, vpComparatorCredFileName );
                    if ( connectedToRQM == false )
                    {
                        return false;
                    }
                }
            }
            else
            // If the credential saved locally could not be loaded
            {
                connectedToRQM = askToLogonToRQM( parentFrame, RQMConnectionFileName, vpComparatorCredFileName );
                if ( connectedToRQM == false )
                {
                    return false;
                }
            }
        }
        // We don't have credential saved locally.
        else
        {
            connectedToRQM = askToLogonToRQM( parentFrame, RQMConnectionFileName, vpComparatorCredFileName );
            if ( connectedToRQM == false )
            {
                return false;
            }
        }

        if ( FtDebug.DEBUG )
        {
            debug.debug( "VerficationPointComparator : Connected to RQM for downloading the baseline" );
        }

        return true;
    }

    /**
     * get the path to the base line in the project fragment
     * 
     * @param baseline
     *            The baseline reference
     * @return The path to the baseline
     */
    public File getLocalVPBaseline( String baseline )
    {

        String resourceToLocate = projectPath + File.separator + baseline;
        File sourceBaseline = new File( resourceToLocate );
        return sourceBaseline;
    }

    /**
     * This downloads a baseline VP
     * 
     * @param baseline
     *            The baseline reference in the project
     * @return The downloaded baseline file in the log directory
     */
    public File downloadVPBaseLine( String baseline )
    {

        boolean success = true;
        // This stays null when not connected, and that null is what the caller receives.
        File sourceF = null;
        if ( connectedToRQM )
        {

            // Create a tmp file in the log dir, to store the results
            String tmpFileName = null;
            // The download goes first to a temp file in the log directory, then is renamed to the
            // baseline name, so a partial download never overwrites under its final name until the
            // rename.
            File logDir = new File( this.logDir );
            try
            {
                if ( !logDir.exists() )
                {
                    logDir.mkdirs();
                }
                File tmpFile = File.createTempFile( "tmp", null, logDir );
                tmpFileName = tmpFile.getAbsolutePath();
            }
            catch ( Exception e )
            {
                return null;
            }

            File f = new File( tmpFileName );

            // Store the baseline in the log directory under its file name
            sourceF = new File( this.logDir, baseline.substring( baseline.lastIndexOf( "/" ) + 1 ) );
            FileOutputStream os = null;

            try
            {
                if ( !f.getParentFile().exists() )
                {
                    f.getParentFile().mkdirs();
                }

                f.createNewFile();

                // Stream the downloaded resource is written to
                os = new FileOutputStream( f );

                String separator = "/";

                // The URL is server + the integration service path + "/resources/" + projectArea +
                // "/resource?resourceURN=" and then the URL-encoded path. Encoding turns "\" into
                // %5C, "/" into %2F and spaces into "+".
                String service = server + INTEGRATIONSERVICE + separator + RESOURCES + separator + projectArea
                        + separator + "resource" + "?" + "resourceURN" + "=";

                String resourceToLocate = projectPath + File.separator + baseline;

                // UNC paths (leading "\\") and paths with no leading slash get backslashes, while
                // paths starting with a single "\" or "/" get forward slashes. For example,
                // "C:\proj" + "\" + "vp/a.rftvp" becomes "C:\proj\vp\a.rftvp", and
                // "/home/p/vp/a.rftvp" is left with forward slashes.
                if ( resourceToLocate.startsWith( "\\\\" ) || !resourceToLocate.startsWith( "\\" )
                        && !resourceToLocate.startsWith( "/" ) )
                {
                    resourceToLocate = toWindowsFileName( resourceToLocate );
                }
                else
                {
                    resourceToLocate = toUnixFileName( resourceToLocate );
                }

                URL url = new URL( service + URLEncoder.encode( resourceToLocate, "UTF-8" ) );

                Map responseMap = null;

                responseMap = RQMConnectionHelper.getResourceFromServer( url, os );
                Integer responseCode = (Integer) responseMap.get( "rqm_responseCode" );

                // A 302 counts as success along with 200. Any other code marks the download as
                // failed; the temp file is still closed, but not renamed below.
                if ( ( responseCode == SC_OK ) || ( responseCode == SC_FOUND ) )
                {
                }
                else
                {
                    if ( FtDebug.DEBUG )
                    {
                        debug.debug( "RQMConnection : Could not download the baseline " + resourceToLocate
                                + " from Rational Quality Manager" );
                    }
                    success = false;
                }
                os.flush();
                os.close();

            }
            catch ( MalformedURLException e )
            {
                success = false;
            }
            catch ( ProtocolException e )
            {
                success = false;
            }
            catch ( IOException e )
            {
                success = false;
            }
            catch ( Throwable e )
            {
                success = false;
            }
            finally
            {
                if ( os != null )
                {
                    try
                    {
                        os.close();
                    }
                    catch ( IOException e )
                    {
                    }
                }
            }

            // The old baseline is deleted only when the new download succeeded and has content, so
            // a failed or empty download leaves any existing copy in place. File.renameTo may not
            // replace an existing target on every platform, which is why the delete comes before
            // the rename.
            if ( success && sourceF.exists() && f.length() > 0 )
            {
                sourceF.delete();
            }

            // Move the temp file to the baseline location; a failed download's temp file is dropped
            if ( success )
            {
                f.renameTo( sourceF );
            }
            else
            {
                f.delete();
            }

            if ( success == false )
            {
                Object[] msgs = new Object[] {
                        Message.fmt( "rqmlogin.vpcomparator.download.vp.fail", projectPath + File.separator + baseline ) };
                // The failure dialog has no parent frame and shows the full project-relative
                // baseline path.
                MessageDialog.show( null, msgs, Message.fmt( "wswplugin.colorpreferencepage.vpcomparator" ),
                        1, 1, null, true );
            }
        }
        return sourceF;
    }

    /**
     * This uploads a baseline VP to RQM
     * 
     * @param remoteBaseline
     *            The baseline reference in the project
     * @param vpBaseFileName
     *            The local baseline file to upload
     * @return True if the upload succeeded
     */
    public boolean uploadVPBaseline( String remoteBaseline, String vpBaseFileName )
    {
        if ( connectedToRQM )
        {
            String exceptionMsg = new String( "" );
            boolean success = true;
            try
            {
                String separator = "/";

                String service = server + INTEGRATIONSERVICE + separator + RESOURCES + separator + projectArea
                        + separator + "resource" + "?" + "resourceURN" + "=";

                // Extract resource directory
                int baseLineDirLoc = remoteBaseline.lastIndexOf( separator );
                // remoteBaseline must contain "/", since lastIndexOf returns -1 otherwise and
                // substring throws. For example, "vp/sub/base.xml" gives "vp/sub", so the post
                // targets the baseline's directory and not the file.
                String remoteBaselineDir = remoteBaseline.substring( 0, baseLineDirLoc );
                String resourceToLocate = projectPath + File.separator + remoteBaselineDir;
                if ( resourceToLocate.startsWith( "\\\\" ) || !resourceToLocate.startsWith( "\\" )
                        && !resourceToLocate.startsWith( "/" ) )
                {
                    resourceToLocate = toWindowsFileName( resourceToLocate );
                }
                else
                {
                    resourceToLocate = toUnixFileName( resourceToLocate );
                }

                URL url = new URL( service + URLEncoder.encode( resourceToLocate, "UTF-8" ) );

                Map responseMap = null;

                responseMap = RQMConnectionHelper.postFileToServer( url, vpBaseFileName );
                Integer responseCode = (Integer) responseMap.get( "rqm_responseCode" );

                if ( ( responseCode == SC_OK ) || ( responseCode == SC_FOUND ) )
                {
                }
                else
                {
                    if ( FtDebug.DEBUG )
                    {
                        debug.debug( "RQMConnection : Could not upload the baseline " + vpBaseFileName
                                + " to Rational Quality Manager" );
                    }
                    success = false;
                }

            }
            catch ( MalformedURLException e )
            {
                success = false;
                exceptionMsg = e.getMessage();
            }
            catch ( RQMProtocolException e )
            {
                int code = e.getResponseCode();
                success = false;
                // Only a 403 from the server passes the server's message to the dialog.
                if ( code == SC_FORBIDDEN )
                {
                    exceptionMsg = e.getMessage();
                }
            }
            catch ( ProtocolException e )
            {
                success = false;
                exceptionMsg = e.getMessage();
            }
            catch ( IOException e )
            {
                success = false;
                exceptionMsg = e.getMessage();
            }

            if ( success == false )
            {
                Object[] msgs = new Object[] { Message.fmt( "rqmlogin.vpcomparator.upload.vp.fail", vpBaseFileName ),
                        exceptionMsg };
                // Put the last exception message to the dialog box to let the
                // user know what is happening
                MessageDialog.show( null, msgs, Message.fmt( "wswplugin.colorpreferencepage.vpcomparator" ),
                        1, 1, null, true );
            }

            return success;
        }

        return false;
    }
}
