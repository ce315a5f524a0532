/*
 * Declares an empty public class with no fields or methods.
 */
package com.parse.signpost.exception;

public class a
{
}
