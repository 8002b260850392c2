/*
 * Plots an editable function over an x-interval whose ends are two draggable points on the x-axis,
 * draws a step function approximating it with n pieces, and shows that step function's area. init
 * builds the objects, gives them starting values and then wires dependencies. Dragging a handle
 * moves the interval, which sets the function's domain and puts both handles back on the axis.
 * Changes to the function or n rebuild the step function, and its integral feeds the displayed
 * number. A combo box switches between lower and upper sums, and reset reruns initialization and
 * pushes both handles through the update chain.
 */
package net.syvivel.mathlet.analysis;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Level;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.syvivel.mathletfactory.action.ActionManager;
import net.syvivel.mathletfactory.action.handler.Affine2DKeyboardTranslateHandler;
import net.syvivel.mathletfactory.action.handler.Affine2DMouseTranslateHandler;
import net.syvivel.mathletfactory.action.updater.DependencyAdapter;
import net.syvivel.mathletfactory.appletskeleton.g2d.SingleG2DCanvasApplet;
import net.syvivel.mathletfactory.appletskeleton.util.SyvivelTheme;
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
 * 
 * This class allows a user to calculate and visualise the integral of a
 * function by the Riemann summation
 */
public class StepFunctionPlotter extends SingleG2DCanvasApplet {
	private Class m_numberClass = MDouble.class;

	private String m_initialExpression = "sin(x)";

	private double m_initLowerBound = -2.0 * Math.PI;

	private double m_initUpperBound = 2.0 * Math.PI;

	/**
	 * Computed from the default bounds when the field is initialized, so it is always 4π ≈ 12.57
	 * even when leftBound or rightBound parameters later move the handles.
	 */
	private final double m_initialCanvasDim = m_initUpperBound
			- m_initLowerBound;

	private MMFunctionDefByOp m_function;

	private MMAffine2DPoint m_lower;

	private MMAffine2DPoint m_upper;

	private MMInterval m_defInterval;

	private MMFunctionPanel m_funcPane;

	private MMStepFunction m_stepFunction;

	private MMDouble m_n;

	private MMDouble m_integral;

	private MMDoubleSliderPanel m_slider;

	/**
	 * Index 0 holds the lower-sum label and index 1 the upper-sum label, as added in
	 * createObjects.
	 */
	private JComboBox m_upperLower = new JComboBox();

