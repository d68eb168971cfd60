/*
 * Tests the context menu actions end to end against a fake lircd: a plugin loaded with zero pauses
 * and ARD assigned to position 1, ZDF to position 12, sends its keys over TCP to a loopback server
 * socket. A background thread reads each connection, strips the command prefix and queues the keys
 * as one space-separated line. Because messages and the conflict dialog are modal and block the
 * action, answer closes them from another thread. runAnswering then proves that no connection
 * arrived.
 */
package zalvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import devplugin.Channel;
import devplugin.Date;
import devplugin.Program;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import util.ui.ProgramList;

/**
 * The context menu actions as the box receives them on its lircd port.
 */
public class M740AVBoxTest {

    /**
     * Indexes into the action array, in the order getContextMenuActions builds it.
     */
    private static final int SWITCH = 0, TIMER = 1, SERIES = 2, REMOVE = 3;

    /** A modal dialog that no test closes fails the test instead of blocking the run. */
    @Rule
    public Timeout timeout = Timeout.seconds(20);

    /**
     * Bound to port 8765 on loopback, the port M740AVBox connects to; the fixture's box "Test" has
     * host localhost.
     */
    private ServerSocket lircd;

    /** The keys of each connection, space separated. */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

    private ZalvoLin plugin;

    @Before
    public void setUp() throws Exception {
        // Zero pauses keep send from sleeping. The assignment keys match positions in
        // services.txt, so ARTE stays unassigned.
        plugin = Fixture.plugin(Fixture.cridManager("1.3"), "pauses", "0,0,0,0",
                "assignment.1", "ard", "assignment.12", "zdf");
        lircd = new ServerSocket(8765, 5, InetAddress.getLoopbackAddress());
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        // Each send makes one connection. Reading until null ends because send
                        // closes the socket after its last key.
                        Socket socket = lircd.accept();
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        StringBuilder keys = new StringBuilder();
                        for (String line = in.readLine(); line != null; line = in.readLine()) {
                            // For example, "SEND_ONCE M740AV OK" becomes "OK".
                            keys.append(keys.length() > 0 ? " " : "").append(line.replaceFirst("^SEND_ONCE M740AV ", ""));
                        }
                        received.add(keys.toString());
                    }
                }
                catch (Exception closed) {
                }
            }
        }.start();
    }

    @After
    public void tearDown() throws Exception {
        // Closing makes accept throw, which ends the reader thread and frees the port for the next
        // test.
        lircd.close();
    }

    private static Program program(Channel channel, int hours, int minutes, int length) {
        // The title is channel id, hours and minutes, for example "ard2015", so the conflict
        // dialog's titles can be compared.
        return new Program(channel, new Date(2026, 12, 18), hours * 60 + minutes, length, channel.getId() + hours + minutes);
    }

    private void run(int action, Program program) {
        // Runs on the test thread with a null event, so a modal dialog blocks here until answer
        // closes it.
        plugin.getContextMenuActions(program).getActions()[action].actionPerformed(null);
    }

    private String keys() throws InterruptedException {
        // Gives null after five seconds without a connection, so a missing send fails an assertion
        // instead of hanging.
        return received.poll(5, TimeUnit.SECONDS);
    }

    /**
     * Waits for the next modal dialog and closes it: a message or question is answered with the
     * value, the conflict dialog is closed with its button.
     *
     * @return the message, or the titles that the conflict dialog lists
     */
    private static Future<String> answer(final Object value) {
        // Polls every 50 ms, because the dialog only appears after run has started and is
        // blocking.
        return Executors.newSingleThreadExecutor().submit(new Callable<String>() {
            public String call() throws Exception {
                while (true) {
                    for (final Window w : Window.getWindows()) {
                        if (w.isShowing() && w instanceof TimerConflictDialog) {
                            ListModel model = Fixture.all(w, ProgramList.class).get(0).getModel();
                            String titles = "";
                            for (int i = 0; i < model.getSize(); i++) {
                                titles += ((Program) model.getElementAt(i)).getTitle() + " ";
                            }
                            Fixture.button(w, "Schließen").doClick();
                            return titles.trim();
                        }
                        if (w.isShowing() && !Fixture.all(w, JOptionPane.class).isEmpty()) {
                            final JOptionPane pane = Fixture.all(w, JOptionPane.class).get(0);
                            // Setting the value on the event thread makes JOptionPane close its
                            // dialog.
                            SwingUtilities.invokeAndWait(new Runnable() {
                                public void run() {
                                    pane.setValue(value);
                                }
                            });
                            return pane.getMessage().toString();
                        }
                    }
                    Thread.sleep(50);
                }
            }
        });
    }

    /**
     * Runs the action while the next dialog is closed with the value, and checks that nothing is
     * sent.
     *
     * @return the dialog's message, or the titles that the conflict dialog lists
     */
    private String runAnswering(Object value, int action, Program program) throws Exception {
        Future<String> dialog = answer(value);
        run(action, program);
        String text = dialog.get(10, TimeUnit.SECONDS);
        // No connection may arrive within 300 ms, which shows that the dialog ended the action
        // before send.
        assertNull(received.poll(300, TimeUnit.MILLISECONDS));
        return text;
    }

    @Test
    public void switchSendsThePositionAndOk() throws Exception {
        run(SWITCH, program(Fixture.ZDF, 20, 15, 60));
        assertEquals("1 2 OK", keys());
    }

    @Test
    public void timerSendsPositionDateStartAndEnd() throws Exception {
        run(TIMER, program(Fixture.ARD, 23, 30, 45));
        // 23:30 is minute 1410; 1410 + 45 = 1455, and 1455 % 1440 = 15, so the end wraps to digits
        // 0 0 1 5.
        assertEquals("TIMER RED 1 1 8 1 2 2 3 3 0 0 0 1 5 OK", keys());
        run(SERIES, program(Fixture.ZDF, 9, 5, 10));
        // Start 0905 plus 10 minutes gives end 0915; GREEN marks the series timer before OK.
        assertEquals("TIMER RED 1 2 1 8 1 2 0 9 0 5 0 9 1 5 GREEN OK", keys());
    }

    @Test
    public void conflictingTimerShowsTheFirstAndSendsNothing() throws Exception {
        Program first = program(Fixture.ARD, 20, 15, 90);
        run(TIMER, first);
        keys();
        // The first timer runs 20:15 to 21:45. A program starting at 21:44 overlaps it by one
        // minute, so the dialog lists it; the null value is unused because the conflict dialog is
        // closed by its button.
        assertEquals(first.getTitle(), runAnswering(null, TIMER, program(Fixture.ZDF, 21, 44, 30)));

        run(TIMER, program(Fixture.ZDF, 21, 45, 30));
        // The overlap test is strict: a start equal to the existing timer's end does not count.
        assertTrue("a timer starting at the end does not overlap", keys().startsWith("TIMER RED 1 2"));
        run(TIMER, program(Fixture.ZDF, 19, 45, 30));
        assertTrue("a timer ending at the start does not overlap", keys().startsWith("TIMER RED 1 2"));
    }

    @Test
    public void removeGoesDownPastEarlierTimersAndForgetsIt() throws Exception {
        run(TIMER, program(Fixture.ZDF, 20, 15, 30));
        run(TIMER, program(Fixture.ARD, 22, 0, 30));
        run(TIMER, program(Fixture.ARD, 18, 0, 30));
        keys();
        keys();
        keys();
        run(REMOVE, program(Fixture.ARD, 22, 5, 30));
        // 22:05 is within the default epsilon of 5 minutes of the 22:00 timer. Two timers start
        // earlier, ZDF 20:15 and ARD 18:00, and DOWN counts them whatever their channel.
        assertEquals("TIMER DOWN DOWN RED OK", keys());

        // A successful send forgot that timer, so removing it again only shows the message.
        assertTrue(runAnswering(JOptionPane.OK_OPTION, REMOVE, program(Fixture.ARD, 22, 0, 30)).contains("kein Timer"));
    }

    @Test
    public void removeFindsTimersOnlyWithinEpsilonOnTheSameChannel() throws Exception {
        run(TIMER, program(Fixture.ARD, 20, 15, 30));
        keys();
        // 20:21 is 6 minutes off, more than epsilon; the ZDF program has the right time but the
        // wrong channel.
        for (Program outside : new Program[] {program(Fixture.ARD, 20, 21, 30), program(Fixture.ZDF, 20, 15, 30)}) {
            assertTrue(runAnswering(JOptionPane.OK_OPTION, REMOVE, outside).contains("kein Timer"));
        }
        // Exactly 5 minutes off is accepted, because the check uses <=.
        run(REMOVE, program(Fixture.ARD, 20, 10, 30));
        assertEquals("TIMER RED OK", keys());
    }

    @Test
    public void seriesTimerAnsweredNoIsKept() throws Exception {
        Program series = program(Fixture.ARD, 20, 15, 30);
        run(SERIES, series);
        keys();
        assertTrue(runAnswering(JOptionPane.NO_OPTION, REMOVE, series).contains("Serientimer"));

        // The future is not awaited; it only confirms the series question with YES so that send
        // goes ahead.
        answer(JOptionPane.YES_OPTION);
        run(REMOVE, series);
        assertEquals("TIMER RED OK", keys());
    }

    @Test
    public void channelWithoutAssignmentIsToldAndNothingSent() throws Exception {
        // ARTE has no assignment, so getAssignment shows its message and switchTo sends nothing.
        assertTrue(runAnswering(JOptionPane.OK_OPTION, SWITCH, program(Fixture.ARTE, 20, 15, 30))
                .contains("keinem Sender der M740AV"));
    }
}
