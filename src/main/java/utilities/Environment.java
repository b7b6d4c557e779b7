package utilities;

import java.awt.Image;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;


/**
 *  This is a utility class that contains static constants
 *  corresponding to values from the local operating system environment.
 *  This class also contains static constants derived from the
 *  command line and derived from properties file values.
 *
 *  <ul>
 *    <li>
 *      Settings are obtained through the java.lang.System
 *      object such as System.getProperty("user.home").
 *      These values are directly available to the programmer through static constants
 *      in this class.
 *    </li>
 *    <li>
 *      A command line may include arguments that set
 *      system properties within the application (for example -DJAVA_HOME=...).
 *    </li>
 *    <li>
 *      Properties files can be created by humans to customize
 *      the environment for an application for a specific machine.
 *      The properties file used depends on the jar file the application
 *      was loaded from: Edit.properties for Edit.jar,
 *      JavaTools.properties for JavaTools.jar and
 *      J2EETools.properties for J2EETools.jar, each in the directory
 *      of the jar file.
 *    </li>
 * </ul>
 *
 * Specific Initialization Algorithm:
 * <ul>
 *   <li>If the system property, for example
 *     java.lang.System.getProperty("JAVA_HOME"), does not exist,
 *     then the value of the same key in the properties file is used,
 *     or the empty string if the properties file has no such key.</li>
 *   <li>Else if the system property is the empty string or the unexpanded
 *     form such as "%JAVA_HOME%", then the empty string is used.</li>
 *   <li>Else the system property is used; for directory paths it is made absolute.</li>
 *   <li>If the value is the empty string then dependently created
 *     values such as JAVA_VERSION and JAVA_SOURCE_DIRECTORY_PATH are set to the empty string.
 *   </li>
 *   <li>
 *     Else dependently created values such as JAVA_VERSION and
 *     JAVA_SOURCE_DIRECTORY_PATH are set relative to JAVA_HOME.
 *     For example, JAVA_SOURCE_DIRECTORY_PATH = JAVA_HOME + File.separator + "src";
 *   </li>
 * </ul>
 */
public class Environment {

  // --------------------------------------------------
  // Operating System Environment
  // --------------------------------------------------

  /** The host computer's JVM installation directory */
  public static final String JRE_HOME_DIRECTORY_PATH = System.getProperty("java.home");

  /** The standard directory for temporary files created by java.io.File */
  public static final String JAVA_TEMPORARY_DIRECTORY_PATH = System.getProperty("java.io.tmpdir");

  /** The host computer's line separator */
  public static final String LINE_SEPARATOR = System.getProperty("line.separator");

  /** The name of the host computer's operating system */
  public static final String OS_NAME = System.getProperty("os.name");

  /** The user's current working directory, when the application was started */
  public static final String USER_DIRECTORY_PATH = System.getProperty("user.dir");

  /** The user's home directory */
  public static final String USER_HOME_DIRECTORY_PATH = System.getProperty("user.home");

  /** The name of the user */
  public static final String USER_NAME = System.getProperty("user.name");

  /** The classes directory in the user's current working directory */
  public static final String USER_CLASS_DIRECTORY_PATH = USER_DIRECTORY_PATH + File.separator + "classes";

  /** The docs directory in the user's current working directory */
  public static final String USER_DOCUMENT_DIRECTORY_PATH = USER_DIRECTORY_PATH + File.separator + "docs";

  /** The images directory in the user's current working directory */
  public static final String USER_IMAGE_DIRECTORY_PATH = USER_DIRECTORY_PATH + File.separator + "images";

  /** The scripts directory in the user's current working directory */
  public static final String USER_SCRIPT_DIRECTORY_PATH = USER_DIRECTORY_PATH + File.separator + "scripts";

  /** The sounds directory in the user's current working directory */
  public static final String USER_SOUND_DIRECTORY_PATH = USER_DIRECTORY_PATH + File.separator + "sounds";

  /** The src directory in the user's current working directory */
  public static final String USER_SOURCE_DIRECTORY_PATH = USER_DIRECTORY_PATH + File.separator + "src";

  /** The projects directory in the user's current working directory */
  public static final String USER_PROJECT_DIRECTORY_PATH = USER_DIRECTORY_PATH + File.separator + "projects";

  // --------------------------------------------------
  // Java Archive Constants
  // --------------------------------------------------

  /**
   *  The full path name of a jar file that contains this class and other related classes.
   *  This is the absolute path name by which the Java Virtual Machine has loaded the jar file.
   *  If the field value is an empty string, then the classes were not loaded from a single jar file.
   *
   *  <p>
   *  Use shortcuts when the value is clearly not absolute.
   *  Leave the value unchanged when the value is absolute.
   *
   *  @see #USER_DIRECTORY_PATH
   *  @see #USER_HOME_DIRECTORY_PATH
   */
  public static String ARCHIVE_FILE_PATH;
  static {
    String filePath = System.getProperty("java.class.path");
    // A class path containing a path separator lists several entries, so no single jar file is
    // assumed and the value is empty. Only a lone entry ending in ".jar" counts; a lone classes
    // directory also gives the empty string.
    if (filePath.indexOf(File.pathSeparator) < 0 && filePath.endsWith(".jar")) {
      File file = new File(filePath);
      // On Unix a leading "/" already makes the path absolute, so the branches below handle
      // relative paths only. A leading separator without a drive gets the drive letter of
      // user.dir: "C:\work" with "\lib\Edit.jar" gives "C:\lib\Edit.jar". A leading "~" plus
      // separator is replaced by the home directory: "~/lib/Edit.jar" with home "/home/u" gives
      // "/home/u/lib/Edit.jar", since substring(1) keeps the separator.
      if (file.isAbsolute()) {
        ARCHIVE_FILE_PATH = filePath;
      }
      else if (filePath.startsWith(File.separator)) {
        // Windows probably
        ARCHIVE_FILE_PATH = USER_DIRECTORY_PATH.charAt(0) + ":" + filePath;
      }
      else if (filePath.startsWith("~" + File.separator )) {
        // Expand a leading home directory character
        ARCHIVE_FILE_PATH = USER_HOME_DIRECTORY_PATH + filePath.substring(1);
      }
      else {
        // A plain relative name such as "Edit.jar" is resolved against user.dir.
        ARCHIVE_FILE_PATH = file.getAbsolutePath();
      }
    }
    else {
      ARCHIVE_FILE_PATH = "";
    }
  }

  /**
   * The absolute directory path by which the Java Virtual Machine has loaded the jar file container.
   * If no jar file is found, then an empty string is returned for ARCHIVE_DIRECTORY_PATH.
   *
   * @see #USER_DIRECTORY_PATH
   * @see #USER_HOME_DIRECTORY_PATH
   */
  public static String ARCHIVE_DIRECTORY_PATH;
  static {
    if (ARCHIVE_FILE_PATH.equals("")) {
      ARCHIVE_DIRECTORY_PATH = "";
    }
    else {
      // ARCHIVE_FILE_PATH is absolute here, so getParent gives the containing directory:
      // "/opt/tools/Edit.jar" gives "/opt/tools". This block must follow the ARCHIVE_FILE_PATH
      // block.
      ARCHIVE_DIRECTORY_PATH = new File(ARCHIVE_FILE_PATH).getParent();
    }
  }

