/*
 * Draws a plane curve t ↦ (X(t), Y(t)) for two editable formulas over an editable t-interval. The
 * left canvas shows the graphs of X and Y and a point t on the x-axis. The right canvas shows the
 * traced curve, the point P = (X(t), Y(t)) and, on request, velocity and acceleration arrows and
 * the radius to the centre of curvature. init fetches the canvases, createObjects builds
 * everything, initializeObjects sets starting values and computes the geometry once directly, and
 * defineDependencies registers adapters that redo those computations when a source object changes;
 * reset reruns initializeObjects.
 */
package net.syvivel.mathlet.analysis;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Level;

import javax.swing.JCheckBox;

import net.syvivel.mathletfactory.action.handler.Affine2DKeyboardTranslateHandler;
import net.syvivel.mathletfactory.action.handler.Affine2DMouseTranslateHandler;
import net.syvivel.mathletfactory.action.updater.DependencyAdapter;
import net.syvivel.mathletfactory.appletskeleton.g2d.SideBySideG2DCanvasApplet;
import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.LineDisplayProperties;
import net.syvivel.mathletfactory.display.PointDisplayProperties;
import net.syvivel.mathletfactory.display.PolygonDisplayProperties;
import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.display.noc.function.MMFunctionPanel;
import net.syvivel.mathletfactory.display.noc.number.MMDoubleSliderPanel;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.math.set.FiniteBorelSet;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.analysis.function.multivariate.MMOneChainInR2;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DLineSegment;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMCoordinateSystem;
import net.syvivel.mathletfactory.mmobject.number.MMDouble;
import net.syvivel.mathletfactory.mmobject.set.MMInterval;
import net.syvivel.mathletfactory.util.BasicApplicationFrame;

/**
 * In this applet a chain represents the image of a plane function of the form 
 * \(\gamma :[a,b] \rightarrow \mathbb{R}^{2}\,\,,\,\,\gamma=( X(t), Y(t))\), 
 * with one real parameter \(t\).
 * The graphs of \(X\) and \(Y\) are shown in the left canvas. 
 * The point \(P=(X(t),Y(t))\) is shown in the right canvas together with 
 * - depending on the checkbox settings - the velocity vector, the acceleration 
 * vector or the radius of curvature with the centre of the corresponding 
 * circle. You may move the point \(P_0=(t,0)\) along the \(x\)-axis by dragging 
 * the dot or by using the keyboard. 
 * <p> In addition the velocity vector \(\vec{v}\) and the acceleration vector \(\vec{a}\) 
 * can be stretched using the sliders.
 */

public class ParameterisationInR2 extends SideBySideG2DCanvasApplet implements ItemListener {
	/**
	 * Number type handed to the functions, points and segments; the domain interval is built with
	 * MMDouble.class instead.
	 */
	private Class m_numberClass = MDouble.class;

	/**
	 * With the Y formula sin(t) the curve is the unit circle, traced twice over the default
	 * interval of length 4π.
	 */
	private String first_initialExpression = "cos(t)";

	/**
	 * Both starting formulas are reapplied by initializeObjects on each reset, replacing whatever
	 * the user typed.
	 */
	private String second_initialExpression = "sin(t)";

	/**
	 * Default bounds ±2π, used when the domain is created and again by initializeObjects.
	 */
	private final double m_initLowerBound = -2.0 * Math.PI;

	private final double m_initUpperBound = 2.0 * Math.PI;

	/**
	 * Passed to both canvases as their uniform world dimension in initializeObjects.
	 */
	private final double m_initialCanvasDim = 3.0 * Math.PI;

	/**
	 * Shares m_domain with m_function2 and the chain; its derivatives are held separately in
	 * m_firstderivative1 and m_secondderivative1.
	 */
	private MMFunctionDefByOp m_function1; // Function_1, Parameterfuction \( X
											// \)

	private MMFunctionDefByOp m_function2; // Function_2, Parameterfuction \( Y
											// \)

	private MMInterval m_domain; // Domain for t

	private MMFunctionPanel first_funcPane; // functionpanel for fuction 1 (X)

	private MMFunctionPanel second_funcPane; // functionpanel for fuction 2 (Y)

	/**
	 * Built from both functions and the domain; its interval is copied from m_domain by its
	 * adapter whenever the domain or a formula changes.
	 */
	private MMOneChainInR2 m_chain; // chain representing the curve

	private MMG2DCanvas LeftCanvas; // left canvas

	private MMG2DCanvas RightCanvas; // right canvas

	/**
	 * Its x-coordinate is the parameter t read by every dependent computation; it is set with y =
	 * 0 and its handlers move it in x only.
	 */
	private MMAffine2DPoint m_LeftPoint; // Point on x-axis representing t

	/**
	 * Recomputed from the functions at t; the other right-canvas objects read their P from its
	 * coordinates.
	 */
	private MMAffine2DPoint m_RightPoint; // Point => \( (X(t), Y(t)) \)

	private MMAffine2DPoint m_centerPoint; // center of circle of curvature

