/*
 * Covers the tabs of BasisOfR2: the demo showing v as a combination of a basis, and the training
 * tab, which follows dragged tips and reports a dependent basis. It also covers the exercise tab,
 * present when hosted with a problem file, whose answers are saved and read back by a second
 * applet. The helpers read text fields, filter canvas objects by type and print a vector's
 * coordinates as "(x, y)". Index-based lookups in the tests depend on the order those helpers
 * return.
 */
package net.syvivel.mathlet.linalg;

import static net.syvivel.mathletfactory.MathletTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.syvivel.mathletfactory.MathletTestSupport;
import net.syvivel.mathletfactory.appletskeleton.util.ControlPanel;
import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.mmobject.algebra.linalg.MMDefaultR2Vector;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DLineSegment;

class BasisOfR2Test
{
    @Test
    void demoShowsVAsCombinationOfTheBasis() throws Exception
    {
        BasisOfR2 applet = start(BasisOfR2.class);
        JTabbedPane tabs = find(applet, JTabbedPane.class).get(0);
        // Started without a problem file there are two tabs; the exercise at index 2 is used only
        // when hosted.
        assertEquals(2, tabs.getTabCount());
        // The demo's first four fields start at 3, 2, 3, 2.
        assertEquals(List.of("3", "2", "3", "2"), fields(tabs.getComponentAt(0)));
        List<MMDefaultR2Vector> v = objects(applet.getCanvas2D(), MMDefaultR2Vector.class);
        // Vectors 3 and 4 are (6, 0) and (-4, 4), and the first segment runs from the tip of (-4,
        // 4) to their sum (2, 4).
        assertEquals("(6, 0)|(-4, 4)", tuple(v.get(3)) + "|" + tuple(v.get(4)));
        assertArrayEquals(new double[] { -4, 4, 2, 4 }, ends(objects(applet.getCanvas2D(), MMAffine2DLineSegment.class).get(0)));
        close(applet);
    }

    @Test
    void trainingFollowsTheTipsAndTellsADependentBasis() throws Exception
    {
        BasisOfR2 applet = start(BasisOfR2.class);
        Component training = find(applet, JTabbedPane.class).get(0).getComponentAt(1);
        onEdt(() -> {
            // The training tab is selected before its canvas gets drags and keys.
            find(applet, JTabbedPane.class).get(0).setSelectedIndex(1);
            return null;
        });
        MMG2DCanvas canvas = find(training, MMG2DCanvas.class).get(0);
        List<MMDefaultR2Vector> v = objects(canvas, MMDefaultR2Vector.class);
        assertEquals(List.of("-1", "-2", "-1", "-2"), fields(training).subList(4, 8));
        // The drag and a right-arrow press move a tip. Afterwards fields 4 to 7 read -2, -3.5, -2,
        // -3.5, and vectors 3 and 4 become (-4, 4) and (7, 0), whose sum (3, 4) ends the second
        // segment.
        drag(canvas, 2, 2, 2.2, 3.9);
        key(canvas, KeyEvent.VK_RIGHT);
        assertEquals(List.of("-2", "-3.5", "-2", "-3.5"), fields(training).subList(4, 8));
        assertEquals("(-4, 4)|(7, 0)", tuple(v.get(3)) + "|" + tuple(v.get(4)));
        assertArrayEquals(new double[] { -4, 4, 3, 4 }, ends(objects(canvas, MMAffine2DLineSegment.class).get(1)));
        // Dragging a tip from (-2, 0) to (-2, 2) makes the basis dependent: vectors 2 and 3 and
        // the second panel hide, and the third panel shows.
        drag(canvas, -2, 0, -2, 2);
        List<ControlPanel> panes = find(training, ControlPanel.class);
        assertFalse(v.get(2).isVisible() || v.get(3).isVisible() || panes.get(1).isVisible());
        assertTrue(panes.get(2).isVisible());
        // Moving it on to (-1, 2) makes the basis independent again and shows the hidden parts.
        drag(canvas, -2, 2, -1, 2);
        assertTrue(v.get(2).isVisible() && v.get(3).isVisible() && panes.get(1).isVisible());
        click(applet, "Reset");
        // Reset restores all eight training fields.
        assertEquals(List.of("2", "-2", "-2", "0", "-1", "-2", "-1", "-2"), fields(training).subList(0, 8));
        close(applet);
    }

