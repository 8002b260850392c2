/*
 * Plots h, g and their composition g(h(x)) on three stacked canvases and traces one x value
 * through all of them. A point on the upper x axis, moved by mouse or keyboard in x only, is
 * followed by guide segments: up to h(x) in the upper plot, from h(x) on the middle plot's
 * horizontal axis up to g(h(x)), and at x in the lower plot up to g(h(x)). Both formulas can be
 * edited, and the composed function and all six segments are tied to them and to the point through
 * the dependencies set in defineDependencies. init creates the objects, applies start expressions
 * and styles, wires the dependencies and then places everything on the canvases and the control
 * panel.
 */
package net.syvivel.mathlet.analysis;

import java.awt.Color;
import java.awt.Font;
import java.util.logging.Level;

import net.syvivel.mathletfactory.action.ActionManager;
import net.syvivel.mathletfactory.action.handler.Affine2DKeyboardTranslateHandler;
import net.syvivel.mathletfactory.action.handler.Affine2DMouseTranslateHandler;
import net.syvivel.mathletfactory.action.updater.DependencyAdapter;
import net.syvivel.mathletfactory.appletskeleton.g2d.UpperMiddleLowerG2DCanvasApplet;
import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.LineDisplayProperties;
import net.syvivel.mathletfactory.display.PolygonDisplayProperties;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DLineSegment;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMCoordinateSystem;
import net.syvivel.mathletfactory.util.BasicApplicationFrame;

public class FunctionCompositionPlotter extends UpperMiddleLowerG2DCanvasApplet
{

	/**
	 * Number class for both functions; the point and the segments use MDouble directly.
	 */
	private Class m_numberClass = MDouble.class;

	/**
	 * The start expression of g; the "gFunction" parameter replaces it.
	 */
	private String m_initialGExpression = "y^2";
	/**
	 * The start expression of h; the "hFunction" parameter replaces it.
	 */
	private String m_initialHExpression = "sin(x)";
	/**
	 * h is drawn on the upper canvas, g on the middle one over variable y, and their composition
	 * on the lower one.
	 */
	private MMFunctionDefByOp m_hFunction;
	private MMFunctionDefByOp m_gFunction;
	private MMFunctionDefByOp m_composed;

	/**
	 * The draggable point; its x is the input traced through both functions.
	 */
	private MMAffine2DPoint m_point;
	/**
	 * Guide segments: the x/y pair belongs to the upper canvas, fx/fy to the middle and fgx/fgy to
	 * the lower; all their positions are set in the shared dependency adapter.
	 */
	private MMAffine2DLineSegment m_xSegment;
	private MMAffine2DLineSegment m_ySegment;
	private MMAffine2DLineSegment m_fxSegment;
	private MMAffine2DLineSegment m_fySegment;
	private MMAffine2DLineSegment m_fgxSegment;
	private MMAffine2DLineSegment m_fgySegment;

	public void init()
	{
		super.init();
		setLoggerLevel(Level.WARNING);

		MMCoordinateSystem upperCoordSys = new MMCoordinateSystem();
		getUpperCanvas().addObject(upperCoordSys);
		upperCoordSys.setXAxisLabel("x");
		upperCoordSys.setYAxisLabel("h(x)");
		MMCoordinateSystem middleCoordSys = new MMCoordinateSystem();
		getMiddleCanvas().addObject(middleCoordSys);
		middleCoordSys.setXAxisLabel("y");
		middleCoordSys.setYAxisLabel("g(y)");
		MMCoordinateSystem lowerCoordSys = new MMCoordinateSystem();
		getLowerCanvas().addObject(lowerCoordSys);
		lowerCoordSys.setXAxisLabel("x");
		lowerCoordSys.setYAxisLabel("g(h(x))");

		// createObjects must come first because initializeObjects sets operations and properties
		// on the objects it builds.
		createObjects();
		initializeObjects();



		defineDependencies();


		getUpperCanvas().addObject(m_hFunction);
		getUpperCanvas().addObject(m_xSegment);
		getUpperCanvas().addObject(m_ySegment);
		getUpperCanvas().addObject(m_point);
		getMiddleCanvas().addObject(m_gFunction);
		getMiddleCanvas().addObject(m_fxSegment);
		getMiddleCanvas().addObject(m_fySegment);
		getLowerCanvas().addObject(m_composed);
		getLowerCanvas().addObject(m_fgxSegment);
		getLowerCanvas().addObject(m_fgySegment);

		addMMObjectAsContainerContent(m_hFunction);
		insertHSpace(20);
		addMMObjectAsContainerContent(m_gFunction);
		insertHSpace(20);
		addMMObjectAsContainerContent(m_composed);
		addResetButton();
		addScreenShotButton();
		
		// The 5 by 5 world size is set once all objects have been added.
		setWorldWidth(5.0);
		setWorldHeight(5.0);
	}



