package hr.taltalix.pos.ui;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/**
 * Drives Swing as a user would: everything touching components runs on the EDT, clicks and keys
 * go through java.awt.Robot (the tests run under Xvfb).
 */
public final class SwingTestSupport {

    private static Robot robot;

    private SwingTestSupport() {
    }

    public static <V> V onEdt(Callable<V> callable) throws Exception {
        FutureTask<V> task = new FutureTask<V>(callable);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /** Waits (at most 5 s) until the condition, read on the EDT, holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!onEdt(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 5 s");
            }
            Thread.sleep(50);
        }
    }

    /** Waits (at most 5 s) for a showing window that holds a component of the type, and returns it. */
    public static <T extends Component> T shown(final Class<T> type) throws Exception {
        final AtomicReference<T> found = new AtomicReference<T>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && null == found.get()) {
                    found.set(findIn(w, type, null));
                }
            }
            return null != found.get();
        });
        return found.get();
    }

    /** First component of the given type under root whose text (or name) is text; null text: any. */
    public static <T extends Component> T find(final Container root, final Class<T> type, final String text) throws Exception {
        return onEdt(() -> findIn(root, type, text));
    }

    private static <T extends Component> T findIn(Container root, Class<T> type, String text) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (null == text || text.equals(textOf(c)))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = findIn((Container) c, type, text);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String textOf(Component c) {
        try {
            return (String) c.getClass().getMethod("getText").invoke(c);
        } catch (Exception e) {
            return c.getName();
        }
    }

    public static void click(Component c) throws Exception {
        click(c, onEdt(() -> new Rectangle(c.getSize())));
    }

    /** Clicks the middle of area, given in c's coordinates. */
    public static void click(final Component c, final Rectangle area) throws Exception {
        Point p = onEdt(() -> {
            Point origin = c.getLocationOnScreen();
            return new Point(origin.x + area.x + area.width / 2, origin.y + area.y + area.height / 2);
        });
        robot().mouseMove(p.x, p.y);
        robot().mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot().mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot().waitForIdle();
    }

    /** Presses and releases the key, with the given modifier keys held. */
    public static void key(int keyCode, int... modifiers) {
        for (int m : modifiers) {
            robot().keyPress(m);
        }
        robot().keyPress(keyCode);
        robot().keyRelease(keyCode);
        for (int m : modifiers) {
            robot().keyRelease(m);
        }
        robot().waitForIdle();
    }

    /** Types lower-case letters, digits and spaces. */
    public static void type(String text) {
        for (char ch : text.toCharArray()) {
            key(KeyEvent.getExtendedKeyCodeForChar(ch));
        }
    }

    private static synchronized Robot robot() {
        if (null == robot) {
            try {
                robot = new Robot();
            } catch (AWTException e) {
                throw new IllegalStateException(e);
            }
            robot.setAutoDelay(20);
        }
        return robot;
    }
}
