/*
 * Declares an empty class in the history package, with no members.
 */
package com.ixlaria.workflow.admin.historymanager;

public class HistoryDefination {
}
