/* Stand-in for the CachedRowSet of Sun rowset.jar, which cannot be had: see README, "Stand-ins". */
package sun.jdbc.rowset;

import java.sql.SQLException;

import com.sun.rowset.CachedRowSetImpl;

public class CachedRowSet extends CachedRowSetImpl {

    private static final long serialVersionUID = 1L;

    public CachedRowSet() throws SQLException {
        super();
    }
}
