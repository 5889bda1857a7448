package com.ixnelio.common.services.dss;

/**
 * Thrown when a data initialisation strategy can't be created.
 */
public class StrategyCreationException extends Exception {

    /**
     * Fixed serialisation id, so the serialised form stays stable.
     */
    private static final long serialVersionUID = 1L;

    public StrategyCreationException(final String string) {
        super(string);
    }

    /**
     * Used where the cause was already logged; getMessage returns null.
     */
    public StrategyCreationException() {
        // Creates an exception without a message.
    }
}
