/*
 * Checks that the tangent point stays on sin(x) when dragged and that the rise from it to m_cons
 * equals the slope. abs(x) must be refused with a message, after which sin(x) returns.
 */
package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;

class TangentAndSecantTest
{
    @Test
    void tangentFollowsThePointAndAbsIsRejected() throws Exception
    {
        TangentAndSecant applet = start(TangentAndSecant.class);
        MMAffine2DPoint tangentPoint = field(applet, "m_tangentPoint"), helper = field(applet, "m_cons");
        MMFunctionDefByOp f = field(applet, "m_function");
        assertEquals(1, helper.getYAsDouble() - tangentPoint.getYAsDouble(), 1e-6, "slope at 0");
        drag(applet.getCanvas2D(), 0, 0, -1, Math.sin(-1));
        double x = tangentPoint.getXAsDouble();
        assertEquals(Math.sin(x), tangentPoint.getYAsDouble(), 1e-12);
        assertEquals(Math.cos(x), helper.getYAsDouble() - tangentPoint.getYAsDouble(), 1e-6);
        type(find(applet, JTextField.class).get(0), "abs(x)");
        assertEquals(applet.getMessage("not_differentiable"), ((JLabel) field(applet, "m_message")).getText());
        // The 2.6 s wait, followed by an empty onEdt call, lets the delayed return to sin(x)
        // finish before m_function is read.
        Thread.sleep(2600);
        onEdt(() -> null);
        assertEquals("sin(x)", f.getOperation().toExpressionString());
        close(applet);
    }
}
