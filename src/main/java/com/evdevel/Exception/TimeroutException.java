/*
 * Checked exception that adds no fields, constructors or message of its own.
 */
package com.evdevel.Exception;

public class TimeroutException extends Exception {
	private static final long serialVersionUID = 1L;
}