	/**
	 * Holds P + Lambda1·(X'(t), Y'(t)); not added to a canvas, it only gives m_tangent its end.
	 */
	private MMAffine2DPoint vEndPoint; // end point of the velocity vectro

	/**
	 * Set by its adapter to P + Lambda2·(X''(t), Y''(t)); not added to a canvas, it only gives
	 * m_normal its end.
	 */
	private MMAffine2DPoint aEndPoint; // end point of the acceleration vector

	/**
	 * On the left canvas, from the axis point (t, 0) up to (t, X(t)), drawn blue like the X graph.
	 */
	private MMAffine2DLineSegment m_ffLX; // Help-Lines

	/**
	 * Same for Y: from (t, 0) to (t, Y(t)), drawn red.
	 */
	private MMAffine2DLineSegment m_sfLY; // Help-Lines

	/**
	 * On the right canvas, from the origin along the x-axis to (X(t), 0).
	 */
	private MMAffine2DLineSegment m_LX; // Help-Lines

	/**
	 * From the origin along the y-axis to (0, Y(t)).
	 */
	private MMAffine2DLineSegment m_LY; // Help-Lines

	/**
	 * From (0, Y(t)) to P; with m_LY1 it closes the coordinate rectangle of P and is drawn thin.
	 */
	private MMAffine2DLineSegment m_LX1; // Help-Lines

	/**
	 * From (X(t), 0) to P.
	 */
	private MMAffine2DLineSegment m_LY1; // Help-Lines

	/**
	 * Runs from the centre of curvature to P, so its drawn length is the radius of curvature.
	 */
	private MMAffine2DLineSegment m_radius; // radius of the circle of curvature

	/**
	 * Xt and Yt hold X(t) and Y(t) during initializeObjects; x and y are scratch for the centre of
	 * curvature, written both there and by the m_centerPoint adapter.
	 */
	private double Xt, Yt, x, y;

	/**
	 * Each factor multiplies its derivative vector before it is added to P, so 2.0 doubles the
	 * drawn arrow; both start at 1.0.
	 */
	private MMDouble Lambda1, Lambda2; // real variables encoding the velocity
										// and acceleration vectors' length

	private MMDoubleSliderPanel LambdaSlider1;
	/**
	 * Slider views of Lambda1 and Lambda2, placed in the control panel by init; their range is set
	 * in initializeObjects.
	 */
	private MMDoubleSliderPanel LambdaSlider2;
	
	/**
	 * X' and Y'. These fields are reassigned to fresh derivative objects by initializeObjects and
	 * by the adapters, so readers must go through the field each time rather than keep a
	 * reference.
	 */
	private MMFunctionDefByOp m_firstderivative1, m_firstderivative2;

	/**
	 * X'' and Y'', used for the acceleration arrow and the denominator of the curvature centre.
	 */
	private MMFunctionDefByOp m_secondderivative1, m_secondderivative2;

	/**
	 * Drawn from P to vEndPoint; starts hidden and is toggled by cb1.
	 */
	private MMAffine2DLineSegment m_tangent; // velocity vector

	/**
	 * Drawn from P to aEndPoint; starts hidden and is toggled by cb2.
	 */
	private MMAffine2DLineSegment m_normal; // acceleration vector

	/**
	 * All three checkboxes report to itemStateChanged; their listener registration is redone in
	 * initializeObjects.
	 */
	private JCheckBox cb1; // Checkbox for velocity vector

	private JCheckBox cb2; // Checkbox for acceleration vector

	private JCheckBox cb3; // Checkbox for radius of curvature

	/**
	 * The order matters: canvases are fetched before createObjects because the translate handlers
	 * are built with LeftCanvas, objects exist before initializeObjects gives them values, and
	 * dependencies are registered after every field their adapters read has a value.
	 */
	@Override
	public void init() {
		super.init();
		setTitle("parametric_curve_in_R2");
		setLoggerLevel(Level.SEVERE);

		LeftCanvas = getLeftCanvas2D();
		RightCanvas = getRightCanvas2D();

		// Each canvas gets its own coordinate system, added before the other objects.
		LeftCanvas.addObject(new MMCoordinateSystem());
		RightCanvas.addObject(new MMCoordinateSystem());

		createObjects();
		initializeObjects();

		defineDependencies();
		// Add everything to the canvas>>>>
		LeftCanvas.addObject(m_function1);
		LeftCanvas.addObject(m_function2);
		LeftCanvas.addObject(m_LeftPoint);
		LeftCanvas.addObject(m_ffLX);
		LeftCanvas.addObject(m_sfLY);

		RightCanvas.addObject(m_LX1);
		RightCanvas.addObject(m_LY1);
		RightCanvas.addObject(m_LX);
		RightCanvas.addObject(m_LY);

		// The arrows, radius and centre are added here even though they start hidden;
		// itemStateChanged only flips their visibility.
		RightCanvas.addObject(m_chain);
		RightCanvas.addObject(m_RightPoint);
		RightCanvas.addObject(m_centerPoint);
		RightCanvas.addObject(m_tangent);
		RightCanvas.addObject(m_normal);
		RightCanvas.addObject(m_radius);

		// >>>>>>Add everything to the panel>>>>

		addText("erste_Komponente:");
		// Control panel rows: one per component formula, then the domain, the three checkboxes and
		// the two sliders.
		insertHSpace(1);
		addControl(first_funcPane);
		insertLineBreak();

		addText("zweite_Komponente:");
		insertHSpace(1);
		addControl(second_funcPane);
		insertLineBreak();
		addText("Definitionsbereich von t:");
		insertHSpace(1);
		// The domain's own container view is where the user edits the bounds that drive the
		// dependency adapters.
		addMMObjectAsContainerContent(m_domain);

		insertLineBreak();
		insertLineBreak();
		addControl(cb1);
		insertHSpace(1);
		addControl(cb2);
		insertHSpace(1);
		addControl(cb3);
		insertLineBreak();

		addControl(LambdaSlider1);
		insertHSpace(5);
		addControl(LambdaSlider2);

		getControlPanel().setHeight(20);
		// reset, overridden below, reruns initializeObjects and redraws the domain view and both
		// canvases.
		addResetButton();
	}

