/*
 * Shows a function next to its Taylor polynomial around a point x0, with the order n set by an
 * integer slider. The user sets x0 by dragging a point along the x-axis or by typing into a number
 * field. createObjects builds the function, the draggable point, the x0 number, the n parameter
 * and the series object, initializeObjects loads the start values, and defineDependencies links
 * them. When n, the point or the function changes, the series is rebuilt from all three and the x0
 * field is refreshed. Typing into the x0 field moves the point, which is one of the series'
 * sources. reset reruns initializeObjects and starts an action cycle from the series.
 */
package net.syvivel.mathlet.analysis;

import java.awt.Color;
import java.awt.Font;

import net.syvivel.mathletfactory.action.ActionManager;
import net.syvivel.mathletfactory.action.handler.Affine2DMouseTranslateHandler;
import net.syvivel.mathletfactory.action.updater.DependencyAdapter;
import net.syvivel.mathletfactory.appletskeleton.g2d.SingleG2DCanvasApplet;
import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.PointDisplayProperties;
import net.syvivel.mathletfactory.display.PolygonDisplayProperties;
import net.syvivel.mathletfactory.display.noc.function.MMFunctionPanel;
import net.syvivel.mathletfactory.display.noc.number.MMDoubleSliderPanel;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMTaylorSeriesDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMCoordinateSystem;
import net.syvivel.mathletfactory.mmobject.number.MMDouble;
import net.syvivel.mathletfactory.util.BasicApplicationFrame;

/**
 * The class defines the Applet "Taylor approximation" according to <code>Mathletfactory</code> in the Syvivel-Project.
 * You get the n-th order Taylor approximation of a function f by an nicely mouse-movable point x. 
 * You can choose the value of the parameter n below the Graphic and f can be set as the initial Expression. 
 */
public class TaylorApproximation extends SingleG2DCanvasApplet {

    /**
     * Number type passed to the function, the draggable point and the series when they are built.
     */
    private Class m_numberClass = MDouble.class;
    private String m_n = "n";
    private boolean m_allowOnlyIntegers = true;
    /**
     * Start value and slider range for the order n. With m_allowOnlyIntegers the slider gives
     * whole orders from 0 to 10.
     */
    private double m_nParamInitialValue = 0;
    private double m_nParamLeftBound = 0;
    private double m_nParamRightBound = 10;
    private MMDoubleSliderPanel m_nSlider = null;
    /**
     * World size used only when the canvas still has the 1 by 1 world centred at the origin (see
     * initializeObjects).
     */
    private final double m_initialCanvasDim = 10.0;
    private MMFunctionDefByOp m_function;
    private MMTaylorSeriesDefByOp m_seriesFunction;
    private MMDouble m_nParameter;
    private MMAffine2DPoint m_x;
    private MMDouble m_pointOfExpansion;
    private PointDisplayProperties pointProp;
    private DisplayProperties prop;
    /**
     * Default f. The expansion point starts at x = 1, inside the domain of ln. An applet parameter
     * named function replaces it.
     */
    private String m_initialExpression = "ln(x)";
    private MMFunctionPanel m_funcPane;

    public void init() {
        super.init();
        setTitle(getMessage ( "taylor_approximation" ));
        // createObjects must come first, because initializeObjects configures the slider, series
        // and function it creates and also fetches m_funcPane.
        createObjects();
        initializeObjects();
        defineDependencies();
        addResetButton();

        addText("n");
        addText(":");
        insertHSpace(5);
        addControl(m_nSlider);
        insertLineBreaks(2);
        getCanvas2D().addObject(new MMCoordinateSystem()); 
        getCanvas2D().addObject(m_function);
        getCanvas2D().addObject(m_seriesFunction);
        getCanvas2D().addObject(m_x);
        // m_funcPane is only assigned in initializeObjects, so that call must come before this
        // line.
        addControl(m_funcPane);
        insertLineBreaks(1);
        addText(getMessage ( "point_of_expansion" ), new Font("Serif", Font.PLAIN, 15), Color.BLUE);
        insertHSpace(5);
        addText("x<sub>0</sub>= ", new Font("Serif", Font.PLAIN, 15), Color.BLUE);
        addMMObjectAsContainerContent(m_pointOfExpansion);
    }

