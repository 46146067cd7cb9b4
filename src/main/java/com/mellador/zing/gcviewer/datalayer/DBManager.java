/*
 * Builds the in-memory database that holds parsed GC log data and the chart definitions, then
 * turns each parsed record into rows. At construction, metric definitions read from basefile.xml
 * fill gc_tblMetricMaster and the ordered table list arr_tables. That list yields one CREATE and
 * one INSERT prefix per table, and graphs_definition.xml fills tblGraphMaster, tblGraphs and
 * yAxisStringLabels, all in one transaction. Afterwards, the parser_insert_* methods take a
 * ParserDataObjects record and append a VALUES tuple to the INSERT prefix found through the
 * table's position in arr_tables. Every database or XML failure ends the process.
 */
package com.mellador.zing.gcviewer.datalayer;

import com.mellador.zing.gcviewer.applicationlayer.Application;
import com.mellador.zing.gcviewer.dataobjectlayer.DBConnect;
import com.mellador.zing.gcviewer.dataobjectlayer.ParserDataObjects;

import java.io.IOException;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class defines and manages the in-memory database tables that the GC log
 * data records parsed from the GC log get inserted into.
 * 
 * <p>
 * Separate tables for all of the different numeric values that are charted are
 * defined (see prepare_basetables()) and under normal operation all of these
 * are created and populated, though individual charts within the UI determine
 * which of these are charted.
 * 
 * <p>
 * The definitions of GC tables, metrics, and graphs etc. are read at run time
 * from xml files. These are 
 * <ul> 
 * <li>graphs_definition.xml 
 * <li>basefile.xml 
 * </ul>. 
 * The following "gc_tblMetricMaster" and "tblGraphMaster"
 * tables contain tabular versions of these xml definitions and databases tables etc.
 *
 */
public class DBManager {
	
	/**
	 * The constructor sets the parent to the application logger; entering/exiting records are
	 * written only when the configuration is verbose.
	 */
	private static final Logger dbManagerLogger = Logger.getLogger(DBManager.class.getName());

	/*
	 * for db queries
	 */
	private DBConnect db = null;

	/*
	 * xml graph definitions file
	 */
	private String xml_graphs = "graphs_definition.xml";
	
	/*
	 * this file has all the results for the metrics in each line of GC output
	 */
	private String xml_basefile = "basefile.xml";
	
	/*
	 * based on this file a table named gc_raw that has the population of all the metrics for all lines in GC output is
	 * created. base_gc_tablename is special - it is a collection of raw data values from the gc log file that is
	 * managed by an xml file "basefile.xml" in contrast to "graphs_definition.xml" - in basefile.xml both the metric
	 * name and data type are mentioned.
	 */
	private String base_gc_tablename = "gc_raw";

	/**
	 * Neither table has metrics tagged to it; populate_my_metrics gives both the metric list of
	 * gc_raw. Young-generation lines go to index 0 and full-collection lines to index 1.
	 */
	private String[] new_or_old_gc_tablename = { "gc_new", "gc_old" };

	/*
	 * the tables in the database; init in add_first_tables_to_tablemaster
	 */
	public ArrayList<String> arr_tables = new ArrayList<String>();

	/*
	 * the corresponding create statements; init in prepare_stt_fortbl
	 */
	public ArrayList<String> arr_createstmt = new ArrayList<String>();
	
	/*
	 * the corresponding insert statements; init in prepare_stt_fortbl
	 */
	public ArrayList<String> arr_insertstmt = new ArrayList<String>();
	
	/**
	 * One row per metric element of basefile.xml; metricTags holds the name of the table the
	 * metric becomes a column of, which is how populate_my_metrics picks each table's columns.
	 */
	public String db_create_gc_tblmetricmaster = "create table gc_tblMetricMaster(metricName TEXT,"
	+ " metricType TEXT," + " metricDescription TEXT," + " metricTags TEXT);";

	/*
	 * table for text labels for the y axis on graphs plotting GC collection algorithm, trigger reason, and GC safepoint reason 
	 */
	public String db_create_yAxisStringLabels = "CREATE TABLE yAxisStringLabels (\"localID\" INTEGER PRIMARY KEY AUTOINCREMENT,\"graphID\" INTEGER,"
			+ "\"numeric_value\" INTEGER,\"string_value\" TEXT);";
	
	/**
	 * One row per y metric of a graph, tied to tblGraphMaster by graphID; metric_y_type and
	 * metric_y_description are left empty on insert and filled by update_graphtables.
	 */
	public String db_create_tblgraphs = "CREATE TABLE tblGraphs(\"localID\" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "\"graphID\" INTEGER," 
			+ "\"gc_table\" TEXT," 
			+ "\"metric_y\" TEXT," 
			+ "\"metric_y_type\" TEXT," 
			+ "\"metric_y_description\" TEXT," 
			+ "\"comments\" TEXT," 
			+ "\"colorRGB\" TEXT);";

	/**
	 * One row per graph element of graphs_definition.xml; graphID is assigned by the database, and
	 * metric_x_type and metric_x_description are filled later by update_graphtables.
	 */
	public String db_create_tblGraphMaster = "CREATE TABLE tblGraphMaster(\"graphID\" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "\"Title\" TEXT," 
			+ "\"metric_x\" TEXT," 
			+ "\"metric_x_type\" TEXT," 
			+ "\"metric_x_description\" TEXT," 
			+ "\"OnStart\" INTEGER DEFAULT 0, " 
			+ "\"SupportGraph\" INTEGER DEFAULT 0, " 
			+ "\"ImmutableGraphIdentifier\" INTEGER DEFAULT 0);";
	
	/*
	 * formats time values in minutes with an English decimal point, no grouping and at most 7 fraction digits
	 */
	private static DecimalFormat _decimalFormatForTimeMins = setDecimalFormatForTimeMins();

	/**
	 * Pattern "0" keeps at least one integer digit with no grouping, and English symbols keep '.'
	 * as the separator under any default locale. For example, 1.123456789 formats as "1.1234568"
	 * and 3.0 as "3".
	 */
	private static DecimalFormat setDecimalFormatForTimeMins()
	{
		DecimalFormat decimalFormatForTimeMins = new DecimalFormat( "0", DecimalFormatSymbols.getInstance(Locale.ENGLISH) );
		decimalFormatForTimeMins.setMaximumFractionDigits(7);
		return decimalFormatForTimeMins;
	}

	/**
	 * Prints the message and stack trace to standard error and ends the JVM with status 1, so no
	 * caller continues after a failure; the return statements that follow calls in catch blocks
	 * exist only to satisfy the compiler.
	 */
	private void handleExceptionByExiting(Exception except, String message) {
    	System.err.println("FATAL ERROR");
    	System.err.println("Message: " + message);
    	System.err.println(except.getLocalizedMessage());
		except.printStackTrace();
		System.exit(1);
	}

