/*
 * Checks the Taylor polynomial m_seriesFunction as the order slider, the expansion point field, a
 * drag of that point and the function change. A function that fails to parse must leave the last
 * polynomial in place.
 */
package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.mmobject.analysis.function.MMTaylorSeriesDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;

class TaylorApproximationTest
{
    @Test
    void polynomialFollowsOrderPointAndFunction() throws Exception
    {
        TaylorApproximation applet = start(TaylorApproximation.class);
        MMTaylorSeriesDefByOp t = field(applet, "m_seriesFunction");
        MMAffine2DPoint x0 = field(applet, "m_x");
        List<JTextField> fields = find(applet, JTextField.class);
        onEdt(() -> {
            find(applet, JSlider.class).get(0).setValue(3);
            return null;
        });
        // The default function acts as ln(x) about 1, so the order-3 polynomial at 2 gives 1 - 1/2
        // + 1/3.
        assertEquals(1 - 0.5 + 1 / 3.0, t.evaluate(2), 1e-12);
        type(fields.get(1), "2");
        assertEquals(2, x0.getXAsDouble());
        // About 2 the terms are ln 2 + (x-2)/2 - (x-2)^2/8 + (x-2)^3/24, evaluated here at 3.
        assertEquals(Math.log(2) + 0.5 - 1 / 8.0 + 1 / 24.0, t.evaluate(3), 1e-12);
        type(fields.get(0), "exp(x)");
        drag(applet.getCanvas2D(), 2, 0, 0, 0);
        // Every Taylor polynomial matches its function at the expansion point.
        assertEquals(Math.exp(x0.getXAsDouble()), t.evaluate(x0.getXAsDouble()), 1e-12);
        // About 0 the cubic for exp gives 1 + 1 + 1/2 + 1/6 at 1, and 0.05 allows for the drag
        // landing only near 0.
        assertEquals(1 + 1 + 0.5 + 1 / 6.0, t.evaluate(1), 0.05);
        type(fields.get(0), "sin(x");
        assertEquals(1 + 1 + 0.5 + 1 / 6.0, t.evaluate(1), 0.05);
        onEdt(() -> {
            applet.reset();
            return null;
        });
        assertEquals(0, t.evaluate(5));
        close(applet);
    }
}
