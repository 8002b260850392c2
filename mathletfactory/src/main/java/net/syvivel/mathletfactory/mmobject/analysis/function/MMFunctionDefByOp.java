package net.syvivel.mathletfactory.mmobject.analysis.function;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.syvivel.mathletfactory.action.message.SpecialCaseEvent;
import net.syvivel.mathletfactory.action.message.SpecialCaseListener;
import net.syvivel.mathletfactory.display.PolygonDisplayProperties;
import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.display.noc.function.MMFunctionPanel;
import net.syvivel.mathletfactory.math.algebra.op.Operation;
import net.syvivel.mathletfactory.math.algebra.rel.Relation;
import net.syvivel.mathletfactory.math.analysis.RealFunction;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.math.number.MNumber;
import net.syvivel.mathletfactory.math.set.FiniteBorelSet;
import net.syvivel.mathletfactory.math.set.Interval;
import net.syvivel.mathletfactory.math.set.SetDefByRelation;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.MMObjectState;
import net.syvivel.mathletfactory.mmobject.number.MMDouble;
import net.syvivel.mathletfactory.transformer.g2d.OneChainInRTransformer;

/**
 * A real function given by an expression in one variable (x unless set otherwise) and named
 * parameters, on a domain that limits where its graph is drawn.
 */
public class MMFunctionDefByOp implements MMObjectIF
{
    private final MMObjectState m_state = new MMObjectState("f", new PolygonDisplayProperties());

    private final Class m_numberClass;

    private Operation m_operation;

    private final Map<String, MNumber> m_parameters = new LinkedHashMap<>();

    private FiniteBorelSet m_borelSet = new FiniteBorelSet(new Interval(MDouble.class,
        Double.NEGATIVE_INFINITY, true, Double.POSITIVE_INFINITY, true));

    private int m_verticesCount = 300;

    private boolean m_boundarysVisible = true;

    private boolean m_renderParamsInLabel;

    private String m_parseError;

    private final List<SpecialCaseListener> m_listeners = new ArrayList<>();

    public MMFunctionDefByOp(Class numberClass, String expression)
    {
        this(numberClass, new Operation(numberClass, expression, "x"));
    }

    public MMFunctionDefByOp(Class numberClass, String expression, Interval domain)
    {
        this(numberClass, expression);
        setBorelSet(new FiniteBorelSet(domain));
    }

    /** A copy of the function: expression, parameters, domain and label. */
    public MMFunctionDefByOp(MMFunctionDefByOp function)
    {
        this(function.m_numberClass, copy(function.m_operation));
        m_parameters.putAll(function.m_parameters);
        m_borelSet = function.m_borelSet;
        setLabel(function.getLabel());
    }

    protected MMFunctionDefByOp(Class numberClass, Operation operation)
    {
        m_numberClass = numberClass;
        m_operation = operation;
    }

    private static Operation copy(Operation operation)
    {
        Operation copy = new Operation(operation.getNumberClass(), operation.toString(), operation.getVariable());
        copy.copyValuesFrom(operation);
        return copy;
    }

    public MMObjectState getMMState()
    {
        return m_state;
    }

    public Class getNumberClass()
    {
        return m_numberClass;
    }

    public Operation getOperation()
    {
        return m_operation;
    }

    /**
     * Parses the expression in the function's variable. One that does not parse leaves the
     * function as it was and is reported by {@link #getParseError()}.
     */
    public void setOperation(String expression)
    {
        try
        {
            Operation operation = new Operation(m_numberClass, expression, m_operation.getVariable());
            operation.copyValuesFrom(m_operation);
            setOperation(operation);
        }
        catch (IllegalArgumentException e)
        {
            m_parseError = e.getMessage();
            render();
        }
    }

    /** Takes over the operation, with its variable; the bound parameters stay bound. */
    public void setOperation(Operation operation)
    {
        for (Map.Entry<String, MNumber> p : m_parameters.entrySet())
            operation.assignValue(p.getKey(), p.getValue());
        m_operation = operation;
        m_parseError = null;
        render();
    }

    /** Why the last expression given as text did not parse, or null. */
    public String getParseError()
    {
        return m_parseError;
    }

    public double evaluate(double x)
    {
        return m_operation.evaluate(x);
    }

    public void setVariableId(String variable)
    {
        m_operation.setVariable(variable);
    }

    /** Binds the parameter name to the number, also for expressions set later. */
    public void setParameter(String name, MMDouble value)
    {
        m_parameters.put(name, value);
        m_operation.assignValue(name, value);
    }

