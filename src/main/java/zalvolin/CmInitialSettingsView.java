/*
 * Builds the settings panel where the user sets the installation directory of the external tool,
 * checks that it is compatible and picks a box name. The constructor calls setPlugin, which first
 * builds the layout with initialize and then fills it from the plugin. fill writes the
 * instructions, puts in the stored path, runs checkVersion and then selects the stored box.
 * checkVersion passes getPath to the plugin and, based on the answer, updates the result text, the
 * smiley and the list of box names. Enter in the path field and the Check button run the check
 * again, while the file chooser only changes the field. Callers read the final choices through
 * getPath and getBoxName.
 */
package zalvolin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import util.ui.BrowserLauncher;

/**
 * Initial configuration view for this plugin: the CridManager installation directory and the box name.
 */
public class CmInitialSettingsView extends JPanel {

    /**
     * Read-only HTML pane in the scrolling top area that shows the instructions built by
     * setUserMessage; its links open in the external browser.
     */
    private JEditorPane infoArea = null;

    private JLabel installPathLabel = null;

    /**
     * Holds the installation directory, typed or chosen; getPath reads it, and Enter in it runs
     * the compatibility check again.
     */
    private JTextField cmInstallPath = null;

    private JButton fileChooserButton = null;

    /**
     * Plugin whose settings are shown; it supplies the stored path and box name, the list of
     * required files, the compatibility check and the box names.
     */
    private ZalvoLin plugin;

    private JButton checkButton = null;

    private JScrollPane infoScrollPane = null;

    private JScrollPane cmCheckScrollPane = null;

    /**
     * Shows the result of the last check: a fixed success text, or the error string returned by
     * the plugin, wrapped in bold HTML.
     */
    private JEditorPane cmCheckLabel = null;

    /**
     * Shows a happy or sad icon with a caption below it, so the check result can be seen at a
     * glance.
     */
    private JLabel smileyLabel = null;

    private JLabel boxNameLabel = null;

    /**
     * Lists the box names offered by the plugin; every check replaces its model, and a failed
     * check leaves it empty.
     */
    private JComboBox boxesComboBox = null;

    /**
     * Creates the view for the given plugin.
     *
     * @param plugin
     */
    public CmInitialSettingsView(ZalvoLin plugin) {
        super();

        setPlugin(plugin);
    }

    public void setPlugin(ZalvoLin plugin) {
        this.plugin = plugin;
        // Must run before fill, because fill writes into components such as infoArea,
        // cmInstallPath and boxesComboBox that initialize creates; in the other order those fields
        // would still be null.
        initialize();

        // fill selects the stored box name only after the check, because checkVersion replaces the
        // combo model. A name missing from the new model is ignored by the non-editable combo box,
        // which keeps its first entry selected, or nothing if the list is empty.
        fill(plugin);
    }

    //########## Fill ###########################

    /**
     * fills the view
     *
     * @param plugin
     */
    private void fill(ZalvoLin plugin) {
        //show user message
        setUserMessage(plugin);

        //set install path
        cmInstallPath.setText(plugin.getCmInstallPath());

        //make test
        checkVersion();

        // select the configured box
        boxesComboBox.setSelectedItem(plugin.getBoxName());
    }


    //########## user message ###################

