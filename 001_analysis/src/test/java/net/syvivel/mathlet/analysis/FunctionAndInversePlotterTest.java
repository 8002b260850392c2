/*
 * Checks that FunctionAndInversePlotter keeps the inverse graph in step with the function. The
 * inverse's domain follows the image of the function's interval. The inverse field shows a closed
 * form when one is found, and a function without an inverse gets a message and a hidden inverse
 * graph. One test drives the default applet through drags, typing and reset. Three tests start it
 * hosted with page parameters to check the starting intervals.
 */
package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;

class FunctionAndInversePlotterTest
{
    @Test
    void inverseFollowsTheMonotonicPieceAndTheTypedFunction() throws Exception
    {
        FunctionAndInversePlotter applet = start(FunctionAndInversePlotter.class);
        MMFunctionDefByOp inverse = field(applet, "m_invFunction");
        MMAffine2DPoint upper = field(applet, "m_upper");
        List<JTextField> fields = find(applet, JTextField.class);
        assertEquals("asin(x)", fields.get(1).getText());
        // The inverse's domain ends at sin(1), the image of the function's upper end at 1.
        assertEquals(Math.sin(1), inverse.getBorelSet().getUpperBound().getDouble(), 1e-12);
        // The handle lands only near 1.4, so its actual position is read back rather than assumed.
        drag(applet.getCanvas2D(), 1, 0, 1.4, 0);
        double x = upper.getXAsDouble();
        // 2 lies past pi/2, where sine stops increasing, so the handle is expected not to move and
        // the inverse's bound stays at sin(x).
        drag(applet.getCanvas2D(), x, 0, 2, 0);
        assertEquals(x, upper.getXAsDouble());
        assertEquals(Math.sin(x), inverse.getBorelSet().getUpperBound().getDouble(), 1e-12);
        type(fields.get(0), "2*x+1");
        // For the linear 2*x+1 the inverse field shows (x-1)/2.
        assertEquals("(x-1)/2", fields.get(1).getText());
        type(fields.get(0), "x*sin(x)");
        // x*sin(x) has no inverse here, so the field keeps the last closed form and the message
        // label shows the no_inverse text.
        assertEquals("(x-1)/2", fields.get(1).getText());
        assertEquals(applet.getMessage("no_inverse"), ((JLabel) field(applet, "m_message")).getText());
        onEdt(() -> {
            applet.reset();
            return null;
        });
        assertEquals("asin(x)", fields.get(1).getText());
        assertEquals(Math.sin(1), inverse.getBorelSet().getUpperBound().getDouble(), 1e-12);
        close(applet);
    }

    @Test
    void pageBoundsReachBothFunctionsAtStart() throws Exception
    {
        // Page parameters set the function and both interval ends. The bound exp(0.5) shows that
        // the inverse starts on the image of the upper end 0.5.
        FunctionAndInversePlotter applet = startHosted(FunctionAndInversePlotter.class, "function=exp(x)", "lowerBound=-1", "upperBound=0.5");
        MMFunctionDefByOp function = field(applet, "m_function"), inverse = field(applet, "m_invFunction");
        assertEquals(-1, function.getBorelSet().getLowerBound().getDouble());
        assertEquals(Math.exp(0.5), inverse.getBorelSet().getUpperBound().getDouble(), 1e-12);
        close(applet);
    }

    @Test
    void aFunctionWithoutInverseStartsAndItsIntervalMoves() throws Exception
    {
        // A function without an inverse must still start, with the message shown and the inverse
        // graph hidden.
        FunctionAndInversePlotter applet = startHosted(FunctionAndInversePlotter.class, "function=x*sin(x)");
        assertEquals(applet.getMessage("no_inverse"), ((JLabel) field(applet, "m_message")).getText());
        assertFalse(((MMFunctionDefByOp) field(applet, "m_invFunction")).isVisible());
        drag(applet.getCanvas2D(), 1, 0, 1.5, 0);
        MMFunctionDefByOp function = field(applet, "m_function");
        // The function's interval still follows the handle, and 0.02 allows for the drag landing
        // only near 1.5.
        assertEquals(1.5, function.getBorelSet().getUpperBound().getDouble(), 0.02);
        close(applet);
    }

    @Test
    void inverseOfADecreasingFunctionLivesOnTheImage() throws Exception
    {
        // exp(-x) decreases, so the image of [-1, 1.5] runs from exp(-1.5) up to exp(1) = e. The
        // inverse's lower bound comes from the upper end and its upper bound from the lower end.
        FunctionAndInversePlotter applet = startHosted(FunctionAndInversePlotter.class, "function=exp(-x)", "lowerBound=-1", "upperBound=1.5");
        MMFunctionDefByOp inverse = field(applet, "m_invFunction");
        assertEquals(Math.exp(-1.5), inverse.getBorelSet().getLowerBound().getDouble(), 1e-12);
        assertEquals(Math.E, inverse.getBorelSet().getUpperBound().getDouble(), 1e-12);
        close(applet);
    }
}