    public Map<String, MNumber> getParameters()
    {
        return m_parameters;
    }

    public boolean isRenderParamsInLabel()
    {
        return m_renderParamsInLabel;
    }

    /** Whether the panel shows the values of the bound parameters. */
    public void setRenderParamsInLabel(boolean render)
    {
        m_renderParamsInLabel = render;
    }

    public FiniteBorelSet getBorelSet()
    {
        return m_borelSet;
    }

    /** The domain; the graph is drawn only there. */
    public void setBorelSet(FiniteBorelSet set)
    {
        m_borelSet = set;
    }

    /** How many vertices the graph has across the visible width. */
    public void setVerticesCount(int count)
    {
        m_verticesCount = count;
    }

    /** Whether the bounds of the domain are marked on the graph. */
    public void setBoundarysVisible(boolean visible)
    {
        m_boundarysVisible = visible;
    }

    /** Draws the graph and shows the expression in this colour. */
    public void setColor(Color color)
    {
        getDisplayProperties().setObjectColor(color);
        getDisplayProperties().setBorderColor(color);
        render();
    }

    /** This function composed with the inner one: x goes to this(inner(x)). */
    public MMFunctionDefByOp getComposed(MMFunctionDefByOp inner)
    {
        return new MMFunctionDefByOp(m_numberClass, m_operation.compose(inner.m_operation));
    }

    /** A new function: the symbolic derivative, on the same domain. */
    public MMFunctionDefByOp getDerivative()
    {
        MMFunctionDefByOp derivative = new MMFunctionDefByOp(m_numberClass, m_operation.getDerivative(m_operation.getVariable()));
        derivative.m_parameters.putAll(m_parameters);
        derivative.m_borelSet = m_borelSet;
        return derivative;
    }

    /** The central difference quotient (f(x+h) - f(x-h)) / 2h with h = 1e-6. */
    public RealFunction getDerivativeByNumeric()
    {
        return x -> (evaluate(x + 1e-6) - evaluate(x - 1e-6)) / 2e-6;
    }

    /**
     * A new function: the inverse, with the same parameters. Where the expression has none, the
     * listeners get the special case "no_inverse" and the result is null.
     */
    public MMFunctionDefByOp getInverse()
    {
        Operation inverse = m_operation.getInverse();
        if (inverse == null)
        {
            fireSpecialCaseEvent(new SpecialCaseEvent(this, "no_inverse"));
            return null;
        }
        MMFunctionDefByOp function = new MMFunctionDefByOp(m_numberClass, inverse);
        function.m_parameters.putAll(m_parameters);
        return function;
    }

    /** The primitive that is 0 at lower: x goes to the integral from lower to x (adaptive Simpson). */
    public RealFunction getPrimitive(double lower)
    {
        return x -> simpson(lower, x, evaluate(lower), evaluate((lower + x) / 2), evaluate(x), 1e-10, 20);
    }

    private double simpson(double a, double b, double fa, double fm, double fb, double tolerance, int depth)
    {
        double m = (a + b) / 2, fl = evaluate((a + m) / 2), fr = evaluate((m + b) / 2);
        double left = (m - a) / 6 * (fa + 4 * fl + fm), right = (b - m) / 6 * (fm + 4 * fr + fb);
        double error = left + right - (b - a) / 6 * (fa + 4 * fm + fb);
        if (depth == 0 || !(Math.abs(error) > 15 * tolerance))
            return left + right + error / 15;
        return simpson(a, m, fa, fl, fm, tolerance / 2, depth - 1) + simpson(m, b, fm, fr, fb, tolerance / 2, depth - 1);
    }

    /** The points of the domain where the function has a finite value. */
    public SetDefByRelation getDefinedSet()
    {
        return new SetDefByRelation(new Relation(v -> m_borelSet.contains(v[0]) && Double.isFinite(evaluate(v[0]))));
    }

    public void addSpecialCaseListener(SpecialCaseListener listener)
    {
        m_listeners.add(listener);
    }

    public void fireSpecialCaseEvent(SpecialCaseEvent event)
    {
        for (SpecialCaseListener listener : m_listeners)
            listener.handleSpecialCase(event);
    }

    public Component getAsContainerContent()
    {
        return new MMFunctionPanel(this);
    }

    public void paint(Graphics2D g, MMG2DCanvas canvas)
    {
        OneChainInRTransformer.paint(g, canvas, this::evaluate, m_borelSet, m_verticesCount, getDisplayProperties(),
            m_boundarysVisible);
    }
}
