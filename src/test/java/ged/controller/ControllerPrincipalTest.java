/*
 * Drives the real window end to end: each test starts it through GedScanner.main, presses buttons,
 * answers the modal dialogs that open, and then checks the window state and the files on disk. It
 * shares fixed paths with the application: a configuration file that names the server folder, a
 * temporary scan folder, and a profile file in the working directory, all reset in prepara.
 * Scanned pages come from the folder named by the twain.feeder system property. The helpers clica,
 * responde and esperar coordinate the test thread with the event thread, because a click may open
 * a dialog that must be answered before the action ends.
 */
package ged.controller;

import ged.enumerations.EnumTamanhoPapel;
import ged.view.GedScanner;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Cada tarefa da janela, aberta por GedScanner.main como o usuário a abre; os diálogos modais são
 * respondidos pelo próprio teste. Roda com target/ como diretório de trabalho.
 */
public class ControllerPrincipalTest {

    /**
     * These are fixed locations the tests write and assert on. The configuration holds the server
     * folder as a dir element, and the temporary folder must be empty after connecting or
     * scanning.
     */
    private static final File CONFIGURACAO = new File("C:\\GedScanner\\configuracao_scan.xml");
    private static final File TEMPORARIO = new File("C:\\GedScanner\\TMP\\");
    /**
     * Deleted before each test so no earlier profile leaks into the next start.
     */
    private static final File PERFIL = new File("perfil_scanner.xml");

