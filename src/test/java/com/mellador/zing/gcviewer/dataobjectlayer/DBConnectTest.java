/*
 * Checks that DBConnect creates its database file in java.io.tmpdir. It also checks that, with
 * auto-commit off, an inserted varchar value is readable after commit and casts to the double 1.5,
 * and that after close_db the file can be deleted.
 */
package com.mellador.zing.gcviewer.dataobjectlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import org.junit.Test;

public class DBConnectTest {

  @Test
  public void opensOneFileDatabasePerNameThatCommitsAndCanBeDeletedAfterClose() throws Exception {
    DBConnect db = new DBConnect(Long.valueOf(System.currentTimeMillis()).toString());
    File dbFile = new File(db.getDBfilename());
    assertEquals(new File(System.getProperty("java.io.tmpdir")).getCanonicalFile(),
                 dbFile.getParentFile().getCanonicalFile());

    db.setAutoCommit(false);
    db.statement.execute("create table t(elapsedTime varchar(25))");
    PreparedStatement insert = db.statement.getConnection().prepareStatement("insert into t VALUES(?)");
    insert.setString(1, "1.5");
    insert.executeUpdate();
    db.commit();
    ResultSet rs = db.statement.getConnection().prepareStatement("select cast(elapsedTime as double) from t").executeQuery();
    assertTrue(rs.next());
    assertEquals(1.5, rs.getDouble(1), 0.0);
    assertTrue(dbFile.isFile());

    db.close_db();
    assertTrue(dbFile.delete());
    assertFalse(dbFile.exists());
  }
}
