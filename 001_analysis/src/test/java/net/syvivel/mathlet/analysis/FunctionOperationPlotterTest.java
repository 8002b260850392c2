/*
 * Checks that the combo box picks how g and h are combined, and that m_composed and the segment
 * m_ghySegment follow both the choice and a retyped h. Reset must bring back the sum.
 */
package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DLineSegment;

class FunctionOperationPlotterTest
{
    @Test
    void comboBoxChoosesTheOperationShownBelow() throws Exception
    {
        FunctionOperationPlotter applet = start(FunctionOperationPlotter.class);
        MMFunctionDefByOp composed = field(applet, "m_composed");
        MMAffine2DLineSegment result = field(applet, "m_ghySegment");
        JComboBox<?> operations = find(applet, JComboBox.class).get(0);
        // At x = 2 with g = 0.1*x^2 and h = sin, index 0 adds them: 0.4 + sin 2.
        assertEquals(0.4 + Math.sin(2), ends(result)[3], 1e-9);
        onEdt(() -> {
            // Index 1 subtracts, so with h = x+1 the value at 2 is 0.4 - 3.
            operations.setSelectedIndex(1);
            return null;
        });
        type(find(applet, JTextField.class).get(1), "x+1");
        assertEquals("0.1*x^2-(x+1)", composed.getOperation().toExpressionString());
        assertEquals(0.4 - 3, ends(result)[3], 1e-9);
        onEdt(() -> {
            // Index 4 gives 1.4 at 2, which is h = x+1 applied to g(2) = 0.4.
            operations.setSelectedIndex(4);
            return null;
        });
        assertEquals(1.4, composed.evaluate(2), 1e-9, "g(h(2)) = 0.4 + 1");
        click(applet, "Reset");
        assertEquals(Math.sin(2) + 0.4, composed.evaluate(2), 1e-9);
        close(applet);
    }
}
