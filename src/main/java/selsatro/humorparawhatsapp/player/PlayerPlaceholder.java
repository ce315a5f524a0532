/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package selsatro.humorparawhatsapp.player;

public class PlayerPlaceholder {
}
