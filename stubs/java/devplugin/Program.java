/*
 * Stand-in for the TV-Browser host program's plug-in API (not served by any registry): only the
 * members that the ZalvoLin plug-in calls.
 */
package devplugin;

/**
 * A program (broadcast) of the host's TV data.
 */
public class Program {

    private final Channel channel;

    private final Date date;

    private final int startTime;

    private final int length;

    private final String title;

    /**
     * Creates a program.
     * @param channel the channel it runs on
     * @param date the day it starts
     * @param startTime start in minutes after midnight
     * @param length length in minutes
     * @param title the title
     */
    public Program(Channel channel, Date date, int startTime, int length, String title) {
        this.channel = channel;
        this.date = date;
        this.startTime = startTime;
        this.length = length;
        this.title = title;
    }

    /**
     * @return the channel it runs on
     */
    public Channel getChannel() {
        return channel;
    }

    /**
     * @return the day it starts
     */
    public Date getDate() {
        return date;
    }

    /**
     * @return start in minutes after midnight
     */
    public int getStartTime() {
        return startTime;
    }

    /**
     * @return hour of the start
     */
    public int getHours() {
        return startTime / 60;
    }

    /**
     * @return minute of the start
     */
    public int getMinutes() {
        return startTime % 60;
    }

    /**
     * @return length in minutes
     */
    public int getLength() {
        return length;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return day, start, channel and title, as lists show it
     */
    public String toString() {
        return String.format("%02d.%02d. %02d:%02d  %s  %s", date.getDayOfMonth(), date.getMonth(),
                getHours(), getMinutes(), channel.getName(), title);
    }
}
