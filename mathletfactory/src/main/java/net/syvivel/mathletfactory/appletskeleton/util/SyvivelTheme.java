/*
 * Holds one window background colour that cannot change after construction; DEFAULT_THEME is the
 * shared instance whose colour ControlPanel uses for its background.
 */
package net.syvivel.mathletfactory.appletskeleton.util;

import java.awt.Color;

/**
 * The colours of the applets' windows.
 */
public class SyvivelTheme
{
    public static final SyvivelTheme DEFAULT_THEME = new SyvivelTheme(new Color(232, 236, 244));

    private final Color m_windowBackground;

    public SyvivelTheme(Color windowBackground)
    {
        m_windowBackground = windowBackground;
    }

    public Color getWindowBackground()
    {
        return m_windowBackground;
    }
}
