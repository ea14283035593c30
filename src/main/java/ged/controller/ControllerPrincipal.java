/*
 * Drives a Swing scanning and upload window: it reads the frame's controls, acquires pages from a
 * TWAIN scanner through Morena, and copies the resulting images, or PDFs the user picks, into a
 * shared server folder. The shared folder path is the state everything depends on. It is loaded
 * from a config file at construction or picked in a chooser, then checked and saved by connect,
 * and then read by scan and upload. Button and combo events arrive through actionPerformed and are
 * routed by action command. A scan stages numbered images in a local temp folder, then copies each
 * one to the shared "scanner" folder and deletes the local copy, while scan options can be saved
 * to and reloaded from a one-tag-per-line profile file.
 */
package ged.controller;

import SK.gnome.morena.Morena;
import SK.gnome.morena.MorenaException;
import SK.gnome.morena.MorenaImage;
import SK.gnome.twain.TwainException;
import SK.gnome.twain.TwainManager;
import SK.gnome.twain.TwainSource;

import com.sun.media.jai.codec.TIFFEncodeParam;

import ged.enumerations.EnumTamanhoPapel;
import ged.util.Utilidades;
import ged.view.GedScanner;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.channels.FileChannel;
import java.rmi.RemoteException;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.media.jai.JAI;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.filechooser.FileFilter;

/**
 * Serves as the action listener for the frame's buttons and paper combo and as a key listener
 * whose typed keys go through a shared typing helper; one instance works on one frame.
 */
public class ControllerPrincipal implements ActionListener, KeyListener {

    /**
     * The window whose getters supply every control this class reads or toggles; it is fixed for
     * the object's life.
     */
    private final GedScanner framePrincipal;
    /**
     * Shared folder path, with forward slashes when picked in the chooser. It stays null until
     * carregarConfiguracao finds a <dir> line or the user picks a folder, and inicializaScanner
     * refuses to connect while it is null.
     */
    private String caminhoPastaCompartilhada;
    /**
     * Local staging folder for scanned pages. It ends with a separator and also works as the
     * parent in new File(parent, name), and every file inside it is treated as a page of the
     * current scan.
     */
    private final String caminhoTemporario = "C:\\GedScanner\\TMP\\";
    
    /**
     * Starts in the disconnected state, with waiting icons and progress widgets hidden and scan
     * options disabled. The saved path is loaded last, so the path field is already filled when
     * the window appears.
     */
    public ControllerPrincipal(GedScanner framePrincipal) {
        this.framePrincipal = framePrincipal;
        this.mostraIconesAguardando(false);
        framePrincipal.getJpbUpload().setVisible(false);
        framePrincipal.getJlblUpload().setVisible(false);
        framePrincipal.getJlblAguardeScan().setVisible(false);
        this.habilitaCampos(false);
        carregarConfiguracao();
    }

    /**
     * Returns true only for an existing directory. A path to a plain file or an unreachable share
     * gives false.
     */
    private boolean verificaDiretorioCompartilhadoExiste(String caminhoPastaCompartilhada) {
        File fCaminho = new File(caminhoPastaCompartilhada);
        if (fCaminho.exists() && fCaminho.isDirectory())
            return true;
        return false;
    }
    
    /**
     * Empties the staging folder, because the next scan copies every file found there and
     * leftovers from an earlier run would be sent along with the new pages. Subfolders are not
     * descended. Making each file writable first lets read-only files be removed.
     */
    private void limpaArquivosTemporarios() {
        File pastaTmp = new File(caminhoTemporario);
        if (pastaTmp.exists()) {
            File[] listaRemover = pastaTmp.listFiles();
            for (File arqDelete : listaRemover) {
                arqDelete.setWritable(true);
                arqDelete.delete();
            }
        }
    }
    
