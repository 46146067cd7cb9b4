package com.mellador.zing.gcviewer.applicationlayer;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user drop files on a component (the main frame) and hands them to a listener. Besides
 * the Java file list, the text/uri-list form that Linux file managers offer is accepted.
 */
public class FileDrop {

  public interface Listener {
    void filesDropped(File[] files);
  }

  private static final String uriListMimeType = "text/uri-list;class=java.lang.String";

  public FileDrop(Component component, final Listener listener) {
    new DropTarget(component, DnDConstants.ACTION_COPY, new DropTargetAdapter() {
      @Override
      public void drop(DropTargetDropEvent dtde) {
        dtde.acceptDrop(DnDConstants.ACTION_COPY);
        File[] files = getFiles(dtde.getTransferable());
        dtde.dropComplete(files.length > 0);
        if (files.length > 0) {
          listener.filesDropped(files);
        }
      }
    }, true);
  }

  /**
   * Returns the dropped files, or an empty array when the drop holds no file.
   */
  @SuppressWarnings("unchecked")
  private static File[] getFiles(Transferable transferable) {
    List<File> files = new ArrayList<File>();
    try {
      if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
        files.addAll((List<File>) transferable.getTransferData(DataFlavor.javaFileListFlavor));
      } else {
        DataFlavor uriListFlavor = new DataFlavor(uriListMimeType);
        if (transferable.isDataFlavorSupported(uriListFlavor)) {
          for (String line : ((String) transferable.getTransferData(uriListFlavor)).split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("file:")) {
              files.add(new File(new URI(line)));
            }
          }
        }
      }
    } catch (Exception except) {
      System.err.println("gcLogAnalyser: Unable to read the dropped files: " + except.getMessage());
    }
    return files.toArray(new File[0]);
  }
}
