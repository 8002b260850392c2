/*
 * Draws a function with two handles on the x-axis that bound an interval, splits the interval into
 * n trapezoids, and shows their summed area beside the exact integral. The handles move only
 * horizontally, by mouse or keys. Moving them updates the bound fields, sets the function's domain
 * to the interval between them, and feeds the integral and area updaters. The area updater clears
 * all polygons, draws one four-corner polygon per step and sums the trapezoid rule, and it reruns
 * when n or the function changes. init calls createObjects, initializeObjects and
 * defineDependencies in that order. reset moves the handles back and restarts the cycles.
 */
package net.syvivel.mathlet.analysis;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

import net.syvivel.mathletfactory.action.ActionManager;
import net.syvivel.mathletfactory.action.handler.Affine2DKeyboardTranslateHandler;
import net.syvivel.mathletfactory.action.handler.Affine2DMouseTranslateHandler;
import net.syvivel.mathletfactory.action.updater.DependencyAdapter;
import net.syvivel.mathletfactory.appletskeleton.g2d.SingleG2DCanvasApplet;
import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.PointDisplayProperties;
import net.syvivel.mathletfactory.display.PolygonDisplayProperties;
import net.syvivel.mathletfactory.display.noc.function.MMFunctionPanel;
import net.syvivel.mathletfactory.display.noc.number.MMDoubleSliderPanel;
import net.syvivel.mathletfactory.math.geom.affine.Affine2DPoint;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.math.set.FiniteBorelSet;
import net.syvivel.mathletfactory.math.set.Interval;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPolygon;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMCoordinateSystem;
import net.syvivel.mathletfactory.mmobject.number.MMDouble;
import net.syvivel.mathletfactory.util.BasicApplicationFrame;

/**
 * The class defines the Applet "Trapezoid approximation" according to Mathletfactory in the Syvivel-Project.
 * You can get the trapezoid approximation under the function for the value A of the lower bound L and the upper bound U.
 * You can also change the value of n in the trapezoid approximation, the function can be set as initial expression.
 */
public class TrapezoidApproximation extends SingleG2DCanvasApplet {
	
	/**
	 * Field initialisers run in source order, so this is set before m_upper and m_lower are
	 * constructed with it.
	 */
	private Class m_numberClass = MDouble.class;
	
	private String m_initialExpression = "sin(x)";
	
	/**
	 * The handles start at -π and 2π. The 3π canvas size equals the length of that interval.
	 */
	private final double m_initLowerBound = -Math.PI;
	
	private final double m_initUpperBound = 2*Math.PI;
	
	private final double m_initialCanvasDim = 3*Math.PI;
	
    private MMFunctionDefByOp m_function;
    
    private Interval m_defInterval;
    
    /**
     * Upper handle. Its x is echoed in m_ub and used as the upper limit of the integral.
     */
    private MMAffine2DPoint m_upper = new MMAffine2DPoint(m_numberClass);
    
    private MMAffine2DPoint m_lower = new MMAffine2DPoint(m_numberClass);
    
    /**
     * Starts as a polygon through the two handles and carries the dependency that clears
     * trapezoids when the function changes. The area updater later reassigns it to each trapezoid
     * it draws.
     */
    private MMAffine2DPolygon p = new MMAffine2DPolygon(new Affine2DPoint[] {m_upper, m_lower});
    
    /**
     * Number fields that echo the handles' x coordinates. The area updater reads its bounds from
     * these fields, not from the handles.
     */
    private MMDouble m_ub;
    
    private MMDouble m_lb;
    
    private MMDouble m_area;
    
    /**
     * Number of trapezoids, driven by m_slider.
     */
    private MMDouble m_n;
    
    private MMDouble m_integralValue;
    
    private MMDoubleSliderPanel m_slider;
    
    private MMFunctionPanel m_funcPane;
    
    /**
     * One keyboard handler and one mouse handler are shared by both handles.
     */
    private Affine2DKeyboardTranslateHandler akth;
    
