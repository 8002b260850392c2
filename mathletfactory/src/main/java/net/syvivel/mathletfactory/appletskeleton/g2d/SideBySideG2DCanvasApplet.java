/*
 * Places two canvases side by side, each taking half the width with a 3-pixel gap, and gives both
 * to the skeleton's reset, repaint and world-setting code through getCanvases.
 */
package net.syvivel.mathletfactory.appletskeleton.g2d;

import java.awt.GridLayout;

import javax.swing.JPanel;

import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;

/**
 * The skeleton of an applet with two canvases side by side.
 */
public abstract class SideBySideG2DCanvasApplet extends G2DCanvasApplet
{
    private final MMG2DCanvas m_left = new MMG2DCanvas(), m_right = new MMG2DCanvas();

    public void init()
    {
        // The skeleton lays out the title, control area and message line before the centre is set.
        super.init();
        JPanel center = new JPanel(new GridLayout(1, 2, 3, 0));
        center.add(m_left);
        center.add(m_right);
        setCenter(center);
    }

    public MMG2DCanvas getLeftCanvas2D()
    {
        return m_left;
    }

    public MMG2DCanvas getRightCanvas2D()
    {
        return m_right;
    }

    /** The same canvas as {@link #getRightCanvas2D()}. */
    public MMG2DCanvas getRightCanvas()
    {
        return m_right;
    }

    protected MMG2DCanvas[] getCanvases()
    {
        // Left comes before right, so the skeleton visits the left canvas first.
        return new MMG2DCanvas[] { m_left, m_right };
    }
}
