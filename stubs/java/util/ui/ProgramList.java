/*
 * Stand-in for the TV-Browser host program's plug-in API (not served by any registry): only the
 * members that the ZalvoLin plug-in calls.
 */
package util.ui;

import devplugin.ActionMenu;
import devplugin.Plugin;
import devplugin.Program;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JPopupMenu;

/**
 * A list of programs.
 */
public class ProgramList extends JList {

    /**
     * Creates a list of the given programs.
     * @param programs the programs
     */
    public ProgramList(Vector programs) {
        super(programs);
    }

    /**
     * On a right click, shows the plug-in's context menu for the program clicked.
     * @param plugin the plug-in whose menu is shown
     */
    public void addMouseListeners(final Plugin plugin) {
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }

            private void showPopup(MouseEvent e) {
                int index = locationToIndex(e.getPoint());
                if (!e.isPopupTrigger() || index < 0) {
                    return;
                }
                setSelectedIndex(index);
                ActionMenu menu = plugin.getContextMenuActions((Program) getModel().getElementAt(index));
                if (menu != null) {
                    JPopupMenu popup = new JPopupMenu(menu.getTitle());
                    Action[] actions = menu.getActions();
                    for (int i = 0; i < actions.length; i++) {
                        popup.add(actions[i]);
                    }
                    popup.show(ProgramList.this, e.getX(), e.getY());
                }
            }
        });
    }
}
