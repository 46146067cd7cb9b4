package com.mellador.zing.gcviewer.applicationlayer;

import java.awt.Component;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * A JTabbedPane whose tabs the user reorders by dragging them with the mouse. A moved tab keeps
 * its title, component and tab component (the close button). The removal and insertion of a move
 * fire no container events, so listeners that re-sync menus from the open tabs see no change.
 */
public class DraggableTabbedPane extends JTabbedPane {

  private int _draggedTabIndex = -1;
  private boolean _movingTab = false;

  public DraggableTabbedPane() {
    super();
    MouseAdapter dragListener = new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        _draggedTabIndex = indexAtLocation(e.getX(), e.getY());
      }
      @Override
      public void mouseDragged(MouseEvent e) {
        int targetIndex = indexAtLocation(e.getX(), e.getY());
        if (_draggedTabIndex != -1 && targetIndex != -1 && targetIndex != _draggedTabIndex) {
          moveTab(_draggedTabIndex, targetIndex);
          _draggedTabIndex = targetIndex;
        }
      }
      @Override
      public void mouseReleased(MouseEvent e) {
        _draggedTabIndex = -1;
      }
    };
    addMouseListener(dragListener);
    addMouseMotionListener(dragListener);
  }

  /**
   * Moves the tab at fromIndex to toIndex and selects it.
   */
  public void moveTab(int fromIndex, int toIndex) {
    String title = getTitleAt(fromIndex);
    Icon icon = getIconAt(fromIndex);
    String toolTip = getToolTipTextAt(fromIndex);
    Component component = getComponentAt(fromIndex);
    Component tabComponent = getTabComponentAt(fromIndex);
    _movingTab = true;
    try {
      remove(fromIndex);
      insertTab(title, icon, component, toolTip, toIndex);
      setTabComponentAt(toIndex, tabComponent);
      setSelectedIndex(toIndex);
    } finally {
      _movingTab = false;
    }
  }

  @Override
  protected void processContainerEvent(ContainerEvent e) {
    if (!_movingTab) {
      super.processContainerEvent(e);
    }
  }
}
