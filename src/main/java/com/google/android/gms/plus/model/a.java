/*
 * Declares an empty public class that holds no state or logic.
 */
package com.google.android.gms.plus.model;

public class a
{
}