	// Create Objects
	private void createObjects() {
		// Built here with the default bounds and set to them again in initializeObjects so a reset
		// restores them.
		m_domain = new MMInterval(MMDouble.class, m_initLowerBound, false, m_initUpperBound, false, false);
		// Labels are German for velocity, acceleration and radius of curvature.
		cb1 = new JCheckBox("Geschwindigkeit (v)");
		cb2 = new JCheckBox("Beschleunigung (a)");
		cb3 = new JCheckBox("Kruemmungsradius");
		// Each stretch factor gets a slider view; its bounds and start value come later in
		// initializeObjects.
		Lambda1 = new MMDouble();
		Lambda1.setLabel("Streckung von v");
		LambdaSlider1 = (MMDoubleSliderPanel) Lambda1.getAsContainerContent(MMDouble.SLIDER);
		Lambda2 = new MMDouble();
		Lambda2.setLabel("Streckung von a");
		LambdaSlider2 = (MMDoubleSliderPanel) Lambda2.getAsContainerContent(MMDouble.SLIDER);

		// Both functions are given m_domain as their domain, so the domain adapters only rebuild
		// their Borel sets.
		m_function1 = new MMFunctionDefByOp(m_numberClass, first_initialExpression, m_domain);
		m_function1.setEditable(true);
		m_function1.setLabel("X");
		m_function1.setVariableId("t");
		first_funcPane = (MMFunctionPanel) m_function1.getAsContainerContent();
		// These fonts and colours are replaced by the PolygonDisplayProperties set in
		// initializeObjects, which paint X blue and Y red.
		DisplayProperties props1 = new DisplayProperties();

		props1.setFont(new Font("Serif", Font.PLAIN, 12));
		props1.setLightColor(Color.red);
		m_function1.setDisplayProperties(props1);

		m_function2 = new MMFunctionDefByOp(m_numberClass, second_initialExpression, m_domain);
		m_function2.setEditable(true);
		m_function2.setLabel("Y");
		m_function2.setVariableId("t");

		DisplayProperties props2 = new DisplayProperties();
		props2.setFont(new Font("Serif", Font.PLAIN, 5));
		props2.setLightColor(Color.blue);
		m_function2.setDisplayProperties(props2);
		second_funcPane = (MMFunctionPanel) m_function2.getAsContainerContent();

		// Hanlder for Affine2DMMPoint
		Affine2DMouseTranslateHandler mthLPoint = new Affine2DMouseTranslateHandler(LeftCanvas);
		// Handlers are bound to LeftCanvas, so createObjects must run after init has assigned it.
		Affine2DKeyboardTranslateHandler kthLPoint = new Affine2DKeyboardTranslateHandler(LeftCanvas);
		// Confining moves to x keeps the point on the axis, so dragging or the keys change t and
		// nothing else.
		mthLPoint.setinXOnly(true);
		kthLPoint.setinXOnly(true);

		// This is the point given handlers; the others are computed.
		m_LeftPoint = new MMAffine2DPoint(m_numberClass);
		m_LeftPoint.addHandler(mthLPoint);
		m_LeftPoint.addHandler(kthLPoint);

		// Point for Chain
		m_RightPoint = new MMAffine2DPoint(m_numberClass);

		vEndPoint = new MMAffine2DPoint(m_numberClass);

		aEndPoint = new MMAffine2DPoint(m_numberClass);

		// Centre of curvature, shown together with m_radius when cb3 is ticked.
		m_centerPoint = new MMAffine2DPoint(m_numberClass);

		// Help-Lines
		m_ffLX = new MMAffine2DLineSegment(m_numberClass);

		m_sfLY = new MMAffine2DLineSegment(m_numberClass);

		m_LX = new MMAffine2DLineSegment(m_numberClass);

		m_LY = new MMAffine2DLineSegment(m_numberClass);

		m_LX1 = new MMAffine2DLineSegment(m_numberClass);

		m_LY1 = new MMAffine2DLineSegment(m_numberClass);

		// radius of circle of curvature
		m_radius = new MMAffine2DLineSegment(m_numberClass);

		// velocity vector
		m_tangent = new MMAffine2DLineSegment(m_numberClass);

		// acceleration vector

		m_normal = new MMAffine2DLineSegment(m_numberClass);

		// derivative function

		m_firstderivative1 = new MMFunctionDefByOp(m_function1.getDerivative());

		// Derivatives come from getDerivative of the function objects, and the second derivatives
		// from the first-derivative objects.
		m_firstderivative2 = new MMFunctionDefByOp(m_function2.getDerivative());

		// Each derivative gets variable id t, matching X and Y.
		m_firstderivative1.setVariableId("t");
		m_firstderivative2.setVariableId("t");

		m_secondderivative1 = new MMFunctionDefByOp(m_firstderivative1.getDerivative());

		m_secondderivative2 = new MMFunctionDefByOp(m_firstderivative2.getDerivative());

		m_secondderivative1.setVariableId("t");
		m_secondderivative2.setVariableId("t");

		// chain
		m_chain = new MMOneChainInR2(m_function1, m_function2, m_domain);

	}

