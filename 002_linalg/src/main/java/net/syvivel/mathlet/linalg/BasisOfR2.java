/*
 * Builds an interactive mathlet on bases of R^2 and coordinate vectors, with a demo tab, a
 * training tab and, in homework mode, an exercise tab. init creates the canvases and control
 * panels, then calls createObjects, initializeObjects, U_initializeObjects, defineDependencies and
 * U_defineDependencies in that order, because each step uses objects built by the one before. On
 * the training and exercise tabs, moving a vector or editing an entry fires dependency adapters.
 * These recompute the coefficients by inverting the matrix whose columns are the two basis
 * vectors, then redraw the scaled vectors and helper segments. The exercise tab keeps one stored V
 * and one entry tuple per subtask, indexed by Nr minus one; selectTask swaps them in and out, and
 * loadAnswers and collectAnswers move them to and from the SyvivelExercise object.
 */
package net.syvivel.mathlet.linalg;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.syvivel.japs.datasheet.DataSheet;
import net.syvivel.mathletfactory.action.handler.Vector2DKeyboardGridTranslateHandler;
import net.syvivel.mathletfactory.action.handler.Vector2DMouseGridTranslateHandler;
import net.syvivel.mathletfactory.action.message.IllegalUsageException;
import net.syvivel.mathletfactory.action.updater.DependencyAdapter;
import net.syvivel.mathletfactory.appletskeleton.g2d.SingleG2DCanvasApplet;
import net.syvivel.mathletfactory.appletskeleton.util.ControlPanel;
import net.syvivel.mathletfactory.display.LineDisplayProperties;
import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.display.noc.matrix.MMNumberMatrixPanel;
import net.syvivel.mathletfactory.math.algebra.linalg.NumberMatrix;
import net.syvivel.mathletfactory.math.algebra.linalg.NumberTuple;
import net.syvivel.mathletfactory.math.number.MDouble;
import net.syvivel.mathletfactory.math.number.MRational;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.algebra.linalg.MMDefaultR2;
import net.syvivel.mathletfactory.mmobject.algebra.linalg.MMDefaultR2Vector;
import net.syvivel.mathletfactory.mmobject.algebra.linalg.MMNumberMatrix;
import net.syvivel.mathletfactory.mmobject.algebra.linalg.MMNumberTuple;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DLineSegment;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMCoordinateSystem;
import net.syvivel.mathletfactory.mmobject.number.MMDouble;
import net.syvivel.mathletfactory.mmobject.number.MMRational;
import net.syvivel.mathletfactory.util.BasicApplicationFrame;
import net.syvivel.mathletfactory.util.exercise.MultipleTasksIF;
import net.syvivel.mathletfactory.util.exercise.SyvivelExercise;

/**
 * Interactive applet intended to illustrate the notion of a basis 
 * of the euclidian space R^2.
 */


public class BasisOfR2 extends SingleG2DCanvasApplet implements MultipleTasksIF {
 
   
   /**
    * Number type for everything on the exercise tab, so that user entries and exercise data are
    * exact fractions.
    */
   private final Class m_RnumberClass = MRational.class;
   /**
    * Number type for the demo and training tabs, where coordinates come from dragging and matrix
    * inversion in floating point.
    */
   private final Class m_numberClass = MDouble.class;
   
   // components of V
   private MMDouble alpha, beta;
   /**
    * Coordinates of alpha*v1 and beta*v2 on the training tab, recomputed as plain products and
    * then copied into alphav1 and betav2.
    */
   private MMDouble alphav1_x, betav2_x, alphav1_y, betav2_y;
   /**
    * Coefficients read from the coordinate vector the user types on the exercise tab; a_alpha1
    * scales U_v1 and a_alpha2 scales U_v2.
    */
   private MMRational a_alpha1, a_alpha2;
   /**
    * Coordinates of a_alpha1*U_v1 and a_alpha2*U_v2, recomputed by the exercise dependencies and
    * copied into U_alphav1 and U_betav2.
    */
   private MMRational a_alpha1v1_x, a_alpha2v2_x, a_alpha1v1_y, a_alpha2v2_y;
   // the space R^2 with double and with rational numbers
   private MMDefaultR2 R2Double, R2Rational;
   // helping line segments
   private MMAffine2DLineSegment helpV1, helpV2, U_helpV1, U_helpV2;
   /**
    * Demo helper segments, drawn once from alpha*v1 and beta*v2 to the tip of V and never updated
    * afterwards.
    */
   private MMAffine2DLineSegment demo_helpV1, demo_helpV2;
   // interactive visible vectors
   private MMDefaultR2Vector v1, v2, v3, alphav1, betav2;
   /**
    * Exercise vectors: basis b1, b2 and the movable V, all over rationals.
    */
   private MMDefaultR2Vector U_v1, U_v2, U_v3;
   // visible vectors for demo and exercise tab
   private MMDefaultR2Vector v1_demo, v2_demo, v3_demo, U_alphav1, U_betav2, alphav1_demo, betav2_demo;  
   // base vectors for exercise tab
   private MMNumberTuple base1v1,base1v2,base2v1, base2v2, vector1, vector2, coordsvector;
   /**
    * Per-subtask copies of the entered coordinate vector, filled only by loadAnswers.
    */
   private MMNumberTuple coordsB1vector1, coordsB2vector1, coordsB1vector2, coordsB2vector2;
   MMNumberTuple [] coordsVector; // The four number matrices for coordinates entry
   MMNumberMatrixPanel [] coordsVectorPanel; // Panels for coordinates entry
   // predefined vectors V for demo and interactive tab for initial setting of interactive vectors
   private final NumberTuple coords1_demo = new NumberTuple(m_numberClass,2.0,0.0);  
   private final NumberTuple coords2_demo = new NumberTuple(m_numberClass,-2.0,2.0); 
   private final NumberTuple coords3_demo = new NumberTuple(m_numberClass, 2.0, 4.0); 
   /**
    * Training start vectors. For v1=(2,-2), v2=(-2,0) and V=(2,2), solving alpha*v1+beta*v2=V
    * gives -2*alpha=2, so alpha=-1, and then 2*(-1)-2*beta=2, so beta=-2.
    */
   private final NumberTuple coords1 = new NumberTuple(m_numberClass,2.0,-2.0);  
   private final NumberTuple coords2 = new NumberTuple(m_numberClass,-2.0,0.0); 
   private final NumberTuple coords3 = new NumberTuple(m_numberClass, 2.0, 2.0);   
   // Number vectors for comparison and setting of components
   private MMNumberTuple v3_vector, help1_vector, help2_vector,  alphabeta_vector, alphabeta_demoVector;
   // Number matrices for comparison and setting of components
   private MMNumberMatrix matrix, help1_matrix, help2_matrix, U_matrix;
   // Vectors for exercise to be set by user
   private MMDefaultR2Vector[] U_v3Vector; // Vector in question for four different tasks
   // handlers for R2 numbers
   private Vector2DKeyboardGridTranslateHandler Khandler, U_Khandler;
   /**
    * The keyboard and mouse handlers are each shared by the three training vectors; the U_ pair
    * serves only U_v3 on the exercise tab.
    */
   private Vector2DMouseGridTranslateHandler Mhandler, U_Mhandler;
 
   // control panels for data about vectors
   private ControlPanel Pane1,Pane2, U_Pane1,U_Pane2;
   // G2D Canvas
   private MMG2DCanvas trainingCanvas, uebungCanvas, demoCanvas;
   // control panels behind canvas
   private ControlPanel uebungCPanel, trainingCPanel; // Control panels behind Canvas

   /**
    * Demo coefficients. The demo vectors get no handlers or dependencies, so these are computed
    * once in initializeObjects and only change if that method runs again.
    */
   MMDouble alpha_demo, beta_demo;  
   DataSheet dataSheet;
   /**
    * Stays 0 until selectTask runs for the first time, and is then 1 to 4; code indexes per-task
    * arrays with Nr-1, so calls that read them need a task selected first.
    */
   int Nr=0; // Label for number of exercise
    
   SyvivelExercise exercise;
   
   JPanel p1, p2; // training, exercises
   /**
    * Shows which subtask (a to d) is active; selectTask sets its text.
    */
   JLabel subTaskLabel = new JLabel("");

   boolean flagA =false;
   boolean flagB =false;
   boolean flagC =false;
   boolean flagD =false;
   
