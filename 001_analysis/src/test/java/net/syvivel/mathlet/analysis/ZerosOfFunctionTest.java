/*
 * Checks that Compute zeros counts the zeros of the function between the handles into m_k and
 * marks them, and that typing a new function clears the count, its field and the marks.
 */
package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;
import net.syvivel.mathletfactory.mmobject.number.MMInteger;

class ZerosOfFunctionTest
{
    @Test
    void computeMarksTheZerosBetweenTheHandles() throws Exception
    {
        ZerosOfFunction applet = start(ZerosOfFunction.class);
        MMInteger count = field(applet, "m_k");
        click(applet, "Compute zeros");
        // The starting handles at -pi/2 and pi/2 enclose only the zero at 0.
        assertEquals(1, count.getDouble());
        drag(applet.getCanvas(), -Math.PI / 2, -1, -4, 0);
        // Widened to about [-4, 4], the interval holds -pi, 0 and pi.
        drag(applet.getCanvas(), Math.PI / 2, 1, 4, 0);
        MMAffine2DPoint upper = field(applet, "m_upper");
        assertEquals(Math.sin(upper.getXAsDouble()), upper.getYAsDouble(), 1e-12);
        click(applet, "Compute zeros");
        assertEquals(3, count.getDouble());
        assertTrue(objects(applet.getCanvas()).stream().filter(o -> o instanceof MMAffine2DPoint).count() > 4);
        type(find(applet, JTextField.class).get(0), "x^2-1");
        // The new function sets the count to 0 before any compute, and only two points are left on
        // the canvas.
        assertEquals(0, count.getDouble());
        assertEquals("0", find(applet, JTextField.class).get(1).getText());
        assertEquals(2, objects(applet.getCanvas()).stream().filter(o -> o instanceof MMAffine2DPoint).count());
        close(applet);
    }
}
