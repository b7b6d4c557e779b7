// Stand-in for the JDK's appletviewer, which the machine's JDK no longer has; stubs/jdk/make-home
// installs it as JAVA_HOME/bin/appletviewer. It shows each <applet> of the given HTML files in a
// window of the applet's size, as Java Tools' Execute > HTML File expects.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;

public class AppletViewer implements AppletStub, AppletContext {
    private static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)");
    private static int windows = 0;

    private final URL documentBase;
    private final URL codeBase;
    private final Map<String, String> parameters;
    private final Applet applet;

    public static void main(String[] arguments) throws Exception {
        for (String argument : arguments) {
            File file = new File(argument).getAbsoluteFile();
            String html = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
            Matcher matcher = APPLET.matcher(html);
            while (matcher.find()) {
                Map<String, String> attributes = attributes(matcher.group(1));
                Map<String, String> parameters = new HashMap<String, String>();
                Matcher param = PARAM.matcher(matcher.group(2));
                while (param.find()) {
                    Map<String, String> pair = attributes(param.group(1));
                    parameters.put(pair.get("name").toLowerCase(), pair.get("value"));
                }
                new AppletViewer(file.toURI().toURL(), attributes, parameters);
            }
        }
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> attributes = new HashMap<String, String>();
        Matcher matcher = ATTRIBUTE.matcher(text);
        while (matcher.find()) {
            String value = matcher.group(2);
            if (value.startsWith("\"") || value.startsWith("'")) value = value.substring(1, value.length() - 1);
            attributes.put(matcher.group(1).toLowerCase(), value);
        }
        return attributes;
    }

    private AppletViewer(URL documentBase, Map<String, String> attributes, Map<String, String> parameters) throws Exception {
        this.documentBase = documentBase;
        this.parameters = parameters;
        String base = attributes.containsKey("codebase") ? attributes.get("codebase") : ".";
        codeBase = new URL(documentBase, base.endsWith("/") ? base : base + "/");
        String code = attributes.get("code").replaceAll("\\.class$", "").replace('/', '.');
        ClassLoader loader = new URLClassLoader(new URL[] {codeBase});
        applet = (Applet) loader.loadClass(code).getDeclaredConstructor().newInstance();
        applet.setStub(this);
        final JFrame frame = new JFrame("Applet Viewer: " + code);
        frame.getContentPane().add(applet);
        frame.getContentPane().setPreferredSize(new java.awt.Dimension(
                Integer.parseInt(attributes.get("width")), Integer.parseInt(attributes.get("height"))));
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                applet.stop();
                applet.destroy();
                if (--windows == 0) System.exit(0);
            }
        });
        windows++;
        frame.pack();
        applet.init();
        frame.setVisible(true);
        applet.start();
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return documentBase; }
    public URL getCodeBase() { return codeBase; }
    public String getParameter(String name) { return parameters.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }
    /**
     * This stub ignores resize requests; the JDK's appletviewer resizes the applet window to the
     * requested size.
     */
    public void appletResize(int width, int height) { }

    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    /**
     * Always null in this stub, while the JDK's appletviewer finds an applet of the same page by
     * its name attribute.
     */
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
    public void showDocument(URL url) { }
    public void showDocument(URL url, String target) { }
    /**
     * Status text goes to standard output here; the JDK's appletviewer shows it in the status line
     * at the bottom of the applet window.
     */
    public void showStatus(String status) { System.out.println(status); }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.<String>emptyIterator(); }
}
