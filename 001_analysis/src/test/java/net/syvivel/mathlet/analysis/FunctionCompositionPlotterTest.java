/*
 * Checks that the guide segment m_fySegment rises from h(x) on the axis to g(h(x)). Dragging the
 * point on the upper canvas and retyping g must update the segment and m_composed. A saved
 * screenshot must show h's graph in blue.
 */
package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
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
        // With the point at x = 2, h = sin and g squaring, the segment runs from (sin 2, 0) up to
        // (sin 2, sin^2 2).
        double h = Math.sin(2);
        assertArrayEquals(new double[] {h, 0, h, h * h}, ends(fy), 1e-9);
        drag(applet.getUpperCanvas(), 2, 0, 1, 0);
        // The drag lands only near 1, so the point's actual x is read back and used below.
        double x = ((net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint) field(applet, "m_point")).getXAsDouble();
        assertEquals(1, x, 0.05);
        type(find(applet, JTextField.class).get(1), "y^3");
        // The segment top follows the new g at the current x, and the composed function gives
        // sin(0.5)^3 at 0.5.
        assertEquals(Math.pow(Math.sin(x), 3), ends(fy)[3], 1e-9);
        assertEquals(Math.pow(Math.sin(0.5), 3), composed.evaluate(0.5), 1e-9);
        // The screenshot is written to a temporary file and read back as an image.
        File png = File.createTempFile("composition", ".png");
        onEdt(() -> {
            applet.saveScreenShot(png);
            return null;
        });
        BufferedImage image = ImageIO.read(png);
        MMG2DCanvas upper = applet.getUpperCanvas();
        // World coordinates become screen offsets inside the upper canvas, then are shifted by
        // that canvas's origin relative to m_center, to find the pixel in the screenshot.
        Point origin = SwingUtilities.convertPoint(upper, 0, 0, field(applet, "m_center"));
        int px = origin.x + (int) upper.getW2STransformationHandler().toScreenX(-Math.PI / 2);
        int py = origin.y + (int) upper.getW2STransformationHandler().toScreenY(-1);
        boolean blue = false;
        // Three pixels in a column are checked so that rounding of the screen position or the line
        // width cannot miss the graph.
        for (int y = py - 1; y <= py + 1; y++)
        {
            Color c = new Color(image.getRGB(px, y));
            blue |= c.getBlue() > 150 && c.getRed() < 100 && c.getGreen() < 100;
        }
        assertTrue(blue, "h's graph is drawn in blue at its minimum (-pi/2, -1)");
        close(applet);
    }
}
