/*
 * Starts the application's Swing GUI once per JVM and gives the GUI tests a small API to drive it.
 * start() builds the shared Application and waits until its main frame is showing. open() and
 * openPath() pass a path into the application's log processing and wait for the title and tabs.
 * field() reads private fields of Application by reflection, and every read or action on a
 * component runs through onEDT. waitFor() polls a condition on the event thread until it holds or
 * 20 seconds pass. The static app and frame are shared by every test in the JVM, so a window left
 * open by one test is still there for the next.
 */
package com.mellador.zing.gcviewer.applicationlayer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the GUI once per JVM the way GCLogAnalyser.main does, and drives it on the
 * event thread. Needs a display (run the tests under xvfb-run).
 */
class GuiDriver {

  /**
   * One configuration object for the whole JVM. Tests change it directly, and start() hands it to
   * the application again on every call.
   */
  static final GCViewerConfiguration config = new GCViewerConfiguration();
  static Application app;
  static JFrame frame;

  static synchronized void start() throws Exception {
    // Runs on every call, even when the application already exists, so settings changed since the
    // last call are applied again.
    Application.initializeGCViewerConfiguration(config);
    if (app == null) {
      // The application keeps its per-user files, such as the .gcloganalyser.* files the tests
      // read, under user.home, so that directory must exist first.
      new File(System.getProperty("user.home")).mkdirs();
      app = new Application();
      Application.invokeGUI(app);
      // The frame field is read on the event thread and kept only once it is showing, so after
      // start() returns, frame is not null.
      waitFor(() -> field("mainframe") != null && ((JFrame) field("mainframe")).isShowing());
      frame = field("mainframe");
    }
  }

  /** Opens a log through the chain that Open, drag and drop and -f share, and waits for the tabs. */
  static void open(String sample) throws Exception {
    openPath(ProgramRun.sample(sample));
  }

  static void openPath(String path) throws Exception {
    start();
    // The call runs on the event thread, but processing finishes later. Completion is detected by
    // the title ending with the path and at least one tab existing.
    onEDT(() -> { app.start_processing_gclog_file(path); return null; });
    waitFor(() -> frame.getTitle().endsWith(path) && tabs().getTabCount() > 0);
  }

  @SuppressWarnings("unchecked")
  static <T> T field(String name) throws Exception {
    Field field = Application.class.getDeclaredField(name);
    field.setAccessible(true);
    return (T) field.get(app);
  }

  static JTabbedPane tabs() throws Exception {
    return field("tabbedPane");
  }

  static List<String> tabTitles() throws Exception {
    return onEDT(() -> {
      List<String> titles = new ArrayList<String>();
      // tabs() is looked up again on each pass, and this runs inside onEDT, so the count and
      // titles come from one consistent view on the event thread.
      for (int i = 0; i < tabs().getTabCount(); i++) {
        titles.add(tabs().getTitleAt(i));
      }
      return titles;
    });
  }

  /** The menu item with this text, searched through the whole menu bar. */
  static JMenuItem menuItem(String text) throws Exception {
    return onEDT(() -> {
      JMenuItem item = findMenuItem(frame.getJMenuBar().getComponents(), text);
      if (item == null) {
        throw new AssertionError("no menu item: " + text);
      }
      return item;
    });
  }

  /**
   * Searches depth first in menu bar order and returns the first match. A JMenu is itself a
   * JMenuItem, so a menu whose own text matches is returned before its children are searched.
   */
  private static JMenuItem findMenuItem(Component[] components, String text) {
    for (Component component : components) {
      if (component instanceof JMenuItem && text.equals(((JMenuItem) component).getText())) {
        return (JMenuItem) component;
      }
      if (component instanceof JMenu) {
        JMenuItem item = findMenuItem(((JMenu) component).getMenuComponents(), text);
        if (item != null) {
          return item;
        }
      }
    }
    return null;
  }

  static void click(AbstractButton button) throws Exception {
    // doClick runs on the event thread and returns after the listeners finish. A click that opens
    // a modal dialog would not return until the dialog closes, which is why clickLater exists.
    onEDT(() -> { button.doClick(); return null; });
  }

  /** Clicks without waiting, for a button that opens a modal dialog. */
  static void clickLater(AbstractButton button) {
    SwingUtilities.invokeLater(() -> button.doClick());
  }

  /** Waits for a showing dialog with this title, or any dialog when title is null. */
  static JDialog dialog(String title) throws Exception {
    // Carries the matching dialog out of the polling lambda, because the condition can only return
    // a boolean.
    AtomicReference<JDialog> found = new AtomicReference<JDialog>();
    waitFor(() -> {
      for (Window window : Window.getWindows()) {
        if (window instanceof JDialog && window.isShowing()
            && (title == null || title.equals(((JDialog) window).getTitle()))) {
          found.set((JDialog) window);
          return true;
        }
      }
      return false;
    });
    return found.get();
  }

  /** The first button in the container with this text. */
  static AbstractButton button(Container container, String text) {
    // Depth first, first match wins. This runs on the calling thread, not through onEDT.
    for (Component component : container.getComponents()) {
      if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
        return (AbstractButton) component;
      }
      if (component instanceof Container) {
        AbstractButton button = button((Container) component, text);
        if (button != null) {
          return button;
        }
      }
    }
    return null;
  }

  static <T> T onEDT(Callable<T> callable) throws Exception {
    // invokeAndWait throws an Error when called on the event thread itself, so a callable already
    // on that thread runs directly.
    if (SwingUtilities.isEventDispatchThread()) {
      return callable.call();
    }
    AtomicReference<T> result = new AtomicReference<T>();
    AtomicReference<Exception> failure = new AtomicReference<Exception>();
    // Any Exception thrown by the callable is stored and rethrown on the calling thread. An Error
    // such as AssertionError is not caught here; invokeAndWait reports it wrapped in an
    // InvocationTargetException.
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.set(callable.call());
      } catch (Exception except) {
        failure.set(except);
      }
    });
    if (failure.get() != null) {
      throw failure.get();
    }
    return result.get();
  }

  static void waitFor(Callable<Boolean> condition) throws Exception {
    // The deadline is 20000 ms from now. The condition is rechecked on the event thread every 50
    // ms. On timeout, the failure message lists the titles of showing dialogs and the frame title,
    // which makes an unexpected dialog visible.
    long end = System.currentTimeMillis() + 20000;
    while (!onEDT(condition)) {
      if (System.currentTimeMillis() > end) {
        List<String> shown = new ArrayList<String>();
        for (Window window : Window.getWindows()) {
          if (window.isShowing() && window instanceof JDialog) {
            shown.add(((JDialog) window).getTitle());
          }
        }
        throw new AssertionError("timed out; dialogs: " + shown + "; title: " + frame.getTitle());
      }
      Thread.sleep(50);
    }
  }
}
