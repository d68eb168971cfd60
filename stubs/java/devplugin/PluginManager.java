/*
 * Stand-in for the TV-Browser host program's plug-in API (not served by any registry): only the
 * members that the ZalvoLin plug-in calls.
 */
package devplugin;

/**
 * The host's services for plug-ins.
 */
public class PluginManager {

    private final Channel[] subscribedChannels;

    /**
     * Creates the manager of a host.
     * @param subscribedChannels the channels the user subscribed to
     */
    public PluginManager(Channel[] subscribedChannels) {
        this.subscribedChannels = subscribedChannels;
    }

    /**
     * @return the channels the user subscribed to
     */
    public Channel[] getSubscribedChannels() {
        return subscribedChannels;
    }
}
