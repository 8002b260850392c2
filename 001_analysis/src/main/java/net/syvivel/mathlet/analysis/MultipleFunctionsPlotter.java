package net.syvivel.mathlet.analysis;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.JButton;

import net.syvivel.mathletfactory.action.ActionManager;
import net.syvivel.mathletfactory.appletskeleton.g2d.SingleG2DCanvasApplet;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMCoordinateSystem;
import net.syvivel.mathletfactory.util.BasicApplicationFrame;

/**
 * This Mathlet sketches the graphs of several functions
 * in one coordinate system. The functions to be drawn
 * can be entered as algebraic expression in the user
 * interface. Functions can be added and removed with buttons.
 * 
 */
public class MultipleFunctionsPlotter extends SingleG2DCanvasApplet
{
	/**
	 * Standard colors of function representations.
	 */
	private final static Color[] COLORS = new Color[]{Color.black.darker(), Color.red.darker(), Color.blue.darker(), Color.magenta.darker(), Color.green.darker()};
	
	/**
	 * The number class the calculations are based on.
	 */
	private Class m_numberClass = MDouble.class;


	/**
	 * The initial first expression entered as function expression.
	 * Is only used, if object initialization has taken place using
	 * <code>createObjects()</code>.
	 */
	private String m_initialExpression1 = "sin(x)";
	
	/**
	 * The initial second expression entered as function expression.
	 * Is only used, if object initialization has taken place using
	 * <code>createObjects()</code>.
	 */
	private String m_initialExpression2 = "cos(x)";
	
	
	/**
	 * Horizontal container for the function expression panes, i.e.
	 * for all user interface area corresponding to functions. 
	 */
	private Box m_functionsBox = Box.createHorizontalBox();
	
	/**
	 * Button for adding one function.
	 */
	private JButton m_addButton = new JButton("+");
	
	/**
	 * Button for removing one function.
	 */
	private JButton m_removeButton = new JButton("-");
	
	
	/**
	 * Number of currently entered functions. Used as array index.
	 */
	private int m_functionsCount = 0;
	
	/**
	 * The lower bound of the initial part of the x axis.
	 */
	private final double m_initLowerBound = -2*Math.PI;
	
	/**
	 * The upper bound of the initial part of the x axis.
	 */
	private final double m_initUpperBound = 2*Math.PI;
	

	/**
	 * The dimensions of the initial window size.
	 */
	private final double m_initialCanvasDim = m_initUpperBound - m_initLowerBound;


	/**
	 * Functions to be sketched.
	 */
	private MMFunctionDefByOp[] m_functions = new MMFunctionDefByOp[10];


