/*
 * Declares an empty interface; AdView keeps a field of this type.
 */
package net.cyneza.credit;

public interface AdHolder {
}
