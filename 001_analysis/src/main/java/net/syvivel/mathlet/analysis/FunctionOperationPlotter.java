/*
 * Shows two editable functions h and g in the upper and middle canvases, and a function built from
 * them in the lower canvas. A combo box chooses sum, difference, product, quotient or composition
 * g ◦ h. init builds the coordinate systems, then runs createObjects, initializeObjects and
 * defineDependencies in that order, because the later two use the functions, point, segments and
 * combo box that createObjects allocates. Editing h or g, or dragging the point along the upper
 * x-axis, triggers dependency updates that rebuild the lower function's operation and redraw six
 * guide segments at the point's x. The combo box listener only relabels and recolors, then starts
 * an action cycle from h so those same updates rerun for the new operation.
 */
package net.syvivel.mathlet.analysis;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Level;

import javax.swing.JComboBox;

import net.syvivel.mathletfactory.action.ActionManager;
import net.syvivel.mathletfactory.action.handler.Affine2DKeyboardTranslateHandler;
import net.syvivel.mathletfactory.action.handler.Affine2DMouseTranslateHandler;
import net.syvivel.mathletfactory.action.updater.DependencyAdapter;
import net.syvivel.mathletfactory.appletskeleton.g2d.UpperMiddleLowerG2DCanvasApplet;
import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.LineDisplayProperties;
import net.syvivel.mathletfactory.display.PolygonDisplayProperties;
import net.syvivel.mathletfactory.math.algebra.op.Operation;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DLineSegment;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMCoordinateSystem;
import net.syvivel.mathletfactory.util.BasicApplicationFrame;

/**
 * This mathlet visualizes different functions and the operations on them.
 */
public class FunctionOperationPlotter extends UpperMiddleLowerG2DCanvasApplet {

    /**
     * Number class passed to the constructors of h and g; the operations built for the lower
     * function always use MDouble instead.
     */
    private Class m_numberClass = MDouble.class;

    private String m_initialHExpression = "0.1*x^2"; //i.E. expression of h.
    private String m_initialGExpression = "sin(x)"; //i.E. expression of g.

    //  Functions and the functions created from them via binary operations
    private MMFunctionDefByOp m_hFunction;
    private MMFunctionDefByOp m_gFunction;
    /**
     * Result shown in the lower canvas; the object made in createObjects is kept, but its
     * operation is replaced by its dependency adapter whenever h or g changes.
     */
    private MMFunctionDefByOp m_composed;

    // the point on the diagram's x-axis
    private MMAffine2DPoint m_point;
    
    //  the lines from the point to the functions' plots
    private MMAffine2DLineSegment m_xSegment;
    /**
     * Each pair is a vertical from the x-axis up to a plot plus a guide ending at the point or at
     * the x used in that canvas; the g pair moves to x = h(x) for composition.
     */
    private MMAffine2DLineSegment m_ySegment;
    private MMAffine2DLineSegment m_gxSegment;
    private MMAffine2DLineSegment m_gySegment;
    private MMAffine2DLineSegment m_ghxSegment;
    private MMAffine2DLineSegment m_ghySegment;

    // the JComboBox containing the binary operations on functions
    private JComboBox m_g_h;

    // The coordinate system of the lower diagram. Its label will be changed if one operates on the functions.
    private MMCoordinateSystem m_lowerCoordSys;

