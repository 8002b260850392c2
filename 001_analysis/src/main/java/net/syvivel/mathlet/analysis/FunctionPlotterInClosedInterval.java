package net.syvivel.mathlet.analysis;

import java.awt.Color;
import java.awt.Font;
import java.util.logging.Level;

import net.syvivel.mathletfactory.action.ActionManager;
import net.syvivel.mathletfactory.action.handler.Affine2DKeyboardTranslateHandler;
import net.syvivel.mathletfactory.action.handler.Affine2DMouseTranslateHandler;
import net.syvivel.mathletfactory.action.updater.DependencyAdapter;
import net.syvivel.mathletfactory.appletskeleton.g2d.SingleG2DCanvasApplet;
import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.PointDisplayProperties;
import net.syvivel.mathletfactory.display.PolygonDisplayProperties;
import net.syvivel.mathletfactory.display.noc.function.MMFunctionPanel;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.math.set.FiniteBorelSet;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMCoordinateSystem;
import net.syvivel.mathletfactory.mmobject.number.MMDouble;
import net.syvivel.mathletfactory.mmobject.set.MMInterval;
import net.syvivel.mathletfactory.transformer.g2d.Affine2DPointTransformer;
import net.syvivel.mathletfactory.transformer.g2d.Cartesian2DCoordinateSystemTransformer;
import net.syvivel.mathletfactory.transformer.g2d.OneChainInRTransformer;
import net.syvivel.mathletfactory.transformer.noc.FunctionTransformer;
import net.syvivel.mathletfactory.transformer.noc.IntervalTransformer;
import net.syvivel.mathletfactory.transformer.noc.NumberTransformer;
import net.syvivel.mathletfactory.util.BasicApplicationFrame;

public class FunctionPlotterInClosedInterval extends SingleG2DCanvasApplet
{
  private Class m_numberClass = MDouble.class;

  private String m_initialExpression = "sin(x)";
  /**
   * The initial domain is [-2π, 2π], about [-6.28, 6.28], and these are also the starting
   * positions of the handles.
   */
  private final double m_initLowerBound = -2.0 * Math.PI, m_initUpperBound =  2.0 * Math.PI;

  // --- component variables -----------------------------------

  private final double m_initialCanvasDim = 4.0 * Math.PI;
  
  private MMFunctionDefByOp m_function;
  private MMAffine2DPoint m_lower, m_upper;
  private MMInterval m_defInterval;
    
  private MMFunctionPanel m_funcPane;
  
  Affine2DPointTransformer aPointTransformer;
  OneChainInRTransformer aFunctionGraphTransformer;
  Cartesian2DCoordinateSystemTransformer coordinateSystemTransformer;
  
  IntervalTransformer transformerForTheInterval;
  FunctionTransformer transformerForStringRepresentationOfFunction;
  NumberTransformer transformerForNumbers;

  /**
   * Initialisiert das Applet. Things to observe: Instanzieren der Objekte, Positionieren der Objekte (add), Dependencys 
   */
  
  public void init()
  {
    super.init();
		setLoggerLevel(Level.SEVERE);
    
    // --- add objects -----------------------------
    /*
     * Displays the coordinate system.
     */
    MMCoordinateSystem coordSys = new MMCoordinateSystem();
    coordSys.setYAxisLabel("f(x)");
    getCanvas2D().addObject(coordSys);
			  

    // createObjects must run first, because initializeObjects and defineDependencies use the
    // objects it creates.
    createObjects();

    initializeObjects(); // if states for objects are to be set
  
    defineDependencies(); // static dependencies
    
    getCanvas2D().addObject(m_function);
    getCanvas2D().addObject(m_lower);
    getCanvas2D().addObject(m_upper);
      
    addText("Funktionsvorschrift:");
    insertTab();
    addControl(m_funcPane);
    insertLineBreak();      
    insertHSpace(10);
    addText("Definitionsbereich:");
    insertTab();
    addMMObjectAsContainerContent(m_defInterval);

    addResetButton();
  }    
  