  // --------------------------------------------------
  // Property Files
  // --------------------------------------------------

  /**
   *  The properties read from the properties file that belongs to the jar file
   *  in the ARCHIVE_DIRECTORY_PATH directory; empty when there is no such jar file.
   */
  private static OrderedProperties PROPERTIES;
  static {
    // The tests use endsWith on the full path, so any archive name ending in "Edit.jar" selects
    // Edit.properties. The properties file is read from the directory of the jar file.
    if (ARCHIVE_FILE_PATH.endsWith("Edit.jar")) {
      PROPERTIES = OrderedProperties.getProperties(ARCHIVE_DIRECTORY_PATH + File.separator + "Edit.properties");
    }
    else if (ARCHIVE_FILE_PATH.endsWith("JavaTools.jar")) {
      PROPERTIES = OrderedProperties.getProperties(ARCHIVE_DIRECTORY_PATH + File.separator + "JavaTools.properties");
    }
    else if (ARCHIVE_FILE_PATH.endsWith("J2EETools.jar")) {
      PROPERTIES = OrderedProperties.getProperties(ARCHIVE_DIRECTORY_PATH + File.separator + "J2EETools.properties");
    }
    else {
      // With no recognised jar file an empty OrderedProperties is used. This gives the lookups
      // below an object to call getProperty on, so every key falls back to its default.
      PROPERTIES = new OrderedProperties();
    }
  }

  /**
   *  The Page.properties absolute path name fully qualified
   *  by the absolute directory path name of the jar file container.
   *  If no jar file is found, the value is an empty string.
   *
   *  @see #USER_DIRECTORY_PATH
   *  @see #USER_HOME_DIRECTORY_PATH
   */
  public static String PAGE_PROPERTIES_FILE_PATH;
  static {
    // ARCHIVE_FILE_PATH is either empty or ends with ".jar", so this test matches exactly when a
    // jar file was found.
    if (ARCHIVE_FILE_PATH.endsWith(".jar")) {
      PAGE_PROPERTIES_FILE_PATH = ARCHIVE_DIRECTORY_PATH + File.separator + "Page.properties";
    }
    else {
      // No jar file, so use an empty string
      PAGE_PROPERTIES_FILE_PATH = "";
    }
  }

  /**
   *  The administration password file j2ee/passwords.txt in the directory
   *  of the J2EETools.jar file.
   *  If the application was not loaded from J2EETools.jar, the value is an empty string.
   */
  public static String ADMINISTRATION_PASSWORD_FILE_PATH;
  static {
    if (ARCHIVE_FILE_PATH.endsWith("J2EETools.jar")) {
      // For example, "/opt/tools/J2EETools.jar" gives "/opt/tools/j2ee/passwords.txt".
      ADMINISTRATION_PASSWORD_FILE_PATH = ARCHIVE_DIRECTORY_PATH + File.separator + "j2ee" + File.separator + "passwords.txt";
    }
    else {
      // Not J2EETools.jar, so use an empty string
      ADMINISTRATION_PASSWORD_FILE_PATH = "";
    }
  }

  // --------------------------------------------------
  // Application Server Information (1.3.1, 1.4, ...)
  // --------------------------------------------------

  /**
   * The JAVA_HOME installation path for the host computer.
   *
   * @see #USER_DIRECTORY_PATH
   * @see #USER_HOME_DIRECTORY_PATH
   */
  public static String JAVA_HOME_DIRECTORY_PATH;
  static {
    // A -DJAVA_HOME system property wins over the properties file. A value from the properties
    // file is taken verbatim: it is neither made absolute nor compared with "" or "%JAVA_HOME%".
    // An empty or "%JAVA_HOME%" system property gives the empty string. The latter is the literal
    // text a Windows script passes with -DJAVA_HOME=%JAVA_HOME% when the variable is undefined.
    String path = System.getProperty("JAVA_HOME");
    if (path == null) {
      path = PROPERTIES.getProperty("JAVA_HOME");
      if (path == null) {
        JAVA_HOME_DIRECTORY_PATH = "";
      }
      else {
        JAVA_HOME_DIRECTORY_PATH = path;
      }
    }
    else if (path.equals("") || path.equals("%JAVA_HOME%")) {
      JAVA_HOME_DIRECTORY_PATH = "";
    }
    else if (new File(path).isAbsolute()) {
      JAVA_HOME_DIRECTORY_PATH = path;
    }
    else if (path.startsWith(File.separator)) {
      // Windows probably
      JAVA_HOME_DIRECTORY_PATH = USER_HOME_DIRECTORY_PATH.charAt(0) + ":" + path;
    }
    else if (path.startsWith("~" + File.separator)) {
      // Expand a leading home directory character
      JAVA_HOME_DIRECTORY_PATH = USER_HOME_DIRECTORY_PATH + path.substring(1);
    }
    else {
      // Any other relative value is resolved against user.dir, so the result depends on the
      // directory the application was started in.
      JAVA_HOME_DIRECTORY_PATH = new File(path).getAbsolutePath();
    }
  }

  /**
   * The J2EE_HOME installation path for the host computer.
   *
   * @see #JAVA_HOME_DIRECTORY_PATH
   * @see #USER_DIRECTORY_PATH
   * @see #USER_HOME_DIRECTORY_PATH
   * @see #DATABASE_HOME_DIRECTORY_PATH
   */
  public static String J2EE_HOME_DIRECTORY_PATH;
  static {
    // Same resolution rules as JAVA_HOME_DIRECTORY_PATH. This must be set before the J2EE part of
    // the derived-values block, which reads it and probes it for database directories.
    String path = System.getProperty("J2EE_HOME");
    if (path == null) {
      path = PROPERTIES.getProperty("J2EE_HOME");
      if (path == null) {
        J2EE_HOME_DIRECTORY_PATH = "";
      }
      else {
        J2EE_HOME_DIRECTORY_PATH = path;
      }
    }
    else if (path.equals("") || path.equals("%J2EE_HOME%")) {
      J2EE_HOME_DIRECTORY_PATH = "";
    }
    else if (new File(path).isAbsolute()) {
      J2EE_HOME_DIRECTORY_PATH = path;
    }
    else if (path.startsWith(File.separator)) {
      // Windows probably
      J2EE_HOME_DIRECTORY_PATH = USER_HOME_DIRECTORY_PATH.charAt(0) + ":" + path;
    }
    else if (path.startsWith("~" + File.separator)) {
      // Expand a leading home directory character
      J2EE_HOME_DIRECTORY_PATH = USER_HOME_DIRECTORY_PATH + path.substring(1);
    }
    else {
      J2EE_HOME_DIRECTORY_PATH = new File(path).getAbsolutePath();
    }
  }

