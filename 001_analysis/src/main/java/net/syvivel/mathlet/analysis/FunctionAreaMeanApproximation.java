/*
 * Plots an editable function over an interval whose ends are two points dragged along the x axis,
 * approximates it by a step function with n steps, and shows the step function's integral. Updates
 * pass through a chain of dependencies: points set the interval, the interval becomes the
 * function's domain, the function and n drive the step function, and the step function sets the
 * displayed integral. Page parameters can replace the expression, n, the slider range and the
 * interval bounds. reset reapplies these values and pushes them through the chain from both
 * points.
 */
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
import net.syvivel.mathletfactory.display.noc.number.MMDoubleSliderPanel;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.math.set.FiniteBorelSet;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMStepFunction;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMCoordinateSystem;
import net.syvivel.mathletfactory.mmobject.number.MMDouble;
import net.syvivel.mathletfactory.mmobject.set.MMInterval;
import net.syvivel.mathletfactory.util.BasicApplicationFrame;

/**
 * Displays a step function to approximate the integral
 */
public class FunctionAreaMeanApproximation extends SingleG2DCanvasApplet {

	private Class m_numberClass = MDouble.class;

	private String m_initialExpression = "sin(x)";

	private double m_initLowerBound = -2 * Math.PI;

	private double m_initUpperBound = 2 * Math.PI;

	/**
	 * Fixed when the object is built from the default bounds, 2π − (−2π) = 4π ≈ 12.57; bounds
	 * parsed later from parameters do not change it.
	 */
	private final double m_initialCanvasDim = m_initUpperBound - m_initLowerBound;

	private MMFunctionDefByOp m_function;

	private MMAffine2DPoint m_lower, m_upper;

	private MMInterval m_defInterval;

	private MMFunctionPanel m_funcPane;

	private MMStepFunction m_stepFunction;

	/**
	 * Number of steps, held as a double and cast to int when the step function is rebuilt.
	 */
	private MMDouble m_n;

	/**
	 * Display of the step function's integral, updated from it through a dependency.
	 */
	private MMDouble m_integral;

	private MMDoubleSliderPanel m_slider;

	@Override
	public void init() {
		super.init();
		setTitle("approximation_of_integral");
		setLoggerLevel(Level.SEVERE);
		getCanvas2D().addObject(new MMCoordinateSystem());
		createObjects();
		initializeObjects();
		// Dependencies are defined after initializeObjects, so setting the initial values does not
		// run any updater.
		defineDependencies();
		getCanvas2D().addObject(m_stepFunction);
		getCanvas2D().addObject(m_function);
		getCanvas2D().addObject(m_lower);
		getCanvas2D().addObject(m_upper);

		addText(getMessage("Function_expression"));
		insertHSpace(5);
		// The function panel was created in createObjects and so already shows the expression set
		// in initializeObjects.
		addControl(m_funcPane);

		insertLineBreak();
		insertHSpace(10);
		insertLineBreak();

		addControl(m_slider);

		insertLineBreak();

		addText(getMessage("area_ofstepfunction"));
		addMMObjectAsContainerContent(m_integral);
		addResetButton();
	}

	private void createObjects() {
		m_function = new MMFunctionDefByOp(m_numberClass, m_initialExpression);
		m_n = new MMDouble();
		m_integral = new MMDouble();
		m_n.setLabel("n");
		m_function.setEditable(true);
		m_funcPane = (MMFunctionPanel) m_function.getAsContainerContent();

		DisplayProperties props = m_function.getDisplayProperties();
		props.setFont(new Font("Serif", Font.PLAIN, 25));
		m_function.setDisplayProperties(props);

		Affine2DMouseTranslateHandler amth = new Affine2DMouseTranslateHandler(getCanvas2D());
		Affine2DKeyboardTranslateHandler akth = new Affine2DKeyboardTranslateHandler(getCanvas2D());

		akth.setinXOnly(true);
		amth.setinXOnly(true);

		m_lower = new MMAffine2DPoint(m_numberClass);
		// Both points share one mouse handler and one keyboard handler, each limited to x moves.
		m_lower.addHandler(amth);
		m_lower.addHandler(akth);
		m_upper = new MMAffine2DPoint(m_numberClass);
		m_upper.addHandler(amth);
		m_upper.addHandler(akth);
		m_defInterval = new MMInterval(m_numberClass, m_initLowerBound, false, m_initUpperBound,
				false, false);

		m_stepFunction = new MMStepFunction(m_function, 2);
		m_stepFunction.setType(4);
		m_slider = (MMDoubleSliderPanel) m_n.getAsContainerContent(MMDouble.SLIDER);
		// With integer-only steps on the slider, the int cast of n in the step updater loses
		// nothing for slider values.
		m_slider.setAllowOnlyIntegers(true);

	}

