/*
 * Declares an empty public class whose only member is a no-argument constructor.
 */
package selsatro;

public class Placeholder {


    public Placeholder() {
    }

}
