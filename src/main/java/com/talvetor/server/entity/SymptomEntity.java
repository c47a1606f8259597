package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * A symptom of an organ; diagnosing by symptom sends its uuid.
 */
public class SymptomEntity implements Serializable {

    /**
     * Fixed so that a serialized instance stays readable when passed between screens.
     */
    private static final long serialVersionUID = 6227345614894155256L;

    /**
     * 症状uuid
     */
    public String uuid;
}
