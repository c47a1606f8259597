package com.talvetor.server.entity;

import android.content.Context;

/**
 * A person's sex, sent to the server as its code: 1 male, 2 female. The labels are fixed text, so
 * the Context that getDisplayName takes may be null.
 */
public enum Gender {
    MALE(1, "男"),
    FEMALE(2, "女");

    /**
     * fromCode matches on this code, so two constants must never share a value.
     */
    private final int value;
    private final String label;

    Gender(int value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * The code sent to and read from the server.
     */
    public int getValue() {
        return value;
    }

    /**
     * The text shown for this sex; context may be null.
     */
    public String getDisplayName(Context context) {
        return label;
    }

    /**
     * The sex with the given code, or null when no sex has it (e.g. 0, not filled in).
     */
    public static Gender fromCode(int code) {
        // Two constants are scanned in order. Any other code, 0 included, gives null, so callers
        // must check the result before use.
        for (Gender gender : values()) {
            if (gender.value == code) {
                return gender;
            }
        }
        return null;
    }
}
