package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * One appointment (a booked order) of the user.
 */
public class AppointmentOrder implements Serializable {

    /**
     * There are no fields. Keep this fixed so earlier serialized copies still read.
     */
    private static final long serialVersionUID = -7483928484470179113L;
}
