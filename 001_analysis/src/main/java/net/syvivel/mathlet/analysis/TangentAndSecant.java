package net.syvivel.mathlet.analysis;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.Timer;

import net.syvivel.mathletfactory.action.ActionManager;
import net.syvivel.mathletfactory.action.handler.Affine2DKeyboardTranslateHandler;
import net.syvivel.mathletfactory.action.handler.Affine2DMouseTranslateHandler;
import net.syvivel.mathletfactory.action.message.SpecialCaseEvent;
import net.syvivel.mathletfactory.action.updater.DependencyAdapter;
import net.syvivel.mathletfactory.appletskeleton.g2d.SingleG2DCanvasApplet;
import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.LineDisplayProperties;
import net.syvivel.mathletfactory.display.PointDisplayProperties;
import net.syvivel.mathletfactory.display.PolygonDisplayProperties;
import net.syvivel.mathletfactory.display.noc.function.MMFunctionPanel;
import net.syvivel.mathletfactory.math.geom.affine.AffinePoint;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.math.number.MNumber;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DLine;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMCoordinateSystem;
import net.syvivel.mathletfactory.mmobject.number.MMDouble;
import net.syvivel.mathletfactory.util.BasicApplicationFrame;

/**
 * Class for mathlet to illustrate the introductory concept of tangents and
 * secants, applet extended from SingleG2DCanvasApplet.
 * 
 */
public class TangentAndSecant extends SingleG2DCanvasApplet{

	

	private Class m_numberClass = MDouble.class;

	private String m_initialExpression = "sin(x)";

	/**
	 * Last expression that passed the differentiability check. It is restored when a new
	 * expression fails that check.
	 */
	private String m_oldOperation = "sin(x)";

	private final double m_initLowerBound = -5;

	private final double m_initUpperBound = 5;

	private final double m_initialCanvasDim = 10;

	private MMFunctionDefByOp m_function;

	private MMFunctionPanel m_funcPane;

	private MMAffine2DPoint m_secantPoint;

	private MMAffine2DPoint m_tangentPoint;

	/**
	 * Helper point one unit right of the tangent point on the tangent: (x + 1, y + f'(x)), so the
	 * line through both has slope f'(x).
	 */
	private MMAffine2DPoint m_cons;

	private MMDouble m_consx1;

	private MMDouble m_consy1;

	private MMDouble grad;

	private MMAffine2DLine m_secant;

	private MMAffine2DLine m_tangent;

	private Affine2DKeyboardTranslateHandler akth;

	private Affine2DMouseTranslateHandler amth;


	/**
	 * createObjects runs before initializeObjects, which positions the points and evaluates the
	 * function. Dependencies come last so they act on the initialised objects.
	 */
	public void init() {
		super.init();
		setTitle("tangent_secant");
		
		setLoggerLevel(Level.SEVERE);
		
		getCanvas2D().addObject(new MMCoordinateSystem());
		createObjects();
		initializeObjects();
		defineDependencies();
		//insert objects into canvas
		getCanvas2D().addObject(m_function);
		getCanvas2D().addObject(m_secant);
		getCanvas2D().addObject(m_tangent);
		getCanvas2D().addObject(m_secantPoint);
		getCanvas2D().addObject(m_tangentPoint);
		
		
		
		//insert swing stuff into panel
		addText("Function_expression", new Font("Serif", Font.PLAIN, 15));
		insertHSpace(5);
		addControl(m_funcPane); // text box with function
		addResetButton();
	
	}

	private void createObjects() {
		m_function = new MMFunctionDefByOp(m_numberClass, m_initialExpression);
		m_function.setEditable(true);
		m_function.addSpecialCaseListener(this);
		m_funcPane = (MMFunctionPanel) m_function.getAsContainerContent();
		// set the font for function
		DisplayProperties props = m_function.getDisplayProperties();
		props.setFont(new Font("Serif", Font.PLAIN, 25));
		m_function.setDisplayProperties(props);
		amth = new Affine2DMouseTranslateHandler(getCanvas2D());
		akth = new Affine2DKeyboardTranslateHandler(getCanvas2D());
		// Dragged points take their y from the function, so both slide along the graph and only x
		// is free.
		amth.setYDefinedByFunction(true, m_function);
		akth.setYDefinedByFunction(true, m_function);
		m_tangentPoint = new MMAffine2DPoint(m_numberClass);
		m_tangentPoint.addHandler(amth);
		m_tangentPoint.addHandler(akth); 
		m_secantPoint = new MMAffine2DPoint(m_numberClass);
		m_secantPoint.addHandler(amth);
		m_secantPoint.addHandler(akth);
		m_cons = new MMAffine2DPoint(m_numberClass);
		m_secant = new MMAffine2DLine(m_secantPoint, m_tangentPoint);
		m_tangent = new MMAffine2DLine(m_tangentPoint, m_cons);
		
	}

