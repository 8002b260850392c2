package net.syvivel.mathletfactory.mmobject.analysis.function;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.math.number.MDouble;

class MMStepFunctionTest
{
    @Test
    void eachTypeGivesItsHandComputedSum()
    {
        // (x-0.5)^2 on [0, 2] in two halves: minima 0 (inside [0, 1]) and 0.25, maxima 0.25 and
        // 2.25, midpoint values 0 and 1
        MMFunctionDefByOp f = new MMFunctionDefByOp(MDouble.class, "(x-0.5)^2");
        MMStepFunction s = new MMStepFunction(f, 1);
        s.approximate(f, 0, 2, 2);
        assertEquals(0.25, s.integral(), 1e-9);
        s.setType(2);
        assertEquals(2.5, s.integral(), 1e-9);
        s.setType(4);
        assertEquals(1, s.integral(), 1e-9);
        s.approximate(f, 2, 0, 2);
        assertEquals(-1, s.integral(), 1e-9);
    }
}
