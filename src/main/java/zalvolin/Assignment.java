package zalvolin;

import devplugin.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * One channel of the M740AV and the TV-Browser channels assigned to it.
 */
public class Assignment {

    private final int position;

    private final String name;

    private final List /* of Channel */ channels = new ArrayList();

    /**
     * Creates an M740AV channel without assigned TV-Browser channels.
     * @param position program position on the box
     * @param name name on the box
     */
    public Assignment(int position, String name) {
        this.position = position;
        this.name = name;
    }

    /**
     * @return program position on the box
     */
    public int getPosition() {
        return position;
    }

    /**
     * @return name on the box
     */
    public String getName() {
        return name;
    }

    /**
     * @return the assigned TV-Browser channels
     */
    public List /* of Channel */ getChannels() {
        return channels;
    }

    /**
     * Assigns a TV-Browser channel, unless it is assigned already.
     * @param channel channel to assign
     */
    public void addChannel(Channel channel) {
        if (!channels.contains(channel)) {
            channels.add(channel);
        }
    }

    /**
     * Removes all assigned TV-Browser channels.
     */
    public void clearChannels() {
        channels.clear();
    }

    /**
     * @return position, name and the assigned channels, as the list shows them
     */
    public String toString() {
        return position + "  " + name + (channels.isEmpty() ? "" : "  <--  " + channels);
    }
}
