/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.parse.entity.mime.content;

public class a
{
}
