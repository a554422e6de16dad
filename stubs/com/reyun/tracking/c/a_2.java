/*
 * Stand-in for the Reyun tracking SDK's entry (not served by any registry): does nothing.
 */
package com.reyun.tracking.c;

public class a_2 {
    public static void b(boolean enabled) {
    }
}
