/*
 * Exercises the ZalvoLin plug-in through the Swing components of its settings tab, which are found
 * by type with Fixture.all and by caption with Fixture.button. Most tests follow one path: change
 * values in a freshly created panel, call saveSettings, pass the plug-in's storeSettings output to
 * a new ZalvoLin through loadSettings, and then check that instance's getters. Other tests call
 * isCmCompatible and getAssignmentListCopy directly on CridManager folders built by the fixture.
 */
package zalvolin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zalvolin.Fixture.all;
import static zalvolin.Fixture.button;

import devplugin.SettingsTab;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The settings tab with its three pages, and the CridManager rules that it rests on.
 */
public class ZalvoLinTest {

    /**
     * Gathers the texts of all labels on the page, so a test can look for a status message without
     * depending on its position.
     */
    private static List<String> labels(JPanel page) {
        List<String> texts = new ArrayList<String>();
        for (JLabel label : all(page, JLabel.class)) {
            texts.add(label.getText());
        }
        return texts;
    }

    @Test
    public void cridManagerPageChecksTheFolder() throws Exception {
        // The CridManager folder is an empty temporary directory, so the first check fails and the
        // page opens with the failure message.
        ZalvoLin plugin = Fixture.plugin(Files.createTempDirectory("empty").toFile());
        CmInitialSettingsView page = all(plugin.getSettingsTab().createSettingsPanel(), CmInitialSettingsView.class).get(0);
        assertTrue(labels(page).contains("Uups...!"));

        JTextField path = all(page, JTextField.class).get(0);
        path.setText(Fixture.cridManager("1.3").getPath());
        // Fires the field's action listeners as pressing Enter would; the label assertion after it
        // shows that this alone runs the check.
        path.postActionEvent();
        assertTrue(labels(page).contains("Sehr gut!"));
        JComboBox boxes = all(page, JComboBox.class).get(0);
        // A successful check fills the combo box with items read from the folder; here there are
        // two, and index 1 holds "Keller".
        assertEquals(2, boxes.getItemCount());
        assertEquals("Keller", boxes.getItemAt(1));

        // A failed check must also empty the combo box, so no items from the previous successful
        // check remain.
        path.setText("");
        button(page, "Check").doClick();
        assertTrue(labels(page).contains("Uups...!"));
        assertEquals(0, boxes.getItemCount());
    }

    @Test
    public void pausesAndEpsilonAreSavedStoredAndLoaded() throws Exception {
        ZalvoLin plugin = Fixture.plugin(Fixture.cridManager("1.3"));
        SettingsTab tab = plugin.getSettingsTab();
        JPanel view = tab.createSettingsPanel();
        // The asserted result shows that after this click the slider edits the fourth pause, and
        // the first text field holds epsilon.
        button(view, "Lange Pause: 3000").doClick();
        all(view, JSlider.class).get(0).setValue(2500);
        all(view, JTextField.class).get(0).setText("9");
        tab.saveSettings();

        ZalvoLin restarted = new ZalvoLin();
        restarted.loadSettings(plugin.storeSettings());
        assertArrayEquals(new int[] {80, 200, 1300, 2500}, restarted.getPauses());
        assertEquals(9, restarted.getEpsilon());
        // The button's caption must show the loaded value, 2500, not the original 3000.
        button(restarted.getSettingsTab().createSettingsPanel(), "Lange Pause: 2500");
    }

    @Test
    public void channelsAreAssignedAndClearedThroughTheButtons() throws Exception {
        // The trailing arguments appear to be setting key and value pairs, as on the last test:
        // position 12 starts assigned to ZDF.
        ZalvoLin plugin = Fixture.plugin(Fixture.cridManager("1.3"), "assignment.12", "zdf");
        SettingsTab tab = plugin.getSettingsTab();
        JPanel view = tab.createSettingsPanel();
        // the TV-Browser list comes first, then the M740AV list (1, 3, 5, 12)
        JList tvBrowser = all(view, JList.class).get(0);
        JList m740 = all(view, JList.class).get(1);
        m740.setSelectedIndex(0);
        tvBrowser.setSelectedValue(Fixture.ARD, false);
        button(view, "<-- Zuordnen").doClick();
        // Selects position 12, the fourth entry, with no TV-Browser channel selected, so Löschen
        // removes ZDF from it.
        m740.setSelectedIndex(3);
        tvBrowser.clearSelection();
        button(view, "Löschen").doClick();
        assertNull("unsaved edits stay in the view", plugin.getAssignment(Fixture.ARD));

        tab.saveSettings();
        ZalvoLin restarted = new ZalvoLin();
        restarted.loadSettings(plugin.storeSettings());
        // Only after saveSettings do the edits reach the plug-in: ARD sits on position 1, and
        // position 12 no longer holds ZDF.
        assertEquals(1, restarted.getAssignment(Fixture.ARD).getPosition());
        assertNull(restarted.getAssignment(Fixture.ZDF));
    }

    @Test
    public void compatibilityComparesVersionsNumberByNumberAndNeedsAllFiles() throws Exception {
        ZalvoLin plugin = Fixture.plugin(Fixture.cridManager("1.3"));
        // A null result means compatible. Parts are compared as numbers, so 1.2.10 counts as older
        // than 1.3 and is accepted, while 1.10 counts as newer (10 > 3) and is rejected.
        assertNull(plugin.isCmCompatible(Fixture.cridManager("1.3").getPath()));
        assertNull(plugin.isCmCompatible(Fixture.cridManager("1.2.10").getPath()));
        assertTrue(plugin.isCmCompatible(Fixture.cridManager("1.10").getPath()).contains("neuer"));
        // 1.3.1 matches 1.3 in both shared parts, and its extra part makes it the newer version.
        assertTrue(plugin.isCmCompatible(Fixture.cridManager("1.3.1").getPath()).contains("neuer"));
        assertTrue(plugin.isCmCompatible(Fixture.cridManager("eins").getPath()).contains("nicht lesbar"));

        File folder = Fixture.cridManager("1.0");
        // Even a version that is accepted needs every file; the message names the missing one.
        assertTrue(new File(folder, "user_services.txt").delete());
        assertTrue(plugin.isCmCompatible(folder.getPath()).contains("user_services.txt"));
    }

    @Test
    public void userServicesAreMergedAndSortedByPosition() throws Exception {
        List copy = Fixture.plugin(Fixture.cridManager("1.3")).getAssignmentListCopy();
        // Each entry prints as position, two spaces and name, and the entries are ordered 1, 3, 5,
        // 12.
        assertEquals("[1  Das Erste, 3  3sat, 5  RTL, 12  ZDF]", copy.toString());
    }

    @Test
    public void unreadableOrMissingSettingsTakeTheDefaults() throws Exception {
        // An unreadable epsilon falls back to 5. In "1,x,3,4" only the bad entry takes its default
        // of 200, and the entries that parse are kept.
        ZalvoLin plugin = Fixture.plugin(Fixture.cridManager("1.3"), "epsilon", "abc", "pauses", "1,x,3,4");
        assertEquals(5, plugin.getEpsilon());
        assertArrayEquals(new int[] {1, 200, 3, 4}, plugin.getPauses());
        assertFalse(plugin.isRcOnTop());
    }
}