    /**
     * Connect step: the UI is switched to waiting on the calling thread, then the path check and
     * config save run on a new thread. On success the connection controls lock and the scan,
     * upload and profile buttons unlock. On failure an error dialog appears and
     * habilitaBotoesConexao(false) re-enables the connect controls.
     */
    public void inicializaScanner() {
        mostraIconesAguardando(true);
        habilitaCampos(false);
        framePrincipal.getJbtnConectar().setEnabled(false);
        new Thread(() -> {
            // Both a non-null path and an existing directory are required. The null test comes
            // first so the File constructor is never handed null.
            if (Objects.nonNull(caminhoPastaCompartilhada) && verificaDiretorioCompartilhadoExiste(caminhoPastaCompartilhada)) {
                // Saving here means only a path that passed the check reaches the config file; the
                // save also shows its own success dialog before the controls unlock.
                salvarConfiguracao();
                limpaArquivosTemporarios();
                habilitaBotoesConexao(true);
                mostraIconesAguardando(false);
                habilitaCampos(true);                
            } else {
                JOptionPane.showMessageDialog(framePrincipal, "Falha ao estabelecer uma conexão com o Servidor através da pasta do scanner remoto compartilhado!\nPor favor reveja suas configurações...", "Falha conexão servidor...", JOptionPane.ERROR_MESSAGE);
                habilitaBotoesConexao(false);
                mostraIconesAguardando(false);
            }
        }).start();
    }

    /**
     * Lets the user pick exactly one directory. On approval the path is stored with backslashes
     * turned into forward slashes, so later endsWith("scanner") tests and the "/scanner" suffix
     * behave the same for picked paths. Cancel leaves the previous path untouched.
     */
    private void buscarPastaCompartilhada() {
        JFileChooser jfcCaminhoArquivo = new JFileChooser();
        jfcCaminhoArquivo.setAcceptAllFileFilterUsed(false);
        jfcCaminhoArquivo.setMultiSelectionEnabled(false);
        jfcCaminhoArquivo.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        jfcCaminhoArquivo.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.isDirectory();
            }

