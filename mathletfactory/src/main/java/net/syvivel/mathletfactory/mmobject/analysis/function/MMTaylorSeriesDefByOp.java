package net.syvivel.mathletfactory.mmobject.analysis.function;

import net.syvivel.mathletfactory.math.algebra.op.Operation;

/**
 * The Taylor polynomial of order n of a function at a point x0: the sum over k of
 * f^(k)(x0) / k! (x - x0)^k, from the starting index to n, built from the symbolic derivatives.
 * Where the function is not differentiable often enough, the polynomial is undefined (NaN).
 */
public class MMTaylorSeriesDefByOp extends MMFunctionDefByOp
{
    private MMFunctionDefByOp m_function;

    private double m_point;

    private int m_n, m_start;

    public MMTaylorSeriesDefByOp(Class numberClass, MMFunctionDefByOp function, double point)
    {
        super(numberClass, "0");
        m_function = function;
        m_point = point;
        update();
    }

    /** The order of the polynomial. */
    public void setN(int n)
    {
        m_n = n;
        update();
    }

    /** The function to expand; its current expression is taken. */
    public void setFunction(MMFunctionDefByOp function)
    {
        m_function = function;
        update();
    }

    /** The point of expansion x0. */
    public void setPoint(double point)
    {
        m_point = point;
        update();
    }

    /** The lowest power in the sum; 0 starts with the constant term. */
    public void setStartingIndex(int start)
    {
        m_start = start;
        update();
    }

    private void update()
    {
        Operation f = m_function.getOperation(), derivative = f;
        String x = f.getVariable();
        StringBuilder sum = new StringBuilder("0");
        boolean defined = true;
        double factorial = 1;
        try
        {
            for (int k = 0; k <= m_n; k++)
            {
                if (k > 0)
                {
                    derivative = derivative.getDerivative(x);
                    factorial *= k;
                }
                double c = k < m_start ? 0 : derivative.evaluate(m_point) / factorial;
                defined &= Double.isFinite(c);
                if (c != 0)
                    sum.append("+(").append(c).append(")*(").append(x).append("-(").append(m_point).append("))^").append(k);
            }
        }
        catch (UnsupportedOperationException e)
        {
            defined = false;
        }
        Operation polynomial = new Operation(getNumberClass(), defined ? sum.toString() : "0/0", x);
        polynomial.copyValuesFrom(f);
        setOperation(polynomial);
    }
}
