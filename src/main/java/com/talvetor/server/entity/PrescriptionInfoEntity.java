package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * The detail of one prescription.
 */
public class PrescriptionInfoEntity implements Serializable {

    private static final long serialVersionUID = -5850004932020109374L;
}
