/*
 * Stand-in for a page transferred by the TWAIN scanner bridge, a commercial library for a device
 * this machine does not have (see TwainManager in stubs/). Each instance takes the next page of the
 * source and produces it synchronously, so an Image made from it knows its size at once.
 */
package SK.gnome.morena;

import SK.gnome.twain.TwainException;
import SK.gnome.twain.TwainSource;

import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

public class MorenaImage implements ImageProducer {

    private final ImageProducer pagina;

    public MorenaImage(TwainSource source) throws TwainException {
        pagina = source.digitalizaProximaPagina().getSource();
    }

    @Override
    public void addConsumer(ImageConsumer consumidor) {
        pagina.addConsumer(consumidor);
    }

    @Override
    public boolean isConsumer(ImageConsumer consumidor) {
        return pagina.isConsumer(consumidor);
    }

    @Override
    public void removeConsumer(ImageConsumer consumidor) {
        pagina.removeConsumer(consumidor);
    }

    @Override
    public void startProduction(ImageConsumer consumidor) {
        pagina.startProduction(consumidor);
    }

    @Override
    public void requestTopDownLeftRightResend(ImageConsumer consumidor) {
        pagina.requestTopDownLeftRightResend(consumidor);
    }
}
