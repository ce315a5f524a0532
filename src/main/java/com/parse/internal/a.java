/*
 * Declares an empty public class that holds no state or logic.
 */
package com.parse.internal;

public class a
{
}
