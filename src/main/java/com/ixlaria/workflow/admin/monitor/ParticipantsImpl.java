/*
 * Declares another empty public class; it has no members at all.
 */
package com.ixlaria.workflow.admin.monitor;

public class ParticipantsImpl {
}