    @Test
    void exerciseKeepsEachTasksAnswersAndSavesThem(@TempDir Path dir) throws Exception
    {
        // JUnit gives each run its own temporary directory, so the second host call reads what
        // Save wrote there.
        File answers = dir.resolve("answers.xml").toFile();
        BasisOfR2 applet = host(answers);
        Component exercise = find(applet, JTabbedPane.class).get(0).getComponentAt(2);
        List<MMDefaultR2Vector> v = objects(find(exercise, MMG2DCanvas.class).get(0), MMDefaultR2Vector.class);
        // Task b) uses fractional vectors.
        click(applet, "b)");
        assertEquals("(1, 2)|(1/2, -1)|(-3/2, 4)", tuple(v.get(0)) + "|" + tuple(v.get(1)) + "|" + tuple(v.get(2)));
        // Vectors 3 and 4 are vectors 0 and 1 times the typed 1/4 and -7/2.
        type(find(exercise, JTextField.class).get(4), "1/4");
        type(find(exercise, JTextField.class).get(5), "-7/2");
        assertEquals("(1/4, 1/2)|(-7/4, 7/2)", tuple(v.get(3)) + "|" + tuple(v.get(4)));
        MMG2DCanvas canvas = find(exercise, MMG2DCanvas.class).get(0);
        // Dragging vector 2's tip from (-3/2, 4) to (-2, 3) makes the segment run from (-7/4,
        // 7/2), the tip of vector 4, to the new tip.
        drag(canvas, -1.5, 4, -2, 3);
        assertArrayEquals(new double[] { -1.75, 3.5, -2, 3 }, ends(objects(canvas, MMAffine2DLineSegment.class).get(0)));
        // Task a) has its own first vector, while its vector 2 reads (-3/2, 4).
        click(applet, "a)");
        assertEquals("(2, 1)|(-3/2, 4)", tuple(v.get(0)) + "|" + tuple(v.get(2)));
        click(applet, "Save");
        close(applet);
        // A fresh applet reads the saved file, and task b) still has the dragged tip and the typed
        // coefficients.
        applet = host(answers);
        exercise = find(applet, JTabbedPane.class).get(0).getComponentAt(2);
        v = objects(find(exercise, MMG2DCanvas.class).get(0), MMDefaultR2Vector.class);
        click(applet, "b)");
        assertEquals("(-2, 3)", tuple(v.get(2)));
        assertEquals(List.of("1/4", "-7/2"), fields(exercise).subList(4, 6));
        JTabbedPane tabs = find(applet, JTabbedPane.class).get(0);
        onEdt(() -> {
            // With the exercise tab selected, Reset returns task b)'s tip and fields to the
            // problem's values.
            tabs.setSelectedIndex(2);
            return null;
        });
        click(applet, "Reset");
        assertEquals("(-3/2, 4)", tuple(v.get(2)));
        // After Reset the coefficients are 2 and -5/2, and vector 3 is 2 * (1, 2) = (2, 4).
        assertEquals(List.of("2", "-5/2"), fields(exercise).subList(4, 6));
        assertEquals("(2, 4)", tuple(v.get(3)));
        close(applet);
    }

    /** Starts the applet as the applet host does, in homework mode with the sample problem. */
    private static BasisOfR2 host(File answers) throws Exception
    {
        // The answers path is passed as given, so Save writes into the test's temporary directory.
        return startHosted(BasisOfR2.class, "problem=../stubs/BasisOfR2-problem.xml", "answers=" + answers.getPath());
    }

    /**
     * Texts of all text fields under root, in the order find returns them; callers pick fields by
     * index.
     */
    private static List<String> fields(Component root)
    {
        return find(root, JTextField.class).stream().map(JTextField::getText).toList();
    }

    /**
     * Narrows MathletTestSupport.objects to one type and keeps the order of the full list.
     */
    private static <T> List<T> objects(MMG2DCanvas canvas, Class<T> type) throws Exception
    {
        return MathletTestSupport.objects(canvas).stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * Prints coordinates 1 and 2, which appear as fractions such as 1/2 in the exercise and as
     * whole numbers in the demo.
     */
    private static String tuple(MMDefaultR2Vector v)
    {
        return "(" + v.getDefaultCoordinate(1) + ", " + v.getDefaultCoordinate(2) + ")";
    }
}
