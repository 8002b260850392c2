/*
 * Checks that dragging the lower handle moves both the lower end of m_function's domain and the
 * lower bound field, that the upper end stays at 2pi, and that Reset restores -2pi.
 */
package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;

class FunctionPlotterInClosedIntervalTest
{
    @Test
    void handlesLimitTheDrawnDomain() throws Exception
    {
        FunctionPlotterInClosedInterval applet = start(FunctionPlotterInClosedInterval.class);
        MMFunctionDefByOp f = field(applet, "m_function");
        assertEquals(-2 * Math.PI, f.getBorelSet().getLowerBound().getDouble(), 1e-9);
        drag(applet.getCanvas2D(), -2 * Math.PI, 0, -2, 0);
        double lower = f.getBorelSet().getLowerBound().getDouble();
        // The drag lands only near -2, so the field is compared against the value read back, to
        // four decimals.
        assertEquals(-2, lower, 0.05);
        JTextField lowerField = find(applet, JTextField.class).get(1);
        assertEquals(Double.parseDouble(lowerField.getText()), lower, 1e-4);
        assertEquals(2 * Math.PI, f.getBorelSet().getUpperBound().getDouble(), 1e-9);
        click(applet, "Reset");
        assertEquals(-2 * Math.PI, f.getBorelSet().getLowerBound().getDouble(), 1e-9);
        close(applet);
    }
}