    /**
     * Creates all MMObjects and sets the GUI. 
     */
    @Override
    public void init() {
        super.init();
        setLoggerLevel(Level.WARNING);

        // create the canvas system
        MMCoordinateSystem upperCoordSys = new MMCoordinateSystem();
        getUpperCanvas().addObject(upperCoordSys);
        upperCoordSys.setXAxisLabel("x");
        upperCoordSys.setYAxisLabel("h(x)");

        MMCoordinateSystem middleCoordSys = new MMCoordinateSystem();
        getMiddleCanvas().addObject(middleCoordSys);
        middleCoordSys.setXAxisLabel("x");
        middleCoordSys.setYAxisLabel("g(x)");

        m_lowerCoordSys = new MMCoordinateSystem();
        getLowerCanvas().addObject(m_lowerCoordSys);
        m_lowerCoordSys.setXAxisLabel("x");
        m_lowerCoordSys.setYAxisLabel("g(x)+h(x)");

        // Creating the mathlet objects and defining the interrelationships between them
        createObjects();
        // initializeObjects needs the objects from createObjects, and the adapters added by
        // defineDependencies read the combo box selection, which initializeObjects sets to "h +
        // g".
        initializeObjects();
        defineDependencies();

        // Adding the mathlet objects to the corresponding canvas
        getUpperCanvas().addObject(m_hFunction);
        getUpperCanvas().addObject(m_ySegment);
        getUpperCanvas().addObject(m_xSegment);
        getUpperCanvas().addObject(m_point);

        getMiddleCanvas().addObject(m_gFunction);
        getMiddleCanvas().addObject(m_gxSegment);
        getMiddleCanvas().addObject(m_gySegment);

        // The lower canvas shows the chosen combination together with the vertical from the x-axis
        // to its value at the point's x.
        getLowerCanvas().addObject(m_composed);
        getLowerCanvas().addObject(m_ghxSegment);
        getLowerCanvas().addObject(m_ghySegment);

        // setting the GUI
        addText (getMessage ("construction_of"));
        addControl (m_g_h);
        insertLineBreak();
        addMMObjectAsContainerContent(m_hFunction);
        insertHSpace(20);
        addMMObjectAsContainerContent(m_gFunction);
        insertHSpace(20);
        addMMObjectAsContainerContent(m_composed);
        
        setWorldWidth(5.0);
        setWorldHeight(5.0);
        addScreenShotButton();
        addResetButton();

    }


