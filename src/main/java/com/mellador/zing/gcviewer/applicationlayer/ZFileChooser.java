package com.mellador.zing.gcviewer.applicationlayer;

import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * A JFileChooser that remembers the frame it is shown over, so its dialogs need no argument.
 */
public class ZFileChooser extends JFileChooser {

  private JFrame _parent;

  public ZFileChooser(JFrame parent, File startDirectory) {
    super(startDirectory);
    _parent = parent;
  }

  public int showOpenDialog() {
    return showOpenDialog(_parent);
  }

  public int showSaveDialog() {
    return showSaveDialog(_parent);
  }
}
