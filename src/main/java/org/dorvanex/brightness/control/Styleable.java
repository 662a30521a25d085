package org.dorvanex.brightness.control;

/**
 * Attribute arrays that custom views read; indices follow R.styleable.
 */
public final class Styleable {
    public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;

    private Styleable(){}
}
