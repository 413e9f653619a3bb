package org.jalneto.base.models.enums;

/**
 * Two levels only: MAIN for top level elements, SUB for those below.
 */
public enum Type {
    /**
     * A top level element.
     */
    MAIN,
    /**
     * A sub level element.
     */
    SUB
}