	public void initializeObjects() {
		//try to get Parameters
		try {
			String functionExpression = getParameter("function");
			if (functionExpression != null)
				m_initialExpression = functionExpression;
		} catch (Exception e) {
		}
		// adjust W2S
		if (getWorldCenterX() == 0 && getWorldCenterY() == 0
				&& getWorldHeight() == 1 && getWorldWidth() == 1) {

			getCanvas2D().getW2STransformationHandler().setUniformWorldDim(
					m_initialCanvasDim);
		} else {
			adjustWorld2Screen();
		}
		// set initial expression
		m_function.setOperation(m_initialExpression);
		// polygon property
		PolygonDisplayProperties prop = new PolygonDisplayProperties();
		prop.setLineWidth(3);
		prop.setObjectColor(Color.blue);
		prop.setBorderColor(Color.blue);

		//point properties
		PointDisplayProperties pointProp1 = new PointDisplayProperties();
		pointProp1.setObjectColor(Color.red);
		pointProp1.setPointRadius(4);
		//line properties
		LineDisplayProperties lineProp1 = new LineDisplayProperties();
		lineProp1.setObjectColor(Color.orange);
		lineProp1.setBorderColor(Color.orange);
		lineProp1.setLineWidth(0.5);
		lineProp1.setLabelDisplayed(false);
		LineDisplayProperties lineProp2 = new LineDisplayProperties();
		lineProp2.setObjectColor(DisplayProperties.DARK_GREEN);
		lineProp2.setBorderColor(DisplayProperties.DARK_GREEN);
		lineProp2.setLineWidth(0.5);
		lineProp2.setLabelDisplayed(false);

		//set initial points positions and lines
		m_secantPoint.setXY(2, m_function.evaluate(2.0));
		// Secant point at x = 2 and tangent point at x = 0, both on the curve.
		m_tangentPoint.setXY(0, m_function.evaluate(0.0));
		
		// With the default sin(x) and the tangent point at x = 0, grad = cos(0) = 1 and the helper
		// point lands at (1, 1).
		grad = new MMDouble(m_function.getDerivative().evaluate(
				m_tangentPoint.getXAsDouble()));
		m_consx1 = new MMDouble(m_tangentPoint.getXAsDouble() + 1);
		m_consy1 = (MMDouble) new MMDouble(m_tangentPoint.getYAsDouble())
				.add(grad);
		m_cons.setXY(m_consx1.getDouble(), m_consy1.getDouble());

		m_secant = new MMAffine2DLine(m_secantPoint, m_tangentPoint);
		m_tangent = new MMAffine2DLine(m_tangentPoint, m_cons);
		
		//set properties
		m_function.setDisplayProperties(prop);
		m_tangentPoint.setDisplayProperties(new PointDisplayProperties(pointProp1));
		m_secantPoint.setDisplayProperties(pointProp1);
		m_secantPoint.setObjectColor(Color.BLUE);
		m_secant.setDisplayProperties(lineProp1);
		m_tangent.setDisplayProperties(lineProp2);
		
	}
	
	


	
		public void defineDependencies(){
			DependencyAdapter DPA1 = new DependencyAdapter() {
				public void doUpdate(MMObjectIF dependant, MMObjectIF free) {
					MMAffine2DPoint point = (MMAffine2DPoint) dependant;
					// Keeps the secant point on the graph with its x unchanged when the expression
					// is edited.
					point.setY(m_function.evaluate(point.getXAsDouble()));
				}
			};

			// m_secantPoint has to depend on m_function to change when
			// function is edited
			m_secantPoint.dependsOn(m_function, DPA1);

			DependencyAdapter DPA2 = new DependencyAdapter() {
				public void doUpdate(MMObjectIF dependant, MMObjectIF free) {
					try {
						// if function is not differentiable it throws an exception
						m_function.getOperation().getDerivative("x");
					} catch (Exception e) {
						// fire onNotDifferentiable
						m_function.fireSpecialCaseEvent(new SpecialCaseEvent(this,
						"not_differentiable"));

						// The timer changes the operation after 2 secs, on the event thread,
						// so it is possible to tell the student that his function
						// was invalid
						Timer timer = new Timer(2000, new ActionListener() {
							public void actionPerformed(ActionEvent event) {
								// Restoring the last accepted expression and starting a new cycle
								// from the function runs this adapter again with a differentiable
								// expression.
								m_function.setOperation(m_oldOperation);
								ActionManager
										.performActionCycleFromObject(m_function);

							}
						});

						// Each rejected expression gets a fresh timer that fires once. The 2000 ms
						// delay leaves the not_differentiable message visible before the old
						// expression returns.
						timer.setRepeats(false);
						timer.start();
						// Returning here leaves the tangent point and m_oldOperation unchanged.
						return;
					}
					// Only reached when the derivative exists, so m_oldOperation never holds a
					// rejected expression.
					m_oldOperation = m_function.getOperation().toString();
					MMAffine2DPoint point = (MMAffine2DPoint) dependant;
					point.setY(m_function.evaluate(point.getXAsDouble()));
				}
			};

			// m_tangentPoint has to depend on m_function to change when
			// function is edited
			m_tangentPoint.dependsOn(m_function, DPA2);

			DependencyAdapter DPA3 = new DependencyAdapter() {
				public void doUpdate(MMObjectIF dependant, MMObjectIF[] free) {
					MMAffine2DLine line = (MMAffine2DLine) dependant;
					AffinePoint[] points = { m_secantPoint, m_tangentPoint };
					// sets points to the line
					line.setFromPoints(points);
					// if two points are the same y-values than the y of one
					// is changed
					m_secantPoint.setY(m_function.evaluate(m_secantPoint
							.getXAsDouble()));
					m_tangentPoint.setY(m_function.evaluate(m_tangentPoint
							.getXAsDouble()));
					// Example: with a world width of 10 the offset is 0.1, so the secant point moves
					// to (x + 0.1, f(x + 0.1)) on the graph.
					if (m_secantPoint.getYAsDouble() == m_tangentPoint.getYAsDouble()) {
						double x = m_secantPoint.getXAsDouble() + getWorldWidth() / 100;
						m_secantPoint.setXY(x, m_function.evaluate(x));
					}
				}
			};
			m_secant
					.dependsOn(new MMObjectIF[] { m_secantPoint, m_tangentPoint,
					m_function }, DPA3);

			DependencyAdapter DPA4 = new DependencyAdapter() {
				public void doUpdate(MMObjectIF dependant, MMObjectIF[] free) {
					try {
						// if function is not differentiable it throws an
						// exception & return is called
						// so the line is not updated
						m_function.getOperation().getDerivative("x");
					} catch (Exception e) {
						return;
					}

					MMAffine2DLine line = (MMAffine2DLine) dependant;
					// This local grad shadows the field of the same name. The field is set only in
					// initializeObjects.
					MNumber grad = new MMDouble(m_function.getDerivative()
							.evaluate(m_tangentPoint.getXAsDouble()));
					// calculate a second point of the line of given gradient and
					// in tangentPoint
					m_consx1 = new MMDouble(m_tangentPoint.getXAsDouble() + 1);
					// Same construction as in initializeObjects, e.g. tangent point (0, 0) on
					// sin(x) with f'(0) = 1 gives (1, 1).
					m_consy1 = (MMDouble) new MMDouble(m_tangentPoint
							.getYAsDouble()).add(grad);
					m_cons.setXY(m_consx1.getDouble(), m_consy1.getDouble());

					AffinePoint[] points = { m_tangentPoint, m_cons };
					// sets 2 points to the line
					line.setFromPoints(points);
				}
			};
			m_tangent.dependsOn(new MMObjectIF[] { m_tangentPoint, m_cons,
					m_function }, DPA4);
	}

	
	/**
	 * Resets the App to its initial state, including: W2S, function
	 * expression, points and lines
	 */
	public void reset() {
		super.reset();

		// reset W2S transformation handler, scene and objects
		initializeObjects();
		getCanvas().renderScene();

		// Cycles from both points and the function recompute point heights and both lines after
		// initializeObjects moved the points.
		ActionManager.performActionCycleFromObject(m_secantPoint);
		ActionManager.performActionCycleFromObject(m_tangentPoint);
		ActionManager.performActionCycleFromObject(m_function);
	}
	
	/**
	 * Runs the applet inside a frame outside a browser.
	 */
	public static void main(String[] args) {
		TangentAndSecant myApplet = new TangentAndSecant();
		myApplet.init();
		myApplet.start();
		BasicApplicationFrame f = new BasicApplicationFrame(myApplet, 600);
		f.pack();
		f.setVisible(true);
	}

}
