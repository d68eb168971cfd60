package zalvolin;

import devplugin.ActionMenu;
import devplugin.Channel;
import devplugin.Plugin;
import devplugin.Program;
import devplugin.SettingsTab;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;

/**
 * The TV-Browser plug-in for the Siemens M740AV: the model of the settings views, and the context
 * menu actions that drive the box.
 */
public class ZalvoLin extends Plugin {

    /**
     * Highest CridManager version that this plug-in accepts.
     */
    private static final String VERSION = "1.3";

    private static final String SERVICES = "services.txt";

    private static final String USER_SERVICES = "user_services.txt";

    private static final String CM_PROPERTIES = "cridmanager.properties";

    private static final int DEFAULT_EPSILON = 5;

    private String cmInstallPath = "";

    private String boxName = null;

    private int[] pauses = TvBrowserCmConfigView.DEFAULT_PAUSES.clone();

    private int epsilon = DEFAULT_EPSILON;

    private boolean rcOnTop = false;

    private String[] boxNames = new String[0];

    private List /* of Assignment */ assignmentList = new ArrayList();

    private final IBoxInterface box = new M740AVBox(this);

    //########## Settings ###########################

    /**
     * Takes over the stored settings; missing or unreadable values take the defaults.
     *
     * @param settings the stored settings
     */
    public void loadSettings(Properties settings) {
        cmInstallPath = settings.getProperty("cmInstallPath", "");
        boxName = settings.getProperty("boxName");
        epsilon = parse(settings.getProperty("epsilon"), DEFAULT_EPSILON);
        rcOnTop = Boolean.valueOf(settings.getProperty("rcOnTop")).booleanValue();
        pauses = TvBrowserCmConfigView.DEFAULT_PAUSES.clone();
        String[] stored = settings.getProperty("pauses", "").split(",");
        if (stored.length == pauses.length) {
            for (int i = 0; i < pauses.length; i++) {
                pauses[i] = parse(stored[i], pauses[i]);
            }
        }
        box.setPauses(pauses);

        // reads the box names of the saved installation
        isCmCompatible(cmInstallPath);

        // the M740AV channels with the TV-Browser channels assigned to them
        assignmentList = readM740Channels(cmInstallPath);
        List tvBrowserChannels = getTvBrowserChannels();
        Iterator iter = assignmentList.iterator();
        while (iter.hasNext()) {
            Assignment assignment = (Assignment) iter.next();
            List ids = Arrays.asList(settings.getProperty("assignment." + assignment.getPosition(), "").split(","));
            Iterator channels = tvBrowserChannels.iterator();
            while (channels.hasNext()) {
                Channel channel = (Channel) channels.next();
                if (ids.contains(channel.getId())) {
                    assignment.addChannel(channel);
                }
            }
        }
    }

