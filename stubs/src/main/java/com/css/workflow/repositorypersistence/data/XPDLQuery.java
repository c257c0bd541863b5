/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.repositorypersistence.data;

import java.sql.SQLException;

import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.NonUniqueQueryException;
import com.lutris.dods.builder.generator.query.QueryException;
import com.lutris.dods.builder.generator.query.RefAssertionException;

public class XPDLQuery {

    public XPDLQuery(DBTransaction transaction) {
        throw new UnsupportedOperationException();
    }

    public void setQueryXPDLId(String xpdlId) throws DataObjectException, QueryException {
        throw new UnsupportedOperationException();
    }

    public XPDLDO[] getDOArray() throws DataObjectException, NonUniqueQueryException {
        throw new UnsupportedOperationException();
    }
}