	/**
	 * Prefix of the domain query; elapsedTime is cast to double because every data column is
	 * created as varchar(25), and text comparison would rank "10" below "9".
	 */
	public String db_stmt_maxmin = "select min(cast (elapsedTime as double)) as mindomain,max(cast (elapsedTime as double)) as maxdomain from (";

	/**
	 * Extends db_stmt_maxmin in place with one SELECT per entry of arr_tables, joined by UNION and
	 * closed with ");". With tables [gc_new, gc_old] the tail becomes "SELECT elapsedTime from
	 * gc_new UNION SELECT elapsedTime from gc_old );", giving the smallest and largest elapsedTime
	 * across all tables.
	 */
	public String get_maxmin_dbstmt() {
		try {
			for (int i = 0; i < arr_tables.size(); i++) {
				if (i != arr_tables.size() - 1) // not last table so add union
				{
					db_stmt_maxmin += "SELECT elapsedTime from " + arr_tables.get(i) + " UNION ";
				} else {
					db_stmt_maxmin += "SELECT elapsedTime from " + arr_tables.get(i) + " );";
				}
			}
		} catch (Exception e) {
			handleExceptionByExiting(e, "Error014 - Database error during database query. Check for possible exhaustion of C-heap memory.");
		}
		return db_stmt_maxmin;
	}

	/**
	 * The order matters: the metric master table must exist before read_basefile inserts into it,
	 * and gc_new and gc_old must be first in arr_tables before the basefile appends the tag names.
	 */
	private void prepare_basetables(String basefile) {
		create_foundationtables();
		add_first_tables_to_tablemaster();
		read_basefile(basefile);
	}

	private void create_foundationtables() {
		try {
			db.statement.execute(db_create_gc_tblmetricmaster);
			db.statement.execute(db_create_yAxisStringLabels);
			db.statement.execute(db_create_tblgraphs);
			db.statement.execute(db_create_tblGraphMaster);
		} catch (Exception e) {
			handleExceptionByExiting(e, "DBError at CREATION OF BASETABLES. Check for possible exhaustion of C-heap memory.");
		}
	}

	/**
	 * These two always take indexes 0 and 1 of arr_tables, and so of arr_createstmt and
	 * arr_insertstmt.
	 */
	private void add_first_tables_to_tablemaster() {
		arr_tables.add(new_or_old_gc_tablename[0]);
		arr_tables.add(new_or_old_gc_tablename[1]);
	}

	private void check_and_add_tablemaster(String mtags) {
		if (Application.get_config().verbose()) {
			dbManagerLogger.entering("DBManager", "check_and_add_tablemaster", mtags);
		}

		// Each tag is added once, in order of first appearance in the basefile, so many metrics
		// sharing a tag produce a single table.
		if (arr_tables.indexOf(mtags) == -1) {
			arr_tables.add(mtags);
		}
	}

	private boolean is_new_or_old_gc_tablename(String tbl) {
		if (tbl.equals(new_or_old_gc_tablename[0]) || tbl.equals(new_or_old_gc_tablename[1])) {
			return true;
		} else {
			return false;
		}
	}

	private void populate_my_metrics(String tablename, ArrayList<String> local_metric) {
		if (Application.get_config().verbose()) {
			dbManagerLogger.entering("DBManager", "populate_my_metrics", tablename);
		}

		// Redirects the lookup so gc_new and gc_old get exactly the columns of gc_raw, which lets
		// prepare_insert_for_gctables build one value list for all three.
		if (is_new_or_old_gc_tablename(tablename)) {
			tablename = base_gc_tablename;
		}
		// The caller's list is emptied first, so its contents are only the metric names for this
		// table, in the order the query returns them.
		local_metric.clear();
		try {
			String x = "select metricName from gc_tblMetricMaster where metrictags = '" + tablename + "';";
			ResultSet rs = db.statement.executeQuery(x);
			while (rs.next()) {
				local_metric.add(rs.getString("metricName").toString());
			}
			db.statement.execute(x);
		} catch (Exception e) {
	        handleExceptionByExiting( e, "DB error-001 - Error during database initialization. Check for possible exhaustion of C-heap memory.");
		}
	}

	/*
	 * Purpose : To create all the table based on the statements generated in arr_createstmt
	 * from prepare_stt_fortbl() called by prepare_allstmts(); arr_createstmt is a list of the table creation statements
	 */
	private void create_tables() {
		try {
			// Runs the statements in arr_tables order; the first failure exits, so no later table
			// is created.
			for (int i = 0; i < arr_createstmt.size(); i++) {
				db.statement.execute(arr_createstmt.get(i));
			}
		} catch (Exception e) {
			handleExceptionByExiting(e, "DBError at CREATION OF TABLES. Check for possible exhaustion of C-heap memory.");
		}
	}

	private void prepare_allstmts() {
		// The index is passed along so the statements added to arr_createstmt and arr_insertstmt
		// stay at the same position as their table in arr_tables, which every insert method relies
		// on through indexOf.
		for (int i = 0; i < arr_tables.size(); i++) {
			prepare_stt_fortbl(arr_tables.get(i), i);
		}
	}

	/*
	 * Purpose : This method is to prepare the create table statements for a given table and the insert statements for a
	 * given table
	 */
	private void prepare_stt_fortbl(String tablename, int tableindex) {
		// Builds both statements from the same metric list, so the column order of the INSERT
		// prefix matches the CREATE. For table gc_heap2 with metrics [elapsedTime, hpu], this
		// yields "CREATE TABLE gc_heap2( "elapsedTime" varchar(25),"hpu" varchar(25)) " and
		// "INSERT INTO gc_heap2 ( elapsedTime,hpu) VALUES ".
		ArrayList<String> local_metric = new ArrayList<String>();

		populate_my_metrics(tablename, local_metric);

		/* prepare the table create statement */
		String tcreate = "";
		String tinsert = "";
		tcreate = "CREATE TABLE " + arr_tables.get(tableindex) + "( ";
		tinsert = "INSERT INTO " + arr_tables.get(tableindex) + " ( ";

		for (int i = 0; i < local_metric.size(); i++) {
			if (i != local_metric.size() - 1) {
				tcreate += "\"" + local_metric.get(i) + "\" varchar(25),";
				tinsert += local_metric.get(i) + ",";
			} else {
				tcreate += "\"" + local_metric.get(i) + "\" varchar(25)) ";
				tinsert += local_metric.get(i) + ") ";
			}
		}
		// Callers append a single " ('…')" tuple to this prefix, with values in the same
		// positional order as the metric list.
		tinsert += "VALUES ";
		arr_createstmt.add(tcreate);
		arr_insertstmt.add(tinsert);

	}