	private void createObjects()
	{

		// initializeObjects then gives each function its own start expression.
		m_hFunction = new MMFunctionDefByOp(m_numberClass, m_initialGExpression);
		m_gFunction = new MMFunctionDefByOp(m_numberClass, m_initialHExpression);
		// The object must exist before defineDependencies runs; its dependency then rebuilds its
		// operation from the current g and h each time one of them changes.
		m_composed = m_hFunction.getComposed(m_gFunction);
		m_hFunction.setLabel("y = h");
		m_gFunction.setLabel("g");
		// g's formula is read in y, matching the middle axis label "y".
		m_gFunction.setVariableId("y");
		m_composed.setLabel("g \u25e6 h");

		m_hFunction.setEditable(true);
		m_gFunction.setEditable(true);
		// h's formula is shown in a 25-point serif font.
		DisplayProperties props = m_hFunction.getDisplayProperties();
		props.setFont(new Font("Serif", Font.PLAIN, 25));
		m_hFunction.setDisplayProperties(props);

		m_point = new MMAffine2DPoint(MDouble.class);
		Affine2DKeyboardTranslateHandler akth = new Affine2DKeyboardTranslateHandler(getUpperCanvas());
		Affine2DMouseTranslateHandler amth = new Affine2DMouseTranslateHandler(getUpperCanvas());
		// Both handlers are limited to x, so the point stays at y=0 on the upper x axis.
		amth.setinXOnly(true);
		akth.setinXOnly(true);
		m_point.addHandler(amth);
		m_point.addHandler(akth);

		m_xSegment = new MMAffine2DLineSegment(MDouble.class);
		m_ySegment = new MMAffine2DLineSegment(MDouble.class);
		m_fxSegment = new MMAffine2DLineSegment(MDouble.class);
		m_fySegment = new MMAffine2DLineSegment(MDouble.class);
		m_fgxSegment = new MMAffine2DLineSegment(MDouble.class);
		m_fgySegment = new MMAffine2DLineSegment(MDouble.class);
	}


	private void defineDependencies()
	{

		// The composed function keeps its object identity; only its operation is replaced, taken
		// from a freshly composed g and h.
		m_composed.dependsOn(new MMObjectIF[]{m_hFunction, m_gFunction},
			new DependencyAdapter()
		{
			public void doUpdate()
			{
				m_composed.setOperation(m_gFunction.getComposed(m_hFunction).getOperation());
			}
		});


		DependencyAdapter dpa;
		dpa = new DependencyAdapter()
		{
			public void doUpdate()
			{
				// g_x holds h at the point's x, and f_g_x holds g of that; for x=2, h=sin and
				// g=y^2 they are about 0.909 and 0.827.
				double g_x = m_hFunction.evaluate(m_point.getXAsDouble());
				double f_g_x = m_gFunction.evaluate(g_x);
				// Only the end points of m_xSegment and m_fgxSegment are set; their initial points
				// are not set anywhere in this class.
				m_xSegment.setEndPoint(m_point);
				m_ySegment.setInitialPoint(m_point);
				m_ySegment.setEndPoint(m_point.getXAsDouble(), g_x);
				// On the middle canvas h(x) becomes the horizontal coordinate, so in the example
				// fySegment runs from (0.909, 0) to (0.909, 0.827).
				m_fxSegment.setEndPoint(g_x, 0.0);
				m_fySegment.setInitialPoint(g_x, 0.0);
				m_fySegment.setEndPoint(g_x, f_g_x);
				m_fgxSegment.setEndPoint(m_point);
				// The lower vertical stays at the original x, so in the example it runs from (2,
				// 0) to (2, 0.827).
				m_fgySegment.setInitialPoint(m_point.getXAsDouble(), 0.0);
				m_fgySegment.setEndPoint(m_point.getXAsDouble(), f_g_x);

			}
		};
		// All six segments register the same adapter against the point and both functions, so a
		// change to any of the three repositions every segment.
		m_xSegment.dependsOn(new MMObjectIF[]{m_point, m_hFunction, m_gFunction}, dpa);
		m_ySegment.dependsOn(new MMObjectIF[]{m_point, m_hFunction, m_gFunction}, dpa);
		m_fxSegment.dependsOn(new MMObjectIF[]{m_point, m_hFunction, m_gFunction}, dpa);
		m_fySegment.dependsOn(new MMObjectIF[]{m_point, m_hFunction, m_gFunction}, dpa);
		m_fgxSegment.dependsOn(new MMObjectIF[]{m_point, m_hFunction, m_gFunction}, dpa);
		m_fgySegment.dependsOn(new MMObjectIF[]{m_point, m_hFunction, m_gFunction}, dpa);
	}

