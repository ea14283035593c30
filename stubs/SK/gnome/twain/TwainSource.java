/*
 * Stand-in for a TWAIN scanner of the scanner bridge, a commercial library for a device this
 * machine does not have (see TwainManager in stubs/). Its pages are the files of a feeder folder,
 * each redrawn at the frame (in inches) times the resolution, in the pixel type set. The other
 * settings have no device to reach and are ignored.
 */
package SK.gnome.twain;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class TwainSource {

    /** Pixel type 0 is black and white, 1 gray and 2 colour. */
    private static final int[] TIPOS_IMAGEM = {BufferedImage.TYPE_BYTE_BINARY, BufferedImage.TYPE_BYTE_GRAY, BufferedImage.TYPE_INT_RGB};

    private final File[] paginas;
    private int proximaPagina;
    private double resolucao;
    private double larguraPolegadas;
    private double alturaPolegadas;
    private int tipoPixel = 2;

    TwainSource(File alimentador) {
        paginas = alimentador.listFiles(File::isFile);
        Arrays.sort(paginas);
    }

    public void setResolution(double resolucao) {
        this.resolucao = resolucao;
    }

    public void setFrame(double esquerda, double topo, double direita, double base) {
        larguraPolegadas = direita - esquerda;
        alturaPolegadas = base - topo;
    }

    public void setPixelType(int tipoPixel) {
        this.tipoPixel = tipoPixel;
    }

    public boolean hasMoreImages() {
        return proximaPagina < paginas.length;
    }

    /**
     * Takes the next page of the feeder, as MorenaImage does for each transfer.
     */
    public BufferedImage digitalizaProximaPagina() throws TwainException {
        if (!hasMoreImages()) {
            throw new TwainException("Não há páginas no alimentador do scanner.");
        }
        File arquivo = paginas[proximaPagina++];
        BufferedImage pagina;
        try {
            pagina = ImageIO.read(arquivo);
        } catch (IOException ex) {
            throw new TwainException(ex.getMessage());
        }
        if (pagina == null) {
            throw new TwainException("Página ilegível no alimentador: " + arquivo.getName());
        }
        int largura = (int) Math.round(larguraPolegadas * resolucao);
        int altura = (int) Math.round(alturaPolegadas * resolucao);
        BufferedImage imagem = new BufferedImage(largura, altura, TIPOS_IMAGEM[tipoPixel]);
        Graphics2D g = imagem.createGraphics();
        g.drawImage(pagina, 0, 0, largura, altura, null);
        g.dispose();
        return imagem;
    }

    public void setUnits(int unidade) {
    }

    public void setColorMode() {
    }

    public void setGrayScaleMode() {
    }

    public void setFeederEnabled(boolean habilitado) {
    }

    public void setAutoFeed(boolean automatico) {
    }

    public void setAutomaticRotate(boolean automatico) {
    }

    public void setImageFileFormat(int formato) {
    }

    public void setCompression(int compressao) {
    }

    public void setDuplexEnabled(boolean duplex) {
    }

    public void setAutoBright(boolean automatico) {
    }

    public void setAutomaticBorderDetection(boolean automatico) {
    }

    public void setTransferCount(int quantidade) {
    }

    public void setVisible(boolean visivel) {
    }

    public void clearPage() {
    }
}
