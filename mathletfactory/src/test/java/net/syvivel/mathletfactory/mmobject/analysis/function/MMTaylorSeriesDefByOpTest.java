/*
 * Checks MMTaylorSeriesDefByOp, built from an MMFunctionDefByOp around x0 with its order set by
 * setN. Evaluation gives NaN when no polynomial exists, and order 10 builds quickly.
 */
package net.syvivel.mathletfactory.mmobject.analysis.function;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.math.number.MDouble;

class MMTaylorSeriesDefByOpTest
{
    private static MMTaylorSeriesDefByOp taylor(String f, double x0, int n)
    {
        MMTaylorSeriesDefByOp t = new MMTaylorSeriesDefByOp(MDouble.class, new MMFunctionDefByOp(MDouble.class, f), x0);
        t.setN(n);
        return t;
    }

    @Test
    void aFunctionWithoutDerivativeGivesNoPolynomial()
    {
        assertTrue(Double.isNaN(taylor("abs(x)", 1, 2).evaluate(1)));
    }

    /** Derivatives of order 10 repeat subterms many times; they must stay quick all the same. */
    @Test
    void order10StaysQuickForSwellingDerivatives()
    {
        MMTaylorSeriesDefByOp t = assertTimeoutPreemptively(Duration.ofSeconds(3), () -> taylor("sqrt(1+x^2)", 0.5, 10));
        // The expected value is sqrt(1 + 0.7^2), written as 1.25 + 0.04 + 0.2, which is f(0.7).
        // The order-10 series about 0.5 must match f within 1e-7 at a distance of 0.2.
        assertEquals(Math.sqrt(1.25 + 0.2 * 0.2 + 2 * 0.5 * 0.2), t.evaluate(0.7), 1e-7);
    }
}
