/*
 * Declares an empty public class with no fields or methods.
 */
package com.actionbarsherlock.internal.nineoldandroids.view.animation;

public class a
{
}