  /**
   * The ANT_HOME installation path for the host computer.
   *
   * @see #JAVA_HOME_DIRECTORY_PATH
   * @see #USER_DIRECTORY_PATH
   * @see #USER_HOME_DIRECTORY_PATH
   */
  public static String ANT_HOME_DIRECTORY_PATH;
  static {
    // Same resolution rules as JAVA_HOME_DIRECTORY_PATH.
    String path = System.getProperty("ANT_HOME");
    if (path == null) {
      path = PROPERTIES.getProperty("ANT_HOME");
      if (path == null) {
        ANT_HOME_DIRECTORY_PATH = "";
      }
      else {
        ANT_HOME_DIRECTORY_PATH = path;
      }
    }
    else if (path.equals("") || path.equals("%ANT_HOME%")) {
      ANT_HOME_DIRECTORY_PATH = "";
    }
    else if (new File(path).isAbsolute()) {
      ANT_HOME_DIRECTORY_PATH = path;
    }
    else if (path.startsWith(File.separator)) {
      // Windows probably
      ANT_HOME_DIRECTORY_PATH = USER_HOME_DIRECTORY_PATH.charAt(0) + ":" + path;
    }
    else if (path.startsWith("~" + File.separator)) {
      // Expand a leading home directory character
      ANT_HOME_DIRECTORY_PATH = USER_HOME_DIRECTORY_PATH + path.substring(1);
    }
    else {
      ANT_HOME_DIRECTORY_PATH = new File(path).getAbsolutePath();
    }
  }

  /**
   * The DOWNLOAD_HOME installation path for the host computer.
   *
   * @see #JAVA_HOME_DIRECTORY_PATH
   * @see #USER_DIRECTORY_PATH
   * @see #USER_HOME_DIRECTORY_PATH
   */
  public static String DOWNLOAD_HOME_DIRECTORY_PATH;
  static {
    // Same resolution rules as JAVA_HOME_DIRECTORY_PATH. No derived values are built from it in
    // this class.
    String path = System.getProperty("DOWNLOAD_HOME");
    if (path == null) {
      path = PROPERTIES.getProperty("DOWNLOAD_HOME");
      if (path == null) {
        DOWNLOAD_HOME_DIRECTORY_PATH = "";
      }
      else {
        DOWNLOAD_HOME_DIRECTORY_PATH = path;
      }
    }
    else if (path.equals("") || path.equals("%DOWNLOAD_HOME%")) {
      DOWNLOAD_HOME_DIRECTORY_PATH = "";
    }
    else if (new File(path).isAbsolute()) {
      DOWNLOAD_HOME_DIRECTORY_PATH = path;
    }
    else if (path.startsWith(File.separator)) {
      // Windows probably
      DOWNLOAD_HOME_DIRECTORY_PATH = USER_HOME_DIRECTORY_PATH.charAt(0) + ":" + path;
    }
    else if (path.startsWith("~" + File.separator)) {
      // Expand a leading home directory character
      DOWNLOAD_HOME_DIRECTORY_PATH = USER_HOME_DIRECTORY_PATH + path.substring(1);
    }
    else {
      DOWNLOAD_HOME_DIRECTORY_PATH = new File(path).getAbsolutePath();
    }
  }

  /**
   *  The host name for administering the Application Server.
   *  Can be obtained from the property AS_ADMIN_HOST located in the properties file.
   *
   *  @see #PROPERTIES
   */
  public static String ADMINISTRATION_HOST;
  static {
    // Unlike the HOME paths, these plain values get no path resolution. Only "" and the unexpanded
    // "%AS_ADMIN_HOST%" form are mapped to the empty string.
    String value = System.getProperty("AS_ADMIN_HOST");
    if (value == null) {
      value = PROPERTIES.getProperty("AS_ADMIN_HOST");
      if (value == null) {
        ADMINISTRATION_HOST = "";
      }
      else {
        ADMINISTRATION_HOST = value;
      }
    }
    else if (value.equals("") || value.equals("%AS_ADMIN_HOST%")) {
      ADMINISTRATION_HOST = "";
    }
    else {
      ADMINISTRATION_HOST = value;
    }
  }

  /**
   *  The account name used when administering the Application Server.
   *  Can be obtained from the property AS_ADMIN_USER located in the properties file.
   *
   *  @see #PROPERTIES
   */
  public static String ADMINISTRATION_USER;
  static {
    String value = System.getProperty("AS_ADMIN_USER");
    if (value == null) {
      value = PROPERTIES.getProperty("AS_ADMIN_USER");
      if (value == null) {
        ADMINISTRATION_USER = "";
      }
      else {
        ADMINISTRATION_USER = value;
      }
    }
    else if (value.equals("") || value.equals("%AS_ADMIN_USER%")) {
      ADMINISTRATION_USER = "";
    }
    else {
      ADMINISTRATION_USER = value;
    }
  }

  /**
   *  The account password used when administering the Application Server.
   *  Can be obtained from the property AS_ADMIN_PASSWORD located in the properties file.
   *
   *  @see #PROPERTIES
   */
  public static String ADMINISTRATION_PASSWORD;
  static {
    String value = System.getProperty("AS_ADMIN_PASSWORD");
    if (value == null) {
      value = PROPERTIES.getProperty("AS_ADMIN_PASSWORD");
      if (value == null) {
        ADMINISTRATION_PASSWORD = "";
      }
      else {
        ADMINISTRATION_PASSWORD = value;
      }
    }
    else if (value.equals("") || value.equals("%AS_ADMIN_PASSWORD%")) {
      ADMINISTRATION_PASSWORD = "";
    }
    else {
      ADMINISTRATION_PASSWORD = value;
    }
  }

  /**
   *  The name of an UNIX group used when administering the Application Server.
   *  Can be obtained from the property AS_ADMIN_GROUP located in the properties file.
   *
   *  @see #PROPERTIES
   */
  public static String ADMINISTRATION_GROUP;
  static {
    String value = System.getProperty("AS_ADMIN_GROUP");
    if (value == null) {
      value = PROPERTIES.getProperty("AS_ADMIN_GROUP");
      if (value == null) {
        ADMINISTRATION_GROUP = "";
      }
      else {
        ADMINISTRATION_GROUP = value;
      }
    }
    else if (value.equals("") || value.equals("%AS_ADMIN_GROUP%")) {
      ADMINISTRATION_GROUP = "";
    }
    else {
      ADMINISTRATION_GROUP = value;
    }
  }

  /**
   *  The database port used when administering the Application Server database.
   *  Can be obtained from the property AS_DATABASE_PORT located in the properties file.
   *
   *  @see #PROPERTIES
   */
  public static String DATABASE_PORT;
  static {
    // The port stays a string. No numeric check is made, so a non-numeric value passes through
    // unchanged.
    String value = System.getProperty("AS_DATABASE_PORT");
    if (value == null) {
      value = PROPERTIES.getProperty("AS_DATABASE_PORT");
      if (value == null) {
        DATABASE_PORT = "";
      }
      else {
        DATABASE_PORT = value;
      }
    }
    else if (value.equals("") || value.equals("%AS_DATABASE_PORT%")) {
      DATABASE_PORT = "";
    }
    else {
      DATABASE_PORT = value;
    }
  }

