package net.syvivel.mathletfactory;

import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.syvivel.mathletfactory.display.g2d.MMG2DCanvas;
import net.syvivel.mathletfactory.display.g2d.W2STransformationHandler;
import net.syvivel.mathletfactory.mmobject.MMObjectIF;
import net.syvivel.mathletfactory.mmobject.geom.affine.MMAffine2DLineSegment;
import net.syvivel.mathletfactory.util.BasicApplicationFrame;

/**
 * Starts mathlets through their main methods and plays the user: typing, dragging, keys.
 * Everything runs on the event thread, as the user's input would.
 */
@SuppressWarnings("removal")
public class MathletTestSupport
{
    /** Runs the main method and returns the applet of the given class in the frame it opened. */
    public static <T extends JApplet> T start(Class<T> type, String... args) throws Exception
    {
        onEdt(() -> {
            type.getMethod("main", String[].class).invoke(null, (Object) args);
            return null;
        });
        for (Frame frame : Frame.getFrames())
            if (frame.isDisplayable())
                for (T applet : find(frame, type))
                    return applet;
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /**
     * Starts the applet as the applet host does, with the page parameters given as name=value,
     * and shows it in a window.
     */
    public static <T extends JApplet> T startHosted(Class<T> type, String... parameters) throws Exception
    {
        return onEdt(() -> {
            T applet = type.getDeclaredConstructor().newInstance();
            applet.setStub((AppletStub) Proxy.newProxyInstance(AppletStub.class.getClassLoader(), new Class[] { AppletStub.class },
                (proxy, method, arguments) -> {
                    for (String p : parameters)
                        if (method.getName().equals("getParameter") && p.startsWith(arguments[0] + "="))
                            return p.substring(p.indexOf('=') + 1);
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
            applet.init();
            applet.start();
            BasicApplicationFrame frame = new BasicApplicationFrame(applet, 700);
            frame.pack();
            frame.setVisible(true);
            return applet;
        });
    }

    /** The value of the object's field with the given name, private or not. */
    @SuppressWarnings("unchecked")
    public static <V> V field(Object object, String name) throws Exception
    {
        for (Class c = object.getClass(); c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getName().equals(name))
                {
                    f.setAccessible(true);
                    return (V) f.get(object);
                }
        throw new NoSuchFieldException(name);
    }

    /** The objects on the canvas, in the order they were added. */
    public static List<MMObjectIF> objects(MMG2DCanvas canvas) throws Exception
    {
        return new ArrayList<>(MathletTestSupport.<List<MMObjectIF>>field(canvas, "m_objects"));
    }

    /** The coordinates x1, y1, x2, y2 of the segment's ends. */
    public static double[] ends(MMAffine2DLineSegment segment) throws Exception
    {
        return new double[] { field(segment, "m_x1"), field(segment, "m_y1"), field(segment, "m_x2"), field(segment, "m_y2") };
    }

    /** Clicks the button with the given text below the root. */
    public static void click(Component root, String text) throws Exception
    {
        for (AbstractButton b : find(root, AbstractButton.class))
            if (text.equals(b.getText()))
            {
                onEdt(() -> {
                    b.doClick();
                    return null;
                });
                return;
            }
        throw new AssertionError("no button " + text);
    }

    /** Closes the window of the applet without ending the program. */
    public static void close(JApplet applet) throws Exception
    {
        onEdt(() -> {
            SwingUtilities.getWindowAncestor(applet).dispose();
            return null;
        });
    }

    /** Runs the code on the event thread, waits for it and for the events it queued. */
    public static <V> V onEdt(Callable<V> code) throws Exception
    {
        AtomicReference<V> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                result.set(code.call());
            }
            catch (Exception e)
            {
                failure.set(e);
            }
        });
        SwingUtilities.invokeAndWait(() -> {
        });
        if (failure.get() != null)
            throw failure.get();
        return result.get();
    }

    /** The components of the type below the root, in layout order. */
    public static <C> List<C> find(Component root, Class<C> type)
    {
        List<C> found = new ArrayList<>();
        if (type.isInstance(root))
            found.add(type.cast(root));
        if (root instanceof Container)
            for (Component c : ((Container) root).getComponents())
                found.addAll(find(c, type));
        return found;
    }

    /** Types the text into the field and presses Enter. */
    public static void type(JTextField field, String text) throws Exception
    {
        onEdt(() -> {
            field.setText(text);
            field.postActionEvent();
            return null;
        });
    }

    /** Presses the mouse at world point (x1, y1) of the canvas, drags to (x2, y2) and releases. */
    public static void drag(MMG2DCanvas canvas, double x1, double y1, double x2, double y2) throws Exception
    {
        W2STransformationHandler w2s = canvas.getW2STransformationHandler();
        mouse(canvas, MouseEvent.MOUSE_PRESSED, w2s.toScreenX(x1), w2s.toScreenY(y1));
        mouse(canvas, MouseEvent.MOUSE_DRAGGED, w2s.toScreenX(x2), w2s.toScreenY(y2));
        mouse(canvas, MouseEvent.MOUSE_RELEASED, w2s.toScreenX(x2), w2s.toScreenY(y2));
    }

    private static void mouse(MMG2DCanvas canvas, int id, double x, double y) throws Exception
    {
        onEdt(() -> {
            canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                (int) Math.round(x), (int) Math.round(y), 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /** Presses the key (such as KeyEvent.VK_RIGHT) on the canvas, as its focus owner would. */
    public static void key(MMG2DCanvas canvas, int keyCode) throws Exception
    {
        onEdt(() -> {
            KeyEvent press = new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode,
                KeyEvent.CHAR_UNDEFINED);
            for (KeyListener listener : canvas.getKeyListeners())
                listener.keyPressed(press);
            return null;
        });
    }
}
