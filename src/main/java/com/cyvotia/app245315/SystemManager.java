/*
 * Keeps one process-wide registry of fourteen lifecycle modules and passes each lifecycle call on
 * to them. getInstance fills the registry lazily: each module is stored in a map under its integer
 * key for lookup, and appended to initOrder, which fixes the order of start and of the four on*
 * callbacks. start saves the reverse of that order for stop, so teardown runs the last-started
 * module first. stop tears the modules down, empties the registry and clears the initialized flag,
 * so the next getInstance call builds new modules. Each module call is wrapped, so one module's
 * exception is reported and the rest still run.
 */
package com.cyvotia.app245315;

import android.content.Context;

import com.cyvotia.app245315.core.AdModule;
import com.cyvotia.app245315.core.AnalyticsModule;
import com.cyvotia.app245315.core.ConfigModule;
import com.cyvotia.app245315.core.ConnectivityModule;
import com.cyvotia.app245315.core.DatabaseModule;
import com.cyvotia.app245315.core.DeviceModule;
import com.cyvotia.app245315.core.DisplayModule;
import com.cyvotia.app245315.core.FeedModule;
import com.cyvotia.app245315.core.ImageModule;
import com.cyvotia.app245315.core.Lifecycle;
import com.cyvotia.app245315.core.LoggingModule;
import com.cyvotia.app245315.core.MessageModule;
import com.cyvotia.app245315.core.NavigationModule;
import com.cyvotia.app245315.core.SessionModule;
import com.cyvotia.app245315.core.ViewModule;
import com.cyvotia.app245315.errors.ErrorReporter;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SystemManager implements Lifecycle {

    /**
     * Created when the class loads, but the private constructor does nothing, so no module exists
     * until getInstance runs.
     */
    private static SystemManager instance = new SystemManager();
    /**
     * Keys are spaced by ten and act only as map keys; registration order, not key order, decides
     * start order, so the database key 130 is registered sixth.
     */
    public static int KEY_LOGGER = 10;
    private static int KEY_DISPLAY = 20;
    private static int KEY_CONFIG = 30;
    private static int KEY_DEVICE = 40;
    private static int KEY_IMAGE = 50;
    private static int KEY_MESSAGE = 60;
    private static int KEY_NAVIGATION = 70;
    private static int KEY_AD = 80;
    private static int KEY_ANALYTICS = 90;
    private static int KEY_VIEW = 100;
    private static int KEY_SESSION = 110;
    private static int KEY_CONNECTIVITY = 120;
    private static int KEY_DATABASE = 130;
    private static int KEY_FEED = 140;
    /**
     * Maps each Integer key to its module; the map is only read by key and cleared, never
     * iterated, so its sorting plays no part in lifecycle order.
     */
    private Map components = new TreeMap();
    /**
     * Modules in registration order; this list drives start and the four on* callbacks.
     */
    private List initOrder = Collections.synchronizedList(new LinkedList());
    /**
     * Reverse of initOrder, rebuilt on each start and used for teardown.
     */
    private List destroyOrder = Collections.synchronizedList(new LinkedList());
    /**
     * True once getInstance has registered the modules; only stop sets it back to false.
     */
    private boolean initialized = false;

    private SystemManager() {
    }

    /**
     * Registers a fresh set of modules on first use and again after stop resets the flag,
     * so a call after teardown yields new module instances. Not synchronized.
     */
    public static SystemManager getInstance() {
        if (!SystemManager.instance.initialized) {
            SystemManager.instance.registerComponent(KEY_LOGGER, new LoggingModule());
            SystemManager.instance.registerComponent(KEY_DISPLAY, new DisplayModule());
            SystemManager.instance.registerComponent(KEY_CONFIG, new ConfigModule());
            SystemManager.instance.registerComponent(KEY_DEVICE, new DeviceModule());
            SystemManager.instance.registerComponent(KEY_IMAGE, new ImageModule());
            // Registered before the message module, so, if all modules are required, it starts
            // sixth of fourteen and stops ninth.
            SystemManager.instance.registerComponent(KEY_DATABASE, new DatabaseModule());
            SystemManager.instance.registerComponent(KEY_MESSAGE, new MessageModule());
            SystemManager.instance.registerComponent(KEY_NAVIGATION, new NavigationModule());
            SystemManager.instance.registerComponent(KEY_AD, new AdModule());
            SystemManager.instance.registerComponent(KEY_ANALYTICS, new AnalyticsModule());
            SystemManager.instance.registerComponent(KEY_VIEW, new ViewModule());
            SystemManager.instance.registerComponent(KEY_SESSION, new SessionModule());
            SystemManager.instance.registerComponent(KEY_CONNECTIVITY, new ConnectivityModule());
            SystemManager.instance.registerComponent(KEY_FEED, new FeedModule());
            // Because this flag is set, later calls return the same modules instead of registering
            // new ones.
            SystemManager.instance.initialized = true;
        }
        return SystemManager.instance;
    }

    @Override
    public boolean isRequired() {
        // Always true; the manager's own start and stop never consult it.
        return true;
    }

    public LoggingModule getLoggerComponent() {
        // Each typed getter casts getComponent's result, so each key must keep holding the class
        // registered under it in getInstance.
        return (LoggingModule) getComponent(KEY_LOGGER);
    }

    public DisplayModule getDisplayComponent() {
        return (DisplayModule) getComponent(KEY_DISPLAY);
    }

    public ConfigModule getConfigComponent() {
        return (ConfigModule) getComponent(KEY_CONFIG);
    }

    /**
     * The method name says storage, but it returns the module registered under KEY_DEVICE.
     */
    public DeviceModule getStorageComponent() {
        return (DeviceModule) getComponent(KEY_DEVICE);
    }

    public ImageModule getImageComponent() {
        return (ImageModule) getComponent(KEY_IMAGE);
    }

    public MessageModule getMessageComponent() {
        return (MessageModule) getComponent(KEY_MESSAGE);
    }

    public NavigationModule getNavigationComponent() {
        return (NavigationModule) getComponent(KEY_NAVIGATION);
    }

    public AdModule getAdsComponent() {
        return (AdModule) getComponent(KEY_AD);
    }

    public AnalyticsModule getAnalyticsComponent() {
        return (AnalyticsModule) getComponent(KEY_ANALYTICS);
    }

    public ViewModule getViewComponent() {
        return (ViewModule) getComponent(KEY_VIEW);
    }

    public ConnectivityModule getConnectivityComponent() {
        return (ConnectivityModule) getComponent(KEY_CONNECTIVITY);
    }

    public DatabaseModule getDatabaseComponent() {
        return (DatabaseModule) getComponent(KEY_DATABASE);
    }

    public FeedModule getFeedComponent() {
        return (FeedModule) getComponent(KEY_FEED);
    }

    /**
     * Only getInstance calls this, while the map and list are empty, so each key and module
     * appears once; a repeated key would replace the map entry but leave both modules in
     * initOrder.
     */
    private void registerComponent(int key, Lifecycle component) {
        this.components.put(key, component);
        this.initOrder.add(component);
    }

    /**
     * Returns null for an unregistered key, and after stop until getInstance runs again.
     */
    public Lifecycle getComponent(int key) {
        // The int key is boxed to an Integer, the same type registerComponent stored it under.
        return (Lifecycle) this.components.get(key);
    }

    @Override
    public synchronized void start(Context context) {
        // Rebuilt before any module starts, so the snapshot holds every registered module, even
        // one whose start later throws or is skipped.
        this.destroyOrder.clear();
        this.destroyOrder.addAll(this.initOrder);
        // Example: an init order of logger, display, ..., feed gives a stop order that starts with
        // feed and ends with logger.
        Collections.reverse(this.destroyOrder);
        Iterator iterator = this.initOrder.iterator();
        while (iterator.hasNext()) {
            Lifecycle component = (Lifecycle) iterator.next();
            try {
                // Disabled modules are skipped, and isRequired is checked again on every call.
                if (component.isRequired()) {
                    LoggingModule.getLogger().info("Creating " + component.getClass().getSimpleName());
                    component.start(context);
                }
            } catch (Exception e) {
                // Reported and swallowed, so the modules after this one still start.
                ErrorReporter.report(e);
            }
        }
        LoggingModule.getLogger().info("System Manager Created");
    }

    @Override
    public synchronized void stop(Context context) {
        // Uses the snapshot from the last start; without a prior create this list is empty
        // and no module is destroyed.
        Iterator iterator = this.destroyOrder.iterator();
        while (iterator.hasNext()) {
            Lifecycle component = (Lifecycle) iterator.next();
            try {
                if (component.isRequired()) {
                    LoggingModule.getLogger().info("Destroying " + component.getClass().getSimpleName());
                    component.stop(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        // Cleared only after the teardown loop; destroyOrder keeps its references until the next
        // start rebuilds it.
        this.components.clear();
        this.initOrder.clear();
        // With the flag reset, the next getInstance call registers new module instances.
        this.initialized = false;
        LoggingModule.getLogger().info("System Manager Destroyed");
    }

    @Override
    public synchronized void onStart(Context context) {
        // Runs in forward init order; onStop and onPause below also use init order, not the
        // reversed stop order.
        Iterator iterator = this.initOrder.iterator();
        while (iterator.hasNext()) {
            Lifecycle component = (Lifecycle) iterator.next();
            try {
                if (component.isRequired()) {
                    component.onStart(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public synchronized void onStop(Context context) {
        Iterator iterator = this.initOrder.iterator();
        while (iterator.hasNext()) {
            Lifecycle component = (Lifecycle) iterator.next();
            try {
                if (component.isRequired()) {
                    component.onStop(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public synchronized void onPause(Context context) {
        Iterator iterator = this.initOrder.iterator();
        while (iterator.hasNext()) {
            Lifecycle component = (Lifecycle) iterator.next();
            try {
                if (component.isRequired()) {
                    component.onPause(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public synchronized void onResume(Context context) {
        Iterator iterator = this.initOrder.iterator();
        while (iterator.hasNext()) {
            Lifecycle component = (Lifecycle) iterator.next();
            try {
                if (component.isRequired()) {
                    component.onResume(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }
}