	private void defineDependencies() {
		m_function.dependsOn(m_defInterval, new DependencyAdapter() {

			public void doUpdate() {
				m_function.setBorelSet(new FiniteBorelSet(m_defInterval));
			}
		});

		m_defInterval.dependsOn(new MMAffine2DPoint[] { m_lower, m_upper }, new DependencyAdapter() {

			public void doUpdate(MMObjectIF dep, MMObjectIF[] free) {
				MMInterval interval = (MMInterval) dep;
				MMAffine2DPoint lowerP = (MMAffine2DPoint) free[0];
				MMAffine2DPoint upperP = (MMAffine2DPoint) free[1];

				interval.setLowerBoundary(lowerP.getProjectiveCoordinatesOfPoint().getEntryRef(1), false);
				// The two boundaries are taken from the points as they are, with no ordering or
				// clamping.
				interval.setUpperBoundary(upperP.getProjectiveCoordinatesOfPoint().getEntryRef(1), false);
			}

		});

		m_lower.dependsOn(m_defInterval, new DependencyAdapter() {

			public void doUpdate() {
				m_lower.setXY(m_defInterval.getLowerBoundaryVal().getDouble(), 0);
			}
		});

		m_upper.dependsOn(m_defInterval, new DependencyAdapter() {

			public void doUpdate() {
				m_upper.setXY(m_defInterval.getUpperBoundaryVal().getDouble(), 0);
			}
		});

		m_stepFunction.dependsOn(new MMObjectIF[] { m_function, m_n }, new DependencyAdapter() {
			public void doUpdate() {
				// Bounds come from the function's domain, which the interval updater has set, so
				// the steps cover the current interval.
				m_stepFunction.approximate(m_function, m_function.getBorelSet()
						.getLowerBound().getDouble(), m_function.getBorelSet().getUpperBound()
						.getDouble(), (int) m_n.getDouble());
			}
		});

		m_integral.dependsOn(m_stepFunction, new DependencyAdapter() {

			public void doUpdate() {
				// Recomputed after every step-function rebuild, so it follows both point moves and
				// changes of n.
				m_integral.setDouble(m_stepFunction.integral());
			}
		});
	}

	public void initializeObjects() {

		if (getWorldCenterX() == 0 && getWorldCenterY() == 0 && getWorldHeight() == 1
				&& getWorldWidth() == 1) {
			getCanvas2D().getW2STransformationHandler().setUniformWorldDim(m_initialCanvasDim);
		}
		else {
			adjustWorld2Screen();
		}

		// Defaults come first so that the parameters read below can override n and the slider
		// range.
		m_n.setDouble(10);
		m_slider.setLeftBound(1);
		m_slider.setRightBound(50);
		// A failing parse skips every later parameter: a bad nValue leaves the slider range and
		// interval bounds at their defaults.
		try {
			String function = getParameter("function");
			if (function != null) {
				m_initialExpression = function;
			}

			String nValue = getParameter("nValue");
			if (nValue != null) {
				m_n.setDouble(Integer.parseInt(nValue));
			}

			String nFrom = getParameter("nFrom");
			if (nFrom != null) {
				m_slider.setLeftBound(Integer.parseInt(nFrom));
			}
			String nTo = getParameter("nTo");
			if (nTo != null) {
				m_slider.setRightBound(Integer.parseInt(nTo));
			}

			String from = getParameter("leftBound");
			if (from != null) {
				m_initLowerBound = Double.parseDouble(from);
			}
			String to = getParameter("rightBound");
			if (to != null) {
				m_initUpperBound = Double.parseDouble(to);
			}
		}
		catch (Exception exc) { // invalid parameters: keep the defaults
		}

		// Set after the parameters so a page-supplied expression takes effect.
		m_function.setOperation(m_initialExpression);
		m_function.setBoundarysVisible(false);

		PolygonDisplayProperties prop = new PolygonDisplayProperties();
		prop.setObjectColor(Color.blue);
		prop.setBorderColor(Color.blue);
		// A new properties object replaces the one from createObjects and colours the graph's fill
		// and border blue.
		m_function.setDisplayProperties(prop);

		// Both points use this one properties object: red, with radius 3.
		PointDisplayProperties pointProp = new PointDisplayProperties();
		pointProp.setObjectColor(Color.red);
		pointProp.setPointRadius(3);

		m_lower.setXY(m_initLowerBound, 0);
		m_upper.setXY(m_initUpperBound, 0);
		m_lower.setDisplayProperties(pointProp);
		m_upper.setDisplayProperties(pointProp);
		

		m_defInterval.setEditable(true);
		// The interval is set to the parsed bounds directly, and its boundaries are then locked,
		// so only the points change it.
		m_defInterval.setBoundary(new MMDouble(m_initLowerBound), false, new MMDouble(m_initUpperBound), false);
		m_defInterval.setLowerBoundaryEditable(false);
		m_defInterval.setUpperBoundaryEditable(false);
	}

	@Override
	public void reset() {
		super.reset();
		initializeObjects();

		// Cycles from both points carry the reset positions through the interval, the function's
		// domain, the step function and the integral.
		ActionManager.performActionCycleFromObject(m_lower);
		ActionManager.performActionCycleFromObject(m_upper);
	}

	public static void main(String[] args) {

		FunctionAreaMeanApproximation myApplet = new FunctionAreaMeanApproximation();
		myApplet.init();
		myApplet.start();
		// Runs the applet as a desktop program, calling init and start as a browser would.
		BasicApplicationFrame f = new BasicApplicationFrame(myApplet, 600);
		f.pack();
		f.setVisible(true);
	}
}
