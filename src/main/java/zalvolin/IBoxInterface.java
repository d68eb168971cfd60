package zalvolin;

import devplugin.Program;

/**
 * Common interface which defines the action of various box implementiations.
 */
public interface IBoxInterface {

	/**
	 * Immediately switch to the selected program.
	 * @param prog program to switch immediately
	 */
	void switchTo(Program prog);
	
	/**
	 * Create a timer for the box to switch to the program.
	 * @param prog program to switch to
	 */
	void createTimer(Program prog);
	
	/**
	 * Create a series timer for the box to switch to the program.
	 * @param prog program to switch to
	 */
	void createSeriesTimer(Program prog);
	
	/**
	 * Removes a timer from box.
	 * @param prog program where to search a timer for
	 * @param seriesTimerDialog true the user be asked to remove the whole series
	 */
	void removeTimer(Program prog, boolean seriesTimerDialog);
	
	/**
	 * Set the pauses waited after each key, in the order of TvBrowserCmConfigView.DEFAULT_PAUSES.
	 * @param pauses pauses in milliseconds
	 */
	void setPauses(int[] pauses);
}