   public void init() { 

    CVS_REVISION = "$Revision: 1.50.2.1 $";
    CVS_DATE = "$Date: 2007/11/12 09:39:51 $";    
   
    try {
      super.init();
      // set the title to the applet
      this.setTitle("<html>Basis des R<sup>2</sup> und Koordinatenvektoren</html>");	    	    
	    
      // p1 holds the training canvas and p2 the exercise canvas, each with a control panel placed
      // below it.
      p1 = new JPanel(new BorderLayout());
      p2 = new JPanel(new BorderLayout());
      trainingCanvas = new MMG2DCanvas(); 
      trainingCanvas.addObject(new MMCoordinateSystem());
   	    
      // The demo uses the canvas supplied by the applet skeleton, whereas the training and
      // exercise tabs get their own canvases placed in p1 and p2.
      demoCanvas = this.getCanvas2D();	
      demoCanvas.addObject(new MMCoordinateSystem());
     
      uebungCanvas = new MMG2DCanvas();
      uebungCanvas.addObject(new MMCoordinateSystem());
 		
  	  // create the layouts
  	  uebungCPanel = new ControlPanel();
  	  // The outer control panels sit below their canvases and hold the inner panes built further
  	  // down.
  	  trainingCPanel = new ControlPanel();
  	  p1.add(trainingCanvas, BorderLayout.CENTER);
  	  p1.add(trainingCPanel, BorderLayout.SOUTH);
  	  p2.add(uebungCanvas, BorderLayout.CENTER);
  	  p2.add(uebungCPanel, BorderLayout.SOUTH);
  	  	 
      // Pane1 and Pane2 describe the training basis; only one of them is visible at a time,
      // depending on whether v1 and v2 can be inverted as a matrix.
      Pane1 = new ControlPanel();
	  Pane2 = new ControlPanel();
	 
	  U_Pane1 = new ControlPanel();
	  U_Pane2 = new ControlPanel();
   
      // createObjects must run first because the initializers and dependency setups dereference
      // every object it builds; the handlers it makes also need trainingCanvas and uebungCanvas,
      // which exist by this point.
      createObjects();
      initializeObjects();
      U_initializeObjects();
	  defineDependencies();
	  U_defineDependencies();

      //add objects on canvas    
	  demoCanvas.addObject(v1_demo);
	  demoCanvas.addObject(v2_demo);
	  demoCanvas.addObject(v3_demo);
	  demoCanvas.addObject(alphav1_demo);
	  demoCanvas.addObject(betav2_demo);
	  // The helper segments are inserted at position 0 of the canvas object list instead of being
	  // appended after the vectors.
	  demoCanvas.addObject(demo_helpV1, 0);
	  demoCanvas.addObject(demo_helpV2, 0);	  
	  trainingCanvas.addObject(v1);
	  trainingCanvas.addObject(v2);
	  trainingCanvas.addObject(v3);
	  trainingCanvas.addObject(alphav1);
	  trainingCanvas.addObject(betav2);
	  trainingCanvas.addObject(helpV1, 0);
	  trainingCanvas.addObject(helpV2, 0);

	  
      // add to panel on bottom of canvas (demoCanvas : control panel has to be initialised first)
      addText("v<sub>1</sub> und v<sub>2</sub> bilden eine Basis des R<sup>2</sup>, "); 
      // The demo text is added to the skeleton's own control panel below the demo canvas; the
      // colored labels reuse the vectors' object colors so text and arrows match.
      insertLineBreak();
      addText("<html>Der Vektor V l&auml;sst sich als lineare Kombination von v<sub>1</sub> und v<sub>2</sub> darstellen:</html>");
      insertLineBreak();
      addText("V", v3_demo.getDisplayProperties().getObjectColor());
      addText("=");
      // The alpha and beta widgets come from the MM number objects, so they show the values
      // computed in initializeObjects.
      addControl(alpha_demo.getAsContainerContent());
      addText("v<sub>1</sub> ", v1_demo.getDisplayProperties().getObjectColor());
      addText(" +");
      addControl(beta_demo.getAsContainerContent());
      addText("v<sub>2</sub> ", v2_demo.getDisplayProperties().getObjectColor());
      insertLineBreak();
      addText("Der Koordinatenvektor von V in der Basis {v1,v2} ist:");
      addText("V<sub>Basis</sub>");
      addText("=");
      addControl(alphabeta_demoVector.getAsContainerContent());
      
      
      // add to panel on bottom of canvas (trainingCanvas: control Panel has to be initialised first)
      // If the basis B consists of the two vectors v1 and v2, then we can show every vector V as follows
      // A vector is given by its basis coordinates by layout the 2-column coordinates into a box on the bottom of the canvas
      Pane1.addText("v<sub>1</sub>=");
      // The same v1 and v2 objects also feed Pane2 below, so each pane shows the current
      // coordinates of the training vectors.
      Pane1.add(v1.getAsContainerContent()); // layout the coordinates of a vector to the trainingCPanel
      Pane1.addText("und");
      Pane1.addText("v<sub>2</sub>=");
      Pane1.add(v2.getAsContainerContent());
      Pane1.addText("bilden eine Basis B des R<sup>2</sup>.");
      Pane1.insertLineBreak();
      Pane1.addText("V", v3.getDisplayProperties().getObjectColor());
      Pane1.addText("=");
      // alpha and beta are recomputed by the dependency adapters, so these widgets follow the
      // vectors as the user moves them.
      Pane1.add(alpha.getAsContainerContent());
      Pane1.addText("v<sub>1</sub> ", v1.getDisplayProperties().getObjectColor());
      Pane1.addText(" +");
      Pane1.add(beta.getAsContainerContent());
      Pane1.addText("v<sub>2</sub> ", v2.getDisplayProperties().getObjectColor());
      Pane1.insertLineBreak();
      Pane1.addText("Koordinatenvektor");
      Pane1.addText("V<sub>B</sub>");
      Pane1.addText("=");
      // alphabeta_vector is re-rendered from alpha and beta by its own dependency adapter.
      Pane1.add(alphabeta_vector.getAsContainerContent());
      
      trainingCPanel.add(Pane1); //add the layout of Pane1 to the bottom of trainingCanvas
      
      // if the above task does not apply, write:
      Pane2.addText("v<sub>1</sub>=");
      Pane2.add(v1.getAsContainerContent());
      Pane2.addText("und");
      Pane2.addText("v<sub>2</sub>=");
      Pane2.add(v2.getAsContainerContent());
      // Text for the degenerate case, shown when inverting the matrix of v1 and v2 fails.
      Pane2.addText("bilden keine Basis des R<sup>2</sup >.");
      
      trainingCPanel.add(Pane2); //add the layout of Pane2 to the bottom of trainingCanvas
      // Starts hidden because the initial training vectors form a basis; the alpha and beta
      // adapters switch Pane1 and Pane2 from then on.
      Pane2.setVisible(false);
      
      trainingCPanel.insertLineBreak();
     
      //exercises
      
     
      uebungCanvas.addObject(U_v1);
	  // Only U_v3 has handlers, so the user can move V while the basis vectors stay where
	  // selectTask puts them.
	  uebungCanvas.addObject(U_v2);
	  uebungCanvas.addObject(U_v3);
	  uebungCanvas.addObject(U_alphav1);
	  uebungCanvas.addObject(U_betav2);
	  uebungCanvas.addObject(U_helpV1, 0);
	  uebungCanvas.addObject(U_helpV2, 0);

	  
	  // Place objects on the panel behind the Canvas
	     
	  U_Pane1.setLeftAlignment();
	  // The subtask label is placed left-aligned on its own line, and the rest of the pane is
	  // centered.
	  U_Pane1.add(subTaskLabel);
	  U_Pane1.insertLineBreak();
	  
	  U_Pane1.setCenterAlignment();
	  U_Pane1.addText("V="); U_Pane1.add(U_v3.getAsContainerContent());
	  U_Pane1.insertLineBreak();
	  U_Pane1.addText("Koordinatenvektor V<sub>B</sub>");
	  U_Pane1.addText("=");
	  // All four entry panels go into the pane, but selectTask leaves only the one for the current
	  // subtask visible, so each subtask keeps its own entry.
	  for (int i = 0; i < 4; i++) {
		U_Pane1.add(coordsVectorPanel[i]);
	  }
	  
	  // Same text as the training Pane2, bound to U_v1 and U_v2; nothing in this class makes it
	  // visible after it is hidden below.
	  U_Pane2.addText("v<sub>1</sub>=");
	  U_Pane2.add(U_v1.getAsContainerContent()); // layout the coordinates of a vector to the uebungCPanel
	  U_Pane2.addText("und");
	  U_Pane2.addText("v<sub>2</sub>=");
	  U_Pane2.add(U_v2.getAsContainerContent());
	  U_Pane2.addText("bilden keine Basis des R<sup>2</sup >.");
	  
	  // add the control Pane to the control-Panel of the applet, the panels are layout to appear at the canvas
	 
	  uebungCPanel.add(U_Pane1);
	  uebungCPanel.add(U_Pane2);

	  U_Pane2.setVisible(false);	  	  
	  
	  // Tab 0 is renamed and the training tab is appended after it; the exercise tab is only added
	  // in homework mode.
	  getCenterTabbedPanel().getTabbedPane().setTitleAt(0,"Demo"); //Change the first Tab Title to "Demo"
	  getCenterTabbedPanel().addTab("Training", p1);
	 	  
	if (isHomeworkMode()) {
	  // Order matters: exerciseStart creates the exercise and fills the base tuples; loadAnswers
	  // needs that exercise; selectTask(1) needs the base tuples and sets Nr to 1, which
	  // collectAnswers relies on.
	  exerciseStart();
	  loadAnswers();
	  selectTask(1);
      uebungCPanel.insertLineBreak(); // line break in control panel 
      // The exercise button panel is placed on a new line below the exercise panes.
      uebungCPanel.add(exercise.getButtonPanel()); // align button panel at the bottom of control pane
      exercise.getClearButton().setVisible(false);	
      getCenterTabbedPanel().addTab("Aufgabe", p2);
	  getCenterTabbedPanel().getTabbedPane().setSelectedIndex(0); //Show the first tab		
	  }
	  // Anything thrown during setup, including Errors, is caught here and passed to reportError
	  // instead of reaching the caller.
	  addDynamicResetButton();
    } catch (Throwable e) {
        reportError(e);
      }
	
   }
   