	// Set dependancies
	private void defineDependencies() {
		// Each dependsOn call registers a DependencyAdapter whose doUpdate rebuilds the dependant
		// from its sources. Here each function's Borel set is rebuilt from the current domain so
		// its graph spans the new interval.
		m_function1.dependsOn(m_domain, new DependencyAdapter() {
			public void doUpdate() {
				m_function1.setBorelSet(new FiniteBorelSet(m_domain));
			}
		});
		m_function2.dependsOn(m_domain, new DependencyAdapter() {
			public void doUpdate() {
				m_function2.setBorelSet(new FiniteBorelSet(m_domain));
			}
		});
		// Sets the first interval of the chain's first part to the domain bounds and re-renders
		// it, so the curve on the right covers the same t-range as the graphs on the left.
		m_chain.dependsOn(new MMObjectIF[] { m_function1, m_function2, m_domain }, new DependencyAdapter() {
			public void doUpdate() {
				m_chain.getBorelSetInPart(0).getInterval(0).setBoundary(m_domain.getLowerBoundaryVal(), true, m_domain.getUpperBoundaryVal(), true, false);
				m_chain.render();
			}
		});
		// Any change of domain or formula sends t back to 0.
		m_LeftPoint.dependsOn(new MMObjectIF[] { m_domain, m_function1, m_function2 }, new DependencyAdapter() {
			public void doUpdate() {
				m_LeftPoint.setXY(0.00, 0.00);
			}
		});
		// Before evaluating, t is clamped into the domain: with domain [1, 3] and t = 0 the point
		// moves to t = 1 and P becomes (X(1), Y(1)). The clamp is needed because t is reset to 0
		// and can be dragged anywhere on the axis. m_domain is not listed as a source here; its
		// bounds are read when a function or m_LeftPoint changes.
		m_RightPoint.dependsOn(new MMObjectIF[] { m_function1, m_function2, m_LeftPoint }, new DependencyAdapter() {
			public void doUpdate() {
				if (m_domain.getLowerBoundaryVal().getDouble() > m_LeftPoint.getXAsDouble()) {
					m_LeftPoint.setX(m_domain.getLowerBoundaryVal().getDouble());
				}
				if (m_domain.getUpperBoundaryVal().getDouble() < m_LeftPoint.getXAsDouble()) {
					m_LeftPoint.setX(m_domain.getUpperBoundaryVal().getDouble());
				}
				m_RightPoint.setXY(m_function1.evaluate(m_LeftPoint.getXAsDouble()), m_function2.evaluate(m_LeftPoint.getXAsDouble()));
			}
		});

		// The derivative adapters replace their fields with new objects built from the current
		// formula; the arrow and centre adapters use whatever object each field holds when they
		// run.
		m_secondderivative1.dependsOn(m_function1, new DependencyAdapter() {
			public void doUpdate() {
				// Differentiates X twice, as this may run before m_firstderivative1 is renewed.
				m_secondderivative1 = m_function1.getDerivative().getDerivative();
				m_secondderivative1.setVariableId("t");
			}
		});

		m_firstderivative1.dependsOn(m_function1, new DependencyAdapter() {
			public void doUpdate() {
				m_firstderivative1 = m_function1.getDerivative();
				m_firstderivative1.setVariableId("t");
			}
		});

		m_firstderivative2.dependsOn(m_function2, new DependencyAdapter() {
			public void doUpdate() {
				m_firstderivative2 = m_function2.getDerivative();
				m_firstderivative2.setVariableId("t");
			}
		});

		// Y'' is taken from the m_firstderivative2 field as it stands when this adapter runs.
		m_secondderivative2.dependsOn(m_function2, new DependencyAdapter() {
			public void doUpdate() {
				m_secondderivative2 = m_firstderivative2.getDerivative();
				m_secondderivative2.setVariableId("t");
			}
		});

		// P is read from m_RightPoint, so it must already be up to date. Example for cos t, sin t
		// at t = 0 with Lambda1 = 1: P = (1, 0), X'(0) = 0, Y'(0) = 1, so the end point is (1, 1),
		// a unit arrow tangent to the circle.
		vEndPoint.dependsOn(new MMObjectIF[] { m_function1, m_function2, m_LeftPoint, Lambda1 }, new DependencyAdapter() {
			public void doUpdate() {
				vEndPoint.setXY(m_RightPoint.getXAsDouble() + Lambda1.getDouble() * m_firstderivative1.evaluate(m_LeftPoint.getXAsDouble()), m_RightPoint.getYAsDouble() + Lambda1.getDouble()
						* m_firstderivative2.evaluate(m_LeftPoint.getXAsDouble()));
			}
		});

		// Only vEndPoint is a source; the segment re-reads both P and the end point each time.
		m_tangent.dependsOn(new MMObjectIF[] { vEndPoint}, new DependencyAdapter() {
			public void doUpdate() {
				m_tangent.setInitialPoint(m_RightPoint);
				m_tangent.setEndPoint(vEndPoint);
			}
		});

		// Same example with Lambda2 = 1: X''(0) = −1 and Y''(0) = 0, so the end point is (0, 0)
		// and the arrow from (1, 0) points at the circle's centre.
		aEndPoint.dependsOn(new MMObjectIF[] { m_function1, m_function2, m_LeftPoint, Lambda2 }, new DependencyAdapter() {
			public void doUpdate() {
				aEndPoint.setXY(m_RightPoint.getXAsDouble() + Lambda2.getDouble() * m_secondderivative1.evaluate(m_LeftPoint.getXAsDouble()), m_RightPoint.getYAsDouble() + Lambda2.getDouble()
						* m_secondderivative2.evaluate(m_LeftPoint.getXAsDouble()));
			}
		});

		m_normal.dependsOn(new MMObjectIF[] { aEndPoint}, new DependencyAdapter() {
			public void doUpdate() {
				m_normal.setInitialPoint(m_RightPoint);
				m_normal.setEndPoint(aEndPoint);
			}
		});

		// Left-canvas marker from the axis point to the X graph at the same t.
		m_ffLX.dependsOn(new MMObjectIF[] { m_function1, m_LeftPoint }, new DependencyAdapter() {
			public void doUpdate() {
				m_ffLX.setInitialPoint(m_LeftPoint);
				m_ffLX.setEndPoint(m_LeftPoint.getXAsDouble(), m_function1.evaluate(m_LeftPoint.getXAsDouble()));
			}
		});

		m_sfLY.dependsOn(new MMObjectIF[] { m_function2, m_LeftPoint }, new DependencyAdapter() {
			public void doUpdate() {
				m_sfLY.setInitialPoint(m_LeftPoint);
				m_sfLY.setEndPoint(m_LeftPoint.getXAsDouble(), m_function2.evaluate(m_LeftPoint.getXAsDouble()));
			}
		});

		// The four helper segments outline the rectangle between the axes and P: with P = (1, 0.5)
		// they run (0,0)→(1,0), (0,0)→(0,0.5), (0,0.5)→(1,0.5) and (1,0)→(1,0.5).
		m_LX.dependsOn(m_RightPoint, new DependencyAdapter() {
			public void doUpdate() {
				m_LX.setInitialPoint(0.00, 0.00);
				m_LX.setEndPoint(m_RightPoint.getXAsDouble(), 0.00);
			}
		});

		m_LY.dependsOn(m_RightPoint, new DependencyAdapter() {
			public void doUpdate() {
				m_LY.setInitialPoint(0.00, 0.00);
				m_LY.setEndPoint(0.00, m_RightPoint.getYAsDouble());
			}
		});

		m_LX1.dependsOn(m_RightPoint, new DependencyAdapter() {
			public void doUpdate() {
				m_LX1.setInitialPoint(0.00, m_RightPoint.getYAsDouble());
				m_LX1.setEndPoint(m_RightPoint.getXAsDouble(), m_RightPoint.getYAsDouble());
			}
		});

		m_LY1.dependsOn(m_RightPoint, new DependencyAdapter() {
			public void doUpdate() {
				m_LY1.setInitialPoint(m_RightPoint.getXAsDouble(), 0.00);
				m_LY1.setEndPoint(m_RightPoint.getXAsDouble(), m_RightPoint.getYAsDouble());
			}
		});

		// Centre C = P + ((X'² + Y'²) / (X'Y'' − Y'X'')) · (−Y', X'), all derivatives at t. For
		// cos t, sin t at t = 0: X' = 0, Y' = 1, X'' = −1, Y'' = 0, so the factor is 1 / 1 = 1 and
		// C = (1, 0) + (−1, 0) = (0, 0), the centre of the unit circle. Where X'Y'' − Y'X'' is 0,
		// as on a straight stretch, the double division yields infinity or NaN.
		m_centerPoint.dependsOn(new MMObjectIF[] { m_function1, m_function2, m_LeftPoint, m_RightPoint }, new DependencyAdapter() {
			public void doUpdate() {
				x = (m_RightPoint.getXAsDouble() -

				m_firstderivative2.evaluate(m_LeftPoint.getXAsDouble())
						*

						((m_firstderivative1.evaluate(m_LeftPoint.getXAsDouble()) * m_firstderivative1.evaluate(m_LeftPoint.getXAsDouble()) + m_firstderivative2.evaluate(m_LeftPoint.getXAsDouble())
								* m_firstderivative2.evaluate(m_LeftPoint.getXAsDouble()))

								/
								(m_firstderivative1.evaluate(m_LeftPoint.getXAsDouble()) * m_secondderivative2.evaluate(m_LeftPoint.getXAsDouble()) - m_firstderivative2
										.evaluate(m_LeftPoint.getXAsDouble())
										* m_secondderivative1.evaluate(m_LeftPoint.getXAsDouble()))));

				y = (m_RightPoint.getYAsDouble() +

				m_firstderivative1.evaluate(m_LeftPoint.getXAsDouble())
						*

						((m_firstderivative1.evaluate(m_LeftPoint.getXAsDouble()) * m_firstderivative1.evaluate(m_LeftPoint.getXAsDouble()) + m_firstderivative2.evaluate(m_LeftPoint.getXAsDouble())
								* m_firstderivative2.evaluate(m_LeftPoint.getXAsDouble())) /

						(m_firstderivative1.evaluate(m_LeftPoint.getXAsDouble()) * m_secondderivative2.evaluate(m_LeftPoint.getXAsDouble()) - m_firstderivative2.evaluate(m_LeftPoint.getXAsDouble())
								* m_secondderivative1.evaluate(m_LeftPoint.getXAsDouble()))));

				m_centerPoint.setXY(x, y);
			}
		});

		// Segment from C to P; its length is (X'² + Y'²)^(3/2) / |X'Y'' − Y'X''|, which is 1 in
		// the unit-circle example.
		m_radius.dependsOn(new MMObjectIF[] { m_function1, m_function2, m_centerPoint }, new DependencyAdapter() {
			public void doUpdate() {
				m_radius.setInitialPoint(m_centerPoint.getXAsDouble(), m_centerPoint.getYAsDouble());
				m_radius.setEndPoint(m_RightPoint.getXAsDouble(), m_RightPoint.getYAsDouble());
			}
		});
	}