    /**
     Creating the mathlet objects 
     */
    private void createObjects() {

    //  The JComboBox
        m_g_h = new JComboBox<>();

    // The functions
        m_hFunction = new MMFunctionDefByOp(m_numberClass, m_initialHExpression);
        m_gFunction = new MMFunctionDefByOp(m_numberClass, m_initialGExpression);
        // Initial result only; the dependency defined in defineDependencies replaces its operation
        // whenever h or g changes, according to the combo box selection.
        m_composed = m_hFunction.getComposed(m_gFunction);
        m_hFunction.setLabel("h");
        m_gFunction.setLabel("g");
        m_composed.setLabel("g+h");
        m_hFunction.setEditable(true);
        m_gFunction.setEditable(true);

        
        DisplayProperties props = m_hFunction.getDisplayProperties();
        props.setFont(new Font("Serif", Font.PLAIN, 25));
        m_hFunction.setDisplayProperties(props);

    //  the point on the diagram's x-axis
        m_point = new MMAffine2DPoint(MDouble.class);
        Affine2DKeyboardTranslateHandler akth = new Affine2DKeyboardTranslateHandler(getUpperCanvas());
        Affine2DMouseTranslateHandler amth = new Affine2DMouseTranslateHandler(getUpperCanvas());
        // Both handlers are restricted to x moves, so the point stays on the upper x-axis where
        // initializeObjects places it.
        amth.setinXOnly(true);
        akth.setinXOnly(true);
        m_point.addHandler(amth);
        m_point.addHandler(akth);

    //  the lines from the point to the diagrams
        m_xSegment = new MMAffine2DLineSegment(MDouble.class);
        m_ySegment = new MMAffine2DLineSegment(MDouble.class);

        m_gxSegment = new MMAffine2DLineSegment(MDouble.class);
        m_gySegment = new MMAffine2DLineSegment(MDouble.class);

        m_ghxSegment = new MMAffine2DLineSegment(MDouble.class);
        m_ghySegment = new MMAffine2DLineSegment(MDouble.class);

        // These five strings are compared with equals in the listener and in both adapters, so
        // renaming an item means changing every comparison; a selection matching none of them
        // makes the adapters throw IllegalStateException.
        m_g_h.addItem("h + g");
        m_g_h.addItem("h - g");
        m_g_h.addItem("h · g");
        m_g_h.addItem("h / g");
        m_g_h.addItem("g ◦ h");

        // Swing delivers a DESELECTED event for the old item and then a SELECTED event for the new
        // one, so this runs twice per change and the label set last is the new item's;
        // getSelectedItem already returns the new item in both calls.
        m_g_h.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {

                m_composed.setLabel(e.getItem().toString());

                if (m_g_h.getSelectedItem().equals("h + g")) {
                    m_lowerCoordSys.setYAxisLabel("h(x) + g(x)");
                } else if (m_g_h.getSelectedItem().equals("h - g")) {
                    m_lowerCoordSys.setYAxisLabel("h(x) - g(x)");
                } else if (m_g_h.getSelectedItem().equals("h · g")) {
                    m_lowerCoordSys.setYAxisLabel("h(x) · g(x)");
                } else if (m_g_h.getSelectedItem().equals("h / g")) {
                    m_lowerCoordSys.setYAxisLabel("h(x) / g(x)");

                }
                // In composition the middle canvas reads g at h(x), so its horizontal guide takes
                // h's blue, while the vertical to g(h(x)) and the lower vertical take g's red,
                // since the lower value is a value of g.
                if (m_g_h.getSelectedItem().equals("g ◦ h")) {
                    m_lowerCoordSys.setYAxisLabel("g(h(x))");

                    DisplayProperties lprops;
                    lprops = m_gxSegment.getDisplayProperties();
                    lprops.setObjectColor(Color.BLUE);
                    lprops.setBorderColor(Color.BLUE);
                    m_gxSegment.setDisplayProperties(lprops);
                    lprops = m_gySegment.getDisplayProperties();
                    lprops.setObjectColor(Color.RED);
                    lprops.setBorderColor(Color.RED);
                    m_gySegment.setDisplayProperties(lprops);
                    lprops = m_ghySegment.getDisplayProperties();
                    lprops.setObjectColor(Color.RED);
                    lprops.setBorderColor(Color.RED);
                    m_ghySegment.setDisplayProperties(lprops);
                } else {
                    DisplayProperties lprops;
                    lprops = m_gxSegment.getDisplayProperties();
                    lprops.setObjectColor(Color.BLACK);
                    lprops.setBorderColor(Color.BLACK);
                    m_gxSegment.setDisplayProperties(lprops);
                    lprops = m_gySegment.getDisplayProperties();
                    lprops.setObjectColor(Color.RED);
                    lprops.setBorderColor(Color.RED);
                    m_gySegment.setDisplayProperties(lprops);
                    lprops = m_ghySegment.getDisplayProperties();
                    lprops.setObjectColor(DisplayProperties.VIOLET);
                    lprops.setBorderColor(DisplayProperties.VIOLET);
                    m_ghySegment.setDisplayProperties(lprops);

                }
                // Redraws the relabeled axis, then runs an action cycle from h so the composed
                // operation and all six segments are recomputed; the adapters depend on h, g and
                // the point, not on the combo box.
                m_lowerCoordSys.render();
                ActionManager.performActionCycleFromObject(m_hFunction);
            }
        });


        
    }


  /**
   * Defining the dependencies between the mathlet objects. 
   */
    private void defineDependencies() {

    // The dependency of the m_composed ([h(x) OP g(x)] with OP one of the five arithmetic operations on the operations +, - etc.
    // This is necessary to be able to dynamically adapt the display to changes in m_hFunction und m_gFunction
        m_composed.dependsOn(
                
                new MMObjectIF[]{m_hFunction, m_gFunction},
                new DependencyAdapter() {

                    public void doUpdate() {
                        // Builds the new operation by placing the operator symbol between the
                        // string forms of h's and g's operations; "h · g" maps to "*" and "h / g"
                        // to "/".
                        if (m_g_h.getSelectedItem().equals("h + g")) {
                            m_composed.setOperation(
                                    new Operation(MDouble.class, m_hFunction.getOperation() + "+" + m_gFunction.getOperation(), true));
                        } else if (m_g_h.getSelectedItem().equals("h - g")) {
                            m_composed.setOperation(
                                    new Operation(MDouble.class, m_hFunction.getOperation() + "-" + m_gFunction.getOperation(), true));
                        } else if (m_g_h.getSelectedItem().equals("h · g")) {
                            m_composed.setOperation(
                                    new Operation(MDouble.class, m_hFunction.getOperation() + "*" + m_gFunction.getOperation(), true));
                        } else if (m_g_h.getSelectedItem().equals("h / g")) {
                            m_composed.setOperation(
                                    new Operation(MDouble.class, m_hFunction.getOperation() + "/" + m_gFunction.getOperation(), true));
                        } else if (m_g_h.getSelectedItem().equals("g ◦ h")) {
                            // Composition is not built from text: g's getComposed is called with h
                            // as its argument, and its operation is copied into the lower
                            // function.
                            m_composed.setOperation(
                                    m_gFunction.getComposed(m_hFunction).getOperation());
                        } else {
                            // Reached only when the selection is none of the five items, for
                            // example null when nothing is selected.
                            throw new IllegalStateException("no valid item!");
                        }

                    }
                });



    // The dependecy of the lines from the point on the diagrams' x-axis to the diagams
        DependencyAdapter dpa = new DependencyAdapter() {
            // Shared by all six segments: computes h(x) and the combined value at the point's x,
            // then places every segment from those two numbers.
            public void doUpdate() {
                double h_x;
                double g_h_x;

                if (m_g_h.getSelectedItem().equals("h + g")) {
                    h_x = m_hFunction.evaluate(m_point.getXAsDouble());
                    // With the default expressions and the point at x = 2, h_x = 0.1·4 = 0.4 and
                    // g_h_x = 0.4 + sin(2).
                    g_h_x = h_x + m_gFunction.evaluate(m_point.getXAsDouble());

                } else if (m_g_h.getSelectedItem().equals("h - g")) {
                    h_x = m_hFunction.evaluate(m_point.getXAsDouble());
                    g_h_x = h_x - m_gFunction.evaluate(m_point.getXAsDouble());
                } else if (m_g_h.getSelectedItem().equals("h · g")) {
                    h_x = m_hFunction.evaluate(m_point.getXAsDouble());
                    g_h_x = h_x * m_gFunction.evaluate(m_point.getXAsDouble());
                } else if (m_g_h.getSelectedItem().equals("h / g")) {
                    h_x = m_hFunction.evaluate(m_point.getXAsDouble());
                    // Plain double division, so a zero of g gives Infinity or NaN as the end
                    // height of the lower vertical.
                    g_h_x = h_x / m_gFunction.evaluate(m_point.getXAsDouble());
                } else if (m_g_h.getSelectedItem().equals("g ◦ h")) {

                    h_x = m_hFunction.evaluate(m_point.getXAsDouble());
                    // g receives h(x) rather than x; with the defaults and x = 2 the lower
                    // vertical ends at sin(0.4).
                    g_h_x = m_gFunction.evaluate(h_x);
                } else {
                    throw new IllegalStateException("no valid item!");
                }

                // Upper canvas: the horizontal guide ends at the point, and the vertical runs from
                // the point up to (x, h(x)).
                m_xSegment.setEndPoint(m_point);
                m_ySegment.setInitialPoint(m_point);
                m_ySegment.setEndPoint(m_point.getXAsDouble(), h_x);

                if (m_g_h.getSelectedItem().equals("g ◦ h")) {
                    // For composition the middle guides sit at x = h(x), showing h's value used as
                    // g's input, and the vertical ends at g(h(x)), the same height as in the lower
                    // canvas.
                    m_gxSegment.setEndPoint(h_x, 0);
                    m_gySegment.setInitialPoint(h_x, 0);
                    m_gySegment.setEndPoint(h_x, g_h_x);
                } else {
                    // g is evaluated again at the point's x here, because g_h_x holds the combined
                    // value, not g(x).
                    m_gxSegment.setEndPoint(m_point.getXAsDouble(), 0);
                    m_gySegment.setInitialPoint(m_point.getXAsDouble(), 0);
                    m_gySegment.setEndPoint(m_point.getXAsDouble(), m_gFunction.evaluate(m_point.getXAsDouble()));
                }

                // Lower canvas: the vertical runs from (x, 0) to the combined value.
                m_ghxSegment.setEndPoint(m_point);
                m_ghySegment.setInitialPoint(m_point.getXAsDouble(), 0);
                m_ghySegment.setEndPoint(m_point.getXAsDouble(), g_h_x);

            }
        };

        // All six segments share one adapter and the same three sources, so any change to the
        // point, h or g recomputes every segment.
        m_xSegment.dependsOn(new MMObjectIF[] { m_point, m_hFunction, m_gFunction }, dpa);
        m_ySegment.dependsOn(new MMObjectIF[] { m_point, m_hFunction, m_gFunction }, dpa);
        m_gxSegment.dependsOn(new MMObjectIF[] { m_point, m_hFunction, m_gFunction }, dpa);
        m_gySegment.dependsOn(new MMObjectIF[] { m_point, m_hFunction, m_gFunction }, dpa);
        m_ghxSegment.dependsOn(new MMObjectIF[] { m_point, m_hFunction, m_gFunction }, dpa);
        m_ghySegment.dependsOn(new MMObjectIF[] { m_point, m_hFunction, m_gFunction }, dpa);

    }


    /**
     * Initialisizing the mathlet objects 
     */
    public void initializeObjects() {
        // Setting the user-defined functions if there any.
        try {
            // Any exception from getParameter is swallowed, leaving the built-in expression in
            // place.
            String functionExpression = getParameter("hFunction");
            if (functionExpression != null) {
                m_initialHExpression = functionExpression;
            }

        } catch (Exception e) {
            // parameter not available
        }

        try {
            String functionExpression = getParameter("gFunction");
            if (functionExpression != null) {
                m_initialGExpression = functionExpression;
            }

        } catch (Exception e) {
            // parameter not available
        }
        // The expressions are applied here, so applet parameters override the ones given to the
        // constructors; reset runs this again, which replaces any edits made in the GUI.
        m_gFunction.setOperation(m_initialGExpression);
        m_hFunction.setOperation(m_initialHExpression);

        adjustWorld2Screen();

        // On reset after another choice, this fires the listener, which restores the lower label,
        // the axis label and the segment colors for "h + g".
        m_g_h.setSelectedItem("h + g");
        m_hFunction.setBoundarysVisible(false);

        PolygonDisplayProperties prop = new PolygonDisplayProperties();
        prop.setObjectColor(Color.blue);
        prop.setBorderColor(Color.blue);
        m_hFunction.setDisplayProperties(prop);

        // Each new properties object is built from the previous one, so g and the lower function
        // share h's settings apart from the color.
        prop = new PolygonDisplayProperties(prop);
        prop.setObjectColor(Color.red);
        prop.setBorderColor(Color.red);
        m_gFunction.setDisplayProperties(prop);

        prop = new PolygonDisplayProperties(prop);
        prop.setObjectColor(DisplayProperties.VIOLET);
        prop.setBorderColor(DisplayProperties.VIOLET);
        m_composed.setDisplayProperties(prop);

        // Start position x = 2 on the x-axis; since the handlers move only x, y stays 0.
        m_point.setXY(2, 0);
        m_point.getDisplayProperties().setObjectColor(Color.RED);


        // These segment colors match the listener's non-composition branch, so they agree with the
        // "h + g" selection made above.
        LineDisplayProperties lprops;
        lprops = new LineDisplayProperties();
        lprops.setObjectColor(Color.BLUE);
        lprops.setBorderColor(Color.BLUE);
        m_ySegment.setDisplayProperties(lprops);

        lprops = new LineDisplayProperties();
        lprops.setObjectColor(Color.BLACK);
        lprops.setBorderColor(Color.BLACK);
        m_gxSegment.setDisplayProperties(lprops);

        lprops = new LineDisplayProperties();
        lprops.setObjectColor(Color.RED);
        lprops.setBorderColor(Color.RED);
        m_gySegment.setDisplayProperties(lprops);

        lprops = new LineDisplayProperties();
        lprops.setObjectColor(Color.BLACK);
        lprops.setBorderColor(Color.BLACK);
        m_ghxSegment.setDisplayProperties(lprops);

        lprops = new LineDisplayProperties();
        lprops.setObjectColor(DisplayProperties.VIOLET);
        lprops.setBorderColor(DisplayProperties.VIOLET);
        m_ghySegment.setDisplayProperties(lprops);

    }


    /**
     * Modifies the reset method so the functions and the g+h option are reinitialized.
     */
    @Override
    public void reset() {
        // super.reset runs first, then the objects are reinitialized, then action cycles from h
        // and from the point recompute the composed operation and the segments for the restored
        // expressions and position.
        super.reset();
        initializeObjects();
        ActionManager.performActionCycleFromObject(m_hFunction);
        ActionManager.performActionCycleFromObject(m_point);
    }

    /** 
     * Sets outer frame so the mathlet can be opend as application
     * @param args An empty list of arguments.
     */
    public static void main(String[] args) {
        // When run as an application, init and start are called directly before the applet is put
        // into a BasicApplicationFrame created with 700 and 700 and then packed.
        FunctionOperationPlotter myApplet = new FunctionOperationPlotter();
        myApplet.init();
        myApplet.start();
        BasicApplicationFrame f = new BasicApplicationFrame(
                myApplet,
                700,
                700);
        f.pack();
        f.setVisible(true);
    }
}