	/**
	 * createObjects must run first because initializeObjects uses the slider, function, points and
	 * interval it creates, and dependencies are wired only after those starting values are set.
	 */
	public void init() {
		super.init();
		setLoggerLevel(Level.SEVERE);
		getCanvas2D().addObject(new MMCoordinateSystem());
		createObjects();
		initializeObjects();
		defineDependencies();
		// insert objects
		getCanvas2D().addObject(m_stepFunction);
		getCanvas2D().addObject(m_function);
		getCanvas2D().addObject(m_lower);
		getCanvas2D().addObject(m_upper);

		// insert swing components
		JPanel title = new JPanel();
		title.add(new JLabel(getMessage("calculation_of")));
		title.add(m_upperLower);
		title.add(new JLabel(getMessage("a_function")));
		setTitle(title);
		addText(getMessage("Function_expression"));
		insertHSpace(5);
		addControl(m_funcPane); // text box with function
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
		m_upperLower.addItem(getMessage("lower_sum"));
		m_upperLower.addItem(getMessage("upper_sum"));
		m_upperLower.setBackground(SyvivelTheme.DEFAULT_THEME
				.getWindowBackground());
		m_upperLower.setSelectedIndex(0);
		m_upperLower.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// type 2 is the upper sum, type 1 the lower sum
				if (m_upperLower.getSelectedItem().equals(
						getMessage("upper_sum"))) {
					m_stepFunction.setType(2);
				} else {
					m_stepFunction.setType(1);
				}
				// Starting the cycle from the function reaches the step function, which depends on
				// it, and then the integral, so the new sum type is recomputed and redrawn at
				// once.
				ActionManager.performActionCycleFromObject(m_function);
			}
		});

		m_function = new MMFunctionDefByOp(m_numberClass, m_initialExpression);
		m_n = new MMDouble();
		m_integral = new MMDouble();
		// set label for n
		m_n.setLabel("n");
		// make objects editable
		m_function.setEditable(true);
		m_funcPane = (MMFunctionPanel) m_function.getAsContainerContent();

		// set the font for function
		DisplayProperties props = m_function.getDisplayProperties();
		props.setFont(new Font("Serif", Font.PLAIN, 25));
		m_function.setDisplayProperties(props);

		// create translation handlers
		Affine2DMouseTranslateHandler amth = new Affine2DMouseTranslateHandler(
				getCanvas2D());
		Affine2DKeyboardTranslateHandler akth = new Affine2DKeyboardTranslateHandler(
				getCanvas2D());
		// Both handlers allow only horizontal moves, so the handles stay on the x-axis; the same
		// two handler instances serve both points.
		akth.setinXOnly(true);
		amth.setinXOnly(true);
		// add handlers to the objects
		m_lower = new MMAffine2DPoint(m_numberClass);
		m_lower.addHandler(amth);
		m_lower.addHandler(akth);

		m_upper = new MMAffine2DPoint(m_numberClass);
		m_upper.addHandler(amth);
		m_upper.addHandler(akth);

		// the segment of the x-axis that is used to approximate the integral
		m_defInterval = new MMInterval(m_numberClass, m_initLowerBound, false,
				m_initUpperBound, false, false);

		m_stepFunction = new MMStepFunction(m_function, 2);
		m_slider = (MMDoubleSliderPanel) m_n.getAsContainerContent(MMDouble.SLIDER);
		// Only whole values are offered because the step count is later cast to int.
		m_slider.setAllowOnlyIntegers(true);
	}

	private void defineDependencies() {
		// The function is defined only on the current interval, and the step function takes its
		// bounds from this domain.
		m_function.dependsOn(m_defInterval, new DependencyAdapter() {
			public void doUpdate() {
				m_function
						.setBorelSet(new FiniteBorelSet(m_defInterval));
			}
		});

		// free arrives in the order of the array, so free[0] is the lower handle and free[1] the
		// upper. Entry 1 of each point's projective coordinates becomes the boundary, and both
		// ends stay open.
		m_defInterval.dependsOn(new MMAffine2DPoint[] { m_lower, m_upper },
				new DependencyAdapter() {
					public void doUpdate(MMObjectIF dep, MMObjectIF[] free) {
						MMInterval interval = (MMInterval) dep;
						MMAffine2DPoint lowerP = (MMAffine2DPoint) free[0];
						MMAffine2DPoint upperP = (MMAffine2DPoint) free[1];
						interval.setLowerBoundary(lowerP
								.getProjectiveCoordinatesOfPoint().getEntryRef(
										1), false);
						interval.setUpperBoundary(upperP
								.getProjectiveCoordinatesOfPoint().getEntryRef(
										1), false);

					}
				});
		// Resets the handle onto the axis at the interval's lower end whenever the interval
		// changes.
		m_lower.dependsOn(m_defInterval, new DependencyAdapter() {
			public void doUpdate() {
				m_lower.setXY(
						m_defInterval.getLowerBoundaryVal().getDouble(), 0);

			}
		});
		m_upper.dependsOn(m_defInterval, new DependencyAdapter() {
			public void doUpdate() {
				m_upper.setXY(
						m_defInterval.getUpperBoundaryVal().getDouble(), 0);

			}
		});
		// Rebuilt whenever the function or n changes, over the function's domain bounds. The
		// slider value is truncated, so n = 10.0 gives 10 pieces.
		m_stepFunction.dependsOn(new MMObjectIF[] { m_function, m_n },
				new DependencyAdapter() {
					public void doUpdate() {
						m_stepFunction.approximate(m_function, 
								m_function.getBorelSet()
										.getLowerBound().getDouble(),
								m_function.getBorelSet()
										.getUpperBound().getDouble(),
										(int) m_n
												.getDouble());
					}
				});
		// Each rebuild of the step function refreshes the displayed area.
		m_integral.dependsOn(m_stepFunction, new DependencyAdapter() {
			public void doUpdate() {
				m_integral.setDouble(m_stepFunction.integral());
			}
		});

	}

	/**
	 * Runs from both init and reset, so any value overridden by a parameter is applied again on
	 * each reset.
	 */
	public void initializeObjects() {
		// adjust W2S
		if (getWorldCenterX() == 0 && getWorldCenterY() == 0
				&& getWorldHeight() == 1 && getWorldWidth() == 1) {
			// A world centred at (0,0) with size 1×1 counts as no world given, so the view falls
			// back to the initial span 4π ≈ 12.57, both handles in sight.
			getCanvas2D().getW2STransformationHandler()
					.setUniformWorldDim(m_initialCanvasDim);
		} else {
			adjustWorld2Screen();
		}
		// Defaults of n = 10 and a slider range of 1 to 50 apply unless parameters override them
		// below.
		m_n.setDouble(10);
		m_slider.setLeftBound(1);
		m_slider.setRightBound(50);

		// Parameters are read in order. The first one that fails to parse, such as nInitialValue
		// "abc", ends the block silently: values already read are kept and the rest keep their
		// defaults.
		try {

			String function = getParameter("function");
			if (function != null)
				m_initialExpression = function;
			String nValue = getParameter("nInitialValue");
			if (nValue != null) {
				m_n.setDouble(Integer.parseInt(nValue));
			}
			String nFrom = getParameter("nLeftBound");
			if (nFrom != null) {
				m_slider.setLeftBound(Integer.parseInt(nFrom));
			}
			String nTo = getParameter("nRightBound");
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
		} catch (Exception e) {
		}
		// Set after the parameters so that a "function" parameter replaces sin(x).
		m_function.setOperation(m_initialExpression);
		m_function.setBoundarysVisible(false);
		// polygon property
		PolygonDisplayProperties prop = new PolygonDisplayProperties();
		prop.setObjectColor(Color.blue);
		prop.setBorderColor(Color.blue);
		m_function.setDisplayProperties(prop);

		// point property
		PointDisplayProperties pointProp = new PointDisplayProperties();
		pointProp.setObjectColor(Color.red);
		pointProp.setPointRadius(3);

		// set lower and upper point coordinates
		m_lower.setXY(m_initLowerBound, 0);
		m_upper.setXY(m_initUpperBound, 0);
		m_lower.setDisplayProperties(pointProp);
		m_upper.setDisplayProperties(pointProp);
		
		
		// set interval
		m_defInterval.setEditable(true);
		// The interval gets the same bounds as the handles directly, so both agree before any
		// dependency has fired.
		m_defInterval.setBoundary(
				new MMDouble(m_initLowerBound), false, new MMDouble(
						m_initUpperBound), false);
		// The bounds cannot be typed in; they change only by dragging the handles.
		m_defInterval.setLowerBoundaryEditable(false);
		m_defInterval.setUpperBoundaryEditable(false);
	}

	/**
	 * Resets the App to its initial state including: W2S, function
	 * expression, the color of the function curve and the drag points
	 */
	public void reset() {
		super.reset();
		// reset W2S transformation handler, scene and objects
		initializeObjects();
		// If the upper sum was selected, this change fires the item listener, which switches the
		// step function back to the lower sum.
		m_upperLower.setSelectedIndex(0);
		getCanvas().renderScene();
		// Cycles started from both handles carry the reset positions through the interval, the
		// function's domain, the step function and the integral.
		ActionManager.performActionCycleFromObject(m_lower);
		ActionManager.performActionCycleFromObject(m_upper);
	}

	/**
	 * Method for testing
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Calls init and start by hand to run the applet outside a browser, then shows it in a
		// frame.
		StepFunctionPlotter myApplet = new StepFunctionPlotter();
		myApplet.init();
		myApplet.start();
		BasicApplicationFrame f = new BasicApplicationFrame(myApplet, 600);
		f.pack();
		f.setVisible(true);
	}
}
