package com.mellador.zing.gcviewer.applicationlayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/************************************************************************ 
GCViewerAnalysis is the panel that provides a jtable containing 
analyser messages and buttons which can launch gcViewer analytics.

HOW GCVIEWERANALYSIS WORKS:
The JTableModel is created with
column 0 which will return message text (String),
column 1 which will return either a jButton or a jPanel, and
column 2 which will return miscellaneous text (String).

The modelJTable catches a click of the mouse on the jButton and
opens a particular gcViewer graph.
Input analyserMessage Types consist of an integer type indicating:
0 = info,  1 = warning, 2 = critical.
Column 1 of the table shows either a jPanel for analyserMessage type
of 0, or else jButtons.  The background color of the jButton 
indicates the warning or critical level by using 
java.awt.Color.yellow or java.awt.Color.red.

AnalyserMessage field descriptions:
Field 1: text message displayed in column 0 
Field 2: text message displayed in column 2 
Field 3: analyser message type  0,1,2:  info, warning, critical
Field 4: an immutable graph ID opened when the jButton is clicked
Field 5: the String placed on the JButton
Field 6: the tool tip string placed on the JButton

If the number of fields in the tokenized field string is less than
desired for a particular row, a default value is entered or handled
within the code.
@NotThreadSafe
************************************************************************/
public class GCViewerAnalysis  {
  private String _encodedContents = null;
  private GCViewerAnalysis _gcViewerAnalysis = null;
  private JPanel _jPanel = null;
  private ToolTipManager _toolTipManager = null;
  private static final int rowHeightJTable = 30;
  // Each constructed JButton is painted with a background
  // color by the jTable call to prepareRenderer().  We save
  // the jButtons so that next time the table is painted, we
  // do not need to build another JButton.
  private HashMap<Integer, JButton> constructedJButtons = 
		  new HashMap<Integer, JButton>();
  // hasValuesThatExceedWarningOrCriticalThreshold
  // is initialized to false and there is a getter method.
  // There is no clear or set method.  When the constructor finds
  // a row that is a warning or a critical, it sets this to true
  // and never sets it back to false.
  private boolean _hasValuesThatExceedWarningOrCriticalThreshold = false;
public boolean hasValuesThatExceedWarningOrCriticalThreshold()
{ return _hasValuesThatExceedWarningOrCriticalThreshold; }
  
  // The following colors will be obtained from the first
  // cell renderer and then the MATCHING colors are remade 
  // to make certain that we do not mess up the color format
  // given to us by internal workings of the JTable.
  // The get colors code is in the constructor.  
  private Color colorEvenRow = null;
  private Color colorOddRow  = null;
  
  // Default tooltip string.  If this string should appear as
  // the tooltip, then no tooltip will actually be placed on the
  // JButton.
  private static final String noToolTipString = "";
  
  // arrays of text within the table
  ArrayList<String> _arrayList_column_header = new ArrayList<String>();
  ArrayList<String> _arrayList_column_0      = new ArrayList<String>();
  ArrayList<String> _arrayList_column_1      = new ArrayList<String>();
  ArrayList<String> _arrayList_column_2      = new ArrayList<String>(); 
  ArrayList<String> _arrayList_column_3      = new ArrayList<String>();
  ArrayList<String> _arrayList_column_4      = new ArrayList<String>();
  ArrayList<String> _arrayList_column_5      = new ArrayList<String>();

