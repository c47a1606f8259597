package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * One prescription record of a contact.
 */
public class PrescriptionRecordEntity implements Serializable {

    private static final long serialVersionUID = 1552897711090115425L;
}
