package selsatro.humorparawhatsapp;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