    /**
     * Each test gets a fresh folder: "ged" inside it is the server folder, and "ged/scanner" is
     * where scanned pages are written.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    private File compartilhada;
    private File scanner;
    private GedScanner janela;

    @Before
    public void prepara() throws Exception {
        PERFIL.delete();
        compartilhada = pasta.newFolder("ged");
        scanner = new File(compartilhada, "scanner");
        scanner.mkdir();
        gravaConfiguracao(compartilhada.getPath());
        // mkdirs runs first because listFiles returns null for a missing folder, and the loop
        // would then throw.
        TEMPORARIO.mkdirs();
        for (File arquivo : TEMPORARIO.listFiles()) {
            arquivo.delete();
        }
        // Cleared so no test sees a feeder left by another; without the property no source is
        // selected, which the test expects to be reported as no scanner found.
        System.clearProperty("twain.feeder");
    }

    @After
    public void cancelarFechaAJanela() throws Exception {
        // Closes through Cancel, the same path a user takes, and then disposes every remaining
        // window, including unanswered dialogs.
        if (janela != null) {
            fecha();
        }
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    @Test
    public void escolhePastaConectaELembraDelaNoProximoInicio() throws Exception {
        // With no configuration, the folder must come from the chooser.
        CONFIGURACAO.delete();
        abre();
        // A leftover in the temporary folder; connecting is expected to empty it.
        new File(TEMPORARIO, "sobra.tiff").createNewFile();
        clica(janela.getJbtnBuscarPasta());
        responde(compartilhada);
        esperar(() -> compartilhada.getPath().equals(janela.getJtfCaminhoPastaCompartilhada().getText()));
        conecta();
        assertFalse(janela.getJbtnConectar().isEnabled());
        assertFalse(janela.getJbtnBuscarPasta().isEnabled());
        assertTrue(janela.getJbtnUpload().isEnabled() && janela.getJbtnGravarPerfil().isEnabled());
        assertTrue(janela.getJcmbColoracao().isEnabled());
        assertEquals(0, TEMPORARIO.list().length);

        // Reopening checks that the connection stored the chosen folder for the next start.
        fecha();
        abre();
        assertEquals(compartilhada.getPath(), janela.getJtfCaminhoPastaCompartilhada().getText());
        conecta();
    }

    @Test
    public void pastaInexistenteNaoConecta() throws Exception {
        // The configuration names a folder that does not exist, so connecting must fail, leave
        // Connect enabled and keep the scan controls disabled.
        gravaConfiguracao(new File(compartilhada, "inexistente").getPath());
        abre();
        clica(janela.getJbtnConectar());
        assertTrue(responde().startsWith("Falha ao estabelecer uma conexão com o Servidor"));
        esperar(() -> janela.getJbtnConectar().isEnabled());
        assertFalse(janela.getJbtnScanear().isEnabled());
        assertFalse(janela.getJcmbColoracao().isEnabled());
    }

    @Test
    public void gravaPerfilEAplicaNoProximoInicio() throws Exception {
        abre();
        conecta();
        // Changes are made on the event thread; choosing PERSON is what shows the width/height
        // row.
        SwingUtilities.invokeAndWait(() -> {
            janela.getJcmbColoracao().setSelectedIndex(1);
            janela.getJcmbDPI().setSelectedIndex(3);
            janela.getJcmbTipoImagem().setSelectedIndex(1);
            janela.getJcmbTamanhoPapel().setSelectedItem(EnumTamanhoPapel.PERSON);
            janela.getJtfLargura().setText("210,00");
            janela.getJtfAltura().setText("297,00");
        });
        assertTrue(janela.getJpPainelLarguraAltura().isVisible());
        clica(janela.getJbtnGravarPerfil());
        assertEquals("Perfil do Scanner Salvo com Sucesso!", responde());

        fecha();
        abre();
        assertEquals(1, janela.getJcmbColoracao().getSelectedIndex());
        assertEquals(3, janela.getJcmbDPI().getSelectedIndex());
        assertEquals(1, janela.getJcmbTipoImagem().getSelectedIndex());
        assertEquals(EnumTamanhoPapel.PERSON, janela.getJcmbTamanhoPapel().getSelectedItem());
        assertEquals("210,00", janela.getJtfLargura().getText());
        assertEquals("297,00", janela.getJtfAltura().getText());
        assertTrue(janela.getJpPainelLarguraAltura().isVisible());
        // Choosing a fixed size hides the row again. The combo listener runs inside invokeAndWait,
        // so the next assertion already sees the change.
        SwingUtilities.invokeAndWait(() -> janela.getJcmbTamanhoPapel().setSelectedItem(EnumTamanhoPapel.A5));
        assertFalse(janela.getJpPainelLarguraAltura().isVisible());
    }

    @Test
    public void larguraDigitadaNoPadraoBrasileiroAteOitoDigitos() throws Exception {
        abre();
        conecta();
        JTextField largura = janela.getJtfLargura();
        // The letter is ignored and the digits are read as cents: 21000 becomes 210,00.
        digita(largura, "21a000");
        assertEquals("210,00", largura.getText());
        // Digits accumulate up to eight. Adding 1234 would make nine, so the last one is dropped,
        // and 21000123 reads as 210.001,23, with a dot for thousands.
        digita(largura, "1234");
        assertEquals("210.001,23", largura.getText());
    }

    @Test
    public void escaneiaEmTiffEEmJpgNumerandoNaPastaScanner() throws Exception {
        // Three 40x60 pages go into the feeder; each page is redrawn at the frame size times the
        // resolution, so its own size does not matter.
        File alimentador = pasta.newFolder("alimentador");
        for (int i = 0; i < 3; i++) {
            ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", new File(alimentador, "pagina" + i + ".png"));
        }
        System.setProperty("twain.feeder", alimentador.getPath());
        // This name does not follow the numbered pattern; the file must survive and counts among
        // the eight files left.
        new File(scanner, "anterior.tiff").createNewFile();
        // A página 1 já foi retirada pelo servidor: a numeração segue a maior existente, não a contagem.
        Files.write(new File(scanner, "BUFFEREDIMG_000000002.tiff").toPath(), "antiga".getBytes());
        abre();
        conecta();
        clica(janela.getJbtnScanear());
        assertTrue(responde().startsWith("Foram escaneados 03 documentos"));

        // The second scan uses JPG and a custom 210 x 297 size; the same three pages continue the
        // numbering.
        SwingUtilities.invokeAndWait(() -> {
            janela.getJcmbTipoImagem().setSelectedIndex(1);
            janela.getJcmbTamanhoPapel().setSelectedItem(EnumTamanhoPapel.PERSON);
            janela.getJtfLargura().setText("210,00");
            janela.getJtfAltura().setText("297,00");
        });
        clica(janela.getJbtnScanear());
        assertTrue(responde().startsWith("Foram escaneados 03 documentos"));

        // A4 (8,3 x 11,7 pol.) e depois 210 x 297 mm (8,27 x 11,69 pol.), a 100 dpi.
        for (int i = 3; i <= 8; i++) {
            // Pages 3 to 5 come from the first scan as TIFF and pages 6 to 8 from the second as
            // JPG, named with nine zero-padded digits.
            BufferedImage pagina = ImageIO.read(new File(scanner, String.format("BUFFEREDIMG_%09d.%s", i, i <= 5 ? "tiff" : "jpg")));
            assertEquals(i <= 5 ? 830 : 827, pagina.getWidth());
            assertEquals(i <= 5 ? 1170 : 1169, pagina.getHeight());
        }
        // The existing page 2 must not be overwritten by the new numbering.
        assertEquals("antiga", new String(Files.readAllBytes(new File(scanner, "BUFFEREDIMG_000000002.tiff").toPath())));
        assertEquals(8, scanner.list().length);
        // The eight files are anterior.tiff, page 2 and pages 3 to 8. Scans pass through the
        // temporary folder, which must end empty.
        assertEquals(0, TEMPORARIO.list().length);
    }

    @Test
    public void semScannerSemLarguraOuSemPastaScannerNadaEEnviado() throws Exception {
        abre();
        conecta();
        // The feeder property is not set yet, so no source can be chosen.
        clica(janela.getJbtnScanear());
        assertTrue(responde().startsWith("Nenhum Dispositivo de Scanner foi localizado"));

        File alimentador = pasta.newFolder("alimentador");
        ImageIO.write(new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", new File(alimentador, "pagina.png"));
        System.setProperty("twain.feeder", alimentador.getPath());
        // PERSON with empty width and height fields must make the scan fail and write nothing.
        SwingUtilities.invokeAndWait(() -> janela.getJcmbTamanhoPapel().setSelectedItem(EnumTamanhoPapel.PERSON));
        clica(janela.getJbtnScanear());
        assertTrue(responde().startsWith("Não foi possível escanear os documentos!"));
        // The test waits for the controls to return and the scan notice to hide before checking
        // that nothing reached the server or stayed behind.
        esperar(() -> janela.getJcmbColoracao().isEnabled() && !janela.getJlblAguardeScan().isVisible());
        assertEquals(0, scanner.list().length);
        assertEquals(0, TEMPORARIO.list().length);

        // Sem a pasta scanner no servidor, a falha é avisada e a janela volta a aceitar comandos.
        scanner.delete();
        // Switching back to A4 makes the missing target folder the only cause of failure.
        SwingUtilities.invokeAndWait(() -> janela.getJcmbTamanhoPapel().setSelectedItem(EnumTamanhoPapel.A4));
        clica(janela.getJbtnScanear());
        assertTrue(responde().startsWith("Os documentos não puderam ser enviados ao servidor!"));
        esperar(() -> janela.getJcmbColoracao().isEnabled() && !janela.getJlblAguardeScan().isVisible());
    }

    @Test
    public void enviaPdfsParaAcimaDaPastaScanner() throws Exception {
        // The configured folder is the scanner folder itself, and the uploads are expected in its
        // parent.
        gravaConfiguracao(scanner.getPath());
        abre();
        conecta();
        File a = pasta.newFile("a.pdf");
        File b = pasta.newFile("b.pdf");
        Files.write(a.toPath(), "%PDF-1.4 a".getBytes());
        Files.write(b.toPath(), "%PDF-1.4 b".getBytes());
        clica(janela.getJbtnUpload());
        // Uma pasta também pode ser escolhida; sua cópia falha e não entra na contagem.
        responde(a, b, pasta.newFolder("pasta"));
        // The count is written with two digits.
        assertTrue(responde().startsWith("Foi feito o Upload de 02 documentos"));
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(compartilhada, "a.pdf").toPath()));
        assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(new File(compartilhada, "b.pdf").toPath()));
    }

    /**
     * Writes only a dir element, which is all the configuration these tests need.
     */
    private static void gravaConfiguracao(String diretorio) throws Exception {
        Files.write(CONFIGURACAO.toPath(), ("<dir>" + diretorio + "</dir>").getBytes());
    }

