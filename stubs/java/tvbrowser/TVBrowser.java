/*
 * Stand-in for the TV-Browser host program (not served by any registry): its main loads a plug-in,
 * hands it its saved settings, shows the programs of a small TV data file with the plug-in's
 * context menu, opens the plug-in's settings tab and stores the settings again on exit.
 */
package tvbrowser;

import devplugin.Channel;
import devplugin.Date;
import devplugin.Plugin;
import devplugin.PluginManager;
import devplugin.Program;
import devplugin.SettingsTab;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import util.ui.ProgramList;

/**
 * The host's main window.
 */
public class TVBrowser {

    /**
     * Starts the host.
     * @param args plug-in class, TV data file (channelId;channelName;yyyy-MM-dd;HH:mm;length;title
     *        a line), settings file
     * @throws Exception when the plug-in or a file cannot be read
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("Aufruf: TVBrowser <Plugin-Klasse> <TV-Daten> <Einstellungen>");
            System.exit(1);
        }
        final Vector programs = new Vector();
        Map channels = new LinkedHashMap();
        // Reads the programs from one semicolon-separated text file, unlike TV-Browser, which gets
        // its TV data through its TV data service plug-ins.
        BufferedReader reader = new BufferedReader(new FileReader(args[1]));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            String[] f = line.split(";", 6);
            if (f.length < 6 || line.startsWith("#")) {
                continue;
            }
            if (!channels.containsKey(f[0])) {
                channels.put(f[0], new Channel(f[0], f[1]));
            }
            String[] day = f[2].split("-");
            String[] time = f[3].split(":");
            programs.add(new Program((Channel) channels.get(f[0]),
                    new Date(Integer.parseInt(day[0]), Integer.parseInt(day[1]), Integer.parseInt(day[2])),
                    Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]), Integer.parseInt(f[4]), f[5]));
        }
        reader.close();
        Plugin.setPluginManager(new PluginManager((Channel[]) channels.values().toArray(new Channel[0])));

        // Loads the single plug-in named by its class on the command line, unlike TV-Browser,
        // which finds its plug-ins as jar files in its plug-in folders.
        final Plugin plugin = (Plugin) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        final File settingsFile = new File(args[2]);
        Properties settings = new Properties();
        if (settingsFile.exists()) {
            InputStream in = new FileInputStream(settingsFile);
            settings.load(in);
            in.close();
        }
        plugin.loadSettings(settings);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showWindow(plugin, programs, settingsFile);
            }
        });
    }

    /**
     * Shows the program list and the settings tab; on exit stores the plug-in's settings.
     */
    private static void showWindow(final Plugin plugin, Vector programs, final File settingsFile) {
        final JFrame frame = new JFrame("TV-Browser (Stand-in)");
        ProgramList list = new ProgramList(programs);
        list.addMouseListeners(plugin);
        JButton settingsButton = new JButton("Einstellungen...");
        settingsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openSettings(frame, plugin);
            }
        });
        frame.add(new JScrollPane(list), BorderLayout.CENTER);
        frame.add(settingsButton, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                try {
                    OutputStream out = new FileOutputStream(settingsFile);
                    plugin.storeSettings().store(out, "TV-Browser plug-in settings");
                    out.close();
                }
                catch (IOException ex) {
                    System.err.println("Einstellungen nicht gespeichert: " + ex);
                }
                System.exit(0);
            }
        });
        plugin.setParentFrame(frame);
        frame.setSize(600, 400);
        frame.setVisible(true);
        openSettings(frame, plugin);
    }

    /**
     * Shows the plug-in's settings tab with OK and Abbrechen.
     */
    private static void openSettings(JFrame frame, Plugin plugin) {
        final SettingsTab tab = plugin.getSettingsTab();
        final JDialog dialog = new JDialog(frame, "Einstellungen: " + tab.getTitle(), false);
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tab.saveSettings();
                dialog.dispose();
            }
        });
        JButton cancel = new JButton("Abbrechen");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        dialog.add(tab.createSettingsPanel(), BorderLayout.CENTER);
        dialog.add(buttons, BorderLayout.SOUTH);
        dialog.setSize(760, 620);
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }
}
