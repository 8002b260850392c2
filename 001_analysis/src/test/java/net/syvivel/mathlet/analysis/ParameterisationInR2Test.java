/*
 * Checks the point, the velocity and acceleration segments and the centre point of a plane curve
 * as the t slider, the typed coordinate functions, a drag and the t field change. Reset must
 * return the point to (1, 0).
 */
package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DLineSegment;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;

class ParameterisationInR2Test
{
    @Test
    void pointArrowsAndCentreFollowTAndTheTypedCurve() throws Exception
    {
        ParameterisationInR2 applet = start(ParameterisationInR2.class);
        MMAffine2DPoint p = field(applet, "m_RightPoint"), centre = field(applet, "m_centerPoint");
        MMAffine2DLineSegment velocity = field(applet, "m_tangent"), acceleration = field(applet, "m_normal");
        List<JTextField> fields = find(applet, JTextField.class);
        // Clicking every check box turns on the velocity, acceleration and centre, which are then
        // checked as visible.
        onEdt(() -> {
            for (JCheckBox box : find(applet, JCheckBox.class))
                box.doClick();
            find(applet, JSlider.class).get(0).setValue(1000);
            return null;
        });
        assertTrue(velocity.isVisible() && acceleration.isVisible() && centre.isVisible());
        // At slider value 1000 the point is (1, 0) and the centre is the origin, and the velocity
        // segment runs from the point to (1, 5).
        assertEquals(List.of(1.0, 0.0, 0.0, 0.0), List.of(p.getXAsDouble(), p.getYAsDouble(), centre.getXAsDouble(), centre.getYAsDouble()));
        assertArrayEquals(new double[] {1, 0, 1, 5}, ends(velocity), 1e-12);
        type(fields.get(0), "t");
        type(fields.get(1), "t^2");
        // For (t, t^2) the point is at the origin, and the acceleration (0, 2) is drawn from
        // there. The centre at height 0.5 is the osculating circle's radius 1/2 for y = x^2 at 0.
        assertArrayEquals(new double[] {0, 0, 0, 2}, ends(acceleration), 1e-12);
        assertEquals(0.5, centre.getYAsDouble(), 1e-12);
        drag(applet.getLeftCanvas2D(), 0, 0, 1, 0);
        // After the drag the point stays on y = x^2, near x = 1.
        assertEquals(p.getXAsDouble() * p.getXAsDouble(), p.getYAsDouble(), 1e-12);
        assertEquals(1, p.getXAsDouble(), 0.05);
        type(fields.get(2), "1.5");
        // Typing t = 1.5 puts the point at (1.5, 1.5^2) = (1.5, 2.25).
        assertArrayEquals(new double[] {1.5, 2.25}, new double[] {p.getXAsDouble(), p.getYAsDouble()}, 1e-12);
        onEdt(() -> {
            applet.reset();
            return null;
        });
        assertEquals(List.of(1.0, 0.0), List.of(p.getXAsDouble(), p.getYAsDouble()));
        close(applet);
    }
}
