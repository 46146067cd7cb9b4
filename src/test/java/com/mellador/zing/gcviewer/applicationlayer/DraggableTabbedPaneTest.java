/*
 * Checks that moveTab keeps a tab's title, content and TabCloseComponent header together and
 * selects it without firing a container removal. Also checks that a header's close button still
 * removes its own tab after a move.
 */
package com.mellador.zing.gcviewer.applicationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import javax.swing.JButton;
import javax.swing.JPanel;
import org.junit.BeforeClass;
import org.junit.Test;

public class DraggableTabbedPaneTest {

  private int removals = 0;

  @BeforeClass
  public static void configure() {
    // TabCloseComponent reads Application.get_config() when clicked, so a configuration is
    // installed first; the close test expects the default one not to ask for confirmation.
    Application.initializeGCViewerConfiguration(new GCViewerConfiguration());
  }

  private DraggableTabbedPane paneWithTabs(String... titles) {
    DraggableTabbedPane pane = new DraggableTabbedPane();
    for (String title : titles) {
      pane.addTab(title, new JPanel());
      pane.setTabComponentAt(pane.getTabCount() - 1, new TabCloseComponent(title, pane));
    }
    // The listener is added after the tabs are built, and JUnit makes a new instance per test
    // method, so removals counts only what the test itself does.
    pane.addContainerListener(new ContainerAdapter() {
      @Override
      public void componentRemoved(ContainerEvent e) {
        removals++;
      }
    });
    return pane;
  }

  @Test
  public void aMovedTabKeepsItsTitleContentAndCloseButtonWithoutARemoval() {
    DraggableTabbedPane pane = paneWithTabs("A", "B", "C");
    Component content = pane.getComponentAt(2);
    Component header = pane.getTabComponentAt(2);

    pane.moveTab(2, 0);

    assertEquals("C", pane.getTitleAt(0));
    assertEquals("A", pane.getTitleAt(1));
    assertSame(content, pane.getComponentAt(0));
    assertSame(header, pane.getTabComponentAt(0));
    assertEquals(0, pane.getSelectedIndex());
    assertEquals(0, removals);
  }

  @Test
  public void theCloseButtonRemovesItsOwnTab() {
    DraggableTabbedPane pane = paneWithTabs("A", "B", "C");
    // Moving A from 0 to 2 gives B, C, A, so the header at index 2 is A's; closing it leaves B and
    // C with one removal.
    pane.moveTab(0, 2);
    TabCloseComponent header = (TabCloseComponent) pane.getTabComponentAt(2);

    ((JButton) header.getComponent(1)).doClick();

    assertEquals(2, pane.getTabCount());
    assertEquals("B", pane.getTitleAt(0));
    assertEquals("C", pane.getTitleAt(1));
    assertEquals(1, removals);
  }
}