	private void createObjects()
  {
    // create function expression
    m_function = new MMFunctionDefByOp(m_numberClass, m_initialExpression);
    m_function.setEditable(true);
    m_funcPane = (MMFunctionPanel) m_function.getAsContainerContent();
    DisplayProperties props = m_function.getDisplayProperties();
    props.setFont(new Font("Serif", Font.PLAIN, 25));
    m_function.setDisplayProperties(props);
    
    // create points 
    //   the dist of both points is needed to specify the graphs domain
    //   the points are two draggable handles indicating the domain of the function
    Affine2DMouseTranslateHandler amth = new Affine2DMouseTranslateHandler(getCanvas2D());
    Affine2DKeyboardTranslateHandler akth = new Affine2DKeyboardTranslateHandler(getCanvas2D());
    // Both handlers are limited to x, which keeps the handles on the x axis. The interval updaters
    // rely on this when they place the handles at y = 0.
    akth.setinXOnly(true);
    amth.setinXOnly(true);

    m_lower = new MMAffine2DPoint(m_numberClass);
    // The same two handler instances serve both handles.
    m_lower.addHandler(amth);
    m_lower.addHandler(akth);

    m_upper = new MMAffine2DPoint(m_numberClass);    
    m_upper.addHandler(amth);
    m_upper.addHandler(akth);
 
    /*
     * Creates the interval and initializes it with the initial bounds.
     */
    m_defInterval = new MMInterval(MMDouble.class, m_initLowerBound, false, m_initUpperBound, false, false);  
  }

 
  private void defineDependencies()
  {
    // changes in m_defInterval restrict the domain of the function
    m_function.dependsOn(m_defInterval, new DependencyAdapter() {
      public void doUpdate()
      {
        // Every change to the interval replaces the function's domain with a new set built from
        // it, so the graph is drawn only between the two handles.
        m_function.setBorelSet(new FiniteBorelSet(m_defInterval));
      }
    });
   
    // changes in the border points will cause the change of the interval bounds
    m_defInterval.dependsOn(new MMAffine2DPoint[] {m_lower, m_upper}, new DependencyAdapter() {
      // The array order fixes free[0] as the lower handle and free[1] as the upper one, and
      // swapping it would swap the bounds. This updater and the two below link both ways: the
      // handles drive the interval and the interval drives the handles.
      public void doUpdate(MMObjectIF dep, MMObjectIF[] free)
      {              
        MMInterval interval = (MMInterval)dep;
        MMAffine2DPoint lowerP = (MMAffine2DPoint)free[0];
        MMAffine2DPoint upperP = (MMAffine2DPoint)free[1];

        // Each bound comes from a single coordinate entry of its handle. The other coordinate is
        // never read, because the handles move only along x and sit at y = 0. The false flags
        // repeat the ones given at creation, so dragging changes only the values and never the
        // boundary type.
        interval.setLowerBoundary(lowerP.getProjectiveCoordinatesOfPoint().getEntryRef(1), false);
        interval.setUpperBoundary(upperP.getProjectiveCoordinatesOfPoint().getEntryRef(1), false);        
      }
    });
    
    // changes to the interval will cause the translation of the points
    m_lower.dependsOn(m_defInterval, new DependencyAdapter() {
      public void doUpdate()
      {
        m_lower.setXY(m_defInterval.getLowerBoundaryVal().getDouble(), 0.0);
      }
    });
    m_upper.dependsOn(m_defInterval, new DependencyAdapter() {
      public void doUpdate()
      {
        m_upper.setXY(m_defInterval.getUpperBoundaryVal().getDouble(), 0.0);
      }
    });
  }
	

  // initializes the function expression,
  // the points on the axis and the interval
  public void initializeObjects()
  {

    // *** LOAD PARAMETERS ****************************************

    /*
     * If the user has specified parameters that are to be imported,
     * set them now.
     */
    try {
      // A "function" parameter replaces the default expression. m_function was already built with
      // the default in createObjects, so the new expression takes effect through setOperation
      // below.
      String functionExpression = getParameter("function");
      if (functionExpression != null)
        m_initialExpression = functionExpression;
      
    } catch (Exception e) {
      // No initial function expression given by the user. Take pre-specified parameters.
    }

    // 1. Initialize the world coordinate system. Set the world sizes to the default value.

    /*
     * If none of the parameters center, width and height have been specified by the user,
     * the default value 1x1 is still set and the canvas dimension will be set to the
     * initial canvas dimension. That way it is ensured, that the coordinate system won't be
     * too small.
     */
    if (getWorldCenterX()==0.0 && getWorldCenterY()==0.0 && getWorldHeight()==1.0 && getWorldWidth()==1.0) {
      // With the default 1x1 world the canvas gets 4π ≈ 12.57 units. That matches the width of the
      // initial interval from -2π to 2π.
      getCanvas2D().getW2STransformationHandler().setUniformWorldDim(m_initialCanvasDim);
    } else {
      /*
       * Otherwise the world is adjusted to the parameters entered by the user.
       */
      adjustWorld2Screen();
    }

   // 2. Initialize the function expression
    m_function.setOperation(m_initialExpression);
    m_function.setBoundarysVisible(false);
    PolygonDisplayProperties prop = new PolygonDisplayProperties();
    prop.setObjectColor(Color.blue); 
    prop.setBorderColor(Color.blue);
    m_function.setDisplayProperties(prop);


    // 3. Initialize the points
    PointDisplayProperties pointProp = new PointDisplayProperties();
    pointProp.setObjectColor(Color.red);    
    pointProp.setPointRadius(3);

    // init the points     
    m_lower.setXY(m_initLowerBound, 0.0);
    m_upper.setXY(m_initUpperBound, 0.0);
    m_lower.setDisplayProperties(pointProp);
    m_upper.setDisplayProperties(pointProp);
    
    // 4. Initialize the borders
    m_defInterval.setEditable(true);
    m_defInterval.setBoundary(new MMDouble(m_initLowerBound), false, new MMDouble(m_initUpperBound), false, false);
    // The bound fields are read-only, so the bounds change only by dragging the handles or on
    // reset.
    m_defInterval.setLowerBoundaryEditable(false);
    m_defInterval.setUpperBoundaryEditable(false);
  }


  public void reset(){
    super.reset();
    initializeObjects();
    // initializeObjects moves the handles with setXY directly. Starting a cycle from each handle
    // pushes the restored positions through the interval to the function's domain.
    ActionManager.performActionCycleFromObject(m_lower);
    ActionManager.performActionCycleFromObject(m_upper);
  }
 
  // to run this applet, use the following lines   
  public static void main(String[] args)
  {
    FunctionPlotterInClosedInterval myApplet = new FunctionPlotterInClosedInterval();
    myApplet.init();
    myApplet.start();
    BasicApplicationFrame f = new BasicApplicationFrame(myApplet, 600);
    f.pack();
    f.setVisible(true);
  }
}