	public void initializeObjects()
	{
		try
		{
			// An exception from either parameter read is swallowed and the matching default
			// expression is kept.
			String functionExpression = getParameter("gFunction");
			if (functionExpression != null)
			{
				m_initialGExpression = functionExpression;
			}
		}
		catch (Exception e)
		{
		}
		try
		{
			String functionExpression = getParameter("hFunction");
			if (functionExpression != null)
			{
				m_initialHExpression = functionExpression;
			}
		}
		catch (Exception e)
		{
		}

		// Each function gets its own expression here, whatever it was given in createObjects.
		m_gFunction.setOperation(m_initialGExpression);
		m_hFunction.setOperation(m_initialHExpression);

		m_hFunction.setBoundarysVisible(false);
		PolygonDisplayProperties prop = new PolygonDisplayProperties();
		prop.setObjectColor(Color.blue);
		prop.setBorderColor(Color.blue);
		m_hFunction.setDisplayProperties(prop);
		// Each function gets a separate properties object, so recolouring it for g leaves h's
		// colours blue.
		prop = new PolygonDisplayProperties(prop);
		prop.setObjectColor(Color.red);
		prop.setBorderColor(Color.red);
		m_gFunction.setDisplayProperties(prop);
		prop = new PolygonDisplayProperties(prop);
		prop.setObjectColor(DisplayProperties.VIOLET);
		prop.setBorderColor(DisplayProperties.VIOLET);
		m_composed.setDisplayProperties(prop);
		// The point starts at x=2 on the x axis, the value the segments trace first.
		m_point.setXY(2.0, 0.0);
		m_point.getDisplayProperties().setObjectColor(Color.RED);
		// Each segment gets its own properties: blue for the h step, red for the g steps, black
		// for the lower horizontal.
		LineDisplayProperties lprops;
		lprops = new LineDisplayProperties();
		lprops.setObjectColor(Color.BLUE);
		m_ySegment.setDisplayProperties(lprops);
		lprops = new LineDisplayProperties();
		lprops.setObjectColor(Color.BLUE);
		m_fxSegment.setDisplayProperties(lprops);
		lprops = new LineDisplayProperties();
		lprops.setObjectColor(Color.RED);
		m_fySegment.setDisplayProperties(lprops);
		lprops = new LineDisplayProperties();
		lprops.setObjectColor(Color.BLACK);
		m_fgxSegment.setDisplayProperties(lprops);
		lprops = new LineDisplayProperties();
		lprops.setObjectColor(Color.RED);
		m_fgySegment.setDisplayProperties(lprops);

	}

	public void reset()
	{
		super.reset();
		initializeObjects();
		// Starting the cycle from h refreshes the composed function and every segment for the
		// restored expressions.
		ActionManager.performActionCycleFromObject(m_hFunction);
	}

	/**
	 * Runs the applet in a desktop window, calling init and start directly.
	 */
	public static void main(String[] args)
	{
		FunctionCompositionPlotter myApplet = new FunctionCompositionPlotter();
		myApplet.init();
		myApplet.start();
		BasicApplicationFrame f = new BasicApplicationFrame(myApplet, 600);
		f.pack();
		f.setVisible(true);
	}

}
