/*
 * Builds a modal settings dialog whose tabs each hold titled blocks, and each block pairs a
 * read-only explanation with a check box for one boolean option of a GCViewerConfiguration. The
 * constructor first creates the outer panel and the tab pane, then a scrolling panel per tab, then
 * each option block. It attaches to every check box an anonymous listener that flips the matching
 * configuration value in place, so changes take effect as they are clicked rather than on close.
 * The Close button only hides the dialog. cleanup, also run from finalize, detaches the action
 * listeners held by the check boxes and the button.
 */
package com.mellador.zing.gcviewer.applicationlayer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SingleSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The GCViewerConfigDialog is the dialog that allows users to set parameters
 * that impact how some of gcLogAnalyser's operations are performed.
 */
@SuppressWarnings("serial")
public class GCViewerConfigDialog extends JDialog implements ItemListener, ActionListener, ChangeListener {

	/**
	 * Made a child of the application logger in the constructor so its records go through that
	 * logger's handlers; every log call in this class is gated on the application configuration's
	 * verbose flag.
	 */
	private static final Logger configDialogLogger = Logger.getLogger(GCViewerConfigDialog.class.getName());

    private JFrame _parentFrame = null;
	private JPanel _outerPanel = null;    
    /**
     * Set to this at the end of the constructor and read by the Close button's listener, when
     * clicked, to hide the dialog.
     */
    private GCViewerConfigDialog _dialogObject = null;
    private static final String _lineSeparator = System.getProperty("line.separator");
   
    /**
     * These act as floors, not caps, on the dialog size: the constructor takes the larger of 60%
     * of the parent frame and these values, 912 by 544 pixels.
     */
    private static final int maxDialogWidth  = 38*24;
    private static final int maxDialogHeight = 34*16;

    /**
     * Filled by the constructor with every option check box, so cleanup can find them and strip
     * their listeners.
     */
    private ArrayList<JCheckBox> configDialogCheckBoxes = null;
    private JButton closeButton = null; 

