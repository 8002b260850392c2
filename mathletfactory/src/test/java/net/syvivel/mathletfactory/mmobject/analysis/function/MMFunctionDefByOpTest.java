/*
 * Checks MMFunctionDefByOp over MDouble. Primitives are integrals taken from a chosen lower bound.
 * An inverse carries a defined set, or comes back null with a special-case event. Interval's
 * boolean flags open its bounds.
 */
package net.syvivel.mathletfactory.mmobject.analysis.function;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.math.algebra.rel.Relation;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.math.set.Interval;

class MMFunctionDefByOpTest
{
    private static MMFunctionDefByOp f(String expression)
    {
        return new MMFunctionDefByOp(MDouble.class, expression);
    }

    @Test
    void primitiveIsTheIntegralFromItsLowerBound()
    {
        // The integral of x^2 from 3 to 0 is (0 - 27) / 3 = -9. A lower bound of -1 lies outside
        // the domain of ln, so that primitive evaluates to NaN.
        assertEquals(-9, f("x^2").getPrimitive(3).evaluate(0), 1e-9);
        assertTrue(Double.isNaN(f("ln(x)").getPrimitive(-1).evaluate(2)));
    }

    @Test
    void inverseExistsOnlyWhereItIsDefinedAndTellsWhenMissing()
    {
        List<String> keys = new ArrayList<>();
        MMFunctionDefByOp sin = f("sin(x)"), wave = f("x*sin(x)");
        // The listener is attached before getInverse, so the single event with key no_inverse,
        // fired when no inverse exists, is captured.
        wave.addSpecialCaseListener(e -> keys.add(e.getMessageKey()));
        Relation asin = sin.getInverse().getDefinedSet().getRelation();
        assertTrue(asin.evaluateFast(new double[] {-1}) && asin.evaluateFast(new double[] {0.5}));
        assertFalse(asin.evaluateFast(new double[] {1.01}));
        assertNull(wave.getInverse());
        assertEquals(List.of("no_inverse"), keys);
    }

    @Test
    void intervalFlagOpensItsBound()
    {
        Interval closedOpen = new Interval(MDouble.class, -1, false, 3, true);
        assertTrue(closedOpen.contains(-1) && !closedOpen.contains(3), "false closes a bound, true opens it");
    }
}
