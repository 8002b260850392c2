/*
 * Shows an editable function expression and, when the function has an inverse, the inverse's
 * expression and graph, both drawn on one 2D canvas. The definition interval lies between two
 * points on the x axis, and only the upper point can be dragged or moved by keyboard. Updates run
 * as a chain of dependencies: point moves update the interval, the interval becomes the function's
 * domain, and each function change rebuilds the inverse and its domain. The interval updater
 * samples the monotonicity relations that the inverse updater stores, so those fields must be set
 * before a point's update reaches the interval.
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
import net.syvivel.mathletfactory.display.noc.function.MMFunctionPanel;
import net.syvivel.mathletfactory.math.algebra.rel.Relation;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.math.set.FiniteBorelSet;
import net.syvivel.mathletfactory.math.set.Interval;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMCoordinateSystem;
import net.syvivel.mathletfactory.mmobject.set.MMInterval;
import net.syvivel.mathletfactory.util.BasicApplicationFrame;

/**
 * A mathlet that shows a function and its inverse function.
 */
public class FunctionAndInversePlotter extends SingleG2DCanvasApplet {

	/**
	 * Number type passed to every function, point and interval created here.
	 */
	private Class m_numberClass = MDouble.class;

	private String m_initialExpression = "sin(x)";

	/**
	 * Uniform world dimension used only when the page leaves the world at its 1 by 1 default
	 * around the origin.
	 */
	private final double m_initialCanvasDim = 5;

	private MMFunctionDefByOp m_function;

	private MMFunctionPanel m_funcPane;

	private MMFunctionDefByOp m_invFunction;

	private MMFunctionPanel m_invFuncPane;

	private MMAffine2DPoint m_lower, m_upper;

	private MMInterval m_defInterval;

	private double m_initLowerBound = 0;

	private double m_initUpperBound = 1;

	/**
	 * Last upper x accepted by the interval updater; the upper point is moved back here when the
	 * sampled interval is not monotonic.
	 */
	private double m_upperPos;

	/**
	 * Relations taken from the current function's operation and evaluated per sample x by the
	 * interval updater; both are null until the inverse updater first runs.
	 */
	private Relation m_monIncreasingRelation;

	private Relation m_monDecreasingRelation;

	@Override
	public void init() {
		super.init();
		setLoggerLevel(Level.WARNING);
		// Objects must exist before initializeObjects configures them and before
		// defineDependencies links them.
		createObjects();
		initializeObjects();
		defineDependencies();
		// The interval was built from the default bounds; a cycle from the upper point carries the
		// page's bounds on to both functions.
		ActionManager.performActionCycleFromObject(m_upper);
		addResetButton();
	}

	private void createObjects() {
		// Built from the default expression; initializeObjects later sets the expression from the
		// page parameters.
		m_function = new MMFunctionDefByOp(m_numberClass, m_initialExpression);
		DisplayProperties props = m_function.getDisplayProperties();
		props.setFont(new Font("Serif", Font.PLAIN, 25));
		m_function.setDisplayProperties(props);
		m_function.setEditable(true);
		m_funcPane = (MMFunctionPanel) m_function.getAsContainerContent();

		// Starts with the same expression only as a placeholder; the inverse's operation replaces
		// it.
		m_invFunction = new MMFunctionDefByOp(m_numberClass, m_initialExpression);
		props = m_invFunction.getDisplayProperties();
		props.setFont(new Font("Serif", Font.PLAIN, 25));
		m_invFunction.setDisplayProperties(props);
		m_invFunction.setEditable(false);
		m_invFuncPane = (MMFunctionPanel) m_invFunction.getAsContainerContent();

		Affine2DMouseTranslateHandler amth = new Affine2DMouseTranslateHandler(getCanvas2D());
		Affine2DKeyboardTranslateHandler akth = new Affine2DKeyboardTranslateHandler(getCanvas2D());
		// Both handlers move the point only along x, so it stays on the axis.
		akth.setinXOnly(true);
		amth.setinXOnly(true);
		m_lower = new MMAffine2DPoint(m_numberClass);
		m_upper = new MMAffine2DPoint(m_numberClass);
		// Only the upper point gets handlers; the lower point moves only when the interval's lower
		// bound changes.
		m_upper.addHandler(amth);
		m_upper.addHandler(akth);

		m_defInterval = new MMInterval(m_numberClass, m_initLowerBound, false, m_initUpperBound, false, false);

		addText(getMessage("Function") + ":", new Font("Serif", Font.PLAIN, 15));
		insertHSpace(5);
		m_funcPane.setForeground(Color.blue);
		addControl(m_funcPane);
		m_function.addSpecialCaseListener(this);
		insertLineBreak();

		addText(getMessage("Inverse") + ":", new Font("Serif", Font.PLAIN, 15));
		insertHSpace(5);
		m_invFuncPane.setForeground(Color.blue);
		addControl(m_invFuncPane);

		getCanvas2D().addObject(new MMCoordinateSystem());
		getCanvas2D().addObject(m_function);
		getCanvas2D().addObject(m_invFunction);
		getCanvas2D().addObject(m_lower);
		getCanvas2D().addObject(m_upper);
	}