    private Affine2DMouseTranslateHandler amth;

    public void init() {
        super.init();

        createObjects();
        initializeObjects();
        defineDependencies();
        
        JLabel funcLabel = new JLabel();
        funcLabel.setText(getMessage ("Function")+":");
        addControl(funcLabel);
        insertHSpace(4);
        m_funcPane.setForeground(Color.blue);
        addControl(m_funcPane);
        insertLineBreak();

        JLabel lbLabel = new JLabel();
        lbLabel.setText(getMessage ( "lower_bound" )+":");
        addControl(lbLabel);
        addMMObjectAsContainerContent(m_lb);
        insertHSpace(40);
        
        JLabel ubLabel = new JLabel();
        ubLabel.setText(getMessage ( "upper_bound" )+":");
        addControl(ubLabel);
        addMMObjectAsContainerContent(m_ub);
        insertLineBreak();
        
        // The slider after this label sets n, the number of trapezoids.
        addText("step");
        addControl(m_slider);
        insertLineBreak();

        JLabel areaLabel = new JLabel();
        areaLabel.setText(getMessage ( "area" )+":");
        addControl(areaLabel);
        addMMObjectAsContainerContent(m_area);
        insertHSpace(40);
        
        
        JLabel integLabel = new JLabel();
        integLabel.setText(getMessage ( "integral" )+":");
        addControl(integLabel);
        addMMObjectAsContainerContent(m_integralValue);

        addResetButton();
    }

    private void createObjects() {
        m_function = new MMFunctionDefByOp(m_numberClass, m_initialExpression);
        // Sets a 25 pt serif font on the function's display properties before its panel is taken.
        DisplayProperties props = m_function.getDisplayProperties();
        props.setFont(new Font("Serif", Font.PLAIN, 25));
        m_function.setDisplayProperties(props);
        m_function.setEditable(true);
        m_funcPane = (MMFunctionPanel) m_function.getAsContainerContent ();
        
        // The domain starts as the closed interval [-10, 10]; the handle dependency later replaces
        // it with the closed interval between the handles.
        m_defInterval = new Interval(m_numberClass, -10, false, 10 , false);
        
    	m_n = new MMDouble();
        m_n.setLabel("n");
        m_slider = (MMDoubleSliderPanel) m_n.getAsContainerContent(MMDouble.SLIDER);
        // Steps are whole numbers. The range of 1 to 50 is set later in initializeObjects.
        m_slider.setAllowOnlyIntegers(true);
        
    	m_ub = new MMDouble(m_initUpperBound);
        m_lb = new MMDouble(m_initLowerBound);
    	m_area = new MMDouble(-1.96);
        m_integralValue = new MMDouble();
        
        amth = new Affine2DMouseTranslateHandler(getCanvas());
        akth = new Affine2DKeyboardTranslateHandler(getCanvas());
        akth.setinXOnly(true);
        amth.setinXOnly(true);
        // The handles start at the ends of the initial interval on the x-axis.
        m_upper.setXY(m_initUpperBound,0);
        m_lower.setXY(m_initLowerBound,0);
        m_upper.addHandler(akth);
        m_upper.addHandler(amth);
        
        m_lower.addHandler(akth);
        m_lower.addHandler(amth);
        
        // The same properties object, red with radius 3, is given to both handles.
        PointDisplayProperties pp1 = (PointDisplayProperties) m_upper.getDisplayProperties();
        pp1.setObjectColor(Color.red);
        pp1.setPointRadius(3);
        m_upper.setDisplayProperties(pp1);
        m_lower.setDisplayProperties(pp1);
        
        // add to canvas
        getCanvas2D().addObject(new MMCoordinateSystem());
        // Only the axes, the graph and the handles are added here. The area updater adds the
        // trapezoids.
        getCanvas().addObject(m_function);
        getCanvas().addObject(m_upper);
        getCanvas().addObject(m_lower);
    }

