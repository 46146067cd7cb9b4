package com.mellador.zing.gcviewer.dataobjectlayer;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * One temporary SQLite database for one parsed GC log file. The database lives in a new file
 * under java.io.tmpdir whose name comes from the constructor's argument (the callers pass the
 * current time in milliseconds). All queries share the one public statement.
 */
public class DBConnect {

	private Connection _connection = null;
	private String _dbFilename = null;
	public Statement statement = null;

	public DBConnect(String dbName) throws SQLException
	{
		File dbFile = new File(System.getProperty("java.io.tmpdir"), "gcLogAnalyser_" + dbName + ".db");
		dbFile.deleteOnExit();
		_dbFilename = dbFile.getAbsolutePath();
		_connection = DriverManager.getConnection("jdbc:sqlite:" + _dbFilename);
		statement = _connection.createStatement();
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException
	{
		_connection.setAutoCommit(autoCommit);
	}

	public void commit() throws SQLException
	{
		_connection.commit();
	}

	public String getDBfilename()
	{
		return _dbFilename;
	}

	/**
	 * Closes the statement and the connection; the file itself is left for the caller to delete.
	 */
	public void close_db()
	{
		try
		{
			statement.close();
			_connection.close();
		}
		catch (SQLException except)
		{
		}
	}
}
