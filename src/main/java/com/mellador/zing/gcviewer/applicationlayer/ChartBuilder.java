/*
 * Builds JFreeChart line charts inside Swing ChartPanels from rows queried through a DBConnect
 * statement, with one series per column and table pair. generic_datetime_chart plots values
 * against absolute timestamps and shifts repeated or earlier times forward by up to a configured
 * number of milliseconds. generic_elapsedtime_chart plots values against a scaled numeric X. Each
 * build replaces the shared chart, panel and dataset fields that later calls read: onoff_series
 * needs chart and change_chart needs xysc, so a builder or the three-argument constructor must run
 * first. The class listens for mouse events on its panels so that entering a chart makes tooltips
 * appear at once and stay for forty seconds.
 */
package com.mellador.zing.gcviewer.applicationlayer;

import com.mellador.zing.gcviewer.dataobjectlayer.DBConnect;
import com.mellador.zing.gcviewer.util.StringToDouble;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ToolTipManager;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.urls.StandardXYURLGenerator;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class ChartBuilder implements MouseListener {
	private DBConnect db;
	/**
	 * Chart most recently built or passed to the constructor; onoff_series reads it.
	 */
	private JFreeChart chart;
	private ChartPanel cp;

	/**
	 * Dataset of the last elapsed-time chart, or of a chart given to the constructor with
	 * useDateTimeXAxis false; change_chart appends to it.
	 */
	public XYSeriesCollection xysc;
	/**
	 * Dataset of the last date/time chart, or of a chart given to the constructor with
	 * useDateTimeXAxis true.
	 */
	public TimeSeriesCollection tsc;

	/**
	 * Starts with no chart or dataset, so a generic_* builder must run before onoff_series or
	 * change_chart.
	 */
	public ChartBuilder(DBConnect db) {
		this.db = db;
	}

	/**
	 * Wraps an existing chart and picks its dataset by the flag. The plot's dataset must be a
	 * TimeSeriesCollection when the flag is true and an XYSeriesCollection otherwise, or the cast
	 * throws ClassCastException.
	 */
	public ChartBuilder(DBConnect db, JFreeChart chart,
			boolean useDateTimeXAxis) {
		this.db = db;
		this.chart = chart;
		if (useDateTimeXAxis)
			tsc = (TimeSeriesCollection) this.chart.getXYPlot().getDataset();
		else
			xysc = (XYSeriesCollection) this.chart.getXYPlot().getDataset();
	}

	/**
	 * Shows or hides one series by its zero-based renderer index. The plot's renderer must be an
	 * XYLineAndShapeRenderer, as both builders install. action must not be null, since it is
	 * unboxed.
	 */
	public void onoff_series(int seriesno, Boolean action) {
		XYPlot plot = (XYPlot) chart.getPlot();
		XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot
				.getRenderer();
		if (!action)
			renderer.setSeriesVisible(seriesno, false);
		else
			renderer.setSeriesVisible(seriesno, true);
		plot.setRenderer(renderer);
	}

	/**
	 * Extends every series of xysc with rows from its table up to up_domain. metric_y and
	 * tablename need an entry for each series, and xysc must hold at least one series, because the
	 * lower bound comes from series 0.
	 */
	public void change_chart(String xco, String[] tablename,
			Double up_domain, String[] metric_y,
			Float metric_x_scaling_factor) throws Exception {
		// Every series is read from series 0's largest X, whether or not that series reaches so
		// far.
		Double lw_domain = xysc.getSeries(0).getMaxX();
		for (int i = 0; i < xysc.getSeriesCount(); i++) {
			try {
				String series = metric_y[i];
				// Both bounds are divided by the scaling factor to get stored units, and the lower
				// bound is cut by 10% so rows just below the current maximum are read again.
				// Example: max X 100 with factor 1000 gives a lower bound of 0.09, and up_domain
				// 200 gives an exclusive upper bound of 0.2.
				String cmd = "Select " + xco + "," + series + " from "
						+ tablename[i] + " where cast(" + xco + " as double)>="
						+ lw_domain.doubleValue()
						/ metric_x_scaling_factor.floatValue() * 0.9
						+ " and cast(" + xco + " as double)<"
						+ up_domain.doubleValue()
						/ metric_x_scaling_factor.floatValue() + " ;";
				ResultSet rs = db.statement.executeQuery(cmd);
				while (rs.next()) {
					// Multiplies each stored X by the same factor the bounds were divided by,
					// returning it to chart units.
					xysc.getSeries(i).add(
							StringToDouble.convert(rs.getString(xco)
									.toString())
									* metric_x_scaling_factor.floatValue(),
							StringToDouble.convert(rs.getString(series)));
				}
			} catch (Exception except) {
				System.err.println("Error in building chart: change_chart");
				except.printStackTrace();
				// Rethrown after logging, so a failure in one series leaves the later series
				// unextended.
				throw except;
			}
		}
	}

	/**
	 * Lower bound of the live time window: five units below the upper bound,
	 * but not below zero.
	 */
	private double getLiveConnectionMin(double upper) {
		// Example: upper 12 gives 7; upper 3 gives 0.
		return Math.max(0.0, upper - 5);
	}

	/**
	 * Builds a time-axis chart. For each series it queries rows whose X lies within the bounds and
	 * whose value is not negative, converts X to milliseconds and adds the points to a TimeSeries.
	 * A series is kept only if its query returned rows, and this is recorded in the caller's
	 * seriesHasData array, which must be at least as long as series. Styles, axis formats and pan,
	 * zoom and tooltip settings follow, and the panel is returned.
	 */
	public ChartPanel generic_datetime_chart(String title, String metric_x,
			String[] comments, String metric_x_type,
			Float metric_x_scaling_factor, String metric_y, String[] series,
			String[] default_metric_y, String[] default_metric_y_color,
			Double lower_bound_x, Double upper_bound_x, String[] table,
			String[] metric_y_description, String metric_x_description,
			ArrayList<String> yAxisLabels,
			long applicationStartTimeMillis,
			long dateTimeXAxisTimeZoneOffsetMillis,
			boolean x_axis_label_orientation_horizontal,
			boolean[] seriesHasData,
			boolean printWarningMessages) throws Exception {
		int seriesLength = series.length;
		tsc = new TimeSeriesCollection();
		long numberOfItemsInSeries = 0;
		// Upper limit on the milliseconds that may be added to one repeated timestamp to move it
		// past the previous point.
		int dateTimeMaxMSToAdd = Application.get_config().dateTimeMaxMSToAddForDuplicateSeriesTimes();

		for (int seriesIndex = 0; seriesIndex < seriesLength; seriesIndex++) {
			// Cleared first so the array reports only rows found in this call.
			seriesHasData[seriesIndex] = false;
			TimeSeries timeSeries = new TimeSeries(comments[seriesIndex] + " "
					+ metric_y_description[seriesIndex]);
			String cmd = null;
			try {
				// When the lower bound exceeds the start time less a fixed constant, both bounds
				// are taken as absolute times. They are then shifted by the start time plus the
				// time-zone offset into the start-relative form the tables are queried with.
				if (lower_bound_x > applicationStartTimeMillis - 1471228928L) {
					// make time relative to starttime;
					lower_bound_x = lower_bound_x
							- (applicationStartTimeMillis +
							dateTimeXAxisTimeZoneOffsetMillis);
					upper_bound_x = upper_bound_x
							- (applicationStartTimeMillis +
							dateTimeXAxisTimeZoneOffsetMillis);
				}
				// Bounds are divided by the scaling factor to match stored units. Both ends are
				// inclusive, and rows with a negative value are left out.
				cmd = "select " + metric_x + "," + series[seriesIndex]
						+ " from " + table[seriesIndex]
						+ " where cast(" + metric_x
						+ " as double)>="
						+ lower_bound_x
								.doubleValue()
								/ metric_x_scaling_factor.floatValue()
						+ " and cast(" + metric_x
						+ " as double)<="
						+ upper_bound_x.doubleValue()
								/ metric_x_scaling_factor.floatValue()
						+ " and cast(" + series[seriesIndex]
						+ " as double)>="
						+ 0.0 + " ;";
				if (Application.get_config().verbose()) {
					Application.getAppLogger()
							.entering("ChartBuilder",
									"generic_datetime_chart",
									"Query: " + cmd);
				}
				ResultSet rs = db.statement.executeQuery(cmd);

				// Reset for each series, so repeats are detected only within one series; -1 lets a
				// first row at time zero pass.
				long previousTimeMS = -1;
				numberOfItemsInSeries = 0;
				while (rs.next()) {
					++numberOfItemsInSeries;
					double timeSecondsDouble =
							StringToDouble.convert(rs.getString(metric_x));
					// The stored X times 60000, rounded half up to whole milliseconds. Example:
					// 0.00001 gives 0.6, plus 0.5 is 1.1, so 1 ms.
					long timeMS = (long)
							(timeSecondsDouble * 60000 + 0.5);
					long originalTimeMS = timeMS;
					// Both equal and earlier times go through the adjustment, not only exact
					// repeats.
					if (timeMS <= previousTimeMS) {

						/* Duplicate times in the heap tables below are not reported:
						 * 
						 *         series      table
						 *         heapboth    gc_heapboth
						 *         heapnew     gc_heapnew
						 *         heapold     gc_heapold
						 */
						if ((!(series[seriesIndex].equals("heapboth") &&
								table[seriesIndex].equals("gc_heapboth")) &&
								!(series[seriesIndex].equals("heapnew") &&
								table[seriesIndex].equals("gc_heapnew")) &&
								!(series[seriesIndex].equals("heapold") &&
								table[seriesIndex].equals("gc_heapold"))) &&
										printWarningMessages) {

							System.err.println(
									"gcLogAnalyser: * Graph warning: " +
									"Identical date/time X coordinate not permitted at " +
									"time (milliseconds): " + timeMS);
							System.err.println(
									"gcLogAnalyser:   Graph warning: " +
									"\"" + title + "\" series: " +
									"\"" + default_metric_y[seriesIndex] +
									"\" at index: " + seriesIndex + " in the series");
							System.err.println(
									"gcLogAnalyser:   Graph warning: Will add 1 millisecond repeatedly " +
									"(maximum " + dateTimeMaxMSToAdd + " times) to try to reach unique value at: " +
									(previousTimeMS + 1));
						}
						// Duplicate time: add milliseconds until the time is unique
						// or the maximum number of added milliseconds is reached
						++timeMS;
						// Example: previous 1000, read 998, maximum 5: the time goes 999, 1000,
						// 1001 and stops at 1001. With maximum 2 it stops at 1000, which is still
						// a repeat.
						while (timeMS <= previousTimeMS &&
								timeMS - originalTimeMS < dateTimeMaxMSToAdd) {
							++timeMS;
						}
					}
					// Stored even when the add below fails, so the next row is compared with this
					// adjusted time.
					previousTimeMS = timeMS;
					try {
						// Adds the start time and zone offset back to get an absolute instant.
						// TimeSeries.add throws SeriesException when that millisecond is already
						// in the series.
						timeSeries.add(
								new FixedMillisecond(timeMS + applicationStartTimeMillis +
										dateTimeXAxisTimeZoneOffsetMillis),
								StringToDouble.convert(rs.getString(series[seriesIndex])));
					} catch (Exception except) {
						// The row is dropped and the loop goes on; the row still counts toward
						// numberOfItemsInSeries.
						System.err.println("gcLogAnalyser: * ERROR: " +
								"Identical date/time X coordinate for data item not permitted at " +
								"time (milliseconds): " + originalTimeMS);
						System.err.println("gcLogAnalyser:   ERROR: " +
								"Data with duplicate X axis value NOT added.");
						System.err.println("gcLogAnalyser:   ERROR: " +
								"Chart: " + "\"" + title + "\" series: " +
								"\"" + default_metric_y[seriesIndex] +
								"\" at index: " + seriesIndex + " in the series");
						System.err.println("gcLogAnalyser:   ERROR: " +
								"To remedy, consider increasing the maximum milliseconds added when creating a unique value.");
						System.err.println("gcLogAnalyser:   ERROR: " +
								"Use command line option: -dateTimeMaxMSToAddForDuplicateSeriesTimes \"integer-value\"");
						System.err.println("gcLogAnalyser:   ERROR: " +
								"Current value for \"integer-value\" is: " + dateTimeMaxMSToAdd + " (too small)");
						System.err.println("gcLogAnalyser:   ERROR: " +
								"For more information, please see: java -jar gcLogAnalyser*jar -helpdate");

						if (printWarningMessages) {
							System.err.println("gcLogAnalyser:   ERROR: Error message: " +
									except.getMessage());
							System.err.println("gcLogAnalyser:   ERROR: Query: " + cmd);
						}
					}
				}

				// Writes the series to a file in the working directory. The name is the title with
				// each non-word character before a space removed and spaces and slashes turned
				// into underscores, then the series name and its one-based index. Example: title
				// "GC / Heap", series heapnew at index 1 gives GC_Heap_heapnew_2.
				if (Application.get_config().dumpGraphTables()) {
					try {
						FileWriter fstream = new FileWriter(title
								.replaceAll("\\W ", "").replace(' ', '_')
								.replace('/', '_')
								+ "_" + series[seriesIndex] + "_"
								+ (seriesIndex + 1));
						BufferedWriter out = new BufferedWriter(fstream);
						out.write(metric_x + "," + series[seriesIndex]);
						out.newLine();
						for (Object obj : timeSeries.getItems()) {
							TimeSeriesDataItem item = (TimeSeriesDataItem) obj;
							// Each line holds the absolute millisecond and the value as a float,
							// or the text null when the value is missing.
							out.write(item.getPeriod().getFirstMillisecond() + ","
									+ (item.getValue() == null ? null : item.getValue().floatValue()));
							out.newLine();
						}
						out.flush();
						out.close();
						fstream.close();
					} catch (Exception except) {
						System.err.println("Graph Dump file error: " + except.getMessage());
						// Rethrown to the outer handler, which logs again and aborts the whole
						// chart.
						throw except;
					}
				}
			} catch (Exception except) {
				System.err.println("Error in building chart: generic_datetime_chart");
				except.printStackTrace();
				throw except;
			}

			// A series whose query returned no rows is left out of tsc, so collection indexes
			// count only series with data.
			if (numberOfItemsInSeries > 0) {
				seriesHasData[seriesIndex] = true;
				tsc.addSeries(timeSeries);
			} else {
				if (printWarningMessages) {
					System.out.println("gcLogAnalyser Warning: No entries in log file for chart \"" +
							title + "\" metric named \"" + default_metric_y[seriesIndex] +
							"\" in time range (ms): [" + lower_bound_x + ", " + upper_bound_x + "]");
				}
			}
		}

		// Legend and tooltips on, URLs off.
		chart = ChartFactory.createTimeSeriesChart(title, "Time", metric_y, tsc,
				true, true, false);
		chart.getPlot().setBackgroundPaint(Color.black);
		chart.getXYPlot().setRangeGridlinePaint(Color.gray);
		chart.getXYPlot().setDomainGridlinePaint(Color.gray);

		SimpleDateFormat format_yyyyMMddHHmmssSSS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		DateAxis xaxis = (DateAxis) chart.getXYPlot().getDomainAxis();
		// The same format is reused below for tooltip X values.
		xaxis.setDateFormatOverride(format_yyyyMMddHHmmssSSS);
		// false means that x axis labels will be vertical
		if (!x_axis_label_orientation_horizontal) {
			xaxis.setVerticalTickLabels(true);
		}

		XYPlot plot = (XYPlot) chart.getPlot();
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		int j = 0;
		// j counts only styled series, so each style goes to the next collection index. A series
		// is styled only when its default name equals its built name and it has data. Colors are
		// parsed from "r,g,b" text, so "255, 128, 0" becomes 255, 128 and 0 after trimming.
		for (int i = 0; i < default_metric_y.length && j < seriesLength; i++) {
			if (default_metric_y[i].equals(comments[i] + " "
					+ metric_y_description[i]) && seriesHasData[i]) {
				String[] xRGB = default_metric_y_color[i].split(",");
				renderer.setSeriesPaint(
						j,
						new Color(Integer.parseInt(xRGB[0].trim()), Integer
								.parseInt(xRGB[1].trim()), Integer
								.parseInt(xRGB[2].trim())));
				renderer.setSeriesStroke(j, new BasicStroke(1.2f));
				renderer.setSeriesLinesVisible(j, true);
				renderer.setSeriesShapesVisible(j, true);
				renderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator(
						"{0}: ({1}, {2})", format_yyyyMMddHHmmssSSS,
						new java.text.DecimalFormat("0.000000")));
				renderer.setURLGenerator(new StandardXYURLGenerator());
				j++;// a series with data
			}
		}
		if (yAxisLabels != null) {
			// Replaces the numeric Y axis with one label per integer 0 to n-1, with a tick every
			// unit and a visible range of 0 to n.
			SymbolAxis rangeAxis = new SymbolAxis(metric_y,
					yAxisLabels.toArray(new String[yAxisLabels.size()]));
			rangeAxis.setTickUnit(new NumberTickUnit(1));
			rangeAxis.setRange(0, yAxisLabels.size());
			plot.setRangeAxis(rangeAxis);
		}
		plot.setRenderer(renderer);
		cp = new ChartPanel(chart, true);
		cp.setBackground(Color.gray);
		cp.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(4, 4, 4, 4),
				BorderFactory.createLineBorder(Color.black)));

		plot.setRangeCrosshairStroke(new BasicStroke(1.2f));
		plot.setDomainCrosshairStroke(new BasicStroke(1.2f));
		plot.setRangeCrosshairPaint(new Color(128, 0, 0));
		plot.setDomainCrosshairPaint(new Color(128, 0, 0));
		plot.setDomainPannable(true);
		plot.setRangePannable(true);
		// Runs after any symbol axis swap, so it holds for either axis.
		plot.getRangeAxis().setLowerBound(0.0);
		cp.setDomainZoomable(true);
		cp.setRangeZoomable(true);
		// Registering with the shared ToolTipManager is what lets this panel show tooltips.
		ToolTipManager.sharedInstance().registerComponent(cp);
		// Lets mouseEntered set tooltip timing when the pointer enters this panel.
		cp.addMouseListener(this);
		return cp;
	}

	/**
	 * Same flow as generic_datetime_chart, but with a numeric X axis in chart units and no
	 * timestamp adjustment. Every series is added to xysc even when empty, so the styling loop
	 * does not check for data. It replaces xysc, which change_chart later extends.
	 */
	public ChartPanel generic_elapsedtime_chart(String title, String metric_x,
			String[] comments, String metric_x_type,
			Float metric_x_scaling_factor, String metric_y, String[] series,
			String[] default_metric_y, String[] default_metric_y_color,
			Double lower_bound_x, Double upper_bound_x, String[] table,
			String[] metric_y_description, String metric_x_description,
			ArrayList<String> yAxisLabels) throws Exception {
		int seriesNumber = 0;
		int seriesLength = series.length;
		xysc = new XYSeriesCollection();
		for (int i = 0; i < seriesLength; i++) {
			XYSeries xys = new XYSeries(comments[i] + " "
					+ metric_y_description[i]);
			try {
				// The value filter casts to float here, against double in the date/time query.
				String cmd = "select " + metric_x + "," + series[i]
						+ " from " + table[i]
						+ " where cast(" + metric_x
						+ " as double)>="
						+ lower_bound_x
								.doubleValue()
								/ metric_x_scaling_factor.floatValue()
						+ " and cast(" + metric_x
						+ " as double)<="
						+ upper_bound_x
								.doubleValue()
								/ metric_x_scaling_factor.floatValue()
						+ " and cast(" + series[i]
						+ " as float)>="
						+ 0.0 + " ;";
				if (Application.get_config().verbose()) {
					Application.getAppLogger().entering("ChartBuilder",
							"generic_elapsedtime_chart", "Query: " + cmd);
				}
				ResultSet rs = db.statement.executeQuery(cmd);
				while (rs.next()) {
					// X is multiplied by the same factor the bounds were divided by.
					xys.add(StringToDouble.convert(rs
							.getString(metric_x).toString())
							* metric_x_scaling_factor.floatValue(),
							StringToDouble.convert(rs
									.getString(series[i]).toString()));
				}
				if (Application.get_config().dumpGraphTables()) {
					try {
						FileWriter fstream = new FileWriter(title
								.replaceAll("\\W ", "").replace(' ', '_')
								.replace('/', '_')
								+ "_" + series[i] + "_" + (i + 1));
						BufferedWriter out = new BufferedWriter(fstream);
						out.write(metric_x + "," + series[i]);
						out.newLine();
						for (Object obj : xys.getItems()) {
							XYDataItem item = (XYDataItem) obj;
							// Dump lines hold the scaled X and the value, both narrowed to float.
							out.write((float) item.getXValue() + ","
									+ (float) item.getYValue());
							out.newLine();
						}
						out.flush();
						out.close();
						fstream.close();
					} catch (Exception except) {
						System.err.println("Graph Dump file error: " + except.getMessage());
						throw except;
					}
				}
			} catch (Exception except) {
				System.err.println("Error in building chart: generic_elapsedtime_chart");
				except.printStackTrace();
				throw except;
			}
			// Reached only when the query and any dump succeeded, since failures rethrow.
			xysc.addSeries(xys);
		}

		chart = ChartFactory.createXYLineChart(title, metric_x_description
				+ " (" + metric_x_type + ")", metric_y, xysc,
				PlotOrientation.VERTICAL, true, true, false);
		chart.getPlot().setBackgroundPaint(Color.black);
		chart.getXYPlot().setRangeGridlinePaint(Color.gray);
		chart.getXYPlot().setDomainGridlinePaint(Color.gray);

		XYPlot plot = (XYPlot) chart.getPlot();
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
		int j = 0;
		for (int i = 0; i < default_metric_y.length && j < seriesLength; i++) {
			if (default_metric_y[i].equals(comments[i] + " "
					+ metric_y_description[i])) {
				String[] xRGB = default_metric_y_color[i].split(",");
				renderer.setSeriesPaint(
						j,
						new Color(Integer.parseInt(xRGB[0].trim()), Integer
								.parseInt(xRGB[1].trim()), Integer
								.parseInt(xRGB[2].trim())));
				renderer.setSeriesStroke(j, new BasicStroke(1.2f));
				renderer.setSeriesLinesVisible(j, true);
				renderer.setSeriesShapesVisible(j, true);
				// Both X and Y show six decimals here, since X is numeric.
				renderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator(
						"{0}: ({1}, {2})",
						new java.text.DecimalFormat("0.000000"),
						new java.text.DecimalFormat("0.000000")));
				renderer.setURLGenerator(new StandardXYURLGenerator());
				j++;
			}
		}
		if (yAxisLabels != null) {
			SymbolAxis rangeAxis = new SymbolAxis(metric_y,
					yAxisLabels.toArray(new String[yAxisLabels.size()]));
			rangeAxis.setTickUnit(new NumberTickUnit(1));
			rangeAxis.setRange(0, yAxisLabels.size());
			plot.setRangeAxis(rangeAxis);
		}
		plot.setRenderer(renderer);
		cp = new ChartPanel(chart, true);
		cp.setBackground(Color.gray);
		cp.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(4, 4, 4, 4),
				BorderFactory.createLineBorder(Color.black)));

		plot.setRangeCrosshairStroke(new BasicStroke(1.2f));
		plot.setDomainCrosshairStroke(new BasicStroke(1.2f));
		plot.setRangeCrosshairPaint(new Color(128, 0, 0));
		plot.setDomainCrosshairPaint(new Color(128, 0, 0));
		plot.setDomainPannable(true);
		plot.setRangePannable(true);
		plot.getRangeAxis().setLowerBound(0.0);
		cp.setDomainZoomable(true);
		cp.setRangeZoomable(true);
		ToolTipManager.sharedInstance().registerComponent(cp);
		cp.addMouseListener(this);
		return cp;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
	}

	@Override
	public void mouseEntered(MouseEvent event) {
		// The shared ToolTipManager is global, so once any chart is entered these delays apply to
		// every component: tooltips appear at once, reappear without delay and stay 40 seconds.
		ToolTipManager ttm = ToolTipManager.sharedInstance();
		ttm.setDismissDelay(40000);
		ttm.setReshowDelay(0);
		ttm.setInitialDelay(0);
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}

	@Override
	public void mousePressed(MouseEvent event) {
	}

	@Override
	public void mouseReleased(MouseEvent event) {
	}
}
