package com.b.a.a;

/**
 * Stand-in for the crash-reporting service's core kit, which no registry serves. It reports
 * nothing anywhere.
 */
public class a_2 {
}
