/*
 * Extends GridBagConstraints with constructors that set the cell position and, optionally, its
 * span, plus setters that return the same object so constraints can be built in one chained
 * expression.
 */
package bn.ra.report;

import java.awt.GridBagConstraints;

public final class FluentGridConstraints extends GridBagConstraints {
    /**
     * Span, anchor, fill and weights keep the GridBagConstraints defaults.
     */
    public FluentGridConstraints(final int x, final int y) {
        gridx = x;
        gridy = y;
    }

    public FluentGridConstraints(final int x,
                                 final int y,
                                 final int width,
                                 final int height) {
        gridx = x;
        gridy = y;
        gridwidth = width;
        gridheight = height;
    }

    /**
     * Sets anchor to whatever constant is passed, not only CENTER.
     */
    public final FluentGridConstraints withCenterAnchor(final int direction) {
        anchor = direction;
        return this;
    }

    public final FluentGridConstraints withFill(final int direction) {
        fill = direction;
        return this;
    }

    public final FluentGridConstraints withWeights(final double x,
                                                   final double y) {
        weightx = x;
        weighty = y;
        return this;
    }

}
