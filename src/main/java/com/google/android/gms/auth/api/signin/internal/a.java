/*
 * Declares an empty public class that holds no state or logic.
 */
package com.google.android.gms.auth.api.signin.internal;

public class a
{
}