   public void createObjects() {
	   // variables for R^2 with double numbers

		R2Double = new MMDefaultR2(m_numberClass);
		
		// Handlers are bound to trainingCanvas, so init must create that canvas before calling
		// this method.
		Khandler = new Vector2DKeyboardGridTranslateHandler(trainingCanvas);
		Mhandler = new Vector2DMouseGridTranslateHandler(trainingCanvas);		
		
		// Vectors for demo tab
		v1_demo = R2Double.getNewFromCoordinates(coords1_demo);
	    // The demo and training vectors are built from the predefined coordinate tuples;
	    // initializeObjects sets the training ones again, which lets resetTraining restore the
	    // start layout.
	    v2_demo = R2Double.getNewFromCoordinates(coords2_demo);
	   
	    v3_demo = R2Double.getNewFromCoordinates(coords3_demo);
		
	     //Vectors for training tab
		v1 = R2Double.getNewFromCoordinates(coords1);
	    v2 = R2Double.getNewFromCoordinates(coords2);
	   
	    v3 = R2Double.getNewFromCoordinates(coords3); 
	    
		// Labels of vectors for demo and training tab
		
		v1.setLabel("v1");
		v2.setLabel("v2");
		v3.setLabel("V");
		v1_demo.setLabel("v1");
		v2_demo.setLabel("v2");
		v3_demo.setLabel("V");		
		
		// Number-notation of Vectors V
		v3_vector = new MMNumberTuple(m_numberClass,0,0);
		// Scratch copies of V and of the basis matrix. alpha and beta each invert their own copy,
		// so the shared matrix is never the object inverse is called on.
		help1_vector = new MMNumberTuple(m_numberClass,0,0);		
	    help2_vector = new MMNumberTuple(m_numberClass,0,0);
	
	    
	    // Number vector for components with respect to the basis {v1,v2}
		alphabeta_vector = new MMNumberTuple(m_numberClass,0,0);
		
		// alphav1 and betav2 are vectors defined from alpha, v1 and beta, v2 
 		alphav1 = R2Double.getNewFromDefaultCoordinates();
 		// Start at default coordinates; initializeObjects and the dependencies overwrite them with
 		// alpha*v1 and beta*v2.
 		betav2 = R2Double.getNewFromDefaultCoordinates();
 		  
 		// components and coordinates of helping vectors for training tab
		alpha = new MMDouble();
		beta = new MMDouble();
		alphav1_x = new MMDouble();
		alphav1_y = new MMDouble();
		betav2_x = new MMDouble();
		betav2_y = new MMDouble();
		
		// helping vectors helpV1, helpV2 (and their components) for training tab
		helpV1 = new MMAffine2DLineSegment(m_numberClass,0,0,0,0);
		// Helper segments start at zero length; initializeObjects sets their end points.
		helpV2 = new MMAffine2DLineSegment(m_numberClass,0,0,0,0);
		helpV1.setLabel(" ");
		helpV2.setLabel(" ");
		
		
		// components alpha and beta of helping vectors for predefined V on demo tab
		
		alphabeta_demoVector = new MMNumberTuple(m_numberClass,0,0);

		
		// alphav1 and betav2 are vectors defined from alpha, v1 and beta, v2
		
		alpha_demo = new MMDouble();
	    beta_demo = new MMDouble();
	    alphav1_demo = R2Double.getNewFromDefaultCoordinates();
 		betav2_demo= R2Double.getNewFromDefaultCoordinates();	
 		demo_helpV1 = new MMAffine2DLineSegment(m_numberClass,0,0,0,0);
		demo_helpV2 = new MMAffine2DLineSegment(m_numberClass,0,0,0,0);
		demo_helpV1.setLabel(" ");
		demo_helpV2.setLabel(" ");
		// 2x2 matrix whose first column is v1 and whose second column is v2, so multiplying its
		// inverse by V yields (alpha, beta).
		matrix = new MMNumberMatrix(m_numberClass,2,2);
		help1_matrix = new MMNumberMatrix(m_numberClass,2,2);
		help2_matrix = new MMNumberMatrix(m_numberClass,2,2);
		
		//Exercise
		
      	// handlers for the vector U_v3:

		U_Khandler = new Vector2DKeyboardGridTranslateHandler(uebungCanvas);
	    // Handlers for the exercise canvas; U_initializeObjects attaches them only to U_v3.
	    U_Mhandler = new Vector2DMouseGridTranslateHandler(uebungCanvas);

	    // Variables for R^2 with Rational numbers
		R2Rational = new MMDefaultR2(m_RnumberClass);
		
		// Vectors for exercise tab
		U_v1 = R2Rational.getNewFromDefaultCoordinates();
		// U_v1 and U_v2 get their coordinates from U_initializeObjects and later from the base
		// tuples loaded from the exercise.
		U_v2 = R2Rational.getNewFromDefaultCoordinates();
		U_v3 = R2Rational.getNewFromDefaultCoordinates();
	
		U_v1.setLabel("b1");
		U_v2.setLabel("b2");
		U_v3.setLabel("v");
		
	
	    //U_alphav1 and U_betav2 are vectors defined from U_alpha, U_v1 and U_beta, U_v2 
		U_alphav1 = R2Rational.getNewFromDefaultCoordinates();
	 	U_betav2 = R2Rational.getNewFromDefaultCoordinates();
	 	
	 	//An array consisting of four versions of V for finding solution 
		// (for all four sub exercises we use the same V, but with components changed )
	 	U_v3Vector = new MMDefaultR2Vector[4];
	 	// One stored V per subtask, so a V the user moved in one subtask is not carried into
	 	// another.
	 	for (int i = 0; i < 4; i++) {
		    U_v3Vector[i] = R2Rational.getNewFromDefaultCoordinates();
		}
	 	

	 	//number tuple coordinates entry
		coordsVector = new MMNumberTuple[4];
		// Editable so the user can type coordinates; the coordsvector dependency picks up the one
		// that belongs to the current subtask.
		for (int i = 0; i < 4; i++) {
			coordsVector[i] = new MMNumberTuple(m_RnumberClass,0,0);
			coordsVector[i].setEditable(true);
		 }
		 coordsvector =  new MMNumberTuple(m_RnumberClass,0,0);
		
		 // variables to be varied for each sub exercise when choosing task number
		 coordsB1vector1 = new MMNumberTuple(m_RnumberClass,0,0);
		 coordsB2vector1 = new MMNumberTuple(m_RnumberClass,0,0); 
		 coordsB1vector2 = new MMNumberTuple(m_RnumberClass,0,0);
		 coordsB2vector2 = new MMNumberTuple(m_RnumberClass,0,0);

		
	   // load panels for coordinates entry from vector tuples
		coordsVectorPanel = new MMNumberMatrixPanel[4];
			
		for (int i = 0; i < 4; i++) {
			// The panel is cast to MMNumberMatrixPanel so init and selectTask can add it and
			// toggle its visibility.
			coordsVectorPanel[i] = (MMNumberMatrixPanel) coordsVector[i].getAsContainerContent();
			coordsVector[i].setEdited(false);
		    coordsVector[i].render();
		}
	   // end of load panels for coordinates entry
	
		  
		// define vector components a_alpha, coordinates a_alpha1V1_x, a_alpha1V1_y etc:
		a_alpha1 = new MMRational();
		// Values come from coordsvector through dependencies defined in U_defineDependencies.
		a_alpha2 = new MMRational();
		
		// define MathML coordinate nodes, this variables are used to store values from XMl file
		base1v1 = new MMNumberTuple(m_RnumberClass,0,0);
		// Stay zero until exerciseStart binds them to the exercise's problem nodes; basis_1 feeds
		// subtasks a and c, basis_2 feeds b and d.
		base1v2 = new MMNumberTuple(m_RnumberClass,0,0);
		base2v1 = new MMNumberTuple(m_RnumberClass,0,0);
		base2v2 = new MMNumberTuple(m_RnumberClass,0,0);
		vector1 = new MMNumberTuple(m_RnumberClass,0,0);
		vector2 = new MMNumberTuple(m_RnumberClass,0,0);
		
		// helping vectors U_helpV1, U_helpV2 (and their components) for exercise tab
		a_alpha1v1_x = new MMRational();
		a_alpha1v1_y = new MMRational();
		a_alpha2v2_x = new MMRational();
		a_alpha2v2_y = new MMRational();
		
		// Rational helper segments for the exercise tab, going from the scaled basis vectors to
		// the tip of V.
		U_helpV1 = new MMAffine2DLineSegment(m_RnumberClass,0,0,0,0);
		U_helpV2 = new MMAffine2DLineSegment(m_RnumberClass,0,0,0,0);
		U_helpV1.setLabel(" ");
		U_helpV2.setLabel(" ");
			    
   
	    // define matrix for problem
	    U_matrix = new MMNumberMatrix(m_RnumberClass,2,2);  
   	
   }
	
   

