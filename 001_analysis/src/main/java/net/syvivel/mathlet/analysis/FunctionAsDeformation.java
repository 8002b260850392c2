/*
 * Shows a real function as a deformation of a line: nPoints points sit evenly on the row y=1
 * between two end points, and each is sent to the point (f(x), 0), with a grey segment joining
 * each pair. init builds the arrays, reads the start expression and world view, adds everything to
 * the single canvas and wires the dependencies; only the two end points take mouse drags, and only
 * in x. Edits to the function and moves of the end points are wired to recomputeAll, which
 * respaces the inner points, evaluates the function at each and redraws the segments. reset
 * restores the start state and fires the same update chain.
 */
package net.syvivel.mathlet.analysis;

import java.awt.Color;
import java.util.logging.Level;

import net.syvivel.mathletfactory.action.ActionManager;
import net.syvivel.mathletfactory.action.handler.Affine2DMouseTranslateHandler;
import net.syvivel.mathletfactory.action.updater.DependencyAdapter;
import net.syvivel.mathletfactory.appletskeleton.g2d.SingleG2DCanvasApplet;
import net.syvivel.mathletfactory.display.LineDisplayProperties;
import net.syvivel.mathletfactory.display.PointDisplayProperties;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.math.set.Interval;
import net.syvivel.mathletfactory.mmobject.analysis.function.MMFunctionDefByOp;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DLineSegment;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DPoint;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMCoordinateSystem;
import net.syvivel.mathletfactory.util.BasicApplicationFrame;

public class FunctionAsDeformation extends SingleG2DCanvasApplet
{
  /**
   * Number of points per row; must be at least 2 so that index 0 and nPoints-1 are distinct ends
   * and the step (b-a)/(nPoints-1) in recomputeAll is defined.
   */
  int nPoints=15;

  private Class m_numberClass = MDouble.class;
  
  /**
   * Points on the row y=1; index 0 and nPoints-1 are the draggable ends, and recomputeAll places
   * the rest between them.
   */
  private MMAffine2DPoint[] independentPoints;
  /**
   * dependentPoints[i] is the image of independentPoints[i], placed at (f(x), 0).
   */
  private MMAffine2DPoint[] dependentPoints;
  /**
   * lines[i] joins independentPoints[i] to dependentPoints[i].
   */
  private MMAffine2DLineSegment[] lines;
  
  
  
  private String m_initialExpression = "x^2";
  private MMFunctionDefByOp m_function;

  public void init()
  {
  	super.init();
  	setLoggerLevel(Level.WARNING);
  	// createObjects must run first because initializeObjects and the loop below index into the
  	// arrays it allocates.
  	createObjects();
  	initializeObjects();
  	getCanvas2D().addObject(new MMCoordinateSystem(1,0.0,0.0));
  	getCanvas2D().addObject(new MMCoordinateSystem(1,0.0,1.0));
  	
  	for (int i=0; i<nPoints; i++)
  	{
  		getCanvas2D().addObject(lines[i]);
  		getCanvas2D().addObject(independentPoints[i]);
  		getCanvas2D().addObject(dependentPoints[i]);
  	}
  	
		m_function.setEditable(true);
		m_function.setColor(Color.blue.darker());
		
		addMMObjectAsContainerContent(m_function);
		// Dependencies are wired only after every object they reference exists.
		defineDependencies();

		Affine2DMouseTranslateHandler translater = new Affine2DMouseTranslateHandler(getCanvas());
		// Dragging in x only keeps the end points on y=1, the row where recomputeAll also puts the
		// inner points.
		translater.setinXOnly(true);
		independentPoints[0].addHandler(translater);
		independentPoints[nPoints-1].addHandler(translater);
	}
  public void createObjects()
  {
		independentPoints = new MMAffine2DPoint[nPoints];
		dependentPoints = new MMAffine2DPoint[nPoints];
		lines = new MMAffine2DLineSegment[nPoints];
		for (int i=0; i<nPoints; i++)
		{
			independentPoints[i] = new MMAffine2DPoint(m_numberClass);
			dependentPoints[i] = new MMAffine2DPoint(m_numberClass);
			lines[i] = new MMAffine2DLineSegment(m_numberClass);
		}
		m_function = new MMFunctionDefByOp(m_numberClass, m_initialExpression,
			new Interval(m_numberClass, -1.0, false, 1.0, false, false));
		addResetButton();
	}
  public void initializeObjects()
  {
		try
		{
			// Any exception from reading the parameter is swallowed, so the "x^2" default stays in
			// place.
			String functionExpression = getParameter("function");
			if (functionExpression != null)
			{
				m_initialExpression = functionExpression;
			}
		}
		catch (Exception e)
		{
		}

		m_function.setOperation(m_initialExpression);
		getCanvasParameters();
		// default world parameters: use a view fitting both coordinate systems
		if (getWorldCenterX() == 0
			&& getWorldCenterY() == 0
			&& getWorldHeight() == 1
			&& getWorldWidth() == 1)
		{
			getCanvas2D().getW2STransformationHandler().setUniformWorldDim(2.0);
			getCanvas2D().getW2STransformationHandler().setWorldCentreCoordinates(0.0, 0.5);
		}
		else
		{
			// Non-default canvas parameters are applied as given.
			adjustWorld2Screen();
		}
		// A single properties object is shared by all segments, so they are all drawn light grey.
		LineDisplayProperties lprop = new LineDisplayProperties();
		lprop.setBorderColor(Color.lightGray);
		lprop.setObjectColor(Color.lightGray);
		lprop.setFilled(true);
		// The ends start at x=-1 and x=1; the inner points get their positions from recomputeAll,
		// not here.
		independentPoints[0].setXY(-1.0,1.0);
		independentPoints[nPoints-1].setXY(1.0,1.0);
		for (int i=0; i<nPoints; i++)
			lines[i].setDisplayProperties(lprop);

		PointDisplayProperties pprop1 = new PointDisplayProperties();
		pprop1.setObjectColor(new Color(255,200,200));
		PointDisplayProperties pprop2 = new PointDisplayProperties();
		pprop2.setObjectColor(new Color(200,200,255));
		PointDisplayProperties pprop3 = new PointDisplayProperties();
		pprop3.setObjectColor(Color.red);
		PointDisplayProperties pprop4 = new PointDisplayProperties();
		pprop4.setObjectColor(new Color(100,100,255));
		
		// Inner points are drawn pale and the ends in stronger red and blue below, setting the
		// draggable pair and their images apart.
		for (int i=1; i<nPoints-1; i++)
		{
			independentPoints[i].setDisplayProperties(pprop1);
			dependentPoints[i].setDisplayProperties(pprop2);
		}
		dependentPoints[0].setDisplayProperties(pprop4);
		dependentPoints[nPoints-1].setDisplayProperties(pprop4);
		independentPoints[0].setDisplayProperties(pprop3);
		independentPoints[nPoints-1].setDisplayProperties(pprop3);
	}

