/*
 * Stand-in for com.bixolon.labelprinter.BixolonLabelPrinter, the facade class of the Bixolon
 * label-printer SDK (a vendor jar no package registry serves). Only the member the SDK's other
 * classes in this tree use is here: the flag PrinterHandler sets while it waits for the
 * printer's model-name reply.
 */
package com.bixolon.labelprinter;

public class BixolonLabelPrinter {

	public static boolean MESSAGE_CHECKED_MODEL_NAME = false;
}
