/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.api.client.wfservice;

import com.css.workflow.api.client.wfbase.BaseException;

public interface ParticipantMappingAdministration {

    void connect(String username) throws BaseException, ConnectFailed;

    ParticipantMap createParticipantMap() throws BaseException;

    void addParticipantMapping(ParticipantMap map) throws BaseException;

    void removeParticipantMapping(ParticipantMap map) throws BaseException;

    ParticipantMap[] getAllParticipants() throws BaseException;

    ParticipantMap[] getAllParticipants(String packageId) throws BaseException;

    ParticipantMap[] getAllParticipantMappings() throws BaseException;
}
