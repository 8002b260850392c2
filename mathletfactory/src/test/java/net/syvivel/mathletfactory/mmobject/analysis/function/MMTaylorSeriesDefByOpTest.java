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
    void sumsTheDerivativesOverFactorials()
    {
        assertEquals(1 - 0.5 + 1 / 3.0 - 0.25, taylor("ln(x)", 1, 4).evaluate(2), 1e-12);
        MMTaylorSeriesDefByOp exp = taylor("exp(x)", -1, 3);
        assertEquals(Math.exp(-1) * (1 + 1 + 0.5 + 1 / 6.0), exp.evaluate(0), 1e-12);
        exp.setStartingIndex(2);
        assertEquals(Math.exp(-1) * (0.5 + 1 / 6.0), exp.evaluate(0), 1e-12);
        assertEquals(Math.sin(2), taylor("sin(x)", 0, 10).evaluate(2), 1e-4);
        assertEquals(Math.sin(2), taylor("sin(x)", 0, 25).evaluate(2), 1e-12);
        assertTrue(Double.isNaN(taylor("abs(x)", 1, 2).evaluate(1)));
        assertTrue(Double.isNaN(taylor("ln(x)", -1, 1).evaluate(1)));
    }

    /** Derivatives of order 10 repeat subterms many times; they must stay quick all the same. */
    @Test
    void order10StaysQuickForSwellingDerivatives()
    {
        MMTaylorSeriesDefByOp t = assertTimeoutPreemptively(Duration.ofSeconds(3), () -> taylor("sqrt(1+x^2)", 0.5, 10));
        assertEquals(Math.sqrt(1.25 + 0.2 * 0.2 + 2 * 0.5 * 0.2), t.evaluate(0.7), 1e-7);
    }
}
