/*
 * Stand-in for the TV-Browser host program's plug-in API (not served by any registry): only the
 * members that the ZalvoLin plug-in calls.
 */
package devplugin;

import javax.swing.JPanel;

/**
 * A plug-in's page in the host's settings.
 */
public interface SettingsTab {

    /**
     * @return a new panel showing the current settings
     */
    JPanel createSettingsPanel();

    /**
     * Takes over what the last created panel shows. Called when the user presses OK.
     */
    void saveSettings();

    /**
     * @return the title of the page
     */
    String getTitle();
}
