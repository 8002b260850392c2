/*
 * Draws mathlet objects in world coordinates and lets translate handlers move them with the mouse
 * or the arrow keys. Objects are kept in drawing order, and each records this canvas in its state
 * while it is shown here. A mouse press picks the nearest grabbable object and remembers its
 * handler, drags move the object through that handler, and arrow keys move the picked object
 * through a keyboard handler. The W2STransformationHandler converts between world and pixel
 * coordinates for picking, dragging and drawing, and the hidden toolbar zooms it.
 */
package net.syvivel.mathletfactory.display.g2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import net.syvivel.mathletfactory.action.handler.Translatable;
import net.syvivel.mathletfactory.action.handler.TranslateHandler;
import net.syvivel.mathletfactory.display.DisplayProperties;
import net.syvivel.mathletfactory.display.PointDisplayProperties;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;

/**
 * A canvas that draws mathlet objects in world coordinates, in the order they were added, and
 * lets the translate handlers move them. A toolbar can zoom the view.
 */
public class MMG2DCanvas extends JPanel
{
    private final List<MMObjectIF> m_objects = new ArrayList<>();

    private final List<TranslateHandler> m_handlers = new ArrayList<>();

    private final W2STransformationHandler m_w2s = new W2STransformationHandler(this);

    private final JToolBar m_toolbar = new JToolBar();

    /** The object last picked with the mouse, which the arrow keys move. */
    private Translatable m_picked;

    /**
     * The handler of the current drag, set by a press that hits an object and cleared on release;
     * drag events with no handler do nothing.
     */
    private TranslateHandler m_dragHandler;

    public MMG2DCanvas()
    {
        // With no layout manager, only doLayout below places the toolbar, at its preferred size
        // near the top left corner.
        setLayout(null);
        setBackground(Color.white);
        setPreferredSize(new Dimension(400, 400));
        // The canvas is focusable and requests focus on each press, so the key listener receives
        // the arrow keys.
        setFocusable(true);
        m_toolbar.setFloatable(false);
        // The factors 0.8 and 1.25 are inverses, so zooming in and then out restores the visible
        // world size.
        m_toolbar.add(zoomButton("+", 0.8));
        m_toolbar.add(zoomButton("\u2212", 1.25));
        m_toolbar.setVisible(false);
        add(m_toolbar);
        MouseAdapter mouse = new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                pick(e.getX(), e.getY());
                requestFocusInWindow();
            }

            public void mouseDragged(MouseEvent e)
            {
                if (m_dragHandler != null)
                    m_dragHandler.moveTo(m_picked, m_w2s.toWorldX(e.getX()), m_w2s.toWorldY(e.getY()));
            }