            @Override
            public String getDescription() {
                return "Diretório da Pasta Padrão do Usuário Remoto...";
            }
        });
        jfcCaminhoArquivo.setDialogTitle("Informe o Caminho da Pasta do Scanner remoto compartilhado..");
        int op = jfcCaminhoArquivo.showOpenDialog(framePrincipal);
        if (op == JFileChooser.APPROVE_OPTION) {
            caminhoPastaCompartilhada = jfcCaminhoArquivo.getSelectedFile().getAbsolutePath().replace('\\', '/');
            framePrincipal.getJtfCaminhoPastaCompartilhada().setText(caminhoPastaCompartilhada);
        }
    }
    
    /**
     * Copies user-chosen PDFs into the shared folder one at a time and counts each success on the
     * progress bar. It runs on the thread that delivered the event, so the window waits until all
     * copies finish.
     */
    public void uploadDocumentos() {
        JFileChooser jfcCaminhoArquivo = new JFileChooser();
        jfcCaminhoArquivo.setAcceptAllFileFilterUsed(false);
        jfcCaminhoArquivo.setMultiSelectionEnabled(true);
        jfcCaminhoArquivo.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        jfcCaminhoArquivo.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File f) {
                // Directories stay visible so the user can navigate. Only names ending in .pdf, in
                // any letter case, are offered as files.
                return f.isDirectory() || f.getName().toLowerCase().endsWith(".pdf");
            }

            @Override
            public String getDescription() {
                return "Documentos do PC para Upload...";
            }
        });
        jfcCaminhoArquivo.setDialogTitle("Selecione Documentos da sua máquina para realizar o Upload para o GED");
        int op = jfcCaminhoArquivo.showOpenDialog(framePrincipal);
        if (op == JFileChooser.APPROVE_OPTION) {
            framePrincipal.getJlblUpload().setVisible(true);
            File[] listaMover = jfcCaminhoArquivo.getSelectedFiles();
            
            JProgressBar jpbUpload = framePrincipal.getJpbUpload();
            jpbUpload.setVisible(true);
            // The bar's maximum is the number of selected entries, so any failed copy leaves the
            // bar short of full.
            jpbUpload.setMaximum(listaMover.length);
            jpbUpload.setValue(0);

            // Uploads go one level above the scan folder: with a path ending in /docs/scanner the
            // files land in /docs, while any other path is used as is. The test is a plain suffix
            // match, so a folder named myscanner also counts.
            String pastaVirtualPrint = caminhoPastaCompartilhada.endsWith("scanner") ? new File(caminhoPastaCompartilhada).getParent() : caminhoPastaCompartilhada;
            
            for (File arqMover : listaMover) {                
                try {
                    // A selected directory or an unreadable file throws here. The loop logs it and
                    // moves on to the next entry.
                    copyFile(arqMover, pastaVirtualPrint);
                    jpbUpload.setValue(jpbUpload.getValue() + 1);
                } catch (IOException ex) {
                    Logger.getLogger(ControllerPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            
            // "%02d" pads the count, so 5 shows as "05". The count is the number of entries
            // actually copied; a failed copy is only logged above and is not counted.
            JOptionPane.showMessageDialog(framePrincipal, "Foi feito o Upload de ".concat(String.format("%02d", jpbUpload.getValue())).concat(" documentos nesta sessão!\nVocê pode fechar essa janela e iniciar a indexação ou pode continuar enviando novos documentos."), "Upload de Documentos concluído...", JOptionPane.INFORMATION_MESSAGE);
            // These run only after the modal dialog is dismissed, returning the window to its
            // ready state.
            habilitaCampos(true);
            jpbUpload.setVisible(false);
            framePrincipal.getJlblUpload().setVisible(false);
            framePrincipal.getJlblAguardeScan().setVisible(false);
        }
    }
    
    /**
     * Routes each event by its action command string; unknown commands fall through to default and
     * do nothing.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        switch (e.getActionCommand()) {
            case "cancelar":
                fecharJanela();
                break;

            case "conectar":
                inicializaScanner();
                break;

            case "buscar_pasta":
                buscarPastaCompartilhada();
                break;

            case "gravar_perfil":
                salvarPerfilScanner();
                break;
                
            case "escanear":
                escanear();
                break;
                
            case "upload":
                uploadDocumentos();
                break;
                
            case "combo_selecao_papel":
                // The combo holds EnumTamanhoPapel items, so the selected item can be cast
                // directly. Only PERSON shows the width and height panel used for a custom frame.
                EnumTamanhoPapel eSelect = (EnumTamanhoPapel) ((JComboBox) e.getSource()).getSelectedItem();
                if (eSelect == EnumTamanhoPapel.PERSON) {
                    framePrincipal.getJpPainelLarguraAltura().setVisible(true);
                } else {
                    framePrincipal.getJpPainelLarguraAltura().setVisible(false);
                }
                break;
                
            default:
                break;
        }
    }
    
    /**
     * Copies source into the target folder under the same file name, replacing a file already
     * there because FileOutputStream truncates it. Both channels are closed in finally, even when
     * opening the destination or the transfer fails, and the exception then propagates to the
     * caller.
     */
    public static void copyFile(File source, String diretorioDestinoMover) throws IOException {
        File destination = new File(diretorioDestinoMover.concat("//").concat(source.getName()));
        FileChannel sourceChannel = null;
        FileChannel destinationChannel = null;
        try {
            sourceChannel = new FileInputStream(source).getChannel();
            destinationChannel = new FileOutputStream(destination).getChannel();
            sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);
        } finally {
            if (sourceChannel != null && sourceChannel.isOpen())
                sourceChannel.close();
            if (destinationChannel != null && destinationChannel.isOpen())
                destinationChannel.close();
        }
    }
    
    /**
     * Scan step: disables the options and shows the waiting label, then runs device selection,
     * acquisition, staging and copying on a new thread. Each exit path re-enables the options and
     * hides the progress widgets, either in the catch and finally blocks or in the no-source
     * branch.
     */
    public void escanear() {
        habilitaCampos(false);
        framePrincipal.getJlblAguardeScan().setVisible(true);
        new Thread(() -> {
            // Opens the TWAIN source selector with the frame as owner. A null result, from no
            // device or a cancelled choice, goes to the else branch at the end.
            TwainSource source = TwainManager.selectSource(framePrincipal, null);
            if (source != null) {
                // mkdirs also creates missing parents, so the staging folder exists before the
                // first page is written.
                File caminhoTmp = new File(caminhoTemporario);
                if (!caminhoTmp.exists())
                    caminhoTmp.mkdirs();
                
                // Scans always land in a folder named "scanner". A path already ending in
                // "scanner" is kept, and otherwise "/scanner" is appended.
                String pastaScanner = caminhoPastaCompartilhada.endsWith("scanner") ? caminhoPastaCompartilhada : caminhoPastaCompartilhada.concat("/scanner");
                // Numbering continues from the number of entries already in the scanner folder, so
                // this session's names follow the existing ones. With 12 entries present, the
                // first page is written as BUFFEREDIMG_000000012. When lower-numbered pages were
                // already removed, it starts past the highest BUFFEREDIMG_ number instead, so no
                // existing page is overwritten. A missing folder counts as empty, and the copy
                // below then fails with the upload error.
                String[] existentes = Objects.requireNonNullElse(new File(pastaScanner).list(), new String[0]);
                int index = existentes.length;
                for (String existente : existentes) {
                    // Only names made of BUFFEREDIMG_, nine digits and an extension count, and
                    // substring(12, 21) skips the 12-character prefix. For
                    // BUFFEREDIMG_000000040.jpg this reads 40 and raises index to at least 41.
                    // Nine digits always fit in an int, so parseInt cannot overflow here.
                    if (existente.matches("BUFFEREDIMG_\\d{9}\\..+"))
                        index = Math.max(index, Integer.parseInt(existente.substring(12, 21)) + 1);
                }
                
                try {
                    // The colour combo index picks the mode set below: 2 requests colour with an
                    // RGB image, 0 grey-scale mode with a one-bit image, and any other index
                    // grey-scale with an 8-bit grey image.
                    int colorModel = framePrincipal.getJcmbColoracao().getSelectedIndex();
                    // The DPI combo items are strings. A non-numeric one raises
                    // NumberFormatException, which the scanner-failure handler catches.
                    double dpi = Double.parseDouble((String) framePrincipal.getJcmbDPI().getSelectedItem());
                    // Index 0 of the image-type combo means TIFF; any other index writes JPEG.
                    boolean isTIFF = framePrincipal.getJcmbTipoImagem().getSelectedIndex() == 0;
                    source.setResolution(dpi);
                    source.setUnits(0);
                    EnumTamanhoPapel etp = (EnumTamanhoPapel) framePrincipal.getJcmbTamanhoPapel().getSelectedItem();
                    if (etp != EnumTamanhoPapel.PERSON) {
                        double[] frame = etp.getFrame();
                        source.setFrame(frame[0], frame[1], frame[2], frame[3]);
                    } else {
                        // Sizes are typed in Brazilian style: dots are thousands separators and
                        // are dropped, and the comma becomes the decimal point. "1.234,5" becomes
                        // 1234.5. An empty or malformed field raises NumberFormatException.
                        double largura = Double.parseDouble(framePrincipal.getJtfLargura().getText().replaceAll("\\.", "").replaceAll(",", "."));
                        double altura = Double.parseDouble(framePrincipal.getJtfAltura().getText().replaceAll("\\.", "").replaceAll(",", "."));
                        
                        // milímetros para polegadas
                        BigDecimal bdLargura = new BigDecimal(largura * 0.0393701).setScale(2, RoundingMode.HALF_UP);
                        // Worked example: 210,5 mm gives 210.5 × 0.0393701 = 8.2874…, rounded half
                        // up to 8.29 inches.
                        BigDecimal bdAltura = new BigDecimal(altura * 0.0393701).setScale(2, RoundingMode.HALF_UP);
                        
                        // The custom frame always starts at the top-left corner; only width and
                        // height come from the user.
                        source.setFrame(0, 0, bdLargura.doubleValue(), bdAltura.doubleValue());
                    }
                    
                    // The BufferedImage type has to follow the requested scanner mode, because
                    // each page is redrawn into an image of this type before it is saved.
                    int typeBufferedImage;
                    if (colorModel == 2) {
                        source.setColorMode();
                        source.setPixelType(2);
                        typeBufferedImage = BufferedImage.TYPE_INT_RGB;
                    } else {
                        source.setGrayScaleMode();
                        if (colorModel == 0) {
                            typeBufferedImage = BufferedImage.TYPE_BYTE_BINARY;
                            source.setPixelType(0);
                        } else {
                            typeBufferedImage = BufferedImage.TYPE_BYTE_GRAY;
                            source.setPixelType(1);
                        }
                    }
                    // Feeder, auto-feed, rotation, brightness and border detection are requested
                    // on every scan, whatever profile is loaded.
                    source.setFeederEnabled(true);
                    source.setAutoFeed(true);
                    source.setAutomaticRotate(true);
                    
                    // The source's compression setting follows the chosen output type.
                    if (isTIFF) {
                        source.setImageFileFormat(0);
                        source.setCompression(5);
                    } else {
                        source.setCompression(6);
                    }
                    
                    // Duplex follows the checkbox each time, so it can change between scans
                    // without reconnecting.
                    source.setDuplexEnabled(framePrincipal.getJchbDuplex().isSelected());
                    
                    source.setAutoBright(true);
                    source.setAutomaticBorderDetection(true);
                    source.setTransferCount(-1);
                    source.setVisible(false);
                    // The do-while takes one page before asking hasMoreImages, so at least one
                    // transfer is attempted, and fed pages get consecutive index values in order.
                    do {
                        MorenaImage morenaImage = new MorenaImage(source);
                        Image image = Toolkit.getDefaultToolkit().createImage(morenaImage);
                        if (image != null) {
                            // Drawing into a new image of the chosen type converts the pixels to
                            // that type. An image that came back null is skipped and does not use
                            // up a number.
                            BufferedImage img = new BufferedImage(image.getWidth(null), image.getHeight(null), typeBufferedImage);
                            img.createGraphics().drawImage(image, 0, 0, null);
                            if (isTIFF) {
                                // The nine-digit padding keeps names sorted in scan order: index
                                // 12 gives BUFFEREDIMG_000000012.tiff.
                                File arqImagemGrava = new File(caminhoTemporario, "BUFFEREDIMG_" + String.format("%09d", index) + ".tiff");
                                try (FileOutputStream fos = new FileOutputStream(arqImagemGrava)) {
                                    // TIFF pages are encoded through JAI with these parameters.
                                    // The stream is closed by try-with-resources even if encoding
                                    // fails.
                                    TIFFEncodeParam params = new TIFFEncodeParam();
                                    params.setCompression(1);
                                    params.setDeflateLevel(1);
                                    JAI.create("encode", img, fos, "TIFF", params);
                                }
                            } else {
                                File arqImagemGrava = new File(caminhoTemporario, "BUFFEREDIMG_" + String.format("%09d", index) + ".jpg");
                                try (FileOutputStream fos = new FileOutputStream(arqImagemGrava)) {
                                    // JPEG pages go through ImageIO's default jpg writer with its
                                    // default settings.
                                    ImageIO.write(img, "jpg", fos);
                                }
                            }
                            index++;
                        }
                    } while (source.hasMoreImages());

                    framePrincipal.getJlblUpload().setVisible(true);
                    // Every file in staging is moved, not only this session's pages, which is why
                    // connect clears the folder first. The dialog count is this total.
                    File[] listaMover = new File(caminhoTemporario).listFiles();
                    int total = listaMover.length;
            
                    JProgressBar jpbUpload = framePrincipal.getJpbUpload();
                    jpbUpload.setVisible(true);
                    jpbUpload.setMaximum(total);
                    jpbUpload.setValue(0);
            
                    for (File arqMover : listaMover) {
                        // Each file is copied and then deleted locally. If a copy throws, the
                        // files not yet moved stay in staging and the IOException handler reports
                        // the upload failure.
                        copyFile(arqMover, pastaScanner);
                        arqMover.setWritable(true);
                        arqMover.delete();
                        jpbUpload.setValue(jpbUpload.getValue() + 1);
                    }
                    
                    JOptionPane.showMessageDialog(framePrincipal, "Foram escaneados ".concat(String.format("%02d", total)).concat(" documentos nesta sessão!\nVocê pode fechar essa janela e iniciar a indexação ou pode continuar a obter documentos pelo scanner."), "Sessão do Scanner Remoto concluída...", JOptionPane.INFORMATION_MESSAGE);
                    habilitaCampos(true);
                    jpbUpload.setVisible(false);
                    framePrincipal.getJlblUpload().setVisible(false);
                    framePrincipal.getJlblAguardeScan().setVisible(false);                    
                } catch (TwainException | NumberFormatException ex) {
                    habilitaCampos(true);
                    framePrincipal.getJpbUpload().setVisible(false);
                    framePrincipal.getJlblUpload().setVisible(false);
                    framePrincipal.getJlblAguardeScan().setVisible(false);
                    Logger.getLogger(ControllerPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(framePrincipal, "Não foi possível escanear os documentos!\nVerifique a largura e a altura informadas e o scanner.", "Falha no Scanner...", JOptionPane.ERROR_MESSAGE);
                } catch (RemoteException ex) {
                    Logger.getLogger(ControllerPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(ControllerPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(framePrincipal, "Os documentos não puderam ser enviados ao servidor!\nCertifique-se de que você esteja logado na plataforma online do Sistema GED.", "Falha no Upload dos Documentos...", JOptionPane.ERROR_MESSAGE);
                } finally {                   
                    // Runs after every outcome: clears the source's page, closes Morena and resets
                    // the UI again. If clearPage throws, Morena.close and the UI reset in this
                    // block are skipped and the exception is only logged.
                    try {
                        source.clearPage();
                        Morena.close();
                        habilitaCampos(true);
                        framePrincipal.getJpbUpload().setVisible(false);
                        framePrincipal.getJlblUpload().setVisible(false);
                        framePrincipal.getJlblAguardeScan().setVisible(false);
                    } catch (TwainException ex) {
                        Logger.getLogger(ControllerPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (MorenaException ex) {
                        Logger.getLogger(ControllerPrincipal.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            } else {
                // No source was chosen, so the UI returns to ready and the user is told that no
                // scanner was found or selected.
                habilitaCampos(true);
                framePrincipal.getJpbUpload().setVisible(false);
                framePrincipal.getJlblUpload().setVisible(false);
                framePrincipal.getJlblAguardeScan().setVisible(false);
                JOptionPane.showMessageDialog(framePrincipal, "Nenhum Dispositivo de Scanner foi localizado em seu Computador!\nOu Você não Selecionou um Scanner nas Opções Existentes.", "Scanner não Encontrado...", JOptionPane.ERROR_MESSAGE);
            }
        }).start();
    }
    
    /**
     * Shows or hides the waiting label and its icon together.
     */
    public final void mostraIconesAguardando(boolean mostra) {
        framePrincipal.getJlblAguarde().setVisible(mostra);
        framePrincipal.getJlblAguardeIcone().setVisible(mostra);
    }
    
    /**
     * Connection controls and action buttons are inverse. True locks the path field, browse and
     * connect and unlocks profile save, scan and upload; false does the opposite.
     */
    public final void habilitaBotoesConexao(boolean habilita) {
        framePrincipal.getJtfCaminhoPastaCompartilhada().setEnabled(!habilita);
        framePrincipal.getJbtnBuscarPasta().setEnabled(!habilita);
        framePrincipal.getJbtnConectar().setEnabled(!habilita);
        framePrincipal.getJbtnGravarPerfil().setEnabled(habilita);
        framePrincipal.getJbtnScanear().setEnabled(habilita);
        framePrincipal.getJbtnUpload().setEnabled(habilita);
    }
    
    /**
     * Toggles only the scan option controls; the action buttons are handled by
     * habilitaBotoesConexao.
     */
    public final void habilitaCampos(boolean habilita) {
        framePrincipal.getJchbDuplex().setEnabled(habilita);
        framePrincipal.getJcmbColoracao().setEnabled(habilita);
        framePrincipal.getJcmbDPI().setEnabled(habilita);
        framePrincipal.getJcmbTamanhoPapel().setEnabled(habilita);
        framePrincipal.getJcmbTipoImagem().setEnabled(habilita);
        framePrincipal.getJtfAltura().setEnabled(habilita);
        framePrincipal.getJtfLargura().setEnabled(habilita);
    }
    
    /**
     * Only disposes the frame; neither the config nor the profile is written on close.
     */
    public void fecharJanela() {
        framePrincipal.dispose();
    }
    
    /**
     * Reads perfil_scanner.xml from the working directory line by line, one tag per line. Lines
     * without a known opening and closing tag pair are ignored. Combo values are stored as
     * indices, so dpi restores a list position rather than a DPI number, and width and height are
     * copied as raw text. A missing file leaves the current selections.
     */
    public final void carregarPerfilScanner() {
        File fileDriver = new File("perfil_scanner.xml");
        if (fileDriver.exists()) {
            try (FileReader fReader = new FileReader(fileDriver); BufferedReader reader = new BufferedReader(fReader)) {
                while (reader.ready()) {
                    String linha = reader.readLine().trim();
                    if (linha.contains("<cor>") && linha.contains("</cor>")) {
                        int coloracao = Integer.parseInt(linha.replaceAll("<cor>", "").replaceAll("</cor>", ""));
                        framePrincipal.getJcmbColoracao().setSelectedIndex(coloracao);
                    } else if (linha.contains("<dpi>") && linha.contains("</dpi>")) {
                        int resolucao = Integer.parseInt(linha.replaceAll("<dpi>", "").replaceAll("</dpi>", ""));
                        framePrincipal.getJcmbDPI().setSelectedIndex(resolucao);
                    } else if (linha.contains("<tipo>") && linha.contains("</tipo>")) {
                        int tipo = Integer.parseInt(linha.replaceAll("<tipo>", "").replaceAll("</tipo>", ""));
                        framePrincipal.getJcmbTipoImagem().setSelectedIndex(tipo);
                    } else if (linha.contains("<papel>") && linha.contains("</papel>")) {
                        int papel = Integer.parseInt(linha.replaceAll("<papel>", "").replaceAll("</papel>", ""));
                        framePrincipal.getJcmbTamanhoPapel().setSelectedIndex(papel);
                    } else if (linha.contains("<largura>") && linha.contains("</largura>")) {
                        String largura = linha.replaceAll("<largura>", "").replaceAll("</largura>", "");
                        framePrincipal.getJtfLargura().setText(largura);
                    } else if (linha.contains("<altura>") && linha.contains("</altura>")) {
                        String altura = linha.replaceAll("<altura>", "").replaceAll("</altura>", "");
                        framePrincipal.getJtfAltura().setText(altura);
                    }                        
                }
                
                reader.close();
                fReader.close();
            } catch (FileNotFoundException ex) {
                Logger.getLogger(ControllerPrincipal.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(ControllerPrincipal.class.getName()).log(Level.SEVERE, null, ex);
            }
        } 
    }
    
    /**
     * Writes the current selections as combo indices, one tag per line, in the form
     * carregarPerfilScanner reads, and overwrites the file each time. An I/O error is only logged,
     * and the success dialog then does not appear.
     */
    public void salvarPerfilScanner() {
        File fileDriver = new File("perfil_scanner.xml");
        try (FileWriter fWriter = new FileWriter(fileDriver); BufferedWriter writer = new BufferedWriter(fWriter)) {
            writer.write("<cor>" + framePrincipal.getJcmbColoracao().getSelectedIndex() + "</cor>");
            writer.newLine();
            writer.write("<dpi>" + framePrincipal.getJcmbDPI().getSelectedIndex() + "</dpi>");
            writer.newLine();
            writer.write("<tipo>" + framePrincipal.getJcmbTipoImagem().getSelectedIndex() + "</tipo>");
            writer.newLine();
            writer.write("<papel>" + framePrincipal.getJcmbTamanhoPapel().getSelectedIndex() + "</papel>");
            // Width and height are written only when the paper combo is at PERSON. For other
            // sizes the loader leaves those fields unchanged.
            if (framePrincipal.getJcmbTamanhoPapel().getSelectedIndex() == EnumTamanhoPapel.PERSON.getCodigo()) {
                writer.newLine();
                writer.write("<largura>" + framePrincipal.getJtfLargura().getText() + "</largura>");
                writer.newLine();
                writer.write("<altura>" + framePrincipal.getJtfAltura().getText() + "</altura>");
            }
            writer.flush();
            writer.close();
            fWriter.close();
            JOptionPane.showMessageDialog(framePrincipal, "Perfil do Scanner Salvo com Sucesso!", "Salvar Perfil Scanner...", JOptionPane.INFORMATION_MESSAGE);
        } catch (IOException ex) {
            Logger.getLogger(ControllerPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Reads the saved shared-folder path from a fixed file; if several <dir> lines exist, the last
     * one wins. A missing file leaves the path as it was, so at construction it stays null and
     * connect refuses until a folder is picked.
     */
    public final void carregarConfiguracao() {
        File fileDriver = new File("C:\\GedScanner\\configuracao_scan.xml");
        if (fileDriver.exists()) {
            try (FileReader fReader = new FileReader(fileDriver); BufferedReader reader = new BufferedReader(fReader)) {
                while (reader.ready()) {
                    String linha = reader.readLine().trim();
                    if (linha.contains("<dir>") && linha.contains("</dir>")) {
                        caminhoPastaCompartilhada = linha.replaceAll("<dir>", "").replaceAll("</dir>", "");
                        framePrincipal.getJtfCaminhoPastaCompartilhada().setText(caminhoPastaCompartilhada);
                    }
                }
                
                reader.close();
                fReader.close();
            } catch (FileNotFoundException ex) {
                Logger.getLogger(ControllerPrincipal.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(ControllerPrincipal.class.getName()).log(Level.SEVERE, null, ex);
            }
        } 
    }
    
    /**
     * Overwrites the config file with the current path on a single line. The success dialog
     * appears only when the write completes; an I/O error, such as a missing parent folder, is
     * only logged.
     */
    public void salvarConfiguracao() {
        File fileDriver = new File("C:\\GedScanner\\configuracao_scan.xml");
        try (FileWriter fWriter = new FileWriter(fileDriver); BufferedWriter writer = new BufferedWriter(fWriter)) {
            writer.write("<dir>" + caminhoPastaCompartilhada + "</dir>");
            writer.flush();
            writer.close();
            fWriter.close();
            JOptionPane.showMessageDialog(framePrincipal, "Configuração do Servidor Salva com Sucesso!", "Salvar Perfil Scanner...", JOptionPane.INFORMATION_MESSAGE);
        } catch (IOException ex) {
            Logger.getLogger(ControllerPrincipal.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Every typed key goes to Utilidades.configuraDigitacaoValorMonetarioJTextField with the
     * argument 8. Pressed and released events need no handling.
     */
    @Override
    public void keyTyped(KeyEvent e) {
        Utilidades.configuraDigitacaoValorMonetarioJTextField(e, 8);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        
    }

    @Override
    public void keyReleased(KeyEvent e) {
        
    }
    
}
