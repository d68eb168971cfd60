/*
 * Stand-in for the TV-Browser host program's plug-in API (not served by any registry): only the
 * members that the ZalvoLin plug-in calls.
 */
package devplugin;

/**
 * A TV channel of the host's TV data.
 */
public class Channel {

    private final String id;

    private final String name;

    /**
     * Creates a channel.
     * @param id unique id of the channel
     * @param name name shown to the user
     */
    public Channel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * @return the unique id of the channel
     */
    public String getId() {
        return id;
    }

    /**
     * @return the name of the channel
     */
    public String getName() {
        return name;
    }

    /**
     * Channels are equal when their ids are.
     */
    public boolean equals(Object o) {
        return o instanceof Channel && ((Channel) o).id.equals(id);
    }

    /**
     * @return hash code of the id
     */
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * @return the name, shown by lists
     */
    public String toString() {
        return name;
    }
}
