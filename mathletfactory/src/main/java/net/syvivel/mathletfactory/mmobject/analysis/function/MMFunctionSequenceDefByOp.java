package net.syvivel.mathletfactory.mmobject.analysis.function;

import net.syvivel.mathletfactory.mmobject.number.MMDouble;

/**
 * A sequence of functions f_n given by an expression in x and n. It shows the member f_n for
 * the n last set.
 */
public class MMFunctionSequenceDefByOp extends MMFunctionDefByOp
{
    private final MMDouble m_n = new MMDouble();

    public MMFunctionSequenceDefByOp(Class numberClass, String expression)
    {
        super(numberClass, expression);
        setParameter("n", m_n);
        setLabel("f_n");
    }

    /** Shows the member f_n. */
    public void setN(int n)
    {
        m_n.setDouble(n);
        render();
    }
}