    private void createObjects() {
        m_function = new MMFunctionDefByOp(m_numberClass, m_initialExpression);
        m_function.setEditable(true);

        m_x = new MMAffine2DPoint(m_numberClass, 1, 0);
        // x0 starts as the point's x. defineDependencies keeps the two in step in both directions.
        m_pointOfExpansion = new MMDouble(m_x.getXAsDouble());
        Affine2DMouseTranslateHandler amth = new Affine2DMouseTranslateHandler(getCanvas2D());
        // Only horizontal moves are allowed, so the point stays at y = 0 and only its x changes.
        amth.setinXOnly(true);
        m_x.addHandler(amth);

        m_pointOfExpansion.setEditable(true);
        pointProp = new PointDisplayProperties();
        pointProp.setObjectColor(Color.blue);
        m_x.setDisplayProperties(pointProp);

        prop = new DisplayProperties();
        prop.setObjectColor(Color.blue);
        m_pointOfExpansion.setDisplayProperties(prop);

        m_nParameter = new MMDouble(m_nParamInitialValue);
        m_nParameter.setLabel(m_n);
        m_nParameter.setEditable(true);
        // The slider is the container view of m_nParameter, so moving it changes that number, and
        // the series depends on it.
        m_nSlider = (MMDoubleSliderPanel) m_nParameter.getAsContainerContent(MMDouble.SLIDER);

        // The first expansion point is the point's x, which is 1 here.
        m_seriesFunction = new MMTaylorSeriesDefByOp(m_numberClass, m_function, m_x.getXAsDouble());
        m_seriesFunction.setEditable(false);
        m_seriesFunction.setStartingIndex(0);
    }

    private void defineDependencies() {
        m_seriesFunction.dependsOn(
            new MMObjectIF[] { m_nParameter, m_x, m_function }, new DependencyAdapter() {
                        public void doUpdate() {
                            // The double is truncated to an int, e.g. 3.7 becomes 3. In integer
                            // mode the slider value is already whole.
                            m_seriesFunction.setN((int)m_nParameter.getDouble());
                            m_seriesFunction.setFunction(m_function);                            
                            m_seriesFunction.setPoint(m_x.getXAsDouble());
                            // Refreshes the x0 field after a drag. The dependency below is the
                            // reverse direction.
                            m_pointOfExpansion.setDouble(m_x.getXAsDouble());
                        }
                    });

            m_x.dependsOn(m_pointOfExpansion,new DependencyAdapter(){
            	public void doUpdate(){
            		// Typing into the x0 field moves the point. Its y stays as it was.
            		m_x.setX(m_pointOfExpansion.getDouble());
            	}
            });

    }

    public void initializeObjects() {
        try {
            // getParameter may fail when no applet context exists, e.g. when started from main.
            // Any exception keeps the default expression.
            String functionExpression = getParameter("function");
            if(functionExpression != null)
                m_initialExpression = functionExpression;
        }catch (Exception e) { /* keep the default expression */ }
        
        m_function.setOperation ( m_initialExpression );
        m_nSlider.setBounds ( m_nParamLeftBound, m_nParamRightBound );
        m_nParameter.setDouble ( m_nParamInitialValue );
        m_nSlider.setAllowOnlyIntegers ( m_allowOnlyIntegers );

        // A world centred at (0,0) with width and height 1 is replaced by a uniform 10 by 10 view.
        // Any other world goes through adjustWorld2Screen.
        if (getWorldCenterX () == 0 && getWorldCenterY () == 0 && getWorldHeight () == 1 && getWorldWidth () == 1)
            getCanvas2D().getW2STransformationHandler().setUniformWorldDim(m_initialCanvasDim);
        else
            adjustWorld2Screen ();

        m_nSlider.render ();
        // Puts the point back at (1,0) and syncs x0, so a reset also restores the expansion point.
        m_x.setXY(1,0);
        m_pointOfExpansion.setDouble(m_x.getXAsDouble());

        m_seriesFunction.setFunction(m_function);
        m_seriesFunction.setPoint(m_x.getXAsDouble());
        m_seriesFunction.setN((int)m_nParameter.getDouble());
        m_seriesFunction.setBoundarysVisible(false);      
        PolygonDisplayProperties prop = new PolygonDisplayProperties();
        prop.setObjectColor(Color.blue);
        prop.setBorderColor(Color.blue);
        prop.setAntiAliasing(false);
        m_seriesFunction.setDisplayProperties(prop);
        
        // Fetched here, not in createObjects. init adds it to the layout only after this method
        // has run.
        m_funcPane = (MMFunctionPanel) m_function.getAsContainerContent();
        m_funcPane.setForeground ( Color.blue );
    }

    public void reset() {
        super.reset();
        initializeObjects();
        getCanvas().renderScene();
        // After the redraw, an action cycle starts from the series object with the restored n, f
        // and point.
        ActionManager.performActionCycleFromObject(m_seriesFunction);
    }


    /**
     * Runs the mathlet outside a browser in a 600 by 600 frame. init and start are called by hand
     * in the usual applet order.
     */
    public static void main ( String [] args ) {
        TaylorApproximation  myApplet = new TaylorApproximation();
        myApplet.init();
        myApplet.start();
        BasicApplicationFrame f = new BasicApplicationFrame(myApplet,600,600);
        f.pack();
        f.setVisible(true);
    }
}
