/*
 * Checks SyncConfig's typed getters and setters, its behaviour on missing keys and on interrupts,
 * and the events it sends. ChangeMonitoringSyncConfig sends these events to a listener, and
 * through a ConcurrentEventBus to an AbstractConfigEventHandler. A Recorder listener collects
 * whatever it receives, so the tests can assert the exact events.
 */
package cn.com.talvevo.nlc.commons.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.talvevo.nlc.commons.event.AbstractEventListener;
import cn.com.talvevo.nlc.commons.event.ConcurrentEventBus;
import cn.com.talvevo.nlc.commons.lang.InvalidKeyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import org.junit.Test;

public class SyncConfigTest {

    @Test
    public void typedValuesAndParsedStrings() {
        SyncConfig config = new SyncConfig();
        config.setIntProperty("int", 5);
        config.setLongProperty("long", 6L);
        config.setBooleanProperty("bool", true);
        config.setStringProperty("text", "42");
        config.setStringProperty("flag", "TRUE");
        config.setObjectProperty("list", Arrays.asList(1));

        assertEquals(5, config.getIntProperty("int"));
        assertEquals(6L, config.getLongProperty("long"));
        assertTrue(config.getBooleanProperty("bool"));
        // A stored string is parsed by the numeric getters, so "42" reads as 42 through both int
        // and long.
        assertEquals(42, config.getIntProperty("text"));
        assertEquals(42L, config.getLongProperty("text"));
        // A string that isn't a true value reads as false instead of throwing, and "TRUE" shows
        // that case is ignored.
        assertFalse(config.getBooleanProperty("text"));
        assertTrue(config.getBooleanProperty("flag"));
        assertEquals("42", config.getStringProperty("text"));
        assertEquals(Arrays.asList(1), config.getObjectProperty("list"));
        // The string and object getters return null for a missing key; the primitive getters throw
        // instead, as the next test checks.
        assertNull(config.getStringProperty("missing"));
        assertNull(config.getObjectProperty("missing"));
        try {
            // A stored Long is not converted for getIntProperty, so the cast fails with
            // ClassCastException.
            config.getIntProperty("long");
            fail();
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void missingKeyThrowsInvalidKeyException() {
        SyncConfig config = new SyncConfig();
        for (Runnable read : Arrays.<Runnable>asList(() -> config.getIntProperty("missing"),
                () -> config.getLongProperty("missing"), () -> config.getBooleanProperty("missing"))) {
            try {
                read.run();
                fail();
            } catch (InvalidKeyException expected) {
            }
        }
    }

    @Test
    public void interruptedGetOrSetFailsAndKeepsTheInterrupt() {
        SyncConfig config = new SyncConfig();
        config.setIntProperty("port", 80);
        for (Runnable call : Arrays.<Runnable>asList(() -> config.getIntProperty("port"),
                () -> config.setIntProperty("port", 81))) {
            // The interrupt flag is set before each call, so the call meets it at once; both get
            // and set fail with IllegalStateException.
            Thread.currentThread().interrupt();
            try {
                call.run();
                fail();
            } catch (IllegalStateException expected) {
            }
            // Thread.interrupted both confirms that the flag survived and clears it, so the next
            // iteration and later tests start uninterrupted.
            assertTrue(Thread.interrupted());
        }
        // The interrupted set left the stored 80 unchanged.
        assertEquals(80, config.getIntProperty("port"));
    }

    static class Recorder extends AbstractEventListener {
        final List<EventObject> events = new ArrayList<>();

        protected void onEventReceived(EventObject event) {
            events.add(event);
        }
    }

    @Test
    public void onlyTheChangeMonitoringConfigTellsMonitorsAndOnlyOfSets() {
        ChangeMonitoringSyncConfig monitored = new ChangeMonitoringSyncConfig();
        Recorder recorder = new Recorder();
        monitored.registerEventMonitor("recorder", recorder);
        monitored.setIntProperty("port", 80);
        // Setting the same value twice still sends two events and the get sends none, hence a
        // count of 2.
        monitored.setIntProperty("port", 80);
        monitored.getIntProperty("port");
        assertEquals(2, recorder.events.size());
        ConfigEvent event = (ConfigEvent) recorder.events.get(0);
        assertEquals(ConfigEvent.ACTION_SET, event.getAction());
        assertEquals("port", event.getPropertyName());
        assertEquals(Integer.class, event.getPropertyClass());
        // The event's source is the new value, not the config.
        assertEquals(80, event.getSource());

        SyncConfig plain = new SyncConfig();
        Recorder unused = new Recorder();
        plain.registerEventMonitor("recorder", unused);
        // A plain SyncConfig accepts a monitor but never notifies it.
        plain.setIntProperty("port", 80);
        assertEquals(Collections.emptyList(), unused.events);
    }

    @Test
    public void handlerOnTheBusRunsOnlyForItsActionNameAndValueClass() throws Exception {
        // Because the bus is registered as a monitor, config sets become bus dispatches that reach
        // the handler.
        ConcurrentEventBus bus = new ConcurrentEventBus(1, 2, 1);
        ChangeMonitoringSyncConfig config = new ChangeMonitoringSyncConfig();
        config.registerEventMonitor("bus", bus);
        // The list is synchronized because the handler runs on the bus's threads.
        List<Object> handled = Collections.synchronizedList(new ArrayList<>());
        AbstractConfigEventHandler handler = new AbstractConfigEventHandler(bus, "port-handler",
                ConfigEvent.ACTION_SET, "port", Integer.class) {
            protected void doHandle(ConfigEvent event) {
                handled.add(event.getSource());
            }
        };
        config.setIntProperty("port", 80);
        // Of the five events only the int set of port matches the action, name and class. The
        // string value, the other name, the get action and the plain EventObject are all skipped.
        config.setStringProperty("port", "81");
        config.setIntProperty("other", 82);
        handler.handleEvent(new ConfigEvent(ConfigEvent.ACTION_GET, "port", Integer.class, 83));
        handler.handleEvent(new EventObject(84));
        // The assertion relies on shutdown letting dispatches already queued finish first.
        bus.shutdownAfterProcessingCurrentlyTasks();
        assertEquals(Arrays.asList(80), handled);
    }
}
