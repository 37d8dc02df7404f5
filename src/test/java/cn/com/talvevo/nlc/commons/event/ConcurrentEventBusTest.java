/*
 * Checks that ConcurrentEventBus routes an event only to handlers registered for its exact class
 * and sends unmatched events to the default handler. It also checks that removal takes effect and
 * that queued work finishes on shutdown.
 */
package cn.com.talvevo.nlc.commons.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import org.junit.Test;

public class ConcurrentEventBusTest {

    static class Recorder extends AbstractEventListener {
        /**
         * The list is synchronized because handlers run on the bus's worker threads.
         */
        final List<EventObject> events = Collections.synchronizedList(new ArrayList<>());

        protected void onEventReceived(EventObject event) {
            events.add(event);
        }
    }

    static class Parent extends EventObject {
        Parent(Object source) {
            super(source);
        }
    }

    static class Child extends Parent {
        Child(Object source) {
            super(source);
        }
    }

    @Test
    public void dispatchGoesToHandlersOfTheExactClassElseToTheDefault() throws Exception {
        ConcurrentEventBus bus = new ConcurrentEventBus(2, 4, 1);
        Recorder parentHandler = new Recorder() {
            protected void onEventReceived(EventObject event) {
                try {
                    // The delay keeps this handler busy while shutdown is called, so a passing
                    // test shows that shutdown waits for running work.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                super.onEventReceived(event);
            }
        };
        Recorder removed = new Recorder();
        Recorder fallback = new Recorder();
        bus.registerEventHandler(Parent.class, "parent", parentHandler);
        bus.registerEventHandler(EventObject.class, "removed", removed);
        // The handler is removed before any dispatch, so it must see nothing, even the plain
        // EventObject whose class it was registered for.
        bus.removeEventHandler(EventObject.class, "removed");
        bus.setDefaultEventHandler(fallback);

        Parent parent = new Parent("p");
        Child child = new Child("c");
        EventObject plain = new EventObject("o");
        bus.dispatch(parent);
        // Child is a subclass of Parent yet doesn't reach the Parent handler; it falls back to the
        // default handler.
        bus.dispatch(child);
        bus.dispatch(plain);
        bus.shutdownAfterProcessingCurrentlyTasks();

        assertEquals(Arrays.asList(parent), parentHandler.events);
        assertEquals(Collections.emptyList(), removed.events);
        assertEquals(2, fallback.events.size());
        // The events are compared as sets because the two fallback events may be handled on
        // different threads in either order.
        assertEquals(new java.util.HashSet<>(Arrays.asList(child, plain)), new java.util.HashSet<>(fallback.events));
    }
}
