/*
 * Stand-in for the session of the TWAIN scanner bridge, a commercial library for a device this
 * machine does not have (see TwainManager in stubs/). The stand-in holds no session to end.
 */
package SK.gnome.morena;

public final class Morena {

    private Morena() {
    }

    public static void close() throws MorenaException {
    }
}
