/*
 * Plots a function, a draggable point x0 on its graph, and a rectangle centred on that point that
 * reaches delta to each side and epsilon up and down. The rectangle is green or red depending on a
 * sampled check of whether the graph stays inside it. init builds the objects, gives them values,
 * wires their dependencies and then adds them to the canvas and the control panel. Changing the
 * function moves x0's y; moving x0 or changing epsilon or delta moves the four corners; the
 * rectangle then copies the corners and recomputes its colour.
 */
package net.syvivel.mathlet.analysis;

import java.awt.Color;

import net.syvivel.mathletfactory.action.ActionManager;
import net.syvivel.mathletfactory.action.handler.Affine2DMouseTranslateHandler;
import net.syvivel.mathletfactory.action.updater.DependencyAdapter;
import net.syvivel.mathletfactory.appletskeleton.g2d.SingleG2DCanvasApplet;
import net.syvivel.mathletfactory.display.PointDisplayProperties;
import net.syvivel.mathletfactory.display.PolygonDisplayProperties;
import net.syvivel.mathletfactory.display.noc.number.MMDoubleSliderPanel;
import net.syvivel.mathletfactory.math.geom.affine.Affine2DPoint;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPolygon;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMCoordinateSystem;
import net.syvivel.mathletfactory.mmobject.number.MMDouble;
import net.syvivel.mathletfactory.util.BasicApplicationFrame;

/**
 * <p>This applet gets a continuus function and an x0. It draws a green rectangle
 * around the point (x0 | f(x0)), whose sides are the distance epsilon and 
 * the distance delta to x0. You can now choose the values of epsilon and delta
 * and you will be shown, if that rectangle fits inside the function or not.</p>
 * 
 * <p>The function and the graph (x0 | f(x0)) can be modified with some
 * usual handlers</p>
 * 
 * ATTENTION: the method testEpsilonDelta checks at the moment
 * only some values of the actual rectangle, but does not give you an
 * absolute correct answer about the epsilon delta criteria.
 * 
 */