	// Set initial values
	public void initializeObjects() {
		// Restores every object to its starting state; it runs once from init before dependencies
		// are registered and again from reset. It computes P, the arrow ends, the centre and all
		// segments directly with the same formulas as the adapters, so a change to one must be
		// made in both.
		LeftCanvas.getW2STransformationHandler().setUniformWorldDim(m_initialCanvasDim);
		RightCanvas.getW2STransformationHandler().setUniformWorldDim(m_initialCanvasDim);

		m_domain.setEditable(true);
		m_domain.setBoundary(m_initLowerBound, false, m_initUpperBound, false, false);
		// Removing the listener before adding it keeps repeated resets from registering this
		// applet more than once, so each click is handled once.
		cb1.setSelected(false);
		cb1.removeItemListener(this);
		cb1.addItemListener(this);
		cb1.setForeground(Color.magenta);
		
		cb2.setSelected(false);
		cb2.removeItemListener(this);
		cb2.addItemListener(this);
		cb2.setForeground(Color.green);
		cb3.setSelected(false);
		cb3.removeItemListener(this);
		cb3.addItemListener(this);
		cb3.setForeground(Color.orange);
		// Stretch factors restart at 1 inside a slider range of 0.5 to 5.0.
		Lambda1.setDouble(1.0);
		LambdaSlider1.setBounds(0.5,5.0);
		LambdaSlider1.setEditable(true);
		Lambda2.setDouble(1.0);
		LambdaSlider2.setBounds(0.5,5.0);
		LambdaSlider2.setEditable(true);

		// Reapplying the default formulas also discards the user's edits.
		m_function1.setOperation(first_initialExpression);
		m_function2.setOperation(second_initialExpression);
		m_function1.setBorelSet(new FiniteBorelSet(m_domain));
		m_function2.setBorelSet(new FiniteBorelSet(m_domain));
		m_function1.setBoundarysVisible(false);
		m_function2.setBoundarysVisible(false);
		// Same chain interval update as the chain adapter, done directly here.
		m_chain.getBorelSetInPart(0).getInterval(0).setBoundary(m_domain.getLowerBoundaryVal(), true, m_domain.getUpperBoundaryVal(), true, false);

		// Derivative fields are rebuilt from the reset formulas, replacing the objects created in
		// createObjects.
		m_firstderivative1 = m_function1.getDerivative();
		m_firstderivative1.setVariableId("t");
		m_firstderivative2 = m_function2.getDerivative();
		m_firstderivative2.setVariableId("t");
		m_secondderivative1 = m_firstderivative1.getDerivative();
		m_secondderivative2 = m_firstderivative2.getDerivative();
		m_secondderivative1.setVariableId("t");
		m_secondderivative2.setVariableId("t");

		// Display-Properties

		PolygonDisplayProperties chainProps = new PolygonDisplayProperties();
		PolygonDisplayProperties ffunctionProps = new PolygonDisplayProperties();
		PolygonDisplayProperties sfunctionProps = new PolygonDisplayProperties();
		PointDisplayProperties pointProps = new PointDisplayProperties();
		PointDisplayProperties centerpointProps = new PointDisplayProperties();
		LineDisplayProperties redLineProps = new LineDisplayProperties();
		LineDisplayProperties blueLineProps = new LineDisplayProperties();
		LineDisplayProperties tangentProps = new LineDisplayProperties();
		LineDisplayProperties NormalProp = new LineDisplayProperties();
		LineDisplayProperties NormalProp1 = new LineDisplayProperties();
		LineDisplayProperties helpLineProp = new LineDisplayProperties();
		LineDisplayProperties radiusProps = new LineDisplayProperties();
		LineDisplayProperties circleProps = new LineDisplayProperties();

		ffunctionProps.setObjectColor(Color.blue);
		ffunctionProps.setBorderColor(Color.blue);
		ffunctionProps.setBorderWidth(2);
		sfunctionProps.setBorderColor(Color.red);
		sfunctionProps.setObjectColor(Color.red);
		sfunctionProps.setBorderWidth(2);
		chainProps.setBorderWidth(3);
		circleProps.setBorderWidth(0);
		circleProps.setObjectColor(Color.yellow);
		pointProps.setObjectColor(Color.cyan);
		pointProps.setPointRadius(4);
		pointProps.setBorderWidth(0);
		centerpointProps.setObjectColor(Color.orange);
		centerpointProps.setPointRadius(2);
		centerpointProps.setBorderWidth(0);
		blueLineProps.setObjectColor(Color.blue);
		redLineProps.setObjectColor(Color.red);
		helpLineProp.setLineWidth(0.2);
		radiusProps.setObjectColor(Color.orange);
		radiusProps.setLineWidth(2.00);
		radiusProps.setBorderWidth(0);
		tangentProps.setArrowAtEnd(LineDisplayProperties.COMPLEX_ARROW_END);
		tangentProps.setObjectColor(Color.magenta);
		tangentProps.setBorderWidth(0);
		NormalProp.setArrowAtEnd(LineDisplayProperties.COMPLEX_ARROW_END);
		NormalProp.setObjectColor(Color.green);
		NormalProp.setBorderWidth(0);
		NormalProp1.setArrowAtEnd(LineDisplayProperties.COMPLEX_ARROW_END);
		NormalProp1.setObjectColor(Color.cyan);
		NormalProp1.setBorderWidth(0);

		m_chain.setDisplayProperties(chainProps);
		m_function1.setDisplayProperties(ffunctionProps);
		m_function2.setDisplayProperties(sfunctionProps);

		// t starts at 0 on the axis.
		m_LeftPoint.setXY(0.00, 0.00);
		m_LeftPoint.setDisplayProperties(pointProps);
		m_LeftPoint.setEditable(true);

		// Xt and Yt are reused below as the tops of the two left-canvas markers.
		Xt = m_function1.evaluate(m_LeftPoint.getXAsDouble());
		Yt = m_function2.evaluate(m_LeftPoint.getXAsDouble());
		m_RightPoint.setXY(Xt, Yt);
		m_RightPoint.setDisplayProperties(pointProps);

		// Centre of curvature from the same expression as the m_centerPoint adapter.
		x = (m_RightPoint.getXAsDouble() -

		m_firstderivative2.evaluate(m_LeftPoint.getXAsDouble())
				*

				((m_firstderivative1.evaluate(m_LeftPoint.getXAsDouble()) * m_firstderivative1.evaluate(m_LeftPoint.getXAsDouble()) + m_firstderivative2.evaluate(m_LeftPoint.getXAsDouble())
						* m_firstderivative2.evaluate(m_LeftPoint.getXAsDouble()))

						/
						(m_firstderivative1.evaluate(m_LeftPoint.getXAsDouble()) * m_secondderivative2.evaluate(m_LeftPoint.getXAsDouble()) - m_firstderivative2.evaluate(m_LeftPoint.getXAsDouble()) *
								m_secondderivative1.evaluate(m_LeftPoint.getXAsDouble()))));

		y = (m_RightPoint.getYAsDouble() +

		m_firstderivative1.evaluate(m_LeftPoint.getXAsDouble())
				*

				((m_firstderivative1.evaluate(m_LeftPoint.getXAsDouble()) * m_firstderivative1.evaluate(m_LeftPoint.getXAsDouble()) + m_firstderivative2.evaluate(m_LeftPoint.getXAsDouble())
						* m_firstderivative2.evaluate(m_LeftPoint.getXAsDouble())) /

				(m_firstderivative1.evaluate(m_LeftPoint.getXAsDouble()) * m_secondderivative2.evaluate(m_LeftPoint.getXAsDouble()) - m_firstderivative2.evaluate(m_LeftPoint.getXAsDouble()) *
						m_secondderivative1.evaluate(m_LeftPoint.getXAsDouble()))));

		m_centerPoint.setXY(x, y);

		// Velocity end point P + Lambda1·(X'(t), Y'(t)).
		vEndPoint.setXY(m_RightPoint.getXAsDouble() + Lambda1.getDouble() * m_firstderivative1.evaluate(m_LeftPoint.getXAsDouble()), m_RightPoint.getYAsDouble() + Lambda1.getDouble()
				* m_firstderivative2.evaluate(m_LeftPoint.getXAsDouble()));

		aEndPoint.setXY(m_RightPoint.getXAsDouble() + Lambda1.getDouble() * m_secondderivative1.evaluate(m_LeftPoint.getXAsDouble()), m_RightPoint.getYAsDouble() + Lambda1.getDouble()
				* m_secondderivative2.evaluate(m_LeftPoint.getXAsDouble()));

		m_tangent.setInitialPoint(m_RightPoint);
		m_tangent.setEndPoint(vEndPoint);

		m_tangent.setDisplayProperties(tangentProps);
		m_normal.setInitialPoint(m_RightPoint);
		m_normal.setEndPoint(aEndPoint);
		m_normal.setDisplayProperties(NormalProp);
		m_ffLX.setInitialPoint(m_LeftPoint);
		m_ffLX.setEndPoint(m_LeftPoint.getXAsDouble(), Xt);
		m_ffLX.setDisplayProperties(blueLineProps);
		m_sfLY.setInitialPoint(m_LeftPoint);
		m_sfLY.setEndPoint(m_LeftPoint.getXAsDouble(), Yt);
		m_sfLY.setDisplayProperties(redLineProps);
		m_LX.setInitialPoint(0.00, 0.00);
		m_LX.setEndPoint(m_RightPoint.getXAsDouble(), 0.00);
		m_LX.setDisplayProperties(blueLineProps);
		m_LY.setInitialPoint(0.00, 0.00);
		m_LY.setEndPoint(0.00, m_RightPoint.getYAsDouble());
		m_LY.setDisplayProperties(redLineProps);
		m_radius.setInitialPoint(m_centerPoint.getXAsDouble(), m_centerPoint.getYAsDouble());
		m_radius.setEndPoint(m_RightPoint.getXAsDouble(), m_RightPoint.getYAsDouble());

		m_LX1.setInitialPoint(0.00, m_RightPoint.getYAsDouble());
		m_LX1.setEndPoint(m_RightPoint.getXAsDouble(), m_RightPoint.getYAsDouble());
		m_LX1.setDisplayProperties(blueLineProps);
		m_LY1.setInitialPoint(m_RightPoint.getXAsDouble(), 0.00);
		m_LY1.setEndPoint(m_RightPoint.getXAsDouble(), m_RightPoint.getYAsDouble());
		// m_LX1 and m_LY1 finish with the thin helper style.
		m_LX1.setDisplayProperties(helpLineProp);
		m_LY1.setDisplayProperties(helpLineProp);
		m_radius.setDisplayProperties(radiusProps);
		m_centerPoint.setDisplayProperties(centerpointProps);

		// Optional figures start hidden, matching the unticked checkboxes.
		m_tangent.setVisible(false);
		m_normal.setVisible(false);
		m_radius.setVisible(false);
		m_centerPoint.setVisible(false);

	}

