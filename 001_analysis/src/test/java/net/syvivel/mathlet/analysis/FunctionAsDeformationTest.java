/*
 * Checks that the independent points on the upper line are carried to dependent points by the
 * typed function and joined to them by segments. Dragging the last upper point must respace the
 * rest, and Reset must restore the start.
 */
package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DLineSegment;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;

class FunctionAsDeformationTest
{
    @Test
    void pointsOnTheUpperLineAreCarriedToTheirImages() throws Exception
    {
        FunctionAsDeformation applet = start(FunctionAsDeformation.class);
        MMAffine2DPoint[] from = field(applet, "independentPoints"), to = field(applet, "dependentPoints");
        MMAffine2DLineSegment[] lines = field(applet, "lines");
        // The points are evenly spaced from -1 to point 14, which starts at 1, so point 3 sits at
        // -1 + 3/7 = -4/7 and squares to 16/49.
        assertEquals(16 / 49.0, to[3].getXAsDouble(), 1e-9, "(-1 + 3/7)^2");
        // The segment runs from the upper point at height 1 to its image at height 0.
        assertArrayEquals(new double[] {-4 / 7.0, 1, 16 / 49.0, 0}, ends(lines[3]), 1e-9);
        drag(applet.getCanvas(), 1, 1, 0.5, 1);
        assertEquals(0.5, from[14].getXAsDouble(), 0.02);
        // After the drag the points stay evenly spaced from -1 to the dragged point, so point 7
        // lies halfway.
        assertEquals(-1 + 7 * (from[14].getXAsDouble() + 1) / 14, from[7].getXAsDouble(), 1e-9);
        assertEquals(1, from[14].getYAsDouble());
        type(find(applet, JTextField.class).get(0), "x^3");
        // Under x^3 the left end -1 still maps to -1.
        assertEquals(-1, to[0].getXAsDouble(), 1e-9);
        click(applet, "Reset");
        // Reset restores squaring and the original spacing: point 14 gives 1^2 = 1 and point 7
        // gives 0^2 = 0.
        assertEquals(1, to[14].getXAsDouble(), 1e-9);
        assertEquals(0, to[7].getXAsDouble(), 1e-9);
        close(applet);
    }
}
