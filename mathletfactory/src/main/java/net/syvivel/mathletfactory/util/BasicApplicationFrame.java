package net.syvivel.mathletfactory.util;

import java.awt.Dimension;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * A window that shows an applet at the given size; closing it ends the program.
 */
@SuppressWarnings("removal")
public class BasicApplicationFrame extends JFrame
{
    public BasicApplicationFrame(JApplet applet, int size)
    {
        this(applet, size, size);
    }

    public BasicApplicationFrame(JApplet applet, int width, int height)
    {
        super(applet.getClass().getSimpleName());
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        applet.setPreferredSize(new Dimension(width, height));
        getContentPane().add(applet);
    }
}