	private void defineDependencies() {
		m_invFunction.dependsOn(m_function, new DependencyAdapter() {

			public void doUpdate(MMObjectIF dependant, MMObjectIF free) {
				// getInverse can give null, or an inverse without an operation; both cases end
				// this update early.
				MMFunctionDefByOp inverse = ((MMFunctionDefByOp) free).getInverse();

				// The monotonicity relations are refreshed on every function change, with or
				// without an inverse, so the interval updater samples the current expression;
				// prepareEvaluateFast must run before evaluateFast is called.
				m_monIncreasingRelation = m_function.getOperation().getMonotonicIncreasingRel();
				m_monIncreasingRelation.prepareEvaluateFast();

				m_monDecreasingRelation = m_function.getOperation().getMonotonicDecreasingRel();
				m_monDecreasingRelation.prepareEvaluateFast();

				if (inverse == null || inverse.getOperation() == null) {
					return;
				}
				m_invFunction.setOperation(inverse.getOperation());
				m_invFunction.setVisible(true);
				m_invFuncPane.setVisible(true);

				// The inverse is defined on the image of the definition interval, between f(lower)
				// and f(upper); for sin on [0, 1] that is [0, about 0.841].
				FiniteBorelSet invDomain = m_invFunction.getBorelSet();
				// Reuses the first interval of the inverse's current domain, so that domain must
				// hold at least one interval.
				Interval interval = invDomain.getIntervals()[0];
				double fLower = m_function.evaluate(m_defInterval.getLowerBoundaryVal().getDouble());
				double fUpper = m_function.evaluate(m_defInterval.getUpperBoundaryVal().getDouble());
				// min and max keep the bounds ordered for decreasing functions: cos on [0, 1]
				// gives f(0) = 1 and f(1) ≈ 0.540, so the domain becomes [0.540, 1].
				interval.setBoundary(Math.min(fLower, fUpper), false, Math.max(fLower, fUpper), false);
				// Clearing first leaves the image interval as the only interval of the domain.
				invDomain.setEmpty();
				invDomain.addInterval(interval);
				m_invFunction.setBorelSet(invDomain);
			}
		});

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

				// A drag below zero snaps the upper point to x = 0.
				if (upperP.getXAsDouble() < 0)
					upperP.setX(0);
				// sample the interval to check that the function is monotonic on it
				double x = lowerP.getXAsDouble();
				// The width is taken after the clamp but before any restore, so it spans the
				// interval as dragged.
				double width = upperP.getXAsDouble() - lowerP.getXAsDouble();
				boolean monDecreasing = true;
				boolean monIncreasing = true;
				// Samples lower + w/50 up to the upper bound itself; with lower 0 and upper 1 that
				// is x = 0.02, 0.04, …, 1.0, and the lower bound is not tested.
				for (int i = 0; i < 50; i++) {
					x += width / 50;
					monIncreasing = monIncreasing
							&& m_monIncreasingRelation.evaluateFast(new double[] { x });
					monDecreasing = monDecreasing
							&& m_monDecreasingRelation.evaluateFast(new double[] { x });
				}
				if (monIncreasing == false && monDecreasing == false) {
					// Neither relation held at every sample, so the upper point goes back to the
					// last accepted position and the boundary below is read from there.
					m_upper.setX(m_upperPos);
				}

				interval.setUpperBoundary(upperP.getProjectiveCoordinatesOfPoint().getEntryRef(1), false);
				// Only a position that passed sampling, or the restored one, is remembered.
				m_upperPos = upperP.getXAsDouble();

			}
		});

		m_lower.dependsOn(m_defInterval, new DependencyAdapter() {

			public void doUpdate() {
				// Keeps the lower point on the axis at the interval's lower bound.
				m_lower.setXY(m_defInterval.getLowerBoundaryVal().getDouble(), 0);
			}
		});

		m_upper.dependsOn(m_defInterval, new DependencyAdapter() {

			public void doUpdate() {
				m_upper.setXY(m_defInterval.getUpperBoundaryVal().getDouble(), 0);
			}
		});
	}

	public void initializeObjects() {
		try {
			// A failing parse ends the block, keeping whatever was read before it: a bad
			// upperBound leaves the new function and lower bound in place.
			String functionExpression = getParameter("function");
			if (functionExpression != null) {
				m_initialExpression = functionExpression;
			}

			String initLowerBound = getParameter("lowerBound");
			if (initLowerBound != null) {
				m_initLowerBound = Double.parseDouble(initLowerBound);
			}

			String initUpperBound = getParameter("upperBound");
			if (initUpperBound != null) {
				m_initUpperBound = Double.parseDouble(initUpperBound);
			}
		}
		catch (Exception exc) { // invalid parameters: keep the defaults
		}

		// A world still at its 1 by 1 default around the origin gets the fixed dimension;
		// otherwise the page's world settings apply.
		if (getWorldCenterX() == 0 && getWorldCenterY() == 0 && getWorldHeight() == 1
				&& getWorldWidth() == 1) {
			getCanvas2D().getW2STransformationHandler().setUniformWorldDim(m_initialCanvasDim);
		}
		else {
			adjustWorld2Screen();
		}
		// The initial upper bound counts as accepted, so a first non-monotonic sample falls back
		// to it.
		m_upperPos = m_initUpperBound;

		m_function.setOperation(m_initialExpression);
		m_invFunction.setLabel(m_function.getLabel() + " ^{-1}");
		m_function.setBoundarysVisible(false);
		// Without an inverse neither an inverse graph nor its expression is shown, and the panel
		// tells why.
		MMFunctionDefByOp inverse = m_function.getInverse();
		m_invFunction.setVisible(inverse != null);
		m_invFuncPane.setVisible(inverse != null);
		if (inverse != null)
			m_invFunction.setOperation(inverse.getOperation());

		// The points carry the parsed bounds; the action cycle from the upper point then passes
		// them into the interval.
		m_lower.setXY(m_initLowerBound, 0);
		m_upper.setXY(m_initUpperBound, 0);

		m_lower.setObjectColor(Color.WHITE);
		m_upper.setObjectColor(Color.RED);

		m_function.setColor(Color.BLUE);
		m_invFunction.setColor(Color.RED);
	}

	@Override
	public void reset() {
		super.reset();
		initializeObjects();
		// Running action cycles from both functions and the upper point makes the dependent objects
		// recompute from the reset values.
		ActionManager.performActionCycleFromObject(m_function);
		ActionManager.performActionCycleFromObject(m_invFunction);
		ActionManager.performActionCycleFromObject(m_upper);
	}

	/**
	 * Runs the applet as a desktop program in a 600 by 600 frame, calling init and start as a
	 * browser would.
	 */
	public static void main(String[] args) {

		FunctionAndInversePlotter myApplet = new FunctionAndInversePlotter();
		myApplet.init();
		myApplet.start();
		BasicApplicationFrame f = new BasicApplicationFrame(myApplet, 600, 600);
		f.pack();
		f.setVisible(true);
	}

}
