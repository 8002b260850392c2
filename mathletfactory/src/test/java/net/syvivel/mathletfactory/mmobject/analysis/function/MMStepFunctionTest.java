package net.syvivel.mathletfactory.mmobject.analysis.function;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.math.number.MDouble;

class MMStepFunctionTest
{
    @Test
    void reversedBoundsNegateTheSum()
    {
        // the lower sum of (x-0.5)^2 over the two halves of [0, 2]: minima 0 (inside [0, 1]) and 0.25
        MMFunctionDefByOp f = new MMFunctionDefByOp(MDouble.class, "(x-0.5)^2");
        MMStepFunction s = new MMStepFunction(f, 2);
        s.approximate(f, 2, 0, 2);
        assertEquals(-0.25, s.integral(), 1e-9);
    }
}
