/*
 * Checks the lower and upper step sums in the area field as the sum type, the lower handle, n and
 * the function change. It also checks that the view reaches past 2pi and that an unparsable
 * function leaves the sum alone.
 */
package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class StepFunctionPlotterTest
{
    @Test
    void lowerAndUpperSumFollowTypeHandlesNAndFunction() throws Exception
    {
        StepFunctionPlotter applet = start(StepFunctionPlotter.class);
        List<JTextField> fields = find(applet, JTextField.class);
        JTextField area = fields.get(1);
        // sin(x) on [-2pi, 2pi] gives -4.9035 as the lower sum, and the upper sum at index 1 is
        // its negative.
        assertEquals(-4.9035, Double.parseDouble(area.getText()), 1e-4);
        assertTrue(applet.getCanvas2D().getW2STransformationHandler().getVisibleXMax() > 2 * Math.PI);
        onEdt(() -> {
            find(applet, JComboBox.class).get(0).setSelectedIndex(1);
            return null;
        });
        assertEquals(4.9035, Double.parseDouble(area.getText()), 1e-4);
        // With the lower handle moved to 0 the interval is [0, 2pi], where the sum is about
        // 1.2259.
        drag(applet.getCanvas2D(), -2 * Math.PI, 0, 0, 0);
        assertEquals(1.2259, Double.parseDouble(area.getText()), 0.03);
        onEdt(() -> {
            // n = 50 narrows the steps, so the sum falls towards the integral, 0.
            find(applet, JSlider.class).get(0).setValue(50);
            return null;
        });
        assertEquals(0.2511, Double.parseDouble(area.getText()), 0.03);
        // The trailing + does not parse, so the sum stays unchanged.
        type(fields.get(0), "x^2+");
        assertEquals(0.2511, Double.parseDouble(area.getText()), 0.03);
        type(fields.get(0), "x^2");
        // x^2 on [0, 2pi] integrates to (2pi)^3/3, about 82.7, and the upper sum with 50 steps
        // lies a little above that.
        assertEquals(85.18, Double.parseDouble(area.getText()), 0.3);
        onEdt(() -> {
            applet.reset();
            return null;
        });
        assertEquals(-4.9035, Double.parseDouble(area.getText()), 1e-4);
        close(applet);
    }
}
