package zalvolin;

import devplugin.Channel;
import devplugin.Plugin;
import devplugin.PluginManager;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;

/**
 * Builds a CridManager folder and a loaded ZalvoLin, and finds components in the views.
 */
class Fixture {

    static final Channel ARD = new Channel("ard", "Das Erste");

    static final Channel ZDF = new Channel("zdf", "ZDF");

    static final Channel ARTE = new Channel("arte", "arte");

    /**
     * @return a new CridManager folder of the given version; its box "Test" is on this machine
     */
    static File cridManager(String version) throws IOException {
        File dir = Files.createTempDirectory("cm").toFile();
        write(dir, "services.txt", "# position;name\n12;ZDF\n1;Das Erste\n\n5;RTL\n");
        write(dir, "user_services.txt", "3;3sat\n");
        write(dir, "cridmanager.properties", "version=" + version
                + "\nbox.1.name=Test\nbox.1.host=localhost\nbox.2.name=Keller\nbox.2.host=localhost\n");
        return dir;
    }

    static void write(File dir, String name, String text) throws IOException {
        Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
    }

    /**
     * @param settings key, value, key, value ... added to the folder's path and box "Test"
     * @return a plug-in that has loaded these settings
     */
    static ZalvoLin plugin(File folder, String... settings) {
        Plugin.setPluginManager(new PluginManager(new Channel[] {ARD, ZDF, ARTE}));
        Properties properties = new Properties();
        properties.setProperty("cmInstallPath", folder.getPath());
        properties.setProperty("boxName", "Test");
        for (int i = 0; i < settings.length; i += 2) {
            properties.setProperty(settings[i], settings[i + 1]);
        }
        ZalvoLin plugin = new ZalvoLin();
        plugin.loadSettings(properties);
        return plugin;
    }

    /**
     * @return all components of the type under root, depth first
     */
    static <T> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    /**
     * @return the button with the given text
     */
    static AbstractButton button(Container root, String text) {
        for (AbstractButton b : all(root, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
