package com.ss.android.a.a.a;

/**
 * Stand-in for a type of the Pangle ad SDK's download library: one of the settings that
 * com.ss.android.a.a.a_2 takes in its chained a(...) setters. The app calls none of its members.
 */
public interface b_2 {
}
