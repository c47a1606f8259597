/*
 * Empty serializable survey holder; the parser returns a fresh one.
 */
package com.talvetor.server.entity;

import java.io.Serializable;

/**
 * A satisfaction survey.
 */
public class SurveyEntity implements Serializable {

    private static final long serialVersionUID = 61349095215919798L;
}
