/*
 * Declares one permission name as a public string constant in a nested class.
 */
package manju.musicequalizersoundbooster;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "manju.musicequlizersoundbooster.permission.C2D_MESSAGE";
    }
}