    /**
     * Set a user message. The user message depends on the plugin version.
     *
     * @param plugin
     */
    private void setUserMessage(ZalvoLin plugin) {
        // The plugin's own version, shown in the message as the upper limit for the installed
        // tool's version.
        String cmVersion = plugin.getActualPluginVersion();

        StringBuffer usersMessage = new StringBuffer();

        usersMessage.append("<html>Damit das CridManager TV-Browser Plugin richtig arbeiten kann,<br>");
        usersMessage.append("ist es notwendig, dass das Plugin auf die aktuelle CridManager-Installation<br>");
        usersMessage.append("zugreifen kann. Bitte stellen die unten das Verzeichnis der CridManager-Installation<br>");
        usersMessage.append("ein.<br>");
        usersMessage.append("In diesem Verzeichnis müssen folgende Dateien vorhanden sein:<br>");
        usersMessage.append("<br><i><b>");
        // Each required file is listed on its own line in bold italics; every entry is cast to
        // String, so the list must hold only strings, and an empty list leaves the bold block
        // empty.
        List paths = plugin.getCmRequiredFiles(null);
        Iterator iter = paths.iterator();
        while (iter.hasNext()) {
            String path = (String) iter.next();
            usersMessage.append(path);
            usersMessage.append("<br>");
        }
        usersMessage.append("</i></b><br>");
        usersMessage.append("Die Version des installierten CridManagers muss stimmen.<br>");
        usersMessage.append("Die unterstützte Version kann im CridManager-Hilfe Menue abgefragt werden.<br>");
        usersMessage.append("<br>");
        usersMessage.append("Die Versionsnummer im CridManager muss kleiner oder gleich der Versionsnummer<br>");
        usersMessage.append("dieses Plugins sein (<b>Version " + cmVersion + "</b>).<br>");
        usersMessage.append("<br>");
        usersMessage.append("Damit das PlugIn mit der Box kommunizieren kann, ist eine Lemmi-Version notwendig<br>");
        usersMessage.append("(siehe <a href=\"http://www.open7x0.org/wiki/Lemmis_Firmware\">Lemmi-Firmware</a>), die folgende Dienste freigeschaltet hat:<br>");
        usersMessage.append("<ul>");
        usersMessage.append("<li><i><b>LEMMI_LOG_TIMER = yes</i></b> (zum Markieren der Sendungen, die als Timer programmiert sind)" + "</li>");
        usersMessage.append("<li><i><b>LEMMI_START_LIRCD_LISTEN = yes</i></b> (damit die Fernbedienungskommandos angenommen werden können)" + "</li>");
        usersMessage.append("<li><i><b>LEMMI_OSD2TCP_ENABLED = yes</i></b> (damit das OnScreenDisplay angezeigt werden kann)" + "</li>");
        usersMessage.append("</ul>");
        usersMessage.append("<br>");
        usersMessage.append("Wenn der Kompatibilitätscheck mit dem CridManager erfolgreich war, dann muss der<br>");
        usersMessage.append("TV-Browser <b>neu gestartet</b> werden, damit das Plugin richtig arbeitet.<br>");
        usersMessage.append("<br>");
        usersMessage.append("Weiter Informationen sind auf der <a " + "href=\"http://www.tool-homepage.example\">CridManager-Homepage</a> verfügbar.<br>");
        usersMessage.append("<br>");

        // Replaces the whole document, so each call, including the one at the end of checkVersion,
        // rebuilds the text instead of adding to it.
        infoArea.setText(usersMessage.toString());
    }


    //########## Version check ###################

    /**
     * Check the CridManager version.
     */
    private void checkVersion() {
        // getPath turns backslashes into slashes, so C:\Tools\Cm is checked as C:/Tools/Cm; the
        // plugin signals compatibility by returning null, and any other value is the error text
        // shown to the user.
        String compatibilityError = plugin.isCmCompatible(getPath());

        if (compatibilityError == null) {
            // compatible
            StringBuffer text = new StringBuffer();

            text.append("<html><b>CridManager-Version OK!<br>");
            text.append("Wenn die Installation geändert wurde, bitte den TV-Browser neu starten.</b>");

            cmCheckLabel.setText(text.toString());
            smileyLabel.setIcon(getIcon("zalvolin/SmileyOk.gif"));
            smileyLabel.setText("Sehr gut!");

            // Only a successful check fills the box list from the plugin, and the new model
            // selects its first name.
            boxesComboBox.setModel(new DefaultComboBoxModel<>(plugin.getBoxNames()));
        } else {
            // not compatible
            cmCheckLabel.setText("<html><b>" + compatibilityError + "</b>");
            smileyLabel.setIcon(getIcon("zalvolin/SmileyNotOk.gif"));
            smileyLabel.setText("Uups...!");

            // On failure the list is emptied so that no box name from an earlier check can stay
            // selected; getBoxName then returns null.
            boxesComboBox.setModel(new DefaultComboBoxModel<>(new String[]{}));
        }

        // The instructions are rebuilt after every check, including the one fill runs.
        setUserMessage(plugin);
    }

