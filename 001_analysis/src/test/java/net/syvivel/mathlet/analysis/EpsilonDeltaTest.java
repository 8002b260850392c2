package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPolygon;

class EpsilonDeltaTest
{
    @Test
    void rectangleTurnsRedWhenTheGraphLeavesTheBand() throws Exception
    {
        EpsilonDelta applet = start(EpsilonDelta.class);
        MMAffine2DPolygon rectangle = (MMAffine2DPolygon) applet.getCanvas2D().getObjects().get(2);
        JSlider epsilon = find(applet, JSlider.class).get(0), delta = find(applet, JSlider.class).get(1);
        onEdt(() -> {
            epsilon.setValue(95);
            return null;
        });
        assertEquals(Color.red, rectangle.getDisplayProperties().getObjectColor());
        onEdt(() -> {
            epsilon.setValue(497);
            delta.setValue(45);
            return null;
        });
        assertEquals(Color.green, rectangle.getDisplayProperties().getObjectColor());
        type(find(applet, JTextField.class).get(0), "x^2+1");
        MMAffine2DPoint x0 = (MMAffine2DPoint) applet.getCanvas2D().getObjects().get(3);
        assertEquals(1, x0.getYAsDouble(), 1e-12);
        close(applet);
    }
}
