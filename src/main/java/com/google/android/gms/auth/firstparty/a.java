/*
 * Declares an empty public class with no fields or methods.
 */
package com.google.android.gms.auth.firstparty;

public class a
{
}
