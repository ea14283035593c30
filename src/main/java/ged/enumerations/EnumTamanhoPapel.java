/*
 * Defines the supported paper sizes, each pairing a numeric code, a display label and a
 * four-element frame laid out as {x, y, width, height}, with the origin at 0, 0. Width and height
 * are in inches, and toString returns the label, so the constants show by their description
 * wherever they are displayed.
 */
package ged.enumerations;

public enum EnumTamanhoPapel {
        // ISO 216
        A4(Integer.valueOf(0),"A4 210 X 297 mm",new double[]{0d, 0d, 8.3d, 11.7d}),
        // JIS
        JISB5(Integer.valueOf(1),"JIS B5 182 X 257 mm",new double[]{0d, 0d, 7.2d, 10.1d}),
        // North America
        CARTA(Integer.valueOf(2),"Carta 215,9 X 279,4 mm",new double[]{0d, 0d, 8.5d, 11d}),
        /**
         * Frame sizes are inches converted from the millimetres in the label: Ofício's 215.9 x
         * 355.6 mm becomes 8.5 x 14.
         */
        OFICIO(Integer.valueOf(3),"Ofício 215,9 X 355,6 mm",new double[]{0d, 0d, 8.5d, 14d}),

        // ISO 216
        A5(Integer.valueOf(4),"A5 148 X 210 mm",new double[]{0d, 0d, 5.8d, 8.3d}),
        // JIS
        JISB6(Integer.valueOf(5),"JIS B6 128 X 182 mm",new double[]{0d, 0d, 5d, 7.2d}),

        // ISO 216
        A6(Integer.valueOf(6),"A6 105 X 148 mm",new double[]{0d, 0d, 4.1d, 5.8d}),
        // North America
        EXECUTIVO(Integer.valueOf(7),"Executivo 184,1 X 266,7 mm",new double[]{0d, 0d, 7.25d, 10.5d}),
        CARTAOVISITA(Integer.valueOf(8),"Cartão de Visita 60 X 90 mm",new double[]{0d, 0d, 2.4d, 3.5d}),

        // PHOTO
        T10X15(Integer.valueOf(9),"10x15 10 X 15 mm",new double[]{0d, 0d, 4d, 6d}),
        T13X20(Integer.valueOf(10),"13x20 13 X 20 mm",new double[]{0d, 0d, 5d, 8d}),
        T9X13(Integer.valueOf(11),"9x13 9 X 13 mm",new double[]{0d, 0d, 3.5d, 5d}),
        T13X18(Integer.valueOf(12),"13x18 13 X 18 mm",new double[]{0d, 0d, 5d, 7d}),

        // Others
        POSTAL1(Integer.valueOf(13),"Postal 1 100 X 148 mm",new double[]{0d, 0d, 3.9d, 5.8d}),
        POSTAL2(Integer.valueOf(14),"Postal 2 (Duplos) 148 X 200 mm",new double[]{0d, 0d, 5.8d, 7.9d}),
        FOLIO(Integer.valueOf(15),"Fólio 215,9 X 330,2 mm",new double[]{0d, 0d, 8.5d, 13d}),
        /**
         * Only this constant has an all-zero frame, so it carries no built-in dimensions.
         */
        PERSON(Integer.valueOf(16),"Tamanho Personalizado (Em milímetros)",new double[]{0d, 0d, 0d, 0d});
        
        /**
         * Each code equals the constant's ordinal (A4 is 0, PERSON is 16), though nothing here
         * enforces that.
         */
        private Integer codigo;
        private String descricao;
        private double[] frame;

        private EnumTamanhoPapel(Integer codigo, String descricao, double[] frame) {
            this.codigo = codigo;
            this.descricao = descricao;
            this.frame = frame;
        }

	/**
	 * @return the codigo
	 */
	public Integer getCodigo() {
		return codigo;
	}

	/**
	 * @return the descricao
	 */
	public String getDescricao() {
		return descricao;
	}

	/**
	 * @return the frame
	 */
	public double[] getFrame() {
		// Returns the constant's own array, not a copy, so writing into it changes the size for
		// every later caller.
		return frame;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Enum#toString()
	 */
	@Override
	public String toString() {
		// Yields the label rather than the constant name, for example "A4 210 X 297 mm"; name()
		// still gives the identifier.
		return descricao;
	}
        
}
