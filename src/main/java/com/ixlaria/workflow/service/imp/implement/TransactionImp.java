/*
 * Wraps the workflow engine's transactions behind one shared, lazily built instance: begin creates
 * a transaction and commit or rollback ends it, turning engine exceptions into WorkflowException.
 * After either ending, a finally block unlocks the transaction's processes and releases it.
 */
package com.ixlaria.workflow.service.imp.implement;

import com.css.workflow.Workflow;
import com.css.workflow.api.TransactionException;
import com.css.workflow.api.WorkflowTransaction;
import com.ixlaria.workflow.WorkflowException;

public class TransactionImp {
	private static TransactionImp anInstance = null;

	public static TransactionImp getInstance() {
		if (null == anInstance) {
			synchronized (TransactionImp.class) {
				if (null == anInstance) {
					anInstance = new TransactionImp();
				}
			}
		}
		return anInstance;
	}

	public WorkflowTransaction beginWorkflowTransaction() throws WorkflowException {

		WorkflowTransaction wft = null;
		try {
			wft = Workflow.getInstance().createTransaction();

			return wft;
		} catch (TransactionException e) {
			e.printStackTrace();
			throw new WorkflowException("Can not create transaction, the reason is " + e.getMessage());
		}
	}

	public void commitWorkflowTransaction(WorkflowTransaction wft) throws WorkflowException {

		try {
			wft.commit();

		} catch (Exception e) {
			// On a failed commit, caches are emptied and the transaction rolled back; a rollback
			// failure is only printed, so the commit error is what gets thrown.
			try {
				Workflow.getInstance().emptyCaches(wft);

				wft.rollback();

			} catch (TransactionException e1) {
				e1.printStackTrace();
			}

			e.printStackTrace();
			throw new WorkflowException("Can not commit transaction, the reason is ", e);
		} finally {
			try {
				// Runs on success and failure alike; commit also empties caches here before
				// release.
				if (wft != null) {
					Workflow.getInstance().unlockProcesses(wft);
					Workflow.getInstance().emptyCaches(wft);

					wft.release();
				}
			} catch (TransactionException e) {
				e.printStackTrace();
			}
		}
	}

	public void rollbackWorkflowTransaction(WorkflowTransaction wft) throws WorkflowException {

		try {

			// A null transaction is a no-op; the finally block skips it too.
			if (wft == null) {
				return;
			}
			wft.rollback();

		} catch (TransactionException e) {

			Workflow.getInstance().emptyCaches(wft);

			throw new WorkflowException("Can not rollback transaction, the reason is " + e.getMessage());
		} finally {
			try {
				if (wft != null) {
					Workflow.getInstance().unlockProcesses(wft);

					wft.release();
				}
			} catch (TransactionException e) {
				e.printStackTrace();
			}
		}
	}

	private TransactionImp() {
		super();
	}
}