    /**
     * main returns before the frame exists, so the test polls Frame.getFrames for a showing
     * GedScanner and keeps it.
     */
    private void abre() throws Exception {
        GedScanner.main(new String[0]);
        esperar(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof GedScanner && f.isShowing()) {
                    janela = (GedScanner) f;
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * A successful connection shows a dialog that must be dismissed before the buttons are
     * checked.
     */
    private void conecta() throws Exception {
        clica(janela.getJbtnConectar());
        assertEquals("Configuração do Servidor Salva com Sucesso!", responde());
        esperar(() -> janela.getJbtnScanear().isEnabled() && janela.getJcmbColoracao().isEnabled());
    }

    /**
     * There is no getter for Cancel, so the button is found by its action command.
     */
    private void fecha() throws Exception {
        clica((AbstractButton) achar(janela, c -> c instanceof AbstractButton && "cancelar".equals(((AbstractButton) c).getActionCommand())));
        esperar(() -> !janela.isDisplayable());
    }

    /** Clica como o usuário; um diálogo modal aberto pelo clique fica à espera de responde. */
    private static void clica(AbstractButton botao) throws Exception {
        // invokeLater keeps the test thread free to answer a modal dialog the click may open. The
        // empty invokeAndWait then returns only after earlier queued events, the click included,
        // have been dispatched.
        SwingUtilities.invokeLater(botao::doClick);
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static void digita(JTextField campo, String teclas) throws Exception {
        for (char tecla : teclas.toCharArray()) {
            // A KEY_TYPED event with VK_UNDEFINED and the character is the form Swing uses for a
            // typed character.
            KeyEvent evento = new KeyEvent(campo, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, tecla);
            // Os ouvintes que a janela registrou, sem depender de qual campo tem o foco.
            SwingUtilities.invokeAndWait(() -> {
                for (KeyListener ouvinte : campo.getKeyListeners()) {
                    ouvinte.keyTyped(evento);
                }
            });
        }
    }

    /**
     * Espera o diálogo modal aberto: escolhe os arquivos dados num JFileChooser, ou fecha a
     * mensagem de um JOptionPane e a devolve.
     */
    private static String responde(File... arquivos) throws Exception {
        String[] mensagem = new String[1];
        esperar(() -> {
            for (Window w : Window.getWindows()) {
                // A dialog is touched only once some thread is waiting in it, as emEspera reports;
                // the chooser or option pane is found by walking its components.
                Component c = w instanceof JDialog && w.isShowing() && emEspera() ? achar((JDialog) w, x -> x instanceof JFileChooser || x instanceof JOptionPane) : null;
                if (c instanceof JFileChooser) {
                    ((JFileChooser) c).setSelectedFiles(arquivos);
                    ((JFileChooser) c).approveSelection();
                    return true;
                } else if (c instanceof JOptionPane) {
                    // The message is read first; setting the value then closes the dialog that
                    // JOptionPane created.
                    mensagem[0] = String.valueOf(((JOptionPane) c).getMessage());
                    ((JOptionPane) c).setValue(JOptionPane.OK_OPTION);
                    return true;
                }
            }
            return false;
        });
        // Stays null when a file chooser was answered.
        return mensagem[0];
    }

    /**
     * Um diálogo modal aberto fora da thread de eventos só pode ser fechado depois que sua thread
     * passa a esperar por ele; fechado antes, ela fica parada para sempre.
     */
    private static boolean emEspera() {
        // True if any thread is inside WaitDispatchSupport.enter, where AWT holds a thread while a
        // modal dialog is shown; it does not tell which dialog.
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(e -> e.getClassName().equals("java.awt.WaitDispatchSupport") && e.getMethodName().equals("enter"));
    }

    /**
     * Depth-first search: a matching component is returned before its children are searched, and
     * null comes back when nothing matches.
     */
    private static Component achar(Container pai, Predicate<Component> filtro) {
        for (Component filho : pai.getComponents()) {
            Component achado = filtro.test(filho) ? filho : filho instanceof Container ? achar((Container) filho, filtro) : null;
            if (achado != null) {
                return achado;
            }
        }
        return null;
    }

    /** Repete a condição na thread de eventos por até 10 segundos. */
    private static void esperar(BooleanSupplier condicao) throws Exception {
        // An array lets the lambda hand its result back to this thread.
        boolean[] ok = new boolean[1];
        // 200 tries with a 50 ms sleep make the 10 seconds; each check runs on the event thread,
        // where Swing changes component state.
        for (int tentativa = 0; tentativa < 200 && !ok[0]; tentativa++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> ok[0] = condicao.getAsBoolean());
        }
        if (!ok[0]) {
            fail("A condição esperada não ocorreu em 10 segundos.");
        }
    }
}
