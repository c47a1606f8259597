package com.talvetor.server.entity;

/**
 * How a contact is related to the user, sent to the server as its code: 1 the user themself, 2 a
 * family member.
 */
public enum ContactRelation {
    /**
     * These codes are what the server sends and reads back. Keep them unchanged; the order of the
     * constants does not matter to fromCode.
     */
    SELF(1, "本人"),
    FAMILY(2, "家人");

    private final int value;
    private final String displayName;

    ContactRelation(int value, String displayName) {
        this.value = value;
        this.displayName = displayName;
    }

    /**
     * The code sent to and read from the server.
     */
    public int getValue() {
        return value;
    }

    /**
     * The text shown for this relation.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * The relation with the given code, or null when none has it; the server's replies carry the
     * same codes the requests send.
     */
    public static ContactRelation fromCode(int code) {
        // An unknown code such as 0 gives null, so callers must handle null.
        for (ContactRelation relation : values()) {
            if (relation.value == code) {
                return relation;
            }
        }
        return null;
    }
}