    /**
     * Computes the demo coefficients and helper geometry once, places the training vectors at
     * their start positions, solves for alpha and beta, and assigns line styles; resetTraining
     * calls it again to restore the training tab.
     */
    public void initializeObjects() {
    	
    	// World to screen-Transformation - for demo tab
	    demoCanvas.getW2STransformationHandler().setUniformWorldDim(10.0); //Taille du canvas

	   // Calculate alpha, beta, v3_demo, alphav1_demo, betav2_demo and  demo_helpV1,demo_helpV2 components
	    // for demo tab
	    NumberMatrix matrix = new NumberMatrix(m_numberClass, 2);
		// The local matrix shadows the field of the same name. With v1_demo=(2,0), v2_demo=(-2,2)
		// and V=(2,4), solving gives beta=2 from the second row and 2*alpha-4=2, so alpha=3.
		matrix.setEntry(1,1,v1_demo.getDefaultCoordinate(1).getDouble());
		matrix.setEntry(2,1,v1_demo.getDefaultCoordinate(2).getDouble());
        matrix.setEntry(1,2,v2_demo.getDefaultCoordinate(1).getDouble());
		matrix.setEntry(2,2,v2_demo.getDefaultCoordinate(2).getDouble());
     //	coefficients alpha and beta expressed in terms of the basis v1 v2
        alpha_demo.setDouble(matrix.deepCopy().inverse().applyTo(v3_demo.getCoordinates()).getEntry(1).getDouble()); 
     	// A fresh deepCopy is inverted again for the second coefficient, so neither computation is
     	// the receiver of the other's inverse.
     	beta_demo.setDouble(matrix.deepCopy().inverse().applyTo(v3_demo.getCoordinates()).getEntry(2).getDouble());
     	//data concerning the helping vectors on the demo tab
     	alphav1_demo.setDefaultCoordinate(1, v1_demo.getDefaultCoordinate(1).copy().mult(alpha_demo) );
		// alphav1_demo=3*(2,0)=(6,0) and betav2_demo=2*(-2,2)=(-4,4); each is a copied coordinate
		// times the coefficient, which leaves v1_demo and v2_demo unchanged.
		alphav1_demo.setDefaultCoordinate(2, v1_demo.getDefaultCoordinate(2).copy().mult(alpha_demo) );
        betav2_demo.setDefaultCoordinate(1, v2_demo.getDefaultCoordinate(1).copy().mult(beta_demo) );
		betav2_demo.setDefaultCoordinate(2, v2_demo.getDefaultCoordinate(2).copy().mult(beta_demo) );		
	    // The segment from (6,0) to V=(2,4) equals (-4,4), that is beta*v2, and the one from
	    // (-4,4) to (2,4) equals alpha*v1, which completes the parallelogram.
	    demo_helpV1.setInitialPoint(alphav1_demo.getDefaultCoordinate(1).getDouble(),alphav1_demo.getDefaultCoordinate(2).getDouble());
	    demo_helpV1.setEndPoint(v3_demo.getDefaultCoordinate(1).getDouble(),v3_demo.getDefaultCoordinate(2).getDouble());
	    demo_helpV2.setInitialPoint(betav2_demo.getDefaultCoordinate(1).getDouble(),betav2_demo.getDefaultCoordinate(2).getDouble());
	    demo_helpV2.setEndPoint(v3_demo.getDefaultCoordinate(1).getDouble(),v3_demo.getDefaultCoordinate(2).getDouble());
	    
	    alphabeta_demoVector.setEntry(1,alpha_demo);
		alphabeta_demoVector.setEntry(2,beta_demo);	
				
		// World to screen-Transformartion - for the training tab
	    trainingCanvas.getW2STransformationHandler().setUniformWorldDim(10.0); //Taille du canvas
		
		// define vectors v1,v2,v3 to be shown:		
		v1.setDefaultCoordinates(coords1);
        // Resetting the coordinates here is what lets resetTraining return the vectors to
        // coords1..coords3 after dragging.
        v2.setDefaultCoordinates(coords2);
		v3.setDefaultCoordinates(coords3);
		
		// Add handlers to the vectors v1,v2,v3
		v1.addHandler(Khandler);
		// Both handlers go on each of v1, v2 and v3, so every training vector can be moved by
		// mouse or keyboard.
		v1.addHandler(Mhandler);
		v2.addHandler(Khandler);
		v2.addHandler(Mhandler);
		v3.addHandler(Khandler);
		v3.addHandler(Mhandler);
		// this.matrix is the field watched by dependencies, distinct from the local demo matrix
		// above.
		this.matrix.setEntry(1,1,v1.getDefaultCoordinate(1).getDouble());
		this.matrix.setEntry(2,1,v1.getDefaultCoordinate(2).getDouble());
        this.matrix.setEntry(1,2,v2.getDefaultCoordinate(1).getDouble());
		this.matrix.setEntry(2,2,v2.getDefaultCoordinate(2).getDouble());	
	
        v3_vector.setEntry(1, v3.getDefaultCoordinate(1).getDouble());
        v3_vector.setEntry(2, v3.getDefaultCoordinate(2).getDouble());
        // The solve runs on copies so that matrix and v3_vector keep their contents for later
        // dependency updates.
        help1_matrix.copyFrom(this.matrix);
        help2_matrix.copyFrom(this.matrix);	     
        help1_vector.copyFrom(v3_vector);
	    help2_vector.copyFrom(v3_vector);
	    
        // For the start vectors this gives alpha=-1 and beta=-2. Unlike the adapters in
        // defineDependencies, this call has no catch, so the start vectors must form a basis.
        alpha.setDouble(help1_matrix.inverse().applyTo(help1_vector).getEntry(1).getDouble()); 
     	beta.setDouble(help2_matrix.inverse().applyTo(help2_vector).getEntry(2).getDouble());
    	
	    // define vector alpha betavector 	    
	   alphabeta_vector.setEntry(1, alpha);
	   alphabeta_vector.setEntry(2, beta);
	   alphabeta_vector.render(); //Update the values in the screen

        //define values of the helping vectors                
        alphav1_x.setDouble(v1.getDefaultCoordinate(1).getDouble()*alpha.getDouble());
        // With alpha=-1 and beta=-2, alphav1 becomes (-2,2) and betav2 becomes (4,0); their sum is
        // V=(2,2).
        alphav1_y.setDouble(v1.getDefaultCoordinate(2).getDouble()*alpha.getDouble());
        betav2_x.setDouble(v2.getDefaultCoordinate(1).getDouble()*beta.getDouble());
        betav2_y.setDouble(v2.getDefaultCoordinate(2).getDouble()*beta.getDouble());
	
	    alphav1.setDefaultCoordinate(1, alphav1_x);
	    alphav1.setDefaultCoordinate(2, alphav1_y);
	    betav2.setDefaultCoordinate(1, betav2_x);
	    betav2.setDefaultCoordinate(2, betav2_y);

		// create display properties of vectors for demo and training tab
	    LineDisplayProperties v1DP = new LineDisplayProperties();
		// One properties object is given to both v1 and v1_demo, and the same pattern applies to
		// the other style objects below.
		v1DP.setObjectColor(Color.red);
		v1DP.setLineWidth(6.0);
		v1DP.setArrowAtEnd(LineDisplayProperties.COMPLEX_ARROW_END);
		    
		v1.setDisplayProperties(v1DP);
		v1_demo.setDisplayProperties(v1DP);
		
		LineDisplayProperties av1DP = new LineDisplayProperties();
		av1DP.setObjectColor(Color.red);
		av1DP.setLineWidth(5.0);
		av1DP.setArrowAtEnd(LineDisplayProperties.COMPLEX_ARROW_END);
		// The scaled vectors are drawn thinner and partly transparent, which sets them apart from
		// the basis vectors.
		av1DP.setTransparency(0.2);
		alphav1.setDisplayProperties(av1DP);
		alphav1_demo.setDisplayProperties(av1DP);
	     	
		LineDisplayProperties v2DP = new LineDisplayProperties();
		v2DP.setObjectColor(Color.blue);
		v2DP.setLineWidth(6.0);
		v2DP.setArrowAtEnd(LineDisplayProperties.COMPLEX_ARROW_END);
		    
		v2.setDisplayProperties(v2DP);
		v2_demo.setDisplayProperties(v2DP);
		
		LineDisplayProperties bv2DP = new LineDisplayProperties();
	    bv2DP.setObjectColor(Color.blue);
	    bv2DP.setLineWidth(5.0);
	    bv2DP.setArrowAtEnd(LineDisplayProperties.COMPLEX_ARROW_END);
	    bv2DP.setTransparency(0.2);
		betav2.setDisplayProperties(bv2DP);
		betav2_demo.setDisplayProperties(bv2DP);

		LineDisplayProperties v3DP = new LineDisplayProperties();
		// Bitwise OR of red 0xFFFF0000 and blue 0xFF0000FF gives 0xFFFF00FF, magenta, so V's color
		// mixes the two basis colors.
		v3DP.setObjectColor(new Color(av1DP.getObjectColor().getRGB() | bv2DP.getObjectColor().getRGB()));
	    v3DP.setLineWidth(6.0);
	    v3DP.setArrowAtEnd(LineDisplayProperties.COMPLEX_ARROW_END);
		v3.setDisplayProperties(v3DP);
		v3_demo.setDisplayProperties(v3DP);
	  		    			
		// For the start vectors, helpV1 runs from (-2,2) to (2,2) and helpV2 from (4,0) to (2,2).
		helpV1.setInitialPoint(alphav1.getDefaultCoordinate(1).getDouble(),alphav1.getDefaultCoordinate(2).getDouble());
	    helpV1.setEndPoint(v3.getDefaultCoordinate(1).getDouble(),v3.getDefaultCoordinate(2).getDouble());
		helpV2.setInitialPoint(betav2.getDefaultCoordinate(1).getDouble(),betav2.getDefaultCoordinate(2).getDouble());
	    helpV2.setEndPoint(v3.getDefaultCoordinate(1).getDouble(),v3.getDefaultCoordinate(2).getDouble());
	    
        // helpV1 takes v2's color because V minus alpha*v1 equals beta*v2, so that segment is
        // parallel to v2.
        LineDisplayProperties helpP = new LineDisplayProperties();
		helpP.setLineWidth(1.0);
		helpP.setBorderWidth(0);
		helpP.setTransparency(0.4);
		helpP.setObjectColor(v2.getDisplayProperties().getObjectColor());		
		helpV1.setDisplayProperties(helpP);
		demo_helpV1.setDisplayProperties(helpP);
		
		// helpV2 takes v1's color for the same reason: V minus beta*v2 equals alpha*v1.
		LineDisplayProperties helpP2 = new LineDisplayProperties();
		helpP2.setLineWidth(1.0);
		helpP2.setBorderWidth(0);
		helpP2.setTransparency(0.4);
		helpP2.setObjectColor(v1.getDisplayProperties().getObjectColor());
		helpV2.setDisplayProperties(helpP2);
		demo_helpV2.setDisplayProperties(helpP2);
			
       
    }