	/**
	 * Init all components of the user interface.
	 * Define default parameters in order to init the aplet's UI.
	 *
	 */
	@Override
	public void init()
	{
		super.init(); // constructs canvas including toolbar
		setTitle(getMessage("two_functions_plotter")); // constructs title bar
		
		setLoggerLevel(Level.WARNING);

		getCanvas2D().addObject(new MMCoordinateSystem()); // instantiates and adds coordinate system to canvas
		// createObjects must run first: initializeObjects reads m_functions[0] and m_functions[1],
		// which only the two addFunction calls in createObjects fill.
		createObjects(); // constructs the objects of this mathlet
		initializeObjects(); // assigns objects to structures, initializes all objects

		addControl(m_functionsBox);
		insertLineBreak();

		addControl(m_addButton);
		m_addButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					// Each new function starts with the second initial expression, which is cos(x)
					// unless the page sets function2.
					addFunction(m_initialExpression2);
				}
			});
		m_removeButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e)
				{
					removeFunction();
				}
			});
		addControl(m_removeButton);
		
		addResetButton(); // instantiates and adds reset button to applet's frame dashboard
		addScreenShotButton();
	}


	/**
	 * Construct all objects of this mathlet: the two initial
	 * functions. In order to define the properties of the objects,
	 * use the method <code>initializeObjects()</code>.
	 * 
	 */
	private void createObjects()
	{
		/*
		 * Access applet's parameters to init function expressions.
		 */
		try
		{
			// Any exception while reading the page parameters leaves the remaining defaults in
			// place.
			String functionExpression = getParameter("function1");
			if (functionExpression != null)
				m_initialExpression1 = functionExpression;
			
			functionExpression = getParameter("function2");
			// Access applet's HTML parameter "function2": 
			// - If parameter isn't defined, the value stays unchanged
			// - otherwise, the variable is set the parameter's value
			if (functionExpression != null)
				m_initialExpression2 = functionExpression;
		}
		catch(Exception e)
		{
		}
		
		addFunction(m_initialExpression1);
		addFunction(m_initialExpression2);
	}

	private void addFunction(String expression)
	{
		// the function array has a fixed capacity
		if (m_functionsCount >= m_functions.length)
			return;
		MMFunctionDefByOp newFunction = new MMFunctionDefByOp(m_numberClass, expression);
		newFunction.setEditable(true);
		// Labels are 1-based: slot 0 is f_1, and the last possible slot, 9, is f_10.
		newFunction.setLabel("f_" + (m_functionsCount + 1));
		// Only the first five functions get a standard color: for slot 5 (label f_6) and above no
		// color is set here.
		if (m_functionsCount < COLORS.length)
			newFunction.setColor(COLORS[m_functionsCount]);

		m_functionsBox.add(newFunction.getAsContainerContent());
		m_functionsBox.add(Box.createHorizontalStrut(5));
		getCanvas().addObject(newFunction);
		
		m_functions[m_functionsCount] = newFunction;
		m_functionsCount++;
		
		// The box changed its children after layout, so it must be revalidated. The canvas is
		// re-rendered before repainting so the new graph appears.
		m_functionsBox.revalidate();
		getCanvas2D().renderScene();
		getCanvas2D().repaint();
	}

	private void removeFunction()
	{
		if (m_functionsCount == 0)
			return;
		// removes the last function's panel and the strut following it
		m_functionsBox.remove(m_functionsBox.getComponentCount() - 1);
		m_functionsBox.remove(m_functionsBox.getComponentCount() - 1);
		// The array slot is left as is; the next addFunction overwrites slot m_functionsCount.
		getCanvas().removeObject(m_functions[m_functionsCount - 1]);

		m_functionsCount--;
		
		m_functionsBox.revalidate();
		getCanvas2D().renderScene();
		getCanvas2D().repaint();
	}

	/**
	 * Define all dependencies of the applet's objects. There are no
	 * dependencies in this example.
	 */
	private void defineDependencies()
	{
	}


	/**
	 * Adjusts the viewport and defines the properties
	 * of the first two functions.
	 */
	public void initializeObjects()
	{
		// constraints show only the part of a twodimensional space which is relevant for this mathlet:
		if (getWorldCenterX() == 0 && getWorldCenterY() == 0 && getWorldHeight() == 1 && getWorldWidth() == 1)
		{
			// A world centered at (0,0) with width and height 1 is taken as unset and gets the
			// default dimension of 4π ≈ 12.57, the span from m_initLowerBound to m_initUpperBound.
			// Any other world goes through adjustWorld2Screen.
			getCanvas2D().getW2STransformationHandler().setUniformWorldDim(m_initialCanvasDim);
		}
		else
		{
			adjustWorld2Screen();
		}

		/*
		 * the first two functions are initialized
		 */
		m_functions[0].setOperation(m_initialExpression1);
		m_functions[0].setBoundarysVisible(false);
		m_functions[0].setEditable(true);
		m_functions[1].setOperation(m_initialExpression2);
		m_functions[1].setBoundarysVisible(false);
		m_functions[1].setEditable(true);
		
		m_functions[0].setLabel("f_1");
		m_functions[1].setLabel("f_2");
		
		// Set the color for the first and the second function,
		// using member arrays:
		m_functions[0].setColor(COLORS[0]);
		m_functions[1].setColor(COLORS[1]);

		defineDependencies();
	}
	
	
	/**
	 * reset mathlet
	 */
	@Override
	public void reset()
	{
		super.reset();
		// Restores the first two functions to m_initialExpression1 and m_initialExpression2, which
		// hold the page parameters if given. initializeObjects touches only slots 0 and 1, so
		// functions removed from them are added again first.
		while (m_functionsCount < 2)
			addFunction(m_initialExpression2);
		initializeObjects();
		getCanvas().renderScene();
		// Runs an update cycle from each of the first two functions so that whatever depends on
		// them sees the reset state.
		ActionManager.performActionCycleFromObject(m_functions[0]);
		ActionManager.performActionCycleFromObject(m_functions[1]);
	}
	
	
	public static void main(String[] args)
	{
		MultipleFunctionsPlotter myApplet = new MultipleFunctionsPlotter();
		
		myApplet.init();
		myApplet.start();
		BasicApplicationFrame f = new BasicApplicationFrame(myApplet, 600);
		f.pack();
		f.setVisible(true);
	}
}
