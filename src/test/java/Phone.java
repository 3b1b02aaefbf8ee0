import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Boots a MIDlet in MicroEmulator without a window, in this JVM: the steps of Headless.main for
 * {@code Headless --rms memory --appclassloader system --resizableDevice 128 160 NAME}.
 * Record stores live in memory. Tests press keys by calling the canvas's keyPressed/keyReleased.
 */
public final class Phone {
    private static String midletClass;
    private static MIDlet midlet;
    private static RecordStoreManager records;
    private static EmulatorContext context;
    private static volatile boolean destroyed;
    private static final List<Thread> games = new ArrayList<>();

    private Phone() { }

    /** Boots the MIDlet on a phone with empty record stores; returns its first Displayable. */
    public static Displayable start(String midletClass) { return boot(midletClass, null); }

    /** Boots the last MIDlet again, keeping the record stores (a phone restarting the game). */
    public static Displayable restart() { return boot(midletClass, records); }

    private static synchronized Displayable boot(String name, RecordStoreManager keep) {
        // a phone runs one MIDlet at a time: end the previous game's own thread
        for (Thread t : games) t.stop();
        games.clear();
        Headless headless = new Headless();
        Common emu = (Common) field(headless, "emulator");
        context = (EmulatorContext) field(headless, "context");
        emu.initParams(new ArrayList<>(Arrays.asList("--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "128", "160", name)),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        if (keep != null) emu.setRecordStoreManager(keep);
        records = emu.getRecordStoreManager();
        destroyed = false;
        MicroEmulator real = MIDletBridge.getMicroEmulator();
        // a phone ends the MIDlet on notifyDestroyed; microemu would start its launcher MIDlet instead
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(),
                new Class<?>[]{MicroEmulator.class}, (p, m, a) -> {
                    if (m.getName().equals("notifyDestroyed")) { destroyed = true; return null; }
                    try { return m.invoke(real, a); } catch (InvocationTargetException e) { throw e.getCause(); }
                }));
        emu.initMIDlet(true); // returns once the MIDlet's constructor and startApp() have run, on this thread
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        if (m == null || !m.getClass().getName().equals(name))
            throw new IllegalStateException("MicroEmulator did not start " + name + " (current: " + m + ")");
        midletClass = name;
        midlet = m;
        if (!waitUntil(() -> current() != null, 5000)) throw new IllegalStateException(name + " set no Displayable");
        String canvas = current().getClass().getName();
        waitUntil(() -> {
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
                for (StackTraceElement f : e.getValue())
                    if (f.getClassName().equals(canvas) && f.getMethodName().equals("run")) games.add(e.getKey());
            return !games.isEmpty();
        }, 2000);
        return current();
    }

    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
    }

    /** The MIDlet started last. */
    public static MIDlet midlet() { return midlet; }

    /** Its current Displayable (setCurrent takes effect on microemu's event thread). */
    public static Displayable current() { return Display.getDisplay(midlet).getCurrent(); }

    /** True once the MIDlet has called notifyDestroyed(). */
    public static boolean destroyed() { return destroyed; }

    /** A copy of the last frame microemu painted (128x160), e.g. for ImageIO.write(.., "png", file). */
    public static BufferedImage screen() {
        J2SEMutableImage img = (J2SEMutableImage) context.getDisplayComponent().getDisplayImage();
        if (img == null) return null;
        BufferedImage b = (BufferedImage) img.getImage();
        return new BufferedImage(b.getColorModel(), b.copyData(null), false, null);
    }

    /** Polls cond every 10 ms until it holds (true) or timeoutMs passes (false). */
    public static boolean waitUntil(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) return false;
            try { Thread.sleep(10); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return false; }
        }
        return true;
    }
}
