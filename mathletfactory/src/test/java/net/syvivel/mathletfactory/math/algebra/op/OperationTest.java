/*
 * Exercises the expression parser over MDouble: precedence and syntax errors, named parameters,
 * printing and reparsing, symbolic derivatives, inverses, composition and monotonic relations.
 * Derivatives are checked against a central difference instead of by text, except for sin.
 */
package net.syvivel.mathletfactory.math.algebra.op;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.math.number.MDouble;

class OperationTest
{
    private static Operation op(String text)
    {
        return new Operation(MDouble.class, text, true);
    }

    private static void assertDerivative(String text, double... xs)
    {
        Operation f = op(text), d = f.getDerivative("x");
        // Compares the derivative with (f(x + h) - f(x - h)) / 2h for h = 1e-6, within 1e-5.
        for (double x : xs)
            assertEquals((f.evaluate(x + 1e-6) - f.evaluate(x - 1e-6)) / 2e-6, d.evaluate(x), 1e-5, text);
    }

    @Test
    void parsesWithPrecedenceAndRejectsBadText()
    {
        // Powers group to the right (2^3^2 = 2^9 = 512) and bind tighter than a minus sign, so
        // -x^2 at 3 is -9, and a minus may directly follow an operator.
        assertEquals(512, op("2^3^2").evaluate(0));
        assertEquals(-9, op("-x^2").evaluate(3));
        assertEquals(-6, op("2*-x").evaluate(3));
        assertEquals(0.5, op(" 2^-1 ").evaluate(0));
        assertEquals(120, op("fac(5)").evaluate(0));
        for (String bad : new String[] {"sin(", "", "2+", "2x", "foo(x)", "(x", "x)", "x#"})
            assertThrows(IllegalArgumentException.class, () -> op(bad), bad);
    }

    @Test
    void evaluatesParametersByName()
    {
        Operation f = new Operation(MDouble.class, "a*sin(w*t)+b", "t");
        MDouble a = new MDouble(2), omega = new MDouble(1);
        f.assignValue("a", a);
        f.assignValue("w", omega);
        f.assignValue(null, a);
        // b has no value yet, so the result is NaN, and assigning under a null name must not
        // throw.
        assertTrue(Double.isNaN(f.evaluate(1)));
        f.assignValue("b", new MDouble(1));
        assertEquals(2 * Math.sin(1) + 1, f.evaluate(1), 1e-12);
        // Values are read from the assigned objects at each evaluation, so changing them changes
        // the result.
        omega.setDouble(3);
        a.setDouble(-1);
        assertEquals(-Math.sin(3) + 1, f.evaluate(1), 1e-12);
    }

    @Test
    void toStringParsesBackAndConcatenates()
    {
        // Each part's text must keep its grouping when joined with "/": at x = 3 the expected
        // value is 0.1*9/6 = 0.15, while 0.1*x^2/2*x read flat would give 1.35.
        Operation quotient = op(op("0.1*x^2") + "/" + op("2*x"));
        for (String text : new String[] {"-x^2", "2^3^2", "x^(-2)", "(x-1)/(x*2)", "-(x+1)*sin(x)", "x-(x-1)"})
            for (double x : new double[] {0.5, 2})
                assertEquals(op(text).evaluate(x), op(op(text).toString()).evaluate(x), 1e-12, text);
        for (double x : new double[] {-1, 0.5, 3})
            assertEquals(0.1 * x * x / (2 * x), quotient.evaluate(x), 1e-12);
        assertEquals("x^(-2)", op("x^-2").toString());
    }

    @Test
    void derivesSymbolically()
    {
        assertEquals("cos(x)", op("sin(x)").getDerivative("x").toString());
        assertDerivative("ln(x)", 0.5, 2);
        assertDerivative("x/(x+1)", 0.5, 2);
        assertDerivative("sin(x^2)", 0.5, 2);
        assertDerivative("x^x+sqrt(x)*atan(x)", 0.5, 2);
    }

    @Test
    void invertsAlongASinglePath()
    {
        assertEquals(Math.asin(0.3), op("sin(x)").getInverse().evaluate(0.3), 1e-12);
        assertEquals(Math.log(3), op("exp(x)").getInverse().evaluate(3), 1e-12);
        assertNull(op("x^2+x").getInverse());
    }

    @Test
    void composesAndBuildsMonotonicRelations()
    {
        assertEquals(Math.sin(4), op("sin(x)").compose(op("x^2")).evaluate(2), 1e-12);
        // sin rises at 0 and falls at 2, where cos 2 is about -0.42.
        assertTrue(op("sin(x)").getMonotonicIncreasingRel().evaluateFast(new double[] {0}));
        assertFalse(op("sin(x)").getMonotonicIncreasingRel().evaluateFast(new double[] {2}));
    }
}
