package com.mellador.zing.gcviewer.applicationlayer;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The header of one tab: its title and a small close button that removes the tab it belongs to.
 * The title is shown as given; the pane's own title of the tab is left unchanged.
 */
public class TabCloseComponent extends JPanel {

  public TabCloseComponent(final String title, final DraggableTabbedPane pane) {
    super(new FlowLayout(FlowLayout.LEFT, 0, 0));
    setOpaque(false);
    JLabel titleLabel = new JLabel(title);
    titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
    add(titleLabel);

    JButton closeButton = new JButton("x");
    closeButton.setToolTipText("Close this tab");
    closeButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
    closeButton.setContentAreaFilled(false);
    closeButton.setFocusable(false);
    closeButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        int index = pane.indexOfTabComponent(TabCloseComponent.this);
        if (index == -1) {
          return;
        }
        if (Application.get_config().promptUserBeforeClosingTab()
            && JOptionPane.showConfirmDialog(pane, "Are you sure you want to close the tab?", title,
                                             JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
          return;
        }
        pane.remove(index);
      }
    });
    add(closeButton);
  }
}
