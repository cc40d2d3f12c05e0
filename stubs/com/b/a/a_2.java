package com.b.a;

/**
 * Stand-in for the crash-reporting service's main kit, which no registry serves. It reports
 * nothing anywhere.
 */
public class a_2 {
}
