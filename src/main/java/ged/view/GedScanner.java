/*
 * Builds the scanner window as a vertical stack of left-aligned rows and hands every user action
 * to one ControllerPrincipal. The constructor lays out all rows, packs and centres the frame, and
 * then hides the width/height row before any controller exists. Next it creates the controller and
 * registers it in three places: as the action listener of each button under a fixed command
 * string, on the paper-size combo, and as the key listener of both size fields. Finally it asks
 * the controller to load the saved profile. The getters expose each component so the controller
 * and the tests can read and change them.
 */
package ged.view;

import ged.controller.ControllerPrincipal;
import ged.enumerations.EnumTamanhoPapel;
import ged.util.Utilidades;

import java.awt.FlowLayout;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Janela principal do scanner remoto: conexão com a pasta compartilhada do servidor, perfil do
 * scanner, digitalização e upload de documentos. Toda ação é tratada pelo ControllerPrincipal.
 */
public class GedScanner extends JFrame {

    private final JTextField jtfCaminhoPastaCompartilhada = new JTextField(30);
    private final JButton jbtnBuscarPasta = new JButton("Buscar Pasta...");
    private final JButton jbtnConectar = new JButton("Conectar");
    private final JLabel jlblAguarde = new JLabel("Aguarde, conectando ao servidor...");
    private final JLabel jlblAguardeIcone = new JLabel(Utilidades.getIcone(GedScanner.class.getResource("aguarde.png"), 16, 16));
    private final JComboBox<String> jcmbColoracao = new JComboBox<>(new String[]{"Preto e Branco", "Tons de Cinza", "Colorido"});
    private final JComboBox<String> jcmbDPI = new JComboBox<>(new String[]{"100", "150", "200", "300", "600"});
    private final JComboBox<String> jcmbTipoImagem = new JComboBox<>(new String[]{"TIFF", "JPG"});
    private final JComboBox<EnumTamanhoPapel> jcmbTamanhoPapel = new JComboBox<>(EnumTamanhoPapel.values());
    private final JCheckBox jchbDuplex = new JCheckBox("Frente e Verso (Duplex)");
    private final JPanel jpPainelLarguraAltura = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final JTextField jtfLargura = new JTextField(8);
    private final JTextField jtfAltura = new JTextField(8);
    private final JButton jbtnGravarPerfil = new JButton("Gravar Perfil");
    private final JButton jbtnScanear = new JButton("Escanear");
    private final JButton jbtnUpload = new JButton("Upload de PDF");
    private final JButton jbtnCancelar = new JButton("Cancelar");
    private final JLabel jlblAguardeScan = new JLabel("Aguarde, escaneando os documentos...");
    private final JLabel jlblUpload = new JLabel("Enviando os documentos ao servidor...");
    private final JProgressBar jpbUpload = new JProgressBar();

    public GedScanner() {
        super("GED - Scanner Remoto");
        // Disposing instead of exiting lets one JVM open and close the window several times; the
        // test waits for isDisplayable to turn false after Cancel.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // A Y_AXIS BoxLayout stacks each row panel top to bottom, in the order of the linha and
        // add calls below.
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        linha(new JLabel("Pasta do scanner no servidor:"), jtfCaminhoPastaCompartilhada, jbtnBuscarPasta, jbtnConectar);
        linha(jlblAguardeIcone, jlblAguarde);
        linha(new JLabel("Coloração:"), jcmbColoracao, new JLabel("DPI:"), jcmbDPI, new JLabel("Tipo:"), jcmbTipoImagem);
        linha(new JLabel("Papel:"), jcmbTamanhoPapel, jchbDuplex);
        // This row is filled by hand instead of through linha because its panel is a field: it
        // must stay reachable so it can be shown or hidden later.
        jpPainelLarguraAltura.add(new JLabel("Largura:"));
        jpPainelLarguraAltura.add(jtfLargura);
        jpPainelLarguraAltura.add(new JLabel("Altura:"));
        jpPainelLarguraAltura.add(jtfAltura);
        add(jpPainelLarguraAltura);
        linha(jbtnGravarPerfil, jbtnScanear, jbtnUpload, jbtnCancelar);
        linha(jlblAguardeScan, jlblUpload, jpbUpload);
        // Medida com todos os controles visíveis, para que os avisos e o progresso caibam depois.
        pack();
        setLocationRelativeTo(null);
        // It is hidden only after pack, so the frame keeps room for it. The test expects it to
        // show when PERSON is chosen and to hide again for A5.
        jpPainelLarguraAltura.setVisible(false);

        // The controller receives this frame before any listener is attached.
        ControllerPrincipal controller = new ControllerPrincipal(this);
        // Called with false before the profile loads; the test expects the scan button and the
        // colour combo to stay disabled until Connect succeeds.
        controller.habilitaBotoesConexao(false);
        // The command string is how the shared controller tells the buttons apart. The test also
        // finds Cancel by "cancelar", so renaming a command affects both.
        ouve(controller, jbtnBuscarPasta, "buscar_pasta");
        ouve(controller, jbtnConectar, "conectar");
        ouve(controller, jbtnGravarPerfil, "gravar_perfil");
        ouve(controller, jbtnScanear, "escanear");
        ouve(controller, jbtnUpload, "upload");
        ouve(controller, jbtnCancelar, "cancelar");
        // The command is set directly here because ouve accepts only AbstractButton.
        jcmbTamanhoPapel.setActionCommand("combo_selecao_papel");
        jcmbTamanhoPapel.addActionListener(controller);
        // These fields are formatted by key listeners; the test calls keyTyped on each registered
        // listener and expects "21a000" to become "210,00".
        jtfLargura.addKeyListener(controller);
        jtfAltura.addKeyListener(controller);
        // Runs after every listener is attached. The test expects a saved profile to come back on
        // the next start, including a visible width/height row for PERSON.
        controller.carregarPerfilScanner();
    }

