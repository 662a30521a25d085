/*
 * Declares a final class with no members.
 */
package org.dorvanex.brightness.control;

public final class Utils {
}
