/*
 * Declares no data fields, only the version id that Java serialization compares when reading an
 * instance back.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * The hospital's own detail.
 */
public class HospitalDetailEntity implements Serializable {

    private static final long serialVersionUID = -2499871914373170816L;
}
