/*
 * Stand-in for the TWAIN error type of the scanner bridge, a commercial library for a device this
 * machine does not have (see TwainManager in stubs/).
 */
package SK.gnome.twain;

import SK.gnome.morena.MorenaException;

public class TwainException extends MorenaException {

    public TwainException(String mensagem) {
        super(mensagem);
    }
}