  /**
   *  The browser command used to display HTML files.
   *  Can be obtained from the property BROWSER_COMMAND located in the properties file.
   *  On a Windows system the default is "explorer"; otherwise the default is "firefox".
   *
   *  @see #PROPERTIES
   *  @see #OS_NAME
   */
  public static String BROWSER_COMMAND;
  static {
    // The platform default applies only when neither a system property nor a properties-file entry
    // exists. An explicitly empty or unexpanded system property gives the empty string, not the
    // default. The startsWith("Windows") test here is broader than the Windows name list further
    // down.
    String value = System.getProperty("BROWSER_COMMAND");
    if (value == null) {
      value = PROPERTIES.getProperty("BROWSER_COMMAND");
      if (value == null) {
        if (Environment.OS_NAME.startsWith("Windows")) {
          BROWSER_COMMAND = "explorer";
        }
        else {
          BROWSER_COMMAND = "firefox";
        }
      }
      else {
        BROWSER_COMMAND = value;
      }
    }
    else if (value.equals("") || value.equals("%BROWSER_COMMAND%")) {
      BROWSER_COMMAND = "";
    }
    else {
      BROWSER_COMMAND = value;
    }
  }

  /**
   *  The current application PATH.
   *  Can be obtained from the system property PATH provided on the command line.
   */
  public static String PATH;
  static {
    // Unlike the other settings, PATH has no properties-file fallback. A missing, empty or
    // unexpanded system property all give the empty string.
    String value = System.getProperty("PATH");
    if (value == null || value.equals("") || value.equals("%PATH%")) {
      PATH = "";
    }
    else {
      PATH = value;
    }
  }

  // --------------------------------------------------
  // Java Constants
  // --------------------------------------------------

  /** The Java version */
  public static String JAVA_VERSION;

  /** The executable directory of a JDK */
  public static String JAVA_EXECUTABLE_DIRECTORY_PATH;

  /** The java source code directory */
  public static String JAVA_SOURCE_DIRECTORY_PATH;

  /** The java document directory */
  public static String JAVA_DOCUMENT_DIRECTORY_PATH;

  /** The java API document directory */
  public static String JAVA_API_DIRECTORY_PATH;

  /** The java tutorial directory */
  public static String JAVA_TUTORIAL_DIRECTORY_PATH;

  /** The executable directory of a JRE */
  public static String JRE_EXECUTABLE_DIRECTORY_PATH;

  /** The java API index HTML file */
  public static String JAVA_API_INDEX_FILE_PATH;

  /** Java tools overview file */
  public static String JAVA_TOOLS_INDEX_FILE_PATH;

  /** Java new features file for versions 1.3, 1.4 and 1.5 */
  public static String JAVA_FEATURES_INDEX_FILE_PATH;

  /** Java Tutorial  index HTML file */
  public static String JAVA_TUTORIAL_INDEX_FILE_PATH;

  /** Java compiler command */
  public static String JAVAC_COMMAND_PATH;

  /** Java jar manager command */
  public static String JAR_COMMAND_PATH;

  /** Java documentation extractor command */
  public static String JAVADOC_COMMAND_PATH;

  /** Java dissassembler command */
  public static String JAVAP_COMMAND_PATH;

  /** Java execution command */
  public static String JAVA_COMMAND_PATH;

  /** Java applet viewer command */
  public static String APPLETVIEWER_COMMAND_PATH;

  /** Java debugger command */
  public static String JDB_COMMAND_PATH;

  /** The J2EE version: 1.3.1, 1.4, 1.5.0 or an empty string */
  public static String J2EE_VERSION;

  /** The executable directory of a J2EE */
  public static String J2EE_EXECUTABLE_DIRECTORY_PATH;

  /** The J2EE domains directory */
  public static String J2EE_DOMAIN_DIRECTORY_PATH;

  /** The J2EE document directory */
  public static String J2EE_DOCUMENT_DIRECTORY_PATH;

  /** The J2EE API document directory */
  public static String J2EE_API_DIRECTORY_PATH;

  /** The J2EE guide directory */
  public static String J2EE_GUIDE_DIRECTORY_PATH;

  /** The J2EE tutorial directory */
  public static String J2EE_TUTORIAL_DIRECTORY_PATH;

  /** The J2EE tutorial examples directory */
  public static String J2EE_TUTORIAL_EXAMPLES_DIRECTORY_PATH;

  /** The J2EE tutorial examples source directory */
  public static String J2EE_TUTORIAL_EXAMPLES_SOURCE_DIRECTORY_PATH;

  /** The J2EE API index HTML file */
  public static String J2EE_API_INDEX_FILE_PATH;

  /** J2EE tools only file for version 1.3.1 */
  public static String J2EE_TOOLS_INDEX_FILE_PATH;

  /** The J2EE configuration guide index HTML file for versions 1.3.1 */
  public static String J2EE_CONFIGURATION_GUIDE_INDEX_FILE_PATH;

  /** The J2EE 1.4 administration guide document */
  public static String J2EE_ADMINISTRATION_GUIDE_DOCUMENT_FILE_PATH;

  /** The J2EE 1.4 developers guide document */
  public static String J2EE_DEVELOPERS_GUIDE_DOCUMENT_FILE_PATH;

  /** The J2EE tutorial index HTML file */
  public static String J2EE_TUTORIAL_INDEX_FILE_PATH;

  /** J2EE server command */
  public static String J2EE_COMMAND_PATH;

  /** J2EE administration command */
  public static String J2EEADMIN_COMMAND_PATH;

  /** J2EE deployment tool command */
  public static String DEPLOYTOOL_COMMAND_PATH;

  /** J2EE run client command */
  public static String RUNCLIENT_COMMAND_PATH;

  /** J2EE verifier command */
  public static String VERIFIER_COMMAND_PATH;

  /** Cloudscape command */
  public static String CLOUDSCAPE_COMMAND_PATH;

  /** Ant command */
  public static String ASANT_COMMAND_PATH;

  /** J2EE command */
  public static String ASADMIN_COMMAND_PATH;

  /** J2EE command */
  public static String APPCLIENT_COMMAND_PATH;

  /** J2EE command */
  public static String WSCOMPILE_COMMAND_PATH;

  /** J2EE Database name */
  public static String DATABASE_NAME;

  /** Database home directory */
  public static String DATABASE_HOME_DIRECTORY_PATH;

  /** Pointbase executable directory */
  public static String DATABASE_EXECUTABLE_DIRECTORY_PATH;

  /** Database library directory */
  public static String DATABASE_LIBRARY_DIRECTORY_PATH;

  /** Pointbase server start-up command */
  public static String STARTSERVER_COMMAND_PATH;

  /** Pointbase console start-up command */
  public static String STARTCONSOLE_COMMAND_PATH;

  /** Derby archive file */
  public static String DERBY_ARCHIVE_PATH;

  /** Derby client archive file */
  public static String DERBYCLIENT_ARCHIVE_PATH;

  /** Derby tools archive file */
  public static String DERBYTOOLS_ARCHIVE_PATH;

  /** The Ant version */
  public static String ANT_VERSION;

  /** The executable directory of a Ant */
  public static String ANT_EXECUTABLE_DIRECTORY_PATH;

  /** Ant User Manual file */
  public static String ANT_USER_MANUAL_INDEX_FILE_PATH;

  /** Ant command */
  public static String ANT_COMMAND_PATH;

