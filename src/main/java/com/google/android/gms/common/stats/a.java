/*
 * Declares an empty public class; it has no members or behavior.
 */
package com.google.android.gms.common.stats;

public class a
{
}
