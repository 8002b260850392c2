/*
 * Checks that each of the six sliders changes the summed oscillation in m_function and that Reset
 * restores the start value. A hosted start with its own function must give the names the page
 * leaves out their defaults.
 */
package net.syvivel.mathlet.analysis;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JSlider;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;

import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;

class OscillationSuperpositionTest
{
    @Test
    void everySliderChangesTheSum() throws Exception
    {
        OscillationSuperposition applet = start(OscillationSuperposition.class);
        MMFunctionDefByOp f = field(applet, "m_function");
        assertTrue(find(applet, JToolBar.class).get(0).isVisible());
        // At 0.5 the default sum equals 2cos(0.5).
        assertEquals(2 * Math.cos(0.5), f.evaluate(0.5), 1e-9);
        List<JSlider> sliders = find(applet, JSlider.class);
        assertEquals(6, sliders.size());
        onEdt(() -> {
            for (JSlider s : sliders)
                s.setValue(s.getMaximum());
            return null;
        });
        // With all six sliders at their maxima, each of the two terms has amplitude 2, frequency
        // 10 and phase pi.
        double expected = 2 * Math.cos(10 * 0.5 + Math.PI) + 2 * Math.cos(10 * 0.5 + Math.PI);
        assertEquals(expected, f.evaluate(0.5), 1e-9);
        click(applet, "Reset");
        assertEquals(2 * Math.cos(0.5), f.evaluate(0.5), 1e-9);
        close(applet);
        OscillationSuperposition hosted = startHosted(OscillationSuperposition.class, "function=a*cos(x)+b");
        // a*cos(x)+b giving cos(0.5) + 1 at 0.5 means both a and b are 1.
        assertEquals(Math.cos(0.5) + 1, ((MMFunctionDefByOp) field(hosted, "m_function")).evaluate(0.5), 1e-9,
            "names the page leaves out keep their defaults");
        close(hosted);
    }
}