  static {
    // Java runs static initializers in textual order, so this block must stay below the JAVA_HOME,
    // J2EE_HOME and ANT_HOME blocks. Moved above them, those fields would still be null and equals
    // would throw NullPointerException during class initialization.
    if (JAVA_HOME_DIRECTORY_PATH.equals("")) {
      JAVA_VERSION = "";
      JAVA_EXECUTABLE_DIRECTORY_PATH = "";
      JAVA_SOURCE_DIRECTORY_PATH = "";
      JAVA_DOCUMENT_DIRECTORY_PATH = "";
      JAVA_API_DIRECTORY_PATH = "";
      JAVA_TUTORIAL_DIRECTORY_PATH = "";
      JAVA_API_INDEX_FILE_PATH = "";
      JAVA_TOOLS_INDEX_FILE_PATH = "";
      JAVA_FEATURES_INDEX_FILE_PATH = "";
      JAVA_TUTORIAL_INDEX_FILE_PATH = "";
      JAVAC_COMMAND_PATH = "";
      JAR_COMMAND_PATH = "";
      JAVADOC_COMMAND_PATH = "";
      JAVAP_COMMAND_PATH = "";
      JAVA_COMMAND_PATH = "";
      APPLETVIEWER_COMMAND_PATH = "";
      JDB_COMMAND_PATH = "";
      JRE_EXECUTABLE_DIRECTORY_PATH = "";
    }
    else {
      // Utilities.getVersion is given the JAVA_HOME directory, and the startsWith tests below
      // choose the documentation layout from its result.
      JAVA_VERSION = Utilities.getVersion(JAVA_HOME_DIRECTORY_PATH);
      JAVA_EXECUTABLE_DIRECTORY_PATH =
          JAVA_HOME_DIRECTORY_PATH + File.separator + "bin";
      JAVA_SOURCE_DIRECTORY_PATH =
          JAVA_HOME_DIRECTORY_PATH + File.separator + "src";
      JAVA_DOCUMENT_DIRECTORY_PATH =
          JAVA_HOME_DIRECTORY_PATH + File.separator + "docs";
      JAVA_API_DIRECTORY_PATH =
          JAVA_DOCUMENT_DIRECTORY_PATH + File.separator + "api";
      JAVA_TUTORIAL_DIRECTORY_PATH =
          JAVA_HOME_DIRECTORY_PATH + File.separator + "tutorial";
      JAVA_API_INDEX_FILE_PATH =
          JAVA_API_DIRECTORY_PATH + File.separator + "index.html";
      // A version matching none of these prefixes, such as "1.8", falls through to the
      // tooldocs/tools.html layout.
      if (JAVA_VERSION.startsWith("1.6") || JAVA_VERSION.startsWith("1.7")) {
        JAVA_TOOLS_INDEX_FILE_PATH =
            JAVA_DOCUMENT_DIRECTORY_PATH + File.separator
            + "technotes"            + File.separator
            + "tools"                + File.separator
            + "index.html";
      }
      else if (JAVA_VERSION.startsWith("1.5")) {
        JAVA_TOOLS_INDEX_FILE_PATH =
            JAVA_DOCUMENT_DIRECTORY_PATH + File.separator
            + "tooldocs"                 + File.separator
            + "index.html";
      }
      else {
        JAVA_TOOLS_INDEX_FILE_PATH =
            JAVA_DOCUMENT_DIRECTORY_PATH + File.separator
            + "tooldocs"                 + File.separator
            + "tools.html";
      }
      // For 1.6 and later, and for any unrecognised version, no features file is set.
      if (   JAVA_VERSION.startsWith("1.3")
          || JAVA_VERSION.startsWith("1.4")
          || JAVA_VERSION.startsWith("1.5")) {
        JAVA_FEATURES_INDEX_FILE_PATH =
            JAVA_DOCUMENT_DIRECTORY_PATH + File.separator
            + "relnotes"                 + File.separator
            + "features.html";
      }
      else {
        JAVA_FEATURES_INDEX_FILE_PATH = "";
      }
      JAVA_TUTORIAL_INDEX_FILE_PATH =
          JAVA_TUTORIAL_DIRECTORY_PATH + File.separator + "reallybigindex.html";
      JAVAC_COMMAND_PATH = JAVA_EXECUTABLE_DIRECTORY_PATH + File.separator + "javac";
      JAR_COMMAND_PATH = JAVA_EXECUTABLE_DIRECTORY_PATH + File.separator + "jar";
      JAVADOC_COMMAND_PATH = JAVA_EXECUTABLE_DIRECTORY_PATH + File.separator + "javadoc";
      JAVAP_COMMAND_PATH = JAVA_EXECUTABLE_DIRECTORY_PATH + File.separator + "javap";
      JAVA_COMMAND_PATH = JAVA_EXECUTABLE_DIRECTORY_PATH + File.separator + "java";
      APPLETVIEWER_COMMAND_PATH =
          JAVA_EXECUTABLE_DIRECTORY_PATH + File.separator + "appletviewer";
      JDB_COMMAND_PATH = JAVA_EXECUTABLE_DIRECTORY_PATH + File.separator + "jdb";
      // The JRE directory comes from java.home of the running JVM, not from JAVA_HOME. It is still
      // set only when JAVA_HOME is non-empty.
      JRE_EXECUTABLE_DIRECTORY_PATH =
          JRE_HOME_DIRECTORY_PATH + File.separator + "bin";
    }

    if (J2EE_HOME_DIRECTORY_PATH.equals("")) {
      DATABASE_NAME = "";
      J2EE_VERSION = "";
      J2EE_EXECUTABLE_DIRECTORY_PATH = "";
      J2EE_DOMAIN_DIRECTORY_PATH = "";
      J2EE_DOCUMENT_DIRECTORY_PATH = "";
      J2EE_API_DIRECTORY_PATH = "";
      J2EE_GUIDE_DIRECTORY_PATH = "";
      J2EE_TUTORIAL_DIRECTORY_PATH = "";
      J2EE_TUTORIAL_EXAMPLES_DIRECTORY_PATH = "";
      J2EE_TUTORIAL_EXAMPLES_SOURCE_DIRECTORY_PATH = "";
      J2EE_API_INDEX_FILE_PATH = "";
      J2EE_TOOLS_INDEX_FILE_PATH = "";
      J2EE_CONFIGURATION_GUIDE_INDEX_FILE_PATH = "";
      J2EE_ADMINISTRATION_GUIDE_DOCUMENT_FILE_PATH = "";
      J2EE_DEVELOPERS_GUIDE_DOCUMENT_FILE_PATH = "";
      J2EE_TUTORIAL_INDEX_FILE_PATH = "";
      J2EE_COMMAND_PATH = "";
      J2EEADMIN_COMMAND_PATH = "";
      DEPLOYTOOL_COMMAND_PATH = "";
      RUNCLIENT_COMMAND_PATH = "";
      VERIFIER_COMMAND_PATH = "";
      CLOUDSCAPE_COMMAND_PATH = "";
      ASANT_COMMAND_PATH = "";
      ASADMIN_COMMAND_PATH = "";
      APPCLIENT_COMMAND_PATH = "";
      WSCOMPILE_COMMAND_PATH = "";
      DATABASE_HOME_DIRECTORY_PATH = "";
      DATABASE_EXECUTABLE_DIRECTORY_PATH = "";
      DATABASE_LIBRARY_DIRECTORY_PATH = "";
      STARTSERVER_COMMAND_PATH = "";
      STARTCONSOLE_COMMAND_PATH = "";
      DERBY_ARCHIVE_PATH = "";
      DERBYCLIENT_ARCHIVE_PATH = "";
      DERBYTOOLS_ARCHIVE_PATH = "";
    }
    else {
      // The J2EE version is inferred from which database directory exists under J2EE_HOME, and the
      // first match wins. A home holding both cloudscape and pointbase directories is treated as
      // 1.3.1. With no match, DATABASE_NAME and J2EE_VERSION stay empty and the final else below
      // blanks every J2EE path.
      if (Environment.isDatabase("cloudscape")) {
        DATABASE_NAME = "cloudscape";
        J2EE_VERSION = "1.3.1";
      }
      else if (Environment.isDatabase("pointbase")) {
        DATABASE_NAME = "pointbase";
        J2EE_VERSION = "1.4";
      }
      else if (Environment.isDatabase("derby")) {
        DATABASE_NAME = "derby";
        J2EE_VERSION = "1.4";
      }
      else if (Environment.isDatabase("javadb")) {
        DATABASE_NAME = "javadb";
        J2EE_VERSION = "1.5.0";
      }
      else {
        DATABASE_NAME = "";
        J2EE_VERSION = "";
      }
      // The 1.3.1 layout uses "doc" where 1.4 and 1.5.0 use "docs", and it has no domains or
      // guides directory, so those stay empty.
      if (J2EE_VERSION.equals("1.3.1")) {
        J2EE_EXECUTABLE_DIRECTORY_PATH =
            J2EE_HOME_DIRECTORY_PATH + File.separator + "bin";
        J2EE_DOMAIN_DIRECTORY_PATH = "";
        J2EE_DOCUMENT_DIRECTORY_PATH =
            J2EE_HOME_DIRECTORY_PATH + File.separator + "doc";
        J2EE_API_DIRECTORY_PATH =
            J2EE_DOCUMENT_DIRECTORY_PATH + File.separator + "api";
        J2EE_GUIDE_DIRECTORY_PATH = "";
        J2EE_TUTORIAL_DIRECTORY_PATH =
            J2EE_HOME_DIRECTORY_PATH + File.separator + "tutorial";
        J2EE_TUTORIAL_EXAMPLES_DIRECTORY_PATH =
            J2EE_TUTORIAL_DIRECTORY_PATH + File.separator + "examples";
        J2EE_TUTORIAL_EXAMPLES_SOURCE_DIRECTORY_PATH =
            J2EE_TUTORIAL_EXAMPLES_DIRECTORY_PATH + File.separator + "src";
        J2EE_API_INDEX_FILE_PATH =
            J2EE_API_DIRECTORY_PATH + File.separator + "index.html";
        J2EE_TOOLS_INDEX_FILE_PATH =
            J2EE_DOCUMENT_DIRECTORY_PATH + File.separator
            + "release"                  + File.separator
            + "ToolsOnly.html";
        J2EE_CONFIGURATION_GUIDE_INDEX_FILE_PATH =
            J2EE_DOCUMENT_DIRECTORY_PATH + File.separator
            + "release"                  + File.separator
            + "ConfigGuide.html";
        J2EE_ADMINISTRATION_GUIDE_DOCUMENT_FILE_PATH = "";
        J2EE_DEVELOPERS_GUIDE_DOCUMENT_FILE_PATH = "";
        J2EE_TUTORIAL_INDEX_FILE_PATH =
            J2EE_TUTORIAL_DIRECTORY_PATH + File.separator
            + "doc"                      + File.separator
            + "J2eeTutorialTOC.html";
        J2EE_COMMAND_PATH = J2EE_EXECUTABLE_DIRECTORY_PATH + File.separator + "j2ee";
        J2EEADMIN_COMMAND_PATH =
            J2EE_EXECUTABLE_DIRECTORY_PATH + File.separator + "j2eeadmin";
        DEPLOYTOOL_COMMAND_PATH =
            J2EE_EXECUTABLE_DIRECTORY_PATH + File.separator + "deploytool";
        RUNCLIENT_COMMAND_PATH =
            J2EE_EXECUTABLE_DIRECTORY_PATH + File.separator + "runclient";
        VERIFIER_COMMAND_PATH =
            J2EE_EXECUTABLE_DIRECTORY_PATH + File.separator + "verifier";
        CLOUDSCAPE_COMMAND_PATH =
            J2EE_EXECUTABLE_DIRECTORY_PATH + File.separator + "cloudscape";
        ASANT_COMMAND_PATH = "";
        ASADMIN_COMMAND_PATH = "";
        APPCLIENT_COMMAND_PATH = "";
        WSCOMPILE_COMMAND_PATH = "";
        DATABASE_HOME_DIRECTORY_PATH = "";
        DATABASE_EXECUTABLE_DIRECTORY_PATH = "";
        DATABASE_LIBRARY_DIRECTORY_PATH = "";
        STARTSERVER_COMMAND_PATH = "";
        STARTCONSOLE_COMMAND_PATH = "";
        DERBY_ARCHIVE_PATH = "";
        DERBYCLIENT_ARCHIVE_PATH = "";
        DERBYTOOLS_ARCHIVE_PATH = "";
      }
      else if (J2EE_VERSION.equals("1.4") || J2EE_VERSION.equals("1.5.0")) {
        J2EE_EXECUTABLE_DIRECTORY_PATH =
            J2EE_HOME_DIRECTORY_PATH + File.separator + "bin";
        J2EE_DOMAIN_DIRECTORY_PATH =
            J2EE_HOME_DIRECTORY_PATH + File.separator + "domains";
        J2EE_DOCUMENT_DIRECTORY_PATH =
            J2EE_HOME_DIRECTORY_PATH + File.separator + "docs";
        J2EE_API_DIRECTORY_PATH =
            J2EE_DOCUMENT_DIRECTORY_PATH + File.separator + "api";
        J2EE_GUIDE_DIRECTORY_PATH =
            J2EE_HOME_DIRECTORY_PATH + File.separator + "guides";
        J2EE_TUTORIAL_DIRECTORY_PATH =
            J2EE_HOME_DIRECTORY_PATH + File.separator + "tutorial";
        J2EE_TUTORIAL_EXAMPLES_DIRECTORY_PATH =
            J2EE_TUTORIAL_DIRECTORY_PATH + File.separator + "examples";
        J2EE_TUTORIAL_EXAMPLES_SOURCE_DIRECTORY_PATH = "";
        J2EE_API_INDEX_FILE_PATH =
            J2EE_API_DIRECTORY_PATH + File.separator + "index.html";
        J2EE_TOOLS_INDEX_FILE_PATH = "";
        J2EE_CONFIGURATION_GUIDE_INDEX_FILE_PATH = "";
        J2EE_ADMINISTRATION_GUIDE_DOCUMENT_FILE_PATH =
            J2EE_GUIDE_DIRECTORY_PATH + File.separator + "AdministrationGuide.pdf";
        J2EE_DEVELOPERS_GUIDE_DOCUMENT_FILE_PATH =
            J2EE_GUIDE_DIRECTORY_PATH + File.separator + "DevelopersGuide.pdf";
        J2EE_TUTORIAL_INDEX_FILE_PATH =
            J2EE_TUTORIAL_DIRECTORY_PATH + File.separator
            + "doc"                      + File.separator
            + "index.html";
        J2EE_COMMAND_PATH = "";
        J2EEADMIN_COMMAND_PATH = "";
        // 1.5.0 shares the 1.4 layout except that it has no deploytool command.
        DEPLOYTOOL_COMMAND_PATH = (J2EE_VERSION.equals("1.4"))
            ? J2EE_EXECUTABLE_DIRECTORY_PATH + File.separator + "deploytool"
            : "";
        RUNCLIENT_COMMAND_PATH = "";
        VERIFIER_COMMAND_PATH =
            J2EE_EXECUTABLE_DIRECTORY_PATH + File.separator + "verifier";
        CLOUDSCAPE_COMMAND_PATH = "";
        ASANT_COMMAND_PATH =
            J2EE_EXECUTABLE_DIRECTORY_PATH + File.separator + "asant";
        ASADMIN_COMMAND_PATH =
            J2EE_EXECUTABLE_DIRECTORY_PATH + File.separator + "asadmin";
        APPCLIENT_COMMAND_PATH =
            J2EE_EXECUTABLE_DIRECTORY_PATH + File.separator + "appclient";
        WSCOMPILE_COMMAND_PATH =
            J2EE_EXECUTABLE_DIRECTORY_PATH + File.separator + "wscompile";
        // Pointbase gets start commands under tools/serveroption, while derby and javadb get
        // archive paths under lib. Each branch sets the other's fields to the empty string so that
        // none stays null.
        if (DATABASE_NAME.equals("pointbase")) {
          DATABASE_HOME_DIRECTORY_PATH =
              J2EE_HOME_DIRECTORY_PATH + File.separator + DATABASE_NAME;
          DATABASE_EXECUTABLE_DIRECTORY_PATH =
              DATABASE_HOME_DIRECTORY_PATH + File.separator
              + "tools"                    + File.separator
              + "serveroption";
          DATABASE_LIBRARY_DIRECTORY_PATH = "";
          STARTSERVER_COMMAND_PATH =
              DATABASE_EXECUTABLE_DIRECTORY_PATH + File.separator + "startserver";
          STARTCONSOLE_COMMAND_PATH =
              DATABASE_EXECUTABLE_DIRECTORY_PATH + File.separator + "startconsole";
          DERBY_ARCHIVE_PATH = "";
          DERBYCLIENT_ARCHIVE_PATH = "";
          DERBYTOOLS_ARCHIVE_PATH = "";
        }
        else if (DATABASE_NAME.equals("derby") || DATABASE_NAME.equals("javadb")) {
          // The database directory is named after DATABASE_NAME. For example, J2EE_HOME "/opt/as"
          // with javadb gives DERBY_ARCHIVE_PATH "/opt/as/javadb/lib/derby.jar".
          DATABASE_HOME_DIRECTORY_PATH =
              J2EE_HOME_DIRECTORY_PATH + File.separator + DATABASE_NAME;
          DATABASE_EXECUTABLE_DIRECTORY_PATH = "";
          DATABASE_LIBRARY_DIRECTORY_PATH =
              DATABASE_HOME_DIRECTORY_PATH + File.separator + "lib";
          STARTSERVER_COMMAND_PATH = "";
          STARTCONSOLE_COMMAND_PATH = "";
          DERBY_ARCHIVE_PATH =
              DATABASE_LIBRARY_DIRECTORY_PATH + File.separator + "derby.jar";
          DERBYCLIENT_ARCHIVE_PATH =
              DATABASE_LIBRARY_DIRECTORY_PATH + File.separator + "derbyclient.jar";
          DERBYTOOLS_ARCHIVE_PATH =
              DATABASE_LIBRARY_DIRECTORY_PATH + File.separator + "derbytools.jar";
        }
        else {
          DATABASE_HOME_DIRECTORY_PATH = "";
          DATABASE_EXECUTABLE_DIRECTORY_PATH = "";
          DATABASE_LIBRARY_DIRECTORY_PATH = "";
          STARTSERVER_COMMAND_PATH = "";
          STARTCONSOLE_COMMAND_PATH = "";
          DERBY_ARCHIVE_PATH = "";
          DERBYCLIENT_ARCHIVE_PATH = "";
          DERBYTOOLS_ARCHIVE_PATH = "";
        }
      }
      else {
        // Every field is still assigned here, so none is left null when J2EE_HOME is set but no
        // known database directory exists.
        J2EE_EXECUTABLE_DIRECTORY_PATH = "";
        J2EE_DOMAIN_DIRECTORY_PATH = "";
        J2EE_DOCUMENT_DIRECTORY_PATH = "";
        J2EE_API_DIRECTORY_PATH = "";
        J2EE_GUIDE_DIRECTORY_PATH = "";
        J2EE_TUTORIAL_DIRECTORY_PATH = "";
        J2EE_TUTORIAL_EXAMPLES_DIRECTORY_PATH = "";
        J2EE_TUTORIAL_EXAMPLES_SOURCE_DIRECTORY_PATH = "";
        J2EE_API_INDEX_FILE_PATH = "";
        J2EE_TOOLS_INDEX_FILE_PATH = "";
        J2EE_CONFIGURATION_GUIDE_INDEX_FILE_PATH = "";
        J2EE_ADMINISTRATION_GUIDE_DOCUMENT_FILE_PATH = "";
        J2EE_DEVELOPERS_GUIDE_DOCUMENT_FILE_PATH = "";
        J2EE_TUTORIAL_INDEX_FILE_PATH = "";
        J2EE_COMMAND_PATH = "";
        J2EEADMIN_COMMAND_PATH = "";
        DEPLOYTOOL_COMMAND_PATH = "";
        RUNCLIENT_COMMAND_PATH = "";
        VERIFIER_COMMAND_PATH = "";
        CLOUDSCAPE_COMMAND_PATH = "";
        ASANT_COMMAND_PATH = "";
        ASADMIN_COMMAND_PATH = "";
        APPCLIENT_COMMAND_PATH = "";
        WSCOMPILE_COMMAND_PATH = "";
        DATABASE_HOME_DIRECTORY_PATH = "";
        DATABASE_EXECUTABLE_DIRECTORY_PATH = "";
        DATABASE_LIBRARY_DIRECTORY_PATH = "";
        STARTSERVER_COMMAND_PATH = "";
        STARTCONSOLE_COMMAND_PATH = "";
        DERBY_ARCHIVE_PATH = "";
        DERBYCLIENT_ARCHIVE_PATH = "";
        DERBYTOOLS_ARCHIVE_PATH = "";
      }
    }

    // The Ant values depend on J2EE_VERSION as well as on ANT_HOME, so this part must follow the
    // J2EE part. When J2EE_VERSION is empty, every Ant value is empty even if ANT_HOME is set.
    if (ANT_HOME_DIRECTORY_PATH.equals("")) {
      ANT_VERSION = "";
      ANT_EXECUTABLE_DIRECTORY_PATH = "";
      ANT_USER_MANUAL_INDEX_FILE_PATH = "";
      ANT_COMMAND_PATH = "";
    }
    else if (J2EE_VERSION.equals("1.3.1")) {
      ANT_VERSION = Utilities.getVersion(ANT_HOME_DIRECTORY_PATH);
      ANT_EXECUTABLE_DIRECTORY_PATH =
          ANT_HOME_DIRECTORY_PATH + File.separator + "bin";
      ANT_USER_MANUAL_INDEX_FILE_PATH =
          ANT_HOME_DIRECTORY_PATH + File.separator
          + "docs"                    + File.separator
          + "manual"                  + File.separator
          + "index.html";
      ANT_COMMAND_PATH = ANT_EXECUTABLE_DIRECTORY_PATH + File.separator + "ant";
    }
    else if (J2EE_VERSION.equals("1.4") || J2EE_VERSION.equals("1.5.0")) {
      ANT_VERSION = "";
      ANT_EXECUTABLE_DIRECTORY_PATH =
          ANT_HOME_DIRECTORY_PATH + File.separator + "bin";
      ANT_USER_MANUAL_INDEX_FILE_PATH = "";
      ANT_COMMAND_PATH = "";
    }
    else {
      ANT_VERSION = "";
      ANT_EXECUTABLE_DIRECTORY_PATH = "";
      ANT_USER_MANUAL_INDEX_FILE_PATH = "";
      ANT_COMMAND_PATH = "";
    }
  }

