/*
 * Stand-in for the TIFF encoding parameters of Java Advanced Imaging (JAI), which no registry
 * reachable here serves; JAI.create in stubs/ reads the compression.
 */
package com.sun.media.jai.codec;

public class TIFFEncodeParam {

    private int compression = 1;

    public int getCompression() {
        return compression;
    }

    /**
     * @param compression the TIFF Compression tag value; 1 is none
     */
    public void setCompression(int compression) {
        this.compression = compression;
    }

    /**
     * Ignored: the uncompressed TIFF that JAI.create offers here takes no level.
     */
    public void setDeflateLevel(int deflateLevel) {
    }
}
