package net.syvivel.mathletfactory.action.handler;

import java.util.ArrayList;
import java.util.List;

import net.syvivel.mathletfactory.action.ActionManager;
import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;

/**
 * Moves its objects on one canvas, by mouse drag or by the arrow keys, and starts an update
 * cycle from each moved object. One handler may serve several objects.
 */
public abstract class TranslateHandler
{
    private final MMG2DCanvas m_canvas;

    private final boolean m_keyboard;

    private final boolean m_grid;

    private final List<Translatable> m_objects = new ArrayList<>();

    private boolean m_inXOnly;

    private MMFunctionDefByOp m_function;

    /**
     * @param keyboard whether the handler follows the arrow keys rather than the mouse
     * @param grid whether moved objects snap to the integer grid
     */
    protected TranslateHandler(MMG2DCanvas canvas, boolean keyboard, boolean grid)
    {
        m_canvas = canvas;
        m_keyboard = keyboard;
        m_grid = grid;
        canvas.addHandler(this);
    }

    void attach(Translatable object)
    {
        if (!m_objects.contains(object))
            m_objects.add(object);
    }

    public List<Translatable> getObjects()
    {
        return m_objects;
    }

    public boolean isKeyboardHandler()
    {
        return m_keyboard;
    }

    /** Whether moved objects keep their y. */
    public void setinXOnly(boolean inXOnly)
    {
        m_inXOnly = inXOnly;
    }

    /** Whether moved objects take their y from the function, so they stay on its graph. */
    public void setYDefinedByFunction(boolean defined, MMFunctionDefByOp function)
    {
        m_function = defined ? function : null;
    }

    /** The world length of one arrow-key step: one grid unit or a hundredth of the view. */
    public double getKeyStep()
    {
        if (m_grid)
            return 1;
        return (m_canvas.getW2STransformationHandler().getVisibleXMax()
            - m_canvas.getW2STransformationHandler().getVisibleXMin()) / 100;
    }

    /** Moves the object towards (x, y) within the handler's constraints and updates. */
    public void moveTo(Translatable object, double x, double y)
    {
        if (m_grid)
        {
            x = Math.round(x);
            y = Math.round(y);
        }
        if (m_inXOnly)
            y = object.getYAsDouble();
        if (m_function != null)
            y = m_function.evaluate(x);
        if (x == object.getXAsDouble() && y == object.getYAsDouble())
            return;
        object.setXY(x, y);
        ActionManager.performActionCycleFromObject(object);
    }
}