  // --------------------------------------------------
  // Windows Constants
  // --------------------------------------------------

  /** The Windows installation directory */
  public static String WINDOWS_DIRECTORY_PATH;

  /** The Windows installation drive */
  public static String WINDOWS_DIRECTORY_DRIVE;

  /** The Windows installation drive letter obtained from WINDOWS_DIRECTORY_DRIVE*/
  public static char WINDOWS_DIRECTORY_DRIVE_LETTER;

  /** The Windows command interpreter */
  public static String WINDOWS_COMMAND_INTERPRETER;

  /** The Windows extension for command files */
  public static String WINDOWS_COMMAND_EXTENSION;

  /** The Windows extension for shell files */
  public static String WINDOWS_SHELL_EXTENSION;

  static {
    // Only these OS name prefixes count as Windows. A name outside the list, such as "Windows 7",
    // takes the else branch and gets empty values, even though BROWSER_COMMAND treats it as
    // Windows.
    if (    OS_NAME.startsWith("Windows 95")
         || OS_NAME.startsWith("Windows 98")
         || OS_NAME.startsWith("Windows Me")
         || OS_NAME.startsWith("Windows NT")
         || OS_NAME.startsWith("Windows XP")
         || OS_NAME.startsWith("Windows Vista")
         || OS_NAME.startsWith("Windows 2000")
         || OS_NAME.startsWith("Windows 2003")) {
      // The directory is found by matching java.library.path entries, so it is empty when no entry
      // ends with the expected name.
      WINDOWS_DIRECTORY_PATH = getWindowsDirectoryPath(getWindowsDirectoryName(Environment.OS_NAME));
      WINDOWS_DIRECTORY_DRIVE = Utilities.getDrive(WINDOWS_DIRECTORY_PATH);
      WINDOWS_DIRECTORY_DRIVE_LETTER = WINDOWS_DIRECTORY_DRIVE.charAt(0);
      WINDOWS_COMMAND_INTERPRETER = getWindowsCommandInterpreter(Environment.OS_NAME);
      WINDOWS_COMMAND_EXTENSION = ".exe";
      WINDOWS_SHELL_EXTENSION = ".bat";
    }
    else {
      WINDOWS_DIRECTORY_PATH = "";
      WINDOWS_DIRECTORY_DRIVE = "";
      // '\0' marks the absence of a drive letter off Windows.
      WINDOWS_DIRECTORY_DRIVE_LETTER = '\0';
      WINDOWS_COMMAND_INTERPRETER = "";
      WINDOWS_COMMAND_EXTENSION = "";
      WINDOWS_SHELL_EXTENSION = "";
    }
  }

