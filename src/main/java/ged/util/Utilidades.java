package ged.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JTextField;

/**
 * Classe que provê diversos métodos comunitários a generalização de operações
 * cotidianas de desenvolvimento de software.
 *
 */
public class Utilidades {

    /**
     * Scales to exactly width by height, ignoring the source aspect ratio.
     */
    public static ImageIcon getIcone(URL icone, int width, int height) {
        Image i = Toolkit.getDefaultToolkit().createImage(icone);
        return new ImageIcon(i.getScaledInstance(width, height, Image.SCALE_AREA_AVERAGING));
    }

    /**
     * Configura os controles JTextField do sistema para entrada de valores monetarios.
     * Basta associar este o metodo ao evento onKeyPress do JTextField e dispara-lo.
     */
    public static void configuraDigitacaoValorMonetarioJTextField(java.awt.event.KeyEvent evt, int limiteCaracteres) {
        // The key is always cleared, so the field changes only through setText below; once the
        // text holds limiteCaracteres digits, further keys are dropped.
        char digito = evt.getKeyChar();
        //Limpa a ultima tecla pressionada, pois o valor já é capturado em digito.
        evt.setKeyChar((char) 0);
        //Captura o valor atualmente no field.
        String valor = ((JTextField) evt.getComponent()).getText();

        //Caso o número de dígitos (excluindo os separadores e os zeros a esquerda) for menor que a
        //qtde máximo de caracteres permitidos.
        if (valor.replaceAll("\\D", "").replaceFirst("^0+", "").length() < limiteCaracteres) {
            // Non-digit keys add nothing but still reformat the current text.
            if (Character.isDigit(digito)) {
                valor += digito; //recupera o digito digitado e concatena ao valor atual.
            }
            //Limpa os separadores do valor (pontos, virgulas e o agrupamento de milhar do locale)
            valor = valor.replaceAll("\\D", "");

            //Remove os zeros a esquerda
            while (valor.startsWith("0")) {
                // Leading zeros go so the last two digits are always cents, e.g. "0,05" plus 3
                // gives "0053", then "53", then "0.53".
                valor = valor.substring(1);
            }
            //Verifica se o valor é vazio após remoção.
            //Verifica se o valor possui 1 digito após remoção.
            //Verifica se o valor possui 2 digitos após remoção.
            //Define o valor como 0.00, 0.0X, 0.XX.            
            if (valor.length() == 0) {
                valor = "0.00";
            } else if (valor.length() == 1) {
                valor = "0.0" + valor;
            } else if (valor.length() == 2) {
                valor = "0." + valor;
            } else {
                //Verifica se o valor possui mais de 2 digitos após remoção.
                //Separa os dois ultimos digitos dos demais.
                String decimal = valor.substring(valor.length() - 2);
                String inteiro  = valor.substring(0, valor.length() - 2);
                // For example "1234567" becomes "12345.67".
                valor  = inteiro + "." + decimal;
            }
            // String.format uses the default locale's grouping and decimal marks, while
            // parseDouble always expects '.'; every non-digit is stripped above, so any locale's
            // marks are removed before the next key.
            try{
                //Caso o valor ja estiver formatado devidamente, ex: 1000.00, formata-o.
                ((JTextField) evt.getComponent()).setText(String.format("%,.02f", Double.parseDouble(valor)));
            }catch (NumberFormatException ex){ //Caso contrário, define o valor do controle como 0,00.
                ((JTextField) evt.getComponent()).setText("0,00");
            }
        }
    }
}
