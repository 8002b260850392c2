/*
 * Adds to a NumberMatrix its own framework state, with an empty label and default display
 * properties; the MMObjectIF defaults for label, flags, rendering and dependencies all read and
 * change that one state.
 */
package net.syvivel.mathletfactory.mmobject.algebra.linalg;

import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.math.algebra.linalg.NumberMatrix;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.MMObjectState;

/**
 * A matrix of numbers that takes part in updates.
 */
public class MMNumberMatrix extends NumberMatrix implements MMObjectIF
{
    private final MMObjectState m_state = new MMObjectState("", new DisplayProperties());

    public MMNumberMatrix(Class numberClass, int rows, int columns)
    {
        super(numberClass, rows, columns);
    }

    public MMObjectState getMMState()
    {
        return m_state;
    }
}