  // --------------------------------------------------
  // Page Constants
  // --------------------------------------------------

  /** The local host name */
  public static final String HOST_NAME;
  static {
    // A local variable is needed because a blank final field must be assigned exactly once;
    // assigning HOST_NAME in both try and catch does not compile. On UnknownHostException the name
    // is the empty string, so class initialization still completes.
    String host;
    try {
      host = InetAddress.getLocalHost().getHostName();
    }
    catch (UnknownHostException e) {
      host = "";
    }
    HOST_NAME = host;
  }

  /** An icon image of the Field Bird */
  public static final Image FIELD_BIRD_IMAGE;
  static {
    // The image is read from the jar file when there is one, else from the images directory.
    byte[] bytes;
    String path = USER_IMAGE_DIRECTORY_PATH + File.separator
        + "utilities"                    + File.separator
        + "FieldBird.gif";
    if (Environment.ARCHIVE_FILE_PATH.equals(""))  {
      bytes = ImageFileReader.getBytes(path);
    }
    else {
      bytes = ImageFileReader.getBytes(Environment.ARCHIVE_FILE_PATH, path);
    }
    ImageIcon imageIcon = new ImageIcon(bytes);
    FIELD_BIRD_IMAGE = imageIcon.getImage();
  }

  // --------------------------------------------------
  // Private Methods
  // --------------------------------------------------

