/*
 * Checks the mapping between world and screen coordinates of a canvas, and how mouse and keyboard
 * translate handlers pick and move points. Mouse and key input goes through the test support
 * helpers, which convert world points to screen pixels with the same mapping, so the handlers see
 * positions as a user's input would give them.
 */
package net.syvivel.mathletfactory.display.g2d;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.action.handler.Affine2DKeyboardTranslateHandler;
import net.syvivel.mathletfactory.action.handler.Affine2DMouseTranslateHandler;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;

class MMG2DCanvasTest
{
    @Test
    void worldToScreenMapping()
    {
        MMG2DCanvas canvas = new MMG2DCanvas();
        canvas.setSize(400, 200);
        W2STransformationHandler w2s = canvas.getW2STransformationHandler();
        w2s.setUniformWorldDim(10);
        w2s.setWorldCentreCoordinates(1, 2);
        // With 400 pixels across and scale 20, the centre x = 1 sits at pixel 200, so x = 2 lands
        // at 220, y = 3 lands at 100 - 20 because screen y grows downward, and the left edge is 1
        // - 200/20 = -9.
        assertEquals(20, w2s.getScaleX());
        assertEquals(200 + 20, w2s.toScreenX(2));
        assertEquals(100 - 20, w2s.toScreenY(3));
        assertEquals(-9, w2s.getVisibleXMin(), 1e-12);
        w2s.setWorld(0, 0, 4, 2);
        assertEquals(100, w2s.getScaleX());
        assertEquals(1.5, w2s.toWorldX(w2s.toScreenX(1.5)), 1e-12);
        assertEquals(-1, w2s.toWorldY(200));
    }

    @Test
    void handlersPickTheNearestPointAndKeepTheirConstraints() throws Exception
    {
        MMG2DCanvas canvas = new MMG2DCanvas();
        canvas.setSize(400, 400);
        MMAffine2DPoint a = new MMAffine2DPoint(MDouble.class, 0, 0), b = new MMAffine2DPoint(MDouble.class, 0.3, 0);
        MMAffine2DPoint off = new MMAffine2DPoint(MDouble.class, 2, 2);
        Affine2DMouseTranslateHandler mouse = new Affine2DMouseTranslateHandler(canvas);
        Affine2DKeyboardTranslateHandler keys = new Affine2DKeyboardTranslateHandler(canvas);
        mouse.setinXOnly(true);
        keys.setYDefinedByFunction(true, new MMFunctionDefByOp(MDouble.class, "x^2"));
        for (MMAffine2DPoint p : new MMAffine2DPoint[] { a, b, off })
        {
            canvas.addObject(p);
            p.addHandler(mouse);
            p.addHandler(keys);
        }
        // The press at (0.25, 0.1) is nearer b than a, so b moves, x-only keeps its y at 0, and
        // the tolerance of 0.03 allows for rounding to whole pixels.
        drag(canvas, 0.25, 0.1, 1, 3);
        assertArrayEquals(new double[] { 0, 0, 1, 0 }, new double[] { a.getXAsDouble(), a.getYAsDouble(), b.getXAsDouble(), b.getYAsDouble() }, 0.03);
        drag(canvas, 2.5, 2.5, 3, 3);
        assertEquals(2, off.getXAsDouble(), "outside the grab radius nothing moves");
        key(canvas, KeyEvent.VK_LEFT);
        assertEquals(0.9, b.getXAsDouble(), 0.03, "the arrow keys move the picked point");
        // The key handler keeps the picked point on y = x^2 after the move.
        assertEquals(b.getXAsDouble() * b.getXAsDouble(), b.getYAsDouble(), 1e-12);
    }
}
