/*
 * Builds the plugin's settings panel with three tabs: device parameters (remote-on-top flag, timer
 * tolerance and four pause values edited through one slider), a channel-assignment tab that
 * attaches host channels to the box's channel entries, and an embedded CmInitialSettingsView. The
 * constructor first builds every widget through lazy getters in initialize and then lets fill load
 * the plugin's current values into them, so the two must run in that order. Edits stay in this
 * view's own state: the assignment list copy, a cloned pause array, the checkbox and the text
 * field. The public getters at the end hand that state back to the caller. For pauses, the
 * selected radio button picks a slot in the pauses array and the slider writes its value into that
 * slot.
 */
package zalvolin;

import devplugin.Channel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import util.ui.ChannelListCellRenderer;

/**
 * Graphical representation of the configuration GUI.
 */
public class TvBrowserCmConfigView extends JPanel {

    private static final long serialVersionUID = 1L;

    private static final int PAUSE_LONG = 3000;

    private static final int PAUSE = 1300;

    private static final int PAUSE_SHORT = 200;

    private static final int PAUSE_VERY_SHORT = 80;

    /**
     * Indexed like pauses and the four radio buttons: 0 very short, 1 short, 2 normal, 3 long. It
     * is protected and mutable, so resetPauses clones it instead of letting slider edits change it
     * in place.
     */
    protected static final int[] DEFAULT_PAUSES = {PAUSE_VERY_SHORT, PAUSE_SHORT, PAUSE, PAUSE_LONG};

    /**
     * Maximum number of retries.
     */
    public static final int MAX_RETRIES = 50;

    /**
     * Shows the Assignment entries of assignmentList in single selection; its selected entry is
     * the target that assignChannel and clearChannels change.
     */
    private JList boxSenderList = null;

    /**
     * Shows the plugin's channels; its selected row is the Channel that assignChannel attaches, so
     * elements must be Channel objects.
     */
    private JList tvBrowserSenderList = null;

    private JButton btnZuordnen = null;

    private JScrollPane boxSenderScrollPane = null;

    private JScrollPane tvBrowserSenderScrollPane = null;

    private ChannelListCellRenderer channelListCellRenderer = null;

    private DefaultListCellRenderer defaultListCellRenderer = null;

    /**
     * Read in fill and initPauses, and passed to CmInitialSettingsView for the third tab.
     */
    private final ZalvoLin plugin;

    private JPanel parameterPanel = null;

    private JButton btnLoeschen = null;

    private JPanel buttonPanel = null;

    private JCheckBox cbRcOnTop = null;

    private JSlider pauseSlider = null;

    private JRadioButton veryShortRadioButton = null;

    private JRadioButton shortRadioButton = null;

    private ButtonGroup buttonGroup = null;

    private JRadioButton longPauseRadioButton = null;

    private JButton resetButton = null;

    private JPanel groupPanel = null;

    private JRadioButton pauseRadioButton = null;

    /**
     * Working copy of the four pause values: null until initPauses runs, then a clone made by
     * resetPauses. The slider writes into the slot of the selected radio button, and getPauses
     * returns this array itself.
     */
    private int[] pauses;

    private JPanel pausePanel = null;

    private JTabbedPane jTabbedPane = null;

    private JPanel assignmentPanel = null;

    private JLabel assignLabel = null;

    private JLabel boxSenderLabel = null;

    private JLabel tvBrowserSenderLabel = null;

    /**
     * Holds free text; it is only turned into a number when getEpsilon is called.
     */
    private JTextField txtTimerEpsilon = null;

    private JLabel epsilonLabel = null;

    private JLabel rcOnTopLabel = null;

    private JPanel cmConfigPanel = null;

    private CmInitialSettingsView cmInitialSettingsView = null;

    /**
     * Replaced in fill by the plugin's copy. The box list model reads this field on every call,
     * and the Assignment objects inside are changed directly by assignChannel and clearChannels.
     */
    private List /* of Assignment */ assignmentList = new ArrayList();

    /**
     * Creates the view and fills it from the given plugin.
     */
    public TvBrowserCmConfigView(ZalvoLin plugin) {
        this.plugin = plugin;
        // initialize must come first: it creates all widgets through the lazy getters, and fill
        // then sets their models and values; in the other order fill would dereference null
        // fields.
        initialize();
        fill(plugin);
    }

