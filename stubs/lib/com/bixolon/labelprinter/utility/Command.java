/*
 * Stand-in for com.bixolon.labelprinter.utility.Command of the Bixolon label-printer SDK (a
 * vendor jar no package registry serves). Only the member ServiceManager uses: the terminator
 * appended to every command (the printer's replies end at '\r', PrinterHandler).
 */
package com.bixolon.labelprinter.utility;

public class Command {

	public static String TERMINATER = "\r\n";
}