  /*****************  GCViewerAnalysis  *********************************
   * INPUT Parameter:
   *    String encodedContents
   * 
   * OUTPUT:
   *    none
   *
   *  The encodedContents String is a series of messages.  Each message
   *  represents a single row in the table to be built.  Each row has
   *  three columns:   
   *  (1) Text 
   *  (2) either an empty jPanel or, when the status is a warning or
   *    a critical, a jButton whose background color is
   *    java.awt.Color.yellow or java.awt.Color.red.
   *  (3) miscellaneous text
   *
   *  The encodedContents string contains each row of the table 
   *  separated from another by an "@" character.
   *  Within each row, the fields are separated by a 
   *  "|" character.
   *  In the second field, embedded "@" characters are encoded
   *  as "#&64" and embedded "|" characters are encoded as "#&124".
   *  The decoding of the messages is carried out in the
   *  constructor for this class.
   ************************************************************************/
  public GCViewerAnalysis(final String  encodedContents) {
    _gcViewerAnalysis = this;
    _encodedContents  = encodedContents;
    // Create the panel to be returned.
    _jPanel = new JPanel(new BorderLayout());
    
    // First, break the string into component rows, then tokenize
    // the fields within a row.  Missing fields get default values;
    // if field 6 is not present, then the default will be 
    // noToolTipString.
    String[] brk = _encodedContents.split("@");
    for(int i=0; i < brk.length; i++) {
      // The pattern is a regular expression, so "|" must sit in a character class; a bare "|"
      // would split between every character. String.split drops trailing empty strings, so an
      // empty trailing field counts as missing and gets its default. A row made only of "|"
      // characters gives an empty array, which is the only case where rvalue.length < 1.
      String[] rvalue = brk[i].split("[|]");
      if(rvalue.length < 1)
        { _arrayList_column_0.add("First field: no attribute field");  }
      else
        { _arrayList_column_0.add(rvalue[0]); } 
      if(rvalue.length < 2)
      { _arrayList_column_2.add("Second field: no value field");  }
      else
      { String tempRvalue = rvalue[1];
        // Only the second field is decoded; the other fields keep any "#&64" or "#&124" text as
        // written. In replaceAll the replacement treats only "$" and "\" as special, so "@" and
        // "|" are inserted literally.
        if(tempRvalue.contains("#&64"))
        { tempRvalue = tempRvalue.replaceAll("#&64", "@"); }
                if(tempRvalue.contains("#&124"))
        { tempRvalue = tempRvalue.replaceAll("#&124", "|"); }
        _arrayList_column_2.add(tempRvalue); }
      // A missing status defaults to "0", which shows an empty panel and leaves the warning flag
      // unset. Status is compared as an exact string, and any value other than "0", "1" or "2"
      // ends the process when that row is rendered.
      if(rvalue.length < 3)
      { _arrayList_column_1.add("0"); }
      else
      { _arrayList_column_1.add(rvalue[2]);
        // Any non-zero status is a warning or a critical.
        if(!_hasValuesThatExceedWarningOrCriticalThreshold 
            && (!rvalue[2].equals("0"))) 
        { _hasValuesThatExceedWarningOrCriticalThreshold = true; } }
      // This default is not a number, so a row with status 1 or 2 also needs a numeric fourth
      // field, or the conversion in getValueAt ends the process.
      if(rvalue.length < 4)
      { _arrayList_column_3.add("Fourth field: no immutable graph ID field");  }
      else
      { _arrayList_column_3.add(rvalue[3]); }
      if(rvalue.length < 5)
      { _arrayList_column_4.add("Fifth field: no string for label field");  }
      else
      { _arrayList_column_4.add(rvalue[4]); }
      if(rvalue.length < 6)
      { _arrayList_column_5.add(noToolTipString); }
      else
      { _arrayList_column_5.add(rvalue[5]); }
    }
    
    // The three headers set getColumnCount, so fields 4 to 6 are never shown as columns.
    _arrayList_column_header.add("Attribute");
    _arrayList_column_header.add("Status");
    _arrayList_column_header.add("Value");
    
    // Create the JTable.
    JTable    jTable    = new JTable( new AnalysisJTableModel());
   

    TableCellRenderer buttonRenderer = new JTableButtonRenderer();
    // The column is looked up by its header text, so this name must match the "Status" header
    // added above.
    jTable.getColumn("Status").setCellRenderer(buttonRenderer);
    
    // A button returned by a renderer is only painted and never receives events, so clicks are
    // caught on the table and passed on to the button.
    jTable.addMouseListener (new AnalysisJTableButtonMouseListener(jTable));
    
    // We need to adjust the column widths of the table to hold the
    // content.  Then we need to set prefered max sizes:
    TableColumn column = jTable.getColumnModel().getColumn(0);
    column.setPreferredWidth(345);
    column.setMinWidth(345);
    column.setMaxWidth( 460);
    
    column = jTable.getColumnModel().getColumn(1);
    column.setPreferredWidth(90);
    column.setMinWidth(90);
    column.setMaxWidth(120);
    jTable.setRowHeight(rowHeightJTable);
    
    jTable.setShowHorizontalLines(true);
    jTable.setGridColor(Color.black);
    // Put the table into a JScrollPane:
    final JScrollPane JScrollPane= new JScrollPane(jTable);
    
    JScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    // Be sure to allow the viewport to fill the column.
    // If there is only a small table present, and if the
    // table does not fill the viewport, then the background color
    // within the JScrollPane will be a very ugly gray.  Set the 
    // table to fill the ViewPort/JScrollPane:
    jTable.setFillsViewportHeight(true);
    // Put the table in the center!
    _jPanel.add(JScrollPane, BorderLayout.CENTER);
    // Row 1 is rendered below only when the input holds a second row. Rebuilding each color
    // from its RGB values gives a plain opaque Color of the same shade. The renderer uses these
    // colors to match the empty status panels to the table's alternating row colors.
    TableCellRenderer tCellRenderer = jTable.getCellRenderer(0,0);
    Component componentCell = jTable.prepareRenderer(tCellRenderer, 0, 0);
    colorEvenRow = componentCell.getBackground();
    colorEvenRow = new Color(colorEvenRow.getRed(), colorEvenRow.getGreen(), colorEvenRow.getBlue());
    if (jTable.getRowCount() > 1) {
      tCellRenderer = jTable.getCellRenderer(1,0);
      componentCell = jTable.prepareRenderer(tCellRenderer, 1, 0);
      colorOddRow = componentCell.getBackground();
      colorOddRow = new Color(colorOddRow.getRed(), colorOddRow.getGreen(), colorOddRow.getBlue());
    }
  }

