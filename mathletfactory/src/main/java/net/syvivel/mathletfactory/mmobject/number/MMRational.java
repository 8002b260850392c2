/*
 * Gives the exact fraction inherited from MRational its own object state with plain display
 * properties, so it can take part in updates like the other objects.
 */
package net.syvivel.mathletfactory.mmobject.number;

import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.math.number.MRational;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.MMObjectState;

/**
 * An exact fraction that takes part in updates.
 */
public class MMRational extends MRational implements MMObjectIF
{
    private final MMObjectState m_state = new MMObjectState("", new DisplayProperties());

    public MMObjectState getMMState()
    {
        return m_state;
    }
}