    /**
     * Sets the exercise tab's start state: the standard basis, V=(-3/2,4) copied into every
     * subtask slot, handlers on V only, and the colors of the helper vectors.
     */
    public void U_initializeObjects() {
    
		
		// create display properties of vectors for exercise tab
	    
    	// World to screen-transformation object
	    uebungCanvas.getW2STransformationHandler().setUniformWorldDim(10.0); //Taille du canvas
	
		// Standard basis as a placeholder; selectTask replaces it with the exercise's basis.
		U_v1.setCoordinates(1.0, 0.0);
		U_v2.setCoordinates(0.0, 1.0);
	       
        // The same start value is restored by clearSubtask.
        U_v3.setCoordinate(1, new MRational(-3,2));
        U_v3.setCoordinate(2, new MRational(4.0));

        // Every subtask starts from this V; selectTask later swaps in the slot for the current
        // subtask.
        for (int i = 0; i < 4; i++) {
	        U_v3Vector[i].setCoordinates(U_v3.getCoordinates());
	      }
        U_v3.addHandler(U_Khandler);
		U_v3.addHandler(U_Mhandler);
				
		// The helper segments are set from U_alphav1 and U_betav2 as they are at this point,
		// before the lines below recompute those vectors; the dependencies redraw them on later
		// changes.
		U_helpV1.setInitialPoint(U_alphav1.getDefaultCoordinate(1).getDouble(),U_alphav1.getDefaultCoordinate(2).getDouble());
		U_helpV1.setEndPoint(U_v3.getDefaultCoordinate(1).getDouble(),U_v3.getDefaultCoordinate(2).getDouble());
		U_helpV2.setInitialPoint(U_betav2.getDefaultCoordinate(1).getDouble(),U_betav2.getDefaultCoordinate(2).getDouble());
		U_helpV2.setEndPoint(U_v3.getDefaultCoordinate(1).getDouble(),U_v3.getDefaultCoordinate(2).getDouble());
		// Each coordinate of U_alphav1 and U_betav2 is a basis coordinate times the coefficient
		// taken from coordsvector.
		a_alpha1v1_x.set(U_v1.getDefaultCoordinate(1).mult(a_alpha1));
		a_alpha1v1_y.set(U_v1.getDefaultCoordinate(2).mult(a_alpha1));
		a_alpha2v2_x.set(U_v2.getDefaultCoordinate(1).mult(a_alpha2));
		a_alpha2v2_y.set(U_v2.getDefaultCoordinate(2).mult(a_alpha2));    
		U_alphav1.setDefaultCoordinate(1, a_alpha1v1_x);
		U_alphav1.setDefaultCoordinate(2, a_alpha1v1_y);
        U_betav2.setDefaultCoordinate(1, a_alpha2v2_x);
		U_betav2.setDefaultCoordinate(2, a_alpha2v2_y);
		
		// coordsvector shows the current coefficients.
		coordsvector.setEntry(1,a_alpha1);
		coordsvector.setEntry(2,a_alpha2);		
	   	coordsvector.render(); //Update the values on the screen
	   
		// Both basis vectors are blue, which allows the shared helpP below.
		U_v1.setObjectColor(Color.blue);
		U_v2.setObjectColor(Color.blue);

	    LineDisplayProperties helpP = new LineDisplayProperties();
		helpP.setLineWidth(2.0);
		helpP.setBorderWidth(0);
		helpP.setTransparency(0.4);
		helpP.setObjectColor(U_v1.getDisplayProperties().getObjectColor());
		    
		// V is drawn thick and magenta, like the training V.
		LineDisplayProperties v3DP = new LineDisplayProperties();
		v3DP.setObjectColor(Color.magenta); 
	    v3DP.setLineWidth(6.0);
	    v3DP.setArrowAtEnd(LineDisplayProperties.COMPLEX_ARROW_END);
			
		U_helpV1.setDisplayProperties(helpP);
		U_helpV2.setDisplayProperties(helpP); // we can use the same helpP property for U_helpV2, because U_v1 and U_v2 have the same color
	    U_v3.setDisplayProperties(v3DP);
	    U_alphav1.setObjectColor(Color.blue);
	    U_alphav1.getDisplayProperties().setTransparency(0.4); 
	    U_betav2.setObjectColor(Color.blue);
	    U_betav2.getDisplayProperties().setTransparency(0.4);
	    
    }
   
  
    /**
     * Creates the exercise object and binds the base and vector tuples to the problem's elements;
     * it must precede selectTask and loadAnswers, which read them.
     */
    public void exerciseStart() {
   	  exercise = new SyvivelExercise(this);
  	  // basis_1 and basis_2 each supply two vectors; vector_1 and vector_2 name the problem
  	  // vectors.
  	  base1v1.setMathMLNode(exercise.getElement("common/problem/basis_1/vector_1"));
	  base1v2.setMathMLNode(exercise.getElement("common/problem/basis_1/vector_2"));
	  base2v1.setMathMLNode(exercise.getElement("common/problem/basis_2/vector_1"));
	  base2v2.setMathMLNode(exercise.getElement("common/problem/basis_2/vector_2"));
	  vector1.setMathMLNode(exercise.getElement("common/problem/vector_1"));
	  vector2.setMathMLNode(exercise.getElement("common/problem/vector_2"));  
    }
	
