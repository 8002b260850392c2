package net.syvivel.mathletfactory.appletskeleton.g2d;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.util.exercise.MultipleTasksIF;
import net.syvivel.mathletfactory.util.exercise.SyvivelExercise;

/**
 * The skeleton of an applet with one canvas. Asked for its centre tabbed panel, it shows the
 * canvas with the control area in tab 0 and further tabs beside it.
 */
public abstract class SingleG2DCanvasApplet extends G2DCanvasApplet
{
    private final MMG2DCanvas m_canvas = new MMG2DCanvas();

    private TabbedPanel m_tabs;

    public void init()
    {
        super.init();
        setCenter(m_canvas);
    }

    public MMG2DCanvas getCanvas2D()
    {
        return m_canvas;
    }

    /** The same canvas as {@link #getCanvas2D()}. */
    public MMG2DCanvas getCanvas()
    {
        return m_canvas;
    }

    protected MMG2DCanvas[] getCanvases()
    {
        return new MMG2DCanvas[] { m_canvas };
    }

    /**
     * The tabs in the centre; made on the first call, when the canvas and the control area move
     * into tab 0.
     */
    public TabbedPanel getCenterTabbedPanel()
    {
        if (m_tabs == null)
        {
            JPanel first = new JPanel(new BorderLayout());
            first.add(m_canvas, BorderLayout.CENTER);
            first.add(getControlPanel(), BorderLayout.SOUTH);
            m_tabs = new TabbedPanel();
            m_tabs.addTab("", first);
            setCenter(m_tabs.getTabbedPane());
        }
        return m_tabs;
    }

    /**
     * Adds a button that resets the selected tab: it calls the applet's public method "reset"
     * followed by the tab's title where there is one, else clearSubtask() of an applet with
     * tasks, else reset().
     */
    public void addDynamicResetButton()
    {
        addButton("reset", () -> {
            JTabbedPane pane = m_tabs == null ? null : m_tabs.getTabbedPane();
            try
            {
                getClass().getMethod("reset" + (pane == null ? "" : pane.getTitleAt(pane.getSelectedIndex()))).invoke(this);
            }
            catch (NoSuchMethodException e)
            {
                if (this instanceof MultipleTasksIF)
                    ((MultipleTasksIF) this).clearSubtask();
                else
                    reset();
            }
            catch (ReflectiveOperationException e)
            {
                reportError(e);
            }
        });
    }

    /** Whether the applet runs as homework: its page names a problem datasheet. */
    public boolean isHomeworkMode()
    {
        try
        {
            return getParameter(SyvivelExercise.PROBLEM) != null;
        }
        catch (RuntimeException e)
        {
            return false;
        }
    }

    /** The tabs in the centre of the applet. */
    public static class TabbedPanel
    {
        private final JTabbedPane m_pane = new JTabbedPane();

        public JTabbedPane getTabbedPane()
        {
            return m_pane;
        }

        public void addTab(String title, Component content)
        {
            m_pane.addTab(title, content);
        }
    }
}
