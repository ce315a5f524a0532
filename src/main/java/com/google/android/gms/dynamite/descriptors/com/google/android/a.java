/*
 * Declares an empty public class with no fields or methods.
 */
package com.google.android.gms.dynamite.descriptors.com.google.android;

public class a
{
}