	/**
	 * Chains the training updates: v1 and v2 feed matrix, v3 feeds v3_vector, all three feed alpha
	 * and beta, those feed alphabeta_vector and the scaled vectors, and the scaled vectors
	 * together with v3 feed the helper segments.
	 */
	public void defineDependencies() { 
				
        // Keeps the tuple form of V in step with the dragged vector.
        v3_vector.dependsOn(new MMObjectIF[] { v3 }, new DependencyAdapter() {
			public void doUpdate() {
				v3_vector.setEntry(1, v3.getDefaultCoordinate(1).getDouble());
                v3_vector.setEntry(2, v3.getDefaultCoordinate(2).getDouble());
			}
		});  
            
		// Column 1 holds v1 and column 2 holds v2, matching the layout used in initializeObjects.
		matrix.dependsOn(new MMObjectIF[] { v1,v2 }, new DependencyAdapter() {
			public void doUpdate() {
		        matrix.setEntry(1,1,v1.getDefaultCoordinate(1).getDouble());
				matrix.setEntry(2,1,v1.getDefaultCoordinate(2).getDouble());
		        matrix.setEntry(1,2,v2.getDefaultCoordinate(1).getDouble());
				matrix.setEntry(2,2,v2.getDefaultCoordinate(2).getDouble());	
				
			}
		});
		// Recomputes alpha from copies of matrix and V. If v1 and v2 are parallel, e.g. (1,1) and
		// (2,2) with determinant 1*2-2*1=0, the exception branch hides V, the scaled vectors and
		// helpers, and swaps Pane1 for Pane2.
		alpha.dependsOn(new MMObjectIF[] { v1,v2,v3 }, new DependencyAdapter() {
			public void doUpdate() {		
                help1_vector.copyFrom(v3_vector);
          	  	help1_matrix.copyFrom(matrix);
          	  	try {	
          	  		alpha.setDouble(help1_matrix.inverse().applyTo(help1_vector).getEntry(1).getDouble());
          	  		// On success every object hidden in the degenerate case is shown again, so
          	  		// moving out of a dependent position restores the full picture.
          	  		alphav1.setVisible(true);
                    betav2.setVisible(true);
                    helpV2.setVisible(true);
                    helpV1.setVisible(true);
                    v3.setVisible(true);
                 
          			Pane1.setVisible(true);
                    Pane2.setVisible(false);
                                
          	  	} catch (IllegalUsageException e) {
          	  		// v1 and v2 are linearly dependent
          	  		helpV2.setVisible(false);
                    helpV1.setVisible(false);
                    alphav1.setVisible(false);
                    betav2.setVisible(false);
                    v3.setVisible(false);
                   
          	  		Pane1.setVisible(false);
                    Pane2.setVisible(true);
				}	
				}
		});

		// Mirrors the alpha adapter but takes entry 2 of the solution. Both adapters set the same
		// visibility, so the display stays consistent whichever of them runs last.
		beta.dependsOn(new MMObjectIF[] { v1,v2,v3 }, new DependencyAdapter() {
			public void doUpdate() {		
                help2_vector.copyFrom(v3_vector);
          	  	help2_matrix.copyFrom(matrix);
          	  	try {	
          	  		beta.setDouble(help2_matrix.inverse().applyTo(help2_vector).getEntry(2).getDouble());
          	  		alphav1.setVisible(true);
                    betav2.setVisible(true);
                    helpV2.setVisible(true);
                    helpV1.setVisible(true);
                    v3.setVisible(true);
                 
          			Pane1.setVisible(true);
                    Pane2.setVisible(false);
                                
          	  	} catch (IllegalUsageException e) {
          	  		helpV2.setVisible(false);
                    helpV1.setVisible(false);
                    alphav1.setVisible(false);
                    betav2.setVisible(false);
                    v3.setVisible(false);
                   
          	  		Pane1.setVisible(false);
                    Pane2.setVisible(true);
				}	
				}
		});
		
		// define vector alphavector
		alphabeta_vector.dependsOn(new MMObjectIF[] { alpha,beta }, new DependencyAdapter() {
			// Copies both coefficients into the displayed coordinate vector and re-renders it.
			public void doUpdate() {		
               	  alphabeta_vector.setEntry(1,alpha);
        		  alphabeta_vector.setEntry(2,beta);
                  alphabeta_vector.render(); 
	               
            }
		});
		
		
		// Helping vectors used in training tab:
				
		alphav1.dependsOn(new MMObjectIF[] {alpha,v1 }, new DependencyAdapter() {
			// Products are formed in doubles and stored in alphav1_x and alphav1_y before being
			// written into alphav1.
			public void doUpdate() {	
                alphav1_x.setDouble(v1.getDefaultCoordinate(1).getDouble()*alpha.getDouble());
                alphav1_y.setDouble(v1.getDefaultCoordinate(2).getDouble()*alpha.getDouble());
		        alphav1.setDefaultCoordinate(1, alphav1_x);
		        alphav1.setDefaultCoordinate(2, alphav1_y);                           
		    }
		});

		betav2.dependsOn(new MMObjectIF[] {beta,v2 }, new DependencyAdapter() {
			public void doUpdate() {		
		     
                // Same pattern for beta*v2.
                betav2_x.setDouble(v2.getDefaultCoordinate(1).getDouble()*beta.getDouble());
                betav2_y.setDouble(v2.getDefaultCoordinate(2).getDouble()*beta.getDouble());
                betav2.setDefaultCoordinate(1, betav2_x);
 	            betav2.setDefaultCoordinate(2, betav2_y);
 	         
            
		  }
        });
				
	   

		// Moves the segment from the tip of alpha*v1 to the tip of V. Arithmetic and index errors
		// are caught and ignored, and the segment then keeps its previous end points.
		helpV1.dependsOn(new MMObjectIF[] { v3,alphav1 }, new DependencyAdapter() {
			public void doUpdate() {
				try {	
		    		helpV1.setInitialPoint(alphav1.getDefaultCoordinate(1).getDouble(),alphav1.getDefaultCoordinate(2).getDouble());
	          		helpV1.setEndPoint(v3.getDefaultCoordinate(1).getDouble(),v3.getDefaultCoordinate(2).getDouble());
				} catch (ArithmeticException e) {
					
				} catch (ArrayIndexOutOfBoundsException e) {
					
				} 
		    }
		});
		
		
		// Moves the segment from the tip of beta*v2 to the tip of V, with the same handling of
		// errors.
		helpV2.dependsOn(new MMObjectIF[] { v3,betav2 }, new DependencyAdapter() {
			public void doUpdate() {
			     
				
				try {	
			   		helpV2.setInitialPoint(betav2.getDefaultCoordinate(1).getDouble(),betav2.getDefaultCoordinate(2).getDouble());
            		helpV2.setEndPoint(v3.getDefaultCoordinate(1).getDouble(),v3.getDefaultCoordinate(2).getDouble());
				} catch (ArithmeticException e) {
					
				} catch (ArrayIndexOutOfBoundsException e) {
						}	 
		    }
		});
	}
			
		
		// define dependencies for exercises concerning U_variables
	    public void U_defineDependencies() {	
		
	  	
	    // Exercise counterpart of matrix, with columns U_v1 and U_v2, rebuilt whenever either
	    // basis vector changes.
	    U_matrix.dependsOn(new MMObjectIF[] { U_v1,U_v2 }, new DependencyAdapter() {
		  	public void doUpdate() {
		  			U_matrix.setEntry(1,1,U_v1.getDefaultCoordinate(1).getDouble());
		  			U_matrix.setEntry(2,1,U_v1.getDefaultCoordinate(2).getDouble());
		  			U_matrix.setEntry(1,2,U_v2.getDefaultCoordinate(1).getDouble());
		  			U_matrix.setEntry(2,2,U_v2.getDefaultCoordinate(2).getDouble());	
		  					
		  		}
		  	});
	    
		  	
	    // Tuple for coordinate entry
	    coordsvector.dependsOn(new MMObjectIF[] { coordsVector[0], coordsVector[1], coordsVector[2], coordsVector[3] }, new DependencyAdapter() {
		 		// Copies only the entry tuple of the current subtask into coordsvector. With Nr
		 		// still 0 nothing is copied, and edits in hidden panels are ignored until their
		 		// subtask is selected.
		 		public void doUpdate() {

		 			if (Nr == 1){ coordsvector.copyFrom(coordsVector[0]); }
		 			if (Nr == 2){ coordsvector.copyFrom(coordsVector[1]);}
		 			if (Nr == 3){ 	coordsvector.copyFrom(coordsVector[2]); }
		 			if (Nr == 4){ coordsvector.copyFrom(coordsVector[3]);}
		 			uebungCPanel.repaint();
		 		
		 		}
		 	});	    
	      
	    // Tuple for coordinate entry end
	    
	    a_alpha1.dependsOn(new MMObjectIF[] { coordsvector }, new DependencyAdapter() {
		    // The first entered coordinate scales U_v1 and the second, below, scales U_v2.
		    public void doUpdate() {	
		    	a_alpha1.set(coordsvector.getEntry(1));
		    	
		     }
		});
	 
		a_alpha2.dependsOn(new MMObjectIF[] { coordsvector }, new DependencyAdapter() {
		    public void doUpdate() {	
		    	a_alpha2.set(coordsvector.getEntry(2));
		    	
		     }
		});
		
   
		// U_alphav1 = a_alpha1*U_v1. With the standard basis and an entry of (5/4,-11/4),
		// U_alphav1 becomes (5/4,0) and U_betav2 becomes (0,-11/4).
		U_alphav1.dependsOn(new MMObjectIF[] { U_v1, a_alpha1 }, new DependencyAdapter() {	
			public void doUpdate() {	
			    a_alpha1v1_x.set(U_v1.getDefaultCoordinate(1).mult(a_alpha1));
			    a_alpha1v1_y.set(U_v1.getDefaultCoordinate(2).mult(a_alpha1));        
			    U_alphav1.setDefaultCoordinate(1, a_alpha1v1_x);
			    U_alphav1.setDefaultCoordinate(2, a_alpha1v1_y); 
			    U_alphav1.render();
	            uebungCanvas.repaint(); 	                              
	       }
		});
		
		U_betav2.dependsOn(new MMObjectIF[] { U_v2, a_alpha2 }, new DependencyAdapter() {
			public void doUpdate() {	    
		        
			    a_alpha2v2_x.set(U_v2.getDefaultCoordinate(1).mult(a_alpha2));
			    a_alpha2v2_y.set(U_v2.getDefaultCoordinate(2).mult(a_alpha2));        
			    U_betav2.setDefaultCoordinate(1, a_alpha2v2_x);
			    U_betav2.setDefaultCoordinate(2, a_alpha2v2_y); 
			    U_betav2.render();
	            uebungCanvas.repaint(); 
	                   
	         }
		});
			
		
		// Redraws the segment from a_alpha1*U_v1 to V; errors are printed to standard error, and
		// the segment keeps its old end points.
		U_helpV1.dependsOn(new MMObjectIF[] { U_alphav1,U_v3 }, new DependencyAdapter() {
					public void doUpdate() {

			
					
					try {	
						U_helpV1.setInitialPoint(U_alphav1.getDefaultCoordinate(1).getDouble(),U_alphav1.getDefaultCoordinate(2).getDouble());
            		    U_helpV1.setEndPoint(U_v3.getDefaultCoordinate(1).getDouble(),U_v3.getDefaultCoordinate(2).getDouble());	
		    	  	    U_helpV1.render();
		     		    uebungCanvas.repaint();
				
					} catch (ArithmeticException e) {
						System.err.println(e);
						
					} catch (ArrayIndexOutOfBoundsException e) {
						System.err.println(e);
						
					} 	   			  
				      
				   
		    }
		});
		
		// Same for the segment from a_alpha2*U_v2 to V, except that errors are dropped without
		// output.
		U_helpV2.dependsOn(new MMObjectIF[] { U_betav2,U_v3 }, new DependencyAdapter() {
					public void doUpdate() {

			
					
					try {	
						U_helpV2.setInitialPoint(U_betav2.getDefaultCoordinate(1).getDouble(),U_betav2.getDefaultCoordinate(2).getDouble());
            		    U_helpV2.setEndPoint(U_v3.getDefaultCoordinate(1).getDouble(),U_v3.getDefaultCoordinate(2).getDouble());	
		    	  	    U_helpV2.render();
		     		    uebungCanvas.repaint();
				
					} catch (ArithmeticException e) {
						
					} catch (ArrayIndexOutOfBoundsException e) {
						
					} 	   			
				      
				   
		    }
		});
				
	}


	    
	    /**
	     * Restores saved work after exerciseStart: for each subtask that has a stored entry, it
	     * loads the entry into both the per-task tuple and the visible entry tuple, then restores
	     * that subtask's V.
	     */
	    public void loadAnswers() {
	        NumberTuple vect;
	        // vect is sized from U_v3 and reused for every subtask.
	        vect = new NumberTuple(U_v3.getNumberClass(), U_v3.getCoordinates().getDimension());
	        // Subtask 1 stores its entry under coordsB1vector1 and its V under vector_1.
	        if (exercise.userElementExists(1, "coordsB1vector1")) {
	           
	            exercise.loadUserElement(1, "coordsB1vector1", coordsB1vector1);
	            exercise.loadUserElement(1, "coordsB1vector1", coordsVector[0]);
	            coordsVector[0].render();
	            exercise.loadUserElement(1, "vector_1", vect);
	            U_v3Vector[0].setCoordinates(vect);
	            
	        }
	        // Subtask 2 pairs coordsB2vector1 with vector_1, subtask 3 pairs coordsB1vector2 with
	        // vector_2, and subtask 4 pairs coordsB2vector2 with vector_2.
	        if (exercise.userElementExists(2, "coordsB2vector1")) { 
	            
	            exercise.loadUserElement(2, "coordsB2vector1", coordsB2vector1);
	            exercise.loadUserElement(2, "coordsB2vector1", coordsVector[1]);
	            coordsVector[1].render();
	            exercise.loadUserElement(2, "vector_1", vect);
	            U_v3Vector[1].setCoordinates(vect);  
	        }
	        if (exercise.userElementExists(3, "coordsB1vector2")) {
	            exercise.loadUserElement(3, "coordsB1vector2", coordsB1vector2);
	            exercise.loadUserElement(3, "coordsB1vector2", coordsVector[2]);
	            coordsVector[2].render();
	            exercise.loadUserElement(3, "vector_2", vect);
	            U_v3Vector[2].setCoordinates(vect);  
	        }
	        if (exercise.userElementExists(4, "coordsB2vector2")) {
	        exercise.loadUserElement(4, "coordsB2vector2", coordsB2vector2);
	        exercise.loadUserElement(4, "coordsB2vector2", coordsVector[3]);
	        coordsVector[3].render();
	        exercise.loadUserElement(4, "vector_2", vect);
	        U_v3Vector[3].setCoordinates(vect);  
	        }      
	    }
	    
