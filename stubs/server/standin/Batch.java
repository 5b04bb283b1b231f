/*
 * Stand-in for the ERP back end (MS SQL Server): runs one SQL batch as the app
 * sent it against the stand-in's database.
 */
package standin;

import java.sql.SQLException;
import java.util.List;

public interface Batch {
	/** the batch's result sets in order; an error throws with the server's message */
	List<Table> run(String sql) throws SQLException;
}
