package net.syvivel.mathletfactory.mmobject.algebra.linalg;

import java.awt.Component;

import org.w3c.dom.Element;

import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.noc.matrix.MMNumberMatrixPanel;
import net.syvivel.mathletfactory.math.algebra.linalg.NumberTuple;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.MMObjectState;

/**
 * A tuple of numbers that takes part in updates and is shown as a column of fields. It knows
 * whether its entries were edited by the user, or are still the given ones.
 */
public class MMNumberTuple extends NumberTuple implements MMObjectIF
{
    private final MMObjectState m_state = new MMObjectState("", new DisplayProperties());

    private boolean m_edited = true;

    /** The tuple (first, second). */
    public MMNumberTuple(Class numberClass, double first, double second)
    {
        super(numberClass, first, second);
    }

    public MMObjectState getMMState()
    {
        return m_state;
    }

    public boolean isEdited()
    {
        return m_edited;
    }

    /** Whether the entries count as entered by the user; panels show entries not yet edited in grey. */
    public void setEdited(boolean edited)
    {
        m_edited = edited;
    }

    /** Takes over the entries of the MathML vector, which count as entered. */
    public void setMathMLNode(Element vector)
    {
        super.setMathMLNode(vector);
        m_edited = true;
    }

    public Component getAsContainerContent()
    {
        return new MMNumberMatrixPanel(this, this);
    }
}
