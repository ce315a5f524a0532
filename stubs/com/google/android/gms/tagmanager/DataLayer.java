/*
 * Stand-in for Google Tag Manager's data layer (analytics services are not rebuilt): the app only
 * passes it on.
 */
package com.google.android.gms.tagmanager;

public class DataLayer {
}