	/**
	 * Registers the tag as a table before storing the metric row, so arr_tables grows while the
	 * basefile is read.
	 */
	private void insert_filevalues(String mDescription, String mtype, String mname, String mtags) {
		try {
			check_and_add_tablemaster(mtags);
			String x = "insert into gc_tblMetricMaster VALUES(\"" + mname + "\",\"" + mtype + "\",\"" + mDescription
					+ "\",\"" + mtags + "\");";
			db.statement.execute(x);
		} catch (Exception e) {
			handleExceptionByExiting( e, "Error016");
		}
	}

	/*
	 * parse the read information from xml files into the correct query format
	 */
	private int read_basefile(String xmlfilename) {
		// Parses the basefile with external general and parameter entities turned off. Each metric
		// element contributes its first child's text as the description and its type, datacolumn
		// and tags attributes as type, name and table.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db1;
		Document dom;
		Element e;

		try {
			/* do not resolve external entities */
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			/* create a document builder */
			db1 = dbf.newDocumentBuilder();
			// The resource name has no leading slash, so it is resolved relative to this class's
			// package.
			dom = db1.parse(this.getClass().getResourceAsStream(xmlfilename));

			/*
			 * get metric node
			 */
			NodeList nlist = dom.getElementsByTagName("metric");

			for (int temp = 0; temp < nlist.getLength(); temp++) {
				e = (Element) nlist.item(temp);
				// A metric element with no child node makes getFirstChild() null; the resulting
				// exception is not among the three caught here and reaches the constructor's
				// catch, which exits.
				insert_filevalues(nlist.item(temp).getFirstChild().getNodeValue(), e.getAttribute("type"),
						e.getAttribute("datacolumn"), e.getAttribute("tags"));
			}
			return nlist.getLength();
		} catch (ParserConfigurationException pce) {
			handleExceptionByExiting(pce, "XML file parsing error");
	    } catch (SAXException se) {
	    	handleExceptionByExiting(se, "XML file SAX error");
	    } catch (IOException ioe) {
	    	handleExceptionByExiting(ioe, "XML file I/O error");
	    }
		return 0;
	}

	/**
	 * Runs once, after both XML files are loaded, copying each metric's type and description from
	 * gc_tblMetricMaster into the graph tables by matching names; graph metrics with no matching
	 * metricName get NULL.
	 */
	private void update_graphtables() {
		try {
			String x = "update tblgraphs set metric_y_type = (select metricType from gc_tblMetricMaster where metric_y = metricName);";
			db.statement.execute(x);
			x = "update tblGraphMaster set metric_x_type = (select metricType from gc_tblMetricMaster where metric_x = metricName);";
			db.statement.execute(x);
			x = "update tblGraphMaster set metric_x_description = (select metricDescription from gc_tblMetricMaster where metric_x = metricName);";
			db.statement.execute(x);
			x = "update tblgraphs set metric_y_description = (select metricDescription from gc_tblMetricMaster where metric_y = metricName);";
			db.statement.execute(x);

		} catch (Exception e) {
			handleExceptionByExiting(e, "Error018");
		}
	}

	/*
	 * Purpose : store the graph definitons in the database and return the graphID assigned to the new graph
	 */
	private String insert_graphmaster(String title, String xmetric, String onstart, String immutableGraphIdentifier, String supportGraph) {
		// Inserts the graph and then reads its generated graphID back by matching every inserted
		// value; if an identical definition already exists, the first row returned is used.
		try {
			String x = "INSERT INTO tblGraphMaster (Title, metric_x, OnStart, ImmutableGraphIdentifier, SupportGraph) VALUES ('" + title
					+ "','" + xmetric + "','" + onstart + "','" + immutableGraphIdentifier
					+ "','" + supportGraph + "');";
			db.statement.execute(x);
			x = "select graphid from tblGraphMaster where Title='" + title + "' and metric_x='" + xmetric
					+ "' and OnStart='" + onstart + "' and ImmutableGraphIdentifier='" + immutableGraphIdentifier
					+ "' and SupportGraph='" + supportGraph + "' ;";
			ResultSet rs = db.statement.executeQuery(x);
			// Returns on the first row; if the query finds none, the method falls through to
			// return null.
			while (rs.next()) {
				return rs.getString("graphid").toString();
			}
		} catch (Exception e) {
			handleExceptionByExiting(e, "Error020");
		}
		return null;
	};
	
	/**
	 * Can return -1 as legal value. If the immutableGraphIdentifier does not
	 * exist in tblGraphMaster, return a legal graphId for which no graph exists,
	 * signified by -1;
	 */
	public int get_graphID_from_immutableGraphIdentifier(int immutableGraphIdentifier) {
		// If several graphs share the identifier, the loop keeps the last row's graphID; a query
		// failure yields -1 here and does not exit.
		int graphID = -1;
		
		try {
			ResultSet rs = db.statement.executeQuery( "select graphID from tblGraphMaster where ImmutableGraphIdentifier="+immutableGraphIdentifier+";");
			while (rs.next()) {
				graphID = rs.getInt("graphId");
			}
		} catch (Exception e) {
			graphID = -1;
		}
		
		return graphID;
	}

	/**
	 * graphid is the string returned by insert_graphmaster and is quoted like every other value in
	 * the statement.
	 */
	private void insert_graphdetails(String graphid, String comments, String gc_table, String metric_y,
			String colorRGB) {
		try {
			String x = "INSERT INTO tblGraphs (graphID, gc_table, metric_y, comments, colorRGB) VALUES ('" + graphid
					+ "','" + gc_table + "','" + metric_y + "','" + comments + "','" + colorRGB + "'); ";
			db.statement.execute(x);
		} catch (Exception e) {
			handleExceptionByExiting(e, "Error022");
		}
	}
	
	/*
	 * Purpose : store the y-axis labels for the y axis of graphs of some categorical values such as GC collection type (young, full, concNTO)
	 */	
	public void insert_graphYAxisStringLabel(String graphid, String numeric_value, String string_value) {
		try {
			String x = "INSERT INTO yAxisStringLabels (graphID, numeric_value, string_value) VALUES ('" + graphid
					+ "','" + numeric_value + "','" + string_value + "'); ";
			db.statement.execute(x);
		} catch (Exception e) {
			handleExceptionByExiting(e, "Error023");
		}
	}
	