  /***********************  getGCViewerAnalysisJPanel() ****
   * Allows other code to access the primary JPanel 
   ****************************/
  public synchronized JPanel  getGCViewerAnalysisJPanel() {
    return _jPanel;
  }

  /****************************  AnalysisJTableModel ****************
   * AnalysisJTableModel is an inner class instantiated above.
   * 
   * There are several rules for building the JTable.
   *  <ul>
   *  <li> getColumnCount:    the number of column headers</li>
   *  <li> getRowCount():     the number of parsed rows </li> 
   *  <li> getColumnName      the column header string </li>
   *  <li> getColumnClass     We have a String, a JComponent, and a String </li>
   *  </ul>
   */
  public class AnalysisJTableModel extends AbstractTableModel { 

    /**
     * This holds one entry for each of the three headers; getColumnClass fails for an index
     * outside that range.
     */
    private ArrayList<Class> columnClass = new ArrayList<Class>();
    public AnalysisJTableModel() {  
      columnClass.add(java.lang.String.class);
      columnClass.add(JComponent.class);
      columnClass.add(java.lang.String.class);  
    }
       
    @Override
    public String getColumnName(final int columnIndex) {
      return _arrayList_column_header.get(columnIndex); 
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
      return columnClass.get(columnIndex);
    }

    @Override
    public int getColumnCount() { return _arrayList_column_header.size(); }