	/**
	 * Calls super.reset first, then restores all objects and re-renders the domain view and both
	 * canvases so the restored values are drawn.
	 */
	@Override
	public void reset() {
		super.reset();
		initializeObjects();
		m_domain.render();
		LeftCanvas.renderScene();
		LeftCanvas.repaint();
		RightCanvas.renderScene();
		RightCanvas.repaint();
	}

	/**
	 * Only the figure belonging to the checkbox that fired changes, and cb3 controls both the
	 * radius and the centre point. The right canvas is re-rendered after every event, including
	 * deselection.
	 */
	public void itemStateChanged(ItemEvent event) {
		Object source = event.getItemSelectable();

		if (source == cb1) {
			m_tangent.setVisible(cb1.isSelected());
		}
		if (source == cb2) {
			m_normal.setVisible(cb2.isSelected());
		}
		if (source == cb3) {
			m_radius.setVisible(cb3.isSelected());
			m_centerPoint.setVisible(cb3.isSelected());
		}

		getRightCanvas().renderScene();
		getRightCanvas().repaint();
	}

	/**
	 * main-method
	 */
	public static void main(String[] args) {
		// Runs outside a browser: init and start are called by hand, in applet lifecycle order,
		// before the applet is shown in a frame.
		ParameterisationInR2 myApplet = new ParameterisationInR2();
		myApplet.init();
		myApplet.start();
		BasicApplicationFrame f = new BasicApplicationFrame(myApplet, 700);
		f.pack();
		f.setVisible(true);
	}
}
