package zalvolin;

import devplugin.Program;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * The Siemens M740AV with Lemmi firmware: it is driven by remote control keys sent to its lircd.
 */
public class M740AVBox implements IBoxInterface {

    private static final int LIRCD_PORT = 8765;

    private static final int CONNECT_TIMEOUT = 5000;

    private final ZalvoLin plugin;

    private int[] pauses = TvBrowserCmConfigView.DEFAULT_PAUSES;

    private final List /* of Program */ timers = new ArrayList();

    private final Set /* of Program */ seriesTimers = new HashSet();

    private TimerConflictDialog timerConflictDialog = null;

    /**
     * Creates the box of the given plugin.
     *
     * @param plugin gives the box's host, the channel assignments and the timer epsilon
     */
    public M740AVBox(ZalvoLin plugin) {
        this.plugin = plugin;
    }

    /**
     * Switches to the program's channel: its position's digits, then OK.
     */
    public void switchTo(Program prog) {
        Assignment assignment = getAssignment(prog);
        if (assignment != null) {
            List keys = new ArrayList();
            addDigits(keys, "" + assignment.getPosition());
            keys.add("OK");
            send(keys);
        }
    }

    /**
     * Programs a timer for the program.
     */
    public void createTimer(Program prog) {
        createTimer(prog, false);
    }

    /**
     * Programs a series timer for the program.
     */
    public void createSeriesTimer(Program prog) {
        createTimer(prog, true);
    }

    /**
     * Programs a timer in the box's timer menu: position, date, start and end. When a known timer
     * overlaps the program, the conflict dialog shows those timers and nothing is sent.
     *
     * @param prog program to record
     * @param series true for a series timer
     */
    private void createTimer(Program prog, boolean series) {
        Assignment assignment = getAssignment(prog);
        if (assignment == null) {
            return;
        }
        List conflicts = new ArrayList();
        Iterator iter = timers.iterator();
        while (iter.hasNext()) {
            Program timer = (Program) iter.next();
            if (getStart(timer) < getStart(prog) + prog.getLength()
                    && getStart(prog) < getStart(timer) + timer.getLength()) {
                conflicts.add(timer);
            }
        }
        if (!conflicts.isEmpty()) {
            getTimerConflictDialog().setProgramList((Program[]) conflicts.toArray(new Program[0]));
            getTimerConflictDialog().setLocationRelativeTo(plugin.getParentFrame());
            getTimerConflictDialog().setVisible(true);
            return;
        }
        List keys = new ArrayList();
        keys.add("TIMER");
        keys.add("RED");
        addDigits(keys, "" + assignment.getPosition());
        addDigits(keys, format(prog.getDate().getDayOfMonth(), prog.getDate().getMonth()));
        addDigits(keys, format(prog.getHours(), prog.getMinutes()));
        int end = (prog.getStartTime() + prog.getLength()) % (24 * 60);
        addDigits(keys, format(end / 60, end % 60));
        if (series) {
            keys.add("GREEN");
        }
        keys.add("OK");
        if (send(keys)) {
            timers.add(prog);
            if (series) {
                seriesTimers.add(prog);
            }
        }
    }

