/*
 * Stand-in for the error type of the TWAIN scanner bridge, a commercial library for a device this
 * machine does not have (see TwainManager in stubs/).
 */
package SK.gnome.morena;

public class MorenaException extends Exception {

    public MorenaException(String mensagem) {
        super(mensagem);
    }
}