	/*
	 * Purpose : To read the graph definition xml file
	 */
	private void read_graphmaster(String xmlfilename) {
		// Each graph element must have title, xmetric, onstart, immutableGraphIdentifier and
		// supportGraph children holding text. A missing child throws a NullPointerException, which
		// is not caught here; it reaches the constructor's catch and the process exits.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db1;
		Document dom;
		try {
			/* do not resolve external entities */
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			/* create a document builder */
			db1 = dbf.newDocumentBuilder();
			dom = db1.parse(this.getClass().getResourceAsStream(xmlfilename));

			NodeList nList = dom.getElementsByTagName("graph");
			for (int temp = 0; temp < nList.getLength(); temp++) {
				Node nNode = nList.item(temp);
				if (nNode.getNodeType() == Node.ELEMENT_NODE) {

					Element eElement = (Element) nNode;

					// The master row is inserted first, because its generated graphID ties the
					// ymetric rows and y-axis label rows that follow to this graph.
					String graphId = insert_graphmaster(
							eElement.getElementsByTagName("title").item(0).getChildNodes().item(0).getNodeValue(),
							eElement.getElementsByTagName("xmetric").item(0).getChildNodes().item(0).getNodeValue(),
							eElement.getElementsByTagName("onstart").item(0).getChildNodes().item(0).getNodeValue(),
							eElement.getElementsByTagName("immutableGraphIdentifier").item(0).getChildNodes().item(0).getNodeValue(),
							eElement.getElementsByTagName("supportGraph").item(0).getChildNodes().item(0).getNodeValue());
					
					/*
					 * add each ymetric for a graph to db
					 */
					NodeList ymetricNodeList = eElement.getElementsByTagName("ymetric");
					for (int i = 0; i < ymetricNodeList.getLength(); i++) {
						Node ymetricNode = ymetricNodeList.item(i);
						
						if (ymetricNode.getNodeType() == Node.ELEMENT_NODE) {
							Element eeElement = (Element) ymetricNode;
							
							// Only the first mname child of each ymetric is used; its comments,
							// tablename and color attributes, along with its text as the metric
							// name, become one tblGraphs row.
							Node n1 = eeElement.getElementsByTagName("mname").item(0);
							Element e = (Element) n1;
							
							insert_graphdetails(graphId, e.getAttribute("comments"),
									e.getAttribute("tablename"), 
									eeElement.getElementsByTagName("mname").item(0).getChildNodes().item(0).getNodeValue(),
									e.getAttribute("color"));
						}
					}
					
					NodeList yaxisStringLabelNodeList = eElement.getElementsByTagName("yaxisStringLabel");
					for (int i = 0; i < yaxisStringLabelNodeList.getLength(); i++) {
						Node yaxisStringLabelNode = yaxisStringLabelNodeList.item(i);
						
						if (yaxisStringLabelNode.getNodeType() == Node.ELEMENT_NODE) {
							Element labelElement = (Element) yaxisStringLabelNode;
							
							// Each yaxisStringLabel maps a numeric y value to the text drawn for
							// it on this graph's axis.
							insert_graphYAxisStringLabel(graphId,
									labelElement.getElementsByTagName("numeric").item(0).getChildNodes().item(0).getNodeValue(),
									labelElement.getElementsByTagName("string").item(0).getChildNodes().item(0).getNodeValue());
						}
					}
				}
			}

		} catch (ParserConfigurationException pce) {
			handleExceptionByExiting(pce, "XML file parsing error");
	    } catch (SAXException se) {
	    	handleExceptionByExiting(se, "XML file SAX error");
	    } catch (IOException ioe) {
	    	handleExceptionByExiting(ioe, "XML file I/O error");
	    }
	}
	
	public void insert_data_for_new_plus_old_generation_graph( ParserDataObjects pDObj )
	{
        try 
        {
        	// Looks up the INSERT prefix for gc_heapusageoldnewgenerations; if that tag is absent
        	// from the basefile, indexOf gives -1, get throws, and the process exits. Each value
        	// is wrapped in quotes with a space inside, as in ('2.5 ',' 1024 ',' …').
        	String elapsedTimeStr = _decimalFormatForTimeMins.format(pDObj.elapsedTime);
		    String x = arr_insertstmt.get( arr_tables.indexOf("gc_heapusageoldnewgenerations") );
	        x += " ('"+elapsedTimeStr+" ',' "+ pDObj.heapusageoldnew_max + " ',' "+ (pDObj.heapusageoldnew_peak) + " ',' "+ (pDObj.heapusageoldnew_oldnewheap) + " ',' "+ (pDObj.heapusageoldnew_otherheap) + "')";

	        db.statement.addBatch(x);
	        db.statement.executeBatch();	      	
	} 
	catch ( Exception e ) {
		handleExceptionByExiting(e, "Error024 - Error inserting garbage collection data into database. Check for possible exhaustion of C-heap memory.");
		}
	}
	
	/**
	 * State shared across successive calls of insert_data_for_heap_usage_start_end_connected: the
	 * total collection count of the last NTO collection, or -1 when none is pending.
	 */
	private long lastNTO = -1;

	/*
	 * values for the pauseAndOrCleanupTimes argument of parser_insert_safepoint
	 */
	public static final int safepointPauseTimeOnly = 0;
	public static final int safepointPauseTimeAndSafepointCleanupAndTTSPTime = 1;
	public static final int safepointCleanupTimeAndTTSPTimeOnly = 2;
	
	/**
	 * Writes up to two (time, value) rows into gc_heap2 for each collection. The first is the peak
	 * usage at p_start4 divided by 60, and the second is usage after collection at elapsedTime.
	 * Both are sent in one batch.
	 */
	public void insert_data_for_heap_usage_start_end_connected(ParserDataObjects pDObj) {
		try {
			String elapsedTimeStr = _decimalFormatForTimeMins.format(pDObj.elapsedTime);
			String x = arr_insertstmt.get(arr_tables.indexOf("gc_heap2"));
			String y = null;
			
			// skip the peak entry for the collection right after an NTO collection with the same total count
			if (lastNTO != pDObj.tot_ct.intValue())
			{
				// If tot_ct is 42 after an NTO collection, lastNTO becomes 42. The next call with
				// tot_ct 42 adds no peak row and resets lastNTO to -1. That record's own NTO check
				// then runs after the reset.
				Float gc_estimated_peak_usage_time = pDObj.p_start4;
				y = " ('" + gc_estimated_peak_usage_time.floatValue()/60.0F + " ',' " + pDObj.hpu_peak + "')";
				db.statement.addBatch(x + y);
			} else {
				lastNTO = -1;
			}

			// Set after the comparison above, so an NTO record never skips its own peak row, only
			// the peak row of the next record with the same count.
			if (pDObj.GCtype.equals("NTO"))
				lastNTO = pDObj.tot_ct.intValue();

			y = " ('" + elapsedTimeStr + " ',' " + pDObj.hpu_afterCollection + "')";
			db.statement.addBatch(x + y);

			db.statement.executeBatch();
		} catch (Exception e) {
			handleExceptionByExiting(e, "Error025 - Error inserting garbage collection data into database. Check for possible exhaustion of C-heap memory.");
		}
	}