    private void defineDependencies() {
     
       // The upper bound field follows the upper handle's x. Drawn trapezoids are cleared before
       // the new value is set.
       m_ub.dependsOn(m_upper, new DependencyAdapter(){
    	   public void doUpdate(MMObjectIF dependant,MMObjectIF free){	
    	   getCanvas2D().removeAllObjectsOfType(MMAffine2DPolygon.class);
		   getCanvas2D().repaint();
    	   ((MMDouble)dependant).setDouble(((MMAffine2DPoint)free).getXAsDouble());
    	   
    	   }
       });
   
       // Same as above for the lower handle and m_lb.
       m_lb.dependsOn(m_lower, new DependencyAdapter(){
    	   public void doUpdate(MMObjectIF dependant,MMObjectIF free){
    		   getCanvas2D().removeAllObjectsOfType(MMAffine2DPolygon.class);
			   getCanvas2D().repaint();
    		   ((MMDouble)dependant).setDouble(((MMAffine2DPoint)free).getXAsDouble());
    	   
    	   }
       });
       
       // The area updater tests both bounds against this domain before it draws anything.
       m_function.dependsOn(new MMAffine2DPoint[] { m_lower , m_upper },new DependencyAdapter(){
    	   public void doUpdate(){
    		   // Swapped handles still span the interval between them.
    		   double lower = m_lower.getXAsDouble(), upper = m_upper.getXAsDouble();
    		   m_defInterval.setBoundary(Math.min(lower, upper), false, Math.max(lower, upper), false);
    		   m_function.setBorelSet(new FiniteBorelSet(m_defInterval));
    	   }
       });
       
       // Any change to the function clears the drawn trapezoids.
       p.dependsOn(m_function,new DependencyAdapter(){
    	   public void doUpdate(){
    		   getCanvas2D().removeAllObjectsOfType(MMAffine2DPolygon.class);
			   getCanvas2D().repaint();
			   } 
       });
       
       m_integralValue.dependsOn(new MMObjectIF[] { m_lower, m_upper, m_function},new DependencyAdapter(){
    	   public void doUpdate(){
    		   // Takes the primitive returned for the lower handle's x and evaluates it at the
    		   // upper handle's x. For sin(x) on [-π, 2π] the exact value is cos(-π) − cos(2π) =
    		   // −2.
    		   m_integralValue.setDouble(m_function.getPrimitive(m_lower.getXAsDouble()).evaluate(m_upper.getXAsDouble()));
    		   
    	   }
       });
       
       m_area.dependsOn(new MMObjectIF[] { m_n, m_lower, m_upper, m_function},new DependencyAdapter(){
    	   public void doUpdate(){
    		   // The loop below runs this many times, once per trapezoid. The slider value is
    		   // truncated to an int.
    		   int vertexCount = (int) (m_n.getDouble());
    		   double iub = m_ub.getDouble(), ilb = m_lb.getDouble();
    		   getCanvas2D().removeAllObjectsOfType(MMAffine2DPolygon.class);
    		   // Drawing and summing happen only when both bounds lie in the function's defined
    		   // set. Otherwise a message is printed, no trapezoids are drawn, and m_area keeps
    		   // its last value.
    		   if (m_function.getDefinedSet().getRelation().evaluateFast(new double[] { iub }) &&
    				   m_function.getDefinedSet().getRelation().evaluateFast(new double[] { ilb })){ 
    		   // Width of each strip, e.g. bounds -π and 2π with 8 steps give 3π/8 ≈ 1.178. If the
    		   // bounds are swapped the width is negative and the sum changes sign. A count of 0
    		   // gives an infinite width, skips the loop and sets the area to 0.
    		   double schritt = ((iub - ilb) / vertexCount);
    		   double p_area = 0.0;
    		   for(int j= 0; j < vertexCount; j++ ){
				   // Corners a and b lie on the x-axis at the strip's ends, and d and c lie on the
				   // graph above them. The order a, b, c, d runs along the axis, up the right
				   // side, back along the graph and down.
				   Affine2DPoint m_a = new Affine2DPoint(m_numberClass, ilb+(j*schritt), 0);
				   Affine2DPoint m_b = new Affine2DPoint(m_numberClass, ilb+((j+1)*schritt), 0);
        		   Affine2DPoint m_d = new Affine2DPoint(m_numberClass, ilb+(j*schritt), m_function.evaluate(ilb+(j*schritt)));
        		   Affine2DPoint m_c = new Affine2DPoint(m_numberClass, ilb+((j+1)*schritt), m_function.evaluate(ilb+((j+1)*schritt)));
        		   p = new MMAffine2DPolygon(new Affine2DPoint[] {m_a, m_b, m_c, m_d});
        		   p.isClosed();
        		   getCanvas2D().addObject(p);
        		   // Trapezoid rule: width times the mean of the two end values, so strips below
        		   // the axis count negatively. One step on [-π, 2π] for sin(x) gives about 0,
        		   // while the integral is −2.
        		   p_area = p_area + (schritt*(m_function.evaluate(ilb+(j*schritt))+m_function.evaluate(ilb+((j+1)*schritt))))/2;
    		   }
    		   m_area.setDouble(p_area);
    		   	}
    		   else System.out.println("the function is not defined in the set!");  
    	   }
       });

    }