  /**
   *  Returns a file path to support special operating systems such as Windows.
   *  If no file path if found, an empty string is returned.
   */
  private static String getWindowsDirectoryPath(String windowsDirectoryName) {
    // Separate the library path elements
    String libraryPathNames =
        System.getProperty("java.library.path");
    StringTokenizer st =
        new StringTokenizer(libraryPathNames,
            File.pathSeparator);
    while (st.hasMoreTokens()) {
      String token = st.nextToken();
      // The match is case-sensitive and needs the name as the last path element. With "WINDOWS",
      // "C:\WINDOWS" matches, but "C:\WINDOWS\system32" and "C:\Windows" do not. The first
      // matching entry wins.
      if (token.endsWith(File.separator + windowsDirectoryName)) {
        return token;
      }
    }
    // Also returned for an empty library path, which yields no tokens.
    return "";
  }

  /**
   * This uses exact equals, unlike the startsWith test in the caller. An OS name with extra text
   * after "Windows NT" therefore maps to "WINDOWS".
   */
  private static String getWindowsDirectoryName(String osName) {
    if (osName.equals("Windows NT")) {
      return "WINNT";
    }
    else if(osName.equals("Windows Vista")) {
      return "Windows";
    }
    else {
      return "WINDOWS";
    }
  }

  /**
   * This also uses exact equals. The result ends with a space so that a caller can append the
   * command directly.
   */
  private static String getWindowsCommandInterpreter(String osName) {
    if (   osName.equals("Windows 95")
        || osName.equals("Windows 98")
        || osName.equals("Windows Me")) {
      return "command /e:4096 /c ";
    }
    else {
      return "cmd /c ";
    }
  }

  /**
   * Called only from static initialization after J2EE_HOME_DIRECTORY_PATH is set and known to be
   * non-empty. Returns false when nothing exists at that path or when it is a plain file. For
   * example, "/opt/as" with "derby" probes "/opt/as/derby".
   */
  private static boolean isDatabase(String directoryName) {
    File file = new File(J2EE_HOME_DIRECTORY_PATH + File.separator + directoryName);
    return file.isDirectory();
  }

}