	/**
	 * Same two-row shape as the concurrent variant, but the peak row's time comes from
	 * p_collection_start_time_realtime_secs. Records typed "Old" add nothing here.
	 */
	public void insert_data_for_heap_usage_start_end_connected_for_stop_the_world_collections(ParserDataObjects pDObj) {
		if (pDObj.GCtype.equals("Old")) {
			return;
		}

		try {
			String x = arr_insertstmt.get(arr_tables.indexOf("gc_heap2"));

			// Seconds divided by 60 give minutes to match elapsedTime; for example, 90 seconds
			// formats as "1.5".
			String gc_estimated_peak_usage_time_str = _decimalFormatForTimeMins.format(pDObj.p_collection_start_time_realtime_secs / 60.0);

			String y = " ('" + gc_estimated_peak_usage_time_str + " ',' " + pDObj.hpu_peak + "')";

			db.statement.addBatch(x + y);

			String elapsedTimeStr = _decimalFormatForTimeMins.format(pDObj.elapsedTime);

			y = " ('" + elapsedTimeStr + " ',' " + pDObj.hpu_afterCollection + "')";

			db.statement.addBatch(x + y);

			db.statement.executeBatch();
		} catch (Exception e) {
			handleExceptionByExiting(e, "Error037 - Error inserting garbage collection data into database. Check for possible exhaustion of C-heap memory.");
		}
	}

    private void insert_stop_the_world_data_for_new_and_full_collections( ParserDataObjects pDObj )
    { 
        try 
        {
        	String elapsedTimeStr;
        	String stw_table;
        	// Only "New" and "NTO" records have a stop-the-world table. Any other GC type returns
        	// without inserting.
        	if ( pDObj.GCtype.equals( "New" ) ) 
        	{
        		stw_table = "gc_new_only";
        	}
        	else if ( pDObj.GCtype.equals( "NTO" ) )
        	{
        		stw_table = "gc_nto_only_full";
        	}
        	else
        		return;
        	
        	elapsedTimeStr = _decimalFormatForTimeMins.format(pDObj.elapsedTime);
	        String x = arr_insertstmt.get(arr_tables.indexOf(stw_table));
	        String y = " ('"+elapsedTimeStr+" ',' "+pDObj.stw_between_collection_sec1+" ',' "+
	        		pDObj.stw_collection_time_sec2+" ',' "+pDObj.stw_percentTimeInGC+"')";
		    db.statement.addBatch(x+y);
	        db.statement.executeBatch();
  	      	
        } catch ( Exception e ) {
        	handleExceptionByExiting(e, "Error038 - Error inserting stop-the-world garbage collection data into database. Check for possible exhaustion of C-heap memory.");
        	}
    }
    
    /**
     * Builds one complete INSERT for gc_raw, gc_new or gc_old, using double-quoted values. The
     * values are positional, so adding, removing or reordering a value here needs the same change
     * to the gc_raw metrics in the basefile. hpu_codeCacheSize and gens_new are written through
     * intValue(), which drops any fraction.
     */
    private String prepare_insert_for_gctables( String tblname, ParserDataObjects pDObj )
    {
        String elapsedTimeStr = _decimalFormatForTimeMins.format(pDObj.elapsedTime);
        String x = arr_insertstmt.get(arr_tables.indexOf(tblname));
        x += " (\"" + elapsedTimeStr + "\",\"" + pDObj.GCtype + "\",\"" + pDObj.addons_gcTypeCode + "\",\""
                + pDObj.GClabel + "\",\"" + pDObj.addons_gcReasonCode + "\",\"" + pDObj.tot_ct + "\",\"" + pDObj.cyc_ct
                + "\",\"" + pDObj.hpu_max + "\",\"" + pDObj.hpu_peak + "\",\"" + pDObj.hpu_afterCollection + "\",\""
                + pDObj.hpu_ppause + "\",\"" + pDObj.hpu_upause + "\",\""
                + pDObj.hpu_peakContingency + "\",\"" + pDObj.hpu_afterGCContingency + "\",\""
                + pDObj.hpu_rss + "\",\"" + pDObj.hpu_linuxMemoryUse + "\",\""
        		+ pDObj.hpu_codeCacheUse + "\",\"" + pDObj.hpu_codeCacheSize.intValue() + "\",\""
                + pDObj.gens_new.intValue() + "\",\"" + pDObj.gens_old + "\",\""
                + pDObj.gens_perm + "\",\"" + pDObj.gens_internal + "\",\""
                + pDObj.hpinfo_live + "\",\"" + pDObj.hpinfo_frag + "\",\""
                + pDObj.hpinfo_found + "\",\"" + pDObj.hpinfo_cllctd + "\",\""
                + pDObj.hpinfo_lmtd + "\",\""
                + pDObj.pages_prom + "\",\"" + pDObj.pages_reloc + "\",\""
                + pDObj.pages_noreloc + "\",\"" + pDObj.pages_rspike + "\",\""
                + pDObj.pages_sm + "\",\"" + pDObj.pages_med + "\",\""
                + pDObj.pages_lg + "\",\""
                + pDObj.between_collection_sec1 + "\",\"" + pDObj.inter_allocrate1 + "\",\""
                + pDObj.inter_permrate1 + "\",\"" + pDObj.collection_time_sec2 + "\",\""
                + pDObj.intra_allocrate2 + "\",\"" + pDObj.intra_permrate2 + "\",\""
                + pDObj.percentTimeInGC + "\",\""
                + pDObj.gc_thrds + "\",\"" + pDObj.gc_continGencyPauseCompiler + "\",\""
                + pDObj.addons_contingencyMode + "\",\""
                + pDObj.addons_pauseMode + "\",\"" + pDObj.gc_diag + "\",\""
                + pDObj.thrddelay_tot + "\",\"" + pDObj.thrddelay_delayed + "\",\""
                + pDObj.thrddelay_avg + "\",\"" + pDObj.thrddelay_max
                + "\",\"" + pDObj.p_collection_start_time_realtime_secs
                + "\",\"" + pDObj.p_start1 + "\",\"" + pDObj.p_dur1 + "\",\""
                + pDObj.p_start2 + "\",\"" + pDObj.p_dur2 + "\",\""
                + pDObj.p_start3 + "\",\"" + pDObj.p_dur3 + "\",\""
                + pDObj.p_start4 + "\",\"" + pDObj.p_dur4 + "\",\""
                + pDObj.concPreMarkTime + "\",\""
                + pDObj.concMarkTime + "\",\"" + pDObj.concRefProcTime + "\",\""
                + pDObj.concMarkCleanupAndRelocationSetupTime + "\",\"" + pDObj.concRelocTime
            + "\");";
        
        return x;
    }

