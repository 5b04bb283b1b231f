/*
 * Stand-in for the ERP back end (MS SQL Server): one result set as both faces
 * of the stand-in (the HTTP query gateway and the TDS listener) hand it on.
 */
package standin;

import java.util.List;

/**
 * Values are text only, unlike typed JDBC columns.
 */
public final class Table {
	/** column names in order ("" for an unnamed column) */
	public final List<String> columns;
	/** rows of text values in column order (null for SQL NULL) */
	public final List<List<String>> rows;

	public Table(List<String> columns, List<List<String>> rows) {
		this.columns = columns;
		this.rows = rows;
	}
}
