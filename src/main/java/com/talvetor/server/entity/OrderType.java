package com.talvetor.server.entity;

/**
 * The kind of orders an appointment list asks for, sent to the server as its code: 0 all
 * orders, 1 appointments (预约), 2 registrations (挂号), the same codes the doctor lists use for
 * their order type.
 */
public enum OrderType {
    /**
     * getValue is what gets sent, not the ordinal, so reordering these constants leaves the codes
     * unchanged.
     */
    ALLORDER(0),
    SUBSCRIPTIONORDER(1),
    GUAHAOORDER(2);

    private final int value;

    OrderType(int value) {
        this.value = value;
    }

    /**
     * The code sent to the server.
     */
    public int getValue() {
        return value;
    }
}