  private void defineDependencies()
  {
  	// Three links lead to recomputeAll: a function edit through the first end point's dependency,
  	// and a move of either end through the function's dependencies.
  	independentPoints[0].dependsOn(m_function, new DependencyAdapter()
  		{ public void doUpdate() 
  			{
  				recomputeAll();
  			}	
  		});
  	m_function.dependsOn(independentPoints[0], new DependencyAdapter()
  		{ public void doUpdate() 
  			{
  				recomputeAll();
  			}	
  	});
  	m_function.dependsOn(independentPoints[nPoints-1], new DependencyAdapter()
  		{ public void doUpdate() 
  			{
  				recomputeAll();
  			}	
  	});
  }
  private void recomputeAll()
  {
		double a = independentPoints[0].getXAsDouble();
		double b = independentPoints[nPoints-1].getXAsDouble();
		// spread the inner points evenly between the two end points
		for (int i=1; i<nPoints-1; i++)
		{
							// With a=-1, b=1 and nPoints=15 the step is 2/14, about 0.143, so i=7
							// lands at x=0.
							independentPoints[i].setXY(a+i*(b-a)/(nPoints-1), 1.0);
	independentPoints[i].render();
  		}
  		for (int i=0; i<nPoints; i++)
		{
			// The end points are included here; with f=x^2 and a=-1, dependentPoints[0] goes to
			// (1,0).
			dependentPoints[i].setXY(m_function.evaluate(
						independentPoints[i].getXAsDouble()), 
							0.0);
			dependentPoints[i].render(); 		
  		}
		for (int i=0; i<nPoints; i++)
		{
			// The segment ends are set again on every pass so each segment follows its pair of
			// points.
			lines[i].setInitialPoint(independentPoints[i]);
			lines[i].setEndPoint(dependentPoints[i]); 		
			lines[i].render(); 		
  		}
		
  }
	
  public void reset()
  {
		super.reset();
		initializeObjects();
		// Starting the action cycle from the function drives recomputeAll for the restored
		// expression.
		ActionManager.performActionCycleFromObject(m_function);
	}
	/**
	 * Runs the applet in a desktop window, calling init and start directly.
	 */
	public static void main(String[] args)
	{
		FunctionAsDeformation myApplet = new FunctionAsDeformation();
		myApplet.init();
		myApplet.start();
		BasicApplicationFrame f = new BasicApplicationFrame(myApplet, 600);
		f.pack();
		f.setVisible(true);
	}
}
