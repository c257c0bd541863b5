/* Stand-in for the CSS workflow engine, which cannot be had: see README, "Stand-ins". */
package com.css.workflow.impl;

import com.css.workflow.api.client.wfbase.BaseException;
import com.css.workflow.api.client.wfservice.ConnectFailed;
import com.css.workflow.api.client.wfservice.ParticipantMap;
import com.css.workflow.api.client.wfservice.ParticipantMappingAdministration;

public class ParticipantMappingAdministrationImpl implements ParticipantMappingAdministration {

    public void connect(String username) throws BaseException, ConnectFailed {
        throw new UnsupportedOperationException();
    }

    public ParticipantMap createParticipantMap() throws BaseException {
        throw new UnsupportedOperationException();
    }

    public void addParticipantMapping(ParticipantMap map) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public void removeParticipantMapping(ParticipantMap map) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public ParticipantMap[] getAllParticipants() throws BaseException {
        throw new UnsupportedOperationException();
    }

    public ParticipantMap[] getAllParticipants(String packageId) throws BaseException {
        throw new UnsupportedOperationException();
    }

    public ParticipantMap[] getAllParticipantMappings() throws BaseException {
        throw new UnsupportedOperationException();
    }
}
