/*
 * Declares a single callback that receives an integer points value and nothing else.
 */
package net.cyneza.credit;

public interface AdEventHandler {
	
	/** The device's points, each time the SDK has queried them. */
	void onPoints(int points);
}
