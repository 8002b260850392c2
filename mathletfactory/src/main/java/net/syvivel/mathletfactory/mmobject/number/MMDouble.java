package net.syvivel.mathletfactory.mmobject.number;

import java.awt.Component;

import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.noc.number.MMDoubleSliderPanel;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.MMObjectState;
import net.syvivel.mathletfactory.transformer.noc.NumberTransformer;

/**
 * A real number that takes part in updates and is shown in a number field or a slider. Its
 * panels follow every change of its value.
 */
public class MMDouble extends MDouble implements MMObjectIF
{
    /** The view type of the slider panel. */
    public static final int SLIDER = 1102;

    private final MMObjectState m_state = new MMObjectState("", new DisplayProperties());

    public MMDouble()
    {
    }

    public MMDouble(double value)
    {
        super(value);
    }

    public MMObjectState getMMState()
    {
        return m_state;
    }

    public void setDouble(double value)
    {
        super.setDouble(value);
        render();
    }

    public Component getAsContainerContent()
    {
        return new NumberTransformer(this);
    }

    /** The slider panel for {@link #SLIDER}, else the number field. */
    public Component getAsContainerContent(int viewType)
    {
        return viewType == SLIDER ? new MMDoubleSliderPanel(this) : getAsContainerContent();
    }
}
