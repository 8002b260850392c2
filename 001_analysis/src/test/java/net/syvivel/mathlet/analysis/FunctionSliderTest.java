/*
 * Starts FunctionSlider three times, once plainly and twice hosted with page parameters. The runs
 * check that each parameter gets its own slider, that slider ends give the expected values, and
 * that an integer-only flag changes one slider's range.
 */
package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;

class FunctionSliderTest
{
    @Test
    void eachSliderActsOnItsParameter() throws Exception
    {
        FunctionSlider plain = start(FunctionSlider.class);
        JSlider a = find(plain, JSlider.class).get(0);
        onEdt(() -> {
            a.setValue(a.getMaximum());
            return null;
        });
        // With its only slider at the maximum, the function gives 9 at 3.
        assertEquals(9, ((MMFunctionDefByOp) field(plain, "m_function")).evaluate(3), 1e-9, "x^2");
        close(plain);
        FunctionSlider hosted = startHosted(FunctionSlider.class, "function=a*sin(b*x)+c", "parameterName2=b",
            "parameterName3=c");
        List<JSlider> sliders = find(hosted, JSlider.class);
        assertEquals(3, sliders.size());
        onEdt(() -> {
            // The expected sin(2) - 2 at x = 1 matches a = 1, b = 2 and c = -2.
            sliders.get(1).setValue(sliders.get(1).getMaximum());
            sliders.get(2).setValue(sliders.get(2).getMinimum());
            return null;
        });
        assertEquals(Math.sin(2) - 2, ((MMFunctionDefByOp) field(hosted, "m_function")).evaluate(1), 1e-9);
        close(hosted);
        FunctionSlider integers = startHosted(FunctionSlider.class, "function=a*x+b", "parameterName2=b",
            "paramAllowOnlyIntegers2=true");
        // a's slider runs to 1000, while b's, limited to whole numbers, runs to 2.
        assertEquals(List.of(1000, 2), find(integers, JSlider.class).stream().map(JSlider::getMaximum).toList(),
            "only b's slider steps through whole numbers");
        close(integers);
    }
}
