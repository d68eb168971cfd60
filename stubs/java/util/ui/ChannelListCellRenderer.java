/*
 * Stand-in for the TV-Browser host program's plug-in API (not served by any registry): only the
 * members that the ZalvoLin plug-in calls.
 */
package util.ui;

import javax.swing.DefaultListCellRenderer;

/**
 * Renders a list of channels by their names.
 */
public class ChannelListCellRenderer extends DefaultListCellRenderer {
}