    /**
     * Loads an icon from the class path.
     *
     * @param path resource path of the icon
     * @return the icon, or null if it could not be found
     */
    public Icon getIcon(String path) {
        // Resources are looked up through this class's loader, with paths relative to the class
        // path root such as the zalvolin smiley images; a missing image is logged to standard
        // error and null is returned, which leaves the label without an icon.
        ClassLoader cl = getClass().getClassLoader();
        URL imgURL = null;
        if (cl == null) {
            imgURL = ClassLoader.getSystemResource(path);
        }
        imgURL = cl.getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        }
        System.err.println("Couldn't find file: " + path);
        return null;
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // Three-column grid: row 1 holds the path label, field and chooser button, row 2 the box
        // label, combo box and Check button, and rows 3 to 4 the check result next to the smiley
        // in column 2. Every constraint object is built first and then used by the add calls at
        // the end.
        GridBagConstraints gbcBoxes = new GridBagConstraints();
        gbcBoxes.fill = GridBagConstraints.HORIZONTAL;
        gbcBoxes.gridy = 2;
        gbcBoxes.weightx = 1.0;
        gbcBoxes.insets = new Insets(2, 2, 2, 2);
        gbcBoxes.gridx = 1;
        GridBagConstraints gbcBoxesLabel = new GridBagConstraints();
        gbcBoxesLabel.gridx = 0;
        gbcBoxesLabel.anchor = GridBagConstraints.WEST;
        gbcBoxesLabel.insets = new Insets(2, 2, 2, 2);
        gbcBoxesLabel.gridy = 2;
        boxNameLabel = new JLabel();
        boxNameLabel.setText("Name der Box im CridManager");
        GridBagConstraints gbcSmiley = new GridBagConstraints();
        gbcSmiley.gridx = 2;
        gbcSmiley.fill = GridBagConstraints.BOTH;
        gbcSmiley.insets = new Insets(2, 2, 2, 2);
        gbcSmiley.gridy = 3;
        smileyLabel = new JLabel();
        smileyLabel.setText("");
        smileyLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        smileyLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        smileyLabel.setHorizontalAlignment(SwingConstants.CENTER);
        GridBagConstraints gbcCheck = new GridBagConstraints();
        gbcCheck.fill = GridBagConstraints.BOTH;
        gbcCheck.weighty = 1.0D;
        gbcCheck.gridx = 0;
        gbcCheck.gridy = 3;
        gbcCheck.gridwidth = 2;
        gbcCheck.insets = new Insets(2, 2, 2, 2);
        // The check result spans rows 3 and 4.
        gbcCheck.gridheight = 2;
        gbcCheck.weightx = 1.0D;
        GridBagConstraints gbcInfoScroll = new GridBagConstraints();
        gbcInfoScroll.fill = GridBagConstraints.BOTH;
        // The instructions pane spans all three columns without a fixed cell, and its vertical
        // weight of 5 against the result pane's 1 gives it most of any extra height.
        gbcInfoScroll.weighty = 5.0;
        gbcInfoScroll.gridwidth = 3;
        gbcInfoScroll.gridheight = 1;
        gbcInfoScroll.weightx = 1.0D;
        GridBagConstraints gbcCheckButton = new GridBagConstraints();
        gbcCheckButton.gridx = 2;
        gbcCheckButton.insets = new Insets(2, 2, 2, 2);
        gbcCheckButton.fill = GridBagConstraints.HORIZONTAL;
        gbcCheckButton.anchor = GridBagConstraints.NORTH;
        gbcCheckButton.gridy = 2;
        GridBagConstraints gbcFileChooser = new GridBagConstraints();
        gbcFileChooser.gridx = 2;
        gbcFileChooser.insets = new Insets(2, 2, 2, 2);
        gbcFileChooser.fill = GridBagConstraints.HORIZONTAL;
        gbcFileChooser.gridy = 1;
        GridBagConstraints gbcPath = new GridBagConstraints();
        gbcPath.fill = GridBagConstraints.HORIZONTAL;
        gbcPath.gridy = 1;
        gbcPath.weightx = 1.0;
        gbcPath.insets = new Insets(2, 2, 2, 2);
        gbcPath.gridx = 1;
        GridBagConstraints gbcPathLabel = new GridBagConstraints();
        gbcPathLabel.gridx = 0;
        gbcPathLabel.insets = new Insets(2, 2, 2, 2);
        gbcPathLabel.anchor = GridBagConstraints.WEST;
        gbcPathLabel.gridy = 1;
        installPathLabel = new JLabel();
        installPathLabel.setText("Installationsverzeichnis");
        this.setLayout(new GridBagLayout());
        this.setSize(465, 222);
        // Components are added only after all constraints exist; the getters create each one on
        // first use.
        this.add(installPathLabel, gbcPathLabel);
        this.add(getCmInstallPath(), gbcPath);
        this.add(getFileChooserButton(), gbcFileChooser);
        this.add(getCheckButton(), gbcCheckButton);
        this.add(getInfoScrollPane(), gbcInfoScroll);
        this.add(getCmCheckScrollPane(), gbcCheck);
        this.add(smileyLabel, gbcSmiley);
        this.add(boxNameLabel, gbcBoxesLabel);
        this.add(getBoxesComboBox(), gbcBoxes);
    }

    /**
     * This method initializes InfoArea
     *
     * @return javax.swing.JEditorPane
     */
    private JEditorPane getInfoArea() {
        if (infoArea == null) {
            infoArea = new JEditorPane();
            infoArea.setContentType("text/html");
            // A JEditorPane fires hyperlink events only when it is not editable, so without this
            // the links in the instructions could not be clicked.
            infoArea.setEditable(false);
            infoArea.addHyperlinkListener(new HyperlinkListener() {
                public void hyperlinkUpdate(HyperlinkEvent evt) {
                    // Only clicks are handled, and moving the mouse onto or off a link is ignored;
                    // a link whose href cannot form a URL gives null and is skipped.
                    if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                        URL url = evt.getURL();
                        if (url != null) {
                            BrowserLauncher.openURL(url.toString());
                        }
                    }
                }
            });
        }
        return infoArea;
    }

    /*
     * This method initializes cmInstallPath
     */
    private JTextField getCmInstallPath() {
        if (cmInstallPath == null) {
            cmInstallPath = new JTextField();
            // Pressing Enter runs the check again with the text as typed; plain edits do not.
            cmInstallPath.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    System.out.println("actionPerformed()");
                    checkVersion();
                }
            });
        }
        return cmInstallPath;
    }

    /*
     * This method initializes fileChooserButton
     */
    private JButton getFileChooserButton() {
        if (fileChooserButton == null) {
            fileChooserButton = new JButton();
            fileChooserButton.setText("Suchen...");
            fileChooserButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    System.out.println("actionPerformed()");

                    //get path
                    String path = cmInstallPath.getText();

                    //create file chooser
                    JFileChooser fc = new JFileChooser();

                    //set current directory
                    if (path != null) {
                        // The chooser opens in the typed directory; if that is not a directory,
                        // JFileChooser falls back to a parent it can show.
                        File file = new File(path);
                        fc.setCurrentDirectory(file);
                    }

                    //only select folders
                    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

                    // Only an approved choice changes the field, and cancelling keeps the old
                    // path. Choosing a folder does not run the check; the user still has to press
                    // Check or Enter.
                    if (fc.showDialog(CmInitialSettingsView.this, "Übernehmen") == JFileChooser.APPROVE_OPTION) {
                        String absolutePath = fc.getSelectedFile().getAbsolutePath();

                        cmInstallPath.setText(absolutePath);
                    }
                }
            });
        }
        return fileChooserButton;
    }

    /**
     * This method returns the currently set path of the CridManager installation directory.
     *
     * @return the path
     */
    public String getPath() {
        //normalize backslashes to forward slashes
        return cmInstallPath.getText().replace('\\', '/');
    }

    /**
     * This method initializes checkButton
     *
     * @return javax.swing.JButton
     */
    private JButton getCheckButton() {
        if (checkButton == null) {
            checkButton = new JButton();
            checkButton.setText("Check");
            checkButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    System.out.println("actionPerformed()");
                    // Same check as Enter in the path field; it also refreshes the box list and
                    // the instructions.
                    checkVersion();
                }
            });
        }
        return checkButton;
    }

    /**
     * This method initializes infoScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getInfoScrollPane() {
        if (infoScrollPane == null) {
            infoScrollPane = new JScrollPane();
            infoScrollPane.setViewportView(getInfoArea());
        }
        return infoScrollPane;
    }

    /**
     * This method initializes cmCheckScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getCmCheckScrollPane() {
        if (cmCheckScrollPane == null) {
            cmCheckScrollPane = new JScrollPane();
            // The result pane scrolls, so long error texts stay readable within its two grid rows.
            cmCheckScrollPane.setViewportView(getCmCheckLabel());
        }
        return cmCheckScrollPane;
    }

    /**
     * This method initializes cmCheckLabel
     *
     * @return javax.swing.JEditorPane
     */
    private JEditorPane getCmCheckLabel() {
        if (cmCheckLabel == null) {
            cmCheckLabel = new JEditorPane();
            // Not editable for the same reason as the instructions pane: any link in a check
            // message must be clickable.
            cmCheckLabel.setEditable(false);
            cmCheckLabel.setContentType("text/html");
            cmCheckLabel.addHyperlinkListener(new HyperlinkListener() {
                public void hyperlinkUpdate(HyperlinkEvent evt) {
                    if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                        URL url = evt.getURL();
                        if (url != null) {
                            BrowserLauncher.openURL(url.toString());
                        }
                    }
                }
            });
        }
        return cmCheckLabel;
    }

    /**
     * This method returns the selected box name.
     *
     * @return a box name
     */
    public String getBoxName() {
        // Returns null when nothing is selected, for example after a failed check has emptied the
        // list; the cast requires the plugin to supply box names as Strings.
        return (String) boxesComboBox.getSelectedItem();
    }

    /**
     * This method initializes boxesComboBox
     *
     * @return javax.swing.JComboBox
     */
    private JComboBox getBoxesComboBox() {
        if (boxesComboBox == null) {
            // Created empty and not editable; checkVersion supplies its model.
            boxesComboBox = new JComboBox<>();

        }
        return boxesComboBox;
    }
}