public class EpsilonDelta
    extends SingleG2DCanvasApplet
{
    /**
     * Number type handed to the function and to every point it creates.
     */
    private Class m_numberClass = MDouble.class;

    /**
     * Default expression, replaced in initializeObjects when the applet has a "function"
     * parameter.
     */
    private String m_initialExpression = "sin(x)";

    /**
     * Uniform world size used only when the canvas still has its default unit world.
     */
    private final double m_initialCanvasDim = 2.5 * Math.PI;

    private MMFunctionDefByOp m_function;

    private MMAffine2DPoint m_topLeftPoint;

    private MMAffine2DPoint m_topRightPoint;

    private MMAffine2DPoint m_bottomLeftPoint;

    private MMAffine2DPoint m_bottomRightPoint;

    private MMAffine2DPoint m_x0;

    private final int m_defaultVerticesCount = 300;

    private MMDouble m_epsilon;
                      
    private MMDouble m_delta;
    
    /*visuals*/
    
    private PolygonDisplayProperties functionProp;
    private PolygonDisplayProperties recProp;
    private PointDisplayProperties pointProp;
                      
    
    private boolean m_allowOnlyIntegers = false;                  

    
    /**
     * Both sliders share these bounds, so epsilon and delta always lie in [0.01, 2].
     */
    private double m_paramLeftBound = 0.01;
    
    private double m_paramRightBound = 2;

    private MMDoubleSliderPanel m_epsilonSlider;

    private MMDoubleSliderPanel m_deltaSlider;

    private MMAffine2DPolygon m_rectangle;
    
    /**
     * testEpsilonDelta gives up with false where |f'| exceeds this value.
     */
    private static int UPPERBOUND = 100000; // by no-continuity reject the value
    /**
     * A sampling step is 2*delta/(STEPS + |f'|*CONST), so steeper parts are sampled more densely;
     * with delta=1 and f'=0 the step is 0.02, and with f'=1 it is 2/110, about 0.018.
     */
    private static int STEPS = 100; // plus for every step
    private static int CONST = 10; // multiplier
                      
    public void init()
    {
        super.init();
        setTitle("epsilon_delta");
        getCanvas2D().addObject(new MMCoordinateSystem());
        // The order matters: initializeObjects uses the sliders and points made by createObjects,
        // and the dependencies are wired only after the starting values are set.
        createObjects();
        initializeObjects();
        defineDependencies();
        getCanvas2D().addObject(m_function);
        getCanvas2D().addObject(m_rectangle);
        getCanvas2D().addObject(m_x0);
        addMMObjectAsContainerContent(m_function);
        insertLineBreaks(1);
        addControl(m_epsilonSlider);
        insertLineBreaks(1);
        addControl(m_deltaSlider);
        insertLineBreaks(2);
        addResetButton();
    }

    private void createObjects()
    {
        m_epsilon = new MMDouble(1);    
        m_epsilon.setLabel("\u03b5");
        m_epsilon.setEditable(true);
        m_delta = new MMDouble(1);
        m_delta.setLabel("\u03b4");
        m_delta.setEditable(true);
        m_function = new MMFunctionDefByOp(m_numberClass, m_initialExpression);
        // The handler ties x0's y to the function, so dragging x0 keeps it on the graph.
        Affine2DMouseTranslateHandler amth = new Affine2DMouseTranslateHandler(getCanvas2D());
        amth.setYDefinedByFunction(true, m_function);
        m_x0 = new MMAffine2DPoint(m_numberClass);
        m_x0.addHandler(amth);
        m_bottomLeftPoint = new MMAffine2DPoint(m_numberClass);
        m_bottomRightPoint = new MMAffine2DPoint(m_numberClass);
        m_topLeftPoint = new MMAffine2DPoint(m_numberClass);
        m_topRightPoint = new MMAffine2DPoint(m_numberClass);
        // Vertices run bottom-left, bottom-right, top-right, top-left, and the same order is used
        // by every setVertex call below.
        m_rectangle = new MMAffine2DPolygon(new Affine2DPoint[]{m_bottomLeftPoint, m_bottomRightPoint, m_topRightPoint, m_topLeftPoint});
        m_epsilonSlider = (MMDoubleSliderPanel) m_epsilon.getAsContainerContent(MMDouble.SLIDER);
        m_deltaSlider = (MMDoubleSliderPanel) m_delta.getAsContainerContent(MMDouble.SLIDER);
    }
    
    public void initializeObjects(){
        try
        {
            // Any exception while reading the parameter is ignored and the default expression is
            // kept.
            String functionExpression = getParameter("function");
            if (functionExpression != null)
            {
                m_initialExpression = functionExpression;
            }
        }
        catch (Exception e)
        {}
        // A world centred at the origin with width and height 1 counts as unset and gets the
        // 2.5*pi view; any other world is adjusted to the screen instead.
        if(getWorldCenterX()==0 && getWorldCenterY()==0 && getWorldHeight()==1 && getWorldWidth()==1){
            getCanvas2D().getW2STransformationHandler().
            setUniformWorldDim(m_initialCanvasDim);
        }else{
            adjustWorld2Screen();
        }
        
        m_epsilonSlider.setBounds(m_paramLeftBound, m_paramRightBound);
        // The value is set after the bounds so that it lies inside the slider range.
        m_epsilon.setDouble(1);
        m_epsilonSlider.setAllowOnlyIntegers(m_allowOnlyIntegers);
        
        m_deltaSlider.setBounds(m_paramLeftBound, m_paramRightBound);
        m_delta.setDouble(1);
        m_deltaSlider.setAllowOnlyIntegers(m_allowOnlyIntegers);
        
        // The function was built from the default expression, so this applies any expression read
        // from the parameter.
        m_function.setOperation(m_initialExpression);
        m_function.setVerticesCount(m_defaultVerticesCount);
        m_function.setBoundarysVisible(false);
        m_function.setEditable(true);
        
        // x0 starts on the graph at x=0; for sin(x) this is (0, 0).
        m_x0.setXY(0, m_function.evaluate(0));
        
        // Corners are (x0 +/- delta, y0 +/- epsilon); with x0=(0,0) and epsilon=delta=1,
        // bottom-left is (-1,-1) and top-right is (1,1).
        m_bottomLeftPoint.setXY(m_x0.getXAsDouble() - m_delta.getDouble(), m_x0.getYAsDouble() - m_epsilon.getDouble());
        m_bottomRightPoint.setXY(m_x0.getXAsDouble() + m_delta.getDouble(), m_x0.getYAsDouble() - m_epsilon.getDouble());
        m_topLeftPoint.setXY(m_x0.getXAsDouble() - m_delta.getDouble(), m_x0.getYAsDouble() + m_epsilon.getDouble());
        m_topRightPoint.setXY(m_x0.getXAsDouble() + m_delta.getDouble(), m_x0.getYAsDouble() + m_epsilon.getDouble());
        m_rectangle.setVertex(0, m_bottomLeftPoint);
        m_rectangle.setVertex(1, m_bottomRightPoint);
        m_rectangle.setVertex(2, m_topRightPoint);
        m_rectangle.setVertex(3, m_topLeftPoint);
        functionProp = new PolygonDisplayProperties();
        functionProp.setObjectColor(Color.blue);
        functionProp.setBorderColor(Color.blue);
        functionProp.setAntiAliasing(false);
        m_function.setDisplayProperties(functionProp);
        pointProp = new PointDisplayProperties();
        pointProp.setObjectColor(Color.red);
        pointProp.setPointRadius(3);
        pointProp.setAntiAliasing(false);
        m_x0.setDisplayProperties(pointProp);
        // All five points share one PointDisplayProperties object, so a change to pointProp
        // changes all of them.
        m_topLeftPoint.setDisplayProperties(pointProp);
        m_topRightPoint.setDisplayProperties(pointProp);
        m_bottomLeftPoint.setDisplayProperties(pointProp);
        m_bottomRightPoint.setDisplayProperties(pointProp);
        recProp = new PolygonDisplayProperties();
        recProp.setObjectColor(Color.green);
        recProp.setLineWidth(0.5);
        recProp.setBorderColor(Color.black);
        recProp.setFilled(true);
        recProp.setTransparency(0.3);        
        recProp.setAntiAliasing(false);
        m_rectangle.setDisplayProperties(recProp);
        m_epsilonSlider.render();
        m_deltaSlider.render();
    }

    private void defineDependencies()
    {
        m_x0.dependsOn(m_function, new DependencyAdapter() {
            public void doUpdate()
            {
                // Only y is recomputed; x0 keeps its x when the function expression changes.
                m_x0.setY(m_function.evaluate(m_x0.getXAsDouble()));
            }
        });
        m_bottomLeftPoint.dependsOn(new MMObjectIF[]{m_x0, m_epsilon, m_delta}, new DependencyAdapter(){
           public void doUpdate() {
               m_bottomLeftPoint.setXY(m_x0.getXAsDouble() - m_delta.getDouble(), m_x0.getYAsDouble() - m_epsilon.getDouble());
           }
        });
        m_bottomRightPoint.dependsOn(new MMObjectIF[]{m_x0, m_epsilon, m_delta}, new DependencyAdapter(){
           public void doUpdate() {
               m_bottomRightPoint.setXY(m_x0.getXAsDouble() + m_delta.getDouble(), m_x0.getYAsDouble() - m_epsilon.getDouble());
           }
        });
        m_topLeftPoint.dependsOn(new MMObjectIF[]{m_x0, m_epsilon, m_delta}, new DependencyAdapter(){
           public void doUpdate() {
               m_topLeftPoint.setXY(m_x0.getXAsDouble() - m_delta.getDouble(), m_x0.getYAsDouble() + m_epsilon.getDouble());
           }
        });
        m_topRightPoint.dependsOn(new MMObjectIF[]{m_x0, m_epsilon, m_delta}, new DependencyAdapter(){
           public void doUpdate() {
               m_topRightPoint.setXY(m_x0.getXAsDouble() + m_delta.getDouble(), m_x0.getYAsDouble() + m_epsilon.getDouble());
           }
        });
        // Besides the corners, the rectangle listens to the function, x0, epsilon and delta, so
        // its colour is retested after a function edit even if the corners stay put.
        m_rectangle.dependsOn(new MMObjectIF[]{m_bottomLeftPoint, m_bottomRightPoint, m_topLeftPoint, m_topRightPoint, m_function, m_x0, m_epsilon, m_delta}, new DependencyAdapter(){
           public void doUpdate() {
               // The colour goes back to green before each test, so red stays only while the test
               // fails.
               recProp.setObjectColor(Color.green);
               m_rectangle.setVertex(0, m_bottomLeftPoint);
               m_rectangle.setVertex(1, m_bottomRightPoint);
               m_rectangle.setVertex(2, m_topRightPoint);
               m_rectangle.setVertex(3, m_topLeftPoint);
               if(!(testEpsilonDelta(m_function, m_x0, m_epsilon, m_delta))){
                   recProp.setObjectColor(Color.red);
               }
           }
        });
    }
    
    /**
     * Walks from x0-delta to the right while f(t) stays within [y0-epsilon, y0+epsilon], both ends
     * included, and returns true once t passes x0+delta. It returns false as soon as a sample
     * leaves the band or |f'| exceeds UPPERBOUND. For example, with sin, x0=0, delta=1 and
     * epsilon=0.5, sin(-1) is about -0.84, which is below -0.5, so the loop is never entered and
     * the result is false (red). With epsilon=1 every sample fits and the result is true.
     */
    private boolean testEpsilonDelta(MMFunctionDefByOp function, MMAffine2DPoint x0, MMDouble epsilon, MMDouble delta) {
        double testCoord = x0.getXAsDouble()-delta.getDouble();
        while(!(function.evaluate(testCoord)>x0.getYAsDouble() + epsilon.getDouble()) && !(function.evaluate(testCoord)<x0.getYAsDouble() - epsilon.getDouble())){     
            if (Math.abs(function.getDerivativeByNumeric().evaluate(testCoord)) > UPPERBOUND) return false;
            testCoord += 2*delta.getDouble()/(STEPS + Math.abs(function.getDerivativeByNumeric().evaluate(testCoord))*CONST);
            // The last sample checked is the last one at or below x0+delta, so x0+delta itself is
            // tested only if a step lands exactly on it.
            if(!(testCoord<=x0.getXAsDouble() +delta.getDouble())) 
                return true;
        }
        return false;
    }

    public void reset()
    {
        super.reset();
        // Puts the sliders, the function, x0 and the corners back to their starting values.
        initializeObjects();
        // Starts an update cycle from the function so that x0, the corners and the rectangle
        // colour are all recomputed from the reset values.
        ActionManager.performActionCycleFromObject(m_function);
    }
    
    
    /**
     * Runs the applet as a standalone application in a 600x600 frame, calling init and start
     * before the frame is shown.
     */
    public static void main(String[] args) {
        EpsilonDelta myApplet = new EpsilonDelta();
        myApplet.init();
        myApplet.start();
        BasicApplicationFrame f = new BasicApplicationFrame(myApplet, 600, 600);
        f.pack();
        f.setVisible(true);
    }
}
