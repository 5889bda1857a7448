/*
 * Supplies string fragments for building SQL by concatenation, and classes that implement it can
 * use them unqualified. The composite constants are built from the simple ones, so EQUALS_QMARK is
 * "=?".
 */
package com.ixnelio.common.db;

public interface DatabaseSymbolConstants {
	
	String COMMA          = ",";
	String DOT            = ".";
	String BRACKET_L      = "(";
	String BRACKET_R      = ")";
	String QMARK          = "?";
	String SPACE          = " ";
	String EQUALS         = "=";
	String CONCAT         = "||";
	
	String SINGLE_Q       = "'";
	String DOUBLE_Q       = "\"";

	String EQUALS_QMARK   = EQUALS + QMARK;
	String LESSER_QMARK   = "<" + QMARK;
	String GREATER_QMARK  = ">" + QMARK;
	String NOT_EQUALS_QMARK = "<>" + QMARK;

	/**
	 * This is a String.format pattern, so formatting it with abc gives ='abc'.
	 */
	String EQUALS_SINGLE_Q_FORMAT = EQUALS + SINGLE_Q + "%s" + SINGLE_Q;
	
	String PERCENT        = "%";
	
	String ELLIPSE        = "...";
	
	String SEMICOLON      = ";";
	String STAR           = "*";
	String ZERO           = "0";
	String ONE            = "1";

	String UNDERSCORE     = "_";
	
}
