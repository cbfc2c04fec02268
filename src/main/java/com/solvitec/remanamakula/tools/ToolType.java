package com.solvitec.remanamakula.tools;

/**
 * The editing tools offered on the filter screen, in the order they are listed.
 */
public enum ToolType {
    /**
     * The on-screen order comes from EditingToolsAdapter.TOOLS, which uses the same order.
     */
    BRIGHTNESS,
    TEXT,
    CROP,
    EMOJI
}
