package idp;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

/** Runs the IdP stand-in around a test class: {@code @ClassRule public static IdpStandInRule idp = ...}. */
public class IdpStandInRule extends ExternalResource {
    private HttpServer server;

    protected void before() throws Throwable {
        server = IdpStandIn.start();
    }

    protected void after() {
        server.stop(0);
    }
}