    @Override
    public int getRowCount() { return _arrayList_column_0.size(); }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
      switch (columnIndex) {
      case 0: 
        return _arrayList_column_0.get(rowIndex);
      // Column 1 holds either an empty JPanel or a button.
      case 1: 
        // A fresh panel is built on every call and is not cached; only buttons are kept.
        if(_arrayList_column_1.get(rowIndex).equals("0"))
        { JPanel jPanel = new JPanel(); 
          // Using setPreferredSize for a JPanel placed
          // on a row does nothing.
            return jPanel;               
        }
        else
        { // Before we go ahead and put a string on a new 
          // jButton, is there one there already?
          JButton constructedJButton = constructedJButtons.get(rowIndex);
          if(  constructedJButton != null)  // If we found one, return it!         
          {  return constructedJButton; }
          // Nothing in the cache - so create a new jButton.
          Color backgroundColor = null;
          if(_arrayList_column_1.get(rowIndex).equals("1"))
          { backgroundColor = Color.yellow; }
          else 
          if (_arrayList_column_1.get(rowIndex).equals("2"))
          { backgroundColor = Color.red;    }
          else
          { System.err.println
            ("gcLogAnalyser: GCViewerAnalysis: .getValueAt() bad value for Status: "
                + _arrayList_column_1.get(rowIndex) + "  Value should be 1 or 2.");
            System.exit(1);
          }

          JButton jButton = new JButton(_arrayList_column_4.get(rowIndex));
          jButton.setBackground(backgroundColor);
          
          // Buttons whose insets are wider than 10 on both sides get negative side margins, so
          // their label fits in the 90 to 120 pixel status column.
          Insets insets     = jButton.getInsets();
          // Tighten the margins of buttons with wide insets.
          if( (insets.left  > 10) && (insets.right > 10) )
          { jButton.setMargin ( new Insets (0, -8, 0, -8) ); }
          Integer graphToOpen = null;
          // A non-numeric graph ID makes the conversion throw, and the process exits.
          try 
          { graphToOpen = new Integer(_arrayList_column_3.get(rowIndex)); }
          catch ( Exception except )
          { System.err.println
            ("gcLogAnalyser: GCViewerAnalysis: conversion of number failed:: "
              + _arrayList_column_3.get(rowIndex));
            System.exit(1);
          }
          // The anonymous listener can capture only a final or effectively final local, so the ID
          // is copied here.
          final Integer finalGraphToOpen = graphToOpen;
          jButton.addActionListener(
              new ActionListener() { 
                @Override 
                public void actionPerformed (final ActionEvent actionEvent) {
                  //Display the graph from the immutable graph array list where finalGraphToOpen holds
                  //the key to that immutable graph ArrayList.
                  Application.addOrOpenGraphFromImmutableGraphID(finalGraphToOpen);
                }
              });
          final String toolTipString = _arrayList_column_5.get(rowIndex);
          // The empty default string means no tooltip is set on the button.
          if(toolTipString.equals(noToolTipString)) { ; }
          else 
          { jButton.setToolTipText(toolTipString); }
          // toolTipString is known not to be null!!!  A missing field was
          // replaced by noToolTipString when the String was built from parsing at
          // the top.
          // This is only one simple cache of ALL of the built jButtons
          // keyed from the rowIndex of the jTable.
          constructedJButtons.put(rowIndex, jButton);
          return jButton;
        }
      case 2: return _arrayList_column_2.get(rowIndex);
      // An unknown column index returns an error text as the cell value instead of throwing.
      default: 
        String errorMessage = "Invalid entry passed to AnalysisJTableModel.getValueAt(final int rowIndex, final int columnIndex) where columnIndex = " + columnIndex;
        return errorMessage;
      } 
    } 
  } 
  
  /** Renderer for a JButton component or JPanel.
   * It needs the parent object for the status column
   * and the row colors.
   */
  private class JTableButtonRenderer implements TableCellRenderer {
  @Override
  public Component getTableCellRendererComponent(final JTable jTable, 
      final Object value,        final boolean isSelected, 
      final boolean hasFocus,    final int rowIndex, 
      final int columnIndex) {
    // If we have a JButton to build
    if (value instanceof JButton) {
        final JButton jButton = (JButton) value;
        Color foregroundColor = null;
        // We need the foreground color for the button:
        if(isSelected) 
        { foregroundColor = jTable.getSelectionForeground(); }
        else
        { foregroundColor = jTable.getForeground(); }
    
        // Set the background color according to Status column type:
        Color backgroundColor = null;
        // Yellow buttons always get black text; red buttons keep the table's normal or selection
        // foreground.
        if(_arrayList_column_1.get(rowIndex).equals("1"))
        { backgroundColor = Color.yellow;
          foregroundColor = Color.black; }
        else 
        if (_arrayList_column_1.get(rowIndex).equals("2"))
        { backgroundColor = Color.red;    }
        else
        { System.err.println
          ("gcLogAnalyser: GCViewerAnalysis: .getTableCellRendererComponent bad value for Status: "
            + _arrayList_column_1.get(rowIndex) + "  Value should be 1 or 2.");
          System.exit(1);
        }
        jButton.setBackground(backgroundColor);
        jButton.setForeground(foregroundColor);
        return jButton;
      }
      else if (value instanceof JPanel) {
        // We need to set jPanel default background and foreground colors to the dfault
        // colors for each row.
        JPanel jPanel = (JPanel) value;
        // Selected rows take the table's selection colors. Unselected rows alternate by row
        // parity, and the foreground is set to the same color as the background.
        if(isSelected) { 
          jPanel.setForeground(jTable.getSelectionForeground());
          jPanel.setBackground(jTable.getSelectionBackground());
        }
        else 
        { if((rowIndex % 2) == 0 ) 
          { jPanel.setBackground(colorEvenRow);
            jPanel.setForeground(colorEvenRow); }
          else
          { jPanel.setBackground(colorOddRow);
            jPanel.setForeground(colorOddRow);  }
        }
        return jPanel;
      }
      else {
        System.err.println("gcLogAnalyser: GCViewerAnalysis: JTableButtonRenderer.getTableCellRendererComponent() bad value input for object type");
        System.exit(1);
      }
      // This line is reached only if System.exit returns; it is needed so the method compiles.
      return null;
    }
  }

  private static class AnalysisJTableButtonMouseListener extends MouseAdapter {
  private final JTable jTable;

  public AnalysisJTableButtonMouseListener(final JTable jTable) {
    this.jTable = jTable;
  }

  @Override
  public void mouseClicked(final MouseEvent e) {
    final int column = jTable.getColumnModel().getColumnIndexAtX(e.getX());
    // This relies on every row having the fixed height set above. For example, y = 75 with a
    // 30-pixel row height gives row 2.
    final int row    = e.getY()/jTable.getRowHeight(); 
    // Do NOT try to do something if the person clicked in the area that does not have an activity line.
    if( row < jTable.getRowCount() && (row >= 0) && ( column < jTable.getColumnCount() ) && ( column >= 0) ) {
      final Object value = jTable.getValueAt(row, column);

      // doClick fires the button's ActionListener, which opens that row's graph.
      if (value instanceof JButton) {
        ((JButton)value).doClick();
      }
    }
  }
  }
  
}
