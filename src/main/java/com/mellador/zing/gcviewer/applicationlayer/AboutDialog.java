/*
 * Builds a modal About dialog over the given frame from the Version constants. It shows one HTML
 * label in the centre with a Close button below it, sized to its contents and centred on the
 * parent.
 */
package com.mellador.zing.gcviewer.applicationlayer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Help > About: a modal dialog with the product's version, build number and build date.
 */
public class AboutDialog extends JDialog {

  public AboutDialog(JFrame parentFrame) {
    super(parentFrame, "About gcLogAnalyser", true);
    JLabel text = new JLabel("<html><b>GC Log Analyser</b><br><br>"
                             + "Product Version: " + Version.PRODUCT_VERSION + "<br>"
                             + "Build Number: " + Version.BUILD_NUMBER + "<br>"
                             + "Release Version: " + Version.RELEASE_VERSION + "<br>"
                             + "Build Date: " + Version.BUILD_DATE + "</html>");
    // The empty border pads the text 15 pixels at top and bottom and 20 at the sides, so pack
    // leaves room around it.
    text.setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 20));
    JButton closeButton = new JButton("Close");
    closeButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // dispose releases the dialog's window rather than only hiding it.
        dispose();
      }
    });
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(closeButton);
    getContentPane().add(text, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(parentFrame);
  }
}
