/*
 * A single shared, mutable counter for view ids; nothing here advances it.
 */
package com.alvatro.business.common;

/** View ids made in code; they start high so they never clash with generated R ids. */
public class IdGenerator {
    public static int nextId = 0x10000;
}
