/*
 * Checked exception that carries only a message string, passed to Exception.
 */
package com.mellador.zing.gcviewer.datalayer;

public class ParserException extends Exception {
  public ParserException(String cause) {
    super(cause);
  }
}
