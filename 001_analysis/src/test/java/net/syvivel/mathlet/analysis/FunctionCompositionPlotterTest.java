package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DLineSegment;

class FunctionCompositionPlotterTest
{
    @Test
    void guideSegmentsTraceOnePointThroughBothFunctions() throws Exception
    {
        FunctionCompositionPlotter applet = start(FunctionCompositionPlotter.class);
        MMAffine2DLineSegment fy = field(applet, "m_fySegment");
        MMFunctionDefByOp composed = field(applet, "m_composed");
        double h = Math.sin(2);
        assertArrayEquals(new double[] {h, 0, h, h * h}, fy.getCoordinates(), 1e-9);
        drag(applet.getUpperCanvas(), 2, 0, 1, 0);
        double x = ((net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint) field(applet, "m_point")).getXAsDouble();
        assertEquals(1, x, 0.05);
        type(find(applet, JTextField.class).get(1), "y^3");
        assertEquals(Math.pow(Math.sin(x), 3), fy.getCoordinates()[3], 1e-9);
        assertEquals(Math.pow(Math.sin(0.5), 3), composed.evaluate(0.5), 1e-9);
        File png = File.createTempFile("composition", ".png");
        onEdt(() -> {
            applet.saveScreenShot(png);
            return null;
        });
        assertTrue(ImageIO.read(png).getHeight() > 300);
        close(applet);
    }
}