    public void initializeObjects() {
    	// Eight steps at start and after every reset.
    	m_n.setDouble(8);
    	try {
            // getParameter may fail when no applet context exists, e.g. when started from main.
            // Any exception keeps the default expression.
            String functionExpression = getParameter("function");
            if(functionExpression != null)
                m_initialExpression = functionExpression;
        }catch (Exception e) { /* keep the default expression */ }
        
    	
        // The default view is centred on the initial interval, so both handles start on screen.
        getCanvas2D().getW2STransformationHandler().setWorldCentreCoordinates((m_initLowerBound + m_initUpperBound) / 2, 0);
        // A world centred at (0,0) with width and height 1 gets a uniform 3π view. Any other world
        // goes through adjustWorld2Screen.
        if (getWorldCenterX () == 0 && getWorldCenterY () == 0 && getWorldHeight() == 1 && getWorldWidth() == 1)
            getCanvas2D().getW2STransformationHandler().setUniformWorldDim(this.m_initialCanvasDim);
        else
            adjustWorld2Screen ();
        
        // The slider range 1 to 50 keeps n at one or more when it is set by the slider.
        m_slider.setBounds(1, 50);
        m_function.setOperation ( m_initialExpression );
        PolygonDisplayProperties prop = new PolygonDisplayProperties();
        prop.setObjectColor(Color.blue);
        prop.setBorderColor(Color.blue);
        m_function.setDisplayProperties(prop);
    }

    /**
     * The handles go back and the action cycles start from them and the function, so the
     * trapezoids, the area and the integral are recomputed after a reset.
     */
    public void reset() {
        super.reset();
        initializeObjects();
        getCanvas().renderScene();
        // initializeObjects does not touch the handles, so they are moved back here after the
        // scene is redrawn.
        m_lower.setXY(m_initLowerBound,0);
        m_upper.setXY(m_initUpperBound,0);
        ActionManager.performActionCycleFromObject(m_lower);
        ActionManager.performActionCycleFromObject(m_upper);
        ActionManager.performActionCycleFromObject(m_function);
    }
    

    /**
     * Runs the mathlet outside a browser in a 600 by 600 frame. init and start are called by hand
     * in the usual applet order.
     */
    public static void main ( String [] args ) {
        TrapezoidApproximation  myApplet = new TrapezoidApproximation();
        myApplet.init();
        myApplet.start();
        BasicApplicationFrame f = new BasicApplicationFrame(myApplet,600,600);
        f.pack();
        f.setVisible(true);
    }
}