            public void mouseReleased(MouseEvent e)
            {
                m_dragHandler = null;
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                int dx = e.getKeyCode() == KeyEvent.VK_RIGHT ? 1 : e.getKeyCode() == KeyEvent.VK_LEFT ? -1 : 0;
                // Up gives +1 because world y grows upwards while screen y grows downwards.
                int dy = e.getKeyCode() == KeyEvent.VK_UP ? 1 : e.getKeyCode() == KeyEvent.VK_DOWN ? -1 : 0;
                if (dx != 0 || dy != 0)
                    moveByKey(dx, dy);
            }
        });
    }

    private JButton zoomButton(String text, double factor)
    {
        JButton button = new JButton(text);
        button.addActionListener(e -> {
            m_w2s.zoom(factor);
            repaint();
        });
        return button;
    }

    public W2STransformationHandler getW2STransformationHandler()
    {
        return m_w2s;
    }

    public void setToolbarVisible(boolean visible)
    {
        m_toolbar.setVisible(visible);
    }

    public void doLayout()
    {
        m_toolbar.setBounds(2, 2, m_toolbar.getPreferredSize().width, m_toolbar.getPreferredSize().height);
    }

    /** Adds the object on top of the others; an object already here is not added again. */
    public void addObject(MMObjectIF object)
    {
        // Checking first means that adding an object already here keeps its drawing position,
        // whereas the indexed overload moves it.
        if (indexOf(object) < 0)
            addObject(object, m_objects.size());
    }

    /** Adds the object at the given drawing position; 0 is drawn beneath all others. */
    public void addObject(MMObjectIF object, int index)
    {
        // Removing first keeps each object at most once. The index then counts in the list without
        // the object and is clamped to the list's end, so 99 on a list of three appends; a
        // negative index makes the list throw.
        removeObject(object);
        m_objects.add(Math.min(index, m_objects.size()), object);
        object.getMMState().m_canvases.add(this);
        repaint();
    }

    public void removeObject(MMObjectIF object)
    {
        int i = indexOf(object);
        if (i < 0)
            return;
        m_objects.remove(i);
        object.getMMState().m_canvases.remove(this);
        repaint();
    }

    /** Removes every object that is an instance of the given class. */
    public void removeAllObjectsOfType(Class type)
    {
        // Iterates over a copy because removeObject changes m_objects.
        for (MMObjectIF o : new ArrayList<>(m_objects))
            if (type.isInstance(o))
                removeObject(o);
    }

    private int indexOf(MMObjectIF object)
    {
        // Compares by identity, so distinct but equal objects are separate entries.
        for (int i = 0; i < m_objects.size(); i++)
            if (m_objects.get(i) == object)
                return i;
        return -1;
    }

    /** Redraws all objects. */
    public void renderScene()
    {
        repaint();
    }

    public void addHandler(TranslateHandler handler)
    {
        m_handlers.add(handler);
    }

    /** Picks the nearest visible object of a mouse handler within its grab radius of (px, py). */
    private void pick(int px, int py)
    {
        double best = Double.MAX_VALUE;
        // A press that hits nothing clears the drag handler but leaves m_picked, so the arrow keys
        // still move the object picked last.
        m_dragHandler = null;
        for (TranslateHandler h : m_handlers)
            for (Translatable o : h.getObjects())
            {
                DisplayProperties p = o.getDisplayProperties();
                // The grab radius in pixels is 8 or the point's radius plus 4, whichever is
                // larger: a point of radius 4 gives 8, and one of radius 6 gives 10.
                int radius = Math.max(8, p instanceof PointDisplayProperties ? ((PointDisplayProperties) p).getPointRadius() + 4 : 0);
                double d = Math.hypot(m_w2s.toScreenX(o.getXAsDouble()) - px, m_w2s.toScreenY(o.getYAsDouble()) - py);
                // Only mouse handlers count, and only visible objects shown on this canvas;
                // because d < best is strict, the first candidate wins a tie.
                if (!h.isKeyboardHandler() && o.isVisible() && indexOf(o) >= 0 && d <= radius && d < best)
                {
                    best = d;
                    m_picked = o;
                    m_dragHandler = h;
                }
            }
    }

    /** Moves the picked object, or else the first one a keyboard handler serves, by one step. */
    private void moveByKey(int dx, int dy)
    {
        // Pass 0 looks for a keyboard handler that serves the picked object. Only if none does,
        // pass 1 takes the first keyboard handler that has objects and picks its first object. The
        // move is in world units: with a step of 0.5, the right arrow adds 0.5 to x.
        for (int pass = 0; pass < 2; pass++)
            for (TranslateHandler h : m_handlers)
                if (h.isKeyboardHandler() && (pass == 0 ? h.getObjects().contains(m_picked) : !h.getObjects().isEmpty()))
                {
                    if (pass == 1)
                        m_picked = h.getObjects().get(0);
                    double step = h.getKeyStep();
                    h.moveTo(m_picked, m_picked.getXAsDouble() + dx * step, m_picked.getYAsDouble() + dy * step);
                    return;
                }
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // Iterates over a copy, so painting code that adds or removes objects cannot disturb the
        // loop. Each object gets its own Graphics copy, so its colour, stroke and hints do not
        // carry over to the next object.
        for (MMObjectIF o : new ArrayList<>(m_objects))
            if (o.isVisible())
            {
                Graphics2D g2 = (Graphics2D) g.create();
                DisplayProperties p = o.getDisplayProperties();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, p == null || p.isAntiAliasing()
                    ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
                o.paint(g2, this);
                g2.dispose();
            }
    }

    /**
     * Draws the world segment from (x1, y1) to (x2, y2) with the given colour and pixel width,
     * with an arrow head at the end when asked.
     */
    public void drawSegment(Graphics2D g, double x1, double y1, double x2, double y2, Color color, double width, boolean arrow)
    {
        double sx1 = m_w2s.toScreenX(x1), sy1 = m_w2s.toScreenY(y1);
        double sx2 = m_w2s.toScreenX(x2), sy2 = m_w2s.toScreenY(y2);
        g.setColor(color);
        g.setStroke(new BasicStroke((float) width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        double length = Math.hypot(sx2 - sx1, sy2 - sy1);
        if (arrow && length > 0)
        {
            // The head is 8 + 2 * width pixels long but never longer than the segment: width 1
            // gives 10, and a 6 pixel segment gets a 6 pixel head. (ux, uy) is the unit direction
            // on screen, and the two base corners lie head/2 to either side of the axis.
            double head = Math.min(length, 8 + 2 * width), ux = (sx2 - sx1) / length, uy = (sy2 - sy1) / length;
            Path2D.Double tip = new Path2D.Double();
            tip.moveTo(sx2, sy2);
            tip.lineTo(sx2 - head * ux - head / 2 * uy, sy2 - head * uy + head / 2 * ux);
            tip.lineTo(sx2 - head * ux + head / 2 * uy, sy2 - head * uy - head / 2 * ux);
            tip.closePath();
            g.fill(tip);
            // The line stops 0.8 of a head short of the tip, inside the triangle, so a wide round
            // cap does not stick out past the point.
            sx2 -= head * ux * 0.8;
            sy2 -= head * uy * 0.8;
        }
        g.draw(new Line2D.Double(sx1, sy1, sx2, sy2));
    }
}