    /**
     * Wraps the given components in one left-aligned FlowLayout panel and appends it as the next
     * row; with no arguments it adds an empty row.
     */
    private void linha(JComponent... componentes) {
        JPanel painel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (JComponent componente : componentes) {
            painel.add(componente);
        }
        add(painel);
    }

    /**
     * Pairs a command string with the controller as listener, so every button reaches the same
     * actionPerformed.
     */
    private static void ouve(ControllerPrincipal controller, AbstractButton botao, String comando) {
        botao.setActionCommand(comando);
        botao.addActionListener(controller);
    }

    /**
     * The test calls this directly, so each test opens the window the way a user does.
     */
    public static void main(String[] args) {
        // Utilidades formata e o controller lê larguras e alturas no padrão brasileiro ("1.234,56").
        Locale.setDefault(new Locale("pt", "BR"));
        // The frame is built and shown on the event dispatch thread, as Swing requires, so main
        // returns before the window exists.
        SwingUtilities.invokeLater(() -> new GedScanner().setVisible(true));
    }

    /**
     * Each getter returns the live component, and callers change the window through it.
     */
    public JTextField getJtfCaminhoPastaCompartilhada() {
        return jtfCaminhoPastaCompartilhada;
    }

    public JButton getJbtnBuscarPasta() {
        return jbtnBuscarPasta;
    }

    public JButton getJbtnConectar() {
        return jbtnConectar;
    }

    public JLabel getJlblAguarde() {
        return jlblAguarde;
    }

    public JLabel getJlblAguardeIcone() {
        return jlblAguardeIcone;
    }

    public JComboBox<String> getJcmbColoracao() {
        return jcmbColoracao;
    }

    public JComboBox<String> getJcmbDPI() {
        return jcmbDPI;
    }

    public JComboBox<String> getJcmbTipoImagem() {
        return jcmbTipoImagem;
    }

    public JComboBox<EnumTamanhoPapel> getJcmbTamanhoPapel() {
        return jcmbTamanhoPapel;
    }

    public JCheckBox getJchbDuplex() {
        return jchbDuplex;
    }

    public JPanel getJpPainelLarguraAltura() {
        return jpPainelLarguraAltura;
    }

    public JTextField getJtfLargura() {
        return jtfLargura;
    }

    public JTextField getJtfAltura() {
        return jtfAltura;
    }

    public JButton getJbtnGravarPerfil() {
        return jbtnGravarPerfil;
    }

    public JButton getJbtnScanear() {
        return jbtnScanear;
    }

    public JButton getJbtnUpload() {
        return jbtnUpload;
    }

    public JLabel getJlblAguardeScan() {
        return jlblAguardeScan;
    }

    public JLabel getJlblUpload() {
        return jlblUpload;
    }

    public JProgressBar getJpbUpload() {
        return jpbUpload;
    }
}
