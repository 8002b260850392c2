/*
 * Checks the midpoint sum in the second text field as the function, the interval handles and the
 * slider for n change, and that reset restores sin(x) with a zero sum.
 */
package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class FunctionAreaMeanApproximationTest
{
    @Test
    void midpointSumFollowsFunctionHandlesAndN() throws Exception
    {
        FunctionAreaMeanApproximation applet = start(FunctionAreaMeanApproximation.class);
        List<JTextField> fields = find(applet, JTextField.class);
        // sin(x) on the symmetric interval [-2pi, 2pi] gives a sum of about 0.
        assertEquals(0, Double.parseDouble(fields.get(1).getText()), 1e-4);
        type(fields.get(0), "x^2");
        // The handles move from -2pi and 2pi to 0 and 3, so the sum approximates the integral of
        // x^2 over [0, 3], which is 9.
        drag(applet.getCanvas2D(), -2 * Math.PI, 0, 0, 0);
        drag(applet.getCanvas2D(), 2 * Math.PI, 0, 3, 0);
        assertEquals(8.9775, Double.parseDouble(fields.get(1).getText()), 0.2);
        onEdt(() -> {
            // With one subinterval the midpoint rule gives 3 * 1.5^2 = 6.75.
            find(applet, JSlider.class).get(0).setValue(1);
            return null;
        });
        assertEquals(6.75, Double.parseDouble(fields.get(1).getText()), 0.2);
        onEdt(() -> {
            applet.reset();
            return null;
        });
        assertEquals("sin(x)", fields.get(0).getText());
        assertEquals(0, Double.parseDouble(fields.get(1).getText()), 1e-4);
        close(applet);
    }
}
