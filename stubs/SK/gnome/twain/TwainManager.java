/*
 * Stand-in for the TWAIN scanner bridge, a commercial library for a scanner, a device this machine
 * does not have. The stand-in scanner's feeder is the folder named by the system property
 * twain.feeder: its files, in name order, are the pages (see TwainSource in stubs/).
 */
package SK.gnome.twain;

import java.awt.Component;
import java.io.File;

public final class TwainManager {

    private TwainManager() {
    }

    /**
     * @return a source on the feeder folder, or null, as when no scanner is chosen, when
     * twain.feeder is unset or names no folder
     */
    public static TwainSource selectSource(Component pai, TwainSource padrao) {
        String alimentador = System.getProperty("twain.feeder");
        if (alimentador == null || !new File(alimentador).isDirectory()) {
            return null;
        }
        return new TwainSource(new File(alimentador));
    }
}
