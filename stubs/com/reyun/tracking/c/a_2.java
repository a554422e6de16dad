/*
 * Stand-in for the Reyun tracking SDK's entry (not served by any registry): keeps the debug switch.
 */
package com.reyun.tracking.c;

public class a_2 {
    public static boolean debug;

    public static void b(boolean enabled) {
        debug = enabled;
    }
}
