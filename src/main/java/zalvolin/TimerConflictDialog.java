/*
 * Shows a dialog telling the user that a new timer cannot be programmed, listing the programs it
 * conflicts with. The constructor builds the content lazily through the getters: a read-only
 * message at the top, a scrolling program list in the centre and a close button at the bottom
 * right. The list starts empty, so setProgramList has to be called after construction to show the
 * conflicts. Closing only hides the dialog, so the same instance can be filled and shown again.
 */
package zalvolin;

import devplugin.Plugin;
import devplugin.Program;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import util.ui.ProgramList;

/**
 * Dialog that lists the programs whose timers conflict with a new timer.
 */
public class TimerConflictDialog extends JDialog {

    private JPanel jContentPane = null;

    private JPanel listPanel = null;

    private JPanel buttonPanel = null;

    private JButton closeButton = null;

    private JScrollPane programScrollPane = null;

    /**
     * Created by getProgramScrollPane during construction, so setProgramList can rely on it not
     * being null.
     */
    private ProgramList pList;

    /**
     * Handed to the program list's mouse listeners and used nowhere else.
     */
    private final Plugin plugin;

    private JTextPane messagePane = null;

    /**
     * Construct timer conflict dialog.
     * @param plugin
     * @param frame
     * @param title
     * @param modal
     */
    public TimerConflictDialog(Plugin plugin, Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        this.plugin = plugin;
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        this.setSize(407, 438);
        this.setContentPane(getJContentPane());
        // Must come after setContentPane, because closeButton only exists once the content pane
        // has been built; Enter then presses it and closes the dialog.
        this.getRootPane().setDefaultButton(closeButton);
    }

    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getMessagePane(), BorderLayout.NORTH);
            jContentPane.add(getListPanel(), BorderLayout.CENTER);
            jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);

        }
        return jContentPane;
    }

    /**
     * This method initializes listPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getListPanel() {
        if (listPanel == null) {
            listPanel = new JPanel();
            listPanel.setLayout(new BorderLayout());
            // Margins are 10 pixels except 5 at the bottom; together with the button panel's 5 at
            // the top, the list and the button end up 10 pixels apart.
            listPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
            listPanel.add(getProgramScrollPane(), BorderLayout.CENTER);

        }
        return listPanel;
    }

    /**
     * This method initializes buttonPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            buttonPanel.setLayout(new BorderLayout());
            buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
            // EAST keeps the button on the right edge at its preferred width.
            buttonPanel.add(getCloseButton(), BorderLayout.EAST);
        }
        return buttonPanel;
    }

    /**
     * This method initializes closeButton
     *
     * @return javax.swing.JButton
     */
    private JButton getCloseButton() {
        if (closeButton == null) {
            closeButton = new JButton();
            closeButton.setText("Schließen");
            closeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Hides the dialog without disposing of it, so the dialog and its list stay
                    // available to be shown again.
                    hide();
                }
            });
        }
        return closeButton;
    }

    /**
     * This method initializes programScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getProgramScrollPane() {
        if (programScrollPane == null) {
            programScrollPane = new JScrollPane();
            // Starts with an empty list, so the component exists before any conflicts are set.
            pList = new ProgramList(new Vector());
            pList.addMouseListeners(plugin);
            programScrollPane.setViewportView(pList);
        }
        return programScrollPane;
    }

    /**
     * Set the conflicting programs.
     * @param programs programs to set
     */
    public void setProgramList(final Program[] programs) {
        // The model reads directly from the given array, which is kept, not copied; later changes
        // to that array are not reported to the list, so to update it, pass a new array through
        // this method. An empty array shows an empty list.
        pList.setModel(new AbstractListModel() {

            public int getSize() {
                return programs.length;
            }

            public Object getElementAt(int i) {
                return programs[i];
            }

        });
    }

    /**
     * This method initializes messagePane
     *
     * @return javax.swing.JTextPane
     */
    private JTextPane getMessagePane() {
        if (messagePane == null) {
            messagePane = new JTextPane();
            // Fixed German text asking the user to delete one of the listed timers and then
            // program the new show again.
            messagePane.setText("Die Programmierung kann nicht vorgenommen werden." +
                    "Bitte einen der Timer löschen und die neue Sendung erneut programmieren. ");
            messagePane.setEditable(false);
            messagePane.setEnabled(true);
            messagePane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        }
        return messagePane;
    }

}
