package com.mellador.zing.gcviewer.applicationlayer;

import com.mellador.zing.gcviewer.datalayer.Parser;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.ContainerListener;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.event.ChartProgressListener;
import org.jfree.chart.title.TextTitle;

public class Application implements ContainerListener, ChangeListener, 
ActionListener, ItemListener, Runnable, ChartProgressListener, 
ChartMouseListener, AxisChangeListener {
	class aFilter extends FileFilter {	// INNER CLASS
		@Override
		public boolean accept(File file) {
			if (file.isDirectory()) {
				return true;
			}
			String filename = file.getName();
			return filename.toLowerCase().endsWith(".png");
		}

		@Override
		public String getDescription() {
			return "png files";
		}
	}

	private static String _currentWorkingDirectory = System.getProperty("user.dir");
	private static GCViewerConfiguration gcViewerConfiguration = null;
	private volatile Parser gcViewerParser = null;
	private boolean gcLogFileHasValuesThatExceedWarningOrCriticalThreshold = false;

	private JFrame mainframe;
	private DraggableTabbedPane tabbedPane;
	
	private Double absolute_lower_bound_x;							// lower bound of the x-axis with respect to the lowest point x has in the entire graph
	private Double absolute_upper_bound_x;							// upper bound of the x-axis with respect to the highest  point x has in the entire graph
	
	private Double previously_set_time_range_lower_bound_x;		// lower bound of the x-axis of the currently set time range
	private Double previously_set_time_range_upper_bound_x;		// upper bound of the x-axis of the currently set time range
	
	private int preferred_window_width = 0;
	private int preferred_window_height = 0;

	private String _gcLogFilename = null; 
	private String _previousScreenSnapshotTitle = null;
	private File _screenSnapshotFileChooserDirectory = null;
	private String snapshot_filename = null;

	private static final String _lineSeparator = System.getProperty("line.separator");
	

	/**
	 * <b>add_gcinfotab</b> Add a new tab to the tabbed pane: the gc log file summary for the last entry of tbls, otherwise the table named by tbls[index][0]<br>
	 * <b>isgcinfotabs</b> Returns true if the selected tab is the summary tab, as stored in the array of tab names<br>
	 * <b>isgcinfotabs_summary</b> Returns true if the selected tab is one of the table tabs, as stored in the array of tab names<br>
	*/
	private void add_gcinfotab(String name, int index) throws GCViewerException{
		// The last entry of tbls is the summary tab; every other index builds a table from
		// tbls[index][0]. All four bounds must be non-null here, because doubleValue() on a null
		// Double throws NullPointerException.
		if (index == tbls.length - 1) {
			String gcSummary = null;
			// The parser's whole-file summary is reused only when the current range equals the
			// absolute bounds exactly. Any narrower range is summarised again for that range.
			if (previously_set_time_range_lower_bound_x.doubleValue() == absolute_lower_bound_x.doubleValue() &&
				previously_set_time_range_upper_bound_x.doubleValue() == absolute_upper_bound_x.doubleValue()) {
				gcSummary = gcViewerParser.getGCLogFileSummary().getGCSummary();
			} else {
				gcSummary = get_gc_log_file_summary_for_time_range();
			}
			// A null summary is replaced with a message, so the tab is still created.
			if (gcSummary == null) {
				gcSummary = "ERROR ENCOUNTERED WHEN PROCESSING ANALYSE INFORMATION";
			}
			
			tabbedPane.addTab(name, gc_summary_creator(gcSummary));
			
			// addTab appends, so the new tab is at count - 1. It is selected so that
			// getSelectedIndex() below points at it when the close component is attached.
			int tabbedPaneIndex = tabbedPane.getTabCount() - 1;
			tabbedPane.setSelectedIndex(tabbedPaneIndex);
			if (gcLogFileHasValuesThatExceedWarningOrCriticalThreshold) {
			}
		} else {
			tabbedPane.addTab(name, gc_table_creator(tbls[index][0]));
			tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);
		}

		// Add a Tab Close component to the recently added tab so the small x in the tab will appear
		tabbedPane.setTabComponentAt(tabbedPane.getSelectedIndex(), new TabCloseComponent(name, tabbedPane));
		tabbedPane.repaint();
	}
	
	private boolean isgcinfotabs(){
		// This reads the selected tab's title without a guard. With no tabs the index is -1 and
		// getTitleAt throws, so callers must check the tab count first.
		if (tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()).equals(tbls[tbls.length-1][1])){
			return true;
		} else {
			return false;
		}
	}

    // check if currently selected tab is one of the table tabs (every entry of tbls but the last)
	private boolean isgcinfotabs_summary(){
		if (tabbedPane.getTabCount() != 0) {
			// The last entry of tbls (the summary tab) is excluded from the loop.
			for (int i = 0; i < (tbls.length-1); i++) {
				if (tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()).equals(tbls[i][1])) {
					return true;
				}
			}
		}
		return false;
	}
	
	

	// Returns 1 and stores the chosen file name in snapshot_filename when the user approved, 0 otherwise
	private int askTheUserForTheNameOfTheFileToUseForTheSnapshot(String defaultFilename) {
		int result;
		File currentLocation = null;
		// The first save starts in user.dir, and later saves start in the directory of the last
		// approved save.
		if (_screenSnapshotFileChooserDirectory == null) {
			currentLocation = new File(_currentWorkingDirectory);
		} else {
			currentLocation = _screenSnapshotFileChooserDirectory;
		}
		ZFileChooser snapshotFileChooser = new ZFileChooser(mainframe, currentLocation);
		snapshotFileChooser.setSelectedFile(new File(defaultFilename));
		snapshotFileChooser.addChoosableFileFilter(new aFilter());
		snapshotFileChooser.setDialogTitle("Screen Snapshot Save");
		result = snapshotFileChooser.showSaveDialog();
		if(result == JFileChooser.APPROVE_OPTION) {
			snapshot_filename = snapshotFileChooser.getSelectedFile().toString();
			// The check ignores case, so "Heap.PNG" is kept as it is and "heap" becomes
			// "heap.png".
			if (!snapshot_filename.toLowerCase().endsWith(".png")) {
				snapshot_filename += ".png";
			}
			_screenSnapshotFileChooserDirectory = snapshotFileChooser.getCurrentDirectory();
			return 1;
		}
		return 0;
	}
	
	// The default filename will be the modified graph name
	private void takeSnapshotOfCurrentGraph() {
		// These are layout sizes in pixels.
		final int screenSnapshotPageMargin = 2;
		final int screenSnapshotBorderThickness = 1;
		final int screenSnapshotTitleHeight = 40;
		
		// The tab count is tested first so the title lookups never run on an empty pane.
		if (tabbedPane.getTabCount() == 0 || isgcinfotabs() || isgcinfotabs_summary()) {
			JOptionPane.showMessageDialog(mainframe,
					"No data for screen snapshot",
					"Screen Snapshot Error",
					JOptionPane.ERROR_MESSAGE);
		} else {
			Object initialSelectedValue = null;
			Object snapshotTitleObj;
			
			// The suggested title is the last title used, or else the log file name without its
			// directory. A null file name gives an empty suggestion.
			if (_previousScreenSnapshotTitle == null) {
				String gcLogFilename = _gcLogFilename;
				if (gcLogFilename == null) {
					initialSelectedValue = "";
				} else {
					int gcLogFilenameLength = gcLogFilename.length();
					// A trailing separator is dropped first, so "/logs/gc/" gives "gc". A lone "/"
					// is kept, and the substring after it is "".
					if (gcLogFilenameLength > 1 
							&& (gcLogFilename.charAt(gcLogFilenameLength - 1) == File.separatorChar)) {
						gcLogFilename = gcLogFilename.substring(0, gcLogFilenameLength - 1);
					}
					int indexOfSlash  = gcLogFilename.lastIndexOf(File.separator);
					if (indexOfSlash != -1) {
						gcLogFilenameLength = gcLogFilename.length();
						if (indexOfSlash < gcLogFilenameLength) {
							gcLogFilename = gcLogFilename.substring(indexOfSlash + 1 , gcLogFilename.length());
						} else {
							gcLogFilename = "";
						}
					}
					initialSelectedValue = gcLogFilename;
				}
			} else {
				initialSelectedValue = _previousScreenSnapshotTitle;
			}
			// This returns null when the dialog is cancelled, which is tested below.
			snapshotTitleObj = JOptionPane.showInputDialog(mainframe,
					"Enter a title for the screen snapshot:                                                                   .",
					"Screen Snapshot Title",
					JOptionPane.QUESTION_MESSAGE,
					null,
					null,
					initialSelectedValue);
			
			ChartPanel chartPanel;
			String snapshotTitle = null;
			// This assumes the tab holds a JPanel whose first child holds the ChartPanel. Any
			// other layout throws ClassCastException outside the try below.
			JPanel tabPanel = (JPanel) tabbedPane.getSelectedComponent();
			JPanel chartHolder = (JPanel) tabPanel.getComponent(0);
			chartPanel = (ChartPanel) chartHolder.getComponent(0);
			TextTitle title = chartPanel.getChart().getTitle();
			String modifiedGraphName = "";
			// A null title fails instanceof and leaves the file name empty.
			if (title instanceof TextTitle) {
				String titleText = ((TextTitle)title).getText();
				// For example, "Heap Usage (MB)" becomes "HeapUsage_MB_" and then "HeapUsage_MB"
				// after trimming. Only one pass replaces "__", so a run of three underscores
				// leaves two.
				modifiedGraphName = titleText
						.replaceAll(" ", "")
						.replaceAll("-", "_")
						.replaceAll("/", "")
						.replaceAll("&", "And")
						.replaceAll("\\(", "_")
						.replaceAll("\\)", "_")
						.replaceAll("\\+", "Plus")
						.replaceAll("\\.", "")
						.replaceAll("__", "_");
				// Trailing underscores are trimmed, but at least two characters are kept.
				while (modifiedGraphName.length() > 2  &&
					modifiedGraphName.endsWith("_") ){
					modifiedGraphName = modifiedGraphName.substring(0,modifiedGraphName.length()-1);
				}
			}
			
			if (snapshotTitleObj != null && snapshotTitleObj instanceof String) {
				snapshotTitle = (String) snapshotTitleObj;
				// askTheUserForTheNameOfTheFileToUseForTheSnapshot returns 0 when no file was chosen
				int result = askTheUserForTheNameOfTheFileToUseForTheSnapshot(modifiedGraphName);
				// Cancelling the file chooser saves nothing and keeps the previous title.
				if (result == 0) {
					tabbedPane.repaint();
					SetCursor_ready();
					return;
				}
				_previousScreenSnapshotTitle = snapshotTitle;
				
				// The "gclv" prefix keeps the name above the three-character minimum that
				// createTempFile requires. The builder is appended in place, so the second prefix
				// ends in "_1_2".
				StringBuilder baseTempFilename = new StringBuilder("gclv").append(Long.valueOf(System.currentTimeMillis()).toString()).append(modifiedGraphName);
				File f_tmp1 = null;
				boolean f_tmp1Created = false;
				File f_tmp2 = null;
				boolean f_tmp2Created = false;
				try {
					f_tmp1 = File.createTempFile(baseTempFilename.append("_1").toString(), ".png");
					f_tmp1Created = true;
					
					ChartUtilities.saveChartAsPNG(f_tmp1, chartPanel.getChart(),preferred_window_width, preferred_window_height);
					
					BufferedImage img1 = ImageIO.read(getaborder(screenSnapshotBorderThickness, f_tmp1));
					// For an 800x600 chart, the canvas is 804 wide and 600 + 40 + 4 = 644 high.
					int c_w = img1.getWidth() + 2 * screenSnapshotPageMargin;
					int c_h = img1.getHeight() + screenSnapshotTitleHeight + 2 * screenSnapshotPageMargin;
					
					BufferedImage imageTitle = new BufferedImage(c_w, screenSnapshotTitleHeight, BufferedImage.TYPE_INT_ARGB);
					f_tmp2 = File.createTempFile(baseTempFilename.append("_2").toString(), ".png");
					f_tmp2Created = true;
					ImageIO.write(imageTitle, "PNG", f_tmp2);
					imageTitle = ImageIO.read(f_tmp2);
					
					Graphics titleGraphics = imageTitle.createGraphics();
					titleGraphics.setColor(Color.WHITE);
					
					int imageTitleWidth = imageTitle.getWidth();
					int imageTitleHeight = imageTitle.getHeight();
					titleGraphics.fillRect(0, 0, imageTitleWidth, imageTitleHeight);
					titleGraphics.setFont(new Font("Arial", Font.BOLD, 18));
					FontMetrics fontMetrics = titleGraphics.getFontMetrics();
					
					// draw only snapshotTitle, centered
					int titleStringWidth = fontMetrics.stringWidth(snapshotTitle);
					int titleStringHeight = fontMetrics.getAscent();
					titleGraphics.setColor(Color.BLACK);
					// Clamping keeps the x offset from going negative. A title wider than the
					// strip starts at 0 and is clipped on the right.
					if (imageTitleWidth < titleStringWidth) {
						titleStringWidth = imageTitleWidth;
					}
					// The baseline is centred in the 40-pixel strip. With an ascent of 18 it sits
					// at y = 20 + 9 = 29.
					titleGraphics.drawString(snapshotTitle, 
						(imageTitleWidth - titleStringWidth)/2, 
						imageTitleHeight/2 + titleStringHeight/2);
					ImageIO.write(imageTitle, "PNG", f_tmp2);
					
					BufferedImage imageCombined = new BufferedImage(c_w, c_h, BufferedImage.TYPE_INT_ARGB);
					Graphics g = imageCombined.getGraphics();
					g.setColor(Color.WHITE);
					g.fillRect(0, 0, c_w, c_h);
					
					g.drawImage(imageTitle, 0, 0, null);
					// The chart sits below the title strip, inset by the margin on the left.
					g.drawImage(img1, screenSnapshotPageMargin, screenSnapshotTitleHeight, null);
					
					//***************** Save the modified image to file using user-selected file name ******************
					File snapshotFile = new File(snapshot_filename);
					ImageIO.write(imageCombined, "PNG", snapshotFile);
					JOptionPane.showMessageDialog(mainframe,
							"Screen snapshot saved as: " + snapshotFile.getAbsolutePath(),
							"Screen Snapshot Save Confirmation",
							JOptionPane.INFORMATION_MESSAGE);
				} catch (Exception except) {
					StringBuilder errMessage = new StringBuilder("Error generating screen snapshot");
					errMessage.append(_lineSeparator + except.toString());
					if (except.getMessage() != null) {
						errMessage.append(_lineSeparator + "Exception message: " + except.getMessage());
					}
					if (except.getCause() != null) {
						errMessage.append(_lineSeparator + "Exception cause: " + except.getCause());
					}
					StackTraceElement[] steArray = except.getStackTrace();
					if (steArray != null) {
						for (StackTraceElement ste : steArray) {
							errMessage.append(_lineSeparator + ste.toString());
						}
					}
					
					// gcViewerConfiguration must be set before an error reaches this line, or this
					// throws NullPointerException.
					if (gcViewerConfiguration.writeWarningsAndErrorsToStdErr()) {
						System.err.println(errMessage);
					}
					
					JOptionPane.showMessageDialog(mainframe,
							errMessage,
							"Screen Snapshot Error",
							JOptionPane.ERROR_MESSAGE);
				} finally {
					try {
						// Temp files are removed whether or not the save succeeded. The flags skip
						// any file whose createTempFile call threw.
						if (f_tmp1Created && f_tmp1.exists()) {
							f_tmp1.delete();
						}
						if (f_tmp2Created && f_tmp2.exists()) {
							f_tmp2.delete();
						}
					} catch (Exception exceptDelete) {
						StringBuilder errMessage = new StringBuilder("Error deleting a file while processing screen snapshot");
						errMessage.append(_lineSeparator + exceptDelete.toString());
						if (exceptDelete.getMessage() != null) {
							errMessage.append(_lineSeparator + "Exception message: " + exceptDelete.getMessage());
						}
						if (gcViewerConfiguration.writeWarningsAndErrorsToStdErr()) {
							System.err.println(errMessage);
						}
						
						JOptionPane.showMessageDialog(mainframe,
								errMessage,
								"Screen Snapshot Error",
								JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		}
	}

}