    /**
     * Each GC line is written first to gc_raw, and also to gc_new or gc_old depending on its type
     * code, in one batch. It then goes to the combined-generation table and to gc_heap2 by the
     * concurrent or stop-the-world rule. Only in stop-the-world mode does it also go to the
     * per-type STW tables, and last to gc_heapboth/gc_heapold/gc_heapnew. Each helper executes its
     * own batch.
     */
    public void parser_insert_gc_log_file_line_data( ParserDataObjects pDObj, boolean usingStopTheWorldCollections )
    { 
	        try 
	        {
	            /* storing all base metrics results */
	            String base_gc_table_entry = prepare_insert_for_gctables( base_gc_tablename, pDObj );
	        	db.statement.addBatch( base_gc_table_entry );
	            
	            /* 
	             * extra processing for young and old gens
	             */
	        	String new_or_old_gc_table_entry = null;
	            // The type codes come from Parser; young lines go to gc_new (index 0) and full
	            // lines to gc_old (index 1).
	            if ( pDObj.addons_gcTypeCode == Parser.gcTypeCodeNewGenerationCollection ) // GC line was young gen
	            {
              		new_or_old_gc_table_entry = prepare_insert_for_gctables( new_or_old_gc_tablename[0], pDObj );
	            }
	            else if ( pDObj.addons_gcTypeCode == Parser.gcTypeCodeOldGenerationCollection ) // full GC line
	            {
              		new_or_old_gc_table_entry = prepare_insert_for_gctables( new_or_old_gc_tablename[1], pDObj );
	            }
	        	db.statement.addBatch( new_or_old_gc_table_entry );
	        	
	        	db.statement.executeBatch();
	        	
		    	/* extra table for the new plus old generation heap usage graph */
		    	insert_data_for_new_plus_old_generation_graph( pDObj );    
	        	
		    	// The two heap-usage paths both write to gc_heap2, so exactly one of them runs per
		    	// line.
		    	if ( !usingStopTheWorldCollections )
		    	{
			    	insert_data_for_heap_usage_start_end_connected( pDObj );
		    	}
		    	else
		    	{
			    	insert_data_for_heap_usage_start_end_connected_for_stop_the_world_collections( pDObj );
			    	
		    		/* handle stw via insert into stw tables */
			    	insert_stop_the_world_data_for_new_and_full_collections( pDObj );
		    	}    
		    	
		    	/* 2nd additional processing for young, full, concNTO GC line processing */
		    	additional_processing_for_GC_lines_part2( pDObj );
	        } catch ( Exception e ) {
	        	handleExceptionByExiting(e, "Error026 - Error inserting garbage collection data into database. Check for possible exhaustion of C-heap memory.");
    		}
        
        return;
    }

	public void parser_insert_user_caused_pause(ParserDataObjects pDObj) {
		try {
			// without an elapsed time, derive the end of the event from its start and duration in minutes
			double endTimeOfEvent = pDObj.elapsedTime;
			// A zero elapsed time is treated as absent; the end is taken as (start + duration) /
			// 60. For example, start 120 and duration 3 give 2.05.
			if (endTimeOfEvent == 0.0) {
				endTimeOfEvent = (pDObj.p_start1 + pDObj.p_dur1) / 60f;
			}
			String endTimeOfEventStr = _decimalFormatForTimeMins.format(endTimeOfEvent);

			String x = arr_insertstmt.get(arr_tables.indexOf("ExternalEvent")) + " ('"
					+ endTimeOfEventStr + " ',' " + pDObj.p_dur1 + "')";
			db.statement.execute(x);
		} catch (Exception e) {
			handleExceptionByExiting(e, "Error027 - Error inserting user-caused safepoint data into database. Check for possible exhaustion of C-heap memory.");
		}
	}
   
	public void parser_insert_SPS_safepoint_with_externally_caused_long_pause( ParserDataObjects pDObj)
	{
			try {
				// safepoint_elapsedTimeMins is formatted directly, with no division, unlike the
				// seconds-based values elsewhere.
				String elapsedTimeStr = _decimalFormatForTimeMins.format(pDObj.safepoint_elapsedTimeMins);
				
				String x = arr_insertstmt.get(arr_tables.indexOf("ExternallyCausedLongPause")) + " ('"
					+ elapsedTimeStr + " ',' " + pDObj.safepoint_numericId + " ',' " + pDObj.safepoint_totalPauseDurationSec
					+ " ',' " + pDObj.safepoint_reason  + " ',' " + pDObj.safepoint_externallyCausedLongPauseNumberOfTimesMaximumTimeoutExtended
					+ " ',' " + pDObj.safepoint_externallyCausedLongPauseReasons + "')";       
				db.statement.execute(x);
			} catch (Exception e) {
					handleExceptionByExiting(e, "Error029 - Error inserting externally caused long safepoint data into database. Check for possible exhaustion of C-heap memory.");
			}
	}
    
	/**
	 * Mode 0 writes only safepoint_pause, mode 2 writes only safepoint_ttsp_cleanup, and mode 1 or
	 * any other value writes both, each with its own execute.
	 */
	public void parser_insert_safepoint( ParserDataObjects pDObj, int pauseAndOrCleanupTimes )
	{
		try 
		{
	        String elapsedTimeStr = _decimalFormatForTimeMins.format(pDObj.safepoint_elapsedTimeMins);
	        
			String x = null;
			if ( pauseAndOrCleanupTimes != safepointPauseTimeOnly )
			{
				x = arr_insertstmt.get(arr_tables.indexOf("safepoint_ttsp_cleanup")) + " ('"
					+ elapsedTimeStr + " ',' " + pDObj.safepoint_cleanup + " ',' " + pDObj.safepoint_ttsp+"')";
				db.statement.execute(x);
			}
			if ( pauseAndOrCleanupTimes != safepointCleanupTimeAndTTSPTimeOnly )
			{
				x = arr_insertstmt.get(arr_tables.indexOf("safepoint_pause")) + " ('"
				   + elapsedTimeStr + " ',' " + pDObj.safepoint_totalPauseDurationSec + "')";
				db.statement.execute(x);
			}
		} catch ( Exception e ) {
			handleExceptionByExiting(e, "Error028 - Error inserting safepoint data into database.Check for possible exhaustion of C-heap memory.");
			}
	}
	
    /**
     * Length of "Deoptimize-", which is 11; reasons must be longer than this to be grouped under
     * the Deoptimize table.
     */
    static final int lengthOfDeoptimizeDash = "Deoptimize-".length();
    
    /**
     * Counts safepoints whose reason is NewGC_STW_pause or FullGC_STW_pause, as seen by
     * parser_insert_SPS_safepoint; it is never reset.
     */
    private long _numberOfSTWCollections = 0;
   