    /**
     * Parses a stored number.
     *
     * @param text the stored text, may be null
     * @param defaultValue value for a missing or unreadable text
     * @return the number
     */
    private static int parse(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        }
        catch (RuntimeException ex) {
            return defaultValue;
        }
    }

    /**
     * @return the settings to store
     */
    public Properties storeSettings() {
        Properties settings = new Properties();
        settings.setProperty("cmInstallPath", cmInstallPath);
        if (boxName != null) {
            settings.setProperty("boxName", boxName);
        }
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < pauses.length; i++) {
            text.append(i > 0 ? "," : "").append(pauses[i]);
        }
        settings.setProperty("pauses", text.toString());
        settings.setProperty("epsilon", "" + epsilon);
        settings.setProperty("rcOnTop", "" + rcOnTop);
        Iterator iter = assignmentList.iterator();
        while (iter.hasNext()) {
            Assignment assignment = (Assignment) iter.next();
            text = new StringBuffer();
            Iterator channels = assignment.getChannels().iterator();
            while (channels.hasNext()) {
                text.append(text.length() > 0 ? "," : "").append(((Channel) channels.next()).getId());
            }
            if (text.length() > 0) {
                settings.setProperty("assignment." + assignment.getPosition(), text.toString());
            }
        }
        return settings;
    }

    /**
     * @return the settings tab, which edits this plug-in in a TvBrowserCmConfigView
     */
    public SettingsTab getSettingsTab() {
        return new SettingsTab() {
            private TvBrowserCmConfigView view;

            public JPanel createSettingsPanel() {
                view = new TvBrowserCmConfigView(ZalvoLin.this);
                return view;
            }

            public void saveSettings() {
                cmInstallPath = view.getPath();
                boxName = view.getBoxName();
                pauses = view.getPauses().clone();
                epsilon = view.getEpsilon();
                rcOnTop = view.getRcOnTop();
                assignmentList = view.getAssignmentList();
                box.setPauses(pauses);
            }

            public String getTitle() {
                return "ZalvoLin";
            }
        };
    }

    //########## Context menu ###########################

    /**
     * @param program the program clicked
     * @return the actions that drive the box for this program
     */
    public ActionMenu getContextMenuActions(final Program program) {
        return new ActionMenu("M740AV", new Action[] {
            new AbstractAction("Umschalten") {
                public void actionPerformed(ActionEvent e) {
                    box.switchTo(program);
                }
            },
            new AbstractAction("Timer programmieren") {
                public void actionPerformed(ActionEvent e) {
                    box.createTimer(program);
                }
            },
            new AbstractAction("Serientimer programmieren") {
                public void actionPerformed(ActionEvent e) {
                    box.createSeriesTimer(program);
                }
            },
            new AbstractAction("Timer löschen") {
                public void actionPerformed(ActionEvent e) {
                    box.removeTimer(program, true);
                }
            }
        });
    }

    //########## Model of the views ###########################

    /**
     * @return the CridManager installation directory
     */
    public String getCmInstallPath() {
        return cmInstallPath;
    }

    /**
     * @return the name of the box in the CridManager, or null
     */
    public String getBoxName() {
        return boxName;
    }

    /**
     * @return the host name of the configured box, from the CridManager installation, or null
     */
    String getBoxHost() {
        return (String) readBoxes(cmInstallPath).get(boxName);
    }

    /**
     * @return the highest CridManager version that this plug-in accepts
     */
    public String getActualPluginVersion() {
        return VERSION;
    }

    /**
     * @param path the CridManager installation directory, or null for the bare names
     * @return the files that the CridManager installation must hold
     */
    public List /* of String */ getCmRequiredFiles(String path) {
        return Arrays.asList(new String[] {
            getFile(path, SERVICES), getFile(path, USER_SERVICES), getFile(path, CM_PROPERTIES)});
    }

    /**
     * @param path a directory, or null
     * @param name a file name
     * @return the file name in the directory
     */
    private static String getFile(String path, String name) {
        return path == null ? name : path + "/" + name;
    }

    /**
     * Checks a CridManager installation. When it is compatible, its box names are taken over.
     *
     * @param path the CridManager installation directory
     * @return null when compatible, else the error text
     */
    public String isCmCompatible(String path) {
        Iterator iter = getCmRequiredFiles(path).iterator();
        while (iter.hasNext()) {
            String file = (String) iter.next();
            if (!new File(file).isFile()) {
                return "Die Datei " + file + " fehlt.";
            }
        }
        String cmVersion = readCmProperties(path).getProperty("version", "");
        try {
            if (compareVersions(cmVersion, VERSION) > 0) {
                return "Die CridManager-Version " + cmVersion + " ist neuer als die Version " + VERSION
                        + " dieses Plugins.";
            }
        }
        catch (NumberFormatException ex) {
            return "Die CridManager-Version \"" + cmVersion + "\" ist nicht lesbar.";
        }
        boxNames = (String[]) readBoxes(path).keySet().toArray(new String[0]);
        return null;
    }

    /**
     * Compares dotted version numbers number by number; missing numbers count as 0.
     *
     * @return less than, equal to or greater than 0 when a is lower, equal or higher than b
     * @throws NumberFormatException when a part is not a number
     */
    private static int compareVersions(String a, String b) {
        String[] as = a.trim().split("\\.");
        String[] bs = b.trim().split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int diff = (i < as.length ? Integer.parseInt(as[i]) : 0) - (i < bs.length ? Integer.parseInt(bs[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * @return the box names of the installation that the last successful check accepted
     */
    public String[] getBoxNames() {
        return boxNames;
    }

    /**
     * @param path the CridManager installation directory
     * @return its settings, empty when they cannot be read
     */
    private static Properties readCmProperties(String path) {
        Properties cm = new Properties();
        try {
            InputStream in = new FileInputStream(getFile(path, CM_PROPERTIES));
            cm.load(in);
            in.close();
        }
        catch (IOException ex) {
            System.err.println(ex);
        }
        return cm;
    }

    /**
     * @param path the CridManager installation directory
     * @return the host of each box (box.1, box.2, ...) by its name, in the order of the numbers
     */
    private static Map readBoxes(String path) {
        Properties cm = readCmProperties(path);
        Map boxes = new LinkedHashMap();
        for (int n = 1; cm.getProperty("box." + n + ".name") != null; n++) {
            boxes.put(cm.getProperty("box." + n + ".name"), cm.getProperty("box." + n + ".host"));
        }
        return boxes;
    }

    /**
     * Reads the M740AV channels (position;name a line) of services.txt and user_services.txt.
     *
     * @param path the CridManager installation directory
     * @return the channels without assignments, sorted by position
     */
    private static List /* of Assignment */ readM740Channels(String path) {
        List list = new ArrayList();
        String[] files = {SERVICES, USER_SERVICES};
        for (int i = 0; i < files.length; i++) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(getFile(path, files[i])), "UTF-8"));
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    int separator = line.indexOf(';');
                    if (line.trim().length() > 0 && !line.startsWith("#")) {
                        list.add(new Assignment(Integer.parseInt(line.substring(0, separator).trim()),
                                line.substring(separator + 1).trim()));
                    }
                }
                reader.close();
            }
            catch (IOException ex) {
                System.err.println(ex);
            }
        }
        Collections.sort(list, new Comparator() {
            public int compare(Object a, Object b) {
                return ((Assignment) a).getPosition() - ((Assignment) b).getPosition();
            }
        });
        return list;
    }

    /**
     * @return copies of the M740AV channels and their assignments, for a view to edit
     */
    public List /* of Assignment */ getAssignmentListCopy() {
        List copy = new ArrayList();
        Iterator iter = assignmentList.iterator();
        while (iter.hasNext()) {
            Assignment assignment = (Assignment) iter.next();
            Assignment clone = new Assignment(assignment.getPosition(), assignment.getName());
            clone.getChannels().addAll(assignment.getChannels());
            copy.add(clone);
        }
        return copy;
    }

    /**
     * @param channel a TV-Browser channel
     * @return the M740AV channel that it is assigned to, or null
     */
    Assignment getAssignment(Channel channel) {
        Iterator iter = assignmentList.iterator();
        while (iter.hasNext()) {
            Assignment assignment = (Assignment) iter.next();
            if (assignment.getChannels().contains(channel)) {
                return assignment;
            }
        }
        return null;
    }

    /**
     * @return the channels subscribed in TV-Browser
     */
    public List /* of Channel */ getTvBrowserChannels() {
        return Arrays.asList(getPluginManager().getSubscribedChannels());
    }

    /**
     * @return true when the remote control stays on top
     */
    public boolean isRcOnTop() {
        return rcOnTop;
    }

    /**
     * @return minutes around a program's start within which its timer is found
     */
    public int getEpsilon() {
        return epsilon;
    }

    /**
     * @return the pauses after a key, in the order of TvBrowserCmConfigView.DEFAULT_PAUSES
     */
    public int[] getPauses() {
        return pauses;
    }
}