    /**
     * This method fills the view with the contents from
     * the passed object model.
     */
    private void fill(final ZalvoLin plugin) {
        // Edits made in this view go into this list, which getAssignmentList returns as is.
        assignmentList = plugin.getAssignmentListCopy();
        // The anonymous model holds no data of its own: size and elements come from the
        // assignmentList field at each call.
        boxSenderList.setModel(new AbstractListModel() {
            @Override
			public int getSize() {
                return assignmentList.size();
            }

            @Override
			public Object getElementAt(int index) {
                return assignmentList.get(index);
            }
        });
        // Selecting row 0 fires the list's selection listener, so updateButtonEnablement runs.
        // With an empty list no row is selected here, and a tooltip names the service files
        // instead.
        if (boxSenderList.getModel().getSize() > 0)
            boxSenderList.setSelectedIndex(0);
        else
            boxSenderList
                    .setToolTipText("<html>Keine Sender der M740AV vorhanden. <br>Bitte überprüfen, ob die Dateien <br>services.txt und user_services.txt im cridmanager-Verzeichnis <br>vorhanden sind.");

        // This model asks the plugin for its channel list on every getSize and getElementAt call
        // instead of keeping a copy, so it shows the plugin's current list.
        tvBrowserSenderList.setModel(new AbstractListModel() {
            @Override
			public int getSize() {
                return plugin.getTvBrowserChannels().size();
            }

            @Override
			public Object getElementAt(int index) {

                return plugin.getTvBrowserChannels().get(index);
            }
        });
        // Selected after the box list's row 0, so when neither list is empty both have a selection
        // and the assign button ends up enabled.
        if (tvBrowserSenderList.getModel().getSize() > 0)
            tvBrowserSenderList.setSelectedIndex(0);

        cbRcOnTop.setSelected(plugin.isRcOnTop());

        // Concatenation with an empty string turns the number into text; getEpsilon parses it
        // back.
        txtTimerEpsilon.setText("" + plugin.getEpsilon());

        // Runs last because it needs the radio buttons and the slider that initialize built.
        initPauses();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // A single cell that fills both directions with weight 1, so the tab pane takes the whole
        // panel.
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.weighty = 1.0D;
        gridBagConstraints4.gridwidth = 1;
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.weightx = 1.0D;
        this.setLayout(new GridBagLayout());
        this.setSize(444, 342);
        // getJTabbedPane builds the three tabs and, through their getters, every other widget.
        this.add(getJTabbedPane(), gridBagConstraints4);

    }

    /**
     * This method initializes boxSenderList
     *
     * @return javax.swing.JList
     */
    private JList getBoxSenderList() {
        if (boxSenderList == null) {
            // The list gets its own selection model in single-selection mode; the setSelectionMode
            // call below applies to the default model that setSelectionModel then replaces.
            DefaultListSelectionModel defaultListSelectionModel1 = new DefaultListSelectionModel();
            defaultListSelectionModel1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            boxSenderList = new JList();
            boxSenderList.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            boxSenderList.setCellRenderer(getDefaultListCellRenderer());
            boxSenderList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            boxSenderList.setSelectionModel(defaultListSelectionModel1);
            boxSenderList.setToolTipText("Sender der M740AV (sortiert nach Programmposition)");
            // Any change of the box selection re-evaluates which of the two buttons may be used.
            boxSenderList.addListSelectionListener(new ListSelectionListener() {
                @Override
				public void valueChanged(ListSelectionEvent e) {
                    updateButtonEnablement();
                }
            });
        }
        return boxSenderList;
    }

