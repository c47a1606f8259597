package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * A branch of the hospital.
 */
public class SubHospitalEntity implements Serializable {

    /**
     * Fixed so that a serialized instance stays readable. The class has no fields yet.
     */
    private static final long serialVersionUID = 2301679382797901025L;
}
