/*
 * Declares an empty public class; it has no members or behavior.
 */
package com.sbstrm;

public class a
{
}
