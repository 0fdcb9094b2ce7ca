/*
 * Unchecked IllegalArgumentException subtype with no message or extra state.
 */
package com.galvanix.lvxin.exception;

public class EmptyExcelFileException extends IllegalArgumentException {

	private static final long serialVersionUID = 1L;
  
}
