/*
 * Declares an empty public class that holds no state or logic.
 */
package com.google.android.gms.dynamite.descriptors.com.google;

public class a
{
}
