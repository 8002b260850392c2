/*
 * Checks that + adds a third function with its own text field, graph and colour and that - removes
 * it. Reset must bring back sin(x) and cos(x) even after more removals.
 */
package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;

class MultipleFunctionsPlotterTest
{
    @Test
    void plusAddsAndMinusRemovesAFunction() throws Exception
    {
        MultipleFunctionsPlotter applet = start(MultipleFunctionsPlotter.class);
        click(applet, "+");
        MMFunctionDefByOp third = ((MMFunctionDefByOp[]) field(applet, "m_functions"))[2];
        assertTrue(objects(applet.getCanvas()).contains(third));
        assertEquals(Color.blue.darker(), third.getDisplayProperties().getObjectColor());
        type(find(applet, JTextField.class).get(2), "x^2/4");
        // x^2/4 at 2 is 1.
        assertEquals(1, third.evaluate(2), 1e-9);
        click(applet, "-");
        assertFalse(objects(applet.getCanvas()).contains(third));
        assertEquals(2, find(applet, JTextField.class).size());
        // Two more presses of - check that Reset still rebuilds after removals past the starting
        // two.
        click(applet, "-");
        click(applet, "-");
        click(applet, "Reset");
        assertEquals(List.of("sin(x)", "cos(x)"), find(applet, JTextField.class).stream().map(JTextField::getText).toList());
        // Three canvas objects means the axes plus one graph per function, with nothing left from
        // removed ones.
        assertEquals(3, objects(applet.getCanvas()).size(), "the axes and two graphs");
        close(applet);
    }
}
