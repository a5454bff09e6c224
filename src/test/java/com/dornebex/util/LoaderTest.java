/*
 * Checks Loader's tasks by calling run directly on the test thread, so the result field is set by
 * the time run returns. One test starts a local HttpServer whose /echo context replies with the
 * request method, the raw query and the body, and it checks the GET and POST forms and a 404. The
 * other test checks that a stored value reaches both the listener and the preferences node.
 */
package com.dornebex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.prefs.Preferences;
import org.junit.Test;

public class LoaderTest {

  private String result;
  /**
   * Only the latest result is kept, so each assertion must directly follow the run it checks.
   */
  private final Loader.LoadCallback listener = (name, result_) -> result = result_;

  @Test
  public void loadsPageAndData() throws Exception {
    // Port 0 lets the system choose a free port, which is read back when the URL is built.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/echo", exchange -> {
      byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
          + " " + new String(exchange.getRequestBody().readAllBytes())).getBytes();
      exchange.sendResponseHeaders(200, answer.length);
      exchange.getResponseBody().write(answer);
      exchange.close();
    });
    server.start();
    String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    HashMap params = new HashMap();
    params.put("a b", "c&d");
    new DispatchTask(1, url + "echo", params, listener).run();
    assertEquals("GET a+b=c%26d ", result);
    new DispatchTask(2, url + "echo", params, listener).run();
    // The query prints as "null" because the POST carries no query string.
    assertEquals("POST null a+b=c%26d", result);
    new DispatchTask(1, url + "missing", params, listener).run();
    // No context matches /missing, so the server answers 404 and load yields null.
    assertNull(result);
    server.stop(0);
  }

  @Test
  public void savesValue() {
    new SingleTask("loaderTest", "v", listener).run();
    assertEquals("v", result);
    assertEquals("v", Preferences.userNodeForPackage(Loader.class).get("loaderTest", null));
  }
}
