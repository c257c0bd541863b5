/* Stand-in for Enhydra DODS, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.repositorypersistence.data;

import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.NonUniqueQueryException;
import com.lutris.dods.builder.generator.query.QueryBuilder;
import com.lutris.dods.builder.generator.query.QueryException;

public class XPDLQuery extends QueryBuilder {

    public XPDLQuery(DBTransaction transaction) {
        super(transaction, "XPDLS", XPDLDO.class);
    }

    public void setQueryXPDLId(String xpdlId) throws DataObjectException, QueryException {
        addWhereClause("XPDLID", xpdlId);
    }

    public XPDLDO[] getDOArray() throws DataObjectException, NonUniqueQueryException {
        return (XPDLDO[]) rows().toArray(new XPDLDO[0]);
    }
}
