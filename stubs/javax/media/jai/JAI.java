/*
 * Stand-in for Java Advanced Imaging (JAI), which no registry reachable here serves. It holds only
 * the "encode" operation to TIFF that ControllerPrincipal calls, handed on to the JDK's own ImageIO
 * TIFF writer.
 */
package javax.media.jai;

import com.sun.media.jai.codec.TIFFEncodeParam;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public final class JAI {

    private JAI() {
    }

    /**
     * Encodes the image as TIFF into the stream, which stays open. Only the uncompressed TIFF
     * (Compression tag 1) that ControllerPrincipal asks for is offered.
     */
    public static void create(String operacao, RenderedImage imagem, OutputStream saida, String formato, TIFFEncodeParam parametros) throws IOException {
        if (!"encode".equals(operacao) || !"TIFF".equals(formato)) {
            throw new IllegalArgumentException("Operação não suportada: " + operacao + " " + formato);
        }
        if (parametros.getCompression() != 1) {
            throw new IllegalArgumentException("Compressão TIFF não suportada: " + parametros.getCompression());
        }
        ImageWriter escritor = ImageIO.getImageWritersByFormatName("tiff").next();
        ImageWriteParam ajustes = escritor.getDefaultWriteParam();
        ajustes.setCompressionMode(ImageWriteParam.MODE_DISABLED);
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(saida)) {
            escritor.setOutput(ios);
            escritor.write(null, new IIOImage(imagem, null, null), ajustes);
        } finally {
            escritor.dispose();
        }
    }
}
