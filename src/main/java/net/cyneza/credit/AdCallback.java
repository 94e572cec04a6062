/*
 * Declares an empty interface with no methods for other code to implement.
 */
package net.cyneza.credit;

public interface AdCallback {
	
}
