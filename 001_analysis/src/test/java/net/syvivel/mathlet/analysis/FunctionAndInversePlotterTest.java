package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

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
        MMFunctionDefByOp inverse = (MMFunctionDefByOp) applet.getCanvas2D().getObjects().get(2);
        MMAffine2DPoint upper = (MMAffine2DPoint) applet.getCanvas2D().getObjects().get(4);
        List<JTextField> fields = find(applet, JTextField.class);
        assertEquals("asin(x)", fields.get(1).getText());
        assertEquals(Math.sin(1), inverse.getBorelSet().getUpperBound().getDouble(), 1e-12);
        drag(applet.getCanvas2D(), 1, 0, 1.4, 0);
        double x = upper.getXAsDouble();
        drag(applet.getCanvas2D(), x, 0, 2, 0);
        assertEquals(x, upper.getXAsDouble());
        assertEquals(Math.sin(x), inverse.getBorelSet().getUpperBound().getDouble(), 1e-12);
        type(fields.get(0), "2*x+1");
        assertEquals("(x-1)/2", fields.get(1).getText());
        type(fields.get(0), "x*sin(x)");
        assertEquals("(x-1)/2", fields.get(1).getText());
        assertEquals(applet.getMessage("no_inverse"), applet.getMessageText());
        onEdt(() -> {
            applet.reset();
            return null;
        });
        assertEquals("asin(x)", fields.get(1).getText());
        assertEquals(Math.sin(1), inverse.getBorelSet().getUpperBound().getDouble(), 1e-12);
        close(applet);
    }
}
