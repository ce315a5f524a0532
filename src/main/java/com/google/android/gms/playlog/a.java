/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.google.android.gms.playlog;

public class a
{
}
