/*
 * Checks that the slider picks member n of the typed sequence, that an expression which fails to
 * parse is ignored, and that reset restores x^n/fac(n) with its starting member.
 */
package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionSequenceDefByOp;

class FunctionSequencePlotterTest
{
    @Test
    void sliderPicksTheMemberOfTheTypedSequence() throws Exception
    {
        FunctionSequencePlotter applet = start(FunctionSequencePlotter.class);
        MMFunctionSequenceDefByOp f = field(applet, "m_sequence");
        JTextField field = find(applet, JTextField.class).get(0);
        // The starting member is n = 10, so at 2 it gives 2^10/10! = 1024/3628800.
        assertEquals(1024 / 3628800.0, f.evaluate(2), 1e-15);
        onEdt(() -> {
            find(applet, JSlider.class).get(0).setValue(3);
            return null;
        });
        // With n = 3 the member at 2 is 2^3/3! = 8/6.
        assertEquals(8 / 6.0, f.evaluate(2), 1e-12);
        type(field, "n*x");
        // n*x with n still 3 gives 6 at 2, and the unfinished n* then leaves that value in place.
        assertEquals(6, f.evaluate(2));
        type(field, "n*");
        assertEquals(6, f.evaluate(2));
        onEdt(() -> {
            applet.reset();
            return null;
        });
        assertEquals("x^n/fac(n)", field.getText());
        assertEquals(1024 / 3628800.0, f.evaluate(2), 1e-15);
        close(applet);
    }
}
