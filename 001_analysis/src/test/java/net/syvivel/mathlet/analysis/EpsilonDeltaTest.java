/*
 * Drives the EpsilonDelta applet through its sliders, expression field and Reset button, and
 * checks the rectangle colour, the m_x0 point, the function in m_function and a label after each
 * step. All the checks run in order on one applet, so each one depends on the state the earlier
 * steps left.
 */
package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPolygon;

class EpsilonDeltaTest
{
    @Test
    void rectangleTurnsRedWhenTheGraphLeavesTheBand() throws Exception
    {
        EpsilonDelta applet = start(EpsilonDelta.class);
        MMAffine2DPolygon rectangle = field(applet, "m_rectangle");
        JSlider epsilon = find(applet, JSlider.class).get(0), delta = find(applet, JSlider.class).get(1);
        onEdt(() -> {
            // A small epsilon lets the graph leave the band, so the rectangle is expected to turn
            // red.
            epsilon.setValue(95);
            return null;
        });
        assertEquals(Color.red, rectangle.getDisplayProperties().getObjectColor());
        onEdt(() -> {
            // A wider epsilon together with a narrower delta keeps the graph inside, which the
            // green colour confirms.
            epsilon.setValue(497);
            delta.setValue(45);
            return null;
        });
        assertEquals(Color.green, rectangle.getDisplayProperties().getObjectColor());
        JTextField expression = find(applet, JTextField.class).get(0);
        type(expression, "x^2+1");
        MMAffine2DPoint x0 = field(applet, "m_x0");
        // Under x^2+1 the point's height is 1, which is the function's value at 0.
        assertEquals(1, x0.getYAsDouble(), 1e-12);
        // The open parenthesis does not parse, so the previous expression must stay and a label
        // must quote the bad text.
        type(expression, "sin(");
        MMFunctionDefByOp f = field(applet, "m_function");
        assertEquals("x^2+1", f.getOperation().toExpressionString(), "an expression that does not parse is not taken");
        assertTrue(find(applet, JLabel.class).stream().anyMatch(l -> l.getText().contains("sin(")), "and the panel says so");
        click(applet, "Reset");
        // Reset brings the point's height back to 0.
        assertEquals(0, x0.getYAsDouble(), 1e-12);
        close(applet);
    }
}