    public long numberOfSTWCollections()
    {
    	return _numberOfSTWCollections;
    }

	/**
	 * Writes the pause and cleanup/TTSP rows first, then one row in the reason's table, then one
	 * row in safepoint_suspend. Every call therefore adds rows to four tables.
	 */
	public void parser_insert_SPS_safepoint(ParserDataObjects pDObj) {
		parser_insert_safepoint(pDObj, safepointPauseTimeAndSafepointCleanupAndTTSPTime); // inserts into both safepoint_ttsp_cleanup and safepoint_pause
		String tableName = "safepoint_nongc_pause";
		/*
		 * route the pause to a table by safepoint reason: known reasons (including the NewGC/FullGC STW pauses, which
		 * are also counted) get their own table, "Deoptimize-..." reasons share the Deoptimize table and everything
		 * else goes to safepoint_nongc_pause
		 */
		String safepointReason = pDObj.safepoint_reason;
		// Reasons listed here, and the two STW reasons, are used directly as table names, so the
		// basefile must define a table with that exact tag. A missing one makes indexOf return -1,
		// and get(-1) throws and exits. For example, "Deoptimize-Foo" (14 characters, starting
		// with "Deoptimize") goes to Deoptimize, while "Deopt" goes to safepoint_nongc_pause.
		if (safepointReason.equals("NewGC_pause1") || 
			safepointReason.equals("NewGC_pause2") ||
			safepointReason.equals("NewGC_pause3") ||
			safepointReason.equals("NewGC_pause4") ||
			safepointReason.equals("OldGC_pause2") ||
			safepointReason.equals("OldGC_pause3") ||				
			safepointReason.equals("OldGC_pause4") ||
			safepointReason.equals("Deoptimize") ||
			safepointReason.equals("ForceSafepoint") || 
			safepointReason.equals("ConcurrentDeflation") ||
			safepointReason.equals("ThreadDump") ||
			safepointReason.equals("FindDeadlocks")
		) { 
			tableName = safepointReason;
		} else if (safepointReason.equals("NewGC_STW_pause") || safepointReason.equals("FullGC_STW_pause")) {
			_numberOfSTWCollections++;
			tableName = safepointReason;
		} else if ( safepointReason.length() > lengthOfDeoptimizeDash && safepointReason.substring( 0, "Deoptimize".length() ).equals( "Deoptimize" ) )
		{
			// collect all deoptimize reasons into one safepoint table
			tableName = "Deoptimize";
		}
		try 
		{
			String elapsedTimeStr = _decimalFormatForTimeMins.format(pDObj.safepoint_elapsedTimeMins);
			String x = arr_insertstmt.get(arr_tables.indexOf(tableName)) + " ('" + elapsedTimeStr + " ',' " + pDObj.safepoint_totalPauseDurationSec
					+ " ',' " + pDObj.safepoint_numericId + "')";

			db.statement.execute(x);
			// The suspend row is written for every safepoint, whatever table the pause went to.
			x = arr_insertstmt.get(arr_tables.indexOf("safepoint_suspend")) + " ('" + elapsedTimeStr + " ',' "
					+ pDObj.safepoint_suspend + " ',' " + pDObj.safepoint_resuspend + "')";
			db.statement.execute(x);
		} catch (Exception e) {
			handleExceptionByExiting(e, "Error031 - Error inserting safepoint data into database. Check for possible exhaustion of C-heap memory.");
		}
	}

	/**
	 * One positional tuple per system-information record; the value order must match the
	 * gc_sysinfo metrics from the basefile.
	 */
	public void parser_insert_sysinfo(ParserDataObjects pDObj) {
		try {
        String elapsedTimeStr = _decimalFormatForTimeMins.format(pDObj.sysinfo_elapsedTimeMins);

			String x = arr_insertstmt.get(arr_tables.indexOf("gc_sysinfo"));

			x += " ('" + elapsedTimeStr + " ',' " + pDObj.sysinfo_sysMemUsedMB + " ',' " + pDObj.sysinfo_sysMemMaxMB
					+ " ',' " + pDObj.sysinfo_javaMemUsedMB + " ',' " + pDObj.sysinfo_JavaMemMaxMB + " ',' "
					+ pDObj.sysinfo_swapUsedMB + " ',' " + pDObj.sysinfo_swapMaxMB 
					
					+ " ',' " + pDObj.sysinfo_load1 + " ',' " + pDObj.sysinfo_load5 + " ',' " + pDObj.sysinfo_load15					
					+ " ',' " + pDObj.sysinfo_pageIn + " ',' " + pDObj.sysinfo_pageOut + " ',' "					
					+ pDObj.sysinfo_swapPageIn + " ',' " + pDObj.sysinfo_swapPageOut 					
					+ " ',' " + pDObj.sysinfo_majorFaults + " ',' " + pDObj.sysinfo_cMajorFaults
					
					+ " ',' " + pDObj.sysinfo_cachedActiveFileMB + " ',' " + pDObj.sysinfo_cachedInactiveFileMB  
					+ " ',' " + pDObj.sysinfo_cachedActiveAnonymousMB  
					+ " ',' " + pDObj.sysinfo_cachedInactiveAnonymousMB 
					+ " ',' " + pDObj.sysinfo_swapCachedMB  
					+ " ',' " + pDObj.sysinfo_buffersMB  					
					+ " ',' " + pDObj.sysinfo_cachedMemTotMB
					+ " ',' " + pDObj.sysinfo_unevictableMB + " ',' " + pDObj.sysinfo_mlockedMB + " ',' " + pDObj.sysinfo_mappedMB 

					+ " ',' " + pDObj.sysinfo_sumOfAllPartitionsSysZingMemMB	
					+ " ',' " + pDObj.sysinfo_sysZingMemTotForMyPartitionMB	
 				    
 					+ " ',' " + pDObj.sysinfo_sysZingReservableUsedMB + " ',' " + pDObj.sysinfo_sysZingReservableTotMB					   
		    		+ " ',' " + pDObj.sysinfo_sysZingContingencyMemUsedMB + " ',' " + pDObj.sysinfo_sysZingContingencyMemTotMB
		    		+ " ',' " + pDObj.sysinfo_sysZingPausePrevMemUsedMB + " ',' " + pDObj.sysinfo_sysZingPausePrevMemTotMB 
		    		+ " ',' " + pDObj.sysinfo_sysLinuxMemTotMB 
		    		+ " ',' " + pDObj.sysinfo_threadsTotalLaunched
		    		+ " ',' " + pDObj.sysinfo_threadsRunning + " ',' " + pDObj.sysinfo_threadsBlocked + " ',' " + pDObj.sysinfo_threadsTotal
					+ "')";
			db.statement.execute(x);
					
		} catch (Exception e) {
			handleExceptionByExiting(e, "Error032 - Error inserting system data into database. Check for possible exhaustion of C-heap memory.");
		}
	}

