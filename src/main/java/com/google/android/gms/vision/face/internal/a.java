/*
 * Declares an empty public class with no fields or methods.
 */
package com.google.android.gms.vision.face.internal;

public class a
{
}