    /**
     * Lays out the whole dialog from the given configuration; parentFrame must not be null because
     * its size is read before anything else is built. The check box listeners hold the
     * configuration object and change it directly.
     */
    public GCViewerConfigDialog(GCViewerConfiguration gcViewerConfig, JFrame parentFrame) {
    	
    	super(parentFrame);    
		configDialogLogger.setParent(Application.getAppLogger());
		if (Application.get_config().verbose()) configDialogLogger.entering("GCViewerConfigDialog", "<init>");
    	
		configDialogCheckBoxes = new ArrayList<JCheckBox>();
		
    	// for use of gcViewerConfig within the anonymous listeners
    	final GCViewerConfiguration finalGCViewerConfig = gcViewerConfig;

    	// Example: a 1200 by 800 parent gives 720 by 480, so the floors win and the dialog is 912
    	// by 544; a 2000 by 1200 parent gives 1200 by 720. The width is also passed down to size
    	// each explanation area.
    	int width  = Math.max((int)(parentFrame.getWidth()*.60),  maxDialogWidth);
    	int height = Math.max((int)(parentFrame.getHeight()*.60), maxDialogHeight);
    	super.setSize(width, height);
    	// Modal, so setVisible(true) blocks its caller until the dialog is hidden again.
    	super.setModal(true);
    	super.setLocationRelativeTo(parentFrame);
    	super.setTitle("GC Log Analyser Session Configuration");

        // Must run before any tab is added or _outerPanel is used, since it creates _outerPanel as
        // well as the tab pane.
        JTabbedPane tabbedPane = createTabbedPane();

        JPanel gcLogFileParsingPanel = createTabWithScrollingContents(tabbedPane, "GC Log File Parsing");
        String gcvBorderTitle =  "Control Error Handling when Parsing"; 
        String gcvButtonTitle =  "Ignore Parsing Errors";
        String gcvExplanation = "When not selected, the GC Log Analyser's parser will stop when an error is encountered." + _lineSeparator
                              + "When selected, GC Log Analyser will write the parsing errors to stderr, ignore the data in that line, and continue parsing the file.";
        // Each check box starts from the configuration's current value, but its listener toggles
        // the configuration rather than reading the box. The box and the setting therefore match
        // only while clicks on this box are the only changes to that setting.
        boolean initialValue = finalGCViewerConfig.ignoreParsingErrors();
        JCheckBox ipeCheckBox = createOneEditableBooleanConfigOption(gcLogFileParsingPanel, initialValue, width, gcvBorderTitle, gcvButtonTitle, gcvExplanation);
        // The action command only labels the event in the log line.
        ipeCheckBox.setActionCommand("IgnoreParsingErrors");
        ipeCheckBox.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			// Inverts the stored value on each click: with ignoreParsingErrors false, a click
    			// stores true and logs "New value = true; IgnoreParsingErrors".
    			boolean setting = ! finalGCViewerConfig.ignoreParsingErrors();
    			finalGCViewerConfig.setIgnoreParsingErrors(setting);
    			if (Application.get_config().verbose()) configDialogLogger.logp(Level.FINER, "GCViewerConfigDialog", "actionPerformed", "New value = " + setting + "; " + e.getActionCommand());
    		}
        });   
        configDialogCheckBoxes.add(ipeCheckBox);
        
        // =================
        gcvBorderTitle =  "Skip Required GC Header Processing (no GCH line in GC log file)"; 
        gcvButtonTitle = "Parse File with Missing GCH Lines";
        gcvExplanation =  "When not selected, the GC Log Analyser stops if no GC header line if found." + _lineSeparator +
                "When selected, GC Log Analyser parses the file though the information normally in the header records is not available.";
        // Same read, toggle and register steps for the header-line option; it goes into the same
        // tab panel, so it is stacked below the first block.
        initialValue = finalGCViewerConfig.parseFileWithMissingGCHLines();
        JCheckBox gchCheckBox = createOneEditableBooleanConfigOption(gcLogFileParsingPanel, initialValue, width, gcvBorderTitle, gcvButtonTitle, gcvExplanation);
        gchCheckBox.setActionCommand("ParseFilewithMissingGCHLines");
        gchCheckBox.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		boolean setting = ! finalGCViewerConfig.parseFileWithMissingGCHLines();
        		finalGCViewerConfig.setParseFileWithMissingGCHLines(setting);
        		if (Application.get_config().verbose()) configDialogLogger.logp(Level.FINER, "GCViewerConfigDialog", "actionPerformed", "New value = " + setting + "; " + e.getActionCommand());
        	}
        });   
        configDialogCheckBoxes.add(gchCheckBox);


        // =================
        JPanel loggingPanel = createTabWithScrollingContents(tabbedPane, "Reporting Errors and Logging");
        gcvBorderTitle = "Write Pop-up and Main Window Warning and Error Messages to stderr"; 
        gcvButtonTitle = "Write Warnings and Errors to stderr";
        gcvExplanation = "When not selected, the GC Log Analyser provides error and exception text in its main window and dialogs." + _lineSeparator +
        		 "When selected, GC Log Analyser writes the text to both the GUI and to stderr for a record of the problem.";
        initialValue = finalGCViewerConfig.writeWarningsAndErrorsToStdErr();
        JCheckBox wseCheckBox = createOneEditableBooleanConfigOption(loggingPanel, initialValue, width, gcvBorderTitle, gcvButtonTitle, gcvExplanation);
        wseCheckBox.setActionCommand("WriteWarningAndErrorsToStdErr");
        wseCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean setting = ! finalGCViewerConfig.writeWarningsAndErrorsToStdErr();
                finalGCViewerConfig.setWriteWarningsAndErrorsToStdErr(setting);
                if (Application.get_config().verbose()) configDialogLogger.logp(Level.FINER, "GCViewerConfigDialog", "actionPerformed", "New value = " + setting + "; " + e.getActionCommand());
            }
        });   
        configDialogCheckBoxes.add(wseCheckBox);

        
        // =================
        gcvBorderTitle = "Log the Behavior and Exception Messages Geneated by GC Log Analyser"; 
        gcvButtonTitle = "Enable GC Log Analyser's Logging System";
        gcvExplanation = "When not selected, the GC Log Analyser provides warning and error messages in its GUI.";
        gcvExplanation += _lineSeparator + "When selected, GC Log Analyser logs its progress and provides context and a record of warnings and errors.";
        gcvExplanation += _lineSeparator + "The log file is opened in the java.io.tmpdir directory. Defaults: Linux /tmp and Windows C:\\Users\\<user>\\AppData\\Local\\Temp.";
        // Toggling this changes the verbose flag of the passed configuration, while this dialog's
        // own logging checks Application.get_config(); the two agree only if that is the same
        // object.
        initialValue = finalGCViewerConfig.verbose();
        JCheckBox vbsCheckBox = createOneEditableBooleanConfigOption(loggingPanel, initialValue, width, gcvBorderTitle, gcvButtonTitle, gcvExplanation);
        vbsCheckBox.setActionCommand("EnableGCLogAnalyserLogging");
        vbsCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean setting = ! finalGCViewerConfig.verbose();
                finalGCViewerConfig.setVerbose(setting);
                if (Application.get_config().verbose()) configDialogLogger.logp(Level.FINER, "GCViewerConfigDialog", "actionPerformed", "New value = " + setting + "; " + e.getActionCommand());
            }
        });   
        configDialogCheckBoxes.add(vbsCheckBox);
        
        // =================
        JPanel startupPanel = createTabWithScrollingContents(tabbedPane, "Graph Options");
        gcvBorderTitle = "Open All of the Graph Windows after Parsing the GC Log File";
        gcvButtonTitle = "Display All Graphs After Parsing";
        gcvExplanation = "When not selected, the GC Log Analyser displays only a subset of its graphs after file parsing." + _lineSeparator +
        		         "When selected, GC Log Analyser opens tabs for all graphs that can be generated after file parsing." + _lineSeparator +
        		         "If you change the value of the option then the new value will be used when you next open a file in the current session.";
        initialValue = finalGCViewerConfig.graphsToInitiallyDisplaySetToAll();
        JCheckBox dagCheckBox = createOneEditableBooleanConfigOption(startupPanel, initialValue, width, gcvBorderTitle, gcvButtonTitle, gcvExplanation);
        dagCheckBox.setActionCommand("DisplayAllGraphs");
        dagCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean setting = ! finalGCViewerConfig.graphsToInitiallyDisplaySetToAll();
                finalGCViewerConfig.setGraphsToInitiallyDisplaySetToAll(setting);
                if (Application.get_config().verbose()) configDialogLogger.logp(Level.FINER, "GCViewerConfigDialog", "actionPerformed", "New value = " + setting + "; " + e.getActionCommand());
            }
        });   
        configDialogCheckBoxes.add(dagCheckBox);

        // =================
        gcvBorderTitle = "Enable Viewing Detailed Support Graphs after Parsing the GC Log File";
        gcvButtonTitle = "Enable Support Graph Use after Parsing";
        gcvExplanation = "When not selected, the GC Log Analyser allows access to the most important graphs after file parsing." + _lineSeparator +
    	        	     "When selected, the GC Log Analyser allows access to both regular and additional low level graphs after file parsing." + _lineSeparator +
    	                 "If you change the value of the option then the new value will be used when you next open a file in the current session.";
        initialValue = finalGCViewerConfig.enableSupportGraphs();
        JCheckBox esgCheckBox = createOneEditableBooleanConfigOption(startupPanel, initialValue, width, gcvBorderTitle, gcvButtonTitle, gcvExplanation);
        esgCheckBox.setActionCommand("EnableSupportGraphs");
        esgCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean setting = ! finalGCViewerConfig.enableSupportGraphs();
                finalGCViewerConfig.setEnableSupportGraphs(setting);   
                if (Application.get_config().verbose()) configDialogLogger.logp(Level.FINER, "GCViewerConfigDialog", "actionPerformed", "New value = " + setting + "; " + e.getActionCommand());
            }
        });   
        configDialogCheckBoxes.add(esgCheckBox);
        
        // Built after the tabs so the button row sits below the tab pane in the vertical box
        // layout.
        JPanel closePanel = createClosePanel();
    	
    	// Order matters because the outer BoxLayout stacks its children top to bottom.
    	_outerPanel.add(tabbedPane);
    	_outerPanel.add(closePanel);

        super.getContentPane().add(_outerPanel);
        
        _parentFrame = parentFrame;
        // Assigned last; the Close listener reads it only when clicked, after the dialog has been
        // shown.
        _dialogObject = this;   
    }

    /**
     * Creates the shared _outerPanel with a top-to-bottom BoxLayout as a side effect. It then
     * returns an empty tab pane whose selection model reports tab changes to this dialog's
     * stateChanged.
     */
    private JTabbedPane createTabbedPane() {
        _outerPanel = new JPanel();
        BoxLayout outerPanelLayout = new BoxLayout(_outerPanel, BoxLayout.Y_AXIS);
        _outerPanel.setLayout(outerPanelLayout);
        _outerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        _outerPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        
        JTabbedPane tabbedPane = new JTabbedPane();
        ChangeListener tabbedPaneChangeListener = this;
        tabbedPane.getModel().addChangeListener(tabbedPaneChangeListener);
        // The empty border leaves 10 pixels above and below the tabs and 13 at each side.
        tabbedPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(10,13,10,13));
		return tabbedPane;
	}

    /**
     * Adds a tab named tabName and returns the inner panel where option blocks go. That panel sits
     * inside a scroll pane inside the tab's bevelled panel, so a tab with many options scrolls
     * instead of growing the dialog.
     */
    private JPanel createTabWithScrollingContents(JTabbedPane tabbedPane, String tabName) {
		JPanel tabbedPanePanel = new JPanel();
        BoxLayout tabbedPanePanelLayout = new BoxLayout(tabbedPanePanel, BoxLayout.Y_AXIS);
        tabbedPanePanel.setLayout(tabbedPanePanelLayout);
        tabbedPanePanel.setBorder(BorderFactory.createLoweredBevelBorder());
        
        tabbedPane.addTab(tabName, tabbedPanePanel);
                
        JPanel tabbedPaneItemsPanel = new JPanel();
        BoxLayout tabbedPaneItemsLayout = new BoxLayout(tabbedPaneItemsPanel, BoxLayout.Y_AXIS);
        tabbedPaneItemsPanel.setLayout(tabbedPaneItemsLayout);
        tabbedPaneItemsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        tabbedPaneItemsPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        tabbedPaneItemsPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        
        JScrollPane tabbedPaneItemsScrollPane = new JScrollPane(tabbedPaneItemsPanel);
        tabbedPanePanel.add(tabbedPaneItemsScrollPane);
        
		return tabbedPaneItemsPanel;
	}
    
    /**
     * Adds one option block to the given panel and returns its check box with no listener
     * attached; the caller attaches the listener and registers the box for cleanup. The block is a
     * titled panel holding the wrapped, read-only explanation above the check box.
     */
    private JCheckBox createOneEditableBooleanConfigOption(JPanel tabbedPaneItemsPanel, boolean initialValue, int width, String borderTitle, String buttonTitle, String explanation) {

    	JPanel titledEnclosingPanel = new JPanel();
        BoxLayout titledEnclosingPanelLayout = new BoxLayout(titledEnclosingPanel, BoxLayout.Y_AXIS);
        titledEnclosingPanel.setLayout(titledEnclosingPanelLayout);
        titledEnclosingPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        titledEnclosingPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        TitledBorder titledBorder = BorderFactory.createTitledBorder(borderTitle);
        // ABOVE_TOP puts the title above the border line rather than on it.
        titledBorder.setTitlePosition(TitledBorder.ABOVE_TOP);
        titledEnclosingPanel.setBorder(titledBorder);

        tabbedPaneItemsPanel.add(titledEnclosingPanel);

        // Three rows by thirty columns sets only the preferred size; the limits set below bound
        // how far BoxLayout may stretch or shrink it.
        JTextArea optionTextArea = new JTextArea(explanation, 3, 30); 
        TitledBorder optionTextBorder = new TitledBorder(new LineBorder(Color.lightGray), buttonTitle, TitledBorder.LEFT, TitledBorder.TOP); 

        optionTextArea.setBorder(new CompoundBorder(optionTextBorder, new EmptyBorder(0, 3, 0, 3)));
        optionTextArea.setLineWrap(true);
        optionTextArea.setWrapStyleWord(true);
        optionTextArea.setEditable(false);
        optionTextArea.setAlignmentX(LEFT_ALIGNMENT);
        // Width minus 85 leaves room for the enclosing borders and insets; with the 912-pixel
        // floor the area may reach 827 pixels, and its minimum is 700. Both limits hold the height
        // at 72.
        Dimension myMaxSize = new Dimension(width-85, 72); 
        Dimension myMinSize = new Dimension(700, 72);
        optionTextArea.setMaximumSize(myMaxSize);
        optionTextArea.setMinimumSize(myMinSize);
        optionTextArea.setRows(3);
        Color backgroundColor = titledEnclosingPanel.getBackground();
        // Copies the panel's background colour component by component into a new Color for the
        // text area, so the explanation shares the panel's background.
        Color settableBackgroundColor = new Color(backgroundColor.getRed(),backgroundColor.getGreen(),backgroundColor.getBlue(),backgroundColor.getAlpha());
        optionTextArea.setBackground(settableBackgroundColor);
        titledEnclosingPanel.add(optionTextArea);

        JCheckBox optionCheckBox = new JCheckBox(buttonTitle, initialValue);
        // The 10-pixel bottom and right margin separates the box from the next block.
        optionCheckBox.setMargin(new Insets(0,0,10,10));
        optionCheckBox.setAlignmentX(LEFT_ALIGNMENT);   
        titledEnclosingPanel.add(optionCheckBox);
    
        return optionCheckBox;
    }
    
    /**
     * Builds the bottom row: horizontal glue pushes the Close button to the right edge, and the
     * mnemonic lets Alt+C press it.
     */
    private JPanel createClosePanel() {
        JPanel closePanel = new JPanel();
        BoxLayout closePanelLayout = new BoxLayout(closePanel, BoxLayout.X_AXIS);
        closePanel.setLayout(closePanelLayout);
        closePanel.setBorder(BorderFactory.createEmptyBorder(9, 10, 10, 10));
        
        closePanel.add(Box.createHorizontalGlue());
        closeButton = new JButton("Close");
        closeButton.setMnemonic(KeyEvent.VK_C);
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { 
            	// Hides rather than disposes, so the same dialog and its listeners remain in place
            	// if it is shown again; the isVisible check makes a repeated event do nothing.
            	if (_dialogObject.isVisible()) {
            		if (Application.get_config().verbose()) {
            			configDialogLogger.logp(Level.FINER, "GCViewerConfigDialog", "actionPerformed (createClosePanel)", e.paramString());
            		}
            		_dialogObject.setVisible(false);
            	}
            }
        });
        closePanel.add(closeButton);
        return closePanel;
    }
    
    /**
     * Receives events from the tab pane's selection model, which is why the source is cast to
     * SingleSelectionModel; it only logs the newly selected tab index.
     */
    public void stateChanged(ChangeEvent e) {
    	SingleSelectionModel model = (SingleSelectionModel) e.getSource();
    	if (Application.get_config().verbose()) configDialogLogger.logp(Level.FINER, "GCViewerConfigDialog", "stateChanged (class-level)", "tab: " + model.getSelectedIndex() + " " + e.toString());
    }
    
    public void actionPerformed(ActionEvent e) {
		if (Application.get_config().verbose()) configDialogLogger.logp(Level.FINER, "GCViewerConfigDialog", "actionPerformed (class-level)", e.paramString());
    }
    
    public void itemStateChanged(ItemEvent e) {
    	AbstractButton sel = (AbstractButton) e.getItemSelectable();
    	if (Application.get_config().verbose()) configDialogLogger.logp(Level.FINER, "GCViewerConfigDialog", "itemStateChanged (class-level)", e.paramString());
    }
    
    /**
     * Removes every action listener from each registered check box and from the Close button,
     * including the anonymous ones that hold the configuration, so clicks after this change
     * nothing. Null entries and a null Close button are skipped. Synchronized so a direct call and
     * the call from finalize run one after the other.
     */
    public synchronized void cleanup() {
    	if (Application.get_config().verbose()) configDialogLogger.entering("GCViewerConfigDialog", "cleanup");
    	for (JCheckBox jCheckBox : configDialogCheckBoxes) {
    		if (jCheckBox != null) {
    			// getActionListeners returns an array copy, so removing listeners inside the loop
    			// does not disturb the iteration.
    			ActionListener[] actionListenersArray = jCheckBox.getActionListeners();
    			for (int i=0; i<actionListenersArray.length; i++) {
    				jCheckBox.removeActionListener(actionListenersArray[i]);
    			}
    		}
    	}
		if (closeButton != null) {
			ActionListener[] actionListenersArray = closeButton.getActionListeners();
			for (int i=0; i<actionListenersArray.length; i++) {
				closeButton.removeActionListener(actionListenersArray[i]);
			}
		}
		if (Application.get_config().verbose()) configDialogLogger.exiting("GCViewerConfigDialog", "cleanup");
	}
    
    /**
     * Runs cleanup when the dialog is collected and still calls the superclass finalize if cleanup
     * throws.
     */
    protected void finalize() throws Throwable {
		try {
			cleanup();
		} finally {
			super.finalize(); 
		}
	}

}