	/**
	 * Positional values for heap_objcreat: three generation sizes followed by their three
	 * per-second rates, in basefile column order.
	 */
	public void parser_insert_objcreat(ParserDataObjects pDObj) {
		try {
        String elapsedTimeStr = _decimalFormatForTimeMins.format(pDObj.objcreat_elapsedTimeMins);
		
			String x = arr_insertstmt.get(arr_tables.indexOf("heap_objcreat"));
			x += " ('" + elapsedTimeStr + " ',' " + pDObj.objcreat_newGenerationMB + " ',' "
					+ pDObj.objcreat_permGenerationMB + " ',' "+pDObj.objcreat_oldGenerationMB + " ',' "
					+ pDObj.objcreat_newGenerationMBPerSec + " ',' "
					+ pDObj.objcreat_permGenerationMBPerSec + " ',' "
					+ pDObj.objcreat_oldGenerationMBPerSec +"')";
			db.statement.execute(x);
		} catch (Exception e) {
			handleExceptionByExiting(e, "Error033 - Error inserting object creation data into database. Check for possible exhaustion of C-heap memory.");
		}
	}

   	/**
   	 * Positional values for gpgc_heuristics, ending with the heuristic reason code, in basefile
   	 * column order.
   	 */
   	public void parser_insert_gpgcheuristics(ParserDataObjects pDObj) {
   		try {
        String elapsedTimeStr = _decimalFormatForTimeMins.format(pDObj.gpgcheuristics_elapsedTimeMins);		
			
			String x = arr_insertstmt.get(arr_tables.indexOf("gpgc_heuristics"));
			x += " ('" + elapsedTimeStr + " ',' " + pDObj.gpgcheuristics_newGenerationMegabytesPerSec + " ',' "
					+ pDObj.gpgcheuristics_oldGenerationMegabytesPerSec + " ',' "
					+ pDObj.gpgcheuristics_permGenerationMegabytesPerSec + " ',' "
					+ pDObj.gpgcheuristics_directMegabytesPerSec + " ',' "
					+ pDObj.gpgcheuristics_klassIdPerSec + " ',' "
					+ pDObj.gpgcheuristics_newGenEstimatedTimeSec + " ',' "
					+ pDObj.gpgcheuristics_oldGenEstimatedTimeSec + " ',' "
					+ pDObj.gpgcheuristics_newGenerationMegabytes + " ',' "
					+ pDObj.gpgcheuristics_oldGenerationMegabytes + " ',' "
					+ pDObj.gpgcheuristics_permGenerationMegabytes + " ',' "
					+ pDObj.gpgcheuristics_directMegabytes + " ',' "
					+ pDObj.gpgcheuristics_klassIdTotal + " ',' "
					+ pDObj.gpgcheuristics_heuristicReasonCode + "')";
			db.statement.execute(x);
		} catch (Exception e) {
			handleExceptionByExiting(e, "Error035 - Error inserting heuristics data into database. Check for possible exhaustion of C-heap memory.");
		}
	}
   	
	
	/**
	 * Counts gc_raw rows and returns true only if at least one GC line was stored; an empty table
	 * gives false.
	 */
	public boolean hasparsed() {
		try {
			ResultSet rs = db.statement.executeQuery("select count(*) as cnt from gc_raw;");
			while (rs.next()) {
				if (rs.getInt("cnt") == 0) {
					return false;
				} else {
					return true;
				}
			}
		} catch (Exception e) {
				handleExceptionByExiting( e, "Error034 - Error determining garbage collection count from database. Check for possible exhaustion of C-heap memory.");
		}
		return false;
	}
	
	private void additional_processing_for_GC_lines_part2(ParserDataObjects pDObj) {
		/*
		 * these tables show the heap values before and after collection: gc_heapboth for all collections,
		 * gc_heapold and gc_heapnew for full and young collections respectively
		 */
        try 
        {
        	// Every GC line adds two rows to gc_heapboth at the same time value, peak first and
        	// then after collection. Full and young lines repeat that pair in gc_heapold or
        	// gc_heapnew; other type codes add to gc_heapboth only.
        	String elapsedTimeStr = _decimalFormatForTimeMins.format(pDObj.elapsedTime);
	        String x = arr_insertstmt.get(arr_tables.indexOf("gc_heapboth"));
	        String y_part1 = " ('"+elapsedTimeStr+"','"+pDObj.hpu_peak+"')";
	        db.statement.addBatch(x+y_part1);
	        String y_part2 = " ('"+elapsedTimeStr+"','"+pDObj.hpu_afterCollection+"')";
		    db.statement.addBatch(x+y_part2);
		    
	        if ( pDObj.addons_gcTypeCode == Parser.gcTypeCodeOldGenerationCollection )
	        {
		    	x = arr_insertstmt.get(arr_tables.indexOf("gc_heapold"));
		        db.statement.addBatch(x+y_part1);
			    db.statement.addBatch(x+y_part2);
	        }
	        else
	        {
			    if ( pDObj.addons_gcTypeCode == Parser.gcTypeCodeNewGenerationCollection )
			    {
				    x = arr_insertstmt.get(arr_tables.indexOf("gc_heapnew"));
				    db.statement.addBatch(x+y_part1);
					db.statement.addBatch(x+y_part2);
			    }
	        }
    
    	        db.statement.executeBatch();
  	      	
        } catch ( Exception e ) {
        	handleExceptionByExiting(e, "Error036 - Error inserting garbage collection data into database. Check for possible exhaustion of C-heap memory.");
        	}
	}
	
	/**
	 * Turns off auto-commit so that creating and loading every definition table commits once at
	 * the end. The steps must run in this order: the metric master feeds statement preparation,
	 * the tables must exist before the graphs are read, and update_graphtables needs both metrics
	 * and graphs loaded.
	 */
	public DBManager(DBConnect db1) {
		try
	    {
			dbManagerLogger.setParent(Application.getAppLogger());
			if (Application.get_config().verbose()) {
				dbManagerLogger.entering("DBManager", "<init>");
			}

			db = db1;
			db.setAutoCommit(false);
			prepare_basetables(xml_basefile);
			prepare_allstmts();
			create_tables();
			read_graphmaster(xml_graphs);
	
			update_graphtables();
			
			db.commit();
			if (Application.get_config().verbose()) {
				dbManagerLogger.exiting("DBManager", "<init>");
			}
		} catch (Exception e) {
			handleExceptionByExiting(e, "DBManager initialization failure");
    	}
	}	

}
