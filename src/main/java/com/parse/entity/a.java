/*
 * Declares an empty public class; it has no members or behavior.
 */
package com.parse.entity;

public class a
{
}
