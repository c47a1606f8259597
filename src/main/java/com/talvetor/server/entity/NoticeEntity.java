package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * A notice of the hospital.
 */
public class NoticeEntity implements Serializable {

    /**
     * Changing this value stops earlier serialized notices from deserializing.
     */
    private static final long serialVersionUID = 7508705373202198289L;
}
