/*
 * Stand-in for the TV-Browser host program's plug-in API (not served by any registry): only the
 * members that the ZalvoLin plug-in calls.
 */
package devplugin;

import javax.swing.Action;

/**
 * A plug-in's entries in a program's context menu.
 */
public class ActionMenu {

    private final String title;

    private final Action[] actions;

    /**
     * Creates a sub menu.
     * @param title title of the sub menu
     * @param actions its entries
     */
    public ActionMenu(String title, Action[] actions) {
        this.title = title;
        this.actions = actions;
    }

    /**
     * @return title of the sub menu
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return its entries
     */
    public Action[] getActions() {
        return actions;
    }
}
