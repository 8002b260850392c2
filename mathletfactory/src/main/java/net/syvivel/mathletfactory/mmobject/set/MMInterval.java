/*
 * An interval that keeps a flag for each bound telling whether that bound may be edited. Both
 * flags start true, and each setter renders afterwards so shown panels pick up the change.
 */
package net.syvivel.mathletfactory.mmobject.set;

import java.awt.Component;

import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.math.set.Interval;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.MMObjectState;
import net.syvivel.mathletfactory.transformer.noc.IntervalTransformer;

/**
 * An interval that takes part in updates and is shown in a panel with a field per bound.
 */
public class MMInterval extends Interval implements MMObjectIF
{
    private final MMObjectState m_state = new MMObjectState("", new DisplayProperties());

    /**
     * Both bounds are editable until a setter turns this off.
     */
    private boolean m_lowerEditable = true, m_upperEditable = true;

    /** The last flag has no effect. */
    public MMInterval(Class numberClass, double lower, boolean lowerOpen, double upper, boolean upperOpen,
        boolean unused)
    {
        super(numberClass, lower, lowerOpen, upper, upperOpen);
    }

    public MMObjectState getMMState()
    {
        return m_state;
    }

    public boolean isLowerBoundaryEditable()
    {
        return m_lowerEditable;
    }

    public void setLowerBoundaryEditable(boolean editable)
    {
        m_lowerEditable = editable;
        // Rendering after the change lets open panels enable or disable the lower field.
        render();
    }

    public boolean isUpperBoundaryEditable()
    {
        return m_upperEditable;
    }

    public void setUpperBoundaryEditable(boolean editable)
    {
        m_upperEditable = editable;
        render();
    }

    public Component getAsContainerContent()
    {
        // A new panel is built on each call.
        return new IntervalTransformer(this);
    }
}