    /**
     * Removes the timer on the program's channel that starts within +/- epsilon minutes of the
     * program: in the timer menu, down to it, then RED and OK.
     */
    public void removeTimer(Program prog, boolean seriesTimerDialog) {
        Program found = null;
        Iterator iter = timers.iterator();
        while (found == null && iter.hasNext()) {
            Program timer = (Program) iter.next();
            if (timer.getChannel().equals(prog.getChannel())
                    && Math.abs(getStart(timer) - getStart(prog)) <= plugin.getEpsilon()) {
                found = timer;
            }
        }
        if (found == null) {
            showMessage("Für \"" + prog.getTitle() + "\" ist kein Timer programmiert.");
            return;
        }
        if (seriesTimerDialog && seriesTimers.contains(found)
                && JOptionPane.showConfirmDialog(plugin.getParentFrame(), "\"" + found.getTitle()
                        + "\" ist ein Serientimer. Soll er gelöscht werden?", "Serientimer löschen",
                        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        List keys = new ArrayList();
        keys.add("TIMER");
        iter = timers.iterator();
        while (iter.hasNext()) {
            if (getStart((Program) iter.next()) < getStart(found)) {
                keys.add("DOWN");
            }
        }
        keys.add("RED");
        keys.add("OK");
        if (send(keys)) {
            timers.remove(found);
            seriesTimers.remove(found);
        }
    }

    /**
     * Sets the pauses waited after a key: digits, paging in a list, confirmations, menus.
     */
    public void setPauses(int[] pauses) {
        this.pauses = pauses;
    }

    /**
     * @return the one dialog that shows timer conflicts
     */
    private TimerConflictDialog getTimerConflictDialog() {
        if (timerConflictDialog == null) {
            timerConflictDialog = new TimerConflictDialog(plugin, plugin.getParentFrame(), "Timer-Konflikt", true);
        }
        return timerConflictDialog;
    }

    /**
     * @param prog a program
     * @return the M740AV channel of the program's channel, or null after telling the user
     */
    private Assignment getAssignment(Program prog) {
        Assignment assignment = plugin.getAssignment(prog.getChannel());
        if (assignment == null) {
            showMessage("Der Sender \"" + prog.getChannel().getName()
                    + "\" ist keinem Sender der M740AV zugeordnet (siehe Einstellungen, Senderzuordnung).");
        }
        return assignment;
    }

    /**
     * @param prog a program
     * @return its start in minutes since 1970
     */
    private static long getStart(Program prog) {
        return prog.getDate().getCalendar().getTimeInMillis() / 60000 + prog.getStartTime();
    }

    /**
     * @return the two numbers as four digits
     */
    private static String format(int first, int second) {
        return (first < 10 ? "0" : "") + first + (second < 10 ? "0" : "") + second;
    }

    /**
     * Adds a key for each digit.
     */
    private static void addDigits(List keys, String digits) {
        for (int i = 0; i < digits.length(); i++) {
            keys.add(digits.substring(i, i + 1));
        }
    }

    /**
     * @param key a key
     * @return the pause after it: digits, DOWN (paging), TIMER (menu), else a confirmation
     */
    private int getPause(String key) {
        if (Character.isDigit(key.charAt(0))) {
            return pauses[0];
        }
        if (key.equals("DOWN")) {
            return pauses[1];
        }
        return key.equals("TIMER") ? pauses[3] : pauses[2];
    }

    /**
     * Sends the keys to the box's lircd, waiting the pause after each.
     *
     * @param keys the keys
     * @return true when sent, false after telling the user that the box is unreachable
     */
    private boolean send(List keys) {
        String host = plugin.getBoxHost();
        try {
            if (host == null) {
                throw new IOException("kein Host im CridManager");
            }
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(host, LIRCD_PORT), CONNECT_TIMEOUT);
                Writer out = new OutputStreamWriter(socket.getOutputStream(), "US-ASCII");
                Iterator iter = keys.iterator();
                while (iter.hasNext()) {
                    String key = (String) iter.next();
                    out.write("SEND_ONCE M740AV " + key + "\n");
                    out.flush();
                    Thread.sleep(getPause(key));
                }
            }
            finally {
                socket.close();
            }
            return true;
        }
        catch (IOException ex) {
            showMessage("Die Box \"" + plugin.getBoxName() + "\" ist nicht erreichbar (" + ex.getMessage() + ").");
        }
        catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        return false;
    }

    /**
     * Tells the user a message.
     */
    private void showMessage(String message) {
        JOptionPane.showMessageDialog(plugin.getParentFrame(), message, "ZalvoLin", JOptionPane.WARNING_MESSAGE);
    }
}
