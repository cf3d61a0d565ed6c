/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.meltatia.webview;

public class WebView_$$ExternalSynthetic0 {
}
