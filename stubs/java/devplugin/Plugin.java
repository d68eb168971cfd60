/*
 * Stand-in for the TV-Browser host program's plug-in API (not served by any registry): only the
 * members that the ZalvoLin plug-in calls, and the setters by which the host hands in its parts.
 */
package devplugin;

import java.awt.Frame;
import java.util.Properties;

/**
 * Base class of the host's plug-ins.
 */
public abstract class Plugin {

    private static PluginManager pluginManager;

    private Frame parentFrame;

    /**
     * @return the host's services
     */
    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Set by the host before any plug-in is loaded.
     * @param manager the host's services
     */
    public static void setPluginManager(PluginManager manager) {
        pluginManager = manager;
    }

    /**
     * @return the host's main window
     */
    public Frame getParentFrame() {
        return parentFrame;
    }

    /**
     * Set by the host once its main window exists.
     * @param frame the host's main window
     */
    public void setParentFrame(Frame frame) {
        parentFrame = frame;
    }

    /**
     * Hands the plug-in the settings it stored last.
     * @param settings stored settings, empty at the first start
     */
    public void loadSettings(Properties settings) {
    }

    /**
     * @return the settings to store when the host exits
     */
    public Properties storeSettings() {
        return null;
    }

    /**
     * @return the plug-in's settings page, or null
     */
    public SettingsTab getSettingsTab() {
        return null;
    }

    /**
     * @param program the program the menu is for
     * @return the plug-in's context menu entries for the program, or null
     */
    public ActionMenu getContextMenuActions(Program program) {
        return null;
    }
}
