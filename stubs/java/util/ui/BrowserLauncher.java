/*
 * Stand-in for the TV-Browser host program's plug-in API (not served by any registry): only the
 * members that the ZalvoLin plug-in calls.
 */
package util.ui;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens web pages in the user's browser.
 */
public class BrowserLauncher {

    /**
     * Opens the page in the desktop's browser; where there is none, prints the address.
     * @param url address of the page
     */
    public static void openURL(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url));
        }
        catch (Exception ex) {
            System.err.println("Kein Browser für " + url + ": " + ex);
        }
    }
}
