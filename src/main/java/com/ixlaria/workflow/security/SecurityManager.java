/*
 * Caps how many process instances may be open: checkProcessesCounter asks processesNumber for the
 * count of running, not-started and suspended instances and throws a WorkflowException once it
 * passes maxNumber.
 */
package com.ixlaria.workflow.security;

import com.ixlaria.workflow.WorkflowException;
import com.ixlaria.workflow.service.imp.implement.CommonImp;
import com.lutris.appserver.server.sql.DBConnection;

import java.sql.ResultSet;
import java.sql.SQLException;

public class SecurityManager {
	/**
	 * Upper limit on open instances; 0 turns the check off and no query runs.
	 */
	private static int maxNumber = 100;

	public static void checkProcessesCounter() throws WorkflowException {
		String[] msgs = new String[] { "The", "process", "instance", "numbers",
				"are", "more", "than", "max", "numbers", ",", "the", "engine",
				"is", "a", "evaluation", "version!!!!!!" };
		String msg = "";
		// Appends each word followed by a space, so the message ends with a trailing space.
		for (int i = 0; i < msgs.length; i++) {
			msg = msg + msgs[i] + " ";
		}
		if (maxNumber != 0) {
			int counter = processesNumber();
			// Strictly greater: with the limit of 100, a count of 100 passes and 101 throws.
			if (counter > maxNumber) {
				throw new WorkflowException(msg);
			}
		}
	}

	private static int processesNumber() throws WorkflowException {
		String procesNumberSql = "SELECT COUNT(*) AS counter FROM PROCESSES P, PROCESSSTATES PS WHERE P.STATE = PS.OID AND (PS.KEYVALUE = 'open.running' OR PS.KEYVALUE = 'open.not_running.not_started' OR PS.NAME = 'open.not_running.suspended')";

		DBConnection con = null;
		ResultSet rs = null;
		int counter = 0;
		try {
			con = CommonImp.getInstance().getDBConnection();
			rs = con.executeQuery(procesNumberSql.toString());
			// The COUNT query yields one row, so counter ends as its value; if no row came back it
			// would stay 0.
			while (rs.next()) {
				counter = rs.getInt("counter");
			}
		} catch (Exception e) {
			throw new WorkflowException("isRemoveTheProcess", e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			// The connection is reset and released in finally on both paths; close errors are only
			// printed, so they never replace the result or the thrown exception.
			if (con != null) {
				try {
					con.reset();
					con.release();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		return counter;
	}
}
