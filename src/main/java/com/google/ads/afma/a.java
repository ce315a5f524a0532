/*
 * Declares an empty public class; it has no members or behavior.
 */
package com.google.ads.afma;

public class a
{
}
