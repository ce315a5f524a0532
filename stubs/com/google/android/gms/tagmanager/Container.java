/*
 * Stand-in for Google Tag Manager's container (analytics services are not rebuilt): the app only
 * passes it on.
 */
package com.google.android.gms.tagmanager;

public class Container {
}