		// collect the answers for all the tasks,
		// vectors v3 and components alpha, beta 
	    public boolean collectAnswers() {
		   // Make sure the current task is saved
	        U_v3Vector[Nr-1].setCoordinates(U_v3.getCoordinates());         		
	        // Each subtask's entry and its stored V are written as MathML under the subtask
	        // number. Nr must already be 1 to 4, because the live V is first saved into slot Nr-1.
	        exercise.setAnswer(1, "coordsB1vector1", coordsVector[0].getMathMLNode());
	        exercise.setAnswer(1, "vector_1", U_v3Vector[0].getCoordinates().getMathMLNode());
	        exercise.setAnswer(2, "coordsB2vector1", coordsVector[1].getMathMLNode());
	        exercise.setAnswer(2, "vector_1", U_v3Vector[1].getCoordinates().getMathMLNode());	
	        exercise.setAnswer(3, "coordsB1vector2", coordsVector[2].getMathMLNode());
	        exercise.setAnswer(3, "vector_2", U_v3Vector[2].getCoordinates().getMathMLNode());      
	        exercise.setAnswer(4, "coordsB2vector2", coordsVector[3].getMathMLNode());
	        exercise.setAnswer(4, "vector_2", U_v3Vector[3].getCoordinates().getMathMLNode());
	        
	        
	        
            // Always reports success; the answers are not checked here.
            return true;
	        
	    } 
	    
	    
		public void selectElement(String name) {
			
			
		}

