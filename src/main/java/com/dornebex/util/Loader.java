/*
 * Fetches a URL over HTTP with parameters either in the query string or in a request body, and
 * stores key-value pairs in the per-user preferences node for this package, reporting each outcome
 * to a LoadCallback by name. The public entry points page, data and store each start a new thread
 * running a task object built from their arguments, without joining it. loadPage and loadData
 * build the URL-encoded parameter string with query and pass it to load, which returns the
 * response text or null on an I/O failure.
 */
package com.dornebex.util;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.StringJoiner;
import java.util.prefs.Preferences;

//===========================================================================

public final class Loader {
//---------------------------------------------------------------------------

  public interface LoadCallback {
    // result is null when the request failed
    void loaded(String name, String result);
  }

//===========================================================================

  public static void page(final String url_, final HashMap params_, final LoadCallback listener_) {
    // Kind 1 makes a GET with the parameters in the query string, as the test's echo server shows.
    new Thread(new DispatchTask(1, url_, params_, listener_)).start();
  }

  public static void data(final String url_, final HashMap params_, final LoadCallback listener_) {
    // Kind 2 sends the parameters as a POST body instead of in the query string.
    new Thread(new DispatchTask(2, url_, params_, listener_)).start();
  }

  public static void store(final String key_, final String value_, final LoadCallback listener_) {
    new Thread(new SingleTask(key_, value_, listener_)).start();
  }

//---------------------------------------------------------------------------

  static void loadPage(final String name_, final HashMap params_, final LoadCallback listener_) {
    // The "?" is always appended, so an empty map gives a URL ending in "?".
    listener_.loaded(name_, load(name_ + "?" + query(params_), null));
  }

  static void loadData(final String name_, final HashMap params_, final LoadCallback listener_) {
    // A non-null body makes load turn on output, which for HTTP turns the request into a POST.
    listener_.loaded(name_, load(name_, query(params_)));
  }

  static void save(final String key_, final String value_, final LoadCallback listener_) {
    Preferences.userNodeForPackage(Loader.class).put(key_, value_);
    // The listener gets back the stored value itself, not a server response.
    listener_.loaded(key_, value_);
  }

//---------------------------------------------------------------------------

  private static String query(final HashMap params_) {
    StringJoiner query = new StringJoiner("&");
    // Keys and values pass through String.valueOf and are then URL-encoded, so {"a b": "c&d"}
    // gives "a+b=c%26d"; the order of several pairs follows HashMap iteration.
    params_.forEach((key, value) -> query.add(
        URLEncoder.encode(String.valueOf(key), UTF_8) + "="
        + URLEncoder.encode(String.valueOf(value), UTF_8)));
    return query.toString();
  }

  /**
   * Any IOException, including the one that getInputStream throws for an HTTP error status such as
   * 404, becomes a null result.
   */
  private static String load(final String url_, final String body_) {
    try {
      URLConnection connection = new URL(url_).openConnection();
      if (body_ != null) {
        connection.setDoOutput(true);
        connection.getOutputStream().write(body_.getBytes(UTF_8));
      }
      // The response is decoded as UTF-8 whatever charset the server declares.
      return new String(connection.getInputStream().readAllBytes(), UTF_8);
    } catch (IOException e) {
      return null;
    }
  }

}
