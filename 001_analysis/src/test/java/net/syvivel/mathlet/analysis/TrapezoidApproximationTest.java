/*
 * Counts the canvas polygons as trapezoids and checks the area and integral fields as the function
 * and handles change. This includes an undefined function, a lower handle dragged past the upper
 * one, and the starting view.
 */
package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.display.g2d.W2STransformationHandler;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPolygon;

class TrapezoidApproximationTest
{
    private static long trapezoids(TrapezoidApproximation applet) throws Exception
    {
        // Every polygon on the canvas is counted as a trapezoid.
        return objects(applet.getCanvas()).stream().filter(o -> o instanceof MMAffine2DPolygon).count();
    }

    @Test
    void trapezoidsAreaAndIntegralFollowFunctionAndHandles() throws Exception
    {
        TrapezoidApproximation applet = start(TrapezoidApproximation.class);
        List<JTextField> fields = find(applet, JTextField.class);
        assertEquals(8, trapezoids(applet));
        // Field 3 shows the trapezoid area, -1.7631, and field 4 the integral, -2.
        assertEquals("-1.7631", fields.get(3).getText());
        assertEquals("-2", fields.get(4).getText());
        type(fields.get(0), "ln(x)");
        // ln(x) is undefined on part of [-pi, 2pi], and no trapezoids are drawn.
        assertEquals(0, trapezoids(applet));
        // With the lower handle moved to 1 the interval is [1, 2pi], where x ln x - x gives 2pi(ln
        // 2pi - 1) + 1.
        drag(applet.getCanvas(), -Math.PI, 0, 1, 0);
        assertEquals(8, trapezoids(applet));
        assertEquals(2 * Math.PI * (Math.log(2 * Math.PI) - 1) + 1, Double.parseDouble(fields.get(4).getText()), 1e-3);
        onEdt(() -> {
            applet.reset();
            return null;
        });
        assertEquals(8, trapezoids(applet));
        assertEquals("-1.7631", fields.get(3).getText());
        // With the lower handle at 7, past 2pi, the trapezoids are still drawn and area and
        // integral agree to three decimals.
        drag(applet.getCanvas(), -Math.PI, 0, 7, 0);
        assertEquals(8, trapezoids(applet), "lower handle right of the upper one");
        assertEquals(Double.parseDouble(fields.get(4).getText()), Double.parseDouble(fields.get(3).getText()), 1e-3);
        close(applet);
    }

    @Test
    void bothHandlesStartOnTheCanvas() throws Exception
    {
        TrapezoidApproximation applet = start(TrapezoidApproximation.class);
        W2STransformationHandler w2s = applet.getCanvas2D().getW2STransformationHandler();
        // The handles start at -pi and 2pi, so the visible range must reach past both.
        assertTrue(w2s.getVisibleXMin() < -Math.PI && w2s.getVisibleXMax() > 2 * Math.PI);
        close(applet);
    }
}