    /**
     * This method initializes tvBrowserSenderList
     *
     * @return javax.swing.JList
     */
    private JList getTvBrowserSenderList() {
        if (tvBrowserSenderList == null) {
            tvBrowserSenderList = new JList();
            tvBrowserSenderList.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            tvBrowserSenderList.setCellRenderer(getChannelListCellRenderer());
            tvBrowserSenderList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tvBrowserSenderList.setToolTipText("Sernder von TBBrowser");
            tvBrowserSenderList.addMouseListener(new java.awt.event.MouseAdapter() {
                @Override
				public void mouseClicked(java.awt.event.MouseEvent e) {

                    System.out.println("mouseClicked()");
                    // The first click of a double click has already selected the clicked row, so
                    // assignChannel reads that row as the selected value.
                    if (e.getClickCount() == 2)
                        assignChannel();
                }
            });
            // Same enablement update as the box list, since the assign button needs a selection in
            // both lists.
            tvBrowserSenderList.addListSelectionListener(new ListSelectionListener() {
                @Override
				public void valueChanged(ListSelectionEvent e) {
                    updateButtonEnablement();
                }
            });
        }
        return tvBrowserSenderList;
    }

    /**
     * This method initializes btnZuordnen
     *
     * @return javax.swing.JButton
     */
    private JButton getBtnZuordnen() {
        if (btnZuordnen == null) {
            btnZuordnen = new JButton();
            btnZuordnen.setText("<-- Zuordnen");
            btnZuordnen.setToolTipText("Zuweisen des TVBrowser-Kanals zum M740AV-Kanals");
            btnZuordnen.setMargin(new Insets(2, 2, 2, 2));
            // Same effect as a double click in the channel list.
            btnZuordnen.addActionListener(new java.awt.event.ActionListener() {
                @Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
                    System.out.println("actionPerformed()");
                    assignChannel();
                }
            });
        }
        return btnZuordnen;
    }

    /**
     * This method initializes boxSenderScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getBoxSenderScrollPane() {
        if (boxSenderScrollPane == null) {
            boxSenderScrollPane = new JScrollPane();
            boxSenderScrollPane.setViewportView(getBoxSenderList());
        }
        return boxSenderScrollPane;
    }

    /**
     * This method initializes tvBrowserSenderScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getTvBrowserSenderScrollPane() {
        if (tvBrowserSenderScrollPane == null) {
            tvBrowserSenderScrollPane = new JScrollPane();
            tvBrowserSenderScrollPane.setViewportView(getTvBrowserSenderList());
        }
        return tvBrowserSenderScrollPane;
    }

    /**
     * @return util.ui.ChannelListCellRenderer
     */
    private ChannelListCellRenderer getChannelListCellRenderer() {
        if (channelListCellRenderer == null) {
            channelListCellRenderer = new ChannelListCellRenderer();
            channelListCellRenderer.setSize(74, 31);
        }
        return channelListCellRenderer;
    }

    /**
     * @return javax.swing.DefaultListCellRenderer
     */
    private DefaultListCellRenderer getDefaultListCellRenderer() {
        if (defaultListCellRenderer == null) {
            // Renders each entry through the superclass as usual (text from toString) and only
            // switches to bold for an Assignment that already has at least one channel.
            defaultListCellRenderer = new DefaultListCellRenderer() {
                @Override
				public Component getListCellRendererComponent(JList list, Object value, int index,
                        boolean isSelected, boolean cellHasFocus) {
                    // The superclass call sets the font back to the list's font for every cell, so
                    // bold from one cell never carries over to an entry without channels.
                    Component ret =
                            super.getListCellRendererComponent(list, value, index, isSelected,
                                    cellHasFocus);
                    if (value instanceof Assignment) {
                        Assignment ass = (Assignment) value;
                        // Example: an entry with one attached channel is drawn bold; after
                        // clearChannels and the repaint it is drawn in the plain font again.
                        if (ass.getChannels().size() > 0) {
                            Font f = ret.getFont();
                            ret.setFont(f.deriveFont(Font.BOLD));
                        }
                    }
                    return ret;
                }
            };
            defaultListCellRenderer.setSize(16, 8);
        }
        return defaultListCellRenderer;
    }

    /**
     * This method initializes parameterPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getParameterPanel() {
        if (parameterPanel == null) {
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            // Grid: row 1 holds the remote-on-top label and the checkbox spanning three columns,
            // row 2 the epsilon label and text field, row 3 the pause panel across four columns;
            // row 0 stays empty.
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.gridy = 1;
            rcOnTopLabel = new JLabel();
            rcOnTopLabel.setText("Fernbedienung immer vorn");
            GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
            gridBagConstraints21.gridx = 0;
            gridBagConstraints21.anchor = GridBagConstraints.WEST;
            gridBagConstraints21.gridy = 2;
            epsilonLabel = new JLabel();
            epsilonLabel.setText("Timer Epsilon");
            GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
            gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints11.gridy = 2;
            // The only cell in this panel with a horizontal weight, so the text field takes all
            // extra width.
            gridBagConstraints11.weightx = 1.0;
            gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
            gridBagConstraints11.gridx = 1;
            GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
            gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints10.gridx = 0;
            gridBagConstraints10.gridy = 3;
            gridBagConstraints10.gridwidth = 4;
            GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
            gridBagConstraints8.anchor = GridBagConstraints.WEST;
            gridBagConstraints8.gridx = 1;
            gridBagConstraints8.gridy = 1;
            gridBagConstraints8.gridwidth = 3;
            gridBagConstraints8.insets = new Insets(2, 2, 2, 2);
            parameterPanel = new JPanel();
            parameterPanel.setLayout(new GridBagLayout());
            parameterPanel.add(getCbRcOnTop(), gridBagConstraints8);
            parameterPanel.add(getPausePanel(), gridBagConstraints10);
            parameterPanel.add(getTxtTimerEpsilon(), gridBagConstraints11);
            parameterPanel.add(epsilonLabel, gridBagConstraints21);
            parameterPanel.add(rcOnTopLabel, gridBagConstraints3);
        }
        return parameterPanel;
    }

    /**
     * Bindet den aktuellen angewählten TVBrowser-Kanal
     * an den aktuell angewählten M740AV-Kanal.
     */
    private void assignChannel() {
        // Both lists are single selection, so each getSelectedValue is the one highlighted row or
        // null.
        Channel tvbService = (Channel) tvBrowserSenderList.getSelectedValue();
        Assignment assignment = (Assignment) boxSenderList.getSelectedValue();
        // Nothing happens unless both sides are selected; this check matters for the double-click
        // path, which does not go through the button's enabled state.
        if (assignment != null && tvbService != null) {
            // Changes the Assignment object held in assignmentList directly; nothing is written
            // back to the plugin here.
            assignment.addChannel(tvbService);
            // Repaint so the renderer re-evaluates the entry and draws it in bold.
            boxSenderList.repaint();
        }
    }

    /**
     * Entfernt alle zugeordneten TVBrowser-Kanäle des aktuellen M740AV-Kanals.
     */
    private void clearChannels() {
        Assignment assignment = (Assignment) boxSenderList.getSelectedValue();
        // Only the M740AV entry needs a selection; the TV-Browser selection plays no part.
        if (assignment != null) {
            assignment.clearChannels();
            // Repaint so the entry loses its bold font.
            boxSenderList.repaint();
        }
    }

    /**
     * This method initializes btnLoeschen
     *
     * @return javax.swing.JButton
     */
    private JButton getBtnLoeschen() {
        if (btnLoeschen == null) {
            btnLoeschen = new JButton();
            btnLoeschen.setText("Löschen");
            btnLoeschen.setMargin(new Insets(2, 2, 2, 2));
            btnLoeschen.addActionListener(new java.awt.event.ActionListener() {
                @Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
                    System.out.println("actionPerformed()");
                    clearChannels();
                }
            });
        }
        return btnLoeschen;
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
            // Assign button on top, clear button below it.
            buttonPanel.add(getBtnZuordnen(), BorderLayout.NORTH);
            buttonPanel.add(getBtnLoeschen(), BorderLayout.CENTER);
        }
        return buttonPanel;
    }

    /**
     * This method initializes cbRcOnTop
     *
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getCbRcOnTop() {
        if (cbRcOnTop == null) {
            cbRcOnTop = new JCheckBox();
            // Left without text because rcOnTopLabel beside it in the parameter panel names the
            // option.
            cbRcOnTop.setText("");
        }
        return cbRcOnTop;
    }

    /**
     * This method initializes pauseSlider
     *
     * @return javax.swing.JSlider
     */
    private JSlider getPauseSlider() {
        if (pauseSlider == null) {
            pauseSlider = new JSlider();
            pauseSlider.setPaintLabels(true);
            pauseSlider.setPaintTrack(true);
            // Range 0 to 5000 with a major tick and label every 1000 (5 × PAUSE_SHORT) and a minor
            // tick every 100 (PAUSE_SHORT / 2); snapping is off, so any integer in range can be
            // chosen.
            pauseSlider.setMinimum(0);
            pauseSlider.setMaximum(5000);
            // Set before the change listener is attached, so it fires no event while pauses is
            // still null.
            pauseSlider.setValue(PAUSE_VERY_SHORT);
            pauseSlider.setMajorTickSpacing(PAUSE_SHORT * 5);
            pauseSlider.setMinorTickSpacing(PAUSE_SHORT / 2);
            pauseSlider.setSnapToTicks(false);
            pauseSlider.setPaintTicks(true);
            // The slot of the selected radio button takes the slider value and shows it in its
            // label. Example: with the short button selected, dragging to 350 sets pauses[1] to
            // 350 and the text to "Kurze Pause: 350".
            pauseSlider.addChangeListener(new javax.swing.event.ChangeListener() {
                @Override
				public void stateChanged(javax.swing.event.ChangeEvent e) {
                    System.out.println("stateChanged()");
                    // The button group lets at most one model be selected, so at most one branch
                    // runs; with none selected the slider changes nothing.
                    if (getVeryShortRadioButton().isSelected()) {
                        veryShortRadioButton.setText("Sehr kurze Pause: "
                                + pauseSlider.getValue());
                        pauses[0] = pauseSlider.getValue();
                    }
                    if (getShortRadioButton().isSelected()) {
                        shortRadioButton.setText("Kurze Pause: " + pauseSlider.getValue());
                        pauses[1] = pauseSlider.getValue();
                    }
                    if (getPauseRadioButton().isSelected()) {
                        pauseRadioButton.setText("Pause: " + pauseSlider.getValue());
                        pauses[2] = pauseSlider.getValue();
                    }
                    if (getLongPauseRadioButton().isSelected()) {
                        longPauseRadioButton.setText("Lange Pause: " + pauseSlider.getValue());
                        pauses[3] = pauseSlider.getValue();
                    }
                }
            });
        }
        return pauseSlider;
    }

    /**
     * This method initializes veryShortRadioButton
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getVeryShortRadioButton() {
        if (veryShortRadioButton == null) {
            // The model carries the group link: ToggleButtonModel.setSelected goes through the
            // group, which deselects the previously selected model, so the four pause buttons
            // exclude each other.
            JToggleButton.ToggleButtonModel veryShortModel = new JToggleButton.ToggleButtonModel();
            // getButtonGroup in turn calls all four radio getters; it assigns its field before
            // those calls, so they get the group back instead of creating it again.
            veryShortModel.setGroup(getButtonGroup());
            veryShortRadioButton = new JRadioButton();
            veryShortRadioButton.setText("Sehr kurze Pause:");
            veryShortRadioButton.setHorizontalAlignment(SwingConstants.LEFT);
            veryShortRadioButton.setSelected(true);
            veryShortRadioButton.setToolTipText("Pause nach der Eingabe von Ziffern");
            veryShortRadioButton.setModel(veryShortModel);
            veryShortRadioButton.addActionListener(new java.awt.event.ActionListener() {
                @Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Loads this slot's stored value into the slider. The button is already
                    // selected when the action fires, so the slider's change listener writes the
                    // same value back into pauses[0] and refreshes the label; if the slider
                    // already shows that value, no change event fires.
                    pauseSlider.setValue(pauses[0]);
                }
            });
        }
        return veryShortRadioButton;
    }

    /**
     * This method initializes shortRadioButton
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getShortRadioButton() {
        if (shortRadioButton == null) {
            JToggleButton.ToggleButtonModel shortModel = new JToggleButton.ToggleButtonModel();
            shortModel.setGroup(getButtonGroup());
            shortRadioButton = new JRadioButton();
            shortRadioButton.setText("Kurze Pause:");
            shortRadioButton.setHorizontalAlignment(SwingConstants.LEFT);
            shortRadioButton.setToolTipText("Pause nach dem Blättern in der Programmliste");
            shortRadioButton.setModel(shortModel);
            shortRadioButton.addActionListener(new java.awt.event.ActionListener() {
                @Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Same pattern as the very short button, for slot 1.
                    pauseSlider.setValue(pauses[1]);
                }
            });
        }
        return shortRadioButton;
    }

    /**
     * This method initializes buttonGroup
     *
     * @return javax.swing.ButtonGroup
     */
    private ButtonGroup getButtonGroup() {
        if (buttonGroup == null) {
            // Assigned before the buttons are added, which ends the mutual calls between this
            // getter and the radio getters.
            buttonGroup = new ButtonGroup();
            buttonGroup.add(getVeryShortRadioButton());
            buttonGroup.add(getShortRadioButton());
            buttonGroup.add(getPauseRadioButton());
            buttonGroup.add(getLongPauseRadioButton());
        }
        return buttonGroup;
    }

    /**
     * This method initializes longPauseRadioButton
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getLongPauseRadioButton() {
        if (longPauseRadioButton == null) {
            JToggleButton.ToggleButtonModel longPauseModel = new JToggleButton.ToggleButtonModel();
            longPauseModel.setGroup(getButtonGroup());
            longPauseRadioButton = new JRadioButton();
            longPauseRadioButton.setText("Lange Pause:");
            longPauseRadioButton.setHorizontalAlignment(SwingConstants.LEFT);
            longPauseRadioButton.setToolTipText("Pause nach dem Aufbau von Menüs");
            longPauseRadioButton.setModel(longPauseModel);
            longPauseRadioButton.addActionListener(new java.awt.event.ActionListener() {
                @Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Same pattern as the very short button, for slot 3.
                    pauseSlider.setValue(pauses[3]);
                }
            });
        }
        return longPauseRadioButton;
    }

    /**
     * This method initializes resetButton
     *
     * @return javax.swing.JButton
     */
    private JButton getResetButton() {
        if (resetButton == null) {
            resetButton = new JButton();
            resetButton.setText("Default-Werte");
            resetButton.addActionListener(new java.awt.event.ActionListener() {
                @Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Puts the default values into pauses and the labels. The slider keeps its
                    // position until a radio button is clicked, and moving it first overwrites the
                    // selected slot.
                    resetPauses(DEFAULT_PAUSES);
                }
            });
        }
        return resetButton;
    }

    /**
     * This method initializes groupPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getGroupPanel() {
        if (groupPanel == null) {
            GridLayout gridLayout = new GridLayout();
            // Four rows and one column: one radio button per row, top to bottom in slot order 0 to
            // 3.
            gridLayout.setRows(4);
            gridLayout.setColumns(1);
            groupPanel = new JPanel();
            groupPanel.setLayout(gridLayout);
            groupPanel.add(getVeryShortRadioButton(), null);
            groupPanel.add(getShortRadioButton(), null);
            groupPanel.add(getPauseRadioButton(), null);
            groupPanel.add(getLongPauseRadioButton(), null);
        }
        return groupPanel;
    }

    /**
     * This method initializes pauseRadioButton
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getPauseRadioButton() {
        if (pauseRadioButton == null) {
            JToggleButton.ToggleButtonModel pauseModel = new JToggleButton.ToggleButtonModel();
            pauseModel.setGroup(getButtonGroup());
            pauseRadioButton = new JRadioButton();
            pauseRadioButton.setText("Pause:");
            pauseRadioButton.setHorizontalAlignment(SwingConstants.LEFT);
            pauseRadioButton.setToolTipText("Pause nach Bestätigungen");
            pauseRadioButton.setModel(pauseModel);
            pauseRadioButton.addActionListener(new java.awt.event.ActionListener() {
                @Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Same pattern as the very short button, for slot 2.
                    pauseSlider.setValue(pauses[2]);
                }
            });
        }
        return pauseRadioButton;
    }

    /**
     * Abhängigkeiten:
     * veryShortRadioButton
     * shortRadioButton
     * pauseRadioButton
     * longPauseRadioButton
     */
    private void resetPauses(int[] newPauses)
    {
        // Cloned so slider edits change only this view's array, not the array passed in, whether
        // the plugin's or DEFAULT_PAUSES. The passed array needs at least four elements, and the
        // labels use its values, which equal the clone's.
        pauses = newPauses.clone();
        getVeryShortRadioButton().setText("Sehr kurze Pause: " + newPauses[0]);
        getShortRadioButton().setText("Kurze Pause: " + newPauses[1]);
        getPauseRadioButton().setText("Pause: " + newPauses[2]);
        getLongPauseRadioButton().setText("Lange Pause: " + newPauses[3]);
    }

    private void initPauses() {
        // Holds the plugin's array only until resetPauses replaces it with a clone.
        pauses = plugin.getPauses();
        resetPauses(pauses);
        // Selects the very short button and fires its action, which moves the slider to pauses[0].
        // Example: with a stored value of 120 the slider goes from 80 to 120, and the change
        // listener sets pauses[0] to 120 and the label to "Sehr kurze Pause: 120".
        veryShortRadioButton.doClick();
    }

    /**
     * This method initializes pausePanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getPausePanel() {
        if (pausePanel == null) {
            GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
            gridBagConstraints7.anchor = GridBagConstraints.CENTER;
            gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
            gridBagConstraints7.gridheight = 1;
            gridBagConstraints7.gridwidth = 1;
            gridBagConstraints7.gridx = 1;
            gridBagConstraints7.gridy = 0;
            // Weights 1 for the slider and 2 for the radio group: of 300 pixels extra width, the
            // slider gets 100 and the group 200.
            gridBagConstraints7.weightx = 2.0;
            gridBagConstraints7.fill = GridBagConstraints.BOTH;
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.fill = GridBagConstraints.BOTH;
            gridBagConstraints6.gridwidth = 1;
            gridBagConstraints6.gridx = 0;
            gridBagConstraints6.gridy = 0;
            gridBagConstraints6.weightx = 1.0;
            gridBagConstraints6.gridheight = 1;
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.anchor = GridBagConstraints.CENTER;
            gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
            // The reset button spans both columns below the slider and the radio group.
            gridBagConstraints5.gridwidth = 2;
            gridBagConstraints5.gridx = 0;
            gridBagConstraints5.gridy = 1;
            gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
            pausePanel = new JPanel();
            pausePanel.setLayout(new GridBagLayout());
            pausePanel.setBorder(BorderFactory.createTitledBorder(null,
                    "Pausenwerte für die Programmierung", TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION, null, null));
            pausePanel.add(getResetButton(), gridBagConstraints5);
            pausePanel.add(getPauseSlider(), gridBagConstraints6);
            pausePanel.add(getGroupPanel(), gridBagConstraints7);
        }
        return pausePanel;
    }

    private void updateButtonEnablement() {
        // Clear needs only a box entry; assign needs one in each list. Both buttons must exist
        // already; the list listeners first fire when fill selects rows, after initialize has
        // built the buttons.
        btnLoeschen.setEnabled(boxSenderList.getSelectedIndex() != -1);
        btnZuordnen.setEnabled(boxSenderList.getSelectedIndex() != -1
                && tvBrowserSenderList.getSelectedIndex() != -1);
    }

    /**
     * This method initializes jTabbedPane
     *
     * @return javax.swing.JTabbedPane
     */
    private JTabbedPane getJTabbedPane() {
        if (jTabbedPane == null) {
            jTabbedPane = new JTabbedPane();
            jTabbedPane.setName("");
            jTabbedPane.addTab("M740 Parameter", null, getParameterPanel(), null);
            jTabbedPane.addTab("Senderzuordnung", null, getAssignmentPanel(), null);
            jTabbedPane.addTab("CridManager Konfiguration", null, getCmConfigPanel(), null);
        }
        return jTabbedPane;
    }

    /**
     * This method initializes assignmentPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getAssignmentPanel() {
        if (assignmentPanel == null) {
            // Layout: labels in row 0, then in row 1 the box list (column 1), the button panel
            // (column 2) and the channel list (column 3).
            GridBagConstraints gridBagConstraints51 = new GridBagConstraints();
            gridBagConstraints51.insets = new Insets(2, 2, 2, 2);
            gridBagConstraints51.gridy = 1;
            gridBagConstraints51.gridx = 2;
            GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
            gridBagConstraints32.fill = GridBagConstraints.BOTH;
            gridBagConstraints32.gridheight = 1;
            gridBagConstraints32.gridx = 1;
            gridBagConstraints32.gridy = 1;
            // Box list weight 5 against channel list weight 1. Example: 600 extra pixels split
            // into 500 for the box list and 100 for the channel list; both grow vertically with
            // weight 1.
            gridBagConstraints32.weightx = 5.0D;
            gridBagConstraints32.weighty = 1.0D;
            gridBagConstraints32.insets = new Insets(2, 2, 2, 2);
            GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
            gridBagConstraints31.fill = GridBagConstraints.BOTH;
            gridBagConstraints31.gridheight = 1;
            gridBagConstraints31.gridx = 3;
            gridBagConstraints31.gridy = 1;
            gridBagConstraints31.weightx = 1.0D;
            gridBagConstraints31.weighty = 1.0D;
            gridBagConstraints31.insets = new Insets(2, 2, 2, 2);
            GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
            gridBagConstraints12.gridx = 3;
            GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
            gridBagConstraints7.gridx = 2;
            gridBagConstraints7.gridy = 0;
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.gridx = 1;
            gridBagConstraints5.gridy = 0;
            tvBrowserSenderLabel = new JLabel();
            tvBrowserSenderLabel.setText("TVBrowser Sender");
            boxSenderLabel = new JLabel();
            boxSenderLabel.setText("M740AV Sender");
            assignLabel = new JLabel();
            assignLabel.setText("Zuweisung");
            assignmentPanel = new JPanel();
            assignmentPanel.setLayout(new GridBagLayout());
            assignmentPanel.add(assignLabel, gridBagConstraints7);
            assignmentPanel.add(boxSenderLabel, gridBagConstraints5);
            assignmentPanel.add(tvBrowserSenderLabel, gridBagConstraints12);
            assignmentPanel.add(getTvBrowserSenderScrollPane(), gridBagConstraints31);
            assignmentPanel.add(getBoxSenderScrollPane(), gridBagConstraints32);
            assignmentPanel.add(getButtonPanel(), gridBagConstraints51);
        }
        return assignmentPanel;
    }

    /**
     * This method initializes txtTimerEpsilon
     *
     * @return javax.swing.JTextField
     */
    private JTextField getTxtTimerEpsilon() {
        if (txtTimerEpsilon == null) {
            txtTimerEpsilon = new JTextField();
            txtTimerEpsilon
                    .setToolTipText("Zeit in Minuten zur Erkennung eines Timers (+/- zur Startzeit)");
        }
        return txtTimerEpsilon;
    }

    /**
     * This method initializes cmConfigPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getCmConfigPanel() {
        if (cmConfigPanel == null) {
            cmConfigPanel = new JPanel();
            cmConfigPanel.setLayout(new BorderLayout());
            cmConfigPanel.add(getCmInitialSettingsView(), BorderLayout.CENTER);
        }
        return cmConfigPanel;
    }

    private CmInitialSettingsView getCmInitialSettingsView() {
        if (cmInitialSettingsView == null) {
            // Created once and shared by the third tab and by getPath and getBoxName, which return
            // what this sub-view currently holds.
            cmInitialSettingsView = new CmInitialSettingsView(plugin);
        }
        return cmInitialSettingsView;
    }

    /**************************************************************************
     * Die folgenden Methoden sind Getter des UI-Modells.
     **************************************************************************/

    public String getPath() {
        return getCmInitialSettingsView().getPath();
    }

    public String getBoxName() {
        return getCmInitialSettingsView().getBoxName();
    }

    public int[] getPauses() {
        // Returns the working array itself, not a copy, so later slider moves also show up in an
        // array already handed out.
        return pauses;
    }

    public int getEpsilon() {
        try {
            // Example: "15" gives 15; empty text, letters or surrounding spaces make parseInt
            // throw, and the catch turns that into 0.
            return Integer.parseInt(txtTimerEpsilon.getText());
        }
        catch (NumberFormatException ex) {
            return 0;
        }
    }

    public boolean getRcOnTop() {
        return cbRcOnTop.isSelected();
    }

    public List /* of Assignment */getAssignmentList() {
        // The same list object the box list model shows, carrying the changes made by assign and
        // clear.
        return assignmentList;
    }

}