	    /**
	     * Switches subtasks: saves the live V into the old slot, loads the new slot into U_v3,
	     * sets the basis for the task (basis_1 for 1 and 3, basis_2 for 2 and 4), re-registers the
	     * exercise dependencies and shows only the matching entry panel. A task outside 1 to 4
	     * only saves the current V.
	     */
	    public void selectTask(int task) {
	    	     
		    if (Nr != 0) {
			  // Without this save, a V moved during the previous subtask would be lost on
			  // switching.
			  U_v3Vector[Nr-1].setCoordinates(U_v3.getCoordinates());
			}
		    
			if (task == 1) {
			 	  subTaskLabel.setText("Aufgabe a)");
		     	  Nr = 1;			
			 	  U_v3.setCoordinates(U_v3Vector[Nr-1].getCoordinates());
			 	  U_v1.setCoordinates(base1v1);
			 	  U_v2.setCoordinates(base1v2);		
                  // Dependencies are registered again after the basis is replaced, so the helper
                  // vectors are recomputed against the new basis.
                  U_defineDependencies();				
			
			 	    U_v1.render();
			 	 	U_v2.render(); 		
			 		U_v3.render();
		    		uebungCanvas.repaint();
		    		
		    		// Only the current subtask's entry panel stays visible, which keeps each
		    		// subtask's typed coordinates separate.
		    		coordsVectorPanel[0].setVisible(true);
		    		coordsVectorPanel[1].setVisible(false);
		    		coordsVectorPanel[2].setVisible(false);
		    		coordsVectorPanel[3].setVisible(false);
			   
			  } else if (task == 2) {
			 	  // Subtask b uses the second basis with the same stored-V pattern.
			 	  subTaskLabel.setText("Aufgabe b)");
		     	  Nr = 2;
			 	  U_v3.setCoordinates(U_v3Vector[Nr-1].getCoordinates());
			   	  U_v1.setCoordinates(base2v1);
			 	  U_v2.setCoordinates(base2v2);		
			 	  U_defineDependencies();
			 	    U_v1.render();
			 	 	U_v2.render(); 		
			 		U_v3.render();
		    		uebungCanvas.repaint();
		    		
		    		coordsVectorPanel[1].setVisible(true);
		    		coordsVectorPanel[0].setVisible(false);
		    		coordsVectorPanel[2].setVisible(false);
		    		coordsVectorPanel[3].setVisible(false);
		    		
			   
			  } else if (task == 3) {
			 	  // Subtask c uses the first basis again but its own V slot and entry tuple.
			 	  subTaskLabel.setText("Aufgabe c)");
		     	  Nr = 3;
			 	  U_v3.setCoordinates(U_v3Vector[Nr-1].getCoordinates());
			   	  U_v1.setCoordinates(base1v1);
				  U_v2.setCoordinates(base1v2);
				  U_defineDependencies();
			 	    U_v1.render();
			 	 	U_v2.render(); 		
			 		U_v3.render();
		    		uebungCanvas.repaint();
		    		
		    		coordsVectorPanel[2].setVisible(true);
		    		coordsVectorPanel[1].setVisible(false);
		    		coordsVectorPanel[0].setVisible(false);
		    		coordsVectorPanel[3].setVisible(false);
			   
			  } else if (task == 4) {
			 	  // Subtask d uses the second basis with slot 4.
			 	  subTaskLabel.setText("Aufgabe d)");
		     	  Nr = 4;
			 	  U_v3.setCoordinates(U_v3Vector[Nr-1].getCoordinates());
			 	  U_v1.setCoordinates(base2v1);
				  U_v2.setCoordinates(base2v2);
				  U_defineDependencies();
			 	    U_v1.render();
			 	 	U_v2.render(); 		
			 		U_v3.render();
		    		uebungCanvas.repaint();
						
                    coordsVectorPanel[3].setVisible(true);
                    coordsVectorPanel[1].setVisible(false);
		    		coordsVectorPanel[2].setVisible(false);
		    		coordsVectorPanel[0].setVisible(false);
			   
			}	 
		
		}
		
		/**
		 * Puts V back at (-3/2,4) and fills the current subtask's entry with fixed values,
		 * (5/4,-11/4) for subtasks 1 and 3 and (2,-5/2) for subtasks 2 and 4, marking it unedited;
		 * with Nr 0 only V is reset.
		 */
		public void clearSubtask() {
			U_v3.setCoordinate(1, new MRational(-3,2));
	        U_v3.setCoordinate(2, new MRational(4.0));
            U_v3.render();
            uebungCanvas.repaint();
		
			  if (Nr == 1) {
				 coordsVector[0].setEntry(1, new MRational(5,4));
				 coordsVector[0].setEntry(2, new MRational(-11,4));
				 coordsVector[0].setEdited(false);
				 coordsVector[0].render();
				 
			  } else	if (Nr == 2) {
				 coordsVector[1].setEntry(1, new MRational(2.0));
				 coordsVector[1].setEntry(2, new MRational(-5,2));	
				 coordsVector[1].setEdited(false);
				 coordsVector[1].render();
				 
			  } else if (Nr == 3) {
				 coordsVector[2].setEntry(1, new MRational(5,4));
				 coordsVector[2].setEntry(2, new MRational(-11,4));
				 coordsVector[2].setEdited(false);
				 coordsVector[2].render();
				 
			  } else	if (Nr == 4) {
				 coordsVector[3].setEntry(1, new MRational(2.0));
				 coordsVector[3].setEntry(2, new MRational(-5,2));	
				 coordsVector[3].setEdited(false);
				 coordsVector[3].render();
				 
			  }
			  
			  // Dependencies are registered again so the helper vectors follow the restored
			  // values.
			  U_defineDependencies();
	       }				
	        
    

		public void resetDemo() {
	        
		}
		
		/**
		 * Restores the training tab to its start vectors and shows again anything the
		 * degenerate-basis branch may have hidden.
		 */
		public void resetTraining() {				
        	// initializeObjects also recomputes the demo values and the line styles, not only the
        	// training vectors.
        	initializeObjects();
        	alphav1.setVisible(true);
		    betav2.setVisible(true);
		    Pane1.setVisible(true);
            Pane2.setVisible(false);
		    helpV2.setVisible(true);
		    helpV1.setVisible(true);
		    v3.setVisible(true);
         	// The scene is rendered again and repainted so the restored vectors appear at once.
         	trainingCanvas.renderScene();
	    	trainingCanvas.repaint();
		}
		public void reset() {
			
		}

	 /**
	  * Runs the applet as a desktop application: it initializes the applet, then wraps it in a 500
	  * by 680 frame.
	  */
	 public static void main(String[] args) {
			BasisOfR2 applet = new BasisOfR2();
			applet.init();	  		
			BasicApplicationFrame frame = new BasicApplicationFrame(applet, 500, 680);
			frame.pack();
			frame.setVisible(true);
	   }
}
